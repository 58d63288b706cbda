/*
 * A modal Swing dialog for managing the file systems and directories of a NAS controller. The
 * constructor builds the layout, wires its listeners, and then calls init, which fills a partition
 * table from the controller's file-system entries. Selecting a table row loads that file system's
 * size, inode count and current directory into the right-hand pane. From the directory list the
 * user can browse up or down, create a directory under the listed one, or delete an empty one. The
 * check and delete file-system buttons confirm first, hand the selected entry to a progress
 * dialog, and then dispose this dialog.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myList;
import draderix.raidscape.util.myMultiList;

public class nas_manage_filesystem_dir_dlg extends rs_dialog {
	private nas_system nas = null;
	private nas_filesystems nasfs = null;
	/**
	 * Raw list of file-system entries fetched from the NAS in getPartiton; entries may be null or
	 * of other types, and only some of them reach the table.
	 */
	private ArrayList fslist = null;
	/**
	 * Directory whose contents listDir currently shows; it is the parent used when creating a
	 * directory, and null when no partition row is selected.
	 */
	private nas_directory listedDir = null;

	/**
	 * Column headers for the partition table; their order must match the *_IDX constants below and
	 * the widths passed to setColumnSizes.
	 */
	private final static String[] ColumnName_Part = { Messages.getString("nas_manage_filesystem_dir_dlg_LD"),
			Messages.getString("nas_manage_filesystem_dir_dlg_Partition"),
			Messages.getString("nas_manage_filesystem_dir_dlg_FS_Type"),
			Messages.getString("nas_manage_filesystem_dir_dlg_Part_Size") };
	/**
	 * Column indexes into listPartition; column LG_IDX holds the nas_filesystem object itself,
	 * which the button and selection handlers read back and cast.
	 */
	private final static int LG_IDX = 0;
	private final static int PART_IDX = 1;
	private final static int FSTYPE_IDX = 2;
	private final static int PART_SIZE_IDX = 3;

	private Frame parentFrame;
	private cift iftObj;
	
	/**
	 * The listeners are registered before init runs, so any selection that getPartiton makes is
	 * delivered through the same selection listener as a user's click.
	 */
	public nas_manage_filesystem_dir_dlg(cift iftObj,Frame pFrame) {
		super(pFrame,true);
		this.parentFrame = pFrame;
		setTitle(Messages.getString("nas_manage_filesystem_dir_dlg_Manage_Existing_File_Systems/Directories"));

		btnCancel.setText(Messages.getString("Cancel"));
		btnCancel.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
		btnHelp.setText(Messages.getString("Help"));
		btnHelp.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(btnCancel);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(btnHelp);
		labelServer.setText(Messages.getString("nas_manage_filesystem_dir_dlg_Server"));
		editServer.setEnabled(false);
		editServer.setEditable(false);
		labelController.setText(Messages.getString("nas_manage_filesystem_dir_dlg_Controller"));
		editController.setEnabled(false);
		editController.setEditable(false);
		// paneConstraints is one shared, mutable GridBagConstraints: text fields are added with
		// HORIZONTAL fill and weight 50, labels with NONE and weight 0, so reordering these steps
		// changes which component stretches.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		panelServer.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelServer, editServer, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, editController, paneConstraints, 3, 0, 1, 1);
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelServer, labelServer, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, labelController, paneConstraints, 2, 0, 1, 1);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		listPartition.setModel(new ReadOnlyDefaultTableModel(ColumnName_Part, 0));
		// Preferred widths in header order: LD 45, Partition 70, FS Type 70, Size 80.
		listPartition.setColumnSizes(new Integer[] { new Integer(45), new Integer(70), new Integer(70),
				new Integer(80) });
		listPartition.setBackground(Color.white);
		panelPartitionContent = myComponentUtil.NewJJScrollPane(listPartition);
		panelPartitionContent.setPreferredSize(new Dimension(290, 177));
		panelPartitionContent.setBorder(myComponentUtil.getWindowsBorder());
		panelPartition.setLayout(new BorderLayout());
		panelPartition.add(panelPartitionContent);
		labelFileSysSize.setText(Messages.getString("nas_manage_filesystem_dir_dlg_File_System_Size"));
		editFileSysSize.setEnabled(false);
		editFileSysSize.setEditable(false);
		labelFileSize.setText(Messages.getString("nas_manage_filesystem_dir_dlg_MB"));
		labelINodeCount.setText(Messages.getString("nas_manage_filesystem_dir_dlg_iNode_Count"));
		editINodeCount.setEnabled(false);
		editINodeCount.setEditable(false);
		btnCheckFileSys.setText(Messages.getString("nas_manage_filesystem_dir_dlg_Check_File_System"));
		btnCheckFileSys.setMnemonic(Messages.getMnemonic("nas_manage_filesystem_dir_dlg.mnemonic.Check_File_System"));
		btnDelFileSys.setText(Messages.getString("nas_manage_filesystem_dir_dlg_Delete_12"));
		btnDelFileSys.setMnemonic(Messages.getMnemonic("nas_manage_filesystem_dir_dlg.mnemonic.Delete_12"));
		panelFileSysBtn.setLayout(new BoxLayout(panelFileSysBtn, BoxLayout.X_AXIS));
		panelFileSysBtn.add(btnCheckFileSys);
		panelFileSysBtn.add(Box.createHorizontalStrut(5));
		panelFileSysBtn.add(btnDelFileSys);

		panelFileSys.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelFileSys, editFileSysSize, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelFileSys, editINodeCount, paneConstraints, 1, 1, 1, 1);
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelFileSys, labelFileSysSize, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelFileSys, labelFileSize, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelFileSys, labelINodeCount, paneConstraints, 0, 1, 1, 1);
		// The button row spans all three grid columns and is right-aligned; the anchor is then set
		// back to WEST for the components that follow.
		paneConstraints.anchor = GridBagConstraints.EAST;
		myComponentUtil.addCompToGridBagLayout(panelFileSys, panelFileSysBtn, paneConstraints, 0, 2, 3, 1);
		paneConstraints.anchor = GridBagConstraints.WEST;
		panelPartFS.setLayout(new BoxLayout(panelPartFS, BoxLayout.Y_AXIS));
		panelPartFS.add(panelPartition);
		panelPartFS.add(panelFileSys);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		panelDir.setLayout(new BoxLayout(panelDir, BoxLayout.Y_AXIS));
		JPanel panel = myComponentUtil.NewJJScrollPane(listDir);
		panel.setPreferredSize(new Dimension(230, 150));
		panel.setMinimumSize(new Dimension(230, 150));
		btnDeleteDir.setText(Messages.getString("nas_manage_filesystem_dir_dlg_Delete"));
		btnDeleteDir.setMnemonic(Messages.getMnemonic("nas_manage_filesystem_dir_dlg.mnemonic.Delete"));

		panelCurDir.setLayout(new GridBagLayout());
		// BOTH fill lets the scrolled directory list grow in both directions, while the delete
		// button below it keeps its natural size, anchored EAST.
		paneConstraints.fill = GridBagConstraints.BOTH;
		myComponentUtil.addCompToGridBagLayout(panelCurDir, panel, paneConstraints, 0, 0, 1, 1);
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.anchor = GridBagConstraints.EAST;
		myComponentUtil.addCompToGridBagLayout(panelCurDir, btnDeleteDir, paneConstraints, 0, 1, 1, 1);
		btnCreateDir.setText(Messages.getString("nas_manage_filesystem_dir_dlg_Create"));
		btnCreateDir.setMnemonic(Messages.getMnemonic("nas_manage_filesystem_dir_dlg.mnemonic.Create"));

		panelNewDir.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelNewDir, btnCreateDir, paneConstraints, 0, 1, 1, 1);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		myComponentUtil.addCompToGridBagLayout(panelNewDir, editNewDir, paneConstraints, 0, 0, 1, 1);
		panelDir.add(panelCurDir);
		panelDir.add(Box.createVerticalStrut(5));
		panelDir.add(panelNewDir);
		panelFileDir.setLayout(new BoxLayout(panelFileDir, BoxLayout.X_AXIS));
		panelFileDir.add(panelPartFS);
		panelFileDir.add(Box.createHorizontalStrut(10));
		panelFileDir.add(panelDir);
		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.add(panelServer);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFileDir);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal, BorderLayout.CENTER);
		addWindowListener(new SymWindow(this));
		
		SymAction lSymAction = new SymAction();
		btnCheckFileSys.addActionListener(lSymAction);
		btnDelFileSys.addActionListener(lSymAction);
		btnDeleteDir.addActionListener(lSymAction);
		btnCreateDir.addActionListener(lSymAction);
		btnCancel.addActionListener(lSymAction);
		btnHelp.addActionListener(lSymAction);
		
		SymMouse aSymMouse = new SymMouse(this);
		listDir.addMouseListener(aSymMouse);

		this.iftObj = iftObj;
		// The server name is taken from the owner of the controller's machine, and the controller
		// name from the controller node itself; both fields are read-only.
		String NASServerName = this.iftObj.getMachine().getOwner().getNodeText();
		String NASControllerName = this.iftObj.getNodeText();
		this.editServer.setText(NASServerName);
		this.editController.setText(NASControllerName);

		SymListSelectionListener aLSymItemStateListener = new SymListSelectionListener();
		listPartition.addListSelectionListener(aLSymItemStateListener);
		listDir.addListSelectionListener(aLSymItemStateListener);

		SymDocumentListener aSymDocumentListener = new SymDocumentListener();
		this.editNewDir.getDocument().addDocumentListener(aSymDocumentListener);
		// Create starts disabled because editNewDir is empty; from here the document listener
		// keeps it in step with the text.
		btnCreateDir.setEnabled(false);
		this.init();
	}

	private JButton btnCancel = new JButton();
	private JButton btnHelp = new JButton();
	private JPanel panelServer = new JPanel();
	private JLabel labelServer = new JLabel();
	private JTextField editServer = new JTextField();
	private JLabel labelController = new JLabel();
	private JTextField editController = new JTextField();

	private myBorderPanel panelPartition = new myBorderPanel(
			Messages.getString("nas_manage_filesystem_dir_dlg_Partitions"));
	private myBorderPanel panelFileSys = new myBorderPanel(
			Messages.getString("nas_manage_filesystem_dir_dlg_File_System"));

	private myBorderPanel panelCurDir = new myBorderPanel(Messages
			.getString("nas_manage_filesystem_dir_dlg_Current_Directory"));
	private myBorderPanel panelNewDir = new myBorderPanel(Messages.getString("nas_manage_filesystem_dir_dlg_New_Directory"));

	private JPanel panelPartitionContent = new JPanel();
	private JPanel panelPartFS = new JPanel();

	private JButton btnCheckFileSys = new JButton();
	private JButton btnDelFileSys = new JButton();
	private JPanel panelFileSysBtn = new JPanel();
	private JLabel labelFileSysSize = new JLabel();
	private JLabel labelFileSize = new JLabel();
	private JLabel labelINodeCount = new JLabel();
	private JTextField editFileSysSize = new JTextField();
	private JTextField editINodeCount = new JTextField();

	private JPanel panelDir = new JPanel();
	private JButton btnDeleteDir = new JButton();
	private JButton btnCreateDir = new JButton();
	/**
	 * Partition table; each row's LG_IDX cell carries the backing nas_filesystem, and the other
	 * cells are for display only.
	 */
	private myMultiList listPartition = new myMultiList();
	/**
	 * Directory list for listedDir; it may start with a ".." entry and then holds nas_directory
	 * children.
	 */
	private myList listDir = new myList();
	private JTextField editNewDir = new JTextField();
	private JPanel panelFileDir = new JPanel();

	private JPanel panelTotal = new JPanel();
	private JPanel panelFuncBtn = new JPanel();
	/**
	 * Shared by every addCompToGridBagLayout call in the constructor, so each call uses whatever
	 * fill, anchor and weight were set last.
	 */
	private GridBagConstraints paneConstraints = new GridBagConstraints();

	public void init() {
		getPartiton();
	}

	/**
	 * Routes every button action to its handler by comparing the event source with each button.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == nas_manage_filesystem_dir_dlg.this.btnCancel) {
				nas_manage_filesystem_dir_dlg.this.btnCancel_Clicked(event);
			} else if (object == nas_manage_filesystem_dir_dlg.this.btnHelp) {
				nas_manage_filesystem_dir_dlg.this.btnHelp_Clicked(event);
			} else if (object == nas_manage_filesystem_dir_dlg.this.btnCheckFileSys) {
				nas_manage_filesystem_dir_dlg.this.btnCheckFileSys_Clicked(event);
			} else if (object == nas_manage_filesystem_dir_dlg.this.btnDelFileSys) {
				nas_manage_filesystem_dir_dlg.this.btnDelFileSys_Clicked(event);
			} else if (object == nas_manage_filesystem_dir_dlg.this.btnCreateDir) {
				nas_manage_filesystem_dir_dlg.this.btnCreateDir_Clicked(event);
			} else if (object == nas_manage_filesystem_dir_dlg.this.btnDeleteDir) {
				nas_manage_filesystem_dir_dlg.this.btnDelDir_Clicked(event);
			}
		}
	}

	/**
	 * Static, with an explicit dialog reference; a window-closing event disposes the dialog, just
	 * as Cancel does.
	 */
	static class SymWindow extends WindowAdapter {
		private final nas_manage_filesystem_dir_dlg dialog;
		
		SymWindow(nas_manage_filesystem_dir_dlg dialog) {
			this.dialog = dialog;
		}
		
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.nasManageFileSysDirDlg_WindowClosing(event);
		}
	}

	void nasManageFileSysDirDlg_WindowClosing(WindowEvent event) {
		dispose();
	}

	void btnCancel_Clicked(ActionEvent event) {
		dispose();
	}

	/**
	 * Performs a programmatic click on Cancel, held for 1 ms, so the close goes through SymAction
	 * and btnCancel_Clicked like a real click.
	 */
	public void ActiveCloseButton() {
		btnCancel.doClick(1);
	}
	void btnHelp_Clicked(ActionEvent event) {
	}

	void btnCheckFileSys_Clicked(ActionEvent event) {
		// Only YES continues; NO, or closing the confirmation box, falls out of the switch and
		// does nothing.
		switch (JOptionPane
				.showConfirmDialog(this, Messages.getString("nas_manage_filesystem_dir_dlg_Initiate_file_system_check_"), Messages
						.getString("nas_manage_filesystem_dir_dlg_Confirm_Configuration_Operation_!"), JOptionPane.YES_NO_OPTION)) {
		case JOptionPane.YES_OPTION:
			int rowIdx = this.listPartition.getSelectedRow();
			if (rowIdx < 0) {
				return;
			}
			// The LG_IDX cell holds the filesystem object itself, so no lookup by partition number
			// is needed.
			nas_filesystem fsObj = (nas_filesystem) this.listPartition.getCell(rowIdx, LG_IDX);
			if (fsObj == null) {
				return;
			}
			// Passes mode value 1 to the shared progress dialog; the delete handler is identical
			// except for its message and value 3.
			nas_delcheckfs_progress_dlg aDlg = new nas_delcheckfs_progress_dlg(this.iftObj,(Frame) this.getParent(), fsObj,
					(byte) 1);
			aDlg.showDialog();
			// This dialog closes once showDialog returns, so the partition table is never
			// refreshed after the operation.
			dispose();
			break;
		}
	}

	void btnDelFileSys_Clicked(ActionEvent event) {
		// Same flow as btnCheckFileSys_Clicked, with a stronger warning text and mode value 3 for
		// the progress dialog.
		switch (JOptionPane.showConfirmDialog(this,
						Messages.getString("nas_manage_filesystem_dir_dlg_This_operation_deletes_a_file_system._Are_you_sure_you_want_to_continue_"),
						Messages.getString("nas_manage_filesystem_dir_dlg_Confirm_Configuration_Operation_!"), JOptionPane.YES_NO_OPTION)) {
		case JOptionPane.YES_OPTION:
			int rowIdx = this.listPartition.getSelectedRow();
			if (rowIdx < 0) {
				return;
			}
			nas_filesystem fsObj = (nas_filesystem) this.listPartition.getCell(rowIdx, LG_IDX);
			if (fsObj == null) {
				return;
			}
			nas_delcheckfs_progress_dlg aDlg = new nas_delcheckfs_progress_dlg(this.iftObj,(Frame) this.getParent(), fsObj,
					(byte) 3);
			aDlg.showDialog();
			dispose();
			break;
		}
	}

	/**
	 * Returns false with no message when nothing is listed. Otherwise the duplicate-name check
	 * runs before the format check, so a name that is both taken and malformed reports only the
	 * duplicate.
	 */
	private boolean isInputValid(String newDirName, nas_directory parentDirectory) {
		if (parentDirectory == null) {
			return false;
		}
		if (parentDirectory.haveSubDir(newDirName)) {
			JOptionPane.showMessageDialog(this, Messages.getString("nas_manage_filesystem_dir_dlg_The_directory_name_you_entered_already_exists._Please_enter_another_name_!"));
			return false;
		} else if (!nas_directory.isDirNameValid(newDirName)) {
			JOptionPane.showMessageDialog(this, Messages.getString("nas_manage_filesystem_dir_dlg_Please_enter_the_directory_name_using_the_correct_format_!It_can_not_contain_______,___/__,______,___*__,______,_______,___<__,___>__,___|___"));
			return false;
		}
		return true;
	}

	void btnCreateDir_Clicked(ActionEvent event) {
		// Trimming means " docs " is created as "docs" and checked for duplicates under that name.
		String newDirName = editNewDir.getText().trim();
		// The new directory goes under the directory currently listed, whatever entry is selected.
		nas_directory parentDirectory = listedDir;
		if (!isInputValid(newDirName, parentDirectory))
			return;
		// The child shares its parent's file system and is linked into the parent's child list
		// before createMe is called, so the refreshed listing includes it.
		nas_directory newDirectory = new nas_directory(parentDirectory.getFS(), parentDirectory, newDirName);
		parentDirectory.addChild(newDirectory);
		newDirectory.createMe();

		updateDirList(parentDirectory);

		// Clearing the field fires the document listener, which disables Create again.
		editNewDir.setText("");
	}

	void btnDelDir_Clicked(ActionEvent event) {
		switch (JOptionPane.showConfirmDialog(this,
						Messages.getString("nas_manage_filesystem_dir_dlg_Are_you_sure_you_want_to_delete_this_directory_"),
						Messages.getString("nas_manage_filesystem_dir_dlg_Confirm_Configuration_Operation_!"), JOptionPane.YES_NO_OPTION)) {
		case JOptionPane.YES_OPTION:
			// Only the selected list entry is deleted; Delete is disabled while ".." is the
			// selection, so a normal directory is expected here.
			nas_directory currentDir = (nas_directory) listDir.getSelectedItemObj();
			if (currentDir == null) {
				return;
			}
			nas_directory parentDir = currentDir.getParentDir();
			ArrayList lst = currentDir.getSubDirs();
			// The directory is refused if its subdirectory list is non-empty; a null list counts
			// as empty.
			if (lst != null && lst.size() > 0) {
				JOptionPane.showMessageDialog(this, Messages.getString("nas_manage_filesystem_dir_dlg_Unable_to_delete_a_directory_that_contains_files_or_subdirectories."));
				return;
			}
			currentDir.deleteMe();

			// After deletion the parent is listed again; if the deleted directory had no parent,
			// the list is emptied and listedDir becomes null.
			updateDirList(parentDir);
			break;
		}
	}

	/**
	 * Serves both lists. Events still adjusting, such as during a drag, are ignored, so each
	 * handler runs once per settled selection.
	 */
	class SymListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			if (event.getValueIsAdjusting())
				return;
			Object object = event.getSource();
			// Table selection events come from its selection model rather than the table itself,
			// hence this comparison, unlike the one for listDir.
			if (object == nas_manage_filesystem_dir_dlg.this.listPartition.getSelectionModel()) {
				nas_manage_filesystem_dir_dlg.this.listPartition_itemStateChanged(null);
			} else if (object == nas_manage_filesystem_dir_dlg.this.listDir) {
				nas_manage_filesystem_dir_dlg.this.listDir_itemStateChanged(null);
			}
		}
	}

	/**
	 * With no row selected, every file-system control is cleared or disabled, and listedDir is
	 * reset so Create has no parent.
	 */
	void listPartition_itemStateChanged(ItemEvent event) {
		int rowIdx = listPartition.getSelectedRow();

		if (rowIdx < 0) {
			editFileSysSize.setText("");
			editINodeCount.setText("");
			btnCheckFileSys.setEnabled(false);
			btnDelFileSys.setEnabled(false);
			listDir.removeAll();
			listedDir = null;
			listDir.setEnabled(false);
			btnDeleteDir.setEnabled(false);
			return;
		}

		btnCheckFileSys.setEnabled(true);
		btnDelFileSys.setEnabled(true);
		listDir.setEnabled(true);
		btnDeleteDir.setEnabled(true);

		// Shows the file system's current directory, not necessarily its root.
		nas_filesystem fsObj = (nas_filesystem) listPartition.getCell(rowIdx, LG_IDX);
		updateDirList(fsObj.getCurrentDir());

		long fsSize = fsObj.getTolFsSizeInMB();
		editFileSysSize.setText(String.valueOf(fsSize));

		// Total inodes = available for allocation + already allocated, for example 1000 + 24 shows
		// 1024.
		editINodeCount.setText(String.valueOf(fsObj.getTotalInodeCountAvaForAllocation() + fsObj.getInodeCountCurrentlyAllocated()));
	}

	/**
	 * No selection disables both Delete and Create. A real directory enables Delete and re-checks
	 * Create against the text. The ".." entry disables only Delete and leaves Create as it was.
	 */
	void listDir_itemStateChanged(ItemEvent event) {
		if (listDir.getSelectedIndex() < 0) {
			btnDeleteDir.setEnabled(false);
			btnCreateDir.setEnabled(false);
		} else if (!(listDir.getSelectedItemObj() instanceof nas_directory.doubleDot_directory)) {
			btnDeleteDir.setEnabled(true);
			editNewDir_TextValueChanged();
		} else {
			btnDeleteDir.setEnabled(false);
		}
	}

	/**
	 * Rebuilds the list for currentDir and records it as listedDir. The title is first reset to
	 * the bare label, so a null directory leaves an empty list with no path.
	 */
	private void updateDirList(nas_directory currentDir) {
		panelCurDir.setTitle(Messages.getString("nas_manage_filesystem_dir_dlg_Current_Directory__"));
		listDir.removeAll();
		listedDir = currentDir;
		if (currentDir == null)
			return;
		if (currentDir.getParentDir() != null) {
			// The ".." entry wraps the current directory's parent, so choosing it moves one level
			// up.
			listDir.addObj(new nas_directory.doubleDot_directory(null, currentDir.getParentDir()));
		}
		ArrayList subDirVec = currentDir.getSubDirs();
		if (subDirVec != null) {
			for (int i = 0; i < subDirVec.size(); i++) {
				listDir.addObj(subDirVec.get(i));
			}
			// Index 0 is ".." whenever a parent exists; for example, /a with children b and c
			// lists "..", b, c and selects "..". With a null child list nothing is selected.
			listDir.setSelectedIndex(0);
		}
		panelCurDir.setTitle(new StringBuffer().append(Messages.getString("nas_manage_filesystem_dir_dlg_Current_Directory__"))
				.append(currentDir.getFullPath()).toString());
	}

	/**
	 * Clears and refills the table, caching the NAS, its file-system collection and the entry list
	 * in fields. Only non-null entries whose file-system type is 1 become rows.
	 */
	public void getPartiton() {
		int rowIdx = 0;
		listPartition.clear();
		nas = this.iftObj.getNAS();
		nasfs = nas.getFSs();
		fslist = nasfs.getFsEntrys();
		for (int i = 0; i < fslist.size(); i++) {
			nas_filesystem fsObj = (nas_filesystem) fslist.get(i);
			if (fsObj != null && fsObj.getFileSystemType() == 1) {
				// rowIdx counts only kept entries, so rows stay contiguous: for three entries
				// where the middle one is skipped, the rows are 0 and 1.
				listPartition.addCell(rowIdx, LG_IDX, fsObj);
				listPartition.addCell(rowIdx, PART_IDX, new Integer(fsObj.getPartition()));
				listPartition.addCell(rowIdx, FSTYPE_IDX, fsObj.getTypeFSString());
				listPartition.addCell(rowIdx, PART_SIZE_IDX, fsObj.getPartitionSizeStr());
				rowIdx++;
			}
		}
		// Selecting the first row, when there is one, lets the selection handler fill the
		// file-system fields and the directory list.
		if (rowIdx != 0)
			listPartition.setSelectedRow(0);
		listPartition.validate();
	}
	

	/**
	 * Static, with an explicit dialog reference; only double-clicks on listDir are acted on.
	 */
	static class SymMouse extends MouseAdapter {

		private final nas_manage_filesystem_dir_dlg dialog;
		SymMouse(nas_manage_filesystem_dir_dlg dialog) {
			this.dialog = dialog;
		}

		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			int clickCount = event.getClickCount();
			if (clickCount == 2 && object == dialog.listDir) {
				dialog.listDir_doubleClick();
			}
		}
	}

	/**
	 * Navigates on double-click: ".." lists its wrapped parent (one level up), and any other
	 * directory is entered and listed.
	 */
	void listDir_doubleClick() {
		if (listDir.getSelectedIndex() < 0) {
			return;
		}
		nas_directory dirObj = (nas_directory) listDir.getSelectedItemObj();
		if (dirObj != null) {
			if (dirObj instanceof nas_directory.doubleDot_directory) {
				updateDirList(dirObj.getParentDir());
			} else {
				updateDirList(dirObj);
			}
		}
	}

	// Enables the create button depending on the text in editNewDir

	class SymDocumentListener implements DocumentListener {

		/**
		 * Stateless apart from its link to the enclosing dialog; one instance serves editNewDir.
		 */
		public SymDocumentListener() {
			super();
		}

		/**
		 * Attribute changes are treated like inserts and removals, so any change re-checks the
		 * Create button.
		 */
		public void changedUpdate(final DocumentEvent documentevent) {
			handleAllChange(documentevent);
		}

		public void insertUpdate(final DocumentEvent documentevent) {
			handleAllChange(documentevent);
		}

		public void removeUpdate(final DocumentEvent documentevent) {
			handleAllChange(documentevent);
		}

		private void handleAllChange(final DocumentEvent documentevent) {
			// Guards against being attached to another document; only editNewDir's text drives the
			// button.
			if (documentevent.getDocument() == nas_manage_filesystem_dir_dlg.this.editNewDir.getDocument()) {
				nas_manage_filesystem_dir_dlg.this.editNewDir_TextValueChanged();
			}

		}
	}

	void editNewDir_TextValueChanged() {
		// Text that is only whitespace counts as empty, matching the trimming done in
		// btnCreateDir_Clicked.
		if (editNewDir.getText().trim().equals("")) {
			btnCreateDir.setEnabled(false);
		} else {
			btnCreateDir.setEnabled(true);
		}
	}
}
