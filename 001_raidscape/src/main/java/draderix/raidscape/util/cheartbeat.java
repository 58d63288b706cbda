/*
 * Counts checker ticks since the last posted heartbeat: a checker loop calls
 * incrementHeartBeatCount, the watched work calls postHeartBeat to reset the count, and isAlive
 * turns false once the count passes the limit.
 */
package draderix.raidscape.util;

public class cheartbeat
  {
    
    public static final int DEFAULT_HEARTBEAT_COUNT_TO_FAIL = 500;
    
    public static final int MAX_LOOP_DEALY_IN_SECS=600;
    
    private int heatBeatCount = 0;
    private boolean enabled = false;
    private int maxHearBeatCount = DEFAULT_HEARTBEAT_COUNT_TO_FAIL;

    public synchronized void postHeartBeat()
    {
        if (!enabled)
            enabled = true;
        heatBeatCount = 0;
    }

    public synchronized void incrementHeartBeatCount()
    {
        if (enabled)
            heatBeatCount++;
    }

    public synchronized boolean isAlive()
    {
        return heatBeatCount <= maxHearBeatCount;
    }

    public synchronized void enable(int checkLoopDelayInSecs,int allowDelaySpanInMins)
    {
      // For example, enable(10, 5) sets the limit to 300/10 = 30 ticks; a delay of 0, or of 600
      // and up, keeps the old limit.
      if(checkLoopDelayInSecs>0 && checkLoopDelayInSecs<MAX_LOOP_DEALY_IN_SECS)
        maxHearBeatCount=(allowDelaySpanInMins*60)/checkLoopDelayInSecs;
      if (!enabled)
      {
        heatBeatCount = 0;
        enabled = true;
      }
    }

    public synchronized void disable()
    {
        if(enabled)
          {
            heatBeatCount = 0;
            enabled = false;
          }
    }
}
