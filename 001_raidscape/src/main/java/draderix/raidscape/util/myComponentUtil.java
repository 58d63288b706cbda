/*
 * Static helpers that build and set up Swing pieces: scroll panes, scroll panes wrapped in a
 * panel, GridBag placement through a constraints object the caller supplies, one shared red
 * warning label, and empty borders. The panel builders delegate to the scroll-pane builders. The
 * one-argument overloads pass as-needed scroll-bar policies for both axes.
 */
package draderix.raidscape.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
    功能说明：
             用于产生Swing 下的Component的Util 工具类
*/

public class myComponentUtil {

    /**
     * Puts C in the pane's viewport. The vertical policy comes before the horizontal one in the
     * parameter list, the reverse of the order the setters run.
     */
    public static JScrollPane NewJScrollPane(JComponent C, int VSBPolicy, int HSBPolicy) {
        JScrollPane pane = new JScrollPane();
        pane.setOpaque(true);
        pane.getViewport().add(C, BorderLayout.CENTER);
        pane.setHorizontalScrollBarPolicy(HSBPolicy);
        pane.setVerticalScrollBarPolicy(VSBPolicy);
        return pane;
    }

    public static JScrollPane NewJScrollPane(JComponent C) {
        return NewJScrollPane(C, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    /**
     * Wraps the pane from NewJScrollPane in a zero-gap BorderLayout panel, at its center, so the
     * pane fills the whole panel.
     */
    public static JPanel NewJJScrollPane(JComponent C, int VSBPolicy, int HSBPolicy) {
        JPanel P = new JPanel();
        P.setLayout(new BorderLayout(0, 0));
        P.add(BorderLayout.CENTER, NewJScrollPane(C, VSBPolicy, HSBPolicy));
        return P;
    }

    public static JPanel NewJJScrollPane(JComponent C) {
        return NewJJScrollPane(C, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    /**
     * Writes position, span and weights into the given constraints object and adds Comp to C with
     * it. The object is changed in place, so these values carry over to later calls that reuse it.
     */
    public static void addCompToGridBagLayout(JComponent C, Component Comp, GridBagConstraints gridBagConstraints, int x,
        int y, int width, int height, int weightx, int weighty) {
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        gridBagConstraints.gridwidth = width;
        gridBagConstraints.gridheight = height;
        gridBagConstraints.weightx = weightx;
        gridBagConstraints.weighty = weighty;
        C.add(Comp, gridBagConstraints);
    }

    /**
     * Sets only position and span, so weightx and weighty keep whatever an earlier call on the
     * same constraints object left in them.
     */
    public static void addCompToGridBagLayout(JComponent C, Component Comp, GridBagConstraints gridBagConstraints, int x, int y,
        int width, int height) {
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;

        gridBagConstraints.gridwidth = width;
        gridBagConstraints.gridheight = height;

        C.add(Comp, gridBagConstraints);
    }

    /**
     * Built once by getRedWarningLabel and then handed to every caller.
     */
    private static JLabel Warning_Label = null;
    private final static int EBSize = 10;

    /**
     * Every call returns the same JLabel instance. A Swing component can have only one parent, so
     * adding it to a second container takes it out of the first.
     */
    public static JLabel getRedWarningLabel() {
        if (Warning_Label == null) {
            Warning_Label = new JLabel(Messages.getString("myComponentUtil_Warning"));
            Warning_Label.setFont(Warning_Label.getFont().deriveFont(16f).deriveFont(Font.BOLD));
            Border border = BorderFactory.createEmptyBorder(0, 5, 1, 5);
            Warning_Label.setForeground(Color.red);
            Warning_Label.setHorizontalAlignment(SwingConstants.CENTER);
            Warning_Label.setBorder(border);
        }
        return Warning_Label;
    }

    /**
     * An empty border of EBSize, 10 pixels, on all four sides.
     */
    public static Border getWindowsBorder() {
        return getEmptyBorder(EBSize);
    }

    public static Border getEmptyBorder(int inset) {
        return BorderFactory.createEmptyBorder(inset, inset, inset, inset);
    }
}
