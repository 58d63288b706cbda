package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import draderix.raidscape.net.crre;
import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.capi;
import draderix.raidscape.util.cclient_report_event;
import draderix.raidscape.util.cclient_send_force_rescan;
import draderix.raidscape.util.cclient_send_probe;
import draderix.raidscape.util.cclient_serverfail_event;
import draderix.raidscape.util.cclientcard_event;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cerrorregistry;
import draderix.raidscape.util.cheartbeat;
import draderix.raidscape.util.cmsg;
import draderix.raidscape.util.cnb_queue;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.cqueue;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.crs_event;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rserror;
import draderix.raidscape.util.rsexception;

/**
 * Server object kept in the server list.
 * It talks to the agent through its hot link.
 */
public class cserver implements ibridge {
	public hwmask_object RootObj = null;
	public boolean needSaveAccessFileToAgent = false;
	public int OfflineTimeout = 15; 
	private static final short DEVELOPMENT_BUILD = 0;
    private static final short ALPHA_BUILD = 1;
    private static final short BETA_BUILD = 2;
    private static final short RELEASE_BUILD = 9;
    private static final short MAXCONTROLL  =50;
    private cobjectregistry objectRegistry =null;
     private int currentStatus;
    /**
     * the connectStatus of this server
     */ 
    private int connectStatus;
    /**
     * the machine holding the hardware of the server
     */
    private cmachine machine;
    /**
     * cgroup of server if it belongs to one
     */
    private cgroup myGroup;

	/**
	 * The name of the server.  The server name could also be
	 * referred to as the server nick name.
	 */
	private String name;
	
	/**
	 * The operating system running on the server.
	 */
	private String operatingSystem;
	private String CPUtype;
	/**
	 * The version of the server agent software running on the server.
	 */
	private short agentMajorVersion;
	private short agentMinorVersion;
	private short agentVersionLevel;
	private short agentVersionBuild;
	 
	private String agentVersion = " ";
	
	/**
	 * The IP address of the server.
	 */
	private String address;
	
	/**
	 * The port number used to connect to the server.
	 */
	private int port;
	
	/**
	 * Boolean to determine whether or not the server is
	 * managed.
	 */
	private boolean managed;
	
	/**
	 * Information need to log on to the server.
	 */
	private logininfo loginInfo;
	
	/**
	 * RRE object associated with the server.
	 */
	 
	private crre rre;
	
	/**
	 * Mail list that will
	 * receive event email.
	 */
 
	private mail_list mailList;
	
	/**
	 * The nodetext of the server object used to
	 * create the tree for the SAN.
	 */
	private String nodeText;
 private hot_link myHotLink=null;
 private long cookie;
 private cnb_queue eventQueue =null;
 private cheartbeat heartbeatObj = new cheartbeat();
 private cevent_process_thread threadEventProcess =null;
 private cadmin_progress adminProgress = null;
private Thread progressThread = null;
    public cnb_queue getEventQ() {
		return eventQueue;
	}
    public cheartbeat getHeartbeatObj() {
		return heartbeatObj;
	}
    private creport aRreport=null;
    
 private cserver_state myState;
  private boolean locked=false;
  public static final int TIMEOUT_FOR_FORCING_LOCK_SECS=5*60;
  /**
 * The value of Protocol Version returned by agent.
 * 0 is not set, 6 is the compatible version
 */
private int protVer=  0;
  public cserver(String name, 
				 String address, 
				 int port,
				 boolean managed, 
				 logininfo loginInfo, 
				 mail_list mailList,
				 cgroup group){
		
		this.name = name;
		this.address = address;
		this.eventQueue = new cnb_queue("Event Queue for server " + name +"["+address +"]");
		this.port = port;
		this.managed = managed; 
		this.loginInfo = loginInfo;
		this.mailList = mailList;
		this.myGroup = group;
	 
		nodeText = calcNodeText();
		cookie = (new Date()).getTime();
		myState= cunmanaged_state.getInstance();
	
	    machine = new cmachine(this);
		adminProgress = new cadmin_progress(this);
		if (isManaged())
		{
			objectRegistry = new cobjectregistry(this,myGroup,null,"server", nodeText);
		}
		// let the group track the status of this server if we are part of one
		if (myGroup != null) myGroup.updateStatus(currentStatus);
		
		// if this server is not in the server list then we need to add it
        if (serverlist.getServer(address) == null)
                serverlist.addServer(this);
	}


	public synchronized void setGroup(cgroup group)
	{
		this.myGroup = group;	
	}

	

	public synchronized cgroup getGroup()
	{
		return(this.myGroup);
	}


    public synchronized String getGroupNodeText()
    {
    	String rslt = null;
    	if (myGroup != null) rslt = myGroup.getNodeText();
        return(rslt);
    }

	public synchronized boolean isMemberOfGroup()
	{
		return(myGroup != null);
	}


	public synchronized boolean isMemberOfGroup(cgroup group)
	{
		return(myGroup == group);
	}



	public synchronized boolean isMemberOfGroup(String nodeText) {
		if (myGroup != null) {
			return nodeText.equals(myGroup.getNodeText());
		}
		else return(false);
	}



public synchronized long getCookie() {
return(this.cookie);
}

 
public synchronized boolean isEqual(long cookie)
{
if(cookie == this.cookie) return(true);
return(false);
}



	public synchronized void updateConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
	}



	public synchronized int getConnectStatus() {
		return(this.connectStatus);
	}


               public synchronized boolean isServerOffline()
                {
                   if ((currentStatus == 0) || (currentStatus >= 12))
                    {
                        return(true);
                    } else
                        return(false);
                }

                  



	public synchronized boolean isServerDiscovring()
	{
		return(currentStatus == 1);
	}

	/**
	 * A discovering server counts as offline for the alert daemon.
	 */
	public synchronized boolean isServerOfflineForDotAlert()
	{
		return(isServerOffline() || isServerDiscovring());
	}

	/**
	 * Set by the alert daemon from its agent's mailable flag; a server that is not mailable
	 * triggers traps only by its failure (dotalert.checkTrap).
	 */
	public boolean Mailable = false;

	public synchronized boolean isServerOnline()
	{
		if (currentStatus >= 2 && currentStatus < 12)
		{
			return(true);
		} else
			return(false);
	}




                public synchronized int getStatus()
                {
                   return(currentStatus);
                }


                public synchronized void setStatus(int status)
                {
                                currentStatus = status;
                }

	public String getStatusString() {
		int status = getStatus();
		int connectStatus = getConnectStatus();
		String res;
		if(status == 12 && isAgentUnCompatible()) {
		    res = Messages.getString("cserver_Incompatible_Server"); //$NON-NLS-1$
		}
		else if (status == 12 && connectStatus!= 12) {
			res =  MessageFormat.format(Messages.getString("cserver_Offline___{0}"),new Object[]{cmsg.getStatusString(connectStatus)}); //$NON-NLS-1$
	    }
		else  
		  res =  cmsg.getStatusString(status);
		  
		return res;
	}
    
    public boolean isAgentUnCompatible(){
        if(protVer == 0|| protVer == 6){
            return false;
        }else{
            return true;
        }
    }
	
	public cadmin_progress getAdminProgress() {
		return adminProgress;
	}
    
   
    
	public synchronized void startProgressThread() {
		String threadName = "progress thread " + address; //$NON-NLS-1$
		if ((progressThread == null) || !progressThread.isAlive()) {
            adminProgress.cleanUp();
            adminProgress.setServer(this);
			progressThread = new Thread(cenv.getThreadGroup(), adminProgress, threadName);
			progressThread.start();
		}
	}
	public void sendForceRescan(boolean comeFromUser) {
        try {
            txdata gtxd;

            if (!comeFromUser) {
                gtxd = doNetIO(3, 1, null);
            } else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream(4);
                DataOutputStream dos = new DataOutputStream(bos);
                dos.writeInt(1);
                gtxd = doNetIO(3, 1, bos.toByteArray());
            }

            int ret = gtxd.getStatus();
            
            if (ret == 0) {

            } else {
            }
        } catch (IOException ioe) {
        }
    }
    
    public void reDiscoverNoHistory(){
       setStatus(1);
       
       machine.deregister();
		
       stopAdminProgress();
       adminProgress.cleanUp();
       int status = getAgtVersion();
		 if(status == 0) { 
             status = machine.discover();
			if(status != 12){
                cobjectregistry.buildTree(this);
				cobjectregistry.updateUI(this);
                san_tree.buildTree();
                
            }
			startProgressThread();
		 }
        
		updateStatus(status);
        getCtlList();
        testCIM();
    }
    
 public int infoCompare(cserver_info tmpServerInfo){
		if(getGroup()!=serverlist.getGroupObject(tmpServerInfo.getGroup())) {
			return 1;
		}
	    if (name.compareTo(tmpServerInfo.getName()) == 0 &&
		    address.compareTo(tmpServerInfo.getAddress()) == 0 &&
		     port == tmpServerInfo.getPort() &&
		     managed == tmpServerInfo.getManaged() &&
		     loginInfo == tmpServerInfo.getLoginInfo() &&
		     mailList == tmpServerInfo.getMailList())
	    {
	    	return 0;
	    }
	    else
	    {
	    	return 1;
	    }
	}
    
    
    public void addClientRefreshCardEventToQueue(int ctlID){
		eventQueue.produce(new cclientcard_event(ctlID));
	}
    
    public void addSendForceRescanEventToQueue(int modeType){
       if(cenv.haveUI)hwmaskview.makeOffline(this,true);
        
        if(modeType ==0){
            //Rescan Mode
            cclient_send_force_rescan e = new cclient_send_force_rescan(this.getNodeText());
            eventQueue.produce(e);
        }else{
            //Probe
            cclient_send_probe e = new cclient_send_probe(this.getNodeText());
            eventQueue.produce(e);
        }
        
        
    }
    
    
	 
	 
