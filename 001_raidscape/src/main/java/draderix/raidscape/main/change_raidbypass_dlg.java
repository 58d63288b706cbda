/*
 * Builds a dialog that shows a bypass entry's host channel, SES target, ID and LUN as read-only
 * fields and lets the user pick bypass or unbypass from a combo box. The constructor lays out the
 * widgets, wires both buttons to one SymAction listener and calls init, which fills the fields
 * from the craidbypass passed in. OK writes the choice back through okBtn_Clicked, whose calls
 * depend on the status read at that moment. Both buttons end by disposing the dialog, and callers
 * read the entry back with getRaidByPass before release_resouce drops the reference.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;

public class change_raidbypass_dlg extends rs_dialog
{
  /**
   * Entry shown and edited by the dialog; init, okBtn_Clicked and getRaidByPass all read it, so
   * they must run before release_resouce sets it to null.
   */
  private craidbypass raidBypass;

  public change_raidbypass_dlg(craidbypass rb, Frame parent)
  {
    super(parent, true);
    raidBypass = rb;

    setTitle("Change Raid By Pass");

    labelHostChl.setText("Host channel");
    labelSesTarget.setText("Ses Target");
    labelID.setText("ID");
    labelLun.setText("Lun");
    labelByPass.setText("By Pass status");

    // The four identity fields are shown but neither editable nor enabled, so the combo box is the
    // only input.
    textHostChl.setEditable(false);
    textHostChl.setEnabled(false);
    textSesTarget.setEditable(false);
    textSesTarget.setEnabled(false);
    textID.setEditable(false);
    textID.setEnabled(false);
    textLun.setEditable(false);
    textLun.setEnabled(false);

    btnClose.setText(Messages.getString("Cancel"));
    btnClose.setMnemonic('C');
    btnOk.setText(Messages.getString("OK"));
    btnOk.setMnemonic('O');

    // panel funBtn layout
    panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
    // Glue before the buttons pushes OK and Cancel to the right edge, with a 5-pixel strut between
    // them.
    panelFuncBtn.add(Box.createHorizontalGlue());
    panelFuncBtn.add(this.btnOk);
    panelFuncBtn.add(Box.createHorizontalStrut(5));
    panelFuncBtn.add(this.btnClose);

    // PanelTotal's layout
    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.anchor = GridBagConstraints.WEST;
    paneConstraints.insets = new Insets(5, 5, 5, 5);
    paneConstraints.weightx = 50;
    paneConstraints.weighty = 0;

    panelTotal.setLayout(new GridBagLayout());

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
    myComponentUtil.addCompToGridBagLayout(panelTotal, panelFuncBtn,
        paneConstraints, 1, 5, 2, 1);

    // The same constraints object is reset to no fill and zero weight before the labels are added,
    // so the labels keep their natural size; the field pass must come first or the labels would be
    // stretched instead.
    paneConstraints.fill = GridBagConstraints.NONE;
    paneConstraints.weightx = 0;
    myComponentUtil.addCompToGridBagLayout(panelTotal, labelHostChl,
        paneConstraints, 0, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelTotal, labelSesTarget,
        paneConstraints, 0, 1, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelTotal, labelID, paneConstraints,
        0, 2, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelTotal, labelLun, paneConstraints,
        0, 3, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelTotal, labelByPass,
        paneConstraints, 0, 4, 1, 1);

    panelTotal.setBorder(myComponentUtil.getWindowsBorder());
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(panelTotal, BorderLayout.CENTER);

    // event processing
    SymAction symAction = new SymAction();
    btnClose.addActionListener(symAction);
    btnOk.addActionListener(symAction);

    // set dialog value
    init();
  }

  JLabel labelHostChl = new JLabel();
  JTextField textHostChl = new JTextField();
  JLabel labelSesTarget = new JLabel();
  JTextField textSesTarget = new JTextField();
  JLabel labelID = new JLabel();
  JTextField textID = new JTextField();
  JLabel labelLun = new JLabel();
  JTextField textLun = new JTextField();
  JLabel labelByPass = new JLabel();
  JComboBox comByPass = new JComboBox();
  JButton btnClose = new JButton();
  JButton btnOk = new JButton();

  JPanel panelTotal = new JPanel();
  JPanel panelFuncBtn = new JPanel();

  GridBagConstraints paneConstraints = new GridBagConstraints();

  /**
   * Fills the read-only fields from raidBypass and adds the choices in the order unbypass (index
   * 0), then bypass (index 1), which okBtn_Clicked relies on. A status of 0 or 1 preselects
   * bypass; any other status, such as 2, preselects unbypass. Each call appends both items again,
   * and the constructor is the only caller.
   */
  public void init()
  {
    textHostChl.setText(String.valueOf(raidBypass.getPhysicalHostChl()));
    textSesTarget.setText(raidBypass.getSesPhyChlStr());
    textID.setText(String.valueOf(raidBypass.getId()));
    textLun.setText(String.valueOf(raidBypass.getLun()));
    comByPass.addItem("unbypass");
    comByPass.addItem("bypass");
    comByPass.setBackground(java.awt.Color.lightGray);
    byte nStatus = raidBypass.getBypassStatus();
    if (nStatus == 0 || nStatus == 1)
      comByPass.setSelectedIndex(1); // bypass
    else
      comByPass.setSelectedIndex(0); // unbypass
  }

  class SymAction implements java.awt.event.ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      Object object = event.getSource();
      if (object == btnClose)
        closeBtn_Clicked(event);

      if (object == btnOk)
        okBtn_Clicked(event);
    }
  }

  /**
   * Passes windowClosing on to change_raidbypassDlg_WindowClosing only when the event's source is
   * the dialog this adapter was built with.
   */
  static class SymWindow extends java.awt.event.WindowAdapter
  {
    private final change_raidbypass_dlg dialog;

    SymWindow(change_raidbypass_dlg d)
    {
      dialog = d;
    }

    public void windowClosing(java.awt.event.WindowEvent event)
    {
      if (event.getSource() == dialog)
      {
        dialog.change_raidbypassDlg_WindowClosing(event);
      }
    }
  }

  void change_raidbypassDlg_WindowClosing(java.awt.event.WindowEvent event)
  {
    dispose();
  }

  void closeBtn_Clicked(ActionEvent event)
  {
    dispose();
  }

  /**
   * doClick(1) presses Cancel programmatically for one millisecond, which fires SymAction and
   * disposes the dialog the same way a user click does.
   */
  public void ActiveCloseButton()
  {
    btnClose.doClick(1);
  }

  /**
   * Writes the combo choice back according to the status read first. With status 0, either choice
   * calls setBypassStatus with the boolean and then again with getBypassStatus of that boolean.
   * With status 1, unbypass makes both calls and bypass makes only the boolean call; with status 2
   * it is the reverse. Any other status leaves the entry unchanged. Every path disposes the
   * dialog.
   */
  void okBtn_Clicked(ActionEvent event)
  {
    byte nStatus = raidBypass.getBypassStatus();
    if (nStatus == 0)
    {
      if (comByPass.getSelectedIndex() == 0)
      {
        raidBypass.setBypassStatus(false);
        raidBypass.setBypassStatus(raidBypass.getBypassStatus(false));
      }
      else
      {
        raidBypass.setBypassStatus(true);
        raidBypass.setBypassStatus(raidBypass.getBypassStatus(true));
      }
    }
    if (nStatus == 1)
    {
      if (comByPass.getSelectedIndex() == 0)
      {
        raidBypass.setBypassStatus(false);
        raidBypass.setBypassStatus(raidBypass.getBypassStatus(false));
      }
      else
      {
        raidBypass.setBypassStatus(true);
      }
    }
    if (nStatus == 2)
    {
      if (comByPass.getSelectedIndex() == 0)
      {
        raidBypass.setBypassStatus(false);

      }
      else
      {
        raidBypass.setBypassStatus(true);
        raidBypass.setBypassStatus(raidBypass.getBypassStatus(true)); // bypass
      }
    }
    dispose();
  }

  public craidbypass getRaidByPass()
  {
    return raidBypass;
  }

  /**
   * Only the reference is cleared; after this getRaidByPass returns null, and init or OK would
   * throw NullPointerException.
   */
  public void release_resouce()
  {
    raidBypass = null;
  }
}
