package draderix.raidscape.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import draderix.raidscape.main.dotalertInputStream;
import draderix.raidscape.main.dotalertOutputStream;

public class cencryptTest
{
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
}
