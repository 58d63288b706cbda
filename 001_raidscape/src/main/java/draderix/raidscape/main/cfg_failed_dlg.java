/*
 * Shows the result of a failed configuration operation by splitting its error code into critical,
 * major, minor and error parts. Each part is shown in hex next to the message rserror gives for
 * it. The constructor builds the layout, wires the Close button and window listener, and fills the
 * four value labels, but leaves the dialog hidden for the caller to show. Closing through the
 * window frame also calls clearModelDialog on the main frame, while the Close button and
 * ActiveCloseButton only dispose the dialog.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.rserror;

public class cfg_failed_dlg extends rs_dialog
{
	public cfg_failed_dlg (Frame frame, int errorCode) {
            super (frame, true);

		setVisible (false);
		
		label1.setText (Messages.getString ("cfg_failed_dlg_Set_Configuration_Failed_!"));
		Close_JButton.setText (Messages.getString ("Close"));
		Close_JButton.setMnemonic (Messages.getMnemonic ("mnemonic.Close"));
		panelFuncBtn.setLayout (new BoxLayout (panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add (Box.createHorizontalGlue ());
        panelFuncBtn.add(Close_JButton);

		label2.setText(Messages.getString("cfg_failed_dlg_Critical"));
		label4.setText(Messages.getString("cfg_failed_dlg_Major"));
		label6.setText(Messages.getString("cfg_failed_dlg_Minor"));
		label8.setText(Messages.getString("cfg_failed_dlg_Error_Code"));
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 0.0;
		paneConstraints.weighty = 0.0;
		
		panelContent.setLayout (new GridBagLayout());
		// Row 0 holds the heading across both columns; rows 1 to 4 pair a caption in column 0 with
		// its value in column 1.
		myComponentUtil.addCompToGridBagLayout (panelContent, label1, paneConstraints, 0, 0, 2, 1);

		myComponentUtil.addCompToGridBagLayout (panelContent, label2, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout (panelContent, critical_Label, paneConstraints, 1, 1, 1, 1);

		myComponentUtil.addCompToGridBagLayout (panelContent, label4, paneConstraints, 0, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout (panelContent, major_Label, paneConstraints, 1, 2, 1, 1);

		myComponentUtil.addCompToGridBagLayout (panelContent, label6, paneConstraints, 0, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout (panelContent, minor_Label, paneConstraints, 1, 3, 1, 1);

		myComponentUtil.addCompToGridBagLayout (panelContent, label8, paneConstraints, 0, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout (panelContent, errorCode_Label, paneConstraints, 1, 4, 1, 1);
		// A 250-pixel strut in row 5 spans both columns and keeps the content at least that wide,
		// even when the messages are short.
		myComponentUtil.addCompToGridBagLayout (panelContent, Box.createHorizontalStrut (250), paneConstraints, 0, 5, 2, 1);

		panelTotal.setLayout (new BoxLayout (panelTotal, BoxLayout.Y_AXIS));
		panelTotal.setBorder (myComponentUtil.getWindowsBorder ());
		panelTotal.add (panelContent);
		panelTotal.add (Box.createVerticalStrut(10));
		panelTotal.add (panelFuncBtn);
	
		Container content = getContentPane ();
		content.setLayout (new BorderLayout ());
		content.add (panelTotal, BorderLayout.CENTER);

        SymAction lSymAction = new SymAction ();
        Close_JButton.addActionListener(lSymAction);
        addWindowListener(new SymWindow(this));
		
		setTitle (Messages.getString ("cfg_failed_dlg_Configuration_Operation_Failed"));
		int szError, szMaj, szMin, szErr;

		szError = rserror.getCriticalCode (errorCode);
		szMaj = rserror.getMajorCode (errorCode);
		szMin = rserror.getMinorCode (errorCode);
		szErr = rserror.getErrorCode (errorCode);
		
		String text;

		// Each part is shown in hex, so a part value of 26 appears as 1a.
		text = Integer.toHexString(szError) + " : " + rserror.getSeverityMessage (errorCode);
		critical_Label.setText (text);
		
		text = Integer.toHexString(szMaj) + " : " + rserror.getMajorMessage (errorCode);
		major_Label.setText (text);
		
		text = Integer.toHexString(szMin) + " : " + rserror.getMinorMessage (errorCode);
		minor_Label.setText (text);
		
		text = Integer.toHexString(szErr) + " : " + rserror.getErrorCodeMessage (errorCode);
		errorCode_Label.setText (text);
		
	}

	/**
	 * These initializers run after the super call and before the rest of the constructor body, so
	 * the components exist when the constructor uses them.
	 */
	JLabel label1 = new JLabel();
	JButton Close_JButton = new JButton();
	JLabel label2 = new JLabel();
	JLabel critical_Label = new JLabel();
	JLabel label4 = new JLabel();
	JLabel major_Label = new JLabel();
	JLabel label6 = new JLabel();
	JLabel minor_Label = new JLabel();
	JLabel label8 = new JLabel();
	JLabel errorCode_Label = new JLabel();

	JPanel panelTotal = new JPanel ();
	JPanel panelContent = new JPanel ();
	JPanel panelFuncBtn = new JPanel ();
	GridBagConstraints paneConstraints = new GridBagConstraints();

	class SymAction implements ActionListener {
		public void actionPerformed (ActionEvent event) {
			Object object = event.getSource ();
			// Only clicks that come from the Close button are handled.
			if (object == Close_JButton)
				Close_JButton_Clicked (event);
		}
	}

	static class SymWindow extends WindowAdapter {
		private final cfg_failed_dlg adaptee;

		SymWindow (cfg_failed_dlg adaptee) {
			this.adaptee = adaptee;

		}
		public void windowClosing (WindowEvent event) {
			Object object = event.getSource ();
			// Only closing events whose source is this dialog are passed on.
			if (object == adaptee)
				adaptee.cfgFailedDlg_WindowClosing (event);
		}
	}

	void cfgFailedDlg_WindowClosing (WindowEvent event)
    {
		dispose ();
        raidscapemain.rsMainFrame.clearModelDialog (this);
	}

	void Close_JButton_Clicked (ActionEvent event) {
		// Unlike window closing, this does not call clearModelDialog on the main frame.
		dispose ();
	}

	public void ActiveCloseButton ()
    {
        // doClick(1) presses the button from code for one millisecond and fires the same listener,
        // so the dialog closes as it would on a user click.
        Close_JButton.doClick (1) ;
    }
}
