/*
 * A dialog for viewing and editing the main frame's server list (mainFrame.Daemons), showing each
 * entry's name, IP address, port and decrypted password. The constructor builds the layout and
 * wires the listeners, and initDialog must then be called to fill the list model from Daemons.
 * CurrentPos indexes both the JList and Daemons, so both must keep entries in the same order. Add
 * and Edit set the editMode and isAdd flags and call switchMode to lock the list and unlock the
 * form. Apply validates the input and writes the fields into a daemon, Discard reloads the stored
 * values, and Close adds any missing menu entries and disposes the dialog.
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
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import draderix.raidscape.main.Center_JDialog;
import draderix.raidscape.main.HELP_JDialog;
import draderix.raidscape.net.cencrypt;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.pub_util;

/**
 * Builds on Center_JDialog; every widget is created in a field initializer and is only arranged
 * and configured in the constructor.
 */
public class ServerListSetup_JDialog extends Center_JDialog
{

  /**
   * Lays out a list panel on the left and a server detail form on the right, with Close and Help
   * below. The form starts disabled and only switchMode enables it. The frame must be a
   * MainUI_JFrame, since the last line casts it.
   */
  public ServerListSetup_JDialog(Frame frame)
  {
    super(frame);
    // Each of the four titled borders gets the same plain 12-point black title font.
    Border IN_Border = BorderFactory
        .createTitledBorder(Messages.getString("ServerListSetup_JDialog_Network_Information"));
    ((TitledBorder) IN_Border).setTitleFont(new Font("Dialog", Font.PLAIN, 12));
    ((TitledBorder) IN_Border).setTitleColor(Color.black);

    Border LOG_Border = BorderFactory
        .createTitledBorder(Messages.getString("ServerListSetup_JDialog_Login_Information"));
    ((TitledBorder) LOG_Border).setTitleFont(new Font("Dialog", Font.PLAIN, 12));
    ((TitledBorder) LOG_Border).setTitleColor(Color.black);

    Border SERVERINFO_Border = BorderFactory
        .createTitledBorder(Messages.getString("ServerListSetup_JDialog_Server_Information"));
    ((TitledBorder) SERVERINFO_Border).setTitleFont(new Font("Dialog", Font.PLAIN, 12));
    ((TitledBorder) SERVERINFO_Border).setTitleColor(Color.black);

    Border SERVERLIST_Border = BorderFactory
        .createTitledBorder(Messages.getString("ServerListSetup_JDialog_Server_List"));
    ((TitledBorder) SERVERLIST_Border).setTitleFont(new Font("Dialog", Font.PLAIN, 12));
    ((TitledBorder) SERVERLIST_Border).setTitleColor(Color.black);

    setTitle(Messages.getString("ServerListSetup_JDialog_Server_List_Configuration"));
    // The dialog stays hidden until the caller has run initDialog and shows it.
    setVisible(false);

    ServerInfo_JPanel.setLayout(new BoxLayout(ServerInfo_JPanel, BoxLayout.Y_AXIS));
    ServerInfo_JPanel.setEnabled(false);

    Discard_JButton.setText(Messages.getString("Discard"));
    Discard_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Discard"));
    // Apply and Discard act only on a pending edit, so they start disabled, like every other form
    // control here.
    Discard_JButton.setEnabled(false);

    Apply_JButton.setText(Messages.getString("ServerListSetup_JDialog_Apply"));
    Apply_JButton.setMnemonic(Messages.getMnemonic("ServerListSetup_JDialog.mnemonic.Apply"));
    Apply_JButton.setEnabled(false);

    panelServerInfoBtn.setLayout(new BoxLayout(panelServerInfoBtn, BoxLayout.X_AXIS));
    panelServerInfoBtn.add(Apply_JButton);
    panelServerInfoBtn.add(Box.createHorizontalStrut(30));
    panelServerInfoBtn.add(Discard_JButton);

    // paneConstraints is one shared object that is changed between adds. Fields use HORIZONTAL
    // fill with weightx 50 so they stretch, and labels use NONE with weightx 0 so they keep their
    // natural width.
    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.anchor = GridBagConstraints.WEST;
    paneConstraints.insets = new Insets(2, 5, 2, 5);
    paneConstraints.weightx = 50;
    paneConstraints.weighty = 0;

    LoginInfo_JPanel.setLayout(new GridBagLayout());
    LoginInfo_JPanel.setEnabled(false);

    Password_JLabel.setText(Messages.getString("ServerListSetup_JDialog_Password"));
    Password_JLabel.setEnabled(false);
    Password_JLabel.setForeground(Color.black);

    Password_JTextField.setEnabled(false);
    // The field goes in column 1 before its label in column 0, so each widget is added while the
    // constraints suit it.
    myComponentUtil.addCompToGridBagLayout(LoginInfo_JPanel, Password_JTextField, paneConstraints,
        1, 0, 1, 1);
    paneConstraints.fill = GridBagConstraints.NONE;
    paneConstraints.weightx = 0;
    myComponentUtil.addCompToGridBagLayout(LoginInfo_JPanel, Password_JLabel, paneConstraints, 0, 0, 1,
        1);

    // Restores the stretching settings, which the label add above changed, before the network
    // panel is filled.
    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.weightx = 50;
    NetworkInfo_JPanel.setLayout(new GridBagLayout());
    NetworkInfo_JPanel.setEnabled(false);

    getIPbyName_JButton.setText(Messages.getString("ServerListSetup_JDialog_Get_IP_Addr_by_Name"));
    getIPbyName_JButton.setMnemonic(Messages
        .getMnemonic("ServerListSetup_JDialog.mnemonic.Get_IP_Addr_by_Name"));
    getIPbyName_JButton.setEnabled(false);

    IPAddress_JLabel.setText(Messages.getString("IP_Address"));
    IPAddress_JLabel.setEnabled(false);
    IPAddress_JTextField.setEnabled(false);
    Port_JLabel.setText(Messages.getString("ServerListSetup_JDialog_Port"));
    Port_JLabel.setEnabled(false);
    // The port field is locked through setEditable rather than setEnabled, and switchMode toggles
    // it the same way.
    Port_JTextField.setEditable(false);
    myComponentUtil
        .addCompToGridBagLayout(NetworkInfo_JPanel, IPAddress_JTextField, paneConstraints, 1, 1, 1, 1);
    myComponentUtil.addCompToGridBagLayout(NetworkInfo_JPanel, Port_JTextField, paneConstraints, 1, 2, 1,
        1);
    paneConstraints.fill = GridBagConstraints.NONE;
    paneConstraints.weightx = 0;
    myComponentUtil.addCompToGridBagLayout(NetworkInfo_JPanel, IPAddress_JLabel, paneConstraints, 0, 1,
        1, 1);
    myComponentUtil
        .addCompToGridBagLayout(NetworkInfo_JPanel, Port_JLabel, paneConstraints, 0, 2, 1, 1);
    // The lookup button spans both columns of row 0 and sits centered above the IP and port rows.
    paneConstraints.anchor = GridBagConstraints.CENTER;
    myComponentUtil.addCompToGridBagLayout(NetworkInfo_JPanel, getIPbyName_JButton, paneConstraints,
        0, 0, 2, 1);
    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.weightx = 50;
    // Puts back the WEST anchor after the centered button, so the widgets added next align to the
    // left again.
    paneConstraints.anchor = GridBagConstraints.WEST;
    ServerName_JTextField.setEnabled(false);
    ServerName_JLabel.setText(Messages.getString("ServerListSetup_JDialog_Server_name"));
    ServerName_JLabel.setEnabled(false);
    panelServerName.setLayout(new GridBagLayout());
    
    myComponentUtil.addCompToGridBagLayout(panelServerName, ServerName_JTextField, paneConstraints,
        1, 0, 1, 1);
    // A 130-pixel strut in row 1 under the name field gives that column a minimum width, even when
    // the name is short.
    myComponentUtil.addCompToGridBagLayout(panelServerName, Box.createHorizontalStrut(130),
        paneConstraints, 1, 1, 1, 1);
    paneConstraints.fill = GridBagConstraints.NONE;
    paneConstraints.weightx = 0;
    myComponentUtil.addCompToGridBagLayout(panelServerName, ServerName_JLabel, paneConstraints,
        0, 0, 1, 1);
    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.weightx = 50;

    ServerInfo_JPanel.add(panelServerName);
    ServerInfo_JPanel.add(NetworkInfo_JPanel);
    ServerInfo_JPanel.add(LoginInfo_JPanel);
    ServerInfo_JPanel.add(Box.createVerticalStrut(5));
    ServerInfo_JPanel.add(panelServerInfoBtn);

    ServerList_JPanel.setLayout(new GridBagLayout());
    ServerList_JPanel_under.setLayout(new BorderLayout());
    ServerList_JScrollPane.setOpaque(true);
    ServerList_JPanel_under.add(ServerList_JScrollPane);
    // Single selection lets one index, CurrentPos, stand for the chosen server.
    Server_JList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ServerList_JScrollPane.getViewport().add(Server_JList);
    // Preferred and minimum sizes are both set, so BoxLayout cannot shrink the list below 244x181.
    ServerList_JScrollPane.setPreferredSize(new Dimension(244, 181));
    ServerList_JScrollPane.setMinimumSize(new Dimension(244, 181));
    AddServer_JButton.setText(Messages.getString("ServerListSetup_JDialog_Add"));
    AddServer_JButton.setMnemonic(Messages.getMnemonic("ServerListSetup.mnemonic.JDialog_Add"));
    EditServer_JButton.setText(Messages.getString("ServerListSetup_JDialog_Edit"));
    EditServer_JButton.setMnemonic(Messages.getMnemonic("ServerListSetup.mnemonic.JDialog_Edit"));
    RemoveServer_JButton.setText(Messages.getString("ServerListSetup_JDialog_Remove"));
    RemoveServer_JButton.setMnemonic(Messages.getMnemonic("ServerListSetup.mnemonic.JDialog_Remove"));

    myComponentUtil.addCompToGridBagLayout(ServerList_JPanel, ServerList_JPanel_under,
        paneConstraints, 0, 0, 3, 1);
    myComponentUtil
        .addCompToGridBagLayout(ServerList_JPanel, AddServer_JButton, paneConstraints, 0, 1, 1, 1);
    myComponentUtil.addCompToGridBagLayout(ServerList_JPanel, EditServer_JButton, paneConstraints, 1,
        1, 1, 1);
    myComponentUtil.addCompToGridBagLayout(ServerList_JPanel, RemoveServer_JButton, paneConstraints, 2,
        1, 1, 1);
    Close_JButton.setText(Messages.getString("Close"));
    Close_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
    Help_JButton.setText(Messages.getString("Help"));
    Help_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

    panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
    panelFuncBtn.add(Close_JButton);
    panelFuncBtn.add(Box.createHorizontalStrut(150));
    panelFuncBtn.add(Help_JButton);

    panelContent.setLayout(new BoxLayout(panelContent, BoxLayout.X_AXIS));
    panelContent.add(ServerList_JPanel);
    panelContent.add(Box.createHorizontalStrut(5));
    panelContent.add(ServerInfo_JPanel);

    panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
    panelTotal.setBorder(myComponentUtil.getWindowsBorder());
    panelTotal.add(panelContent);
    panelTotal.add(Box.createVerticalStrut(10));
    panelTotal.add(panelFuncBtn);

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(panelTotal, BorderLayout.CENTER);
    Server_JList.setSelectionBackground(new Color(200, 200, 255));

    NetworkInfo_JPanel.setBorder(IN_Border);
    LoginInfo_JPanel.setBorder(LOG_Border);
    ServerInfo_JPanel.setBorder(SERVERINFO_Border);
    ServerList_JPanel.setBorder(SERVERLIST_Border);

    // add action and selection listeners
    SymListSelection lSymListSelection = new SymListSelection();
    // One selection listener and one action listener serve every control, and each one dispatches
    // on the event source.
    Server_JList.addListSelectionListener(lSymListSelection);
    SymAction lSymAction = new SymAction();
    AddServer_JButton.addActionListener(lSymAction);
    EditServer_JButton.addActionListener(lSymAction);
    RemoveServer_JButton.addActionListener(lSymAction);
    Apply_JButton.addActionListener(lSymAction);
    Discard_JButton.addActionListener(lSymAction);
    Close_JButton.addActionListener(lSymAction);
    Help_JButton.addActionListener(lSymAction);
    getIPbyName_JButton.addActionListener(lSymAction);
    // Pressing Enter in the name field triggers a host lookup, but SymAction only acts on it while
    // a new server is being added.
    ServerName_JTextField.addActionListener(lSymAction);
    
    // The no-argument constructors pass a null frame, which leaves mainFrame null, while
    // initDialog and the button handlers dereference it.
    mainFrame = (MainUI_JFrame) frame;
  } // constructor

