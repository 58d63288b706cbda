/*
 * A modal dialog that shows a controller's boot time, current time and time zone in read-only
 * fields and refreshes them once a second. The constructor lays out labels and fields on one
 * shared GridBagConstraints object and wires both buttons to one SymAction listener. It also
 * creates a TimeSymAction, whose constructor starts a Swing timer. Each timer tick calls the same
 * btnGetDate_Clicked method as the Get Boot Time button. The Close handler,
 * testCtrlBootTimeDlg_WindowClosing and release_resouce each stop that timer; until one of them
 * runs, the timer keeps fetching from the controller.
 */
package draderix.raidscape.main;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;

public class ctrl_boottime_dlg extends rs_dialog {

    private cift iftObj;
    private Frame pf;
    private Timer oneSecondTimer;
    
    public ctrl_boottime_dlg(cift ObjIFT, Frame parent) {

        super(parent, true);

        iftObj = ObjIFT;
        pf = parent;

        labelBootTime.setText(Messages.getString("ctrl_boottime_dlg_Boot_Time"));
        labelCurrentTime.setText(Messages.getString("ctrl_boottime_dlg_Current_Time"));
        labelTimeZone.setText(Messages.getString("ctrl_boottime_dlg_Time_Zone"));
        labelDst.setText("Dst");
        btnGetTime.setText("Get Boot Time");

        // The field column is column 1. Its fields stretch horizontally and take extra width
        // (weightx 50), and rows 0 to 2 hold boot time, current time and time zone.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50.0;
        paneConstraints.weighty = 0.0;

        panelContent.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelContent, editBootTime, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelContent, editCurrentTime, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelContent, editTimeZone, paneConstraints, 1, 2, 1, 1);
        // A 200-pixel strut in row 4 keeps the field column at least that wide, even while the
        // fields are still empty.
        myComponentUtil.addCompToGridBagLayout(panelContent, Box.createHorizontalStrut(200), paneConstraints, 1, 4, 1, 1);
        // Labels go in column 0 with no fill and zero weight, so they keep their preferred size
        // and only the field column grows when the dialog widens.
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0;
        myComponentUtil.addCompToGridBagLayout(panelContent, labelBootTime, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelContent, labelCurrentTime, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelContent, labelTimeZone, paneConstraints, 0, 2, 1, 1);
        
        paneConstraints.anchor = GridBagConstraints.EAST;

        // The constraints go back to west-anchored horizontal fill with weight, because the same
        // object is passed to the outer-panel calls below.
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50.0;

        // In the button row, horizontal glue pushes Close to the right edge and a 5-pixel strut
        // leaves a gap after it.
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, javax.swing.BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        close_Btn.setText(Messages.getString("Close"));
        panelFuncBtn.add(close_Btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        
        panelTotal.setLayout(new GridBagLayout());
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        // The content grid sits at row 0 and the button row at row 3 of the outer panel. The rows
        // between hold no components, so they take no height.
        myComponentUtil.addCompToGridBagLayout(panelTotal, panelContent, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, panelFuncBtn, paneConstraints, 0, 3, 1, 1);
        
        getContentPane().setLayout(new java.awt.BorderLayout());
        getContentPane().add(panelTotal, java.awt.BorderLayout.CENTER);

        setTitle(Messages.getString("ctrl_boottime_dlg_Controller_Boot_Time"));

        SymAction lSymAction = new SymAction();
        
        close_Btn.addActionListener(lSymAction);
        btnGetTime.addActionListener(lSymAction);

        // starts the one-second refresh timer
        TimeSymAction dummy = new TimeSymAction();
        
        // Each field is both not editable and disabled, so the user can neither type into nor
        // focus it. Its text is set only by btnGetDate_Clicked.
        editBootTime.setEditable(false);
        editBootTime.setEnabled(false);
        
        editCurrentTime.setEditable(false);
        editCurrentTime.setEnabled(false);

        editTimeZone.setEditable(false);
        editTimeZone.setEnabled(false);
        
    }

    //------------------------------------------------------------------
    JLabel labelBootTime = new JLabel();
    JLabel labelCurrentTime = new JLabel();
    JLabel labelTimeZone = new JLabel();
    JLabel labelDst = new JLabel();
    JTextField editBootTime = new JTextField();
    JTextField editCurrentTime = new JTextField();
    JTextField editTimeZone = new JTextField();
    JTextField editDst = new JTextField();
    JButton close_Btn = new JButton();
    JButton btnGetTime = new JButton();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelContent = new JPanel();
    JPanel panelTotal = new JPanel();
    
    /**
     * This one constraints object is changed between calls and reused for every component added in
     * the constructor.
     */
    GridBagConstraints paneConstraints = new java.awt.GridBagConstraints();

    //----------------------------------------------------------

    private static class SymWindow extends java.awt.event.WindowAdapter {

        private final ctrl_boottime_dlg dialog;

        private SymWindow(ctrl_boottime_dlg dialog0) {
            dialog = dialog0;
        }

        /**
         * Events from any other window are ignored. Only the dialog given to the constructor gets
         * its close handler called.
         */
        public void windowClosing(WindowEvent wevent) {
            Object object = wevent.getSource();
            if (object == dialog) {
                dialog.testCtrlBootTimeDlg_WindowClosing(wevent);
            }
        }
    }

    /**
     * The timer is stopped before dispose so that it no longer calls btnGetDate_Clicked once the
     * dialog is gone.
     */
    protected void testCtrlBootTimeDlg_WindowClosing(WindowEvent wevent) {
        oneSecondTimer.stop();
        dispose();
    }

    /**
     * One listener serves both buttons and tells them apart by comparing the event source with
     * each button.
     */
    private class SymAction implements java.awt.event.ActionListener {

        public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
            Object object = actionEvent.getSource();
            if (object == close_Btn) {
                closeBtn_Clicked(actionEvent);
            } else if (object == btnGetTime) {
                btnGetDate_Clicked(actionEvent);
            }
        }
    }

    protected void closeBtn_Clicked(java.awt.event.ActionEvent actionEvent) {
        oneSecondTimer.stop();
        this.dispose();
    }

    /**
     * This fetches a fresh snapshot through the controller object. When getCtrlBootTime returns
     * null, the fields keep their previous text. The timer passes a null event, so this method
     * must not use actionevent.
     */
    protected void btnGetDate_Clicked(java.awt.event.ActionEvent actionevent) {

        ccontroller_boot_time ctbt = ccontroller_boot_time.getCtrlBootTime(iftObj);
        if (ctbt != null){
            editBootTime.setText(ctbt.getBootTime());
            editCurrentTime.setText(ctbt.getCurrentTime());
            editTimeZone.setText(String.valueOf(ctbt.getTimeZone()));
        }
    }

    public void ActiveCloseButton() {
        // This clicks Close programmatically, holding the button pressed for 1 ms. The same timer
        // stop and dispose then run as for a user click.
        close_Btn.doClick(1);
    }
    
    private class TimeSymAction implements java.awt.event.ActionListener {

        public TimeSymAction() {
            // The timer repeats every 1000 ms with this object as its listener. oneSecondTimer is
            // null until this constructor has run, which happens partway through the dialog
            // constructor.
            oneSecondTimer = new Timer(1000,this);
            oneSecondTimer.start();
        }
        
        public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
            btnGetDate_Clicked(null);        
        }
    }

    //release resources
    public void release_resouce(){
        // This drops the controller and parent references and stops and clears the timer. It must
        // run at most once, since a second call finds oneSecondTimer null.
        iftObj=null;
        pf=null;
        oneSecondTimer.stop();
        oneSecondTimer=null;
    }
}
