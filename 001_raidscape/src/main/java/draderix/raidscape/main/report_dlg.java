/*
 * Shows a dialog for saving a server report. The user picks a detailed or delimited export type, a
 * delimiter for export, and whether to cover the selected server or all online servers. Item
 * listeners copy those choices into the XMLFormat, delimiter and coverageFlag fields.
 * SaveReportJButton_Clicked reads those fields after a file is chosen, works out the final path
 * and whether the output is XML, and passes a new creport to a modal progress dialog. The
 * constructor calls getNodeText on whatever the registry returns as the selected server, so a
 * server must be selected before this dialog is built.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;

public class report_dlg
  extends rs_dialog
{
  /**
   * Kept so the progress dialog gets the same parent frame; release_resouce clears it.
   */
  private Frame prntFrame;
  /**
   * The field separator passed to creport. Only the combo handler changes it, and the comma
   * default matches combo index 0.
   */
  private String delimiter = ",";
  /**
   * Read once in the constructor and later handed to the progress dialog along with the report.
   */
  private cserver selectedServer = null;
  /**
   * True while Detailed is selected, which decides how the file name's suffix is handled when
   * saving. The initial true matches DetailedJRadioButton being selected by default.
   */
  private boolean XMLFormat = true;
  /**
   * The default matches SelectedServerJRadioButton, which the constructor selects before any
   * listener is attached.
   */
  private int coverageFlag = creport.REPORT_SELECTED_SERVER;
  
  public report_dlg(Frame parentFrame, boolean modal)
  {
    super(parentFrame, modal);
    this.prntFrame = parentFrame;
    // Kept hidden while the components are assembled; whoever creates the dialog makes it visible.
    setVisible(false);
    
    setTitle(Messages.getString("report_dlg_Save_Report_Tile"));
    
    this.SaveReportJButton.setText(Messages.getString("report_dlg_Save_report..."));
    this.SaveReportJButton.setMnemonic(Messages.getMnemonic("report_dlg.mnemonic.Save_report..."));
    this.CancelJButton.setText(Messages.getString("Cancel"));
    this.CancelJButton.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
    
    // The buttons are right-aligned by the glue placed before them.
    this.panelFuncBtn.setLayout(new BoxLayout(this.panelFuncBtn, BoxLayout.X_AXIS));
    this.panelFuncBtn.add(Box.createHorizontalGlue());
    this.panelFuncBtn.add(this.SaveReportJButton);
    this.panelFuncBtn.add(Box.createHorizontalStrut(5));
    this.panelFuncBtn.add(this.CancelJButton);
    
    this.ServerJLabel.setText(Messages.getString("report_dlg_Selected_Server"));
    
    // Disabled and read-only, so the server name is shown but cannot be edited.
    this.ServerJTextField.setEnabled(false);
    this.ServerJTextField.setEditable(false);
    
    this.panelSelectedSever.setLayout(new BoxLayout(this.panelSelectedSever, BoxLayout.X_AXIS));
    this.panelSelectedSever.add(this.ServerJLabel);
    this.panelSelectedSever.add(Box.createHorizontalStrut(10));
    this.panelSelectedSever.add(this.ServerJTextField);
    this.panelSelectedSever.add(Box.createHorizontalGlue());
    this.panelSelectedSever.add(Box.createHorizontalStrut(5));
    
    // The button group makes Detailed and Export mutually exclusive; the same holds for the
    // coverage group further down.
    this.reportType_Group.add(this.ExportJRadioButton);
    this.reportType_Group.add(this.DetailedJRadioButton);
    
    this.ExportJRadioButton.setText(Messages.getString("report_dlg_Exportable_to_spreadsheets"));
    // This selection happens before SymItem is registered, so no item event fires here, and the
    // field defaults must already agree with it.
    this.DetailedJRadioButton.setSelected(true);
    this.DetailedJRadioButton.setText(Messages.getString("report_dlg_Detailed,_suitable_for_printing"));
    
    this.ChoiceDelimiterJComboBox.addItem(Messages.getString("report_dlg_Comma(,)"));
    this.ChoiceDelimiterJComboBox.addItem(Messages.getString("report_dlg_Semicolon(;)"));
    this.ChoiceDelimiterJComboBox.addItem(Messages.getString("report_dlg_Tab"));
    this.ChoiceDelimiterJComboBox.addItem(Messages.getString("report_dlg_Colon(_)"));
    this.ChoiceDelimiterJComboBox.addItem(Messages.getString("report_dlg_Vertical_Bar(|)"));
    // setSelectedIndex throws IllegalArgumentException only for an index outside the list, which
    // cannot happen with five items added.
    try
    {
      this.ChoiceDelimiterJComboBox.setSelectedIndex(0);
    }
    catch (IllegalArgumentException ignored) {}
    // The delimiter combo and its label start hidden and disabled; setReportType shows them only
    // while Export is selected.
    this.ChoiceDelimiterJComboBox.setEnabled(false);
    // A Swing component has only one parent, so the later add into panelDelimiter moves the combo
    // out of reportTypePanel.
    this.reportTypePanel.add(this.ChoiceDelimiterJComboBox);
    this.ChoiceDelimiterJComboBox.setBackground(Color.white);
    this.ChoiceDelimiterJComboBox.setVisible(false);
    this.DelimiterJLabel.setText(Messages.getString("report_dlg_Delimiter"));
    this.DelimiterJLabel.setEnabled(false);
    this.DelimiterJLabel.setVisible(false);
    this.panelDelimiter.setLayout(new BoxLayout(this.panelDelimiter, BoxLayout.X_AXIS));
    this.panelDelimiter.add(this.DelimiterJLabel);
    this.panelDelimiter.add(Box.createHorizontalStrut(10));
    this.panelDelimiter.add(this.ChoiceDelimiterJComboBox);
    
    this.panelReportTypeContent.setLayout(new GridBagLayout());
    this.panelReportTypeContent.setBorder(myComponentUtil.getWindowsBorder());
    
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(5, 5, 5, 5);
    constraints.weightx = 50.0D;
    constraints.weighty = 0.0D;
    
    myComponentUtil.addCompToGridBagLayout(this.panelReportTypeContent, this.DetailedJRadioButton, constraints, 0, 0, 1, 1);
    
    myComponentUtil.addCompToGridBagLayout(this.panelReportTypeContent, this.ExportJRadioButton, constraints, 0, 1, 1, 1);
    
    myComponentUtil.addCompToGridBagLayout(this.panelReportTypeContent, this.panelDelimiter, constraints, 1, 1, 1, 1);
    
    // The 230-pixel strut gives the report-type panel a minimum width, so the grid does not shrink
    // to the width of the radio buttons.
    myComponentUtil.addCompToGridBagLayout(this.panelReportTypeContent, Box.createHorizontalStrut(230), constraints, 1, 2, 2, 1);
    
    this.reportTypePanel.setLayout(new BorderLayout());
    this.reportTypePanel.add(this.panelReportTypeContent);
    
    this.panelReportCoverageContent.setLayout(new BoxLayout(this.panelReportCoverageContent, BoxLayout.Y_AXIS));
    this.panelReportCoverageContent.setBorder(myComponentUtil.getWindowsBorder());
    
    this.reportCoverage_Group.add(this.AllServersJRadioButton);
    this.reportCoverage_Group.add(this.SelectedServerJRadioButton);
    this.AllServersJRadioButton.setText(Messages.getString("report_dlg_All_online_servers"));
    this.SelectedServerJRadioButton.setSelected(true);
    this.SelectedServerJRadioButton.setText(Messages.getString("report_dlg_Selected_server_only"));
    this.panelReportCoverageContent.add(this.AllServersJRadioButton);
    this.panelReportCoverageContent.add(this.SelectedServerJRadioButton);
    
    this.reportCoveragePanel.setLayout(new BorderLayout());
    this.reportCoveragePanel.add(this.panelReportCoverageContent);
    
    this.panelTotal.setLayout(new BoxLayout(this.panelTotal, BoxLayout.Y_AXIS));
    this.panelTotal.add(this.panelSelectedSever);
    this.panelTotal.add(Box.createVerticalStrut(10));
    this.panelTotal.add(this.reportTypePanel);
    this.panelTotal.add(Box.createVerticalStrut(10));
    this.panelTotal.add(this.reportCoveragePanel);
    this.panelTotal.add(Box.createVerticalStrut(10));
    this.panelTotal.add(this.panelFuncBtn);
    this.panelTotal.setBorder(myComponentUtil.getWindowsBorder());
    
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(this.panelTotal, "Center");
    
    // The server is captured once, so a selection made after the dialog opens does not affect the
    // report.
    this.selectedServer = ((cserver)cobjectregistry.getSelected(cobjectregistry.SERVER));
    this.ServerJTextField.setText(this.selectedServer.getNodeText());
    
    // Listeners are attached only after every initial selection, so construction does not trigger
    // any handler.
    SymAction action = new SymAction();
    this.CancelJButton.addActionListener(action);
    this.SaveReportJButton.addActionListener(action);
    
    addWindowListener(new SymWindow(this));
    SymItem item = new SymItem();
    this.DetailedJRadioButton.addItemListener(item);
    this.ExportJRadioButton.addItemListener(item);
    this.SelectedServerJRadioButton.addItemListener(item);
    this.AllServersJRadioButton.addItemListener(item);
    this.ChoiceDelimiterJComboBox.addItemListener(item);
  }
  
  myBorderPanel reportTypePanel = new myBorderPanel(Messages.getString("report_dlg_Report_Type"));
  myBorderPanel reportCoveragePanel = new myBorderPanel(Messages.getString("report_dlg_Report_Coverage"));
  JButton CancelJButton = new JButton();
  JLabel ServerJLabel = new JLabel();
  JTextField ServerJTextField = new JTextField();
  JButton SaveReportJButton = new JButton();
  JRadioButton ExportJRadioButton = new JRadioButton();
  ButtonGroup reportType_Group = new ButtonGroup();
  JRadioButton DetailedJRadioButton = new JRadioButton();
  JComboBox<String> ChoiceDelimiterJComboBox = new JComboBox<>();
  JLabel DelimiterJLabel = new JLabel();
  JRadioButton AllServersJRadioButton = new JRadioButton();
  ButtonGroup reportCoverage_Group = new ButtonGroup();
  JRadioButton SelectedServerJRadioButton = new JRadioButton();
  JPanel panelSelectedSever = new JPanel();
  JPanel panelReportTypeContent = new JPanel();
  JPanel panelReportCoverageContent = new JPanel();
  JPanel panelFuncBtn = new JPanel();
  JPanel panelTotal = new JPanel();
  JPanel panelDelimiter = new JPanel();
  JFileChooser rptSaveDlg;
  
  /**
   * One instance serves both buttons and chooses the action by comparing the event source.
   */
  class SymAction
    implements ActionListener
  {
    SymAction() {}
    
    public void actionPerformed(ActionEvent event)
    {
      Object source = event.getSource();
      if (source == report_dlg.this.CancelJButton) {
        report_dlg.this.dispose();
      } else if (source == report_dlg.this.SaveReportJButton) {
        report_dlg.this.SaveReportJButton_Clicked(event);
      }
    }
  }
  
  void SaveReportJButton_Clicked(ActionEvent event)
  {
    // Hide this dialog before the file chooser opens. The save-dialog cancel and a declined
    // overwrite below both return without calling dispose.
    setVisible(false);
    // A new chooser is made on every save, each time starting in the process working directory
    // from the user.dir property.
    this.rptSaveDlg = new JFileChooser();
    this.rptSaveDlg.setDialogTitle(Messages.getString("report_dlg_Save_Report_File"));
    this.rptSaveDlg.setCurrentDirectory(new File(System.getProperty("user.dir")));
    this.rptSaveDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
    if (this.rptSaveDlg.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    String path = this.rptSaveDlg.getSelectedFile().getPath();
    
    // XML output unless a non-xml extension was chosen; export output is XML only for a .xml name
    boolean xmlReport = false;
    // The Detailed type gives XML unless the path has a dot and does not end in ".xml". For
    // example "report" becomes "report.xml", while "report.csv" stays plain. The dot test looks at
    // the file name only, so a dot in a folder name does not count.
    if (this.XMLFormat) {
      xmlReport = !isHasNoneXMLSuffix(path) ? true : false;
    } else {
      // For the Export type, "data.csv" gives xmlReport false and keeps its name, while "data.xml"
      // gives true.
      xmlReport = isXmlFile(path) ? true : false;
    }
    // The suffix test is case-sensitive. For example, "REPORT.XML" under Detailed has a dot but
    // does not end in ".xml", so it is written as a plain file under its own name.
    if ((xmlReport) && 
      (!path.endsWith(".xml"))) { path = path + ".xml";
    }
    // The existence check runs on the final path, after any ".xml" was appended, so the overwrite
    // prompt names the file that will actually be written.
    File file = new File(path);
    if (file.exists())
    {
      String message = MessageFormat.format(Messages.getString("report_dlg_Are_you_sure_you_want_to_overwrite_the_file__{0}"), new Object[] { file.getPath() });
      if (JOptionPane.showConfirmDialog(raidscapemain.rsMainFrame, new Object[] { myComponentUtil.getRedWarningLabel(), new myWrappingLabel(message) }, Messages.getString("report_dlg_Warning"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
        return;
      }
      // After the user answers Yes, the existing file is deleted before the report object is
      // created.
      file.delete();
    }
    try
    {
      // The report gets the path, the XML choice, the coverage flag and the client version; the
      // separator is set right after.
      creport report = new creport(file.getPath(), xmlReport, this.coverageFlag, cenv.getClientVersion());
      report.setFieldSeparator(this.delimiter);
      // The progress dialog is modal, so this call returns only once it closes, after which the
      // dialog is disposed.
      report_dlg_progress progressDlg = new report_dlg_progress(this.prntFrame, true);
      progressDlg.processDlgAndShow(this.selectedServer, report, Messages.getString("report_dlg_Report_Progress"));
    }
    catch (IOException e)
    {
      // An IOException from building or running the report only shows this error message; the
      // dialog is still disposed below.
      JOptionPane.showMessageDialog(raidscapemain.rsMainFrame, Messages.getString("report_dlg_Unable_to_save_Server_List_to_file."), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
    }
    dispose();
  }
  
  void CancelJButton_Action(ActionEvent event)
  {
    dispose();
  }
  
  /**
   * Static, so it holds the dialog through an explicit field rather than an implicit outer
   * reference.
   */
  static class SymWindow
    extends WindowAdapter
  {
    private final report_dlg reportDlg;
    
    SymWindow(report_dlg dialog)
    {
      this.reportDlg = dialog;
    }
    
    public void windowClosing(WindowEvent event)
    {
      // Only closing events whose source is this dialog are handled; others are ignored.
      if (event.getSource() == this.reportDlg) {
        this.reportDlg.reportDlg_WindowClosing(event);
      }
    }
  }
  
  /**
   * Closing the window through its frame has the same effect as Cancel.
   */
  void reportDlg_WindowClosing(WindowEvent event)
  {
    dispose();
  }
  
  /**
   * Radio buttons send an item event both when deselected and when selected, so one switch calls
   * its handler twice. Each call reads the current selection, so both calls give the same result.
   */
  class SymItem
    implements ItemListener
  {
    SymItem() {}
    
    public void itemStateChanged(ItemEvent event)
    {
      Object source = event.getSource();
      if (source == report_dlg.this.DetailedJRadioButton) {
        report_dlg.this.setReportType();
      } else if (source == report_dlg.this.ExportJRadioButton) {
        report_dlg.this.setReportType();
      } else if (source == report_dlg.this.SelectedServerJRadioButton) {
        report_dlg.this.setReportCoverage();
      } else if (source == report_dlg.this.AllServersJRadioButton) {
        report_dlg.this.setReportCoverage();
      } else if (source == report_dlg.this.ChoiceDelimiterJComboBox) {
        report_dlg.this.ChoiceDelimiterJComboBox_ItemStateChanged(event);
      }
    }
  }
  
  /**
   * Only the Export branch calls pack, so the window grows to fit the delimiter row. Going back to
   * Detailed hides the row without repacking, so the window keeps its size.
   */
  private void setReportType() {
    if (this.ExportJRadioButton.isSelected()) {
      this.XMLFormat = false;
      this.ChoiceDelimiterJComboBox.setVisible(true);
      this.ChoiceDelimiterJComboBox.setEnabled(true);
      this.DelimiterJLabel.setVisible(true);
      this.DelimiterJLabel.setEnabled(true);
      pack();
    } else {
      this.XMLFormat = true;
      this.ChoiceDelimiterJComboBox.setVisible(false);
      this.ChoiceDelimiterJComboBox.setEnabled(false);
      this.DelimiterJLabel.setVisible(false);
      this.DelimiterJLabel.setEnabled(false);
    }
  }
  
  /**
   * Anything other than the selected-server button counts as all online servers, which matches the
   * two-button group.
   */
  private void setReportCoverage() {
    if (this.SelectedServerJRadioButton.isSelected()) {
      this.coverageFlag = creport.REPORT_SELECTED_SERVER;
    } else {
      this.coverageFlag = creport.REPORT_ALL_ONLINE_SERVERS;
    }
  }
  
  /**
   * The indexes follow the order the items were added in the constructor. The combo also fires on
   * deselect, but both events read the same selected index. An index of -1 (no selection) falls to
   * the comma default.
   */
  void ChoiceDelimiterJComboBox_ItemStateChanged(ItemEvent event)
  {
    switch (this.ChoiceDelimiterJComboBox.getSelectedIndex())
    {
    case 0: 
      this.delimiter = ","; break;
    case 1: 
      this.delimiter = ";"; break;
    case 2: 
      this.delimiter = "\t"; break;
    case 3: 
      this.delimiter = ":"; break;
    case 4: 
      this.delimiter = "|"; break;
    default: 
      this.delimiter = ",";
    }
  }
  
  /**
   * doClick presses the button for one millisecond and fires its action, so SymAction disposes the
   * dialog just as a real Cancel would.
   */
  public void ActiveCloseButton() {
    this.CancelJButton.doClick(1);
  }
  
  /**
   * Drops the dialog's references to the parent frame and the selected server, which are held
   * outside its components.
   */
  public void release_resouce() {
    this.prntFrame = null;
    this.selectedServer = null;
  }
  
  /**
   * Tests the whole path with a case-sensitive suffix match, so "a.xml" gives true but "a.XML"
   * gives false.
   */
  public static boolean isXmlFile(String fileName) {
    boolean result = false;
    if (fileName.endsWith(".xml")) {
      result = true;
    }
    return result;
  }
  
  /**
   * The result is true only when a dot occurs in the file name (not its folders) and the name does
   * not end in ".xml".
   */
  public static boolean isHasNoneXMLSuffix(String fileName)
  {
    boolean result = false;
    // getName removes the folders first. For example, "/data.v2/report" gives the name "report",
    // which has no dot, so the result is false; "/out/report.csv" gives true; "/out/report.xml"
    // gives false.
    if ((new File(fileName).getName().lastIndexOf(".") != -1) && (!isXmlFile(fileName))) {
      result = true;
    }
    return result;
  }
}
