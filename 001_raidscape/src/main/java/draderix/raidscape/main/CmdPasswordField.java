/*
 * Reads a password from standard input up to end of line or end of input, running a MaskingThread
 * built from the prompt meanwhile and calling its stopMasking after every character read.
 */
package draderix.raidscape.main;

import java.io.IOException;

public class CmdPasswordField {

	String getPassword(String prompt) throws IOException {

		String password = "";
		MaskingThread et = new MaskingThread(prompt);
		Thread mask = new Thread(et);
		mask.start();

		int c;
		do {
			c = System.in.read();
			// let the echoing thread know the character has been received
			et.stopMasking();
			if (c == -1) {
				break;
			}
			// A CR ends input only when an LF follows; otherwise the CR and the character after it
			// are dropped.
			if (c == '\r') {
				c = System.in.read();
				if (c != '\n') {
					continue;
				}
				break;
			} else if (c != '\n') {
				password += (char) c;
			} else
				break;
		} while (true);
		return password;
	}
}
