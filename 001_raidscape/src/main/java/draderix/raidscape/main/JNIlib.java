/*
 * Declares native entry points for a test message, user/password checking and fetching a host's
 * event log. It also provides a test routine that exercises the first two and prints the results
 * through cdebug.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cdebug;

public class JNIlib {
	public JNIlib() {
	};

	private native void TestJNI(String text);

	public native int CheckUserPassword(String user, String passwd);

	public native boolean GetHostEventLogFile(String server_ip, int Port,
			int hostJNIid);

	public void test() {
		TestJNI(OemMessages.getString("JNIlib_JNI_for_AlertProductFullName_daemon_started_!"));

		cdebug.println();
		cdebug.println("test simplest jni method");

		String user = "ssconfig";
		String password = "PASSWORD";
		// A return of 0 is reported as login failure and any other value as success; the second
		// call repeats this check with a different password.
		int retCode = CheckUserPassword(user, password);
		cdebug.println();
		cdebug.println("CheckUserPassword(\"" + user + "\", \"" + password
				+ "\")");
		if (retCode == 0) {
			cdebug.println("Return " + retCode + " Login failure.");
		} else {
			cdebug.println("Return " + retCode + " Login Success.");
		} // else if(retCode == 0)

		String password0 = "nothing";
		retCode = CheckUserPassword(user, password0);
		cdebug.println("CheckUserPassword(\"" + user + "\", \"" + password0
				+ "\")");
		if (retCode == 0) {
			cdebug.println("Return " + retCode + " Login failure.");
		} else {
			cdebug.println("Return " + retCode + " Login Success.");
		} // else if(retCode == 0)

	} // public void test()

} // end public class JNIlib
