/*
 * Shows a modal progress dialog while the given file systems are created on a NAS. The constructor
 * builds the layout and starts this object's run on a new thread in the cenv thread group. run
 * starts creation of each file system, then polls the status of those still pending, updating the
 * logical drive, partition and progress bar and reporting failures. When a file system has been
 * created and has a new directory and share set, it creates them. OK is enabled only when run
 * ends, and pressing it disposes the dialog.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.rsexception;

public class nas_addfs_progress_dlg extends rs_dialog implements Runnable {
	private Frame pf;
	private cift iftObj;
	/**
	 * Loop flag for the polling pass in run; it stays true only once a whole sweep finds nothing
	 * pending.
	 */
	private boolean finish = false;
	private ArrayList needBeCreatedFS = null;
	private nas_system nas;
	private byte operation;
	private Vector vectorCreateFS = new Vector(0, 1);
	private Vector vectorCreateDir = new Vector(0, 1);
	private Vector vectorCreateShare = new Vector(0, 1);
	private boolean sucessed = false;
	private int compStaCode;
	private int compStaSubcode;
	JTextField editLogicalName = new JTextField();
	JLabel labelLogicalName = new JLabel();
	JTextField editPartition = new JTextField();
	JLabel labelPartition = new JLabel();
	JLabel labelStatusText = new JLabel();
	JButton buttonOK = new JButton();
	JProgressBar progressBar1 = new JProgressBar();
	JLabel labelProgress = new JLabel();
	JLabel labelErrMsg = new JLabel();
	JPanel panelPartition = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	GridBagConstraints paneConstraints = new GridBagConstraints();
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if(object == buttonOK)
				buttonOK_Clicked(event);
		}
	}
	static class SymWindow extends WindowAdapter {
		private final nas_addfs_progress_dlg dialog;
		SymWindow(nas_addfs_progress_dlg dlg) {
			this.dialog = dlg;
		}
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if(object == dialog)
				dialog.nas_filesystem_progress_dlg_WindowClosing(event);
		}
	}
	/**
	 * _needBeCreatedFS holds nas_filesystem objects or nulls; nulls are skipped in both passes.
	 */
	public nas_addfs_progress_dlg(cift iftObj, Frame parent, ArrayList _needBeCreatedFS, byte _operation) {
		super(parent, true);
		pf = parent;
		setTitle(Messages.getString("nas_addfs_progress_dlg_File_System_Progress"));
		needBeCreatedFS = _needBeCreatedFS;
		buttonOK.setText(Messages.getString("OK"));
		buttonOK.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
		// OK is enabled when run ends.
		buttonOK.setEnabled(false);
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(buttonOK);
		labelLogicalName.setText(Messages.getString("nas_addfs_progress_dlg_Logical_Driver"));
		labelPartition.setText(Messages.getString("nas_addfs_progress_dlg_Partition"));
		labelProgress.setText(Messages.getString("nas_addfs_progress_dlg_Progress"));
		editLogicalName.setEnabled(false);
		editLogicalName.setEditable(false);
		editPartition.setEnabled(false);
		editPartition.setEditable(false);
		progressBar1.setBackground(Color.white);
		progressBar1.setForeground(Color.blue);
		progressBar1.setStringPainted(true);
		// Stays hidden until a creation or status code reports failure.
		labelErrMsg.setVisible(false);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50.0;
		paneConstraints.weighty = 0.0;
		panelPartition.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelPartition, editLogicalName, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPartition, editPartition, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPartition, progressBar1, paneConstraints, 1, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPartition, labelStatusText, paneConstraints, 0, 3, 2, 1);
		myComponentUtil.addCompToGridBagLayout(panelPartition, labelErrMsg, paneConstraints, 0, 4, 2, 1);
		myComponentUtil.addCompToGridBagLayout(panelPartition, Box.createHorizontalStrut(300), paneConstraints, 1, 5, 1, 1);
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0.0;
		myComponentUtil.addCompToGridBagLayout(panelPartition, labelLogicalName, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPartition, labelPartition, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPartition, labelProgress, paneConstraints, 0, 2, 1, 1);
		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(panelPartition);
		panelTotal.add(Box.createVerticalStrut(20));
		panelTotal.add(panelFuncBtn);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal, BorderLayout.CENTER);
		SymAction lSymAction = new SymAction();
		buttonOK.addActionListener(lSymAction);
		addWindowListener(new SymWindow(this));
		this.iftObj = iftObj;
		nas = this.iftObj.getNAS();
		// Started last, after needBeCreatedFS and nas are set, because the worker reads both at
		// once.
		Thread currentThread = new Thread(cenv.getThreadGroup(), this);
		currentThread.start();
	}
	public void run() {
		// A null or empty list ends the worker at once, enabling OK.
		if(needBeCreatedFS == null || needBeCreatedFS.size() <= 0) {
			buttonOK.setEnabled(true);
			return;
		}
		// File systems whose create or status read threw; both passes use it to skip them.
		ArrayList failed = new ArrayList();
			// First pass starts creation of every file system, pausing 500 ms between them. An
			// rsexception from any one of them shows the failure message and the pass goes on.
			for(int i = 0; i < needBeCreatedFS.size(); i++) {
				nas_filesystem fs = (nas_filesystem)needBeCreatedFS.get(i);
				try {
					if(fs != null) fs.createFilesystem();
				} catch(rsexception e) {
					System.out.println("nas_filesystem_progress_dlg.init().createFilesystem():" + e);
					failed.add(fs);
					labelErrMsg.setText(Messages.getString("nas_addfs_progress_dlg_The_create_file_system_operation_failed_!"));
					labelErrMsg.setVisible(true);
				}
				try {
					Thread.sleep(500);
				} catch(InterruptedException e) {
					buttonOK.setEnabled(true);
					return;
				}
			}
		// Second pass reads the status of each file system not yet seen finished, repeating
		// until all of them have finished; one whose create or status read failed is left out.
		while(!finish) {
		// Each sweep starts as finished and any still pending file system flips it back. Example:
		// with two file systems, one failed at creation and one done after three polls, the fourth
		// sweep finds none pending and the loop ends.
		finish = true;
		for(int i = 0; i < needBeCreatedFS.size(); i++) {
			nas_filesystem fs = (nas_filesystem)needBeCreatedFS.get(i);
			if(fs != null && !fs.isCreateFinished() && !failed.contains(fs)) {
				finish = false;
				try {
					fs.getFSStatus();
					editLogicalName.setText(fs.getLGString());
					editPartition.setText(String.valueOf(fs.getPartition()));
					// A code of 65535 shows the failure message but does not put the file system
					// in failed; it keeps being polled until isCreateFinished.
					if(fs.getCompletionStatusCode() == 65535) {
						labelErrMsg.setText(Messages.getString("nas_addfs_progress_dlg_The_create_file_system_operation_failed_!"));
						labelErrMsg.setVisible(true);
					}
					// Code 0 shows the subcode on the bar's default 0 to 100 range; code 1 fills
					// it to 100.
					if(fs.getCompletionStatusCode() == 0) progressBar1.setValue(fs.getCompletionStatusSubCode());
					if(fs.getCompletionStatusCode() == 1) progressBar1.setValue(100);
					String newDirS = fs.getNewDir();
					// A directory is made only on success with a non-empty name; the share further
					// requires a non-null share with a non-empty name.
					if(fs.isCreateSuccessed() && !newDirS.equals("")) {
						nas_directory rootDir = fs.getRootDir();
						nas_directory newDir = new nas_directory(fs, rootDir, newDirS);
						// The new directory joins the root's subdirectory list before createMe
						// runs.
						rootDir.getSubDirs().add(newDir);
						newDir.createMe();
						nas_share newShare = fs.getNewShare();
						if(newShare != null && !newShare.getShareName().equals("")) {
							ArrayList sL = new ArrayList();
							sL.add(newShare);
							// createShare takes a list, so the single share is wrapped in one.
							nas_share.createShare(nas, sL);
						}
					}
				} catch(rsexception e) {
					System.out.println("nas_filesystem_progress_dlg.init().createFilesystem():" + e);
					// Skipping this file system in later sweeps lets the loop end even though it
					// never reports finished.
					failed.add(fs);
				}
				try {
					Thread.sleep(500);
				} catch(InterruptedException e) {
					buttonOK.setEnabled(true);
					return;
				}
			}
		}
		}
		// Reached when every file system has finished or failed.
		buttonOK.setEnabled(true);
	}
	void buttonOK_Clicked(ActionEvent event) {
		// OK is the only way out shown here, since it is enabled only after run ends.
		dispose();
	}
	public void release_resouce() {
	}
	void nas_filesystem_progress_dlg_WindowClosing(WindowEvent event) {
	}
}
