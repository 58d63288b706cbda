import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Stand-in for the web browser's Java plug-in that hosted sanscapeApplet on the page served by a
 * managed server (none exists here). It does the browser's part and no more: a frame that creates
 * the applet, gives it the page's parameters and code base through an AppletStub/AppletContext,
 * calls init and start, and stop (then destroy) when the window closes.
 *
 * java appletviewer_stub [host] [NAME=value ...]
 *   host   the code base host, which the applet manages as its one server (default 127.0.0.1)
 *   NAME   the applet's parameters: DEBUG, UNIX_LOCAL_DIR, WIN_LOCAL_DIR, PWD, PWD_LEN
 *          (without PWD the applet asks for the ssmon password)
 */
public class appletviewer_stub implements AppletStub, AppletContext {

    private final Map<String, String> params = new HashMap<>();
    private final Map<String, InputStream> streams = new HashMap<>();
    private URL codeBase;
    private Applet applet;
    private boolean active;

    public static void main(String[] args) throws Exception {
        appletviewer_stub host = new appletviewer_stub();
        String server = "127.0.0.1";
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0)
                host.params.put(args[i].substring(0, eq).toUpperCase(), args[i].substring(eq + 1));
            else
                server = args[i];
        }
        host.codeBase = new URL("http", server, "/");
        host.run(new sanscapeApplet());
    }

    void run(final Applet a) {
        applet = a;
        final JFrame frame = new JFrame("sanscapeApplet - " + codeBase);
        applet.setStub(this);
        frame.getContentPane().add(applet);
        frame.setSize(320, 120);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                active = false;
                applet.stop();
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
        frame.setVisible(true);
        applet.init();
        active = true;
        applet.start();
    }

    // AppletStub
    public boolean isActive() { return active; }
    public URL getDocumentBase() { return codeBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return params.get(name.toUpperCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    // AppletContext
    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
    public void showDocument(URL url) { showDocument(url, "_self"); }

    public void showDocument(URL url, String target) {
        try {
            Desktop.getDesktop().browse(url.toURI());
        } catch (Exception e) {
            System.err.println("showDocument " + url + ": " + e);
        }
    }

    public void showStatus(String status) { System.err.println(status); }
    public void setStream(String key, InputStream stream) { streams.put(key, stream); }
    public InputStream getStream(String key) { return streams.get(key); }
    public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }
}
