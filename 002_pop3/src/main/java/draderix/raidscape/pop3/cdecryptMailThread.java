/*
 * Reads one saved mail file line by line, fills the frame's header fields and shows the body,
 * decoding it on the way. Each line is classified by parseMail.TypeOfLine. Header lines up to type
 * 0 fill the From, To, X-sn, X-way and Subject fields, and X-way decides whether the body is
 * decrypted in 32-character blocks with a key taken from X-sn or shown as plain or Base64 text.
 * Decrypted bytes pass through a temporary file that is read back into the text area at the end
 * and then deleted. run clears the fields first and enables the attachment button only when an
 * attachment line was met.
 */
package draderix.raidscape.pop3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.JOptionPane;

import draderix.raidscape.main.Base64;
import draderix.raidscape.main.cencryptmail;
import draderix.raidscape.main.dotalert_define;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cenv;

class cdecryptMailThread implements Runnable {

	MainPop3_JFrame mainFrame = null;
	String FileName = ""; //$NON-NLS-1$
	/**
	 * Set by decryptMail on a type 8 line and read by run afterwards to enable the attachment
	 * button.
	 */
	boolean ThisMailHaveAttachment = false;
	/**
	 * Checked before each line is read, so KillIt stops the loop at the next line.
	 */
	private volatile boolean WillBeStop = false;

	public void KillIt() {
		WillBeStop = true;
	}

	public cdecryptMailThread(MainPop3_JFrame mainF, String FN) {
		mainFrame = mainF;
		FileName = FN;
		WillBeStop = false;
	}

	public void run() {
		mainFrame.UpdateLabels(false);
		mainFrame.SaveAttachmentJButton.setEnabled(false);
		mainFrame.ClearTextField();
		decryptMail();
		mainFrame.UpdateLabels(true);
		mainFrame.Connect_JButton.setText(Messages
				.getString("MainPop3_JFrame_Connect")); //$NON-NLS-1$
		mainFrame.Connect_JButton.setActionCommand("Connect"); //$NON-NLS-1$
		if (ThisMailHaveAttachment)
			mainFrame.SaveAttachmentJButton.setEnabled(true);
	}

