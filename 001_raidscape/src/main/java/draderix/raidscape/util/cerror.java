package draderix.raidscape.util;

import java.io.IOException;
import java.util.Date;

/**
 * One log entry: source descriptor, message, severity and creation time.
 */
public class cerror {
    /**
     * Severities are distinct bits; any other value, combined ones included, shows as Unknown.
     */
    public static final int INFORMATIONAL = 1;
    public static final int WARNING = 2;
    public static final int CRITICAL = 4;
    public static final int FATAL = 8;


  private String objDescriptor = null;
  private String eMsg = null;
  private Date d = new Date();

  private int severity = INFORMATIONAL;

  /**
   * The throwable's toString is appended straight to err, e.g. "read failed: java.io.IOException:
   * x"; a null throwable appends "null".
   */
  public cerror(String obj, String err, RuntimeException i, int severity) {
	objDescriptor = obj;
	eMsg = err + i;
	this.severity = severity;
  }

  public cerror(String obj, String err, Error i, int severity) {
	objDescriptor = obj;
	eMsg = err + i;
	this.severity = severity;
  }

  public cerror(String obj, String err, IOException i, int severity) {
	objDescriptor = obj;
	eMsg = err + i;
	this.severity = severity;
  }

  public cerror(String obj, String err, Exception i, int severity) {
	objDescriptor = obj;
	eMsg = err + i;
	this.severity = severity;
  }

  public cerror(String obj, String err, int severity) {
	objDescriptor = obj;
	eMsg = err;
	this.severity = severity;
  }

  /**
   * The copy shares the original's Date object.
   */
  public cerror(cerror i) {
	objDescriptor = i.getObj();
	eMsg = i.getMsg();
	severity = i.getSeverity();
	d = i.getDate();
  }

  /// Returns the object descriptor
  public String getObj() { return objDescriptor; }

  /// Returns the error message
  public String getMsg() { return eMsg; }

  /// Returns the date the error was created
  public Date getDate() { return d; }

  /// Gets the severity of the message - as an integer and as a string
  public int getSeverity() { return severity; }

  public String getSeverityString() {
    switch( severity )
    {
      case INFORMATIONAL:
        return Messages.getString("cerror_Informational");
      case WARNING:
        return Messages.getString("cerror_Warning");
      case CRITICAL:
        return Messages.getString("cerror_Critical");
      case FATAL:
        return Messages.getString("cerror_Fatal");
    }

    return Messages.getString("cerror_Unknown");
  }

  public String getFormattedFullMsg() {
    StringBuffer s = new StringBuffer(getDate().toString()).append(", ").
        append(fmt.format(getSeverityString(), 13, 2)).append(", "). // 13 is the width of the severity column
        append(fmt.format(getMsg(), 100, 2)).append(", ").	// 100 is the width of the message column
        append(fmt.format(getObj(), 30, 2));
		// Matching ignores case, so any case of IFT is replaced by ctl; both are
		// three characters, so offsets found in the copy stay valid for s.
		String str = s.toString();

		final String LD = "IFT";
		final String CTL = "ctl";
		int iParseLoc=0;

		for(; iParseLoc + LD.length() <= str.length(); iParseLoc++){
			if(str.regionMatches(true, iParseLoc, LD, 0, LD.length()))
				s = s.replace(iParseLoc, iParseLoc+LD.length(), CTL);
		}	
    return s.toString();
  }

  public void dump() {
  }

}
