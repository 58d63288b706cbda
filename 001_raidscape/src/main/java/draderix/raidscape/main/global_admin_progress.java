/*
 * Keeps one process-wide Observable that tracks lists of cadmin_card objects registered by
 * callers. updateList adds a list once, then flattens every registered list into a new list of
 * card.getCard() results and sends that list to observers. anyAdminInProgress reports whether any
 * registered list is non-empty. The lists are held by reference, so changes callers make to them
 * appear on the next rebuild.
 */
package draderix.raidscape.main;

import java.util.Observable;

import draderix.raidscape.util.cobjectll;

class global_admin_progress extends Observable {
    public boolean anyAdminInProgress() {
        boolean rc = false;
        int total = listOfAdminCardLists.getTotalObjects();
        for (int i = 0; i < total; i++) {
            cobjectll cardList = (cobjectll) listOfAdminCardLists.getObjectAt(i);
            if (cardList != null && cardList.getTotalObjects() != 0) {
                rc = true;
                break;
            }
        }
        return rc;
    }

    private global_admin_progress() {
        listOfAdminCardLists = null;
        listOfAdminCardLists = new cobjectll();
    }

    /**
     * The instance is created lazily on the first call and reused after that.
     */
    public static global_admin_progress getInstance() {
        if (theInstance == null)
            theInstance = new global_admin_progress();
        return theInstance;
    }

    private cobjectll buildList() {
        int total = 0;
        cobjectll rc = new cobjectll();
        total = listOfAdminCardLists.getTotalObjects();
        for (int i = 0; i < total; i++) {
            cobjectll cardList = (cobjectll) listOfAdminCardLists.getObjectAt(i);
            if (cardList != null) {
                int cardTotal = cardList.getTotalObjects();
                for (int j = 0; j < cardTotal; j++) {
                    cadmin_card card = (cadmin_card) cardList.getObjectAt(j);
                    if (card != null) {
                        rc.addObject(card.getCard());
                    }
                }

            }
        }

        return rc;
    }

    public synchronized cobjectll updateList(cobjectll nextList) {
        int i = 0;
        cobjectll rc = null;
        // A list already registered is not added twice. A null nextList only rebuilds and notifies
        // again from the current lists.
        if (nextList != null && !listOfAdminCardLists.objectIn(nextList))
            listOfAdminCardLists.addObject(nextList);
        rc = buildList();
        // setChanged must come before notifyObservers, or java.util.Observable skips the
        // observers.
        setChanged();
        notifyObservers(rc);
        return rc;
    }

    private cobjectll listOfAdminCardLists;
    private static global_admin_progress theInstance = null;
}
