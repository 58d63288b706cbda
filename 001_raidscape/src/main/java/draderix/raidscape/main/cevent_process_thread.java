/*
 * Handles one batch of events for a single server. After an optional settle delay it drains the
 * server's event queue, logs, mails and traps fresh events, and thins multi-mergable events to one
 * per card. Those are pushed back into the same queue until their merge counter reaches
 * MG_DELAY_COUNT. The remaining list is then walked in several passes, most of which claim and
 * remove what they handle, in a fixed priority: manage, reconnect, unmanage and logoff requests;
 * then rescan, report, failure, reconnect and full refresh; then background progress, spare events
 * and admin lun map traps; and finally per-card refreshes. Several branches clear the lists and
 * return early, so an earlier pass can stop later ones from running.
 */
package draderix.raidscape.main;

import java.util.Calendar;
import java.util.Vector;

import draderix.raidscape.util.cclient_report_event;
import draderix.raidscape.util.cclient_serverfail_event;
import draderix.raidscape.util.cclient_servermanage_event;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cnb_queue;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.cqueue;
import draderix.raidscape.util.crs_event;
import draderix.raidscape.util.cserver_admin_event;
import draderix.raidscape.util.cservercard_event;
import draderix.raidscape.util.cserversp_event;
import draderix.raidscape.util.cserverstartstop_event;
import draderix.raidscape.util.rserror;

public class cevent_process_thread extends Thread
{
	/**
	 * Number of passes a multi-mergable event is requeued before it is processed. One that starts
	 * with counter 0 is incremented and produced again 12 times, and stays in the batch on its
	 * thirteenth pass, when the counter is 12.
	 */
	public static final int MG_DELAY_COUNT = 12 ;
    private cserver server;
    /**
     * Source of the batch; merged events are produced back into this same queue.
     */
    private cnb_queue serverEventQ;
    /**
     * Receives each fresh event for logging; when null, logging is skipped.
     */
    private cqueue logQ;
    /**
     * Batch taken from serverEventQ; every pass reads it and most passes remove the events they
     * handled.
     */
    private cobjectll eventList = null;
    /**
     * Scratch list of the events a pass has handled; its contents are removed from eventList and
     * it is cleared before the next pass uses it.
     */
    private cobjectll tempList = null;
    /**
     * Loop counter kept as a field and shared by most loops of run, so each for header resets it
     * on entry.
     */
    private int index;

    // initially delay 5 seconds and wait for the all reported events settle
    boolean delayNeeded;

    /**
     * run handles a single batch and then returns, so the thread ends; another instance is needed
     * for a later batch.
     */
    public cevent_process_thread(ThreadGroup th_group, cserver server, cnb_queue eventQ, cqueue logQ, boolean delayNeeded)
    {
        super(th_group, "EventProcessThread" + "@" + server.getAddress());
        this.serverEventQ = eventQ;
        this.logQ = logQ;
        this.server = server;
        this.delayNeeded = delayNeeded;
    }

