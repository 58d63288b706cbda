/*
 * Runs diagnostic tests on the fibre channel ports of the controller held in iftObj and shows
 * their progress and per-channel error counters. The constructor lays out a fixed-position Swing
 * dialog, sorts the controller's fibre channel numbers into host, drive and combined lists,
 * registers listeners and starts a background thread whose body is run(). That thread ticks every
 * 500 ms, fetching channel statistics at the error-refresh interval and, while a test is in
 * progress, test progress at the progress-refresh interval. The Start, Abort and Get Progress
 * buttons and the polling thread all send the same request through IssueDiagCommand, built from
 * shared fields under diagLock, and its reply fills shared counter arrays that UpdateProgress
 * shows. Closing stops the thread through StopIt and, if the controller was shut down for a
 * loopback test, runs a controller reset.
 */
package draderix.raidscape.main;

import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.capi;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/**
 * Implements Runnable so that the dialog object itself is the body of the polling thread started
 * at the end of the constructor.
 */
public  class ift_iodiag_dlg extends rs_dialog implements Runnable
{


    /**
     * Zero turns error-counter polling off, because run() only polls while Error_IV is above zero;
     * it matches the "Disable" item selected at start.
     */
    private static final int ERROR_DEFALUT_INTERVAL = 0;
    /**
     * 10000 ms matches the "10" item preselected in the progress-interval combo. That selection is
     * made before the listener is added, so no event fires and this value stays in effect.
     */
    private static final int GETPROG_DEFALUT_INTERVAL = 10000;
    /**
     * Length of one polling tick in milliseconds; both refresh intervals are divided by it to get
     * a tick count.
     */
    private static final int MIN_SLEEP_TIME = 500;
    /**
     * The one non-integer interval choice; the interval handlers check for it before
     * Integer.parseInt, which would reject it, and turn it into 5 * 100 = 500 ms.
     */
    private static final String MinIntValue = "0.5";

    /**
     * Set only when a Start request returns 0, and cleared by a successful Abort or by a progress
     * reply whose status is not "in progress". It drives the enabled state of the controls and
     * whether the polling thread asks for progress.
     */
    private boolean inProgress = false;
    /**
     * Physical channel numbers as strings, filled once in the constructor: host channels here,
     * drive channels in the next list, and both in channel order in the combined list.
     */
    private ArrayList FCHostCHList= new ArrayList();
    private ArrayList FCDrvCHList = new ArrayList();
    private ArrayList FCAllCHList = new ArrayList();

    /**
     * Held while the opcode is set and the request built from the shared fields is sent, so the
     * polling thread, the close thread and the buttons do not mix their requests.
     */
    private final Object diagLock = new Object();
    /**
     * Request fields shared by every diagnostic request; IssueDiagCommand writes them in a fixed
     * order, so a field changed by one caller shows up in the next request from any caller.
     */
    private byte fc_diag_opcode;
    private byte fc_diag_type;
    private byte loopback_mode;
    private byte compare,stop_on_err;
    private byte chl;
    private short dev_id;
    /**
     * iteration and payload each hold a 64-bit value as two ints, with index 0 the low 32 bits and
     * index 1 the high 32 bits, as Str2Long fills them.
     */
    private int[] iteration = new int[2];
    private int size;
    private int[] payload=new int[2];
    /**
     * Reply counters, each kept as a pair: index 0 holds the first 32-bit word read and index 1
     * the second, and SetHex treats index 1 as the high half.
     */
    private long[] RequestIterationCount = new long[2];
    private long[] ExecutedIterationCount = new long[2];
    private long[] NumIOError = new long[2];
    private long[] IterationCountOfLastErr  = new long[2];
    private long[] NumMiscompare = new long[2];
    private long[] IterationCountOfLastMiscompare  = new long[2];

    /**
     * Both intervals are in milliseconds. They are written by the combo handlers on the event
     * thread and read by the polling thread on every tick.
     */
    private int Error_IV = ERROR_DEFALUT_INTERVAL;
    private int GetProg_IV = GETPROG_DEFALUT_INTERVAL;
    /**
     * StopIt ends the polling loop; DoNotSleep skips one tick's sleep after an interval change and
     * is cleared right after.
     */
    private boolean StopIt = false;
    private boolean DoNotSleep = false;
    /**
     * Set once a controller shutdown for a loopback test succeeds. Later loopback starts skip the
     * shutdown question, and closing the dialog then runs a controller reset.
     */
    private boolean ctrlIsShutdowned = false;
    /**
     * Taken from iftObj in the constructor; when it is null the constructor returns before any
     * listener is added or the thread is started.
     */
    private cserver server;

    /**
     * Eight headers, matching the eight widths set in the constructor and the eight cells written
     * per row in UpdateRow.
     */
    private static final String[] ColumnName_ErrorCount = {
        Messages.getString("ift_iodiag_dlg_CH/ID"),
        Messages.getString("ift_iodiag_dlg_LIP"),
        Messages.getString("ift_iodiag_dlg_LinkFail"),
        Messages.getString("ift_iodiag_dlg_LossOfSync"),
        Messages.getString("ift_iodiag_dlg_LossOfSignal"),
        Messages.getString("ift_iodiag_dlg_PrimErr"),
        Messages.getString("ift_iodiag_dlg_InvalTxWord"),
        Messages.getString("ift_iodiag_dlg_InvalCRC") };
    private cift iftObj = null;
    private cdevices drvlist = null;
    private cift_params ift_params = null;
    private Frame pf;

