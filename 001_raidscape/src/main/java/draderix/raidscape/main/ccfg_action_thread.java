/*
 * Runs one controller operation on a background thread against a cserver: config restore, get, set
 * or add, schedule load or save, login, or array administration, chosen by which constructor built
 * it. run() takes the server lock and waits once for the server to come online. It dispatches on
 * actionType, stores the result in status and releases the lock in a finally block. For set and
 * add it then shows result dialogs. The static doExtAdmin builds a big-endian request for an array
 * command. The static restoreConfig splits a saved file into sections, applies them in order and
 * reports progress to an Observer.
 */
package draderix.raidscape.main;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rserror;
import draderix.raidscape.util.rsexception;

public class ccfg_action_thread extends Thread
{
	/**
	 * Action codes set by the constructors; run() switches on them, and INVALID_ACTION or any
	 * unlisted value only takes and releases the lock, leaving status at -1.
	 */
	public final static int INVALID_ACTION = 0;
	public final static int RESTORE_CONFIG = 1;
	public final static int GET_CONFIG   =	2;
	public final static int SET_CONFIG   =	3;
	public final static int ADD_CONFIG   = 4;
	public final static int GET_SPC		 =	7;
	public final static int SET_SPC		 = 8;
	public final static int SERVER_LOGIN = 9;
	public final static int ARRAY_ADMIN  = 10;
	public final static int SET_CUSTOMER_NAME = 11;
	
	private cift_config cardConfig 		= null;
	private cift_config newConfig			= null;
	private byte[] new_cfg						= null;
	private Object card     = null;
	private int actionType  = INVALID_ACTION;
	/**
	 * Stays -1 until run() assigns it, and also stays -1 when the server is offline or ARRAY_ADMIN
	 * has no Params.
	 */
	private int status 	    = -1;
	private int previousServerStatus;
	private cserver server	= null;
	private cpcschedule pcSchedule = null;
	private int cardID = -1;
	private String userName = null;
	private String password = null;
	private int adminType = 0;
	private int dnum = 0;
	private int[] drives;
	private boolean isConsoleSupportMoreThan8Part = false;

	private cDgr_param Params = null;

	public int getAdminType()
	{
		return adminType;
	}

	/**
	 * ARRAY_ADMIN: run() passes admintype to doExtAdmin as the network opcode, while the array
	 * command itself comes from Params.getOP().
	 */
	public ccfg_action_thread(ThreadGroup tg, cserver srv, int dnum, int[] drives, int admintype, int cardID, cDgr_param Params)
	{
		super(tg, "cfg_action_thread");
		server = srv;
		this.cardID = cardID;
		this.dnum = dnum;
		this.drives = drives;
		adminType = admintype;
		this.Params = Params;
		actionType = ARRAY_ADMIN;
	}

	public ccfg_action_thread(ThreadGroup tg, cserver srv , String userName, String password)
	{
		super(tg, "cfg_action_thread");
		server = srv;
		this.userName = userName;
		this.password = password;
		actionType = SERVER_LOGIN;
	}
	
	/**
	 * Restore without a progress observer and with the more-than-8-partitions flag forced to
	 * false.
	 */
	private ccfg_action_thread(ThreadGroup tg, cserver srv , cift_config cfg, byte[] new_cfg)
	{
		super(tg, "cfg_action_thread");
		server = srv;
		actionType = RESTORE_CONFIG;
		cardConfig = cfg;
		this.new_cfg = new_cfg;
		isConsoleSupportMoreThan8Part = false;
	}
	private dlg_restorecfg_progress progressDlg = null;
	public ccfg_action_thread(ThreadGroup tg, cserver srv , cift_config cfg, byte[] new_cfg,boolean isConsoleSupportMoreThan8Part, dlg_restorecfg_progress progressDlg)
	{
		super(tg, "cfg_action_thread");
		server = srv;
		actionType = RESTORE_CONFIG;
		cardConfig = cfg;
		this.new_cfg = new_cfg;
		this.progressDlg = progressDlg;
		this.isConsoleSupportMoreThan8Part = isConsoleSupportMoreThan8Part;
	}
	
	public ccfg_action_thread(ThreadGroup tg, cserver srv, Object card)
	{
		super(tg, "cfg_action_thread"); 
	  server = srv;
	  actionType = GET_CONFIG;
	  this.card = card;
	}