public void ReloadSANscapeData() {

} 
  public int getAgtVersion(){
      int ret = 0;
      int isServrInit = 0;
      int sec = 5;
      boolean retryIt = false;
      txdata gretx=null;
   
     // retry for up to 180 seconds while the agent is still initializing
     while (!retryIt) {
         gretx = doNetIO(4, 1, null);
         ret = gretx.getStatus();
         
         retryIt = true;
         if (ret != 0 && rserror.isServerInitializing(ret)) {
           isServrInit++;
           if (isServrInit < (180/sec)) {        
               retryIt = false;
               
                try {
                 Thread.sleep(sec * 1000);
              
                 } catch (Exception e) {
                 retryIt = true;
             }

             }
         }
          
      }
   
   
     if (ret == 0){
         //Get Agent Version
         ByteArrayInputStream bais = new ByteArrayInputStream(gretx.getByteStream());
         rs_data_input_stream rsDSI = new rs_data_input_stream(bais);
         try{
             ret =rsDSI.readInt();
             rsDSI.readInt();
             agentMajorVersion = (short)rsDSI.readByte();
             agentMinorVersion = (short)rsDSI.readByte();
             agentVersionLevel = (short)rsDSI.readByte();
             agentVersionBuild = (short)rsDSI.readByte();
             agentVersionBuild &= 0xFF;
             String sVersionLevel = ""; //$NON-NLS-1$
             switch(agentVersionLevel){
                 case DEVELOPMENT_BUILD :
                     sVersionLevel = Messages.getString("cserver_Development"); //$NON-NLS-1$
                     break;
                 case ALPHA_BUILD :
                     sVersionLevel = Messages.getString("cserver_Alpha"); //$NON-NLS-1$
                     break;
                case BETA_BUILD :
                     sVersionLevel = Messages.getString("cserver_Beta"); //$NON-NLS-1$
                     break;
                case RELEASE_BUILD :
                     sVersionLevel = Messages.getString("cserver_Release"); //$NON-NLS-1$
                     break;
                default :
                     break;
             }
            
             String sMinorVersion = String.valueOf(agentMinorVersion);
             
             agentVersion = MessageFormat.format( Messages.getString("cserver_{0}.{1}_{2}_Build_{3}"),  //$NON-NLS-1$
                     new Object[]{String.valueOf(agentMajorVersion),sMinorVersion,sVersionLevel,String.valueOf(agentVersionBuild)});
             
             operatingSystem = rsDSI.getString(32);
           
             CPUtype = rsDSI.getString(32); 
        
         } catch(IOException e){
             cerror terror = new cerror("cserver.getAgtVersion()",//$NON-NLS-1$
   						   Messages.getString("cserver_Communications_Error__Unable_to_obtain_Agent_and_OS_version_information."),//$NON-NLS-1$
   						   e,
   						   cerror.CRITICAL);
   						  
   			new rsexception(terror);
   			return 23;

         }
         
           
     } else {
		   String szError = Messages.getString("cserver_Remote_Operation_Error__Unable_to_obtain_Agent_and_OS_version_information."); //$NON-NLS-1$
		   new cerror("cserver",szError,cerror.WARNING);                 //$NON-NLS-1$
     }
   
   return ret;
  }


	public cmachine getMachine() 
	{
		return(machine);
	}


	public crre getRRE() {
		return(rre);
	}

	public void setRRE(crre rre) {
		this.rre = rre;
	}

	public String getName() {
		return(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOperatingSystem() {
		return(operatingSystem);
	}

    public String getAgentVersion(){
        return agentVersion;
    }
	public String getAddress() {
		return(address);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPortString() {
		return(String.valueOf(port));
	}

 	public int getPort() {
		return(port);
	}

 
	public void setPort(int port) {
		this.port = port;
	}

	public boolean isManaged() {
		return(managed);
	}

	public void setManaged(boolean managed) {
		this.managed = managed;
	}

	public logininfo getLoginInfo() {
		return(loginInfo);
	}




	public mail_list getMailList() {
		return(mailList);
	}

	public void setMailList(mail_list list) {
		mailList = list;
	}

	public String getNodeText() {
		return(nodeText);
	}



	private String calcNodeText()
	{
		return(address + " " + name);
	}



	public void setLoginInfo(logininfo info) {
		String oldName = loginInfo.GetName();
		int oldPermission = loginInfo.GetPermission();
		loginInfo = info;
		loginInfo.SetName(oldName);
		loginInfo.SetPermission(oldPermission);
	}




	public void refreshNodeText() {
		nodeText = calcNodeText();
		if (objectRegistry != null) objectRegistry.setNodeText(nodeText);
	}

 
	public String getUserName() {
		if(loginInfo != null) {
			return loginInfo.GetName();
		}
		else
			return "ssunknown";
	}

	
	public void resetLoginInfo() {
		loginInfo.SetPermission(1);
		loginInfo.SetName("ssmon");
		loginInfo.setCurrentUser("ssmon", loginInfo.GetPwd());
	}

	 
	public boolean hasMonitorPermisssion() {
		int Permission = loginInfo.GetPermission();
		if ((Permission != 1)&&
			(Permission != 2) &&
			(Permission != 3))
			return false;
		else
			return true;
	}
       
	public boolean hasAdminPermisssion() {
		int Permission = loginInfo.GetPermission();
		if ((Permission != 3)&&
			(Permission != 2))
			return false;
		else
			return true;
	}

								
	/**
	 *Boolean that returns true if current user has config permission on this server
	 */
	public boolean hasConfigPermisssion() {
		if (loginInfo.GetPermission() != 3)
			return false;
		else
			return true;
	}



	public void refresh() throws rsexception {
	}


	public void kill() {
		if (machine != null ) machine.kill();
        if (objectRegistry != null ) cobjectregistry.objectDeregister(objectRegistry,this);
        
        objectRegistry = null;
        
	}
	
	public void setcobjectregistry(cobjectregistry objectRegistry) {
		this.objectRegistry= objectRegistry;
	}



	public boolean isBusy() {
		int status = getStatus();
		if ((status == 1) ||
		    (status == 11))
		{
			return(true);
		} else {
			return(false);
		}
	}

	
	public void updateStatus(int status) {
		updateStatus(status,true);
	}
	
	public void updateStatus(int status,boolean updateUI)
	{
		int oldStatus = getStatus(); 
        
        // classify the old and the new status as offline (0), online (2) or failed (12)
        int oldErrorStatus;
        if(oldStatus < 2){
            oldErrorStatus = 0;
        }else if (oldStatus <  12){
            oldErrorStatus = 2;
        }else {
            oldErrorStatus = 12;
        }
        
        //SET THE STATUS
		setStatus(status);
        int newStatus = getStatus();
        int newErrorStatus;
        if(newStatus < 2){
            newErrorStatus = 0;
        }else if (newStatus <  12){
            newErrorStatus = 2;
        }else {
            newErrorStatus = 12;
        }
           if ( oldErrorStatus!=newErrorStatus&&newErrorStatus==2&& cenv.haveUI){  
            // the LUN mask tree has to be rebuilt once the server comes online
            raidscapemain.rsMainFrame.NeedRebuildLunMaskTree=true;
           }
        
		int connectStatus = status;
		if (status >= 12) {
			setStatus(12);
			if(machine !=null)machine.updateStatus(12);
		} else {
			if (status >= 2) {
				connectStatus = 2;
			} else {
				connectStatus = 0;
			}
		}
		updateConnectStatus(connectStatus);
        
		if (myGroup != null) myGroup.updateStatus(connectStatus);

       
            if (cenv.haveUI&&updateUI)
            {
                raidscapemain.updateMenuToolbar();
                cobjectregistry.enable_disable_Menu_Toolbar();
                cobjectregistry.updateUI(this);
                raidscapemain.rsMainFrame.enableSwitchHW(this);
            }
    
	}

    

	
	public int login(String userName , String pwd)
	{
		return myHotLink.login(userName ,pwd);
	}

 
    private String LockgetterStackTrace=null;
	public synchronized void getLock(){
		long deadline = System.currentTimeMillis() + TIMEOUT_FOR_FORCING_LOCK_SECS * 1000L;
		long left;
		while(locked && (left = deadline - System.currentTimeMillis()) > 0){
				try{
					wait(left);
				} catch(InterruptedException oops){
				} catch(java.lang.IllegalMonitorStateException oops){}
		}

		if(locked){
			// still locked after the timeout: report this caller and the current holder
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(bos);
			
			//	print the stack trace of the current contender
			cdebug dd= new cdebug("Can not getLock of hot_link when call from: ");
			
            dd.printStackTrace(ps);
            ps.println();
            ps.println(LockgetterStackTrace);
			ps.flush();
			ps.close();
			
			cerrorregistry.addErrorWithoutShow(new cerror("",bos.toString(),cerror.FATAL));
		}
		locked = true;
	  
       ByteArrayOutputStream bos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(bos);
			
			//	remember the stack trace of the new holder
			cdebug dd= new cdebug("Current Lock is holded by: ");
			
            dd.printStackTrace(ps);
            ps.println();
            ps.flush();
            ps.close();
           LockgetterStackTrace=bos.toString();
}
	

	
	public synchronized void releaseLock(){

		locked = false;
        LockgetterStackTrace=null;
		try{
			notifyAll();
		} catch(IllegalMonitorStateException oops){}
	}
	

    public txdata doNetIOEx(int call, int callType, byte[]inData, cift iftcard)
    {
        if (iftcard != null)
        {
            iftcard.setInLongTimeCommand(true);
            cobjectregistry.enable_disable_Menu_Toolbar();

        }
            
        txdata gretx = doNetIO(call, callType, inData);
        if (gretx.getStatus() != 0 && iftcard != null)
        {
            iftcard.setInLongTimeCommand(false);
            cobjectregistry.enable_disable_Menu_Toolbar();

        }
        return gretx;
    }
    
    
    public txdata doNetIO(int call, int callType, byte[] inData)
    {
   return doNetIO(call, callType, inData, 0);
    }
	

	public txdata doNetIO(int call, int callType, byte[] inData, int customTimeout) 
	{
		txdata  retData = null;
		boolean setNIO = false;
		String stsString;

		//We need to get the status before we do NetIO operations
		//because we don't want automatic changes made by 
		// the called routines to affect us...
		int currStatus = getStatus();
		int currConnectS = getConnectStatus();

		// no network I/O while the connect status is 14
		if (currConnectS != 14&&myHotLink!=null) 
		{
		    int defaultRobustTimeOut=1200000;
		    
			if (callType == 1) {
				switch (call) {
					case 3:
					case 81:
					case 82:
						// mark the server busy for the duration of the call
						updateStatus(11, false);
						setNIO = true;
						break;
					case 78:
					case 79:
					case 129:
						defaultRobustTimeOut = 4800000;
						break;
					default: 
						break;
				}
			}
			 if(customTimeout>0){
	               defaultRobustTimeOut=customTimeout;
	        }

			try{
				myHotLink.getLock();
				try{
					retData = myHotLink.transaction(call, callType, inData,defaultRobustTimeOut);
				} catch (rsexception rse) {
					byte[] byteStream = new byte[1];
			        retData = new txdata(14, byteStream, 0);
				}
			} finally
			{
				myHotLink.releaseLock();
			}

			// reset the status changed for the duration of the call
			if(setNIO){
				updateStatus(currStatus,false);
			}

			if (retData.getStatus() == 14)
			{
				cclient_serverfail_event e = new cclient_serverfail_event(getNodeText(), 2);
				eventQueue.produce(e);
				
                updateConnectStatus(14);
				
				stsString = MessageFormat.format( Messages.getString("cserver_Server__{0}_server_may_be_down."),  //$NON-NLS-1$
												  new Object[]{ getNodeText()});
				cerror terror = new cerror("cserver.doNetIO()",stsString ,cerror.WARNING); //$NON-NLS-1$
                new rsexception(terror);
               
			}
            
            if (retData.getStatus() == 23) {
            
				cclient_serverfail_event e = new cclient_serverfail_event(getNodeText(), 3);
				eventQueue.produce(e);
                updateConnectStatus(23);

				stsString = MessageFormat.format(Messages.getString("cserver_Server__{0}_server_connection_broken."), //$NON-NLS-1$
						new Object[]{getNodeText()});
				cerror terror = new cerror("cserver.doNetIO()",stsString,cerror.CRITICAL); //$NON-NLS-1$
				new rsexception(terror);
			}
		} else {
			byte[] byteStream = new byte[1];
		    retData = new txdata(currConnectS, byteStream, 0);
		}

		return(retData);
	}
 
    
    public void postHeartBeat(){
        heartbeatObj.postHeartBeat();
    }
    
    public void checkServerHeartBeat(){
        if (!heartbeatObj.isAlive()){
            cclient_serverfail_event e = new cclient_serverfail_event(getNodeText(), 1);
            postEvent(e);
           
            //Disable heartbeat checking
            heartbeatObj.disable();
            
        }
        
        heartbeatObj.incrementHeartBeatCount();
    }
    
    
    public void processEventQueue(boolean onServerSwitch){
        if(eventQueue.isQueueEmpty())
            return;
        
        if (threadEventProcess == null || !threadEventProcess.isAlive()){
		cqueue logQueue = null;
		if (cenv.getEventLog()!=null) logQueue = cenv.getEventLog().getEventLogQ();
            threadEventProcess = new cevent_process_thread(cenv.getThreadGroup(), 
                                                                                        this,eventQueue,logQueue,onServerSwitch);
						threadEventProcess.start();
        }
    }
    
       
    
	protected synchronized void sendEmail(crs_event event)
	{
        if (cenv.mailServer.compareTo("null")==0 ||cenv.mailServer.trim().equals("")) return;
        
		String arg[] = new String[6];
		String ip = cenv.hostAddress;
		 
		//Get the first part of the hostAddress which is the hostname...
		int idx = ip.indexOf("/"); //$NON-NLS-1$
		if(idx != -1 && idx > 1) {
			try{
				ip = cenv.hostAddress.substring(0 , idx);
			} catch(StringIndexOutOfBoundsException se){
				ip = cenv.hostAddress;
			}
		}
        
		arg[0] = event.getDateString(); //date
		arg[1] = event.getTimeString(); //time
		arg[2] = event.getServerName(); //server name
		arg[3] = event.getSeverityString(); //severity
		arg[4] = event.getCombinedErrorCodeString(); //error code
		arg[5] = event.getErrorMessage(); //description
		int sev = event.getSeverity();

		for(int i = 0 ; i < mailList.getTotalNum() ; i++) {
			if(mailList.getSelected(i) == 1 && 
			   sev <= mailList.getSeverity(i)) {
				mail amail = new mail(mailList,i,arg,ip);
				Thread mailThread = new Thread(cenv.getThreadGroup(),amail);
				if(mailThread != null) {
					mailThread.setName("Mail Thread: "+arg[1]); //$NON-NLS-1$
					mailThread.start();
				}
			}
		}
	}
   
   
    

	/**
	 * The alert daemon's report of this server; the flags are those its traps pass.
	 */
	public void report(creport rep, boolean first, boolean last)
	{
		report(new cclient_report_event(getNodeText(), rep));
	}

	public void report(cclient_report_event event)
	{
		aRreport = event.getReport();
		
		if (!aRreport.isXMLFormat())
        {
            String delimiter = aRreport.getFieldSeparator();
            String groupName = (myGroup != null) ? "Server Group " + myGroup.getNodeText() : " "; 
            String outline = "SERVER " + getName() + delimiter + cmsg.getStatusString(getStatus()) + delimiter + getAddress() + delimiter + 
            						getOperatingSystem() + delimiter + groupName + delimiter + getAgentVersion();

            aRreport.writeString(outline);
        }
        
            
        ccards cards = machine.getCardList();
		if (cards != null)
		{
			for (int i = 0; i < cards.getNumberOfCards(); i++) 
			{
				ccard card = (ccard) cards.getObjectAt(i);
				
				if ( card != null)
					card.report(aRreport, 0);
			}
		}
			
         	aRreport.updateObservers();


         aRreport=null;
	}

		 

	
	public void dump() {
	}

 

	public synchronized Object getControllerObject(int cardId) {
		Object theAnswer = null;

		ccards cards = this.machine.getCardList();
		if (cards == null) return(null);

		for (int i = 0; i < cards.getNumberOfCards(); i++) {
			
			ccard card = (ccard) rs_type.getObjectType(rs_type.CARD_TYPE, cards.getObjectAt(i));
			if (card != null) {

				if (card.getCardId() == cardId) {
					theAnswer = card;
					break;
				} else if ((card instanceof chbacard)) {
					for (int j = 0; j < card.getDevicesCount(); j++) {
						cdevice dev = (cdevice) rs_type.getObjectType(rs_type.ADEVICE_TYPE, card.getDeviceList().getObjectAt(j));
						if (dev != null) {
							if ((dev instanceof cift)) {
								if (cardId == ((cift) dev).getCardID()) {
									theAnswer = dev;
									break;
								}
							}
						}
					}
				}
			}
		}

		return(theAnswer);
	}


	
	public void postEvent(crs_event event)
	{
        if (event != null){
		        cpost_event_thread thread = new  cpost_event_thread(cenv.getThreadGroup(),eventQueue,event);
		        thread.start();
        }
	}

    
	public synchronized int getMyState() {
	  if(myState == null) return cserver_state.SERVER_STATE_OFFLINE;
	   return myState.getState();
	}




    public void Manage()
    {
	 getLock();
        try{
			myState = myState.Manage(this);
        } finally{
			 
			releaseLock();
		}
        if(cobjectregistry.getSelected(2)==null) cobjectregistry.setSelected(this);
    }

    public void Unmanage()
    {
	   getLock();
	   try{
		myState = myState.Unmanage(this);
	   }finally{
	   	 
	   	releaseLock();
	   }
    }
    private static int runfirsttime=0;
	public void Discover(){
		getLock();
        try{
			myState = myState.Discover(this);
        }finally{
			 
			releaseLock();
		}
        
		if(runfirsttime==0)runfirsttime++;
	}

	// debug helper: repeatedly runs debugCode once a minute
	private void startAutoTest() {
		Thread debugThread = new Thread(new Runnable() {
			public void run() {
				while (true) {
					debugCode();
					try {
						Thread.sleep(1 * 60 * 1000);
					} catch (InterruptedException e) {
					}
				}
			}
		});
		debugThread.setName("DEBUG THREAD");
		debugThread.start();
	}
	private void debugCode() {
		cobjectll oList = null;  
		
		int objectsInList = 0;
		cobjectregistry or = null;
		cift ift= null;
		if (myState instanceof conline_state) {
			oList = cobjectregistry.getObjects(new int[] { 12, 13 });
			objectsInList = oList.getTotalObjects();
			for (int i = 0; i < objectsInList; i++) {
				or = (cobjectregistry) oList.getObjectAt(i);
				if (or != null) {
					Object dataObject = or.getDataObject();
					if (dataObject instanceof cift || dataObject instanceof cift_aa) {
						ift = (cift) dataObject;
						if (ift.getServer() == this) {
							
							break;
						}
					}
				} 
				ift=null;
			}
			
		}
	
	 
		if (ift!=null){
			
			while (true){
				cobjectregistry.setSelected(ift);
				cobjectregistry.enable_disable_Menu_Toolbar();
			try {
				Thread.sleep(3*1000);
			} catch (Exception e1) {
			}
	 
			new pc_dlg(raidscapemain.rsMainFrame,true).showDialog();
			}
		}
		
	}
    
    public void Reconnect(){
       getLock();
       try{
		myState = myState.Reconnect(this);
	}finally{
	 	releaseLock();
	}
    }
    
	public void Offline(){
        getLock();
       try{
		myState = myState.Offline(this);
	}finally{
	 	releaseLock();
	}
        
    }

	public void Logoff(){
		getLock();
	   try{
			myState = myState.Logoff(this);
	   }finally{
	 		releaseLock();
		}
	}
	
	public void MarkForRefresh(){
            getLock();
		   	try{
			   	myState = myState.MarkForRefresh(this);
		   	} finally{
		   	 	releaseLock();
		   	}
	}
    public void startPendingRefresh(){
    	if(pendingRefresh){
    		pendingRefresh = false;
    	
    		try{
    			SwingUtilities.invokeLater(new Runnable() { 
        			public void run(){ 
						   Iterator itr = cid.iterator();
						   while(itr.hasNext()){
							   Refresh(((Integer)itr.next()).intValue());
						   }
						   cid.clear();
        			}
        		});
    		} catch(Exception oops){}
    	}
    }
    
    private	boolean pendingRefresh =  false;
    private HashSet cid = new HashSet();
    
	public void Refresh(int ctlID){
		if(cenv.haveUI && raidscapemain.rsMainFrame.isinFilterView()) {
			// refresh later, -1 stands for all controllers
			pendingRefresh = true;
			if(ctlID == -1) {
				cid.clear();
				cid.add(new Integer(-1));
			} else if(!cid.contains(new Integer(-1))){
    			cid.add(new Integer(ctlID));
			}
			return;
		}
		getLock();
	   	try{
		   	myState = myState.Refresh(this,ctlID);
	   	} finally{
	 		releaseLock();
		}
    }


    public int doDiscover(){
		hot_link hl = new hot_link(this);
		myHotLink =hl;
		int Rslt = hl.connect();
		protVer=  hl.get_protVer();
		if (Rslt == 2) {
			//Update the events Server
			cold_link.sendListenPortToServer(this);
            Rslt = getAgtVersion();
            if (Rslt == 0){
				Rslt = machine.discover();
             
				if (Rslt != 12) {
					objectRegistry.setChild(machine);
                    cobjectregistry.buildTree(this);
					cobjectregistry.updateUI(this);
                    getCtlList();
                    san_tree.buildTree();
				}
				startProgressThread();
            } 
           
        }else if(29==Rslt)
        { // the protocol does not match
            cclient_serverfail_event e = new cclient_serverfail_event(this.getNodeText(),5);
            this.eventQueue.produce(e);
            Rslt = 14; 
            
        }else{
			if(cenv.haveUI) rs_mainframe.updateStatusBar(MessageFormat.format(Messages.getString("cserver_Server__{0}_discovery_failed._[{1}]"),new Object[]{getNodeText(),capi.StatusString[Rslt]}),
			                        	4);
                                
		}
        splash.decrementServer();
        if (raidscapemain.rptThread != null) raidscapemain.rptThread.decServerCount();
        
		if (Rslt < 12){
            String stsString = MessageFormat.format(Messages.getString("cserver_Server__{0}_discovery_completed."), //$NON-NLS-1$
                    new Object[]{getNodeText()});
            if(cenv.haveUI)rs_mainframe.updateStatusBar(stsString, 1);

            //Set Idle Timeout Here
            try{
            OfflineTimeout = new cagent_options(this).getKeyValue(5);
            if(OfflineTimeout == -1) OfflineTimeout = 15;
            }catch(rsexception e){
                    OfflineTimeout = 15;
            }
		        //Enable server Heartbeat here
		        heartbeatObj.enable(5,OfflineTimeout);
      
         cclient_serverfail_event e = new cclient_serverfail_event(getNodeText(), 4);
         eventQueue.produce(e);
         
        }
        // without auto login a failed server is shown as offline
        if(Rslt >=12 && !loginInfo.GetAutoLoginFlag()){ 
            Rslt = 0;
        } 
        updateStatus(Rslt);
        
        cobjectregistry.dumpOR();
        testCIM();
		return(Rslt);
    }

	
	public int doReconnect()
	{
		int Rslt = 1;
		updateStatus(Rslt);
		return(Rslt);
	}

	
	public  void makeOffline()
	{
        count=0;
        //disable the heartbeat so that NetIO does not keep hanging on
        heartbeatObj.disable();
        int oldStatus = getStatus();
		int status;
        if (oldStatus < 12)
			status = 12;
		else status = oldStatus;
		  stopAdminProgress();  
        adminProgress.cleanUp();
		//Unlock the agent, don't use doNetIO here
		if (myHotLink!=null) myHotLink.logoff();
        if(machine !=null) machine.deregister();
        
        
        resetLoginInfo();
        updateStatus(status);
        cdebug.println(new StringBuffer().append("Server : ").append(getAddress()).append(" Status changed : Online --> Offline").toString());
        if (cenv.haveUI)hwmaskview.makeOffline(this,true);
	}



	
	public int makeManaged()
	{
		int status;
		// build the object registry tree
		if (cobjectregistry.getObject(this) == null)
		{
			cobjectregistry objectRegistry = new cobjectregistry(this,null,null,"server", getNodeText());
			setcobjectregistry(objectRegistry);
			cobjectregistry.buildTree(null);
          
            san_tree.buildTree();
		}
                    
		if (loginInfo.GetAutoLoginFlag())
			status  = 1;
        else {
            status = 0;
            splash.decrementServer();
            if (raidscapemain.rptThread != null) raidscapemain.rptThread.decServerCount();
        }
            
        updateStatus(status);
		return(status);
	}




    public void makeUnmanaged() {
		cobjectregistry or = null;
		resetLoginInfo();
 
		or = cobjectregistry.getObject(this);
		if (or != null) 
		{
            san_tree.removeSubTree(this);
            cobjectregistry.objectDeregister(or, this);
            san_tree.buildTree();
		}
        if (cenv.haveUI)raidscapemain.updateMenuToolbar();
    }
	
	
	
	
	
	public int markRefreshing(){
		int iRslt= 1;
		updateStatus(iRslt);
		
		return(iRslt);
	}

    
    public final Object freshLock  = new Object();
    public static final int MAXSERIALSTRLEN  =  11;
        public static final int  MAXSRVNAMESTRLEN = 17 ;
    public int doRefresh(int ctlID)
    {
        int iRslt;
        synchronized(freshLock){
           
        if(cenv.haveUI)raidscapemain.rsMainFrame.killModelDialog(null);
        if (ctlID == -1){
            try{
                if(machine!=null)machine.refresh();
                RefreshSP();
                cobjectregistry.updateUI(this);
                cobjectregistry.updateUITreeDescendents(this);
            }catch(rsexception rse){

            }
    }else {
            Object obj= getControllerObject(ctlID);
            
            if (obj!= null ){
                cobjectregistry.refreshCard(obj);
            }
			
		}
           
		iRslt = machine.getStatus();
        if (iRslt >= 12) makeOffline();	
        updateStatus(iRslt);
        if (myGroup != null) myGroup.updateStatus(iRslt);
		cobjectregistry.dumpOR();
		testCIM();
        }
		return(iRslt);

    }
   
   
   public void testCIM(){
	   
   }


    
	public int doLogout(){
        makeOffline();
        int iRslt = 0;
        updateStatus(iRslt);
        return iRslt;
    }
    
    
    public void forceServerUnmanageOrLogout(int actionType){
         
        eventQueue.removeAllElements();
        cleanup();
		makeOffline();
        updateStatus(0);
         if(actionType == 2){
            myState = cundiscovered_state.getInstance();
		}else{
			makeUnmanaged();
            myState = cunmanaged_state.getInstance();
		}
		this.locked = false;
	}
  
    
    public void cleanup() {
		if (threadEventProcess != null) {
			if (threadEventProcess.isAlive()) {
				threadEventProcess.stop();
			}
			threadEventProcess = null;
		}
		stopAdminProgress();
		adminProgress.cleanUp();
		progressThread = null;
	}
	
    public void RefreshSP(){
		 
		if (machine != null)
			machine.refreshSP();
    }

	public Object[][]	ctlList = new Object[MAXCONTROLL][6];
	public int count = 0;
	public void getCtlList(){
		 
		if(getStatus()<1 || getStatus()>8){
			count =0;
			return;
		}
	    String errMessage= null;
	
	try{
		
	    txdata gretx =  doNetIO(104, 1, null);
	    int ret = gretx.getStatus();
	    if(ret == 12) return;
		ByteArrayInputStream bais = new ByteArrayInputStream(gretx.getByteStream());
	    rs_data_input_stream rsDSI = new rs_data_input_stream(bais);
		ret =rsDSI.readInt();
	
		rsDSI.readInt();
		if(ret !=0){
		    errMessage = new StringBuffer().append(getName()).append(Messages.getString("cserver____can_not_get_controller_serial_number_information.")).toString(); //$NON-NLS-1$
		    cerror terror = new cerror("cserver.getCtlList()",//$NON-NLS-1$
		                               errMessage, 
		                               		cerror.WARNING);
		    new rsexception(terror);
		} else {
		    int reported = rsDSI.readInt();
		    if (reported < 0) {
		        reported = 0;
		    } else if (reported > ctlList.length) {
		        reported = ctlList.length;
		    }
		    count = reported;
		  
		    for (int i=0; i<count;i++) {
		        ctlList[i][0] = new Integer(rsDSI.readInt());//Card ID
		        ctlList[i][1] = new Integer(rsDSI.readInt()); //channel id
		        ctlList[i][2] = new Integer(rsDSI.readInt());   //SCSI ID
		        ctlList[i][5] = new Integer(rsDSI.readInt());   //raw serial number
		        ctlList[i][3] = rsDSI.getString(17).trim();  
                ctlList[i][4] = rsDSI.getString(17).trim(); 
		        rsDSI.skipBytes(10);
		    }
		    // remove the entries reported as 0/0/0 from the controller list
		     for (int i=count-1; i>=0;i--) {
		         if( ((Integer)ctlList[i][1]).intValue() == 0 && ((Integer)ctlList[i][2]).intValue() == 0  && ((Integer)ctlList[i][5]).intValue()==0){
		             for (int j = i+1 ; j< count;j++){
		                 ctlList[j-1][0] = ctlList[j][0];
		                 ctlList[j-1][1] = ctlList[j][1];
		                 ctlList[j-1][2] = ctlList[j][2];
		                 ctlList[j-1][3] = ctlList[j][3];
		                 ctlList[j-1][4] = ctlList[j][4];
		                 ctlList[j-1][5] = ctlList[j][5];
		             }
		              count--;
		         }
		        
		     }
		}
            }catch(IOException ioe){
				count=0;
			}		
	
	
	}
    /**
    * Return the Major Version of the Agent
    */
    public short getAgentMajorVersion() {
        return(agentMajorVersion);
    }

    /**
     * Return the Minor Version of the Agent
     */
     public short getAgentMinorVersion() {
         return(agentMinorVersion);
     }

     /**
      * Return the Build Version of the Agent
      */
     public short getAgentBuildVersion() {
         return(agentVersionBuild);
     }

	public hwmask_object getAccessObject()
	{
		this.buildAccessObject();
		
		return(RootObj);
	}
	public static void  checkRootObject(hwmask_object rootObj,cserver server){
		int count = server.count;
       
		for (int i = 0; i < count; i++) {
			
			Integer cardtype = (Integer) server.ctlList[i][0];
			int rawSn = ((Integer) server.ctlList[i][5]).intValue();
			 
			String serial = Integer.toHexString(rawSn);
            serial=pub_util.MakeStringFixLen(serial, 6,'0'); 
            
			if (cardtype.intValue() == 0) 
			{
	            int count1 = rootObj.getSubObjectNumber();
	            cobjectll subObjects = rootObj.getSubObject();
	            boolean foundIt= false;
	           for (int j=0;j<count1;j++){
	               hwmask_object debug =(hwmask_object)subObjects.getObjectAt(j);
	               if(debug.getType()!=hwmask_define.OBJ_SANNET) continue;
	               String serailNU=(String)debug.getPropertyValue(hwmask_property.SN_IDX);
	               
			       if(serailNU !=null&&pub_util.isSNpartEqual(serailNU,serial))
			       {
			           foundIt=true;
			        }
                } 
	           if(!foundIt){
	        	   	// add a SAN net for this serial number with the server as its host
	        	   	hwmask_property serialProp = new hwmask_property(hwmask_property.SN_IDX, serial);
	        	   	hwmask_object sannetObj = new hwmask_object(hwmask_define.OBJ_SANNET);
	        	   	sannetObj.addProperty(serialProp);
	        	   	rootObj.addSubobject(sannetObj);
	        	   	hwmask_property nameProp = new hwmask_property(hwmask_property.NAME_IDX, server.getName());
	        	   	hwmask_property addressProp = new hwmask_property(hwmask_property.IP_IDX, server.getAddress());
	        	   	hwmask_property osProp = new hwmask_property(hwmask_property.OS_IDX, server.getOperatingSystem());
	        	   	hwmask_object hostObj = new hwmask_object(hwmask_define.OBJ_HOST);
	        	   	hostObj.addProperty(nameProp);
	        	   	hostObj.addProperty(addressProp);
	        	   	hostObj.addProperty(osProp);
	        	   	sannetObj.addSubobject(hostObj);
			   }   
			}
    }
    
 }


	public boolean rebuildAndWriteLunMaskFile(){
		boolean rslt = false;
	
		if(RootObj!=null){
			return WriteLUNFilterCFG();
		}
		return rslt;
	}
		

    
    private void buildAccessObject(){
		ByteArrayOutputStream resReaded = ReadLunMaskFile();
	   
		if (resReaded != null) {
			ControllFile_Analyze(resReaded.toByteArray());
		} else {
			if (RootObj == null) //if Agent Access Error
				RootObj = new hwmask_object(hwmask_define.OBJ_ROOT);
		}
	}
	
	
	// reads the LUN filter file from the agent page by page
	private	ByteArrayOutputStream ReadLunMaskFile(){
		String fn = "lunfilter.txt";
        int totalNum =0;
        int i;
        
        int index = -1;
        
        int maxsize = 8192;
        try{
       		ByteArrayOutputStream bos = new ByteArrayOutputStream();
       		// the agent returns the total page count and the index of the page sent
        	while (index < totalNum)
        	{ 
				int nextIndex = index + 1;
				try{
					ByteArrayOutputStream bos2 = new ByteArrayOutputStream(528);
           			rs_data_output_stream dos2 = new rs_data_output_stream(bos2);
			
           			for (i=0 ; i<8 ; i++)  // Write dummy session id
           			{
               			dos2.writeByte(0);
           			}
            		dos2.putString(fn,512);
			
            		dos2.writeInt(maxsize);
            		dos2.writeInt(nextIndex);
					
            		txdata gretx = doNetIO(121, 1, bos2.toByteArray()); 
        
        			if (gretx.getStatus() != 0) {
        				return null;
        			}
                	ByteArrayInputStream bais = new ByteArrayInputStream(gretx.getByteStream());
                	rs_data_input_stream rsDSI = new rs_data_input_stream(bais);
						
                	int ret =rsDSI.readInt();
                	rsDSI.readInt();
                	if (ret != 0) {
                		return null;
                	}
                
                	rsDSI.getString(512); // file name
					rsDSI.readInt();
					rsDSI.readInt();
					totalNum = rsDSI.readInt();
					index = rsDSI.readInt();
					int wr= rsDSI.readInt();
					rsDSI.readInt();
					for (i = 0; i < wr; i++) {
						bos.write(rsDSI.readByte());
					}
				} catch(IOException e){
					return null;
				} catch(Error e){
					return null;
				} catch(RuntimeException e){
					return null;
				}
			} //end of while
        	bos.flush();
        	return bos;
        }
        catch(IOException e){
            return null;
        } 
	}
	
	
	private void ControllFile_Analyze(byte[] resData)
	{
		
		ByteArrayInputStream localBais=null;
			if(resData ==null)return;
            localBais = new ByteArrayInputStream(resData);
			if(localBais ==null)return;
			//set up the base root object,
			RootObj = new hwmask_object(hwmask_define.OBJ_ROOT);
            hwmask_object sannetObj = null;
			hwmask_object partObj =null;
			hwmask_object hostObj=null;
			hwmask_object availableHostObj=null;
			hwmask_object hbaObj=null;
			
            boolean IsSannetState = false;
            boolean IsPartState = false;
			boolean IsHostState =false;
			boolean IsAvailableHostState =false;
			boolean IsHbaState =false;
			
            boolean isEquil = false;
            String keyD = null;
            try {
               
				String tokenStr = null;
                hwmask_StreamTokenizer tokenizer = new hwmask_StreamTokenizer(localBais);
                int tokenType =  tokenizer.nextToken();
				
                // -1 is the end of the stream
                while (tokenType != -1) {
                       
                    boolean found =false;
                    switch (tokenType) {
                        
                        case -3:   // word
                        case '\"':		found =true;
                                                    tokenStr = tokenizer.sval;
                                                    break;
                        
                        case '=':  				found =true;
                                                    tokenStr = "=";
                                                    break;
                        
                        default:    
                                                    break;
                    }
                    
                    if (found){
					     if (tokenStr.compareTo("<SANNET>")== 0){
								if (!IsSannetState)
					        {
								sannetObj = new hwmask_object(hwmask_define.OBJ_SANNET);
								RootObj.addSubobject(sannetObj);
								IsSannetState = true;
					        }
                        }
						else if (tokenStr.compareTo("</SANNET>")== 0){
                            if (IsSannetState){
								sannetObj =null;
								IsSannetState = false;
							}
                        }
                        else if (tokenStr.compareTo("<PART>")== 0){ 
                            if (IsSannetState && !IsPartState && !IsHostState)
                            {
								partObj =  new hwmask_object(hwmask_define.OBJ_PART);
								sannetObj.addSubobject(partObj); 
                                IsPartState = true;
                            }
                        }
                        else if (tokenStr.compareTo("</PART>")== 0){ 
                            if (IsPartState){
								partObj =null;
                                IsPartState = false;
                            }
                        }
                        else if (tokenStr.compareTo("<HOST>")== 0){ 
                            if (IsSannetState && !IsHostState && !IsPartState)
                            {
								hostObj = new hwmask_object(hwmask_define.OBJ_HOST);
								sannetObj.addSubobject(hostObj);
								IsHostState = true;
                            }
                        }
						else if (tokenStr.compareTo("</HOST>")== 0){ 
							if (IsHostState){
								hostObj= null;
								IsHostState = false;
							}
						} 
                        else if (tokenStr.compareTo("<AVAILABLEHOST>")== 0){ 
                            if (IsSannetState && !IsAvailableHostState && !IsPartState)
                            {
                                availableHostObj = new hwmask_object(hwmask_define.OBJ_AVAILABLE_HOST);
								sannetObj.addSubobject(availableHostObj);
								IsAvailableHostState = true;
                            }
                        }
						else if (tokenStr.compareTo("</AVAILABLEHOST>")== 0){ 
							if (IsAvailableHostState){
								availableHostObj =null;
								IsAvailableHostState =false;
							}
						} 
                        else if (tokenStr.compareTo("<HBA>")== 0){ 
                            if (IsHostState && !IsHbaState)
                            {
								hbaObj= new hwmask_object(hwmask_define.OBJ_HBA);
								hostObj.addSubobject(hbaObj);
                                IsHbaState = true;
                            } else if (IsAvailableHostState && !IsHbaState)
                            {
								hbaObj= new hwmask_object(hwmask_define.OBJ_HBA);
								availableHostObj.addSubobject(hbaObj);
                                IsHbaState = true;
                            }
                        }
						else if (tokenStr.compareTo("</HBA>")== 0){ 
							if (IsHbaState){
								hbaObj= null;
								IsHbaState = false;
							}
						}
						else if (tokenStr.compareTo("=")== 0){
							isEquil = true;
						}
						else{
								if (isEquil){ //value stage
										            int index= hwmask_property.getNameIndex(keyD);
										            if(index>0) {
										                String upper = tokenStr.toUpperCase();
										                hwmask_property t;
										                if (upper.compareTo("TRUE") != 0 && upper.compareTo("FALSE") != 0) {
										                    t = new hwmask_property(index, tokenStr);
										                } else {
										                    t = new hwmask_property(index, new Boolean(upper));
										                }
										                    
										                    //detect which node we should append
														    if(IsHbaState){
														        hbaObj.addProperty(t);
														    }else if(IsHostState){
														        // a local host address is replaced by the address of this server
														        if (t.getName() == hwmask_property.IP_IDX) {
														            Object value = t.getValue();
														            if (value instanceof String) {
														                String addr = ((String) value).trim();
														                if (addr.equalsIgnoreCase("localhost") || addr.startsWith("127.0.0")) {
														                    t.setValue(getAddress());
														                }
														            }
														        }
														        hostObj.addProperty(t);
														    }else if(IsPartState){
														        partObj.addProperty(t);
														    }else if(IsAvailableHostState){
														        if (t.getName() == hwmask_property.IP_IDX) {
														            Object value = t.getValue();
														            if (value instanceof String) {
														                String addr = ((String) value).trim();
														                if (addr.equalsIgnoreCase("localhost") || addr.startsWith("127.0.0")) {
														                    t.setValue(getAddress());
														                }
														            }
														        }
														        availableHostObj.addProperty(t);
														    }else if(IsSannetState){
														        sannetObj.addProperty(t);
														    }
										            } else {
										                cerrorregistry.addErrorWithoutShow(new cerror("HWMASK_FILTER", "can get Idx of name: "+ keyD, cerror.CRITICAL));
										            }
								}
								else{
									//key stage
									keyD = tokenStr;
								}
								isEquil = false;
                        } 
                     }
                   tokenType = tokenizer.nextToken();
                }
                cdebug.println();
                localBais.close();
            } catch (IOException e){
                cdebug.println("File can not open to read");
				return;
            } 
			
			RootObj.enumerate();
	}
     
	 public cobjectregistry getRegistryObject() {
		return objectRegistry;
	}
	   
      
     public void waitForServerTobecomeFree(){
        int count = 0;
        while (count<120){
            if (getStatus()!=11) break;
            try{
                Thread.sleep(1000);
            }catch(Exception e){
                break;
            }
            
            count++;
        }
        
    }
     
    
	 
	private void stopAdminProgress() {
		if (progressThread != null) {
			if (progressThread.isAlive()) {
				int i = 0;
				while (i < 10) {
					if (!adminProgress.getIsBusy()) break;
					
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e1) {
						break;
					}
					i++;
				}
			}
			
			if (progressThread != null) {
				while (progressThread.isAlive())
				{
					progressThread.stop();
              
					try {
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e1) {
						break;
					}
				}
			}

		}
	}
	 
	private static final int FILE_PERCENT = 100;
    public cift getIftCard(int ctlNum)
    {
    	if (machine == null)
    		return null;
    	return machine.getIftCard(ctlNum);
    }
    
    /**
     * Download the firmware file to the selected devices
     */
    public int downloadDeviceFirmware(caction_ift_fwdl action, int speedmode) {
    	final Integer minus1 = new Integer(-1);
    	
    	cdevice device = null;

        final String FW_REMOTE_FNAME = "DISK_FW_DW.bin";

        int timeout = 4800000;
        int owner;
        ArrayList deviceList = action.getDevices();
        device = (cdevice) deviceList.get(0);
        if (!(device instanceof cdisk) && !(device instanceof csafte)) {
            action.updateObservers(minus1);
            return -1;
        }
         
       
        Object occ = downloadFW_dlg.getCardWhichDeviceBelongTo(device);
           
        if (occ instanceof ccard)
        {
            owner = ((ccard) occ).getCardId();
            timeout += deviceList.size() * 600000; // add 10 minutes for each device
        } else if (occ instanceof cift )
        {
            owner = ((cift) occ).getCardID();
        }
        else {
            action.updateObservers(minus1);
            return -1;
        }
      
        String deviceName = device.getName();
        String remoteFName = FW_REMOTE_FNAME;
        String theFname = action.getFirmwareFile();
        File f = new File(theFname);
        int theBlockSize = 8192;
        int fileOffset = 0;
        int totalFileSize = (int) f.length();
        int resvDat = 0;
        int maxBlock = (totalFileSize / theBlockSize);
        if (totalFileSize % theBlockSize != 0){
                ++maxBlock;
        }
        int blockSize = 0;
        int fileset = 0;
        FileInputStream is = null;
       
        try
        {
            
            is =  new FileInputStream(f);
            
            for (int i = 0; i < maxBlock; i++) {
                
                fileset = (i == 0) ? 0 : i + 1;
                
                int totalByteRemaining = (totalFileSize - (i * theBlockSize));
                blockSize =  (totalByteRemaining > theBlockSize) ? theBlockSize : totalByteRemaining;
                
                ByteArrayOutputStream baos = new ByteArrayOutputStream(576 + blockSize);
                rs_data_output_stream dos = new rs_data_output_stream(baos);

                for (int j = 0; j < 8; j++)
                    dos.writeByte(0);
                
                //put the fw download file name
                dos.putString(remoteFName, 512);
                
                //session id
                dos.writeInt(0);
                
                //write file offset
                dos.writeInt(fileOffset);
                
                //write total file size as int
                dos.writeInt(totalFileSize);
                dos.writeInt(maxBlock);
                dos.writeInt(blockSize);
                dos.writeInt(fileset);
                dos.writeInt(resvDat);
                
                // write from the input stream
                for (int k = 0; k < blockSize; k++) {
						dos.writeByte((byte) is.read());
                	if ((blockSize/2)==k)
						{
						if (i > 0)
                            action.updateObservers(new Integer(100 * ((i * 2) + 1)  / (maxBlock * 2)));
                        else
                            action.updateObservers(new Integer(1));
						}
                }

                txdata gretx = doNetIO(123, 1, baos.toByteArray());
               
                if (gretx.getStatus() != 0) {
                    action.updateObservers(minus1);
                    return -1;
                }
                    
                ByteArrayInputStream bais = new ByteArrayInputStream(gretx.getByteStream());
                rs_data_input_stream rsDIS = new rs_data_input_stream(bais);
                
                int ret = rsDIS.readInt();
                rsDIS.readInt();
                
                if (ret != 0) {
                    action.updateObservers(minus1);
                    return -1;
                } 
                
                int fwWrittenSize = rsDIS.readInt();
               
                if (fwWrittenSize != 0) {
                    action.updateObservers(minus1);
                    return -1;
                } 
                
                int percentComplete = (100 * (i + 1)) / maxBlock;
                if (percentComplete > 99)
                	percentComplete = 99;
                
                action.updateObservers(new Integer(percentComplete));
            }
            
            is.close();
            
        } catch (Throwable e) {
            action.updateObservers(minus1);
            return -1;
        } finally {
            if (is != null) {
                try { is.close(); } catch (IOException e) {}
            }
        }
     
        action.updateObservers(new Integer(300));

        action.updateObservers(new Object[]{new Integer(1),
                                                                                 new Boolean(true),
                                                                                 new Boolean(true),
                                                                                 new Boolean(false),
                                                                                 new Boolean(true),
                                                                                 new Boolean(true)});

       try
        {
            int numDevices = deviceList.size();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(3292);
            rs_data_output_stream dos = new rs_data_output_stream(baos);

            //Write controller id
            dos.writeInt(owner);
                
            dos.writeInt(numDevices);
            for (int i = 0; i < numDevices; i++)
            {
                cdevice currentDevice = (cdevice) deviceList.get(i);
                dos.writeByte(currentDevice.getChannel());
                dos.writeByte(currentDevice.getId());
                //lun should be 0
                dos.writeByte(0);
                dos.writeByte(0);
            }

            for (int i = numDevices; i < 640; i++)
            {
                dos.writeInt(0);
            }

            dos.putString(remoteFName, 512);
            //Write total file size as int
            dos.writeInt(totalFileSize);

            dos.putString(deviceName, 64);

            // is this a disk or safte?
            if (device instanceof cdisk)
            {
                dos.putString("disk", 64);
            } else if (device instanceof csafte)
            {
            	if (((csafte)device).isSESDev())
            	{
            		dos.putString("ses", 64);
            	} else {
                    dos.putString("safte", 64);
            	}
            }
            
            dos.writeInt(0);
            dos.writeInt(speedmode);

            for (int i = 0; i < 18; i++)
            {
                dos.writeInt(0);
            }

			txdata gretx = doNetIO(129, 1,
                                                           baos.toByteArray(),
                                                           timeout);
            int ret = gretx.getStatus();
            
            if (ret != 0){
            	int byte1 = ( ret & 0x0000FF00 ) >> 8 ;
            	int byte0 = ( ret & 0x000000FF ) ;

            	if ((byte1 == 23) && ((byte0 == 7) || (byte0 == 12) || (byte0 == 16) || (byte0 == 19)))
            	{
                    action.updateObservers(new Object[]{"",new Boolean(false),new Boolean(false),new Boolean(true),new Boolean(false),new Boolean(false)});
            	} else {
            		action.updateObservers(": " + pub_util.IntToHexString(ret, true));
            	}
                return -1;
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(gretx.getByteStream());
            rs_data_input_stream rsDIS = new rs_data_input_stream(bais);

            ret = rsDIS.readInt();
            rsDIS.readInt();

            int fwStatusSize = rsDIS.readInt();

            boolean wasError = false;

            for (int i = 0; i < fwStatusSize; i++)
            {
                rsDIS.readByte();
                rsDIS.readByte();
                rsDIS.readByte();
                if (rsDIS.readByte() != 0)
                {
                    wasError = true;
                }
            }

            action.updateObservers(new Integer(94));

            rsDIS.skipBytes((640 - fwStatusSize) * 4);

            if (ret != 0)
            {
                action.updateObservers(minus1);
                return -1;
            }

            if (wasError)
            {
                action.updateObservers(minus1);
                return -1;
            }

            if (fwStatusSize == numDevices)
            {
                action.updateObservers(new Integer(100));
                
                return 100;
            }
        } catch (IOException e)
        {
            action.updateObservers(minus1);
            return -1;
        }
        action.updateObservers(minus1);
        return -1;
    }
    
    
    // writes the LUN filter file to the agent block by block
    private boolean WriteLUNFilterCFG(){
		String fn = "lunfilter.txt";
		int maxWR = 8192;
        int resv = 0;
        int fileOffset = 0;
        int totalFileSize = 0;
        
        try{
        	ByteArrayOutputStream bos0 = new ByteArrayOutputStream();
        	String header = "# Copyright 2005, " + OemMessages.getString("CompanyShortName") + "\n# All rights reserved.\n";
        	header = header + "# " + OemMessages.getString("SANscapeProductShortName") + " LUN Filter Configuration Filen#\n";
        	header = header + "# File Format is XMLn#\n";
        	header = header + "# NOTICE: 1) This file is automatically regenerated. Do NOT edit manually.\n";
        	bos0.write((header + "#         2) Each Value must be quoted.\n#\n\n\n").getBytes());
            RootObj.writeToStream(bos0,this);
			bos0.flush();
			totalFileSize = bos0.size();
			int withIdx = totalFileSize / maxWR; // number of blocks
			if (totalFileSize % maxWR != 0) {
				withIdx++;
			}
            ByteArrayInputStream bis = new ByteArrayInputStream(bos0.toByteArray());
			
        	for (int index = 0; index < withIdx; index++)
        	{ 
				int fileset = 0;
				if (index ==0) fileset =0;
				else {
					fileset = index+1;
				}
				
				int SizeToWrite = totalFileSize - index * maxWR;
				if (SizeToWrite > maxWR) {
					SizeToWrite = maxWR;
				}
				try{
					ByteArrayOutputStream bos2 = new ByteArrayOutputStream(576 + SizeToWrite);
           			rs_data_output_stream dos2 = new rs_data_output_stream(bos2);
			
           			for (int i=0 ; i<8 ; i++)  // Write dummy session id
           			{
               			dos2.writeByte(0);
           			}
            		dos2.putString(fn,512);
			
            		dos2.writeInt(0);
            		dos2.writeInt(fileOffset);
					dos2.writeInt(totalFileSize);
            		dos2.writeInt(withIdx);
        			dos2.writeInt(SizeToWrite);
					dos2.writeInt(fileset);
					dos2.writeInt(resv);
					
					for (int j = 0; j <SizeToWrite; j++) {
						dos2.writeByte((byte) bis.read());
					}
				    txdata gretx = doNetIO(123, 1, bos2.toByteArray()); 
        
					if(gretx.getStatus() !=0){
                           return false;
                    }
					ByteArrayInputStream bais = new ByteArrayInputStream(gretx.getByteStream());
					rs_data_input_stream rsDSI = new rs_data_input_stream(bais);
					int ret = rsDSI.readInt();
					rsDSI.readInt();
					if (ret != 0) {
						return false;
					}
					if (rsDSI.readInt() != 0) {
						return false;
					}
				} catch(IOException e){
					return false;
				} catch(Error e){
					return false;
				} catch(RuntimeException e){
					return false;
				}
			}
			bis.close();
        }
        catch(IOException e)
        {
            System.gc();
            return false;
        } 
        System.gc();
        return true;
    }
    public String getUID(String s){
    	int rawNUID;
        String chan,SCSIID;
        for(int u=0;u<count && u<ctlList.length;u++){
        	 // entries are filled from the start; stop at the first unused one
        	 if (ctlList[u][1] == null || ctlList[u][2] == null || ctlList[u][5] == null) break;
        	 chan =((Integer)(ctlList[u][1])).toString();
             SCSIID=((Integer)(ctlList[u][2])).toString();
             rawNUID=   ((Integer)ctlList[u][5]).intValue();
             if((chan.equalsIgnoreCase(s))||
                (SCSIID.equalsIgnoreCase(s))
                ){
				// hexadecimal serial number padded to 6 digits
				return pub_util.MakeStringFixLen(Integer.toHexString(rawNUID),6,'0');
             }    	
        }
    
    	return null;
    } 
public int get_protcol_version() {
	
	return this.protVer;
}
}
