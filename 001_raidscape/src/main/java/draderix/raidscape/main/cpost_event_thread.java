package draderix.raidscape.main;

import draderix.raidscape.util.cnb_queue;
import draderix.raidscape.util.crs_event;

/**
 * Thread that posts a single event to an event queue.
 */
public class cpost_event_thread extends Thread
{
	private crs_event rsEvent;
	private cnb_queue eventQ;

/**
 * cpost_event_thread constructor comment.
 * @param group java.lang.ThreadGroup
 * @param eventQ cnb_queue
 * @param rsEvent crs_event
 */
public cpost_event_thread(ThreadGroup group, cnb_queue eventQ, crs_event rsEvent)
{
	// The thread is created with an empty name in the caller's group.
	super(group, "");
	this.eventQ = eventQ;
	this.rsEvent = rsEvent;
}

public void run()
{
  // Each thread hands over exactly one event and then ends.
  eventQ.produce(rsEvent);
}}
