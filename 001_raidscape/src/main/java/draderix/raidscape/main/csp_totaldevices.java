/*
 * Groups the defined and undefined SP device lists of one machine and makes their discovery depend
 * on an authorization check made with the owning server. discover, refresh and
 * refreshForUpdateAuthCode first call getAuthInfo, which fetches company name, serial number and
 * auth code and computes ServerLimit from them. getSerialNumberStatus then returns 0 only when
 * that authorization is valid and not shared by more registered totals than ServerLimit allows.
 * isSANpathInstalled reads the packed version and drag-and-drop support, which the version checks
 * rely on. Status is the higher of the two lists; updates other than 12 go up to the machine.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

/**
 * Holds the defined and undefined software provider devices of a machine.
 */
public class csp_totaldevices implements ibridge {
	public static final int MAXDISK = 1024;
	public static final int MAXSPDISK = 512;
	public static final int MAX_SP_DEVICES = 32;
	/**
	 * Fixed string lengths that csp_path uses when it reads dev and hba.
	 */
	public static final int MAXDEVLEN = 60;
	public static final int MAXHBALEN = 128;

	private cmachine machine;
	
	private int currentStatus = 2;
	private cobjectregistry objectRegistry = null;
	
	// All the defined Software Provider Devices
	private csp_devices sp_defDevices = null;
	private csp_devices sp_undefDevices = null;
	
	private int permissModDriver=0;			//权限修改驱动

	// packed version: major in bits 24-31, minor in bits 16-23
	private int version = 0x03000000;
	/**
	 * Set only when SANPath is reported installed, and cleared again when the server's OS name
	 * contains netware.
	 */
	private boolean supportDragAndDrop = false;

public csp_totaldevices (cmachine machine)
{
	this.machine = machine;
}


/**
 * Copy constructor
 * @param that draderix.raidscape.main.csp_totaldevices
 */
public csp_totaldevices (csp_totaldevices that)
{
	this.machine = that.getMachine ();
	this.currentStatus = that.getStatus ();
	this.objectRegistry = that.getRegistryObject ();
	this.sp_defDevices = that.getDef ();
	this.sp_undefDevices = that.getunDef ();
}

public cmachine getMachine ()
{
	return machine;
}



public csp_devices getDef ()
{
	return sp_defDevices;
}

public csp_devices getunDef ()
{
	return sp_undefDevices;
}


public String isA ()
{
	return "sptotal";
}


/**
 * Kills both device lists before removing its own registry entry. Afterwards the machine is null,
 * so no method that reaches the machine may be called.
 */
public void kill ()
{
	if (sp_defDevices != null)
		sp_defDevices.kill ();
	sp_defDevices = null;

	if (sp_undefDevices != null)
		sp_undefDevices.kill ();
	sp_undefDevices = null;

	if (objectRegistry != null)
		cobjectregistry.objectDeregister (objectRegistry, this);
	objectRegistry = null;

	if (machine != null)
		machine = null;
}

//AuthCode change from console
public void refreshForUpdateAuthCode()
{
	// Rediscovers and rebuilds the UI only when the check returns 0; both lists must already exist
	// from discover.
	getAuthInfo();
	int status = getSerialNumberStatus();
		if (status == 0)
		{
			sp_undefDevices.discover ();
			sp_undefDevices.drillDown();
			sp_defDevices.discover ();
			sp_defDevices.drillDown();
			updateSPUI();
		}
		
}



/**
 * Creates new device lists on every call. Discovery runs only when getSerialNumberStatus returns
 * 0, otherwise both statuses stay 2. The node is registered unless both discoveries return 12. The
 * return value is the defined list's status.
 */
public int discover ()
{
	sp_defDevices = new csp_devices (this);
	sp_defDevices.setDefine(true);
	sp_undefDevices = new csp_devices (this);
	sp_undefDevices.setDefine(false);
	int status1 = 2;
	int status2 = 2;
	//判断服务器防盗序号
	getAuthInfo();
	if (getSerialNumberStatus() == 0)
	{
		status1 = sp_undefDevices.discover ();
		sp_undefDevices.drillDown();
		status2 = sp_defDevices.discover ();
		sp_defDevices.drillDown();
	}

	//当所有Devices都unavaliable时, 就不drilldown

	if (status2 != 12 || status1 != 12 )
		objectRegistry = new cobjectregistry (this, machine, null,"sptotal", this.getNodeText());
	
	return status2;
}


public String getNodeText()
{
	return OemMessages.getString("csp_totaldevices_PathShortName__Devices");
}

/**
 * Returns the higher status of the defined and undefined devices.
 * @return int
 */
public int getStatus()
{
	// Takes the numeric maximum, for example defined 2 and undefined 12 gives 12; both lists must
	// exist.
	currentStatus = 2;
	int def_status,undef_status;
	def_status = sp_defDevices.getStatus();
	undef_status = sp_undefDevices.getStatus();
	if(def_status> undef_status)
		currentStatus = def_status;
	else currentStatus = undef_status;
	return currentStatus;
}


public void dump ()
{
}

/**
 * Refreshes the undefined list, then the defined one, only when authorization passes; lists that
 * are still null are skipped.
 */
public void refresh() throws rsexception
{
	//判断服务器防盗序号
	getAuthInfo();
	if (getSerialNumberStatus() == 0)
		{

		if(sp_undefDevices!=null)
			sp_undefDevices.refresh();
		if(sp_defDevices!=null)
			sp_defDevices.refresh();
		}

}


