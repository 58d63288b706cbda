/*
 * Record for one controller with a running admin operation: its ID and object are fixed at
 * construction, and markerFlag is a scratch flag that cadmin_progress sets and clears between
 * checks.
 */
package draderix.raidscape.main;

public class cadmin_card {

    //constructor
    public cadmin_card(int cardID, Object card) {
        this.cardID = cardID;
        this.card = card;
        this.runningFlag = true;
        this.markerFlag = false;
    } //constructor

    //variable
    private int cardID;
    private Object card;
    private boolean runningFlag;
    protected boolean markerFlag;

    //method
    public Object getCard(){
        return this.card;
    }

    public int getCardID(){
        return this.cardID;
    }

    public boolean isRunningFlag(){
        return this.runningFlag;
    }
}
