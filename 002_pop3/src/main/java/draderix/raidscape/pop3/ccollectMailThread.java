/*
 * Runs in a background thread to download every message from a POP3 server into numbered local
 * files, then hands the first file to a decrypt thread. run marks the frame as collecting, calls
 * CollectMail, restores the connect button and, when not stopped and at least one message was
 * saved, starts cdecryptMailThread on the first file. CollectMail follows a fixed order: greeting,
 * USER, PASS, STAT, then RETR and an optional DELE for each message, then QUIT. A negative reply
 * is logged through cerrlog, shown in a dialog and ends the session. KillIt sets a volatile flag
 * that is checked after each message and before decrypting.
 */
package draderix.raidscape.pop3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.Calendar;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;

class ccollectMailThread implements Runnable {

	MainPop3_JFrame mainFrame = null;
	/**
	 * Written by KillIt from another thread and read by the collector; volatile so the change is
	 * seen between messages.
	 */
	private volatile boolean WillBeStop = false;
	/**
	 * One reply parser serves the whole session; a negative result from getMailReply is treated as
	 * a failed command.
	 */
	private parsePOP3ServerReply PMR = null;

	public ccollectMailThread(MainPop3_JFrame mainF) {
		mainFrame = mainF;
		WillBeStop = false;
		PMR = new parsePOP3ServerReply();
	}

	public void KillIt() {
		WillBeStop = true;
	}

	public void run() {
		mainFrame.UpdateLabels(false);
		// Collecting stays true from before the download until after the decrypt thread has been
		// started.
		mainFrame.Collecting = true;
		CollectMail();
		mainFrame.UpdateLabels(true);
		mainFrame.setStatusBarText(Messages
				.getString("MainPop3_JFrame_Collect_mail_finished.")); //$NON-NLS-1$
		mainFrame.Connect_JButton.setText(Messages
				.getString("MainPop3_JFrame_Connect")); //$NON-NLS-1$
		mainFrame.Connect_JButton.setActionCommand("Connect"); //$NON-NLS-1$
		// The list is cleared at the start of CollectMail, so it is empty when the session failed
		// before the first message was saved; a failure later in the loop still leaves the saved
		// messages listed, and the first one is decrypted.
		if (!WillBeStop
				&& mainFrame.Mails_List.getModel()
						.getSize() > 0) {
			mainFrame.Mails_List.setSelectedIndex(0);
			mainFrame.OldIndex = 0;
			mainFrame.Mails_List.setEnabled(false);
			// Names the file the same way CollectMail names it, prefix plus 1, so the decrypt
			// thread opens the message stored for list entry 1.
			String FN = mainFrame.FilePrefex + "1";
			mainFrame.CurrentFileName = FN;
			mainFrame.DecryptThreadTarget = new cdecryptMailThread(mainFrame,
					FN);
			mainFrame.DecryptThread = new Thread(cenv.getThreadGroup(),
					mainFrame.DecryptThreadTarget, "Decrypt Mail: " + FN); //$NON-NLS-1$
			mainFrame.DecryptThread.start();
		}
		mainFrame.Collecting = false;
	}

