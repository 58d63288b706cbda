/*
 * Shows a progress dialog while a background thread fetches a storage controller's configuration
 * and saves it to a file. show stores the server, card and file header, fills the read-only
 * fields, then starts run on its own thread. run starts a ccfg_action_thread and polls it once per
 * second, then gathers parameters, LUN and filter maps, optional NVRAM data and NAS data,
 * serialises them into one byte buffer and passes it to cconfig_on_file. The progress bar and
 * status label report each stage, and the Close button stays disabled until run returns. A static
 * flag shared by every instance decides whether NVRAM data is included.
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
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ccfg_file_header;
import draderix.raidscape.util.cconfig_on_file;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

/**
 * Runnable so that run can do the slow controller work on a separate thread while the dialog stays
 * on screen.
 */
public class dlg_savecfg_progress extends rs_dialog implements Runnable {
  private cift_config ift_cfg = null;

  /**
   * Holds the fetch thread's final status; it is -1 until run reads it, and only 0 leads on to the
   * save.
   */
  private int status = -1;

  private Frame parent = null;
  private Thread saveThread = null;
  private Object server = null;
  private cift card = null;
  private String nodeText = null;
  private ccfg_file_header header = null;

  void Close_JButton_Clicked(ActionEvent event) {
    dispose();
  }