  public ServerListSetup_JDialog()
  {
    this((Frame) null);
  }

  public ServerListSetup_JDialog(String title)
  {
    this();
    setTitle(title);
  }

  /**
   * Grows the dialog by its insets once the peer exists, so the size set before display becomes
   * the content size. For example, 400x300 with insets of 30 at the top and 4 on each other side
   * becomes 408x334.
   */
  public void addNotify()
  {
    // Record the size of the window prior to calling parents addNotify.
    Dimension size = getSize();

    super.addNotify();

    // addNotify can run more than once, and without this flag the window would grow by its insets
    // each time.
    if (frameSizeAdjusted)
      return;
    frameSizeAdjusted = true;

    // Adjust size of frame according to the insets and menu bar
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
  }

  /**
   * Set by the first addNotify so the inset adjustment is applied only once.
   */
  boolean frameSizeAdjusted = false;

  JPanel ServerInfo_JPanel = new JPanel();
  JButton Discard_JButton = new JButton();
  JButton Apply_JButton = new JButton();
  JPanel LoginInfo_JPanel = new JPanel();
  JLabel Password_JLabel = new JLabel();
  JPasswordField Password_JTextField = new JPasswordField();
  JPanel NetworkInfo_JPanel = new JPanel();
  JLabel IPAddress_JLabel = new JLabel();
  JTextField IPAddress_JTextField = new JTextField();
  JLabel Port_JLabel = new JLabel();
  JTextField Port_JTextField = new JTextField();
  JTextField ServerName_JTextField = new JTextField();
  JLabel ServerName_JLabel = new JLabel();
  JPanel ServerList_JPanel = new JPanel();
  JPanel ServerList_JPanel_under = new JPanel();
  JScrollPane ServerList_JScrollPane = new JScrollPane();
  JList Server_JList = new JList();
  JButton AddServer_JButton = new JButton();
  JButton EditServer_JButton = new JButton();
  JButton RemoveServer_JButton = new JButton();
  JButton Close_JButton = new JButton();
  JButton Help_JButton = new JButton();
  JButton getIPbyName_JButton = new JButton();
  JPanel panelServerInfoBtn = new JPanel();
  JPanel panelFuncBtn = new JPanel();
  JPanel panelServerName = new JPanel();
  JPanel panelContent = new JPanel();
  JPanel panelTotal = new JPanel();
  GridBagConstraints paneConstraints = new GridBagConstraints();

