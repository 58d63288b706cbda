/*
 * Runs the management-console service on a server socket it is given, serving one client at a
 * time. run accepts a connection, sends a success greeting and hands the socket to
 * readAndProcessCmd. That method loops reading "DOTALERT"-prefixed integer commands and dispatches
 * them to handlers for login, logout, noop, the server status list, reconfiguration, and reading
 * or writing the alert config file. The fields currentSock and ValidUser hold the state of the
 * current connection and are reset for each accepted socket. Until a login succeeds, only commands
 * 1 and 2 are served, and every other command gets a failure reply.
 */
package draderix.raidscape.main;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import draderix.raidscape.net.cencrypt;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;

// This thread accepts connections on the configurate port and receives various commands
// from the Dotalert Manage Console.


public class configLinkThread extends Thread 
{
	/**
	 * Listening socket supplied by the creator; this thread only accepts on it and never closes
	 * it.
	 */
	ServerSocket configurateSocket = null;
	/**
	 * True only after processLoginCommand got a return code of 1 on the current connection;
	 * cleared on each accept, so a new client must log in again.
	 */
	boolean ValidUser = false;
	/**
	 * Socket of the client being served, or null between connections; closeCurrentSock and the
	 * normal logout path both reset it to null.
	 */
	Socket currentSock = null;
	String cfgFilename = null;
	public configLinkThread(ThreadGroup thrdGrp, ServerSocket cfgSock)
	{	
		super(thrdGrp, "ConfigurateThread"); //$NON-NLS-1$
		String user_dir = System.getProperty("user.dir"); //$NON-NLS-1$
		// Absolute path of the alert config file, fixed at construction from the working directory
		// and used by both the read and the write command.
		cfgFilename = user_dir + File.separator + cenv.getAlertCfgFileName();
		configurateSocket = cfgSock;
	}

	public void run()
	{
		dotalertOutputStream 	outStream = null;
		DataInputStream 		inputStream = null;
		while (true)
		{
			try
			{
				// Blocks until a console connects; clients are served strictly one after another
				// because the next accept only happens after readAndProcessCmd returns.
				currentSock = configurateSocket.accept();
				ValidUser = false ;
				// while accept a config link, creat a data stream
				inputStream = new DataInputStream(currentSock.getInputStream());
				// The greeting reply, a header followed by 1, is sent on this stream before any
				// command is read.
				outStream = new dotalertOutputStream(currentSock.getOutputStream());
				
				// reply
				replySucc(outStream, true);
				
				// Read and process commands
				readAndProcessCmd();
			}
			catch ( IOException e )
			{
				// Any I/O failure during accept or the greeting drops the client and goes back to
				// accepting.
				closeCurrentSock();
				continue ;
			}
		}
	}
	
	/**
	 * Serves one connection until logout, a failed login or an I/O error; in each case the socket
	 * is closed before returning, so run can accept the next client.
	 */
	private void readAndProcessCmd()
	{
		dotalertInputStream 	inputStream;
		dotalertOutputStream 	outStream;
		int   			command;
		boolean  		exitFlag = false;
		
		try
		{
			// while accept a config link, creat a data stream
			inputStream = new dotalertInputStream(currentSock.getInputStream());
			outStream = new dotalertOutputStream(currentSock.getOutputStream());
			
			while ( ! exitFlag )
			{
				// A wrong prefix or a closed stream throws IOException here, which ends the
				// session through the catch below.
				command = readCommand(inputStream);
				cdebug.println("Command = " + command);
				// only login (1) and logout (2) are allowed before a successful login
				if ( command != 1 && command != 2
					&& ValidUser == false )
				{
					replySucc(outStream, false);
					continue ;
				}
				
				switch ( command )
				{
				case 1: // login
					cdebug.println("Login Command.");
					// A failed login ends the session at once, so each connection gets a single
					// login attempt.
					if ( ! processLoginCommand(inputStream, outStream) )
						exitFlag = true;
					cdebug.println();
					break;
				case 2: // logout
					cdebug.println("Logout Command.");
					replySucc(outStream, true);
					exitFlag = true;
					cdebug.println();
					break;
				case 3: // noop
					replySucc(outStream, true);
					cdebug.println("Noop Command.");
					break;
				case 4: // prob agent
					cdebug.println("Prob Agent Command.");
					processProbAgentCommand(inputStream, outStream);
					cdebug.println();
					break;
				case 5: // reconfig alert
					cdebug.println("Re config Alert Command.");
					processReConfigCommand(inputStream, outStream);
					cdebug.println();
					break;
				case 6: // read config file
					cdebug.println("Read Config file Command.");
					processReadCFGFileCommand(inputStream, outStream);
					cdebug.println();
					break;
				case 7: // write config file
					cdebug.println("Write Config file Command.");
					processWriteCFGFileCommand(inputStream, outStream);
					cdebug.println();
					break;
				default:
					cdebug.println("No such Command: " + command); //$NON-NLS-1$
					cdebug.println();
					replySucc(outStream, false);
					break;
				}
			}
			// user logout or login failure, close link socket
			currentSock.close();
			currentSock = null;
		}
		catch ( IOException e )
		{
			closeCurrentSock();
		}
	}
	
