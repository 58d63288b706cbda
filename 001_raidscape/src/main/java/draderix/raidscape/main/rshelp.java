/*
 * Opens help pages and report files. launchHelp picks one of three routes. In an applet it opens a
 * URL under the applet base. If launchHelpMyself is set, it derives a path from where rshelp.class
 * was loaded and shows it in HelpDialog. Otherwise it finds the file under user.dir, preferring
 * language-specific folders, and runs the HELP_LAUNCHER program on it through execBrowser.
 * viewReport reuses the applet and launcher routes for a given file name without the folder
 * lookup. The page names are read from OemMessages when the class is initialized.
 */
package draderix.raidscape.main;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JOptionPane;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cmsg;

public class rshelp
{
	/* whether HTML help files are inside the JAR file */
	public  static boolean helpInJAR = false;
	
	/**
	 * When true, launchHelp shows pages in HelpDialog instead of starting an external program.
	 */
	public static boolean launchHelpMyself = false;
	
	/**
	 * Program name joined to user.dir to build the command line in launchHelp and viewReport.
	 */
	public final static String HELP_LAUNCHER = "execbr.exe";

	/**
	 * Help folder name used by getURLHelpfilePath and getFullFileName; the applet branch of
	 * launchHelp writes "hlpfiles" literally instead.
	 */
	public final static String HELP_REL_PATH = "hlpfiles";


