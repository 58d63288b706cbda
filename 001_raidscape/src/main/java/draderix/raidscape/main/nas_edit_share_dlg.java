/*
 * Shows a dialog for editing one NAS share. The share's name, LD, partition and directory are
 * shown but cannot be changed. The user can change the protocol attribute, the writeable and guest
 * flags, and the users and groups linked to the share. The constructor builds and wires the
 * layout, then calls init, which fills the fields from the share and its owning system and loads
 * the two association panels. OK runs constructShare, which writes the choices back into the same
 * share object and creates associations or sets their delete flags. Cancel clears the share
 * reference, so getEditShare returns null.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;

/**
 * Edits the nas_share it is given in place; the caller reads the result through getEditShare once
 * the dialog is disposed.
 */
public class nas_edit_share_dlg extends rs_dialog { 
  
      private Frame parentFrame = null;
  /**
   * editShare must not be null, because init, called at the end of this constructor, reads from it
   * straight away.
   */
  public  nas_edit_share_dlg(final Frame parent, boolean modal, nas_share editShare) {
        super(parent,modal);
        this.parentFrame = parent;
        setTitle( Messages.getString("nas_edit_share_dlg_Edit_a_Share"));  //$NON-NLS-1$
        share = editShare;
        //set Layout
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5,5,5,5);
        paneConstraints.weightx = 50;
        paneConstraints.weighty = 0;
        
        
        //Set panelLDName.
          //label.labelShareName
        labelShareName.setText( Messages.getString("nas_edit_share_dlg_Share_Name"));          //$NON-NLS-1$
        // The identity fields are both read-only and disabled; constructShare never reads them
        // back, so these values cannot be changed from this dialog.
        editShareName.setEditable(false);
        editShareName.setEnabled(false);
          //label.labelLDName
        labelLDName.setText( Messages.getString("nas_edit_share_dlg_LD"));          //$NON-NLS-1$ 
          //label.labelPartition
        labelPartition.setText( Messages.getString("nas_edit_share_dlg_Partition"));          //$NON-NLS-1$ 
        editLDName.setEditable(false);
        editLDName.setEnabled(false);
        editPartition.setEditable(false);
        editPartition.setEnabled(false);      
          //label.labelDirName
        labelDirName.setText(Messages.getString("nas_edit_share_dlg_Directory_Name"));           //$NON-NLS-1$
        editDirName.setEditable(false);
        editDirName.setEnabled(false);
                
          //radio.radioCIFS
        radioCIFS.setText(Messages.getString("nas_edit_share_dlg_CIFS"));          //$NON-NLS-1$
          //radio.radioNFS
        radioNFS.setText(Messages.getString("nas_edit_share_dlg_NFS"));          //$NON-NLS-1$
          //radio.radioBoth
        radioBoth.setText(Messages.getString("nas_edit_share_dlg_Both"));          //$NON-NLS-1$
        
          //label.labelAttribute
        labelAttribute.setText(Messages.getString("nas_edit_share_dlg_Attributes"));          //$NON-NLS-1$
          //label.labelAccessRight
        labelAccessRight.setText(Messages.getString("nas_edit_share_dlg_Access_Right"));          //$NON-NLS-1$
          //label.labelGuestRight
        labelGuestRight.setText(Messages.getString("nas_edit_share_dlg_Guest_Access"));          //$NON-NLS-1$
                                
          //checkbox.checkWriteable
        checkWriteable.setText(Messages.getString("nas_edit_share_dlg_Writeable"));          //$NON-NLS-1$
          //checkbox.checkEnable
        checkEnable.setText(Messages.getString("nas_edit_share_dlg_Enable"));          //$NON-NLS-1$
        
        // The ButtonGroup makes the three protocol radios mutually exclusive, which lets
        // constructShare read one attribute code from whichever is selected.
        groupAttributes.add(radioCIFS);
        groupAttributes.add(radioNFS);
        groupAttributes.add(radioBoth);
        
        panelRadio.setLayout(new BoxLayout( panelRadio, BoxLayout.X_AXIS));
        panelRadio.add(radioCIFS);
        panelRadio.add(radioNFS);
        panelRadio.add(radioBoth);
        
