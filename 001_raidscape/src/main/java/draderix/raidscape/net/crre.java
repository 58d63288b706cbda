/*
 * Groups the state for one server connection: its socket, the csecurity cookie generator, a seed
 * value and a single comact whose synchronized doAction runs transactions one at a time.
 */
package draderix.raidscape.net;

import java.net.Socket;

public class crre
{
	private Socket sock;
	private csecurity security;
	private int iSeed;
	private comact comActor;

	public crre()
	{
		sock=null;
		security=new csecurity();
		comActor=new comact();
	}

	// accessor methods

	public Socket GetSocket()
	{
		return(sock);
	}

	public void SetSocket(Socket ssock)
	{
		sock=ssock;
	}

	public csecurity GetSecurity()
	{
		return(security);
	}

	public void SetSeed(int iVal)
	{
		iSeed=iVal;
	}

	public int GetSeed()
	{
		return(iSeed);
	}

	public comact GetComAct()
	{
		return comActor;
	}

}
