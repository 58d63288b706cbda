package draderix.raidscape.main;

/**
 * Shows the prompt and keeps overwriting what is typed on the console with a space until
 * stopMasking is called.
 */
public class MaskingThread implements Runnable {
	private volatile boolean stop;
	private String prompt;

	public MaskingThread(String prompt) {
		this.prompt = prompt;
	}

	public void run() {
		System.out.print(prompt);
		while (!stop) {
			System.out.print("\010 ");
			System.out.flush();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void stopMasking() {
		this.stop = true;
	}
}
