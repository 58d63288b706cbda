/*
 * Builds and runs the main configuration window: three tabs (basic site and SMTP details, a trap
 * table, and an agent list with an inline edit form), a menu of daemons to connect to, and Probe,
 * Save, Close and Help buttons. Start reads the daemon list behind a progress dialog. Connecting
 * logs into one daemonInfo, reads its configuration and fills the widgets; after that, text edits
 * and list changes set modifySomeThing and enable Save. Saving validates the form, copies it into
 * the shared dotalert instance's systeminfo, writes the local file and asks the daemon to store
 * and reload it. Long steps go through progress_dlg with a Function code that doTimeConsumingAct
 * switches on. Closing, disconnecting or switching daemon first asks ConfirmLogout while a daemon
 * is connected, so unsaved edits can be saved or kept.
 */
package draderix.raidscape.dotalertui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

import draderix.raidscape.main.HELP_JDialog;
import draderix.raidscape.main.dotalert;
import draderix.raidscape.main.dotalert_agent;
import draderix.raidscape.main.dotalert_trap;
import draderix.raidscape.main.systeminfo;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.pub_util;

/**
 * Widgets are package-private fields, and the frame itself is passed to helpers such as
 * fillInfoThread, daemonList and the dialogs.
 */
public class MainUI_JFrame extends JFrame
{
    /**
     * Trap table headers used when cenv.isOEM is set: type, content, pager flag and mail
     * recipient. Both header arrays are filled from Messages when the class loads, so they carry
     * the locale active at that moment.
     */
    static String ColnumeName_SUN[] =  { Messages.getString("MainUI_JFrame_Type"),
        Messages.getString("MainUI_JFrame_Content"), 
        Messages.getString("MainUI_JFrame_Pager_enabled"), Messages.getString("MainUI_JFrame_Mail_to") };
    /**
     * Default trap table headers: the same four columns plus a fifth cc column whose title comes
     * from OemMessages.
     */
    static String ColnumeName_DHL[] = { Messages.getString("MainUI_JFrame_Type"),
        Messages.getString("MainUI_JFrame_Content"),
        Messages.getString("MainUI_JFrame_Pager_enabled"), Messages.getString("MainUI_JFrame_Mail_to"),
        OemMessages.getString("MainUI_JFrame_Cc_to_CompanyShortName.") };

