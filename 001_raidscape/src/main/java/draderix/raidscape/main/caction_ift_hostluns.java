package draderix.raidscape.main;

import draderix.raidscape.util.rsexception;

/**
 * Handles the host luns for a card
 *
 */
public class caction_ift_hostluns extends caction
{

    private cift_lunmaps curLunMaps;
    private cift_lunmaps newLunMaps;

    private cift iftCard = null;
    private cift_getlunmaps iftLunMaps = null;

    /**
     * Constructor for caction_ift_hostluns.
     *
     *curMaps cift_lunmaps
     *newMaps cift_lunmaps
     */
    public caction_ift_hostluns(cift_lunmaps curMaps, cift_lunmaps newMaps)
    {
        // Type 4 writes newMaps through curMaps.
        super(4);
        this.curLunMaps = curMaps;
        this.newLunMaps = newMaps;
    }

    /**
     * Constructor for caction_ift_hostluns.
     *
     *iftCard cift
     */
    public caction_ift_hostluns(cift iftCard)
    {
        // Type 5 reads the maps from the card.
        super(5);
        this.iftCard = iftCard;
    }

    /**
     * Sets or reads the host lun maps, depending on the action type
     *
     */
    public void doAction()
    {
        // Status stays 0 for type 5 even when the read fails; check getIftLunMaps() for null
        // instead.
        int status = 0;

        switch (getActionType())
        {
        case 4:
            status = curLunMaps.setHostLunMaps(newLunMaps);

            break;

        case 5:

            try
            {
                iftLunMaps = new cift_getlunmaps(iftCard);
            }
            catch (rsexception rse)
            {
                iftLunMaps = null;
            }

            break;

        default:
            break;
        }

        updateObservers(new Integer(status));

    }

    /**
     * Cancels the thread.  No action necessary
     *
     */
    public void cancelAction()
    {
    }

    /**
     * Returns the lun map object read from the card
     *
     *The map obejct containing the luns
     */
    public cift_getlunmaps getIftLunMaps()
    {
        // null until a type-5 read succeeds, and again after a failed one.
        return iftLunMaps;
    }
}