	private void closeCurrentSock()
	{
		if ( currentSock != null )
		{
			try
			{
				currentSock.close();
			}
			catch ( IOException e )
			{
			}
		}
		currentSock = null;
	}
	
	/**
	 * Reads a fixed 32-byte user name, a 48-byte encrypted password and an int length, decrypts
	 * the password with that length and checks it through JNIlib; only a return code of 1 counts
	 * as success, and that result both sets ValidUser and is sent back as 1 or 0.
	 */
	private boolean processLoginCommand(dotalertInputStream inputStream, dotalertOutputStream outStream) 
		throws IOException
	{
		String realUserName;
		String enCryptPassword;
		String realPassword;
		int	retCode;
		
		realUserName = inputStream.getString(32);
		enCryptPassword = inputStream.getString(48);
		cdebug.println("UserName = " + realUserName); //$NON-NLS-1$
		cdebug.flush();
		int passlen = inputStream.readInt();
		// get the right password string from encrypted string
		realPassword = cencrypt.DecryptPassword(enCryptPassword,passlen);
		cdebug.println("Length = " + passlen); //$NON-NLS-1$
		JNIlib myLogin = new JNIlib();
		retCode = myLogin.CheckUserPassword(realUserName, realPassword);
		cdebug.println("ReturnCode = " + retCode); //$NON-NLS-1$
		if ( retCode == 1 )
			ValidUser = true;
		else
			ValidUser = false;
		replySucc(outStream, ValidUser);
		cdebug.println("ValidUser = " + ValidUser); //$NON-NLS-1$
		return ValidUser;
	}
	
	// To prob managed servers
	private void processProbAgentCommand(dotalertInputStream inputStream, dotalertOutputStream outStream)
		throws IOException
	{
		// Reply layout: header, server count, reserved int, then for each server a 64-byte
		// address, a status int and a reserved int; with a count of 0 the reserve value 0 is
		// written, giving the same bytes.
		int			writeCode, reserve = 0;
		int			totalServer;
		String      serveraddr ;
		cserver		server;
		byte []		bytebuf;
		
		outStream.writeReplyHeader();
		totalServer = serverlist.getTotalServers();
		// write totalserver
		if (totalServer != 0)
			outStream.writeInt( totalServer );
		else
			outStream.writeInt( reserve );
		
		// reserved
		outStream.writeInt( reserve );
	
		for (int i=0; i< serverlist.getTotalServers(); i++)
		{
			server = serverlist.getServerAt(i);
			if ( server == null )
				continue ;
			// write server address, padded or truncated to 64 bytes
			serveraddr = server.getAddress();
			cdebug.println("Server is: " + serveraddr); //$NON-NLS-1$
			bytebuf = serveraddr.getBytes();
			if ( bytebuf.length < 64 )
			{
				outStream.write( bytebuf, 0, bytebuf.length );
				for ( int rs=0; rs < (64 - bytebuf.length); rs++ )
					outStream.writeByte(0);
			}
			else // longer addresses are truncated
				outStream.write( bytebuf, 0, 64);
							
			// here we get return code
			cdebug.println("AgentServer connectstat: " + server.getConnectStatus()); //$NON-NLS-1$
			cdebug.println("AgentServer currentstat: " + server.getStatus()); //$NON-NLS-1$
			// the server may be online but the SNMP Agent is discovery, so use
			// isServerOfflineForDotAlert to get the same message as the console
			boolean returncode = !server.isServerOfflineForDotAlert();
			if ( returncode == false )
			{
				if ( server.getStatus() == 1 )	//	 Server is in discovery status
				{
					cdebug.println("retcode of ProbAgent is: Discovery"); //$NON-NLS-1$
					writeCode = 2;
				}
				else if ( server.isAgentUnCompatible() ) // agent is incompatible
				{
					cdebug.println("retcode of ProbAgent is: Incompatible"); //$NON-NLS-1$
					writeCode = 3;
				}
				else
				{
					cdebug.println("retcode of ProbAgent is: Offline"); //$NON-NLS-1$
					writeCode = 0;
				}
			}
			else
			{
				cdebug.println("retcode of ProbAgent is: Online"); //$NON-NLS-1$
				writeCode = 1;
			}
			
			cdebug.println("WriteCode = " + writeCode); //$NON-NLS-1$
			
			// write writecode
			outStream.writeInt( writeCode );
			// reserved
			outStream.writeInt( reserve );
		}
		// flush
		outStream.flush();

	}
	
