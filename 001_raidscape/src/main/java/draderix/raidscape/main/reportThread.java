package draderix.raidscape.main;

class reportThread extends Thread {
	private int ServerCount = -1;
	
	public reportThread(ThreadGroup tg, int serverCount) {
		super(tg, "Report Thread");
		this.ServerCount = serverCount;
		// Negative counts are treated as zero.
		if(ServerCount < 0)
			ServerCount = 0;
	}
	
	public void run() {

		setPriority(Thread.MIN_PRIORITY);
		
		// With no servers to wait for, the process exits with -1.
		if(ServerCount == 0)
		{
			raidscapemain.rsTerminate();
			System.exit(-1);
			return ;
		}
		
		try
		{
			// Polls every 2 seconds. doReport exits the process.
			while( true )
			{
				if(getServerCount() == 0)
					break;
				sleep(2000*1);
			}
			if(getServerCount() == 0)
				raidscapemain.doReport();
		}
		catch (InterruptedException e) {}
	}
	
	/**
	 * Synchronized so decrements from other threads are seen here.
	 */
	public synchronized int getServerCount() {
		return ServerCount;
	}
	
	public synchronized void decServerCount() {
		ServerCount--;
	}
}
