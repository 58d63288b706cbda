import draderix.raidscape.main.raidscapemain;
import draderix.raidscape.util.cenv;

/**
 * Starts the alert daemon without a window; with /r it runs the report mode
 * (the agents of ssdgrcli.cfg) and exits. JNIlib's natives come from libJNIlib.
 */
public class sanscape_drd {

    public static void main(String[] args) {
        System.loadLibrary("JNIlib");
        cenv.setup(null, new sanscape_drd(), false);
        new raidscapemain(null, args);
    }

    public String toString() {
        return cenv.RunAsDHLProd;
    }
}