        panelLDName.setLayout(new GridBagLayout());        
        // Column 1 holds the value components, filled horizontally with weightx 50 so they take
        // the extra width; row 4 of this column is left empty to line up with the spacer.
        myComponentUtil.addCompToGridBagLayout(panelLDName, editShareName, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLDName, editLDName, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLDName, editPartition, paneConstraints, 1, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLDName, editDirName, paneConstraints, 1, 3, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLDName, panelRadio, paneConstraints, 1, 5, 1, 1);                                
        myComponentUtil.addCompToGridBagLayout(panelLDName, checkWriteable, paneConstraints, 1, 6, 1, 1);
        // Labels in column 0 get no fill and no weight, so they keep their preferred width and
        // stay anchored west while the value column stretches.
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelLDName, labelShareName, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLDName, labelLDName, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLDName, labelPartition, paneConstraints, 0, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLDName, labelDirName, paneConstraints, 0, 3, 1, 1);
        // The 30-pixel strut in row 4 separates the fixed identity rows from the editable
        // attribute rows below it.
        myComponentUtil.addCompToGridBagLayout(panelLDName, Box.createVerticalStrut(30), paneConstraints, 0, 4, 1, 1);        
        myComponentUtil.addCompToGridBagLayout(panelLDName, labelAttribute, paneConstraints, 0, 5, 1, 1); 
        myComponentUtil.addCompToGridBagLayout(panelLDName, labelAccessRight, paneConstraints, 0, 6, 1, 1);         
        // Puts the shared constraints back to the value-column settings they had before the labels
        // were added.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50;          
          
        //Set panelUser.
        panelUser = new nas_assign_associations_panel( Messages.getString("nas_edit_share_dlg_Available_Users"),        //$NON-NLS-1$
                                                        Messages.getString("nas_edit_share_dlg_Existing_Users") );      //$NON-NLS-1$

        //Set panelGroup
        panelGroup = new nas_assign_associations_panel( Messages.getString("nas_edit_share_dlg_Available_Groups"),     //$NON-NLS-1$
                                                        Messages.getString("nas_edit_share_dlg_Existing_Groups") );   //$NON-NLS-1$
                
        //Set panelGroupUser.
        panelGroupUser.setLayout(new BoxLayout( panelGroupUser, BoxLayout.Y_AXIS));
        // Groups are stacked above users, with a 10-pixel gap between them.
        panelGroupUser.add(panelGroup);
        panelGroupUser.add(Box.createVerticalStrut(10));
        panelGroupUser.add(panelUser);
        
        //Set panelContent
        panelContent.setLayout(new BoxLayout(panelContent, BoxLayout.X_AXIS));        
        // The attribute panel on the left and the group/user panels on the right sit side by side
        // in one row.
        panelContent.add(panelLDName);
        panelContent.add(Box.createHorizontalStrut(5));
        panelContent.add(panelGroupUser);
                                
        //Set functional buttons
        btnOk.setText( Messages.getString("OK") );                        //$NON-NLS-1$
        btnOk.setMnemonic(Messages.getMnemonic("mnemonic.OK"));          //$NON-NLS-1$
        btnCancel.setText( Messages.getString("Cancel") );                    //$NON-NLS-1$
        btnCancel.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));   //$NON-NLS-1$
        btnHelp.setText( Messages.getString("Help") );                        //$NON-NLS-1$
        btnHelp.setMnemonic(Messages.getMnemonic("mnemonic.Help"));        //$NON-NLS-1$
        
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        // The leading glue pushes OK, Cancel and Help to the right edge.
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(btnOk);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(btnCancel);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(btnHelp);
        
        //Set panelTotal
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.add(panelContent);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
                
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(panelTotal, BorderLayout.CENTER);        

        // SymWindow sends the window-close event to nasEditShareDlg_WindowClosing, which disposes
        // the dialog without clearing share.
        addWindowListener(new SymWindow(this));
        
        SymAction lSymAction = new SymAction();
        btnOk.addActionListener(lSymAction);
        btnCancel.addActionListener(lSymAction);
        btnHelp.addActionListener(lSymAction);
        
        SymradioBtnAction lSymRadioBtnAction = new SymradioBtnAction();
        radioCIFS.addActionListener(lSymRadioBtnAction);
        radioNFS.addActionListener(lSymRadioBtnAction);
        radioBoth.addActionListener(lSymRadioBtnAction);
        
        // One item listener serves both checkboxes and sends each event on by its source.
        SymcheckBoxAction checkBoxAction = new SymcheckBoxAction();
        checkWriteable.addItemListener(checkBoxAction);
        checkEnable.addItemListener(checkBoxAction);
        
        // Must run after panelUser and panelGroup are created above, since init calls their init
        // methods.
        init();        
  }

  private myBorderPanel panelLDName = new myBorderPanel(Messages.getString("nas_edit_share_dlg_Share_Attribute"));          //$NON-NLS-1$
  private JLabel labelShareName = new JLabel(); 
  private JTextField editShareName = new JTextField();
  private JLabel labelLDName = new JLabel(); 
  private JTextField editLDName = new JTextField(); 
  private JLabel labelPartition = new JLabel();
  private JTextField editPartition = new JTextField();
  private JLabel labelDirName = new JLabel(); 
  private JTextField editDirName = new JTextField(); 
  private JLabel labelAttribute = new JLabel(); 
  private JLabel labelAccessRight = new JLabel();
  private JLabel labelGuestRight = new JLabel();
  private JRadioButton radioCIFS = new JRadioButton();
  private JRadioButton radioNFS = new JRadioButton();
  private JRadioButton radioBoth = new JRadioButton();
  private ButtonGroup groupAttributes = new ButtonGroup();
  private JCheckBox checkWriteable = new JCheckBox();
  private JCheckBox checkEnable = new JCheckBox();
  private JPanel panelRadio = new JPanel();
  
  /**
   * Null until the constructor creates it with its captions.
   */
  private nas_assign_associations_panel panelUser = null;
  private nas_assign_associations_panel panelGroup = null;
  
  private JPanel panelGroupUser = new JPanel();
  private JPanel panelContent = new JPanel();  
  private JButton btnOk = new JButton();
  private JButton btnCancel = new JButton();
  private JButton btnHelp = new JButton();  
  private JPanel panelTotal = new JPanel();
  private JPanel panelFuncBtn = new JPanel();
  
  private GridBagConstraints paneConstraints = new GridBagConstraints();

  /**
   * The share object being edited; constructShare changes it in place, and btnCancel_Clicked sets
   * it to null.
   */
  private nas_share share = null;
  
  /**
   * Fills the controls from share. The CIFS radio is enabled only when the global configuration
   * reports Samba support.
   */
  public void init()
  {  
    if(!nas_global_configuration.isSambaSupported()) //do smb control
        radioCIFS.setEnabled(false);
    else
        radioCIFS.setEnabled(true);
    
     // The name and attributes are filled before the system check, so they still show if the share
     // has no system.
     String shareName = share.getShareName();
     editShareName.setText(shareName);
     updateAttribute(share);
     
     nas_system proxy = share.getNAS();
     // Without an owning system there are no user or group lists to offer, so the association
     // panels are left unfilled.
     if(proxy == null) 
     {
       System.err.println("Error, a nas_share not set right nas_system.");         //$NON-NLS-1$
       return;
     }
     //users
     ArrayList users = proxy.getUsers();
     ArrayList associateUsers = share.getNASUsers();
     // The panel gets every user on the system plus the users already linked to the share, and
     // works out the available and existing sides from these.
     panelUser.init(users, associateUsers);
     //groups
     ArrayList groups = proxy.getGroups();
     ArrayList associateGroups = share.getNASGroups();
     panelGroup.init(groups, associateGroups);
  }
  
  /**
   * Public, so it can also refresh the displayed attributes from any share.
   */
  public void updateAttribute(nas_share share)
  {
      editLDName.setText(share.getLGString());
      // The numeric partition is shown as plain decimal text.
      editPartition.setText(Integer.toString(share.getPartition()));
      editDirName.setText(share.getSharePath());
      // 1 = CIFS, 2 = NFS, 3 = both
      switch(share.getAttributes())
      {
          case 1: radioCIFS.setSelected(true); break;
          case 2: radioNFS.setSelected(true); break;
          case 3: radioBoth.setSelected(true); break;    
          // Any other code leaves the radio selection as it was; on the first fill that means no
          // radio is selected.
          default: break;
      }
      // The writeable box maps to write permission and the enable box maps to guest access.
      checkWriteable.setSelected(share.getWritePermissions()); 
      checkEnable.setSelected(share.getGuestAccessAttributes());
  }
  
  /**
   * Copies the dialog's state into share. For example, with Both selected, Writeable ticked and
   * Enable clear, the share gets attribute 3, write permission true and guest access false.
   */
  public void constructShare()
  {
      //set Attribute
      int attribute = 1; //default
      // NFS gives 2 and Both gives 3; if CIFS or no radio is selected, the default of 1 is kept.
      if(radioNFS.isSelected()) attribute = 2;
      else if(radioBoth.isSelected()) attribute = 3;
      this.share.setAttributes(attribute);
      
      this.share.setGuestAccessAttributes(checkEnable.isSelected());
      this.share.setWritePermissions(checkWriteable.isSelected());
      
      //set users      
      int user_i;
      // For each user added in the panel, an association that already exists is revived by
      // clearing its delete flag instead of being duplicated; otherwise a new association is
      // created.
      ArrayList addedUsers = panelUser.getAddedList();
      for(user_i = 0; user_i < addedUsers.size(); user_i++)
      {
          nas_user user = (nas_user) addedUsers.get(user_i);
          // Null entries in the added list are skipped.
          if(user == null) continue;
          nas_userShareAssociation usa = share.getAssociatedUSA(user);
          if(usa != null) 
          {
              usa.setDelete(false);
              continue;
          }
          usa = new nas_userShareAssociation(share.getNAS(), user, share);
          // The new association is added to both the share's list and the user's list, so it can
          // be found from either side.
          share.getAssociate2Users().add(usa);
          user.getAssociate2Shares().add(usa);
      }
      // Users removed in the panel are handled by setting the delete flag on their existing
      // association, not by taking it out of the lists here.
      ArrayList removeUsers = panelUser.getRemovedList();
      for(user_i = 0; user_i < removeUsers.size(); user_i++)
      {
          nas_user user = (nas_user) removeUsers.get(user_i);
          nas_userShareAssociation usa = share.getAssociatedUSA(user);
          usa.setDelete(true);
      }
      //set groups
      ArrayList addedGroups = panelGroup.getAddedList();
      for(user_i = 0; user_i < addedGroups.size(); user_i++)
      {
          nas_group group = (nas_group) addedGroups.get(user_i);
          if(group == null) continue;
          nas_groupShareAssociation gsa = share.getAssociatedGSA(group);
          if(gsa != null)
          {
              gsa.setDelete(false);
              continue;
          }
          // The association takes the share's system as well as the group and the share.
          gsa = new nas_groupShareAssociation(share.getNAS(), group, share);
          share.getAssociate2Groups().add(gsa);
          group.getAssociate2Shares().add(gsa);
      }
      ArrayList removeGroups = panelGroup.getRemovedList();
      for(user_i = 0; user_i < removeGroups.size(); user_i++)
      {
          nas_group group = (nas_group) removeGroups.get(user_i);
          nas_groupShareAssociation gsa = share.getAssociatedGSA(group);
          gsa.setDelete(true);
      }
  }
  
  /**
   * A single action listener serves all three buttons and calls the handler that matches the event
   * source.
   */
  class SymAction implements java.awt.event.ActionListener {
      public void actionPerformed(ActionEvent event) {
          Object object = event.getSource();
          if ( object == btnCancel )
                btnCancel_Clicked(event);
          else if ( object == btnHelp )
                btnHelp_Clicked(event);
          else if ( object == btnOk )
                btnOk_Clicked(event);
      }
  }  
  /**
   * Holds a final reference to the dialog and passes on only close events whose source is that
   * dialog.
   */
  static class SymWindow extends java.awt.event.WindowAdapter {
      SymWindow( nas_edit_share_dlg adaptee) {
        mAdaptee = adaptee;
      }
      public void windowClosing(java.awt.event.WindowEvent event) {
        Object object = event.getSource();
        if (object == mAdaptee) {
            mAdaptee.nasEditShareDlg_WindowClosing(event);
        }
      }
      private final nas_edit_share_dlg mAdaptee;
  }
  /**
   * Disposes without touching share, so getEditShare then returns the share without any changes
   * from the dialog.
   */
  void nasEditShareDlg_WindowClosing(WindowEvent event)
  {
      dispose();  
  }
  
  /**
   * constructShare runs before dispose, so by the time the caller regains control the share
   * already holds the edits.
   */
  public void btnOk_Clicked(ActionEvent event)
  {
     constructShare(); 
     this.dispose();
  } 
  
  /**
   * Returns the edited share after OK, the unchanged share after a window close, and null after
   * Cancel.
   */
  public nas_share getEditShare()
  {
      return share;
  }
  
  /**
   * Setting share to null is how the caller can tell a cancel apart from a confirm.
   */
  void btnCancel_Clicked(ActionEvent event)
  {
     share = null;
     this.dispose();
  }
  
  public void btnHelp_Clicked(ActionEvent event)
  {
  }

  /**
   * doClick(1) presses Cancel for one millisecond, which fires its action listener and runs the
   * same path as a user clicking Cancel.
   */
  public void ActiveCloseButton(){
    btnCancel.doClick(1);
  }
  
  class SymcheckBoxAction implements java.awt.event.ItemListener {
      public void itemStateChanged(ItemEvent event) {
          Object object = event.getSource();
          if ( object == checkWriteable )
                checkWriteable_itemStateChanged(event);
          else if ( object == checkEnable )
                checkEnable_itemStateChanged(event);
      }
  }
      
  void checkWriteable_itemStateChanged(ItemEvent event)
  {
     
  }
  
  void checkEnable_itemStateChanged(ItemEvent event)
  {
      
  }
  
  /**
   * Registered on all three protocol radios; it reads the event source and acts on nothing.
   */
  class SymradioBtnAction implements ActionListener {
      public void actionPerformed(java.awt.event.ActionEvent event) {
          Object object = event.getSource();
      }
  }
  
}
