package draderix.raidscape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import draderix.raidscape.util.cenv;

/**
 * File > License Management: without serial.txt one server is managed; a made-up serial and code
 * are refused and leave that limit; the dialog's OK writes a changed name to serial.txt.
 */
public class licenseTest {

	@Test
	public void madeUpSerialAndCodeLeaveTheLimitAtOne() throws Exception {
		cenv.setup(null, new Object(), false);
		File f = new File(license.LICENSE_FILE);
		f.delete();
		license.readLicenseFile();
		assertEquals(1, license.getServerLimit());
		assertEquals(license.LIC_FAIL_MODIFY, license.modifyLicenseInfo("Test User", "Test Co", "XYZ", "made-up"));
		assertEquals(license.LIC_FAIL_MODIFY, license.modifyLicenseInfo("Test User", "Test Co", "ABC123456", "111-222-333"));
		assertEquals(1, license.getServerLimit());

		licenseMan_dlg dlg = new licenseMan_dlg(null, true);
		dlg.userName_edit.setText("Test User");
		dlg.okBtn_Clicked(null);
		assertTrue(Files.readAllLines(f.toPath()).get(0).equals("Test User"));
		assertEquals(1, license.getServerLimit());
		f.delete();
	}
}
