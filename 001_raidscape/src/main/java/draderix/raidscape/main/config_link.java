package draderix.raidscape.main;

import java.io.IOException;
import java.net.ServerSocket;

import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;

// This module sets up the configurate connection port, to receive various commands
// from the Dotalert Manage Console.

public class config_link 
{
	static configLinkThread configurateThread =null;
	static ServerSocket configurateSocket = null;
	public config_link()
	{
		if ( !setupConfigurationPort() && configurateSocket == null )
			new rsexception(new cerror("config_link()", "Failed to open the configuration port. ", cerror.CRITICAL)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	* set up the configurate connection port.
	* @return false if setup failure, else return true.
	*/
	private static boolean setupConfigurationPort()
	{
		if ( configurateSocket != null )
			return false;
				
		try 
		{
			configurateSocket = new ServerSocket( 7409, 0);
		} 
		catch ( IOException e ) 
		{
			return false;
		}
		
		// Create the configuration link thread
		configurateThread = new configLinkThread(cenv.getThreadGroup(), configurateSocket);
		configurateThread.start();
		
		return true;
	}
	
	public static void cleanUp()
	{
		if ( configurateThread != null )
		{
			if ( configurateThread.isAlive() )
				configurateThread.stop();
			configurateThread = null;
		}
		// the port is given back, so a later link can open it again
		try
		{
			if ( configurateSocket != null )
				configurateSocket.close();
		}
		catch ( IOException e )
		{
		}
		configurateSocket = null;
	}
}