    public ift_iodiag_dlg(cift iftObj, java.awt.Frame pf , boolean modal)
    {
        super(pf, modal);
        this.pf = pf;
        this.iftObj = iftObj;

        // With a null layout, every component below is placed only by its setBounds call, so
        // moving or resizing one means editing its numbers.
        getContentPane().setLayout(null);
        setSize(760,615);
        setVisible(false);
        getContentPane().add(ControllerPanel);
        ControllerPanel.setLayout(null);
        ControllerPanel.setBounds(0,0,758,45);
        server_Label.setText(Messages.getString("ift_iodiag_dlg_Server"));
        server_Label.setHorizontalAlignment(SwingConstants.LEFT);
        ControllerPanel.add(server_Label);
        server_Label.setBounds(13,13,72,28);
        server_Edit.setEnabled(false);
        server_Edit.setEditable(false);
        ControllerPanel.add(server_Edit);
        server_Edit.setBounds(85,13,200,28);
        controller_Label.setText(Messages.getString("ift_iodiag_dlg_Controller"));
        controller_Label.setHorizontalAlignment(SwingConstants.LEFT);
        ControllerPanel.add(controller_Label);
        controller_Label.setBounds(310,13,85,28);
        controller_Edit.setEnabled(false);
        controller_Edit.setEditable(false);
        ControllerPanel.add(controller_Edit);
        controller_Edit.setBounds(395,13,350,28);
        getContentPane().add(ComponentsPanel);
        ComponentsPanel.setLayout(null);
        ComponentsPanel.setBounds(0,45,758,560);
        DiagPanel.setLayout(null);
        ComponentsPanel.add(DiagPanel);
        DiagPanel.setBounds(12,12,456,316);
        Loopback_radio.setText(Messages.getString("ift_iodiag_dlg_Loopback"));
        DiagType_Group.add(Loopback_radio);
        DiagPanel.add(Loopback_radio);
        Loopback_radio.setBounds(12,18,126,28);
        JLabel_loopback_type.setText(Messages.getString("ift_iodiag_dlg_Loopback_Type"));
        DiagPanel.add(JLabel_loopback_type);
        JLabel_loopback_type.setBounds(168,18,120,28);
        DiagPanel.add(JComboBox_loopback_type);
        JComboBox_loopback_type.setBounds(288,14,154,28);
        Echo_radio.setText(Messages.getString("ift_iodiag_dlg_Echo"));
        DiagType_Group.add(Echo_radio);
        DiagPanel.add(Echo_radio);
        Echo_radio.setBounds(12,50,126,28);
        WRBuffer_radio.setText(Messages.getString("ift_iodiag_dlg_Write/Read_Buffer"));
        DiagType_Group.add(WRBuffer_radio);
        DiagPanel.add(WRBuffer_radio);
        WRBuffer_radio.setBounds(12,82,126,28);
        JLabel_LoopbackType.setText(Messages.getString("ift_iodiag_dlg_Device_ID(0_all)"));
        DiagPanel.add(JLabel_LoopbackType);
        JLabel_LoopbackType.setBounds(168,82,120,28);
        DiagPanel.add(JTextField_DeviceID);
        JTextField_DeviceID.setBounds(288,82,84,28);
        JLabel_payload.setText(Messages.getString("ift_iodiag_dlg_Payload_data(8_Octets,_hex_format)"));
        DiagPanel.add(JLabel_payload);
        JLabel_payload.setBounds(12,117,252,28);
        DiagPanel.add(JTextField_payload);
        JTextField_payload.setBounds(288,117,154,28);
        JLabel_size.setText(Messages.getString("ift_iodiag_dlg_Payload_size"));
        DiagPanel.add(JLabel_size);
        JLabel_size.setBounds(12,152,120,28);
        DiagPanel.add(JTextField_size);
        JTextField_size.setBounds(132,152,84,28);
        JCheckBox_Comapre.setText(Messages.getString("ift_iodiag_dlg_Compare"));
        DiagPanel.add(JCheckBox_Comapre);
        JCheckBox_Comapre.setBounds(288,157,126,23);
        JLabel_iteration_count.setText(Messages.getString("ift_iodiag_dlg_Iteration_count"));
        DiagPanel.add(JLabel_iteration_count);
        JLabel_iteration_count.setBounds(12,189,120,28);
        DiagPanel.add(JTextField_iteration_count);
        JTextField_iteration_count.setBounds(132,189,84,28);
        JCheckBox_Stop.setText(Messages.getString("ift_iodiag_dlg_Stop_on_error"));
        DiagPanel.add(JCheckBox_Stop);
        JCheckBox_Stop.setBounds(288,192,126,23);
        JLabel_chl.setText(Messages.getString("ift_iodiag_dlg_Channel"));
        DiagPanel.add(JLabel_chl);
        JLabel_chl.setBounds(12,226,120,28);
        DiagPanel.add(JComboBox_Chl);
        JComboBox_Chl.setBounds(132,226,84,28);
        JButton_Initiate.setText(Messages.getString("ift_iodiag_dlg_Start"));
        JButton_Initiate.setMnemonic(Messages.getMnemonic("ift_iodiag_dlg.mnemonic.Start"));
        DiagPanel.add(JButton_Initiate);
        JButton_Initiate.setBounds(48,266,144,36);
        JButton_Abort.setText(Messages.getString("ift_iodiag_dlg_Abort"));
        JButton_Abort.setMnemonic(Messages.getMnemonic("ift_iodiag_dlg.mnemonic.Abort"));
        DiagPanel.add(JButton_Abort);
        JButton_Abort.setBounds(264,266,144,36);
        JPanel_progress.setLayout(null);
        ComponentsPanel.add(JPanel_progress);
        JPanel_progress.setBounds(472,12,280,316);
        JLabel_total_counts.setText(Messages.getString("ift_iodiag_dlg_Request_iteration_count"));
        JPanel_progress.add(JLabel_total_counts);
        JLabel_total_counts.setBounds(13,14,180,28);
        JPanel_progress.add(JTextField_total_counts);
        JTextField_total_counts.setBounds(188,14,82,28);
        JLabel_finished_counts.setText(Messages.getString("ift_iodiag_dlg_Completed_iteration_count"));
        JPanel_progress.add(JLabel_finished_counts);
        JLabel_finished_counts.setBounds(13,50,180,28);
        JPanel_progress.add(JTextField_finishedcounts);
        JTextField_finishedcounts.setBounds(188,50,82,28);
        JLabelioerros.setText(Messages.getString("ift_iodiag_dlg_I/O_Errors"));
        JPanel_progress.add(JLabelioerros);
        JLabelioerros.setBounds(13,86,180,28);
        JPanel_progress.add(JTextField_ioerrors);
        JTextField_ioerrors.setBounds(188,86,82,28);
        JLabel_errtime.setText(Messages.getString("ift_iodiag_dlg_Iteration_of_last_I/O_error"));
        JPanel_progress.add(JLabel_errtime);
        JLabel_errtime.setBounds(13,122,180,28);
        JPanel_progress.add(JTextField_errtime);
        JTextField_errtime.setBounds(188,122,82,28);
        JLabel_miscompare.setText(Messages.getString("ift_iodiag_dlg_Miscompare_errors"));
        JPanel_progress.add(JLabel_miscompare);
        JLabel_miscompare.setBounds(13,158,180,28);
        JPanel_progress.add(JTextField_miscompare);
        JTextField_miscompare.setBounds(188,158,82,28);
        JLabel_miscomparetime.setText(Messages.getString("ift_iodiag_dlg_Iteration_of_last_miscompare"));
        JPanel_progress.add(JLabel_miscomparetime);
        JLabel_miscomparetime.setBounds(13,194,180,28);
        JPanel_progress.add(JTextField_miscomparetime);
        JTextField_miscomparetime.setBounds(188,194,82,28);
        JLabel_additionalstatus.setText(Messages.getString("ift_iodiag_dlg_Status"));
        JPanel_progress.add(JLabel_additionalstatus);
        JLabel_additionalstatus.setBounds(13,230,100,28);
        JPanel_progress.add(JTextField_additionalstatus);
        JTextField_additionalstatus.setBounds(108,230,162,28);
        JButton_Get_Progress.setText(Messages.getString("ift_iodiag_dlg_Get_Progress"));
        JButton_Get_Progress.setMnemonic(Messages.getMnemonic("ift_iodiag_dlg.mnemonic.Get_Progress"));
        // The refresh-interval label gets the same bounds as the Get Progress button, and only the
        // label is added to the progress panel.
        JButton_Get_Progress.setBounds(12,266,144,36);
        JLabel_refresh_intervalX.setBounds(12,266,144,36);
        JPanel_progress.add(JLabel_refresh_intervalX);
        JLabel_refresh_intervalX.setText(Messages.getString("ift_iodiag_dlg_Refresh_Interval(s)"));
        JPanel_progress.add(GetProg_Refresh_interval);
        GetProg_Refresh_interval.setBounds(160,270,80,28);
        // Interval choices in seconds, turned into milliseconds by
        // GetProg_Refresh_interval_Action.
        GetProg_Refresh_interval.addItem(MinIntValue);
        GetProg_Refresh_interval.addItem("1");
        GetProg_Refresh_interval.addItem("5");
        GetProg_Refresh_interval.addItem("10");
        GetProg_Refresh_interval.addItem("20");
        GetProg_Refresh_interval.addItem("30");
        GetProg_Refresh_interval.addItem("40");
        GetProg_Refresh_interval.addItem("60");
        // Made before the item listener is registered, so it fires no event and GetProg_IV keeps
        // its 10000 ms start value.
        GetProg_Refresh_interval.setSelectedItem("10");
        JTextField_total_counts.setEditable(false);
        JTextField_finishedcounts.setEditable(false);
        JTextField_ioerrors.setEditable(false);
        JTextField_errtime.setEditable(false);
        JTextField_miscompare.setEditable(false);
        JTextField_miscomparetime.setEditable(false);
        JTextField_additionalstatus.setEditable(false);
        JPanel_err_count.setLayout(null);
        ComponentsPanel.add(JPanel_err_count);
        JPanel_err_count.setBounds(12,336,738,186);
        // Starts with zero rows; rows are added by UpdateRow as statistics arrive.
        JTable_errcount.setModel(new ReadOnlyDefaultTableModel(ColumnName_ErrorCount,0));
        // The first, narrower column holds the "channel.id" label; the other seven hold counters.
        Integer TestArray1[] = { new Integer(48),new Integer(90),new Integer(90),new Integer(90),new Integer(90),new Integer(90),new Integer(90),
            new Integer(90)};
        JTable_errcount.setColumnSizes(TestArray1);
        JTable_errcount.setBackground(java.awt.Color.white);
        // The table is wrapped by the helper, and the returned panel, not the table, is the
        // component that gets bounds and goes into the panel.
        JPanel errcountPanel = myComponentUtil.NewJJScrollPane(JTable_errcount);
        errcountPanel.setBounds(20,20,700,120);
        JPanel_err_count.add(errcountPanel);
        JLabel_refresh_interval.setText(Messages.getString("ift_iodiag_dlg_Refresh_Interval(s)"));
        JPanel_err_count.add(JLabel_refresh_interval);
        JLabel_refresh_interval.setBounds(36,150,120,28);
        JPanel_err_count.add(Errors_Refresh_interval);
        // "Disable" does not parse as an integer, so choosing it makes
        // Errors_Refresh_interval_Action set Error_IV to 0, which stops statistics polling.
        Errors_Refresh_interval.addItem(Messages.getString("ift_iodiag_dlg_Disable"));
        Errors_Refresh_interval.addItem(MinIntValue);
        Errors_Refresh_interval.addItem("1");
        Errors_Refresh_interval.addItem("5");
        Errors_Refresh_interval.addItem("10");
        Errors_Refresh_interval.addItem("20");
        Errors_Refresh_interval.addItem("30");
        Errors_Refresh_interval.addItem("40");
        Errors_Refresh_interval.addItem("60");
        // Like the progress combo, set before the listener exists, so Error_IV stays 0 and error
        // polling starts off.
        Errors_Refresh_interval.setSelectedItem(Messages.getString("ift_iodiag_dlg_Disable"));
        Errors_Refresh_interval.setBounds(156,150,84,28);
        JCheckBox_id.setText(Messages.getString("ift_iodiag_dlg_Show_error_counters_for_each_target"));
        JPanel_err_count.add(JCheckBox_id);
        JCheckBox_id.setBounds(324,150,252,24);
        JButton_Help.setText(Messages.getString("Help"));
        JButton_Help.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
        ComponentsPanel.add(JButton_Help);
        JButton_Help.setBounds(460,530,140,30);
        cancel_btn.setText(Messages.getString("Close"));
        cancel_btn.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
        ComponentsPanel.add(cancel_btn);
        cancel_btn.setBounds(610,530,140,30);

        // The order of these three items matters: Initiatebtn_Clicked maps the selected index, not
        // the text, to loopback_mode.
        JComboBox_loopback_type.removeAllItems();
        JComboBox_loopback_type.addItem(Messages.getString("ift_iodiag_dlg_1-bit_Loopback"));
        JComboBox_loopback_type.addItem(Messages.getString("ift_iodiag_dlg_10-bit_Loopback"));
        JComboBox_loopback_type.addItem(Messages.getString("ift_iodiag_dlg_External_Loopback"));
        setTitle(Messages.getString("ift_iodiag_dlg_Fibre_Channel_Diagnostics"));

        JCheckBox_id.setSelected(false);

        // Returning here leaves the dialog laid out but with no listeners, no channel lists and no
        // polling thread.
        server = iftObj.getServer();
        if( server == null )
        {
            return;
        }
        String srvtxt = server.getNodeText() ;
        String ctrltxt =  iftObj.getNodeText() ;
        server_Edit.setText(srvtxt);
        controller_Edit.setText(ctrltxt);

        // Channel data is read again in GetChIdList; here it only feeds the three combo-box lists.
        ift_params = iftObj.getIftParameters();
        if( ift_params != null )
        {
            cchldata[] chldata = ift_params.getChannelData() ;
            int ntotchannels = ift_params.getCfgData().getTotalChannelCount() ;
            for(int i=0; i<ntotchannels; i++)
            {
                // Channels flagged as RCCOM and non-fibre channels are left out. A fibre channel
                // that is neither host nor drive lands in no list.
                if( chldata[i].isRCCOMChannel() )                   continue;
                if( !chldata[i].isFiberChannel() ) continue;
                if( chldata[i].isHostChannel() )
                {
                    String s = String.valueOf(chldata[i].getPhysChlNo());
                    FCHostCHList.add(s);
                    FCAllCHList.add(s);
                }
                else if( chldata[i].isDriveChannel() )
                {
                    String s = String.valueOf(chldata[i].getPhysChlNo());
                    FCDrvCHList.add(s);
                    FCAllCHList.add(s);
                }
            }
        }
        // Listeners are added only after every component is built, so the setup calls above fire
        // no handlers.
        addWindowListener(new SymWindow(this));

        SymAction lSymAction = new SymAction();
        cancel_btn.addActionListener(lSymAction);
        JButton_Initiate.addActionListener(lSymAction);
        JButton_Abort.addActionListener(lSymAction);
        JButton_Get_Progress.addActionListener(lSymAction);
        JButton_Help.addActionListener(lSymAction);


        lSymItem = new SymItem();
        Loopback_radio.addItemListener(lSymItem);
        Echo_radio.addItemListener(lSymItem);
        WRBuffer_radio.addItemListener(lSymItem);
        Errors_Refresh_interval.addItemListener(lSymItem);
        GetProg_Refresh_interval.addItemListener(lSymItem);

        // The item listener is registered by now, so selecting this radio fires a SELECTED event
        // that fills the channel combo from the combined list.
        Loopback_radio.setSelected(true);
        JTextField_payload.setText("0xA5A5A5A5A5A5A5A5");
        JTextField_DeviceID.setText("0");
        JTextField_size.setText("128");
        JTextField_iteration_count.setText("60000");
        // inProgress is still false here, so Start is enabled and Abort and Get Progress are
        // disabled.
        EnableControlls();
        // The thread runs run(), which first builds the channel/ID list for statistics polling and
        // then loops until StopIt is set.
        if( pathThroughtThread == null )
        {
            pathThroughtThread = new Thread(cenv.getThreadGroup(),this);
            pathThroughtThread.start();
        }
    }