	public final static String FILE_SEPARATOR= System.getProperty("file.separator");
	/**
	 * Each value is fetched from OemMessages once, during class initialization, so OemMessages
	 * must be usable before rshelp is first used.
	 */
	public final static String HELP_HTML_ADDEDITSERVER = OemMessages.getString("help.HELP_HTML_ADDEDITSERVER");
	public final static String HELP_HTML_CFGRESTORE = OemMessages.getString("help.HELP_HTML_CFGRESTORE");
	public final static String HELP_HTML_CFGSTANDBY = OemMessages.getString("help.HELP_HTML_CFGSTANDBY");
	public final static String HELP_HTML_CONFIRMCFGCHANGE = OemMessages.getString("help.HELP_HTML_CONFIRMCFGCHANGE");
	public final static String HELP_HTML_CUSTOMCFG = OemMessages.getString("help.HELP_HTML_CUSTOMCFG");
	public final static String HELP_HTML_CUSTOMCFGOPT = OemMessages.getString("help.HELP_HTML_CUSTOMCFGOPT");
	public final static String HELP_HTML_CONTENTS = OemMessages.getString("help.HELP_HTML_CONTENTS");
	public final static String HELP_HTML_DEVICEVIEW = OemMessages.getString("help.HELP_HTML_DEVICEVIEW");
	public final static String HELP_HTML_EVENTVIEW = OemMessages.getString("help.HELP_HTML_EVENTVIEW");
	public final static String HELP_HTML_GRPLISTSETUP = OemMessages.getString("help.HELP_HTML_GRPLISTSETUP");
	public final static String HELP_HTML_GRPVIEW = OemMessages.getString("help.HELP_HTML_GRPVIEW");
	public final static String HELP_HTML_HBAVIEW = OemMessages.getString("help.HELP_HTML_HBAVIEW");
	public final static String HELP_HTML_LDVIEW = OemMessages.getString("help.HELP_HTML_LDVIEW");
	public final static String HELP_HTML_LOGOFF = OemMessages.getString("help.HELP_HTML_LOGOFF");
	public final static String HELP_HTML_LOGIN = OemMessages.getString("help.HELP_HTML_LOGIN");
	public final static String HELP_HTML_MAILSERVER = OemMessages.getString("help.HELP_HTML_MAILSERVER");
	public final static String HELP_HTML_PCDLG = OemMessages.getString("help.HELP_HTML_PCDLG");
	public final static String HELP_HTML_PDVIEW = OemMessages.getString("help.HELP_HTML_PDVIEW");
	public final static String HELP_HTML_PROGRESSPVIEW = OemMessages.getString("help.HELP_HTML_PROGRESSPVIEW");
	public final static String HELP_HTML_REBUILDDLG = OemMessages.getString("help.HELP_HTML_REBUILDDLG");
	public final static String HELP_HTML_SAFTEVIEW = OemMessages.getString("help.HELP_HTML_SAFTEVIEW");
	public final static String HELP_HTML_SERVERVIEW = OemMessages.getString("help.HELP_HTML_SERVERVIEW");
	public final static String HELP_HTML_SPCDLG = OemMessages.getString("help.HELP_HTML_SPCDLG");
	public final static String HELP_HTML_SRVLISTSETUP = OemMessages.getString("help.HELP_HTML_SRVLISTSETUP");
	public final static String HELP_HTML_PERFORM = OemMessages.getString("help.HELP_HTML_PERFORM");
	public final static String HELP_HTML_IODIAG = OemMessages.getString("help.HELP_HTML_IODIAG");
	public final static String HELP_HTML_CTRL_MAINT = OemMessages.getString("help.HELP_HTML_CTRL_MAINT");
	public final static String HELP_HTML_NEW_LD_LV = OemMessages.getString("help.HELP_HTML_NEW_LD_LV");
	public final static String HELP_HTML_ADD_EDIT_HOST = OemMessages.getString("help.HELP_HTML_ADD_EDIT_HOST");
	public final static String HELP_HTML_ADD_EDIT_HBA = OemMessages.getString("help.HELP_HTML_ADD_EDIT_HBA");
	public final static String HELP_HTML_DYNMIC_GROW = OemMessages.getString("help.HELP_HTML_DYNMIC_GROW"); 
	public final static String HELP_HTML_PATH_MAN = OemMessages.getString("help.HELP_HTML_PATH_MAN"); 
	public final static String HELP_HTML_PATH_LIC = OemMessages.getString("help.HELP_HTML_PATH_LIC");
	public final static String HELP_HTML_STD_CFG = OemMessages.getString("help.HELP_HTML_STD_CFG");
	public final static String HELP_HTML_CHANGE_CTRL_CFG = OemMessages.getString("help.HELP_HTML_CHANGE_CTRL_CFG");
	public final static String HELP_HTML_CFGSAVE = OemMessages.getString("help.HELP_HTML_CFGSAVE");
	public final static String HELP_HTML_DEF_PATH_VIEW = OemMessages.getString("help.HELP_HTML_DEF_PATH_VIEW");
	public final static String HELP_HTML_UNDEF_PATH_VIEW = OemMessages.getString("help.HELP_HTML_UNDEF_PATH_VIEW");
	public final static String HELP_HTML_CTRL_ASSIGN = OemMessages.getString("help.HELP_HTML_CTRL_ASSIGN");
	public final static String HELP_HTML_SPLUNVIEW = OemMessages.getString("help.HELP_HTML_SPLUNVIEW");
	public final static String HELP_HTML_MAN_LDPART = OemMessages.getString("help.HELP_HTML_MAN_LDPART");
	public final static String HELP_HTML_HW_HOST_MAN = OemMessages.getString("help.HELP_HTML_HW_HOST_MAN");
	public final static String HELP_HTML_LUN_ASSIGN = OemMessages.getString("help.HELP_HTML_LUN_ASSIGN");
	
