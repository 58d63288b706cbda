package draderix.raidscape.main;

import draderix.raidscape.util.cclient_servermanage_event;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cerrorregistry;
import draderix.raidscape.util.cnb_queue;

public class cmonitor_servers_thread
    extends Thread
{
  /**
   * Interval for checking servers.
   *
   */
  public static final int MONITOR_LOOP_DELAY_SECS = 5;
  public static final int MAX_MONITOR_LOOP_DELAY_SECS = 300;
  private int loopDelaySecs = MONITOR_LOOP_DELAY_SECS;
  private serverlist svrList = serverlist.getInstance();
  private boolean delayNeeded = false;

  public cmonitor_servers_thread(ThreadGroup group, int dsecs) 
  {
    super(group, "MonitorServersThread");
    // Only values strictly between 0 and 300 are accepted. For example, 300 or 0 keeps the
    // 5-second default.
    if (dsecs > 0 && dsecs < MAX_MONITOR_LOOP_DELAY_SECS)
        loopDelaySecs = dsecs;
  }

  public void run()
  {
    // The cycle is about 240 seconds long. With a 5-second delay it is 48 passes, with 7 seconds
    // it is 34, and a delay above 240 gives 0.
    int splitupIterations = 240 / loopDelaySecs;
    int splitupIndex = 0;
    int iServerToSplitup = -1;
    int i = 0;
    int currentServerStatus = 0;
    int displayMessageTime = 0;
    cnb_queue currentServerEventQ = null;
    cserver currentServer = null;
    cerror latestError = null;
    
    while (true)
    {
      boolean spreadupdone = false;
      // the getLock's within 2 for loops will prevent adding or removing
      // servers from server array while the monitor thread is accessing
      // the array, as the locks allow only one thread within the critical area.
      svrList.getLock();
      // The lock is released in finally, so an exception from a server call cannot leave the
      // server list locked.
      try
      {
        int arraySize = serverlist.getTotalServers();
        for (i = 0; i < serverlist.getTotalServers(); i++)
        {
          currentServer = serverlist.getServerAt(i);
          if (currentServer != null)
          {
            currentServerEventQ = currentServer.getEventQ();
            if (currentServerEventQ != null && !currentServerEventQ.isQueueEmpty())
              currentServer.processEventQueue(delayNeeded);
            // The heart beat is checked on every pass for each non-null server, whether or not it
            // had queued events.
            currentServer.checkServerHeartBeat();  // every global loop check
            // the server heart beat
            if(!spreadupdone)
            {
              //find a server every splitupIterations we have looped
              if(splitupIndex + arraySize >= splitupIterations)
              {
                // At most one server per pass gets event 3. Because iServerToSplitup only grows
                // until the reset, each index is picked at most once per cycle.
                currentServerStatus = currentServer.getStatus();
                //if we've not already updated a server this iteration
                //and this server has already passed its first test, lets 
                //notify it to check a few things
                if((iServerToSplitup < i)  &&
                    (currentServerStatus >= 12) &&
                    (currentServerStatus != 0))
                {
                  spreadupdone = true;
                  iServerToSplitup = i;
                  currentServer.postEvent(new cclient_servermanage_event(3));
                }
              }
            }
          }
        }
        // delayNeeded is false only during the first pass, so the first processEventQueue calls
        // get false and all later ones get true.
        delayNeeded = true;
      }
      finally
      {
        svrList.releaseLock();
      }
      //reset our array finder every splitupIterations
      if(splitupIndex >= splitupIterations)
      {
        // After the reset, the next cycle can pick servers again starting from index 0.
        splitupIndex = 0; 
        iServerToSplitup = -1;
      }
      else
        splitupIndex++;
      
      // Without a UI the alert daemon's periodic and delayed traps are started from here.
      if (!cenv.haveUI)
        dotalert.getInstance().startAnyScheduledTrap();
      else
      {
        //the fact that if there are messages in the error registry means some 
        //old message from the error registry has been overwritten by the new  
        //incoming message and so we might have to display it in the status 
        //bar area rs_mainframe.  
        
        if((latestError = cerrorregistry.getNewError()) != null)
        {
          displayMessageTime = 0;
          rs_mainframe.updateStatusBar("[" + latestError.getSeverityString() + "] " + latestError.getMsg(), latestError.getSeverity());
          latestError = null;
        }
        
        //the status bar must be updated every "n" seconds so that when a 
        //transient message is followed by a number of other messages and that 
        //too quickly (within 1 second) of the transient message, the transient 
        //message be displayed to the user. but then the non - transient messages
        //on the status bar close to the transient message must not be overwritten.
      
        displayMessageTime++;
        // The message part is cleared after loopDelaySecs * 5 + 1 passes. With the 5-second delay
        // that is 26 passes, about 130 seconds after the last new error.
        if (displayMessageTime > (loopDelaySecs * 5))
        {
          displayMessageTime = 0;
          rs_mainframe.updateStatusBar(" ", 0);  //clear the message part of the status bar after a few seconds for beauty.
        }
      }

      try
      {
        // An interrupt only cuts the sleep short. The loop has no exit.
        System.gc();
        Thread.sleep(loopDelaySecs * 1000);
      }
      catch (InterruptedException e)
      {
        //dummy block
      }
    }
  }
}