    public void run()
    {
        boolean progressNeeded = false;
        boolean serverFail = false;
        boolean serverReconnect = false;
        boolean refreshAll = false;
        boolean needSPs = false ;
        boolean majorReport = false ;
        cclient_report_event clientReport = null ;
		boolean rescan = false ;
        boolean deleteSame = false ;
		boolean manage = false ;
		boolean reconnect = false ;
		boolean unmanage = false ;
		boolean logoff = false ;

        // Collects events whose merging is not finished; they are produced back into serverEventQ
        // after the merge loop.
        Vector vt_mergeEvents = new Vector () ;

        // Without a server nothing is processed and the queue is left untouched.
        if ( server == null )
            return ;

        try
        {
            if ( delayNeeded == true )
            {
                try {
                    Thread.sleep (5 * 1000);
                } catch (Exception e) {
                    // An interrupted sleep returns before consume is called, so the queued events
                    // stay in the queue.
                    return ;
                }
            }

            if ( serverEventQ.isQueueEmpty () == true )
            {
                // no event is generated
                return ;
            }

            eventList = serverEventQ.consume ();
            int totalEvents = eventList.getTotalObjects();
            if ( totalEvents == 0 )
                return ;        // no need to process

            // Status is read once, so every event of the batch uses the same value for the node
            // text check.
            int state = server.getStatus () ;

            // log, mail and announce the events
            for ( index = 0; index < totalEvents; index ++ )
            {
                crs_event ev = (crs_event) eventList.getObjectAt ( index ) ;

                int cardID = ev.getCardId() ;
                // node text is only looked up while the server is in a usable state
                if ( cardID != -1 && state > 0 && state < 12 )
                {
                    Object cardObj = server.getControllerObject ( cardID ) ;
                    // Stays a single space when the card object is missing or is neither a
                    // chbacard nor a cift.
                    String nodeText = " ";
                    if (cardObj!= null)
                    {
                        if (cardObj instanceof chbacard)
                            nodeText = ((chbacard)cardObj). getNodeText ();
                        else if (cardObj instanceof cift)
                            nodeText = ((cift)cardObj).getCardIdText ();
                    }

                    // the only ev has node text is cservercard_event
                    if (ev.getEventType()  == crs_event.SERVER_EVENT_WITH_CARDID)
                        ((cservercard_event)ev).setCardNodeText (nodeText);
                }

                // only events that have not been merged yet are logged and mailed
                if ( ev != null && ev.getMergeCounter () == 0 )
                {
                    // A requeued event comes back with a counter above 0, so it is logged, mailed
                    // and trapped only on its first pass.
                    if ( logQ != null ) {
                            logQ.produce (ev);
                    }

                    if (ev.isMailable ())
                        server.sendEmail (ev);

                    // Without a UI the alert daemon's traps see every event.
                    if ( !cenv.haveUI )
                        dotalert.getInstance().checkTrap ( ev, server ) ;

                    // A severity of 1 or 2 brings the UI back to its main view; without a UI
                    // nothing happens.
                    if ( ev.getSeverity () == 1 || ev.getSeverity () == 2 )
                        if ( cenv.haveUI )
                            raidscapemain.rsMainFrame.Switch2MainView () ;
                }
            }

            // multi-mergable events are merged here and put back into the queue until they settle
            tempList = new cobjectll () ;
            // Multi-mergable events are moved out of eventList first, so the later passes never
            // see one unless the merge below hands it back.
            for ( index = 0; index < eventList.getTotalObjects (); index ++ )
            {
                crs_event ev = (crs_event) eventList.getObjectAt (index);
                if ( ev == null )
                    continue ;
                if ( ev.isMultiMergable () == true )
                    tempList.addObject ( ev ) ;
            }

            // remember these events
            for ( index = 0 ; index< tempList.getTotalObjects () ; index ++ )
                    eventList.removeObject ( tempList.getObjectAt (index) );

            // do merging
            Vector vt_sameEvents = new Vector () ;
            // Each iteration takes the head of tempList, gathers every other event with the same
            // card ID, removes the whole group and keeps just one of them.
            for ( index = 0 ; index< tempList.getTotalObjects () ; index ++ )
            {
                crs_event ev = (crs_event) tempList.getObjectAt (index);
                if ( ev == null )
                    continue ;

                vt_sameEvents.removeAllElements () ;
                vt_sameEvents.addElement ( ev ) ;
                int cardID = ev.getCardId () ;

                int total = tempList.getTotalObjects () ;
                // Starting at index is enough because index is always 0 here: the group removal
                // and the decrement below bring the loop back to the new head.
                for ( int j = index ; j < total; j ++ )
                {
                    crs_event found = (crs_event) tempList.getObjectAt (j);
                    if (found == null)
                        continue;
                    if ( found == ev )      // same pointer
                        continue ;
                    if ( found.getCardId () == cardID )
                    {
                        vt_sameEvents.addElement ( found ) ;
                    }
                }
                total = vt_sameEvents.size () ;
                crs_event same = null ;
                for ( int j = 0 ; j < total ; j ++ )
                {
                    same = (crs_event) vt_sameEvents.elementAt(j) ;
                    // remove it from tempList
                    tempList.removeObject ( same );
                }
                // The current event was removed with its group, so stepping back makes the loop
                // increment land on the element that moved into this slot.
                index -- ;

                // use the event with the minimum mergeCounter
                int maxCounter = -1 ;
                // Example: a group with counters 3 and 0 keeps the counter-0 event, which is
                // incremented to 1 and requeued, and the counter-3 event is dropped from this
                // batch. On a tie the first one in the group wins, because the comparison is
                // strict.
                int minCounter = 99999 ;
                crs_event minMergeEvent = null ;
                for ( int j = 0 ; j < total ; j ++ )
                {
                    same = (crs_event) vt_sameEvents.elementAt(j) ;
                    if (same == null)
                        continue;

                    if ( same.getMergeCounter () < minCounter )
                    {
                        minCounter = same.getMergeCounter () ;
                        minMergeEvent = same ;
                    }
                }
                if ( minMergeEvent != null )
                {
                    // Once the counter reaches MG_DELAY_COUNT the event stops waiting and rejoins
                    // eventList, where the later passes handle it like any other event.
                    if ( minMergeEvent.getMergeCounter () >= MG_DELAY_COUNT )
                    {
                        eventList.addObject ( minMergeEvent ) ;
                    }
                    else
                    {
                        minMergeEvent.incMergeCounter () ;
                        vt_mergeEvents.addElement ( minMergeEvent ) ;
                    }
                }
            }
            tempList.clearList () ;

            // produce all merged event here
            int total = vt_mergeEvents.size () ;
            for ( index = 0 ; index < total ; index ++ )
            {
            	crs_event ev = (crs_event) vt_mergeEvents.elementAt(index) ;
            	if ( ev != null )
	        	    serverEventQ.produce (ev);
            }

            // server manage requests
            for ( index = 0; index < eventList.getTotalObjects (); index ++ )
            {
                crs_event ev = (crs_event) eventList.getObjectAt (index);
                if  ( ev == null )
                    continue ;

                int evType = ev.getEventType () ;
                // Later events override earlier ones. A manage after an unmanage leaves only
                // manage set, an unmanage clears both manage and reconnect, and a reconnect is
                // ignored once an unmanage has been seen.
                switch ( evType )
                {
                    case crs_event.CLIENT_EVENT_SERVER_MANAGE_UNMANAGE:
                    {
                        int manageFlag = ((cclient_servermanage_event) ev).getManageFlag ();
                        if ( manageFlag == cclient_servermanage_event.EVENT_SERVER_MANAGE )
                        {
                            //manage
                            manage = true ;
                            unmanage = false ;
                            tempList.addObject ( ev ) ;
                        }
                        else if ( manageFlag == cclient_servermanage_event.EVENT_SERVER_UNMANAGE )
                        {
                            //unmanage
                            unmanage = true ;
                            manage = false ;
                            reconnect = false ;
                            tempList.addObject ( ev ) ;
                        }
                        else if ( manageFlag == cclient_servermanage_event.EVENT_SERVER_RECONNECT )
                        {
                            //reconnect
                            if ( unmanage == false )
                                reconnect = true ;
                            tempList.addObject ( ev ) ;
                        }
                        else if ( manageFlag == cclient_servermanage_event.EVENT_SERVER_LOGOFF )
                        {
                            //log off
                            logoff = true ;
                            // Logoff is recorded whatever the order, but it only acts when neither
                            // manage nor reconnect is set and no unmanage is set.
                            tempList.addObject ( ev ) ;
                        }
                        break ;
                    }
                }
            }

            // Manage outranks reconnect, which outranks unmanage and then logoff. Manage and
            // reconnect go on to the other passes, while unmanage and logoff drop the rest of the
            // batch and end the run.
            if ( manage == true )
            {
                server.Manage () ;
                server.Discover () ;
            }
            else if ( reconnect == true )
            {
                server.Reconnect () ;
                server.Discover () ;
            }
            else
            {
                if ( unmanage == true )
                {
                    server.waitForServerTobecomeFree () ;
                    server.Unmanage () ;

                    eventList.clearList () ;
                    tempList.clearList () ;

                    return ;
                }
                if ( logoff == true )
                {
                    server.waitForServerTobecomeFree () ;
                    server.Logoff () ;

                    eventList.clearList () ;
                    tempList.clearList () ;

                    return ;
                }
            }

            // Removes the manage events handled above, so the later passes do not see them.
            for ( index = 0 ; index< tempList.getTotalObjects () ; index ++ )
                    eventList.removeObject ( tempList.getObjectAt (index) );

            tempList.clearList () ;

            for ( index = 0; index < eventList.getTotalObjects (); index ++ )
            {
                crs_event ev = (crs_event) eventList.getObjectAt (index) ;
                if ( ev == null )
                    continue ;

                int evType = ev.getEventType () ;
                // Each case sets a flag and claims the event; the flags are acted on only after
                // the whole list has been read.
                switch ( evType )
                {
                    case crs_event.SERVER_EVENT_START_STOP:
                        // Only the stopping variant counts as a failure; other start/stop events
                        // are claimed and dropped without action.
                        if ( ((cserverstartstop_event) ev).getStartStop () == cserverstartstop_event.EVENT_SERVER_STOPPING )
                        {
                            serverFail = true ;
                        }
                        tempList.addObject ( ev ) ;
                        break ;
                    case crs_event.SERVER_EVENT_WITH_CARDID:
                        // Only the informational disk-list-changed card event is claimed here;
                        // other card events stay for the later passes.
                        if ( ev instanceof cservercard_event )
                        {
                            int errorCode = ((cservercard_event) ev).getErrorCode () ;
                            if ( rserror.getCriticalCode (errorCode) == rserror.informational && rserror.getMajorCode (errorCode) == rserror.majorIFTCard
                                    && rserror.getMinorCode (errorCode) == rserror.minorDisk && rserror.getErrorCode (errorCode) == rserror.codeDisk_disklistchanged )
                            {
                                // This clears a deleteSame set by an earlier probe event, so
                                // whichever comes last decides the argument to sendForceRescan.
                                // Example: a probe followed by a disk-list change passes false,
                                // and the reverse order passes true.
                                deleteSame = false ;
                                rescan = true ;
                                tempList.addObject ( ev ) ;
                            }
                        }
                        break ;
                    case crs_event.SERVER_EVENT_WITHOUT_CARDID:
                        tempList.addObject ( ev ) ;
                        break ;
                    case crs_event.SERVER_EVENT_SCSI_SCAN:
                        refreshAll = true ;
                        tempList.addObject ( ev ) ;
                        break ;
                    case crs_event.SERVER_EVENT_HEART_BEAT:
                        // when the heartbeat has been signified, set last heart beat
                        server.postHeartBeat () ;
                        tempList.addObject ( ev ) ;
                        break ;
                    case crs_event.CLIENT_EVENT_SERVERFAIL:
                        cclient_serverfail_event serverFail_ev = (cclient_serverfail_event) ev ;
                        // Heartbeat failure and no response both take the server offline, and a
                        // stale socket reconnects it; any other flag is claimed without action.
                        int serverFailType = serverFail_ev.getServerFailFlag () ;
                        if ( serverFailType == cclient_serverfail_event.EVENT_SERVER_HEARTBEAT_FAIL )
                        {
                            serverFail = true ;
                        }
                        else if ( serverFailType == cclient_serverfail_event.EVENT_SERVER_NO_RESPONSE )
                        {
                            serverFail = true ;
                        }
                        else if ( serverFailType == cclient_serverfail_event.EVENT_SERVER_STALE_SOCKET )
                        {
                            serverReconnect = true ;
                        }
                        tempList.addObject ( ev ) ;
                        break ;
                    case crs_event.CLIENT_EVENT_SERVER_REPORT:
                        majorReport = true ;
                        // Only the last report event of the batch is kept and passed to report.
                        clientReport = (cclient_report_event) ev ;
                        tempList.addObject ( ev ) ;
                        break ;
                    case crs_event.CLIENT_EVENT_SEND_FORCE_RESCAN:
                        rescan = true ;
                        tempList.addObject ( ev ) ;
                        break ;
                    case crs_event.CLIENT_EVENT_SEND_PROBE:
                        deleteSame = true ;
                        tempList.addObject ( ev ) ;
                        break ;
                }
            }

			// Outcomes are checked in this order: rescan, report, failure, reconnect, full
			// refresh. Every one except report drops the rest of the batch and returns, so a
			// report in a batch that also asks for a rescan is not sent.
			if ( rescan == true || deleteSame )
            {
                server.waitForServerTobecomeFree ();
                server.sendForceRescan(deleteSame);
                server.reDiscoverNoHistory();

                eventList.clearList () ;

                tempList.clearList () ;
                return ;
            }

			if ( majorReport == true )
            {
                server.report ( clientReport );
            }

			if ( serverFail == true )
            {
                eventList.clearList () ;

                tempList.clearList () ;
				server.Offline () ;
                // the Tree will be reset, and mark it as offline
                san_tree.buildTree () ;
                return ;
            }

            if ( serverReconnect == true )
            {
                eventList.clearList () ;

                tempList.clearList () ;
            	server.Offline() ;
				server.Reconnect () ;
                server.Discover () ;
				return ;
            }

            if ( refreshAll == true )
            {
                eventList.clearList () ;
                tempList.clearList () ;

                server.waitForServerTobecomeFree () ;
                server.MarkForRefresh () ;
            	server.Refresh ( -1 ) ;
                return ;
            }


			// Reached only when no early return happened; the claimed events, such as heartbeats
			// or the report, are removed here.
			for ( index = 0 ; index< tempList.getTotalObjects () ; index ++ )
				eventList.removeObject ( tempList.getObjectAt (index) );
			tempList.clearList () ;

            for ( index = 0; index < eventList.getTotalObjects (); index ++ )
            {
                crs_event ev = (crs_event) eventList.getObjectAt (index) ;
                if ( ev == null )
                    continue ;

                int evType = ev.getEventType () ;
                switch ( evType )
                {
                    case crs_event.SERVER_EVENT_WITH_CARDID:
                    {
                        cservercard_event cardEvent = ( cservercard_event ) ev ;
                        // Card events with admin or background work in progress are claimed and
                        // start progress tracking. A controller progress start also starts it but
                        // is not claimed, so it still reaches the refresh pass at the end.
                        if ( cardEvent.isAnyAdminStarted () == true ||
                                    cardEvent.isAnyBackgroundRebuildInProgress () == true ||
                                    cardEvent.isAnyBackgroundInitInProgress () == true ||
                                    cardEvent.isAnyBackgroundAddDrvPaused () == true ||
                                    cardEvent.isAnyBackgroundParityChkInProgress () == true )
                        {
                            progressNeeded = true ;
                            tempList.addObject ( ev ) ;
                        }
                        else if ( cardEvent.isRfxSafteEvent() == true ) {
                            // Safte events are claimed after the controller lookup; the lookup's
                            // result is not used here.
                            int cardID = ev.getCardId();
                            server.getControllerObject(cardID);
                            tempList.addObject ( ev ) ;
                        }
                        else if ( cardEvent.isAnyControllerProgressStartEvent () == true )
                        {
                            progressNeeded = true ;
                        }
                        break ;
                    }
                }
            }
            // start the thread that follows the background progress
            if ( progressNeeded == true )
            {
                // Started once per batch, however many events asked for it.
                server.startProgressThread () ;
            }

            for ( index = 0 ; index< tempList.getTotalObjects () ; index ++ )
                eventList.removeObject ( tempList.getObjectAt (index) );
            tempList.clearList () ;

            int errCode ;
            for ( index = 0; index < eventList.getTotalObjects (); index ++ )
            {
                crs_event ev = (crs_event) eventList.getObjectAt(index);
                if ( ev == null )
                    continue ;

                int evType = ev.getEventType () ;
                switch ( evType )
                {
                    case crs_event.SERVER_EVENT_SP:
                        {
                            // spare events: the minor code selects the follow-up action
                            errCode = rserror.getMinorCode(((cserversp_event)ev).getErrorCode()) ;
                            // SP events are never claimed. A controller change ends the batch with
                            // a fresh discovery and skips RefreshSP, even when an earlier SP event
                            // set needSPs.
                            if(errCode == rserror.minorSPPathChange||
                               errCode == rserror.minorSPDevChange )
                                needSPs = true ;
                            else if (errCode == rserror.minorIFTControllchanged)
                            {
                                eventList.clearList () ;
                                tempList.clearList () ;
                                server.reDiscoverNoHistory() ;
                                return ;
                            }else if (errCode == rserror.minorSPMPChange)
                            {
                                san_tree.refreshMP( server) ;
                            }
                        }
                        break ;
                }
            }

            if ( needSPs )
            {
                // One SP refresh covers every path or device change in the batch.
                server.RefreshSP () ;
            }

            crs_event ev_tmp;
            int errcode = 9999999;
            int evcnt = eventList.getTotalObjects();

            // This pass reads eventList without removing anything, so admin events also reach the
            // refresh loop.
            for ( int i=0 ; i<evcnt; i ++ )
            {
                ev_tmp = (crs_event) eventList.getObjectAt(i);
                if ( ev_tmp == null )
                    continue;
                if ( ev_tmp instanceof cserver_admin_event )
                {
                    errcode = ((cserver_admin_event) ev_tmp).getErrorCode();
                    // hardware lun mapping changes
                    if ( rserror.getMajorCode(errcode) == rserror.majorRre_Server
                         && rserror.getMinorCode(errcode) == rserror.minorRreAdmin)
                    {
                        int subCode = rserror.getErrorCode(errcode);
                        if (subCode == rserror.codeRREAdmin_SetConfigEnd)
                        {
                            // cenv.inModifyHWLunMap counts configuration changes this client made
                            // itself, and each matching trap uses up one of them. Example: with 2
                            // pending, the first trap lowers the count to 1 and no lun maps are
                            // refreshed.
                            if (cenv.inModifyHWLunMap > 0)
                            {
                                // trap caused by our own lun map change
                                cenv.inModifyHWLunMap -- ;
                                cdebug.println ("receive one trap and it DO myself genrated");
                            }
                            else
                            {
                                // A change made elsewhere refreshes the card's lun maps from the
                                // server.
                                cdebug.println ("receive one trap and it not myself genrated");
                                int cardID = ev_tmp.getCardId();
                                Object pCard = server.getControllerObject(cardID);
                                if (pCard != null)
                                {
                                    if (pCard instanceof cift_aa)
                                    {
                                        // For AA, refresh the board and both port lun maps
                                        cift_aa pAACard = (cift_aa)pCard ;
                                        pAACard.freshWwn_lunmaps();         // AA card's board lunmaps

                                        cift pIft = pAACard.getIft(0);      // AA's port lunmaps
                                        // Either port returned by getIft may be null and is then
                                        // skipped.
                                        if (pIft != null)
                                            pIft.freshWwn_lunmaps() ;

                                        pIft  = pAACard.getIft(1);          // AA's port lunmaps
                                        if (pIft != null)
                                            pIft.freshWwn_lunmaps() ;

                                    }
                                    else if (pCard instanceof cift)
                                        ((cift)pCard). freshWwn_lunmaps () ;
                                }
                                if (cenv.haveUI)
                                {
                                    raidscapemain. rsMainFrame. NeedRebuildLunMaskTree = true ;
                                    raidscapemain. rsMainFrame. Switch2MainView () ;
                                }
                            }
                            // Keeps the counter from staying below zero.
                            if (cenv.inModifyHWLunMap < 0)
                                cenv.inModifyHWLunMap = 0;
                        }
                        else if ( subCode == rserror.codeRREAdmin_BackgndCMDFinished
                                || subCode == rserror.codeRREAdmin_BackgndCMDAborted )
                        {
                            int cardID = ev_tmp.getCardId();
                            Object pCard = server.getControllerObject(cardID);
                            // A finished or aborted background command ends the card's
                            // long-command state, and the menu and toolbar enable states are
                            // recomputed.
                            if (pCard != null && pCard instanceof cift)
                            {
                                ((cift)pCard).setInLongTimeCommand(false) ;
                                cobjectregistry.enable_disable_Menu_Toolbar();
                            }
                        }
                    }
                }
            }

			// Each round works on the head event and then removes it. Example: if card events for
			// cards 2, 5 and 2 arrive and the first needs a refresh, a single Refresh(2) removes
			// both card-2 events, and the card-5 event becomes the next head.
			while ( ! eventList.isEmpty () )
			{
            	crs_event ev = (crs_event) eventList.getObjectAt (0);
				if ( ev != null )
				{
                    int evType = ev.getEventType () ;
                    if ( ( evType == crs_event.SERVER_EVENT_WITH_CARDID || evType == crs_event.CLIENT_EVENT_CARDREFRESH ) && ev.isRefreshNeeded() == true )
                    {
                        int cardID = ev.getCardId() ;
                        Object pCard = server.getControllerObject ( cardID ) ;

                        // remove the other events of this card, one refresh covers them
                        for ( int i=1 ; i<eventList.getTotalObjects() ; i ++ )
                        {
                            crs_event anotherEv = (crs_event) eventList.getObjectAt(i);
                            if ( anotherEv == null )
                                continue ;
                            evType = anotherEv.getEventType () ;
                            if ( evType != crs_event.SERVER_EVENT_WITH_CARDID &&
                                 evType != crs_event.CLIENT_EVENT_CARDREFRESH )
                                continue;

                            if ( anotherEv.getCardId () == cardID )
                            {
                                tempList.addObject (anotherEv) ;
                            }
                        }

                        for ( index = 0 ; index < tempList.getTotalObjects () ; index ++ )
                        {
                            Object toRemove = tempList.getObjectAt (index) ;
                            eventList.removeObject ( toRemove ) ;
                        }

                        tempList.clearList () ;
                        // MarkForRefresh runs even when the card object is missing; only the
                        // Refresh call is skipped.
                        server.waitForServerTobecomeFree () ;
                        server.MarkForRefresh () ;
                        // refresh card cardID
                        if ( pCard != null )
                        {
                            if ( cdebug.DEBUG )
                                System.out.println ( Calendar.getInstance().getTime() + " Fresh card: " + cardID);
                            server.Refresh ( cardID ) ;
                        }
                    }
                    eventList.removeObject (ev);
				}
            }

	        // run handles a single batch, so any leftovers are dropped here.
	        eventList.clearList () ;
            tempList.clearList () ;
        }
        catch ( Exception e )
        { 
            // Any exception stops the batch at that point, and the events not yet handled are not
            // processed.
            e.printStackTrace () ; 
        }
    }
};
