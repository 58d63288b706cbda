/*
 * Logs in to a cserver, meant to run on its own thread, and passes the result as an Integer to the
 * observer given at construction. Login is tried only when the server state is 4, or becomes 4
 * after one 2-second wait from state 6; otherwise the result stays -1.
 */
package draderix.raidscape.main;

import java.util.Observable;
import java.util.Observer;

public class hwmask_login_action extends Observable implements Runnable
{
	cserver server;
	String userName;
	String password;

	public hwmask_login_action(cserver server, String userName, String password, Observer observer)
	{
		super();
		this.server = server;
		this.userName = userName;
		this.password = password;
		addObserver(observer);
	}

	public void run()
	{
		int result = -1;
		int noLogin = 0;

		// A null server returns with no notification at all.
		if (server == null)
		{
			return;
		}

		server.getLock();
		
		int state;
		if ((state=server.getMyState())!= 4)
		{
			switch (state)
			{
				case 6:
					server.releaseLock();
					// 不佔用 lock 停 2 秒, 再看狀態是否變為 4
					try
					{
						Thread.sleep(2000);
					} catch (InterruptedException e1)
					{
					}
					server.getLock();
					// 停完再看看
					if ((state=server.getMyState())!= 4)
					{
						noLogin = 1;
					}
					break;
				default :
					noLogin = 1;
			}

		}
		try
		{
			if (noLogin == 0)
			{
				result = server.login(userName, password);
			}
		} finally
		{
			server.releaseLock();
		}
		setChanged();
		notifyObservers(new Integer(result));
	}
}
