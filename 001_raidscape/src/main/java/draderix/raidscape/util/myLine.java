/*
 * A thin line component: a myRect painted with a lowered bevel, whose thickness across its
 * direction setBound limits to one or two pixels.
 */
package draderix.raidscape.util;

/**
    功能说明：
        定义一个直线对象
*/
public class myLine extends myRect {
  public static final int HORIZONTAL_LINE = 0;
  public static final int VERTICAL_LINE = 1;

  private int Line_Style;
  
  public myLine(int Lstyle) {
    super();
    Line_Style = Lstyle;
    style = BEVEL_LOWERED;
  }
  
  /**
   * Clamps the cross dimension: 1 stays 1, and any other value (0 or 5 alike) becomes 2. A 2-pixel
   * line then paints as a gray edge over a white one.
   */
  public void setBound(int x, int y, int width, int height) {
    if (Line_Style == HORIZONTAL_LINE) {
      height = (height == 1 ? 1 : 2);
    }
    else {
      width = (width == 1 ? 1 : 2);
    }
    super.setBounds(x, y, width, height);
  }

}