	public final static String HELP_HTML_MEDIASCAN_DLG = OemMessages.getString("help.HELP_HTML_MEDIASCAN_DLG");
	public final static String HELP_HTML_AGENT_OPTION_DLG = OemMessages.getString("help.HELP_HTML_AGENT_OPTION_DLG");
  public final static String HELP_HTML_DOWNLOAD_FW = OemMessages.getString("help.HELP_HTML_DOWNLOAD_FW");

	
	/**
	 * Builds a URL string for a help page relative to the location rshelp.class was loaded from;
	 * any exception yields null.
	 */
	private static String getURLHelpfilePath (String file)
	{
		String t = null;
		int p;
		Class cls;
		try
		{
			cls = Class.forName (new rshelp ( ).getClass().getName());
			// The class's own resource URL shows whether it came from a directory or a JAR.
			URL url = cls.getResource ("rshelp.class");
			t = url.toString ( );
			// Four cuts drop "rshelp.class" and the three package folders. Example:
			// file:/app/classes/draderix/raidscape/main/rshelp.class becomes file:/app/classes.
			for (int idx = 0; idx < 4; idx ++)
			{
				p = t.lastIndexOf ("/");
				if (p != -1)
				{
					t = t.substring (0, p);
				}
			}
			// JAR case, unless helpInJAR is set. Example:
			// jar:file:/app/lib/rs.jar!/draderix/raidscape/main/rshelp.class is cut to
			// jar:file:/app/lib/rs.jar!, the "jar:" prefix is dropped, and the JAR name is cut to
			// leave file:/app/lib. With helpInJAR set, the jar: form stays and the page is
			// addressed inside the JAR.
			if (url.getProtocol ( ).equalsIgnoreCase("jar") && !rshelp.helpInJAR)
			{ // jar
				// remove "jar:"
				t = t.substring (4);
				p = t.lastIndexOf ("/");
				if (p != -1)
				{
					t = t.substring (0, p);
				}

			}
			// A trailing lib folder, in any case, is also dropped, so file:/app/lib becomes
			// file:/app and pages resolve under file:/app/hlpfiles/.
			if (t.toUpperCase ( ).endsWith ("LIB"))
			{
				p = t.lastIndexOf ("/");
				if (p != -1)
				{
					t = t.substring (0, p);
					System.out.println ("p = "+p+" t= "+t);
				}
			}
			return t+ "/"+rshelp.HELP_REL_PATH+"/" + file;
			
		}
		catch (Exception ee)
		{
			return null;
		}
		
	}

	public static void launchHelp(String file)
	{

		if (cenv.isApplet ( ))
		{
			// Applet route: the page is opened in a new browser window, relative to the applet's
			// URL base. Failures are only printed to stderr.
			String hrefString = cenv.getURLBase ( ).toString ( ) + "hlpfiles" + "/" + file;
			try
			{
				URL helpURL = new URL (hrefString);
				cenv.getApplet ( ).getAppletContext ( ).showDocument (helpURL,
						   "_blank");
			}
			catch (Exception e2)
			{
				System.err.println ("Get help file: \"" +
						hrefString + "\" error: " + e2);
			}
			return;
		}

		if (rshelp.launchHelpMyself)
		{
			// Here a null path from getURLHelpfilePath is passed straight to the dialog.
			String pathString = getURLHelpfilePath (file);
			HelpDialog helpDlg = HelpDialog.getInstance ( );
			helpDlg.setStartPage (pathString);
			helpDlg.showDialog ( );
			return;
		}

		String curdir = System.getProperty("user.dir");
	    String helpBrowser = "";
	        
		
		
           helpBrowser = HELP_LAUNCHER; //execbr.exe
		   // null means no language folder held the file; getFullFileName has already shown an
		   // error dialog and nothing is launched.
		   file = getFullFileName(file);
		   if(file != null)
		   {
		   	// guiType 1 wraps the launcher path and the file path each in double quotes. Otherwise
		   	// they are joined by one space without quotes, e.g. /opt/rs/execbr.exe
		   	// /opt/rs/hlpfiles/<prefix>page.
		   	if(cenv.guiType==1)
			   file = "\""+curdir+FILE_SEPARATOR+helpBrowser+"\" "+"\""+file+"\""; //file is "file"   
			else
		    file = curdir+FILE_SEPARATOR+helpBrowser+ " " +file; //file is file		   
		   	execBrowser(file, Messages.getString("rshelp_Unable_to_launch_help.__Make_sure_a_default_browser_is_enabled."));		   	
		   }
        
	}
	