  /**
   * Every return path here enables Close, so the user can dismiss the dialog once the work stops,
   * whether it succeeded or failed.
   */
  public void run() {
    StatusInfo_JLabel.setText(Messages.getString("dlg_savecfg_progress_Getting_the_configuration_from_the_controller..."));

    ccfg_action_thread actionThread = new ccfg_action_thread(cenv.getThreadGroup(), (cserver) server, card);
    actionThread.start();

    progressBar1.setValue(5);

    int i = 0;
    // Waits up to 50 one-second ticks for the fetch thread and leaves the loop early as soon as
    // that thread ends.
    for (i = 0; i < 50; i++) {
      try {
        Thread.sleep(1000);
      } catch (InterruptedException ie) {
        // When the save thread is interrupted, the fetch is stopped and the status text is left as
        // it was.
        actionThread.stop();
        Close_JButton.setEnabled(true);
        return;
      }
      if (!actionThread.isAlive())
        break;
      // The bar advances two points per second from 5, so i = 10 gives 25; from i = 18 (which
      // would give 41) it is held at 40, the share given to the fetch stage.
      int progress = 5 + i * 2;

      progressBar1.setValue(progress > 40 ? 40 : progress);
    }

    // After the 50-second limit the fetch thread may still be running; it is stopped, and its
    // status then decides the outcome.
    if (actionThread.isAlive()) {
      actionThread.stop();
    }

    if ((status = actionThread.getStatus()) == 0) {
      ift_cfg = actionThread.getConfig();
      ift_cfg.setupMappingFlags();

      // NVRAM data is fetched only when the static flag is set, and a failure here ends the save
      // before anything is written.
      if (isSaveNvRam()) {
        try {
          ift_cfg.getNVRAMConfigData();
        } catch (rsexception e) {
          StatusInfo_JLabel.setText(Messages.getString("dlg_savecfg_progress_Getting_the_configuration_failed_!"));
          Close_JButton.setEnabled(true);
          return;
        }
      }

      cift ift = null;
      Object spare1 = null;
      Object spare2 = null;
      Object spare3 = null;
      Object spare4 = null;
      Object spare5 = null;
      nas_save_restore_cfg nas_cfg = null;

      StatusInfo_JLabel.setText(Messages.getString("dlg_savecfg_progress_Getting_the_parameters_from_the_controller..."));

      progressBar1.setValue(40);

      Object spare6 = null;
      Object spare7 = null;
      cift_params ift_params;
      try {
        ift = ift_cfg.getOwner();
        ift_params = new cift_params(ift);
      } catch (rsexception e) {
        // A parameter failure is not fatal: ift_params stays null and that section is left out of
        // the written data.
        ift_params = null;
      }

      // fetch the Lun maps from the controller
      StatusInfo_JLabel.setText(Messages.getString("dlg_savecfg_progress_Getting_the_normal_maps_from_the_controller..."));

      progressBar1.setValue(60);

      // Starting byte count for the buffer; the size of each optional section that will be written
      // is added to it below.
      int ConfigDataSize = 223304;

      cift_getlunmaps ift_normalmaps = ift.getIftHostLunMappings();
      cift_lunmaps ift_lunmaps = ift_normalmaps.getIftLunMaps();
      cift_logvols ift_logvols = ift_normalmaps.getIftLogVols();
      ConfigDataSize += ift_lunmaps.getDataSize();

      // fetch Filter maps from the device
      cAllFiltermap fLunMaps = ift.getAllFilterLunmaps();
      if (fLunMaps != null)
        ConfigDataSize += fLunMaps.getDataSize();

      // The NVRAM part
      if (ift_cfg.NVRAM_Data != null) {
        // NVRAM adds its length plus 4 bytes to the estimate, so 1024 bytes of NVRAM adds 1028.
        ConfigDataSize += ift_cfg.NVRAM_Data.length + 4;
      }

      // The NAS part
      if (ift.isNAS()) {
        nas_system nas = ift.getNAS();
        nas_cfg = new nas_save_restore_cfg(nas);
        nas_cfg.getCfg();
        ConfigDataSize += nas_cfg.getDataLength();
      }

      // open a byte stream
      byte[] data = new byte[ConfigDataSize];
      // ConfigDataSize only sets the initial capacity, because a ByteArrayOutputStream grows when
      // the writes go past it.
      ByteArrayOutputStream bout = new ByteArrayOutputStream(ConfigDataSize);

      StatusInfo_JLabel.setText(Messages.getString("dlg_savecfg_progress_Writting_all_data_to_file..."));

      progressBar1.setValue(80);

      rs_data_output_stream output_stream = new rs_data_output_stream(bout);

      int j = 0;
      // Sections are appended to one stream in a fixed order: configuration table, parameters, LUN
      // map, filter maps and then NAS data, with any absent optional section skipped.
      try {
        cift_logicalvolume[] logicalvolume1 = new cift_logicalvolume[32];
        for (j = 0; j < 32; j++) {
          logicalvolume1[j] = ift_cfg.getLVM(j);
          // If isFWLargerThan(3, 30, 'Z') returns false, each of the 32 max-block values is
          // written back unchanged.
          if (!ift_cfg.isFWLargerThan(3, 30, 'Z')) {
            for (int k = 0; k < 32; k++)
              logicalvolume1[j].setmaxBlocks(logicalvolume1[j].getmaxBlocks(k), k);
          } else {
            // Converts each max-block count to 512-byte units, so 1000 blocks of 4096 bytes become
            // 8000. This happens before writeCfg serialises the volumes.
            for (int l = 0; l < 32; l++)
              logicalvolume1[j].setmaxBlocks(logicalvolume1[j].getmaxBlocks(l) * logicalvolume1[j].getBlockSize(l) / 512L, l);
          }
        }

        // save the configuration parameter table
        ift_cfg.writeCfg(output_stream);

        // save IFT parameters
        if (ift_params != null)
          ift_params.writeCfg(output_stream);

        // save the lun map
        if (ift_lunmaps != null) {
          ift_lunmaps.writeCfg2File(output_stream, ift_logvols);
        }

        // save the filter Lun maps
        if (fLunMaps != null)
          fLunMaps.writeCfg2File(output_stream, ift_logvols);

        // save the NAS information
        if (ift.isNAS())
          nas_cfg.writeCfg(output_stream);

      } catch (IOException e) {
        StatusInfo_JLabel.setText(Messages.getString("dlg_savecfg_progress_Data_ouput_stream_I/O_error_!"));
        Close_JButton.setEnabled(true);
        return;
      }

      // store data on file
      cconfig_on_file cfg_on_file = new cconfig_on_file();
      progressBar1.setValue(95);

      // The serialised sections and the raw NVRAM array are passed separately along with the
      // header, and a false return is reported as a file error rather than thrown.
      if (!cfg_on_file.writeConfig(header, bout.toByteArray(), ift_cfg.NVRAM_Data)) {
        StatusInfo_JLabel.setText(Messages.getString("dlg_savecfg_progress_File_I/O_error._Configuration_could_not_be_saved_!"));

      } else {
        progressBar1.setValue(100);
        StatusInfo_JLabel.setText(Messages.getString("dlg_savecfg_progress_Configuration_saved_to_file_successfully."));
      }
      Close_JButton.setEnabled(true);
      return;

    } else {
      StatusInfo_JLabel.setText(Messages.getString("dlg_savecfg_progress_Getting_the_configuration_failed_!"));
      Close_JButton.setEnabled(true);
      return;
    }
  }

