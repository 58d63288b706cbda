/*
 * Runs the program as an applet: init prints the Java version, start sets up the environment and
 * creates raidscapemain, and stop terminates it if it was started.
 */
import javax.swing.JApplet;

import draderix.raidscape.main.raidscapemain;
import draderix.raidscape.util.cenv;

public class sanscapeApplet extends JApplet {
    public void init() {
        System.out.println(
            System.getProperty("java.version")
        );
    }
    
    public String toString() {
        return "DotHill";
    }
    
    public void start() {
        cenv.setup(this, this, true);
        rm = new raidscapemain(this, null);
    }

    raidscapemain rm = null;
    
    public void stop() {
        if(rm != null) {
            rm.rsTerminate();
        }
    }
}
