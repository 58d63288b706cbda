/*
 * Dialog for saving a server's card configuration to a .cfg file. show first runs a save file
 * chooser. If the user approves, init fills the read-only server, card, directory and file fields
 * and the dialog is displayed; otherwise it is disposed without appearing. OK builds a
 * ccfg_file_header from those values plus the typed description and passes it, with the server and
 * card, to a modal dlg_savecfg_progress dialog. The NVRAM checkbox writes a static flag on
 * dlg_savecfg_progress, and init clears that flag each time the dialog is prepared.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ccfg_file_header;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cfile_filter;
import draderix.raidscape.util.myComponentUtil;

/**
 * 保存Hba，RAID或Pack的配置文件。
 */

public class dlg_saveconfiguration extends rs_dialog {

    // 所选中的Hba 或者 Raid节点
    private Object server = null;

    /**
     * Set by show. When non-null, its node text becomes the card name shown in the dialog and
     * written into the header.
     */
    private cift card = null;
    // 选中的标签的标记（Hba 或 Raid或Pack）
    private String nodeText = null;
    // 文件所在的目录
    private String dir = null;
    // 文件名
    private String fileName = null;

    /**
     * Parent frame that owns the file chooser; cleared by release_resouce.
     */
    private Frame theFrame = null;

    /**
     * Builds the header from the chooser's dir and fileName, the card's nodeText and the
     * description, so it relies on show and init having run first.
     */
    void buttonOK_Clicked(ActionEvent event) {
        // 生成头文件
        String date = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        String description = textArea_Desc.getText();
        String cardname = nodeText;
        // Throws ClassCastException if show was given a server that is not a cserver.
        String servername = ((cserver) server).getNodeText();
        // The checksum and version are written as zero, and the card code is a fixed constant.
        long chksum = 0;
        int ver = 0;
        int cardcode = 5;
        ccfg_file_header file_header = new ccfg_file_header(date, servername, cardname, chksum, ver, cardcode, description, 0,
                dir, fileName);

        // This dialog is hidden before the progress dialog opens and is disposed only after
        // dlg.show returns.
        this.setVisible(false);
        dlg_savecfg_progress dlg = new dlg_savecfg_progress((Frame) this.getParent(), true);
        dlg.show(server, card, file_header);
        this.dispose();
    }

    void buttonCancel_Clicked(ActionEvent event) {
        this.dispose();
    }

