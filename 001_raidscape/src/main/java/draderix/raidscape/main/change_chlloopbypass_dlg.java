/*
 * Dialog for editing one channel loop-bypass entry. It shows the entry's host channel, SES target,
 * ID and LUN as read-only text and offers a bypass/unbypass choice in a combo box. The constructor
 * lays out and wires the components, then init() fills them from the cchlloopbypass object. OK
 * writes the choice back to that object before disposing; Cancel just disposes. Callers can read
 * the object back through getChlLoopByPass and drop the reference with release_resouce.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;

public class change_chlloopbypass_dlg extends rs_dialog {
  public change_chlloopbypass_dlg(cchlloopbypass chlloop_ori, Frame f) {
    super(f, true);

    chlloopBypass = chlloop_ori;

    setTitle("Change Channel Loop By Pass");

    labelHostChl.setText("Host channel");
    labelSesTarget.setText("Ses Target");
    labelID.setText("ID");
    labelLun.setText("Lun");
    labelByPass.setText("By Pass status");

    // Only the combo box is user input; the identity fields are disabled so the entry being
    // changed can't be edited here.
    textHostChl.setEditable(false);
    textHostChl.setEnabled(false);

    textSesTarget.setEditable(false);
    textSesTarget.setEnabled(false);

    textID.setEditable(false);
    textID.setEnabled(false);

    textLun.setEditable(false);
    textLun.setEnabled(false);

    btnClose.setText(Messages.getString("Cancel")); //$NON-NLS-1$
    btnClose.setMnemonic('C');

    btnOk.setText(Messages.getString("OK")); //$NON-NLS-1$
    btnOk.setMnemonic('O');

    panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
    panelFuncBtn.add(Box.createHorizontalGlue());
    panelFuncBtn.add(btnOk);
    panelFuncBtn.add(Box.createHorizontalStrut(5));
    panelFuncBtn.add(btnClose);

    // The same constraints object is reused: the fields and button panel are added with horizontal
    // fill and weight 50, and the labels only after fill and weight are reset, so the labels keep
    // their natural width.
    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.anchor = GridBagConstraints.WEST;
    paneConstraints.insets = new Insets(5, 5, 5, 5);
    paneConstraints.weightx = 50;
    paneConstraints.weighty = 0;

    panelTotal.setLayout(new GridBagLayout());

    /* info part */
    myComponentUtil.addCompToGridBagLayout(panelTotal, textHostChl,
        paneConstraints, 1, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelTotal, textSesTarget,
        paneConstraints, 1, 1, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelTotal, textID, paneConstraints,
        1, 2, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelTotal, textLun, paneConstraints,
        1, 3, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelTotal, comByPass,
        paneConstraints, 1, 4, 1, 1);

    /* option button */
    myComponentUtil.addCompToGridBagLayout(panelTotal, panelFuncBtn,
        paneConstraints, 1, 5, 2, 1);

    paneConstraints.fill = GridBagConstraints.NONE;
    paneConstraints.weightx = 0;

    /* labels */
    myComponentUtil.addCompToGridBagLayout(panelTotal, labelHostChl,
        paneConstraints, 0, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelTotal, labelSesTarget,
        paneConstraints, 0, 1, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelTotal, labelID, paneConstraints,
        0, 2, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelTotal, labelLun,
        paneConstraints, 0, 3, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelTotal, labelByPass,
        paneConstraints, 0, 4, 1, 1);

    panelTotal.setBorder(myComponentUtil.getWindowsBorder());

    // Set up content pane
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(panelTotal, BorderLayout.CENTER);

    // One listener serves both buttons and tells them apart by event source.
    SymAction lSymAction = new SymAction();
    btnClose.addActionListener(lSymAction);
    btnOk.addActionListener(lSymAction);

    // init() must run after the components exist and the bypass object is stored, since it reads
    // from that object.
    init();
  }

  javax.swing.JLabel labelHostChl = new javax.swing.JLabel();
  javax.swing.JTextField textHostChl = new javax.swing.JTextField();
  javax.swing.JLabel labelSesTarget = new javax.swing.JLabel();
  javax.swing.JTextField textSesTarget = new javax.swing.JTextField();
  javax.swing.JLabel labelID = new javax.swing.JLabel();
  javax.swing.JTextField textID = new javax.swing.JTextField();
  javax.swing.JLabel labelLun = new javax.swing.JLabel();
  javax.swing.JTextField textLun = new javax.swing.JTextField();
  javax.swing.JLabel labelByPass = new javax.swing.JLabel();
  javax.swing.JComboBox comByPass = new javax.swing.JComboBox();
  javax.swing.JButton btnClose = new javax.swing.JButton();
  javax.swing.JButton btnOk = new javax.swing.JButton();

  javax.swing.JPanel panelTotal = new javax.swing.JPanel();
  javax.swing.JPanel panelFuncBtn = new javax.swing.JPanel();

  GridBagConstraints paneConstraints = new GridBagConstraints();

  private cchlloopbypass chlloopBypass;

  public void init() {
    textHostChl.setText(String.valueOf(chlloopBypass.getPhysicalHostChl()));

    textSesTarget.setText(chlloopBypass.getSesPhyChlStr());

    textID.setText(String.valueOf(chlloopBypass.getId()));

    textLun.setText(String.valueOf(chlloopBypass.getLun()));

    // Item order matters: index 0 means unbypass and index 1 means bypass, which okBtn_Clicked
    // relies on.
    comByPass.addItem("unbypass");
    comByPass.addItem("bypass");
    comByPass.setBackground(Color.lightGray);

    byte chlstatus = chlloopBypass.getBypassStatus();

    // A status of 0 or 1 preselects "bypass"; any other value, e.g. 2, preselects "unbypass".
    if (chlstatus != 0 && chlstatus != 1) {
      comByPass.setSelectedIndex(0);
    } else {
      comByPass.setSelectedIndex(1);
    }
  }

  class SymAction implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent event) {
      Object object = event.getSource();

      if (object == btnClose) {
        closeBtn_Clicked(event);
      }

      if (object == btnOk) {
        okBtn_Clicked(event);
      }
    }
  }

  /**
   * Forwards a window-closing event only when its source is the dialog this adapter was built
   * with.
   */
  static class SymWindow extends java.awt.event.WindowAdapter {
    private final change_chlloopbypass_dlg dlg;

    SymWindow(change_chlloopbypass_dlg dlg) {
      this.dlg = dlg;
    }

    public void windowClosing(java.awt.event.WindowEvent event) {
      Object object = event.getSource();

      if (object == dlg) {
        dlg.change_chlloopbypassDlg_WindowClosing(event);
      }
    }
  }

  void change_chlloopbypassDlg_WindowClosing(java.awt.event.WindowEvent event) {
    this.dispose();
  }

  void closeBtn_Clicked(java.awt.event.ActionEvent event) {
    this.dispose();
  }

  /**
   * Close the dialog by clicking its close button
   */
  public void ActiveCloseButton() {
    // Presses the Cancel button for 1 ms, which fires SymAction and so disposes the dialog the
    // same way a user click does.
    btnClose.doClick(1);
  }

  void okBtn_Clicked(java.awt.event.ActionEvent event) {
    // The current status picks which setter calls are made; a status other than 0, 1 or 2 writes
    // nothing and the dialog simply closes.
    byte status = chlloopBypass.getBypassStatus();


    // At status 0, both the boolean setter and the setter given getBypassStatus(choice) run for
    // either choice.
    if (status == 0) {
      if (comByPass.getSelectedIndex() == 0) {
        chlloopBypass.setBypassStatus(false);
        chlloopBypass.setBypassStatus(chlloopBypass.getBypassStatus(false));
      } else {
        chlloopBypass.setBypassStatus(true);
        chlloopBypass.setBypassStatus(chlloopBypass.getBypassStatus(true));
      }
    }

    // At status 1 the second setter call is made only when unbypass is chosen.
    if (status == 1) {
      if (comByPass.getSelectedIndex() == 0) {
        //need send cmd to unset bypass
        chlloopBypass.setBypassStatus(false);
        chlloopBypass.setBypassStatus(chlloopBypass.getBypassStatus(false));
      } else {
        chlloopBypass.setBypassStatus(true);
      }
    }

    // At status 2 the second setter call is made only when bypass is chosen.
    if (status == 2) {
      if (comByPass.getSelectedIndex() == 0) {
        chlloopBypass.setBypassStatus(false);
      } else {
        chlloopBypass.setBypassStatus(true);
        chlloopBypass.setBypassStatus(chlloopBypass.getBypassStatus(true));
      }
    }

    this.dispose();
  }

  /**
   * Returns the same object passed to the constructor, carrying any status set on OK.
   */
  public cchlloopbypass getChlLoopByPass() {
    return chlloopBypass;
  }

  /**
   * After this call getChlLoopByPass returns null, and init or okBtn_Clicked would fail on the
   * null reference.
   */
  public void release_resouce() {
    chlloopBypass = null;
  }
}
