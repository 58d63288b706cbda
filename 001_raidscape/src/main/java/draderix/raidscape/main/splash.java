/*
 * Runs the startup splash on its own thread at minimum priority. The constructor creates and shows
 * splash_dlg at once, and run waits until the server count reaches zero, the user hides the
 * dialog, or the timeout runs out, then disposes it. The count is static and shared with the
 * static show methods, which update the dialog text while the wait goes on.
 */
package draderix.raidscape.main;

/**
 * Raidscape Main Splash screen.
 */
public class splash extends Thread {

  private int timeout = 0;
  /**
   * Starts at -1, which is not zero, so run keeps waiting until a count is set and then brought
   * down to zero.
   */
  private static int count = -1;
  private boolean userBreak = false;
  public static splash_dlg splashDlg = null;

  public splash(ThreadGroup g, int t) {

     super(g, "Splash");
     timeout = t;
     splashDlg = new splash_dlg(raidscapemain.rsMainFrame, this);
     splashDlg.showDialog();	
  }

  public void run() {
     setPriority(java.lang.Thread.MIN_PRIORITY);
     try {
        int time_out = getTimeout();
        // The timeout counts down in 2-second steps: 10 gives five sleeps (10 s), while 5 gives
        // three (6 s), since 5, 3 and 1 are all above zero.
        if (time_out != 0) {
           while (getServerCount() != 0
                  && !getBreak()
                  && time_out > 0) {
                 sleep(2000);
                 time_out-=2;
                 setTimeout(time_out);
           }
        } else {   // without timeout
           while (getServerCount() != 0
                  && !getBreak()
                 ) {
                 sleep(1000);
           }
        }

     } // try
     catch (InterruptedException e) {
     }
     // Cleared under the class lock that the static show methods hold; disposed outside it, as
     // dispose waits for the event thread.
     splash_dlg dlg;
     synchronized (splash.class) {
        dlg = splashDlg;
        splashDlg = null;
     }
     dlg.dispose();
  }

  public synchronized void serverCount(int sc) {
     synchronized (splash.class) {
        count = sc;
     }
  }

  public synchronized int getServerCount() {
     synchronized (splash.class) {
        return count;
     }
  }

  public synchronized void setTimeout(int t) {
     timeout = t;
  }

  public synchronized int getTimeout() {
     return timeout;
  }

  public synchronized void setBreak() {
     userBreak = true;
  }

  public synchronized boolean getBreak() {
     return userBreak;
  }

  /**
   * Locks splash.class, the same lock serverCount and getServerCount take, before changing the
   * shared count and showing the new value.
   */
  public static synchronized void decrementServer() {
	     showCount(--count);
  }

  public static synchronized void showMessage(String message) {
	  if ( splashDlg != null) {
	     splashDlg.setInformationField(message);
	  }   
  }

  public static synchronized void showServerMsg(String message) {
	  if ( splashDlg != null) {
	     splashDlg.setCountFieldTxt(message);
	  }   
	}

  public static synchronized void showCount(int count) {
	  if ( splashDlg != null) {
	     splashDlg.setCountField(String.valueOf(count));
	  }   
	}
}