    /**
     * Keystroke registered on the root pane; it is kept so MakeEscapeKeyDisable can unregister
     * exactly the same binding.
     */
    private KeyStroke ESCkeyStroke = null;
    /**
     * Binds Escape with WHEN_IN_FOCUSED_WINDOW, so it fires whichever child holds focus. It routes
     * to ActiveCloseButton, which clicks Close and so takes the normal closing path with its
     * logout confirmation.
     */
    public void MakeEscapeKeyEnable()
    {
        ESCkeyStroke = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);
        if(ESCkeyStroke != null)
            getRootPane().registerKeyboardAction(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        ActiveCloseButton();
                    }
                }
                , ESCkeyStroke
                , javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW
                );
    }
    /**
     * Unregisters the Escape binding if one is held and clears the field, so calling it twice, or
     * before MakeEscapeKeyEnable, does nothing.
     */
    public void MakeEscapeKeyDisable()
    {
        if(ESCkeyStroke != null)
            getRootPane().unregisterKeyboardAction(ESCkeyStroke);
        ESCkeyStroke = null;
    }

    /**
     * Applies the shared look and feel from cenv and turns Escape on; the constructor calls this
     * before building anything else.
     */
    private void localInit()
    {
        cenv.setLookAndFeel();
        MakeEscapeKeyEnable();
    }
    /**
     * Builds the whole widget tree, wires every listener, opens the shared dotalert instance and
     * sizes the frame. It does not connect to any daemon; Start does that afterwards. The applet
     * and thread arguments are not read here.
     */
    public MainUI_JFrame(javax.swing.JApplet applet, Object thread)
    {
        localInit();

        // The five titled borders are kept in fields because enableUI recolours their titles black
        // or gray as the UI is enabled or disabled.
        SMTPAuthInfo_titledBorder = BorderFactory.createTitledBorder(Messages.getString("MainUI_JFrame_SMTP_server_authorization_information"));
        SMTPAuthInfo_titledBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        SMTPAuthInfo_titledBorder.setTitleColor(Color.black);

        SMTPInfo_titledBorder = BorderFactory.createTitledBorder(Messages.getString("MainUI_JFrame_SMTP_information"));
        SMTPInfo_titledBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        SMTPInfo_titledBorder.setTitleColor(Color.black);

        LoginInfo_titledBorder = BorderFactory.createTitledBorder(Messages.getString("MainUI_JFrame_Login_Information"));
        LoginInfo_titledBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        LoginInfo_titledBorder.setTitleColor(Color.black);

        ServerInfo_titledBorder = BorderFactory.createTitledBorder(Messages.getString("MainUI_JFrame_Agent_Information"));
        ServerInfo_titledBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        ServerInfo_titledBorder.setTitleColor(Color.black);

        ServerList_titledBorder = BorderFactory.createTitledBorder(OemMessages.getString("MainUI_JFrame_SANscape_Agent_List"));
        ServerList_titledBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        ServerList_titledBorder.setTitleColor(Color.black);


        setJMenuBar(Main_JMenuBar);
        setTitle(OemMessages.getString("MainUI_JFrame_Diagnostic_Reporter_Configuration_Tool"));
        // The window stays open until MainUI_JFrame_windowClosing decides, which lets a close be
        // cancelled.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setVisible(false);
        BasicInfo_JPanel.setLayout(new java.awt.BorderLayout());
        // Tabs of Info_JTabbedPane are added in a fixed order: basic (0), traps (1), agents (2).
        // The setTitleAt and setSelectedIndex calls later in the class rely on these indices.
        Info_JTabbedPane.add(BasicInfo_JPanel);
        BasicInfo_JPanel.setVisible(false);
        SMTPServer_JLabel.setText(Messages.getString("MainUI_JFrame_SMTP_Server"));
        SMTPFrom_JLabel.setText(Messages.getString("MainUI_JFrame_From"));
        SMTPAuth_JCheckBox.setText(Messages.getString("MainUI_JFrame_My_SMTP_server_need_authorization"));
        SMTPAuthInfo_JPanel.setLayout(new java.awt.GridBagLayout());
        SMTPUserName_JLabel.setText(Messages.getString("MainUI_JFrame_Username"));
        SMTPPassword_JLabel.setText(Messages.getString("MainUI_JFrame_Password"));
        // paneConstraints is one shared GridBagConstraints, reused for every
        // addCompToGridBagLayout call. Each block changes fill and weights for its labels, then
        // sets them back to HORIZONTAL with weightx 50, so the next block starts from that state.
        // Moving a call changes how that component is laid out.
        paneConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = java.awt.GridBagConstraints.WEST;
        paneConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50D;
        paneConstraints.weighty = 0D;
        // Each addCompToGridBagLayout call gives column, row, width and height in cells. Text
        // fields go in column 1 with horizontal stretch, and their labels go in column 0 without
        // stretch.
        myComponentUtil.addCompToGridBagLayout(SMTPAuthInfo_JPanel, SMTPUserName_JTextField, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(SMTPAuthInfo_JPanel, SMTPPassword_JTextField, paneConstraints, 1, 1, 1, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0D;
        myComponentUtil.addCompToGridBagLayout(SMTPAuthInfo_JPanel, SMTPUserName_JLabel, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(SMTPAuthInfo_JPanel, SMTPPassword_JLabel, paneConstraints, 0, 1, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50D;
        SMTPInfo_JPanel.setLayout(new java.awt.GridBagLayout());
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0D;
        myComponentUtil.addCompToGridBagLayout(SMTPInfo_JPanel, SMTPServer_JLabel, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(SMTPInfo_JPanel, SMTPFrom_JLabel, paneConstraints, 0, 1, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50D;
        myComponentUtil.addCompToGridBagLayout(SMTPInfo_JPanel, SMTPServer_JTextField, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(SMTPInfo_JPanel, SMTPFrom_JTextField, paneConstraints, 1, 1, 1, 1);
        // The authorization check box and its sub-panel span both columns (width 2) in rows 2 and
        // 3, under the server and sender rows.
        myComponentUtil.addCompToGridBagLayout(SMTPInfo_JPanel, SMTPAuth_JCheckBox, paneConstraints, 0, 2, 2, 1);
        myComponentUtil.addCompToGridBagLayout(SMTPInfo_JPanel, SMTPAuthInfo_JPanel, paneConstraints, 0, 3, 2, 1);
        BackGround_JPanel.setLayout(new java.awt.BorderLayout());
        BackGround_JPanel.add(JTabbedPane1);
        CustomerInfo_JPanel.setLayout(new java.awt.GridBagLayout());
        JTabbedPane1.add(CustomerInfo_JPanel);
        CustomerInfo_JPanel.setVisible(false);
        CustomerPhone_JLabel.setText(Messages.getString("MainUI_JFrame_Phone"));
        CustomerFax_JLabel.setText(Messages.getString("MainUI_JFrame_Fax"));
        CustomerAddress_JLabel.setText(Messages.getString("MainUI_JFrame_Address"));
        Customer_JLabel.setText(Messages.getString("MainUI_JFrame_Name"));
        // Customer grid: name and address span columns 1 to 3, while phone and fax share row 1 in
        // columns 1 and 3. Columns 0 and 2 are left for the labels.
        myComponentUtil.addCompToGridBagLayout(CustomerInfo_JPanel, Customer_JTextField, paneConstraints, 1, 0, 3, 1);
        myComponentUtil.addCompToGridBagLayout(CustomerInfo_JPanel, CustomerPhone_JTextField, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(CustomerInfo_JPanel, CustomerFax_JTextField, paneConstraints, 3, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(CustomerInfo_JPanel, CustomerAddress_JTextField, paneConstraints, 1, 2, 3, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0D;
        myComponentUtil.addCompToGridBagLayout(CustomerInfo_JPanel, Customer_JLabel, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(CustomerInfo_JPanel, CustomerPhone_JLabel, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(CustomerInfo_JPanel, CustomerFax_JLabel, paneConstraints, 2, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(CustomerInfo_JPanel, CustomerAddress_JLabel, paneConstraints, 0, 2, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50D;
        ContactInfo_JPanel.setLayout(new java.awt.GridBagLayout());
        JTabbedPane1.add(ContactInfo_JPanel);
        ContactInfo_JPanel.setVisible(false);
        Contact_JLabel.setText(Messages.getString("MainUI_JFrame_Name"));
        ContactPhone_JLabel.setText(Messages.getString("MainUI_JFrame_Phone"));
        ContactEMail_JLabel.setText(Messages.getString("MainUI_JFrame_Email"));
        ContactPager_JLabel.setText(Messages.getString("MainUI_JFrame_Pager"));
        ContactFax_JLabel.setText(Messages.getString("MainUI_JFrame_Fax"));
        // Contact grid uses the same four-column pattern: name and pager in row 0, phone and fax
        // in row 1, and e-mail across columns 1 to 3 in row 2.
        myComponentUtil.addCompToGridBagLayout(ContactInfo_JPanel, Contact_JTextField, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(ContactInfo_JPanel, ContactPager_JTextField, paneConstraints, 3, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(ContactInfo_JPanel, ContactPhone_JTextField, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(ContactInfo_JPanel, ContactFax_JTextField, paneConstraints, 3, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(ContactInfo_JPanel, ContactEMail_JTextField, paneConstraints, 1, 2, 3, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0D;
        myComponentUtil.addCompToGridBagLayout(ContactInfo_JPanel, Contact_JLabel, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(ContactInfo_JPanel, ContactPager_JLabel, paneConstraints, 2, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(ContactInfo_JPanel, ContactPhone_JLabel, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(ContactInfo_JPanel, ContactFax_JLabel, paneConstraints, 2, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(ContactInfo_JPanel, ContactEMail_JLabel, paneConstraints, 0, 2, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50D;
        // JTabbedPane1 holds Customer at index 0 and Contact at index 1, matching the two add
        // calls above; the setTitleAt indices below assume this.
        JTabbedPane1.setSelectedIndex(0);
        JTabbedPane1.setSelectedComponent(CustomerInfo_JPanel);
        JTabbedPane1.setTitleAt(0, Messages.getString("MainUI_JFrame_Customer_Information"));
        JTabbedPane1.setTitleAt(1, Messages.getString("MainUI_JFrame_Contact_Information"));
        SystemID_JLabel.setText(Messages.getString("MainUI_JFrame_System_ID"));
        Location_JLabel.setText(Messages.getString("MainUI_JFrame_Location"));
        Note_JPanel.setLayout(new java.awt.GridBagLayout());
        Note_JScrollPane.setOpaque(true);
        // A fixed 340 by 62 preferred and minimum size keeps the note area from collapsing when
        // the grid is short of space.
        Note_JScrollPane.setPreferredSize(new Dimension(340, 62));
        Note_JScrollPane.setMinimumSize(new Dimension(340, 62));
        Note_JScrollPane.getViewport().add(Note_JTextArea);
        Note_JLabel.setText(Messages.getString("MainUI_JFrame_Note"));
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0D;
        myComponentUtil.addCompToGridBagLayout(Note_JPanel, Note_JLabel, paneConstraints, 0, 0, 1, 1);
        // BOTH with weightx and weighty 50 lets the note scroll pane take all spare room in
        // Note_JPanel, next to its unstretched label.
        paneConstraints.fill = GridBagConstraints.BOTH;
        paneConstraints.weightx = 50D;
        paneConstraints.weighty = 50D;
        myComponentUtil.addCompToGridBagLayout(Note_JPanel, Note_JScrollPane, paneConstraints, 1, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weighty = 0D;
        panelBasicInfoLeft.setLayout(new java.awt.GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelBasicInfoLeft, SystemID_JTextField, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelBasicInfoLeft, Location_JTextField, paneConstraints, 3, 0, 1, 1);
        // The customer/contact tabs and the note panel both span all four columns and get weighty
        // 50, so extra height is shared equally between them.
        paneConstraints.fill = GridBagConstraints.BOTH;
        paneConstraints.weighty = 50D;
        myComponentUtil.addCompToGridBagLayout(panelBasicInfoLeft, BackGround_JPanel, paneConstraints, 0, 1, 4, 1);
        myComponentUtil.addCompToGridBagLayout(panelBasicInfoLeft, Note_JPanel, paneConstraints, 0, 2, 4, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weighty = 0D;
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0D;
        myComponentUtil.addCompToGridBagLayout(panelBasicInfoLeft, SystemID_JLabel, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelBasicInfoLeft, Location_JLabel, paneConstraints, 2, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50D;

        // A horizontal box puts the left column (IDs, tabs, note) and the SMTP panel side by side
        // with a 10-pixel gap.
        panelBasicInfo.setLayout(new javax.swing.BoxLayout(panelBasicInfo,javax.swing.BoxLayout.X_AXIS));
        panelBasicInfo.setBorder(myComponentUtil.getWindowsBorder());
        panelBasicInfo.add(panelBasicInfoLeft);
        panelBasicInfo.add(Box.createHorizontalStrut(10));
        panelBasicInfo.add(SMTPInfo_JPanel);

        BasicInfo_JPanel.add(panelBasicInfo);
        TrapInfo_JPanel.setLayout(new java.awt.BorderLayout());
        Info_JTabbedPane.add(TrapInfo_JPanel);
        TrapInfo_JPanel.setVisible(false);
        AddTrap_JButton.setText(Messages.getString("MainUI_JFrame_Add"));
        AddTrap_JButton.setMnemonic(Messages.getMnemonic("MainUI_JFrame.mnemonic.Add"));
        EditTrap_JButton.setText(Messages.getString("MainUI_JFrame_Edit"));
        EditTrap_JButton.setMnemonic(Messages.getMnemonic("MainUI_JFrame.mnemonic.Edit"));
        RemoveTrap_JButton.setText(Messages.getString("MainUI_JFrame_Remove"));
        RemoveTrap_JButton.setMnemonic(Messages.getMnemonic("MainUI_JFrame.mnemonic.Remove"));

        // Trap buttons sit in a horizontal box, separated by 80-pixel struts.
        panelTrapBtn.setLayout(new javax.swing.BoxLayout(panelTrapBtn,javax.swing.BoxLayout.X_AXIS));
        panelTrapBtn.add(AddTrap_JButton);
        panelTrapBtn.add(Box.createHorizontalStrut(80));
        panelTrapBtn.add(EditTrap_JButton);
        panelTrapBtn.add(Box.createHorizontalStrut(80));
        panelTrapBtn.add(RemoveTrap_JButton);


        Traps_JPanel.setLayout(new java.awt.GridBagLayout());
        Traps_JScrollPane.setOpaque(true);
        Traps_JScrollPane.getViewport().add(Traps_JTable);
        Traps_JScrollPane.setPreferredSize(new Dimension(623, 180));
        // The trap table's scroll pane gets weighty 50 and BOTH, so it absorbs all growth. The
        // button row below is centred and not stretched, and afterwards anchor goes back to WEST.
        paneConstraints.weighty = 50D;
        paneConstraints.fill = GridBagConstraints.BOTH;
        myComponentUtil.addCompToGridBagLayout(Traps_JPanel, Traps_JScrollPane, paneConstraints, 0, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.anchor = GridBagConstraints.CENTER;
        paneConstraints.weighty = 0D;
        myComponentUtil.addCompToGridBagLayout(Traps_JPanel, panelTrapBtn, paneConstraints, 0, 1, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        TrapInfo_JPanel.add(Traps_JPanel);
        // With a non-zero row count, GridLayout ignores the column count. The two panels added
        // below (list and info) therefore become two equal columns side by side.
        AgentsInfo_JPanel.setLayout(new java.awt.GridLayout(1, 1, 5, 10));
        Info_JTabbedPane.add(AgentsInfo_JPanel);
        AgentsInfo_JPanel.setVisible(false);
        AgentList_JPanel.setLayout(new java.awt.GridBagLayout());
        AgentsInfo_JPanel.add(AgentList_JPanel);
        AgentList_JPanel_under.setLayout(new java.awt.BorderLayout());
        AgentList_JScrollPane.setOpaque(true);
        AgentList_JPanel_under.add("Center", AgentList_JScrollPane);
        // The agent handlers only ever read one selected index.
        Agents_JList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        AgentList_JScrollPane.getViewport().add(Agents_JList);
        AgentList_JScrollPane.setPreferredSize(new Dimension(296, 170));
        AddAgent_JButton.setText(Messages.getString("MainUI_JFrame_Add"));
        AddAgent_JButton.setMnemonic(Messages.getMnemonic("MainUI_JFrame.mnemonic.Add"));
        EditAgent_JButton.setText(Messages.getString("MainUI_JFrame_Edit"));
        // Edit and Remove start disabled; switchEditModeofAgentPage enables them when the agent
        // page leaves edit mode.
        EditAgent_JButton.setEnabled(false);
        EditAgent_JButton.setMnemonic(Messages.getMnemonic("MainUI_JFrame.mnemonic.Edit"));
        RemoveAgent_JButton.setText(Messages.getString("MainUI_JFrame_Remove"));
        RemoveAgent_JButton.setEnabled(false);
        RemoveAgent_JButton.setMnemonic(Messages.getMnemonic("MainUI_JFrame.mnemonic.Remove"));

        paneConstraints.fill = GridBagConstraints.BOTH;
        paneConstraints.weighty = 50D;
        myComponentUtil.addCompToGridBagLayout(AgentList_JPanel, AgentList_JPanel_under, paneConstraints, 0, 0, 3, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weighty = 0D;
        myComponentUtil.addCompToGridBagLayout(AgentList_JPanel, AddAgent_JButton, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(AgentList_JPanel, EditAgent_JButton, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(AgentList_JPanel, RemoveAgent_JButton, paneConstraints, 2, 1, 1, 1);
        AgentInfo_JPanel.setLayout(new java.awt.GridBagLayout());
        // The agent detail form and Apply/Discard start disabled. Only switchEditModeofAgentPage
        // enables them, while adding or editing.
        AgentInfo_JPanel.setEnabled(false);
        AgentsInfo_JPanel.add(AgentInfo_JPanel);
        Discard_JButton.setText(Messages.getString("Discard"));
        Discard_JButton.setEnabled(false);
        Discard_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Discard"));
        Apply_JButton.setText(Messages.getString("Apply"));
        Apply_JButton.setEnabled(false);
        Apply_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Apply"));

        panelAgentInfoBtn.setLayout(new javax.swing.BoxLayout(panelAgentInfoBtn,javax.swing.BoxLayout.X_AXIS));
        panelAgentInfoBtn.add(Apply_JButton);
        panelAgentInfoBtn.add(Box.createHorizontalStrut(30));
        panelAgentInfoBtn.add(Discard_JButton);

        LoginInfo_JPanel.setLayout(new java.awt.GridBagLayout());
        LoginInfo_JPanel.setEnabled(false);
        getIPbyName_JButton.setText(Messages.getString("MainUI_JFrame_Get_IP_Addr_by_Name"));
        getIPbyName_JButton.setEnabled(false);
        getIPbyName_JButton.setMnemonic(Messages.getMnemonic("MainUI_JFrame.mnemonic.Get_IP_Addr_by_Name"));
        Password_JLabel.setText(Messages.getString("MainUI_JFrame_Password"));
        Password_JLabel.setEnabled(false);
        Password_JLabel.setBackground(Color.lightGray);
        Password_JLabel.setForeground(Color.black);
        Password_JTextField.setEnabled(false);
        IPAddress_JLabel.setText(Messages.getString("IP_Address"));
        IPAddress_JLabel.setEnabled(false);
        IPAddress_JLabel.setBackground(Color.lightGray);
        IPAddress_JLabel.setForeground(Color.black);
        IPAddress_JTextField.setEnabled(false);
        Port_JLabel.setText(Messages.getString("MainUI_JFrame_Port"));
        Port_JLabel.setEnabled(false);
        Port_JLabel.setBackground(Color.lightGray);
        Port_JLabel.setForeground(Color.black);
        Port_JTextField.setEnabled(false);
        myComponentUtil.addCompToGridBagLayout(LoginInfo_JPanel, IPAddress_JTextField, paneConstraints, 1, 1, 3, 1);
        myComponentUtil.addCompToGridBagLayout(LoginInfo_JPanel, Port_JTextField, paneConstraints, 1, 2, 1, 1);

        myComponentUtil.addCompToGridBagLayout(LoginInfo_JPanel, Password_JTextField, paneConstraints, 3, 2, 1, 1);
        // An empty 30-pixel strut in row 3 of column 3 keeps that column at least that wide.
        myComponentUtil.addCompToGridBagLayout(LoginInfo_JPanel, Box.createHorizontalStrut(30), paneConstraints, 3, 3, 1, 1);

        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0D;
        myComponentUtil.addCompToGridBagLayout(LoginInfo_JPanel, IPAddress_JLabel, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(LoginInfo_JPanel, Port_JLabel, paneConstraints, 0, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(LoginInfo_JPanel, Password_JLabel, paneConstraints, 2, 2, 1, 1);

        // anchor is not set back to WEST after this. The later adds into AgentInfo_JPanel and
        // panelFuncBtn are therefore centred in their cells.
        paneConstraints.anchor = GridBagConstraints.CENTER;
        myComponentUtil.addCompToGridBagLayout(LoginInfo_JPanel, getIPbyName_JButton, paneConstraints, 0, 0, 4, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50D;

        AgentName_JTextField.setEnabled(false);
        AgentName_JLabel.setText(Messages.getString("MainUI_JFrame_Agent_Name"));
        AgentName_JLabel.setEnabled(false);
        AgentName_JLabel.setForeground(Color.black);
        Mailable_JCheckBox.setText(Messages.getString("MainUI_JFrame_Server_to_send_mail"));
        Mailable_JCheckBox.setEnabled(false);


        myComponentUtil.addCompToGridBagLayout(AgentInfo_JPanel, AgentName_JTextField, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(AgentInfo_JPanel, LoginInfo_JPanel, paneConstraints, 0, 2, 2, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0D;

        // The labels and the mailable check box use fill NONE. The check box and the Apply/Discard
        // row span both columns.
        myComponentUtil.addCompToGridBagLayout(AgentInfo_JPanel, AgentName_JLabel, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(AgentInfo_JPanel, Mailable_JCheckBox, paneConstraints, 0, 1, 2, 1);

        myComponentUtil.addCompToGridBagLayout(AgentInfo_JPanel, panelAgentInfoBtn, paneConstraints, 0, 3, 2, 1);


        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50D;
        // Titles are set by index (0 basic, 1 traps, 2 agents), in the same order as the three add
        // calls.
        Info_JTabbedPane.setSelectedIndex(0);
        Info_JTabbedPane.setSelectedComponent(BasicInfo_JPanel);
        Info_JTabbedPane.setTitleAt(0, Messages.getString("MainUI_JFrame_Basic_Information"));
        Info_JTabbedPane.setTitleAt(1, Messages.getString("MainUI_JFrame_Trap_Information"));
        Info_JTabbedPane.setTitleAt(2, OemMessages.getString("MainUI_JFrame_SANscape_Agent_Information"));
        ProbAgent_JButton.setText(OemMessages.getString("MainUI_JFrame_Probe_SANscape_Agent"));
        ProbAgent_JButton.setMnemonic(OemMessages.getMnemonic("mnemonic.MainUI_JFrame_Probe_SANscape_Agent"));
        SaveConf_JButton.setText(Messages.getString("MainUI_JFrame_Save_Configuration"));
        // Save stays disabled until ModifySomeThing sees the first user edit.
        SaveConf_JButton.setEnabled(false);
        SaveConf_JButton.setMnemonic(Messages.getMnemonic("MainUI_JFrame.mnemonic.Save_Configuration"));
        TilteString_JLabel1.setForeground(Color.black);
        // The title label starts with the not-connected text, and initMyself resets it to that
        // text. StartconnectDaemon replaces it with the server name.
        TilteString_JLabel1.setText(Messages.getString("MainUI_JFrame_Can_not_connect_to_any_daemon."));
        TilteString_JLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));

        panelLabel.add(TilteString_JLabel1);

        Help_JButton.setText(Messages.getString("Help"));
        Help_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
        Close_JButton.setText(Messages.getString("Close"));
        Close_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Close"));

        // Probe, Save, Close and Help fill columns 0 to 3 of a single row.
        panelFuncBtn.setLayout(new GridBagLayout());

        myComponentUtil.addCompToGridBagLayout(panelFuncBtn, ProbAgent_JButton, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFuncBtn, SaveConf_JButton, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFuncBtn, Close_JButton, paneConstraints, 2, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFuncBtn, Help_JButton, paneConstraints, 3, 0, 1, 1);

        // A vertical box stacks the title label, the tab pane and the button row, with 10-pixel
        // gaps between them.
        panelTotal.setLayout(new BoxLayout(panelTotal, javax.swing.BoxLayout.Y_AXIS));
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        panelTotal.add(panelLabel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(Info_JTabbedPane);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        Container container = getContentPane();
        container.setLayout(new java.awt.BorderLayout());
        container.add(panelTotal, java.awt.BorderLayout.CENTER);
        Servers_JMenu.setRequestFocusEnabled(false);
        Servers_JMenu.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        Servers_JMenu.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        Servers_JMenu.setText(Messages.getString("MainUI_JFrame_Servers"));
        Servers_JMenu.setMnemonic(Messages.getMnemonic("MainUI_JFrame.mnemonic.Servers"));
        Main_JMenuBar.add(Servers_JMenu);
        ConnectServer_JMenu.setRequestFocusEnabled(false);
        ConnectServer_JMenu.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        ConnectServer_JMenu.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        ConnectServer_JMenu.setText(Messages.getString("MainUI_JFrame_Connect_to_DR_Agent"));
        ConnectServer_JMenu.setMnemonic(Messages.getMnemonic("MainUI_JFrame.mnemonic.Connect_to_DR_Agent"));
        // ConnectServer_JMenu starts empty. Daemon entries are added by Daemons.putToMenu after
        // the list file is read, and enableAllDaemonMenu expects every entry to be a
        // daemonJMenuItem.
        Servers_JMenu.add(ConnectServer_JMenu);
        DisConnect_JMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        DisConnect_JMenuItem.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        DisConnect_JMenuItem.setEnabled(false);
        DisConnect_JMenuItem.setText(Messages.getString("MainUI_JFrame_Disconnect"));
        DisConnect_JMenuItem.setMnemonic(Messages.getMnemonic("MainUI_JFrame.mnemonic.Disconnect"));
        Servers_JMenu.add(DisConnect_JMenuItem);
        Servers_JMenu.add(JSeparator2);
        ServerListSetup_JMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        ServerListSetup_JMenuItem.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        ServerListSetup_JMenuItem.setText(Messages.getString("MainUI_JFrame_Server_List_Setup"));
        ServerListSetup_JMenuItem.setMnemonic(Messages.getMnemonic("MainUI_JFrame.mnemonic.Server_List_Setup"));
        Servers_JMenu.add(ServerListSetup_JMenuItem);
        Servers_JMenu.add(JSeparator3);
        Exit_JMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        Exit_JMenuItem.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        Exit_JMenuItem.setText(Messages.getString("MainUI_JFrame_Exit"));
        Exit_JMenuItem.setMnemonic(Messages.getMnemonic("MainUI_JFrame.mnemonic.Exit"));
        // Ctrl+X triggers Exit, which goes through the same closing routine as the window close
        // box.
        Exit_JMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, ActionEvent.CTRL_MASK));
        Servers_JMenu.add(Exit_JMenuItem);
        Help_JMenu.setRequestFocusEnabled(false);
        Help_JMenu.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        Help_JMenu.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        Help_JMenu.setText(Messages.getString("MainUI_JFrame_Help"));
        Help_JMenu.setMnemonic(Messages.getMnemonic("MainUI_JFrame.mnemonic.Help"));
        Main_JMenuBar.add(Help_JMenu);
        Help_About_JMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        Help_About_JMenuItem.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        Help_About_JMenuItem.setText(Messages.getString("About"));
        Help_About_JMenuItem.setMnemonic(Messages.getMnemonic("mnemonic.About"));
        Help_JMenu.add(Help_About_JMenuItem);

        SMTPAuthInfo_JPanel.setBorder(SMTPAuthInfo_titledBorder);
        SMTPInfo_JPanel.setBorder(SMTPInfo_titledBorder);
        LoginInfo_JPanel.setBorder(LoginInfo_titledBorder);


        AgentInfo_JPanel.setBorder(ServerInfo_titledBorder);
        AgentList_JPanel.setBorder(ServerList_titledBorder);

        // One SymAction instance serves every button and menu item and dispatches on the event
        // source by identity. A new control needs both a registration here and a branch in
        // SymAction.
        SymAction symAction = new SymAction();
        addWindowListener(new SymWindow(this));
        AddTrap_JButton.addActionListener(symAction);
        Exit_JMenuItem.addActionListener(symAction);
        ServerListSetup_JMenuItem.addActionListener(symAction);
        EditTrap_JButton.addActionListener(symAction);
        RemoveTrap_JButton.addActionListener(symAction);
        SaveConf_JButton.addActionListener(symAction);
        Help_About_JMenuItem.addActionListener(symAction);
        DisConnect_JMenuItem.addActionListener(symAction);
        Close_JButton.addActionListener(symAction);
        ProbAgent_JButton.addActionListener(symAction);
        getIPbyName_JButton.addActionListener(symAction);
        // A JTextField fires its action on Enter, so pressing Enter in the agent name field runs
        // the name-to-address lookup.
        AgentName_JTextField.addActionListener(symAction);
        SymItem symItem = new SymItem();
        SMTPAuth_JCheckBox.addItemListener(symItem);
        Help_JButton.addActionListener(symAction);
        RemoveAgent_JButton.addActionListener(symAction);
        AddAgent_JButton.addActionListener(symAction);
        EditAgent_JButton.addActionListener(symAction);
        Discard_JButton.addActionListener(symAction);
        Apply_JButton.addActionListener(symAction);

        SymListSelection symListSelection = new SymListSelection();
        Agents_JList.addListSelectionListener(symListSelection);
        // Only the basic-information and SMTP fields feed modification tracking. Agent page fields
        // do not; their changes count only when Apply calls ModifySomeThing.
        TextValueChangedListener ExecuteHandleValueChange = new TextValueChangedListener();
        SystemID_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);
        Location_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);
        SMTPServer_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);
        Customer_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);
        CustomerPhone_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);
        CustomerFax_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);
        CustomerAddress_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);
        Note_JTextArea.getDocument().addDocumentListener(ExecuteHandleValueChange);

        SMTPUserName_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);
        SMTPPassword_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);
        SMTPFrom_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);
        Contact_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);
        ContactPager_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);
        ContactPhone_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);
        ContactFax_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);
        ContactEMail_JTextField.getDocument().addDocumentListener(ExecuteHandleValueChange);

        // The frame icon is optional: a missing resource or any exception leaves the default icon
        // in place.
        try
        {
            Image kloogo = getToolkit().getImage(cenv.getImageResource(OemMessages.getString("littleAboutGif")));
            if(kloogo != null)
                setIconImage(kloogo);
        }
        catch(Exception e){}

        // The configuration path is the working directory joined with cenv's temp file name. It is
        // assigned before dotalert.getInstance() is called.
        dotalert.daCfgFile = System.getProperty("user.dir") + File.separator + cenv.getAlertTmpFileName();
        dotalertInstance = dotalert.getInstance();
        String[] names = ColnumeName_DHL;
        if(cenv.isOEM)
            names = ColnumeName_SUN;
        // Column 0 of each row holds the dotalert_trap object itself, which the edit and remove
        // handlers cast back. The edit handler writes the trap list at the same index as the row,
        // so rows and list must stay in the same order.
        TrapsTableModel = new MyDefaultTableModel(names, 0);
        Traps_JTable.setModel(TrapsTableModel);
        Traps_JTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        Agents_JListModel = new DefaultListModel();
        Agents_JList.setModel(Agents_JListModel);
        Agents_JList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Light blue selection background. AgentListCellRenderer copies the list's selection
        // colours, so this is the colour shown.
        Color c = new Color(200, 200, 255);
        Agents_JList.setSelectionBackground(c);
        Agents_JList.setCellRenderer(new AgentListCellRenderer(this));
        // pack makes the frame displayable, which runs addNotify and its one-time size adjustment.
        pack();
    }
    /**
     * Each time the frame is shown, it is centred on the screen and made non-resizable. Example: a
     * 640 by 480 frame on a 1280 by 1024 screen is placed at (320, 272).
     */
    public void setVisible(boolean b)
    {
        if(b)
        {
            java.awt.Rectangle bounds = getBounds();
            java.awt.Dimension size = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((size.width - bounds.width) / 2, (size.height - bounds.height) / 2);
            setResizable(false);
        }
        super.setVisible(b);
    }

    /**
     * Grows the frame once by its insets and the menu bar height, so the content keeps the size it
     * had before the native peer existed. frameSizeAdjusted stops later addNotify calls from
     * growing it again.
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        java.awt.Dimension size = getSize();
        super.addNotify();
        if(frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        // Adjust size of frame according to the insets and menu bar
        java.awt.Insets insets = getInsets();
        javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if(menuBar != null)
            menuBarHeight = menuBar.getPreferredSize().height;
        // Example: a 600 by 400 size with insets left 4, right 4, top 30, bottom 4 and a 20-pixel
        // menu bar becomes 608 by 454.
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
    }

    // Used by addNotify
    boolean frameSizeAdjusted = false;
    javax.swing.JTabbedPane Info_JTabbedPane = new javax.swing.JTabbedPane();
    javax.swing.JPanel BasicInfo_JPanel = new javax.swing.JPanel();
    javax.swing.JPanel SMTPInfo_JPanel = new javax.swing.JPanel();
    javax.swing.JTextField SMTPServer_JTextField = new javax.swing.JTextField();
    javax.swing.JLabel SMTPServer_JLabel = new javax.swing.JLabel();
    MinWidthJCheckBox SMTPAuth_JCheckBox = new MinWidthJCheckBox(this,250);
    javax.swing.JPanel SMTPAuthInfo_JPanel = new javax.swing.JPanel();
    javax.swing.JPasswordField SMTPPassword_JTextField = new javax.swing.JPasswordField();
    javax.swing.JTextField SMTPUserName_JTextField = new javax.swing.JTextField();
    javax.swing.JLabel SMTPUserName_JLabel = new javax.swing.JLabel();
    javax.swing.JLabel SMTPPassword_JLabel = new javax.swing.JLabel();
    javax.swing.JLabel SMTPFrom_JLabel = new javax.swing.JLabel();
    javax.swing.JTextField SMTPFrom_JTextField = new javax.swing.JTextField();
    javax.swing.JPanel BackGround_JPanel = new javax.swing.JPanel();
    javax.swing.JTabbedPane JTabbedPane1 = new javax.swing.JTabbedPane();
    javax.swing.JPanel CustomerInfo_JPanel = new javax.swing.JPanel();
    javax.swing.JTextField CustomerPhone_JTextField = new javax.swing.JTextField();
    javax.swing.JLabel CustomerPhone_JLabel = new javax.swing.JLabel();
    javax.swing.JTextField CustomerFax_JTextField = new javax.swing.JTextField();
    javax.swing.JLabel CustomerFax_JLabel = new javax.swing.JLabel();
    javax.swing.JLabel CustomerAddress_JLabel = new javax.swing.JLabel();
    javax.swing.JTextField CustomerAddress_JTextField = new javax.swing.JTextField();
    javax.swing.JLabel Customer_JLabel = new javax.swing.JLabel();
    javax.swing.JTextField Customer_JTextField = new javax.swing.JTextField();
    javax.swing.JPanel ContactInfo_JPanel = new javax.swing.JPanel();
    javax.swing.JTextField ContactEMail_JTextField = new javax.swing.JTextField();
    javax.swing.JTextField Contact_JTextField = new javax.swing.JTextField();
    javax.swing.JLabel Contact_JLabel = new javax.swing.JLabel();
    javax.swing.JLabel ContactPhone_JLabel = new javax.swing.JLabel();
    javax.swing.JLabel ContactEMail_JLabel = new javax.swing.JLabel();
    javax.swing.JLabel ContactPager_JLabel = new javax.swing.JLabel();
    javax.swing.JTextField ContactPhone_JTextField = new javax.swing.JTextField();
    javax.swing.JTextField ContactPager_JTextField = new javax.swing.JTextField();
    javax.swing.JLabel ContactFax_JLabel = new javax.swing.JLabel();
    javax.swing.JTextField ContactFax_JTextField = new javax.swing.JTextField();
    javax.swing.JLabel SystemID_JLabel = new javax.swing.JLabel();
    javax.swing.JTextField SystemID_JTextField = new javax.swing.JTextField();
    javax.swing.JLabel Location_JLabel = new javax.swing.JLabel();
    javax.swing.JTextField Location_JTextField = new javax.swing.JTextField();
    javax.swing.JPanel Note_JPanel = new javax.swing.JPanel();
    javax.swing.JScrollPane Note_JScrollPane = new javax.swing.JScrollPane();
    javax.swing.JTextArea Note_JTextArea = new javax.swing.JTextArea();
    javax.swing.JLabel Note_JLabel = new javax.swing.JLabel();
    javax.swing.JPanel TrapInfo_JPanel = new javax.swing.JPanel();
    javax.swing.JButton AddTrap_JButton = new javax.swing.JButton();
    javax.swing.JButton EditTrap_JButton = new javax.swing.JButton();
    javax.swing.JButton RemoveTrap_JButton = new javax.swing.JButton();
    javax.swing.JPanel Traps_JPanel = new javax.swing.JPanel();
    javax.swing.JScrollPane Traps_JScrollPane = new javax.swing.JScrollPane();
    javax.swing.JTable Traps_JTable = new javax.swing.JTable();
    javax.swing.JPanel AgentsInfo_JPanel = new javax.swing.JPanel();
    javax.swing.JPanel AgentList_JPanel = new javax.swing.JPanel();
    javax.swing.JPanel AgentList_JPanel_under = new javax.swing.JPanel();
    javax.swing.JScrollPane AgentList_JScrollPane = new javax.swing.JScrollPane();
    javax.swing.JList Agents_JList = new javax.swing.JList();
    javax.swing.JButton AddAgent_JButton = new javax.swing.JButton();
    javax.swing.JButton EditAgent_JButton = new javax.swing.JButton();
    javax.swing.JButton RemoveAgent_JButton = new javax.swing.JButton();
    javax.swing.JPanel AgentInfo_JPanel = new javax.swing.JPanel();
    javax.swing.JButton Discard_JButton = new javax.swing.JButton();
    javax.swing.JButton Apply_JButton = new javax.swing.JButton();
    javax.swing.JPanel LoginInfo_JPanel = new javax.swing.JPanel();
    javax.swing.JLabel Password_JLabel = new javax.swing.JLabel();
    javax.swing.JPasswordField Password_JTextField = new javax.swing.JPasswordField();
    javax.swing.JLabel IPAddress_JLabel = new javax.swing.JLabel();
    javax.swing.JTextField IPAddress_JTextField = new javax.swing.JTextField();
    javax.swing.JLabel Port_JLabel = new javax.swing.JLabel();
    javax.swing.JTextField Port_JTextField = new javax.swing.JTextField();
    javax.swing.JTextField AgentName_JTextField = new javax.swing.JTextField();
    javax.swing.JLabel AgentName_JLabel = new javax.swing.JLabel();
    javax.swing.JCheckBox Mailable_JCheckBox = new javax.swing.JCheckBox();
    javax.swing.JButton ProbAgent_JButton = new javax.swing.JButton();
    javax.swing.JButton SaveConf_JButton = new javax.swing.JButton();

    javax.swing.JLabel TilteString_JLabel1 = new javax.swing.JLabel();
    javax.swing.JButton Help_JButton = new javax.swing.JButton();
    javax.swing.JButton Close_JButton = new javax.swing.JButton();
    javax.swing.JMenuBar Main_JMenuBar = new javax.swing.JMenuBar();
    javax.swing.JMenu Servers_JMenu = new javax.swing.JMenu();
    javax.swing.JMenu ConnectServer_JMenu = new javax.swing.JMenu();
    javax.swing.JMenuItem DisConnect_JMenuItem = new javax.swing.JMenuItem();
    javax.swing.JSeparator JSeparator2 = new javax.swing.JSeparator();
    javax.swing.JMenuItem ServerListSetup_JMenuItem = new javax.swing.JMenuItem();
    javax.swing.JSeparator JSeparator3 = new javax.swing.JSeparator();
    javax.swing.JMenuItem Exit_JMenuItem = new javax.swing.JMenuItem();
    javax.swing.JMenu Help_JMenu = new javax.swing.JMenu();
    javax.swing.JMenuItem Help_About_JMenuItem = new javax.swing.JMenuItem();
    javax.swing.JButton getIPbyName_JButton = new javax.swing.JButton();
    javax.swing.border.TitledBorder SMTPAuthInfo_titledBorder;
    javax.swing.border.TitledBorder SMTPInfo_titledBorder;
    javax.swing.border.TitledBorder LoginInfo_titledBorder;
    javax.swing.border.TitledBorder ServerInfo_titledBorder;
    javax.swing.border.TitledBorder ServerList_titledBorder;

    javax.swing.JPanel panelBasicInfoLeft=new JPanel();
    javax.swing.JPanel panelBasicInfo=new JPanel();
    javax.swing.JPanel panelTrapBtn=new JPanel();
    javax.swing.JPanel panelAgentInfoBtn=new JPanel();
    javax.swing.JPanel panelLabel=new JPanel();
    javax.swing.JPanel panelFuncBtn=new JPanel();
    javax.swing.JPanel panelTotal=new JPanel();


    /**
     * A single GridBagConstraints shared by every layout call in the constructor. Its fill, weight
     * and anchor values carry over from one call to the next.
     */
    java.awt.GridBagConstraints paneConstraints = new java.awt.GridBagConstraints();

    /**
     * Shared dotalert instance; its trap list and systeminfo receive what the UI edits.
     */
    public dotalert dotalertInstance = null;
    MyDefaultTableModel TrapsTableModel = null;

    /**
     * True once an edit has been made since the last load or save. ConfirmLogout asks to save only
     * when it is set.
     */
    public boolean modifySomeThing = false;
    /**
     * Gate for ModifySomeThing: while false, field changes do not count as edits. anlysizeFile
     * clears it before filling, and enableUI restores its value after its own widget changes.
     */
    public boolean UserCanSeeUI = false;

    /**
     * Daemon list shared by all frames through a static field. Function 1 of doTimeConsumingAct
     * creates it and reads it from file.
     */
    public static daemonList Daemons = null;
    /**
     * The daemon this frame is logged into. Only a successful StartconnectDaemon sets it;
     * disconnecting or switching to another daemon clears it.
     */
    public daemonInfo CurrentDaemon = null;

    /**
     * The last progress action and dialog; each long step replaces both. doTimeConsumingAct writes
     * to ProgDlg's label rather than to its dlg argument.
     */
    progress_Action Act = null;
    progress_dlg ProgDlg = null;

    /**
     * Returns the form to the not-connected state. It empties every basic and SMTP field, resets
     * the title, removes all trap rows from last to first so indices stay valid, and empties the
     * agent list. The clears fire document events, so modifySomeThing is reset at the end to undo
     * any flag they set. The dotalert trap list and the SMTP check box are not touched.
     */
    public void initMyself()
    {
        SMTPServer_JTextField.setText("");
        SMTPPassword_JTextField.setText("");
        SMTPUserName_JTextField.setText("");
        SMTPFrom_JTextField.setText("");
        CustomerPhone_JTextField.setText("");
        CustomerFax_JTextField.setText("");
        CustomerAddress_JTextField.setText("");
        Customer_JTextField.setText("");
        ContactEMail_JTextField.setText("");
        Contact_JTextField.setText("");
        ContactPhone_JTextField.setText("");
        ContactPager_JTextField.setText("");
        ContactFax_JTextField.setText("");
        SystemID_JTextField.setText("");
        Location_JTextField.setText("");
        Note_JTextArea.setText("");
        TilteString_JLabel1.setText(Messages.getString("MainUI_JFrame_Can_not_connect_to_any_daemon."));
        pack();

        for(int i = TrapsTableModel.getRowCount()-1 ; i >= 0 ; i--)
        {
            TrapsTableModel.removeRow(i);
        }
        Agents_JListModel.removeAllElements();
        modifySomeThing = false;
    }

    /**
     * Marks the configuration as changed and enables Save. It acts only on the first change and
     * only while UserCanSeeUI is true, so programmatic fills and enable toggles do not count.
     */
    private void ModifySomeThing()
    {
        if(!modifySomeThing && UserCanSeeUI)
        {
            modifySomeThing = true;
            SaveConf_JButton.setEnabled(true);
        }
    }

    /**
     * Static listener that holds its frame explicitly. It forwards only closing events whose
     * source is that frame.
     */
    static class SymWindow extends java.awt.event.WindowAdapter
    {
        private final MainUI_JFrame owner;
        SymWindow(MainUI_JFrame mfuiJfm)
        {
            owner=mfuiJfm;
        }
        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if(object == owner)
                owner.MainUI_JFrame_windowClosing(event);
        }
    }

    /**
     * Central exit path for the close box, the Exit menu and the Close button (the last two pass a
     * null event). With a connected socket it first asks ConfirmLogout and stays open on cancel or
     * failed validation. Any current daemon is then logged out, and the frame is disposed and the
     * JVM ended.
     */
    void MainUI_JFrame_windowClosing(java.awt.event.WindowEvent event)
    {
        if(CurrentDaemon != null)
        {
            if(CurrentDaemon.CurrentSocket != null)
            {
                if(!ConfirmLogout())
                    return;
            }
            // Logout runs whenever a daemon is current, even when it has no open socket.
            CurrentDaemon.Logout();
        }
        dispose();
        System.exit(0);
    }

    /**
     * Entry point after construction: Function code 1 reads the daemon list file under a progress
     * dialog titled with the read-list message.
     */
    public void Start()
    {
        Act = new progress_Action(this, 1);
        ProgDlg = new progress_dlg(this);
        ProgDlg.processAndShowDlg(Messages.getString("MainUI_JFrame_Read_list_file."), Act);
    }

    /**
     * Edits the single selected trap in a modal dialog. When dlg.Trap comes back null, nothing
     * changes. Otherwise the row is rebuilt at the same index, the trap list element at that index
     * is replaced, and the row is reselected.
     */
    void EditTrapJButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        if(Traps_JTable.getSelectedRowCount() != 1)
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Select_only_one_row_to_edit_it."), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        int CurrentIndex = Traps_JTable.getSelectedRow();
        dotalert_trap oldTrap = (dotalert_trap)TrapsTableModel.getValueAt(CurrentIndex, 0);
        TrapInfo_JDialog dlg=new TrapInfo_JDialog(this);
        dlg.setTitle(Messages.getString("MainUI_JFrame_Edit_Trap_information"));
        dlg.setModal(true);
        dlg.InitDlg(dotalertInstance, oldTrap);
        dlg.showDialog();
        if(dlg.Trap != null)
        {
            // Removing and then inserting at CurrentIndex keeps the row position; for row 2 of 5,
            // the new row is again row 2.
            TrapsTableModel.removeRow(CurrentIndex);
            dotalertInstance.getTrapList().setElementAt(dlg.Trap, CurrentIndex);
            Vector v = fillInfoThread.ConvertTrapintoVector(dlg.Trap);
            TrapsTableModel.insertRow(CurrentIndex, v);
            Traps_JTable.setRowSelectionInterval(CurrentIndex, CurrentIndex);
            ModifySomeThing();
        }
    }

    /**
     * Deletes the single selected trap after a yes/no confirmation naming its description. The row
     * is removed by index, but the trap list entry is removed with removeElement on the same
     * object, so the list is searched rather than indexed.
     */
    void RemoveTrapJButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        if(Traps_JTable.getSelectedRowCount() != 1)
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Select_only_one_row_to_remove_it."), Messages.getString("Error"),  JOptionPane.ERROR_MESSAGE);
            return;
        }
        int CurrentIndex = Traps_JTable.getSelectedRow();
        dotalert_trap t = (dotalert_trap)TrapsTableModel.getValueAt(CurrentIndex, 0);

        String msg = MessageFormat.format(Messages.getString("MainUI_JFrame_Are_you_sure_you_want_to_delete_the_Trap_{0}"),
            new Object[] {
                t.getTrapDescription()
            });
        if(JOptionPane.showConfirmDialog(this, msg, Messages.getString("MainUI_JFrame_Confirmation_Delete."), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
        {
            TrapsTableModel.removeRow(CurrentIndex);
            Vector TrapV = dotalertInstance.getTrapList();
            // After removal, pub_util.getNextSelectIndex picks a row from the removed index and
            // the new row count; a negative result leaves no selection.
            int nf = pub_util.getNextSelectIndex(CurrentIndex, Traps_JTable.getRowCount());
            if(nf >= 0)
                Traps_JTable.setRowSelectionInterval(nf, nf);
            TrapV.removeElement(t);
            ModifySomeThing();
        }
    }

    /**
     * Adds a trap from a modal dialog seeded with no trap. The trap is appended to both the list
     * and the table. The row selected before (or row 0 if none was) is then selected, not the new
     * last row.
     */
    void AddTrapJButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        int CurrentIndex = Traps_JTable.getSelectedRow();
        TrapInfo_JDialog dlg=new TrapInfo_JDialog(this);
        dlg.setTitle(Messages.getString("MainUI_JFrame_Add_Trap"));
        dlg.InitDlg(dotalertInstance, null);
        dlg.setModal(true);
        dlg.showDialog();

        if(dlg.Trap != null)
        {
            Vector TrapV = dotalertInstance.getTrapList();
            TrapV.addElement(dlg.Trap);
            TrapsTableModel.addRow(fillInfoThread.ConvertTrapintoVector(dlg.Trap));
            if(CurrentIndex < 0)
                CurrentIndex = 0;
            Traps_JTable.setRowSelectionInterval(CurrentIndex, CurrentIndex);
            ModifySomeThing();
        }
    }

    void SaveConfJButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        saveConfigToDaemon();
    }

    /**
     * Validates first. Only a valid form starts Function code 3, which runs
     * StartSaveConfigToDaemon under a progress dialog.
     */
    public void saveConfigToDaemon()
    {

        if(ValidateInput())
        {
            Act = new progress_Action(this, 3);
            ProgDlg = new progress_dlg(this);
            ProgDlg.processAndShowDlg(Messages.getString("MainUI_JFrame_Save_Configuration"), Act);
        }
    }
    /**
     * Copies the form into systeminfo, writes the local file, then asks the daemon to store the
     * file and reload. Because of ||, ReConfigDaemon is skipped if WriteConfigFile fails. Either
     * failure drops the UI back to the not-connected state without clearing CurrentDaemon. Success
     * clears the modified flag and disables Save.
     */
    private void StartSaveConfigToDaemon()
    {
        SaveUIInfoToDotAlert();
        dotalertInstance.writeConfigFile();

        if(!CurrentDaemon.WriteConfigFile(true) || !CurrentDaemon.ReConfigDaemon())
        {
            enableAllDaemonMenu();
            initMyself();
            enableUI(false);
            return;
        }
        modifySomeThing = false;
        SaveConf_JButton.setEnabled(false);
    }

    /**
     * Pushes every basic and SMTP field into the instance's systeminfo. Most values are trimmed;
     * the note and the customer address keep their whitespace. The agents vector is then rebuilt
     * from the list model in display order, so list edits replace it wholesale.
     */
    private void SaveUIInfoToDotAlert()
    {
        systeminfo sysinfo = dotalertInstance.getSysInfo();

        sysinfo.setSystemId(SystemID_JTextField.getText().trim(), true);
        sysinfo.setSystemLocation(Location_JTextField.getText().trim(), true);
        sysinfo.setNote(Note_JTextArea.getText(), true);
        sysinfo.setCustomerInfo(Customer_JTextField.getText().trim(), true);
        sysinfo.setCustomerPhone(CustomerPhone_JTextField.getText().trim());
        sysinfo.setCustomerFax(CustomerFax_JTextField.getText().trim());
        sysinfo.setCustomerAddr(CustomerAddress_JTextField.getText(), true);
        sysinfo.setContactName(Contact_JTextField.getText().trim(), true);
        sysinfo.setContactPager(ContactPager_JTextField.getText().trim(),true);
        sysinfo.setContactPhone(ContactPhone_JTextField.getText().trim());
        sysinfo.setContactFax(ContactFax_JTextField.getText().trim());
        sysinfo.setContactEmail(ContactEMail_JTextField.getText().trim(), true);
        sysinfo.setSMTPServer(SMTPServer_JTextField.getText().trim(),true);
        sysinfo.setSMTPAuth(SMTPAuth_JCheckBox.isSelected());
        sysinfo.setSMTPUser(SMTPUserName_JTextField.getText().trim(), true);
        // The password is read from the password field's char array and trimmed before it is
        // stored.
        sysinfo.setSMTPPassword(new String(SMTPPassword_JTextField.getPassword()).trim());
        sysinfo.setSMTPFrom(SMTPFrom_JTextField.getText().trim(),true);
        Vector Agents = sysinfo.Agents;
        Agents.removeAllElements();

        DefaultListModel model = (DefaultListModel)Agents_JList.getModel();
        int s = model.getSize();
        for(int i=0;i<s;i++)
        {
            dotalert_agent a = (dotalert_agent)model.elementAt(i);
            a.dump();
            Agents.addElement(a);
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing one error dialog. The
     * order is: customer name, system ID, location, customer phone and fax, contact name, contact
     * phone and fax, contact e-mail, SMTP server, SMTP user and password when authorization is on,
     * and finally the SMTP sender.
     */
    private boolean ValidateInput()
    {
        String tmp;
        tmp = Customer_JTextField.getText().trim();
        if(tmp.equals(""))
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Enter_a_Customer_Name."), Messages.getString("MainUI_JFrame_Customer_Name_is_empty."), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        tmp = SystemID_JTextField.getText().trim();
        if(tmp.equals(""))
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Enter_a_System_ID."), Messages.getString("MainUI_JFrame_System_ID_is_empty."), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        tmp = Location_JTextField.getText().trim();
        if(tmp.equals(""))
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Enter_a_Location."), Messages.getString("MainUI_JFrame_Location_is_empty."), JOptionPane.ERROR_MESSAGE);
            return false;
        }


        // Phone and fax fields may be empty, because CheckPhoneNumber accepts a zero-length
        // string.
        tmp = CustomerPhone_JTextField.getText().trim();
        boolean r = CheckPhoneNumber(tmp);
        if(!r)
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Customer_Phone_number_format_is_wrong."), Messages.getString("MainUI_JFrame_Wrong_Phone_number_Format."),  JOptionPane.ERROR_MESSAGE);
            return false;
        }
        tmp = CustomerFax_JTextField.getText().trim();
        r = CheckPhoneNumber(tmp);
        if(!r)
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Customer_Fax_number_format_is_wrong."), Messages.getString("MainUI_JFrame_Wrong_Fax_number_Format."),  JOptionPane.ERROR_MESSAGE);
            return false;
        }

        tmp = Contact_JTextField.getText().trim();
        if(tmp.equals(""))
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Enter_a_Contact_Name."), Messages.getString("MainUI_JFrame_Contact_Name_is_empty"),  JOptionPane.ERROR_MESSAGE);
            return false;
        }
        tmp = ContactPhone_JTextField.getText().trim();
        r = CheckPhoneNumber(tmp);
        if(!r)
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Contact_Phone_number_format_is_wrong."), Messages.getString("MainUI_JFrame_Wrong_Phone_number_Format."),  JOptionPane.ERROR_MESSAGE);
            return false;
        }
        tmp = ContactFax_JTextField.getText().trim();
        r = CheckPhoneNumber(tmp);
        if(!r)
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Contact_Fax_number_format_is_wrong."), Messages.getString("MainUI_JFrame_Wrong_Fax_number_Format."),  JOptionPane.ERROR_MESSAGE);
            return false;
        }
        tmp = ContactEMail_JTextField.getText().trim();
        // Only the presence of '@' is checked, so 'a@' passes and 'name.example' fails.
        int ix = tmp.indexOf('@');
        if(ix == -1)
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Email_address_format_is_wrong."), Messages.getString("MainUI_JFrame_Email_address_format_is_wrong."),  JOptionPane.ERROR_MESSAGE);
            return false;
        }

        tmp = SMTPServer_JTextField.getText().trim();
        if(tmp.equals(""))
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Enter_SMTP_server_information."), Messages.getString("MainUI_JFrame_SMTP_Server_address_is_empty."), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if(SMTPAuth_JCheckBox.isSelected())
        {
            tmp = SMTPUserName_JTextField.getText().trim();
            if(tmp.equals(""))
            {
                JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_You_selected_My_SMTP_server_needs_authorization;_therefore,_you_must_enter_a_Username."), Messages.getString("MainUI_JFrame_Username_is_empty."),  JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // The SMTP password is compared untrimmed here.
            tmp = new String(SMTPPassword_JTextField.getPassword());
            if(tmp.equals(""))
            {
                JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_You_selected_My_SMTP_server_needs_authorization;_therefore,_you_must_enter_a_Password."), Messages.getString("MainUI_JFrame_Password_is_empty."),  JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        // trim never returns null, so the empty test and the '@' test decide this check.
        tmp = SMTPFrom_JTextField.getText().trim();
        if(tmp == null || tmp.equals("") || (tmp.indexOf('@') == -1))
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_SMTP_From_address_format_is_wrong_or_empty."), Messages.getString("MainUI_JFrame_SMTP_From_address_format_is_wrong."),  JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Accepts a string only if every char is a digit (as Character.isDigit defines it), '-', '*',
     * '#', '(' or ')'. Example: '(02)123-456#7' passes; '+1 555' fails on both the '+' and the
     * space.
     */
    private boolean CheckPhoneNumber(String number)
    {
        char ch[] = number.toCharArray();
        for(int i = 0; i < ch.length; i++)
            if(!Character.isDigit(ch[i]) && (ch[i] != '-') && (ch[i] != '*') && (ch[i] != '#') && (ch[i] != '(') && (ch[i] != ')'))
                return false;
        return true;
    }

    /**
     * Dispatches each action by comparing the source with the frame's fields. The first match
     * wins, and unknown sources are ignored.
     */
    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            java.lang.Object object = event.getSource();
            if(object == Help_About_JMenuItem)
                HelpAboutJMenuItem_actionPerformed(event);
            else
            if(object == DisConnect_JMenuItem)
                DisConnectJMenuItem_actionPerformed(event);
            else
            if(object == ServerListSetup_JMenuItem)
                ServerListSetupJMenuItem_actionPerformed(event);
            else
            if(object == SaveConf_JButton)
                SaveConfJButton_actionPerformed(event);
            else
            if(object == Exit_JMenuItem)
                ExitJMenuItem_actionPerformed(event);
            else
            if(object == Close_JButton)
                CloseJButton_actionPerformed(event);
            else
            if(object == ProbAgent_JButton)
                ProbAgentJButton_actionPerformed(event);
            else
            if(object == EditTrap_JButton)
                EditTrapJButton_actionPerformed(event);
            else
            if(object == RemoveTrap_JButton)
                RemoveTrapJButton_actionPerformed(event);
            else
            if(object == AddTrap_JButton)
                AddTrapJButton_actionPerformed(event);
            else
            if(object == Help_JButton)
                HelpJButton_actionPerformed(event);
            else
            if(object == RemoveAgent_JButton)
                RemoveAgentJButton_actionPerformed(event);
            else
            if(object == AddAgent_JButton)
                AddAgentJButton_actionPerformed(event);
            else
            if(object == EditAgent_JButton)
                EditAgentJButton_actionPerformed(event);
            else
            if(object == Discard_JButton)
                DiscardJButton_actionPerformed(event);
            else
            if(object == Apply_JButton)
                ApplyJButton_actionPerformed(event);
            else
            if(object == getIPbyName_JButton)
                getIpAddress();
            else
            if(object == AgentName_JTextField)
                getIpAddress();

        }
    }

    /**
     * Shows the About box modally; the call returns when the box closes.
     */
    void HelpAboutJMenuItem_actionPerformed(java.awt.event.ActionEvent event)
    {
        About_JDialog dlg=new About_JDialog(this);
        dlg.setModal(true);
        dlg.showDialog();
    }

    /**
     * The daemon chosen by connectDaemon and consumed by StartconnectDaemon. It is held in a field
     * because the progress path runs the connect later, without arguments.
     */
    private daemonInfo NeedConnectDaemon = null;
    /**
     * Switches to another daemon. If one is connected, unsaved edits go through ConfirmLogout
     * (cancel keeps the current session); then the daemon is logged out and its menu item
     * re-enabled. hasWindow chooses between a progress dialog with Function code 2 and an
     * immediate connect on the calling thread.
     */
    public void connectDaemon(daemonInfo info, boolean hasWindow)
    {
        if(CurrentDaemon != null)
        {
            if(!ConfirmLogout())
                return;
            CurrentDaemon.Logout();
            if(CurrentDaemon.getMenuItem() != null)
                CurrentDaemon.getMenuItem().setEnabled(true);
            CurrentDaemon = null;
            DisConnect_JMenuItem.setEnabled(false);
        }
        NeedConnectDaemon = info;
        if(hasWindow)
        {
            Act = new progress_Action(this, 2);
            ProgDlg = new progress_dlg(this);
            ProgDlg.processAndShowDlg(MessageFormat.format(Messages.getString("MainUI_JFrame_Connect_to_Host__{0}"), new Object[]{info.toString()}), Act);
        }
        else
            StartconnectDaemon();
    }
    /**
     * Logs into NeedConnectDaemon. On success it enables Disconnect, reads the daemon's
     * configuration, disables its menu item and makes it current. It then stores its IP as the
     * default, fills the form, retitles, probes agents silently, enables the UI and repacks. On
     * failure it resets the menu, form and UI. The field is cleared on both paths.
     */
    private void StartconnectDaemon()
    {
        if(NeedConnectDaemon == null)
            return;
        // Reconnecting to the daemon that is already current does nothing.
        if(NeedConnectDaemon == CurrentDaemon)
            return;

        boolean r = NeedConnectDaemon.ConnectAndLogin();
        if(r)
        {
            DisConnect_JMenuItem.setEnabled(true);
            NeedConnectDaemon.ReadConfigFile();
            NeedConnectDaemon.getMenuItem().setEnabled(false);
            CurrentDaemon = NeedConnectDaemon;
            // The default IP is saved to the list file at once, so the next Start shows this host
            // in its progress message.
            Daemons.setDefaultIP(NeedConnectDaemon.getIP());
            Daemons.saveChangeToFile();
            anlysizeFile();
            TilteString_JLabel1.setText(MessageFormat.format(OemMessages.getString("MainUI_JFrame_Diagnostic_Reporter_Server_{0}_Information"), new Object[]{NeedConnectDaemon.toString()}));

            // A null event makes the probe silent: agent states update without the summary dialog.
            ProbAgentJButton_actionPerformed(null);
            enableUI(true);
            NeedConnectDaemon = null;
            pack();
            return;
        }
        NeedConnectDaemon = null;
        enableAllDaemonMenu();
        initMyself();
        enableUI(false);
    }

    /**
     * Loads the daemon's data into the form with a fillInfoThread. UserCanSeeUI and
     * modifySomeThing are cleared first, so the filled text does not mark the form dirty. run() is
     * called directly, so filling finishes on the calling thread before this returns.
     */
    private void anlysizeFile()
    {
        fillInfoThread FillInfo = new fillInfoThread(this);
        UserCanSeeUI = false;
        modifySomeThing = false;
        SaveConf_JButton.setEnabled(false);
        FillInfo.run();
    }

    /**
     * Returns true when the caller may drop the session. Without edits it returns true at once.
     * With edits, Yes validates and saves synchronously, returning false if validation fails; No
     * returns true and loses the edits; Cancel returns false. Closing the question dialog gives
     * CLOSED_OPTION, which matches neither branch and so also returns true.
     */
    private boolean ConfirmLogout()
    {
        if(modifySomeThing)
        {
            int result=JOptionPane.showConfirmDialog(this,OemMessages.getString("MainUI_JFrame_Diagnostic_Reporter_configuration_have_been_modified,_save_it"),Messages.getString("MainUI_JFrame_Question_!"),JOptionPane.YES_NO_CANCEL_OPTION);
            if(result == JOptionPane.YES_OPTION)
            {
                boolean isValid = ValidateInput();
                if(isValid)
                {
                    StartSaveConfigToDaemon();
                    return true;
                }
                return false;
            }
            else if(result == JOptionPane.CANCEL_OPTION)
                return false;
        }
        return true;
    }

    /**
     * Re-enables every daemon entry in the connect menu and disables Disconnect; each entry is
     * cast to daemonJMenuItem.
     */
    public void enableAllDaemonMenu()
    {
        int count = ConnectServer_JMenu.getItemCount();
        for ( int i = 0 ; i < count ; i++ )
        {
            ((daemonJMenuItem)ConnectServer_JMenu.getItem(i)).setEnabled(true);
        }
        DisConnect_JMenuItem.setEnabled(false);
    }

    /**
     * Disconnects only when a daemon is current and ConfirmLogout allows it, then clears the form
     * and disables the UI.
     */
    void DisConnectJMenuItem_actionPerformed(java.awt.event.ActionEvent event)
    {
        if(CurrentDaemon != null)
        {
            if(!ConfirmLogout())
                return;
            CurrentDaemon.Logout();
            CurrentDaemon.getMenuItem().setEnabled(true);
            CurrentDaemon = null;
            DisConnect_JMenuItem.setEnabled(false);
            initMyself();
            enableUI(false);
        }
    }


    /**
     * Edits the daemon list in a modal dialog and writes it back to file whatever the dialog's
     * outcome.
     */
    void ServerListSetupJMenuItem_actionPerformed(java.awt.event.ActionEvent event)
    {
        ServerListSetup_JDialog dlg=new ServerListSetup_JDialog(this);
        dlg.initDialog();
        dlg.setModal(true);
        dlg.showDialog();
        Daemons.saveChangeToFile();
    }

    void ExitJMenuItem_actionPerformed(java.awt.event.ActionEvent event)
    {
        MainUI_JFrame_windowClosing(null);
    }

    void CloseJButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        MainUI_JFrame_windowClosing(null);
    }

    /**
     * Asks the current daemon to probe its agents; with no current daemon, nothing happens. Called
     * with a real event, it switches to the agents tab (index 2) and lists each agent's state; a
     * null event skips the dialog. A failed probe resets the menu, form and UI, but CurrentDaemon
     * stays set.
     */
    void ProbAgentJButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        if(CurrentDaemon != null)
        {
            boolean r = CurrentDaemon.ProbAgent();
            if(r)
            {
                // A null event means an internal call: probe silently
                if(event != null)
                {
                    Info_JTabbedPane.setSelectedIndex(2);
                    StringBuffer msg = new StringBuffer();
                    int size = Agents_JListModel.getSize();
                    if(size != 0)
                    {
                        for(int i = 0; i < size; i++)
                        {
                            dotalert_agent Agent = (dotalert_agent)Agents_JListModel.elementAt(i);
                            String state = "";
                            // State codes 0 to 3 map to their own message keys; any other value is
                            // shown with the unknown text.
                            switch(Agent.getState())
                            {
                                default:
                                    state = Messages.getString("MainUI_JFrame_UNKNOWN");
                                    break;
                                case 0:
                                    state = Messages.getString("MainUI_JFrame_OFFLINE");
                                    break;
                                case 1:
                                    state = Messages.getString("MainUI_JFrame_ONLINE");
                                    break;
                                case 2:
                                    state = Messages.getString("MainUI_JFrame_DISCOVERING");
                                    break;
                                case 3:
                                    state = Messages.getString("MainUI_JFrame_INCOMPATIBLE");
                                    break;
                            }
                            msg.append(MessageFormat.format(Messages.getString("MainUI_JFrame_Agent__{0}_State_is__{1}_n"),
                                new Object[] {
                                    Agent.toString(), state
                                }));
                        }
                    }
                    else
                        msg.append(Messages.getString("MainUI_JFrame_No_Agent_Available_!"));
                    JOptionPane.showMessageDialog(this, msg.toString(), Messages.getString("MainUI_JFrame_Agents_State"), JOptionPane.INFORMATION_MESSAGE);
                }
            }
            else
            {
                enableAllDaemonMenu();
                initMyself();
                enableUI(false);
            }
        }
    }

    /**
     * Only the SMTP authorization check box is handled.
     */
    class SymItem implements java.awt.event.ItemListener
    {
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
            java.lang.Object object = event.getSource();
            if(object == SMTPAuth_JCheckBox)
                SMTPAuthJCheckBox_itemStateChanged(event);
        }
    }

    void SMTPAuthJCheckBox_itemStateChanged(java.awt.event.ItemEvent event)
    {
        setSMTPAuthEnable();
    }

    /**
     * Enables or disables the SMTP user and password widgets to match the check box. The change
     * counts as an edit when UserCanSeeUI is true.
     */
    public void setSMTPAuthEnable()
    {

        setSMTPAuthEnable(SMTPAuth_JCheckBox.isSelected());
        ModifySomeThing();
    }

    private void setSMTPAuthEnable(boolean enable)
    {
        SMTPAuthInfo_JPanel.setEnabled(enable);
        SMTPUserName_JLabel.setEnabled(enable);
        SMTPUserName_JTextField.setEnabled(enable);
        SMTPPassword_JLabel.setEnabled(enable);
        SMTPPassword_JTextField.setEnabled(enable);
    }

    /**
     * Enables the UI only while a daemon is current and its socket is open.
     */
    public void enableUI()
    {
        if(CurrentDaemon != null)
            enableUI(CurrentDaemon.CurrentSocket != null);
        else
            enableUI(false);
    }

    /**
     * Enables or greys out the basic and trap tabs, the border titles and Probe, and always
     * disables Save. UserCanSeeUI is forced false during the toggles so the setSMTPAuthEnable call
     * does not flag an edit, then restored. Disabling also selects the first tab and moves focus
     * to Close. The agent page controls are left to switchEditModeofAgentPage.
     */
    public void enableUI(boolean enable)
    {
        // Suppress modification tracking while widgets are toggled
        boolean savedUserCanSeeUI = UserCanSeeUI;
        UserCanSeeUI = false;

        java.awt.Color t = Color.black;
        if(!enable)
            t = Color.gray;
        SMTPAuthInfo_titledBorder.setTitleColor(t);
        SMTPInfo_titledBorder.setTitleColor(t);
        LoginInfo_titledBorder.setTitleColor(t);
        ServerInfo_titledBorder.setTitleColor(t);
        ServerList_titledBorder.setTitleColor(t);
        Info_JTabbedPane.setEnabled(enable);
        BasicInfo_JPanel.setEnabled(enable);
        SMTPInfo_JPanel.setEnabled(enable);
        SMTPAuth_JCheckBox.setEnabled(enable);
        SMTPAuthInfo_JPanel.setEnabled(enable);
        SMTPServer_JLabel.setEnabled(enable);
        SMTPServer_JTextField.setEnabled(enable);
        SMTPPassword_JTextField.setEnabled(enable);
        SMTPUserName_JTextField.setEnabled(enable);
        SMTPUserName_JLabel.setEnabled(enable);
        SMTPPassword_JLabel.setEnabled(enable);
        SMTPFrom_JLabel.setEnabled(enable);
        SMTPFrom_JTextField.setEnabled(enable);
        BackGround_JPanel.setEnabled(enable);
        JTabbedPane1.setEnabled(enable);
        CustomerInfo_JPanel.setEnabled(enable);
        CustomerPhone_JTextField.setEnabled(enable);
        CustomerPhone_JLabel.setEnabled(enable);
        CustomerFax_JTextField.setEnabled(enable);
        CustomerFax_JLabel.setEnabled(enable);
        CustomerAddress_JLabel.setEnabled(enable);
        CustomerAddress_JTextField.setEnabled(enable);
        Customer_JLabel.setEnabled(enable);
        Customer_JTextField.setEnabled(enable);
        ContactInfo_JPanel.setEnabled(enable);
        ContactEMail_JTextField.setEnabled(enable);
        Contact_JTextField.setEnabled(enable);
        Contact_JLabel.setEnabled(enable);
        ContactPhone_JLabel.setEnabled(enable);
        ContactEMail_JLabel.setEnabled(enable);
        ContactPager_JLabel.setEnabled(enable);
        ContactPhone_JTextField.setEnabled(enable);
        ContactPager_JTextField.setEnabled(enable);
        ContactFax_JLabel.setEnabled(enable);
        ContactFax_JTextField.setEnabled(enable);
        SystemID_JLabel.setEnabled(enable);
        SystemID_JTextField.setEnabled(enable);
        Location_JLabel.setEnabled(enable);
        Location_JTextField.setEnabled(enable);
        Note_JPanel.setEnabled(enable);
        Note_JScrollPane.setEnabled(enable);
        Note_JTextArea.setEnabled(enable);
        Note_JLabel.setEnabled(enable);
        TrapInfo_JPanel.setEnabled(enable);
        AddTrap_JButton.setEnabled(enable);
        EditTrap_JButton.setEnabled(enable);
        RemoveTrap_JButton.setEnabled(enable);
        Traps_JPanel.setEnabled(enable);
        Traps_JScrollPane.setEnabled(enable);
        Traps_JTable.setEnabled(enable);
        if(!enable)
            Info_JTabbedPane.setSelectedIndex(0);
        ProbAgent_JButton.setEnabled(enable);

        // On enable, the SMTP user and password fields are set again from the check box, which
        // undoes the blanket enable above when authorization is off.
        if(enable)
            setSMTPAuthEnable();
        else
            Close_JButton.requestFocus();
        SaveConf_JButton.setEnabled(false);

        UserCanSeeUI = savedUserCanSeeUI;
    }

    /**
     * Runs the step chosen by Function: 1 reads the daemon list, 2 connects to NeedConnectDaemon,
     * 3 saves; other values do nothing. Before that, it waits through at most three one-second
     * sleeps for dlg to show, stopping early once it does; an interrupt only cuts a sleep short.
     */
    public void doTimeConsumingAct(int Function, progress_dlg dlg)
    {
        // Give the progress dialog up to three seconds to appear
        for(int c = 0; c < 3; c++)
        {
            if(dlg.isShowing())
                break;
            try
            {
                Thread.sleep(1000L);
            }
            catch(InterruptedException e) { }
        }
        switch(Function)
        {
            default:
                break;

            // Function 1 sleeps one more second, creates the shared daemonList and reads it. On
            // success, the progress text shows the default IP and the connect menu is filled. On
            // failure, the form is reset and the server-list dialog opens so a list can be
            // entered.
            case 1:
            {
                try
                {
                    Thread.sleep(1000L);
                }
                catch(InterruptedException e) { }
                Daemons = new daemonList(this);
                boolean r = Daemons.readFromFile();
                if(r)
                {
                    ProgDlg.Msg_JLabel.setText(MessageFormat.format(Messages.getString("MainUI_JFrame_Connect_to_Host__{0}"), new Object[] {
                        Daemons.getDefaultIP()
                    }));
                    Daemons.putToMenu();
                }
                else
                {
                    initMyself();
                    enableUI(false);
                    // The handler ignores its event argument, so passing null is enough here.
                    ServerListSetupJMenuItem_actionPerformed(null);
                }
                break;
            }

            case 2:
            {
                StartconnectDaemon();
                break;
            }

            case 3:
                StartSaveConfigToDaemon();
                break;
        }
    }
    /**
     * Sets every agent's state to one value and repaints, so the renderer redraws the icons.
     */
    public void ChangeAgentStateLabel(int state)
    {
        int size = Agents_JListModel.getSize();
        for ( int i = 0 ; i < size ; i++ )
        {
            dotalert_agent agent = (dotalert_agent)Agents_JListModel.elementAt(i);
            agent.setState(state);
        }
        repaint();
    }

    /**
     * Sets the state of the first agent whose IP equals serverIP, ignoring case, then stops. A
     * null IP or no match changes nothing.
     */
    public void ChangeAgentStateLabel(String serverIP, int state)
    {
        if( serverIP == null ) return;
        int size = Agents_JListModel.getSize();
        for ( int i = 0 ; i < size ; i++ )
        {
            dotalert_agent agent = (dotalert_agent)Agents_JListModel.elementAt(i);
            if( agent.getServerIP().equalsIgnoreCase(serverIP) )
            {
                agent.setState(state);
                repaint();
                break;
            }
        }
    }

    /**
     * Every document change to a watched field (insert, remove or attribute) counts as an edit.
     */
    class TextValueChangedListener implements javax.swing.event.DocumentListener
    {
        public void insertUpdate(javax.swing.event.DocumentEvent e)
        {
            MainUI_JFrame.this.ModifySomeThing();
        }

        public void removeUpdate(javax.swing.event.DocumentEvent e)
        {
            MainUI_JFrame.this.ModifySomeThing();
        }

        public void changedUpdate(javax.swing.event.DocumentEvent e)
        {
            MainUI_JFrame.this.ModifySomeThing();
        }
    }
    /**
     * Opens the main help page through HELP_JDialog.
     */
    void HelpJButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        HELP_JDialog.launchHelp(this, HELP_JDialog.HELP_HTML_DR_MAIN);
    }

    /**
     * Removes the selected agent after confirmation and moves the position one up. Example: with
     * three agents and the first selected, the position goes from 0 to -1 and is raised back to 0,
     * selecting the new first. Removing the only agent leaves -1 and clears the form.
     */
    void RemoveAgentJButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        int index = Agents_JList.getSelectedIndex();
        if(index < 0)
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Select_the_agent_before_clicking_Remove."), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        dotalert_agent a = (dotalert_agent)Agents_JListModel.elementAt(index);
        String removeCfmMsg = MessageFormat.format(Messages.getString("MainUI_JFrame_Delete_agent__{0}"),
            new Object[] {
                a
            });
        if(JOptionPane.showConfirmDialog(this, removeCfmMsg, Messages.getString("MainUI_JFrame_Please_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
        {
            Agents_JListModel.removeElement(a);
            Agents_JList.updateUI();
            AgentList_CurrentPos--;
            if(AgentList_CurrentPos < 0 && Agents_JListModel.getSize() > 0)
                AgentList_CurrentPos = 0;
            SelectAgentsList();
            ModifySomeThing();
        }
    }

    /**
     * Toggles the agent page between browsing and editing according to editMode and isAdd, which
     * callers must set first. Entering edit mode remembers whether Save was enabled, then disables
     * Save, the list controls and Close; leaving restores Save. The address field and lookup
     * button are enabled only when adding, so an existing agent's IP cannot be changed here.
     */
    private void switchEditModeofAgentPage()
    {
        if(editMode == true)
        {
            old_SaveConfig_button_enable = SaveConf_JButton.isEnabled();
            SaveConf_JButton.setEnabled(!editMode);
        }
        else
            SaveConf_JButton.setEnabled(old_SaveConfig_button_enable);
        AgentList_JPanel.setEnabled(!editMode);
        AddAgent_JButton.setEnabled(!editMode);
        EditAgent_JButton.setEnabled(!editMode);
        RemoveAgent_JButton.setEnabled(!editMode);
        Agents_JList.setEnabled(!editMode);
        // With Close disabled, the doClick sent by Escape fires nothing, since a disabled button
        // model ignores presses.
        Close_JButton.setEnabled(!editMode);
        AgentInfo_JPanel.setEnabled(editMode);
        AgentName_JLabel.setEnabled(editMode);
        AgentName_JTextField.setEnabled(editMode);
        Mailable_JCheckBox.setEnabled(editMode);
        IPAddress_JLabel.setEnabled(editMode && isAdd);
        IPAddress_JTextField.setEnabled(editMode && isAdd);
        getIPbyName_JButton.setEnabled(editMode && isAdd);
        Port_JLabel.setEnabled(editMode);
        Port_JTextField.setEnabled(editMode);
        LoginInfo_JPanel.setEnabled(editMode);
        Password_JLabel.setEnabled(editMode);
        Password_JTextField.setEnabled(editMode);
        Apply_JButton.setEnabled(editMode);
        Discard_JButton.setEnabled(editMode);
    }

    /**
     * Fills the agent form from an agent, or blanks it for null.
     */
    private void ShowOneAgentInfo(dotalert_agent agent)
    {
        if(agent == null)
        {
            AgentName_JTextField.setText("");
            Mailable_JCheckBox.setSelected(false);
            IPAddress_JTextField.setText("");
            Port_JTextField.setText("");
            Password_JTextField.setText("");
        }
        else
        {
            AgentName_JTextField.setText(agent.getServerName());
            Mailable_JCheckBox.setSelected(agent.getMailable());
            IPAddress_JTextField.setText(agent.getServerIP());
            Port_JTextField.setText(agent.getServerPort());
            Password_JTextField.setText(agent.getServerPassword());
        }
    }

    /**
     * Starts adding a new agent with empty name, IP and password, mailable on and port 1270, and
     * shows it in the form. The agent joins the list only on Apply.
     */
    void AddAgentJButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        editMode = true;
        isAdd = true;
        AppendAgent = new dotalert_agent();
        AppendAgent.setServerName("");
        AppendAgent.setServerIP("");
        AppendAgent.setMailable(true);
        AppendAgent.setServerPort("1270");
        AppendAgent.setServerPassword("");
        ShowOneAgentInfo(AppendAgent);
        switchEditModeofAgentPage();
        AgentName_JTextField.requestFocus();
    }

    /**
     * Starts editing the selected agent in place. The form already shows that agent from the last
     * selection, so nothing is reloaded.
     */
    void EditAgentJButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        int index = Agents_JList.getSelectedIndex();
        if(index < 0)
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Select_the_agent_item_before_clicking_Edit."), Messages.getString("Error"),  JOptionPane.ERROR_MESSAGE);
            return;
        }
        editMode = true;
        isAdd = false;
        switchEditModeofAgentPage();
        AgentName_JTextField.requestFocus();
    }

    /**
     * Drops a pending new agent, leaves edit mode and reloads the form from AgentList_CurrentPos,
     * discarding typed changes.
     */
    void DiscardJButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        if(isAdd)
            AppendAgent = null;
        isAdd = false;
        editMode = false;
        switchEditModeofAgentPage();
        SelectAgentsList();
    }

    /**
     * Commits the form if checkAgentInfoInputValid passes. Adding appends AppendAgent and moves
     * the position to the last index; for example, the third agent gets position 2. Editing writes
     * into the selected agent, which is still selected because the list was disabled. Either way
     * the page leaves edit mode and the change counts as an edit.
     */
    void ApplyJButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        if(checkAgentInfoInputValid())
        {
            if(isAdd)
            {
                saveUItoAgent(AppendAgent);
                Agents_JListModel.addElement(AppendAgent);
                AppendAgent = null;
                AgentList_CurrentPos = Agents_JListModel.getSize() - 1;
                SelectAgentsList();
            }
            else
            {
                int index = Agents_JList.getSelectedIndex();
                saveUItoAgent((dotalert_agent)Agents_JListModel.elementAt(index));
                SelectAgentsList();
            }
            isAdd = false;
            editMode = false;
            switchEditModeofAgentPage();
            ModifySomeThing();
        }
    }
    /**
     * Copies the form into an agent, trimming every text value.
     */
    private void saveUItoAgent(dotalert_agent agent)
    {
        agent.setServerName(AgentName_JTextField.getText().trim());
        agent.setServerIP(IPAddress_JTextField.getText().trim());
        agent.setServerPort(Port_JTextField.getText().trim());
        agent.setServerPassword(new String(Password_JTextField.getPassword()).trim());
        agent.setMailable(Mailable_JCheckBox.isSelected());
    }
    /**
     * Checks in order: name not empty; IP not empty; port a whole number from 1270 to 1273
     * inclusive; IP not already used when adding (ignoring case); IP format per
     * pub_util.isIPAddressValid. A non-numeric port is mapped to -1, so '1272' passes while 'abc'
     * and '1274' fail.
     */
    private boolean checkAgentInfoInputValid()
    {
        if(AgentName_JTextField.getText().trim().length() == 0)
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Agent_Name_is_empty."), Messages.getString("Error"),  JOptionPane.ERROR_MESSAGE);
            return false;
        }
        String IP = IPAddress_JTextField.getText().trim();
        if(IP.length() == 0)
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_IP_Address_is_empty."), Messages.getString("Error"),  JOptionPane.ERROR_MESSAGE);
            return false;
        }
        String portStr = Port_JTextField.getText().trim();
        int portValue;
        try
        {
            portValue = Integer.parseInt(portStr);
        }
        catch(NumberFormatException e)
        {
            portValue = -1;
        }
        if(portStr.length() == 0 || portValue < 1270 || portValue > 1273)
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_Port_is_invalid_(port_must_be_between_1270_and_1273)."), Messages.getString("Error"),  JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if(isAdd)
        {
            int size = Agents_JListModel.getSize();
            for(int i = 0; i < size; i++)
            {
                dotalert_agent a = (dotalert_agent)Agents_JListModel.elementAt(i);
                if(a.getServerIP().equalsIgnoreCase(IP))
                {
                    JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_IP_Address_is_duplicated_!"), Messages.getString("Error"),  JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        if(!pub_util.isIPAddressValid(IP))
        {
            JOptionPane.showMessageDialog(this, Messages.getString("MainUI_JFrame_IP_Address_format_error(must_be_xxx.xxx.xxx.xxx_and_0_<_xxx_<255)__!"), Messages.getString("Error"),  JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    class SymListSelection implements javax.swing.event.ListSelectionListener
    {
        public void valueChanged(javax.swing.event.ListSelectionEvent event)
        {
            java.lang.Object object = event.getSource();
            if(object == Agents_JList)
                AgentsJList_valueChanged(event);
        }
    }

    /**
     * Ignores in-progress drags and acts only when the selection differs from
     * AgentList_CurrentPos. That guard stops recursion: SelectAgentsList calls setSelectedIndex,
     * and the event this fires finds the index already equal.
     */
    void AgentsJList_valueChanged(javax.swing.event.ListSelectionEvent event)
    {
        if(event.getValueIsAdjusting())
            return;
        int selected = Agents_JList.getSelectedIndex();
        if(AgentList_CurrentPos!=selected)
        {
            AgentList_CurrentPos=selected;
            SelectAgentsList();
        }
    }

    /**
     * Shows the agent at AgentList_CurrentPos and selects its row, or blanks the form when the
     * position is negative. A non-negative position must be below the model size.
     */
    public void SelectAgentsList()
    {
        if(AgentList_CurrentPos < 0)
            ShowOneAgentInfo(null);
        else {
            Agents_JList.setSelectedIndex(AgentList_CurrentPos);
            ShowOneAgentInfo((dotalert_agent)Agents_JListModel.elementAt(AgentList_CurrentPos));
        }
        repaint();
    }


    /**
     * The new agent being added; it is non-null only between Add and either Apply or Discard.
     */
    dotalert_agent AppendAgent = null;
    /**
     * True while the edit form holds a new agent rather than an existing one.
     */
    boolean isAdd = false;
    boolean editMode = false;
    DefaultListModel Agents_JListModel;
    /**
     * Index of the agent shown in the form, or -1 when none; kept in step with the list selection.
     */
    int AgentList_CurrentPos = -1;
    /**
     * Save's enabled state, recorded on entering agent edit mode and restored on leaving it.
     */
    boolean old_SaveConfig_button_enable = false;

    /**
     * Renders each agent as its toString text with a state icon, in the list's selection or normal
     * colours.
     */
    static class AgentListCellRenderer extends JLabel implements ListCellRenderer
    {
        private Border lineBorder;
        private Border emptyBorder;
        private final MainUI_JFrame owner;

        public AgentListCellRenderer(MainUI_JFrame mfuiJfm)
        {
            owner=mfuiJfm;
            lineBorder = BorderFactory.createLineBorder(Color.yellow, 1);
            emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
            setOpaque(true);
            setIconTextGap(25);
        }

        /**
         * The agent is fetched from the model by index instead of using value, so the model must
         * be a DefaultListModel of dotalert_agent objects. A focused cell gets a one-pixel yellow
         * border and other cells a one-pixel empty border, so the text does not shift when focus
         * moves.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
        {
            DefaultListModel model = (DefaultListModel)list.getModel();
            dotalert_agent agent = (dotalert_agent)model.elementAt(index);
            setText(agent.toString());
            setIcon(getStateIcon(agent.getState()));
            if(isSelected)
            {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            }
            else
            {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            if(hasFocus)
                setBorder(lineBorder);
            else
                setBorder(emptyBorder);
            return this;
        }

        /**
         * State 1 shows green.gif, 2 yellow.gif and 4 no icon; every other value shows red.gif.
         * The icon is loaded from cenv's image resources on each call. A load failure prints a
         * message and gives no icon.
         */
        private ImageIcon getStateIcon(int state)
        {
            String imageSrc = "";
            ImageIcon ret = null;
            switch (state)
            {
                case 1:
                    imageSrc = "green.gif";
                    break;
                case 0:
                    imageSrc = "red.gif";
                    break;
                case 3:
                    imageSrc = "red.gif";
                    break;
                case 2:
                    imageSrc = "yellow.gif";
                    break;
                default:
                    imageSrc = "red.gif";
                    break;
                case 4:
                    imageSrc = null;
                    break;
            }
            if(imageSrc == null) ret = null;
            else try
            {
                ret = new ImageIcon((cenv.getImageResource(imageSrc)));
            }
            catch(Exception e) {
                System.out.println("Load Icon fail");
                ret = null;
            }
            return ret;
        }
    }

    /**
     * Resolves the name typed in the agent name field and writes the address, or the not-found
     * text, into the IP field, which is cleared first. The address is the text after the first
     * slash; with no slash, the not-found text stays. An empty name leaves the field empty and
     * selects the name field for typing.
     */
    void getIpAddress()
    {
        String ipsDispStr = Messages.getString("MainUI_JFrame_<Not_Found>");
        IPAddress_JTextField.setText("");
        String agentName=AgentName_JTextField.getText().trim();
        if(agentName!=null && !agentName.equals(""))
        {
            InetAddress addr = pub_util.getIpAddressByName(agentName);
            if(addr != null) {
                String hostNameWithAddr = addr.toString();

                // InetAddress.toString() yields "hostname/address"
                int seperator = hostNameWithAddr.indexOf("/");
                if(seperator != -1) {
                    try {
                        ipsDispStr = hostNameWithAddr.substring(seperator + 1, hostNameWithAddr.length());
                    } catch (java.lang.StringIndexOutOfBoundsException e) {
                        IPAddress_JTextField.setText(ipsDispStr);
                        return;
                    }

                }

            }
            IPAddress_JTextField.setText(ipsDispStr);
        }
        else
        {
            AgentName_JTextField.requestFocus();
            AgentName_JTextField.selectAll();
        }
    }

    /**
     * Presses Close for 1 ms, so Escape runs the same handler as clicking Close.
     */
    public void ActiveCloseButton()
    {
        Close_JButton.doClick(1);
    }

    // Check box that never reports a width below minWidth
    static class MinWidthJCheckBox extends JCheckBox{
        int minWidth;
        private final MainUI_JFrame owner;

        public MinWidthJCheckBox(final MainUI_JFrame mfuiJfm, int defMinWidth){
            super();
            owner=mfuiJfm;
            minWidth = -1;
            minWidth=defMinWidth;
        }
        /**
         * Each size query raises the width to minWidth when that is larger, so the minimum,
         * preferred and maximum widths are all at least minWidth. A minWidth of zero or less
         * leaves the sizes as Swing gives them; the frame passes 250 for the SMTP authorization
         * box.
         */
        public Dimension getMaximumSize(){
            Dimension maxOrigin=super.getMaximumSize();
            if(minWidth > 0)
            {
                if(minWidth>maxOrigin.width)
                    maxOrigin.width=minWidth;
            }
            return maxOrigin;
        }

        public Dimension getMinimumSize(){
            Dimension minOrigin=super.getMinimumSize();
            if(minWidth > 0)
            {
                if(minWidth>minOrigin.width)
                    minOrigin.width=minWidth;
            }
            return minOrigin;
        }

        public Dimension getPreferredSize(){
            Dimension preOrigin=super.getPreferredSize();
            if(minWidth > 0)
            {
                if(minWidth>preOrigin.width)
                    preOrigin.width=minWidth;
            }
            return preOrigin;
        }
    }
}
