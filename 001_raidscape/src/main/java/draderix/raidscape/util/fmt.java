package draderix.raidscape.util;

// fixed-width text for the log columns and the text banners
public class fmt {
  public static final int LEFT = 0;
  public static final int CENTER = 1;
  public static final int RIGHT = 2;

  /**
   * Pads s with spaces to width: align LEFT pads on the right, RIGHT on the left, CENTER on both
   * sides. A longer s is returned whole; null counts as "".
   */
  public static String format(String s, int width, int align) {
    if (s == null) s = "";
    if (align == RIGHT) return pub_util.MakeStringFixLen(s, width, ' ');
    if (align == CENTER) s = pub_util.MakeStringFixLen(s, s.length() + (width - s.length()) / 2, ' ');
    return pub_util.MakeStringFixLen(s, width, ' ', true);
  }

  /**
   * One row of a "*" box. fill 1 gives a rule of width stars. fill 0 gives width spaces holding s
   * from column indent, closed by a "*", so "*" + format(s, 10, 58, 0) is as wide as the rule
   * format(null, 0, 60, 1). s may be null; a longer s is returned whole.
   */
  public static String format(String s, int indent, int width, int fill) {
    if (fill == 1) return pub_util.dupStr("*", width);
    if (s == null) s = "";
    return pub_util.MakeStringFixLen(pub_util.MakeStringFixLen("", indent, ' ') + s, width, ' ', true) + "*";
  }
}
