/*
 * Builds a Swing window for pulling mail from a POP3 server into local numbered files, showing one
 * message at a time, forwarding messages over SMTP and extracting an attachment to a file. Nine
 * settings lines are read from pop3.cfg in the current directory when the frame first becomes
 * displayable, and are written back in the same order when it closes. Collecting, decrypting and
 * sending run on background threads started from button or list events, and the Connect button
 * switches to Stop while any of them may run. The package-private widgets and state fields are
 * shared with those worker objects, which receive this frame. setStatusBarText, UpdateLabels and
 * ClearTextField move their UI changes onto the event dispatch thread.
 */
package draderix.raidscape.pop3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.main.Base64;
import draderix.raidscape.main.cencryptmail;
import draderix.raidscape.main.dotalert_define;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;

/**
 * Event handling is routed through the small inner listener classes below, which compare the event
 * source against widget fields and call the matching handler method.
 */
public class MainPop3_JFrame extends JFrame 
{
	
	/**
	 * Created and registered at the end of the main constructor; kept so the listener object stays
	 * reachable from the frame.
	 */
	private SymListSelectionListener lSymListSelectionListener = null;
	
	/**
	 * Runs the full construction first, then replaces the default title set there with the
	 * caller's title.
	 */
	public MainPop3_JFrame(String Title, JApplet applet, Object o)
	{
		this(applet,o);
		setTitle(Title);
	}
	
	/**
	 * Every time the frame is shown it is moved back to (50, 50) before the normal show logic
	 * runs.
	 */
	public void setVisible(boolean b)
	{
		if(b)
		{
			setLocation(50, 50);
		}
		super.setVisible(b);
	}
	