	/**
	 * Looks for the file under user.dir/hlpfiles, trying each cmsg.Lang_Sufix entry in array order
	 * as a prefix to the name. The first existing file wins.
	 */
	private static String getFullFileName(String fn)
	{
		String curdir = System.getProperty("user.dir");
		String theFullName;
		int i;
			
		for(i=0; i<cmsg.Lang_Sufix.length; ++i)
		{
			theFullName = curdir+FILE_SEPARATOR+HELP_REL_PATH+FILE_SEPARATOR+cmsg.Lang_Sufix[i]+fn;
			try
			{
				// A SecurityException from the existence check skips only that candidate.
				if(new File(theFullName).exists())
				{
					if(cdebug.DEBUG_HLP)
						System.err.println("Use help file full path name is: "+theFullName);
					return theFullName;
				}
			}
			catch(SecurityException e) {}
		}

		
		// Reached only when no candidate exists. The user sees the launch-failure message and the
		// caller gets null.
		JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
	        		Messages.getString("rshelp_Unable_to_launch_help.__Make_sure_a_default_browser_is_enabled."),
	        		Messages.getString("Error"),
	        		javax.swing.JOptionPane.ERROR_MESSAGE);
		return null;
	}
	
	/**
	 * Runs cmd without waiting for it, so true means only that the process started; its exit
	 * status is not checked.
	 */
	public static boolean execBrowser(String cmd, String errString)
	{
		java.lang.Process prc = null;
        int retcode = -1;
        try
        {
        	prc = Runtime.getRuntime().exec(cmd);
            if(prc != null )
            {
	            retcode = 0;
	            try {
	            	// The three pipe streams are closed right away, since nothing reads from or
	            	// writes to the child. A close failure is ignored and still counts as success.
	            	prc.getOutputStream().close();
	            	prc.getInputStream().close();
	            	prc.getErrorStream().close();
	            } catch (IOException ignored) {
	            }
            }
        }
        catch (IOException e)
        {
            retcode = -1;       
        }
        // Any IOException from exec leaves retcode at -1, which shows errString in an error dialog
        // and returns false.
        if(retcode != 0)
        { 
        	JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
        		errString,
        		Messages.getString("Error"),
        		javax.swing.JOptionPane.ERROR_MESSAGE);
		return false;
        }		
		return true;
	}
	
	/**
	 * Opens a report file in the browser: through the applet context when running as an applet,
	 * otherwise through the launcher program. Returns false after showing errString when the
	 * launch fails.
	 */
	public static boolean viewReport(String fn, String errString)
	{
		if (cenv.isApplet ( ))
		{
			String hrefString = "file://"+fn;
			if(cenv.guiType==1)
				hrefString = hrefString.replace('\\', '/');

			try
			{
				URL helpURL = new URL (hrefString);
				cenv.getApplet ( ).getAppletContext ( ).showDocument (helpURL,
						   "_blank");
			}
			catch (Exception e2)
			{
				System.err.println ("Get help file: \"" +
						hrefString + "\" error: " + e2);
				JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
					errString,
					Messages.getString("Error"),
					javax.swing.JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}

		String curdir = System.getProperty("user.dir");
	    String helpBrowser = "";
	        
		
		
           helpBrowser = HELP_LAUNCHER; //execbr.exe
		  
		   	// Same command-line quoting as launchHelp, but fn is used as given, with no
		   	// language-folder lookup.
		   	if(cenv.guiType==1)
			   fn = "\""+curdir+FILE_SEPARATOR+helpBrowser+"\" "+"\""+fn+"\""; //file is "file"   
			else
		    fn = curdir+FILE_SEPARATOR+helpBrowser+ " " +fn; //file is file		   
		   	return execBrowser(fn, errString);
        
	}

}
