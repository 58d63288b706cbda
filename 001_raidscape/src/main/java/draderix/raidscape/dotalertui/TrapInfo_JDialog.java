/*
 * Edits one alert trap in a Swing dialog. The constructor builds and lays out every control and
 * wires the listeners. InitDlg then loads an existing trap, or none for a new one, into the
 * controls, and Save validates the input and builds a fresh trap object. Two trap kinds share the
 * form: an event trap, driven by a minimum mail interval and a set of severities, and a periodic
 * trap, driven by five cron-style schedule fields. Every listener funnels into ModifySomeThing, a
 * one-way flag that enables Save and makes closing the window ask whether to save.
 */
package draderix.raidscape.dotalertui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import draderix.raidscape.main.Center_JDialog;
import draderix.raidscape.main.HELP_JDialog;
import draderix.raidscape.main.dotalert;
import draderix.raidscape.main.dotalert_MailTo;
import draderix.raidscape.main.dotalert_cadmin_trap;
import draderix.raidscape.main.dotalert_event_trap;
import draderix.raidscape.main.dotalert_periodic_trap;
import draderix.raidscape.main.dotalert_trap;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;

/**
 * The dialog keeps its result in the Trap field: a successful Save assigns the newly built trap
 * there, while Cancel and a discarded close set it to null.
 */
public class TrapInfo_JDialog extends Center_JDialog {

	/**
	 * One item listener is shared by all check boxes, radio buttons and the content combo box; it
	 * is kept as a field so InitDlg can detach and reattach it around loading.
	 */
	SymItem lSymItem;