    /**
     * Builds the whole layout once; the field values are filled in later by init.
     */
    public dlg_saveconfiguration(Frame parent, boolean isModal) {
        super(parent, isModal);
        theFrame = parent;
        setVisible(false);

        buttonOK.setText(Messages.getString("OK"));
        buttonOK.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
        labelServer.setText(Messages.getString("dlg_saveconfiguration_Server"));
        labelCard.setText(Messages.getString("dlg_saveconfiguration_Card"));
        labelDirectory.setText(Messages.getString("dlg_saveconfiguration_Directory"));
        labelFile.setText(Messages.getString("dlg_saveconfiguration_File"));
        // These fields only display values set by init, so they are both disabled and
        // non-editable.
        serverName_edit.setEnabled(false);
        serverName_edit.setEditable(false);
        cardDescription_edit.setEnabled(false);
        cardDescription_edit.setEditable(false);
        directory_edit.setEnabled(false);
        directory_edit.setEditable(false);
        file_edit.setEnabled(false);
        file_edit.setEditable(false);
        checkNvRam.setText("Sava the NVRAM");

        // 对服务器、卡信息面板的刨分
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        // With weightx 50 and horizontal fill, the value column in column 1 takes the extra width.
        paneConstraints.weightx = 50;
        paneConstraints.weighty = 0;
        panelServer.setLayout(new GridBagLayout());
        // 设置各行的填充比参数
        myComponentUtil.addCompToGridBagLayout(panelServer, serverName_edit, paneConstraints, 1, 0, 1,
                1);
        myComponentUtil.addCompToGridBagLayout(panelServer, cardDescription_edit, paneConstraints, 1, 1, 1,
                1);
        myComponentUtil.addCompToGridBagLayout(panelServer, directory_edit, paneConstraints, 1, 2, 1,
                1);
        myComponentUtil.addCompToGridBagLayout(panelServer, file_edit, paneConstraints, 1, 3, 1, 1);

        // 设置各列的填充比参数
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelServer, labelServer, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, labelCard, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, labelDirectory, paneConstraints, 0, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, labelFile, paneConstraints, 0, 3, 1, 1);
        paneConstraints.anchor = GridBagConstraints.EAST;
        // The checkbox sits in row 4, spans both columns and is right-aligned. It is added only
        // when EXTENDED_FUNC is set; otherwise the NVRAM flag stays false as init left it.
        if (cenv.EXTENDED_FUNC) {
            myComponentUtil.addCompToGridBagLayout(panelServer, checkNvRam, paneConstraints, 0, 4, 2, 1);
        }
        // 描述面板刨分
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50;
        // 设置标签panel面板文字
        label5.setText(Messages.getString("dlg_saveconfiguration_Enter_Description_for_the_Saveset_here"));
        JScrollPane scrDesc = myComponentUtil.NewJScrollPane(textArea_Desc);
        textArea_Desc.setBorder(BorderFactory.createLoweredBevelBorder());
        // The preferred and minimum sizes are both fixed at 456x104 so the description area keeps
        // this size.
        scrDesc.setPreferredSize(new Dimension(456, 104));
        scrDesc.setMinimumSize(new Dimension(456, 104));

        // 功能面板按钮布局
        buttonCancel.setText(Messages.getString("Cancel"));
        buttonCancel.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        buttonHelp.setText(Messages.getString("Help"));
        buttonHelp.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

        // The leading glue pushes OK, Cancel and Help to the right edge, with 5-pixel struts
        // between them.
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(buttonOK);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(buttonCancel);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(buttonHelp);

        // 框架布面板
        panelTotal.setLayout(new GridBagLayout());
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        myComponentUtil.addCompToGridBagLayout(panelTotal, panelServer, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, label5, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, scrDesc, paneConstraints, 0, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, panelFuncBtn, paneConstraints, 0, 3, 1, 1);

        // 设置面板主容器
        Container c = getContentPane();
        c.setLayout(new BorderLayout());
        c.add(panelTotal, BorderLayout.CENTER);

        this.setTitle(Messages.getString("dlg_saveconfiguration_Save_Configuration"));

