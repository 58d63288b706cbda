package draderix.raidscape.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Observable;

/**
 * Appends report text to a file and tells observers whether writing succeeded.
 */
public class creport extends Observable {

    private PrintWriter out ;
    private String reportFile ;  
    private boolean XMLFormat ;
    private int reportCoverage ;
    private String fieldSeparator = "|" ;
    
    private String clientVersion ;
    
    public static final int REPORT_SELECTED_SERVER = 1 ;
    public static final int REPORT_ALL_ONLINE_SERVERS = 2 ;

    public static final int REPORT_SUCCESS = 1 ;
    public static final int REPORT_ERROR = 2 ;

    //constructor
    public creport (String reportFname, boolean xmlFormat, int coverage,
    String clientVersion) throws IOException {

      this.reportFile = reportFname ;
      this.XMLFormat = xmlFormat ;
      this.reportCoverage = coverage ;
      this.clientVersion = clientVersion ;

      // Appends to an existing file; autoflush acts only on println, so print output stays
      // buffered until a later println or checkError.
      out = new PrintWriter(new FileOutputStream(reportFile, true), true) ;

    } // end of constructor

    public boolean isXMLFormat() {
      return XMLFormat ;
    }

    public int getReportCoverage() {
      return reportCoverage ;
    }

    public String getReportFile() {
      return reportFile ;
    }

    public void setFieldSeparator(String sep) {
      fieldSeparator = sep ;
    }

    public String getFieldSeparator() {
      return fieldSeparator ;
    }

    public void writeString(String s) {
      if (s != null) out.println(s) ;
    }

    /** This version of writeString ends the line only if "endingNewline" is true
      *
      */
    public void writeString(String s, boolean endingNewline) {
      if (s != null) out.print(s) ;
      if (endingNewline) out.println() ;
    }

    /** This version of writeString indents the string and wraps it at 80 columns,
      * then writes the given number of empty lines.
      */
    public void writeString(String s, int indentsAround, int linesAround) {
    String indentStr ;
    final String CRLF = "\r\n" ;
    
      indentStr = "" ;
      // A null or empty string prints nothing, not even the indent, before the blank lines.
      if (s == null) s = "" ;
      // Each indent level is four spaces and narrows the text: two levels leave 8 columns of
      // indent and 72 of text.
      for (int i=0; i<indentsAround; i++) indentStr += "    " ;
      int indentLen = indentStr.length() ;
      int strlen = s.length() ;
      int strLinesize = 80 - indentLen;
      int begin ;
      begin = 0 ;

      while (strlen > 0) {
        String part ;
        // Example: a 200-character string at one indent level (76 columns) is written as pieces of
        // 76, 76 and 48 characters, each prefixed by the indent.
        if (strlen > strLinesize) {
          part = s.substring(begin, begin+strLinesize) ;
          strlen -= strLinesize ;
          begin += strLinesize ;
        }else {
          part = s.substring(begin) ;
          begin = 0 ;
          // The last piece gets no line end here; the first of the linesAround newlines ends it,
          // so linesAround 0 leaves the line open.
          strlen = -1 ;
        }
        out.print(indentStr + part) ;
        if (begin != 0) out.println() ;
      } // end of while

      for (int i=0; i<linesAround; i++) out.println() ;

    }
  
    public void reportError(String classOfEvent, IOException oex, int exCode) {
      String problemEncounted = "Local Operation Error: Unable to write to file " + reportFile ;
      cerror ce = new cerror(classOfEvent, problemEncounted, oex, exCode) ;
      rsexception ex = new rsexception(ce) ;
    }

    public void close() {
      out.close() ;
    }

    public void updateObservers() {
    // Subclass can override this method as needed, they can notify observers 
    // immediately, or after they write the whole report, or after they close the file.
    Integer status = new Integer(REPORT_SUCCESS) ;
     
      // checkError also reports a failure from any earlier write, not only the latest one.
      if (out.checkError()) {  // this flushes the output stream
        String classOfEvent     = "REPORT" ;
        int severity = 2 ; 
        String problemEncountered = "Unable to write to file " + reportFile ;
        cerror ce = new cerror(classOfEvent, 
                               problemEncountered, 
                               severity) ; 
        rsexception r = new rsexception(ce) ;
        status = new Integer(REPORT_ERROR) ;
      }
      // notify observers to observe the status
      setChanged() ;
      if (countObservers() > 0) notifyObservers(status) ; 
    }

} // end of creport
