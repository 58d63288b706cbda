/*
 * Runs on its own thread to forward stored mail files to an SMTP server. run opens a session
 * through makeConnect (greeting, HELO or EHLO, optional AUTH LOGIN), then calls decryptAndSendMail
 * either for each existing numbered file or for the one named file, and ends with QUIT, preceded
 * by RSET when stopped. decryptAndSendMail sends MAIL FROM, RCPT TO and DATA, rebuilds the stored
 * header, and passes body lines through or decrypts them in 32-char blocks. Each server reply goes
 * through getMailReplyString, which waits via checkMailResponse and keeps the 3-char code for the
 * error log. The shared WillBeStop flag, set by KillIt or by any failure, is checked between steps
 * and stops the remaining files.
 */
package draderix.raidscape.pop3;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import draderix.raidscape.main.Base64;
import draderix.raidscape.main.cencryptmail;
import draderix.raidscape.main.dotalert_define;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cdebug;

class csendMailThread implements Runnable {
	MainPop3_JFrame mainFrame = null;
	/**
	 * An empty name makes run send every numbered file FilePrefex+1 to FilePrefex+CountOfMail; any
	 * other value is sent as the only file.
	 */
	String FileName = "";

	/**
	 * Holds the reply code last kept by getMailReplyString, or an empty string on time out; each
	 * failure path passes it to cerrlog.writeLog.
	 */
	String OriginalMailServerReply = "";

	/**
	 * volatile so a KillIt call from another thread is seen by this thread's loops; the thread
	 * also sets it itself when a send fails, and once true no further file is sent and run sends
	 * RSET before QUIT.
	 */
	private volatile boolean WillBeStop = false;

	/**
	 * With TIME_SLEEP of 100 ms this gives checkMailResponse 120000 / 100 = 1200 polls before it
	 * gives up.
	 */
	public final static int MAIL_TIME_OUT = 120 * 1000;
	public final static int TIME_SLEEP = 100;

	public void KillIt() {
		WillBeStop = true;

	}

	public csendMailThread(MainPop3_JFrame main, String filename) {
		this.mainFrame = main;
		this.FileName = filename;
	}

	// this the thread body
	public void run() {
		// The attachment button state is saved before UpdateLabels(false) and put back at the end
		// of run, after the session.
		boolean oldThisMailHaveAttachment = mainFrame.SaveAttachmentJButton
				.isEnabled();
		cdebug.println(" oldThisMailHaveAttachment is "
				+ oldThisMailHaveAttachment);

		mainFrame.UpdateLabels(false);

		// null means the server did not answer, HELO or login failed, or an IOException occurred;
		// makeConnect has already reported it and closed the socket, so only the button reset
		// below runs.
		Socket Connection = makeConnect();

		// run
		if (Connection != null) {
			if (WillBeStop == false) {
				if (FileName.equals("")) {
					String NoStr = "";
					String RealFile = "";
					// Numbers run from 1 to CountOfMail inclusive: with CountOfMail 3 the paths
					// are prefix1, prefix2 and prefix3. Missing files are skipped, and the first
					// failed send ends the loop.
					for (int i = 1; i < mainFrame.CountOfMail + 1
							&& WillBeStop == false; i++) {
						NoStr = Integer.toString(i);
						RealFile = mainFrame.FilePrefex + NoStr;

						File CheckFile = new File(RealFile);
						if (CheckFile.exists()) {
							if (decryptAndSendMail(Connection, RealFile) == false) {
								WillBeStop = true;
							}
						}
					}
				}

				else {

					File CheckFile = new File(FileName);
					if (CheckFile.exists() && WillBeStop == false) {
						if (decryptAndSendMail(Connection, FileName) == false) {
							WillBeStop = true;
						}
					}
				}
			}

			try {
				PrintWriter os = new PrintWriter(Connection.getOutputStream());

				// QUIT command
				if (WillBeStop) {
					// RSET is sent only when the run was stopped or a send failed; QUIT is sent in
					// every case before the socket is closed.
					os.print("RSET\r\n");
					os.flush();
				}
				os.print("QUIT\r\n");
				os.flush();
				os.close();
				Connection.close();
			} catch (IOException ex) {
				System.err.println("Exception occurred: " + ex);
			}

		}

		mainFrame.Connect_JButton.setText(Messages
				.getString("MainPop3_JFrame_Connect"));

		// Label and action command go back to their connect state, so the next button press starts
		// a new session.
		String INIT_BUTTON = "Connect";
		mainFrame.Connect_JButton.setActionCommand(INIT_BUTTON);

		// restore save original attachment stat
		cdebug.println(" oldThisMailHaveAttachment is "
				+ oldThisMailHaveAttachment);

		mainFrame.SaveAttachmentJButton.setEnabled(oldThisMailHaveAttachment);

		mainFrame.UpdateLabels(true);

	}

