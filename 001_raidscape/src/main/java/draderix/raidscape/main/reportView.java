/*
 * Frame that shows a report file read-only in a text pane, with Load and Close buttons. The file
 * name comes from the constructor, from setFileName or from a file chooser. init then either opens
 * the chooser when no name is set or loads the named file. loadFile first offers the file to
 * rshelp.viewReport, and when that accepts it the frame closes itself; otherwise the text is read
 * into the pane and the label shows the path.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;

// reportView object
public class reportView extends rs_view {
	/**
	 * Builds the layout: the file name label on top, thin side panels around the scrolled text
	 * pane, and the buttons at the bottom right; the frame stays hidden.
	 */
	public reportView() {
	  setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	  setTitle(Messages.getString("reportView_View_Report"));
	  getContentPane().setLayout(new BorderLayout(5,5));
	  setVisible(false);
	  JPanel JPanel1 = new JPanel();
	  JPanel1.setLayout(new BorderLayout(0,0));
	  getContentPane().add(JPanel1, BorderLayout.CENTER);
	  JPanel VPanel1 = new JPanel();
	  VPanel1.setLayout(new BoxLayout(VPanel1, BoxLayout.Y_AXIS));
	  getContentPane().add(VPanel1, BorderLayout.NORTH);

	JPanel panelLeft = new JPanel();
	panelLeft.setPreferredSize(new Dimension(5, 10));
	JPanel1.add(panelLeft, BorderLayout.WEST);
	JPanel panelRight = new JPanel();
	panelRight.setPreferredSize(new Dimension(5, 10));
	JPanel1.add(panelRight, BorderLayout.EAST);
	JPanel panelCenter = new JPanel();
	panelCenter.setLayout(new BorderLayout());
	JPanel1.add(panelCenter, BorderLayout.CENTER);
	JPanel panelFuncBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JPanel1.add(panelFuncBtn, BorderLayout.SOUTH);

	  close_JButton.setText(Messages.getString("Close"));
	  close_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
	  load_JButton.setText(Messages.getString("reportView_Load..."));
	  load_JButton.setMnemonic(Messages.getMnemonic("reportView.mnemonic.Load..."));
	  panelFuncBtn.add(load_JButton);
	  panelFuncBtn.add(close_JButton);

	  fileName_JLabel.setHorizontalTextPosition(SwingConstants.CENTER);
	  fileName_JLabel.setHorizontalAlignment(SwingConstants.CENTER);
	  fileName_JLabel.setAlignmentX((float)0.5);
	  fileName_JLabel.setText(Messages.getString("reportView_Click_View_to_select_one_file."));
	  JPanel taPanel = new JPanel();
	  taPanel.setPreferredSize(new Dimension(5, 5));
	  VPanel1.add(taPanel);
	  VPanel1.add(fileName_JLabel);

	  JScrollPane.setOpaque(true);
	  panelCenter.add(JScrollPane, BorderLayout.CENTER);
	  JScrollPane.setPreferredSize(new Dimension(610, 343));
	  JScrollPane.setMinimumSize(new Dimension(610, 343));
	  FileContents.setEditable(false);
	  JScrollPane.getViewport().add(FileContents);

		SymAction lSymAction = new SymAction();
		close_JButton.addActionListener(lSymAction);
		load_JButton.addActionListener(lSymAction);
	  FileContents.setMinimumSize(new Dimension(606, 339));
	  setResizable(true);
}

// construct by string name
public reportView(String sFileName) {
	this();

	// Only records the name and updates the label; the file is read later by init.
	FileName = sFileName;
	if(FileName != null)
		fileName_JLabel.setText(MessageFormat.format(Messages.getString("reportView_Report_file_is__{0}"),FileName));
}

/**
 * Grows the frame once by its insets and any menu bar height, e.g. a 620x400 size with insets of
 * 30 on top and 8 on each other side, and no menu bar, becomes 636x438; frameSizeAdjusted keeps
 * later calls from growing it again.
 */
public void addNotify()
{
	// Record the size of the window prior to calling parents addNotify.
	Dimension size = getSize();

	super.addNotify();

	if (frameSizeAdjusted)
		return;
	frameSizeAdjusted = true;

	// Adjust size of frame according to the insets and menu bar
	Insets insets = getInsets();
	JMenuBar menuBar = getRootPane().getJMenuBar();
	int menuBarHeight = 0;
	if (menuBar != null)
		menuBarHeight = menuBar.getPreferredSize().height;
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
}

