/*
 * Shows the progress and result of a move task that reports integer codes. processDlgAndShow sets
 * the starting text and subscribes to the task, and each report to update rewrites the message
 * from hwmask_define for the stored way. The first report other than 14 starts a thread in the
 * cenv thread group, and its run shows the dialog, so the reporting thread is not held by
 * showDialog. Until a result arrives an animated progress image runs and Close is hidden; a result
 * code swaps the animation for an icon and reveals Close, while code 14 disposes the dialog.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsimage;

public class hwmask_move_dialog extends rs_dialog
    implements Observer, Runnable {


    /***************************************************************
    * Constructor Definition
    ***************************************************************/

    public hwmask_move_dialog(Frame parent,String title, boolean modal) {
        super(parent, title, modal);
        _init_dlg();
    }

    public hwmask_move_dialog(Dialog parent,String title, boolean modal) {
        super(parent, title, modal);
        _init_dlg();
    }

    /**
     * Builds a four-row GridBagLayout in panelTotal: the message row, the progress animation, the
     * button row, and a 300-pixel strut in row 3 that keeps the dialog at least that wide after
     * pack.
     */
    private void _init_dlg() {

        //{{INIT_CONTROLS
        getContentPane().setLayout(null);

        panelLabelImage.setLayout(new BorderLayout());
        DoWhat_IconJLabel.setText("");
        DoWhat_IconJLabel.setForeground(Color.black);
        panelLabelImage.add(DoWhat_IconJLabel,"North");

        DoWhat_JLabel.setText(Messages.getString("hwmask_move_dialog_Do_Nothing"));
        DoWhat_JLabel.setFixedWidth(300);

        panelLabel.setLayout(new BoxLayout(panelLabel,BoxLayout.X_AXIS));
        panelLabel.add(panelLabelImage);
        panelLabel.add(Box.createHorizontalStrut(10));
        panelLabel.add(DoWhat_JLabel);

        borderPanel1.setLayout(new BorderLayout());
        borderPanel1.add(animator);
        animator.setPreferredSize(new Dimension(100,20));
        animator.setOpaque(true);


        Close_JButton.setText(Messages.getString("Close"));
        Close_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
        // Stays hidden until update receives a result code; until then the dialog can be closed
        // only from the window frame or through ActiveCloseButton.
        Close_JButton.setVisible(false);

        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(Close_JButton);

        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.anchor = GridBagConstraints.CENTER;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 0;
        paneConstraints.weighty = 0;
        panelTotal.setLayout(new GridBagLayout());
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());

        myComponentUtil.addCompToGridBagLayout(panelTotal,panelLabel,paneConstraints,
            0,0,1,1);
        myComponentUtil.addCompToGridBagLayout(panelTotal,borderPanel1,paneConstraints,
            0,1,1,1);
        // Only the button row stretches horizontally, so the glue in panelFuncBtn pushes Close to
        // the right edge, while the rows above keep their preferred size and stay centred.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        myComponentUtil.addCompToGridBagLayout(panelTotal,panelFuncBtn,paneConstraints,
            0,2,1,1);
        myComponentUtil.addCompToGridBagLayout(panelTotal,
                           Box.createHorizontalStrut(300),paneConstraints,
                0,3,1,1);

        Container contentPane = getContentPane();
        // Replaces the null layout set at the start with BorderLayout so that panelTotal fills the
        // content pane.
        contentPane.setLayout(new BorderLayout());

        contentPane.add(panelTotal,BorderLayout.CENTER);

        //}}
        animator.setIcon(new ImageIcon(rsimage.getURLImagePath("progressfade.gif")));
        //{{REGISTER_LISTENERS
        SymAction lSymAction = new SymAction();
        Close_JButton.addActionListener(lSymAction);
        //}}

        this.addWindowListener(new SymWindow(this));
    }


    //{{DECLARE_CONTROLS
    JPanel borderPanel1 = new JPanel();
    JLabel animator = new JLabel();

    JButton Close_JButton = new JButton();

    JLabel DoWhat_IconJLabel = new JLabel();

    myWrappingLabel DoWhat_JLabel = new myWrappingLabel();

    JPanel panelLabelImage = new JPanel();
    JPanel panelLabel = new JPanel();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new JPanel();
    //}}

    GridBagConstraints paneConstraints = new GridBagConstraints();

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == Close_JButton)
                OKJButton_actionPerformed(event);
        }
    }

    void OKJButton_actionPerformed(ActionEvent event) {
        this.dispose();
    }

    static class SymWindow extends WindowAdapter {
        private final hwmask_move_dialog owner;
        SymWindow(hwmask_move_dialog owner)
        {
            this.owner = owner;
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            // Acts only on close events from the dialog this adapter was built for.
            if (object == owner)
                owner.hwmask_move_dialog_WindowClosing(event);
        }
    }

    void hwmask_move_dialog_WindowClosing(WindowEvent event) {
        this.dispose();
    }

    private String DoWhatMessage = null;

    private int way;

    private boolean isVisible = false;

    /**
     * myarg must be an Integer. isVisible is set here before the thread starts, so only the first
     * report other than the close code starts the thread that shows the dialog.
     */
    public void update(Observable o,Object myarg) {
        if (!isVisible && ((Integer)myarg).intValue() != 14) {
            isVisible = true;
            Thread t = new Thread(cenv.getThreadGroup(),this,"show moving error info.");
            t.start();
        }

        int arg = ((Integer)myarg).intValue();

        // Code 15 is treated as code 0, so its message is looked up as 0 and it gets the inform
        // icon.
        if (arg == 15) {
            arg = 0;
        }

        ImageIcon myimage = null;
        // The text is replaced for every code, including 14 and 17, before the code picks the icon
        // and buttons.
        DoWhat_JLabel.setText(hwmask_define.getErrorString(arg,way));

        // code 17 only updates the message text
        if (arg > 16
                &&
                arg < 18) {
        } else
        if (arg == 14) {
            // Code 14 closes the dialog; if it is the first report, the display thread was never
            // started.
            this.dispose();
        } else {
            // Any other code is a final result: 0 gets the inform icon and every other value gets
            // the error icon, and the progress animation is hidden.
            if (arg == 0) {
                myimage = rsimage.INFORM_IMAGE;
            } else {
                myimage = rsimage.ERROR_IMAGE;
            }
            if (arg == 15) {
                myimage = rsimage.INFORM_IMAGE;
                Close_JButton.setText(Messages.getString("No"));
            }
            DoWhat_IconJLabel.setIcon(myimage);
            borderPanel1.setVisible(false);
            Close_JButton.setVisible(true);
        }

        // Repacks because the message text and icon may have changed size.
        this.pack();
    }

    /**
     * Must be called before the task reports, because update reads way and receives reports only
     * once registered; way also indexes MoveString, so it must lie within that array.
     */
    public void processDlgAndShow(hwmask_domove_action task, int way) {

        DoWhat_JLabel.setText(hwmask_define.MoveString[way]);
        this.way = way;
        task.addObserver(this);
    }

    public void run() {
        // Usually already set by update; setting it here as well means that a direct call to run
        // still stops a later update from starting a second display thread.
        isVisible = true;
        this.showDialog();
    }

    public void ActiveCloseButton() {
        // Clicks through the button's own action path, so the dialog closes through SymAction as
        // it does for a user click.
        Close_JButton.doClick(1);
    }
}