	/**
	 * Loads the settings when the native peer is created, which happens first during pack() in the
	 * constructor, after the widgets are built but before any listener is registered, so setting
	 * values here fires no handlers. Lines map as 0 POP3 user, 1 POP3 password, 2 POP3 server, 3
	 * SMTP server, 4 forward address, 5 SMTP user, 6 SMTP password, 7 auth flag, 8 auth address.
	 */
	public void addNotify()
	{
		String ConfigString[] = new String[9];
		try
		{
			// A missing or unreadable file is ignored by the empty catch, leaving every entry
			// null; a file with fewer than nine lines leaves the remaining entries null.
			LineNumberReader cfgReader = new LineNumberReader(new FileReader("pop3.cfg"));
			try
			{
				for (int i = 0; i < ConfigString.length; i++)
				{
					String cfgLine = cfgReader.readLine();
					if (cfgLine == null)
						break;
					ConfigString[i] = cfgLine.trim();
				}
			}
			finally
			{
				cfgReader.close();
			}
		}
		catch(IOException e)
		{
		}
		
		// Entry 7 is the only one dereferenced directly, so it gets a default; the other null
		// entries go to setText, which Swing treats as empty text.
		if (ConfigString[7] == null)
			ConfigString[7] = "FALSE";
		
		
		UserName_JTextField.setText(ConfigString[0]);
		// The password entries go through dotalert_define.DecryptPWDStr only when present and
		// non-empty; otherwise the field keeps whatever it already holds.
		if((null!=ConfigString[1]) && !ConfigString[1].equals(""))
			Password_JTextField.setText(dotalert_define.DecryptPWDStr(ConfigString[1]));
		IP_JTextField.setText(ConfigString[2]);
		SMTPServer_JTextField.setText(ConfigString[3]);
		MailAddress_JTextField.setText(ConfigString[4]);
		SMTPUserName_JTextField.setText(ConfigString[5]);
		if((null!=ConfigString[6]) && !ConfigString[6].equals(""))
			SMTPPassword_JTextField.setText(dotalert_define.DecryptPWDStr(ConfigString[6]));
		SMTPNeedAuth_JCheckBox.setSelected(ConfigString[7].equalsIgnoreCase("TRUE"));
		AuthAddress_JTextField.setText(ConfigString[8]);
		// Because no listener exists yet when the checkbox is set above, this call applies the
		// loaded auth state to the six SMTP auth fields; the handler ignores its event, so null is
		// accepted.
		SMTPNeedAuthJCheckBox_itemStateChanged(null);
		
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		// The insets are only known once the peer exists, so the size is captured before this call
		// and grown after it.
		super.addNotify();
		// The flag makes the inset growth happen once per frame, even if the peer is created again
		// later.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		JMenuBar menuBar;
		menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null)
			menuBarHeight = menuBar.getPreferredSize().height;
		// Example: a recorded size of 600x400 with insets left 8, right 8, top 30, bottom 8 and no
		// menu bar becomes 616x438.
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d
				.height + menuBarHeight);
	}
	
	// Used by addNotify
	boolean frameSizeAdjusted = false;
	
	/**
	 * Builds the whole component tree, then packs, which triggers addNotify and the settings load.
	 * After that it sets the status bar text and borders, registers the listeners, sets the icon
	 * and opens the error log.
	 */
	public MainPop3_JFrame(JApplet applet, Object o)
	{
		// This lowered bevel is applied to the status bar label after pack.
		BevelBorder bb = (BevelBorder) BorderFactory.createBevelBorder(BevelBorder.LOWERED);
		
		TitledBorder tb = BorderFactory.createTitledBorder(Messages.getString("MainPop3_JFrame_Account_Information")); //$NON-NLS-1$
		tb.setTitleColor(Color.black);

		TitledBorder tb1 = BorderFactory.createTitledBorder(Messages.getString("MainPop3_JFrame_Forward_Information_")); //$NON-NLS-1$
		tb1.setTitleColor(Color.black);
		
		setTitle(OemMessages.getString("MainPop3_JFrame_POP3_Mail_Client_for_Diagnostic_Reporter")); //$NON-NLS-1$
		// The close box only raises windowClosing, so SymWindow routes it to
		// MainJFrame_windowClosing, which exits only when the file prompt there is not cancelled.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setVisible(false);

		CenterPanel.setLayout(new BorderLayout(5, 5));
		MailBody_JPanel.setLayout(new BorderLayout(0, 0));
		MailBody_JScrollPane.setOpaque(true);
		MailBody_JScrollPane.setPreferredSize(new Dimension(530, 272));
		MailBody_JPanel.add(MailBody_JScrollPane);
		MailBody_JTextArea.setEditable(false);
		MailBody_JScrollPane.getViewport().add(MailBody_JTextArea);
		MailLists_JLabel.setText(Messages.getString("MainPop3_JFrame_Mails_List_")); //$NON-NLS-1$
		MailLists_JLabel.setForeground(Color.black);
		panelMailListLabel.add(MailLists_JLabel);
		From_JLabel.setText(Messages.getString("MainPop3_JFrame_From_")); //$NON-NLS-1$
		To_JLabel.setText(Messages.getString("MainPop3_JFrame_To_")); //$NON-NLS-1$
		Subject_JLabel.setText(Messages.getString("MainPop3_JFrame_Subject_")); //$NON-NLS-1$
		Xsn_JLabel.setText(Messages.getString("MainPop3_JFrame_X-sn_")); //$NON-NLS-1$
		Xway_JLabel.setText(Messages.getString("MainPop3_JFrame_X-way_")); //$NON-NLS-1$
		From_JTextField.setEditable(false);
		To_JTextField.setEditable(false);
		Subject_JTextField.setEditable(false);
		Xsn_JTextField.setEditable(false);
		Xway_JTextField.setEditable(false);
		
		// One GridBagConstraints object is shared by every grid below and changed in place between
		// calls. The code relies on each add taking the fill, weights and insets in effect at that
		// moment, so reordering these assignments changes the layout.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(0, 5, 0, 5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		
		panelMailFrom.setLayout(new GridBagLayout());
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		// Header grid: labels in column 0 and their text fields in column 1 at rows 0, 1 and 4,
		// with the body panel at row 5 spanning both columns.
		myComponentUtil.addCompToGridBagLayout(panelMailFrom, From_JLabel, paneConstraints
				, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelMailFrom, To_JLabel, paneConstraints
				, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelMailFrom, Subject_JLabel, paneConstraints
				, 0, 4, 1, 1);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		paneConstraints.insets = new Insets(2, 5, 2, 1);
		myComponentUtil.addCompToGridBagLayout(panelMailFrom, From_JTextField, paneConstraints
				, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelMailFrom, To_JTextField, paneConstraints
				, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelMailFrom, Subject_JTextField, paneConstraints
				, 1, 4, 1, 1);
		
		// Only the body gets vertical weight, so it takes the spare height; weighty is reset at
		// once so later components do not stretch.
		paneConstraints.fill = GridBagConstraints.BOTH;
		paneConstraints.weighty = 50;
		myComponentUtil.addCompToGridBagLayout(panelMailFrom, MailBody_JPanel, paneConstraints
				, 0, 5, 2, 1);
		paneConstraints.weighty = 0;

		Decrypt_JButton.setText(Messages.getString("MainPop3_JFrame_Decrypt_File")); //$NON-NLS-1$
		
		Account_JPanel.setLayout(new GridBagLayout());
		UserName_JLabel.setText(Messages.getString("MainPop3_JFrame_Username_")); //$NON-NLS-1$
		UserName_JLabel.setForeground(Color.black);
		Password_JLabel.setText(Messages.getString("MainPop3_JFrame_Password")); //$NON-NLS-1$
		Password_JLabel.setForeground(Color.black);
		POP3Server_JLabel.setText(Messages.getString("MainPop3_JFrame_POP3_Server_")); //$NON-NLS-1$
		POP3Server_JLabel.setForeground(Color.black);
		SaveCopy_JCheckBox.setText(Messages.getString("MainPop3_JFrame_Save_a_Copy_in_server.")); //$NON-NLS-1$
		SaveCopy_JCheckBox.setSelected(true);
		
		// Account grid: row 0 holds the user field in column 1 and the password field in column 3.
		// Row 1 holds the server field in column 1 and the keep-copy checkbox spanning columns 2
		// and 3.
		myComponentUtil.addCompToGridBagLayout(Account_JPanel, UserName_JTextField, paneConstraints
				, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(Account_JPanel, Password_JTextField, paneConstraints
				, 3, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(Account_JPanel, IP_JTextField, paneConstraints
				, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(Account_JPanel, SaveCopy_JCheckBox, paneConstraints
				, 2, 1 , 2, 1);
		
		// Labels are added with no fill and zero weight so they keep their preferred width and the
		// spare width goes to the fields.
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(Account_JPanel, UserName_JLabel, paneConstraints
				, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(Account_JPanel, Password_JLabel, paneConstraints
				, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(Account_JPanel, POP3Server_JLabel, paneConstraints
				, 0, 1, 1, 1);
		
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		Connect_JButton.setText(Messages.getString("MainPop3_JFrame_Connect")); //$NON-NLS-1$
		// ConnectJButton_actionPerformed tests this action command, not the localized button text,
		// to decide between starting and stopping.
		Connect_JButton.setActionCommand("Connect"); //$NON-NLS-1$
		
		sp.setOpaque(true);
		// The list sits in its own scroll pane at the west side of the mail area, with a fixed
		// preferred size of 63 by 312.
		sp.getViewport().add(Mails_List, BorderLayout.CENTER);
		sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		sp.setPreferredSize(new Dimension(63, 312));
		panelMailList.setLayout(new BorderLayout(5, 5));
		panelMailList.add(panelMailListLabel, BorderLayout.NORTH);
		panelMailList.add(sp, BorderLayout.CENTER);
		
		
		panelMailListFrom.setLayout(new BorderLayout(5, 5));
		panelMailListFrom.add(panelMailList, BorderLayout.WEST);
		panelMailListFrom.add(panelMailFrom, BorderLayout.CENTER);
		
		// Forward grid: the SMTP server and forward address fields on row 0, the auth checkbox on
		// row 1, the auth address spanning three columns on row 2, and the SMTP user and password
		// on row 3.
		Forward_JPanel.setLayout(new GridBagLayout());
		SMTPServer_JLabel.setText(Messages.getString("MainPop3_JFrame_SMTP_Server_")); //$NON-NLS-1$
		SMTPServer_JLabel.setForeground(Color.black);
		SMTPNeedAuth_JCheckBox.setText(Messages.getString("MainPop3_JFrame_SMTP_Need_Auth")); //$NON-NLS-1$
		SMTPUserName_JLabel.setText(Messages.getString("MainPop3_JFrame_Username_")); //$NON-NLS-1$
		// The auth labels and fields start disabled and follow the checkbox through
		// SMTPNeedAuthJCheckBox_itemStateChanged.
		SMTPUserName_JLabel.setEnabled(false);
		SMTPUserName_JLabel.setForeground(Color.black);
		SMTPUserName_JTextField.setEnabled(false);
		SMTPPassword_JLabel.setText(Messages.getString("MainPop3_JFrame_Password")); //$NON-NLS-1$
		SMTPPassword_JLabel.setEnabled(false);
		SMTPPassword_JLabel.setForeground(Color.black);
		SMTPPassword_JTextField.setText(""); //$NON-NLS-1$
		SMTPPassword_JTextField.setEnabled(false);
		ToAddress_JLabel.setText(Messages.getString("MainPop3_JFrame_To_Address_")); //$NON-NLS-1$
		ToAddress_JLabel.setForeground(Color.black);
		AuthAddress_JLabel.setText(Messages.getString("MainPop3_JFrame_Address_")); //$NON-NLS-1$
		AuthAddress_JLabel.setEnabled(false);
		AuthAddress_JLabel.setForeground(Color.black);
		AuthAddress_JTextField.setEnabled(false);
		
		myComponentUtil.addCompToGridBagLayout(Forward_JPanel, SMTPServer_JTextField, paneConstraints
				, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(Forward_JPanel, MailAddress_JTextField, paneConstraints
				, 3, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(Forward_JPanel, SMTPNeedAuth_JCheckBox, paneConstraints
				, 0, 1, 2, 1);
		myComponentUtil.addCompToGridBagLayout(Forward_JPanel, AuthAddress_JTextField, paneConstraints
				, 1, 2, 3, 1);
		myComponentUtil.addCompToGridBagLayout(Forward_JPanel, SMTPUserName_JTextField, paneConstraints
				, 1, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(Forward_JPanel, SMTPPassword_JTextField, paneConstraints
				, 3, 3, 1, 1);
		
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(Forward_JPanel, SMTPServer_JLabel, paneConstraints
				, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(Forward_JPanel, ToAddress_JLabel, paneConstraints
				, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(Forward_JPanel, AuthAddress_JLabel, paneConstraints
				, 0, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(Forward_JPanel, SMTPUserName_JLabel, paneConstraints
				, 0, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(Forward_JPanel, SMTPPassword_JLabel, paneConstraints
				, 2, 3, 1, 1);
		
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		ForwardAll_JButton.setText(Messages.getString("MainPop3_JFrame_Forward_All")); //$NON-NLS-1$
		ForwardSelected_JButton.setText(Messages.getString("MainPop3_JFrame_Forward_selected")); //$NON-NLS-1$
		SaveAttachmentJButton.setText(Messages.getString("MainPop3_JFrame_Save_Attachment")); //$NON-NLS-1$
		// Starts disabled. In this class UpdateLabels only ever turns it off, and the save handler
		// turns it back on when it finishes.
		SaveAttachmentJButton.setEnabled(false);
		
		Close_JButton.setText(Messages.getString("Close")); //$NON-NLS-1$
		Close_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$
		
		panelBtn.setLayout(new GridBagLayout());
		// Filling both ways with equal vertical weight makes the six buttons share the height of
		// the button column evenly.
		paneConstraints.fill = GridBagConstraints.BOTH;
		paneConstraints.weighty = 50;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelBtn, Connect_JButton, paneConstraints
				, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelBtn, Decrypt_JButton, paneConstraints
				, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelBtn, ForwardAll_JButton, paneConstraints
				, 0, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelBtn, ForwardSelected_JButton, paneConstraints
				, 0, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelBtn, SaveAttachmentJButton, paneConstraints
				, 0, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelBtn, Close_JButton, paneConstraints
				, 0, 5, 1, 1);
		
		panelConentUp.setLayout(new GridBagLayout());
		paneConstraints.weighty = 0;
		paneConstraints.weightx = 50;
		myComponentUtil.addCompToGridBagLayout(panelConentUp, Account_JPanel, paneConstraints
				, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelConentUp, Forward_JPanel, paneConstraints
				, 0, 1, 1, 1);
		paneConstraints.weightx = 0;
		// The button column spans both rows, so it sits beside the account and forward panels
		// together.
		myComponentUtil.addCompToGridBagLayout(panelConentUp, panelBtn, paneConstraints
				, 1, 0, 1, 2);
		paneConstraints.weightx = 50;
		
		CenterPanel.add(panelConentUp, BorderLayout.NORTH);
		CenterPanel.add(panelMailListFrom, BorderLayout.CENTER);
		
		StatuBar_JPanel.setLayout(new BorderLayout(0, 0));
		StatuBar_JPanel.add("Center", StatuBar_JLabel); //$NON-NLS-1$
		
		panelTotal.setLayout(new BorderLayout(5, 5));
		panelTotal.setBorder(myComponentUtil.getEmptyBorder(2));
		panelTotal.add(CenterPanel, BorderLayout.CENTER);
		panelTotal.add(StatuBar_JPanel, BorderLayout.SOUTH);
		getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.X_AXIS));
		getContentPane().add(panelTotal);
		
		setResizable(true);
		// pack() makes the frame displayable, which runs addNotify and therefore loads pop3.cfg at
		// this point.
		pack();
		
		// The localized pattern receives the daemon version as its {0} argument, and the result is
		// used for both the status text and its tooltip.
		String VerString = MessageFormat.format(Messages.getString("MainPop3_JFrame_Version_{0}"), cenv.getDaemonVersion()); //$NON-NLS-1$
		StatuBar_JLabel.setBorder(bb);
		StatuBar_JLabel.setText(VerString);
		StatuBar_JLabel.setToolTipText(VerString);
		
		Account_JPanel.setBorder(tb);
		Forward_JPanel.setBorder(tb1);
		
		// One SymAction instance serves all six buttons and dispatches on the event source.
		// Registering after pack means the settings loaded in addNotify triggered none of these
		// handlers.
		SymAction lSymAction = new SymAction();
		Connect_JButton.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		Decrypt_JButton.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		SMTPNeedAuth_JCheckBox.addItemListener(lSymItem);
		SaveCopy_JCheckBox.addItemListener(lSymItem);
		ForwardAll_JButton.addActionListener(lSymAction);
		ForwardSelected_JButton.addActionListener(lSymAction);
		SaveAttachmentJButton.addActionListener(lSymAction);
		Close_JButton.addActionListener(lSymAction);
		lSymListSelectionListener = new SymListSelectionListener();
		Mails_List.addListSelectionListener(lSymListSelectionListener);
		
		// Any failure while loading the icon leaves the default icon in place.
		try{
			Image img = getToolkit().getImage(cenv.getImageResource(OemMessages.getString("littleAboutGif"))); //$NON-NLS-1$
			if(null!=img) this.setIconImage(img);
		}
		catch(Exception e) {}
		
		// Keeps the status label's preferred width but fixes its height at 25 pixels.
		Dimension d = StatuBar_JLabel.getPreferredSize();
		d.height = 25;
		StatuBar_JLabel.setPreferredSize(d);
		// Opened here and closed only in MainJFrame_windowClosing when exit goes ahead.
		cerrlog.openLogFile();
	}
	
	/**
	 * Widgets are package-private so the worker objects, which receive this frame, can read and
	 * update them.
	 */
	JPanel CenterPanel = new JPanel();
	JPanel MailBody_JPanel = new JPanel();
	JScrollPane MailBody_JScrollPane = new JScrollPane();
	JTextArea MailBody_JTextArea = new JTextArea();
	JLabel MailLists_JLabel = new JLabel();
	JLabel From_JLabel = new JLabel();
	JLabel To_JLabel = new JLabel();
	JLabel Xsn_JLabel = new JLabel();
	JLabel Xway_JLabel = new JLabel();
	JLabel Subject_JLabel = new JLabel();
	JTextField From_JTextField = new JTextField();
	JTextField To_JTextField = new JTextField();
	JTextField Xsn_JTextField = new JTextField();
	JTextField Xway_JTextField = new JTextField();
	JTextField Subject_JTextField = new JTextField();
	JButton Decrypt_JButton = new JButton();
	JPanel Account_JPanel = new JPanel();
	JLabel UserName_JLabel = new JLabel();
	JTextField UserName_JTextField = new JTextField();
	JLabel Password_JLabel = new JLabel();
	JPasswordField Password_JTextField = new JPasswordField();
	JLabel POP3Server_JLabel = new JLabel();
	JTextField IP_JTextField = new JTextField();
	JCheckBox SaveCopy_JCheckBox = new JCheckBox();
	JButton Connect_JButton = new JButton();
	/**
	 * MailsList_ItemStateChanged acts only on Integer elements, treating each one as a mail file
	 * number.
	 */
	JList Mails_List = new JList(new DefaultListModel());
	JScrollPane sp = new JScrollPane();
	JPanel Forward_JPanel = new JPanel();
	JLabel SMTPServer_JLabel = new JLabel();
	JTextField SMTPServer_JTextField = new JTextField();
	JCheckBox SMTPNeedAuth_JCheckBox = new JCheckBox();
	JLabel SMTPUserName_JLabel = new JLabel();
	JTextField SMTPUserName_JTextField = new JTextField();
	JLabel SMTPPassword_JLabel = new JLabel();
	JPasswordField SMTPPassword_JTextField = new JPasswordField();
	JLabel ToAddress_JLabel = new JLabel();
	JTextField MailAddress_JTextField = new JTextField();
	JLabel AuthAddress_JLabel = new JLabel();
	JTextField AuthAddress_JTextField = new JTextField();
	JButton ForwardAll_JButton = new JButton();
	JButton ForwardSelected_JButton = new JButton();
	JButton SaveAttachmentJButton = new JButton();
	JPanel StatuBar_JPanel = new JPanel();
	JLabel StatuBar_JLabel = new JLabel();
	JButton Close_JButton = new JButton();
	
	JPanel panelMailFrom = new JPanel();
	JPanel panelMailList = new JPanel();
	JPanel panelMailListLabel = new JPanel();
	JPanel panelMailListFrom = new JPanel();
	JPanel panelBtn = new JPanel();
	JPanel panelConentUp = new JPanel();
	JPanel panelTotal = new JPanel();
	
	GridBagConstraints paneConstraints = new GridBagConstraints();

	/**
	 * Number of mail files named FilePrefex followed by 1 through CountOfMail; RemoveOldFiles
	 * deletes them and resets the count to 0.
	 */
	int CountOfMail = 0;
	/**
	 * Starts as the literal text "null", which is not empty, so RemoveOldFiles is gated only by
	 * CountOfMail until the prefix is changed.
	 */
	String FilePrefex = "null";
	
	/**
	 * While true, list selections are ignored; the Stop path sets it back to false.
	 */
	boolean Collecting = false;
	/**
	 * Each worker is kept both as its Thread and as its target, so Stop can call KillIt on the
	 * target and then watch the thread.
	 */
	Thread CollectThread = null;
	ccollectMailThread CollectThreadTarget = null;
	Thread DecryptThread = null;
	cdecryptMailThread DecryptThreadTarget = null;
	Thread SendMailThread = null;
	csendMailThread SendMailThreadTarget = null;
	String RunWhat = "";
	
	/**
	 * Last list number whose decrypt was started; choosing the same number again does not restart
	 * it.
	 */
	int OldIndex = -1;
	/**
	 * Path of the mail most recently chosen through the decrypt dialog or the list; the
	 * forward-selected and save-attachment actions read this file.
	 */
	String CurrentFileName = "";
	
	boolean isColMail = false;
	boolean isDerMail = false;
	
	/**
	 * Shared action listener that compares the event source with each button field and calls the
	 * matching handler.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == Connect_JButton)
				ConnectJButton_actionPerformed(event);
			else if (object == Decrypt_JButton)
				DecryptJButton_actionPerformed(event);
			else if (object == ForwardAll_JButton)
				ForwardAllJButton_actionPerformed(event);
			else if (object == ForwardSelected_JButton)
				ForwardSelectedJButton_actionPerformed(event);
			else if (object == SaveAttachmentJButton)
				SaveAttachmentJButton_actionPerformed(event);
			else if (object == Close_JButton)
				CloseJButton_actionPerformed(event);
		}
	}

	/**
	 * Runs the same save-and-prompt step as the close box, but then disposes and exits whatever
	 * that step returns.
	 */
	void CloseJButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		MainJFrame_windowClosing(null);
		dispose();
		System.exit(0);
	}

	/**
	 * Toggles on the action command. For Stop, it calls KillIt on each live worker, polls once a
	 * second for up to ten seconds and forcibly stops it if it is still alive. This wait runs on
	 * the calling thread, which for a click is the event thread. Example: a worker that ends after
	 * 2.5 s is seen dead at the third check, so stop() is not called.
	 */
	void ConnectJButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		int i;
		
		if (Connect_JButton.getActionCommand().equalsIgnoreCase("Stop"))
		{ //$NON-NLS-1$
			if((null!=CollectThread) && CollectThread.isAlive())
			{
				CollectThreadTarget.KillIt();
				for (i = 0; i < 10; i ++)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException ex)
					{
					}
					if (CollectThread.isAlive())
						continue;
					break;
				}
				if (CollectThread.isAlive())
					CollectThread.stop();
				setStatusBarText(Messages.getString("MainPop3_JFrame_Collect_mail_canceled_by_user.")); //$NON-NLS-1$
			}
			if((null!=DecryptThread) && DecryptThread.isAlive())
			{
				DecryptThreadTarget.KillIt();
				for (i = 0; i < 10; i ++)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException ex)
					{
					}
					if (DecryptThread.isAlive())
						continue;
					break;
				}
				if (DecryptThread.isAlive())
					DecryptThread.stop();
				setStatusBarText(Messages.getString("MainPop3_JFrame_Decrypt_mail_canceled_by_user.")); //$NON-NLS-1$
			}
			if((null!=SendMailThread) && SendMailThread.isAlive())
			{
				SendMailThreadTarget.KillIt();
				for (i = 0; i < 10; i ++)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException ex)
					{
					}
					if (SendMailThread.isAlive())
						continue;
					break;
				}
				if (SendMailThread.isAlive())
					SendMailThread.stop();
				setStatusBarText(Messages.getString("MainPop3_JFrame_Forward_mail_canceled_by_user.")); //$NON-NLS-1$
			}
			// Only the collect thread reference is cleared; the other references stay and simply
			// fail the isAlive test next time.
			Collecting = false;
			CollectThread = null;
			Connect_JButton.setText(Messages.getString("MainPop3_JFrame_Connect")); //$NON-NLS-1$
			Connect_JButton.setActionCommand("Connect"); //$NON-NLS-1$
			
			setStatusBarText(Messages.getString("MainPop3_JFrame_Canceled_by_User.")); //$NON-NLS-1$
			// Re-enables the list and action buttons that UpdateLabels(false) may have disabled.
			Mails_List.setEnabled(true);
			Decrypt_JButton.setEnabled(true);
			ForwardAll_JButton.setEnabled(true);
			ForwardSelected_JButton.setEnabled(true);
		}
		else
		{
			// Start order: validate, offer to delete old files, switch the button to Stop, clear
			// the view, then start the collector. The button switches before the thread starts, so
			// any later click means Stop.
			if (!checkConnectInfo())
				return;
			
			// Remove old mail files
			RemoveOldFiles();
			
			Connect_JButton.setText(Messages.getString("MainPop3_JFrame_Stop")); //$NON-NLS-1$
			Connect_JButton.setActionCommand("Stop"); //$NON-NLS-1$
			
			// Clear all fields
			emptyUI();
			
			// Collect mails
			CollectThreadTarget=new ccollectMailThread(MainPop3_JFrame.this);
			// Each worker thread is created in the thread group returned by cenv.getThreadGroup().
			CollectThread = new Thread(cenv.getThreadGroup(),CollectThreadTarget
					, "Download Mail"); //$NON-NLS-1$
			CollectThread.start();
		}
	}

	/**
	 * Only the user name and server must be non-blank after trimming; an empty POP3 password is
	 * accepted. The first missing value shows an error dialog and returns false.
	 */
	private boolean checkConnectInfo()
	{
		if (UserName_JTextField.getText().trim().equals(""))
		{ //$NON-NLS-1$
			JOptionPane.showMessageDialog(this, Messages.getString("MainPop3_JFrame_Please_Fill_Username_Info"), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		if (IP_JTextField.getText().trim().equals(""))
		{ //$NON-NLS-1$
			JOptionPane.showMessageDialog(this, Messages.getString("MainPop3_JFrame_Please_Fill_POP3_Server_Address"), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		return true;
	}
	
	/**
	 * Checks the SMTP server and forward address first. The auth user, password and address are
	 * required only while auth is ticked. It stops at the first blank value with an error dialog.
	 */
	private boolean checkForwardInfo()
	{
		if (SMTPServer_JTextField.getText().trim().equals(""))
		{ //$NON-NLS-1$
			JOptionPane.showMessageDialog(this, Messages.getString("MainPop3_JFrame_Please_Fill_SMTP_Server_Info"), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		if (MailAddress_JTextField.getText().trim().equals(""))
		{ //$NON-NLS-1$
			JOptionPane.showMessageDialog(this, Messages.getString("MainPop3_JFrame_Please_Fill_To_Address"), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		if(SMTPNeedAuth_JCheckBox.isSelected())
		{
			if(SMTPUserName_JTextField.getText().trim().equals(""))
			{
				JOptionPane.showMessageDialog(this, Messages.getString("MainPop3_JFrame_Please_Fill_UserName_of_SMTP_Auth_information."), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				return false;
			}
			if(new String(SMTPPassword_JTextField.getPassword()).trim().equals(""))
			{
				JOptionPane.showMessageDialog(this, Messages.getString("MainPop3_JFrame_Please_Fill_Password_of_SMTP_Auth_information."), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				return false;
			}
			if(AuthAddress_JTextField.getText().trim().equals(""))
			{
				JOptionPane.showMessageDialog(this, Messages.getString("MainPop3_JFrame_Please_Fill_Address_of_SMTP_Auth_information."), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				return false;
			}
		}
		return true;
	}

	/**
	 * Clears the view directly on the calling thread, so it must be called on the event thread, as
	 * it is from the Connect handler.
	 */
	private void emptyUI()
	{
		MailBody_JTextArea.setText("");
		From_JTextField.setText("");
		To_JTextField.setText("");
		Xsn_JTextField.setText("");
		Xway_JTextField.setText("");
		Subject_JTextField.setText("");
	}
	
	/**
	 * Static adapter holding an explicit frame reference and reacting only to closing events whose
	 * source is that frame.
	 */
	static class SymWindow extends WindowAdapter
	{
		private final MainPop3_JFrame mainFrame;
		SymWindow(MainPop3_JFrame mainJFrame)
		{
			mainFrame = mainJFrame;
		}

		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == mainFrame)
				mainFrame.MainJFrame_windowClosing(event);
		}
	}
	
	void MainJFrame_windowClosing(WindowEvent event)
	{
		String ConfigString;
		
		String Temp1 = UserName_JTextField.getText();
		String Temp2 = new String(Password_JTextField.getPassword());
		String Temp3 = IP_JTextField.getText();
		
		String TempSMTP = SMTPServer_JTextField.getText();
		String TempMailAddr = MailAddress_JTextField.getText();
		String TempSMTPUser = SMTPUserName_JTextField.getText();
		String TempSMTPPwd = new String(SMTPPassword_JTextField.getPassword());
		
		ConfigString = Temp1 + '\n' +
				dotalert_define.CryptPWDStr(Temp2) + '\n' +
				Temp3 + '\n' + 
			TempSMTP + '\n' +
			TempMailAddr + '\n' +
			TempSMTPUser + '\n' +
			dotalert_define.CryptPWDStr(TempSMTPPwd) + '\n';			
		if (SMTPNeedAuth_JCheckBox.isSelected())
			ConfigString += "TRUE" + '\n' + 
					AuthAddress_JTextField.getText().toString() + '\n';
		else
			ConfigString += "FALSE" + '\n' + 
					AuthAddress_JTextField.getText().toString() + '\n';			
				
		try {
			FileWriter CfgWriter = new FileWriter("pop3.cfg");
			CfgWriter.write(ConfigString);
			CfgWriter.close();
		}
			catch (IOException ioe3) {
		}		
		
		// Only a true result closes the log and exits; Cancel in the prompt leaves the window
		// open.
		if(RemoveOldFiles(true))
		{
			cerrlog.close();
			dispose();
			System.exit(0);
		}
	}

	/**
	 * Variant for starting a new collection, where the prompt offers no Cancel.
	 */
	private boolean RemoveOldFiles() 
	{
		return RemoveOldFiles(false);
	}

	/**
	 * Acts only when FilePrefex is non-empty and CountOfMail is above 0; otherwise it returns true
	 * without asking. On Yes it deletes every existing file from FilePrefex+1 to
	 * FilePrefex+CountOfMail, for example prefix "m" and count 3 give m1, m2 and m3, and then
	 * resets the count. Failed deletions are not reported, and the count is reset anyway.
	 */
	private boolean RemoveOldFiles(boolean allowCancel) 
	{
		int i;
		String CurrentFileNumber;
		String CurrentFileName;
		
		if (! FilePrefex.equals(""))
		if (CountOfMail > 0)
		{
			int iCancel=JOptionPane.YES_NO_OPTION;
			
			if(allowCancel)
				iCancel=JOptionPane.YES_NO_CANCEL_OPTION;
			
			int answer = JOptionPane.showConfirmDialog(this
				, Messages.getString("MainPop3_JFrame_Current_dir_have_some_mail_files,_delete_it_") //$NON-NLS-1$
				, Messages.getString("MainPop3_JFrame_Delete_Mail_Files_") //$NON-NLS-1$
				, iCancel
				, JOptionPane.QUESTION_MESSAGE
				, null);
		
			// No, or closing the dialog, keeps the files and returns true;
			// only Cancel (offered only when allowCancel is set) returns false.
			if (answer == JOptionPane.YES_OPTION) 
			{
				for (i = 1 ; i < CountOfMail + 1 ; i ++) 
				{
					CurrentFileNumber = Integer.toString(i);
					CurrentFileName = FilePrefex + CurrentFileNumber;
					
					File CurrentFile = new File(CurrentFileName);
					if (CurrentFile.exists()) 
						CurrentFile.delete();							
				}
				
				CountOfMail = 0;
				
				return true;
			}
			else
				if(answer==JOptionPane.CANCEL_OPTION) return false;
		}
		return true;		
	}

	/**
	 * Queues the label change with invokeLater, so worker threads can call it. It returns before
	 * the label changes, and calls made from one thread are applied in the order they were made.
	 */
	void setStatusBarText(String Str)
	{
		EventQueue.invokeLater(new UpdateStatuBarThread(Str));
	}
	
	class UpdateStatuBarThread implements Runnable
	{
		private String text=null;
		public UpdateStatuBarThread(String txt)
		{
			text=txt;
		}
		public void run()
		{
				StatuBar_JLabel.setText(text);
		}
	}
	
	/**
	 * Uses invokeAndWait, which blocks the caller until the change is applied and throws an Error
	 * if called on the event dispatch thread, so only worker threads may call it. Interruption and
	 * exceptions inside the runnable are swallowed.
	 */
	void UpdateLabels(boolean Enabled)
	{
		try
		{
			EventQueue.invokeAndWait(new UpdateLabelThread(Enabled));
		}
		catch(InterruptedException e)
		{
		}
		catch(InvocationTargetException e1)
		{
		}
	}
	
	class UpdateLabelThread implements Runnable
	{
		private boolean enable=true;
		public UpdateLabelThread(boolean val)
		{
			enable=val;
		}
		public void run()
		{
				Mails_List.setEnabled(enable);
				Decrypt_JButton.setEnabled(enable);
				ForwardAll_JButton.setEnabled(enable);
				ForwardSelected_JButton.setEnabled(enable);
			
			// Disabling also turns off Save Attachment, but enabling leaves that button as it is.
			if(!enable)
				SaveAttachmentJButton.setEnabled(enable);
		}
	}
	
	/**
	 * Same rule as UpdateLabels: it blocks until the fields are cleared and must not be called
	 * from the event dispatch thread.
	 */
	void ClearTextField()
	{
		try
		{
			EventQueue.invokeAndWait(new ClearTextFieldThread());
		}
		catch(InterruptedException e)
		{
		}
		catch(InvocationTargetException e1)
		{
		}
	}
	
	class ClearTextFieldThread implements Runnable
	{	
		public void run()
		{
			Subject_JTextField.setText(""); //$NON-NLS-1$
			Xsn_JTextField.setText(""); //$NON-NLS-1$
			Xway_JTextField.setText(""); //$NON-NLS-1$
			From_JTextField.setText(""); //$NON-NLS-1$
			To_JTextField.setText(""); //$NON-NLS-1$
			MailBody_JTextArea.setText(""); //$NON-NLS-1$
			// Collapses the selection to the start of the emptied body text.
			MailBody_JTextArea.select(0,0);
		}
	}
	
	/**
	 * Returns the host part of "host:port", cut at the first colon, so "pop:110" gives "pop".
	 * Without a colon the whole text is trimmed, but the host part before a colon is not trimmed.
	 */
	public String getServer(String fromReceive)
	{
		int i = fromReceive.indexOf(':');
		
		if(-1 == i)
		{
			return fromReceive.trim();
		}
		else
		{
			fromReceive = fromReceive.substring(0, i);
			return fromReceive;
		}
	}
	
	
	/**
	 * Returns the number after the first colon, so "pop:110" gives 110. It returns -1 when there
	 * is no colon or the rest does not parse, for example "pop:" or "pop: 110", because parseInt
	 * rejects the space.
	 */
	public int getPort(String fromReceive)
	{
		int j = fromReceive.indexOf(':');
		
		if(-1 == j)
		{
			return -1;
		}
		else
		{
			fromReceive = fromReceive.substring(j + 1);
		}
		try
		{
			return Integer.parseInt(fromReceive);
		}
		catch(NumberFormatException numberformatexception)
		{
			return -1;
		}
	}
	

	/**
	 * Asks for a mail file, suggesting FilePrefex followed by "1". show() blocks until the dialog
	 * closes, and a null file name means the user cancelled. If the chosen file exists, it becomes
	 * CurrentFileName, the button switches to Stop and a decrypt worker starts on it.
	 */
	void DecryptJButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		String str1=""; //$NON-NLS-1$
		String strMailFileName=""; //$NON-NLS-1$
		FileDialog DecryptFileDialog = new FileDialog(this, Messages.getString("MainPop3_JFrame_Please_Select_Mail_File"), FileDialog.LOAD); //$NON-NLS-1$
		DecryptFileDialog.setFile(FilePrefex + "1"); //$NON-NLS-1$
		DecryptFileDialog.show();
		
		String mFileName = DecryptFileDialog.getFile();
		String mFileDir = DecryptFileDialog.getDirectory();
		DecryptFileDialog.dispose();
		
		if(null==mFileName) return;
		
		strMailFileName=mFileDir + mFileName;
		cdebug.println(strMailFileName);
		
		File ListSelectFile = new File(strMailFileName);
		
		if (ListSelectFile.exists()) 
		{
			Connect_JButton.setText(Messages.getString("MainPop3_JFrame_Stop")); //$NON-NLS-1$
			Connect_JButton.setActionCommand("Stop"); //$NON-NLS-1$
			
			CurrentFileName = strMailFileName;
			
			// Run decrypt mail thread.
			DecryptThreadTarget=new cdecryptMailThread(MainPop3_JFrame.this, strMailFileName);
			(DecryptThread = new Thread(cenv.getThreadGroup(),DecryptThreadTarget
					, "Decrpyt Mail: " + strMailFileName)).start(); //$NON-NLS-1$
		}
	}
	
	/**
	 * Round-trips a fixed multi-line text through cencryptmail.encryptAndMime and dencryptAndMime
	 * with a fixed key and prints the key, input, encoded form and output to standard output.
	 */
	void TestEncyptAndDecrypt()
	{
		String SrcString="Please Help Me! abcdefgh";
		
		SrcString="SANscape Agent event report:"+cenv.lineSeparator;
		SrcString+="    Date:       04/06/2001"+cenv.lineSeparator;
		SrcString+="    Time:       13:41:57"+cenv.lineSeparator;
		SrcString+="    Server:     203.0.113.88 88"+cenv.lineSeparator;
		SrcString+="    Severity:   Critical"+cenv.lineSeparator;
		SrcString+="    Error code: 010c2101"+cenv.lineSeparator;
		SrcString+="    Message:    The SANpath device failure detected (SPD 1 Path 1)."+cenv.lineSeparator;
		
		String Password="RSC230001";
		
		// The key is passed as chars when encrypting but as platform-default bytes when
		// decrypting.
		String ES=cencryptmail.encryptAndMime(SrcString, Password.toCharArray());
		
		String DeS=new String(cencryptmail.dencryptAndMime(ES.getBytes(), Password.getBytes()));
		
		System.out.println("Key is :\""+Password+"\"");
		System.out.println("Source String is:\""+SrcString+"\" length="+SrcString.length());
		System.out.println("ES is:\""+ES+"\" + length="+ES.length());
		System.out.println("Dest String is:\""+DeS+"\"");
	}
	
	/**
	 * Routes item events from the two checkboxes to their handlers by comparing the source.
	 */
	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			if (object == SMTPNeedAuth_JCheckBox)
				SMTPNeedAuthJCheckBox_itemStateChanged(event);
			else if (object == SaveCopy_JCheckBox)
				SaveCopyJCheckBox_itemStateChanged(event);
		}
	}
	
	class SymListSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent event)
		{
			// Skipping adjusting events means a drag across the list starts at most one decrypt,
			// for the final selection.
			if(event.getValueIsAdjusting())
				return;  // waiting for user to finish selection.
			Object o=event.getSource();
			if(o==Mails_List)
				MailsList_ItemStateChanged(event);
		}
	}
	
	/**
	 * Ignored while Collecting is true. A null or non-Integer selection returns at once, as does
	 * the same number as last time. Otherwise the file name is FilePrefex plus the number, for
	 * example prefix "m" and value 4 give "m4", and a decrypt worker is started on it.
	 */
	void MailsList_ItemStateChanged(ListSelectionEvent lse)
	{
			String FileNumberStr;
			
			if (Collecting == false) {
				Object o=Mails_List.getSelectedValue();
				if(!(o instanceof Integer)) return;
				
				Integer newI=(Integer)o;
				int i=newI.intValue();
				
				if (OldIndex != i) 
				{
					Connect_JButton.setText(Messages.getString("MainPop3_JFrame_Stop")); //$NON-NLS-1$
					Connect_JButton.setActionCommand("Stop"); //$NON-NLS-1$
					
					OldIndex = i;
					FileNumberStr = Integer.toString(i);
					
					CurrentFileName = FilePrefex + FileNumberStr;
					
					DecryptThreadTarget=new cdecryptMailThread(MainPop3_JFrame.this, CurrentFileName);
					DecryptThread = new Thread(cenv.getThreadGroup(),DecryptThreadTarget
							, Messages.getString("MainPop3_JFrame_Decrypt_Mail__") + CurrentFileName); //$NON-NLS-1$
					DecryptThread.start();
				}
			}
	}
	
	/**
	 * Copies the checkbox state onto all six auth labels and fields; the event argument is not
	 * read, so addNotify passes null.
	 */
	void SMTPNeedAuthJCheckBox_itemStateChanged(java.awt.event.ItemEvent event)
	{
		SMTPUserName_JLabel.setEnabled(SMTPNeedAuth_JCheckBox.isSelected());
		SMTPUserName_JTextField.setEnabled(SMTPNeedAuth_JCheckBox.isSelected());
		SMTPPassword_JLabel.setEnabled(SMTPNeedAuth_JCheckBox.isSelected());
		SMTPPassword_JTextField.setEnabled(SMTPNeedAuth_JCheckBox.isSelected());
		AuthAddress_JLabel.setEnabled(SMTPNeedAuth_JCheckBox.isSelected());
		AuthAddress_JTextField.setEnabled(SMTPNeedAuth_JCheckBox.isSelected());
	}

	/**
	 * Only warns when the box is unticked; the change itself is kept.
	 */
	void SaveCopyJCheckBox_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if(event.getStateChange()==java.awt.event.ItemEvent.DESELECTED)
			JOptionPane.showMessageDialog(this,Messages.getString("MainPop3_JFrame_if_you_uncheck_this_option_all_your_e-mail_will_be_deleted_from_your_mail_server."),Messages.getString("MainPop3_JFrame_Warning"),JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Validates the SMTP settings, switches the button to Stop and starts a send worker given an
	 * empty file name. The thread name still includes CurrentFileName.
	 */
	void ForwardAllJButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		if (!checkForwardInfo())
			return;
				
		Connect_JButton.setText(Messages.getString("MainPop3_JFrame_Stop")); //$NON-NLS-1$
		Connect_JButton.setActionCommand("Stop"); //$NON-NLS-1$
		
		SendMailThreadTarget=new csendMailThread(MainPop3_JFrame.this, "");
		SendMailThread = new Thread(cenv.getThreadGroup(),SendMailThreadTarget
				, "Send mail " + CurrentFileName); //$NON-NLS-1$
		SendMailThread.start();
	}
	
	/**
	 * With the initial empty CurrentFileName the existence check fails and nothing starts, so a
	 * mail must be chosen first.
	 */
	void ForwardSelectedJButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		if (!checkForwardInfo())
			return;
			
		if(null==CurrentFileName) return;
		
		File CurrentFile = new File(CurrentFileName);
		if (CurrentFile.exists()) 
		{
			Connect_JButton.setText(Messages.getString("MainPop3_JFrame_Stop")); //$NON-NLS-1$
			Connect_JButton.setActionCommand("Stop"); //$NON-NLS-1$
			
			SendMailThreadTarget=new csendMailThread(MainPop3_JFrame.this, CurrentFileName);
			SendMailThread = new Thread(cenv.getThreadGroup(),SendMailThreadTarget
					, "Send mail " + CurrentFileName); //$NON-NLS-1$
			SendMailThread.start();
		}	
	}

	/**
	 * Runs entirely on the event thread with the controls disabled. It finds the MIME boundary,
	 * skips parts until one whose headers classify as type 11, then writes that part's body to the
	 * chosen file until a line of type 9. The body is decrypted, Base64-decoded or copied as plain
	 * text depending on the flags below.
	 */
	void SaveAttachmentJButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		Mails_List.setEnabled(false);
		Connect_JButton.setEnabled(false);		
		Decrypt_JButton.setEnabled(false);
		ForwardAll_JButton.setEnabled(false);
		ForwardSelected_JButton.setEnabled(false);
		SaveAttachmentJButton.setEnabled(false);
		
		int Attachment_Flag = 0;
		int Base64_Flag = 0;
		
		FileOutputStream MyOutput = null;
		
		String StrDecode = "";
		String StrMail = "";
		String InputLine = "";
		byte[] DecryptResult;
		int BreakLineLength;
		
		// The two-argument FileDialog opens in load mode, prefilled with a suggested name.
		FileDialog SaveAttachmentFileDialog = new FileDialog(this, Messages.getString("MainPop3_JFrame_Save_Attachment_into_file.")); //$NON-NLS-1$
		SaveAttachmentFileDialog.setFile("Attachment.txt"); //$NON-NLS-1$
		SaveAttachmentFileDialog.show();
		
		String SaveFileName = SaveAttachmentFileDialog.getFile();
		String SaveFileDir = SaveAttachmentFileDialog.getDirectory();
		SaveAttachmentFileDialog.dispose();
		
		// A cancelled dialog restores all six controls before returning.
		if(SaveFileName == null) {
			Mails_List.setEnabled(true);
			Connect_JButton.setEnabled(true);		
			Decrypt_JButton.setEnabled(true);
			ForwardAll_JButton.setEnabled(true);
			ForwardSelected_JButton.setEnabled(true);
			SaveAttachmentJButton.setEnabled(true);
		
			return;
		}
		else
			SaveFileName = SaveFileDir + SaveFileName;
		
		File MayExistsFile = new File(SaveFileName);
		// Only Yes overwrites. No, Cancel or closing the dialog abandons the save.
		if (MayExistsFile.exists())
			if(JOptionPane.showConfirmDialog(this
				, MessageFormat.format(Messages.getString("MainPop3_JFrame_File_{0}_Exist,_Over_write_it_"), SaveFileName) //$NON-NLS-1$
				, Messages.getString("MainPop3_JFrame_Confirme") //$NON-NLS-1$
				, JOptionPane.YES_NO_CANCEL_OPTION) == JOptionPane.YES_OPTION)
				MayExistsFile.delete();
			else 
			{				
				Mails_List.setEnabled(true);
				Connect_JButton.setEnabled(true);		
				Decrypt_JButton.setEnabled(true);
				ForwardAll_JButton.setEnabled(true);
				ForwardSelected_JButton.setEnabled(true);
				SaveAttachmentJButton.setEnabled(true);
			
				return;
			}
		
			// Both streams are closed again in the finally block, so an exception part way through
			// still releases the files.
			BufferedReader Reader_Mail = null;
			try {
				String MailLine="";
	   	 		parseMail mParse=new parseMail();
				String StrNULL=""; //$NON-NLS-1$
				
				// Append mode, but an existing target was deleted above after the user confirmed,
				// so the output normally starts empty.
				MyOutput = new FileOutputStream(SaveFileName, true);
	   	 		Reader_Mail = new BufferedReader(new FileReader(CurrentFileName));
				
				// Get the first string that identify the attachment of the mail
				while (Reader_Mail.ready()) 
				{
					MailLine = Reader_Mail.readLine();
					if (MailLine != null && mParse.TypeOfLineHeader(MailLine) == 8)
					{
						// A header ending in ";" continues on the next line, so lines are joined
						// before the boundary is extracted.
						while(MailLine.endsWith(";"))
							MailLine += Reader_Mail.readLine();
						mParse.getBoundary(MailLine);
						break;
					}
				}
				
				// Scan the part headers after each boundary until the attachment part is found
				while (Reader_Mail.ready()) 
				{
					MailLine = Reader_Mail.readLine();
					if(MailLine.startsWith(mParse.BoundaryStr)) 
					{
						// Reads the part headers up to the blank line. Type 12 sets the Base64
						// flag and type 13 clears it. The attachment flag is never reset, so once
						// any part matches, the scan stops after that part's headers, leaving the
						// reader at its body.
						while(!MailLine.trim().equals(""))
						{
							MailLine=Reader_Mail.readLine();
							if (mParse.TypeOfLineHeader(MailLine) == 11)
								Attachment_Flag = 1;
							if (mParse.TypeOfLineHeader(MailLine) == 12)
								Base64_Flag = 1;
							else if (mParse.TypeOfLineHeader(MailLine) == 13)
								Base64_Flag = 0;
						}
						if (Attachment_Flag == 1) {
							break;
						}
					}
				}
				
				int enflag = 0;
				String key = StrNULL;
	        	cdebug.println("Xway_JTextField = \"" + Xway_JTextField.getText() + "\"");
				// The X-way field picks the key: "1" uses the X-sn text as is, "2" passes it
				// through dotalert_define.DecryptPWDStr, and any other value means the body is not
				// encrypted.
				String WayStr = Xway_JTextField.getText().trim();
				if ((WayStr).equals("1")) {
					enflag = 1;
					key = Xsn_JTextField.getText().trim();
				} else if ((WayStr).equals("2")) {
					enflag = 1;
					key = dotalert_define.DecryptPWDStr(Xsn_JTextField.getText().trim());
				}
				
				while (Reader_Mail.ready()) 
				{
					MailLine = Reader_Mail.readLine();
					if(mParse.TypeOfLine(MailLine)==9) break;
					
					if (enflag != 0 ) 
					{
						// Encrypted data is decrypted in blocks of 32 characters
						StrMail += MailLine.trim();
						while ((StrMail).length() >= 32) {
							StrDecode = (StrMail).substring(0, 32);
							StrMail = (StrMail).substring(32);
							DecryptResult=cencryptmail.dencryptAndMime(StrDecode.getBytes(), key.getBytes());
							if(DecryptResult!=null)
								MyOutput.write(DecryptResult);
						}
					} else if (Base64_Flag == 1) {
						// Each chunk taken has the current line's length, so a 76-character line
						// with nothing pending is decoded as one chunk. A line that leaves fewer
						// than 4 characters pending, such as "==" alone, is held and put in front
						// of the next line.
						InputLine = MailLine.trim();
						BreakLineLength = InputLine.length();
						StrMail = StrMail + InputLine;
						while ((StrMail).length() >= 4) {
							StrDecode = (StrMail).substring(0, BreakLineLength);
							StrMail = (StrMail).substring(BreakLineLength);
							MyOutput.write(Base64.decode(StrDecode.getBytes()));
						}
					}
					else
						MyOutput.write((MailLine + cenv.lineSeparator).getBytes());
				}
				
				// Decrypt a remaining complete 32-byte block, if any
				if (enflag != 0 && (StrMail).length() > 0 && (StrMail).length() % 32 == 0) {
					DecryptResult=cencryptmail.dencryptAndMime(StrMail.getBytes(), key.getBytes());
							if(DecryptResult!=null)
								MyOutput.write(DecryptResult);
				}
				
				MyOutput.flush();
				MyOutput.close();
				Reader_Mail.close();
			}
			catch (IOException ioe1) {
				// Read and write errors are shown in an error dialog, and the controls are still
				// re-enabled below.
				JOptionPane.showMessageDialog(this, ioe1.toString(), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			}
			finally {
				try {
					if (Reader_Mail != null)
						Reader_Mail.close();
				}
				catch (IOException ioe2) {
				}
				try {
					if (MyOutput != null)
						MyOutput.close();
				}
				catch (IOException ioe2) {
				}
			}
		
		// Re-enables every control touched at the start, including Save Attachment, whatever its
		// state was before.
		Mails_List.setEnabled(true);
		Connect_JButton.setEnabled(true);
		Decrypt_JButton.setEnabled(true);
		ForwardAll_JButton.setEnabled(true);
		ForwardSelected_JButton.setEnabled(true);
		SaveAttachmentJButton.setEnabled(true);
	}
}