	/**
	 * Sends one stored mail file over the open SMTP connection, decrypting
	 * its body when the mail header asks for it.
	 */
	synchronized private boolean decryptAndSendMail(Socket Connection,
			String RealFile) {
		String SMTPCommand = "";

		// Server and port are used here only for error log entries; a port of -1 from getPort
		// falls back to 25, as in makeConnect.
		String SMTPServer = mainFrame
				.getServer(mainFrame.SMTPServer_JTextField.getText());
		int SMTPPort = mainFrame
				.getPort(mainFrame.SMTPServer_JTextField.getText());
		if (SMTPPort == -1)
			SMTPPort = 25;

		boolean ContinueLine = false;
		// Parse Mail Header
		parseMail Mp = new parseMail();
		BufferedReader br = null;

		try {
			String username = mainFrame.SMTPUserName_JTextField.getText()
					.trim();
			String password = new String(mainFrame.SMTPPassword_JTextField
					.getPassword());

			String AuthAddress = mainFrame.AuthAddress_JTextField.getText()
					.trim();
			String MailAddress = mainFrame.MailAddress_JTextField.getText()
					.trim();
			boolean NeedAuth = mainFrame.SMTPNeedAuth_JCheckBox.isSelected();

			String MailServerReplyString = "";

			String MailTo = "";
			String MailFrom = "";
			String SN = "";
			String encrypted = "";
			String Subject = "";
			String head = "";
			String readLine = "";

			String ContinueStr = "";
			String tmpReadLine = "";
			String Dencryptstr = "";

			DataInputStream is = new DataInputStream(Connection
					.getInputStream());
			PrintStream os = new PrintStream(Connection.getOutputStream());

			if (WillBeStop)
				return false;

			// 1. send MAIL command
			String dencryptmail = "<" + AuthAddress + ">";
			mainFrame.setStatusBarText(Messages
					.getString("MainPop3_JFrame_send_MAIL_FROM_command."));

			// The envelope sender comes from the AuthAddress field, not from the From header of
			// the file: "a@b" gives "MAIL FROM: <a@b>". The server must reply 250.
			SMTPCommand = "MAIL FROM: " + dencryptmail;
			os.print(SMTPCommand + "\r\n");
			os.flush();
			if (getMailReplyString(is).compareTo("250") != 0) {
				cerrlog.writeLog("SMTP", SMTPServer + ":" + SMTPPort,
						SMTPCommand, OriginalMailServerReply);
				mainFrame
						.setStatusBarText(Messages
								.getString("MainPop3_JFrame_send___MAIL_FROM___command_Fail."));

				return false;
			}

			if (WillBeStop)
				return false;

			// 2. send RCPT command
			mainFrame.setStatusBarText(Messages
					.getString("MainPop3_JFrame_send_RCPT_To_command."));
			// The envelope recipient is the MailAddress field, not the To header read from the
			// file.
			SMTPCommand = "RCPT TO:<" + MailAddress + ">";
			os.print(SMTPCommand + "\r\n");
			os.flush();
			if (getMailReplyString(is).compareTo("250") != 0) {
				cerrlog.writeLog("SMTP", SMTPServer + ":" + SMTPPort,
						SMTPCommand, OriginalMailServerReply);
				mainFrame
						.setStatusBarText(Messages
								.getString("MainPop3_JFrame_send___RCPT_To___command_Fail."));
				return false;
			}

			if (WillBeStop)
				return false;

			// 3. send DATA command
			mainFrame.setStatusBarText(Messages
					.getString("MainPop3_JFrame_send_DATA_command."));
			SMTPCommand = "DATA";
			os.print(SMTPCommand + "\r\n");
			os.flush();
			// DATA must get the 354 reply before any mail text may be written.
			if (getMailReplyString(is).compareTo("354") != 0) {
				cerrlog.writeLog("SMTP", SMTPServer + ":" + SMTPPort,
						SMTPCommand, OriginalMailServerReply);
				mainFrame
						.setStatusBarText(Messages
								.getString("MainPop3_JFrame_send___DATA___command_Fail."));
				return false;
			}

			mainFrame
					.setStatusBarText(MessageFormat
							.format(
									Messages
											.getString("MainPop3_JFrame_Decoding_and_Send_Mail_{0}_please_wait..."),
									new Object[] { RealFile }));

			// 4. Send data
			br = new BufferedReader(new InputStreamReader(
					new FileInputStream(RealFile)));

			// Stays false while the stored header is read and turns true at its blank line; from
			// then on, lines are treated as body.
			boolean prevLineIsMailHeader = false;

			// The X-sn value is the key for dencryptAndMime, used as is for X-way 1 and passed
			// through DecryptPWDStr for X-way 2.
			String SNStr = null;
			boolean encryptAndMime = false;
			boolean encryptPassWord = false;
			// Collects trimmed encrypted text that has not yet filled a 32-char block, carried
			// over between lines.
			String PrevReadLine = "";

			while (br.ready()) {
				if (WillBeStop) {
					cdebug.println("WillBeStop");
					// The DATA section is left open: the RSET and QUIT in run become body lines,
					// and closing the connection then discards the partial mail.
					br.close();
					return false;
				}

				// The joined text is classified again, so several lines that each end in ";" chain
				// into one.
				if (ContinueLine)
					readLine = readLine + br.readLine();
				else
					readLine = br.readLine();

				ContinueLine = false;

				// check end of file
				if (readLine == null) {
					break;
				}

				// Codes handled below: -1 bad format, -2 continued line, 0 blank line, 1 to 5
				// known header fields, 7 and 8 other lines, and 9 the closing boundary.
				int CurStat = Mp.TypeOfLine(readLine);

				if (CurStat == -1) {

					// The dialog is shown and WillBeStop is set, so this file and all remaining
					// files are abandoned.
					JOptionPane
							.showMessageDialog(
									null,
									OemMessages
											.getString("MainPop3_JFrame_MailFormat_Error,_this_mail_may_not_generated_by_Diagnostic_Reporter__!"));

					WillBeStop = true;
					br.close();
					return false;
				}

				// a line ending with ";" is joined with the next line
				else if (CurStat == -2) {
					ContinueLine = true;
					continue;
				}

				if (prevLineIsMailHeader == false) {
					switch (CurStat) {
					case 1: // From:
						MailFrom = readLine.substring(("From:").length());
						break;
					case 2: // To
						MailTo = readLine.substring(("To:").length());
						break;
					case 3: // sn
						SN = readLine.substring(("X-sn:").length());
						SNStr = SN.trim();
						break;
					case 4: // encrypted
						encrypted = readLine.substring(("X-way:").length())
								.trim();
						// X-way 1 and 2 both turn on decryption and differ only in how the key is
						// derived; any other value leaves the body as is. The header is rewritten
						// with "true" or "false".
						if (encrypted.equals("1")) {
							encrypted = "true";
							encryptAndMime = true;
						} else if (encrypted.equals("2")) {
							encrypted = "true";
							encryptAndMime = true;
							encryptPassWord = true;
						} else
							encrypted = "false";

						break;
					case 5: // subject
						Subject = readLine.substring(("Subject:").length());
						break;
					case 0: // blank line, end of mail header
						prevLineIsMailHeader = true;

						// Write header of mail
						os.print("To: " + MailTo + "\r\n" + "From: "
								+ MailFrom + "\r\n" + "X-sn: " + SN + "\r\n"
								+ "X-way: " + encrypted + "\r\n" + "Subject: "
								+ Subject + "\r\n" + head + "\r\n" + "\r\n");
						os.flush();
						break;
					case 7:
						// Type 7 lines seen before the blank line are kept verbatim for the
						// rebuilt header.
						head = head + readLine + "\r\n";
						break;
					default:
					}
				} else {

					// check boundary
					if (CurStat == 9) { //--
						// The closing boundary is written with "--" appended, and reading stops;
						// any lines after it are not sent.
						os.print("\r\n" + Mp.BoundaryStr + "--" + "\r\n");
						os.flush();
						break;
					}

					// ignore data between mail header
					if (CurStat == 7 || CurStat == 8) {

						if (CurStat == 7) {
							// A line starting with the boundary is copied together with its part
							// header lines up to the next blank line, then a blank line is
							// written. Other type 7 and 8 lines in the body are dropped.
							if (readLine.startsWith(Mp.BoundaryStr)) {
								os.print("\r\n" + readLine + "\r\n");
								readLine = br.readLine();

								// read file until empty line
								while (readLine != null && !readLine.trim().equals("")) {
									os.print(readLine + "\r\n");
									readLine = br.readLine();
								}

								os.print("\r\n");
								os.flush();
								continue;
							}
						}
						continue;
					}

					// write mail content !!!
					else if (encryptAndMime) {

						// The key is worked out again for every body line from the same SNStr.
						if (encryptPassWord) {
							Dencryptstr = dotalert_define
									.DecryptPWDStr(SNStr);

						} else
							Dencryptstr = SNStr;

						// collect trimmed lines so data of any line length
						// is decrypted in 32-char blocks
						readLine = readLine.trim();
						PrevReadLine += readLine;
						int pos = 0;

						// send base64 encoded data which is
						// mutiple of 32
						while (PrevReadLine.length() >= 32) {
							tmpReadLine = PrevReadLine
									.substring(pos, pos + 32);
							PrevReadLine = PrevReadLine
									.substring(pos + 32);

							byte[] LineBytes = tmpReadLine.getBytes();
							byte[] barray = cencryptmail
									.dencryptAndMime(LineBytes,
											Dencryptstr.getBytes());

							// When dencryptAndMime returns null, nothing is written for that block
							// and sending goes on.
							if (barray != null) {
								String debug = new String(barray);
								os.write(barray);
								os.flush();
							}

						}

						cdebug.println("Line end");
					} else {
						os.print(readLine + "\r\n");
						os.flush();
					}
				}

			}

			// send the remaining buffered data when it is a whole
			// multiple of 32 chars
			if (encryptAndMime) {

				// calculate Dencryptstr
				if (encryptPassWord) {
					Dencryptstr = dotalert_define
							.DecryptPWDStr(SNStr);

				} else
					Dencryptstr = SNStr;

				if (PrevReadLine.length() > 0
						&& PrevReadLine.length() % 32 == 0) {
					byte[] LineBytes = PrevReadLine.getBytes();
					byte[] barray = cencryptmail
							.dencryptAndMime(LineBytes, Dencryptstr.getBytes());
					if (barray != null) {

						new String(barray);
						os.write(barray);
						os.flush();
					}
				}
			}

			br.close();

			// A line holding only "." ends DATA; the server must then answer 250 to accept the
			// mail.
			os.print("\r\n.\r\n");
			os.flush();
			// comfirm by server
			MailServerReplyString = getMailReplyString(is);
			if (MailServerReplyString.compareTo("250") != 0) {
				// "SEND DATA" only labels this step in the error log.
				SMTPCommand = "SEND DATA";
				cerrlog.writeLog("SMTP", SMTPServer + ":" + SMTPPort,
						SMTPCommand, OriginalMailServerReply);
				mainFrame
						.setStatusBarText(Messages
								.getString("MainPop3_JFrame_Send_mail_DATA_fail"));
				return false;
			}

			mainFrame
					.setStatusBarText(MessageFormat
							.format(
									Messages
											.getString("MainPop3_JFrame_Send_mail_{0}_succ"),
									new Object[] { RealFile }));
			return true;
		} catch (IOException ioe) {
			// Any IOException is logged with the last command tried, closes the file and reports
			// failure, which stops the rest of run.
			cerrlog.writeLog("SMTP", SMTPServer + ":" + SMTPPort, SMTPCommand,
					ioe.toString());
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
			mainFrame
					.setStatusBarText(Messages
							.getString("MainPop3_JFrame_error_in_sending_mail_data."));
			return false;
		}
	}