  MainUI_JFrame mainFrame = null;

  /**
   * Created in initDialog and holds the same daemonInfo objects as mainFrame.Daemons.
   */
  DefaultListModel Server_JListModel = null;
  /**
   * Index of the selected server in both the list and Daemons, where -1 means none is selected and
   * the form is blank.
   */
  int CurrentPos = -1;
  /**
   * editMode is true while the form is unlocked, and isAdd also marks that the form holds a new
   * entry rather than an existing one.
   */
  boolean editMode = false;
  boolean isAdd = false;
  /**
   * The new entry being built during an add, kept out of Daemons until Apply succeeds.
   */
  daemonInfo AppendDaemonInfo = null;

  /**
   * Loads the list from the main frame and selects the first entry, or shows an empty form if
   * there is none. Call it after construction and before showing the dialog.
   */
  public void initDialog()
  {
    Server_JList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    Server_JListModel = new DefaultListModel();
    Server_JList.setModel(Server_JListModel);
    Server_JListModel.removeAllElements();
    int i, iTemp = mainFrame.Daemons.getSize();
    daemonInfo daemon;
    for (i = 0; i < iTemp; i++)
    {
      daemon = mainFrame.Daemons.getDaemon(i);
      // A null slot in Daemons is skipped, so the model gets no entry for it.
      if (daemon != null)
        Server_JListModel.addElement(daemon);
    }
    // Edit and Remove are enabled when Daemons reports at least one entry, and then the first
    // entry is selected.
    if (iTemp > 0)
    {
      EditServer_JButton.setEnabled(true);
      RemoveServer_JButton.setEnabled(true);
      CurrentPos = 0;
      SelectList();
    }
    else
    {
      EditServer_JButton.setEnabled(false);
      RemoveServer_JButton.setEnabled(false);
      CurrentPos = -1;
      SelectList();
    }
  }

