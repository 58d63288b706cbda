/*
 * Loads the program's icons into static ImageIcon fields from an "images/" resource path. The path
 * is resolved against a class that the static block picks when the class loads. initImages must
 * run before the icon fields and Ift_Images hold anything, and its last step is buildImageList,
 * which fills the status icon grid. getURLImagePath and isImageExist resolve through the same
 * class.
 */
package draderix.raidscape.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

public class rsimage {
  /** images -- it must be in the directory named "images" **/

  public static ImageIcon OPERATION_OK_IMAGE;
  public static ImageIcon WARNING_IMAGE;
  public static ImageIcon CONFIRMATION_IMAGE;
  public static ImageIcon CAUTION_IMAGE;
  public static ImageIcon INFORMATION_IMAGE;
  public static ImageIcon HELP_IMAGE;
  public static ImageIcon QUESTION_IMAGE;
  
  public static ImageIcon INFORM_IMAGE;
  public static ImageIcon ERROR_IMAGE;
  public static ImageIcon WARN_IMAGE;

  // 设置它的图片 images 目录
  private static Class muteClass = null;

  static {      // 判断在 sscs version 还是 sanpscape version
    // muteClass anchors every getResource lookup here. "sanscape" is tried first and "sscs"
    // second. If neither loads, muteClass stays null, and every later lookup throws
    // NullPointerException.
    try {
      muteClass = Class.forName("sanscape");
    }
    catch (ClassNotFoundException C) {
      muteClass = null;
    }

    if (muteClass == null) {
      try {
        muteClass = Class.forName("sscs");
      }
      catch (ClassNotFoundException C) {
        ;
      }
    }
  } // static block

  // images -- end

  private static String getLocalImagePath(String imagename) {
    return System.getProperty("user.dir") + System.getProperty("file.separator") + "images"
    + System.getProperty("file.separator") + imagename;
  }

  // just for frame
  public static Image getFrameIconifiedImage(String imagename) {
    // Takes its URL from getURLImagePath, so the frame image comes from the same resource location
    // as the icons.
    return Toolkit.getDefaultToolkit().getImage(getURLImagePath(imagename));
  }

  /**
    通过加载 images/cdrom.gif 判断图片资源是否可以获得
  */
  public static boolean isImageExist() {
    // Any exception reports false and is printed to standard error. That includes the
    // NullPointerException from a null muteClass and the one from ImageIcon when it is given a
    // null URL.
    try {
        new javax.swing.ImageIcon(muteClass.getResource("images/cdrom.gif"));
    } catch (Exception e) {
        System.err.println("Exception about images: " + e);
        return false;
    }
    return true;
  }

  public static URL getURLImagePath(String imagename) {
    // Looks the file up relative to muteClass. A missing file gives null, which is what the caller
    // receives.
    URL u = muteClass.getResource("images/"+imagename);
    if (u == null) {
        String strError = "Can not found file: "+imagename;
        new rsexception(strError);
    }
    return u;}

  /**
   * Returns false if the probe or any later load throws, and true once all icons and the grid are
   * built.
   */
  public static boolean initImages() {
      // Test the cdrom.gif for detecting
      try {
        // Probes cdrom.gif first. If that load fails, the field is reset to null and nothing else
        // is loaded.
        OPERATION_OK_IMAGE = new javax.swing.ImageIcon(muteClass.getResource("images/cdrom.gif"));
      } catch (Exception e) {
        System.err.println("Exception about images: " + e);
        OPERATION_OK_IMAGE = null;
        return false;
      }

      // A missing file makes initImages return false.
      try {
      // Replaces the probe icon with the real one. The loads run in order, so an exception part
      // way through leaves the earlier fields set and the later ones unchanged.
      OPERATION_OK_IMAGE = new javax.swing.ImageIcon(muteClass.getResource("images/operation_ok.gif"));
      WARNING_IMAGE = new javax.swing.ImageIcon(muteClass.getResource("images/warning.gif"));
      CONFIRMATION_IMAGE = new javax.swing.ImageIcon(muteClass.getResource("images/confirmation.gif"));
      CAUTION_IMAGE = new javax.swing.ImageIcon(muteClass.getResource("images/caution.gif"));
      INFORMATION_IMAGE = new javax.swing.ImageIcon(muteClass.getResource("images/Information.gif"));
      HELP_IMAGE = new javax.swing.ImageIcon(muteClass.getResource("images/Help.gif"));
      QUESTION_IMAGE = new javax.swing.ImageIcon(muteClass.getResource("images/Question.gif"));

      INFORM_IMAGE = new javax.swing.ImageIcon(muteClass.getResource("images/Inform.gif"));
      ERROR_IMAGE = new javax.swing.ImageIcon(muteClass.getResource("images/Error.gif"));
      WARN_IMAGE = new javax.swing.ImageIcon(muteClass.getResource("images/Warn.gif"));
      
      buildImageList();
      } catch (Exception e) {
        System.err.println("Exception about images: " + e);
        return false;
      }
      return true;
  }

  /* ***** build the image list ****** */

  public static ImageIcon[][] Ift_Images = new ImageIcon[4][2];

  /**
   * Name parts for Ift_Images, which is indexed [part][state]: part follows this array and state
   * follows the next one. For example, [2][1] holds temp_red.gif.
   */
  private static String[] Ift_majorImageName = { "pwr", "fan", "temp", "battery" };
  private static String[] Ift_minorImageName = { "green", "red" };

  /**
   * The loops run over the 4 major names and the 2 minor names, matching the dimensions of
   * Ift_Images. A name with no file gets a null URL from getURLImagePath.
   */
  private static void buildImageList() {
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 2; j++) {
        Ift_Images[i][j] = new javax.swing.ImageIcon(getURLImagePath(Ift_majorImageName[i] + "_" + Ift_minorImageName[j] + ".gif"));
      }
    }
  }
  /* *** end of image construct *** */

}
