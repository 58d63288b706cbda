/*
 * Keeps the machine's list of cards in step with what the server reports in one network reply.
 * discover builds the list from a reply laid out as error code, status, card count, then one
 * device word per card. Each card's constructor reads its own fields from that same stream.
 * refresh re-reads the reply and matches it against the existing list using each card's list
 * marker, then refreshes, flags or drops cards. Both fold the card statuses through getStatus and
 * pass the result to updateStatus, which reaches the machine.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rserror;
import draderix.raidscape.util.rsexception;

public class ccards extends cobjectll implements ibridge {

    /**
     * Owner link used to reach the cserver for network IO and to pass status upward; kill nulls
     * it, after which getServer returns null and updateStatus stops forwarding.
     */
    private cmachine machine = null;
    /**
     * Counts cards added by the last discover, or the list size after refresh; removeCard does not
     * change it.
     */
    private int numberOfCards = 0;
    /**
     * Set only by getStatus and returned by discover.
     */
    private int currentStatus;

    public ccards(cmachine machine) {
        super();
        this.machine = machine;  // let fns in this class backtrack to the cserver thru the machine pointer
    }

    /**
     *   gather up all card info from remote and parse them
     *
     *   @return  status result
     */
    public int discover() {
        txdata bridgedata = null;
        rs_data_input_stream bridge = null;
        try {
            cserver thecserver = machine.getOwner() ;
            int status = 0, irc = 0;
            boolean retryMe = true;
            int subretry = 0; // number of retries on one specific remote error
            ByteArrayInputStream bytes;

            while ( retryMe ) {
                retryMe = false;

                bridgedata = thecserver.doNetIO(1, 1, null);

                status =  bridgedata.getStatus() ;

                // A transport status of 12 or higher is handed back at once, before any reply
                // bytes are read.
                if ( status >= 12 ) return status ;

                bytes = new ByteArrayInputStream(bridgedata.getByteStream());
                bridge = new rs_data_input_stream(bytes);

                irc =  bridge.readInt() ;
                status =  bridge.readInt() ;

                if ( irc != 0 ) {
                    int critical = rserror.getCriticalCode(irc) ;
                    int major = rserror.getMajorCode(irc) ;
                    int minor = rserror.getMinorCode(irc) ;
                    int error = rserror.getErrorCode(irc) ;

                    // this error is retried, at most twice more
                    if ( critical == rserror.warning && major == rserror.majorRre_Server && minor == rserror.minorRre_Transport && error == 9 ) {
                        if (++subretry > 2 ) {
                            return 2;
                        }
                        retryMe = true;
                    }
                }   // end of irc test
            } // end of while

            // Any remaining remote error ends discover with the reply's status, leaving the card
            // list untouched.
            if ( irc != 0 ) {
                cerror err = new cerror( "ccards.discover()",
                                         "Remote Operation Error: Unable to obtain card information. " ,
                                         cerror.WARNING );
                new rsexception( err ) ;
                return status ;
            }

            int count = bridge.readInt();  // number of cards

            // Only the counter is reset; new cards are appended to whatever the list already
            // holds.
            numberOfCards = 0;

            for (int i = 0; i < count; i++) {
                ccard curr = null;
                int dev = (bridge.readInt());

                // The type stays in place rather than being shifted down, so case labels carry the
                // masked value: 196608 is 0x00030000.
                int type  = (dev & 0x00ff0000);// mask out everything except card type

                switch ( type ) {
                case 196608: // hba card
                    ((chbacard)(curr = new chbacard(this,machine, type, bridge))).drillDown();
                    break;
                default:
                    curr = new cgenericcard(this,machine, type, bridge);
                    ((cgenericcard)curr).drillDown();
                    break;
                }
                this.addObject(curr);
                numberOfCards++;
            }
            bridge = null;
        }
        catch (IOException e) {
            // A stream failure returns 23 without a status update; cards added before the failure
            // stay in the list.
            return 23;
        }
        catch (rsexception e) {
            // Falls through so the status is still folded and passed to the machine.
            bridge = null;
        }

        updateStatus(getStatus()) ;
        return(currentStatus);
    }

    /**
     *  return to caller the pointer to it's cmachine instance
     */
    public Object getMachine() {
        return(machine);
    }

    /**
     *  return to caller the pointer to it's cserver instance
     */
    public cserver getServer() {
        if (machine == null)
            return(null);
        return(machine.getOwner());
    }

    public int getNumberOfCards() {
        return(this.numberOfCards);
    }

    public ccard getCardAt(int i) {
        return((ccard)rs_type.getObjectType( rs_type.CARD_TYPE, this.getObjectAt(i)));
    }

    // Traverse down card list to device list and return cift object.
    // The cift object given is the first one found in the order of cards.
    public cift getIftCard(int i) {
        cift iftCard = null;
        ccard ccard = null;

        // The first card whose device list yields a non-null result for index i wins.
        if ( ! objects.isEmpty() ) {

            for (int evalCount = 0; evalCount < this.getTotalObjects(); evalCount++) {
                ccard = (ccard) rs_type.getObjectType(rs_type.CARD_TYPE, this.getObjectAt(evalCount));
                if (ccard != null) {
                    if ( ( iftCard = ccard.getDeviceList().getIftCard(i) ) != null )
                        return iftCard;
                }   // if ccard is not null
            }
        }

        return ( null );
    }

    /**
     *  remove the card specified from the linked list.
     *
     *  @param cardID id of the card to remove
     */
    public boolean removeCard(int cardID) {
        ccard thiscard;
        if (!objects.isEmpty()) {
            for (int i = 0; i < this.getTotalObjects(); i++) {
                thiscard = (ccard)rs_type.getObjectType(rs_type.CARD_TYPE, this.getObjectAt(i)) ;
                if (thiscard != null)
                    if (thiscard.isCardId(cardID)) {
                        // Only the first card with a matching id is removed.
                        this.removeObjectAt(i);
                        return(true);
                    }
            }
        }
        return(false);
    }

    public void refresh() throws rsexception {
        ccard thisccard = null, curr = null;

        // clear all marks; cards still reported by the server get marked again below
        for (int i = 0; i < this.getTotalObjects(); i++) {
            thisccard = (ccard)rs_type.getObjectType(rs_type.CARD_TYPE, this.getObjectAt(i)) ;
            if (thisccard != null)
                thisccard.putListMarker(false) ;
        }

        txdata bridgedata = null;
        rs_data_input_stream bridge = null;
        boolean found;

        try {
            bridgedata = machine.getOwner().doNetIO( 1, 1, null);
            bridgedata.getStatus();
            bridge = new rs_data_input_stream( new ByteArrayInputStream( bridgedata.getByteStream() ) ) ;

            int error = bridge.readInt();
            // Unlike discover there is no retry; any remote error becomes a warning exception.
            if (error != 0) {
                cerror err = new cerror( "ccards.refresh()",
                                         "Remote Operation Error: Unable to obtain card information. ", cerror.WARNING );
                throw new rsexception( err ) ;
            }

            bridge.readInt() ; // status, not used here
            int count = bridge.readInt() ;

            for (int i = 0; i < count ; i++ ) {
                int dev = (bridge.readInt());

                int type  = (dev & 0x00ff0000);// card type

                switch ( type ) {
                case 196608: // hba card
                    curr = new chbacard( this, machine, type, bridge );
                    break;
                default:
                    curr = new cgenericcard( this, machine, type, bridge );
                    break;
                }

                found = false;  /* if lookup doesn't find a match the new card gets added */

                for (int j = 0; j < this.getTotalObjects(); j++) {
                    thisccard = (ccard)rs_type.getObjectType(rs_type.CARD_TYPE, this.getObjectAt(j));
                    // Checking the marker stops one existing card from matching two reported
                    // cards. On a match the existing card is kept and the freshly read curr is
                    // dropped without drillDown.
                    if (thisccard != null && !thisccard.getListMarker() && thisccard.compare(curr)) {
                        thisccard.putListMarker(true);
                        found = true;
                        break;
                    }
                }

                if (!found) { // its a new one
                    // Only cards not already in the list are drilled down, which saves reloading
                    // sub-devices of known cards.
                    curr.drillDown();
                    curr.putListMarker(true);/* so that we know next time */
                    this.addObject(curr);
                }
            }

            // Sweep: unmarked cards were not in this reply; marked ones are refreshed in place.
            for (int i = 0; i < this.getTotalObjects(); i++) {
                curr = (ccard)rs_type.getObjectType(rs_type.CARD_TYPE, this.getObjectAt(i)) ;

                if (curr != null) {
                    if (!curr.getListMarker()) { // no longer reported
                        curr.updateStatus(12);
                    } else {
                        curr.refresh();
                        if (!curr.haveSubDevice()) {
                            curr.kill();
                            this.removeObject(curr);
                            // Removing shifts the next card into slot i, so the index is stepped
                            // back to avoid skipping it.
                            i--;
                        }
                    }
                } // end if curr != null
            } // end for i
        }
        catch ( IOException e )
        {
            bridgedata = null;
            bridge = null;
            throw (new rsexception( new cerror("ccards.refresh()", "Communications Error: Unable to obtain card information. ",e, cerror.CRITICAL )));
        }

        bridgedata = null;
        bridge = null;
        // The count is recomputed from the list because the sweep may have added or removed cards.
        numberOfCards = this.getTotalObjects();
        updateStatus(getStatus()) ;
    }

    public int getStatus() {
        // The result is the highest card status, never below 2, with 12 counted as 7. Example:
        // cards at 3 and 12 give max(2, 3, 7) = 7. So getStatus never returns 12.
        currentStatus = 2;
        int status = 0;
        ccard curr;
        for (int i = 0; i < this.getTotalObjects(); i++) {
            curr = (ccard)rs_type.getObjectType(rs_type.CARD_TYPE, this.getObjectAt(i)) ;
            if (curr != null) {
                if ((status = curr.getStatus()) == 12) status = 7 ;
                if (status > currentStatus)
                    currentStatus = status ;
            }
        }/* end for loop */
        return(currentStatus);
    }

    public void updateStatus ( int status ) {
        ccard ccard;
        // A status of 12 is pushed down to every card instead of up to the machine. Because
        // getStatus never yields 12, discover and refresh always forward to the machine.
        if ( 12 == status ) {
            for (int i = 0; i < getTotalObjects(); i++) {
                if ( (ccard =(ccard) rs_type.getObjectType( rs_type.CARD_TYPE, getObjectAt(i))) != null){
                    ccard.updateStatus(status);
                }
            }
        }
        else if ( machine != null ) machine.updateStatus(status) ;
    }

    public void kill() {
        ccard curr ;
        for (int i = 0; i < this.getTotalObjects(); i++) {
            curr = (ccard)rs_type.getObjectType(rs_type.CARD_TYPE, this.getObjectAt(i)) ;
            if (curr != null) {
                curr.kill() ;
                curr = null;
            }
        }/* end for loop */
        // Cards are killed first, then the list is emptied and the machine link dropped.
        this.clearList() ;
        if (machine != null) {
            machine = null;
        }
    }

    /**
     *  run thru the list dumping out each card with it's own fn
     */
    public void dump() {
        ccard current;
        for (int i = 0; i < this.getTotalObjects(); i++) {
            current = (ccard)rs_type.getObjectType( rs_type.CARD_TYPE, this.getObjectAt(i));
            if (current != null)
                current.dump();
        }
    }
}
