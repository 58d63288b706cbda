/*
 * A plain record for the header of a card configuration file. The constructor copies its ten
 * arguments into public fields in order without checking them, and callers may read or overwrite
 * any field afterwards.
 */
package draderix.raidscape.util;

/** Cards header of config file */

public class ccfg_file_header {
	  public String date;
	  public String server;
	  public String card;
	  public long checkSum;
	  public int magicNum;
	  public int configVersion;
	  public String desc;
	  public int errorCode;
	  public String dir;
	  public String file;

	  public ccfg_file_header(String date, String server, String card, long checkSum, int magicNum, int configVersion, String desc, int errorCode, String dir, String file) {
	      this.date = date;
	      this.server = server;
	      this.card = card;
	      this.checkSum = checkSum;
	      this.magicNum = magicNum;
	      this.configVersion = configVersion;
	      this.desc = desc;
	      this.errorCode = errorCode;
	      this.dir = dir;
	      this.file = file;
	  }

}
