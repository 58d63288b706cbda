package draderix.raidscape.main;

import java.util.Date;

public class cserver_info
{
	private String	name;
	private String	address;
	private String  group;
	private int		port;
	private boolean	managed;
	private	logininfo	loginInfo;
	private	mail_list	mailList;
	private long	cookie;

	public long getCookie() {
		return cookie;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup( String group ) {
		this.group = group;
	}
	public String getName() {
		return name;
	}
	public void setName( String name ) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress( String address ) {
		this.address = address;
	}
	public int getPort() {
		return port;
	}
	public String getPortString() {
		return String.valueOf( port );
	}
	public void setPort( int port) {
		this.port = port;
	}
	public boolean getManaged () {
		return managed;
	}
	public void setManaged( boolean managed )	{
		this.managed = managed;
	}
	public logininfo getLoginInfo() {
		return loginInfo;
	}
	public void setLoginInfo( logininfo loginInfo ) {
		this.loginInfo = loginInfo;
	}
	public mail_list getMailList() {
		return mailList;
	}
	public void setMailList( mail_list mailList ) {
		this.mailList = mailList;
	}

	// server with its existing cookie.
	public cserver_info( cserver server ) {
		cookie		= server.getCookie();
		name		= server.getName();
		address		= server.getAddress();
		port		= server.getPort();
		managed     = server.isManaged();
		loginInfo	= server.getLoginInfo();
		mailList	= server.getMailList();
		group		= server.getGroupNodeText();
	}
	
	// server without cookie; a new one is made from the current time.
	public cserver_info( String name, String addr, boolean managed, logininfo login, mail_list mail, String grpname ) {
		// Milliseconds since the epoch, so two entries created in the same millisecond get the
		// same cookie.
		this.cookie		= new Date().getTime();
		this.name		= name;
		this.address	= addr;
		this.managed	= managed;
		this.loginInfo	= login;
		this.mailList	= mail;
		this.group		= grpname;
	}

	public String toString()
	{
		return address + " " + name;
	}
}
