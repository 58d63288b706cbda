package draderix.raidscape.dotalertui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Test;

import draderix.raidscape.main.dotalert;
import draderix.raidscape.main.dotalert_periodic_trap;
import draderix.raidscape.util.cenv;

/**
 * The trap dialog of the configuration tool: a periodic trap saved from it is one the daemon's
 * parser schedules, and its Edit dialog shows the five schedule fields again.
 */
public class TrapInfo_JDialogTest
{
	@Test
	public void periodicTrapSavedReopensWithItsScheduleAndIsScheduled() throws Exception
	{
		cenv.setup(null, new Object() { public String toString() { return cenv.RunAsDHLProd; } }, true);
		TrapInfo_JDialog add = new TrapInfo_JDialog((Frame) null);
		add.InitDlg(dotalert.getInstance(), null);
		add.Periodic_JRadioButton.setSelected(true);
		add.Minute_JTextField.setText("5");
		add.Hour_JTextField.setText("*");
		add.Day_JTextField.setText("1-31");
		add.Month_JTextField.setText("*");
		add.WeekDay_JTextField.setText("1,3");
		add.MailTo_JTextField.setText("rep@localhost");
		add.Save_JButton.doClick();

		assertTrue(((dotalert_periodic_trap) add.Trap).setupScheduleTime());
		TrapInfo_JDialog edit = new TrapInfo_JDialog((Frame) null);
		edit.InitDlg(dotalert.getInstance(), add.Trap);
		assertEquals("5 * 1-31 * 1,3", edit.Minute_JTextField.getText() + " " + edit.Hour_JTextField.getText() + " "
			+ edit.Day_JTextField.getText() + " " + edit.Month_JTextField.getText() + " " + edit.WeekDay_JTextField.getText());
		edit.dispose();
	}
}
