package draderix.raidscape.main;

import draderix.raidscape.util.cobjectll;

/**
 * Called when changing the standby disk status
 *
 */
public class caction_ift_standby extends caction
{

    private cift_config iftConfig;
    private cift_config iftCurConfig;
    private cobjectll originalDisks;
    private cobjectll newDisks;

    /**
     * Constuctor setting the current values
     *
     *iftConfig       cift_config
     *iftCurConfig    cift_config
     *originalDisks   cobjectll
     *newDisks        cobjectll
     */
    public caction_ift_standby(cift_config iftConfig, cift_config iftCurConfig, cobjectll originalDisks, cobjectll newDisks)
    {
        super(1);

        this.iftConfig = iftConfig;
        this.iftCurConfig = iftCurConfig;
        this.originalDisks = originalDisks;
        this.newDisks = newDisks;
    }

    /**
     * Changes the standby drive status
     *
     */
    public void doAction()
    {
        // The status from changeStandbyDiskStates goes to observers unchanged. cancelAction does
        // nothing, so the change cannot be interrupted from here.
        int status = iftConfig.changeStandbyDiskStates(originalDisks, newDisks, iftCurConfig);

        updateObservers(new Integer(status));
    }

    /**
     * Cancel the thread
     *
     * no action necessary
     */
    public void cancelAction()
    {
    }
}