	/**
	 * Opens the SMTP connection and logs in when authentication is needed.
	 */
	synchronized private Socket makeConnect() {
		String username = mainFrame.SMTPUserName_JTextField.getText().trim();
		String password = new String(mainFrame.SMTPPassword_JTextField
				.getPassword());
		// default SMTP port 25
		String SMTPServer = mainFrame
				.getServer(mainFrame.SMTPServer_JTextField.getText());
		// Host and port are both taken from the one server field; getPort returning -1 means no
		// port was given, so 25 is used.
		int post = mainFrame.getPort(mainFrame.SMTPServer_JTextField.getText());
		if (post == -1)
			post = 25;

		// tmp variable
		String SMTPCommand = "";
		boolean NeedAuth = mainFrame.SMTPNeedAuth_JCheckBox.isSelected();
		String base64encoded = "";
		Socket Connection = null;
		// Set true only once the session is ready; the finally block closes the socket whenever it
		// is still false.
		boolean connected = false;

		// make connection and login
		try {
			Connection = new Socket(SMTPServer, post);
			DataInputStream is = new DataInputStream(Connection
					.getInputStream());
			PrintWriter os = new PrintWriter(Connection.getOutputStream());

			mainFrame.setStatusBarText(Messages
					.getString("MainPop3_JFrame_start_connection."));

			// The server greeting must be 220.
			if (getMailReplyString(is).compareTo("220") != 0) {
				SMTPCommand = "Begin Connect ";
				cerrlog.writeLog("SMTP", SMTPServer + ":" + post, SMTPCommand,
						OriginalMailServerReply);
				mainFrame
						.setStatusBarText(MessageFormat
								.format(
										Messages
												.getString("MainPop3_JFrame_SMTP_Server_{0}_no_response."),
										new Object[] { SMTPServer }));
				return null;
			}

			// HELO command
			mainFrame.setStatusBarText(Messages
					.getString("MainPop3_JFrame_send_HELO_command."));
			String heloRet = "HELO ";

			// EHLO is used when authentication is ticked, since AUTH is an ESMTP extension; the
			// local host name is sent as the argument.
			if (mainFrame.SMTPNeedAuth_JCheckBox.isSelected()) {
				heloRet = "EHLO ";
			}

			SMTPCommand = heloRet + Connection.getLocalAddress().getHostName();
			os.print(SMTPCommand + "\r\n");
			os.flush();
			if (getMailReplyString(is).compareTo("250") != 0) {
				cerrlog.writeLog("SMTP", SMTPServer + ":" + post, SMTPCommand,
						OriginalMailServerReply);
				mainFrame
						.setStatusBarText(Messages
								.getString("MainPop3_JFrame_HELO_command_Fail."));
				return null;
			}

			// Without authentication the session is ready after HELO; this return still runs the
			// finally block, which keeps the socket because connected is true.
			if (NeedAuth == false) {
				connected = true;
				return Connection;
			}

			// AUTH

			// AUTH LOGIN command
			mainFrame.setStatusBarText(Messages
					.getString("MainPop3_JFrame_send_AUTH_LOGIN_command."));
			SMTPCommand = "AUTH LOGIN";
			os.print(SMTPCommand + "\r\n");
			os.flush();
			// AUTH LOGIN expects 334 before the username and again before the password, each sent
			// Base64 encoded, and 235 after the password.
			if (getMailReplyString(is).compareTo("334") != 0) {
				cerrlog.writeLog("SMTP", SMTPServer + ":" + post, SMTPCommand,
						OriginalMailServerReply);
				mainFrame
						.setStatusBarText(Messages
								.getString("MainPop3_JFrame_AUTH_LOGIN_command_Fail."));
				return null;
			}

			// Send Username
			base64encoded = new String(Base64.encode(username.getBytes()));
			mainFrame.setStatusBarText(Messages
					.getString("MainPop3_JFrame_send_UserName."));
			// The log gets this label rather than the encoded credential, so cerrlog never records
			// the username or password.
			SMTPCommand = "SEND <USERNAME> ";
			os.print(base64encoded + "\r\n");
			os.flush();
			if (getMailReplyString(is).compareTo("334") != 0) {
				cerrlog.writeLog("SMTP", SMTPServer + ":" + post, SMTPCommand,
						OriginalMailServerReply);
				mainFrame
						.setStatusBarText(Messages
								.getString("MainPop3_JFrame_send_UserName_Fail."));
				return null;
			}

			// Send Password
			base64encoded = new String(Base64.encode(password.getBytes()));

			cdebug.println("Login Password=******");

			mainFrame.setStatusBarText(Messages
					.getString("MainPop3_JFrame_send_Password."));
			SMTPCommand = "SEND <PASSWORD> ";
			os.print(base64encoded + "\r\n");
			os.flush();
			if (getMailReplyString(is).compareTo("235") != 0) {
				cerrlog.writeLog("SMTP", SMTPServer + ":" + post, SMTPCommand,
						OriginalMailServerReply);
				mainFrame.setStatusBarText(Messages
						.getString("MainPop3_JFrame_send_Password_Fail."));
				return null;
			}
			connected = true;

		} catch (IOException ioe) {
			cerrlog.writeLog("SMTP", SMTPServer + ":" + post, SMTPCommand,
					OriginalMailServerReply);
			// Any IOException, including an unknown host or a refused connection, shows this
			// dialog; the finally block then closes the socket.
			JOptionPane
					.showMessageDialog(
							mainFrame,
							Messages
									.getString("MainPop3_JFrame_Mail_Server_may_be_down_!"),
							Messages
									.getString("MainPop3_JFrame_Get_Mail_Failure"),
							JOptionPane.ERROR_MESSAGE);

			return null;
		} finally {
			// A failed greeting, HELO/EHLO or login closes the socket here.
			if (!connected && Connection != null) {
				try {
					Connection.close();
				} catch (IOException e) {
				}
			}
		}

		return Connection;
	}

