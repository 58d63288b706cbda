/*
 * Entry point that passes an instance of this class to cenv.setup and MainPop3_JFrame, then shows
 * the window.
 */
import draderix.raidscape.pop3.MainPop3_JFrame;
import draderix.raidscape.util.cenv;

public class sanscape_pop {
    public static void main(String[] args) {
		sanscape_pop tmp=new sanscape_pop();
		cenv.setup(null,tmp,true);
		draderix.raidscape.pop3.MainPop3_JFrame mf=new draderix.raidscape.pop3.MainPop3_JFrame(null,tmp);
		mf.setVisible(true);
	}
	public String toString(){return "DotHill";}
}
