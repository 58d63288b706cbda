/*
 * Appends POP3 command failures to a shared log file, which is opened lazily in the working
 * directory by the first writeLog. Each entry has two lines: protocol, time, server and command,
 * then the server's reply. A failed open sets FileCanOpen to false, so later calls stop trying; a
 * failed write only drops the writer, so the next call reopens it.
 */
package draderix.raidscape.pop3;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

class cerrlog {

	public static void writeLog(String Protocol, String Server,
			String Command, String ReplyString) {
		if (LogFile == null && FileCanOpen) {
			openLogFile();
		}
		if (LogFile != null) {
			try {
				LogFile.write(Protocol + "@ Time: " + (new Date()).toString() //$NON-NLS-1$
						+ "  MAIL Server: " + Server + "  Command is: " //$NON-NLS-1$ //$NON-NLS-2$
						+ Command + "\r\n"); //$NON-NLS-1$
				LogFile
						.write("\t---> Reply String is: " + ReplyString + "\r\n\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (IOException e) {
				LogFile = null;
			}
		}
	}

	public static void close() {
		if (LogFile != null) {
			try {
				LogFile.close();
			} catch (IOException e) {
			}
		}
		LogFile = null;
	}

	public static boolean openLogFile() {
		if (LogFile != null)
			return true;
		else {
			try {
				// The append flag keeps entries from earlier runs.
				LogFile = new FileWriter(LogFileName, true);
				return true;
			} catch (IOException e) {
				FileCanOpen = false;
				LogFile = null;
				return false;
			} catch (SecurityException e) {
				FileCanOpen = false;
				LogFile = null;
				return false;
			}
		}
	}

	private static boolean FileCanOpen = true;
	private static FileWriter LogFile = null;
	private static String LogFileName = "mailerr.log"; //$NON-NLS-1$
}
