/*
 * Carries a card ID in an event with code 102 and a blank source id; the event is neither logged
 * nor viewable.
 */
package draderix.raidscape.util;

/**
 * Card event carrying a card ID.
 * 
 */
public class cclientcard_event extends cclient_event{
	
	private int cardID;
	
	public cclientcard_event(int in_cardId) {
		super(102,
				" ");	    //$NON-NLS-1$
		
		cardID= in_cardId;
	}
	
	public int getCardId() {
		return this.cardID;
	}

	public void logEvent(String event_id) {	
	}
	
	public boolean isLogable() {
		return false;
	}
	
	public boolean isViewable() {
		return false;
	}
	
	/**
	 * Always true, so every card event asks for a refresh.
	 */
	public boolean isRefreshNeeded() {
		return true;
	}
	
}
