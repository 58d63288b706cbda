/*
 * Filters a Swing file chooser's listing: directories always pass so the user can browse into
 * them, and other files pass only when their extension matches the configured one, ignoring case.
 */
package draderix.raidscape.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class cfile_filter extends FileFilter {

  String Extension;
  String Description;

  public cfile_filter(String extension, String description) {
    Extension = extension;
    Description = description;
  }

  public boolean accept(File file) {
  boolean rval ;

    rval = file.isDirectory() ;

    if (!rval) {
    String ext = getSuffix(file);
      if (ext != null) {
        rval = ext.equalsIgnoreCase(Extension);
        }
    }

    return rval ;
  }

  public String getDescription() {
    return Description;
  }

  // This method returns the file extension if any.
  private String getSuffix(File f) {
    String s = f.getPath();
    String suffix = null;
    int index = s.lastIndexOf('.');

    // A dot at position 0 or at the very end gives no suffix, so ".profile" and "report." are
    // rejected, while "Log.TXT" yields "TXT", which accept matches against "txt".
    if (index > 0 && index < s.length() - 1) suffix = s.substring(index + 1);

    return suffix;
  }

} //Class
