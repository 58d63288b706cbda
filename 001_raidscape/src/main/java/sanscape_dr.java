/*
 * Entry point of the windowed tool: sets up cenv with this object, then shows and starts the main
 * frame.
 */
import draderix.raidscape.dotalertui.MainUI_JFrame;
import draderix.raidscape.util.cenv;

public class sanscape_dr {
    public static void main(String[] args) {
		sanscape_dr tmp=new sanscape_dr();
		cenv.setup(null,tmp,true);
		MainUI_JFrame mf=new MainUI_JFrame(null,tmp);
		mf.setVisible(true);
		mf.Start();
	}
	public String toString(){return cenv.RunAsDHLProd;}
}
