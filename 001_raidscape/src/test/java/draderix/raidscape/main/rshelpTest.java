package draderix.raidscape.main;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import draderix.raidscape.util.cenv;

/**
 * Help ▸ Contents on the desktop: rshelp finds the shipped page under hlpfiles in the working
 * directory and starts the launcher there with that page. Here the launcher records its argument.
 */
public class rshelpTest {

	@Test(timeout = 20000)	// an error box would block, so a missing page ends in the timeout
	public void contentsPageReachesLauncher() throws Exception {
		cenv.setup(null, cenv.RunAsDHLProd, false);
		Path work = Files.createTempDirectory("rshelp");
		Files.createSymbolicLink(work.resolve("hlpfiles"), new File(System.getProperty("basedir"), "hlpfiles").toPath());
		Path launcher = work.resolve(rshelp.HELP_LAUNCHER);
		Files.writeString(launcher, "#!/bin/sh\necho \"$1\" > \"$0.arg\"\n");
		launcher.toFile().setExecutable(true);
		Path arg = work.resolve(rshelp.HELP_LAUNCHER + ".arg");

		String dir = System.getProperty("user.dir");
		System.setProperty("user.dir", work.toString());
		try {
			rshelp.launchHelp(rshelp.HELP_HTML_CONTENTS);
		} finally {
			System.setProperty("user.dir", dir);
		}
		while (!Files.exists(arg) || Files.size(arg) == 0)
			Thread.sleep(100);
		assertEquals(work + "/hlpfiles/en/contents.html", Files.readString(arg).trim());
	}
}
