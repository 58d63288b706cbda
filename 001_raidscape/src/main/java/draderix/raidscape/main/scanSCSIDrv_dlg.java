/*
 * Asks the user for a channel and a target ID to scan, then returns the physical channel, the
 * logical channel and the ID through getters. init_Myself fills the channel list from iftparam,
 * offering only valid, non-network channels whose mode bit 0 is clear and that report SCSI, PCI or
 * fibre type. OK parses and range-checks the input, maps the physical channel to its logical
 * number and disposes. Cancel, a window close and ActiveCloseButton all reset every value to -1
 * and dispose. A -1 from a getter therefore means no usable selection was made.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;

public class scanSCSIDrv_dlg extends rs_dialog {

	private cift_params iftparam = null;

	/**
	 * -1 marks "no selection". OK sets PhyCH, ID and LogCH, and any other way of closing puts them
	 * all back to -1.
	 */
	private int LogCH = -1, PhyCH = -1, ID = -1, LUN = -1;

	public int getLogCH() {
		return LogCH;
	}

	public int getPhyCH() {
		return PhyCH;
	}

	public int getID() {
		return ID;
	}

	private void init_Myself(int phychlno) {
		// The list is cleared before the null check, so without iftparam the combo box stays
		// empty.
		ch_choice.removeAllItems();

		if (null == iftparam)
			return;

		int maxch = iftparam.getCfgData().getTotalChannelCount();
		int i;
		cchldata chData;
		for (i = 0; i < maxch; i++) {
			chData = iftparam.getChannelData(i);
			if (null == chData)
				continue;
			if (chData.isNetworkChannel())
				continue;
			// A channel must be valid and have bit 0 of its mode clear before its type is checked.
			if (chData.isValid() && 0 == (chData.getChlMode() & 1)) {
				if ((chData.isScsiChannel() || chData.isPCIChannel()) || chData.isFiberChannel())
					ch_choice.addItem("" + chData.getPhysChlNo());
			}
		}

		// Only a positive channel number is preselected. For 0 or below, or a number not in the
		// list, the combo keeps its default selection, which is the first item added.
		if (0 < phychlno)
			ch_choice.setSelectedItem("" + phychlno);
	}

	/**
	 * Always modal. The ID field is prefilled with id, and the channel list is filled last, once
	 * every component exists.
	 */
	public scanSCSIDrv_dlg(Frame frame, cift_params iftparam, int phychlno, int id) {
		super(frame, true);

		this.iftparam = iftparam;

		setVisible(false);

		//OKButton
		okButton.setText(Messages.getString("OK"));
		okButton.setMnemonic(Messages.getMnemonic("mnemonic.OK"));

		msgLab.setText(Messages.getString("scanSCSIDrv_dlg_Please_select_the_Channel/ID_of_which_you_want_to_scan."));
		panelLabel.add(msgLab);

		label1.setText(Messages.getString("scanSCSIDrv_dlg_Channel"));

		ch_choice.setBackground(java.awt.Color.white);

		label2.setText(Messages.getString("scanSCSIDrv_dlg_ID"));

		ID_Edit.setText("" + id);

		panelChannel.setLayout(new GridBagLayout());
		
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		
		myComponentUtil.addCompToGridBagLayout(panelChannel, label1, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelChannel, ch_choice, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelChannel, label2, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelChannel, ID_Edit, paneConstraints, 3, 0, 1, 1);

		//CancelButton
		CancelButton.setText(Messages.getString("Cancel"));
		CancelButton.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));

		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(okButton);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(CancelButton);

		//assemble total panel
		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());

		panelTotal.add(panelLabel);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelChannel);
		panelTotal.add(Box.createVerticalStrut(10));

		panelTotal.add(panelFuncBtn);

		Container conpane = getContentPane();
		conpane.setLayout(new BorderLayout());
		conpane.add(panelTotal, BorderLayout.CENTER);

		setTitle(Messages.getString("scanSCSIDrv_dlg_Input_Channel/ID"));

		SymAction lSymAction = new SymAction();
		okButton.addActionListener(lSymAction);

		addWindowListener(new SymWindow(this));
		CancelButton.addActionListener(lSymAction);

		init_Myself(phychlno);

	}

	JButton okButton = new JButton();
	JLabel msgLab = new JLabel();
	JButton CancelButton = new JButton();
	JComboBox<String> ch_choice = new JComboBox<String>();
	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
	JTextField ID_Edit = new JTextField();

	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	JPanel panelChannel = new JPanel();
	JPanel panelLabel = new JPanel();
	JLabel imageViewer;
	GridBagConstraints paneConstraints = new GridBagConstraints();

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == okButton)
				OKButton_ActionPerformed(event);
			else if (object == CancelButton)
				CancelButton_ActionPerformed(event);
		}
	}

	static class SymWindow extends WindowAdapter {
		private final scanSCSIDrv_dlg owner;
		SymWindow(scanSCSIDrv_dlg owner){
			this.owner = owner;
		}
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == owner)
				owner.scanSCSIDrvdlg_WindowClosing(event);
		}
	}

	/**
	 * Takes the same path as Cancel, which resets the fields to -1 and disposes.
	 */
	void scanSCSIDrvdlg_WindowClosing(WindowEvent event) {
		CancelButton_ActionPerformed(null);
	}

	void OKButton_ActionPerformed(ActionEvent event) {

		if (null == iftparam)
			return;
		try {
			// With an empty list, getSelectedItem gives null and parseInt throws, as it does for a
			// non-numeric ID. Either way all values become -1, and the checks below then report an
			// error.
			PhyCH = Integer.parseInt((String) ch_choice.getSelectedItem());
			ID = Integer.parseInt(ID_Edit.getText());
		} catch (NumberFormatException nfe) {
			PhyCH = -1;
			LogCH = -1;
			ID = -1;
			LUN = -1;
		}

		// SCSI interfaces are checked first with the narrower 0-13 range. ID 20 fails here on SCSI
		// but passes the general check on other interfaces. An error leaves the dialog open for
		// correction.
		if (iftparam.getOwnerIft().isScsi() && ((0 > PhyCH) || (0 > ID) || (13 < ID))) {
			JOptionPane.showMessageDialog(this, Messages.getString("scanSCSIDrv_dlg_SCSI_ID_must_be_between_0_and_13."), Messages.getString("scanSCSIDrv_dlg_ERROR_!"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// For every interface the ID must fall in 0-125 and a channel must have parsed.
		if ((0 > PhyCH) || (0 > ID) || (125 < ID)) {
			JOptionPane.showMessageDialog(this, Messages.getString("scanSCSIDrv_dlg_ID_vlaue_must_be_zero_or_positive_integer_and_must_less_than_126."), Messages.getString("scanSCSIDrv_dlg_ERROR_!"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// map the chosen physical channel to its logical channel number
		int maxch = iftparam.getCfgData().getTotalChannelCount();
		int i;
		cchldata chData;
		// The first channel entry whose physical number matches supplies the logical number. If
		// none matches, LogCH is left unchanged.
		for (i = 0; i < maxch; i++) {
			chData = iftparam.getChannelData(i);
			if (null == chData)
				continue;
			if (chData.getPhysChlNo() == PhyCH) {
				LogCH = chData.getLogChlNo();
				break;
			}
		}

		dispose();
	}

	void CancelButton_ActionPerformed(ActionEvent event) {
		PhyCH = -1;
		LogCH = -1;
		ID = -1;
		LUN = -1;

		dispose();
	}

	public void ActiveCloseButton() {
		// Presses Cancel programmatically for 1 ms, so it runs the same reset-and-dispose path as
		// a user click.
		CancelButton.doClick(1);
	}

	public void release_resouce() {
		// After this, OK returns without closing and a new init_Myself would leave the list empty.
		iftparam = null;
	}
}
