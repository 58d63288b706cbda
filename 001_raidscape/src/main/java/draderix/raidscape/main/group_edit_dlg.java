/*
 * Lets the user edit a list of group names held in a Vector. The three-argument constructor copies
 * the Vector's non-null strings into a list, the Add and Delete buttons edit that list, and OK
 * writes the list back into the same Vector. A document listener and a list-selection listener
 * switch Add and Delete on and off, so Add is live only after the name field changes and Delete
 * only after a row is picked. Callers read isOK() and getGroups() once the dialog closes. Cancel
 * and the window close leave the Vector as it was and isOK() false.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myList;

/**
 * a dialog to let user setup group list
 */
public class group_edit_dlg extends rs_dialog {
	/**
	 * The caller's Vector. OK clears and refills this same object instead of building a new one,
	 * so getGroups() returns the reference that was passed in.
	 */
	private Vector vGroups;
	/**
	 * Set only by the OK handler, so Cancel, the window close and ActiveCloseButton all leave it
	 * false.
	 */
	private boolean okHit = false;
	public Vector getGroups() {
		return vGroups;
	}

	public boolean isOK() {
		return okHit;
	}

	public group_edit_dlg(Frame frame, boolean modal) {
		super(frame, modal);
		// This null layout is temporary: the content pane gets a BorderLayout further down, before
		// any component is added to it.
		getContentPane().setLayout(null);
		// Goes through the overridden setVisible with false, which skips the centering branch and
		// so needs no parent bounds.
		setVisible(false);
		setTitle(Messages.getString("group_edit_dlg_Group_List_Setup"));
		
		okBtn.setText(Messages.getString("OK"));
		okBtn.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
		cancelBtn.setText(Messages.getString("Cancel"));
		cancelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
		helpBtn.setText(Messages.getString("Help"));
		helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn,BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue()); 
		panelFuncBtn.add(okBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5)); 
		panelFuncBtn.add(cancelBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5)); 
		panelFuncBtn.add(helpBtn);
		
		deleteBtn.setText(Messages.getString("group_edit_dlg_Delete"));
		deleteBtn.setMnemonic(Messages.getMnemonic("group_edit_dlg.mnemonic.Delete"));
		// Delete starts disabled and is enabled only by the list-selection handler, so it does
		// nothing before a row has been picked.
		deleteBtn.setEnabled(false);
		panelDelBtn.setLayout(new BoxLayout(panelDelBtn,BoxLayout.X_AXIS));
		panelDelBtn.add(Box.createHorizontalGlue()); 
		panelDelBtn.add(deleteBtn);
		
		list1 = new myList();
		JPanel panelScroll = myComponentUtil.NewJJScrollPane(list1);
		panelScroll.setPreferredSize(new Dimension(192,124));
		panelAavServerContent.setLayout(new BoxLayout(panelAavServerContent,BoxLayout.Y_AXIS));
		panelAavServerContent.setBorder(myComponentUtil.getWindowsBorder());
		panelAavServerContent.add(panelScroll);
		panelAavServerContent.add(Box.createVerticalStrut(10));
		panelAavServerContent.add(panelDelBtn);
		borderPanel1 = new myBorderPanel(Messages.getString("group_edit_dlg_Available_Groups"));
		borderPanel1.setLayout(new BorderLayout());
		borderPanel1.add(panelAavServerContent);
		
		addBtn.setText(Messages.getString("group_edit_dlg_Add"));
		addBtn.setMnemonic(Messages.getMnemonic("group_edit_dlg.mnemonic.Add"));
		panelAddBtn.setLayout(new BoxLayout(panelAddBtn, BoxLayout.X_AXIS));
		panelAddBtn.add(Box.createHorizontalGlue());
		panelAddBtn.add(addBtn);
		
		// Replaces the JTextField made by the field initializer; the document listener registered
		// below is attached to this second instance.
		groupNameText = new JTextField();
		panelGroupNameContent.setLayout(new GridBagLayout());
		// One GridBagConstraints object is shared by both rows of the name panel: the text field
		// and the Add button row.
		paneConstraints.fill =GridBagConstraints.HORIZONTAL; 
		paneConstraints.anchor =GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		myComponentUtil.addCompToGridBagLayout(
			panelGroupNameContent, groupNameText, paneConstraints, 0, 0, 1, 1,
			10,0);
		myComponentUtil.addCompToGridBagLayout(
			panelGroupNameContent, panelAddBtn, paneConstraints, 0, 1, 1, 1,
			10,0);
		AvailableServers_Pnl = new myBorderPanel(Messages.getString("group_edit_dlg_Group_Name"));
		AvailableServers_Pnl.setLayout(new BorderLayout());
		AvailableServers_Pnl.add(panelGroupNameContent,BorderLayout.NORTH);
		
		panelGroupNameAndFuncBtn.setLayout(new BoxLayout(panelGroupNameAndFuncBtn, BoxLayout.Y_AXIS));
		panelGroupNameAndFuncBtn.add(AvailableServers_Pnl); 
		panelGroupNameAndFuncBtn.add(Box.createVerticalStrut(10));
		panelGroupNameAndFuncBtn.add(panelFuncBtn);
		
		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.X_AXIS));
		panelTotal.add(borderPanel1);
		panelTotal.add(Box.createHorizontalStrut(10));
		panelTotal.add(panelGroupNameAndFuncBtn);
		panelTotal.setBorder(myComponentUtil.getWindowsBorder()); 
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal, BorderLayout.CENTER);
		
		addWindowListener(new SymWindow(this));
		SymAction aSymAction=new SymAction();
		cancelBtn.addActionListener(aSymAction);
		okBtn.addActionListener(aSymAction);
		helpBtn.addActionListener(aSymAction);
		// Any insert, remove or attribute change in the name field enables Add. This includes
		// changes made by the code's own setText calls, which is why the handlers below disable
		// Add only after setting the text.
		SymDocumentListener aSymDocument = new SymDocumentListener();
		groupNameText.getDocument().addDocumentListener(aSymDocument);
		addBtn.addActionListener(aSymAction);
		SymListSelectionListener aListenerListner = new SymListSelectionListener();
		list1.addListSelectionListener(aListenerListner);
		deleteBtn.addActionListener(aSymAction);
	}

	/**
	 * The usual entry point. vg must be non-null, because init and the OK handler both dereference
	 * it.
	 */
	public group_edit_dlg(Frame frame, boolean modal,Vector vg) {
		this(frame,modal);
		vGroups=vg;
		init();
	}

	/**
	 * Initialize component value
	 */
	private void init() {
		// Copies entries in order and skips nulls. Each element is cast to String, so the Vector
		// must hold only strings. An out-of-range index is caught and ends the copy, and rows
		// already added are kept.
		if(!vGroups.isEmpty()) {
			try {
				for (int i=0; i<vGroups.size(); i++) {
					String strGroup=(String)vGroups.elementAt(i);
					if (strGroup!=null) {
						list1.add(strGroup);
					}
				}
			}
			catch (java.lang.ArrayIndexOutOfBoundsException e) {
			}
		}
	}

	// centers the dialog over its parent before showing it
	public void setVisible(boolean b) {
		// Worked example: a parent at x 100 with width 800 and a dialog of width 400 give x = 100
		// + (800 - 400) / 2 = 300; y is found the same way. A dialog larger than its parent ends
		// up left of or above the parent's edge.
		if (b) {
			Rectangle bounds = getParent().getBounds();
			Rectangle abounds = getBounds();
			setLocation(bounds.x + (bounds.width - abounds.width)/ 2,bounds.y + (bounds.height - abounds.height)/2);
		}
		super.setVisible(b);
	}

	JTextField groupNameText = new JTextField();
	myList list1;
	myBorderPanel AvailableServers_Pnl;
	myBorderPanel borderPanel1;
	JButton addBtn = new JButton();
	JButton okBtn = new JButton();
	JButton cancelBtn = new JButton();
	JButton helpBtn = new JButton();

	JButton deleteBtn = new JButton();
	JPanel panelAavServerContent = new JPanel();
	JPanel panelGroupNameContent = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	JPanel panelDelBtn = new JPanel();
	JPanel panelAddBtn = new JPanel();
	JPanel panelGroupNameAndFuncBtn = new JPanel();
	GridBagConstraints paneConstraints = new GridBagConstraints();

	class SymListSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent listselectionevent) {
			// Skips the intermediate events sent while a selection is still changing, so the
			// handler runs once per finished selection.
			if(listselectionevent.getValueIsAdjusting()) {
				return;
			}
			Object object = listselectionevent.getSource();
			if (object == list1) {
				list1_ItemStateChanged(null);
			}
		}
	}

	/**
	 * Called with null from the selection listener, since the event argument is not used. setText
	 * fires the document listener, which enables Add, so Add is disabled afterwards to keep a name
	 * just copied from the list from being added again at once.
	 */
	void list1_ItemStateChanged(ItemEvent itemevent) {
		deleteBtn.setEnabled(true);
		groupNameText.setText(list1.getSelectedItem());
		addBtn.setEnabled(false);
	}
	
	/**
	 * Removes the selected row and clears the field. As in the selection handler, Add is disabled
	 * after setText because clearing the text enables it again.
	 */
	void deleteBtn_ActionPerformed(ActionEvent actionevent) {
		list1.removeIndex(list1.getSelectedIndex());
		groupNameText.setText("");
		addBtn.setEnabled(false);
		deleteBtn.setEnabled(false);
	}
	
	public void release_resouce() { }
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final group_edit_dlg dialog;
		SymWindow(final group_edit_dlg dialog) {
			super();
			this.dialog = dialog;
		}
		/**
		 * Closing the window only hides the dialog; okHit stays false, so the caller treats it as
		 * not confirmed.
		 */
		public void windowClosing(java.awt.event.WindowEvent windowEvent) {
			if (windowEvent.getSource() == dialog) {
				dialog.Dialog1_WindowClosing(windowEvent);
			}
		}
	}
	void Dialog1_WindowClosing(java.awt.event.WindowEvent windowEvent) {
		setVisible(false);
	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
			Object object = actionEvent.getSource();
			if (object == cancelBtn)
				cancelBtn_ActionPerformed(actionEvent);
			else if (object == okBtn)
				okBtn_ActionPerformed(actionEvent);
			else if (object == helpBtn)
				helpBtn_ActionPerformed(actionEvent);
			else if (object == addBtn)
				addBtn_ActionPerformed(actionEvent);
			else if (object == deleteBtn)
				deleteBtn_ActionPerformed(actionEvent);
		}
	}
	/**
	 * Leaves vGroups unchanged and okHit false.
	 */
	void cancelBtn_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		dispose();
	}

	/**
	 * Rebuilds vGroups from the list in display order. For example, list rows A and C give the
	 * Vector [A, C] even if it held [A, B] before; an empty list leaves an empty Vector.
	 */
	void okBtn_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		int iTot=list1.getItemCount();
		vGroups.removeAllElements();
		if (iTot!=0) {
			for (int i=0;i<iTot;i++) {
				vGroups.addElement(list1.getItem(i));
			}			
		}
		okHit = true;
		dispose();
}
	
	void helpBtn_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		rshelp.launchHelp(rshelp.HELP_HTML_GRPLISTSETUP);
	}	
	
	class SymDocumentListener implements DocumentListener {

		private void handleAllChange(DocumentEvent e){
			if (e.getDocument() == groupNameText.getDocument()) {
				groupNameText_TextValueChanged();
			}
		}
		
		public void changedUpdate(DocumentEvent e) {
			handleAllChange(e);
		}

		public void insertUpdate(DocumentEvent e) {
			handleAllChange(e);
		}

		public void removeUpdate(DocumentEvent e) {
			handleAllChange(e);
		}
	}

	void groupNameText_TextValueChanged () {
		addBtn.setEnabled(true);
	}

	/**
	 * The name is trimmed before both the empty check and the duplicate check, so "  X " is stored
	 * as "X".
	 */
	void addBtn_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		int iSelected=-1;
		String strGrpName=groupNameText.getText().trim();
		if (strGrpName.equals("")) {
			JOptionPane.showMessageDialog(this,
					Messages.getString("group_edit_dlg_Group_Name_can_not_be_empty"));
			groupNameText.setText("");
			addBtn.setEnabled(false);
			return;
		}
		// From here iSelected only works as a flag: any value other than -1 means the name is
		// added. Example: with rows A and B, the input "B" matches row 1, an error box appears and
		// iSelected becomes -1, so nothing is added. The input "C" matches nothing and is
		// appended. Matching uses equals, so it is exact and case-sensitive.
		iSelected=list1.getItemCount();
		if (0==iSelected) {
			iSelected=0;
		} else {
			if (!strGrpName.equals("")) {
				for(int i=0;i<iSelected;i++) {
					if (list1.getItem(i).equals(strGrpName)) {
						// The duplicate message is parented to the main frame, not to this dialog.
						JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
								Messages.getString("group_edit_dlg_Duplicate_Group_Name_Entered"),
								Messages.getString("group_edit_dlg_Invalid_Entry"),
								JOptionPane.ERROR_MESSAGE);
						iSelected = -1;
					}
				}
			} else {
				iSelected=-1;
			}
		}
		if (iSelected!=-1) {
			list1.add(strGrpName);
		}
		// The field is cleared whether or not the name was added.
		groupNameText.setText("");
		addBtn.setEnabled(false);
	}
	
	/**
	 * Presses Cancel in code, so the dialog is disposed with okHit left false; the argument is the
	 * press time in milliseconds.
	 */
	public void ActiveCloseButton() {
		cancelBtn.doClick(1);
	}
}