  /**
   * Only builds the layout; the dialog starts hidden with Close disabled, and show supplies the
   * data later.
   */
  public dlg_savecfg_progress(Frame parent, boolean modal) {
    super(parent, modal);
    this.parent = parent;

    setVisible(false);
    Close_JButton.setText(Messages.getString("Close"));
    Close_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
    Close_JButton.setEnabled(false);

    label1.setText(Messages.getString("dlg_savecfg_progress_Server"));

    label2.setText(Messages.getString("dlg_savecfg_progress_Card"));

    label5.setText(Messages.getString("dlg_savecfg_progress_File"));

    label4.setText(Messages.getString("dlg_savecfg_progress_Save_Progress"));

    label3.setText(Messages.getString("dlg_savecfg_progress_Status"));

    serverName_edit.setEnabled(false);
    serverName_edit.setEditable(false);

    cardDescription_edit.setEnabled(false);
    cardDescription_edit.setEditable(false);

    file_edit.setEnabled(false);
    file_edit.setEditable(false);

    getContentPane().add(progressBar1);
    progressBar1.setBackground(Color.white);
    progressBar1.setForeground(Color.blue);
    progressBar1.setPreferredSize(new Dimension(312, 24));
    progressBar1.setStringPainted(true);

    // paneConstraints is shared by every addCompToGridBagLayout call, so its fill and weightx are
    // switched for the label column and then restored for the outer panel.
    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.anchor = GridBagConstraints.WEST;
    paneConstraints.insets = new Insets(5, 5, 5, 5);
    paneConstraints.weightx = 50;
    paneConstraints.weighty = 0;

    panelServer.setLayout(new GridBagLayout());
    myComponentUtil.addCompToGridBagLayout(panelServer, serverName_edit, paneConstraints, 1, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, cardDescription_edit, paneConstraints, 1, 1, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, file_edit, paneConstraints, 1, 2, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, progressBar1, paneConstraints, 1, 3, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, StatusInfo_JLabel, paneConstraints, 1, 4, 1, 1);
    paneConstraints.fill = GridBagConstraints.NONE;
    paneConstraints.weightx = 0;

    // Labels sit in column 0 with no horizontal stretch, beside their fields in column 1, in rows
    // 0 to 4.
    myComponentUtil.addCompToGridBagLayout(panelServer, label1, paneConstraints, 0, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, label2, paneConstraints, 0, 1, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, label5, paneConstraints, 0, 2, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, label4, paneConstraints, 0, 3, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, label3, paneConstraints, 0, 4, 1, 1);
    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.weightx = 50;

    panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
    panelFuncBtn.add(Box.createHorizontalGlue());
    panelFuncBtn.add(Close_JButton);

    panelTotal.setLayout(new GridBagLayout());
    panelTotal.setBorder(myComponentUtil.getWindowsBorder());
    myComponentUtil.addCompToGridBagLayout(panelTotal, panelServer, paneConstraints, 0, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelTotal, panelFuncBtn, paneConstraints, 0, 1, 1, 1);

    Container ct = getContentPane();
    ct.setLayout(new BorderLayout());
    ct.add(panelTotal, BorderLayout.CENTER);

    setTitle(Messages.getString("dlg_savecfg_progress_Save_Configuration"));

    SymAction lSymAction = new SymAction();
    Close_JButton.addActionListener(lSymAction);
    addWindowListener(new SymWindow(this));
  }

