package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cnas_api;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

/** the class stands for every domain server, it is different from WINS server.*/
class nas_domain_server {
    private nas_system nas;
    /** the domain name.*/
    String domainName;
    /** the server name.*/
    String serverName;

	/** Domain controller types.*/
    public static final int PRIMARY_DOMAIN_CONTROLLER = 0;
    public static final int BACKUP_DOMAIN_CONTROLLER  = 1;
    
   	/**
	Constructor.
	@param nasInstance The nas_system.
	@param instr The stream to read the domain and server names from.
	@see nas_system
	*/ 
	public nas_domain_server( nas_system nasInstance,    rs_data_input_stream instr)
		throws IOException {
			// Set before readData so the object is tied to its system even if reading throws.
			nas = nasInstance;
			readData(instr);
			return ;
	   }
 
    public void readData(rs_data_input_stream instr )
		throws IOException
    {
        // The reply holds each name in a fixed 64-wide field, domain name first, then server name.
        // Changing this order or width misaligns every later record in the list.
        domainName         = instr.getString(64);
        serverName          = instr.getString(64);
    }


	/**
	Constructor.
	*/ 
    public nas_domain_server(nas_system nasInstance, String domainNameValue,String serverNameValue)
    {
            nas             = nasInstance;
            domainName      = domainNameValue;
            serverName      = serverNameValue;
            return;
    }


	/**
	Copy Constructor.
	*/ 
    public nas_domain_server(nas_domain_server oldone )
    {
        // The new object refers to the same nas_system instance as the original, while the name
        // strings are shared references.
        nas             = oldone.getNAS();
        domainName      = oldone.getDomainName();
        serverName      = oldone.getServerName();
        return;
    }

	/**
	Discard old data and reload.
	*/	    
    public void updateMe(rs_data_input_stream instr )
		throws IOException
    {
        readData(instr);
    }

   	/**
   	The nas system this server belongs to.
	@return the nas system.
	@see nas_system
	*/ 
   public nas_system getNAS(){
        return(nas);
    }


    /** return domainName **/
    public String getDomainName() {
        return domainName;
    }

    /** return serverName **/
    public String getServerName() {
        return serverName;
    }


    /**
     * This function will return a list of nas_domain_server objects.  The
     * list is returned without further entries if there are errors.
     * @param nasToUse The NAS to list domain servers on.
     */

    static public ArrayList getDomainServerList(nas_system nasToUse)
    {
        ArrayList val = new ArrayList();

        try
        {
            // The request is exactly 8 bytes: a 4-byte card ID, a 1-byte command code, a 1-byte
            // qualifier and a 2-byte filler.
            ByteArrayOutputStream cmdStream = new ByteArrayOutputStream(8);
            java.io.DataOutputStream out    = new java.io.DataOutputStream(cmdStream);

            int nCardID                 = nasToUse.getCardID();
            short wCMDCode              = (short)cnas_api.OPERATION_DOMAIN_SERVER;
            byte bCommandQualifier      = (byte)0x00;
            byte bReserved              = (byte)0x00;

            out.writeInt(nCardID);      // Card ID
            out.writeByte((byte)wCMDCode);       // Command code
            out.writeByte(bCommandQualifier);    // Command qualifier
            // writeShort widens the zero byte, so the filler takes two zero bytes.
            out.writeShort(bReserved);           // Filler

            txdata txDataObj    = nasToUse.getServer().doNetIO(cnas_api.OPCODE_NAS_GET_GLOBAL_CONFIGURATION, 1, cmdStream.toByteArray());

            // The transport status is checked before any reply bytes are parsed.
            if (txDataObj.getStatus() != 0)
            {
                // The error is recorded, not thrown, so the caller always receives a list, which
                // is empty here.
                new rsexception(new cerror("getDomainServerList()","Command failed!", cerror.WARNING));
                return (val);
            }
            ByteArrayInputStream inputStream    = new ByteArrayInputStream(txDataObj.getByteStream());
            rs_data_input_stream dataInputStream = new rs_data_input_stream(inputStream);

            // The reply starts with a status int and one unused int, then a count int, then count
            // records of two names each.
            int nStatus             = dataInputStream.readInt();        // pulls off status int.
            dataInputStream.readInt();                                  // skips the next int.

            if (nStatus != 0)
            {
                new rsexception(new cerror("getDomainServerList()","Communications Error:Unable to get domain server list. ",cerror.WARNING));
                return (val);
            }

            // A count of zero or less gives an empty list.
            int nDomainServerCount  = dataInputStream.readInt();    // pulls off domain server count int.

            for (int i=0;i<nDomainServerCount;i++)
            {
                // If reading fails partway, the catch below returns the entries already added. The
                // list can therefore be partial rather than empty.
                val.add(new nas_domain_server(nasToUse,dataInputStream));
            }
        }
        catch (IOException ve) {
            new rsexception(new cerror("getDomainServerList()","Unable to get domain server list",ve,cerror.CRITICAL));
            return(val);
        }
        catch (java.lang.Error e) {
            new rsexception(new cerror("getDomainServerList()","Unable to get domain server list",e,cerror.WARNING));
            return(val);
        }
        catch (RuntimeException e) {
            new rsexception(new cerror("getDomainServerList()","Unable to get domain server list",e,cerror.WARNING));
            return(val);
        }

        return val;
    }

