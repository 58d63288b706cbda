/*
 * A Swing dialog that reads agent settings for one server, lets the user edit them, and hands the
 * edited set to a progress-dialog action on OK. getParamsAndShowDilaog fetches the settings into
 * curOptions. update() then fills the widgets, replaces each -1 value with a default and builds
 * newOptions as the working set. Each edit runs a setter that parses one field, clamps it, writes
 * a numbered key of newOptions and may rewrite the field. Keystrokes call the setters without
 * commit; Enter, OK, and focus loss on the IP and port fields call them with commit. The primary
 * agent list is edited with Add and Remove and is written into newOptions only when OK runs, and
 * OK passes anything on only if anyChangeDetected reports a difference.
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
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myList;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.pub_util;

public class agent_options_dlg extends rs_dialog {
	/**
	 * Set by Add and Remove, because anyChangeDetected compares only scalar keys and would
	 * otherwise not see edits to the primary agent list.
	 */
	private boolean haschanged = false;

	/**
	 * Closes the dialog without touching newOptions or calling any action, so all edits are
	 * dropped.
	 */
	void cancelbtn_Clicked(ActionEvent e) {
		dispose();
	}

	/**
	 * Commits the dialog. Each text field is re-validated with commit so that partly typed values
	 * are clamped, the list is stored, and only then is the action built from newOptions.
	 */
	void okBtn_Clicked(ActionEvent e) {

		// With nothing changed the dialog just closes and no action runs.
		if (anyChangeDetected()) {
			// Commit-mode setters apply the minimums that keystroke-mode setters skip, so a poll
			// time left at "3" is sent as 5.
			setPollTime(true);
			setPeriodicDiscoveryTime(true);
			setTrapInterval(true);
			setOfflineTimeout(true);
			// Must run before the action is created, because this is the only place the list box
			// contents reach key 7 of newOptions.
			SetIPArray();
			// The dialog is closed before the progress dialog appears, so the user cannot edit it
			// while the settings are being applied.
			dispose();
			// The parent is pf, which is null when the dialog was built with a Dialog parent.
			caction_progress_dlg dlg = new caction_progress_dlg(pf, true);
			caction_agent_options action = new caction_agent_options(newOptions);
			dlg.processDlgAndShow(svrObj, null, action, Messages
					.getString("agent_option_dlg_Setting_Agent_Options_Title"),
					Messages.getString("agent_option_dlg_Setting_Agent_Options_in_Progress"),
					Messages.getString("agent_option_dlg_Setting_Agent_Options_Completed"),
					Messages.getString("agent_option_dlg_Setting_Agent_Options_Completed_with_Error"));
		} else {
			dispose();
		}
	}

	/**
	 * Entry point after construction: fetches the current options from the server and shows the
	 * dialog only if that succeeds, since update() dereferences curOptions.
	 */
	void getParamsAndShowDilaog() {
		caction_get_progress_dlg dlg = new caction_get_progress_dlg(pf, true);
		caction_agent_options action = new caction_agent_options(svrObj);
		dlg.processDlgAndShow(svrObj, null, action, Messages
				.getString("agent_option_dlg_Getting_Agent_Options_Title"),
				Messages.getString("agent_option_dlg_Getting_Agent_Options_in_Progress"),
				Messages.getString("agent_option_dlg_Getting_Agent_Options_Completed"),
				Messages.getString("agent_option_dlg_Getting_Agent_Options_Completed_with_Error"));

		// A null result is taken as failure of the fetch and ends the method before update() can
		// use it.
		curOptions = action.getAgentOptions();

		// On failure the dialog is disposed without ever having been shown, and an error message
		// with a 300-wide wrapping label is shown instead.
		if (curOptions == null) {
			dispose();
			myWrappingLabel tmpError = new myWrappingLabel(Messages
					.getString("agent_option_dlg_Getting_Agent_Options_failed_!"), 300);
			JOptionPane
					.showMessageDialog(
							pf,
							new Object[] { tmpError },
							Messages.getString("cfg_op_not_avail_dlg_Operation_Not_Available"),
							JOptionPane.ERROR_MESSAGE);
			// Nothing below runs after a failed fetch, so newOptions stays null for this instance.
			return;
		}

		// update() must come before showDialog() so the widgets hold the fetched values when the
		// dialog first appears.
		update();
		showDialog();
	}

	/**
	 * Keeps the Frame parent in pf so later message boxes and the progress dialogs can be owned by
	 * it.
	 */
	public agent_options_dlg(Frame parent, cserver svrObj, boolean modal) {
		super(parent, modal);
		pf = parent;
		_init_dlg(svrObj);
	}

	/**
	 * With a Dialog parent there is no Frame to keep, so pf is null and the message boxes and
	 * progress dialogs get a null owner.
	 */
	public agent_options_dlg(Dialog parent, cserver svrObj, boolean modal) {
		super(parent, modal);
		// pf is typed Frame, so a Dialog parent cannot be stored here.
		pf = null;
		_init_dlg(svrObj);
	}

	/**
	 * Builds and lays out all widgets and hooks the listeners; it reads no options, so update() is
	 * still needed before the fields hold values.
	 */
	private void _init_dlg(cserver svrObj) {
		this.svrObj = svrObj;
		setVisible(false);

		// One GridBagLayout object serves both the first and the second panel.
		GridBagLayout gridBags = new GridBagLayout();

		panelFirstLayer.setLayout(gridBags);
		panelSecLayer.setLayout(gridBags);

		// initialize labels on dialog
		ServerJLabel.setText(Messages.getString("agent_option_dlg_Server"));
		PollTimeJLabel.setText(Messages
				.getString("agent_option_dlg_Monitoring_Frequency_in_Secs.(Polling_Time)"));
		PollTimeJLabel2.setText(Messages
				.getString("agent_option_dlg_(Acceptable_Range_5_to_1200_Secs.)"));
		PeriodicTimeJLabel.setText(Messages
				.getString("agent_option_dlg_Periodic_Device_Discovery_Time_in_Minutes"));
		PeriodicTimeJLabel2.setText(Messages
				.getString("agent_option_dlg_(0_to_disable,_Minimum_Value_5_Minutes)"));
		TrapIntervalJLabel.setText(Messages
				.getString("agent_option_dlg_Interval_of_trap_generation_for_an_event_in_Secs"));
		TrapIntervalJLabel2.setText(Messages
				.getString("agent_option_dlg_(0__one_trap_for_an_event._Minimum__60_Secs)"));
		OfflineJLabel.setText(Messages
				.getString("agent_option_dlg_Timeout_of_heartbeat_lost_in_Minutes"));
		OfflineJLabel2.setText(Messages
				.getString("agent_option_dlg_(Default_is_15,_Acceptable_Range_1_to_30_Minutes)"));

		// These selections are made before any ItemListener is attached at the end of this method,
		// so they fire no handler while newOptions is still null.
		SmartEnableJCheckbox.setSelected(true);
		SmartEnableJCheckbox.setMnemonic(Messages
				.getMnemonic("agent_option_dlg.mnemonic.Enable_SMART_Monitoring"));
		SmartEnableJCheckbox
				.setText(Messages.getString("agent_option_dlg_Enable_SMART_Monitoring"));

		boxLable1.add(ServerJLabel);
		boxLable2.add(PollTimeJLabel);
		boxLable2.add(PollTimeJLabel2);
		boxLable3.add(PeriodicTimeJLabel);
		boxLable3.add(PeriodicTimeJLabel2);
		boxLable4.add(TrapIntervalJLabel);
		boxLable4.add(TrapIntervalJLabel2);
		boxLable5.add(OfflineJLabel);
		boxLable5.add(OfflineJLabel2);

		// intitialize field on dialog
		ServerJTextField.setEnabled(false);
		ServerJTextField.setEditable(false);

		// initialize JBOD Support checkbox
		JbodSupportJCheckbox.setSelected(true);
		JbodSupportJCheckbox.setMnemonic(Messages
				.getMnemonic("agent_option_dlg.mnemonic.Enable_JBOD_support."));
		JbodSupportJCheckbox.setText(Messages.getString("agent_option_dlg_Enable_JBOD_support."));

		// add boxes to panelFirstLayer

		GridBagConstraints gbs = new GridBagConstraints();

		// Shared constraints for the first panel: column 0 holds the label boxes and column 1 the
		// fields, with row 5 holding the two checkboxes.
		gbs.fill = GridBagConstraints.HORIZONTAL;
		gbs.anchor = GridBagConstraints.CENTER;

		gbs.insets = new Insets(1, 1, 1, 1);
		// Internal padding widens and heightens each cell of the first panel beyond the
		// component's own preferred size.
		gbs.ipadx = 30;
		gbs.ipady = 6;
		gbs.weightx = 50;
		gbs.weighty = 50;

		// Each label box stacks a caption over its range hint, so one grid cell holds both lines.
		myComponentUtil.addCompToGridBagLayout(panelFirstLayer, boxLable1, gbs, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelFirstLayer, boxLable2, gbs, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelFirstLayer, boxLable3, gbs, 0, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelFirstLayer, boxLable4, gbs, 0, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelFirstLayer, boxLable5, gbs, 0, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelFirstLayer, SmartEnableJCheckbox, gbs, 0, 5, 1,
				1);

		// The fields sit in column 1 on the same rows as their label boxes, so row numbers must
		// stay paired when a setting is added.
		myComponentUtil.addCompToGridBagLayout(panelFirstLayer, ServerJTextField, gbs, 1, 0, 1, 1);
		myComponentUtil
				.addCompToGridBagLayout(panelFirstLayer, PollTimeJTextField, gbs, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelFirstLayer, PeriodicTimeJTextField, gbs, 1, 2,
				1, 1);
		myComponentUtil.addCompToGridBagLayout(panelFirstLayer, TrapIntervalJTextField, gbs, 1, 3,
				1, 1);
		myComponentUtil.addCompToGridBagLayout(panelFirstLayer, OfflineJTextField, gbs, 1, 4, 1, 1);
		myComponentUtil
				.addCompToGridBagLayout(panelFirstLayer, JbodSupportJCheckbox, gbs, 1, 5, 1, 1);

		// set title/border of panelSecLayer
		TitledBorder border = BorderFactory
				.createTitledBorder(BorderFactory.createEtchedBorder(),
						Messages.getString("agent_option_dlg_Controller_Primary_Agent_Information"));
		// Second panel layout: labels in column 0, fields in column 1, Add and Remove in column 2,
		// and the agent list in column 3 spanning rows 0 to 3.
		panelSecLayer.setBorder(border);

		// initialize items in panelSecLayer
		IPAddressJLabel.setText(Messages.getString("IP_Address"));
		IPAddressJLabel.setDisplayedMnemonic(Messages.getMnemonic("mnemonic.IP_Address"));
		IPAddressJLabel.setLabelFor(IPAddressJTextField);

		AddToManageJButton.setText(Messages.getString("agent_option_dlg_>_Add_>"));
		AddToManageJButton.setMnemonic(Messages
				.getMnemonic("agent_option_dlg.mnemonic.>_Add_>"));
		// Capping the maximum size at the preferred size keeps the button from stretching to fill
		// its cell.
		AddToManageJButton.setMaximumSize(AddToManageJButton.getPreferredSize());

		managedServerLB.setForeground(Color.black);
		// The list box is wrapped in a scrolling panel whose preferred size is fixed at 200 by
		// 128.
		JPanel SPane = myComponentUtil.NewJJScrollPane(managedServerLB);
		SPane.setPreferredSize(new Dimension(200, 128));

		SocketPortJLabel.setText(Messages.getString("Socket_Port"));
		SocketPortJLabel.setDisplayedMnemonic(Messages.getMnemonic("mnemonic.Socket_Port"));
		SocketPortJLabel.setLabelFor(SocketPortJTextField);
		// 58632 is the same default port that update(), the list selection listener and
		// setSocketPortJTextField use when no valid port is given.
		SocketPortJTextField.setText("58632");

		RemoveButton.setText(Messages.getString("agent_option_dlg_<_Remove_<"));
		RemoveButton.setMnemonic(Messages
				.getMnemonic("agent_option_dlg.mnemonic.<_Remove_<"));
		RemoveButton.setMaximumSize(RemoveButton.getPreferredSize());

		// Both password fields echo '*' and start empty; Add compares the two before it accepts an
		// agent.
		SocketPasswordJTextField.setEchoChar('*');
		SocketPasswordJTextField.setText("");

		SocketPassword2JTextField.setEchoChar('*');
		SocketPassword2JTextField.setText("");

		SocketPasswordJLabel.setText(Messages.getString("agent_options_dlg_Controller_Password"));
		SocketPasswordJLabel.setDisplayedMnemonic('W');
		SocketPasswordJLabel.setLabelFor(SocketPasswordJTextField);

		SocketPassword2JLabel.setText(Messages.getString("agent_options_dlg_Verify_password"));
		SocketPassword2JLabel.setDisplayedMnemonic('F');
		SocketPassword2JLabel.setLabelFor(SocketPassword2JTextField);

		PrimaryAgentOverInBandJCheckBox.setSelected(true);
		PrimaryAgentOverInBandJCheckBox
				.setMnemonic(Messages
						.getMnemonic("agent_option_dlg.mnemonic.Out-Of-Band_Agent_preferred_over_In-Band"));
		PrimaryAgentOverInBandJCheckBox.setText(Messages
				.getString("agent_option_dlg_Out-Of-Band_Agent_preferred_over_In-Band"));

		// add items to panelSecLayer

		gbs = new GridBagConstraints();

		gbs.fill = GridBagConstraints.HORIZONTAL;
		gbs.anchor = GridBagConstraints.CENTER;

		// weighty 0 keeps the second panel's rows at their natural height.
		gbs.insets = new Insets(3, 3, 3, 1);
		gbs.weightx = 50;
		gbs.weighty = 0;

		myComponentUtil.addCompToGridBagLayout(panelSecLayer, IPAddressJTextField, gbs, 1, 0, 1, 1);
		// Height 4 makes the list span the IP, port and both password rows.
		myComponentUtil.addCompToGridBagLayout(panelSecLayer, SPane, gbs, 3, 0, 1, 4);

		myComponentUtil.addCompToGridBagLayout(panelSecLayer, SocketPortJTextField, gbs, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSecLayer, SocketPasswordJTextField, gbs, 1, 2,
				1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSecLayer, SocketPassword2JTextField, gbs, 1, 3,
				1, 1);
		// The struts in row 4 set minimum widths of 150 for the field column and 200 for the list
		// column.
		myComponentUtil.addCompToGridBagLayout(panelSecLayer, Box.createHorizontalStrut(150), gbs,
				1, 4, 1, 1);

		myComponentUtil.addCompToGridBagLayout(panelSecLayer, Box.createHorizontalStrut(200), gbs,
				3, 4, 1, 1);
		// Width 4 lets the preference checkbox span all four columns under the grid.
		myComponentUtil.addCompToGridBagLayout(panelSecLayer, PrimaryAgentOverInBandJCheckBox, gbs,
				0, 5, 4, 1);

		myComponentUtil.addCompToGridBagLayout(panelSecLayer, AddToManageJButton, gbs, 2, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSecLayer, RemoveButton, gbs, 2, 2, 1, 1);

		// Labels are added last with no fill and no horizontal weight so they keep their natural
		// width and the fields take the spare space.
		gbs.fill = GridBagConstraints.NONE;
		gbs.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelSecLayer, IPAddressJLabel, gbs, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSecLayer, SocketPortJLabel, gbs, 0, 1, 1, 1);

		myComponentUtil.addCompToGridBagLayout(panelSecLayer, SocketPasswordJLabel, gbs, 0, 2, 1, 1);

		myComponentUtil
				.addCompToGridBagLayout(panelSecLayer, SocketPassword2JLabel, gbs, 0, 3, 1, 1);

		OKJButton.setText(Messages.getString("OK"));
		OKJButton.setMnemonic(Messages.getMnemonic("mnemonic.OK"));

		CancelJButton.setText(Messages.getString("Cancel"));
		CancelJButton.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));

		HelpButton.setText(Messages.getString("Help"));
		HelpButton.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

		// Add buttons to panelThirdLayer

		panelThirdLayer.add(Box.createHorizontalGlue());
		panelThirdLayer.add(OKJButton);
		panelThirdLayer.add(Box.createHorizontalStrut(5));
		panelThirdLayer.add(CancelJButton);
		panelThirdLayer.add(Box.createHorizontalStrut(5));
		panelThirdLayer.add(HelpButton);

		// Add all panels to the total panel

		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		// Panels stack vertically: settings grid, agent panel, then the button row, with 10-pixel
		// gaps before and after the buttons.
		panelTotal.add(panelFirstLayer);

		panelTotal.add(panelSecLayer);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelThirdLayer);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());

		Container cpane = this.getContentPane();
		cpane.setLayout(new BorderLayout());
		cpane.add(panelTotal, BorderLayout.CENTER);

		// Associate labels with the right textfields
		ServerJLabel.setLabelFor(ServerJTextField);
		PollTimeJLabel.setLabelFor(PollTimeJTextField);
		PollTimeJLabel2.setLabelFor(PollTimeJTextField);
		PeriodicTimeJLabel.setLabelFor(PeriodicTimeJTextField);
		PeriodicTimeJLabel2.setLabelFor(PeriodicTimeJTextField);
		TrapIntervalJLabel.setLabelFor(TrapIntervalJTextField);
		TrapIntervalJLabel2.setLabelFor(TrapIntervalJTextField);
		OfflineJLabel.setLabelFor(OfflineJTextField);
		OfflineJLabel2.setLabelFor(OfflineJTextField);
		IPAddressJLabel.setLabelFor(IPAddressJTextField);
		SocketPortJLabel.setLabelFor(SocketPortJTextField);
		SocketPasswordJLabel.setLabelFor(SocketPasswordJTextField);
		SocketPassword2JLabel.setLabelFor(SocketPassword2JTextField);

		// Set tab index to follow the eye sweep of this dialog
		ServerJTextField.setNextFocusableComponent(PollTimeJTextField);
		// The focus chain runs down the settings, into the agent fields, across the buttons and
		// back to the server field, forming a closed loop.
		PollTimeJTextField.setNextFocusableComponent(PeriodicTimeJTextField);
		PeriodicTimeJTextField.setNextFocusableComponent(TrapIntervalJTextField);
		TrapIntervalJTextField.setNextFocusableComponent(OfflineJTextField);

		OfflineJTextField.setNextFocusableComponent(SmartEnableJCheckbox);
		SmartEnableJCheckbox.setNextFocusableComponent(JbodSupportJCheckbox);

		JbodSupportJCheckbox.setNextFocusableComponent(IPAddressJTextField);

		IPAddressJTextField.setNextFocusableComponent(SocketPortJTextField);
		SocketPortJTextField.setNextFocusableComponent(SocketPasswordJTextField);
		SocketPasswordJTextField.setNextFocusableComponent(SocketPassword2JTextField);
		SocketPassword2JTextField.setNextFocusableComponent(PrimaryAgentOverInBandJCheckBox);

		PrimaryAgentOverInBandJCheckBox.setNextFocusableComponent(AddToManageJButton);

		AddToManageJButton.setNextFocusableComponent(RemoveButton);

		RemoveButton.setNextFocusableComponent(managedServerLB);

		managedServerLB.setNextFocusableComponent(OKJButton);

		OKJButton.setNextFocusableComponent(HelpButton);
		HelpButton.setNextFocusableComponent(CancelJButton);
		CancelJButton.setNextFocusableComponent(ServerJTextField);

		// With OK as the root pane's default button, Enter can trigger OK.
		OKJButton.setDefaultCapable(true);

		// Enter in a text field that has its own ActionListener runs that field's commit setter
		// through SymAction.
		getRootPane().setDefaultButton(OKJButton);

		// Hook listeners
		addWindowListener(new SymWindow(this));

		// One SymAction instance serves the buttons and the text fields and dispatches on the
		// event source.
		SymAction action = new SymAction();
		CancelJButton.addActionListener(action);
		HelpButton.addActionListener(action);

		OKJButton.addActionListener(action);

		// Enter in a numeric field commits it through the matching setter with bCommit true.
		PollTimeJTextField.addActionListener(action);
		PeriodicTimeJTextField.addActionListener(action);

		// Checkbox toggles update keys 2, 9 and 6 of newOptions straight away.
		SymItem Item = new SymItem();
		SmartEnableJCheckbox.addItemListener(Item);
		JbodSupportJCheckbox.addItemListener(Item);
		PrimaryAgentOverInBandJCheckBox.addItemListener(Item);

		// Key releases validate a field on every keystroke without commit, so only the upper
		// bounds and parse errors act while typing.
		SymKey key = new SymKey(this);
		PollTimeJTextField.addKeyListener(key);
		PeriodicTimeJTextField.addKeyListener(key);

		// The IP field has no key listener, so it is validated only on Enter, on focus loss, or by
		// Add.
		TrapIntervalJTextField.addActionListener(action);
		TrapIntervalJTextField.addKeyListener(key);
		OfflineJTextField.addActionListener(action);
		OfflineJTextField.addKeyListener(key);

		IPAddressJTextField.addActionListener(action);
		SocketPortJTextField.addActionListener(action);
		SocketPortJTextField.addKeyListener(key);

		// when keyboard operate, when focus switch from thess TextFields, get
		// effect rather than enter key pressed
		SymFocus SF = new SymFocus(this);
		// Leaving the IP or port field commits it, so tabbing away applies the same check as
		// pressing Enter.
		IPAddressJTextField.addFocusListener(SF);
		SocketPortJTextField.addFocusListener(SF);

		AddToManageJButton.addActionListener(action);
		RemoveButton.addActionListener(action);

		// A selection in the agent list copies that agent into the edit fields.
		SymListSelectionListener lsl = new SymListSelectionListener();
		managedServerLB.addListSelectionListener(lsl);
	}

	/**
	 * Loads curOptions into the widgets. Any key stored as -1 is replaced by a default both in the
	 * widget and in curOptions, so the defaults are part of what newOptions is built from.
	 */
	public void update() {

		setTitle(Messages.getString("agent_option_dlg_Agent_Options_Management"));

		// server name
		if (svrObj != null)
			ServerJTextField.setText(svrObj.getNodeText());
		else
			ServerJTextField.setText(Messages.getString("N/A"));

		// Polling time
		int pollTime = curOptions.getKeyValue(1);
		// A stored -1 poll time becomes 15 here and is written back into key 1 of curOptions.
		if (pollTime == -1) {
			pollTime = 15;
			curOptions.setKeyValue(1, 15);
		}
		// The field gets the plain number; setPollTime later parses it back.
		PollTimeJTextField.setText(String.valueOf(pollTime));

		// device Discovery time
		int periodicTime = curOptions.getKeyValue(3);
		if (periodicTime == -1) {
			periodicTime = 10;
			curOptions.setKeyValue(3, 10);
		}
		// 0 for discovery time is shown as a localized "disabled" text, which
		// setPeriodicDiscoveryTime recognizes and maps back to 0.
		String str;
		if (periodicTime == 0)
			str = Messages.getString("agent_option_dlg_0(Disabled)");
		else
			str = String.valueOf(periodicTime);
		PeriodicTimeJTextField.setText(str);

		// smart enable information
		int smartValue = curOptions.getKeyValue(2);
		if (smartValue == -1) {
			smartValue = 15;
			curOptions.setKeyValue(2, 15);
		}
		// Any nonzero value ticks the box, including the default 15; once toggled, the handler
		// stores only 1 or 0.
		boolean smartEnable = smartValue == 0 ? false : true;

		// Jbod support flag
		int jbodSupportFlag = curOptions.getKeyValue(9);
		if (jbodSupportFlag == -1) {
			jbodSupportFlag = 0;
			curOptions.setKeyValue(9, 0);
		}
		boolean Jbodenable = jbodSupportFlag == 0 ? false : true;

		// Trap interval time
		int trapTime = curOptions.getKeyValue(4);
		if (trapTime == -1) {
			trapTime = 0;
			curOptions.setKeyValue(4, 0);
		}
		String TrapStr;
		if (trapTime == 0)
			TrapStr = Messages.getString("agent_option_dlg_0(Only_one_trap_per_event)");
		else
			TrapStr = String.valueOf(trapTime);

		TrapIntervalJTextField.setText(TrapStr);

		// Offline timeout time
		int offlineTimeout = curOptions.getKeyValue(5);
		if (offlineTimeout == -1) {
			offlineTimeout = 15;
			curOptions.setKeyValue(5, 15);
		}
		OfflineJTextField.setText(String.valueOf(offlineTimeout));

		// primary agent preference
		int prime_agent_flag = curOptions.getKeyValue(6);
		if (prime_agent_flag == -1) {
			prime_agent_flag = 0;
			curOptions.setKeyValue(6, 0);
		}
		boolean primeFlag = prime_agent_flag != 0 ? true : false;

		// primary agent IP address
		int PArray_IPAddr = curOptions.getKeyValue(7);
		if (PArray_IPAddr == -1) {
			PArray_IPAddr = 0;
			curOptions.setKeyValue(7, 0);
		}
		// Key 7 holds a single integer address that Int2Host turns into text, while the agent list
		// comes from the array form of the same key below.
		String IPStr = cagent_options.Int2Host(PArray_IPAddr);
		IPAddressJTextField.setText(IPStr);

		// primary agent port
		int PArray_port = curOptions.getKeyValue(8);
		if (PArray_port == -1) {
			PArray_port = 58632;
			curOptions.setKeyValue(8, 58632);
		}
		String nameStr = String.valueOf(PArray_port);
		SocketPortJTextField.setText(nameStr);

		// delete all current items from managedServerLB
		managedServerLB.removeAll();

		// read out informations from List of Agent
		cobjectll p_list = curOptions.getKeyValueArray(7);

		// fill the managedServerLB
		for (int i = 0; i < p_list.getTotalObjects(); i++) {
			cagent_options.PrimaryAgent pAgent = (cagent_options.PrimaryAgent) p_list.getObjectAt(i);
			managedServerLB.addObj(pAgent);
		}
		// Selecting the first agent fires the list selection listener, which overwrites the IP,
		// port and password fields with that agent's values.
		if (managedServerLB.getItemCount() > 0)
			managedServerLB.setSelectedIndex(0);

		// Built after the defaults above are written into curOptions, so it is made from the
		// defaulted values, and every setter writes into it from here on.
		newOptions = new cagent_options(curOptions);

		// These run after newOptions is assigned, because a change of checkbox state fires
		// SymItem, whose handlers write into newOptions.
		PrimaryAgentOverInBandJCheckBox.setSelected(primeFlag);
		SmartEnableJCheckbox.setSelected(smartEnable);
		JbodSupportJCheckbox.setSelected(Jbodenable);
	}

	/**
	 * The server whose agent options are read and set; release_resouce clears it.
	 */
	private cserver svrObj = null;
	/**
	 * Working copy edited by every setter and handed to the action on OK; it is null until
	 * update() runs.
	 */
	private cagent_options newOptions = null;
	/**
	 * Options as fetched from the server, with -1 entries replaced by defaults; used as the
	 * baseline in anyChangeDetected.
	 */
	private cagent_options curOptions = null;
	/**
	 * Owner for message boxes and progress dialogs; null when the dialog has a Dialog parent.
	 */
	private Frame pf; // save for JOptionPanes

	// below all Components are initialized

	// components used by the top part of the dilaog
	JLabel ServerJLabel = new JLabel();
	JButton CancelJButton = new JButton();
	JTextField ServerJTextField = new JTextField();
	JButton OKJButton = new JButton();
	JButton HelpButton = new JButton();
	JLabel PollTimeJLabel = new JLabel();
	JTextField PollTimeJTextField = new JTextField();
	JLabel PollTimeJLabel2 = new JLabel();
	JCheckBox SmartEnableJCheckbox = new JCheckBox();
	JCheckBox JbodSupportJCheckbox = new JCheckBox();
	JLabel PeriodicTimeJLabel = new JLabel();
	JTextField PeriodicTimeJTextField = new JTextField();
	JLabel PeriodicTimeJLabel2 = new JLabel();
	JLabel TrapIntervalJLabel = new JLabel();
	JTextField TrapIntervalJTextField = new JTextField();
	JLabel TrapIntervalJLabel2 = new JLabel();
	JLabel OfflineJLabel = new JLabel();
	JLabel OfflineJLabel2 = new JLabel();
	JTextField OfflineJTextField = new JTextField();

	// components used by the bottom part of the dialog
	JLabel IPAddressJLabel = new JLabel();
	JTextField IPAddressJTextField = new JTextField();
	JTextField SocketPortJTextField = new JTextField();
	JLabel SocketPortJLabel = new JLabel();

	JPasswordField SocketPasswordJTextField = new JPasswordField();
	JPasswordField SocketPassword2JTextField = new JPasswordField();

	JLabel SocketPasswordJLabel = new JLabel();
	JLabel SocketPassword2JLabel = new JLabel();

	JCheckBox PrimaryAgentOverInBandJCheckBox = new JCheckBox();

	JButton AddToManageJButton = new JButton();
	JButton RemoveButton = new JButton();
	JLabel ManagedPrimAgentJLabel = new JLabel();
	myList managedServerLB = new myList();

	myBorderPanel PrimaryAgentInfoPnl = new myBorderPanel(Messages
			.getString("agent_option_dlg_Controller_Primary_Agent_Information"));

	// containers used
	// Grid Style Layout is used for first and second layer, Box Style Layout
	// is used for lables to get better appearance, Box Style Layout is also
	// used for the third layer which contains the buttons
	// BorderLayout is used for the whole dialog

	Box boxLable1 = Box.createVerticalBox();
	Box boxLable2 = Box.createVerticalBox();
	Box boxLable3 = Box.createVerticalBox();
	Box boxLable4 = Box.createVerticalBox();
	Box boxLable5 = Box.createVerticalBox();

	Box panelThirdLayer = Box.createHorizontalBox();

	JPanel panelFirstLayer = new JPanel();
	JPanel panelSecLayer = new JPanel();

	JPanel panelTotal = new JPanel();

	// WindowListener classes
	static class SymWindow extends WindowAdapter {
		/**
		 * Held so the static listener can reach the dialog without being an inner class.
		 */
		private final agent_options_dlg adaptee;

		SymWindow(agent_options_dlg adaptee) {
			this.adaptee = adaptee;
		}

		/**
		 * Only closing events from this dialog itself close it.
		 */
		public void windowClosing(WindowEvent event) {
			if (event.getSource() == adaptee)
				adaptee.agent_options_WindowClosing(event);
		}
	}

	// return true if any change is detected in any of the fields
	private boolean anyChangeDetected() {

		// List edits count as a change at once; otherwise the scalar keys 1 to 6 and 9 are
		// compared between the baseline and the working copy.
		if (haschanged == true)
			return true;
		if (curOptions.getKeyValue(1) != newOptions.getKeyValue(1))
			return true;
		if (curOptions.getKeyValue(2) != newOptions.getKeyValue(2))
			return true;
		if (curOptions.getKeyValue(9) != newOptions.getKeyValue(9))
			return true;
		if (curOptions.getKeyValue(3) != newOptions.getKeyValue(3))
			return true;
		if (curOptions.getKeyValue(4) != newOptions.getKeyValue(4))
			return true;
		if (curOptions.getKeyValue(6) != newOptions.getKeyValue(6))
			return true;
		if (curOptions.getKeyValue(5) != newOptions.getKeyValue(5))
			return true;
		// Reached only when every compared key matches, so OK then closes without running an
		// action.
		return false;
	}

	/**
	 * Both Remove and the preference checkbox depend on the list having at least one agent. Called
	 * after every setter so the two stay in step with the list.
	 */
	void updateButtons() {
		boolean b = (managedServerLB.getItemCount() > 0);
		RemoveButton.setEnabled(b);
		PrimaryAgentOverInBandJCheckBox.setEnabled(b);
		// Clearing the tick fires SymItem, which writes 0 into key 6 of newOptions.
		if (b == false && PrimaryAgentOverInBandJCheckBox.isSelected())
			PrimaryAgentOverInBandJCheckBox.setSelected(false);
	}

	/**
	 * Disposes the dialog on the window close box, the same as Cancel.
	 */
	void agent_options_WindowClosing(WindowEvent event) {
		dispose();
	}

	/**
	 * Dispatches by event source; each text field commits its own value, and Help opens the help
	 * page for this dialog.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == CancelJButton)
				cancelbtn_Clicked(event);
			else if (object == OKJButton)
				okBtn_Clicked(event);
			else if (object == HelpButton)
				rshelp.launchHelp(rshelp.HELP_HTML_AGENT_OPTION_DLG);
			else if (object == PollTimeJTextField)
				setPollTime(true);
			else if (object == PeriodicTimeJTextField)
				setPeriodicDiscoveryTime(true);
			else if (object == TrapIntervalJTextField)
				setTrapInterval(true);
			else if (object == OfflineJTextField)
				setOfflineTimeout(true);
			else if (object == IPAddressJTextField)
				setIPAddressEdt(true);
			else if (object == SocketPortJTextField)
				setSocketPortJTextField(true);
			else if (object == AddToManageJButton)
				addToManageBtn_ActionPerformed(event);
			else if (object == RemoveButton)
				removeBtn_ActionPerformed(event);
		}
	}

	// checkbox handlers
	class SymItem implements ItemListener {
		/**
		 * Dispatches checkbox toggles to the setter that owns the toggled box's key.
		 */
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == SmartEnableJCheckbox)
				checkboxSmartEnable_ItemStateChanged(event);
			else if (object == JbodSupportJCheckbox)
				checkboxJbodSupport_ItemStateChanged(event);
			else if (object == PrimaryAgentOverInBandJCheckBox)
				setPrimaryAgentOverInBand_ItemStateChanged(event);
		}
	}

	/**
	 * Runs each numeric setter without commit on every key release, so typing "3" into poll time
	 * stores 3 at once and a later commit raises it to 5.
	 */
	static class SymKey extends KeyAdapter {
		private final agent_options_dlg adaptee;

		SymKey(agent_options_dlg adaptee) {
			this.adaptee = adaptee;
		}

		public void keyReleased(KeyEvent event) {
			Object object = event.getSource();
			if (object == adaptee.PollTimeJTextField)
				adaptee.setPollTime(false);
			else if (object == adaptee.PeriodicTimeJTextField)
				adaptee.setPeriodicDiscoveryTime(false);
			else if (object == adaptee.TrapIntervalJTextField)
				adaptee.setTrapInterval(false);
			else if (object == adaptee.OfflineJTextField)
				adaptee.setOfflineTimeout(false);
			else if (object == adaptee.SocketPortJTextField)
				adaptee.setSocketPortJTextField(false);
		}
	}

	class SymListSelectionListener implements ListSelectionListener {

		/**
		 * Copies the selected agent into the edit fields, or resets them to empty with port 58632
		 * when nothing is selected.
		 */
		public void valueChanged(ListSelectionEvent e) {
			// Events sent while the selection is still moving are skipped, so the fields are
			// refreshed once per final selection.
			if (e.getValueIsAdjusting())
				return;

			cagent_options.PrimaryAgent agObj = (cagent_options.PrimaryAgent) managedServerLB
					.getSelectedItemObj();
			if (agObj != null) {
				IPAddressJTextField.setText(agObj.getIPStr());
				SocketPortJTextField.setText(Integer.toString(agObj.getPort()));
				SocketPasswordJTextField.setText(agObj.getPassword());
				SocketPassword2JTextField.setText(agObj.getPassword());
			} else {
				IPAddressJTextField.setText("");
				SocketPortJTextField.setText("58632");
				SocketPasswordJTextField.setText("");
				SocketPassword2JTextField.setText("");
			}
		}
	}

	/**
	 * Poll Time Setter
	 */
	public void setPollTime(boolean bCommit) {

		boolean bValueBad = false;

		String tmptext = PollTimeJTextField.getText();

		int newValue = 0;

		try {
			newValue = Integer.parseInt(tmptext);
		} catch (NumberFormatException e) {
			bValueBad = true;
		}
		// The upper bound acts even while typing: "2000" becomes 1200 at once and the field is
		// rewritten.
		if (newValue > 1200) {
			newValue = 1200;
			bValueBad = true;
		}
		// The lower bound is applied only on commit so that partial input can be typed; a
		// committed "3" or a non-number becomes 5.
		if (bCommit == true) {
			if (newValue < 5) {
				newValue = 5;
				bValueBad = true;
			}
		}

		// The value is stored even when it was bad; for unparsable text without commit that stored
		// value is 0.
		newOptions.setKeyValue(1, newValue);
		updateButtons();

		// Rewriting and selecting the text shows the value actually stored, so typing "abc"
		// replaces the field with "0", selected for overwriting.
		if (bValueBad) {
			PollTimeJTextField.setText(String.valueOf(newValue));
			PollTimeJTextField.selectAll();
		}
	}

	/**
	 * IPAddressJTextField Setter
	 * 
	 * @return boolean
	 */
	public boolean setIPAddressEdt(boolean bCommit) {

		boolean bValueBad = false;

		String tmptext = IPAddressJTextField.getText();

		// Host2Int returning 0 is treated as an invalid address.
		int newValue = cagent_options.Host2Int(tmptext);

		// An address that converts to 0 is still written to key 7 before the field is cleared.
		if (newValue == 0) {
			bValueBad = true;
		}

		newOptions.setKeyValue(7, newValue);
		updateButtons();

		// The cleared field and the false result make addToManageBtn_ActionPerformed stop before
		// adding an agent.
		if (bValueBad) {
			IPAddressJTextField.setText("");
			IPAddressJTextField.selectAll();
			return false;
		}

		return true;
	}

	/**
	 * SocketPortJTextField Setter
	 * 
	 * @return boolean
	 */
	public boolean setSocketPortJTextField(boolean bCommit) {

		boolean bValueBad = false;

		String tmptext = SocketPortJTextField.getText();

		int newValue = 0;

		try {
			newValue = Integer.parseInt(tmptext);
		} catch (NumberFormatException e) {
			bValueBad = true;
		}

		// Without commit any integer is accepted, so typing "80" stores 80 until Enter, focus loss
		// or Add commits it.
		if (bCommit == true) {
			// Accepted range on commit is 1024 to 65535 inclusive. Anything else, including text
			// that is not a number, becomes the default 58632.
			if ((newValue < 1024) || (newValue > 65535)) {
				newValue = 58632;
				bValueBad = true;
			}
		}

		// The result is written to key 8, and the port text is parsed again by Add.
		newOptions.setKeyValue(8, newValue);
		updateButtons();

		// On a bad value the field is rewritten with what was stored, 58632 for an out-of-range
		// committed port.
		if (bValueBad) {
			SocketPortJTextField.setText(String.valueOf(newValue));
			SocketPortJTextField.selectAll();
			return false;
		}
		return true;
	}

	/**
	 * Periodic Time Setter
	 */
	public void setPeriodicDiscoveryTime(boolean bCommit) {

		boolean bValueBad = false;

		String tmptext = PeriodicTimeJTextField.getText();

		int newValue = 0;

		// The localized "disabled" text that update() shows for 0 is matched exactly and left as 0
		// instead of being parsed.
		if (tmptext.compareTo(Messages.getString("agent_option_dlg_0(Disabled)")) != 0) {
			try {
				newValue = Integer.parseInt(tmptext);
			} catch (NumberFormatException e) {
				bValueBad = true;
			}
		}

		// On commit 0 stays 0 (disabled), while 1 to 4 are raised to 5; there is no upper bound.
		if (bCommit == true) {
			if (newValue != 0)
				if (newValue < 5) {
					newValue = 5;
					bValueBad = true;
				}
		}
		// Key 3 gets the discovery time; a parse error without commit stores 0 and rewrites the
		// field to "0".
		newOptions.setKeyValue(3, newValue);
		updateButtons();

		if (bValueBad) {
			PeriodicTimeJTextField.setText(String.valueOf(newValue));
			PeriodicTimeJTextField.selectAll();
		}
	}

	/**
	 * This method can be used to inform you when the checkbox is checked and
	 * unchecked.
	 * 
	 * @param event
	 *            The ItemEvent object
	 */
	void setPrimaryAgentOverInBand_ItemStateChanged(ItemEvent event) {
		// Stores the preference as 1 or 0 in key 6; updateButtons can untick the box and re-enter
		// this handler with 0.
		int newValue = PrimaryAgentOverInBandJCheckBox.isSelected() ? 1 : 0;
		newOptions.setKeyValue(6, newValue);
		updateButtons();
	}

	/**
	 * Smart Enable Setter
	 */
	void checkboxSmartEnable_ItemStateChanged(ItemEvent event) {
		// The box state becomes 1 or 0 in key 2, while update() may have stored a default of 15
		// there.
		int newValue = SmartEnableJCheckbox.isSelected() ? 1 : 0;
		newOptions.setKeyValue(2, newValue);
		updateButtons();
	}

	/**
	 * Jbod Support Flag Setter
	 */
	void checkboxJbodSupport_ItemStateChanged(ItemEvent event) {
		// Key 9 gets 1 or 0 from the JBOD box.
		int newValue = JbodSupportJCheckbox.isSelected() ? 1 : 0;
		newOptions.setKeyValue(9, newValue);
		updateButtons();
	}

	/**
	 * TrapInterval Setter
	 */
	void setTrapInterval(boolean bCommit) {

		boolean bValueBad = false;

		String tmptext = TrapIntervalJTextField.getText();

		int newValue = 0;

		// The localized "one trap per event" text from update() is matched exactly and stands for
		// 0.
		if (tmptext.compareTo(Messages.getString("agent_option_dlg_0(Only_one_trap_per_event)")) != 0) {
			try {
				newValue = Integer.parseInt(tmptext);
			} catch (NumberFormatException e) {
				bValueBad = true;
			}
		}

		// On commit 0 is kept, while 1 to 59 are raised to 60; larger values pass unchanged.
		if (bCommit == true) {
			if (newValue != 0)
				if (newValue < 60) {
					newValue = 60;
					bValueBad = true;
				}
		}
		// Stored in key 4 before any rewrite of the field, as in the other setters.
		newOptions.setKeyValue(4, newValue);
		updateButtons();

		if (bValueBad) {
			TrapIntervalJTextField.setText(String.valueOf(newValue));
			TrapIntervalJTextField.selectAll();
		}

	}

	/**
	 * OfflineTimeout Setter
	 */
	void setOfflineTimeout(boolean bCommit) {

		boolean bValueBad = false;

		String tmptext = OfflineJTextField.getText();

		int newValue = 0;

		try {
			newValue = Integer.parseInt(tmptext);
		} catch (NumberFormatException e) {
			bValueBad = true;
		}

		// The 1 to 30 range is applied only on commit: "0" becomes 1 and "45" becomes 30, while
		// typing leaves any integer as typed.
		if (bCommit == true) {
			if (newValue < 1) {
				newValue = 1;
				bValueBad = true;
			}
			if (newValue > 30) {
				newValue = 30;
				bValueBad = true;
			}
		}
		// Key 5 holds the offline timeout in the units the label shows.
		newOptions.setKeyValue(5, newValue);
		updateButtons();

		if (bValueBad) {
			OfflineJTextField.setText(String.valueOf(newValue));
			OfflineJTextField.selectAll();
		}

	}

	// this is used when key board is used, when focus switch out will get
	// the focus-lost event
	static class SymFocus extends FocusAdapter {
		private final agent_options_dlg adaptee;

		SymFocus(agent_options_dlg adaptee) {
			this.adaptee = adaptee;
		}

		/**
		 * Commits the IP or port field when focus leaves it; other fields are not focus-listened.
		 */
		public void focusLost(FocusEvent event) {
			Object object = event.getSource();
			if (object == adaptee.IPAddressJTextField)
				adaptee.setIPAddressEdt(true);
			else if (object == adaptee.SocketPortJTextField)
				adaptee.setSocketPortJTextField(true);
		}
	}

	void addToManageBtn_ActionPerformed(ActionEvent event) {

		// Both fields are committed first, so a bad address or port rewrites its field and cancels
		// the add.
		if (setIPAddressEdt(true) == false)
			return;
		if (setSocketPortJTextField(true) == false)
			return;

		String IPStr = IPAddressJTextField.getText();
		String PortStr = SocketPortJTextField.getText();
		String strPsd1 = SocketPasswordJTextField.getText();
		String strPsd2 = SocketPassword2JTextField.getText();
		// Both password entries must be equal; a mismatch shows a message and adds nothing.
		if (strPsd2.compareTo(strPsd1) != 0) {
			JOptionPane.showMessageDialog(this, Messages
					.getString("agent_options_dlg_Password_don__t_match."), Messages
					.getString("agent_options_dlg_Information"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The limit counts bytes in the platform default charset, so 40 characters of two bytes
		// each (80 bytes) are refused while 63 single-byte characters pass.
		byte b[] = strPsd1.getBytes();
		if (b.length >= 64) {
			JOptionPane
					.showMessageDialog(
							this,
							Messages
									.getString("agent_options_dlg_Current_acceptable_max_length_of_password_is_63"),
							Messages.getString("agent_options_dlg_Error"),
							JOptionPane.ERROR_MESSAGE);
			return;
		}

		// A port text that does not parse leaves Port at 0.
		int Port = 0;
		try {
			Port = Integer.parseInt(PortStr);
		} catch (NumberFormatException e) {
			// convert error, set Port to 0(default Port)
		}

		// A port outside 0 to 65535 is refused here without a message.
		if ((Port < 0) || (Port >= 65536))
			return;

		// Entries are matched on the integer address, so two spellings that convert to the same
		// value count as the same agent.
		int host = cagent_options.Host2Int(IPStr);
		boolean find_duplicate_entry = false;

		// Looks for an agent with the same address; at most one such entry is acted on.
		for (int index = 0; index < managedServerLB.getItemCount(); index++) {

			cagent_options.PrimaryAgent obj = (cagent_options.PrimaryAgent) managedServerLB
					.getItemObj(index);

			if (obj != null) {
				// Same address: the add is ignored if the password is unchanged or the port
				// differs, and the password is replaced when the port matches but the password
				// differs.
				if (obj.getIP() == host) {
					// For example, an existing agent with port 58632 and password "a": adding it
					// again with "a" does nothing, with port 6000 does nothing, and with 58632 and
					// "b" updates it to "b".
					if (strPsd1.equals(obj.getPassword())) {
						return;
					} else if (Port != obj.getPort()) {
						return;
					} else {
						// The stored object is changed in place and put back at the same index so
						// the list shows the new values.
						obj.updateMe(Port, strPsd1);
						managedServerLB.replaceItemObj(obj, index);
						find_duplicate_entry = true;
						break;
					}

				}
			}
		}

		// Only an address not yet listed gets a new entry, appended at the end of the list.
		if (find_duplicate_entry == false) {
			cagent_options.PrimaryAgent NewPrimAgObj = new cagent_options.PrimaryAgent(host, Port, strPsd1);
			managedServerLB.addObj(NewPrimAgObj);

			// select last item in the list
			managedServerLB.setSelectedIndex(managedServerLB.getItemCount() - 1);
		}
		// The flag is set both for an update and for an addition, so OK will run the action even
		// if no scalar key changed.
		haschanged = true;
		updateButtons();
	}

	void removeBtn_ActionPerformed(ActionEvent event) {
		// get current index selected, if no selected, don't remove, then return
		int index = managedServerLB.getSelectedIndex();
		// Nothing is selected, so there is nothing to remove.
		if (index < 0)
			return;
		cagent_options.PrimaryAgent PrimAgObj = (cagent_options.PrimaryAgent) managedServerLB.getSelectedItemObj();

		if (PrimAgObj != null) {
			// The removed agent's values are copied into the edit fields so that Add can bring it
			// back.
			IPAddressJTextField.setText(cagent_options.Int2Host(PrimAgObj.getIP()));

			// This selection change fires the list listener, which loads the neighbouring agent,
			// so the port and password are set again from the removed agent afterwards.
			managedServerLB.setSelectedIndex(pub_util.getNextSelectIndex(index, managedServerLB.getItemCount()));

			SocketPortJTextField.setText(Integer.toString(PrimAgObj.getPort()));
			SocketPasswordJTextField.setText(PrimAgObj.getPassword());
			SocketPassword2JTextField.setText(PrimAgObj.getPassword());
		}

		// Removal always counts as a change for anyChangeDetected.
		haschanged = true;

		// After removal the selection moves to the index pub_util.getNextSelectIndex returns for
		// the new count, and is left alone when that is -1.
		managedServerLB.removeIndex(index);
		index = pub_util.getNextSelectIndex(index, managedServerLB.getItemCount());
		if (index != -1)
			managedServerLB.setSelectedIndex(index);

		// updateButtons below sets the same state again and also handles the preference checkbox.
		if (managedServerLB.getItemCount() > 0)
			RemoveButton.setEnabled(true);
		else
			RemoveButton.setEnabled(false);

		updateButtons();
	}

	/**
	 * done here, send to agent side will be done at okBtn handling function
	 */
	void SetIPArray() {
		// Collects the agents in list display order into a new array and stores it under key 7 of
		// newOptions; called only from OK.
		cobjectll PArray = new cobjectll();

		for (int i = 0; i < managedServerLB.getItemCount(); i++) {
			cagent_options.PrimaryAgent PrimAgObj = (cagent_options.PrimaryAgent) managedServerLB.getItemObj(i);
			PArray.addObject(PrimAgObj);
		}
		// This array replaces whatever list newOptions held for key 7.
		newOptions.setKeyValueArray(7, PArray);
	}

	public void ActiveCloseButton() {
		// Simulates a Cancel press (held for 1 ms), which runs cancelbtn_Clicked through SymAction
		// and disposes the dialog.
		CancelJButton.doClick(1);
	}

	public void release_resouce() {

		// After this, update, OK and the setters would dereference null options, so it is meant
		// for a dialog that is already closed.
		svrObj = null;
		newOptions = null;
		curOptions = null;
		pf = null;
	}
}
