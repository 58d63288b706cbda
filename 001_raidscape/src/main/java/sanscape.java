/*
 * Starts the standalone program: sets up the environment without an applet, then creates
 * raidscapemain with the arguments.
 */
import draderix.raidscape.main.raidscapemain;
import draderix.raidscape.util.cenv;

public class sanscape {

    public static void main(String[] args) {
        cenv.setup(null, new sanscape(), true);
        new raidscapemain(null, args);
    }

    public String toString() {
        return "DotHill";
    }
}