// Used by addNotify
boolean frameSizeAdjusted = false;


	JButton close_JButton = new JButton();
	JButton load_JButton = new JButton();
	JLabel fileName_JLabel = new JLabel();
	JScrollPane JScrollPane = new JScrollPane();
	JTextPane FileContents = new JTextPane();

	private String FileName = null;

	public void setFileName(String filename) {
		FileName = filename;
	}

	public String getFileName() {
		return FileName;
	}

	/**
	 * Returns false when the chooser is cancelled or the report is handed to rshelp.viewReport;
	 * otherwise true, including after a read error.
	 */
	public boolean init() {
		if(FileName == null) {
			if(!loadJButton_actionPerformed(raidscapemain.rsMainFrame))
				return false;
			return true;
		}
		return loadFile();
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// The Load button passes null, so its chooser is parented to this view.
			Object object = event.getSource();
			if (object == close_JButton)
				closeJButton_actionPerformed(event);
			else if (object == load_JButton)
				loadJButton_actionPerformed(null);
		}
	}

	protected void closeJButton_actionPerformed(ActionEvent event) {
		dispose();
	}

	// Process File Load command. Displays a file dialog to let the user select a File,
	// load its contents to the text pane and save its filename in FileName.
	// Returns false if the user cancels the dialog; otherwise the result of loadFile().
	protected boolean loadJButton_actionPerformed(JFrame jf) {
		int returnVal;
		JFileChooser fc = new JFileChooser();
		File currentDir = null;
		// If user.dir cannot be read, the method returns true without showing the chooser; a path
		// that is not an existing directory is simply not used as the start directory.
		try {
			currentDir = new File(System.getProperty("user.dir"));
			if (!currentDir.exists() || !currentDir.isDirectory())
				currentDir = null;
		} catch (Exception e) {
			cdebug.printStackTrace("no user.dir property");
			return true;
		}
		// reset the files in directory field
		if (currentDir != null)
			fc.setCurrentDirectory(currentDir);

		// A null frame, as from the Load button, parents the chooser to this view; init passes the
		// main frame.
		if (jf == null)
			jf = this;

		returnVal = fc.showOpenDialog(jf);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			FileName = fc.getSelectedFile()
				.getPath();
			return loadFile();
		} else {
			// Cancelling clears FileName, so a later init opens the chooser again.
			FileName = null;
			return false;
		}
	}

	// Load the current FileName. Returns false when the report was opened by
	// rshelp.viewReport and this view is closed; otherwise true.
	protected boolean loadFile() {
		// With no file name there is nothing to load, and the view stays open.
		if(FileName == null)
			return true;
		File aFile = new File(FileName);

		// A missing file shows an error but returns true, leaving the view open with its previous
		// contents.
		if(!aFile.exists()) {
			JOptionPane.showMessageDialog(
					raidscapemain.rsMainFrame,
					MessageFormat.format(Messages.getString("reportView_Can_not_read_file__{0}_or_file_format_wrong_!"),
							FileName),
					Messages.getString("Error"),
					JOptionPane.ERROR_MESSAGE);
			return true;
		}

		String mesg = MessageFormat.format(Messages.getString("reportView_Can_not_read_file__{0}_or_file_format_wrong_!"),FileName);
		if (rshelp.viewReport(FileName, mesg)) {
			// the report is shown elsewhere, so this view is closed
			close_JButton.doClick(1);
			return false;
		} else {
			// The reader is closed by try-with-resources; on a read error the message is shown and
			// the label keeps its old text.
			try (FileReader fr = new FileReader(FileName)) {
				FileContents.read(fr, FileName);
				fileName_JLabel.setText(MessageFormat.format(Messages.getString("reportView_Report_file_is__{0}"),FileName));
			} catch(IOException fe) {
				JOptionPane.showMessageDialog(
						raidscapemain.rsMainFrame,
						MessageFormat.format(Messages.getString("reportView_Can_not_read_file__{0}_or_file_format_wrong_!"),
								FileName),
						Messages.getString("Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
		return true;
	}

	/**
	 * Closes the view through the Close button's action path.
	 */
	public void ActiveCloseButton() {
		close_JButton.doClick(1);
	}

}
