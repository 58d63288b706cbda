/*
 * Changes controller parameters. It first fetches the current values through a caction_ift_params
 * run by a progress dialog, and it fills and shows the editing dialog inherited from iftparams_dlg
 * only if that fetch returns parameters.
 */
package draderix.raidscape.main;

import java.awt.Frame;

import javax.swing.JOptionPane;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myWrappingLabel;

public class iftparams_set_dlg extends iftparams_dlg {

    /////////////////////////////////////////////////////////////////////
    // constructor
    public iftparams_set_dlg(cift o,
            Frame f,
            boolean modal) {
        // pass the user defined value
        super(o, f, modal);

        // enable controls
        enableControls();

        // setTitle
        setTitle(Messages.getString("iftparams_set_dlg_Change_Controller_Parameters"));
    }

    ///////////////////////////////////////////////////////////////
    void getParamsAndShowDilaog() {
        // show progress dilaog        
        caction_get_progress_dlg ctProgressDilaog =
                new caction_get_progress_dlg(pf, true);

        // create caction
        caction_ift_params act = new caction_ift_params(iftObj);

        // processDlgAndShow
        ctProgressDilaog.processDlgAndShow(iftObj.getMachine().getOwner(),
                iftObj,
                act,
                Messages.getString("iftparams_set_dlg_Getting_Controller_Parameters_Title"),
                Messages.getString("iftparams_set_dlg_Getting_Controller_Parameters_in_Progress"),
                Messages.getString("iftparams_set_dlg_Getting_Controller_Parameters_Completed"),
                Messages.getString("iftparams_set_dlg_Getting_Controller_Parameters_Completed_with_Error"));

        // get controller parameters
        curIftparams = act.getIftParams();

        // failed to get parameters
        if (curIftparams == null) {

            // Fixed width of 300 pixels for the failure text in the message box.
            myWrappingLabel msg = new myWrappingLabel(Messages.getString(
                    "iftparams_set_dlg_Getting_Controller_Parameters_failed_!_Try_again."), 300);

            // The parent frame is kept in a local before dispose, so the error box still has an
            // owner after this dialog is gone.
            Frame parent = pf;

            dispose();

            JOptionPane.showMessageDialog(parent,
                    new Object[]{msg},
                    Messages.
                    getString("cfg_op_not_avail_dlg_Operation_Not_Available"),
                    JOptionPane.ERROR_MESSAGE);
            // On failure the editing dialog is never shown and curIftparams stays null.
            return;
        }

        // create new
        ift_set_params = new cift_set_params(curIftparams);
        // The editable copy comes from cift_set_params wrapping the fetched values. Both fields
        // are assigned before update() and showDialog() run.
        newIftParams = ift_set_params.getNewParams();

        // update    
        update();

        // panel        
        tabPanel_ift.setSelectedIndex(0);

        // enable control
        enableCtlrUniqueIdEdit();

        // show dialog
        showDialog();
    }

    /////////////////////////////////////////////////////////////////////
    public void loadHelp() {
        // Overrides the inherited help hook to open the change-controller-configuration help page.
        rshelp.launchHelp(rshelp.HELP_HTML_CHANGE_CTRL_CFG);
    }
}