  /**
   * Fills the form from a daemon, or clears it for null. The stored password is decrypted only
   * when it is non-empty and its recorded length is positive, so a new entry with length -1 shows
   * a blank field.
   */
  private void ShowOneItem(daemonInfo daemon)
  {
    if (daemon == null)
    {
      ServerName_JTextField.setText("");
      IPAddress_JTextField.setText("");
      Port_JTextField.setText("");
      Password_JTextField.setText("");
    }
    else
    {
      ServerName_JTextField.setText(daemon.getName());
      IPAddress_JTextField.setText(daemon.getIP());
      Port_JTextField.setText(String.valueOf(daemon.getPort()));
      if (daemon.getPassword().length() != 0 && daemon.getPasswdLen() > 0)
      {
        String strPasswd = cencrypt.DecryptPassword(daemon.getPassword(), daemon.getPasswdLen());
        Password_JTextField.setText(strPasswd);
      }
      else
      {
        Password_JTextField.setText("");
      }
    }
  }

  /**
   * Shows the entry at CurrentPos, reading it from Daemons rather than from the list model.
   */
  private void SelectList()
  {
    if (CurrentPos == -1)
      ShowOneItem(null);
    else
    {
      // This fires valueChanged, but CurrentPos already equals the new index, so the listener does
      // not call SelectList again.
      Server_JList.setSelectedIndex(CurrentPos);
      ShowOneItem(mainFrame.Daemons.getDaemon(CurrentPos));
    }
  }

