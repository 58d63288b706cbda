package draderix.raidscape.main;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;

/**
 * Dialog for viewing and editing controller interface parameters in channel, RS-232 and network
 * tables. Edits go into newIftParams, ift_set_params tracks what changed, and OK sends the changes
 * through a progress dialog.
 */
public class iftparams_dlg extends rs_dialog
{
	myMultiList chldata_lb = new myMultiList();
	myMultiList rs232data_lb = new myMultiList();
	JCheckBox checkboxReset = new JCheckBox() ;
	JCheckBox checkboxMute = new JCheckBox() ;
	JCheckBox checkboxRestore = new JCheckBox() ;

	JPanel borderPanel_security=new JPanel();
	
	myMultiList network_lb=new myMultiList();

	/**
	 * The column name arrays define the table columns. The *_NDX constants below index into them,
	 * so both must keep the same order.
	 */
	private static final java.awt.Dimension tablesDim = new java.awt.Dimension(670, 133);
    private static final String[] ColumnName_CH = {
			Messages.getString("iftparams_dlg_Chl__#"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_LogChl__#"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_Mode"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_Type"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_PID"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_SID"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_DefClk"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_DefWid"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_Term"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_CurClk"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_CurWid"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_WWPN")//$NON-NLS-1$
		}  ;

    private static final String[] ColumnName_232 = {
			Messages.getString("iftparams_dlg_Port__#"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Max_Baud_Rate"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_Min_Baud_Rate"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_Default_Baud_Rate"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Current_baud_Rate") //$NON-NLS-1$
		}  ;

    private static final String[] ColumnName_NET = {
			Messages.getString("iftparams_dlg_Chl__#"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_MAC_Address"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Static_IP_Address/NetMask/Gateway"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Dynamic_IP_Assignment"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Dynamic_IP_Address/NetMask/Gateway"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Supported_IP_Assignment_Mechanism"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Current_IP_Assignment_Mechanism_List"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Transfer_Speed_Configurable"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Current_Transfer_Speed"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Supported_Transfer_Speed"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_MAC_Address_Configurable") //$NON-NLS-1$
		}  ;
	private static final String[] ColumnName_NETWORKPROTOCOL = {
			Messages.getString("iftparams_dlg_Protocol"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Enabled"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Port"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Inactivity_Timeout_Period") //$NON-NLS-1$
		}
;

    static final int CHL_NO_NDX = 0 ;
    static final int CHL_LOG_NO_NDX = 1 ;
    static final int CHL_MODE_NDX = 2 ;
    static final int CHL_TYPE_NDX = 3 ;
    static final int CHL_PID_NDX = 4 ;
    static final int CHL_SID_NDX = 5 ;
    static final int CHL_DEFCLK_NDX = 6 ;
    static final int CHL_DEFWID_NDX = 7 ;
	static final int CHL_TERM_NDX = 8 ;
    static final int CHL_CURCLK_NDX = 9 ;
    static final int CHL_CURWID_NDX = 10;
    static final int CHL_WWN_NDX = 11 ;

    static final int RS232_PORT_NDX = 0 ;
    static final int RS232_MAXBAUD_NDX = 1 ;
    static final int RS232_MINBAUD_NDX = 2 ;
	static final int RS232_DEFBAUD_NDX = 3 ;
	static final int RS232_CURBAUD_NDX = 4 ;

    static final int CHL_TAB_NDX = 0 ;
    static final int RS232_TAB_NDX = 1 ;

	static final int NET_NO_NDX = 0 ;
    static final int NET_MACADD_NDX= 1 ;
    static final int NET_STATIC_ADD_NDX= 2 ;
    static final int NET_CAN_DYN_IP_NDX= 3;
    static final int NET_DYN_IP_ADD_NDX=4 ;
    static final int NET_DYN_IP_MODE_NDX=5;
    static final int NET_DYN_METHOD_LIST_NDX=6;
    static final int NET_CAN_DYN_SPEED_NDX=7;
    static final int NET_CUR_SPPED_NDX=8;
    static final int NET_SPEED_MOD_NDX=9;
    static final int NET_CAN_DYN_MAC_NDX=10;

    static final int PROTOCOL_NDX = 0 ;
    static final int PROTOCOL_ENABLED_NDX= 1 ;
    static final int PROTOCOL_PROT_NDX= 2 ;
    static final int PROTOCOL_TIMEOUT_NDX= 3;
    
    // Network setup
	private nas_system nas;
	private nas_global_configuration globalConfiguration;
	private ArrayList winsList=new ArrayList ();
	private ArrayList domainList=new ArrayList ();
	private String addrIPOrigin,serverNameOrigin,domainNameOrigin;
	protected cift iftObj = null ;
	protected cift_params newIftParams = null ;
	protected cift_params curIftparams = null ;
	protected cift_set_params ift_set_params = null;
	private boolean fwVer212=true;
	protected Frame pf;

	void cancelbtn_Clicked(ActionEvent event)
	{
		dispose();
	}

	/**
	 * Order matters. The date check and the security write come before change detection, so
	 * security edits are sent even when no other parameter changed. Every early return before
	 * dispose() leaves this dialog open for another try.
	 */
	void okbtn_Clicked(ActionEvent event)
	{
		// validate controller date
		if (!this.setControllerDate()) 
		{
			JOptionPane.showMessageDialog(  
				raidscapemain.rsMainFrame, 
				Messages.getString("iftparams_dlg_Controller_date_format_wrong_!"),
				Messages.getString("iftparams_dlg_Confirmation_Dialog"),
				JOptionPane.OK_OPTION ) ;
			return;
		}
			
		// security tab
		if (borderPanel_security.isVisible()) {
			// If the security write fails, the dialog stays open and nothing else is applied.
			if (this.writeSecurityToAgent() ==false)				return ;
		}

		// just close the dialog if no changes detected
		if (!ift_set_params.anyChangeDetected()) {
			dispose() ;
        	return ;
		}

        // check if too many host IDs were added
        int val = ift_set_params.TooManyHostIDs() ;
        // A positive value is the maximum number of IDs allowed, and it is shown in the message.
        // Zero or less means the count is within the limit.
        if (val > 0) {
			JOptionPane.showMessageDialog(
				raidscapemain.rsMainFrame,
				new Object[] {
                	myComponentUtil.getRedWarningLabel(),
                	new myWrappingLabel(MessageFormat.format(
                		Messages.getString("Too_many_IDs_have_been_added._The_maximum_number_of_IDs_are_{0}."),
                		String.valueOf(val)))},
				Messages.getString("iftparams_dlg_Confirmation_Dialog"),
				JOptionPane.ERROR_MESSAGE
			) ;
        	return ;
		}

		// check if user wants to do restore default
		if (checkboxRestore.isSelected()) {
			int reply = JOptionPane.showConfirmDialog(
				raidscapemain.rsMainFrame,
				new Object[] {
                	myComponentUtil.getRedWarningLabel(),
                	new myWrappingLabel(
						Messages.getString("iftparams_dlg_This_operation_will_result_in_the_loss_of_current__ncontroller_settings._Are_you_sure_you_want_to__nrestore_factory_defaults"))
                },
				Messages.getString("iftparams_dlg_Confirmation_Dialog"),
				JOptionPane.YES_NO_CANCEL_OPTION
			) ;
			// Cancel keeps the dialog open with restore still ticked. No unticks restore and also
			// stays open, so pressing OK again proceeds without restoring.
			if (reply == JOptionPane.CANCEL_OPTION) {
				return ;
			} else if (reply == JOptionPane.NO_OPTION) {
        		checkboxRestore.setSelected(false) ;
				return ;
			}
		}


		// check if user does want to do reset
		if (ift_set_params.isChangeNeedResetController() &&
			!checkboxReset.isSelected()) {
			int reply = JOptionPane.showConfirmDialog(
				raidscapemain.rsMainFrame,
				new Object[] {
                	myComponentUtil.getRedWarningLabel(),
                	new myWrappingLabel(
						Messages.getString("iftparams_dlg_Changes_made_to_this_setting_will_NOT_take_effect_until_the_controller_is_RESET._Prior_to_resetting_the_controller,_the_operation_may_not_proceed_normally._Do_you_want_to_RESET_controller"))
                },
				Messages.getString("iftparams_dlg_Confirmation_Dialog"),
				JOptionPane.YES_NO_CANCEL_OPTION
			) ;
			// Yes ticks the reset box, and No continues without a reset. Only Cancel stops the
			// apply.
			if (reply == JOptionPane.CANCEL_OPTION) {
				return ;
			} else if (reply == JOptionPane.YES_OPTION) {  // reset
        		checkboxReset.setSelected(true) ;
			}
		}

		// The flags are copied from the checkboxes only after the prompts, so a reset ticked by
		// the prompt above is included.
		ift_set_params.setIssueResetFlag(checkboxReset.isSelected()) ;
		ift_set_params.setMuteBeeperFlag(checkboxMute.isSelected()) ;
		ift_set_params.setRestoreDefaultsFlag(checkboxRestore.isSelected()) ;

        caction_progress_dlg pdlg = new caction_progress_dlg(
				pf, true) ;
		caction_ift_params action = new caction_ift_params(ift_set_params) ;

		cserver s = iftObj.getMachine().getOwner() ;
		cift ift = iftObj ;

		// This dialog closes before the progress dialog runs. The progress dialog is owned by pf,
		// not by this dialog.
		dispose() ;

        pdlg.processDlgAndShow(s, ift, action, 
			Messages.getString("iftparams_dlg_Setting_Controller_Parameters_Title"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Setting_Controller_Parameters_in_Progress"),   //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Setting_Controller_Parameters_Completed"),   //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Setting_Controller_Parameters_Completed_with_Error")   //$NON-NLS-1$
		) ;
	}

	/**
	 * Fetches the current parameters in a modal progress dialog and shows this dialog only if the
	 * fetch returned data. update() must fill the tables before showDialog().
	 */
	void getParamsAndShowDilaog()
	{
        caction_get_progress_dlg pdlg = new caction_get_progress_dlg(
				this.pf, true) ;

		caction_ift_params action = new caction_ift_params(iftObj) ;

		pdlg.processDlgAndShow(iftObj.getMachine().getOwner(),
			iftObj, action, 
        	Messages.getString("iftparams_dlg_Getting_Controller_Parameters_Title"),  //$NON-NLS-1$
        	Messages.getString("iftparams_dlg_Getting_Controller_Parameters_in_Progress"),   //$NON-NLS-1$
        	Messages.getString("iftparams_dlg_Getting_Controller_Parameters_Completed"),   //$NON-NLS-1$
        	Messages.getString("iftparams_dlg_Getting_Controller_Parameters_Completed_with_Error")   //$NON-NLS-1$
		) ;

        if ((curIftparams = action.getIftParams()) == null) {
            // get parameters failed, give up
			myWrappingLabel label = new myWrappingLabel(
				Messages.getString("iftparams_dlg_Getting_Controller_Parameters_failed_!"),
				300) ; //$NON-NLS-1$
			// pf is kept before dispose() so the error box still has a parent frame.
			Frame f = this.pf ;
			dispose() ;
            JOptionPane.showMessageDialog(f,
                new Object[] {
                    label
                },
                Messages.getString("cfg_op_not_avail_dlg_Operation_Not_Available"),
                JOptionPane.ERROR_MESSAGE

            );
			return ;
        }

		update() ;
		showDialog() ;
	}

	/**
	 * Returns the channel number read from the CHL_NO_NDX cell, not the table row index. For
	 * example, if row 2 shows "5", this returns 5. Returns -1 when nothing is selected, the text
	 * is not an integer, or the number is outside 0..8.
	 */
	int getChldataLbSelectedRow(myMultiList list)
	{
        int rownum = -1 ;

		// grab current channel selected
		int row ;
		if ((row = list.getSelectedRow()) == -1) {
			return -1 ;
		}
		String chlNumStr = list.getCellText(row, CHL_NO_NDX) ;
        try {
            rownum = Integer.parseInt(chlNumStr) ;
        } catch (NumberFormatException e) {
			rownum = -1 ;
        }

        // just in case -- row must be within 0 - 8
        if (rownum < 0 || rownum > 8) {
            rownum = -1 ;
        }
        return rownum ;
	}

	/**
	 * Edits a copy of the channel and writes it back only when the dialog was not discarded.
	 * Change checking and the table refresh run either way, so the reset checkbox reflects the
	 * current state. RCCOM channels cannot be edited here.
	 */
	void changeChData_btn_Action(ActionEvent event) 
	{
		cchldata chldata ;
		int rownum ;
		if ((rownum = getChldataLbSelectedRow(chldata_lb)) == -1) {
			return ;
		}

		// got the channel data
		if ((chldata=newIftParams.getChannelData(rownum)) == null) {
			return ;
		}

        // do nothing for RCCOM channel
        if (chldata.isRCCOMChannel()) {
			return ;
		}

		// create a copy in case user change mind
		cchldata bckup = new cchldata(chldata) ;

		// show dlg to modify channel data
		chldata_dlg d = new chldata_dlg(
			pf, true, bckup) ;

		// Fibre channels never allow termination changes. They also lose ID range editing while
		// fwVer212 is true, which is its initial value.
		if (chldata.isFiberChannel() && fwVer212) {
			d.disableSetFibreIDRange() ;
		}
		if (chldata.isFiberChannel()) {
			d.disableChangeTermination() ;
		}
		d.showDialog() ;
		d = null ;

		// update channel data if not discarded
		if (!bckup.isDiscardChg()) {
			newIftParams.setChannelData(rownum, bckup) ;
		}

		// check who changes
		ift_set_params.checkChannelDataChange(rownum) ;

		// update channel list
		updateChannelsLB(newIftParams) ;

		// update reset required
		updateResetRequiredCheckBox() ;
		bckup = null ;
	}

	/**
	 * Unlike channel edits, change checking and the table refresh run only when the network edit
	 * was kept.
	 */
	void changeNetwork_btn_Action(ActionEvent evnet) 
	{
		cchldata chldata ;
		int rownum ;
		if ((rownum = getChldataLbSelectedRow(network_lb)) == -1) {
			return ;
		}
		
		if ((chldata=newIftParams.getChannelData(rownum)) == null) {
			return ;
		}

        // only network channels can be changed here
        if (!chldata.isNetworkChannel()) {
			return ;
		}

		// create a copy in case user change mind
		cchldata bckup = new cchldata(chldata) ;
		// show dlg to modify channel data
		network_dlg d = new network_dlg(
			pf, true, bckup) ;
		d.showDialog() ;
		d = null ;

		// update channel data if not discarded
		if (!bckup.isDiscardChg()) {
			newIftParams.setChannelData(rownum, bckup) ;

			// check who changes
			ift_set_params.checkChannelDataChange(rownum) ;
	
			// update channel list
			updateNetworkLB(newIftParams) ;
	
			// update reset required
			updateResetRequiredCheckBox() ;
		}
	}

	/**
	 * The port number is parsed from the RS232_PORT_NDX cell and must be 0 or 1. The dialog gets
	 * the live crs232param with no backup copy, so change checking and refreshing always run after
	 * it closes.
	 */
	void ChangeRs232Data_btn_Action(ActionEvent event) 
	{
		int rownum ;
		if ((rownum = rs232data_lb.getSelectedRow()) == -1) {
			return ;
		}

		String portNumStr = rs232data_lb.getCellText(rownum, RS232_PORT_NDX) ;
        int val = -1 ;
        try {
            val = Integer.parseInt(portNumStr) ;
        } catch (NumberFormatException e) {
            val = -1 ;
        }
        if (val < 0 || val > 1) {  // must be either 0 or 1
            return ;
        }

		crs232param rs232Data ;
		if ((rs232Data=newIftParams.getRs232PortData(val)) == null) {
			return ;
		}

		// show dlg to modify modem setup
		rs232data_dlg d = new rs232data_dlg(
			pf, true, rs232Data, val) ;
		d.showDialog() ;
		d = null ;

		// check who changes
		ift_set_params.checkRs232DataChange(val) ;

		// update rs232 data list
		updateRs232LB(newIftParams) ;

		// update reset required
		updateResetRequiredCheckBox() ;
	}
}
