/*
 * Manages one process-wide listening socket for events, shared by every server through static
 * fields. The first sendListenPortToServer binds a socket on the first free port from 2040 to 2049
 * and starts a cold_link_thread on it. It then sends that port to the server as a 2-byte value
 * through doNetIO. cleanUp stops the thread, closes the socket and clears the port, so the next
 * send binds a new one.
 */
package draderix.raidscape.main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;

import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

/**
 * Class is a wrapper beyond network connect for event transactions support. 
 */
public class cold_link
{
  private static cold_link_thread monitoringThread = null;
  private static ServerSocket monitorSocket = null;
  private static short monitorPort = 0;


  /**
   * Send the port number for listening to events in future
   * @param server
   * @return
   */
  public static int sendListenPortToServer(cserver server)
  {
    // A port of 0 means no socket is bound yet; later calls reuse the bound port.
    if(monitorPort == 0)
    {
      if(setupMonitorPort() == false)
      {
        // Returns 15 when no port could be bound, 23 when writing the port fails, and 0 otherwise.
        return 15;
      }
    }

    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream(2);
      rs_data_output_stream dos = new rs_data_output_stream(baos);
      dos.writeShort(monitorPort);
      server.doNetIO(7, 3, baos.toByteArray()).getStatus();
      return 0;
    }
    catch(IOException ioe)
    {
      return 23;
    }
  }

  /**
   * Start the event thread to monitor 
   */
  public static boolean setupMonitorPort() 
  {
    ServerSocket ss = null;
    cenv.SleepTimeBeforeLog = 0;
    int i;
    for(i = 2040; i < 2050; i++) 
    {
      // The delay grows by 500 for each attempt; for example, binding on the third port (2042)
      // leaves it at 1500.
      cenv.SleepTimeBeforeLog += 500;
      try
      {
        ss = new ServerSocket(i);
        monitorPort = (short)i;
      }
      catch(IOException ioe)
      {
        // port taken, try the next one
        continue;
      }
      
      monitorSocket = ss;
      monitoringThread = new cold_link_thread(cenv.getThreadGroup(),ss);
      monitoringThread.start();
      return true;
    }

    cerror err = new cerror("cold_link.setupMonitorPort()", "Failed to establish event listening port. ",cerror.CRITICAL);
    rsexception re = new rsexception(err);
    return false;
  }


  /*
   * Cleanup
   */
  public static void cleanUp()
  {
    if(monitoringThread != null)
    { 
      if(monitoringThread.isAlive())
      {
        monitoringThread.stop();
      }
      monitoringThread = null;
    }
    
    if(monitorSocket != null)
    {
      try
      {
        monitorSocket.close();
      }
      catch(IOException ioe)
      {
        // socket is being discarded anyway
      }
    }
    monitorSocket = null;
    // Resetting the port to 0 makes the next sendListenPortToServer bind a new socket and start a
    // new thread.
    monitorPort = 0;
  }
  

}
