/*
 * Builds and runs a dialog that shows and edits the parity-check schedule of the controller
 * selected in cobjectregistry. The constructor lays out the controls, lists the controller's
 * eligible logical drives in a multi-select table and wires the buttons. processSpc then starts a
 * background action (code 7) with the shared schedule object, and showDialog calls refresh to copy
 * that object's fields into the controls before showing. OK builds a new schedule from the
 * controls and Clear builds one marked as not existing. Either path goes through showConfirmDlg,
 * which on Yes starts action code 8 with the new schedule and a modal feedback dialog.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cmsg;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myList;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsexception;

public
class spc_dlg extends rs_dialog
{
    /**
     * Column headers of the logical-drive table; loadLogicalDrives, OKBtn_Clicked and refresh
     * address cells by these indices (0 is the drive number parsed back as an int, 6 and 7 hold
     * Boolean check values), so reordering here means changing those indices too.
     */
    private static final String ColumnName[] = {
         Messages.getString("spc_dlg_LD"),                    // 0
         Messages.getString("spc_dlg_Status"),                // 1
         Messages.getString("spc_dlg_Size"),                  // 2
         Messages.getString("spc_dlg_RAID"),                  // 3
         Messages.getString("spc_dlg_Write_Policy"),          // 4
         Messages.getString("spc_dlg__#_of_Drives"),          // 5
         Messages.getString("spc_dlg_Regenerate"),            // 6
         Messages.getString("spc_dlg_Generate_Error_Event")   // 7
    };
    private int            aDriveList[] = new int[4096];
    private int            aDriveNum = 0;
    /**
     * Server taken from cobjectregistry in the constructor and passed to every action thread; it
     * must be non-null there because its node text is read straight away.
     */
    private cserver        selectedServer = null;
    private Object         selectedObj = null;
    /**
     * Logical drives collected by build_LDlist; rebuilt on every loadLogicalDrives call.
     */
    private cobjectll      iftldrv_list = null;
    private cift           ift = null;
    /**
     * Stays -1 unless the constructor finds an IFT selection, and processSpc does nothing while it
     * is -1.
     */
    private int            cardID = -1;
    /**
     * Schedule currently held for the controller; the same instance goes to the read action in
     * processSpc and is what refresh displays, what OK compares against and what becomes the "old"
     * side of the confirmation text.
     */
    private cpcschedule    schedule = new cpcschedule();
    private Frame          parentFrame = null;
    
    //==========================================================================
    private void build_LDlist(cift ld_oldroot)
    {
        // A fresh list each call, so an early return below leaves an empty list rather than the
        // previous one.
        iftldrv_list = new cobjectll();

        // A controller with no configuration yields no drives, and loadLogicalDrives then adds no
        // rows.
        if(ld_oldroot.getConfiguration() == null)
           return;

        cift_ld_lst  ld_list = ld_oldroot.getIftLDs();
        int count = ld_list.getTotalObjects();

        // Null entries in the source list are dropped so later casts and getters in
        // loadLogicalDrives never see a null.
        for(int idx = 0; idx < count; idx++)
        {
            cift_ld ld;
            ld = (cift_ld)ld_list.getObjectAt(idx);

            if( ld != null )
               iftldrv_list.addObject(ld);
        }    
    }
 
    /**
     * Refills the table from scratch: clear, collect drives, filter by RAID level and status, add
     * one row per remaining drive, then select the rows.
     */
    void loadLogicalDrives()
    {
       ld_MLB.clear();

       // With no controller the table is simply left empty.
       if(ift == null)
          return;

       // When the controller's parent is a cift_aa the drives are collected from that parent
       // instead, and the controller field shows the parent's name rather than the controller's.
       Object device = ift.getParent();
       if( device instanceof cift_aa ) 
       {
          // Build logical drive list
          build_LDlist((cift)device);
          controllerEdt.setText(((cift_aa)device).getNodeText());
       }
       else
       {
          // Build logical drive list
          build_LDlist(ift);
       }
 
       int numDrvs = 0;
       for(int idx = 0; idx < iftldrv_list.getTotalObjects(); idx++)
       {
          cift_ld ld = (cift_ld)iftldrv_list.getObjectAt(idx);
          if(ld != null)
          {
             int usage = ld.getRAIDLevel();

             // Only some RAID levels qualify: firmware newer than 3.30 with suffix Z allows 1, 3
             // and 5, while older firmware allows only 3 and 5. For example, a level-1 drive is
             // listed on new firmware but skipped on old firmware.
             if( !((ift.isFWLargerThan(3, 30, 'Z'))
                    ?(usage == 1 || usage == 3 || usage == 5)  
                    :(usage == 3 || usage == 5) ))
                continue;

             // Drives whose converted status is 6 are left out of the table.
             int LDstatus = cift_logicalvolume.getLGstatus_converted(ld.getLDStatus());
             if(LDstatus == 6)
                 continue;

             // Column 0 stores the drive's index as decimal text; OKBtn_Clicked and refresh parse
             // it back with Integer.valueOf, so it must stay a plain number.
             ld_MLB.addTextCell(numDrvs, 0, String.valueOf(ld.getIdxInSANnet()));   
             ld_MLB.addTextCell(numDrvs, 1, ld.getLDstatusString());
             // Capacity is divided by 1024*1024 and truncated, e.g. 5,368,709,120 becomes 5120.
             ld_MLB.addTextCell(numDrvs, 2, String.valueOf(ld.getCapacity()/(1024*1024)));
             if (usage == 7)
                ld_MLB.addTextCell(numDrvs, 3, Messages.getString("NRAID"));
             else
                ld_MLB.addTextCell(numDrvs, 3, String.valueOf(usage));
             ld_MLB.addTextCell(numDrvs, 4, ld.getWritePolicyString());
             ld_MLB.addTextCell(numDrvs, 5, String.valueOf(ld.getTotalObjects()));
             // New rows default to regeneration off and error events on; refresh later overwrites
             // both from the schedule for each listed drive.
             ld_MLB.addCell(numDrvs, 6, new Boolean(false));
             ld_MLB.addCell(numDrvs, 7, new Boolean(true));
 
             numDrvs++;
          }
       }
 
       if(numDrvs > 0)
       {
         // Calls setSelectedRow once per row in order; a rejected index throws
         // IllegalArgumentException, which is ignored so the remaining rows are still tried.
         for(int i=0; i<numDrvs; i++)
        { 	
                 try { 
         		  ld_MLB.setSelectedRow(i); 
                 }
                 catch (IllegalArgumentException e)
           	{ 
           	}
           	
         }
          ld_MLB.requestFocus();
       }
    }
    //--------------------------------------------------------------------------
    void clearBtn_Clicked(ActionEvent event)
    {
        // Clearing is expressed as a schedule whose existence flag is false; showConfirmDlg turns
        // that into the "will be removed" message and, on Yes, sends it with action code 8.
        cpcschedule aSchedule = new cpcschedule();
        aSchedule.setExistance(false);
        // The dialog is hidden before the confirmation appears and is disposed afterwards whether
        // the user answers Yes or No.
        setVisible(false); 

        showConfirmDlg(parentFrame, selectedObj, schedule, aSchedule);
        dispose();
    }
    //--------------------------------------------------------------------------
    void OKBtn_Clicked(ActionEvent event)
    {
        // Starts empty and collects the user's choices; nothing is sent unless every check below
        // passes.
        cpcschedule aSchedule = new cpcschedule();
        int ldList = 0;       

        int[] selList = ld_MLB.getSelectedRows();
        int numSelected = selList.length;

        // With no selected rows an error box is shown and the dialog stays open.
        if(numSelected <= 0)
        {
           JOptionPane.showMessageDialog( raidscapemain.rsMainFrame, 
               Messages.getString("spc_dlg_Select_the_Logical_Drive(s)."),
               Messages.getString("Error"),
               JOptionPane.ERROR_MESSAGE );
           return;
        }

        // Each selected row sets bit ldNum in the mask and stores that drive's two check values
        // under its number. For example, rows for drives 1 and 3 give 1<<1 | 1<<3 = 10.
        for(int i = 0; i < selList.length; i++){
            int ldNum = Integer.valueOf(ld_MLB.getCellText(selList[i], 0)).intValue();
            ldList = ldList | 1 << ldNum; 
            aSchedule.setRegeneratable(ldNum, ((Boolean)ld_MLB.getCell(selList[i], 6)).booleanValue());
            aSchedule.setVerbosemode(ldNum, ((Boolean)ld_MLB.getCell(selList[i], 7)).booleanValue());
        } 
        aSchedule.setLDList(ldList);
        // The rate is not editable here, so it is copied unchanged from the existing schedule.
        aSchedule.setRate(schedule.getRate());
        int aHowOften;
        // Frequency codes are 0 for one time, 1 for daily and 2 for weekly, the same codes refresh
        // maps back to the radio buttons.
        if(oneTimeRbn.isSelected())
        {
           aHowOften = 0;
        }
        else
        if(dailyRbn.isSelected())
        {
           aHowOften = 1;
        }
        else
        if(weeklyRbn.isSelected())
        {
           aHowOften = 2;
        }
        else
        {
           JOptionPane.showMessageDialog( raidscapemain.rsMainFrame, 
               Messages.getString("spc_dlg_Specify_how_often_you_want_the_parity_checked."),
               Messages.getString("Error"),
               JOptionPane.ERROR_MESSAGE );
           return;
        }
        aSchedule.setHowOften(aHowOften);

        // The list index is the day number, since the constructor filled it with getDayString(0)
        // through getDayString(6). A day is required for one-time and weekly runs; daily runs
        // leave the day unset.
        int aDay = startingDayLb.getSelectedIndex();
        if(aDay == -1 && aHowOften != 1)
        {
           JOptionPane.showMessageDialog( raidscapemain.rsMainFrame, 
               Messages.getString("spc_dlg_Select_the_Starting_Day."),
               Messages.getString("Error"),
               JOptionPane.ERROR_MESSAGE );
           return;
        }
        if(aHowOften != 1)
           aSchedule.setDay(aDay);

        // Hour items are "01" to "12", so index 0 becomes hour 1 and index 11 becomes hour 12.
        int aHour = hourCh.getSelectedIndex() + 1;
        aSchedule.setHour(aHour);
        // Minute items step by five, so index 7 becomes 35 minutes.
        int aMin = mintueCh.getSelectedIndex() * 5;
        aSchedule.setMin(aMin);

        // AM and PM are stored as 0 and 1 beside the 12-hour value; refresh reads them back the
        // same way.
        int aAmPm;
        if(AMRbn.isSelected())
        {
           aAmPm = 0;
        }
        else
        if(PMRbn.isSelected())
        {
           aAmPm = 1;
        }
        else
        {
           JOptionPane.showMessageDialog( raidscapemain.rsMainFrame, 
               Messages.getString("spc_dlg_Select_either_AM_or_PM."),
               Messages.getString("Error"),
               JOptionPane.ERROR_MESSAGE );
           return;
        }
        aSchedule.setAmPm(aAmPm);
        aSchedule.setExistance(true);
        setVisible(false); 

        // The confirmation, and therefore any write, only happens when the new schedule differs
        // from the stored one by equals; an unchanged schedule just closes the dialog.
        if(!aSchedule.equals(schedule)){
        	showConfirmDlg(parentFrame, selectedObj, schedule, aSchedule);        
        }        
        dispose();
    }
    //--------------------------------------------------------------------------
    private void showConfirmDlg(Frame aFrame, Object aObj, cpcschedule oldSchedule, cpcschedule newSchedule)
    {
        // Chooses one of three messages: removal when the new schedule does not exist, creation
        // when the old one does not exist, otherwise replacement showing both schedules.
        String scheduleStr = "";
        
        if(!newSchedule.getExistance())
        {
            scheduleStr = MessageFormat.format( 
                            Messages.getString("spc_confirm_dlg_The_existing_parity_check_schedule_{0}_will_be_removed."),
                            oldSchedule.getScheduleString());
        }
        else if(!oldSchedule.getExistance())
        {
            scheduleStr = MessageFormat.format( Messages.getString("spc_confirm_dlg_New_parity_check_{0}_schedule_will_be_created."),
                    newSchedule.getScheduleString());
        }
        else
        {
            scheduleStr = MessageFormat.format( Messages.getString("spc_confirm_dlg_The_existing_parity_check_schedule_{0}_will_be_replaced_by_the_new_schedule_{1}"),
                    oldSchedule.getScheduleString(),
                    newSchedule.getScheduleString()
                  );
        }

        Object[] msgStrs;
        JLabel  buttonLab1 = new JLabel(Messages.getString("spc_confirm_dlg_Are_you_sure_you_want_to_continue"));

        // The schedule text is wrapped at width 400 and followed by the centered question, both
        // shown in one confirm box.
        msgStrs = new Object[] {
                                 new myWrappingLabel(scheduleStr, 400),
                                 buttonLab1
                               };

        buttonLab1.setHorizontalAlignment( SwingConstants.CENTER );
        buttonLab1.setBorder( BorderFactory.createEmptyBorder( 5, 5, 3, 5 ) );

        int action; 
        action= JOptionPane.showConfirmDialog(this, 
                                              msgStrs,
                                              Messages.getString("spc_confirm_dlg_Schedule_Parity_Check_Confirmation"),
                                              JOptionPane.YES_NO_OPTION);

        // Answering No or closing the box sends nothing; the caller still disposes the dialog.
        if(action == JOptionPane.YES_OPTION)
        {
           // Action code 8 carries the new schedule to the selected server and card, whereas
           // processSpc uses code 7 with the stored schedule.
           ccfg_action_thread aThread = new ccfg_action_thread( cenv.getThreadGroup(), 
                                                                  selectedServer,
                                                                  cardID,
                                                                  newSchedule,
                                                                  8);
           // This feedback dialog is created modal, unlike the non-modal one in processSpc.
           caction_feedback_dlg me_dlg = new caction_feedback_dlg(aFrame, true);

           // Keep the server before dispose() releases the dialog's references
           cserver aServer = selectedServer;
           dispose();
           me_dlg.processDlgAndShow(aServer, aObj, aThread, null,
               Messages.getString("spc_confirm_dlg_Setting_Parity_Check_Schedule"),
               false,
               false,
               true);
        }    
    }
    //--------------------------------------------------------------------------
    public spc_dlg(Frame aFrame, boolean modal)
    {
        // The selection is read from cobjectregistry rather than passed in, so an IFT object must
        // be selected before construction for the dialog to be usable.
        super(aFrame, modal);
        
        parentFrame = aFrame;
        selectedObj = cobjectregistry.getSelected(cobjectregistry.IFT);   
        setVisible( false );
        serverLAb.setText(Messages.getString("spc_dlg_Server"));
        cardLab.setText(Messages.getString("spc_dlg_Controller")); 

        // Server, controller and rate fields are display-only.
        serverEdt.setEnabled(false);
        serverEdt.setEditable(false);
        controllerEdt.setEnabled(false);
        controllerEdt.setEditable(false);
    
        // One GridBagConstraints instance is reused for every panel; each add takes the values set
        // at that moment, so fields go in with HORIZONTAL fill and weight 50 while labels go in
        // with no fill and weight 0, and these switches must stay between the adds.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5,5,5,5);
        paneConstraints.weightx = 50.0;
        paneConstraints.weighty = 0.0D;

        panelServer.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelServer, 
                                               serverEdt,
                                               paneConstraints,
                                               1, 0, 1, 1 );

        myComponentUtil.addCompToGridBagLayout(panelServer, 
                                               controllerEdt,
                                               paneConstraints,
                                               1, 1, 1, 1 );
        

        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0D;

        myComponentUtil.addCompToGridBagLayout(panelServer, 
                                               serverLAb,
                                               paneConstraints,
                                               0, 0, 1, 1 );
        myComponentUtil.addCompToGridBagLayout(panelServer, 
                                               cardLab,
                                               paneConstraints,
                                               0, 1, 1, 1 );
 
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50.0;
        rateLab.setText(Messages.getString("spc_dlg_Rebuild_priority"));
        rateEdt.setEnabled(false);
        rateEdt.setEditable(false);
        perLab.setText("%");
        panelBGRate.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelBGRate, 
                                               rateEdt,
                                               paneConstraints,
                                               1, 0, 1, 1 );

        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0D;

        myComponentUtil.addCompToGridBagLayout(panelBGRate, 
                                               rateLab,
                                               paneConstraints,
                                               0, 0, 1, 1 );
        myComponentUtil.addCompToGridBagLayout(panelBGRate, 
                                               perLab,
                                               paneConstraints,
                                               2, 0, 1, 1 );

        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50.0;
    
        //HowOftenPnl 
        HowOftenPnl.setLayout(new BorderLayout(0, 0));
        radioButtonGroupPanel1.setLayout(new BoxLayout(radioButtonGroupPanel1, BoxLayout.Y_AXIS));
        radioButtonGroupPanel1.setBorder(myComponentUtil.getWindowsBorder());
        HowOftenPnl.add(radioButtonGroupPanel1);
        // One Time and AM start selected, so OKBtn_Clicked's "neither selected" errors cannot
        // occur unless refresh or code elsewhere clears both buttons.
        oneTimeRbn.setSelected(true);
        oneTimeRbn.setText(Messages.getString("spc_dlg_One_Time"));
        radioButtonGroupPanel1.add(oneTimeRbn);
        radioButtonGroup1.add(oneTimeRbn);
        dailyRbn.setText(Messages.getString("spc_dlg_Daily"));
        radioButtonGroupPanel1.add(dailyRbn);
        radioButtonGroup1.add(dailyRbn);
        weeklyRbn.setText(Messages.getString("spc_dlg_Weekly"));
        radioButtonGroupPanel1.add(weeklyRbn);
        radioButtonGroup1.add(weeklyRbn);

        //startingDayPnl
        startingDayPnl.setLayout(new BorderLayout(0, 0));
        // Seven entries in day order; the list index is what becomes the schedule's day.
        startingDayLb.add(cmsg.getDayString(0));
        startingDayLb.add(cmsg.getDayString(1));
        startingDayLb.add(cmsg.getDayString(2));
        startingDayLb.add(cmsg.getDayString(3));
        startingDayLb.add(cmsg.getDayString(4));
        startingDayLb.add(cmsg.getDayString(5));
        startingDayLb.add(cmsg.getDayString(6));
        startingDayLb.setBackground(Color.white);
        JPanel startingDayLb_SP = myComponentUtil.NewJJScrollPane(startingDayLb);
        startingDayLb_SP.setPreferredSize( new Dimension( 134, 81 ) );
        startingDayLb_SP.setBorder(myComponentUtil.getEmptyBorder(5));
        startingDayPnl.add(startingDayLb_SP);

        //startingTimePnl
        startingTimePnl.setLayout(new BorderLayout(0, 0));
        Hour.setText(Messages.getString("spc_dlg_Hour"));
        Colon.setText(":");
        Minute.setText(Messages.getString("spc_dlg_Minute"));

        // Twelve hour entries and, below, twelve minute entries; refresh indexes these with hour
        // minus 1 and getMinIndex, so values outside those ranges would make setSelectedIndex
        // throw.
        hourCh.addItem("01");
        hourCh.addItem("02");
        hourCh.addItem("03");
        hourCh.addItem("04");
        hourCh.addItem("05");
        hourCh.addItem("06");
        hourCh.addItem("07");
        hourCh.addItem("08");
        hourCh.addItem("09");
        hourCh.addItem("10");
        hourCh.addItem("11");
        hourCh.addItem("12");
        try { hourCh.setSelectedIndex(0); } catch(IllegalArgumentException e) {}

        hourCh.setBackground(Color.white);
        mintueCh.addItem("00");
        mintueCh.addItem("05");
        mintueCh.addItem("10");
        mintueCh.addItem("15");
        mintueCh.addItem("20");
        mintueCh.addItem("25");
        mintueCh.addItem("30");
        mintueCh.addItem("35");
        mintueCh.addItem("40");
        mintueCh.addItem("45");
        mintueCh.addItem("50");
        mintueCh.addItem("55");
        try { mintueCh.setSelectedIndex(0); } catch(IllegalArgumentException e) {}
        mintueCh.setBackground(Color.white);

        radioButtonGroupPanel2.setLayout(new BoxLayout(radioButtonGroupPanel2, BoxLayout.Y_AXIS));
        AMRbn.setSelected(true);
        AMRbn.setText(cmsg.getAMPMString(0));
        radioButtonGroupPanel2.add(AMRbn);
        radioButtonGroup2.add(AMRbn);
        PMRbn.setText(cmsg.getAMPMString(1));
        radioButtonGroupPanel2.add(PMRbn);
        radioButtonGroup2.add(PMRbn);    

        panelStartTime.setLayout(new GridBagLayout());
        // Tighter insets for the time panel; they are reset to 5 before the schedule panel is laid
        // out.
        paneConstraints.insets = new Insets(1,3,1,3);
        panelStartTime.setBorder(myComponentUtil.getEmptyBorder(5));
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50.0;

        myComponentUtil.addCompToGridBagLayout(panelStartTime, 
                                               Hour,
                                               paneConstraints,
                                               0, 0, 1, 1 );
        myComponentUtil.addCompToGridBagLayout(panelStartTime, 
                                               Minute,
                                               paneConstraints,
                                               2, 0, 1, 1 );
        myComponentUtil.addCompToGridBagLayout(panelStartTime, 
                                               hourCh,
                                               paneConstraints,
                                               0, 1, 1, 1 );

        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0D;

        myComponentUtil.addCompToGridBagLayout(panelStartTime, 
                                               Colon,
                                               paneConstraints,
                                               1, 1, 1, 1 );

        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50.0D;

        myComponentUtil.addCompToGridBagLayout(panelStartTime, 
                                               mintueCh,
                                               paneConstraints,
                                               2, 1, 1, 1 );
        myComponentUtil.addCompToGridBagLayout(panelStartTime, 
                                               radioButtonGroupPanel2,
                                               paneConstraints,
                                               3, 1, 1, 1 );
        startingTimePnl.add(panelStartTime);


        //panelBorder  
        panelBorder.setLayout(new BoxLayout(panelBorder, BoxLayout.X_AXIS));
        panelBorder.add(HowOftenPnl);
        panelBorder.add(Box.createHorizontalStrut(10));
        panelBorder.add(startingDayPnl);
        panelBorder.add(Box.createHorizontalStrut(10));
        panelBorder.add(startingTimePnl);
 
        //existingSchedulePnl
        existingSchedulePnl.setLayout(new BorderLayout(0, 0));
        existingScheLab.setText(Messages.getString("spc_dlg_Existing_Schedule"));
        NextPCLab.setText(Messages.getString("spc_dlg_Next_Parity_Check"));

        // Existing schedule text is shown disabled; the next-run field is only made non-editable.
        existingScheduleEdt.setEnabled(false);
        existingScheduleEdt.setEditable(false);
        nextScheduleEdt.setEditable(false);
        nextScheduleEdt.setEditable(false);

        panelSchedule.setLayout(new GridBagLayout());
        paneConstraints.insets = new Insets(5,5,5,5);
        panelSchedule.setBorder(myComponentUtil.getWindowsBorder());
        myComponentUtil.addCompToGridBagLayout(panelSchedule, 
                                               existingScheduleEdt,
                                               paneConstraints,
                                               1, 0, 1, 1 );
        myComponentUtil.addCompToGridBagLayout(panelSchedule, 
                                               nextScheduleEdt,
                                               paneConstraints,
                                               1, 1, 1, 1 );

        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0D;

        myComponentUtil.addCompToGridBagLayout(panelSchedule, 
                                               existingScheLab,
                                               paneConstraints,
                                               0, 0, 1, 1 );
        myComponentUtil.addCompToGridBagLayout(panelSchedule, 
                                               NextPCLab,
                                               paneConstraints,
                                               0, 1, 1, 1 );
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50.0;


        existingSchedulePnl.add(panelSchedule);

        okBtn.setText(Messages.getString("OK"));
        okBtn.setMnemonic(Messages.getMnemonic("mnemonic.OK"));

        clearBtn.setText(Messages.getString("spc_dlg_Clear_Schedule..."));
        clearBtn.setMnemonic(Messages.getMnemonic("spc_dlg.mnemonic.Clear_Schedule..."));

        cancelBtn.setText(Messages.getString("Cancel"));
        cancelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));

        helpBtn.setText(Messages.getString("Help"));
        helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(okBtn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));

        panelFuncBtn.add(clearBtn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));

        panelFuncBtn.add(cancelBtn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));

        panelFuncBtn.add(helpBtn);
        setTitle(Messages.getString("spc_dlg_Schedule_Parity_Check"));

        // The server is required; its node text is used immediately.
        selectedServer = (cserver)cobjectregistry.getSelected(cobjectregistry.SERVER);
        serverEdt.setText(selectedServer.getNodeText());

        // The layout, table, drive list and listeners are set up only when the selection is an
        // IFT. Otherwise a warning exception object is created, and cardID stays -1 so processSpc
        // returns at once.
        if(cobjectregistry.getObject(selectedObj).getType() == cobjectregistry.IFT)
        {
            controllerEdt.setText((((cdevice)selectedObj).getNodeText()));

            ift = (cift)selectedObj;
            cardID = ift.getCardID();

            listLDPnl.setLayout(new BorderLayout(0, 0));
            // Table model built from the eight column names with no initial rows.
            ld_MLB.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0, 192));
            ld_MLB.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            // Eight widths, one per column in ColumnName order.
            Integer [] columnWidth= { new Integer(30), new Integer(50), new Integer(65), new Integer(50), 
                                               new Integer(70), new Integer(75), new Integer(80), new Integer(120)};
            ld_MLB.setColumnSizes(columnWidth);

            ld_MLB.setBackground(Color.white);
            
            JPanel ld_MLB_SP = myComponentUtil.NewJJScrollPane( ld_MLB );
            ld_MLB_SP.setPreferredSize( new Dimension( 580, 150 ) );
            listLDPnl.add(ld_MLB_SP);
            ld_MLB_SP.setBorder(myComponentUtil.getWindowsBorder());
      
            panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
            panelTotal.add(panelServer);
            panelTotal.add(Box.createVerticalStrut(10));
            panelTotal.add(listLDPnl);
            panelTotal.add(Box.createVerticalStrut(10));
            panelTotal.add(panelBGRate);
            panelTotal.add(Box.createVerticalStrut(10));
            panelTotal.add(panelBorder);
            panelTotal.add(Box.createVerticalStrut(10));
            panelTotal.add(existingSchedulePnl);
            panelTotal.add(Box.createVerticalStrut(10));
            panelTotal.add(panelFuncBtn); 
            panelTotal.setBorder( myComponentUtil.getWindowsBorder() );
            Container container = getContentPane();
            container.setLayout(new BorderLayout( 0, 0 ));
            container.add(panelTotal, BorderLayout.CENTER);

            // Drives are loaded here, before the buttons are wired, so the table already has rows
            // when processSpc runs.
            loadLogicalDrives();

            SymAction dialog_action = new SymAction();
            cancelBtn.addActionListener(dialog_action);
            clearBtn.addActionListener(dialog_action);
            helpBtn.addActionListener(dialog_action);     
            okBtn.addActionListener(dialog_action);
            addWindowListener(new SymWindow(this));
        }
        else
        {
           new rsexception(new cerror("spc_dlg.spc_dlg()", "Null pointer.", cerror.WARNING));
        }
    }
    //--------------------------------------------------------------------------
    void refresh()
    {
        // Clear is disabled only when there is no stored schedule; refresh never re-enables it.
        if(!schedule.getExistance())
            clearBtn.setEnabled(false);

        // With a controller the rate shows the controller's rebuild rate text and the percent
        // label is hidden; otherwise the schedule's own rate is shown.
        if(ift != null)
        {
            perLab.setVisible(false);
            rateEdt.setText(ift.getRebuildRate());
        }
        else
            rateEdt.setText(String.valueOf(schedule.getRate()));

        // Bit n of the mask marks drive n as part of the schedule.
        int ldList = schedule.getLDList();
        // For each drive number 0 to 31 and each row, the row whose column 0 equals that number
        // gets its two check cells from the schedule. Rows whose bit is set in the mask are added
        // to the selection, e.g. mask 5 (binary 101) selects the rows for drives 0 and 2.
        for(int i = 0; i < 32; i++)
        {
            for(int j = 0; j < ld_MLB.getNumberOfRows(); j++)
            {
                int ldNum = Integer.valueOf(ld_MLB.getCellText(j, 0)).intValue();
                if(ldNum == i)
                {
                    ld_MLB.addCell(j, 6, new Boolean(schedule.isRegeneratable(i)));
                    ld_MLB.addCell(j, 7, new Boolean(schedule.isVerbosemode(i)));
                }

                int n = 1 << ldNum;
                if((ldList & n) != 0 )
                {
                    ld_MLB.addSelectedRow(j);
                }       
            }
        }

        // Codes other than 0, 1 and 2 leave the current radio selection unchanged.
        if(schedule.getHowOften() == 0)
            oneTimeRbn.setSelected(true);
        else
            if(schedule.getHowOften() == 1)
                dailyRbn.setSelected(true);
            else
                if(schedule.getHowOften() == 2)
                    weeklyRbn.setSelected(true);
 
        startingDayLb.select(schedule.getDay());
        // Hour 1 to 12 maps to index 0 to 11 in the hour list.
        hourCh.setSelectedIndex(schedule.getHour() - 1);
        mintueCh.setSelectedIndex(schedule.getMinIndex(schedule.getMin()));

        if(schedule.getAmPm() == 0)
            AMRbn.setSelected(true);
        else
            if(schedule.getAmPm() == 1)
                PMRbn.setSelected(true);
 
        // Both text fields are filled from the stored schedule, not from the edited controls.
        existingScheduleEdt.setText(schedule.getScheduleString());
        nextScheduleEdt.setText(schedule.getNextScheduleString());
    }   
    //--------------------------------------------------------------------------
    public void processSpc()
    {
        // No controller was found in the constructor, so there is nothing to read.
        if(cardID == -1)
           return;

        // The dialog is placed 20 pixels right of and below the main frame. For example, a frame
        // at x=1800 with a 600-wide dialog on a 1920-wide screen gives 1820, which is pulled back
        // to 1320.
        Rectangle parentBound = raidscapemain.rsMainFrame.getParentBounds();
        Rectangle myBound = getBounds();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int  px = parentBound.x + 20;
        int  py = parentBound.y + 20;

        if((px + myBound.width) > screenSize.width)
           px = screenSize.width - myBound.width;
        if(px < 0)
           px = 0;

        // Vertically the dialog keeps a 20-pixel margin above the screen bottom; unlike x, y is
        // not raised to zero.
        if((py + myBound.height + 20) > screenSize.height)
           py = screenSize.height - myBound.height - 20;
 
        setLocation(px, py);
 
        // Action code 7 runs with the shared schedule object, whose fields refresh then displays
        // when the dialog is shown.
        ccfg_action_thread aThread = new ccfg_action_thread( cenv.getThreadGroup(), 
                                                              selectedServer,
                                                              cardID,
                                                              schedule,
                                                              7);
        caction_feedback_dlg  me_dlg = new caction_feedback_dlg(parentFrame, false);

        // This dialog is handed to the non-modal feedback dialog as the one to follow up with
        // after the action.
        me_dlg.processDlgAndShow(selectedServer, selectedObj, aThread, this,
               Messages.getString("spc_dlg_Getting_Parity_Check_Schedule"),
               true,
               true,
               false);
    }
    //--------------------------------------------------------------------------
    public void showDialog()
    {
        // Controls are synchronised with the stored schedule on every show, so edits from a
        // previous showing are overwritten.
        refresh();
        super.showDialog();
    }
    //--------------------------------------------------------------------------
    myBorderPanel HowOftenPnl = new myBorderPanel(Messages.getString("spc_dlg_How_often"));
    myBorderPanel startingDayPnl = new myBorderPanel(Messages.getString("spc_dlg_Starting_Day"));
    myBorderPanel startingTimePnl = new myBorderPanel(Messages.getString("spc_dlg_Starting_Time"));
    myBorderPanel existingSchedulePnl = new myBorderPanel(Messages.getString( "spc_dlg_Schedule(s)"));
    myBorderPanel   listLDPnl = new myBorderPanel(Messages.getString("spc_dlg_Listed_Logical_Drives"));
    myList     startingDayLb = new myList();
    /**
     * Multi-select table of eligible logical drives; column 0 holds the drive number used for the
     * schedule's bit mask.
     */
    myMultiList ld_MLB = new myMultiList();
    
    JButton   okBtn = new JButton();
    JButton   cancelBtn = new JButton();
    JButton   helpBtn = new JButton();
    JLabel     serverLAb = new JLabel();
    JLabel     cardLab = new JLabel();
    JLabel     listedLDLab = new JLabel();

    ButtonGroup   radioButtonGroup1 = new ButtonGroup();
    JPanel   radioButtonGroupPanel1 = new JPanel();
    JRadioButton   oneTimeRbn = new JRadioButton();
    JRadioButton   dailyRbn = new JRadioButton();
    JRadioButton   weeklyRbn = new JRadioButton();

    JLabel     Hour = new JLabel();
    JLabel     Colon = new JLabel();
    JLabel     Minute = new JLabel();

    ButtonGroup   radioButtonGroup2 = new ButtonGroup();
    JPanel   radioButtonGroupPanel2 = new JPanel();
    JRadioButton   AMRbn = new JRadioButton();
    JRadioButton   PMRbn = new JRadioButton();

    JComboBox   hourCh = new JComboBox(); 
    JComboBox   mintueCh = new JComboBox(); 

    JTextField     nextScheduleEdt = new JTextField();
    JLabel     NextPCLab = new JLabel();

    JTextField     existingScheduleEdt = new JTextField();
    JLabel     existingScheLab = new JLabel();

    JLabel     rateLab = new JLabel();
    JTextField     rateEdt = new JTextField();
    JLabel     perLab = new JLabel();

    JTextField     serverEdt = new JTextField();
    JTextField     controllerEdt = new JTextField();

    JButton   clearBtn = new JButton();
 
    JPanel   panelServer = new JPanel();
    JPanel   panelBGRate = new JPanel();
    JPanel   panelStartTime = new JPanel();
    JPanel   panelSchedule = new JPanel();
    JPanel   panelBorder = new JPanel();
    JPanel   panelFuncBtn = new JPanel();
    JPanel   panelTotal = new JPanel();
    /**
     * Shared, mutable constraints reused across all grid-bag panels in the constructor.
     */
    GridBagConstraints paneConstraints  = new GridBagConstraints();

    //--------------------------------------------------------------------------
    class SymAction implements ActionListener
    {
        /**
         * Routes each button's action by comparing the event source with the button fields; help
         * opens the dialog's help page.
         */
        public void actionPerformed(java.awt.event.ActionEvent event) 
        {
            Object object = event.getSource();
            if( object == cancelBtn )
                cancelBtn_ActionPerformed(event);
            if( object == okBtn )
                OKBtn_Clicked(event);
            if( object == clearBtn )
                clearBtn_Clicked(event);
            if( object == helpBtn )
                rshelp.launchHelp(rshelp.HELP_HTML_SPCDLG);
        }
    }
    //==========================================================================
    void cancelBtn_ActionPerformed(ActionEvent event)
    {       
        // Cancel closes without sending anything.
        dispose();
    }
    //==========================================================================
    static class SymWindow extends WindowAdapter
    {
        /**
         * Holds the owning dialog so closing events from other windows are ignored.
         */
        private final spc_dlg   dialog;
        SymWindow(spc_dlg  aDlg)
        {
            dialog = aDlg;
        }

        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();

            if (object == dialog)
                dialog.spcDlg_WindowClosing(event);
        }
    }
    //--------------------------------------------------------------------------
    void spcDlg_WindowClosing(WindowEvent event)
    {        
       // Closing the window behaves like Cancel.
       dispose();
    }
    //--------------------------------------------------------------------------
    public void ActiveCloseButton()
    {
        // Triggers Cancel programmatically; it only closes the dialog when the constructor wired
        // the listeners, which happens only for an IFT selection.
        cancelBtn.doClick( 1 );
    }
    //--------------------------------------------------------------------------
    public void release_resouce()
    {
         // Drops the dialog's references to the server, selection, drive list, controller,
         // schedule and frame. Afterwards refresh, OK and processSpc would hit nulls, so this
         // should run only after the dialog is done.
         selectedServer = null;
         selectedObj = null;
         iftldrv_list = null;
         ift = null;
         schedule = null;
         parentFrame = null;
    }
}