        // Listeners are attached after all components are built. Window closing and Cancel both
        // end in dispose.
        SymAction lSymAction = new SymAction();
        buttonCancel.addActionListener(lSymAction);
        buttonOK.addActionListener(lSymAction);
        buttonHelp.addActionListener(lSymAction);
        this.addWindowListener(new SymWindow(this));
        SymItem lSymItem = new SymItem();
        checkNvRam.addItemListener(lSymItem);
    }

    /**
     * 传入Server节点、Hba属性页或Raid/JBOD属性页
     */
    public void show(Object server, cift card) {
        this.server = server;
        this.card = card;
        // If the chooser is cancelled, the dialog is disposed without init or showDialog ever
        // running.
        boolean flag = getFileFromFileDialog();
        if (flag) {
            init();
            showDialog();
        } else
            this.dispose();
    }

    /*
     * 得到用户输入的文件
     */
    public boolean getFileFromFileDialog() {
        JFileChooser fcDialog = new JFileChooser();
        fcDialog.setDialogTitle(Messages.getString("dlg_saveconfiguration_Save_Configuration"));

        // set the current directory for the file chooser
        String curdir = System.getProperty("user.dir");
        fcDialog.setCurrentDirectory(new File(curdir + File.separator + "cfgsavset"));

        // Setup the file filter
        cfile_filter fileFilter = new cfile_filter("cfg", Messages.getString("dlg_saveconfiguration_configuration_file(*.cfg)"));
        fcDialog.addChoosableFileFilter(fileFilter);

        int state = fcDialog.showSaveDialog(theFrame);
        if (state != JFileChooser.APPROVE_OPTION) {
            // user cancel operation
            return false;
        }

        // The directory comes from the selected file's parent folder, and only the last name
        // component is kept as the file name.
        dir = fcDialog.getSelectedFile().getAbsoluteFile().getParent();
        fileName = fcDialog.getSelectedFile().getName();
        // Adds a cfg extension only when none is present. For example, "backup" becomes
        // "backup.cfg", "backup." becomes "backup.cfg", and "backup.txt" is left unchanged.
        int posExtName = fileName.lastIndexOf('.');
        if (posExtName == -1) {
            fileName = fileName + ".cfg";
        } else if (posExtName + 1 == fileName.length()) {
            fileName = fileName + "cfg";
        }

        return true;
    }

    public void init() {
        // 设置各全局变量
        serverName_edit.setText(((cserver) server).getNodeText());
        // This test is false only when card is null. In that case nodeText stays null and the card
        // field is empty.
        if (card instanceof cift) {
            nodeText = card.getNodeText();
        }
        cardDescription_edit.setText(nodeText);
        directory_edit.setText(dir);
        file_edit.setText(fileName);

        textArea_Desc.requestFocus();
        // The NVRAM flag is static state on dlg_savecfg_progress, so it is reset here on each
        // opening. Only a later checkbox change sets it to true.
        dlg_savecfg_progress.setSaveNvRam(false);
    }

    JLabel labelDirectory = new JLabel();
    JTextField cardDescription_edit = new JTextField();
    JTextField file_edit = new JTextField();
    JTextField directory_edit = new JTextField();
    JLabel labelFile = new JLabel();
    JLabel labelCard = new JLabel();
    JLabel labelServer = new JLabel();
    JTextField serverName_edit = new JTextField();
    JButton buttonCancel = new JButton();
    JButton buttonHelp = new JButton();
    JButton buttonOK = new JButton();
    JTextArea textArea_Desc = new JTextArea();
    JLabel label5 = new JLabel();
    JPanel panelServer = new JPanel();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints();
    JCheckBox checkNvRam = new JCheckBox();

    /**
     * Sends each button's events to the matching handler by comparing the event source. Help opens
     * the configuration-save help page.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == buttonCancel)
                buttonCancel_Clicked(event);
            else if (object == buttonOK)
                buttonOK_Clicked(event);
            else if (object == buttonHelp)
                rshelp.launchHelp(rshelp.HELP_HTML_CFGSAVE);
        }
    }

    /**
     * Static adapter that holds the dialog explicitly and disposes it when that window is closed.
     */
    static class SymWindow extends WindowAdapter {
        private final dlg_saveconfiguration dialog;

        SymWindow(dlg_saveconfiguration adaptee) {
            this.dialog = adaptee;
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog) {
                dialog.dlgSaveconfiguration_WindowClosing(event);
            }
        }
    }

    void dlgSaveconfiguration_WindowClosing(WindowEvent event) {
        dispose();
    }

    /**
     * Clicks Cancel for one millisecond, so the dialog closes through the normal cancel path.
     */
    public void ActiveCloseButton() {
        buttonCancel.doClick(1);
    }

    class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == checkNvRam)
                checkNvRam_Action(event);
        }
    }

    /**
     * Copies the checkbox state into the shared static flag that the progress dialog reads.
     */
    void checkNvRam_Action(ItemEvent event) {
        if (checkNvRam.isSelected()) {
            dlg_savecfg_progress.setSaveNvRam(true);
        } else {
            dlg_savecfg_progress.setSaveNvRam(false);
        }
    }

    /**
     * Drops the references to the server, card and frame.
     */
    public void release_resouce() {
        this.server = null;
        this.card = null;
        this.theFrame = null;
    }
}
