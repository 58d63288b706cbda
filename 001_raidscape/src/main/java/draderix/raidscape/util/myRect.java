/*
 * A lightweight component that paints its bounds as a raised or lowered bevel, a plain outline or
 * a filled block. The choice follows style, and the fill flag decides whether fillColor is
 * painted.
 */
package draderix.raidscape.util;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
    功能说明：
        在 Panel 中绘制矩形框
*/
public class myRect extends JComponent {
  protected boolean fill = false;
  protected Color fillColor = Color.lightGray;
  protected int style = BEVEL_NONE;

  /**
   * Values for style. setBevelStyle stores any int, and paint treats an unknown value like
   * BEVEL_NONE.
   */
  public static final int BEVEL_LOWERED = 0;
  public static final int BEVEL_RAISED = 1;
  public static final int BEVEL_LINE   = 2;
  public static final int BEVEL_NONE = 3;

  public void setBevelStyle(int b) {
    this.style = b;
  }

  public void paint(Graphics g) {
    super.paint(g);
    int h = getHeight(), w = getWidth();
    g.clipRect(0, 0, w, h);

    // Reduces the width and height to the last pixel index so the edges land inside the component.
    // For a 10 by 4 component, w = 9 and h = 3, and a bevel fill covers x 1 to 8 and y 1 to 2.
    w--; h--;

    switch (style) {
      // Raised draws white top and left edges with gray right and bottom edges; the lowered case
      // swaps the two colors.
      case BEVEL_RAISED: {
        if (fill) {
          g.setColor(fillColor);
          g.fillRect(1, 1, w - 1, h - 1);
        }

        g.setColor(Color.white);
        g.drawLine(0, h, 0, 0);
        g.drawLine(0, 0, w, 0);
        g.setColor(Color.gray);
        g.drawLine(w, 0, w, h);
        g.drawLine(w, h, 0, h);
        break;
      }
      case BEVEL_LOWERED: {
        if (fill) {
          g.setColor(fillColor);
          g.fillRect(1, 1, w - 1, h - 1);
        }

        g.setColor(Color.gray);
        g.drawLine(0, h, 0, 0);
        g.drawLine(0, 0, w, 0);
        g.setColor(Color.white);
        g.drawLine(w, 0, w, h);
        g.drawLine(w, h, 0, h);
        break;
      }
      case BEVEL_LINE: {
        if (fill) {
          g.setColor(fillColor);
          g.fillRect(0, 0, w, h);
        }

        g.setColor(getForeground());
        g.drawRect(0, 0, w, h);
        break;
      }
      case BEVEL_NONE:
      default: {
        // With fill set, this style paints the whole area and draws no outline. Without fill, it
        // draws the same foreground outline as BEVEL_LINE.
        if (fill) {
          g.setColor(fillColor);
          g.fillRect(0, 0, w + 1, h + 1);
          break;
        }

        g.setColor(getForeground());
        g.drawRect(0, 0, w, h);
        break;
      }
    }

  }

}
