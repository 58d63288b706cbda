package draderix.raidscape.util;

import java.util.EventListener;

import draderix.raidscape.main.cserver;

//=============================================================================
// Interface: RsEventListener
//
// Description:
// 1. interface class for all event listener in the system. 
//=============================================================================
public interface RsEventListener extends EventListener
{
    /**
     * Called with each arriving event and the cserver passed alongside it.
     */
    void eventArrived(crs_event _ev, cserver _ser);
}