	public TrapInfo_JDialog(Frame parent)
	{
		super(parent);
		// Each titled border is built here but attached to its panel only after the layout is
		// complete; the event and periodic titles are also measured below to size their panels.
		TitledBorder mailInfoTitledBorder = BorderFactory.createTitledBorder(Messages
				.getString("TrapInfo_JDialog_Mail_information"));
		mailInfoTitledBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 12));
		mailInfoTitledBorder.setTitleColor(Color.black);

		TitledBorder eventTitledBorder = BorderFactory.createTitledBorder(Messages
				.getString("TrapInfo_JDialog_Property_of_event_type_trap"));
		eventTitledBorder.setTitleColor(Color.black);
		eventTitledBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 12));

		TitledBorder trapInfoTitledBorder = BorderFactory.createTitledBorder(Messages
				.getString("TrapInfo_JDialog_Trap_information"));
		trapInfoTitledBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 12));
		trapInfoTitledBorder.setTitleColor(Color.black);

		TitledBorder trapTypeTitledBorder = BorderFactory.createTitledBorder(Messages
				.getString("TrapInfo_JDialog_Trap_Type"));
		trapTypeTitledBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 12));
		trapTypeTitledBorder.setTitleColor(Color.black);

		TitledBorder activeTrapEventTitledBorder = BorderFactory.createTitledBorder(Messages
				.getString("TrapInfo_JDialog_Active_trap_events"));
		activeTrapEventTitledBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 12));
		activeTrapEventTitledBorder.setTitleColor(Color.black);

		TitledBorder periodicTrapTitledBorder = BorderFactory.createTitledBorder(Messages
				.getString("TrapInfo_JDialog_Property_of_periodic_trap"));
		periodicTrapTitledBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 12));
		periodicTrapTitledBorder.setTitleColor(Color.black);

		// Closing through the window frame does nothing by itself, so the SymWindow listener alone
		// decides whether to save or discard.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setVisible(false);
		
		Cancel_JButton.setText(Messages.getString("Cancel"));
		
		Save_JButton.setText(Messages.getString("TrapInfo_JDialog_Save"));
		// Save starts disabled; InitDlg enables it at once for a new trap, and otherwise only
		// ModifySomeThing enables it after the user edits something.
		Save_JButton.setEnabled(false);

		Help_JButton.setText(Messages.getString("Help"));
		
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn,BoxLayout.X_AXIS));
		panelFuncBtn.add(Save_JButton);
		panelFuncBtn.add(Box.createHorizontalStrut(80));
		panelFuncBtn.add(Cancel_JButton);
		panelFuncBtn.add(Box.createHorizontalStrut(80));
		panelFuncBtn.add(Help_JButton);

		TrapInfo_JPanel.setLayout(new BoxLayout(TrapInfo_JPanel,BoxLayout.Y_AXIS));

		Content_JLabel.setText(Messages.getString("TrapInfo_JDialog_Content"));

		// The combo box holds the five shared contentObj instances, so PutTrapIntoUI can select
		// the matching one through the same reference that getInstance returns.
		Content_choice.addItem(contentObj.AllContent);
		Content_choice.addItem(contentObj.EventContent);
		Content_choice.addItem(contentObj.HostEventLogContent);
		Content_choice.addItem(contentObj.LogContent);
		Content_choice.addItem(contentObj.ReportContent);
		// With five items added, index 0 (all content) is in range; the catch only swallows a
		// rejected index and leaves the selection as it was.
		try {
			Content_choice.setSelectedIndex(0);
		} catch (IllegalArgumentException io1) {
		}

		MailInfo_JPanel.setLayout(new GridBagLayout());

		MailUseEncrypt_JCheckBox.setText(Messages.getString("TrapInfo_JDialog_use_encrypt"));

		EncryptKey_JLabel.setText(Messages.getString("TrapInfo_JDialog_encrypt_key"));

		MailTo_JLabel.setText(Messages.getString("TrapInfo_JDialog_mail_to"));

		PagerEnabled_JCheckBox.setText(Messages.getString("TrapInfo_JDialog_pager_enabled"));

		PagerNoContent_JCheckBox.setText(Messages.getString("TrapInfo_JDialog_no_content"));
		PagerNoContent_JCheckBox.setSelected(false);
		// The no-content box stays disabled until the pager check box is selected;
		// setUserMailToInfoEnable keeps the two in step.
		PagerNoContent_JCheckBox.setEnabled(false);

		Subject_JLabel.setText(Messages.getString("TrapInfo_JDialog_Subject_for_pager"));

		// paneConstraints is one shared object mutated between calls, so each
		// addCompToGridBagLayout call uses whatever fill and weight are set at that moment.
		// Stretchy text fields get HORIZONTAL fill with weight 50, fixed labels and check boxes
		// get NONE with weight 0, and the stretchy settings are restored after each fixed group.
		// Reordering these calls changes which settings a component receives.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(2, 5, 2, 5);
		paneConstraints.weightx = 50.0D;
		paneConstraints.weighty = 0;
		
		myComponentUtil.addCompToGridBagLayout(MailInfo_JPanel, EncryptKey_JTextField, paneConstraints, 5, 0, 2, 1);
		myComponentUtil.addCompToGridBagLayout(MailInfo_JPanel, Subject_JTextField, paneConstraints, 6, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(MailInfo_JPanel, MailTo_JTextField, paneConstraints, 1, 2, 6, 1);

		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0.0D;
		myComponentUtil.addCompToGridBagLayout(MailInfo_JPanel, MailUseEncrypt_JCheckBox, paneConstraints, 0, 0, 2, 1);

		myComponentUtil.addCompToGridBagLayout(MailInfo_JPanel, EncryptKey_JLabel, paneConstraints, 3, 0, 2, 1);
		myComponentUtil.addCompToGridBagLayout(MailInfo_JPanel, PagerEnabled_JCheckBox, paneConstraints, 0, 1, 2, 1);
		myComponentUtil.addCompToGridBagLayout(MailInfo_JPanel, PagerNoContent_JCheckBox, paneConstraints, 2, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(MailInfo_JPanel, Subject_JLabel, paneConstraints, 4, 1, 2, 1);
		myComponentUtil.addCompToGridBagLayout(MailInfo_JPanel, MailTo_JLabel, paneConstraints, 0, 2, 1, 1);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50.0D;

		TrapType_JPanel.setLayout(new GridBagLayout());

		Event_JRadioButton.setText(Messages.getString("TrapInfo_JDialog_Event"));
		Event_JRadioButton.setSelected(true);

		Periodic_JRadioButton.setText(Messages.getString("TrapInfo_JDialog_Periodic"));

		EventTrap_JPanel.setLayout(new GridBagLayout());

		MinInterval_JLabel.setText(Messages.getString("TrapInfo_JDialog_Min_interval_between_mails"));
		// The interval label is widened to at least the event border title width, plus 10 pixels.
		// For example, a 120-pixel label under a 150-pixel title gets a preferred width of 160.
		Dimension d = MinInterval_JLabel.getPreferredSize();
		int labelWidth = d.width;
		int titleStringWidth = cenv.getStringWidth(this, "TitledBorder.font", eventTitledBorder.getTitle());
		if (titleStringWidth > labelWidth) {
			labelWidth = titleStringWidth;
		}
		MinInterval_JLabel.setPreferredSize(new Dimension(labelWidth + 10, d.height));

		ActiveTrapEvent_JPanel.setLayout(new GridBagLayout());

		InformationEvent_JCheckBox.setText(Messages.getString("TrapInfo_JDialog_Information_event"));

		ErrorEvent_JCheckBox.setText(Messages.getString("TrapInfo_JDialog_Warning_event"));

		CriticalEvent_JCheckBox.setText(Messages.getString("TrapInfo_JDialog_Critical_event"));

		myComponentUtil.addCompToGridBagLayout(ActiveTrapEvent_JPanel, InformationEvent_JCheckBox, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(ActiveTrapEvent_JPanel, ErrorEvent_JCheckBox, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(ActiveTrapEvent_JPanel, CriticalEvent_JCheckBox, paneConstraints, 0, 2, 1, 1);

		myComponentUtil.addCompToGridBagLayout(EventTrap_JPanel, MinInterval_JLabel, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(EventTrap_JPanel, MinInterval_JTextField, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(EventTrap_JPanel, ActiveTrapEvent_JPanel, paneConstraints, 0, 2, 1, 1);

		PeriodicTrap_JPanel.setLayout(new GridBagLayout());

		Minute_JLabel.setText(Messages.getString("TrapInfo_JDialog_Minute"));

		Hour_JLabel.setText(Messages.getString("TrapInfo_JDialog_Hour"));

		// 天
		Day_JLabel.setText(Messages.getString("TrapInfo_JDialog_Day_of_month"));

		// 月
		Month_JLabel.setText(Messages.getString("TrapInfo_JDialog_Month"));

		// 星期
		WeekDay_JLabel.setText(Messages.getString("TrapInfo_JDialog_Day_of_week"));

		// The periodic panel gets a horizontal strut at least 130 pixels wide. When its border
		// title measures wider, say 150 pixels, the strut becomes 160.
		int width2 = 130;
		int titleStringWidth2 = cenv.getStringWidth(this, "TitledBorder.font", periodicTrapTitledBorder.getTitle());
		if (titleStringWidth2 > width2) {
			width2 = titleStringWidth2 + 10;
		}

		myComponentUtil.addCompToGridBagLayout(PeriodicTrap_JPanel, Minute_JTextField, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(PeriodicTrap_JPanel, Hour_JTextField, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(PeriodicTrap_JPanel, Day_JTextField, paneConstraints, 1, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(PeriodicTrap_JPanel, Month_JTextField, paneConstraints, 1, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(PeriodicTrap_JPanel, WeekDay_JTextField, paneConstraints, 1, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout(PeriodicTrap_JPanel, Box.createHorizontalStrut(width2), paneConstraints, 1, 5, 1,
				1);

		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0.0D;

		myComponentUtil.addCompToGridBagLayout(PeriodicTrap_JPanel, Minute_JLabel, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(PeriodicTrap_JPanel, Hour_JLabel, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(PeriodicTrap_JPanel, Day_JLabel, paneConstraints, 0, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(PeriodicTrap_JPanel, Month_JLabel, paneConstraints, 0, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(PeriodicTrap_JPanel, WeekDay_JLabel, paneConstraints, 0, 4, 1, 1);

		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50.0D;

		myComponentUtil.addCompToGridBagLayout(TrapType_JPanel, Event_JRadioButton, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(TrapType_JPanel, Periodic_JRadioButton, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(TrapType_JPanel, EventTrap_JPanel, paneConstraints, 0, 1, 1, 1);

		// Only the periodic panel fills both directions in its cell, so it can stretch to the
		// height of the event panel beside it.
		paneConstraints.fill = GridBagConstraints.BOTH;
		myComponentUtil.addCompToGridBagLayout(TrapType_JPanel, PeriodicTrap_JPanel, paneConstraints, 1, 1, 1, 1);

		paneConstraints.fill = GridBagConstraints.HORIZONTAL;

		ccToDotHill_JCheckBox.setText(OemMessages.getString("TrapInfo_JDialog_cc_to_CompanyShortName_Service."));
		// When cenv.isOEM is true the cc check box is hidden and disabled, and PutTrapIntoUI and
		// SaveUIInfoToTrap also ignore it in that case.
		if (!cenv.isOEM) {
			ccToDotHill_JCheckBox.setVisible(true);
		} else {
			ccToDotHill_JCheckBox.setVisible(false);
			ccToDotHill_JCheckBox.setEnabled(false);
		}
		
		UseXMLFormat_JCheckBox.setText(Messages.getString("TrapInfo_JDialog_XML_Format."));
		// New traps default to XML format; PutTrapIntoUI overwrites this from an existing trap.
		UseXMLFormat_JCheckBox.setSelected(true);

		ccUseEncrypt_JCheckBox.setText(Messages.getString("TrapInfo_JDialog_use_encrypt"));
		// The cc encrypt option starts disabled and is later enabled only to follow the cc check
		// box.
		ccUseEncrypt_JCheckBox.setEnabled(false);
		if (!cenv.isOEM) {
			ccUseEncrypt_JCheckBox.setVisible(true);
		} else {
			ccUseEncrypt_JCheckBox.setVisible(false);
			ccUseEncrypt_JCheckBox.setEnabled(false);
		}

		panelContentLabel.setLayout(new GridBagLayout());

		myComponentUtil.addCompToGridBagLayout(panelContentLabel, Content_choice, paneConstraints,
				1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContentLabel, UseXMLFormat_JCheckBox, paneConstraints,
				2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContentLabel, ccToDotHill_JCheckBox, paneConstraints,
				3, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContentLabel, ccUseEncrypt_JCheckBox, paneConstraints,
				4, 0, 1, 1);
				
		// The two struts in row 1 under the cc columns keep those columns at least 120 pixels
		// wide, even when their check boxes are hidden.
		myComponentUtil.addCompToGridBagLayout(panelContentLabel, Box.createHorizontalStrut(120),
				paneConstraints, 3, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelContentLabel, Box.createHorizontalStrut(120),
				paneConstraints, 4, 1, 1, 1);

		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0.0D;		
		myComponentUtil.addCompToGridBagLayout(panelContentLabel, Content_JLabel, paneConstraints,
				0, 0, 1, 1);

		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50.0D;
		
		panelTrapInfo.setLayout(new BoxLayout(panelTrapInfo,BoxLayout.Y_AXIS));
		panelTrapInfo.setBorder(myComponentUtil.getWindowsBorder());
		panelTrapInfo.add(panelContentLabel);
		panelTrapInfo.add(TrapType_JPanel);
		panelTrapInfo.add(MailInfo_JPanel);
		
		TrapInfo_JPanel.add(panelTrapInfo);
		
		panelTotal.setLayout(new BoxLayout(panelTotal,BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(TrapInfo_JPanel);
		panelTotal.add(Box.createVerticalStrut(10));	
		panelTotal.add(panelFuncBtn);
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal, BorderLayout.CENTER);

		MailInfo_JPanel.setBorder(mailInfoTitledBorder);
		EventTrap_JPanel.setBorder(eventTitledBorder);
		TrapInfo_JPanel.setBorder(trapInfoTitledBorder);
		TrapType_JPanel.setBorder(trapTypeTitledBorder);
		ActiveTrapEvent_JPanel.setBorder(activeTrapEventTitledBorder);
		PeriodicTrap_JPanel.setBorder(periodicTrapTitledBorder);

		// Grouping the radio buttons makes them mutually exclusive, so exactly one of Event and
		// Periodic is selected. Each switch fires item events on both buttons, and both events
		// reach TrapTypeChanged.
		ButtonGroup buttonG = new ButtonGroup();
		buttonG.add(Event_JRadioButton);
		buttonG.add(Periodic_JRadioButton);

		// Change tracking stays off until InitDlg finishes, so events fired while controls are
		// filled in do not enable Save.
		UserCanSeeUI = false;

		lSymItem = new SymItem();
		ccToDotHill_JCheckBox.addItemListener(lSymItem);
		ccUseEncrypt_JCheckBox.addItemListener(lSymItem);
		UseXMLFormat_JCheckBox.addItemListener(lSymItem);
		Event_JRadioButton.addItemListener(lSymItem);
		Periodic_JRadioButton.addItemListener(lSymItem);
		MailUseEncrypt_JCheckBox.addItemListener(lSymItem);
		PagerEnabled_JCheckBox.addItemListener(lSymItem);
		PagerNoContent_JCheckBox.addItemListener(lSymItem);
		Content_choice.addItemListener(lSymItem);

		SymAction lSymAction = new SymAction();
		Cancel_JButton.addActionListener(lSymAction);
		Save_JButton.addActionListener(lSymAction);
		Help_JButton.addActionListener(lSymAction);

		// Pressing Enter in the mail-to field fires an action event, but SymAction reacts only to
		// its three buttons, so Enter there changes nothing.
		MailTo_JTextField.addActionListener(lSymAction);

		InformationEvent_JCheckBox.addItemListener(lSymItem);
		ErrorEvent_JCheckBox.addItemListener(lSymItem);
		CriticalEvent_JCheckBox.addItemListener(lSymItem);

		addWindowListener(new SymWindow(this));

		// One document listener covers the text fields, so typing, deleting or setText in any of
		// them calls ModifySomeThing.
		TextValueChangedListener lTextValueChangedListener = new TextValueChangedListener();
		MailTo_JTextField.getDocument().addDocumentListener(lTextValueChangedListener);
		MinInterval_JTextField.getDocument().addDocumentListener(lTextValueChangedListener);
		Minute_JTextField.getDocument().addDocumentListener(lTextValueChangedListener);
		MinInterval_JTextField.getDocument().addDocumentListener(lTextValueChangedListener);
		Hour_JTextField.getDocument().addDocumentListener(lTextValueChangedListener);
		Day_JTextField.getDocument().addDocumentListener(lTextValueChangedListener);
		Month_JTextField.getDocument().addDocumentListener(lTextValueChangedListener);
		WeekDay_JTextField.getDocument().addDocumentListener(lTextValueChangedListener);
		EncryptKey_JTextField.getDocument().addDocumentListener(lTextValueChangedListener);
		Subject_JTextField.getDocument().addDocumentListener(lTextValueChangedListener);
	}

	public TrapInfo_JDialog()
	{
		this((Frame) null);
	}

	public TrapInfo_JDialog(String title)
	{
		this();
		setTitle(title);
	}

	/**
	 * Shows the bare layout without calling InitDlg, so change tracking never turns on and Save
	 * stays disabled.
	 */
	public static void main(String args[])
	{
		(new TrapInfo_JDialog()).setVisible(true);
	}

	public void addNotify()
	{
		// The size is read before super.addNotify creates the native peer, because only after that
		// call are the real insets known. The dialog then grows by those insets once, so the
		// content keeps the size it was given. The frameSizeAdjusted flag stops a later addNotify
		// from adding the insets a second time.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted) {
			return;
		} else {
			frameSizeAdjusted = true;
		}
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	boolean frameSizeAdjusted = false;
	javax.swing.JButton Cancel_JButton = new javax.swing.JButton();
	javax.swing.JButton Save_JButton = new javax.swing.JButton();
	javax.swing.JButton Help_JButton = new javax.swing.JButton();
	javax.swing.JPanel TrapInfo_JPanel = new javax.swing.JPanel();
	javax.swing.JLabel Content_JLabel = new javax.swing.JLabel();
	javax.swing.JComboBox Content_choice = new javax.swing.JComboBox();
	javax.swing.JPanel MailInfo_JPanel = new javax.swing.JPanel();
	javax.swing.JCheckBox MailUseEncrypt_JCheckBox = new javax.swing.JCheckBox();
	javax.swing.JLabel EncryptKey_JLabel = new javax.swing.JLabel();
	javax.swing.JTextField EncryptKey_JTextField = new javax.swing.JTextField();
	javax.swing.JLabel MailTo_JLabel = new javax.swing.JLabel();
	javax.swing.JTextField MailTo_JTextField = new javax.swing.JTextField();
	javax.swing.JCheckBox PagerEnabled_JCheckBox = new javax.swing.JCheckBox();
	javax.swing.JCheckBox PagerNoContent_JCheckBox = new javax.swing.JCheckBox();
	javax.swing.JLabel Subject_JLabel = new javax.swing.JLabel();
	javax.swing.JTextField Subject_JTextField = new javax.swing.JTextField();
	javax.swing.JPanel TrapType_JPanel = new javax.swing.JPanel();
	javax.swing.JRadioButton Event_JRadioButton = new javax.swing.JRadioButton();
	javax.swing.JRadioButton Periodic_JRadioButton = new javax.swing.JRadioButton();
	javax.swing.JPanel EventTrap_JPanel = new javax.swing.JPanel();
	javax.swing.JLabel MinInterval_JLabel = new javax.swing.JLabel();
	javax.swing.JTextField MinInterval_JTextField = new javax.swing.JTextField();
	javax.swing.JPanel ActiveTrapEvent_JPanel = new javax.swing.JPanel();
	javax.swing.JCheckBox InformationEvent_JCheckBox = new javax.swing.JCheckBox();
	javax.swing.JCheckBox ErrorEvent_JCheckBox = new javax.swing.JCheckBox();
	javax.swing.JCheckBox CriticalEvent_JCheckBox = new javax.swing.JCheckBox();
	javax.swing.JPanel PeriodicTrap_JPanel = new javax.swing.JPanel();
	javax.swing.JLabel Minute_JLabel = new javax.swing.JLabel();
	javax.swing.JLabel Hour_JLabel = new javax.swing.JLabel();
	javax.swing.JLabel Day_JLabel = new javax.swing.JLabel();
	javax.swing.JLabel Month_JLabel = new javax.swing.JLabel();
	javax.swing.JLabel WeekDay_JLabel = new javax.swing.JLabel();
	javax.swing.JTextField WeekDay_JTextField = new javax.swing.JTextField();
	javax.swing.JTextField Month_JTextField = new javax.swing.JTextField();
	javax.swing.JTextField Day_JTextField = new javax.swing.JTextField();
	javax.swing.JTextField Hour_JTextField = new javax.swing.JTextField();
	javax.swing.JTextField Minute_JTextField = new javax.swing.JTextField();
	javax.swing.JCheckBox ccToDotHill_JCheckBox = new javax.swing.JCheckBox();
	javax.swing.JCheckBox ccUseEncrypt_JCheckBox = new javax.swing.JCheckBox();
	javax.swing.JCheckBox UseXMLFormat_JCheckBox = new javax.swing.JCheckBox();
	
	javax.swing.JPanel panelFuncBtn = new javax.swing.JPanel();
	javax.swing.JPanel panelContentLabel = new javax.swing.JPanel();
	javax.swing.JPanel panelTotal = new javax.swing.JPanel();
	javax.swing.JPanel panelTrapInfo = new javax.swing.JPanel();
	GridBagConstraints paneConstraints = new GridBagConstraints();
	
	/**
	 * Copied from an existing trap in PutTrapIntoUI and written back unchanged by
	 * SaveUIInfoToTrap; no control in this dialog changes it.
	 */
	boolean AllEventTrigger = false;
	/**
	 * Owner passed into every trap built on save; set only by InitDlg.
	 */
	dotalert OneDotalert = null;
	/**
	 * Result of the dialog: the trap built by the last successful save, or null after Cancel or a
	 * discarded close.
	 */
	dotalert_trap Trap = null;

	/**
	 * Becomes true on the first edit once tracking is on, or at once for a new trap. While it is
	 * true, closing the window asks whether to save.
	 */
	public boolean modifySomeThing = false;

	// set true after these ui has been init
	// in InitDlg
	boolean UserCanSeeUI = false;

	/**
	 * Must be called before the dialog is shown. A null ExitTrap means a new trap, so Save is
	 * enabled and the dialog counts as modified from the start; for an existing trap, Save waits
	 * for an edit.
	 */
	public void InitDlg(dotalert OneDotalert, dotalert_trap ExitTrap)
	{
		this.OneDotalert = OneDotalert;
		if (ExitTrap == null) {
			Save_JButton.setEnabled(true);
			modifySomeThing = true;
		} else {
			Save_JButton.setEnabled(false);
			modifySomeThing = false;
		}

		// The combo box listener is detached while loading, so selecting the stored content type
		// is never seen as an edit. The other controls rely on UserCanSeeUI still being false on a
		// first call.
		Content_choice.removeItemListener(lSymItem);
		PutTrapIntoUI(ExitTrap);
		Content_choice.addItemListener(lSymItem);

		UserCanSeeUI = true;
	}

	/**
	 * Copies a trap's settings into the controls, then recomputes which groups are enabled. With
	 * null it only clears cc encryption and applies the enable rules to the constructor defaults.
	 */
	private void PutTrapIntoUI(dotalert_trap ExitTrap)
	{
		if (ExitTrap != null) {
			// getInstance returns one of the shared combo box items, so the selection matches by
			// reference; an unknown content code yields null.
			Content_choice.setSelectedItem(contentObj.getInstance(ExitTrap.getContentType()));
			AllEventTrigger = ExitTrap.getAllEventTrigger();
			UseXMLFormat_JCheckBox.setSelected(ExitTrap.getUseXMLFormat());
			
			dotalert_MailTo mailco = ExitTrap.getDotAlertDefinedMailTo();
			// The cc box is ticked only when the trap carries a predefined mail-to entry and
			// cenv.isOEM is false; its encrypt box then mirrors that entry.
			if (mailco != null && !cenv.isOEM) {
				ccToDotHill_JCheckBox.setSelected(true); 
				ccUseEncrypt_JCheckBox.setSelected(mailco.getEncrypt()); 
			} else {
				ccToDotHill_JCheckBox.setSelected(false); 
				ccUseEncrypt_JCheckBox.setSelected(false);
			}

			// type 1 is a periodic trap
			if (ExitTrap.getDotAlertType() == 1) {
				Periodic_JRadioButton.setSelected(true);
				// The frequency string is split on spaces. Only when its first token is "cron", in
				// any case, are the next five tokens copied into minute, hour, day of month, month
				// and day of week, and missing ones are left blank. For example, "cron 0 8 * *
				// 1-5" fills 0, 8, *, * and 1-5. Any other first token leaves the fields
				// untouched.
				String cronExpreStr = ExitTrap.getFreqencyStr();
				StringTokenizer t = new StringTokenizer(cronExpreStr, " ");
				if (t.hasMoreTokens() && (t.nextToken()).equalsIgnoreCase("cron")) {
					String f1, f2, f3, f4, f5;
					f1 = f2 = f3 = f4 = f5 = "";
					if (t.hasMoreTokens())
						f1 = t.nextToken();
					if (t.hasMoreTokens())
						f2 = t.nextToken();
					if (t.hasMoreTokens())
						f3 = t.nextToken();
					if (t.hasMoreTokens())
						f4 = t.nextToken();
					if (t.hasMoreTokens())
						f5 = t.nextToken();

					Minute_JTextField.setText(f1);
					Hour_JTextField.setText(f2);
					Day_JTextField.setText(f3);
					Month_JTextField.setText(f4);
					WeekDay_JTextField.setText(f5);
				}
			} else {
				Event_JRadioButton.setSelected(true);
				// This disabling is repeated by setTrapTypeInfoEnable below, which sets both
				// groups from the radio buttons.
				enablePeriodicTrap_JPanel(false);
				// For an event trap the frequency string is shown verbatim as the minimum
				// interval.
				MinInterval_JTextField.setText(ExitTrap.getFreqencyStr());
				// Severity codes 1, 2 and 3 tick the critical, warning and information boxes;
				// boxes are only ever ticked here, never cleared.
				if (ExitTrap.SeverityInActiveEvents(1))
					CriticalEvent_JCheckBox.setSelected(true);
				if (ExitTrap.SeverityInActiveEvents(2))
					ErrorEvent_JCheckBox.setSelected(true);
				if (ExitTrap.SeverityInActiveEvents(3))
					InformationEvent_JCheckBox.setSelected(true);
			}
			setTrapTypeInfoEnable();
			// When the trap has no user mail-to, the else branch enables the cc encrypt box
			// exactly when the cc checkbox is selected.
			dotalert_MailTo u = ExitTrap.getUserDefinedMailTo();
			if (u != null) {
				// The encryption and address fields come from the user mail-to entry, while the
				// pager settings are read from the trap itself.
				MailUseEncrypt_JCheckBox.setSelected(u.getEncrypt());
				EncryptKey_JTextField.setText(u.getEncrypt_key());
				PagerEnabled_JCheckBox.setSelected(ExitTrap.getPagerEnabled());
				PagerNoContent_JCheckBox.setSelected(ExitTrap.getPagerNoContent());
				Subject_JTextField.setText(ExitTrap.getPagerShortMsg());
				// On save this text is split again on spaces, semicolons, commas and colons.
				MailTo_JTextField.setText(u.getMail_AddressesStr());
			} else { 
				// mail info is empty
				ccUseEncrypt_JCheckBox.setEnabled(ccToDotHill_JCheckBox.isSelected());
			}
			// Runs after the check boxes are set, so the key and pager fields match the boxes that
			// govern them.
			setUserMailToInfoEnable();
		} else {
			// For a new trap only the cc encrypt box is cleared; every other control keeps its
			// constructor default.
			ccUseEncrypt_JCheckBox.setSelected(false); 
			setTrapTypeInfoEnable();
			setUserMailToInfoEnable();
		}
	}

	/**
	 * Turns the interval and severity controls on or off together; the repaint refreshes the panel
	 * and its titled border.
	 */
	private void enableEventTrap_JPanel(boolean enable)
	{
		MinInterval_JLabel.setEnabled(enable);
		MinInterval_JTextField.setEnabled(enable);
		InformationEvent_JCheckBox.setEnabled(enable);
		ErrorEvent_JCheckBox.setEnabled(enable);
		CriticalEvent_JCheckBox.setEnabled(enable);
		EventTrap_JPanel.setEnabled(enable);
		EventTrap_JPanel.repaint();
	}

	/**
	 * Turns the five schedule labels and fields on or off together, then repaints the periodic
	 * panel.
	 */
	private void enablePeriodicTrap_JPanel(boolean enable)
	{
		Minute_JLabel.setEnabled(enable);
		Minute_JTextField.setEnabled(enable);
		Hour_JLabel.setEnabled(enable);
		Hour_JTextField.setEnabled(enable);
		Day_JLabel.setEnabled(enable);
		Day_JTextField.setEnabled(enable);
		Month_JLabel.setEnabled(enable);
		Month_JTextField.setEnabled(enable);
		WeekDay_JLabel.setEnabled(enable);
		WeekDay_JTextField.setEnabled(enable);
		PeriodicTrap_JPanel.setEnabled(enable);
		PeriodicTrap_JPanel.repaint();
	}

	/**
	 * Exactly one of the two groups ends up enabled, because the radio buttons share a
	 * ButtonGroup.
	 */
	private void setTrapTypeInfoEnable()
	{
		enableEventTrap_JPanel(Event_JRadioButton.isSelected());
		enablePeriodicTrap_JPanel(Periodic_JRadioButton.isSelected());
	}

	/**
	 * The key field follows the encryption box, and the no-content box and subject follow the
	 * pager box. Disabled fields keep their contents, and SaveUIInfoToTrap still reads them.
	 */
	private void setUserMailToInfoEnable()
	{
		boolean enable;

		enable = MailUseEncrypt_JCheckBox.isSelected();
		EncryptKey_JLabel.setEnabled(enable);
		EncryptKey_JTextField.setEnabled(enable);

		enable = PagerEnabled_JCheckBox.isSelected();
		PagerNoContent_JCheckBox.setEnabled(enable);
		Subject_JLabel.setEnabled(enable);
		Subject_JTextField.setEnabled(enable);

		MailInfo_JPanel.repaint();
	}

	/**
	 * Routes each item event to the handler for its source by reference comparison; a source not
	 * listed here is ignored.
	 */
	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			if (object == ccToDotHill_JCheckBox){
				ccToDotHillJCheckBox_itemStateChanged(event);
			} else if (object == UseXMLFormat_JCheckBox) 	{
				UseXMLFormatJCheckBox_itemStateChanged(event);
			} else if (object == ccUseEncrypt_JCheckBox) 	{
				UseEncryptJCheckBox_itemStateChanged(event);
			}
			else if (object == Event_JRadioButton) {
				EventJRadioButton_itemStateChanged(event);
			} else if (object == Periodic_JRadioButton) {
				PeriodicJRadioButton_itemStateChanged(event);
			} else if (object == MailUseEncrypt_JCheckBox) {
				MailUseEncryptJCheckBox_itemStateChanged(event);
			} else if (object == PagerEnabled_JCheckBox) {
				PagerEnabledJCheckBox_itemStateChanged(event);
			} else if (object == PagerNoContent_JCheckBox) {
				PagerNoContentJCheckBox_itemStateChanged(event);
			} else if (object == InformationEvent_JCheckBox) {
				InformationEventJCheckBox_itemStateChanged(event);
			} else if (object == ErrorEvent_JCheckBox) {
				ErrorEventJCheckBox_itemStateChanged(event);
			} else if (object == CriticalEvent_JCheckBox) {
				CriticalEventJCheckBox_itemStateChanged(event);
			} else if (object == Content_choice) {
				Content_choice_itemStatChanged(event);
			}
		}
	}
	
	void UseXMLFormatJCheckBox_itemStateChanged(java.awt.event.ItemEvent event) {
		ModifySomeThing();
	}	

	/**
	 * Toggling cc also enables or disables its encrypt option; a disabled encrypt box keeps its
	 * tick.
	 */
	void ccToDotHillJCheckBox_itemStateChanged(java.awt.event.ItemEvent event)
	{
		ModifySomeThing();
		ccUseEncrypt_JCheckBox.setEnabled(ccToDotHill_JCheckBox.isSelected());
	}

	/**
	 * One-way latch: the first edit after InitDlg sets the flag and enables Save, and later calls
	 * do nothing. Before InitDlg completes, UserCanSeeUI is false and calls are ignored. Only a
	 * fresh InitDlg for an existing trap clears the flag again.
	 */
	private void ModifySomeThing()
	{
		if (modifySomeThing == false && UserCanSeeUI == true) {
			modifySomeThing = true;
			Save_JButton.setEnabled(true);
		}
	}

	void UseEncryptJCheckBox_itemStateChanged(java.awt.event.ItemEvent event)
	{
		ModifySomeThing();
	}

	void EventJRadioButton_itemStateChanged(java.awt.event.ItemEvent event)
	{
		TrapTypeChanged();
	}

	void PeriodicJRadioButton_itemStateChanged(java.awt.event.ItemEvent event)
	{
		TrapTypeChanged();
	}

	/**
	 * Called for both the deselected and the selected button on each switch; repeating it is
	 * harmless, since the latch and the enable rules give the same result.
	 */
	private void TrapTypeChanged()
	{
		ModifySomeThing();
		setTrapTypeInfoEnable();
	}

	void MailUseEncryptJCheckBox_itemStateChanged(java.awt.event.ItemEvent event)
	{
		ModifySomeThing();
		setUserMailToInfoEnable();
	}

	void PagerEnabledJCheckBox_itemStateChanged(java.awt.event.ItemEvent event)
	{
		ModifySomeThing();
		setUserMailToInfoEnable();
	}

	void PagerNoContentJCheckBox_itemStateChanged(java.awt.event.ItemEvent event)
	{
		ModifySomeThing();
	}

	/**
	 * Dispatches button clicks by source; actions from any other source, such as the mail-to
	 * field, fall through with no effect.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == Cancel_JButton)
				CancelJButton_actionPerformed(event);
			else if (object == Save_JButton)
				SaveJButton_actionPerformed(event);
			else if (object == Help_JButton)
				HelpJButton_actionPerformed(event);
		}
	}

	void HelpJButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		HELP_JDialog.launchHelp(this, HELP_JDialog.HELP_HTML_DR_TRAP_INFO);
	}

	/**
	 * Clears the result before closing, so a caller reading Trap after a cancel sees null. The
	 * window-close path also calls this with a null event, which is never read.
	 */
	void CancelJButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		Trap = null;
		setVisible(false);
		dispose();
	}

	/**
	 * Closes only when ValidateInput accepts the input; otherwise the dialog stays open with its
	 * error already shown. Validation must run first, because it may rewrite the interval field
	 * and untick the pager and encryption boxes that SaveUIInfoToTrap then reads.
	 */
	void SaveJButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		if (ValidateInput() == true) {
			SaveUIInfoToTrap(OneDotalert);
			setVisible(false);
			dispose();
		}
	}

	void InformationEventJCheckBox_itemStateChanged(java.awt.event.ItemEvent event)
	{
		ModifySomeThing();
	}

	void ErrorEventJCheckBox_itemStateChanged(java.awt.event.ItemEvent event)
	{
		ModifySomeThing();
	}

	void CriticalEventJCheckBox_itemStateChanged(java.awt.event.ItemEvent event)
	{
		ModifySomeThing();
	}

	void Content_choice_itemStatChanged(java.awt.event.ItemEvent event)
	{
		ModifySomeThing();
	}

	/**
	 * Holds the dialog explicitly and forwards closing events only when they come from that
	 * dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final TrapInfo_JDialog dialog;

		SymWindow(TrapInfo_JDialog dialog)
		{
			this.dialog = dialog;
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.TrapInfoJDialog_windowClosing(event);
		}
	}

	/**
	 * When edits exist the user is asked. Yes runs the save path, which keeps the dialog open if
	 * validation fails, and No discards. Without edits the window is simply discarded.
	 */
	void TrapInfoJDialog_windowClosing(java.awt.event.WindowEvent event)
	{
		if (modifySomeThing == true) {
			int result = JOptionPane.showConfirmDialog(this, Messages
					.getString("TrapInfo_JDialog_Trap_information_has_been_modified._Do_you_want_to_save_it"),
					Messages.getString("TrapInfo_JDialog_Question_!"), JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				SaveJButton_actionPerformed(null);
			} else {
				CancelJButton_actionPerformed(null);
			}
		} else {
			CancelJButton_actionPerformed(null);
		}
	}

	/**
	 * Builds a new trap of one of three kinds: periodic when Periodic is selected, the "*" kind
	 * when the interval is "*" or "0", and the interval kind otherwise. It relies on ValidateInput
	 * having already turned "0" and "0:00" into "*" and other intervals into HH:MM form, such as
	 * "2" into "2:00".
	 */
	private void SaveUIInfoToTrap(dotalert OneDotalert)
	{
		int eventSeveritys = getUIActiveEvent();
		// This local shadows the field and is copied into it only at the end, so the field keeps
		// its old value until the build reaches that point.
		dotalert_trap Trap = null;

		String cronText = null;
		if (Periodic_JRadioButton.isSelected()) {
			// The cron text is a localized prefix followed by the five trimmed fields joined by
			// single spaces, then trimmed as a whole. Minute 0, hour 8, day *, month * and weekday
			// 1-5 give the prefix followed by "0 8 * * 1-5".
			cronText = Messages.getString("TranInfo_JDialog_cron") + Minute_JTextField.getText().trim() + " "
					+ Hour_JTextField.getText().trim() + " " + Day_JTextField.getText().trim() + " "
					+ Month_JTextField.getText().trim() + " " + WeekDay_JTextField.getText().trim();
			// The severity mask is passed even for a periodic trap, although ValidateInput
			// requires no severity for that kind.
			Trap = new dotalert_periodic_trap(OneDotalert, eventSeveritys, 0, cronText.trim(), "");

		} else {
			// trap conditon is 0 ( or *) 
			// the amount of email is not restricted by time

			if ((Event_JRadioButton.isSelected()
					&& (MinInterval_JTextField.getText().trim().equals("*") || MinInterval_JTextField.getText().trim().equals("0")))) {
				Trap = new dotalert_cadmin_trap(OneDotalert, eventSeveritys, 0, "*", "");
			} else {
				// contenttype maybe  log/report/all/hostlog
				String trapDescription = MinInterval_JTextField.getText().trim();
				Trap = new dotalert_event_trap(OneDotalert, eventSeveritys, 0, trapDescription, "");
			}
		}

		// Without a selected content type the method returns before assigning the result, leaving
		// the Trap field as it was.
		contentObj co = (contentObj) Content_choice.getSelectedItem();
		if (co == null) {
			return;
		}
		Trap.setContentType(co.getContent());

		Trap.setAllEventTrigger(AllEventTrigger);
		
		Trap.setUseXMLFormat(UseXMLFormat_JCheckBox.isSelected());
		
		// add the predefined service address if selected
		if (ccToDotHill_JCheckBox.isSelected() && !cenv.isOEM) {
			dotalert_MailTo lMail = new dotalert_MailTo(Trap, "RSA", ccUseEncrypt_JCheckBox.isSelected(), "<ENCRYPT_KEY>", true);
			lMail.addMail_Address(cenv.getAlertPreDefineMailAddress());
			Trap.addMailTo(lMail);
		}

		// Addresses are split on spaces, semicolons, commas and colons, and only tokens containing
		// '@' are kept. For example, "ops@site; backup, admin@site" keeps two addresses and drops
		// "backup". If no token survives, no user entry is added. The key is passed untrimmed,
		// exactly as typed.
		String SendTo = MailTo_JTextField.getText().trim();
		if (!SendTo.equals("")) {
			dotalert_MailTo lMail = new dotalert_MailTo(Trap, "RSA", MailUseEncrypt_JCheckBox
					.isSelected(), EncryptKey_JTextField.getText(), false);
			StringTokenizer t = new StringTokenizer(SendTo, " ;,:");
			while (t.hasMoreTokens()) {
				String address = t.nextToken();
				if (address.indexOf('@') != -1) {
					lMail.addMail_Address(address);
				}
			}
			if (lMail.getMail_Addresses().size() > 0) Trap.addMailTo(lMail);
		}

		// Pager settings are saved as shown, even when their controls are disabled.
		Trap.setPagerEnabled(PagerEnabled_JCheckBox.isSelected());
		Trap.setPagerNoContent(PagerNoContent_JCheckBox.isSelected());
		Trap.setPagerShortMsg(Subject_JTextField.getText());

		this.Trap = Trap;
	}

	/**
	 * Builds a severity bitmask: information adds 4, warning adds 2 and critical adds 1.
	 * Information plus critical gives 5, and no ticked boxes gives 0.
	 */
	private int getUIActiveEvent()
	{
		int eventSeveritys = 0;
		if (InformationEvent_JCheckBox.isSelected()) {
			eventSeveritys += 4;
		}
		if (ErrorEvent_JCheckBox.isSelected()) {
			eventSeveritys += 2;
		}
		if (CriticalEvent_JCheckBox.isSelected()) {
			eventSeveritys += 1;
		}
		return eventSeveritys;
	}

	/**
	 * Stops at the first problem, shows one error or confirmation dialog for it and returns false.
	 * Along the way it normalizes the interval field and, when the user accepts an empty mail-to,
	 * unticks the pager and encryption boxes. Returns true when the trap may be saved.
	 */
	private boolean ValidateInput()
	{
		int errorCode = 0; 

		if (Event_JRadioButton.isSelected()) {
			String sTrapDescription = MinInterval_JTextField.getText().trim();

			boolean useAllEventTrigger = false;
			int errorCodetemp = -1;
			if (sTrapDescription.equals("")) {
				JOptionPane
						.showMessageDialog(
								this,
								Messages
										.getString("TrapInfo_JDialog_Minimum_interval_between_emails_must_be_one_of_the_following_formats____*_______0______nn_______nn_mm"),
								Messages.getString("TrapInfo_JDialog_Minimum_interval_is_empty."), JOptionPane.ERROR_MESSAGE);
				return false;
			} else if (sTrapDescription.equals("*")) {
				useAllEventTrigger = true;
			} else { 
				boolean notRightFormat = false;
				String HOUR = "";
				String MINUTE = "";

				errorCodetemp = -1;
				int i;
				int j;
				// The text is split at the first colon into hour and minute, and empty parts
				// become "00". For example, "1:30" parses to 1 and 30 and is rewritten as "1:30",
				// "2" becomes "2:00", and ":" becomes "00:00". Parts are not trimmed, so "1: 30"
				// fails to parse.
				if ((i = sTrapDescription.indexOf(':')) > -1) {
					HOUR = sTrapDescription.substring(0, i);
					MINUTE = sTrapDescription.substring(i + 1);
				} else {
					HOUR = sTrapDescription;
					MINUTE = "00";
				}
				if (HOUR.trim().equals("")) {
					HOUR = "00";
				}
				if (MINUTE.trim().equals("")) {
					MINUTE = "00";
				}

				i = j = -1;

				try {
					i = Integer.parseInt(HOUR);
					j = Integer.parseInt(MINUTE);
					errorCodetemp = i * 60 + j;
					MinInterval_JTextField.setText(HOUR + ":" + MINUTE);
				} catch (NumberFormatException io1) {
					i = j = -1;
					notRightFormat = true;
				} // try

				// Zero hours with zero minutes means no rate limit and is treated like "*".
				// Negative numbers, or a failed parse (which sets both to -1), count as format
				// errors.
				if (i == 0 && j == 0) {
					useAllEventTrigger = true;
				} else if (i < 0 || j < 0) {
					notRightFormat = true;
				}
				if (notRightFormat) {
					JOptionPane.showMessageDialog(this, Messages
							.getString("TrapInfo_JDialog_Minimum_interval_format_is_HH[_MM]"), Messages
							.getString("TrapInfo_JDialog_Minimum_interval_format_error."),
							javax.swing.JOptionPane.ERROR_MESSAGE);
					return false;
				} // notRightFormat
			} // sTrapDescription.equals(*)

			// A "*" or zero interval is allowed only with Event content. The field is then
			// rewritten to "*", which SaveUIInfoToTrap maps to the unlimited trap kind.
			if (useAllEventTrigger) {
				contentObj co = (contentObj) Content_choice.getSelectedItem();
				if (co == null || co.getContent() != contentObj.EVENT_CONTENT_TYPE) {
					JOptionPane.showMessageDialog(this, Messages
							.getString("TrapInfo_JDialog_If_Minimum_interval_is___0___or___*__,_then_Content_must_be___Event"),
							Messages.getString("TrapInfo_JDialog_Minimum_interval_can__t_meet_Content_value."),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}

				MinInterval_JTextField.setText("*");
			}

			// At least one severity box must be ticked for an event trap; getUIActiveEvent returns
			// 0 only when none is.
			if (getUIActiveEvent() == 0) {
				JOptionPane.showMessageDialog(this, Messages
						.getString("TrapInfo_JDialog_You_selected_Event_as_the_Trap_Type;_therefore,_you_must_select_at_least_one_Active_trap_event."),
						Messages.getString("TrapInfo_JDialog_Active_trap_events_is_empty."), JOptionPane.ERROR_MESSAGE);
				return false;
			}

		} else { // periodic trap is selected
			// Periodic traps reject Event content, or no selection, and then check the five
			// schedule fields in order, stopping at the first bad one.
			contentObj co = (contentObj) Content_choice.getSelectedItem();
			if (co == null || co.getContent() == contentObj.EVENT_CONTENT_TYPE) {
				JOptionPane.showMessageDialog(this, Messages
						.getString("TrapInfo_JDialog_The_Content_of_Periodic_Trap_cannot_be___Event__._Please_select_another_one."),
						Messages.getString("TrapInfo_JDialog_Content_error_!"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			if (!CheckMinuteValue() || !CheckHourValue() || !CheckDayValue() || !CheckMonthValue() || !CheckWeekDayValue()) {
				return false;
			}
		}

		// An empty mail-to is an error unless the cc box is ticked. In that case the user may
		// accept, which unticks pager and encryption and sets errorCode to 1 so the key checks
		// below are skipped.
		if (MailTo_JTextField.getText().trim().equals("")) {
			if (!ccToDotHill_JCheckBox.isSelected()) {
				JOptionPane.showMessageDialog(this, Messages
						.getString("TrapInfo_JDialog_At_least_one_email_address_needs_to_be_configured."),
						Messages.getString("TrapInfo_JDialog_Enter_a_mail_address."), JOptionPane.ERROR_MESSAGE);
				return false;
			} else {
				int result = JOptionPane
						.showConfirmDialog(
								this,
								Messages
										.getString("TrapInfo_JDialog__mail_to____is_empty,_so_email_&_pager_info_is_unuseable(no_mail_&_pager_will_be_send)._continue"),
								Messages.getString("TrapInfo_JDialog_Mail_information_is_empty."), JOptionPane.YES_NO_OPTION);
				if (result != JOptionPane.YES_OPTION) {
					return false;
				} else {
					PagerEnabled_JCheckBox.setSelected(false);
					MailUseEncrypt_JCheckBox.setSelected(false);
					errorCode = 1; 
				}
			}
		}

		//  useencrypt is checked
		if (errorCode == 0 && MailUseEncrypt_JCheckBox.isSelected()) {
			String encrypt_key = EncryptKey_JTextField.getText();
			if (encrypt_key.trim().equals("")) {
				JOptionPane.showMessageDialog(this, Messages
						.getString("TrapInfo_JDialog_You_selected___use_encrypt__,_therefore,_you_must_enter_an_encrypt_key."),
						Messages.getString("TrapInfo_JDialog_The_encrypt_key_is_empty."), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			if (encrypt_key.trim().length() < 8) {
				JOptionPane.showMessageDialog(this, Messages
						.getString("TrapInfo_JDialog_The_length_of_the_Encrypt_Key_must_be_greater_than_8_characters."),
						Messages.getString("TrapInfo_JDialog_Encrypt_key_too_short."), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			if (!encrypt_key.trim().equals(encrypt_key)) {
				int RET = JOptionPane
						.showConfirmDialog(
								this,
								Messages
										.getString("TrapInfo_JDialog_The_Encrypt_Key_you_entered_includes_extra_space_in_the_beginning_or_at_the_end,_which_can_cause_encryption_errors._Do_you_want_to_continue"),
								Messages.getString("TrapInfo_JDialog_Encrpt_key_contain_space."),
								JOptionPane.YES_NO_OPTION);
				if (RET != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The five field checks use inclusive ranges: minute 0 to 59, hour 0 to 23, day of month 1 to
	 * 31, month 1 to 12 and day of week 0 to 7.
	 */
	private boolean CheckMinuteValue()
	{
		return CheckRangeValue(Minute_JTextField.getText().trim(), 0, 59, Messages.getString("Minute_n"));
	}

	private boolean CheckHourValue()
	{
		return CheckRangeValue(Hour_JTextField.getText().trim(), 0, 23, Messages.getString("Hour_n"));
	}

	private boolean CheckDayValue()
	{
		return CheckRangeValue(Day_JTextField.getText().trim(), 1, 31, Messages.getString("Day_of_month_n"));
	}

	private boolean CheckMonthValue()
	{
		return CheckRangeValue(Month_JTextField.getText().trim(), 1, 12, Messages.getString("Month_n"));
	}

	private boolean CheckWeekDayValue()
	{
		return CheckRangeValue(WeekDay_JTextField.getText().trim(), 0, 7, Messages.getString("Day_of_Week_n"));
	}

	private boolean CheckRangeValue(String attrStr, int min, int max, String attName)
	{
		if (attrStr.equals("")) {
			JOptionPane.showMessageDialog(this, MessageFormat.format(Messages
					.getString("TrapInfo_JDialog_Please_input_{0}_value,_there_are_some_examples____*___or___1-5___or___1,3,4"),
					attName), MessageFormat.format(Messages.getString("TrapInfo_JDialog_{0}_value_is_empty."), attName),
					javax.swing.JOptionPane.ERROR_MESSAGE);
			return false;
		} else if (!attrStr.equals("*")) {
			StringTokenizer t = new StringTokenizer(attrStr, "-,/");
			while (t.hasMoreTokens()) {
				String token = t.nextToken();
				int value = -1;
				boolean number = true;
				try {
					value = Integer.parseInt(token);
				} catch (NumberFormatException io1) {
					number = false;
				}

				if (number && (value > max || value < min)) {
					number = false;
				}

				if (!number) {
					JOptionPane.showMessageDialog(this, MessageFormat.format(Messages
							.getString("TrapInfo_JDialog_Please_input_right_{0}_value,_{1}_value_must_between_{2}_and_{3}(include_it)_or_*"),
							attName, attName, String.valueOf(min), String.valueOf(max)), MessageFormat.format(Messages
							.getString("TrapInfo_JDialog_{0}_value_is_wrong."), attName), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}// while(t.hasMoreTokens())
		}
		return true;
	}

	/**
	 * Any document change in a watched field counts as an edit, including setText calls from
	 * PutTrapIntoUI; those are ignored only because UserCanSeeUI is still false at that point.
	 */
	class TextValueChangedListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e)
		{
			ModifySomeThing();
		}

		public void removeUpdate(DocumentEvent e)
		{
			ModifySomeThing();
		}

		public void changedUpdate(DocumentEvent e)
		{
			ModifySomeThing();
		}
	}

	/**
	 * Combo box item pairing a content type code with its localized label. The five instances are
	 * shared singletons, so combo selection and getInstance agree by reference.
	 */
	private static class contentObj {
		public static final int REPORT_CONTENT_TYPE = 1;
		public static final int LOG_CONTENT_TYPE = 2;
		public static final int EVENT_CONTENT_TYPE = 3;
		public static final int HOSTEVENTLOG_CONTENT_TYPE = 4;
		public static final int ALL_CONTENT_TYPE = 5;

		public static contentObj AllContent = new contentObj(ALL_CONTENT_TYPE);
		public static contentObj ReportContent = new contentObj(REPORT_CONTENT_TYPE);
		public static contentObj LogContent = new contentObj(LOG_CONTENT_TYPE);
		public static contentObj EventContent = new contentObj(EVENT_CONTENT_TYPE);
		public static contentObj HostEventLogContent = new contentObj(HOSTEVENTLOG_CONTENT_TYPE);

		/**
		 * Maps a stored content code to its shared instance; any code outside 1 to 5 gives null.
		 */
		public static contentObj getInstance(int content)
		{
			if (content == REPORT_CONTENT_TYPE) {
				return ReportContent;
			} else if (content == LOG_CONTENT_TYPE) {
				return LogContent;
			} else if (content == EVENT_CONTENT_TYPE) {
				return EventContent;
			} else if (content == HOSTEVENTLOG_CONTENT_TYPE) {
				return HostEventLogContent;
			} else if (content == ALL_CONTENT_TYPE) {
				return AllContent;
			} else {
				return null;
			}
		}

		private int content;

		private contentObj(int content)

		{
			this.content = content;
		}

		public int getContent()
		{
			return content;
		}

		/**
		 * Supplies the label the combo box displays; an unknown code shows an empty string.
		 */
		public String toString()
		{
			String result = "";
			switch (content) {
			case REPORT_CONTENT_TYPE:
				result = Messages.getString("TrapInfo_JDialog_Report");
				break;
			case LOG_CONTENT_TYPE:
				result = Messages.getString("TrapInfo_JDialog_Log");
				break;
			case EVENT_CONTENT_TYPE:
				result = Messages.getString("TrapInfo_JDialog_Event");
				break;
			case HOSTEVENTLOG_CONTENT_TYPE:
				result = Messages.getString("TrapInfo_JDialog_HostEventLog");
				break;
			case ALL_CONTENT_TYPE:
				result = Messages.getString("TrapInfo_JDialog_All");
				break;
			}
			return result;
		}
	}
}