	/**
	 * Reads every line of the reply but keeps only the first three chars of the last line as the
	 * reply code; a timed-out or short reply gives an empty code.
	 * That code is also stored for the error log.
	 */
	String getMailReplyString(DataInputStream is) throws IOException {
		byte[] receiveBuffer = null;
		String MailReplyString = null;

		// wait for recieve
		try {
			// Zero means the time out passed without data; no read is attempted, and the code
			// becomes an empty string.
			int IAMT = checkMailResponse(is);

			// Read whole lines; a "-" after the code marks a continuation line of the reply.
			do {
				// An EHLO reply of "250-host" then "250 AUTH LOGIN" is read in full and gives
				// "250"; readLine still blocks if a partial line has arrived.
				MailReplyString = IAMT > 0 ? is.readLine() : null;
			} while (MailReplyString != null && MailReplyString.length() > 3 && MailReplyString.charAt(3) == '-');

			MailReplyString = (MailReplyString == null || MailReplyString.length() < 3) ? "" : MailReplyString.substring(0, 3);

		} catch (IOException ie) {
			throw ie;
		}

		OriginalMailServerReply = MailReplyString;

		return MailReplyString;
	}

	/**
	 * Waits until the server sent data or the time out passed, and returns
	 * the number of bytes available.
	 */
	public int checkMailResponse(DataInputStream is) throws IOException {
		// Polls available() up to 1200 times; returns the first non-zero count, or 0 after time
		// out. An interrupt is swallowed, and polling continues.
		int maxticks = (MAIL_TIME_OUT / TIME_SLEEP);
		int ticks = 0;
		int IAMT = -1;

		try {
			while ((IAMT = is.available()) == 0 && ticks < maxticks) {
				ticks++;
				try {
					Thread.sleep(TIME_SLEEP);
				} catch (InterruptedException ie) {
				}
			}
		} catch (IOException ie) {
			throw ie;
		}
		return IAMT;
	}
}
