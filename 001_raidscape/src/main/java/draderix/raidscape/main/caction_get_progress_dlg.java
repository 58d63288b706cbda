package draderix.raidscape.main;

import java.awt.Frame;
import java.util.Observable;

/**
 * function :  调整进度条显示
 **/
public class caction_get_progress_dlg extends caction_progress_dlg  
{


    /**
     * Correlation status information modification method (ProgressBar Information).
     */
    public void update(Observable o, Object arg)
    {
        ((Integer) arg).intValue();

        try
        {
            // The observed value is ignored. Whatever the status, the dialog waits 3 seconds and
            // then closes as if the window were closed; an interrupt only shortens the wait.
            Thread.sleep(3000);
        }
        catch (InterruptedException iex)
        {
        }

        caction_progress_dlg_WindowClosing(null);
        return;
    }

    /**
     * Constructor.
     * parent the parent Frame
     * modal Whether the dialog is modal or not
     */
    public caction_get_progress_dlg(Frame parent, boolean modal)
    {
        super(parent, modal);
    }
}
