/*
 * Builds a Standard Configuration dialog that shows the server and controller, a set of RAID level
 * radio buttons with text and diagram labels, the spare and label checkboxes, an on-line
 * initialization, stripe size and write policy row, and OK, Cancel and Help buttons. The
 * constructor does all layout in one pass, reusing a single GridBagConstraints object whose fill
 * and weight are switched between calls. The class is abstract and holds configuration and
 * disk-list fields for its subclasses. Cancel, ActiveCloseButton and the window close box all end
 * in dispose(), and release_resouce drops the held references.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myLine;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsimage;

abstract class cfg_wizard_dlg extends rs_dialog
{
	/**
	 * Read once by the constructor into msgLabel, so changing this field afterwards does not
	 * change the text on screen.
	 */
	protected String NEWLABEL1 = Messages.getString("cfg_wizard_dlg_Standard_Configuration_options_provide_a_group_of_basic_default_RAID_sets_whereby_the_drive_size,_quantity,_and_assignments_are_preconfigured.");

	/**
	 * Reached only through SymAction when the source is cancel_Button, which also covers
	 * ActiveCloseButton's programmatic click.
	 */
	void cancelButton_Clicked(ActionEvent event) {
	  dispose();
	}

	/**
	 * Passes the owner frame and true to rs_dialog and keeps the dialog hidden; nothing in this
	 * constructor shows it.
	 */
	public cfg_wizard_dlg(Frame f)
	{
		super(f, true);
		setVisible(false);

		OK_Button.setText(Messages.getString("OK")); //$NON-NLS-1$
		OK_Button.setMnemonic(Messages.getMnemonic("mnemonic.OK")); //$NON-NLS-1$

		// The group makes the four RAID buttons exclusive, so selecting one clears the others. The
		// local variable can go out of scope because Swing's button models keep a reference to
		// their group. raid7_Button is not in this group.
		ButtonGroup bRaidMode = new ButtonGroup();
		bRaidMode.add(raid0_Button); 
		bRaidMode.add(raid1_Button);
		bRaidMode.add(raid3_Button); 
		bRaidMode.add(raid5_Button);

		cancel_Button.setText(Messages.getString("Cancel")); //$NON-NLS-1$
		cancel_Button.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
		server.setText(Messages.getString("cfg_wizard_dlg_Server")); //$NON-NLS-1$
		// Server and controller fields are display-only: disabled and not editable, so only code
		// can set their text.
		server_Edit.setEnabled(false);
		server_Edit.setEditable(false);		
		controller.setText(Messages.getString("cfg_wizard_dlg_Controller")); //$NON-NLS-1$
		controller_Edit.setEnabled(false);
		controller_Edit.setEditable(false);
		
		
		// These settings apply to the two text fields added next, letting them fill and share the
		// spare width with weight 50.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5,5,5,5);
		paneConstraints.weightx = 50.0;
		paneConstraints.weighty = 0.0;
		
		// server and controller in use
		panelServer.setLayout(new GridBagLayout());

		myComponentUtil.addCompToGridBagLayout(panelServer,server_Edit,paneConstraints,1,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelServer,controller_Edit,paneConstraints,3,0,1,1);

		// Labels get no fill and no weight so they stay at their natural size beside the
		// stretching fields.
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0.0;
		myComponentUtil.addCompToGridBagLayout(panelServer,server,paneConstraints,0,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelServer,controller,paneConstraints,2,0,1,1);

		
		// Restores horizontal fill and weight 50, which every later addCompToGridBagLayout call in
		// this constructor then uses.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50.0;		

		// The top divider is sized wider (640) than the 490-wide separators placed between the
		// RAID option rows.
		horizontalLine1.setPreferredSize(new Dimension(640, 2));
		msgLabel.setText(NEWLABEL1);

		drives_Label.setText(Messages.getString("cfg_wizard_dlg_Total_Available_Drives")); //$NON-NLS-1$

		horizontalLine2.setPreferredSize(new Dimension(490, 2));
		horizontalLine3.setPreferredSize(new Dimension(490, 2));
		horizontalLine4.setPreferredSize(new Dimension(490, 2));
		horizontalLine5.setPreferredSize(new Dimension(490, 2));
		horizontalLine6.setPreferredSize(new Dimension(490, 2));
		// The sixth line is set invisible here, so it takes no space in a layout unless shown
		// again.
		horizontalLine6.setVisible(false);

		raid0_Button.setText(Messages.getString("RAID_0")); //$NON-NLS-1$
		raid0_Button.setMnemonic(Messages.getMnemonic("mnemonic.RAID_0")); //$NON-NLS-1$
		raid1_Button.setText(Messages.getString("RAID_1")); //$NON-NLS-1$
		raid1_Button.setMnemonic(Messages.getMnemonic("mnemonic.RAID_1"));
		raid3_Button.setText(Messages.getString("RAID_3")); //$NON-NLS-1$
		raid3_Button.setMnemonic(Messages.getMnemonic("mnemonic.RAID_3")); //$NON-NLS-1$
		raid5_Button.setText(Messages.getString("RAID_5")); //$NON-NLS-1$
		raid5_Button.setMnemonic(Messages.getMnemonic("mnemonic.RAID_5")); //$NON-NLS-1$
		raid7_Button.setText(Messages.getString("NRAID"));
		raid7_Button.setMnemonic(Messages.getMnemonic("mnemonic.NRAID"));

		// Icons are assigned further down, but these labels stay hidden; setVisible(true) is
		// needed for a diagram to appear.
		imageViewer1.setVisible(false);
		imageViewer2.setVisible(false);
		imageViewer3.setVisible(false);
		imageViewer4.setVisible(false);
		imageViewer5.setVisible(false);

		help_Button.setText(Messages.getString("Help")); //$NON-NLS-1$
		help_Button.setMnemonic(Messages.getMnemonic("mnemonic.Help")); //$NON-NLS-1$

		// function button
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		// Leading glue takes all the slack on the X axis, pushing OK, Cancel and Help to the right
		// edge with 5-pixel gaps between them.
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(OK_Button); 
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(cancel_Button); 
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(help_Button);

		// radio button label
		labelRAID0.setText(Messages.getString("cfg_wizard_dlg_Striping_with_NO_fault_tolerance")); //$NON-NLS-1$
		labelRAID1.setText(Messages.getString("cfg_wizard_dlg_Mirrored_or_Duplexed_drives")); //$NON-NLS-1$

		labelRAID3_1.setText(Messages.getString("cfg_wizard_dlg_Striping_with_fault_tolerance_provided")); //$NON-NLS-1$
		labelRAID3_2.setText(Messages.getString("cfg_wizard_dlg_by_a_dedicated_parity_drive")); //$NON-NLS-1$

		// RAID 3 and RAID 5 descriptions use two labels each, stacked vertically in a panel so
		// they fill one grid cell.
		panelRAID3Label.setLayout(new BoxLayout(panelRAID3Label,BoxLayout.Y_AXIS));
		panelRAID3Label.add(labelRAID3_1);
		panelRAID3Label.add(labelRAID3_2);		

		labelRAID5_1.setText(Messages.getString("cfg_wizard_dlg_Striping_with_fault_tolerance_provided")); //$NON-NLS-1$
		labelRAID5_2.setText(Messages.getString("cfg_wizard_dlg_by_distributing_parity_data")); //$NON-NLS-1$
		
		panelRAID5Label.setLayout(new BoxLayout(panelRAID5Label,BoxLayout.Y_AXIS));
		panelRAID5Label.add(labelRAID5_1);
		panelRAID5Label.add(labelRAID5_2);

		labelRAID0p1.setText(Messages.getString("cfg_wizard_dlg_Just_a_Bunch_of_Disks")); //$NON-NLS-1$
		standby_Checkbox.setText(Messages.getString("cfg_wizard_dlg_Use_a_standby_drive")); //$NON-NLS-1$
		standby_Checkbox.setMnemonic(Messages.getMnemonic("cfg_wizard_dlg.mnemonic.Use_a_standby_drive")); //$NON-NLS-1$

		labelIt_CheckBox.setText(Messages.getString("cfg_wizard_dlg_Write_a_new_label_to_the_new_LD.")); //$NON-NLS-1$
		labelIt_CheckBox.setMnemonic(Messages.getMnemonic("cfg_wizard_dlg.mnemonic.Write_a_new_label_to_the_new_LD."));
		// The label checkbox starts disabled, so the user cannot tick it until other code enables
		// it.
		labelIt_CheckBox.setEnabled(false);

		checkboxOnLineInit.setText(Messages.getString("cfg_wizard_dlg_On-line_Initialization")); //$NON-NLS-1$
		// On-line initialization starts checked.
		checkboxOnLineInit.setSelected(true);

		labelBlockIndex.setText(Messages.getString("cfg_wizard_dlg_Stripe_Size")); //$NON-NLS-1$
		panelOnLine.setLayout(new BoxLayout(panelOnLine,BoxLayout.X_AXIS));
		panelOnLine.add(Box.createHorizontalStrut(5));
		panelOnLine.add(checkboxOnLineInit);
		panelOnLine.add(Box.createHorizontalStrut(15));
		panelOnLine.add(labelBlockIndex);
		// The combo box is created here rather than at its declaration; the field is null until
		// this line, so it must run before the add below.
		comboBlockIndex = new stripe_index_combobox();
		panelOnLine.add(Box.createHorizontalStrut(5));
		panelOnLine.add(comboBlockIndex);
		panelOnLine.add(Box.createHorizontalStrut(15));
		panelOnLine.add(panelWritePlicy);
		panelOnLine.add(Box.createHorizontalGlue());

		// Both checkboxes sit side by side in their own panel, which later occupies one full-width
		// row of the options panel.
		panelCheckBox.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelCheckBox,standby_Checkbox,paneConstraints,0,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelCheckBox,labelIt_CheckBox,paneConstraints,1,0,1,1);

		// raid config radio wizard
		panelRadioBtnContent.setLayout(new GridBagLayout());
		// The empty border indents the option block 40 pixels on the left and right, leaving 1
		// pixel top and bottom.
		panelRadioBtnContent.setBorder(BorderFactory.createEmptyBorder(1, 40, 1, 40));
		
		// The message and drive-count labels are passed a width of 3 so they run over the button,
		// description and diagram columns used by the rows below.
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,msgLabel,paneConstraints,0,0,3,1);
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,drives_Label,paneConstraints,0,1,3,1);
		
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,raid0_Button,paneConstraints,0,2,1,1);
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,labelRAID0,paneConstraints,1,2,1,1);
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,imageViewer1,paneConstraints,2,2,1,1);

		// Each RAID option row is followed by a separator passed the same width of 3, giving a
		// line between options.
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,horizontalLine2,paneConstraints,0,3,3,1);

		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,raid1_Button,paneConstraints,0,4,1,1);
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,labelRAID1,paneConstraints,1,4,1,1);
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,imageViewer2,paneConstraints,2,4,1,1);
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,horizontalLine3,paneConstraints,0,5,3,1);

		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,raid3_Button,paneConstraints,0,6,1,1);
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,panelRAID3Label,paneConstraints,1,6,1,1);
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,imageViewer3,paneConstraints,2,6,1,1);
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,horizontalLine4,paneConstraints,0,7,3,1);

		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,raid5_Button,paneConstraints,0,8,1,1);
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,panelRAID5Label,paneConstraints,1,8,1,1);
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,imageViewer4,paneConstraints,2,8,1,1);
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,horizontalLine5,paneConstraints,0,9,3,1);
		
		// Row indices jump from 9 to 12; GridBagLayout gives empty rows no height, so the gap adds
		// no space.
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,panelCheckBox,paneConstraints,0,12,3,1);
		myComponentUtil.addCompToGridBagLayout(panelRadioBtnContent,panelOnLine,paneConstraints,0,13,3,1);

		//panelTotal
		panelTotal.setLayout(new GridBagLayout());
		// Outer panel stacks server info, divider, options and buttons in one column, framed by
		// the border from myComponentUtil.
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());

		myComponentUtil.addCompToGridBagLayout(panelTotal,panelServer,paneConstraints,0,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelTotal,horizontalLine1,paneConstraints,0,1,1,1);
		myComponentUtil.addCompToGridBagLayout(panelTotal,panelRadioBtnContent,paneConstraints,0,2,1,1);
		myComponentUtil.addCompToGridBagLayout(panelTotal,panelFuncBtn,paneConstraints,0,3,1,1);
		
		//dlg content layout
		Container cp = getContentPane();
		// With BorderLayout CENTER, panelTotal receives all of the content pane's space.
		cp.setLayout(new BorderLayout());
		cp.add(panelTotal,BorderLayout.CENTER);
		
		setTitle(Messages.getString("cfg_wizard_dlg_Standard_Configuration_options")); //$NON-NLS-1$

		// Icon paths are resolved through rsimage.getURLImagePath; each ImageIcon is built from
		// the returned location.
		imageViewer1.setIcon(new ImageIcon(rsimage.getURLImagePath("r0_config.gif"))); //$NON-NLS-1$
		imageViewer2.setIcon(new ImageIcon(rsimage.getURLImagePath("r1_config.gif"))); //$NON-NLS-1$
		imageViewer3.setIcon(new ImageIcon(rsimage.getURLImagePath("r3_config.gif"))); //$NON-NLS-1$
		imageViewer4.setIcon(new ImageIcon(rsimage.getURLImagePath("r5_config.gif"))); //$NON-NLS-1$
		imageViewer5.setIcon(new ImageIcon(rsimage.getURLImagePath("r10_config.gif"))); //$NON-NLS-1$

		// Only cancel_Button gets a listener in this class; OK and Help get none here.
		SymAction lSymAction = new SymAction();
		cancel_Button.addActionListener(lSymAction);
		
		// Routes the window close box to cfgWizardDlg_WindowClosing, which disposes the dialog the
		// same way Cancel does.
		addWindowListener(new SymWindow(this));
	}

	myLine horizontalLine1 = new myLine(myLine.HORIZONTAL_LINE);
	myLine horizontalLine2 = new myLine(myLine.HORIZONTAL_LINE);
	myLine horizontalLine3 = new myLine(myLine.HORIZONTAL_LINE);
	myLine horizontalLine4 = new myLine(myLine.HORIZONTAL_LINE);
	myLine horizontalLine5 = new myLine(myLine.HORIZONTAL_LINE);
	myLine horizontalLine6 = new myLine(myLine.HORIZONTAL_LINE);
	myLine horizontalLine7 = new myLine(myLine.HORIZONTAL_LINE);

	JTextField controller_Edit = new JTextField();
	JTextField server_Edit = new JTextField();
	
	JLabel controller = new JLabel();
	JLabel server = new JLabel();
	
	myWrappingLabel msgLabel = new myWrappingLabel();
	
	JLabel drives_Label = new JLabel();
	
	JRadioButton raid0_Button = new JRadioButton();
	JRadioButton raid1_Button = new JRadioButton();
	JRadioButton raid3_Button = new JRadioButton();
	JRadioButton raid5_Button = new JRadioButton();
	JRadioButton raid7_Button = new JRadioButton();

	JButton OK_Button = new JButton(Messages.getString("OK"));

	JLabel imageViewer1 = new JLabel();
	JLabel imageViewer2 = new JLabel();
	JLabel imageViewer3 = new JLabel();
	JLabel imageViewer4 = new JLabel();
	JLabel imageViewer5 = new JLabel();
	
	JButton cancel_Button = new JButton();
	JButton help_Button = new JButton();

	JLabel labelRAID0 = new JLabel();
	JLabel labelRAID1 = new JLabel();
	JLabel labelRAID2 = new JLabel();
	JLabel labelRAID3_1 = new JLabel();
	JLabel labelRAID3_2 = new JLabel();
	JLabel labelRAID5_1 = new JLabel();
	JLabel labelRAID5_2 = new JLabel();
	JLabel labelRAID0p1 = new JLabel();

	JCheckBox standby_Checkbox = new JCheckBox();
	JCheckBox labelIt_CheckBox = new JCheckBox();

	JPanel panelServer = new JPanel();
	JPanel panelRadioBtn1 = new JPanel();
	JPanel panelRadioBtn2 = new JPanel();
	JPanel panelRadioBtn3 = new JPanel();
	JPanel panelRadioBtn4 = new JPanel();
	JPanel panelRadioBtn5 = new JPanel();
	JPanel panelRadioBtnContent = new JPanel();
	JPanel panelRAID3Label = new JPanel();
	JPanel panelRAID5Label = new JPanel();
	JPanel panelCheckBox = new JPanel();
	JPanel panelBtnTotal = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	
	GridBagConstraints paneConstraints = new GridBagConstraints();

	writePlicyComboBoxPanel panelWritePlicy = new writePlicyComboBoxPanel();
	
	JCheckBox checkboxOnLineInit = new JCheckBox();
	/**
	 * Stays null until the constructor creates it.
	 */
	stripe_index_combobox comboBlockIndex;
	JLabel labelBlockIndex = new JLabel();
	JPanel panelOnLine = new JPanel();
	
	/**
	 * References to configuration objects and disk lists kept for subclasses; release_resouce sets
	 * all of them to null.
	 */
	protected cift_config cfg;
	protected cift_config cur_cfg;
	protected cobjectll availableDisks;
	protected cobjectll availableSATADisks;
	protected cobjectll availableSCSIFCDisks;
	
	protected int minDisksRequired;
	/**
	 * Starts false.
	 */
	protected boolean useSpare = false;
  
  /**
   * Dispatches by event source, so one instance could serve several buttons; it only reacts to
   * cancel_Button.
   */
  class SymAction implements java.awt.event.ActionListener
  {
	public void actionPerformed(ActionEvent event)
	{
	  Object object = event.getSource();
	  if (object == cfg_wizard_dlg.this.cancel_Button) {
		cancelButton_Clicked(event);
	  }
	}
  }

  /**
   * Owner frame reference, cleared by release_resouce along with the configuration data.
   */
  protected Frame pf;

  /**
   * A static nested class holding an explicit owner, reached through the reference passed in by
   * the constructor.
   */
  static class SymWindow extends java.awt.event.WindowAdapter {
	  private final cfg_wizard_dlg owner;

	  SymWindow(cfg_wizard_dlg owner) {
	    this.owner = owner;
	  }
	  
	  public void windowClosing(WindowEvent event) {
	    Object object = event.getSource();
	    // Only closing events whose source is this dialog are forwarded.
	    if (object == owner) {
	      owner.cfgWizardDlg_WindowClosing(event);
	    }
	  }
  }

  void cfgWizardDlg_WindowClosing(WindowEvent event) {
	dispose();
  }

  /**
   * doClick(1) presses the button for one millisecond and fires its action event, so the close
   * follows the same SymAction and cancelButton_Clicked path as a user click, ending in dispose().
   */
  public void ActiveCloseButton(){
	 cancel_Button.doClick(1);
  }
  
  /**
   * Clears the configuration, disk-list and frame references so they can be collected; it does not
   * dispose the dialog, and any code that reads these fields afterwards gets null.
   */
  public void release_resouce(){
	 cfg = null;
	 cur_cfg = null;
	 availableDisks = null;
	 availableSATADisks = null;
	 availableSCSIFCDisks = null;
	 pf = null;
  }
}