	private synchronized void decryptMail() {
		BufferedReader br = null;
		boolean inPlainText;
		String Xsn;
		String Subject;
		String CipherMail;
		String tmpstr;
		String MailBody;
		String tmpLine = "";//$NON-NLS-1$
		// set when the next line continues the current one
		boolean lineContinued = false;
		boolean headerDone = false;
		boolean sencrypt = false;
		boolean sEncodePWD = false;
		parseMail PM = new parseMail();
		FileInputStream fis = null;
		File outputFile = null;
		FileOutputStream outputStream = null;
		BufferedReader brinput = null;
		try {
			// The temporary file receives the decrypted output; if it cannot be created, nothing
			// is shown and the method returns.
			outputFile = File.createTempFile("decryptmail", null, null);//$NON-NLS-1$
			outputStream = new FileOutputStream(outputFile);
		} catch (Exception expOpenOutputFileIOException) {
			System.err.print("Can not create tmp file."); //$NON-NLS-1$
			JOptionPane
					.showMessageDialog(null, "Can not create tmp file"); //$NON-NLS-1$
			return;
		}
		try {
			int type;
			MailBody = "";//$NON-NLS-1$
			CipherMail = "";//$NON-NLS-1$
			mainFrame
					.setStatusBarText(MessageFormat
							.format(
									Messages
											.getString("MainPop3_JFrame_Decoding_Mail_{0}_please_wait..."), FileName)); //$NON-NLS-1$
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					FileName)));
			inPlainText = false;
			Xsn = null;
			Subject = "";//$NON-NLS-1$
			String DecryptBase64Body = "";//$NON-NLS-1$

			// Holds decoded Base64 bytes until a newline completes a line of text; CI is the
			// number of bytes held.
			byte[] ROBB = new byte[3000];
			int CI = 0;
			while (br.ready()) {
				if (WillBeStop)
					break;
				// For a continued line, the next physical line is appended to the previous one and
				// the joined text is classified again.
				if (lineContinued) {
					tmpstr = br.readLine();
					tmpLine += tmpstr;
				} else {
					tmpLine = br.readLine();
				}

				lineContinued = false;
				if (tmpLine == null) {
					break;
				}
				type = PM.TypeOfLine(tmpLine);
				// A result of -1 abandons the whole mail, and setting WillBeStop also skips the
				// final decrypt step.
				if (type == -1) {
					JOptionPane
							.showMessageDialog(
									null,
									OemMessages
											.getString("MainPop3_JFrame_MailFormat_Error,_this_mail_may_not_generated_by_Diagnostic_Reporter__!"));//$NON-NLS-1$
					WillBeStop = true;
					break;
				} else if (type == -2) {
					lineContinued = true;
					continue;
				} else if (type == 12) {
					inPlainText = true;
					continue;
				} else if (type == 13) {
					inPlainText = false;
					continue;
				}
				if (!headerDone) {
					switch (type) {
					case 0: // break line;
						headerDone = true;
						continue;
					case 1: // From
						mainFrame.From_JTextField.setText(tmpLine
								.substring("From:".length())); //$NON-NLS-1$
						continue;
					case 2: // To
						mainFrame.To_JTextField.setText(tmpLine
								.substring("To:".length())); //$NON-NLS-1$
						continue;
					case 3: // X-sn
						mainFrame.Xsn_JTextField.setText(tmpLine
								.substring("X-sn:".length())); //$NON-NLS-1$
						Xsn = mainFrame.Xsn_JTextField.getText().trim();
						continue;
					case 4: // X-way
						mainFrame.Xway_JTextField.setText(tmpLine
								.substring("X-way:".length())); //$NON-NLS-1$
						// An X-way of 1 selects decryption with the X-sn text as the key; 2 also
						// passes X-sn through DecryptPWDStr to get the key.
						String tempKey = mainFrame.Xway_JTextField.getText()
								.trim();
						if (tempKey.equals("1")) //$NON-NLS-1$
							sencrypt = true;
						else if (tempKey.equals("2")) //$NON-NLS-1$
							sencrypt = sEncodePWD = true;
						continue;
					case 5: // Subject
						mainFrame.Subject_JTextField.setText(tmpLine
								.substring("Subject:".length())); //$NON-NLS-1$
						continue;
					case 12:
						inPlainText = true;
						continue;
					default:
						continue;
					}
				}
				// After the header, type 9 ends the body, type 8 ends it and records an
				// attachment, and types 7 and 16 are skipped.
				if (type == 9) {
					break;
				}
				if (type == 8) {
					ThisMailHaveAttachment = true;
					break;
				}
				if (type == 7)
					continue;
				if (type == 16)
					continue;
				// Encrypted text is joined without surrounding whitespace and decrypted in
				// 32-character blocks: lines of 20 and 50 characters give two blocks and leave 6
				// characters waiting for the next line.
				if (sencrypt) {
					String tKey = Xsn;
					if (sEncodePWD)
						tKey = dotalert_define.DecryptPWDStr(Xsn);
					tmpLine = tmpLine.trim();
					CipherMail += tmpLine;
					while (CipherMail.length() >= 32) {
						tmpstr = CipherMail.substring(0, 32);
						CipherMail = CipherMail.substring(32);
						byte[] cm = tmpstr.getBytes();
						byte[] buffer = cencryptmail.dencryptAndMime(cm, tKey
								.getBytes());
						if (buffer != null) {
							outputStream.write(buffer);
						}
					}
					continue;
				}
				// Base64 text is collected, and once 4 or more characters are pending, a prefix as
				// long as the current line is decoded; for example, 2 pending characters plus a
				// 4-character line decode the first 4 and keep 2.
				if (inPlainText == true) {
					tmpLine = tmpLine.trim();
					byte[] decode_bytes = null;
					int LL = tmpLine.length();
					DecryptBase64Body += tmpLine;
					if (DecryptBase64Body.length() >= 4) {
						tmpstr = DecryptBase64Body.substring(0, LL);
						DecryptBase64Body = DecryptBase64Body
								.substring(LL);
						decode_bytes = draderix.raidscape.main.Base64.decode(tmpstr.getBytes());
						for (int i = 0; i < decode_bytes.length; i++) {
							// Doubles the buffer before it fills, keeping one slot for the zero
							// written after a newline; at 3000 bytes it grows to 6000 once CI
							// reaches 2999.
							if (CI + 1 >= ROBB.length)
								ROBB = Arrays.copyOf(ROBB, ROBB.length * 2);
							ROBB[CI++] = decode_bytes[i];
							// Each newline sends the held bytes, newline included, to the text
							// area as one string in the platform charset and empties the buffer.
							if (decode_bytes[i] == '\n') {
								ROBB[CI] = 0;
								byte[] OB = new byte[CI];
								for (int qq = 0; qq < CI; qq++)
									OB[qq] = ROBB[qq];
								String OneBlock = new String(OB);
								mainFrame.MailBody_JTextArea.append(OneBlock);
								for (int qq = 0; qq < CI; qq++)
									ROBB[qq] = 0;
								CI = 0;
							}
						}
					}
					continue;

				}
				// Lines outside the Base64 and encrypted modes are shown as they are, with CR LF
				// added.
				mainFrame.MailBody_JTextArea.append(tmpLine + "\r\n");//$NON-NLS-1$
			}

			// Shows any decoded bytes left after the last newline, so text that does not end in a
			// newline still appears.
			if (CI > 0) {
				ROBB[CI] = 0;
				byte[] OB = new byte[CI];
				for (int qq = 0; qq < CI; qq++)
					OB[qq] = ROBB[qq];
				String OneBlock = new String(OB);
				mainFrame.MailBody_JTextArea.append(new String(OneBlock));
			}

			if (sencrypt && !WillBeStop) {
				String tKey = Xsn;
				if (sEncodePWD)
					tKey = dotalert_define.DecryptPWDStr(Xsn);
				if (CipherMail.length() > 0
						&& CipherMail.length() % 32 == 0) {
					byte[] cm = CipherMail.getBytes();
					byte[] buffer = cencryptmail.dencryptAndMime(cm, tKey
							.getBytes());
					if (buffer != null) {
						outputStream.write(buffer);
					}
				}
			}
			br.close();
			outputStream.close();
			// Decrypted output is appended line by line only after the input is finished, so it
			// comes after any plain text already shown.
			if (sencrypt) {
				BufferedReader br2 = new BufferedReader(new FileReader(
						outputFile));
				while (br2.ready()) {
					mainFrame.MailBody_JTextArea.append(br2.readLine()
							+ cenv.lineSeparator);
				}
				br2.close();
			}
			outputFile.delete();
			mainFrame
					.setStatusBarText(MessageFormat
							.format(
									Messages
											.getString("MainPop3_JFrame_Display_Mail{0}"), FileName)); //$NON-NLS-1$
		} catch (IOException e) {
			mainFrame
					.setStatusBarText(MessageFormat
							.format(
									Messages
											.getString("MainPop3_JFrame_When_decrypt_File__{0}_throws_IOException__{1}"), FileName, e)); //$NON-NLS-1$
		} finally {
			// Runs on success and on IOException: closes the reader and the temporary stream, then
			// deletes the temporary file.
			try {
				if (br != null)
					br.close();
			} catch (IOException closeBrException) {
			}
			try {
				outputStream.close();
			} catch (IOException closeOutException) {
			}
			outputFile.delete();
		}
		return;
	}
}