	private void processReConfigCommand(dotalertInputStream inputStream, dotalertOutputStream outStream) 
		throws IOException
	{
		boolean			ret;
		
		// The reply carries 1 or 0 according to the boolean result of raidscapemain.reConfigMe.
		ret = raidscapemain.reConfigMe();
		cdebug.println("reconfig me return " + ret);
		replySucc(outStream, ret);
	}
	
	private void processReadCFGFileCommand(dotalertInputStream inputStream, dotalertOutputStream outStream) 
		throws IOException
	{
		BufferedReader 			bfReader;
		long			fileLength,cc;
		File f;
		cdebug.println("ssalert config file is: " + cfgFilename); //$NON-NLS-1$
		cdebug.flush();
		f =  new File( cfgFilename);
		
		// Reply layout: header, an int flag (1 when the file exists, 0 when absent), a long
		// length, then that many bytes; a missing file gives flag 0 and length 0 with no data.
		outStream.writeReplyHeader();
		if ( f.exists() )
		{
			bfReader = new BufferedReader(new FileReader(f));
			StringBuffer content = new StringBuffer();
			try
			{
				int ch;
				while ( (ch = bfReader.read()) != -1 )
					content.append((char) ch);
			}
			finally
			{
				bfReader.close();
			}
			// The length counts characters read, and each character is passed through
			// dotalert_define.DEcrypt and sent as one byte, so the number of bytes sent equals the
			// length.
			fileLength = content.length();
			cdebug.println("Length of file is: " + fileLength); //$NON-NLS-1$
			outStream.writeInt(1);
			outStream.writeLong(fileLength);
			for (cc=0; cc < fileLength; cc++)
			{
				outStream.writeByte(dotalert_define.DEcrypt((int) content.charAt((int) cc)));
			}
			outStream.flush();
		}
		else
		{
			outStream.writeInt(0);
			outStream.writeLong(0);
			outStream.flush();
		}
	}
	
	/**
	 * Reads a long length and then that many single bytes, each passed through
	 * dotalert_define.DEcrypt, into a ".tmp" file beside the config file. Only after that file is
	 * fully written and closed is the old file deleted and the temporary one renamed over it; then
	 * a success reply is sent.
	 */
	private void processWriteCFGFileCommand(dotalertInputStream inputStream, dotalertOutputStream outStream) 
		throws IOException
	{
		BufferedWriter 	bfWriter;
		long			fileLength,cc;
		File f;
		cdebug.println("ssalert config file is: " + cfgFilename); //$NON-NLS-1$
		f =  new File( cfgFilename);
		File tmpFile = new File( cfgFilename + ".tmp"); //$NON-NLS-1$
		bfWriter = new BufferedWriter(new FileWriter(tmpFile));
		try
		{
			fileLength = inputStream.readLong();
			for (cc=0; cc < fileLength; cc++)
			{
				bfWriter.write(dotalert_define.DEcrypt(inputStream.getOneByte()));
			}
			bfWriter.flush();
		}
		finally
		{
			bfWriter.close();
		}
		if ( f.exists() )
			f.delete();
		tmpFile.renameTo(f);
		replySucc(outStream,true);
	}
	
	/**
	 * Sends the standard status reply: header, then 1 for true or 0 for false, then a flush;
	 * synchronized on this thread object.
	 */
	private synchronized void replySucc(dotalertOutputStream outStream, boolean flag) 
		throws IOException
	{
		outStream.writeReplyHeader();
		if (flag == true)
			outStream.writeInt(1);
		else
			outStream.writeInt(0);
		
		outStream.flush();
	}
	
	/**
	 * Same reply shape as above, but the given integer is sent as the status value.
	 */
	private synchronized void replySucc(dotalertOutputStream outStream, int num) 
		throws IOException
	{
		outStream.writeReplyHeader();
		outStream.writeInt(num);
		
		outStream.flush();
	}
	
	// try to read the "DOTALERT" command header and call method readInt to get the command value
	private int readCommand(dotalertInputStream inputStream)
		throws IOException
	{
		// Reads eight bytes, turning each into one char, and compares them to "DOTALERT" ignoring
		// case, so "dotalert" also passes; the command integer follows the prefix.
		int  		len = "DOTALERT".length();
		char []		tempbuf = new char[len];

		for ( int i = 0; i < len; i++ )
		{
			tempbuf[i] = (char) inputStream.getOneByte();
		}
		if ( (new String(tempbuf)).equalsIgnoreCase("DOTALERT") )
			return inputStream.readInt();
		else
			throw new IOException("Command Prefix error");
	}
	
}
