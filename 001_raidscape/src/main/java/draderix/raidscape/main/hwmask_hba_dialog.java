/*
 * A Swing dialog for adding or editing one HBA entry, made of an adapter name and a WWN, under a
 * host shown as read-only system and host-name labels. Both constructors build the layout and wire
 * the listeners through _init_dlg. The caller then passes the HBA object, the label texts and the
 * owning host dialog to init_dialog, shows the dialog, and reads isPressOk once it is hidden. OK
 * checks the name, then the WWN format, then looks for a duplicate WWN among the host's HBAs; an
 * HBA passed in for editing locks its WWN and skips the WWN checks.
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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.pub_util;

public class hwmask_hba_dialog extends rs_dialog
{
	/**
	 * The HBA being edited; it stays null when adding, and iswwnDup compares against it by
	 * reference.
	 */
	private hwmask_object HBAObject=null;
	/**
	 * The owning host dialog, set by init_dialog; iswwnDup reads the host object through it, so it
	 * must be set before OK is pressed on an editable WWN.
	 */
	private hwmask_host_dialog Pparent=null;
	/**
	 * Starts true. The Cancel button and closing the window set it to false.
	 */
	private boolean isPressOk=true;
	/**
	 * Field initializers run after super() and before the constructor body, so every component
	 * used here already exists when the constructors call this.
	 */
	private void _init_dlg(){
		lineBorder1 = (LineBorder)BorderFactory.createLineBorder (Color.darkGray);
		lineBorder2 = (LineBorder)BorderFactory.createLineBorder (Color.darkGray);
		TitledBorder border=BorderFactory.createTitledBorder(Messages.getString("hwmask_hba_dialog_HBA_Info"));
		setTitle(Messages.getString("hwmask_hba_dialog_Add/Edit_HBA"));
		setVisible(false);

		JLabel1.setText(OemMessages.getString("hwmask_hba_dialog_SANnetNameL_System"));
		JLabel2.setText(Messages.getString("hwmask_hba_dialog_Host_Name"));
		Serial_JLabel.setText("");
		HostName_JLabel.setText("");
		// One GridBagConstraints is reused: value components in column 1 are added with HORIZONTAL
		// fill and weightx 50 so they stretch, and labels in column 0 with NONE and weightx 0 so
		// they keep their natural width.
		paneConstraints.fill=GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor=GridBagConstraints.WEST;
		paneConstraints.insets=new Insets(5,5,5,5);
		paneConstraints.weightx=50;
		paneConstraints.weighty=0;
		panelLabel.setLayout(new GridBagLayout());
			myComponentUtil.addCompToGridBagLayout(panelLabel,Serial_JLabel,paneConstraints,1,0,1,1);
			myComponentUtil.addCompToGridBagLayout(panelLabel,HostName_JLabel,paneConstraints,1,1,1,1);
			// A 220-pixel strut in column 1 sets a minimum width for the value column even when
			// both labels are empty.
			myComponentUtil.addCompToGridBagLayout(panelLabel,Box.createHorizontalStrut(220),paneConstraints,1,2,1,1);
		paneConstraints.fill=GridBagConstraints.NONE;
		paneConstraints.weightx=0;
			myComponentUtil.addCompToGridBagLayout(panelLabel,JLabel1,paneConstraints,0,0,1,1);
			myComponentUtil.addCompToGridBagLayout(panelLabel,JLabel2,paneConstraints,0,1,1,1);
		// These values are restored before the next panel so its value fields are added with the
		// stretching settings again.
		paneConstraints.fill=GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx=50;
		JPanel1.setLayout(new BorderLayout());
		JLabel4.setText(Messages.getString("hwmask_hba_dialog_Adapter_Name"));
		JLabel3.setText(Messages.getString("hwmask_hba_dialog_WWN"));
		panelHBAInfo.setLayout(new GridBagLayout());
			myComponentUtil.addCompToGridBagLayout(panelHBAInfo,HBAName_JTextField,paneConstraints,1,0,1,1);
			myComponentUtil.addCompToGridBagLayout(panelHBAInfo,HBAWWN_JTextField,paneConstraints,1,1,1,1);

		paneConstraints.fill=GridBagConstraints.NONE;
		paneConstraints.weightx=0;
			myComponentUtil.addCompToGridBagLayout(panelHBAInfo,JLabel4,paneConstraints,0,0,1,1);
			myComponentUtil.addCompToGridBagLayout(panelHBAInfo,JLabel3,paneConstraints,0,1,1,1);
		paneConstraints.fill=GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx=50;
			JPanel1.add(panelHBAInfo);

			OK_JButton.setText(Messages.getString("OK"));
			OK_JButton.setMnemonic(Messages.getMnemonic("mnemonic"+".OK"));
			Cancel_JButton.setText(Messages.getString("Cancel"));
			Cancel_JButton.setMnemonic(Messages.getMnemonic("mnemonic"+".Cancel"));
			Help_JButton.setText(Messages.getString("Help"));
			Help_JButton.setMnemonic(Messages.getMnemonic("mnemonic"+".Help"));
		// The leading glue takes up the spare width, which pushes the three buttons to the right
		// edge.
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn,BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(OK_JButton);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(Cancel_JButton);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(Help_JButton);



		panelTotal.setLayout(new BoxLayout(panelTotal,BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());

		panelTotal.add(panelLabel);
		panelTotal.add(Box.createVerticalStrut(10));
			panelTotal.add(JPanel1);
			panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);

		Container contentPane=getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal,BorderLayout.CENTER);
		JPanel1.setBorder(border);
		HostName_JLabel.setBorder (lineBorder1);
		Serial_JLabel.setBorder (lineBorder2);
		isPressOk=true;
		addWindowListener(new SymWindow(this));
		SymAction slAction = new SymAction();
		OK_JButton.addActionListener(slAction);
		Cancel_JButton.addActionListener(slAction);
		Help_JButton.addActionListener(slAction);
		SymKey aSymKey = new SymKey(this);
		HBAWWN_JTextField.addKeyListener(aSymKey);
	}

	public hwmask_hba_dialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
		_init_dlg();

	}

	public hwmask_hba_dialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		_init_dlg();
	}

	/**
	 * The size is read before super.addNotify creates the native peer, because only then are the
	 * real insets known; it is then grown by the insets, so 300x200 with insets of 30 on top and 8
	 * on the other sides becomes 316x238.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// The flag makes the adjustment happen once, so a later addNotify does not grow the window
		// again.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;
	JLabel JLabel1=new JLabel();
	JLabel JLabel2=new JLabel();
	JLabel Serial_JLabel=new JLabel();
	JLabel HostName_JLabel=new JLabel();
	JButton OK_JButton=new JButton();
	JButton Cancel_JButton=new JButton();
	JButton Help_JButton=new JButton();

	JPanel JPanel1=new JPanel();
	JLabel JLabel3=new JLabel();
	JLabel JLabel4=new JLabel();
	JTextField HBAName_JTextField=new JTextField();
	JTextField HBAWWN_JTextField=new JTextField();
	LineBorder lineBorder1;
	LineBorder lineBorder2;
	TitledBorder titledBorder1;
	JPanel panelLabel=new JPanel();
	JPanel panelHBAInfo=new JPanel();
	JPanel panelFuncBtn=new JPanel();
	JPanel panelTotal=new JPanel();
	GridBagConstraints paneConstraints=new GridBagConstraints();

	/**
	 * Holds its owner explicitly and forwards a close only when the event comes from that dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final hwmask_hba_dialog owner;

		SymWindow(hwmask_hba_dialog owner) {
			this.owner = owner;
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if ( object == owner ) {
				owner.hwmaskHbaDialog_windowClosing(event);
			}
		}
	}

	/**
	 * Hides and sets isPressOk to false, as Cancel does.
	 */
	void hwmaskHbaDialog_windowClosing(java.awt.event.WindowEvent event)
	{
		isPressOk=false;
		setVisible(false);
	}

	/**
	 * Routes each button by comparing the event source with the three button fields; Help opens
	 * the help page and leaves the dialog open.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if ( object == OK_JButton )
			{
				OKJButton_actionPerformed(event);
			}
			else if ( object == Cancel_JButton )
			{
				CancelJButton_actionPerformed(event);
			}
			else if( object==Help_JButton)
			{
				rshelp.launchHelp(rshelp.HELP_HTML_ADD_EDIT_HBA);
			}
		}
	}

	/**
	 * Checks run in order and each failure shows an error box, shows the dialog again and returns
	 * without changing isPressOk, so only a passed check hides the dialog.
	 */
	void OKJButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		if(HBAName_JTextField.getText().length()==0)
		{
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
										Messages.getString("hwmask_hba_dialog_An_HBA_card_with_this_WWN_already_exists."),
										Messages.getString("hwmask_hba_dialog_Input_Error"),
										JOptionPane.ERROR_MESSAGE);
			this.show();
			return;
		}
		// A read-only WWN means init_dialog loaded an existing HBA, so OK accepts it without the
		// format or duplicate check.
		if(HBAWWN_JTextField.isEditable()==false){
			/*
			 * we have already set the value;
			 */
			isPressOk=true;
			setVisible(false);
			dispose();
			return;
		}
		// The WWN is upper-cased first, so "21000024ff3a5b6c" is checked and stored as
		// "21000024FF3A5B6C".
		String wwnstr=HBAWWN_JTextField.getText().toUpperCase();
		boolean  isSucess=true;
		if(pub_util.isWWNStr(wwnstr)){
			/* check duplicate WWN */
			if(iswwnDup(wwnstr)){
				JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
				Messages.getString("hwmask_hba_dialog_An_HBA_card_with_this_WWN_already_exists."),
				Messages.getString("hwmask_hba_dialog_Input_Error"),
											JOptionPane.ERROR_MESSAGE);
				this.show();
				return;
			}
			else isSucess=true;
		}
		else
		{
			isSucess=false;
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
				Messages.getString("hwmask_hba_dialog_The_WWN_must_be_a_hex_string_that_is_16_characters."),
			Messages.getString("hwmask_hba_dialog_Input_Error"),
											JOptionPane.ERROR_MESSAGE);
			this.show();
			return;
		}
		if(isSucess=true){
			isPressOk=true;
			// The upper-cased text is written back so a caller reading the field after OK sees the
			// normalized WWN.
			HBAWWN_JTextField.setText(wwnstr);
			setVisible(false);
			dispose();
		}
	}
	/**
	 * Scans the host's sub-object list and returns true for the first HBA-type entry whose WWN
	 * matches case-insensitively and which is not HBAObject; it returns false when there is no
	 * host object.
	 */
	private boolean iswwnDup(String wwn){
		if(HBAWWN_JTextField.isEditable()==false)
		{
			/*
			 * a read-only WWN belongs to an existing HBA,
			 * so it needs no duplicate check.
			 */
			return false;
		}
		hwmask_object hostobj=this.Pparent.getHostObject();
		if(hostobj==null) return false;
		int hbanum=hostobj.getSubObjectNumber();
		cobjectll _hbalst=hostobj.getSubObject();
		for(int i=0;i<hbanum;i++){
			hwmask_object hbaobj=(hwmask_object)_hbalst.getObjectAt(i);
			// Sub-objects of other types are skipped, so only HBA WWNs are compared.
			if(hbaobj.getType()==hwmask_define.OBJ_HBA){
				String wwn1=(String)hbaobj.getPropertyValue(hwmask_property.WWN_IDX);
				if(wwn.equalsIgnoreCase(wwn1)){
					// The identity test keeps the HBA being edited from counting as its own
					// duplicate.
					if(hbaobj!=HBAObject){
						/*
						* there is already a HBA with this ID.
						*/
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Sets isPressOk to false before hiding, so the caller treats the dialog as cancelled.
	 */
	void CancelJButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		isPressOk=false;
		setVisible(false);
		dispose();
	}

	/**	obh	the HBA object to edit, or null to add a new one
	* 	serial	the system text to display
	* 	hostname	the host name to display
	* 	pparent	the owning host dialog
	*/
	public void init_dialog(hwmask_object obh,String serial,String hostname,hwmask_host_dialog pparent){
		// With a null obh, HBAObject keeps its earlier value, null for a new dialog, and the WWN
		// field stays editable for adding.
		this.Pparent=pparent;
		Serial_JLabel.setText(serial);
		HostName_JLabel.setText(hostname);
		if( obh!= null) {
			this.HBAObject=obh;
			HBAName_JTextField.setText((String)HBAObject.getPropertyValue(hwmask_property.NAME_IDX));
			HBAWWN_JTextField.setText((String)HBAObject.getPropertyValue(hwmask_property.WWN_IDX));
			// Locking the field is what makes OK and iswwnDup skip their WWN checks for an
			// existing HBA.
			HBAWWN_JTextField.setEditable(false);
		}
	}

	/**
	 * Key releases are forwarded only when they come from the owner's WWN field.
	 */
	static class SymKey extends java.awt.event.KeyAdapter
	{
		private final hwmask_hba_dialog owner;

		SymKey(hwmask_hba_dialog owner) {
			this.owner = owner;
		}

		public void keyReleased(java.awt.event.KeyEvent event)
		{
			Object object = event.getSource();
			if ( object == owner.HBAWWN_JTextField )
				owner.HBAWWNJTextField_keyReleased(event);
		}
	}

	/**
	 * Only warns when the upper-cased text is longer than 16 characters; the text is not trimmed,
	 * so each key release past that length shows the box again.
	 */
	void HBAWWNJTextField_keyReleased(java.awt.event.KeyEvent event)
	{
		String wwnstr=HBAWWN_JTextField.getText().toUpperCase();
		boolean  isSucess=true;
		if(wwnstr.length()>16){
			isSucess=false;
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
				Messages.getString("hwmask_hba_dialog_The_WWN_must_be_a_hex_string_that_is_16_characters."),
			Messages.getString("hwmask_hba_dialog_Input_Error"),
											JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * doClick with a 1 ms press runs the Cancel listener as if the user clicked it, which clears
	 * isPressOk and disposes the dialog.
	 */
	public void ActiveCloseButton(){
		this.Cancel_JButton.doClick(1);
	}
	/**
	 * Meaningful after the dialog is hidden: true after an accepted OK, false after Cancel or
	 * closing the window.
	 */
	public boolean isPressOk(){
		return this.isPressOk;
	}
	/**
	 * Drops the references to the HBA object and the host dialog; iswwnDup needs Pparent, so this
	 * belongs after the dialog is finished.
	 */
	public void release_resouce(){
		this.HBAObject=null;
		this.Pparent=null;
	}
}
