package draderix.raidscape.main;

import java.io.File;

import draderix.raidscape.util.ccfg_file_header;
import draderix.raidscape.util.cconfig_on_file;
import draderix.raidscape.util.cobjectll;

/**
 * cfgfilelist
 *
 * This class holds a list of the configuration file headers
 * found in a directory
 */
public class cfgfilelist extends cobjectll {
	/**
	 * If the directory cannot be listed, the list holds only thisfile's header.
	 */
	public cfgfilelist(String pathname, String thisfile, boolean isStartupFirmware) {
		cconfig_on_file cnf = new cconfig_on_file();
		ccfg_file_header cfgheader;

		// Create a File instance for the given pathname
		File usrdir = new File(pathname);
		
		// Get a list of file names in this directory
		String[] filelist = usrdir.list(); 

		int count;

		// Read header of the actual configuration file
		ccfg_file_header thisheader = cnf.readHeader(pathname, thisfile, isStartupFirmware);

		// Check all other files in the directory
		if (filelist != null) {
			// Skipping thisfile keeps its header out of the loop, so it appears exactly once, at
			// the end of the list.
			for (count = 0; count < filelist.length; count++) {
				if (filelist[count].equals(thisfile))
					continue;

				// Read the file's header				
				cfgheader = cnf.readHeader(pathname, filelist[count], isStartupFirmware);

				// If the file's header is readable, include it in the list
				if (cfgheader.errorCode == 0) {
					addObject(cfgheader);
				}
			}
		}

		// The actual configuration file is added last
		addObject(thisheader);
	}
}
