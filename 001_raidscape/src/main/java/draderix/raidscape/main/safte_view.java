/*
 * Shows a Swing dialog with the status of one enclosure managed through a csafte object. It
 * displays server and controller names, vendor, model, revisions, power-on counters and alarm
 * state, plus a per-component status table, a summary of power, fans, temperature, battery and
 * voltage, and optional SATA MUX and SATA router tables. The constructor loads the shared icon
 * cache, lays out the panels in init_controls, reads the box count and current box, and wires the
 * listeners. update then refreshes the device and refills the fields for the current box, and
 * choosing another box in the combo sets the device's current box and calls update again. The
 * speaker handlers need the server that update resolves from the device's registry parent, so
 * update must run before they can act.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cmsg;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myLine;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

public class safte_view extends rs_view implements view_interface {
    /**
     * Headers of the environmental state table: a blank header for the status icon column, then
     * component name and status. init_controls sizes these three columns 25, 110 and 73.
     */
    private static final String[] ColumnName = {" ", // $NON-NLS-1$// $NON-NLS-1$
            Messages.getString("safte_view_Component"), // $NON-NLS-1$
            Messages.getString("safte_view_Status") // $NON-NLS-1$
    };
	/**
	 * Set false the first time update schedules the battery in-service date prompt, so each view
	 * asks at most once even though update runs again on every refresh or box change.
	 */
	private boolean firstRun = true;
	/**
	 * Headers of the SATA MUX table; their order must match the SATA_MUX_*_NDX constants that
	 * update uses as column indexes.
	 */
	private static final String[] ColunmName_SataMux = {
		Messages.getString("iftaa_view_Ch.ID"),
		Messages.getString("safte_view_MUX_SN"), //$NON-NLS-1$
		Messages.getString("safte_view_MUX_Type"), //$NON-NLS-1$
		Messages.getString("safte_view_MUX_FW_Rev"), //$NON-NLS-1$
		Messages.getString("safte_view_MUX_Boot_Rev") //$NON-NLS-1$
		};
	/**
	 * Headers of the SATA router table: nine columns whose positions are the IDX_SATA_ROUTER_*
	 * constants below and the nine widths set in init_controls.
	 */
	private static final String[] ColumnName_SataRouter = {
		Messages.getString("safte_view_Encl_ID"), //$NON-NLS-1$
		Messages.getString("safte_view_Encl_SN"), //$NON-NLS-1$
		Messages.getString("safte_view_Ch"), // $NON-NLS-1$
		Messages.getString("safte_view_Slot"), // $NON-NLS-1$
		Messages.getString("safte_view_FW_Rev"), // $NON-NLS-1$
		Messages.getString("safte_view_FW_Boot_Rev"),
		Messages.getString("safte_view_CSB_Rev"), // $NON-NLS-1$
		Messages.getString("safte_view_HW_Rev"), // $NON-NLS-1$
		Messages.getString("safte_view_ST_Rev") }; // $NON-NLS-1$
	/**
	 * Column indexes into sata_mux_lb, in the same order as ColunmName_SataMux.
	 */
	static final int SATA_MUX_CHID_NDX = 0;
	static final int SATA_MUX_SN_NDX = 1;
	static final int SATA_MUX_TYPE_NDX = 2;
	static final int SATA_MUX_REV_NDX = 3;
	static final int SATA_MUX_BOOT_NDX = 4;
	/**
	 * Column indexes into sata_router_lb; for example IDX_SATA_ROUTER_SLOT 3 is the fourth header,
	 * the slot column.
	 */
	private static final int IDX_SATA_ROUTER_ID = 0;
	private static final int IDX_SATA_ROUTER_SN = 1;
	private static final int IDX_SATA_ROUTER_CH = 2;
	private static final int IDX_SATA_ROUTER_SLOT = 3;
	private static final int IDX_SATA_ROUTER_REV = 4;
	private static final int IDX_SATA_ROUTER_BOOT = 5;
	private static final int IDX_SATA_ROUTER_CSB = 6;
	private static final int IDX_SATA_ROUTER_HWREV = 7;
	private static final int IDX_SATA_ROUTER_STREV = 8;

	/**
	 * Resets the current alarm for the selected box. Without a server, which only update sets, it
	 * raises a warning rsexception and stops. With no boxes it does nothing. Without config
	 * permission it opens a login dialog instead of calling doSpeaker(false).
	 */
	void buttonDeactivateSpeaker_Clicked( ActionEvent event ) {
        if (server == null) {
            new rsexception(
                    new cerror(
                            "safte_view:buttonDeactivateSpeaker_Clicked()", // $NON-NLS-1$
                            "Null pointer.", cerror.WARNING) // $NON-NLS-1$
            );
            return;
        }
        //is there at least one safte device in the open enclosures?
        if (boxCount == 0)
        {
            return;
        }

        if (server.hasConfigPermisssion()) {
            doSpeaker(false);
        }
        else
        {
            new server_login_dlg(this, 2, 8, server).showDialog();
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    void buttonSpeakerTest_Clicked( ActionEvent event ) {
        if (server == null) {
            new rsexception(
                    new cerror(
                            "safte_view:buttonSpeakerTest_Clicked()", // $NON-NLS-1$
                            "Null pointer.", cerror.WARNING) // $NON-NLS-1$
            );
            return;
        }
        //is there at least one SAF-TE device in the open enclosures?
        if (boxCount == 0)
        {
            return;
        }

        if (server.hasConfigPermisssion()) {
            doSpeaker(true);
        }
        else
        {
            new server_login_dlg(this, 2, 7, server).showDialog();
        }
    }

    // test == true toggles the speaker test, otherwise the current alarm is reset
    public void doSpeaker(boolean test) {
        // err stays null on success; a non-null string from toggleSpeaker becomes the message of
        // the failure dialog below.
        String err = null;
        try {
            if (test) {
                // Requests the opposite of the current speakerTest flag for box boxNo. The flag
                // and texts flip only after the call reports no error, so a failed request leaves
                // the display unchanged. Because speakerTest is static, the on/off state is shared
                // by every safte_view instance.
                err = safte.toggleSpeaker(!speakerTest, boxNo);
                if (err == null) {
                    speakerTest = !speakerTest;
                    speakerTest_edit.setText(speakerTest ? Messages.getString("safte_view_On") //$NON-NLS-1$
                            : Messages.getString("safte_view_Off")); // $NON-NLS-1$
                    button_speakerTest.setText(speakerTest ? Messages.getString("safte_view_Deactivate") //$NON-NLS-1$
                            : Messages.getString("safte_view_Activate")); // $NON-NLS-1$
                    // disabled until the status is refreshed
                    button_speakerTest.setEnabled(false);
                }
            } else {
                // Resetting the alarm sends false. On success, speakerState true means no alarm,
                // matching how update reads isSpeakerOff, so the reset button is hidden.
                err = safte.toggleSpeaker(false, boxNo);
                if (err == null) {
                    speakerState = true;
                    speakerState_edit.setText(Messages.getString("safte_view_No_Alarm")); //$NON-NLS-1$
                    button_deactivateSpeaker.setVisible(false);

                    // update re-enables the test button only when speakerState is true, so it
                    // stays disabled until the next refresh.
                    button_speakerTest.setEnabled(false);
                }
            }
        }
        catch (rsexception e) {}

        if ( null != err )
        {
        	JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
        			err,
        			Messages.getString("safte_view_Speaker_Control_Failure"), // $NON-NLS-1$
        			JOptionPane.ERROR_MESSAGE
        	);
        }
    }

    /**
     * Close button handler; hides the view through the inherited hide, passing this device.
     */
    void buttonOK_Clicked( ActionEvent event ) {
        hide(safte);
    }

    /**
     * Combo items are the strings "1".."N", so the selected index is the zero-based box number:
     * picking "3" gives boxNo 2. The device is switched to that box before update reads it back
     * with getCurrentBox.
     */
    void choiceBoxNumber_Action( ItemEvent event ) {
        boxNo = choice_boxNumber.getSelectedIndex();
        if (safte != null)
            safte.setCurrentBox(boxNo);

        update();
    }

    /**
     * Drops the slot_view reference only when the given view is the one held; any other view
     * leaves it untouched.
     */
    public void removeSlotView( rs_view components ) {
        if (slot_view == components)
            slot_view = null;
    }

    // ////////////////////////////////////////////////////////////////////
    private csafte safte = null;

    /**
     * Number of boxes read from the device in the constructor. Zero makes both speaker handlers
     * return early and makes update show no box data.
     */
    private int boxCount = 0;

    /**
     * Zero-based index of the box on display; -1 until the constructor or update reads the
     * device's current box.
     */
    private int boxNo = -1;

    /**
     * True when the speaker is off, that is, when no alarm is active; the test button is enabled
     * only in that state.
     */
    private boolean speakerState = false;

    private rs_view slot_view = null;

    /**
     * Owning server, found in update through the registry parent's machine; null until then.
     */
    private cserver server = null;

    /**
     * Speaker test on/off flag. It is static, so it is shared by all instances and survives
     * closing and reopening a view.
     */
    private static boolean speakerTest = false;

    // static images
    private static final int numImages = 6;

    /**
     * Rows of imagesIcon are the six OFFSET_* component kinds and columns are the three colours;
     * majorImageName and minorImageName must keep these counts.
     */
    private static final int numColors = 3;

    /**
     * Row offsets into imagesIcon, in the same order as majorImageName: OFFSET_TEMP 2 selects the
     * "temp" icons.
     */
    private static final int OFFSET_PWR = 0;

    private static final int OFFSET_FAN = 1;

    private static final int OFFSET_TEMP = 2;

    private static final int OFFSET_BATTERY = 3;

    private static final int OFFSET_SPEAKER = 4;

    private static final int OFFSET_VOLTAGE = 5;

    /**
     * Icon cache shared by all views and filled once by buildImageList. imagesIcon[i][j] comes
     * from majorImageName[i] + "_" + minorImageName[j] + ".gif"; for example [1][2] comes from
     * fan_red.gif.
     */
    private static ImageIcon[][] imagesIcon = new ImageIcon[numImages][numColors];

    /**
     * Shown by update when the battery state is unknown, outside the three-colour scheme.
     */
    private static ImageIcon BatteryUnknownImagesIcon = null; //ImageIcon for battery unknown status

    private static String[] majorImageName = { "pwr", "fan", "temp", "battery", "speaker", "voltage" };// $NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

    private static String[] minorImageName = { "green", "yellow", "red" };// $NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    // status values matching the green, yellow and red images
    private static int[] states = { 2, 6, 7 };

    private static boolean haveInitImage = false; // true once the images are loaded

	// //////////////////////////////////////////////////////////////////////////
    // swing related functions

	public void init_controls() {
		// ///////////////////////////////////////////////////////
		// main view

		setVisible(false);

		// /////////////////////////////////////////////////////////////
		// close button
		button_Close.setText(Messages.getString("Close")); // $NON-NLS-1$
		button_Close.setMnemonic(Messages.getMnemonic("mnemonic.Close")); // $NON-NLS-1$
			
		// ///////////////////////////////////////////////////////////////
		// part1: server information
		// ///////////////////////////////////////////////////////////////
		label3.setText(Messages.getString("safte_view_Server")); // $NON-NLS-1$
		//
		Controller_label.setText(Messages.getString("safte_view_Controller")); // $NON-NLS-1$
		//
		server_edit.setEnabled(false);
		// Status fields throughout the dialog are both disabled and non-editable, so the user can
		// read them but can neither type into them nor focus them.
		server_edit.setEditable(false);
		controller_edit.setEnabled(false);
		controller_edit.setEditable(false);

		//
		int row = 0;
		// paneConstraints is one shared GridBagConstraints object, so each fill, weightx, anchor
		// and insets change made here applies to all later additions until changed again. Text
		// fields get HORIZONTAL fill and weightx 50 so they stretch; labels get NONE and 0 so they
		// keep their size.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		panelServer.setLayout(new GridBagLayout());

		// textfields
		myComponentUtil.addCompToGridBagLayout(panelServer, server_edit, paneConstraints, 1, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, controller_edit, paneConstraints, 1, row++, 1, 1);
		// labels
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		// Labels go in column 0 at rows 0 and 1, beside their fields in column 1.
		myComponentUtil.addCompToGridBagLayout(panelServer, label3, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, Controller_label, paneConstraints, 0, 1, 1, 1);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;

		// ///////////////////////////////////////////////////////////////
		// horizontal line
		// ///////////////////////////////////////////////////////////////
		horizontalLine1.setPreferredSize(new Dimension(530, 2));

		// ///////////////////////////////////////////////////////////////
		// part2: model information
		// ///////////////////////////////////////////////////////////////
		label_manufacturer.setText(Messages.getString("safte_view_Manufacturer")); // $NON-NLS-1$
		label_model.setText(Messages.getString("safte_view_Model")); // $NON-NLS-1$
		label_pom.setText(Messages.getString("safte_view_Power_On_Time")); // $NON-NLS-1$
		label_powerOnCycles.setText(Messages.getString("safte_view_Power_On_Cycles")); //$NON-NLS-1$

		mfg_edit.setEnabled(false);
		mfg_edit.setEditable(false);
		modelinfo_edit.setEnabled(false);
		modelinfo_edit.setEditable(false);
		powerOnMinutes_edit.setEnabled(false);
		powerOnMinutes_edit.setEditable(false);
		powerOnCycles_edit.setEnabled(false);
		powerOnCycles_edit.setEditable(false);

		// ///////////////// firmware information
		label_fwRevision.setText(Messages.getString("safte_view_Firmware_Rev")); // $NON-NLS-1$
		label_SafteRev.setText(Messages.getString("safte_view_Package/PLD_Rev")); // $NON-NLS-1$

		// the second group
		label_batteryBackupModules.setText(Messages.getString("safte_view_Battery_Backup_Modules")); // $NON-NLS-1$

		// the third group
		label_enclosureNumber.setText(Messages.getString("safte_view_Enclosure_Number")); // $NON-NLS-1$

		// speaker
		label_speaker.setText(Messages.getString("safte_view_Alarm_State")); // $NON-NLS-1$

		speakerState_edit.setEnabled(false);
		speakerState_edit.setEditable(false);
		firmwareRevision_edit.setEnabled(false);
		firmwareRevision_edit.setEditable(false);
		safteRev_edit.setEnabled(false);
		safteRev_edit.setEditable(false);
		batteryBackupModules_edit.setEnabled(false);
		batteryBackupModules_edit.setEditable(false);

		// /////////////////////////////////// layout
		panelContent.setLayout(new GridBagLayout());
		// The row counter restarts for each column group. Fields sit in columns 1 and 3 and labels
		// in columns 0 and 2, so each label shares a row with its field.
		row = 0;

		// textfiled - the first group
		myComponentUtil.addCompToGridBagLayout(panelContent, mfg_edit, paneConstraints, 1, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContent, modelinfo_edit, paneConstraints, 1, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContent, powerOnMinutes_edit, paneConstraints, 1, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContent, powerOnCycles_edit, paneConstraints, 1, row++, 1, 1);

		// textfiled - the second group
		row = 0;
		myComponentUtil.addCompToGridBagLayout(panelContent, firmwareRevision_edit, paneConstraints, 3, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContent, safteRev_edit, paneConstraints, 3, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContent, choice_boxNumber, paneConstraints, 3, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContent, speakerState_edit, paneConstraints, 3, row++, 1, 1);
		// row is 4 after the four right-hand fields, so the battery modules field lands in column
		// 1, row 4, below the power-on cycles field. Its label goes to column 0, row 4 further
		// down.
		myComponentUtil.addCompToGridBagLayout(panelContent, batteryBackupModules_edit, paneConstraints, 1, row++, 1, 1);

		// labels
		row = 0;
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		// the first group
		myComponentUtil.addCompToGridBagLayout(panelContent, label_manufacturer, paneConstraints, 0, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContent, label_model, paneConstraints, 0, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContent, label_pom, paneConstraints, 0, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContent, label_powerOnCycles, paneConstraints, 0, row++, 1, 1);
		// the second group
		row = 0;
		myComponentUtil.addCompToGridBagLayout(panelContent, label_fwRevision, paneConstraints, 2, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContent, label_SafteRev, paneConstraints, 2, row++, 1, 1);
		// the third group
		myComponentUtil.addCompToGridBagLayout(panelContent, label_enclosureNumber, paneConstraints, 2, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContent, label_speaker, paneConstraints, 2, row++, 1, 1);
		// the fourth group
		myComponentUtil.addCompToGridBagLayout(panelContent, label_batteryBackupModules, paneConstraints, 0, row++, 1, 1);

		// ///////////////////////////////////////////////////////////////
		// horizontal line
		// ///////////////////////////////////////////////////////////////
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		horizontalLine2.setPreferredSize(new Dimension(530, 2));

		// ///////////////////////////////////////////////////////////////
		// part3: speaker
		// ///////////////////////////////////////////////////////////////

		// reset current alarm button
		button_deactivateSpeaker.setText(Messages.getString("safte_view_Reset")); // $NON-NLS-1$
		button_deactivateSpeaker.setMnemonic(Messages.getMnemonic("safte_view.mnemonic.Reset"));

		//
		panelAlarm.setLayout(new GridBagLayout());
		row = 0;
		// The reset alarm button is the only component of panelAlarm; update shows or hides it
		// depending on the alarm state.
		myComponentUtil.addCompToGridBagLayout(panelAlarm, button_deactivateSpeaker, paneConstraints, 2, 0, 1, 1);


		// ///////////////////////////////////////////////////////////////
		// vertical line
		// ///////////////////////////////////////////////////////////////
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		verticalLine1.setPreferredSize(new Dimension(2, 61));

		// speaker state information
		label_speakerTest.setText(Messages.getString("safte_view_Speaker_Test")); // $NON-NLS-1$
		speakerTest_edit.setEnabled(false);
		speakerTest_edit.setEditable(false);

		// test speaker button
		button_speakerTest.setText(Messages.getString("safte_view_Activate")); // $NON-NLS-1$
		button_speakerTest.setMnemonic(Messages.getMnemonic("safte_view.mnemonic.Activate"));

		// The speaker test controls start hidden; update still sets their text and enabled state.
		label_speakerTest.setVisible(false);
		speakerTest_edit.setVisible(false);
		button_speakerTest.setVisible(false);

		//
		panelSpeaker.setLayout(new GridBagLayout());
		row = 0;

		myComponentUtil.addCompToGridBagLayout(panelSpeaker, speakerTest_edit, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSpeaker, button_speakerTest, paneConstraints, 2, 0, 1, 1);

		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelSpeaker, label_speakerTest, paneConstraints, 0, 0, 1, 1);

		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		horizontalLine3.setPreferredSize(new Dimension(530, 2));

		// ///////////////////////////////////////////////////////////////
		//
		// ///////////////////////////////////////////////////////////////
		panelAlarmSpeaker.setLayout(new GridBagLayout());


		// Insets are zeroed so the separator lines and alarm panel in panelAlarmSpeaker sit flush,
		// then restored to 5 pixels for the later panels.
		paneConstraints.insets = new Insets(0, 0, 0, 0);
		row = 0;
		myComponentUtil.addCompToGridBagLayout(panelAlarmSpeaker, horizontalLine2, paneConstraints, 0, row++, 3, 1);
		paneConstraints.anchor = GridBagConstraints.CENTER;
		paneConstraints.weightx = 0;
		paneConstraints.weighty = 0;
		myComponentUtil.addCompToGridBagLayout(panelAlarmSpeaker, panelAlarm, paneConstraints, 0, row++,1,1);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;

		paneConstraints.weighty = 0;
		myComponentUtil.addCompToGridBagLayout(panelAlarmSpeaker, horizontalLine3, paneConstraints, 0, row++, 3, 1);

		paneConstraints.insets = new Insets(5, 5, 5, 5);


		// ///////////////////////////////////////////////////////////////
		// part4: state information
		// ///////////////////////////////////////////////////////////////
		label1.setText(Messages.getString("safte_view_Environmental_State")); // $NON-NLS-1$

		// The table model is created with zero rows; update fills rows cell by cell after
		// clearing.
		multiList_StateInformation.setModel(new ReadOnlyDefaultTableModel(ColumnName,0));
		// Widths for the icon, component and status columns, in header order.
		Integer offset[] = new Integer[3];
		 offset[0] = new Integer(25);
		offset[1] = new Integer(110);
		offset[2] = new Integer(73);
		multiList_StateInformation.setColumnSizes(offset);

		multiList_StateInformation.setBackground(Color.white);
        // The table is wrapped in a scroll panel with a fixed 240 by 145 preferred size, below a
        // 7-pixel strut in a vertical BoxLayout.
        JPanel pScrollStatus = myComponentUtil.NewJJScrollPane(multiList_StateInformation);
        pScrollStatus.setPreferredSize(new Dimension(240,145));
		panelEnv.setLayout(new BoxLayout(panelEnv,BoxLayout.Y_AXIS));
		panelEnv.add(Box.createVerticalStrut(7));
		panelEnv.add(pScrollStatus);
		summary_Panel.setLayout(new BorderLayout());
		label_power.setText(Messages.getString("safte_view_Power")); // "Power"
		label_fans.setText(Messages.getString("safte_view_Fans")); // "Fans" // $NON-NLS-1$
		label_thermal.setText(Messages.getString("safte_view_Thermal")); // "Thermal"
		label_battery.setText(Messages.getString("safte_view_Battery")); // Battery
		label_voltage.setText(Messages.getString("safte_view_Voltage")); // Voltage

		statusPower_edit.setEnabled(false);
		statusPower_edit.setEditable(false);
		statusFans_edit.setEnabled(false);
		statusFans_edit.setEditable(false);
		statusTemp_edit.setEnabled(false);
		statusTemp_edit.setEditable(false);
		statusBattery_edit.setEnabled(false);
		statusBattery_edit.setEditable(false);
		statusVoltage_edit.setEnabled(false);
		statusVoltage_edit.setEditable(false);
		// summary information
		panelSummary.setLayout(new GridBagLayout());

		// Summary grid: labels in column 0, status text in column 1 and the coloured icon in
		// column 2, with one row each for power, fans, thermal, battery and voltage.
		row = 0;
		int col = 0;
		myComponentUtil.addCompToGridBagLayout(panelSummary, statusPower_edit, paneConstraints, col+1, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSummary, statusFans_edit, paneConstraints, col+1, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSummary, statusTemp_edit, paneConstraints, col+1, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSummary, statusBattery_edit, paneConstraints, col+1, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSummary, statusVoltage_edit, paneConstraints, col+1, row++, 1, 1);

		row = 0;
		col = 2;
		myComponentUtil.addCompToGridBagLayout(panelSummary, imageViewer_power, paneConstraints, col, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSummary, imageViewer_fan, paneConstraints, col, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSummary, imageViewer_temp, paneConstraints, col, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSummary, imageViewer_battery, paneConstraints, col, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSummary, imageViewer_voltage, paneConstraints, col, row++, 1, 1);
		row = 0;
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelSummary, label_power, paneConstraints, 0, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSummary, label_fans, paneConstraints, 0, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSummary, label_thermal, paneConstraints, 0, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSummary, label_battery, paneConstraints, 0, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSummary, label_voltage, paneConstraints, 0, row++, 1, 1);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		summary_Panel.add(panelSummary);
		panelEnvSummary.setLayout(new GridBagLayout());
		// BOTH fill lets the table panel and the summary panel share panelEnvSummary side by side,
		// in columns 0 and 1.
		paneConstraints.fill = GridBagConstraints.BOTH;
		myComponentUtil.addCompToGridBagLayout(panelEnvSummary, panelEnv, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelEnvSummary, summary_Panel, paneConstraints, 1, 0, 1, 1);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;

		helpBtn.setText(Messages.getString("Help")); // $NON-NLS-1$
		helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help")); // $NON-NLS-1$
		FRUBtn.setText(Messages.getString("safte_view_View_FRU")); // $NON-NLS-1$
		FRUBtn.setMnemonic(Messages.getMnemonic("safte_view.mnemonic.View_FRU")); // $NON-NLS-1$
		BatteryBtn.setText(Messages.getString("safte_view_Battery...")); //$NON-NLS-1$
		BatteryBtn.setMnemonic(Messages.getMnemonic("safte_view.mnemonic.Battery...")); // $NON-NLS-1$
		// Horizontal glue before the buttons pushes Battery, FRU, Close and Help to the right
		// edge, 5 pixels apart.
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn,BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(BatteryBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(FRUBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(button_Close);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(helpBtn);

		// ///////////////////////////////////////////////////////////////
		// part5: SATA MUX information
		// ///////////////////////////////////////////////////////////////
		panelSATAMux.setBorder(myComponentUtil.getWindowsBorder());
	    panelSATAMux.setLayout(new BorderLayout());
	    // Columns of both SATA tables are created here, but their panels only enter the dialog
	    // when update finds rows for them.
	    ReadOnlyDefaultTableModel sata_mux_model = new ReadOnlyDefaultTableModel(ColunmName_SataMux, 0);
	    sata_mux_lb.setModel(sata_mux_model);

		Integer columsizes_mux[] = new Integer[5];
		columsizes_mux[0] = new Integer(50);
		columsizes_mux[1] = new Integer(90);
		columsizes_mux[2] = new Integer(90);
		columsizes_mux[3] = new Integer(90);
		columsizes_mux[4] = new Integer(90);
		sata_mux_lb.setColumnSizes(columsizes_mux);

		sata_mux_lb.setBackground(Color.white);
        JPanel pSATAMux = myComponentUtil.NewJJScrollPane(sata_mux_lb);
        pSATAMux.setPreferredSize(new Dimension(530,160));
        panelSATAMux.add(pSATAMux);
		// ///////////////////////////////////////////////////////////////
		// part6: SATA router information
	    // ///////////////////////////////////////////////////////////////
		panelSATARouter.setBorder(myComponentUtil.getWindowsBorder());
		panelSATARouter.setLayout(new BorderLayout());
	    ReadOnlyDefaultTableModel sata_router_model = new ReadOnlyDefaultTableModel(ColumnName_SataRouter, 0);
	    sata_router_lb.setModel(sata_router_model);
		// Nine widths, one per ColumnName_SataRouter header.
		Integer columsizes_router[] = new Integer[9];
		columsizes_router[0] = new Integer(55);
		columsizes_router[1] = new Integer(65);
		columsizes_router[2] = new Integer(35);
		columsizes_router[3] = new Integer(48);
		columsizes_router[4] = new Integer(80);
		columsizes_router[5] = new Integer(70);
		columsizes_router[6] = new Integer(60);
		columsizes_router[7] = new Integer(56);
		columsizes_router[8] = new Integer(56);
		sata_router_lb.setColumnSizes(columsizes_router);

		sata_router_lb.setBackground(Color.white);
        JPanel pSATARouter = myComponentUtil.NewJJScrollPane(sata_router_lb);
        pSATARouter.setPreferredSize(new Dimension(530,160));
        panelSATARouter.add(pSATARouter);
		// update empties panelTables and refills it with either the component panel alone or a
		// tabbed pane.
		panelTables.setBorder(BorderFactory.createEmptyBorder());
		panelTables.setLayout(new BorderLayout());

		// ///////////////////////////////////////////////////////////////
		// componet table
		// ///////////////////////////////////////////////////////////////
		panelComponet.setBorder(BorderFactory.createEmptyBorder());
		panelComponet.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelComponet, label1, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelComponet, panelEnvSummary, paneConstraints, 0, 1, 1, 1);
		// ///////////////////////////////////////////////////////////////////
		// main layout
		// ///////////////////////////////////////////////////////////////////
		panelTotal.setLayout(new GridBagLayout());

		panelTotal.setBorder(myComponentUtil.getWindowsBorder());

		// panelTotal stacks server info, a separator, the model and revision grid, then the tables
		// and finally the button row, all in column 0.
		row =0;
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		myComponentUtil.addCompToGridBagLayout(panelTotal, panelServer, paneConstraints, 0, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, horizontalLine1, paneConstraints, 0, row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, panelContent, paneConstraints, 0, row++, 1, 1);
		row++; // row 3 stays empty
		myComponentUtil.addCompToGridBagLayout(panelTotal, panelTables, paneConstraints, 0,row++, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, panelFuncBtn, paneConstraints, 0, row, 1, 1);

		//
		Container c = getContentPane();
		// All content goes in the center of the content pane, so the main panel takes the window's
		// size.
		c.setLayout(new BorderLayout());
		c.add(panelTotal, BorderLayout.CENTER);
		setTitle(Messages.getString("safte_view_View_Enclosure")); // $NON-NLS-1$

	}

	// //////////////////////////////////////////////////////////////////////////
	public safte_view( csafte d ) {
		// Order matters: icons are loaded before any table uses them, and init_controls lays out
		// components before listeners are attached, so building the combo and buttons fires no
		// handler. A null device leaves boxNo at -1 and boxCount at 0, and update then returns at
		// once.
		safte = d;
		buildImageList();
		init_controls();
		if (safte != null) {
			boxNo = safte.getCurrentBox();
			boxCount = safte.getBoxCount();
		}

		// add events
		lSymItem = new SymItem();
		choice_boxNumber.addItemListener(lSymItem);
		SymAction lSymAction = new SymAction();
		button_Close.addActionListener(lSymAction);
		button_speakerTest.addActionListener(lSymAction);
		button_deactivateSpeaker.addActionListener(lSymAction);
		helpBtn.addActionListener(lSymAction);
		FRUBtn.addActionListener(lSymAction);
		BatteryBtn.addActionListener(lSymAction);

		// ////////////////////////////////////////
		// window close
		addWindowListener(new SymWindow(this));
	}

	/**
	 * Shared item listener for choice_boxNumber, created in the constructor and detached by update
	 * while it edits the combo.
	 */
	SymItem lSymItem = null;

	/**
	 * Refreshes the device and rewrites the fields for the current box. If refresh throws an
	 * rsexception, an error dialog is shown and nothing else changes. Box data is filled only when
	 * boxCount is positive and the current box is below it; otherwise the reset button is hidden
	 * and the test button disabled. Table rows, summary icons and the tab layout are rebuilt on
	 * each call, and the battery prompt is scheduled at most once per view.
	 */
	public void update() {


		cmachine mac = null;
		Object owner = null;
		csafte left = null;
		Object current = null;
		cift ift = null;
		cdevices devices = null;

        if (this.safte == null)
		{
			return;
		}
        try {

        	safte.refresh();
        } catch (rsexception e) {
        	JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
			        Messages.getString("safte_view_Can_not_get_SAF-TE/SES_device_status_!"),
			        Messages.getString("Error"), //$NON-NLS-1$
			        JOptionPane.ERROR_MESSAGE
			        );
        	return;
        }
		// The registry parent decides where the controller text, machine and device list come
		// from: a chbacard or a cift. For any other parent, mac stays null, server keeps its
		// previous value and devices stays null.
		cobjectregistry myreg = cobjectregistry.getObject(safte);
		if (myreg != null) {
			owner = myreg.getParentObject();
		}
		if (owner instanceof chbacard) {
			chbacard hbacard = (chbacard) owner;
			mac = hbacard.getMachine();
			controller_edit.setText(hbacard.getNodeText());
			devices = hbacard.getDeviceList();
		}
		else if ( owner instanceof cift)
		{
			ift = (cift) owner;
			mac = ift.getMachine();
			controller_edit.setText(ift.getNodeText());
			devices = ift.getDeviceList();
		}

		// The server is derived as device, registry parent, machine, owner; the speaker handlers
		// and the battery prompt use it.
		if (mac != null) {
			server = mac.getOwner();
		}
		if (server != null)
		{
			server_edit.setText(server.getNodeText());
		}
		modelinfo_edit.setText(safte.getName());
		safte.getOwner();
		firmwareRevision_edit.setText(safte.getProductRevision());
		mfg_edit.setText(safte.getVendorID());
		String rev = safte.getSafteRev();
		// An empty SAF-TE revision string is shown as the localized N/A.
		if (rev.length() == 0) {
			rev = Messages.getString("N/A"); // $NON-NLS-1$
		}
		safteRev_edit.setText(rev);

		// Re-read from the device, so boxNo follows any setCurrentBox made by
		// choiceBoxNumber_Action.
		boxNo = safte.getCurrentBox();
		int i;

		if ((boxCount > 0) && (boxNo < boxCount)) {

			// The listener is detached while items are filled and selected, because JComboBox
			// fires item events for these changes and choiceBoxNumber_Action would call update
			// again.
			choice_boxNumber.removeItemListener(lSymItem);
			// Items are added only once, as "1" up to getBoxCount(); later calls only change the
			// selection, so boxNo 0 selects "1".
			if (choice_boxNumber.getItemCount() == 0) {
				for (i = 1; i <= safte.getBoxCount(); i++) {
					choice_boxNumber.addItem(String.valueOf(i));
				}
			}

			String st = String.valueOf(boxNo + 1);
			choice_boxNumber.setSelectedItem(st);

			// optionRec holds the configuration and status of box boxNo and feeds the remaining
			// fields and table rows.
			csafteCfg optionRec = safte.getSafteCfgObject(boxNo);
			batteryBackupModules_edit.setText(optionRec.getNumbatteriesString());
			// hidden when the enclosure reports FRUs
			if (safte.frus != null && safte.frus.length > 0) {
				batteryBackupModules_edit.setVisible(false);
				label_batteryBackupModules.setVisible(false);
			} else {
				batteryBackupModules_edit.setVisible(true);
				label_batteryBackupModules.setVisible(true);
			}
			powerOnMinutes_edit.setText(optionRec.getPowerOnMinutesString());
			powerOnCycles_edit.setText(optionRec.getPowerOnCyclesString());

			// When getIsraidflex is true, the alarm and test state show N/A, the reset button is
			// hidden and the test button is disabled.
			if (optionRec.getIsraidflex()) {
				speakerState_edit.setText(Messages.getString("N/A")); // $NON-NLS-1$
				speakerTest_edit.setText(Messages.getString("N/A")); // $NON-NLS-1$
				button_deactivateSpeaker.setVisible(false);

				button_speakerTest.setEnabled(false);
			} else {
				// isSpeakerOff true means no alarm: the text reads No Alarm and the reset button
				// hides. False shows the alarm text and the reset button, unless the device
				// reports FRUs.
				speakerState = optionRec.isSpeakerOff();
				speakerState_edit
						.setText(!speakerState ? Messages.getString("safte_view_ALARM__!") // $NON-NLS-1$
								: Messages.getString("safte_view_No_Alarm")); // $NON-NLS-1$

				if (speakerState) {
					button_deactivateSpeaker.setVisible(false);
				} else if (safte.frus != null && safte.frus.length > 0) {
					// no alarm reset when the enclosure reports FRUs
					button_deactivateSpeaker.setVisible(false);
				} else {
					button_deactivateSpeaker.setVisible(true);
				}

				// speaker test only for a silent speaker, never on SES devices that report FRUs
				if (safte.isSESDev() && safte.frus != null && safte.frus.length > 0) {
					button_speakerTest.setEnabled(false);
				} else {
					if (speakerState)
						button_speakerTest.setEnabled(true);
					else
						button_speakerTest.setEnabled(false);
				}
				// The labels follow the static speakerTest flag, so they match whatever doSpeaker
				// last set.
				speakerTest_edit.setText(speakerTest ? Messages.getString("safte_view_On") // $NON-NLS-1$
						: Messages.getString("safte_view_Off")); // $NON-NLS-1$

				button_speakerTest.setText(speakerTest ? Messages.getString("safte_view_Deactivate") //$NON-NLS-1$
						: Messages.getString("safte_view_Activate")); // $NON-NLS-1$
			}

			int status = 0;
			//
			multiList_StateInformation.clear();
			int j = 0;
			for (i = 0; i < optionRec.getNumpowersupplys(); i++) {
				status = optionRec.statusPwr(i);

				// Each row is an icon in column 0, a name in column 1 and a value in column 2. j
				// advances only on the column 2 cell, so all three cells share one row.
				multiList_StateInformation.addImageCell(j, 0, getImage(OFFSET_PWR, status));
				// Component numbers start at 0, because the loop index is passed unchanged to the
				// message.
				multiList_StateInformation.addTextCell(j, 1,
						MessageFormat.format(Messages.getString("safte_view_Power_Supply__#{0}"), Integer.toString(i))); ///$NON-NLS-1$
				multiList_StateInformation.addTextCell(j++, 2, cmsg.getStatusString(status));
			}
			//
			for (i = 0; i < optionRec.getNumfans(); i++) {
				status = optionRec.statusFan(i);

				multiList_StateInformation.addImageCell(j, 0, getImage(OFFSET_FAN, status));
				multiList_StateInformation.addTextCell(j, 1,
						MessageFormat.format(Messages.getString("safte_view_Fan__#{0}"), Integer.toString(i))); //$NON-NLS-1$
				multiList_StateInformation.addTextCell(j++, 2, cmsg.getStatusString(status));
			}
			//
			for (i = 0; i < optionRec.getNumTempsensors(); i++) {
				// Sensors are only OK or not OK, mapped to status 2 or 7, which getImage turns
				// into the green or red icon.
				if (optionRec.isTemperatureOK(i))
					status = 2;
				else
					status = 7;

				multiList_StateInformation.addImageCell(j, 0, getImage(OFFSET_TEMP, status));
				multiList_StateInformation.addTextCell(j, 1,
						MessageFormat.format(Messages.getString("safte_view_Temperature__#{0}"), Integer.toString(i))); // $NON-NLS-1$

				int temperature = optionRec.getTemperature(i);
				if (temperature == -9) /* TEMPERATURE_NA */
				{
					multiList_StateInformation.addTextCell(j++, 2, Messages.getString("N/A")); // $NON-NLS-1$
				} else {
					// Other readings go through pub_util.tempF2C and are shown with the (C)
					// message.
					int c = pub_util.tempF2C(temperature);

					multiList_StateInformation.addTextCell(j++, 2,
							MessageFormat.format(Messages.getString("safte_view_{0}_(C)"), String.valueOf(c))); // $NON-NLS-1$
				}
			}
			//
			for (i = 0; i < optionRec.getNumvoltages(); i++) {
				// Voltages use the same 2-or-7 mapping as temperatures.
				if (optionRec.isVoltageOK(i))
					status = 2;
				else
					status = 7;

				multiList_StateInformation.addImageCell(j, 0, getImage(OFFSET_VOLTAGE, status));
				multiList_StateInformation.addTextCell(j, 1,
						MessageFormat.format(Messages.getString("safte_view_Voltage_#{0}"), Integer.toString(i))); //// $NON-NLS-1$
				double voltage = optionRec.getVoltageValue(i);
				if (voltage == 0.01) { // N/A
					multiList_StateInformation.addTextCell(j++, 2, Messages.getString("N/A")); // $NON-NLS-1$
				} else {
					multiList_StateInformation.addTextCell(j++, 2,
							MessageFormat.format(Messages.getString("safte_view_{0}_(V)"), String.valueOf(voltage))); // $NON-NLS-1$
				}
			}

			//
			if (optionRec.getNumbatteries() != 0) {
				// A single battery row is added when any battery is counted, using the overall
				// statusBattery value.
				status = optionRec.statusBattery();
				multiList_StateInformation.addImageCell(j, 0, getImage(OFFSET_BATTERY, status));
				multiList_StateInformation.addTextCell(j, 1, Messages.getString("safte_view_Battery")); // $NON-NLS-1$
				multiList_StateInformation.addTextCell(j, 2, cmsg.getStatusString(status));
				j++;
			}
			multiList_StateInformation.setVisible(true);


			// Summary icons and texts use the determine*Status values. A value other than 2, 6 or
			// 7 makes getImage return null, which leaves the label with no image.
			imageViewer_power.setIcon( getImage(OFFSET_PWR, optionRec.determinePwrStatus()));
			imageViewer_power.repaint();
			statusPower_edit.setText( cmsg.getStatusString( optionRec.determinePwrStatus()));
			imageViewer_fan.setIcon( getImage( OFFSET_FAN, optionRec.determineFanStatus()));
			imageViewer_fan.repaint();
			statusFans_edit.setText( cmsg.getStatusString( optionRec.determineFanStatus()));
			imageViewer_temp.setIcon( getImage( OFFSET_TEMP, optionRec.determineTemperatureStatus()));
			imageViewer_temp.repaint();
			statusTemp_edit.setText(cmsg.getStatusString(optionRec.determineTemperatureStatus()));
			imageViewer_voltage.setIcon( getImage(OFFSET_VOLTAGE, optionRec.determineVoltageStatus()));
			imageViewer_voltage.repaint();
			statusVoltage_edit.setText(cmsg.getStatusString(optionRec.determineVoltageStatus()));
			boolean batteryNotSetWarning = false;
			// With no batteries, the whole battery summary row and the Battery button are hidden.
			if ( optionRec.getBatteries() == 0 ) {
				imageViewer_battery.setVisible(false);
				statusBattery_edit.setVisible(false);
				label_battery.setVisible(false);
				BatteryBtn.setVisible(false);
			} else {


				// The unknown state uses the dedicated battery_unknown icon. A battery whose date
				// is not set gets the status-6 yellow icon and sets the flag that triggers the
				// in-service date prompt.
				if ( optionRec.isBatteryUnknown() ) {
					imageViewer_battery.setIcon(BatteryUnknownImagesIcon);
					statusBattery_edit.setText(Messages.getString("cdevice_Unknown"));
				} else if ( optionRec.isOnlyBatteryNotSet()) {
					imageViewer_battery.setIcon(getImage(OFFSET_BATTERY, 6));
					statusBattery_edit.setText(Messages.getString("safte_view_not_set"));
					// ask for the in-service date once the view is shown
					batteryNotSetWarning = true;
				} else {
					imageViewer_battery.setIcon(getImage(OFFSET_BATTERY, optionRec.determineBatteryStatus()));
					statusBattery_edit.setText(cmsg.getStatusString(optionRec.determineBatteryStatus()));
				}
				imageViewer_battery.repaint();
			}
			// The voltage summary row is hidden when no voltages are reported.
			if ( optionRec.getNumvoltages() == 0 ) {
				imageViewer_voltage.setVisible(false);
				statusVoltage_edit.setVisible(false);
				label_voltage.setVisible(false);
			}

			button_Close.requestFocus();

			// For a cift parent, the combo is replaced by one disabled item, the enclosure number
			// from the device, instead of the box list.
			if (ift != null) {
				choice_boxNumber.removeAllItems();
				choice_boxNumber.setEnabled(false);
				choice_boxNumber.addItem(String.valueOf(safte.getEnclosureNumber()));

			}
			// The listener is reattached only after all the programmatic combo changes above.
			choice_boxNumber.addItemListener(lSymItem);

			// table data
			sata_mux_lb.clear();
			// Both SATA tables are cleared before refilling, so rows from a previous call or box
			// do not remain.
			sata_router_lb.clear();

			int cntRouter = 0;
			int cntMux = 0;
			// Router rows come only from csuperflex devices that are both SES and SATA. Routers 0
			// and 1 are queried and any null or invalid one is skipped, so the table has at most
			// two rows.
			if (safte instanceof csuperflex) {
				csuperflex superflex = (csuperflex) safte;

				if (superflex.isSESDev() && superflex.isSATA()) {

					// SATA Router;
					int maxRouters = 2;
					for (i = 0; i < maxRouters; i++) {
						sata_router router = superflex.getRouter(i);
						if (router != null && router.isValid()) {
							sata_router_lb.addTextCell(cntRouter, IDX_SATA_ROUTER_ID, Integer.toString(router.getEncl_id()));
							sata_router_lb.addTextCell(cntRouter, IDX_SATA_ROUTER_SN, router.getEncl_sn());
							sata_router_lb.addTextCell(cntRouter, IDX_SATA_ROUTER_CH, Integer.toString(router.getPhyCh()));
							sata_router_lb.addTextCell(cntRouter, IDX_SATA_ROUTER_SLOT, router.getSlotStr());
							sata_router_lb.addTextCell(cntRouter, IDX_SATA_ROUTER_REV, router.getRev());
							sata_router_lb.addTextCell(cntRouter, IDX_SATA_ROUTER_BOOT, router.getBoot_rev());
							sata_router_lb.addTextCell(cntRouter, IDX_SATA_ROUTER_CSB, router.getCsb_rev());
							sata_router_lb.addTextCell(cntRouter, IDX_SATA_ROUTER_HWREV, router.getHardware_revStr());
							sata_router_lb.addTextCell(cntRouter, IDX_SATA_ROUTER_STREV, router.getSelf_test_rev());
							cntRouter++;
						}
					}
				}
			}
			// SATA disks of this enclosure group
			int countPMs = devices.getTotalObjects();
			cdevice pm = null;
			for (i = 0; i < countPMs; i++) {
				// Each list entry is resolved to a device through rs_type. Only cdisk objects in
				// the same group as this enclosure that report SATA add a MUX row, indexed by
				// cntMux.
				pm = (cdevice) rs_type.getObjectType( rs_type.ADEVICE_TYPE, devices.getObjectAt(i) );
				if (pm != null && (pm instanceof cdisk) && safte.isSameGroup(pm)) {
					cdisk disk = (cdisk) pm;
					if (disk.isSATA()) {
						sata_mux_lb.addTextCell(cntMux, SATA_MUX_CHID_NDX, pm.getChIDString());
						sata_mux_lb.addTextCell(cntMux, SATA_MUX_SN_NDX, disk.getSATAMuxSN());
						sata_mux_lb.addTextCell(cntMux, SATA_MUX_TYPE_NDX, disk.getSATAMuxType());
						sata_mux_lb.addTextCell(cntMux, SATA_MUX_REV_NDX, disk.getSATAMuxRev());
						sata_mux_lb.addTextCell(cntMux, SATA_MUX_BOOT_NDX, disk.getSATAMuxBoot());
						cntMux++;
					}
				}
			}

			// With no SATA rows, the component panel goes straight into panelTables. Otherwise a
			// tabbed pane holds it as the first tab, followed by the MUX and router tabs that have
			// rows, each with its first row selected.
			panelTables.removeAll();
			if ( cntMux <= 0 && cntRouter <= 0 )
			{
				panelTables.add(panelComponet);
			}
			else
			{
				tabledPanel.addTab(Messages.getString("safte_view_Component_Status"),panelComponet);
				if ( cntMux > 0 )
				{
					tabledPanel.addTab(Messages.getString("safte_view_SATA_MUX_Info"),panelSATAMux);
					sata_mux_lb.setSelectedRow(0);
				}
				if ( cntRouter > 0 )
				{
					sata_router_lb.setSelectedRow(0);
					tabledPanel.addTab(Messages.getString("safte_view_SATA_Router_Info"),panelSATARouter);
				}
				panelTables.add(tabledPanel);
			}

			if ( batteryNotSetWarning && firstRun )
			{
				firstRun = false;
				// invokeLater runs the prompt after update returns, so the modal dialog opens once
				// the refreshed fields are in place rather than in the middle of the refresh.
				SwingUtilities.invokeLater(
						new Runnable(){
							public void run() {
								popupBatteryView();
							}
						});


			}
		}
		//
		else {
			// set to invisible or disable
			button_deactivateSpeaker.setVisible(false);
			// Without a valid box, only the speaker controls are changed; the other fields keep
			// their earlier text.
			button_speakerTest.setEnabled(false);
		}
	}

	/**
	 * Asks whether the host date reported for the current box is correct. YES opens the battery
	 * view in its info mode through showBattery(true); NO shows a message telling the user to
	 * reset the host clock and verify the in-service date. It needs server, which update sets
	 * before scheduling this.
	 */
	private void popupBatteryView() {

		String macDate = safte.getSafteCfgObject(boxNo).getCur_date();
		String msg = MessageFormat.format(Messages.getString("safte_view_{0}_has_detected_a_new_battery._To_calculate_the_battery_expiration_date,_the_in-service_date,_which_is_based_on_the_clock_of_host___{1}__,_needs_to_be_verified._Today____s_date_is_{2}._Is_this_the_correct_date"),
				OemMessages.getString("SANscapeProductFullName"),server.getName(),macDate);
		int answer = JOptionPane.showConfirmDialog(this, new myWrappingLabel(msg),
				Messages.getString("safte_view_Warning"), JOptionPane.YES_NO_OPTION);

		if ( answer == JOptionPane.YES_OPTION)
		{
			showBattery(true);
		}
		else
		{
			msg = MessageFormat.format(Messages.getString("safte_view_Reset_the_clock_of_host___{0}___to_the_correct_date_and_verify_the_in-service_date._If_you_do_not_reset_and_verify_the_in-service_date,_{1}_cannot_properly_calculate_the_battery_expiration_date."),
					server.getName(), OemMessages.getString("SANscapeProductFullName"));
			JOptionPane.showMessageDialog(this, new myWrappingLabel(msg),
					Messages.getString("safte_view_Warning"), JOptionPane.CANCEL_OPTION);

		}

	}

	// ////////////////////////////////////////////////////////////////
	// static images
	// ////////////////////////////////////////////////////////////////
	private static void buildImageList() {
		// Static cache guard: icons are loaded by the first view only and reused by later ones.
		if (haveInitImage)
			return;

		// Builds all 18 colour icons; for example i 0, j 1 loads pwr_yellow.gif through
		// rsimage.getURLImagePath.
		for (int i = 0; i < numImages; i++) {
			for (int j = 0; j < numColors; j++) {
				imagesIcon[i][j] = new ImageIcon(rsimage.getURLImagePath(majorImageName[i] + "_" //$NON-NLS-1$
						+ minorImageName[j] + ".gif")); // $NON-NLS-1$
			}
		}
		// Loaded separately because the unknown battery state has no colour column.
		BatteryUnknownImagesIcon = new ImageIcon(
                rsimage.getURLImagePath("battery_unknown.gif")); //$NON-NLS-1$
		// init flag
		haveInitImage = true;
	}

	// main image icon
	private static ImageIcon getImage( int majorOffset, int stateOffset ) {
		//
		ImageIcon icon = null;
		// Finds the colour column whose entry in states equals the given status: 2 is column 0
		// (green), 6 column 1 (yellow), 7 column 2 (red). getImage(OFFSET_TEMP, 7) returns
		// imagesIcon[2][2], loaded from temp_red.gif; any other status returns null.
		for (int i = 0, t = 0xff; i < numColors; i++) {
			if (states[i] == stateOffset) {
				t = i;
				icon = imagesIcon[majorOffset][i];
			}
		}
		return icon;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// variables
	// ///////////////////////////////////////////////////////////////////////////
	myMultiList multiList_StateInformation = new myMultiList();

	/**
	 * Table of SATA MUX rows, one per SATA disk in this enclosure's group.
	 */
	myMultiList sata_mux_lb = new myMultiList();

	/**
	 * Table of up to two SATA router rows.
	 */
	myMultiList sata_router_lb = new myMultiList();


	/**
	 * Titled border panel that holds the summary grid.
	 */
	myBorderPanel summary_Panel = new myBorderPanel(Messages.getString("safte_view__Summary"));

	// separator lines: 0 horizontal, 1 vertical
	myLine horizontalLine1 = new myLine(0);

	myLine horizontalLine2 = new myLine(0);

	myLine horizontalLine3 = new myLine(0);

	myLine verticalLine1 = new myLine(1);

	JTextField modelinfo_edit = new JTextField();

	JLabel label_model = new JLabel();

	JTextField mfg_edit = new JTextField();

	JLabel label_manufacturer = new JLabel();

	JTextField powerOnMinutes_edit = new JTextField();

	JLabel label_pom = new JLabel();

	JTextField firmwareRevision_edit = new JTextField();

	JLabel label_fwRevision = new JLabel();

	JTextField safteRev_edit = new JTextField();

	JLabel label_SafteRev = new JLabel();

	JTextField powerOnCycles_edit = new JTextField();

	JLabel label_batteryBackupModules = new JLabel();

	JLabel label_enclosureNumber = new JLabel();

	/**
	 * Box selector. Its index is the zero-based box number, unless update replaced it with the
	 * single enclosure number for a cift parent.
	 */
	JComboBox choice_boxNumber = new JComboBox();

	JLabel label_speaker = new JLabel();

	JTextField speakerState_edit = new JTextField();

	JLabel label1 = new JLabel();

	JButton button_Close = new JButton();

	JLabel label_speakerTest = new JLabel();

	JTextField speakerTest_edit = new JTextField();

	JButton button_deactivateSpeaker = new JButton();

	JButton button_speakerTest = new JButton();

	JLabel label3 = new JLabel();

	JLabel Controller_label = new JLabel();

	JTextField controller_edit = new JTextField();

	JTextField server_edit = new JTextField();

	JButton helpBtn = new JButton();

	JButton FRUBtn = new JButton();

	JButton BatteryBtn = new JButton();

	JLabel label_powerOnCycles = new JLabel();

	JLabel imageViewer_fan = new JLabel();

	JLabel imageViewer_power = new JLabel();

	JLabel imageViewer_temp = new JLabel();

	JLabel imageViewer_battery = new JLabel();

	JLabel imageViewer_voltage = new JLabel();

	JTextField statusFans_edit = new JTextField();

	JTextField statusTemp_edit = new JTextField();

	JTextField statusPower_edit = new JTextField();

	JTextField statusBattery_edit = new JTextField();

	JTextField statusVoltage_edit = new JTextField();

	JLabel label_power = new JLabel();

	JLabel label_fans = new JLabel();

	JLabel label_thermal = new JLabel();

	JLabel label_battery = new JLabel();

	JLabel label_voltage = new JLabel();

	JTextField batteryBackupModules_edit = new JTextField();

	/**
	 * Tab container used only when update finds SATA rows.
	 */
	JTabbedPane tabledPanel = new JTabbedPane();

	// Panels
	JPanel panelServer = new JPanel();

	JPanel panelContent = new JPanel();

	JPanel panelAlarm = new JPanel();

	JPanel panelSpeaker = new JPanel();

	JPanel panelAlarmSpeaker = new JPanel();

	JPanel panelSummary = new JPanel();

	JPanel panelEnvSummary = new JPanel();

	JPanel panelFuncBtn = new JPanel();

	JPanel panelEnv = new JPanel();

	JPanel panelComponet = new JPanel();

	JPanel panelSATAMux = new JPanel();

	JPanel panelSATARouter = new JPanel();

	JPanel panelTables = new JPanel();

	JPanel panelTotal = new JPanel();

	/**
	 * One constraints object reused for every grid addition in init_controls.
	 */
	GridBagConstraints paneConstraints = new GridBagConstraints();

	// ////////////////////////////////////////////////////////////////
	// event listeners
	class SymItem
			implements ItemListener
	{
		/**
		 * Only events from choice_boxNumber are handled; update detaches this listener while it
		 * edits the combo.
		 */
		public void itemStateChanged( ItemEvent event ) {
			Object object = event.getSource();

			if (object == choice_boxNumber)
				choiceBoxNumber_Action(event);

			return;
		}
	}

	class SymAction
			implements ActionListener
	{
		/**
		 * Dispatches by source: Close, speaker test, alarm reset, help, the FRU view of this
		 * device, and the battery view in its normal mode (false).
		 */
		public void actionPerformed( ActionEvent event ) {
			Object object = event.getSource();
			if (object == button_Close)
				buttonOK_Clicked(event);
			else if (object == button_speakerTest)
				buttonSpeakerTest_Clicked(event);
			else if (object == button_deactivateSpeaker)
				buttonDeactivateSpeaker_Clicked(event);
			else if ( object == helpBtn )
				rshelp.launchHelp( rshelp.HELP_HTML_SAFTEVIEW );
			else if ( object == FRUBtn)
			{

				cobjectregistry.showFRUView(safte, false);

			}
			else if (object == BatteryBtn )
			{
				showBattery( false );
			}

			return;
		}
	}


	/**
	 * infoDlg is true when called from the in-service date prompt and false from the Battery
	 * button; the dialog gets this view and the device.
	 */
	private void showBattery( boolean infoDlg )
	{

		new csaftebattery_view( this, safte, infoDlg ).showDialog();

	}

	/**
	 * Static nested class that holds the view explicitly, so it needs no implicit outer instance.
	 */
	static class SymWindow
			extends WindowAdapter
	{
		private final safte_view view;

		SymWindow(safte_view view) {
			this.view = view;
		}

		public void windowClosing( WindowEvent event ) {
			Object object = event.getSource();

			// Only closing events from its own view are forwarded.
			if (object == view)
				view.safteView_WindowClosing(event);
		}
	}

	/**
	 * Closing the window hides the view with the device, as the Close button does.
	 */
	void safteView_WindowClosing( WindowEvent event ) {
		hide(safte);
	}


    /**
     * Simulates a Close button press lasting 1 ms, so it goes through SymAction and
     * buttonOK_Clicked like a real click.
     */
    public void ActiveCloseButton()
    {
    	button_Close.doClick(1);
    }
}