    /**
     * Refills the channel combo for the selected test type: host channels for echo, drive channels
     * for write/read buffer, and all channels for loopback. The size field is made read-only for
     * write/read buffer, since Initiatebtn_Clicked sends size 0 for it.
     */
    private void reloadCHList()
    {
        JTextField_size.setEditable(true);
        JComboBox_Chl.removeAllItems();
        if(Echo_radio.isSelected())
        {
            loadCHList(FCHostCHList);
        }
        else if(WRBuffer_radio.isSelected())
        {
            JTextField_size.setEditable(false);
            loadCHList(FCDrvCHList);
        } else if(Loopback_radio.isSelected())
        {
            loadCHList(FCAllCHList);
        }


    }

    /**
     * Null entries are skipped. "All" is appended only when at least one channel was added, so an
     * empty list leaves the combo empty.
     */
    private void loadCHList(ArrayList list)
    {
        int i,count = 0;
        Object obj;
        for (i = 0; i < list.size(); i++)
        {
            obj = list.get(i);
            if(obj != null)
            {
                JComboBox_Chl.addItem(obj);
                count++;
            }
        }
        if(count != 0)
            JComboBox_Chl.addItem(Messages.getString("ift_iodiag_dlg_All"));
    }


    /**
     * The event is never read, so cancelbtn_Clicked can pass null. Aborting and waiting for the
     * polling thread happen on a separate thread, so the event thread is not held by the
     * one-second waits, and the dialog is disposed without waiting for them.
     */
    void SymWindow_WindowClosing(java.awt.event.WindowEvent event)
    {
        Thread th = new Thread(cenv.getThreadGroup(),
                new Runnable()
                {
                    public void run()
                    {

                        // A running test is aborted first with opcode 2, through the same locked
                        // path as the Abort button.
                        if( inProgress )
                            Abortbtn_Clicked();
                        if( pathThroughtThread != null )
                        {
                            // StopIt is set again each second until the thread has left its loop,
                            // which takes up to one tick plus any network call it is in the middle
                            // of.
                            while( pathThroughtThread.isAlive() )
                            {
                                StopIt = true;
                                try { Thread.sleep(1000); } catch(Exception e)
                                {}

                            }
                            if( pathThroughtThread != null ) pathThroughtThread = null;
                        }

                    }
                });
        th.setName("closeing io diag windows thread");
        th.start();
        // After a loopback test has shut the controller down, closing runs the reset action in a
        // progress dialog over the main frame. Owner and controller are fetched before dispose,
        // and the progress dialog is parented to the main frame rather than to this disposed
        // dialog.
        if(ctrlIsShutdowned)
        {
            caction_progress_dlg dlg=new caction_progress_dlg(raidscapemain.rsMainFrame, true);
            caction_ift_fwdl fwdl = new caction_ift_fwdl(iftObj);
            cserver owner = iftObj.getMachine().getOwner();
            cift iftObj1=iftObj;
            dispose();
            dlg.processDlgAndShow(owner,iftObj1, fwdl,Messages.getString("ift_iodiag_dlg_Issue_Reset_to_the_Controller") ,Messages.getString("ift_iodiag_dlg_Controller_Reset_in_Progress"),Messages.getString("ift_iodiag_dlg_Controller_Reset_Completed"),Messages.getString("ift_iodiag_dlg_Controller_Reset_Completed_with_Error"));
        }
        else
        {
            dispose();
        }

    }