  //-------------------------------------------------------------------
  // ---- Actions ---- !
  //-------------------------------------------------------------------
  class SymListSelection implements javax.swing.event.ListSelectionListener
  {
    public void valueChanged(javax.swing.event.ListSelectionEvent event)
    {
      if (event.getSource() == Server_JList)
        ServerJList_valueChanged(event);
    }
  }

  /**
   * Ignores events while the selection is still adjusting and reacts only to a real change of
   * index. A cleared selection gives -1, which blanks the form.
   */
  void ServerJList_valueChanged(javax.swing.event.ListSelectionEvent event)
  {
    if (!event.getValueIsAdjusting())
    {
      int i = Server_JList.getSelectedIndex();
      if (CurrentPos != i)
      {
        CurrentPos = i;
        SelectList();
      }
    }
  }

  // Action Listener
  class SymAction implements java.awt.event.ActionListener
  {
    /**
     * Sends each source to its handler. A Help press, Enter in the name field during an add, and
     * the lookup button do not go through the edit-mode flags.
     */
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
      Object object = event.getSource();
      if (object == AddServer_JButton)
        AddServerJButton_actionPerformed(event);
      else if (object == EditServer_JButton)
        EditServerJButton_actionPerformed(event);
      else if (object == RemoveServer_JButton)
        RemoveServerJButton_actionPerformed(event);
      else if (object == Apply_JButton)
        ApplyJButton_actionPerformed(event);
      else if (object == Discard_JButton)
        DiscardJButton_actionPerformed(event);
      else if (object == Close_JButton)
        CloseJButton_actionPerformed(event);
      else if (object == Help_JButton)
        HelpJButton_actionPerformed(event);
      else if (object == getIPbyName_JButton)
        getIpAddress();
      else if (object == ServerName_JTextField && isAdd)
        getIpAddress();
    }
  }

  void HelpJButton_actionPerformed(ActionEvent event)
  {
    HELP_JDialog.launchHelp(this, HELP_JDialog.HELP_HTML_DR_SERVER_LIST);
  }

  /**
   * Starts an add with a fresh daemon that has default port 7409, an empty password and length -1.
   * The daemon is held in AppendDaemonInfo until Apply, and IP and port are unlocked because isAdd
   * is true.
   */
  void AddServerJButton_actionPerformed(java.awt.event.ActionEvent event)
  {
    editMode = true;
    isAdd = true;
    AppendDaemonInfo = new daemonInfo(mainFrame);
    AppendDaemonInfo.setPort(7409);
    AppendDaemonInfo.setPassword("");
    AppendDaemonInfo.setPasswdLen(-1);
    ShowOneItem(AppendDaemonInfo);
    switchMode();
    ServerName_JTextField.requestFocus();
  } // AddServerJButton_actionPerformed

  /**
   * Edits the selected entry in place. With isAdd false, switchMode leaves the IP and port locked,
   * so only the name and password can change.
   */
  void EditServerJButton_actionPerformed(java.awt.event.ActionEvent event)
  {
    if (CurrentPos < 0)
    {
      JOptionPane.showMessageDialog(this,
          Messages.getString("ServerListSetup_JDialog_Select_the_server_item_before_clicking_Edit."),
          Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      CurrentPos = -1;
      return;
    }
    editMode = true;
    isAdd = false;
    switchMode();
    ServerName_JTextField.requestFocus();
  } // EditServerJButton_actionPerformed

  /**
   * Removes the selected server after confirmation. The server is refused if its IP matches,
   * ignoring case, the main frame's current daemon and that daemon has an open socket.
   */
  void RemoveServerJButton_actionPerformed(java.awt.event.ActionEvent event)
  {
    if (CurrentPos < 0)
    {
      JOptionPane
          .showMessageDialog(this, Messages
              .getString("ServerListSetup_JDialog_Select_the_server_item_before_clicking_Remove."), Messages
              .getString("Error"), JOptionPane.ERROR_MESSAGE);
      CurrentPos = -1;
      return;
    }
    daemonInfo daemon = mainFrame.Daemons.getDaemon(CurrentPos);
    if (mainFrame.CurrentDaemon != null && daemon.getIP().equalsIgnoreCase(mainFrame.CurrentDaemon.getIP())
        && mainFrame.CurrentDaemon.CurrentSocket != null)
    {
      JOptionPane.showMessageDialog(this, Messages
          .getString("ServerListSetup_JDialog_The_server_cannot_be_deleted_from_the_list_while_it_is_active."),
          Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    // showConfirmDialog returns 0 for YES, and any other answer leaves the list unchanged.
    if (0 == JOptionPane.showConfirmDialog(this, MessageFormat.format(Messages
        .getString("ServerListSetup_JDialog_Delete_server__{0}"), daemon), Messages
        .getString("ServerListSetup_JDialog_Please_confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE))
    {
      // Detaches the server's menu item from both sides and strips its listeners before the entry
      // leaves the list.
      daemonJMenuItem dJMItem = daemon.getMenuItem();
      if (dJMItem != null)
      {
        mainFrame.ConnectServer_JMenu.remove(dJMItem);
        daemon.setMenuItem(null);
        dJMItem.setDaemonInfo(null);
        dJMItem.deleteAllActionListener();
      }
      Server_JListModel.removeElement(daemon);
      mainFrame.Daemons.removeDaemon(daemon);
      Server_JList.updateUI();
      // Moves the selection to the entry before the removed one. Removing index 3 selects 2, and
      // removing index 0 gives -1, which becomes 0 if servers remain or leaves the form blank if
      // none do.
      CurrentPos--;
      if (CurrentPos < 0 && mainFrame.Daemons.getSize() > 0)
        CurrentPos = 0;
      SelectList();
    }
    Close_JButton.requestFocus();
  }

  /**
   * Swaps enablement between the list side and the form. The list, its buttons and Close work only
   * outside edit mode, and the IP, port and lookup controls work only while adding.
   */
  private void switchMode()
  {
    ServerList_JPanel.setEnabled(!editMode);
    AddServer_JButton.setEnabled(!editMode);
    EditServer_JButton.setEnabled(!editMode);
    RemoveServer_JButton.setEnabled(!editMode);
    Server_JList.setEnabled(!editMode);
    Close_JButton.setEnabled(!editMode);

    ServerInfo_JPanel.setEnabled(editMode);
    ServerName_JLabel.setEnabled(editMode);
    ServerName_JTextField.setEnabled(editMode);

    NetworkInfo_JPanel.setEnabled(editMode);
    IPAddress_JLabel.setEnabled(editMode && isAdd);
    Port_JLabel.setEnabled(editMode && isAdd);
    IPAddress_JTextField.setEnabled(editMode && isAdd);
    getIPbyName_JButton.setEnabled(editMode && isAdd);
    Port_JTextField.setEditable(editMode && isAdd);

    LoginInfo_JPanel.setEnabled(editMode);
    Password_JLabel.setEnabled(editMode);
    Password_JTextField.setEnabled(editMode);

    Apply_JButton.setEnabled(editMode);
    Discard_JButton.setEnabled(editMode);
  } // switchMode

  /**
   * Saves the form once checkInputValid passes. An add appends the daemon to both the model and
   * Daemons and selects the last index. An edit overwrites the selected daemon. Both paths then
   * leave edit mode.
   */
  void ApplyJButton_actionPerformed(java.awt.event.ActionEvent event)
  {
    if (!checkInputValid())
      return;
    if (isAdd)
    {
      saveUItodaemon(AppendDaemonInfo);
      Server_JListModel.addElement(AppendDaemonInfo);

      mainFrame.Daemons.addDaemon(AppendDaemonInfo);
      AppendDaemonInfo = null;
      // The new entry was appended last in Daemons, so its index is the size minus one.
      CurrentPos = mainFrame.Daemons.getSize() - 1;
      SelectList();
    }
    else
    {
      saveUItodaemon(mainFrame.Daemons.getDaemon(CurrentPos));
      SelectList();
    }
    isAdd = false;
    editMode = false;
    switchMode();
    Close_JButton.requestFocus();
  }

  /**
   * Drops any pending new entry and reloads the form from the stored daemon at CurrentPos, which
   * undoes whatever was typed.
   */
  void DiscardJButton_actionPerformed(java.awt.event.ActionEvent event)
  {
    if (isAdd)
      AppendDaemonInfo = null;
    SelectList();
    isAdd = false;
    editMode = false;
    switchMode();
    Close_JButton.requestFocus();
  }

  /**
   * Copies the trimmed form values into the daemon. parseInt relies on checkInputValid having
   * already accepted the port. A non-empty password is stored encrypted with its length, and an
   * empty one is stored as "" with length 0.
   */
  private void saveUItodaemon(daemonInfo daemon)
  {
    daemon.setIP(IPAddress_JTextField.getText().trim());
    daemon.setName(ServerName_JTextField.getText().trim());
    daemon.setPort(Integer.parseInt(Port_JTextField.getText().trim()));
    String strPasswd = new String(Password_JTextField.getPassword()).trim();
    int iPasswdLen = strPasswd.length();
    daemon.setPasswdLen(iPasswdLen);
    if (iPasswdLen > 0)
      daemon.setPassword(cencrypt.EncryptPassword(strPasswd));
    else
      daemon.setPassword("");
  }

  /**
   * Checks the fields in order: name, IP not empty, port, duplicate IP (only when adding, ignoring
   * case), then IP format. The first failure shows an error and returns false.
   */
  private boolean checkInputValid()
  {
    String strIP, inputStr;
    int iPort;
    // Server Name
    inputStr = ServerName_JTextField.getText().trim();
    if (inputStr.length() == 0)
    {
      JOptionPane.showMessageDialog(this, Messages.getString("ServerListSetup_JDialog_Server_Name_is_empty."),
          Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // IP Address
    strIP = IPAddress_JTextField.getText().trim();
    if (strIP.length() == 0)
    {
      JOptionPane.showMessageDialog(this, Messages.getString("ServerListSetup_JDialog_IP_Address_is_empty."),
          Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // Port
    inputStr = Port_JTextField.getText().trim();
    iPort = -1;
    try
    {
      iPort = Integer.parseInt(inputStr);
    }
    catch (NumberFormatException nfe)
    {
      // a non-numeric port stays -1 and is rejected below
    }
    // Accepts ports from 1 to 65535. For example, "8080" passes, while "0", "65536" and "abc"
    // (left at -1) are rejected.
    if (inputStr.length() == 0 || iPort <= 0 || iPort >= 65536)
    {
      JOptionPane.showMessageDialog(this, Messages
          .getString("ServerListSetup_JDialog_Port_is_invalid_(port_must_be_between_0_and_65535)."),
          Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // check IP duplicate
    if (isAdd)
    {
      int i, iTemp = mainFrame.Daemons.getSize();
      for (i = 0; i < iTemp; i++)
      {
        if (mainFrame.Daemons.getDaemon(i).getIP().equalsIgnoreCase(strIP))
        {
          JOptionPane.showMessageDialog(this, Messages
              .getString("ServerListSetup_JDialog_IP_Address_is_duplicated_!"), Messages.getString("Error"),
              JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }
    }

    // IP String format
    if (!pub_util.isIPAddressValid(strIP))
    {
      JOptionPane
          .showMessageDialog(
              this,
              Messages
                  .getString("ServerListSetup_JDialog_IP_Address_format_error(must_be_xxx.xxx.xxx.xxx_and_0_<_xxx_<255)__!"),
              Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * Gives a menu item to each server that lacks one, such as those added in this session, then
   * hides the dialog, empties the model and disposes it.
   */
  void CloseJButton_actionPerformed(java.awt.event.ActionEvent event)
  {
    int i, iTemp = mainFrame.Daemons.getSize();
    daemonInfo daemon;
    for (i = 0; i < iTemp; i++)
    {
      daemon = mainFrame.Daemons.getDaemon(i);
      if (daemon.getMenuItem() == null)
        mainFrame.Daemons.putToMenu(daemon);
    }
    setVisible(false);
    Server_JListModel.removeAllElements();
    dispose();
  } // CloseJButton_actionPerformed

  /**
   * Fills the IP field by resolving the typed server name as a host name. An empty name returns
   * focus to the name field instead, and a failed lookup shows the not-found text.
   */
  void getIpAddress()
  {
    String str, strHostName, strIPAddr = Messages.getString("ServerListSetup_JDialog_<Not_Found>");
    InetAddress inetAddress;
    IPAddress_JTextField.setText("");
    strHostName = ServerName_JTextField.getText().trim();
    if (strHostName == null || strHostName.equals(""))
    {
      ServerName_JTextField.requestFocus();
      ServerName_JTextField.selectAll();
      return;
    }
    inetAddress = pub_util.getIpAddressByName(strHostName);
    if (inetAddress != null)
    {
      // InetAddress.toString gives "hostname/literal", so the text after the slash is the numeric
      // address.
      str = inetAddress.toString();
      int j = str.indexOf("/");
      if (j != -1)
      {
        try
        {
          strIPAddr = str.substring(j + 1, str.length());
        }
        catch (StringIndexOutOfBoundsException sioobe)
        {
          IPAddress_JTextField.setText(Messages.getString("ServerListSetup_JDialog_<Not_Found>"));
          return;
        }
      }
    }
    IPAddress_JTextField.setText(strIPAddr);
  }

  /**
   * Presses Close in code, with a one-millisecond press, so the same close path runs.
   */
  public void ActiveCloseButton()
  {
    Close_JButton.doClick(1);
  }
}