  /**
   * Status 12 is pushed down to both device lists instead of up to the machine; any other value
   * goes to the machine.
   */
  public void updateStatus(int status)
  {
	
		currentStatus = status;

		if (12 == status)
		{
		    sp_defDevices.updateStatus(status);
			sp_undefDevices.updateStatus(status);
		}
		else
		{
			machine.updateStatus(status);
		}
	 
  }

/**
 * Refreshes this node, recomputes the machine status, refreshes the server node and both lists,
 * then rebuilds the tree under this node.
 */
public void updateSPUI()
  {

	cobjectregistry.updateUI(this);
	machine.updateStatus(machine.getStatus());	
	cobjectregistry.updateUI(this.getMachine().getOwner());
	if(sp_defDevices!=null)
		{
		}
	cobjectregistry.updateUI(sp_defDevices);
	if(sp_undefDevices!=null)
		{	
		}
	cobjectregistry.updateUI(sp_undefDevices);  
	cobjectregistry.buildTree(this); 
  }


//判断服务器防盗序号
//检查服务器是否安装SANPath
//return true;---安装
//return false;---未安装

private static final int SANPATHINSTALLED=1;
/**
 * Values of the installed flag in the reply to command 102.
 */
private static final int SANPATHNOTINSTALLED=0;

/**
 * Sends command 102, subcommand 1, with no parameters; a nonzero transport status, a nonzero error
 * field or an IOException gives false. The reply holds error and then two status ints, the second
 * being the installed flag. When the flag is set, two more ints give permissModDriver and the
 * packed version.
 */
public boolean isSANpathInstalled()
{
	cserver server;

	int	error;
	int	status;
	server = this.getMachine ().getOwner ();
	try
	{
		//检查是否安装SANPath
		error = SANPATHNOTINSTALLED;
   		txdata txData = server.doNetIO (102,
													   1,
													   null);
		if (txData.getStatus() != 0)
			return false;

		ByteArrayInputStream SanpathTypeStream = new ByteArrayInputStream (txData.getByteStream ());
		rs_data_input_stream stm = new rs_data_input_stream (SanpathTypeStream);
		error = stm.readInt();
		status = stm.readInt();

		if (error != 0)
		{
        	String str = OemMessages.getString("csp_titaldevices_Remote_Operation_Error__Unable_to_obtain_SP_device_information.");
			cerror err = new cerror ("csp_totaldevices.isSANpathInstalled()", str, cerror.WARNING);
			new rsexception (err);
			return false;
		}

		status = stm.readInt();
		if(status == SANPATHINSTALLED)
		{
			permissModDriver = stm.readInt();
			version = stm.readInt();
			supportDragAndDrop = true;

			String os;
			os = server.getOperatingSystem();

			// A case-insensitive match of netware anywhere in the OS name turns drag-and-drop off.
			if(os!=null && os.toLowerCase().indexOf("netware")!=-1)
				supportDragAndDrop = false;
		}

		return status == SANPATHINSTALLED;
	}
	catch (IOException ioe)
	{
		return false;
	}

}


public int getPermissModDriver()
{
	return permissModDriver;
}

public boolean isSupportDragAndDrop()
{
	return supportDragAndDrop;
}

/**
 * Unpacks major and minor from the top two bytes; the default 0x03000000 gives "3.0".
 */
public String getVersion()
{
	String ver;
	int minor = (version >> 16) & 0xff;
	int major = (version >> 24) & 0xff;
	ver = String.valueOf(major) + "." + String.valueOf(minor);
	return ver;
}

// true for non-OEM sanpath versions below 3.1
public boolean versionLimited()
{
	// OEM builds are never limited. Otherwise any packed version below 0x03010000 is limited, for
	// example the default 3.0.
	if (cenv.isOEM)
		return false;

	if (version < 0x03010000)
		return true;
	else
		return false;
}

private String CompanyName = "";
private String SerialNo = "";
private String AuthCode = "";
private int ServerLimit = -1;

public String getCompanyName()
{
	return CompanyName;
}
public String getSerialNo()
{
	return SerialNo;
}
public String getAuthCode()
{
	return AuthCode;
}
public int getServerLimit()
{
	return ServerLimit;
}

//User setting will be updated by setAuthInfo()
public void setCompanyName(String name)
{
	this.CompanyName = name;
}

/**
 * The result is true only when the computed limit is positive; ServerLimit keeps the computed
 * value either way.
 */
private boolean CaclServerLimit()
{
	//计算ServerLimit,同时验证SerialNo和AuthCode的可用性
	ServerLimit = license.getServerLimit(SerialNo, AuthCode);
		
	return ServerLimit > 0;
}

/**
 * OEM always passes. Otherwise major above 3 passes, or major 3 with minor at least 2: 3.1 fails,
 * while 3.2 and 4.0 pass.
 */
public boolean isVersionAbove3_2()
{
	
	if (cenv.isOEM)
		return true;
		
	int minor = (version >> 16) & 0xff;
	int major = (version >> 24) & 0xff;

	return major >= 3 && (major!=3 || minor >= 2);

}
      
/**
 * Return codes: 0 permitted, 1 all three authorization fields null, 2 fields present but
 * ServerLimit negative, 3 too many totals share the auth code. Versions below 3.2 skip the check
 * and return 0.
 */
public int getSerialNumberStatus()
{
	if(!isVersionAbove3_2()){
		// older sanpath versions are always permitted
		return 0;
	}
	cserver server = this.getMachine ().getOwner ();
	
	// Only a negative limit counts as invalid here; a limit of 0 goes on to the sharing count
	// below.
	if (ServerLimit < 0)
	{
		if (CompanyName == null && AuthCode == null && SerialNo == null)
		{
            String msg = OemMessages.getString("csp_titaldevices_No_PathShortName_authorization_is_entered_for_{0}_{1}_!");
            msg = MessageFormat.format(msg, new Object[]{server.getAddress(),server.getName()});
			cerror err = new cerror(OemMessages.getString("PathShortName_Authrization_code"),msg,cerror.CRITICAL);
		    rsexception ex = new rsexception(err);
			return 1;
		}
		else
		{
            String msg = OemMessages.getString("csp_titaldevices_No_valid_PathShortName_authorization_is_entered_for_{0}_{1}_!");
            msg = MessageFormat.format(msg, new Object[]{server.getAddress(),server.getName()});
			cerror err = new cerror(OemMessages.getString("PathShortName_Authrization_code"),msg,cerror.CRITICAL);
		    rsexception ex = new rsexception(err);
			return 2;
		}
	}
	else
	{
		//检查所有的同一个AuthCode的servers的个数，
		//如果超过了ServerLimit，则返回错误
		int count = 1;
		cobjectll allServers;
		Object serverObj1; 
		boolean isServerLimited = true;
			
		// count starts at 1 for this total and adds each other registered csp_totaldevices whose
		// auth code matches, ignoring case. With ServerLimit 2, a third match makes count 3 and
		// the check fails.
		allServers = cobjectregistry.getObjects(20);
		for (int i = 0; i < allServers.getTotalObjects (); i++)
   		{
			serverObj1 = null;
			
			try
			{
				// Registry entries that throw NullPointerException are skipped.
				serverObj1 = ((cobjectregistry)allServers.getObjectAt (i)).getDataObject();
			}
			catch (NullPointerException ne)
			{
				continue;
			}
		
			if (serverObj1 != null && serverObj1 instanceof csp_totaldevices)
			{
   					csp_totaldevices csptotal = (csp_totaldevices)serverObj1;

					if (csptotal != this)
					{
						String curAuthCode;
						String checkAuthCode;

						curAuthCode = this.AuthCode;
						checkAuthCode = csptotal.getAuthCode();
						if (curAuthCode != null && checkAuthCode != null)
						{
							if (curAuthCode.equalsIgnoreCase(checkAuthCode))
							{
								count = count + 1;
								if (count > this.ServerLimit)
								{
									isServerLimited = false;
									break;
								}
							}
						}
					}
			}
   		}

		if (!isServerLimited)
		{
            String msg = OemMessages.getString("csp_titaldevices_No_valid_PathShortName_authorization_is_entered_for_{0}_{1}_(need_more_server_limit)_!");
            msg = MessageFormat.format(msg, new Object[]{server.getAddress(),server.getName()});
			cerror err = new cerror(OemMessages.getString("PathShortName_Authrization_code"),msg,cerror.CRITICAL);
		    rsexception ex = new rsexception(err);
			return 3;
		}
	}
    return 0;
}


/**
 * Stores the candidate values only when the computed limit is positive, ready for setAuthInfo to
 * send. ServerLimit is overwritten even when validation fails.
 */
public boolean Check_AuthInfo(String CompanyName,String SerialNo,String AuthCode)
{
	//计算ServerLimit,同时验证SerialNo和AuthCode的可用性
	ServerLimit = license.getServerLimit(SerialNo, AuthCode);

	if(ServerLimit > 0)
	{
			this.CompanyName = CompanyName;
			this.SerialNo = SerialNo;
			this.AuthCode = AuthCode;
			return true;
	}
	else
	    return false;
}

/**
 * Clears the three fields to null first, so they stay null on any failure. The request is 292 zero
 * bytes: 8 header bytes, request flag 0, 3 reserved, then fields of 100, 80, 80 and 20 bytes
 * (8+4+100+80+80+20). The reply repeats this layout after its error and status ints.
 */
public boolean getAuthInfo()
{
	cserver server;

	server = this.getMachine ().getOwner ();
	CompanyName = null;
	SerialNo = null;
	AuthCode = null;
	rs_data_input_stream serUseInfoStrm = null;

	try
	{
		int	error;
		int	status;
		int command = 110;
		int subcommand = 1;

		ByteArrayOutputStream paramStream = new ByteArrayOutputStream (292);
		rs_data_output_stream paramStm = new rs_data_output_stream (paramStream);

		for (int i=0;i<8;i++)
			paramStm.writeByte(0);
		
		paramStm.writeByte(0);	//lrequest
		paramStm.writeByte(0);	//reserve
		paramStm.writeByte(0);  //reserve
		paramStm.writeByte(0);  //reserve

		//char a[100],b[80],c[80],d[20]
		for (int i=0;i<100;i++)
			paramStm.writeByte(0);

		for (int i=0;i<80;i++)
			paramStm.writeByte(0);

		for (int i=0;i<80;i++)
			paramStm.writeByte(0);

		for (int i=0;i<20;i++)
			paramStm.writeByte(0);

   		txdata txData = server.doNetIO (command, subcommand, paramStream.toByteArray());
		if (txData.getStatus() == 0)
		{
			ByteArrayInputStream replySM = new ByteArrayInputStream (txData.getByteStream ());
			serUseInfoStrm = new rs_data_input_stream (replySM);

			error = serUseInfoStrm.readInt();
			status = serUseInfoStrm.readInt();

			if (error != 0)
			{
				String str = OemMessages.getString("csp_titaldevices_Remote_Operation_Error__Can_not_get_SANPath_Authorization_information");
				cerror err = new cerror ("csp_totaldevices.getAuthInfo()", str, cerror.WARNING);
				new rsexception (err);

				return false;
			}

			//lrequest byte
			status = serUseInfoStrm.readByte();

			//reserve byte * 3;
			serUseInfoStrm.skip(3);

			//a[100]
			CompanyName = serUseInfoStrm.getString(100);

			//b[80]
			SerialNo = serUseInfoStrm.getString(80);

			//c[80]
			AuthCode = serUseInfoStrm.getString(80);

			//d[20]
			serUseInfoStrm.skip(20);

			// Derives ServerLimit from the values just read; the debug log shows the auth code
			// only as hidden.
			CaclServerLimit();
			cdebug.println("Company Name is: "+CompanyName);
			cdebug.println("Serial Number is: "+SerialNo);
			cdebug.println("Auth Code is: <hidden>");
			cdebug.println("Server Limit is: "+ServerLimit);

			return true;
		}
		else
		{
			return false;
		}

	}
	catch (IOException ioe)
	{
	    return false;
	}

}

//用户输入防盗序号
public boolean setAuthInfo()
{
	// Sends the stored CompanyName, SerialNo and AuthCode in the same 292-byte layout with request
	// flag 1. The reply body is skipped, so true means only that the server reported no error. Set
	// the fields first through Check_AuthInfo or setCompanyName.
	cserver server;

	ByteArrayOutputStream paramStream;
	rs_data_output_stream paramStm;

	server = this.getMachine ().getOwner ();

	try
	{
		int error;
		int	status;
		int command = 110;
		int subcommand = 1;

		paramStream = new ByteArrayOutputStream (292);
		paramStm = new rs_data_output_stream (paramStream);

		for (int i=0;i<8;i++)
			paramStm.writeByte(0);

		paramStm.writeByte(1);	//lrequest

		paramStm.writeByte(0);	//reserve
		paramStm.writeByte(0);  //reserve
		paramStm.writeByte(0);  //reserve

		//char a[100],b[80],c[80],d[20]
		//CompanyName, SerialNo, AuthCode
		paramStm.putString(CompanyName, 100);
		paramStm.putString(SerialNo, 80);
		paramStm.putString(AuthCode, 80);

		for (int i=0;i<20;i++)
			paramStm.writeByte(0);


   		txdata txData = server.doNetIO (command, subcommand, paramStream.toByteArray());
		if (txData.getStatus() == 0)
		{
			ByteArrayInputStream replySM = new ByteArrayInputStream (txData.getByteStream ());
			rs_data_input_stream serInfoStrm = new rs_data_input_stream (replySM);

			error = serInfoStrm.readInt();
			status = serInfoStrm.readInt();

			if (error != 0)
			{
				String str = OemMessages.getString("csp_titaldevices_Remote_Operation_Error__Can_not_get_SANPath_Authorization_information");
				cerror err = new cerror ("csp_totaldevices.setAuthInfo()", str, cerror.WARNING);
				new rsexception (err);

				return false;
			}

			//lrequest byte
			serInfoStrm.skip(1);
			//reserve byte * 3;
			serInfoStrm.skip(3);

			//a[100]
			serInfoStrm.skip(100);

			//b[80]
			serInfoStrm.skip(80);

			//c[80]
			serInfoStrm.skip(80);

			//d[20]
			serInfoStrm.skip(20);

			return true;
		}
		else
			return false;
	}
	catch (IOException ioe)
	{
		return false;
	}
}

/**
 * Return Registry Object
 * @return cobjectregistry
 */
public cobjectregistry getRegistryObject() {
	return objectRegistry;
}

}