    /**
     * Static, so it holds the dialog through an explicit field; it forwards only closings whose
     * source is that dialog.
     */
    static class SymWindow extends java.awt.event.WindowAdapter
    {
        SymWindow(ift_iodiag_dlg  aframe) {
            dialog = aframe;
        }
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
                dialog.SymWindow_WindowClosing(event);
        }
        private final ift_iodiag_dlg dialog;
    }

    javax.swing.JPanel ControllerPanel = new javax.swing.JPanel();
    javax.swing.JPanel ComponentsPanel = new javax.swing.JPanel();
    javax.swing.JLabel server_Label = new javax.swing.JLabel();
    javax.swing.JTextField server_Edit = new javax.swing.JTextField();
    javax.swing.JLabel controller_Label = new javax.swing.JLabel();
    javax.swing.JTextField controller_Edit = new javax.swing.JTextField();
    draderix.raidscape.util.myBorderPanel DiagPanel = new draderix.raidscape.util.myBorderPanel(Messages.getString("ift_iodiag_dlg_Diagnostics"));
    draderix.raidscape.util.myBorderPanel JPanel_progress = new draderix.raidscape.util.myBorderPanel(
            Messages.getString("ift_iodiag_dlg_Status"));
    draderix.raidscape.util.myBorderPanel JPanel_err_count = new draderix.raidscape.util.myBorderPanel(
            Messages.getString("ift_iodiag_dlg_Fibre_Channel_Error_Counts"));
    javax.swing.JTextField JTextField_payload = new javax.swing.JTextField();
    javax.swing.JLabel JLabel_payload = new javax.swing.JLabel();
    javax.swing.ButtonGroup DiagType_Group = new javax.swing.ButtonGroup();
    javax.swing.JRadioButton Loopback_radio = new javax.swing.JRadioButton();
    javax.swing.JRadioButton Echo_radio = new javax.swing.JRadioButton();
    javax.swing.JRadioButton WRBuffer_radio = new javax.swing.JRadioButton();
    javax.swing.JCheckBox JCheckBox_Stop = new javax.swing.JCheckBox();
    javax.swing.JComboBox JComboBox_loopback_type = new javax.swing.JComboBox();
    javax.swing.JCheckBox JCheckBox_Comapre = new javax.swing.JCheckBox();
    javax.swing.JButton JButton_Initiate = new javax.swing.JButton();
    javax.swing.JLabel JLabel_LoopbackType = new javax.swing.JLabel();
    javax.swing.JTextField JTextField_DeviceID = new javax.swing.JTextField();
    javax.swing.JLabel JLabel_loopback_type = new javax.swing.JLabel();
    javax.swing.JButton JButton_Abort = new javax.swing.JButton();
    javax.swing.JLabel JLabel_size = new javax.swing.JLabel();
    javax.swing.JTextField JTextField_size = new javax.swing.JTextField();
    javax.swing.JLabel JLabel_iteration_count = new javax.swing.JLabel();
    javax.swing.JTextField JTextField_iteration_count = new javax.swing.JTextField();
    javax.swing.JLabel JLabel_chl = new javax.swing.JLabel();
    javax.swing.JComboBox JComboBox_Chl = new javax.swing.JComboBox();
    javax.swing.JLabel JLabel_refresh_interval = new javax.swing.JLabel();
    javax.swing.JLabel JLabel_refresh_intervalX = new javax.swing.JLabel();
    draderix.raidscape.util.myMultiList JTable_errcount = new draderix.raidscape.util.myMultiList();
    javax.swing.JComboBox Errors_Refresh_interval = new javax.swing.JComboBox();
    javax.swing.JComboBox GetProg_Refresh_interval = new javax.swing.JComboBox();
    javax.swing.JCheckBox JCheckBox_id = new javax.swing.JCheckBox();
    javax.swing.JButton JButton_Help = new javax.swing.JButton();
    javax.swing.JButton cancel_btn = new javax.swing.JButton();
    javax.swing.JButton JButton_Get_Progress = new javax.swing.JButton();
    javax.swing.JLabel JLabel_total_counts = new javax.swing.JLabel();
    javax.swing.JTextField JTextField_total_counts = new javax.swing.JTextField();
    javax.swing.JLabel JLabel_finished_counts = new javax.swing.JLabel();
    javax.swing.JTextField JTextField_finishedcounts = new javax.swing.JTextField();
    javax.swing.JLabel JLabelioerros = new javax.swing.JLabel();
    javax.swing.JTextField JTextField_ioerrors = new javax.swing.JTextField();
    javax.swing.JLabel JLabel_errtime = new javax.swing.JLabel();
    javax.swing.JTextField JTextField_errtime = new javax.swing.JTextField();
    javax.swing.JLabel JLabel_miscompare = new javax.swing.JLabel();
    javax.swing.JTextField JTextField_miscompare = new javax.swing.JTextField();
    javax.swing.JLabel JLabel_miscomparetime = new javax.swing.JLabel();
    javax.swing.JTextField JTextField_miscomparetime = new javax.swing.JTextField();
    javax.swing.JLabel JLabel_additionalstatus = new javax.swing.JLabel();
    javax.swing.JTextField JTextField_additionalstatus = new javax.swing.JTextField();

    /**
     * The resp bytes only move the reply stream forward; of that eight-byte header, only the
     * seventh byte, additionstatus, is used.
     */
    private byte resp1,resp2 ,resp3 ,resp4 ,resp5 ,resp6 ,resp7 ;
    private byte additionstatus;
    /**
     * Status codes that UpdateProgress maps to messages. They fit in a byte, so the switch on the
     * byte field matches them directly.
     */
    private final static int DIAG_TEST_STATUS_IN_PROGRESS =0x0b;
    private final static int DIAG_TEST_STATUS_COMPLETE_NOERR =0x0c;
    private final static int DIAG_TEST_STATUS_COMPLETE_ERR =0x0d;
    private final static int DIAG_TEST_STATUS_ABORTED_USER =0x0e;
    private final static int DIAG_TEST_STATUS_ABORTED_USER_2=0x0f;

    /**
     * When no test is running, the settings and Start are enabled and Abort and Get Progress are
     * disabled; while a test runs, it is the other way round. The size field stays read-only for
     * write/read buffer even when idle.
     */
    void EnableControlls()
    {
        boolean b  = !(inProgress );
        Loopback_radio.setEnabled(b);
        Echo_radio.setEnabled(b);
        WRBuffer_radio.setEnabled(b);

        Loopback_radio.setEnabled(b);
        JTextField_payload.setEditable(b);
        JTextField_DeviceID.setEditable(b);
        JTextField_size.setEditable(b && !WRBuffer_radio.isSelected());
        JTextField_iteration_count.setEditable(b);
        JComboBox_loopback_type.setEnabled(b);
        JTextField_DeviceID.setEditable(b);
        JCheckBox_Comapre.setEnabled(b);
        JCheckBox_Stop.setEnabled(b);
        JComboBox_Chl.setEnabled(b);
        JButton_Initiate.setEnabled(b);
        JButton_Abort.setEnabled(!b);
        JButton_Get_Progress.setEnabled(!b);

    }


    /**
     * Reads the first four characters as a big-endian hex number. Each character shifts the total
     * by one digit, and a non-hex character adds 0: "00ff" gives 255 and "0x12" gives 0x0012 = 18.
     * A string shorter than four characters makes charAt throw StringIndexOutOfBoundsException.
     */
    int gethex(String v)
    {
        int iVal = 0;
        int k = 0;
        for (; k < 4; k++)
        {
            char c = v.charAt(k);
            iVal *= 16;
            if (c >= '0' && c <= '9')
                iVal += c - '0';
            else if (c >= 'A' && c <= 'F')
                iVal += c - 'A' + 10;
            else if (c >= 'a' && c <= 'f')
                iVal += c - 'a' + 10;
        }
        return iVal;
    }


    /**
     * Only SELECTED events are handled, so the deselection of the previous radio in the group does
     * nothing. Each test type enables or disables the loopback-type combo and the device-ID field,
     * then reloads the channel list.
     */
    class SymItem implements java.awt.event.ItemListener
    {
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
            int state = event.getStateChange();
            if(state != ItemEvent.SELECTED)
                return;
            Object object = event.getSource();
            if (object == Loopback_radio)
            {
                JComboBox_loopback_type.setEnabled(true);
                JTextField_DeviceID.setEnabled(false);
                reloadCHList();
            }
            else if (object == Echo_radio)
            {
                JComboBox_loopback_type.setEnabled(false);
                JTextField_DeviceID.setEnabled(false);
                reloadCHList();

            }
            else if ( object == WRBuffer_radio )
            {
                JComboBox_loopback_type.setEnabled(false);
                JTextField_DeviceID.setEnabled(true);
                reloadCHList();
            }
            else if ( object == Errors_Refresh_interval )
            {
                Errors_Refresh_interval_Action(event);
            }
            else if ( object == GetProg_Refresh_interval )
            {
                GetProg_Refresh_interval_Action(event);
            }


        }
    }
    SymItem lSymItem;

    /**
     * Turns the combo text into milliseconds: "0.5" gives 5 * 100 = 500, "20" gives 20 * 1000 =
     * 20000, and text that does not parse gives 0, which stops progress polling. A null selection
     * leaves GetProg_IV unchanged.
     */
    void GetProg_Refresh_interval_Action(java.awt.event.ItemEvent event)
    {
        int seconds;
        String R = (String)GetProg_Refresh_interval.getSelectedItem();
        if (R != null)
        {
            seconds = 10;
            int multp = 1000;
            if(R.equals(MinIntValue) )
            {
                seconds = 5;
                multp = 100;
            }
            else
            {
                try
                {
                    seconds = Integer.parseInt(R);
                }
                catch (NumberFormatException e)
                {
                    seconds = 0;
                }
            }
            int NewInterval = seconds*multp;                      // in milliseconds
            if(NewInterval != GetProg_IV )
            {
                GetProg_IV = NewInterval;
                // DoNotSleep makes the thread skip its next sleep; the tick counter is not reset,
                // so the new interval is counted from where it stood.
                if( pathThroughtThread != null && pathThroughtThread.isAlive() )
                {
                    DoNotSleep = true;
                }
            }
        }
    }

    /**
     * Same conversion as the progress interval, except that the default is 0, so "Disable" or any
     * other text that does not parse turns error polling off.
     */
    void Errors_Refresh_interval_Action(java.awt.event.ItemEvent event)
    {
        int seconds;
        String R = (String)Errors_Refresh_interval.getSelectedItem();
        if (R != null)
        {
            seconds = 0;
            int multp = 1000;
            if(R.equals(MinIntValue))
            {
                seconds = 5;
                multp = 100;
            }
            else
            {
                try
                {
                    seconds = Integer.parseInt(R);
                }
                catch (NumberFormatException e)
                {
                    seconds = 0;
                }
            }
            int NewInterval = seconds*multp;                      // in milliseconds
            if(NewInterval != Error_IV )
            {
                Error_IV = NewInterval;
                if( pathThroughtThread != null && pathThroughtThread.isAlive() )
                {
                    DoNotSleep = true;
                }
            }
        }
    }

    /**
     * Goes through the same path as the window close box, including the abort and the reset after
     * a shutdown.
     */
    void cancelbtn_Clicked()
    {
        SymWindow_WindowClosing(null);
    }

    void Helpbtn_Clicked()
    {
        rshelp.launchHelp(rshelp.HELP_HTML_IODIAG);
    }

    /**
     * Dispatches all five buttons by comparing the event source with each field.
     */
    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == cancel_btn)
                cancelbtn_Clicked();
            else if (object == JButton_Initiate)
                Initiatebtn_Clicked();
            else if (object == JButton_Abort)
                Abortbtn_Clicked();
            else if( object == JButton_Get_Progress )
                Get_Progress_btn_Clicked();
            else if( object == JButton_Help )
                Helpbtn_Clicked();

        }
    }

    /**
     * Fills the shared request fields from the controls, confirms and performs a controller
     * shutdown for loopback tests, clears the status fields and sends opcode 1. Setting the opcode
     * to 1 here feeds the loopback check below; IssueDiagCommand(1) sets it again under the lock
     * before sending.
     */
    void Initiatebtn_Clicked()
    {
        fc_diag_opcode = 1;
        loopback_mode = 0;
        dev_id = 0;
        if( Loopback_radio.isSelected() )
        {
            fc_diag_type = 1;
            int R = JComboBox_loopback_type.getSelectedIndex();
            // The combo index maps in reverse: index 0 gives mode 2, 1 gives 1 and 2 gives 0. No
            // selection (-1) leaves mode 0.
            if(R == 0)
                loopback_mode = 2;
            else if(R == 1)
                loopback_mode = 1;
            else if(R == 2)
                loopback_mode = 0;
        }
        else if( Echo_radio.isSelected() )
        {
            fc_diag_type = 2;
        }
        else if (WRBuffer_radio.isSelected() )
        {
            fc_diag_type = 9;
            try
            {
                String Value = JTextField_DeviceID.getText();
                short devID;
                // The entered ID is sent plus one: "0" sends 1 and "5" sends 6. Text that does not
                // parse sends 0. The value is cut to a short before adding, so 32767 becomes
                // -32768.
                devID = (short)Integer.valueOf(Value).intValue();
                dev_id = (short)(devID+1);
            }
            catch (NumberFormatException e)
            {
                dev_id = 0;
            }
        }
        compare = (byte)(JCheckBox_Comapre.isSelected() ? 1 : 0 );
        stop_on_err = (byte)(JCheckBox_Stop.isSelected() ? 1 : 0 );
        try
        {
            // Accepts "0x"-prefixed hex or decimal: "0x80" gives 128 and "128" gives 128. Text
            // that does not parse gives 0.
            String Value = JTextField_size.getText();
            if( Value.toUpperCase().startsWith("0X"))
                size = Integer.parseInt(Value.substring(2),16);
            else
                size = Integer.parseInt(Value);
        }
        catch (NumberFormatException e)
        {
            size = 0;
        }

        // Negative sizes become 1. Loopback is capped at 65536 and echo at 220, and write/read
        // buffer always sends 0. A size of 0 for loopback or echo stays 0.
        if( size < 0 ) size = 1;
        if( Loopback_radio.isSelected())
        {
            if(size > (64*1024))
                size = 1024*64;
        }
        else if( Echo_radio.isSelected() )
        {
            if(size > 220)
                size = 220;
        }
        else if( WRBuffer_radio.isSelected() )
        {
            size = 0;               // Size unspecified.
        }
        try{
            // Choosing the "All" item, or an empty channel list, does not parse as a number and is
            // sent as channel -1 (0xFF). Channel numbers are cut to one byte.
            String Value = String.valueOf(JComboBox_Chl.getSelectedItem());
            chl = (byte)Integer.valueOf(Value).intValue();
        }
        catch (NumberFormatException e)
        {
            chl = -1;
        }
        // Only the low 32 bits of the iteration count are kept: "0x100000001" first gives low 1
        // and high 1, and the high half is then cleared, sending 1.
        Str2Long( JTextField_iteration_count.getText(), iteration );
        iteration[1] = 0;
        // The default "0xA5A5A5A5A5A5A5A5" splits into 0xA5A5A5A5 for both halves.
        Str2Long( JTextField_payload.getText(), payload );

        // The shutdown is asked for only once per dialog. Any answer other than Yes returns before
        // anything is sent.
        if( fc_diag_opcode ==1 && fc_diag_type == 1 && !ctrlIsShutdowned )
        {
            int R  = JOptionPane.showConfirmDialog(
                    this,
                    Messages.getString("ift_iodiag_dlg_Shut_down_the_controller_is_necessary_before_Loopback_diagnostics._Do_you_want_to_continue"),
                    Messages.getString("ift_iodiag_dlg_Shutdown_Controller"),
                    JOptionPane.YES_NO_CANCEL_OPTION);
            if( R != JOptionPane.YES_OPTION ) return;
            R = iftObj.issueControllerReset(cift.SHUTDOWN_CTRL);
            // A failed shutdown reports the error, runs the reset action in a progress dialog and
            // returns without starting the test; ctrlIsShutdowned stays false.
            if( R !=  0 )
            {
                JOptionPane.showMessageDialog(this,
                                              Messages.getString("ift_iodiag_dlg_Shutdown_Controller_Fail"),
                        Messages.getString("ift_iodiag_dlg_Cannot_shut_down_the_controller,_loopback_test_aborted._The_controller_needs_to_be_reset_now."),
                                              JOptionPane.ERROR_MESSAGE);
                caction_progress_dlg dlg=new caction_progress_dlg(this, true);
                caction_ift_fwdl fwdl = new caction_ift_fwdl(iftObj);
                dlg.processDlgAndShow(iftObj.getMachine().getOwner(),iftObj, fwdl,Messages.getString("ift_iodiag_dlg_Issue_Reset_to_the_Controller") ,Messages.getString("ift_iodiag_dlg_Controller_Reset_in_Progress"),Messages.getString("ift_iodiag_dlg_Controller_Reset_Completed"),Messages.getString("ift_iodiag_dlg_Controller_Reset_Completed_with_Error"));
                return;

            }
            else
                ctrlIsShutdowned = true;
        }

        // Old results are cleared before the request, so fields stay empty if it fails.
        JTextField_total_counts.setText("");
        JTextField_finishedcounts.setText("");
        JTextField_ioerrors.setText("");
        JTextField_errtime.setText("");
        JTextField_miscompare.setText("");
        JTextField_miscomparetime.setText("");
        JTextField_additionalstatus.setText("");

        // The test counts as running only on a 0 result; EnableControlls runs either way, so a
        // failed start leaves Start enabled.
        int R = IssueDiagCommand(1);
        if( R == 0)
        {
            inProgress = true;
        }
        EnableControlls();

    }

    /**
     * Splits a decimal or "0x" hex string into two 32-bit halves in L. The prefix is recognised
     * only when more text follows it, and the string is left-padded with zeros to 16 characters.
     * Hex takes the last 8 padded characters as L[0] and the first 8 as L[1]. Decimal parses the
     * whole string, so "60000" gives L[0] = 60000 and L[1] = 0. Text that does not parse, such as
     * "-5" once padded, sets both halves to 0.
     */
    void Str2Long(String num, int[]L)
    {
        int Base=10;

        if ( num.length() > 2 && num.substring(0,2).equalsIgnoreCase("0x"))
        {
            num = num.substring(2);
            Base=16;
        }
        while(num.length() < 16)
            num = "0"+num;
        try {
            if(Base==16)
            {
                // Only the first 16 characters are used, so a hex value longer than 16 digits
                // loses its trailing digits.
                L[0] = (int)Long.parseLong(num.substring(8,16),Base);
                L[1] = (int)Long.parseLong(num.substring(0,8),Base);
            }
            else
            {
                long t = Long.parseLong(num,Base);
                L[0] = (int)t;
                L[1] = (int)(t>>32);
            }
        } catch (NumberFormatException e)
        {
            L[0] = 0;
            L[1] = 0;
        }

    }

    /**
     * Does nothing unless a test is running. inProgress is cleared only when the abort request
     * returns 0.
     */
    void Abortbtn_Clicked()
    {
        if( inProgress )
        {
            int R = IssueDiagCommand(2);
            if( R == 0 )
            {
                inProgress = false ;
            }
            EnableControlls();
        }
    }


    /**
     * Sends opcode 3 and shows the reply on the event thread it was called from; a failed request
     * leaves the fields as they were.
     */
    void Get_Progress_btn_Clicked()
    {
        int R = IssueDiagCommand(3);
        if( R == 0 )
        {
            UpdateProgress();
        }

    }

    /**
     * When the high half is 0, the low half is shown in decimal; otherwise both halves are shown
     * as lower-case hex behind "0x", for example high 1 and low 0x2345678A give "0x12345678a".
     */
    void SetHex(long[]L,JTextField tx)
    {
        if( L[1] == 0 )
            tx.setText(String.valueOf(L[0]));
        else
            tx.setText("0x"+Long.toHexString(L[1])+Long.toHexString(L[0]));
    }


    /**
     * Shows the counters from the last reply. Any status other than "in progress", including 0 or
     * a code with no message, marks the test as finished and re-enables the settings.
     */
    private void UpdateProgress()
    {
        SetHex(RequestIterationCount ,JTextField_total_counts );
        SetHex(ExecutedIterationCount ,JTextField_finishedcounts  );
        SetHex(NumIOError ,JTextField_ioerrors );
        SetHex(IterationCountOfLastErr  ,JTextField_errtime );
        SetHex(NumMiscompare  ,JTextField_miscompare );
        SetHex(IterationCountOfLastMiscompare  ,JTextField_miscomparetime );
        switch(additionstatus)
        {
            default:
                JTextField_additionalstatus.setText("");
                break;
            case DIAG_TEST_STATUS_IN_PROGRESS:
                JTextField_additionalstatus.setText(Messages.getString("ift_iodiag_dlg_Test_in_progress."));
                break;
            case DIAG_TEST_STATUS_COMPLETE_NOERR:
                JTextField_additionalstatus.setText(Messages.getString("ift_iodiag_dlg_Test_completed_error-free."));
                break;
            case DIAG_TEST_STATUS_COMPLETE_ERR:
                JTextField_additionalstatus.setText(Messages.getString("ift_iodiag_dlg_Test_completed_with_errors."));
                break;
            case DIAG_TEST_STATUS_ABORTED_USER:
                JTextField_additionalstatus.setText(Messages.getString("ift_iodiag_dlg_Test_aborted_by_user_error-free."));
                break;
            case DIAG_TEST_STATUS_ABORTED_USER_2:
                JTextField_additionalstatus.setText(Messages.getString("ift_iodiag_dlg_Test_aborted_by_user_with_errors."));
                break;
        }
        if( additionstatus != DIAG_TEST_STATUS_IN_PROGRESS )
        {
            inProgress = false ;
        }
        EnableControlls();
    }

    /**
     * The Thread object is used only as a Runnable: invokeAndWait runs its run() on the event
     * thread and the polling thread waits until the fields are updated. The thread itself is never
     * started. Interruption and exceptions from the update are dropped.
     */
    private void fetchProgree()
    {
        Thread th = new Thread(cenv.getThreadGroup(),
                new Runnable()
                {
                    public void run()
                    {
                        UpdateProgress();
                    }
                });
        th.setName("update io diag thread");
        try
        {
            SwingUtilities.invokeAndWait(th);
        }
        catch(InterruptedException | InvocationTargetException e)
        {

        }
    }

    /**
     * Sets the opcode and sends the request while holding diagLock; a Start sets its opcode again
     * here, as a progress poll may have changed it since the top of Initiatebtn_Clicked.
     */
    private int IssueDiagCommand(int opcode)
    {
        synchronized( diagLock )
        {
            fc_diag_opcode = (byte)opcode;
            return IssueDiagCommand();
        }
    }

    /**
     * Sends one request built from the shared fields and reads the reply into the shared counters.
     * The request is big-endian: card ID (4 bytes), opcode, type, loopback mode, compare,
     * stop-on-error and channel (1 byte each), device ID (2), iteration low and high (4 each),
     * size (4), four zero bytes, and payload low and high (4 each), 36 bytes in all.
     */
    private int IssueDiagCommand()
    {
        int err_code = 0;
        int status = 0;

        ByteArrayOutputStream outbuf = new ByteArrayOutputStream(34);
        DataOutputStream outstrm = new DataOutputStream(outbuf);
        try
        {
            outstrm.writeInt(iftObj.getCardID()) ;
            outstrm.write(fc_diag_opcode);
            outstrm.write(fc_diag_type);
            outstrm.write(loopback_mode);
            outstrm.write(compare);
            outstrm.write(stop_on_err);
            outstrm.write(chl);
            outstrm.writeShort(dev_id);
            outstrm.writeInt(iteration[0]);
            outstrm.writeInt(iteration[1]);
            outstrm.writeInt(size);
            outstrm.write(0);
            outstrm.write(0);
            outstrm.write(0);
            outstrm.write(0);
            outstrm.writeInt(payload[0]);
            outstrm.writeInt(payload[1]);
        }
        catch (IOException e)
        {
            // 100 is the result for any stream failure, both here and when the reply is shorter
            // than expected.
            return 100;
        }
        txdata txResult = server.doNetIO(capi.OPCODE_SET_IO_CHL_SET_DIAG, 1, outbuf.toByteArray() );


        // A nonzero transport status becomes the result, but the reply is still parsed and can
        // overwrite the counters.
        status = txResult.getStatus();

        if (status != 0)
            err_code = status ;

        ByteArrayInputStream inbuf = new ByteArrayInputStream( txResult.getByteStream() );
        rs_data_input_stream instrm = new rs_data_input_stream(inbuf);
        int rc;
        try
        {
            // The first reply int is a result code: nonzero raises a warning and is returned,
            // leaving the counters from the previous reply. The second int is read and ignored.
            rc = instrm.readInt();
            instrm.readInt();
            if( rc != 0)
            {
                new rsexception(new cerror("ift_iodiag_dlg.IssueDiagCommand()",
                                           "Communications Error: Cannot issue Diag command.",cerror.WARNING));
                return rc;
            }
            resp1 = instrm.readByte();
            resp2 = instrm.readByte();
            resp3 = instrm.readByte();
            resp4 = instrm.readByte();
            resp5 = instrm.readByte();
            resp6 = instrm.readByte();
            additionstatus = instrm.readByte();
            resp7 = instrm.readByte();
            // Twelve 32-bit values follow, read as unsigned into the long pairs, each counter sent
            // low word first.
            RequestIterationCount[0] = instrm.readUnsignedInt();
            RequestIterationCount[1] = instrm.readUnsignedInt();
            ExecutedIterationCount[0] = instrm.readUnsignedInt();
            ExecutedIterationCount[1] = instrm.readUnsignedInt();
            NumIOError[0] = instrm.readUnsignedInt();
            NumIOError[1] = instrm.readUnsignedInt();
            IterationCountOfLastErr[0] = instrm.readUnsignedInt();
            IterationCountOfLastErr[1] = instrm.readUnsignedInt();
            NumMiscompare[0] = instrm.readUnsignedInt();
            NumMiscompare[1] = instrm.readUnsignedInt();
            IterationCountOfLastMiscompare[0] = instrm.readUnsignedInt();
            IterationCountOfLastMiscompare[1] = instrm.readUnsignedInt();
        }
        catch (IOException e)
        {
            return 100;
        }
        return err_code;
    }

    /**
     * Both arrays hold 256 entries, the same as the 256 slots getErrorCount writes; GetChIdList
     * writes into them without checking this bound.
     */
    private int MAX_CHID_ITEMS = 256;
    private int nItems;
    private  int[] chArray = new int[MAX_CHID_ITEMS];
    private  int[] idArray = new int[MAX_CHID_ITEMS];

    /**
     * Rebuilds the channel/ID list used for statistics polling, starting from zero entries. With
     * the checkbox off, each fibre channel that is not RCCOM gets one entry with ID 255. With it
     * on, host channels get one entry per ID bit set in either bitmap, and every device from the
     * device list adds its channel and ID.
     */
    void GetChIdList()
    {
        nItems = 0;
        // The mode is saved so that getErrorCount can notice a later change of the checkbox and
        // call this again.
        listalltargets = JCheckBox_id.isSelected() ? 1 : 0;
        ift_params = iftObj.getIftParameters();
        if( ift_params != null )
        {
            cchldata[] chldata = ift_params.getChannelData() ;
            int ntotchannels = ift_params.getCfgData().getTotalChannelCount() ;
            for(int i=0; i<ntotchannels; i++)
            {
                if( chldata[i] != null && !chldata[i].isRCCOMChannel()  && chldata[i].isFiberChannel())
                {
                    if( listalltargets == 0)
                        {
                            chArray[nItems] = (int)chldata[i].getPhysChlNo();
                            idArray[nItems] = 255;
                            nItems++;
                        }
                        else
                        {
                            // One entry per host ID set in the primary or secondary bitmap
                            if( chldata[i].isHostChannel() )
                            {

                                int p = chldata[i].getPrimaryIDBitmap();
                                int s = chldata[i].getSecondaryIDBitmap();
                                // Bit j of either bitmap adds the ID j plus the channel's base
                                // offset: bitmaps 0b101 and 0b010 with offset 0 give IDs 0, 1 and
                                // 2.
                                for(int j = 0; j< 16; j++) {
                                    if( (p & (1<<j)) != 0
                                            || (s & (1<<j)) != 0 ) {
                                        chArray[nItems] = chldata[i].getPhysChlNo();
                                        idArray[nItems] = (j+chldata[i].getFibreIdBaseOffset());
                                        nItems++;
                                    }
                                }
                            }
                    }
                    }
                }
            }
        if( listalltargets == 1 )
        {
            int Ndevs = iftObj.getDevicesCount();
            drvlist = iftObj.getDeviceList();
            for (int k = 0; k < Ndevs; k++)
            {
                // Objects that rs_type does not return as a device are skipped.
                cdevice drv = (cdevice)rs_type.getObjectType( rs_type.ADEVICE_TYPE, drvlist.getObjectAt(k) );
                if ( null != drv)
                {
                        chArray[nItems] = drv.getPhysicalChannel() ;
                        idArray[nItems] = drv.getId();
                        nItems++;
                    }
            }
        }
    }

    /**
     * Sends the same request as IssueDiagCommand with the opcode as it stands, without taking
     * diagLock. The counters and status are zeroed first, so they read 0 after a failed call, and
     * the reply words are read with readInt, not as unsigned.
     */
    private int IssueErrorCountCommand()
    {
        int err_code = 0;
        int status = 0;

        RequestIterationCount[0] = 0;
        RequestIterationCount[1] = 0;
        ExecutedIterationCount[0] = 0;
        ExecutedIterationCount[1] = 0;
        NumIOError[0] = 0;
        NumIOError[1] = 0;
        IterationCountOfLastErr[0]  = 0;
        IterationCountOfLastErr[1] = 0;
        NumMiscompare[0] = 0;
        NumMiscompare[1] = 0;
        IterationCountOfLastMiscompare[0]  = 0;
        IterationCountOfLastMiscompare[1]  = 0;
        additionstatus = 0;

        ByteArrayOutputStream outbuf = new ByteArrayOutputStream(34);
        DataOutputStream outstrm = new DataOutputStream(outbuf);
        try
        {
            outstrm.writeInt(iftObj.getCardID()) ;
            outstrm.write(fc_diag_opcode);
            outstrm.write(fc_diag_type);
            outstrm.write(loopback_mode);
            outstrm.write(compare);
            outstrm.write(stop_on_err);
            outstrm.write(chl);
            outstrm.writeShort(dev_id);
            outstrm.writeInt(iteration[0]);
            outstrm.writeInt(iteration[1]);
            outstrm.writeInt(size);
            outstrm.write(0);
            outstrm.write(0);
            outstrm.write(0);
            outstrm.write(0);
            outstrm.writeInt(payload[0]);
            outstrm.writeInt(payload[1]);
        }
        catch (IOException e)
        {
            return 100;
        }
        txdata txResult = server.doNetIO(capi.OPCODE_SET_IO_CHL_SET_DIAG, 1, outbuf.toByteArray() );


        status = txResult.getStatus();

        if (status != 0)
            err_code = status ;

        ByteArrayInputStream inbuf = new ByteArrayInputStream( txResult.getByteStream() );
        rs_data_input_stream instrm = new rs_data_input_stream(inbuf);
        int rc;
        try
        {
            rc = instrm.readInt();
            instrm.readInt();
            if( rc != 0)
            {
                new rsexception(new cerror("ift_iodiag_dlg.IssueDiagCommand()",
                                           "Communications Error: Cannot issue Get Channel Error command.",cerror.WARNING));
                return rc;
            }
            resp1 = instrm.readByte();
            resp2 = instrm.readByte();
            resp3 = instrm.readByte();
            resp4 = instrm.readByte();
            resp5 = instrm.readByte();
            resp6 = instrm.readByte();
            additionstatus = instrm.readByte();
            resp7 = instrm.readByte();
            RequestIterationCount[0] = instrm.readInt();
            RequestIterationCount[1] = instrm.readInt();
            ExecutedIterationCount[0] = instrm.readInt();
            ExecutedIterationCount[1] = instrm.readInt();
            NumIOError[0] = instrm.readInt();
            NumIOError[1] = instrm.readInt();
            IterationCountOfLastErr[0] = instrm.readInt();
            IterationCountOfLastErr[1] = instrm.readInt();
            NumMiscompare[0] = instrm.readInt();
            NumMiscompare[1] = instrm.readInt();
            IterationCountOfLastMiscompare[0] = instrm.readInt();
            IterationCountOfLastMiscompare[1] = instrm.readInt();
        }
        catch (IOException e)
        {
            return 100;
        }
        return err_code;
    }

    /**
     * listalltargets records the list mode last built by GetChIdList. ch, id and the totals hold
     * the row being read from a statistics reply before UpdateRow shows it.
     */
    private int listalltargets = 1;
    private int ch;
    private int id ;
    private int total_LIP_reset;
    private int total_link_fail;
    private int total_loss_sync;
    private int total_loss_sign;
    private int total_protocol_error;
    private int total_invalid_trans_words;
    private int total_invalid_CRC;
    /**
     * index is the next table row to write and items the rows the table holds; getErrorCount sets
     * index to 0 before each reply, and -1 makes UpdateRow clear the table and restart the count.
     */
    private int index = -1;
    private int items = 0;

    /**
     * Writes one statistics row at the current index, appending a new row when the table has none
     * there. An ID of -1, which is what an ID byte of 255 reads as, shows only the channel, while
     * channel 2 with ID 5 shows "2.5".
     */
    void  UpdateRow(byte flag)
    {
        if( index == -1)
        {
            JTable_errcount.clear();
            index = 0;
            items = 0;
        }
        String id_str = String.valueOf(ch) ;
        if( id != -1)
        {
            id_str += "."+String.valueOf(id);
        }
        if( index >= items )
        {
            JTable_errcount.addTextCell(index,0,id_str);
            JTable_errcount.addTextCell(index,1,String.valueOf(total_LIP_reset));
            JTable_errcount.addTextCell(index,2,String.valueOf(total_link_fail));
            JTable_errcount.addTextCell(index,3,String.valueOf(total_loss_sync));
            JTable_errcount.addTextCell(index,4,String.valueOf(total_loss_sign));
            JTable_errcount.addTextCell(index,5,String.valueOf(total_protocol_error));
            JTable_errcount.addTextCell(index,6,String.valueOf(total_invalid_trans_words));
            JTable_errcount.addTextCell(index,7,String.valueOf(total_invalid_CRC));
            index++;
            items++;
        }
        else
        {
            // Existing rows are only rewritten when the flag byte is zero
            if( flag == 0 )
            {
                JTable_errcount.addTextCell(index,0,id_str);
                JTable_errcount.addTextCell(index,1,String.valueOf(total_LIP_reset));
                JTable_errcount.addTextCell(index,2,String.valueOf(total_link_fail));
                JTable_errcount.addTextCell(index,3,String.valueOf(total_loss_sync));
                JTable_errcount.addTextCell(index,4,String.valueOf(total_loss_sign));
                JTable_errcount.addTextCell(index,5,String.valueOf(total_protocol_error));
                JTable_errcount.addTextCell(index,6,String.valueOf(total_invalid_trans_words));
                JTable_errcount.addTextCell(index,7,String.valueOf(total_invalid_CRC));
            }
            index++;
        }
    }
    private Thread  pathThroughtThread = null;

    /**
     * Polls at two independent intervals measured in 500 ms ticks. A counter fires when it exceeds
     * interval / 500, so it fires every interval / 500 + 1 ticks: 10000 ms gives delay 20 and a
     * poll every 21 ticks, about 10.5 s plus call time, and 500 ms gives a poll every 2 ticks. The
     * channel/ID list is built once here before the loop.
     */
    public void run()
    {
        int io_err_counter = 0;
        int getprog_counter = 0;
        GetChIdList();
        if (server == null) return ;
        int delay;
        while ( !StopIt )
        {
            if( !StopIt )
            {
                if( Error_IV > 0 )
                {
                    // Count sleep ticks until the refresh interval has elapsed
                    delay = Error_IV/MIN_SLEEP_TIME;
                    io_err_counter++;
                    if( io_err_counter > delay )
                    {
                        io_err_counter = 0;
                        getErrorCount();
                    }
                }
                else io_err_counter = 0;
            }
            // Progress is asked for only while a test is running; the progress counter keeps its
            // value between tests.
            if( !StopIt && inProgress )
            {
                if( GetProg_IV > 0 )
                {
                    delay = GetProg_IV/MIN_SLEEP_TIME;
                    getprog_counter++;
                    if( getprog_counter > delay )
                    {
                        getprog_counter = 0;
                        getProgress();
                    }
                }
                else getprog_counter = 0;
            }
            try
            {
                // An interrupt only cuts the sleep short; the loop then checks StopIt again.
                if (!StopIt && !DoNotSleep ) Thread.sleep(MIN_SLEEP_TIME);
            } catch (java.lang.InterruptedException e)
            {
            }
            DoNotSleep = false;
        }
    }

    private  boolean  first = true;
    /**
     * Runs on the polling thread: it disables Get Progress, sends opcode 3 under diagLock, and on
     * success updates the fields on the event thread.
     */
    private void getProgress()
    {
        JButton_Get_Progress.setEnabled(false);
        int R = IssueDiagCommand(3);
        if( R == 0 )
        {
            fetchProgree();
        }

    }

    /**
     * Asks for statistics for the current channel/ID list and fills the error table. The request
     * is card ID, entry count, then 256 four-byte slots of channel byte, ID byte and two zero
     * bytes, with unused slots all zero: 4 + 4 + 1024 = 1032 bytes.
     */
    private void getErrorCount()
    {
        if( nItems == 0 )return;
        try
        {
            ByteArrayOutputStream outbuf = new ByteArrayOutputStream(4+4+4*MAX_CHID_ITEMS);
            DataOutputStream outstrm = new DataOutputStream(outbuf);

            outstrm.writeInt(iftObj.getCardID()) ;
            outstrm.writeInt(nItems);
            for( int j  = 0; j<MAX_CHID_ITEMS; j++)
            {
                if( j < nItems )
                {
                    outstrm.write((byte)chArray[j]);
              
                    outstrm.write((byte)idArray[j]);
             
                    outstrm.write(0);
                    outstrm.write(0);
                }
                else
                {
                    outstrm.write(0);
                    outstrm.write(0);
                    outstrm.write(0);
                    outstrm.write(0);
                }
            }

            int rc = 0;
            int rc2 = 0;

            txdata txResult = server.doNetIO(capi.OPCODE_GET_CHANNEL_STATISTICS, 1, outbuf.toByteArray() );
            // A transport failure returns silently, leaving the table as it was.
            if( txResult.getStatus() != 0 )
            {
                return;
            }
            ByteArrayInputStream inbuf = new ByteArrayInputStream( txResult.getByteStream() );
            rs_data_input_stream instrm = new rs_data_input_stream(inbuf);

            rc = instrm.readInt();
            rc2 = instrm.readInt();
            if( rc != 0)
            {
                new rsexception(new cerror("ift_iodiag_dlg.IssueDiagCommand()",
                                           "Communications Error: Cannot issue Get Channel Statistics command.",cerror.WARNING));
                return;
            }
            index = 0;
            // Only up to 256 reported entries are read, whatever the count says.
            int count=instrm.readInt();
            for(int i = 0; i < MAX_CHID_ITEMS; i++)
            {
                if( i < count )
                {
                    // Channel and ID are read as signed bytes, so an ID of 255 becomes -1 and
                    // UpdateRow shows the channel alone.
                    ch =instrm.readByte();
                    id=instrm.readByte();
                    instrm.skip(2);
                    // The flag byte decides in UpdateRow whether an existing row is rewritten.
                    byte flag = instrm.readByte();

                    // Each used entry spans 148 bytes: channel, ID, 2 skipped, flag, 3 + 8 + 8
                    // skipped, the LIP count, 8 skipped, six counters, and 88 skipped.
                    instrm.skip(3);
                    instrm.skip(8);
                    instrm.skip(8);

                    total_LIP_reset =instrm.readInt();
                    instrm.skip(8);

                    total_link_fail = instrm.readInt();
                    total_loss_sync = instrm.readInt();
                    total_loss_sign = instrm.readInt();
                    total_protocol_error = instrm.readInt();
                    total_invalid_trans_words = instrm.readInt();
                    total_invalid_CRC = instrm.readInt();

                    instrm.skip(88);
                    UpdateRow(flag);
                }
                else {
                    // Slots past the reported count are skipped in 144-byte steps.
                    instrm.skip(12*12);
                }
            }
            // Rows left over from a longer list are removed.
            while( items > index )
                JTable_errcount.removeRow(--items);
            if( first )
            {
                first = false;
            }
            // If the user changed the display option, rebuild the channel/ID list.

            if( listalltargets != (JCheckBox_id.isSelected() ?1:0) )
            {
                // The list is rebuilt on the polling thread, only after a reply was read without
                // error, and is used from the next poll on.
                listalltargets = JCheckBox_id.isSelected() ?1:0;
                GetChIdList();
            }
        }
        catch (IOException e)
        {

        }
    }


    /**
     * Closes the dialog as if the Close button had been pressed.
     */

    public void ActiveCloseButton() {
        // doClick fires the button's action listener, which goes through cancelbtn_Clicked to the
        // usual close path.
        cancel_btn.doClick(1);
    }

    public void release_resouce()
    {

    }
}