	private void CollectMail() {
		String UserName = null;
		String Password = null;
		String Server = null;
		int Port = -1;
		Socket SocketObj = null;
		DataInputStream D_In = null;
		PrintWriter P_Out = null;
		int ReplyCode = 0;
		int CountOfMail = 0;

		UserName = mainFrame.UserName_JTextField.getText();
		// getPassword returns a char array, which is copied into a String so it can be appended to
		// the PASS command.
		Password = new String(mainFrame.Password_JTextField.getPassword());
		Server = mainFrame.getServer(mainFrame.IP_JTextField.getText());
		Port = mainFrame.getPort(mainFrame.IP_JTextField.getText());
		// A result of -1 is treated as no port given and is replaced by 110, the standard POP3
		// port.
		if (Port == -1)
			Port = 110;
		((DefaultListModel) mainFrame.Mails_List.getModel()).clear();

		try {
			mainFrame.setStatusBarText(Messages
					.getString("MainPop3_JFrame_Connecting...")); //$NON-NLS-1$
			SocketObj = new Socket(Server, Port);
			D_In = new DataInputStream(SocketObj.getInputStream());
			P_Out = new PrintWriter(SocketObj.getOutputStream());
			// The server speaks first, so its greeting is read before any command is sent, and a
			// server that rejects the connection is caught here.
			if ((ReplyCode = PMR.getMailReply(D_In)) < 0) {
				cerrlog
						.writeLog(
								"POP3", Server + ":" + Port, "Begin connect", PMR.getOriginalMailServerReply()); //$NON-NLS-1$ //$NON-NLS-2$
				JOptionPane
						.showMessageDialog(
								mainFrame,
								Messages
										.getString("MainPop3_JFrame_Mail_Server_no_response."), Messages.getString("MainPop3_JFrame_Get_Mail_Failure"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			mainFrame.setStatusBarText(Messages
					.getString("MainPop3_JFrame_Send___USER___command.")); //$NON-NLS-1$
			// Every command ends with CR LF and is flushed at once, because each reply is read
			// before the next command is sent.
			String UserCommand = new StringBuffer().append("USER ").append(UserName).toString(); //$NON-NLS-1$
			P_Out.print(UserCommand + "\r\n"); //$NON-NLS-1$
			P_Out.flush();
			if ((ReplyCode = PMR.getMailReply(D_In)) < 0) {
				cerrlog.writeLog("POP3", Server + ":" + Port, "USER <USERNAME>", PMR.getOriginalMailServerReply()); //$NON-NLS-1$ //$NON-NLS-2$
				JOptionPane
						.showMessageDialog(
								mainFrame,
								MessageFormat
										.format(
												Messages
														.getString("MainPop3_JFrame_Send___USER_{0}___Command_fail"), UserName), Messages.getString("MainPop3_JFrame_Get_Mail_Failure"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			mainFrame.setStatusBarText(Messages
					.getString("MainPop3_JFrame_Send___PASS___command.")); //$NON-NLS-1$
			String PasswordCommand = new StringBuffer().append("PASS ").append(Password).toString(); //$NON-NLS-1$
			P_Out.print(PasswordCommand + "\r\n"); //$NON-NLS-1$
			P_Out.flush();
			if ((ReplyCode = PMR.getMailReply(D_In)) < 0) {
				cerrlog.writeLog("POP3", Server + ":" + Port, "PASS <PASSWORD>", PMR.getOriginalMailServerReply()); //$NON-NLS-1$ //$NON-NLS-2$
				JOptionPane
						.showMessageDialog(
								mainFrame,
								Messages
										.getString("MainPop3_JFrame_Send___PASS___Command_fail."), Messages.getString("MainPop3_JFrame_Get_Mail_Failure"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			mainFrame.setStatusBarText(Messages
					.getString("MainPop3_JFrame_Send___STAT___command_to_get_Mail_count.")); //$NON-NLS-1$
			String StatCommand="STAT ";//$NON-NLS-1$
			P_Out.print(StatCommand + "\r\n"); //$NON-NLS-1$
			P_Out.flush();
			if ((ReplyCode = PMR.getMailReply(D_In)) < 0) {
				cerrlog.writeLog("POP3", Server + ":" + Port, StatCommand, PMR.getOriginalMailServerReply()); //$NON-NLS-1$ //$NON-NLS-2$
				JOptionPane
						.showMessageDialog(
								mainFrame,
								Messages
										.getString("MainPop3_JFrame_Send___STAT___Command_fail."), Messages.getString("MainPop3_JFrame_Get_Mail_Failure"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			// The non-negative value returned for STAT is used as the number of messages to fetch;
			// with 0 the loop below is skipped and only QUIT is sent.
			CountOfMail = ReplyCode;
			mainFrame.CountOfMail = CountOfMail;
			mainFrame
					.setStatusBarText(
							MessageFormat
									.format(
											Messages
													.getString("MainPop3_JFrame_Total_{0}_mails."), String.valueOf(CountOfMail))); //$NON-NLS-1$
			Calendar Cal = Calendar.getInstance();
			// Builds a per-session prefix of Mail, year, month, day, hour, minute and a dot;
			// Calendar.MONTH counts from 0 and no field is zero-padded, so March adds 2 and 9:05
			// adds 95.
			mainFrame.FilePrefex = (new StringBuffer()).append("Mail").append(
					Integer.toString(Cal.get(Calendar.YEAR))).append(
					Integer.toString(Cal.get(Calendar.MONTH))).append(
					Integer.toString(Cal.get(Calendar.DATE))).append(
					Integer.toString(Cal.get(Calendar.HOUR_OF_DAY))).append(
					Integer.toString(Cal.get(Calendar.MINUTE))).append(".") //$NON-NLS-1$
					.toString();
			// Counts the messages actually saved; it numbers the files and list entries from 1 and
			// becomes the final CountOfMail if the loop stops early.
			int MailFileIndex = 0;
			// Messages are requested by server number from 1 up to the STAT count inclusive; a
			// count of 3 sends RETR 1, RETR 2 and RETR 3.
			for (int i = 1; i < mainFrame.CountOfMail + 1; i++) {
				String TMID = Integer.toString(i);
				String FileName = mainFrame.FilePrefex + (MailFileIndex + 1);
				mainFrame
						.setStatusBarText(MessageFormat
								.format(
										Messages
												.getString("MainPop3_JFrame_Get_Mail_No_{0}."), TMID)); //$NON-NLS-1$
				mainFrame
						.setStatusBarText(MessageFormat
								.format(
										Messages
												.getString("MainPop3_JFrame_Send___RETR___command_to_get_Mail_No_{0}."), TMID)); //$NON-NLS-1$
				String RetrCommand = new StringBuffer("RETR ").append(TMID)
						.toString(); //$NON-NLS-1$
				P_Out.print(RetrCommand + "\r\n"); //$NON-NLS-1$
				P_Out.flush();
				// The output file is opened before the reply is read, so each failure path below
				// closes it itself.
				FileOutputStream FOS = new FileOutputStream(FileName);
				DataOutputStream D_Out = new DataOutputStream(FOS);
				String Line;

				// Reads the RETR status line directly instead of through getMailReply; it passes
				// if it contains +OK anywhere.
				Line = PMR.getMailReplyLine(D_In);
				if (Line != null) {
					if (Line.indexOf("+OK") == -1) {
						D_Out.close();
						cerrlog.writeLog("POP3", Server + ":" + Port, RetrCommand, PMR.getOriginalMailServerReply()); //$NON-NLS-1$ //$NON-NLS-2$
						JOptionPane
								.showMessageDialog(
										mainFrame,
										MessageFormat
												.format(
														Messages
																.getString("MainPop3_JFrame_Send___RETR_{0}___Command_fail."), TMID), Messages.getString("MainPop3_JFrame_Get_Mail_Failure"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
						return;
					}
					// Copies each body line to the file with CR LF restored, until a line holding
					// only a dot, which ends a POP3 multi-line reply. A null line means the stream
					// ended mid-message and becomes an IOException.
					Line = PMR.getMailReplyLine(D_In);
					while (!".".equals(Line)) { //$NON-NLS-1$
						if (Line == null) {
							D_Out.close();
							throw new IOException();
						}
						D_Out.writeBytes(Line);
						D_Out.writeByte('\r');
						D_Out.writeByte('\n');
						Line = PMR.getMailReplyLine(D_In);
					}
					// Only after the terminating dot is the file closed and listed, so list entry
					// n always has a finished file prefix plus n.
					FOS.close();
					D_Out.close();
					((DefaultListModel) mainFrame.Mails_List.getModel())
							.addElement(Integer.valueOf(MailFileIndex + 1));
					MailFileIndex++;
				} else {
					// A missing status line goes to the catch below, which reports that the server
					// may be down.
					D_Out.close();
					throw new IOException();
				}
				// Unless a copy is to be kept on the server, each message is marked for deletion
				// right after it is saved; under POP3 the server applies deletions when QUIT ends
				// the session.
				if (!mainFrame.SaveCopy_JCheckBox.isSelected()) {
					mainFrame
							.setStatusBarText(MessageFormat
									.format(
											Messages
													.getString("MainPop3_JFrame_Send___DELE___command_to_delete_Mail_No_{0}."), TMID)); //$NON-NLS-1$
					String DeleCommand = new StringBuffer("DELE ").append(TMID)
							.toString(); //$NON-NLS-1$
					P_Out.print(DeleCommand + "\r\n"); //$NON-NLS-1$
					P_Out.flush();
					if ((ReplyCode = PMR.getMailReply(D_In)) < 0) {
						cerrlog.writeLog("POP3", Server + ":" + Port, DeleCommand, PMR.getOriginalMailServerReply()); //$NON-NLS-1$ //$NON-NLS-2$
						JOptionPane
								.showMessageDialog(
										mainFrame,
										MessageFormat
												.format(
														Messages
																.getString("MainPop3_JFrame_Send___DELE_{0}___Command_fail."), TMID), Messages.getString("MainPop3_JFrame_Get_Mail_Failure"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
						return;
					}
				}
				// A stop request takes effect only between messages, after the current one is
				// saved and, if needed, deleted.
				if (WillBeStop)
					break;
			}
			// Replaces the STAT count with the number actually saved, which is lower when the loop
			// was stopped.
			mainFrame.CountOfMail = MailFileIndex;
			mainFrame
					.setStatusBarText(
							MessageFormat
									.format(
											Messages
													.getString("MainPop3_JFrame_Total_{0}_mails."), String.valueOf(MailFileIndex))); //$NON-NLS-1$
			mainFrame
					.setStatusBarText(Messages
							.getString("MainPop3_JFrame_Send___QUIT___command_to_logout.")); //$NON-NLS-1$
			// QUIT is also sent after a stop, so the session ends normally.
			String QuitCommand = "QUIT";//$NON-NLS-1$
			P_Out.print(QuitCommand + "\r\n"); //$NON-NLS-1$
			P_Out.flush();
			if ((ReplyCode = PMR.getMailReply(D_In)) < 0) {
				cerrlog.writeLog("POP3", Server + ":" + Port, QuitCommand, PMR.getOriginalMailServerReply()); //$NON-NLS-1$ //$NON-NLS-2$
				JOptionPane
						.showMessageDialog(
								mainFrame,
								Messages
										.getString("MainPop3_JFrame_Send___QUIT___Command_fail."), Messages.getString("MainPop3_JFrame_Get_Mail_Failure"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
		} catch (IOException e) {
			// Every I/O failure, including a connection that cannot be opened or a reply cut off,
			// gets this same dialog.
			JOptionPane
					.showMessageDialog(
							mainFrame,
							Messages
									.getString("MainPop3_JFrame_Mail_Server_may_be_down_!"), Messages.getString("MainPop3_JFrame_Get_Mail_Failure"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		} finally {
			// Runs on every path, including the early returns after a failed command, so the
			// socket is always closed.
			if (SocketObj != null) {
				try {
					SocketObj.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
