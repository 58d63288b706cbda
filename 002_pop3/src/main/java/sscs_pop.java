/*
 * Entry point that passes an instance of this class to cenv.setup and MainPop3_JFrame and shows
 * the window; toString returns a fixed label.
 */
import draderix.raidscape.pop3.MainPop3_JFrame;
import draderix.raidscape.util.cenv;

public class sscs_pop {
    public static void main(String[] args) {
		sscs_pop tmp=new sscs_pop();
		cenv.setup(null,tmp,true);
		draderix.raidscape.pop3.MainPop3_JFrame mf=new draderix.raidscape.pop3.MainPop3_JFrame(null,tmp);
		mf.setVisible(true);
	}
	public String toString(){return "Sun";}
}
