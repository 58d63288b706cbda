/*
 * Shows the LUN filter wait dialog and times its life from a low-priority thread. Each constructor
 * builds a hwmask_splash_dlg and starts it on its own thread in cenv's thread group, where the
 * modal dialog blocks. run() waits in one-second steps until Finished is true or the timeout runs
 * out, then writes a finished or failure message and swaps the animation for the Close button. It
 * then waits 15 ticks of 200 ms (about 3 seconds) and disposes the dialog, which an interrupt also
 * does at once.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;

public class hwmask_splash extends Thread {

	public static boolean Finished = false;
	public static hwmask_splash_dlg hwmask_splashdlg = null;

	private static int timeout = 0;

	private hwmask_splash() {
		Finished = false;
		hwmask_splashdlg = new hwmask_splash_dlg(raidscapemain.rsMainFrame,
				this);
		Thread t = new Thread(cenv.getThreadGroup(), hwmask_splashdlg);
		t.start();
	}

	public hwmask_splash(int timeout) {
		hwmask_splash.timeout = timeout;
		Finished = false;
		hwmask_splashdlg = new hwmask_splash_dlg(raidscapemain.rsMainFrame,
				this);
		Thread t = new Thread(cenv.getThreadGroup(), hwmask_splashdlg);
		t.start();
	}

	public void run() {
		this.setPriority(Thread.MIN_PRIORITY);
		int currTimeout = 0;
		try {
			currTimeout = getTimeout();
			// Each loop reads the shared timeout once, counts down a local copy and writes it back
			// after every tick.
			while ((currTimeout > 0) && (Finished == false)) {
				this.sleep(1000);
				setTimeout(--currTimeout);
			}
		} catch (InterruptedException e) {
			hwmask_splashdlg.dispose();
			hwmask_splashdlg = null;
			return;
		}

		if (Finished)
			hwmask_splashdlg.labelServerCountTxt
					.setText(Messages.getString("hwmask_splash_Finished_!"));
		else
			hwmask_splashdlg.labelServerCountTxt
					.setText(Messages
							.getString("hwmask_splash_Get_information_failur_!"));

		setTimeout(15);
		hwmask_splashdlg.borderPanel1.setVisible(false);
		hwmask_splashdlg.buttonOK.setVisible(true);

		try {
			currTimeout = getTimeout();
			while (currTimeout > 0) {
				this.sleep(200);
				setTimeout(--currTimeout);
			}
		} catch (InterruptedException e) {
			hwmask_splashdlg.dispose();
			hwmask_splashdlg = null;
			return;
		}
		hwmask_splashdlg.dispose();
		hwmask_splashdlg = null;
	}

	public synchronized static void setTimeout(int value) {
		timeout = value;
	}

	public int getTimeout() {
		synchronized (hwmask_splash.class) {
			return timeout;
		}
	}

}
