package draderix.raidscape.dotalertui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import draderix.raidscape.main.Center_JDialog;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;

/**
 * Modal wait dialog shown while a progress_Action runs. It cannot be closed by the user and
 * closes itself when the action is done.
 */
class progress_dlg extends Center_JDialog
{
	JLabel Msg_JLabel = new JLabel();
	JProgressBar Wait_JProgressBar = new JProgressBar();
	JPanel panelTotal = new JPanel();

	progress_dlg(MainUI_JFrame frame)
	{
		super(frame, true);
		setTitle(frame.getTitle());
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		Wait_JProgressBar.setIndeterminate(true);
		Wait_JProgressBar.setPreferredSize(new Dimension(300, 16));
		panelTotal.setLayout(new BorderLayout(0, 10));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(Msg_JLabel, BorderLayout.NORTH);
		panelTotal.add(Wait_JProgressBar, BorderLayout.CENTER);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panelTotal, BorderLayout.CENTER);
	}

	/**
	 * Shows msg and runs act in a thread of cenv's group. The call returns when act is done
	 * and the dialog has closed.
	 */
	public void processAndShowDlg(String msg, final progress_Action act)
	{
		Msg_JLabel.setText(msg);
		new Thread(cenv.getThreadGroup(), "progress_Action")
		{
			public void run()
			{
				try
				{
					act.doAct(progress_dlg.this);
				}
				finally
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							dispose();
						}
					});
				}
			}
		}.start();
		showDialog();
	}
}