  /**
   * The fields must be set before init and before the thread starts, because both init and run
   * read them.
   */
  public void show(Object server, cift card, ccfg_file_header header) {
    this.server = server;
    this.card = card;
    this.header = header;
    init();
    saveThread = new Thread(cenv.getThreadGroup(), this);
    saveThread.start();
    showDialog();
  }

  public void init() {
    // server is cast to cserver here and in run, so callers must pass a cserver or a
    // ClassCastException follows.
    serverName_edit.setText(((cserver) server).getNodeText());
    nodeText = card.getNodeText();
    cardDescription_edit.setText(nodeText);
    // GUI type 1 uses Windows path separators
    if (cenv.guiType == 1) {
      file_edit.setText(header.dir + "\\" + header.file);
    } else {
      file_edit.setText(header.dir + "/" + header.file);
    }
  }

  javax.swing.JTextField serverName_edit = new javax.swing.JTextField();
  javax.swing.JLabel label1 = new javax.swing.JLabel();
  javax.swing.JTextField cardDescription_edit = new javax.swing.JTextField();
  javax.swing.JLabel label2 = new javax.swing.JLabel();
  javax.swing.JLabel label3 = new javax.swing.JLabel();
  javax.swing.JButton Close_JButton = new javax.swing.JButton();
  javax.swing.JProgressBar progressBar1 = new javax.swing.JProgressBar();
  javax.swing.JLabel label4 = new javax.swing.JLabel();
  javax.swing.JTextField file_edit = new javax.swing.JTextField();
  javax.swing.JLabel label5 = new javax.swing.JLabel();
  javax.swing.JLabel StatusInfo_JLabel = new javax.swing.JLabel();
  JPanel panelServer = new JPanel();
  JPanel panelFuncBtn = new JPanel();
  JPanel panelTotal = new JPanel();
  GridBagConstraints paneConstraints = new GridBagConstraints();

  /**
   * Sends Close presses to Close_JButton_Clicked, which disposes of the dialog.
   */
  class SymAction implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent event) {
      Object object = event.getSource();
      if (object == Close_JButton)
        Close_JButton_Clicked(event);
    }
  }

  /**
   * Static nested listener that holds the dialog explicitly and ignores closing events from any
   * other window.
   */
  static class SymWindow extends java.awt.event.WindowAdapter {
    private final dlg_savecfg_progress this$0;

    SymWindow(dlg_savecfg_progress dlg_savecfg_progress1) {
      this$0 = dlg_savecfg_progress1;
    }

    public void windowClosing(java.awt.event.WindowEvent event) {
      Object object = event.getSource();
      if (object == this$0) {
        this$0.dlgSavecfgProgress_WindowClosing(event);
      }
    }
  }

  void dlgSavecfgProgress_WindowClosing(java.awt.event.WindowEvent event) {
    // Closing the window while run is still working stops the save thread before disposing of the
    // dialog.
    if (saveThread != null) {
      saveThread.stop();
    }
    dispose();
  }

  public void ActiveCloseButton() {
    // Presses Close in code, holding it for 1 ms, so the press goes through the same listener as a
    // user click.
    Close_JButton.doClick(1);
  }

  /**
   * Static, so a change affects any dialog whose run reaches the NVRAM check afterwards, not just
   * one instance.
   */
  private static boolean isSaveNvRam = false;

  public static void setSaveNvRam(boolean isSaveNvRam) {
    dlg_savecfg_progress.isSaveNvRam = isSaveNvRam;
  }

  public static boolean isSaveNvRam() {
    return isSaveNvRam;
  }

  /**
   * Drops the references the dialog holds to the configuration, owner frame, thread, server, card
   * and header; the Swing components are left in place.
   */
  public void release_resouce() {
    ift_cfg = null;

    parent = null;
    saveThread = null;
    server = null;
    card = null;
    header = null;
  }
}
