/*
 * Shows a modal dialog that displays a warning and new_cfg as a tree, and on OK starts a
 * ccfg_action_thread that applies the change from cur_cfg to new_cfg. The constructor picks both
 * the warning text and the action code for that thread from the runtime type of the parent dialog.
 * drawTree passes flags derived from the same type to cfg_tree. Buttons and the window close box
 * are routed through SymAction and SymWindow, and OK, Cancel and closing each dispose the dialog.
 * release_resouce drops the tree and configuration references once the dialog is no longer needed.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsimage;

public class ift_cfg_confirm_dlg extends rs_dialog {

    private cift_config cur_cfg;
    private cift_config new_cfg;
    /**
     * Its runtime type decides the message, the action code and the tree drawing flags.
     */
    private Dialog parentDlg;
    private Frame parentFrame;
    // tree
    private JTree tree;
    private DefaultMutableTreeNode rootNode;
    /**
     * Model handed to cfg_tree.drawCfgTree. The JTree constructed from rootNode creates its own
     * model, so this object and the tree's model share the nodes but are separate objects.
     */
    private DefaultTreeModel TreeMode;

    public ift_cfg_confirm_dlg(cift_config cur_cfg, cift_config new_cfg, Frame parentFrame,
            Dialog parentDlg) {
        // Modal on the frame. The component fields declared further down are initialized after
        // this call returns and before the next statement, so they can be used here.
        super(parentFrame, true);

        // OK button
        apply_Btn.setText(Messages.getString("OK"));
        apply_Btn.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
        // Cancel button
        cancel_Btn.setText(Messages.getString("Cancel"));
        cancel_Btn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        // Help button
        help_Btn.setText(Messages.getString("Help"));
        help_Btn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
        // buttons
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        // The leading glue pushes the three buttons to the right edge, with 5-pixel gaps between
        // them.
        panelFuncBtn.add( Box.createHorizontalGlue());
        panelFuncBtn.add(apply_Btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(cancel_Btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(help_Btn);
        // lables
        warning_ICON_Label.setIcon(rsimage.WARN_IMAGE);
        // Wraps the message at 480 pixels, matching the 480-pixel preferred width given to the
        // tree panel below.
        Message_Label.setFixedWidth(480);
        panelWrapLabel.add(Message_Label);
        labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
        panelWarningLabel.add(myComponentUtil.getRedWarningLabel());
        labelPanel.add(panelWarningLabel);
        labelPanel.add(panelWarningInfo);
        panelWarningInfo.setLayout(new BoxLayout(panelWarningInfo, BoxLayout.X_AXIS));
        panelWarningInfo.add(warning_ICON_Label);
        panelWarningInfo.add(Box.createHorizontalStrut(5));
        panelWarningInfo.add(panelWrapLabel);
        // tree
        treeBorderPanel.setLayout(new BorderLayout());
        ImageIcon open_ico = new ImageIcon(rsimage.getURLImagePath(
                "ift_green_col.gif"));
        rootNode = new DefaultMutableTreeNode(new cft_tree_node(OemMessages.getString(
                "SANnetNameL"),
                open_ico,
                open_ico));
        TreeMode = new DefaultTreeModel(rootNode);
        tree = new JTree(rootNode);
        cfg_tree.setTree(tree, false, false, true);
        JPanel tree_default_panel = myComponentUtil.NewJJScrollPane(tree);
        treeBorderPanel.add(tree_default_panel, BorderLayout.CENTER);
        tree_default_panel.setPreferredSize(new Dimension(480, 200));
        // total panel
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.add(labelPanel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(treeBorderPanel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        // border empty panel
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        Container con = getContentPane();
        con.setLayout(new BorderLayout());
        con.add(panelTotal, BorderLayout.CENTER);
        // set title
        setTitle(Messages.getString("ift_cfg_confirm_dlg_Confirm_Configuration_Operation"));
        // set value
        this.parentFrame = parentFrame;
        this.cur_cfg = cur_cfg;
        this.new_cfg = new_cfg;
        this.parentDlg = parentDlg;
        // Default action code. If the parent matches none of the types below, it stays 3 and the
        // message text is never set.
        api_action = 3;

        // Parent types are tested in order and the first match wins. Adding to the configuration
        // or changing partitions uses action 4, and an overwrite from the configuration dialog or
        // wizard uses 3.
        if (parentDlg instanceof ift_add_rfx_ld_dlg) {
            Message_Label.setText(Messages.getString(
                    "ift_cfg_confirm_dlg__nThis_operation_will_add_to_the_existing_configuration."));
            api_action = 4;
        } else if (parentDlg instanceof ift_change_ldpart_dlg) {
            // getDelLD selects the longer warning, which also says that LD numbers move up after a
            // delete.
            if (((ift_change_ldpart_dlg) parentDlg).getDelLD() == true) {
                Message_Label.setText(Messages.getString(
                        "ift_cfg_confirm_dlg_This_operation_will_result_in_the_loss_of_data_on_ALL_of_the_modified_partitions._Do_you_want_to_continue__nThe_LD_#_is_moved_up_after_you_delete_the_LD,_so_it_may_not_be_consistent_with_the_LD_#_shown_in_the_RS-232_terminal_window."));
            } else {
                Message_Label.setText(Messages.getString(
                        "ift_cfg_confirm_dlg_This_operation_will_result_in_the_loss_of_data_on_ALL_of_the_modified_partitions._Do_you_want_to_continue"));
            }
            api_action = 4;
        } else if (parentDlg instanceof ift_cfg_dlg ||
                parentDlg instanceof cfg_wizard_dlg) {
            Message_Label.setText(Messages.getString(
                    "ift_cfg_confirm_dlg_THIS_OPERATION_WILL_OVERWRITE_THE_EXISTING_CONFIGURATION._ALL_PREVIOUS_CONFIGURATION_INFORMATION_AND_DATA_WILL_BE_LOST"));
            api_action = 3;
        }
        // draw tree
        drawTree(new_cfg);
        // event
        SymAction lSymAction = new SymAction();
        apply_Btn.addActionListener(lSymAction);
        cancel_Btn.addActionListener(lSymAction);
        help_Btn.addActionListener(lSymAction);
        addWindowListener(new SymWindow(this));
    }

    /**
     * Derives the drawing flags from the parent type. The configuration dialog or wizard sets
     * isFromCfgDlg and also supplies controller parameters. The partition-change dialog turns off
     * both LD and LD-partition permission. The add dialog turns off only LD permission, and only
     * when its UsingLD is true. For any other parent the flags keep their defaults (false, false,
     * true, true) and iftParams stays null.
     */
    protected void drawTree(cift_config cfg) {
        // from ift_cfg_dlg or cfg_wizard_dlg
        boolean isFromCfgDlg = false;
        if ((parentDlg instanceof ift_cfg_dlg) ||
                (parentDlg instanceof cfg_wizard_dlg)) {
            isFromCfgDlg = true;
        }
        // add rfx dlg active or not        
        boolean isChangeLdPartDlg = false;
        boolean isAllowLD = true;
        boolean isAllowLDPart = true;
        if (parentDlg instanceof ift_change_ldpart_dlg) {
            isAllowLD = false;
            isAllowLDPart = false;
            isChangeLdPartDlg = true;
        }
        if (parentDlg instanceof ift_add_rfx_ld_dlg) {
            ift_add_rfx_ld_dlg rfxDlg = (ift_add_rfx_ld_dlg) parentDlg;
            if (rfxDlg.UsingLD == true) {
                isAllowLD = false;
            }
        }
        // iftParams
        cift_params iftParams = null;
        if (isFromCfgDlg == true) {
            // A configuration without an owner leaves iftParams null for drawCfgTree.
            cift ift = cfg.getOwner();
            if (ift != null) {
                iftParams = ift.getIftParameters();
            }
        }
        cfg_tree.drawCfgTree(cfg,
                iftParams,
                tree,
                rootNode,
                TreeMode,
                isFromCfgDlg,
                isChangeLdPartDlg,
                isAllowLD,
                isAllowLDPart);
    }

    JButton apply_Btn = new JButton();
    JButton cancel_Btn = new JButton();
    JButton help_Btn = new JButton();
    JPanel labelPanel = new JPanel();
    JLabel warning_ICON_Label = new JLabel();
    myWrappingLabel Message_Label = new myWrappingLabel();
    myBorderPanel treeBorderPanel = new myBorderPanel(Messages.getString("ift_cfg_confirm_dlg__Configuration_to_be_applied"));
    JPanel panelWarningInfo = new JPanel();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new JPanel();
    JPanel panelWrapLabel = new JPanel();
    JPanel panelWarningLabel = new JPanel();

    /**
     * Dispatches by event source. Help opens the configuration-change help page and leaves the
     * dialog open.
     */
    class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == apply_Btn) {
                applyBtn_Clicked(event);
            } else if (object == cancel_Btn) {
                cancelBtn_Clicked(event);
            } else if (object == help_Btn) {
                rshelp.launchHelp(rshelp.HELP_HTML_CONFIRMCFGCHANGE);
            }
        }
    }

    /**
     * Holds an explicit dialog reference and forwards only closing events whose source is that
     * dialog.
     */
    static class SymWindow extends WindowAdapter {

        private final ift_cfg_confirm_dlg dialog;

        SymWindow(ift_cfg_confirm_dlg dialog) {
            this.dialog = dialog;
        }

        public void windowClosing(WindowEvent aWindowEvent) {
            Object object = aWindowEvent.getSource();
            if (object == dialog) {
                dialog.cfgConfirmDlg_WindowClosing(aWindowEvent);
            }
        }
    }

    // event
    private int api_action = 0;

    void cfgConfirmDlg_WindowClosing(WindowEvent aWindowEvent) {
        dispose();
    }

    void cancelBtn_Clicked(ActionEvent event) {
        dispose();
    }

    /**
     * Starts the apply work on a new thread in the environment's thread group, then disposes the
     * dialog at once. This method neither waits for the thread nor checks its outcome.
     */
    void applyBtn_Clicked(ActionEvent event) {

        // caction
        ccfg_action_thread act = new ccfg_action_thread(cenv.getThreadGroup(),
                api_action,
                cur_cfg,
                new_cfg);
        act.start();

        // close dialog
        dispose();
    }

    /**
     * Closes the dialog as if Cancel were pressed: doClick fires the action listener, which
     * disposes.
     */
    public void ActiveCloseButton() {
        cancel_Btn.doClick(1);
    }

    /**
     * Releases the nodes through cfg_tree, detaches the cell renderer and nulls every held
     * reference so the configurations and parents can be collected. drawTree must not run
     * afterwards, since tree and rootNode are then null.
     */
    public void release_resouce() {
        cfg_tree.release_resource(rootNode);
        if (tree != null) {
            tree.setCellRenderer(null);
        }

        cur_cfg = null;
        new_cfg = null;
        parentDlg = null;
        parentFrame = null;

        tree = null;
        rootNode = null;
        TreeMode = null;
    }
}
