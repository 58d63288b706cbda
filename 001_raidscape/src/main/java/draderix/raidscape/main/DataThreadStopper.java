/*
 * Stops the dialog's polling thread from its own thread. It sets the dialog's StopIt flag once a
 * second for up to ten tries, then calls stop() on the thread if it is still alive.
 */
package draderix.raidscape.main;

class DataThreadStopper extends Thread
	{

		private final ift_performance_dlg dialog;

		DataThreadStopper(ift_performance_dlg dialog)
		{
			this.dialog = dialog;
		}

		public void run()
		{
			int numtries = 0;
			while (dialog.getDataThread.isAlive() && (numtries < 10))
			{
				dialog.StopIt = true;
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{}
				numtries++;
			}
			if (dialog.getDataThread.isAlive())
			{
				System.err.println("Sorry, I kill the getDataThread for i can not stop it");
				dialog.getDataThread.stop();
			}

		}
	}
