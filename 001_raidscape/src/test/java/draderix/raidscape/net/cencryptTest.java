package draderix.raidscape.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import draderix.raidscape.main.cencryptmail;
import draderix.raidscape.main.dotalertInputStream;
import draderix.raidscape.main.dotalertOutputStream;

public class cencryptTest
{
	// A mail text encrypted as the daemon does and read back 32 characters at a time as pop3 does.
	@Test
	public void mailTextRoundTrip()
	{
		String key = "trapkey12";
		String text = "hostname=127.0.0.1 priority=Critical message=Disk failed";
		while (text.length() % 24 != 0)
			text += " ";
		String mimed = cencryptmail.encryptAndMime(text, key.toCharArray());
		assertTrue(!mimed.equals(text) && mimed.length() % 32 == 0);
		StringBuffer plain = new StringBuffer();
		for (int i = 0; i < mimed.length(); i += 32)
			plain.append(new String(cencryptmail.dencryptAndMime(mimed.substring(i, i + 32).getBytes(), key.getBytes())));
		assertEquals(text, plain.toString());
	}

	// The daemon login: the tool's encrypted password passes the 48-byte field and decrypts.
	@Test
	public void passwordOverTheWire() throws Exception
	{
		String pwd = "s3cret&<pass>word-of-32-bytes!!!";
		String enc = cencrypt.EncryptPassword(pwd);
		assertTrue(enc.length() <= 48 && enc.indexOf('\0') < 0);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new dotalertOutputStream(bytes).putString(enc, 48);
		String got = new dotalertInputStream(new ByteArrayInputStream(bytes.toByteArray())).getString(48);
		assertEquals(pwd, cencrypt.DecryptPassword(got, pwd.length()));
	}

	// The svrlist.dat form: 48 chars encrypted in place stay in 0..255 and decrypt back.
	@Test
	public void strRoundTrip()
	{
		char[] buf = new char[48];
		"monitor1".getChars(0, 8, buf, 0);
		cencrypt.EncryptStr(buf, "raidsilk".toCharArray());
		for (int i = 0; i < buf.length; i++)
			assertTrue(buf[i] <= 0xff);
		assertTrue(!String.valueOf(buf).startsWith("monitor1"));
		cencrypt.DecryptStr(buf, 8, "raidsilk".toCharArray());
		assertEquals("monitor1", String.valueOf(buf).substring(0, 8));
	}
}
