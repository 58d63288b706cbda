/*
 * Builds a fresh controller object from an old one, as a single shared action of type 14. Callers
 * pass the old cift to init, optionally with a scan flag. doAction then builds a cift_aa when the
 * old object or its parent is a cift_aa, and a plain cift otherwise, and notifies observers with
 * 0. All state is static, so every user of the one instance sees the same results, and kill, which
 * init and cancelAction call, drops them.
 */
package draderix.raidscape.main;

/**
 * function : Get CIFT
 *
 */
public class caction_get_new_cift extends caction
{

    private static cift newIft = null;
    private static cift oldIft = null;
    private static cift_aa newIftAA = null;
    protected static  boolean isGetMediaScanFlag = false;

    private caction_get_new_cift()
    {
        super(14);
    }

    private static caction_get_new_cift me = new caction_get_new_cift();

    /**
     * Resets the scan flag to false, so getInstance must come before init(ift, true), or the flag
     * is lost.
     */
    public static caction_get_new_cift getInstance()
    {
        isGetMediaScanFlag  = false;
        return me;
    }

    public static void init(cift ift)
    {
    	init(ift, false);
    }
    
    public static void init(cift ift, boolean isScanFlag)
    {
        kill();
        oldIft = ift;
        isGetMediaScanFlag = isScanFlag;
    }
    
    /**
     * Builds a new controller object from the old one
     *
     */
    public void doAction()
    {
        System.gc();

        cift_aa iftAA = null;

        if (getActionType() == 14)
        {
            if (oldIft instanceof cift_aa)
            {
                iftAA = (cift_aa) oldIft;
            }
            else
            {
                // oldIft is cleared at the end of doAction, so each doAction needs its own
                // preceding init.
                Object theParent = oldIft.getParent();

                if (theParent instanceof cift_aa)
                {
                    iftAA = (cift_aa) theParent;
                }
            }

            if (iftAA != null)
            {
                newIftAA = new cift_aa(iftAA, isGetMediaScanFlag);
            }
            else
            {
                newIft = new cift(oldIft, isGetMediaScanFlag);
            }
        }

        oldIft = null;
        updateObservers(new Integer(0));
    }

    /**
     * Cancels the cift thread
     */
    public void cancelAction()
    {
        kill();
    }

    /**
     * Gets the new ift
     *
     *new cift
     */
    public cift getNewIft()
    {
        // Prefers the plain cift; otherwise it returns the controller at index 0 of the cift_aa;
        // it returns null when neither has been built.
        if (newIft != null)
        {
            return newIft;
        }
        else if (newIftAA != null)
        {
            return newIftAA.getIft(0);
        }

        return null;
    }

    /**
     * Gets the new iftAA
     *
     *new cift_aa
     */
    public cift_aa getNewIftAA()
    {
        return newIftAA;
    }

    /**
     * Cleanup getCIFT object
     */
    public static void kill()
    {
    	 if (null != newIftAA )
         {
             newIftAA.kill();
             newIftAA  = null;
         }
        
        if (null != newIft )
        {
            newIft.kill();
            newIft  = null;
        }
        
    }
}
