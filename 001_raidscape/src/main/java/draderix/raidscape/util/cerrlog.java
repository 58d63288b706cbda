package draderix.raidscape.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 *  Client error log file manager.
 */
public class cerrlog
{
    /**
     * The writer, sequence counter and open flag are static, so every cerrlog instance shares one
     * log file and one numbering.
     */
    private static FileWriter   writer     = null;
    private static int          n          = 0;
    private static boolean      fileOpened = false;

    /**
     * Set sequence number
     */
    public synchronized static void setNum(int x)
    {
        n = x;
    }

    /**
     * Add an error message to the error log.
     */
    public void addError(cerror ex)
    {
        if (!cenv.getCanRWLocalDisk())
            return;

        synchronized (cerrlog.class) {
        if (writer == null)
        {
            return ;
        }
        // Numbers run on from the line count read at open time, which equals the entry count only
        // while each message stays on one line.
        n++;
        String nStr = String.valueOf(n);

        try {
            String aError =  fmt.format(nStr,5,2) + ", " + ex.getFormattedFullMsg()+"\n" ;
        writer.write(aError);
        writer.flush();
        // Checked after every write, so the file can pass MAX_ERR_LOG_SIZE by at most one entry
        // before it rolls over.
        checkLogLimit() ;
        } catch (IOException ioe)
        {

        };
        }

    } // end of addError

    // Rolls the log over to "<name>.0" once it grows past the size limit
    private static void checkLogLimit()
    {
      String fn = cenv.getErrorLogFileName() ;

      File l = new File(fn) ;
      if (l.length() > cenv.MAX_ERR_LOG_SIZE) {
        // closeErrorLogFile clears fileOpened, which initErrorLogFile needs in order to open a
        // fresh file under the original name.
        closeErrorLogFile() ;
        pub_util.rename(fn,fn+".0") ;
        initErrorLogFile()  ;
        }
    }


    /**
     *  Close Error log file.
     */
    public static void closeErrorLogFile()
    {
     if (!cenv.getCanRWLocalDisk())
         return;

     if (writer == null)  return ;

     try { writer.close();
           fileOpened = false;
         } catch (IOException e) { };

    }

    /**
     *  Create and Open a new Error log file.
     */
    public static void initErrorLogFile()
    {
        if (!cenv.getCanRWLocalDisk())
            return;

        // Repeated calls do nothing while a file is open.
        if (fileOpened == true) return ;

        File f = new File(cenv.getErrorLogFileName());
        BufferedReader stream = null;

        try {
            int line = 0;
            stream = new BufferedReader(new FileReader(f));
            if (stream == null) throw new IOException("Cannot open error log file!");
            while (stream.readLine() != null) line++;
            // Seeds the sequence from the existing line count so numbering continues across
            // restarts.
            setNum(line);
            stream.close();
        }
        // the log file may not exist yet; numbering then keeps its current value
        catch (IOException ioe) {
                    if (stream != null ) try { stream.close(); } catch ( IOException e2) { }
        };
        // open for append
        try { writer = new FileWriter(cenv.getErrorLogFileName(), true);
              if (writer == null) fileOpened = false;
              else                fileOpened = true;
        } catch (IOException ioe)
        {


        };

    } // end of initErrorLogFile

} // end of cerrlog class
