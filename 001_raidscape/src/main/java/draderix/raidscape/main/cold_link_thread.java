/*
 * Listens on the given server socket and, for each accepted connection whose peer address maps to
 * a server through serverlist.getServer, starts an event_monitor thread for that socket and
 * server. Connections from addresses with no server are closed, and the loop keeps accepting.
 * Started threads are kept in a fixed ring of slots, so an accept failure can stop them all before
 * this listener ends.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import draderix.raidscape.util.cenv;

public class cold_link_thread extends Thread
{
	private ServerSocket monitorSocket;
	private static final int ARRAY_SIZE = 30;
	/**
	 * Ring of recently started monitor threads. curIndex is the next slot to fill and wraps to 0
	 * after the last one, so a slot is overwritten even if its thread is still running.
	 */
	Thread[] threadsArray = new Thread[ARRAY_SIZE];
	int curIndex = 0;
			    
	public cold_link_thread(ThreadGroup tg, ServerSocket ss) 
	{
		super(tg, "EvtListenerThread--coldlink");
		
		monitorSocket = ss;	
		int i;	
		
		for (i = 0; i < ARRAY_SIZE; i++)
			threadsArray[i] = null;	
	}	
	
	public void run()
	{
		Socket s;
		String celo, tname, IP;
		int i, dotindex;
        
		cserver se;
		
		s = null;       
        celo = "";
                                
     	for (;;) 
     	{
     		tname = "EvtMonitorSvr";
     		try 
     		{
		  		// Wait for a cnection.
		  		s = monitorSocket.accept();
		  		IP = s.getInetAddress().getHostAddress();
		  		se = serverlist.getServer(IP);
			} 
			catch (IOException e) 
			{
				// Any IOException from accept or the lookup ends this listener, so the tracked
				// monitors are stopped first.
				cleanUp();
				return;
            }
			
			if (se == null)
			{
				try
				{
					s.close();
				}
				catch (IOException e)
				{
				}
				continue;
			}
			
		  	//construct thread name.
		  	dotindex = IP.lastIndexOf(".");
		  	// The thread name gets the text after the last dot, so a peer address ending in .25
		  	// gives EvtMonitorSvr25; an address with no dot keeps the bare prefix.
		  	if (IP.length() > 0 && dotindex != -1)
		  	{
		       	try 
		       	{
		           	celo = IP.substring(dotindex + 1, IP.length());
		           	tname += celo;
		       	} 
		       	catch (StringIndexOutOfBoundsException ex) 
		       	{
		       	}
		   	}                   

			// Create a new thread. This thread runs the event monitoring code.
		   	threadsArray[curIndex] = new Thread(cenv.getThreadGroup(), new event_monitor(s, se), tname);
		   	threadsArray[curIndex].start();
		   	
		   	curIndex++;
		   	if (curIndex == ARRAY_SIZE)
		   		curIndex = 0;
		   		
		   	// After each start, slots whose threads have ended are cleared, so cleanUp only meets
		   	// running threads or null.
		   	for (i = 0; i < ARRAY_SIZE; i++)
		   		if ((threadsArray[i] != null) && (!threadsArray[i].isAlive()))
		   			threadsArray[i] = null;		   	
      	}        	       	
	}
	
	private void cleanUp()
	{
		int i;
		for (i = 0; i < ARRAY_SIZE; i++)
		{
			if (threadsArray[i] != null)
			{
				try
				{
					if (threadsArray[i].isAlive())
						threadsArray[i].stop();
				}
				catch (Exception e)
				{
					System.out.println("Exceptions at cleanUp() of cold_link_thread()");
				}
				
				threadsArray[i] = null;
			}
		}
	}
}