	/**
	 * The action comes from the caller; the GET_SPC and SET_SPC branches of run() use the schedule
	 * and card ID stored here.
	 */
	public ccfg_action_thread(ThreadGroup tg, cserver srv, int cardID, cpcschedule pcs, int action)
	{
		super(tg, "cfg_action_thread");
		server = srv;
		pcSchedule = pcs;
		actionType = action;
		this.cardID = cardID;
	}
	
	// the server is taken from the card of the given configuration
	public ccfg_action_thread(ThreadGroup tg, int action, cift_config cardCfg, cift_config newCfg)
  {
		// If the card is not a cift, server stays null and run() returns at once with status still
		// -1.
		super(tg, "cfg_action_thread");
		actionType = action;
		this.cardConfig = cardCfg;
		this.newConfig = newCfg;
		card = cardCfg.getCard();
		if (card instanceof cift)
		server = ((cift)card).getServer();
  }

	public void run()
	{
		boolean serverIsOffLine = false;
		
		if (server == null)
			return;
		// The lock is held across the state check and the whole action, so another thread that
		// takes the same lock runs before or after this one, never during it.
		server.getLock();
		int state;
		state = server.getMyState();
		// State 4 counts as online; state 6 gets one 2-second retry, and any other state is
		// treated as offline.
		if(state == 4)
		{}
		else if (state == 6)
		{
			// The lock is released while sleeping so other holders can move the server on, then
			// taken again before state is re-read.
			server.releaseLock();
			try
			{
				Thread.sleep(2000);
			}catch(InterruptedException ex){}
			server.getLock();
			state = server.getMyState();
			if (state != 4)
				serverIsOffLine = true;
		}else
			serverIsOffLine = true;
		// On this path status remains -1, and the lock is released before the modal error dialog
		// so the dialog does not block other server users.
		if (serverIsOffLine)
		{
				server.releaseLock();
				JOptionPane.showMessageDialog(raidscapemain.rsMainFrame, Messages.getString("ccfg_action_thread_Server_is_not_online_!"), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
				return;
		}
		
		try
		{
		  switch (actionType)
		  {
		  	case RESTORE_CONFIG :
		  	  status = restoreConfig(progressDlg, cardConfig,new_cfg, isConsoleSupportMoreThan8Part );
		  	  break;

		  	case GET_CONFIG :
		  		try
		  		{
		  		  if (card instanceof cift)
		  		  	cardConfig = new cift_config((cift)card);
		  		  status = 0;
		  	  }
		  	  catch(rsexception e)
		  	  {
		  	  	status = 23;
		  	  }
		  		break;

		    case SET_CONFIG :
		  	case ADD_CONFIG :
		  		try
		  		{
		  		  status = doAction();
		  		}
		  		catch(rsexception e)
		  		{
		  			// Any rsexception from doAction is reported as status 100, which the failure
		  			// dialog below then shows.
		  			status = 100;
		  		}
		  		break;

		  	case GET_SPC :
		  		status = pcSchedule.loadSchedule(cardID, server);
		  		break;

		  	case SET_SPC :
		  		status = pcSchedule.saveSchedule(cardID, server);
		  		break;

		  	case SERVER_LOGIN :
		  		status = server.login(userName, password);
		  		break;

		  	case ARRAY_ADMIN :
		  		if (Params != null)
		  		{
		  			status = doExtAdmin(server, adminType, Params, cardID);
		  		}
		  		break;
		  	default :
		   	  break;
		   }
		}
		finally
		{
			// Runs for every branch, including unchecked exceptions, so the lock taken above is
			// always given back.
			server.releaseLock();
		}
		
		// Result dialogs are shown only after the lock is released.
		if (actionType == ADD_CONFIG || actionType == SET_CONFIG) 
		{
			if (status == 0)
			{
				cfg_success_dlg sdlg = new cfg_success_dlg(raidscapemain.rsMainFrame);
				raidscapemain.rsMainFrame.setModelDialog(sdlg);
				sdlg.showDialog();
			}
			else
			{
				int minorError = rserror.getMinorCode(status),
				errorID = rserror.getErrorCode(status);

				// These client-parameter errors are treated as a stale card configuration: a card
				// refresh is queued, the usual failure dialog is shown, then a notice asks the
				// user to retry once the update completes.
				if (minorError == rserror.minorClient_Parameter &&
					  (errorID == rserror.codeClientParameter_RRE_SET_CONFIG_CONFIG 	||
						 errorID == rserror.codeClientParameter_RRE_INVALID_PARAMETER		||
					 	 errorID == rserror.codeClientParameter_RRE_SET_CONFIG_DEV_INFO		||
					  errorID == rserror.codeClientParameter_RRE_SET_CONFIG_ENQUIRE								  	||
					 	errorID == rserror.codeClientParameter_RRE_SET_CONFIG_ENQUIRE2))
				{
					int cardId = cardConfig.getCardID();
					server.addClientRefreshCardEventToQueue(cardId);
					cfg_failed_dlg fdlg = new cfg_failed_dlg(raidscapemain.rsMainFrame, status);
					raidscapemain.rsMainFrame.setModelDialog(fdlg);
					fdlg.showDialog();
					JLabel lab = new JLabel(Messages.getString("ccfg_action_thread_The_configuration_has_changed__!"));
					lab.setFont(lab.getFont().deriveFont(14f).deriveFont(Font.BOLD));
					lab.setForeground(Color.red);
					lab.setHorizontalAlignment(JLabel.CENTER);
					lab.setBorder(BorderFactory.createEmptyBorder(0,5,1,5));
					JOptionPane.showMessageDialog(raidscapemain.rsMainFrame, new Object[]{lab, Messages.getString("ccfg_action_thread_Retry_the_configuration_operation_after_the_update_is_complete.")}, Messages.getString("ccfg_action_thread_Configuration_Changed"), JOptionPane.PLAIN_MESSAGE);
				}else
				{
					cfg_failed_dlg fdlg = new cfg_failed_dlg(raidscapemain.rsMainFrame, status);
					raidscapemain.rsMainFrame.setModelDialog(fdlg);
					fdlg.showDialog();
				}
			}
		}
	}

	/**
	 * Returns -1 for any action other than SET_CONFIG or ADD_CONFIG; rsexception propagates to
	 * run().
	 */
	int doAction() throws rsexception
	{
		int retVal = -1;

		if (actionType == SET_CONFIG) { 
			retVal = cardConfig.doConfiguration(newConfig);
  	} else if (actionType == ADD_CONFIG) {
  		retVal = cardConfig.addConfiguration(newConfig);
  	}
  	return retVal;
	}

	/**
	 * Only meaningful after the thread has finished, for example after join().
	 */
	public int getStatus()
	{
		return status;
	}
	public cift_config getConfig()
	{
		return cardConfig;
	}

	/**
	 * Returns 0 on success, -1 for an unknown Params.getOP() without sending anything, 100 if
	 * writing the buffer fails, otherwise the nonzero status of the network reply.
	 */
	public static int doExtAdmin(cserver server, int opcode, cDgr_param Params, int cardid)
	{
		int retVal = 0;
		ByteArrayOutputStream bos = null;
		Object disk = null;
		Object ondisk = null;

		try
		{
			switch(Params.getOP())
			{
				case 1 : case 2 : case 3 : case 4: case 11:
				  // Common 20-byte header: operation, card ID and logical-volume ID as 4-byte
				  // big-endian ints, then an 8-byte block whose meaning depends on the operation.
				  // Device entries that follow are 4 bytes each: channel, ID, 0, 0.
				  bos = new ByteArrayOutputStream(20);
				  DataOutputStream os = new DataOutputStream(bos);
				  os.writeInt(Params.getOP());
				  os.writeInt(cardid);
				  os.writeInt(Params.getLv());
				  os.writeByte(0);
				  os.writeByte(0);
				  os.writeShort(0);
				  os.writeInt(0);
				  break;

 				case 5 :
 				  // The same channel and ID entry is written twice, giving 20 + 2 × 4 = 28 bytes.
 				  bos = new ByteArrayOutputStream(28);
				  os = new DataOutputStream(bos);
				  os.writeInt(Params.getOP());
				  os.writeInt(cardid);
				  os.writeInt(Params.getLv());
				  os.writeByte(0);
				  os.writeByte(0);
				  os.writeShort(0);
				  os.writeInt(0);
				  os.write(Params.getCh());
				  os.write(Params.getID());
				  os.write(0);
				  os.write(0);
				  os.write(Params.getCh());
				  os.write(Params.getID());
				  os.write(0);
				  os.write(0);
				  break;
				case 6 : case 13 :
					bos = new ByteArrayOutputStream(20);
 				  os = new DataOutputStream(bos);
 				  os.writeInt(Params.getOP()); //operation
 				  os.writeInt(cardid);  //card id
 				  os.writeInt(Params.getLv()); //lv id
 				  // Expand flags go in the first byte of the variable block and the expand size in
 				  // its last word.
 				  os.writeByte(Params.getExpandFlags());
 				  os.writeByte(0);
 				  os.writeShort(0);
 				  os.writeInt(Params.getExpandSize());
 				  break;

				case 7 :
					cobjectll adddiskList = Params.getAdddiskList();
					int adddiskNum = adddiskList.getTotalObjects();
					// The last header word holds the disk count; with 3 disks the request is 20 +
					// 3 × 4 = 32 bytes. The constructor argument only sizes the buffer's initial
					// capacity.
					bos = new ByteArrayOutputStream(20 + 4 * adddiskNum);
				  os = new DataOutputStream(bos);
				  os.writeInt(Params.getOP());
				  os.writeInt(cardid);
				  os.writeInt(Params.getLv());
				  os.writeByte(0);
				  os.writeByte(0);
				  os.writeShort(0);
				  os.writeInt(adddiskNum);
				  for (int idx = 0; idx < adddiskNum; idx++)
				  {
				  	ift_dg_dlg.oneDev od=(ift_dg_dlg.oneDev)adddiskList.getObjectAt(idx);
				  	os.write(od.getChannel());
				  	os.write(od.getId());
					os.write(0);
					os.write(0);
				  }
				  break;

				case 8 :
					bos = new ByteArrayOutputStream(28);
 				  os = new DataOutputStream(bos);
 				  os.writeInt(Params.getOP());
 				  os.writeInt(cardid);
 				  os.writeInt(Params.getLv());
 				  os.writeByte(0);
 				  os.writeByte(0);
 				  os.writeShort(0);
 				  // A fixed count of 2: the source disk entry, then the destination disk entry.
 				  os.writeInt(2);
 				  os.write(Params.getSrcdsk().getChannel());
 				  os.write(Params.getSrcdsk().getId());
 				  os.write(0);
 				  os.write(0);
 				  os.write(Params.getDstdsk().getChannel());
 				  os.write(Params.getDstdsk().getId());
 				  os.write(0);
 				  os.write(0);
 				  break;

 				case 9 : case 10:
 					  bos = new ByteArrayOutputStream(20);
 					  os = new DataOutputStream(bos);
 					  os.writeInt(Params.getOP());
 					  os.writeInt(cardid);
 					  os.writeInt(Params.getLv());
 					  os.writeInt(0);
 					  // PC flags fill the final header word.
 					  os.writeInt(Params.getPCFlags());
 					  break;

 				case 12 :
 					  // Unlike the other cases, no count word precedes the single device entry, so
 					  // the request is 24 bytes.
 					  bos = new ByteArrayOutputStream(24);
 					  os = new DataOutputStream(bos);
 					  os.writeInt(Params.getOP());
 					  os.writeInt(cardid);
 					  os.writeInt(Params.getLv());
 					  os.writeInt(0);
 					  os.writeInt(0);
 					  os.write(Params.getCh());
						os.write(Params.getID());
						os.write(0);
						os.write(0);
 					  break;

 				case 14 : case 15 : case 16:
				  	Vector disklist = Params.getIDDiskList();
				  	int disknum, dprio=0;
				  	// With no disk list, a single entry is built from Params.getCh() and
				  	// Params.getID().
				  	if (disklist == null)
				  		disknum = 1;
				  	else
				  		disknum = disklist.size();
				  	bos = new ByteArrayOutputStream(20 + 4 * disknum);
				  	os = new DataOutputStream(bos);
				  	os.writeInt(Params.getOP());
				  	os.writeInt(cardid);
				  	os.writeInt(Params.getLv());
				  	// Operation 15 writes a zero word where the others put the priority byte plus
				  	// padding, so the layout stays 20 bytes either way.
				  	if (Params.getOP() != 15)
				  	{
				  		os.writeByte(Params.getPriority());
				  		os.writeByte(0);
				  		os.writeShort(0);
				  	}
				  	else
				  		os.writeInt(0);
				  	os.writeInt(disknum);
				  	int channel = 0;
				  	int id = 0;
				  	for (int idx=0; idx<disknum; idx++)
				  	{
				  		if (disklist != null)
							{
				  			channel = ((cdisk)disklist.get(idx)).getChannel();
								id      = ((cdisk)disklist.get(idx)).getId();
				  		}
							else
							{
				  			channel = Params.getCh();
				  			id = Params.getID();
				  		}
						os.write(channel);
						os.write(id);
						os.write(0);
						os.write(0);
				  	}
				  	break;
				 default:
				    return -1;
			}
		}
		catch(IOException e)
		{
			return 100;
		}
		// opcode selects the network command; the buffer built above is its payload.
		int status = server.doNetIO(opcode, 1, bos.toByteArray()).getStatus();
		if (status != 0)
			retVal = status;
		return retVal;
	}
	/**
	 * Exposes setChanged, which Observable keeps protected; without it notifyObservers would
	 * deliver nothing.
	 */
	private static class restroeCfgObservable extends Observable
	{
		protected void updateObservers(Object obj)
		{
			this.setChanged();
			this.notifyObservers(obj);
		}
	}
	/**
	 * Sections are applied in order, parameters, configuration, LUN maps, filters, then NAS, and
	 * each step runs only if every earlier one returned 0. The observer receives Integer progress
	 * 20, 40, 60, 80, 90, then 100, or 101 on failure. An rsexception gives 23.
	 */
	public static int restoreConfig(Observer observer, cift_config cardConfig, byte[] restoreFile, boolean isConsoleSupportMoreThan8Part )
	{
		int version, status = 0;
		byte[] cfg, params, lunmapcfg, filterCfg, nasCfg;
		cfg = params = lunmapcfg = filterCfg = nasCfg = null;

		try
		{
			restroeCfgObservable o = new restroeCfgObservable();
			o.addObserver(observer);

			version = cardConfig.getCfgFileVersion();
			// A file of exactly 12492 bytes is taken whole as the configuration image, leaving
			// params, lunmap and filter null, so only the configuration step runs.
			if (restoreFile.length == 12492)
				cfg = restoreFile;
			else {
				switch (version)
				{
				case 3:
					break;
				case 4:
					case 5:
					// filter is the offset where the sections after config and params begin: 52724
					// + 1216 = 53940 for version 4, and 214964 + 8340 = 223304 for version 5. For
					// other versions no arrays are set here.
					int paramSize = 1216, cfgSize = 52724, filter = 53940;
					if (version == 5) {
						paramSize = 8340;
						cfgSize = 214964;
						filter = 223304;
					}
					cfg = new byte[cfgSize];
					params = new byte[paramSize];
					nasCfg = null;

					int tempIndex = filter, tempSize = 0, tempInt;
					// The LUN map section starts at filter, and its length is read from the word
					// four bytes into it.
					tempIndex += 4;
					tempInt = readSize(restoreFile, tempIndex);
					// A negative or oversize length sends progress 101 and returns -1 before any
					// array of that size is allocated.
					if (tempInt < 0 || tempInt > restoreFile.length - filter)
					{
						o.updateObservers(new Integer(101));
						return -1;
					}
					tempSize = tempInt;
					lunmapcfg = new byte[tempSize];

					// The filter section follows the LUN map. With a 100-byte LUN map in a version
					// 4 file, its entry count is read at 53940 + 100 = 54040.
					tempIndex = filter + tempSize;
					tempInt = readSize(restoreFile, tempIndex);
					// Computed in long so that a huge entry count cannot overflow int and slip
					// past the check.
					if (tempInt < 0 || (long)tempInt * 20 + 8 > (long)restoreFile.length - tempIndex)
					{
						o.updateObservers(new Integer(101));
						return -1;
					}
					tempSize = tempInt;

					// Each filter entry takes 20 bytes plus an 8-byte header; 3 entries give 68
					// bytes.
					tempSize = tempSize*20 + 8;
					filterCfg = new byte[tempSize];
					if (cardConfig.isNAS())
					{
						int nasSize;
						// tempSize now holds the filter section length, so this is the offset just
						// past both sections, where the NAS length is read.
						tempIndex = filter + tempSize + lunmapcfg.length;//filter cfg + lunmapping cfg
						tempInt = readSize(restoreFile, tempIndex);
						if (tempInt < 0 || tempInt > restoreFile.length - tempIndex)
						{
							o.updateObservers(new Integer(101));
							return -1;
						}
						nasSize = tempInt;
						nasCfg = new byte[nasSize];
					}

					//copy into arrays
					tempIndex = 0;
					// The sections are copied in file order from offset 0 with one running index,
					// so their sizes must add up exactly to their layout in the file.
					for (int i=0; i<cfg.length; i++)
						cfg[i] = restoreFile[tempIndex++];
					for (int i=0; i<params.length; i++)
						params[i] = restoreFile[tempIndex++];
					for (int i=0; i<lunmapcfg.length; i++)
						lunmapcfg[i] = restoreFile[tempIndex++];
					for (int i=0; i<filterCfg.length; i++)
						filterCfg[i] = restoreFile[tempIndex++];
					if (cardConfig.isNAS())
						for (int i=0; i<nasCfg.length; i++)
							nasCfg[i] = restoreFile[tempIndex++];
				}//switch
			}

			o.updateObservers(new Integer(20));
			
			status = 0;
			// If setNewParams returns false, nothing is sent and status stays 0, so the
			// configuration restore still runs.
			if (params != null)
			{
				cift owner = cardConfig.getOwner();
				cift_params oldParams = new cift_params(owner);
				cift_set_params setnewParams = new cift_set_params(oldParams);
				if (setnewParams.setNewParams(new cift_params(params, (version==5)?true:false)))
				{
					setnewParams.setIssueResetFlag(true);
					setnewParams.adjustForRestoreCfgCmd();
					status = setnewParams.setIftParameters();
					//params ok, then restore cfg
				}
			}

			if (status == 0)
			{
				o.updateObservers(new Integer(40)); 

				// When the static flag is set, every drive flag of all 32 logical volumes is
				// marked online before restoring. The flag is cleared here, so it applies to one
				// restore only until setOnLineInit(true) is called again.
				if (isOnLineInit) { // On Line Initial
					cift_config cfgTemp = new cift_config(cfg, cfg.length);
					cift_logicalvolume[] lvmtempArray = new cift_logicalvolume[32];
					for (int i=0; i<32; i++) {
						lvmtempArray[i] = cfgTemp.getLVM(i);
						for (int j=0; j<32; j++)
							lvmtempArray[i].setLDonLineFlag(j, true); // On Line Initial
						isOnLineInit = false;
					}

					status = cardConfig.restoreConfig(cfgTemp, isConsoleSupportMoreThan8Part);
				}
				else
					status = cardConfig.restoreConfig(cfg, isConsoleSupportMoreThan8Part);
			}

			if (status == 0 && lunmapcfg != null)
			{
				o.updateObservers(new Integer(60));
				cift owner = cardConfig.getOwner();
				// An IOException while parsing the LUN map bytes ends the restore with -1.
				rs_data_input_stream dataIn = new rs_data_input_stream(new ByteArrayInputStream(lunmapcfg));
				try
				{
					cift_lunmaps lunmapTemp = new cift_lunmaps(owner, dataIn);
					status = lunmapTemp.setHostLunMaps(lunmapTemp, true);
				}
				catch(IOException e)
				{
					status = -1;
				}
			}
			if (status == 0 && filterCfg != null)
			{
				o.updateObservers(new Integer(80));
				cift owner = cardConfig.getOwner();
				status = (new cAllFiltermap(owner, filterCfg)).restoreCFG();
			}
			// NAS data is restored only for NAS cards and only if its section was read above.
			if (cardConfig.isNAS() && status == 0 && nasCfg != null)
			{
				o.updateObservers(new Integer(90));
				status = (new nas_save_restore_cfg(cardConfig.getOwner().getNAS())).setCfg(cardConfig.getOwner().getCardID(), nasCfg);
			}
			
			if (status == 0)
				o.updateObservers(new Integer(100));
			else
				o.updateObservers(new Integer(101));
		}
		catch(rsexception e)
		{
			status = 23;
		}
		return status;	 
	}
	
	/**
	 * Reads a 4-byte big-endian length at index, or returns -1 when fewer than four bytes remain
	 * there, which the callers reject.
	 */
	private static int readSize(byte[] data, int index)
	{
		if (index < 0 || index > data.length - 4)
			return -1;
		// Builds the result most significant byte first; if getint yields 0, 0, 1, 4, the result
		// is ((0 × 256 + 0) × 256 + 1) × 256 + 4 = 260.
		return ((((pub_util.getint(data[index])*256 + pub_util.getint(data[index+1]))*256) + pub_util.getint(data[index+2]))*256) + pub_util.getint(data[index+3]);
	}

	/**
	 * Static, so it is shared by every instance and thread, and restoreConfig reads and clears it.
	 */
	public static boolean isOnLineInit = false;
	public static void setOnLineInit(boolean isOnLineInit) {
		ccfg_action_thread.isOnLineInit = isOnLineInit;
	}
}
