package draderix.raidscape.main;

import draderix.raidscape.util.rsexception;

/**
 * caction_ift_params.java
 * This class contains all of the general actions that take place on the cift
 * for server setup.
 *
 */
public class caction_ift_params extends caction
{

    private cift_set_params iftSetParams;
    private cift iftCard = null;
    private cift_params iftP = null;

    /**
     * Constructor for setting the cift_set_params object.
     */
    public caction_ift_params(cift_set_params iftParams)
    {
        // Type 2 writes the parameters held by iftParams.
        super(2);
        this.iftSetParams = iftParams;
    }

    /**
     * Constuctor setting the cift object
     *
     */
    public caction_ift_params(cift cIftCard)
    {
        // Type 3 reads the parameters from the card.
        super(3);
        this.iftCard = cIftCard;
    }

    /**
     * Sets or reads the params on the card, depending on the action type
     *
     */
    public void doAction()
    {
        // Status stays 0 for type 3 even when reading fails; getIftParams() is then null.
        int status = 0;

        switch (getActionType())
        {

        case 2:
            status = iftSetParams.setIftParameters();

            break;

        case 3:

            try
            {
                iftP = new cift_params(iftCard, true);
            }
            catch (rsexception rse)
            {
                iftP = null;
            }

            break;

        default:
            break;
        }

        updateObservers(new Integer(status));

    }

    /**
     * Cancel action.  No action necessary
     */
    public void cancelAction()
    {
    }

    /**
     * Returns the ift card params
     *
     *The cift_params object
     */
    public cift_params getIftParams()
    {
        // null until a type-3 read succeeds.
        return iftP;
    }
}
