/*
 * Shows and edits one channel's settings: termination, channel mode, default transfer width,
 * default sync clock and which IDs are primary (PID) or secondary (SID). The constructor builds
 * the layout and wires the listeners. It then calls initializeVariables, which fills ScsiIdList
 * from chlData's ID values, and loadControls, which copies chlData into the combo boxes and,
 * through loadLBs, sorts the ID entries into three lists. Add and remove actions only change an
 * entry's flag and call loadLBs again. OK writes everything back into chlData, while Cancel or
 * closing the window sets its discard flag. Fibre drive channels use 126 IDs with one PID and one
 * SID, and other channels use 16 IDs stored as bitmaps.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myList;
import draderix.raidscape.util.pub_util;

public class chldata_dlg extends rs_dialog
{
	/**
	 * Positions of the choiceMode items; they must match the order the constructor adds them:
	 * Drive, Host, then DRV_RCC on fibre channels only.
	 */
	private static final int	driveIdx		= 0;
	private static final int	hostIdx			= 1;
	private static final int	driveAndRCCIdx	= 2;

   /**
    * Held in a field so loadControls can detach it and reattach it around its own setSelectedIndex
    * calls, which keeps the change handlers from firing while the controls are loaded.
    */
   SymItem lSymItem;

   /**
    * SymAction routes here when the event source is PIDSettingsLB, and the handling is the same as
    * the Remove PID button.
    */
   void PIDSettingsLB_DblClicked(ActionEvent event)
   {
      removePidBtn_Clicked(event);
   }

   void removePidBtn_Clicked(ActionEvent event)
   {
   	// getSelectedIndex gives -1 when nothing is selected, and the method then does nothing.
   	int selection = PIDSettingsLB.getSelectedIndex();
   	if (selection < 0)
   		return;

      // The list box index can be used directly on pidScsiIds because loadLBs fills the two in the
      // same order.
      cscsiid id = (cscsiid)pidScsiIds.getObjectAt( selection );
      if( id != null )
      	id.setAvail();
      // Rebuilds all three lists so the entry moves to the available list; true keeps the
      // selection near its old position.
      loadLBs(true);
   }

   void SIDSettingsLB_DblClicked(ActionEvent event)
   {
      removeSidBtn_Clicked(event);
   }

   void removeSidBtn_Clicked(ActionEvent event)
   {
   	int selection = SIDSettingsLB.getSelectedIndex();
   	if (selection < 0)
   		return;

      // Same parallel-index lookup as for PIDs, here into sidScsiIds.
      cscsiid id = (cscsiid)sidScsiIds.getObjectAt( selection );
      if( id != null )
      	id.setAvail();
      loadLBs(true);
   }

   void addToPID_Btn_Clicked(ActionEvent event)
   {
   	int selection = availableScsiIdsLb.getSelectedIndex();
   	if (selection < 0)
   		return;

      // The selected available entry becomes a PID. updateAddButtons has already disabled this
      // button on a drive channel that has a PID, so a drive channel keeps at most one PID.
      cscsiid id = (cscsiid)availableScsiIds.getObjectAt( selection );
      if( id != null )
      	id.setPID();
      loadLBs(true);
   }

   void availableScsiIdsLb_DblClicked(ActionEvent event)
   {
      addToPID_Btn_Clicked(event);
   }

   void addToSID_Btn_Clicked(ActionEvent event)
   {
   	int selection = availableScsiIdsLb.getSelectedIndex();
   	if (selection < 0)
   		return;

      // Same lookup as for Add PID, but the entry is flagged as SID.
      cscsiid id = (cscsiid)availableScsiIds.getObjectAt( selection );
      if( id != null )
      	id.setSID();
      loadLBs(true);
   }

   /**
    * Reached only on a finished selection change, because SymListSelectionListener drops adjusting
    * events.
    */
   void availableScsiIdsLb_ListSelect()
   {
      updateAddButtons();
   }

   void PIDSettingsLB_ListSelect(ItemEvent event)
   {
      removePidBtn.setEnabled(true);
   }

   void SIDSettingsLB_ListSelect(ItemEvent event)
   {
      removeSidBtn.setEnabled(true);
   }


   void okBtn_Clicked(ActionEvent event)
   {
   	// Index 0 is the "Enabled" item added first in the constructor.
   	boolean termon = (choiceTermination.getSelectedIndex() == 0? true:false);
   	
   	chlData.setTermination(termon);
   	// A non-fibre channel has only two mode items, so driveAndRCCIdx can be selected only on fibre
   	// channels.
   	int modeindex = choiceMode.getSelectedIndex();
   	if( modeindex == driveIdx )
   		chlData.setDriveMode();
   	else if( modeindex == hostIdx )
   		chlData.setHostMode();
   	else if( modeindex == driveAndRCCIdx )
   		chlData.setDriveRCCMode();
   		
   	//if not COMRCC channel, update "Data Transfer Width"
      if( !chlData.isRCCOMChannel() && !chlData.isFiberChannel() )
      {
         // 0 is Narrow and 1 is Wide, the order the constructor adds them. The value is saved
         // under the same condition that loadControls uses to leave the box enabled.
         int ndx = choiceXferWidth.getSelectedIndex();
   		chlData.setDefDataXferWidthIndex(ndx);
      }

		// Indexes the strings from getSyncXferPeriodStrings that loadControls put into
		// choiceDefClk. When there were none, the box holds a single item and the index is 0.
		int ndx = choiceDefClk.getSelectedIndex();
   	chlData.setSyncXferPeriod(ndx);

      int  id;
   	int pid = 0;
   	int sidmap = 0;

      // set the primary/secondary id bitmaps
      if( chlData.isFiberChannel() && chlData.isDriveChannel() )
      {
      	// -1 means no ID of that kind has been found yet.
      	int primary = -1;
      	int sec     = -1;
         // Takes the first PID and the first SID in ID order and stops once both are found.
         // Example: PID flag on 3 and SID flag on 40 gives primary 3 and sec 40.
         for (id = 0; id < 126; id++)
         {
         	// Assumes ScsiIdList holds all 126 entries, which initializeVariables or loadLBs
         	// ensures for a fibre drive channel.
         	cscsiid cscsiid = (cscsiid)ScsiIdList.getObjectAt( id );
            if( cscsiid.isPID() && primary < 0 )
               primary = id;
            else if( cscsiid.isSID() && sec < 0 )
               sec = id;
            if( sec >= 0 && primary >= 0)
               break;
         }
         
         // With no PID both bytes become 0x7f. With a PID but no SID only the secondary byte
         // becomes 0xff.
         if( primary == -1 )
            primary = sec = 0x7f;
         else if( sec == -1 )
            sec = 0xff;
            
         //replace the lower 16 bits with primary and secondary ids
         chlData.setChlIdBitMap( chlData.getChlIdBitMap() & ~0xffff | (primary | (sec << 8)) );
      }
      else
      {
      	//clear primary/secondary IDs then add them in
         for (id = 0; id < 16; id++)
         {
         	// Entries marked invalid, because a range offset pushed their label past 125, set no
         	// bit. Example: PIDs on 0 and 2 give pid 0b101 = 5.
         	cscsiid cscsiid = (cscsiid)ScsiIdList.getObjectAt( id );
            if( cscsiid.getValid() )
            {
               if( cscsiid.isPID() )
                  pid |= (1 << id);
               else if( cscsiid.isSID() )
                  sidmap |= (1 << id);
            }
         }

         chlData.setPrimaryIDBitmap(pid);
         chlData.setSecondaryIDBitmap(sidmap);
      }
      // dispose runs only after all values are written back; the discard flag is left as it is.
      dispose();
   }

   public chldata_dlg(Frame parent, boolean modal, cchldata chlData)
   {
      super(parent, modal);

      this.chlData = chlData;
      this.setVisible(false);

      okBtn.setText(Messages.getString("OK"));
      okBtn.setMnemonic(Messages.getMnemonic("mnemonic.OK"));

      labelChannel.setText(Messages.getString("chldata_dlg_Physical_Channel_No"));
      labelChannelMode.setText(Messages.getString("chldata_dlg_Channel_Mode"));
      labelXferWidth.setText(Messages.getString("chldata_dlg_Default_Transfer_Width"));

      // The physical channel number is shown but cannot be edited.
      channel_edit.setEnabled(false);
      channel_edit.setEditable(false);

      // Item order is what okBtn_Clicked and loadControls use as mode indices.
      if( this.chlData.isFiberChannel() )
      {
         choiceMode.addItem(Messages.getString("chldata_dlg_Drive"));
         choiceMode.addItem(Messages.getString("chldata_dlg_Host"));
         choiceMode.addItem(Messages.getString("chldate_dlg_DRV_RCC"));
      }
      else  //! FibreChannel
      {
         choiceMode.addItem(Messages.getString("chldata_dlg_Drive"));
         choiceMode.addItem(Messages.getString("chldata_dlg_Host"));
      }

      // setSelectedIndex throws IllegalArgumentException for an out-of-range index. The catch
      // leaves the current selection unchanged, and every later selection call uses the same
      // pattern.
      try {
      	choiceMode.setSelectedIndex(0);
      } catch (IllegalArgumentException e) {}
      choiceMode.setBackground(Color.white);

      choiceXferWidth.addItem(Messages.getString("chldata_dlg_Narrow"));
      choiceXferWidth.addItem(Messages.getString("chldata_dlg_Wide"));
      try {
      	choiceXferWidth.setSelectedIndex(0);
      } catch (IllegalArgumentException e) {}   //should be Narrow

      choiceXferWidth.setBackground(Color.white);
      labelTermination.setText(Messages.getString("chldata_dlg_Termination"));
      labelClock.setText(Messages.getString("chldata_dlg_Default_SyncClock"));
      labelSelectIdRange.setText(Messages.getString("chldata_dlg_Select_SCSI_ID_Range"));
      // The ID range controls start hidden; loadControls or a switch to Host mode shows them.
      labelSelectIdRange.setVisible(false);

      choiceTermination.addItem(Messages.getString("chldata_dlg_Enabled"));
      choiceTermination.addItem(Messages.getString("chldata_dlg_Disabled"));
      try {
      	choiceTermination.setSelectedIndex(0);  //enabled
      } catch (IllegalArgumentException e) {}
      choiceTermination.setBackground(Color.white);

      // These two items are temporary: loadControls clears choiceDefClk and refills it from
      // chlData.
      choiceDefClk.addItem(Messages.getString("chldata_dlg_Enabled"));
      choiceDefClk.addItem(Messages.getString("chldata_dlg_Disabled"));
      try {
         choiceDefClk.setSelectedIndex( 0 );
      } catch (IllegalArgumentException e) {}
      choiceDefClk.setBackground(Color.white);

      // Also replaced in loadControls, by eight ID range strings.
      choiceScsiIDRange.addItem(Messages.getString("chldata_dlg_Enabled"));
      choiceScsiIDRange.addItem(Messages.getString("chldata_dlg_Disabled"));
      try {
         choiceScsiIDRange.setSelectedIndex( 0 );
      } catch (IllegalArgumentException e) {}
      choiceScsiIDRange.setBackground(Color.white);
      choiceScsiIDRange.setVisible(false);

      // Fields go in grid columns 1 and 3 and stretch horizontally, while labels in columns 0 and
      // 2 are added after fill and weightx are reset.
      paneConstraints.fill = GridBagConstraints.HORIZONTAL;
      paneConstraints.anchor = GridBagConstraints.WEST;
      paneConstraints.insets = new Insets( 5,5,5,5 );
      paneConstraints.weightx = 50;
      paneConstraints.weighty = 0;

      panelLabel.setLayout( new GridBagLayout() );
      myComponentUtil.addCompToGridBagLayout( panelLabel, channel_edit, paneConstraints, 1, 0, 1, 1 );
      myComponentUtil.addCompToGridBagLayout( panelLabel, choiceMode, paneConstraints, 1, 1, 1, 1 );
      myComponentUtil.addCompToGridBagLayout( panelLabel, choiceXferWidth, paneConstraints, 1, 2, 1, 1 );

      myComponentUtil.addCompToGridBagLayout( panelLabel, choiceTermination, paneConstraints, 3, 0, 1, 1 );
      myComponentUtil.addCompToGridBagLayout( panelLabel, choiceDefClk, paneConstraints, 3, 1, 1, 1 );
      myComponentUtil.addCompToGridBagLayout( panelLabel, choiceScsiIDRange, paneConstraints, 3, 2, 1, 1 );

      // paneConstraints is shared, so every addCompToGridBagLayout call uses whatever values it
      // holds at that moment.
      paneConstraints.fill = GridBagConstraints.NONE;
      paneConstraints.weightx = 0;

      myComponentUtil.addCompToGridBagLayout( panelLabel, labelChannel, paneConstraints, 0, 0, 1, 1 );
      myComponentUtil.addCompToGridBagLayout( panelLabel, labelChannelMode, paneConstraints, 0, 1, 1, 1 );
      myComponentUtil.addCompToGridBagLayout( panelLabel, labelXferWidth, paneConstraints, 0, 2, 1, 1 );

      myComponentUtil.addCompToGridBagLayout( panelLabel, labelTermination, paneConstraints, 2, 0, 1, 1 );
      myComponentUtil.addCompToGridBagLayout( panelLabel, labelClock, paneConstraints, 2, 1, 1, 1 );
      myComponentUtil.addCompToGridBagLayout( panelLabel, labelSelectIdRange, paneConstraints, 2, 2, 1, 1 );

      // Restores stretching before the same constraints object lays out the PID and SID button
      // panels.
      paneConstraints.fill = GridBagConstraints.HORIZONTAL;
      paneConstraints.weightx = 50;

      AvailableScsiIds_Pnl.setLayout(new BorderLayout());
		availableScsiIdsLb.setBackground(Color.white);
		availableScsiIdsLb.setForeground(Color.black);
		JPanel scrollList = myComponentUtil.NewJJScrollPane(availableScsiIdsLb);
		scrollList.setPreferredSize(new Dimension( 130, 180 ));
		scrollList.setMinimumSize(new Dimension( 130, 180 ));

      panelAvaSCSI.setLayout(new BorderLayout());
      panelAvaSCSI.setBorder(myComponentUtil.getWindowsBorder());
      panelAvaSCSI.add(scrollList);

      AvailableScsiIds_Pnl.add(panelAvaSCSI);

      addToPID_Btn.setText(Messages.getString("chldata_dlg_>>____Add__PID____>>"));
      addToPID_Btn.setMnemonic(Messages.getMnemonic("chldata_dlg.mnemonic.>>____Add__PID____>>"));

      removePidBtn.setText(Messages.getString("chldata_dlg_<<_Remove__PID_<<"));
      removePidBtn.setMnemonic(Messages.getMnemonic("chldata_dlg.mnemonic.<<_Remove__PID_<<"));

      addToSID_Btn.setText(Messages.getString("chldata_dlg_>>____Add__SID____>>"));
      addToSID_Btn.setMnemonic(Messages.getMnemonic("chldata_dlg.mnemonic.>>____Add__SID____>>"));

      removeSidBtn.setText(Messages.getString("chldata_dlg_<<_Remove_SID_<<"));
      removeSidBtn.setMnemonic(Messages.getMnemonic("chldata_dlg.mnemonic.<<_Remove_SID_<<"));

      panelBtnPID.setLayout( new GridBagLayout() );
      myComponentUtil.addCompToGridBagLayout( panelBtnPID, addToPID_Btn, paneConstraints, 0, 0, 1, 1 );
      myComponentUtil.addCompToGridBagLayout( panelBtnPID, removePidBtn, paneConstraints, 0, 1, 1, 1 );

      panelBtnSID.setLayout( new GridBagLayout() );
      myComponentUtil.addCompToGridBagLayout( panelBtnSID, addToSID_Btn, paneConstraints, 0, 0, 1, 1 );
      myComponentUtil.addCompToGridBagLayout( panelBtnSID, removeSidBtn, paneConstraints, 0, 1, 1, 1 );

      PID_Pnl.setLayout(new BorderLayout());
		PIDSettingsLB.setBackground(Color.white);
		PIDSettingsLB.setForeground(Color.black);
		JPanel scrollPIDList = myComponentUtil.NewJJScrollPane(PIDSettingsLB);
		scrollPIDList.setPreferredSize(new Dimension( 122, 63 ));
		scrollPIDList.setMinimumSize(new Dimension( 122, 63 ));
      panelPIDSet.setLayout(new BorderLayout());
      panelPIDSet.setBorder(myComponentUtil.getWindowsBorder());
      panelPIDSet.add(scrollPIDList);
      PID_Pnl.add(panelPIDSet);

      SID_Pnl.setLayout(new BorderLayout());
		SIDSettingsLB.setBackground(Color.white);
		SIDSettingsLB.setForeground(Color.black);
		JPanel scrollSIDList = myComponentUtil.NewJJScrollPane(SIDSettingsLB);
		scrollSIDList.setPreferredSize(new Dimension( 122, 63 ));
		scrollSIDList.setMinimumSize(new Dimension( 122, 63 ));
      panelSIDSet.setLayout(new BorderLayout());
      panelSIDSet.setBorder(myComponentUtil.getWindowsBorder());
      panelSIDSet.add(scrollSIDList);
      SID_Pnl.add(panelSIDSet);

      panelPID.setLayout( new BoxLayout( panelPID, BoxLayout.X_AXIS ) );
      panelPID.add( panelBtnPID );
      panelPID.add( Box.createHorizontalStrut(10) );
      panelPID.add( PID_Pnl );

      panelSID.setLayout( new BoxLayout( panelSID, BoxLayout.X_AXIS ) );
      panelSID.add( panelBtnSID );
      panelSID.add( Box.createHorizontalStrut(10) );
      panelSID.add( SID_Pnl );

      panelPIDSID.setLayout( new BoxLayout( panelPIDSID, BoxLayout.Y_AXIS ) );
      panelPIDSID.add( panelPID );
      panelPIDSID.add( Box.createVerticalStrut(10) );
      panelPIDSID.add( panelSID );

      panelContent.setLayout( new BoxLayout( panelContent, BoxLayout.X_AXIS ) );
      panelContent.add( AvailableScsiIds_Pnl );
      panelContent.add( Box.createHorizontalStrut(10) );
      panelContent.add( panelPIDSID );

      cancelBtn.setText(Messages.getString("Cancel"));
      cancelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));

      helpBtn.setText(Messages.getString("Help"));
      helpBtn.setEnabled(false);
      helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

      panelFuncBtn.setLayout( new BoxLayout( panelFuncBtn, BoxLayout.X_AXIS ) );
      panelFuncBtn.add( Box.createHorizontalGlue() );
      panelFuncBtn.add( okBtn );
      panelFuncBtn.add( Box.createHorizontalStrut(5) );
      panelFuncBtn.add( cancelBtn );
      panelFuncBtn.add( Box.createHorizontalStrut(5) );
      panelFuncBtn.add( helpBtn );

      panelTotal.setLayout( new BoxLayout( panelTotal, BoxLayout.Y_AXIS ) );
      panelTotal.setBorder( myComponentUtil.getWindowsBorder() );
      panelTotal.add( panelLabel );
      panelTotal.add( Box.createVerticalStrut( 10 ) );
      panelTotal.add( panelContent );
      panelTotal.add( Box.createVerticalStrut( 10 ) );
      panelTotal.add( panelFuncBtn );

      Container contentPane = this.getContentPane();
      contentPane.setLayout( new BorderLayout() );
      contentPane.add( panelTotal, "Center" ); 

      setTitle(Messages.getString("chldata_dlg_Change_Channel_Settings"));
      // Starting states only; loadControls calls loadLBs, and its updateButtons sets every add and
      // remove button from the real list counts.
      addToPID_Btn.setEnabled(false);
      addToSID_Btn.setEnabled(false);
      removePidBtn.setEnabled(false);

      // One dispatcher serves all buttons and tells them apart by event source.
      SymAction lSymAction = new SymAction();
      cancelBtn.addActionListener(lSymAction);
      okBtn.addActionListener(lSymAction);
      addToSID_Btn.addActionListener(lSymAction);
      addToPID_Btn.addActionListener(lSymAction);
      removePidBtn.addActionListener(lSymAction);
      removeSidBtn.addActionListener(lSymAction);
      helpBtn.addActionListener(lSymAction);
      lSymItem = new SymItem();
      choiceMode.addItemListener(lSymItem);
      choiceScsiIDRange.addItemListener(lSymItem);
      
      SymWindow aSymWindow = new SymWindow(this);
      addWindowListener(aSymWindow);
      
      // Only the available list drives button updates on selection.
      SymListSelectionListener symListSecL = new SymListSelectionListener();
      availableScsiIdsLb.addListSelectionListener(symListSecL);

   	// initializeVariables has to run first, because loadControls reads ScsiIdList entries by
   	// index.
   	initializeVariables();
      loadControls();
   }


	/**
	 * Master list of ID entries. Each entry is added in ascending ID order, so its index equals
	 * its ID number.
	 */
	private cobjectll ScsiIdList = new cobjectll();
	/**
	 * This list and the two below are rebuilt by loadLBs and kept index-parallel to the three list
	 * boxes.
	 */
	private cobjectll availableScsiIds = new cobjectll();
	private cobjectll pidScsiIds = new cobjectll();
	private cobjectll sidScsiIds = new cobjectll();
   /**
    * Channel being edited. It is written on OK, and also at once when the mode or ID range
    * changes.
    */
   private cchldata  chlData;
   
   myBorderPanel AvailableScsiIds_Pnl = new myBorderPanel( Messages.getString("chldata_dlg_Available_SCSI_IDs") );
   myBorderPanel PID_Pnl = new myBorderPanel( Messages.getString("chldata_dlg_PID_Settings") );
   myBorderPanel SID_Pnl = new myBorderPanel( Messages.getString("chldata_dlg_SID_Settings") );
   myList availableScsiIdsLb = new myList();
   myList PIDSettingsLB = new myList();
   myList SIDSettingsLB = new myList();
   JButton addToPID_Btn = new JButton();
   JButton addToSID_Btn = new JButton();
   JButton removePidBtn = new JButton();
   JButton okBtn = new JButton();
   JButton cancelBtn = new JButton();
   JButton helpBtn = new JButton();
   JComboBox choiceTermination = new JComboBox();
   JLabel labelTermination = new JLabel();
   JLabel labelClock = new JLabel();
   JTextField channel_edit = new JTextField();
   JLabel labelChannel = new JLabel();
   JComboBox choiceXferWidth = new JComboBox();
   JLabel labelXferWidth = new JLabel();
   JComboBox choiceMode = new JComboBox();
   JLabel labelChannelMode = new JLabel();
   JButton removeSidBtn = new JButton();
   JComboBox choiceDefClk = new JComboBox();
   JLabel labelSelectIdRange = new JLabel();
   JComboBox choiceScsiIDRange = new JComboBox();
   JPanel panelLabel = new JPanel();
   JPanel panelAvaSCSI = new JPanel();
   JPanel panelBtnPID = new JPanel();
   JPanel panelBtnSID = new JPanel();
   JPanel panelPIDSet = new JPanel();
	JPanel panelSIDSet = new JPanel();
	JPanel panelPID = new JPanel();
	JPanel panelSID = new JPanel();
	JPanel panelPIDSID = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelContent = new JPanel();
	JPanel panelTotal = new JPanel();
   /**
    * Reused and modified across layout calls; see the constructor for the order.
    */
   GridBagConstraints paneConstraints = new GridBagConstraints();

   /**
    * Disables the ID buttons and lists. A later loadLBs call turns the buttons back on through
    * updateButtons, but not the lists.
    */
   void disableModification()
   {
      addToPID_Btn.setEnabled(false);
      addToSID_Btn.setEnabled(false);
      removePidBtn.setEnabled(false);
      removeSidBtn.setEnabled(false);
      availableScsiIdsLb.setEnabled(false);
      PIDSettingsLB.setEnabled(false);
      SIDSettingsLB.setEnabled(false);
   }
   
   /**
    * Besides disabling it, the grey background shows the field as read-only, as loadControls does
    * for other fixed fields.
    */
   void disableChangeTermination()
   {
      choiceTermination.setEnabled(false);
   	choiceTermination.setBackground( Color.lightGray );
   }
   
   void disableSetFibreIDRange()
   {
      choiceScsiIDRange.setEnabled(false);
   }

   /**
    * Both add buttons are on whenever an available ID exists, except that on a drive channel an
    * existing PID or SID blocks adding another. Example: a drive channel with one PID and no SID
    * enables only Add SID.
    */
   void updateAddButtons()
   {
   	boolean addpid = false;
   	boolean addsid = false;
   	
   	if( availableScsiIdsLb.getItemCount() > 0 )
   	{
            addpid = true;
            addsid = true;
            // a drive channel takes at most one PID and one SID
            if (chlData.isDriveChannel())
            {
               if (PIDSettingsLB.getItemCount() > 0)
                  addpid = false;
               if (SIDSettingsLB.getItemCount() > 0)
                  addsid = false;
            }
   	}
   	addToPID_Btn.setEnabled(addpid == true);
   	addToSID_Btn.setEnabled(addsid == true);
   }   

   /**
    * Each remove button is enabled exactly when its list has an entry.
    */
   void updateButtons()
   {
   	updateAddButtons();
   	
   	boolean removepid = false;
   	boolean removesid = false;
   	
   	if( PIDSettingsLB.getItemCount() > 0 )
   		removepid = true;
   	if( SIDSettingsLB.getItemCount() > 0 )
   		removesid = true;
   	removePidBtn.setEnabled( removepid );
   	removeSidBtn.setEnabled( removesid );
   }

   /**
    * Fills the ID lists first, then sets each combo box from chlData.
    */
   void loadControls()
   {
   	loadLBs(false);

   	channel_edit.setText( String.valueOf( chlData.getPhysChlNo() ) );

   	// defcc is used only when chlData provides no period strings.
   	byte defcc = chlData.getDefSyncXferPeriod();
      int type = 0;

   	if( chlData.isScsiTermOn() )
   		type = 0;
   	else
   		type = 1;
   	try {
      	choiceTermination.setSelectedIndex(type);
      } catch (IllegalArgumentException e) {}
      		
      // Without this, the setSelectedIndex below would call choiceMode_ItemStateChanged, which
      // writes the mode back into chlData and reloads the lists.
      choiceMode.removeItemListener(lSymItem);
   	// Host is 1 and DriveRCC is 2, otherwise Drive is 0. Index 2 on a non-fibre channel has no
   	// item, and the catch keeps the current selection.
   	if( chlData.isHost() )
   		type = 1;
   	else if( chlData.isDriveRCC() )
   		type = 2;
   	else
   		type = 0;
   	try {
      	choiceMode.setSelectedIndex(type);
      } catch (IllegalArgumentException e) {}
      choiceMode.addItemListener(lSymItem);
      	
      type = (chlData.isDefDataWidthWide() ? 1:0);
   	try {
      	choiceXferWidth.setSelectedIndex(type);
      } catch (IllegalArgumentException e) {}

      // Transfer width is fixed for RCCOM and fibre channels, and okBtn_Clicked skips saving it
      // for them.
      if( chlData.isRCCOMChannel() || chlData.isFiberChannel() )
      {
         choiceXferWidth.setEnabled(false);
        	choiceXferWidth.setBackground( Color.lightGray );
		}
		else
		{
      	choiceXferWidth.setEnabled(true);
     		choiceXferWidth.setBackground( Color.white );
		}

      // With no period strings the box gets one disabled entry showing the current period as a
      // clock speed.
      choiceDefClk.removeAllItems();
      String clkStrArr[] = chlData.getSyncXferPeriodStrings();
      if( clkStrArr != null )
      {
      	int  i;
        	int len;
        	for( i = 0, len = clkStrArr.length; i < len; ++i )
           	choiceDefClk.addItem( clkStrArr[i] );
         choiceDefClk.setBackground( Color.white );
      }
      else
      {
           choiceDefClk.addItem( String.valueOf(chlData.convertXferPeriodToClockSpeedStr( defcc )) );
           choiceDefClk.setEnabled(false);
        	  choiceDefClk.setBackground( Color.lightGray );
      }
      try {
         choiceDefClk.setSelectedIndex( chlData.getSyncXferPeriodIndex() );
      } catch (IllegalArgumentException e) {}

      //populate the Id Range choice box
      choiceScsiIDRange.removeItemListener(lSymItem);
      choiceScsiIDRange.removeAllItems();
      // Eight ranges of 16 IDs: i=0 gives "0-15" and i=7 gives "112-127". The index therefore
      // matches chlData's ID range value.
      for( int i = 0; i < 8; i++ )
      {
      	String str = new StringBuffer().append( Integer.toString(i*16) ).append( '-' ).append( i*16+15 ).toString();
      	choiceScsiIDRange.addItem( str );
      }

		// The range selector is shown only for fibre channels that are not drive channels.
		if( chlData.isFiberChannel() && !chlData.isDriveChannel() )
		{
         choiceScsiIDRange.setVisible(true);
         labelSelectIdRange.setVisible(true);

			// A stored range above 7 has no matching item, so 0 is selected instead.
			int cidrange = chlData.getIdRange();
			if( cidrange > 7 )
				cidrange = 0;
				
    	   try {
	      	choiceScsiIDRange.setSelectedIndex( cidrange );
      	} catch (IllegalArgumentException e) {}
		}
	   // Reattached only after the items and selection are final, so none of the changes above
	   // triggered a reload.
	   choiceScsiIDRange.addItemListener(lSymItem);

   }

   /**
    * Rebuilds the three lists and list boxes from the flags in ScsiIdList, then restores
    * selections and button states.
    */
   void loadLBs(boolean retainSelectionIndex)
   {
   	// Selections are read before the boxes are cleared, because clearing loses them.
   	int previous_avail = availableScsiIdsLb.getSelectedIndex();
   	int previous_pid   = PIDSettingsLB.getSelectedIndex();
   	int previous_sid   = SIDSettingsLB.getSelectedIndex();

   	availableScsiIds.clearList();
   	pidScsiIds.clearList();
   	sidScsiIds.clearList();

      if( PIDSettingsLB.getItemCount() > 0 )
         PIDSettingsLB.removeAll();
      if( SIDSettingsLB.getItemCount() > 0 )
         SIDSettingsLB.removeAll();
      if( availableScsiIdsLb.getItemCount() > 0 )
        	availableScsiIdsLb.removeAll();

   	int maxLoops;
   	int next_id = 0;

   	maxLoops = 16; 			//16 ids unless this is a fibre drive channel
   	// Resets the first 16 labels to 0-15 and marks them valid. This undoes any range offset
   	// changeIDStrForIDList may have applied before the channel became a fibre drive channel.
   	if( chlData.isFiberChannel() && chlData.isDriveChannel() )
   	{
      	maxLoops = 126;
      	//rewrite the first 16 ScsiIdList ids
      	for( next_id = 0; next_id < 16; next_id++ )
      	{
      		cscsiid cscsiid = (cscsiid)ScsiIdList.getObjectAt( next_id );
      		cscsiid.setStr(String.valueOf(next_id));
            cscsiid.setValid(true);
      	}
   	}

     	for( next_id = 0; next_id < maxLoops; next_id++ )
     	{
     		// Add in the extra IDs if required
     		if (ScsiIdList.getTotalObjects() < maxLoops) 
     		{
				// Tops ScsiIdList up to 126 available entries. This matters when a 16-entry list
				// meets a fibre drive channel, and only the first loop pass can find the list
				// short.
				for( int i = ScsiIdList.getTotalObjects(); i < 126; i++ ) 
     			{
					cscsiid new_id = new cscsiid(i, String.valueOf(i), cscsiid.availFlag );
					ScsiIdList.addObject( new_id ); 
     			}
     		}
     		
     		cscsiid cscsiid = (cscsiid)ScsiIdList.getObjectAt( next_id );
            // Invalid entries appear in no list, so they can be neither chosen nor saved.
            if( cscsiid.getValid() )
            {
				if( cscsiid.isPID() )
            	{
               		pidScsiIds.addObject( cscsiid );
               		PIDSettingsLB.add( cscsiid.getStr() );
            	}
				else if( cscsiid.isSID() )
            	{
					sidScsiIds.addObject( cscsiid );
               		SIDSettingsLB.add( cscsiid.getStr() );
            	}
            	else
            	{
               		availableScsiIds.addObject( cscsiid );
               		availableScsiIdsLb.add( cscsiid.getStr() );
            	}
            }
   		}

      // A negative result selects nothing. With retainSelectionIndex false the first item is
      // selected instead of the computed position.
      next_id = pub_util.getNextSelectIndex( previous_avail, availableScsiIdsLb.getItemCount() );
       	if( next_id >= 0 )
             	availableScsiIdsLb.select( retainSelectionIndex ? next_id:0 );
     	next_id = pub_util.getNextSelectIndex( previous_pid, PIDSettingsLB.getItemCount() );
       	if( next_id >= 0 )
            	 PIDSettingsLB.select( retainSelectionIndex ? next_id:0 );
     	next_id = pub_util.getNextSelectIndex( previous_sid, SIDSettingsLB.getItemCount() );
       	if( next_id >= 0 )
            	 SIDSettingsLB.select( retainSelectionIndex ? next_id:0 );
            
      // Must follow the rebuild, since the button states come from the new item counts.
      updateButtons();
   }

   /**
    * Builds ScsiIdList and applies the PID and SID values from chlData. Fibre drive channels
    * return early with 126 entries; others get 16 entries decoded from bitmaps.
    */
   void initializeVariables()
   {
		int  i;
   	if( chlData.isFiberChannel() && chlData.isDriveChannel() )
   	{
   		// add all 126 IDs to list
      	for( i = 0; i < 126; i++ )
      	{
      		cscsiid newId = new cscsiid( i, String.valueOf(i), cscsiid.availFlag );
            ScsiIdList.addObject( newId );
      	}
      	
         int primary;
         int secondary;

         // on a fibre drive channel these hold a single id each
         primary = chlData.getPrimaryIDBitmap();

      	// A value outside 0-125 marks no ID, so every entry stays available.
      	if( primary >= 0 && primary <= 125 )
         {
            cscsiid cscsiid = (cscsiid)ScsiIdList.getObjectAt( primary );
            cscsiid.setPID();
         }

         secondary = chlData.getSecondaryIDBitmap();
         if( secondary >= 0 && secondary <= 125 )
         {
            cscsiid id = (cscsiid)ScsiIdList.getObjectAt( secondary );
            id.setSID();
         }
      // The bitmap decoding and range offset below apply only to the 16-ID layout.
      return;
   	}

   	for( i = 0; i < 16; i++ )
   	{
      	cscsiid id = new cscsiid( i, String.valueOf(i), cscsiid.availFlag );
         ScsiIdList.addObject( id );
   	}

		int primary_map = chlData.getPrimaryIDBitmap();
		int secondary_map = chlData.getSecondaryIDBitmap();

   	// Bit i set marks ID i. Example: primary_map 0x0005 marks IDs 0 and 2. The SID loop runs
   	// second, so an ID set in both maps ends up as SID.
   	for( i = 0; i < 16; i++ )
   	{
   		if( (primary_map & (1 << i)) != 0 )
   		{
            cscsiid id = (cscsiid)ScsiIdList.getObjectAt( i );
            id.setPID();
   		}
   	}
		for( i = 0; i < 16; i++ )
		{
			if( (secondary_map & (1 << i)) != 0 )
			{
            	cscsiid id = (cscsiid)ScsiIdList.getObjectAt( i );
            	id.setSID();
			}
		}

		// A nonzero range relabels the 16 entries from the fibre base offset.
		if( chlData.isFiberChannel() && chlData.getIdRange() > 0 )
         changeIDStrForIDList( chlData.getFibreIdBaseOffset() );
	}
   
   /**
    * Relabels the 16 entries as base_id through base_id+15 and marks those above 125 invalid;
    * flags are unchanged. Example: base 112 gives labels 112-127, where 126 and 127 become
    * invalid. A fibre drive channel is left as it is.
    */
   void changeIDStrForIDList( int base_id )
   {
		int i;
		int id;
		cscsiid scsiid;

   	if( chlData.isFiberChannel() && chlData.isDriveChannel() )
   		return;

   	for( i = 0; i < 16; i++ )
   	{
   		scsiid = (cscsiid)ScsiIdList.getObjectAt( i );
   		scsiid.setStr(String.valueOf(i + base_id));
   		if( (id = (base_id + i)) > 125 )
   		{
   			scsiid.setValid(false);
   		}
   		else
   			scsiid.setValid(true);
   	}
   }

   protected void cancelBtn_Clicked()
   {
   	// Only sets the flag. Mode and range changes already written into chlData by the change
   	// handlers stay there.
   	this.chlData.setDiscardChg(true);
      dispose();
   }


   /**
    * Dispatches by comparing the event source with each component by identity.
    */
   class SymAction implements java.awt.event.ActionListener
   {
      public void actionPerformed(ActionEvent event)
      {
         Object object = event.getSource();
         if( object == cancelBtn )
            cancelBtn_Clicked();
         else if( object == okBtn )
            okBtn_Clicked(event);
         else if( object == addToSID_Btn )
            addToSID_Btn_Clicked(event);
         else if( object == addToPID_Btn )
            addToPID_Btn_Clicked(event);
         else if( object == removePidBtn )
            removePidBtn_Clicked(event);
         else if( object == removeSidBtn )
            removeSidBtn_Clicked(event);
         else if( object == helpBtn )
            draderix.raidscape.main.rshelp.launchHelp( rshelp.HELP_HTML_SRVLISTSETUP );
         else if( object == availableScsiIdsLb )
            availableScsiIdsLb_DblClicked(event);
         else if( object == PIDSettingsLB )
            PIDSettingsLB_DblClicked(event);
         else if( object == SIDSettingsLB )
            SIDSettingsLB_DblClicked(event);
      }
   }

   /**
    * A JComboBox selection change fires a deselect event and a select event. Both reach the
    * handlers, which read the current index and so repeat the same work.
    */
   class SymItem implements java.awt.event.ItemListener
   {
      public void itemStateChanged(ItemEvent event)
      {
         Object object = event.getSource();
         if (object == choiceMode)
            choiceMode_ItemStateChanged(event);
         else if (object == choiceScsiIDRange)
            choiceScsiIDRange_ItemStateChanged(event);
      }
   }

   class SymListSelectionListener implements ListSelectionListener
   {
      public void valueChanged(ListSelectionEvent event)
      {
         // Skips the intermediate events during a drag so the add buttons are updated once.
         if( event.getValueIsAdjusting() )
            return;
         Object object = event.getSource();
         if (object == availableScsiIdsLb)
            availableScsiIdsLb_ListSelect();
      }
   }

	/**
	 * Writes the new mode into chlData immediately, shows the range controls only for Host, then
	 * reloads the lists with the first items selected.
	 */
	void choiceMode_ItemStateChanged(ItemEvent event)
	{
   	int h = choiceMode.getSelectedIndex();
   	if( h == 0 )	// DRIVE
   	{
      	chlData.setDriveMode();
      	choiceScsiIDRange.setVisible(false);
      	labelSelectIdRange.setVisible(false);
   	}
   	else if( h == 1)
   	{
			//set id range chosen by selected item index
			chlData.setHostMode();
      	choiceScsiIDRange.setVisible(true);
      	// Host mode takes whatever range is currently selected and relabels the IDs for it on
      	// fibre channels.
      	h = choiceScsiIDRange.getSelectedIndex();
     	chlData.setIdRange(h);
		if( chlData.isFiberChannel() )
              changeIDStrForIDList( chlData.getFibreIdBaseOffset() );
      	labelSelectIdRange.setVisible(true);
   	}
   	else if (h == 2 )
   	{
   		chlData.setDriveRCCMode();
      	choiceScsiIDRange.setVisible(false);
      	labelSelectIdRange.setVisible(false);
   	}
   	loadLBs( false );
	}


	/**
	 * Stores the chosen range, relabels the 16 IDs for its base offset on fibre channels, and
	 * reloads the lists.
	 */
	void choiceScsiIDRange_ItemStateChanged(ItemEvent event)
	{
   	int h;
   	h = choiceScsiIDRange.getSelectedIndex();
		// An empty box gives -1, and only the eight range items are accepted.
		if( h < 0 || h > 7 )
   		return;

		chlData.setIdRange(h);
   	if( chlData.isFiberChannel() )
         changeIDStrForIDList( chlData.getFibreIdBaseOffset() );
   	loadLBs( false );
	}

   /**
    * Static so it can hold the dialog explicitly; it only forwards closing events from that
    * dialog.
    */
   static class SymWindow extends WindowAdapter
   {
   	private final chldata_dlg owner;

   	SymWindow(chldata_dlg aTarget)
   	{
   		owner = aTarget;
   	}
   
   	public void windowClosing(WindowEvent event)
   	{
   		Object object = event.getSource();
   		if( object == owner )
   			owner.chldata_Dlg_WindowClosing(event);
   	}
   }
   
   void chldata_Dlg_WindowClosing(WindowEvent event)
   {
   	// Closing the window sets the discard flag the same way Cancel does.
   	this.chlData.setDiscardChg(true);
   	this.dispose();
   }

   /**
    * One ID entry: its number, the label shown in the lists, an exclusive available, PID or SID
    * flag, and whether the entry may be used at all.
    */
   class cscsiid
   {
      int id;
      String str;
      int flag;
      /**
       * Set false by changeIDStrForIDList when the shifted label exceeds 125. loadLBs and
       * okBtn_Clicked then skip the entry.
       */
      boolean valid;
      static final int availFlag = 0;
      static final int pidFlag  = 1;
      static final int sidFlag  = 2;
      public cscsiid( int i, String s, int f )
      {
      	valid = true;
      	id = i;
      	str = s;
      	flag = f;
      }
      public int getId()
      {
      	return id;
      }
      public String getStr()
      {
      	return str;
      }
      public int getFlag()
      {
      	return flag;
      }
      public boolean isAvailable()
      {
      	return flag == availFlag;
      }
      public boolean isPID()
      {
      	return flag == pidFlag;
      }
      public boolean isSID()
      {
      	return flag == sidFlag;
      }
      public void setPID()
      {
      	flag = pidFlag;
      }
      public void setSID()
      {
      	flag = sidFlag;
      }
      public void setAvail()
      {
      	flag = availFlag;
      }
      public void setValid( boolean vd )
      {
      	valid = vd;
      }
      public boolean getValid()
      {
      	return valid;
      }
      public void setStr( String as )
      {
      	str = as;
      }
   }

   /**
    * Routes through SymAction to cancelBtn_Clicked, so the discard flag is set and the dialog
    * closed.
    */
   public void ActiveCloseButton()
   {
		cancelBtn.doClick(1);
   }
   
   /**
    * Drops the data references. Every handler dereferences these fields, so the dialog must no
    * longer receive events.
    */
   public void release_resouce()
   {
      chlData = null;
      ScsiIdList = null;
      availableScsiIds = null;
      pidScsiIds = null;
      sidScsiIds = null;
   }
}