    /**
     * The option becomes the command qualifier: createDomainServerIdent passes 1 and
     * deleteDomainServerIdent passes 2. The method returns false on any failure and never throws.
     */
    static public boolean setDomainServer(nas_system nasToUse,String serverNameValue,  String domainNameValue, int addr,  int option )
    {
        try
        {
            // The initial capacity is only a starting size, and the stream grows if needed. Before
            // the two names the request is 16 bytes: an 8-byte header, a 4-byte address and two
            // 2-byte lengths.
            ByteArrayOutputStream cmdStream         = new ByteArrayOutputStream(0x110);
            rs_data_output_stream out               = new rs_data_output_stream(cmdStream);

            int nCardID                 = nasToUse.getCardID();
            short wCMDCode              = cnas_api.OPERATION_DOMAIN_SERVER;
            byte bCommandQualifier      = (byte)option;
            byte bReserved              = (byte)0x00;
            int  nAddr                  = addr;
            // Lengths count Java chars and are cast to short. A null name throws
            // NullPointerException here, which the RuntimeException handler turns into false.
            short wDomainNameLen        = (short)domainNameValue.length();
            short wDomainServerNameLen  = (short)serverNameValue.length();

            out.writeInt(nCardID);                      // Card ID
            out.writeByte((byte)wCMDCode);              // Command code
            out.writeByte(bCommandQualifier);           // Command qualifier
            out.writeShort(bReserved);                  // Filler
            out.writeInt(nAddr);                        // IP address
            out.writeShort(wDomainNameLen);             // Length of Domain Name
            out.writeShort(wDomainServerNameLen);       // Length of Domain Server Name
            out.putString(domainNameValue, 64);       // Domain Name
            out.putString(serverNameValue, 64);    // Domain Server Name

            txdata txDataObj    = nasToUse.getServer().doNetIO(cnas_api.OPCODE_NAS_SET_GLOBAL_CONFIGURATION, 1, cmdStream.toByteArray());

            if (txDataObj.getStatus() != 0)
            {
                new rsexception(new cerror("setDomainServer()","Command failed!", cerror.WARNING));
                return (false);
            }
            ByteArrayInputStream inputStream    = new ByteArrayInputStream(txDataObj.getByteStream());
            rs_data_input_stream dataInputStream= new rs_data_input_stream(inputStream);

            // The reply layout matches the list command: a status int followed by one int that is
            // skipped.
            int nStatus             = dataInputStream.readInt();        // pulls off status int.
            dataInputStream.readInt();                                  // skips the next int.

            if (nStatus != 0)
            {
                new rsexception(new cerror("setDomainServer()","Communications Error:Unable to set Domain server IP Address. ",cerror.WARNING));
                return (false);
            }

        } catch (IOException ve) {
            new rsexception(new cerror("setDomainServer()","Unable to set Domain server IP Address.",ve,cerror.CRITICAL));
            return(false);

        }
        catch (java.lang.Error e) {
            new rsexception(new cerror("setDomainServer()","Unable to set Domain server IP Address.",e,cerror.WARNING));
            return(false);

        }
        catch (RuntimeException e) {
            new rsexception(new cerror("setDomainServer()","Unable to set Domain server IP Address.",e,cerror.WARNING));
            return(false);
        }

        // True only when both the transport status and the reply status are zero.
        return(true);
    }

    static public boolean createDomainServerIdent(nas_system nasToUse,String serverNameValue,  String domainNameValue, int addr )
    {
        return setDomainServer(nasToUse, serverNameValue, domainNameValue, addr, 1);
    }


    static public boolean deleteDomainServerIdent(nas_system nasToUse,String serverNameValue,  String domainNameValue, int addr  )
    {
        return setDomainServer(nasToUse, serverNameValue, domainNameValue, addr, 2);

    }


	/**
	Print an ASCII representation of the data in this object to standard output.
	*/	
	public void dump() {
		System.out.println("nas_wins_server.getWINSServerList().getDomainName = " + getDomainName());
		System.out.println("nas_wins_server.getWINSServerList().getServerName = " + getServerName());

	}
	
	/**
	Release resources held by this object.
	*/
	public void kill() {
		// After kill, getNAS returns null.
		nas = null;
		return ;
		}

	/**
	Export a description of this object to report file.
	@param	report	The report to write description to.
	@param	indent	The indentation to use when writing "child" properties of this object. 
	*/
    public void report(creport report,int indent)
    {
        // The report's format flag picks XML output or flat delimited output.
        if (report.isXMLFormat()==true)
            reportXML(report,indent);
        else
            reportExport(report,indent);
    }

    protected void reportXML(creport report,int indent)
    {
        String sValue;
        StringBuffer optStr;

        // The domain name is written as an attribute and the server name as the element value.
        optStr = new StringBuffer(pub_util.genAttribStr(XMLReportMessages.getString("nas_domain_server_domain_name"), getDomainName()));
        sValue = getServerName();
        pub_util.writeStringToReportEx(report,XMLReportMessages.getString("nas_domain_server_domain_server"),optStr.toString(),sValue,indent);
    }

    protected void reportExport(creport report,int indent)
    {
        String delim = report.getFieldSeparator();
        // With separator "," this writes "domain_server,domain_name D,domain_server S". Each label
        // and its value are separated by a space.
        report.writeString("domain_server"+delim+"domain_name "+getDomainName()+delim+"domain_server "+getServerName());
    }



}
