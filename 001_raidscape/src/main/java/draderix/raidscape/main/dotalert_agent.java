/*
 * Holds one agent server's name, IP, port and password as strings, plus a mailable flag, a state
 * and an added flag, with plain getters and setters that check no values. The password is kept in
 * plain form. The crypted getter and setter convert it through dotalert_define.CryptPWDStr and
 * DecryptPWDStr, so the stored value is always the decoded one.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.pub_util;

public class dotalert_agent
{

    public dotalert_agent( )
    {
    } // constructor

    /**
     * With bacii true, the name passes through native2ascii and then through convertXMLSpcString;
     * the no-argument form returns it unchanged.
     */
    public String getServerName( boolean bacii )
    {
        if( bacii )
        {
            return pub_util.convertXMLSpcString( pub_util.native2ascii( ServerName ) );
        }
        else
        {
            return ServerName;
        }
    }

    public String getServerName( )
    {
        return getServerName( false );
    }

    public String getServerIP()
    {
        return ServerIP;
    }

    public String getServerPort()
    {
        return ServerPort;
    }

    public String getServerPassword()
    {
        return ServerPassword;
    }

    public String getCryptedServerPassword()
    {
        return dotalert_define.CryptPWDStr(ServerPassword);
    } // getCryptedServerPassword

    public boolean getMailable()
    {
        return Mailable;
    }

    public int getState()
    {
        return State;
    }

    public boolean getHaveBeenAdded(){
	return HaveBeenAdded;
    }

    public void setServerName(String _ServerName)
    {
        ServerName = _ServerName;
    }

    public void setServerIP(String _ServerIP)
    {
        ServerIP = _ServerIP;
    }

    public void setServerPort(String _ServerPort)
    {
        ServerPort = _ServerPort;
    }

    public void setServerPassword(String _ServerPassword)
    {
        ServerPassword = _ServerPassword;
    }    

   public void setCryptedServerPassword(String _ServerPassword)
   {
            ServerPassword = dotalert_define.DecryptPWDStr(_ServerPassword);
   } // setCryptedServerPassword

  public void setHaveBeenAdded(boolean _HaveBeenAdded){
    HaveBeenAdded = _HaveBeenAdded;
  }
    
    public void setState(int _State)
    {
        State = _State;
    }
   
    public void setMailable(boolean _Mailable)
    {
        Mailable = _Mailable;
    }

    /**
     * A null string gives false; any other value is judged by pub_util.isTrueStr.
     */
    public void setMailable(String _mailable_str )
    {
        if (_mailable_str == null )
            Mailable = false;
        else {
            Mailable = pub_util.isTrueStr( _mailable_str );
        }
    }

   /**
    * return back the string presentation of this class
    */

    public String toString ()
    {
        // Produces the name, then the IP in square brackets, then a trailing space, in the form
        // "name [ip] ".
        StringBuffer mybuf = new StringBuffer();
        mybuf.append(ServerName).append(" [").append(ServerIP).append("] ");
        return mybuf.toString();
     } // toString
    
    public void dump()
    {
        cdebug.println( ">>>>>>>>>>>>>>>>> agent inforamtion dump >>>>>>>>>>>>>>>>>" );
        cdebug.println( "ServerName = " + ServerName );
        cdebug.println( "ServerIP = " + ServerIP );
        cdebug.println( "ServerPort = " + ServerPort );
        cdebug.println( "ServerPassword = ****" );
        cdebug.println( "Mailable = " + Mailable );
        cdebug.println( "<<<<<<<<<<<<<<<<< agent inforamtion dump <<<<<<<<<<<<<<<<<" );
        cdebug.println();
    }

    private String ServerName = "";
    private String ServerIP = "";
    private String ServerPort = "";
    private String ServerPassword = "";
    private boolean Mailable = false;

    /**
     * Starts as AGENT_UNKNOWN until setState is called.
     */
    private int State = dotalert_define.AGENT_UNKNOWN;  

    private boolean HaveBeenAdded = false;

}
