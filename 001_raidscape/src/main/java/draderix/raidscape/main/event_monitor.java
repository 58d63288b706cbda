/*
 * Serves one accepted socket per instance, as a Runnable. run reads a fixed-size header and
 * dispatches on its data type: event notifications are parsed into crs_event subclasses,
 * heartbeats get a header echoed back, and self-checks are answered by cselfchk. Each event built
 * from a notification or heartbeat goes through handleEvent, which puts it on the server's event
 * queue and then passes it to every RsEventListener. The listeners are held in one static
 * EventListenerList shared by all instances. All socket reads go through readBytes, which polls
 * available() and gives up after about 20 minutes of silence.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.Socket;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.event.EventListenerList;

import draderix.raidscape.net.cheader;
import draderix.raidscape.net.cnet;
import draderix.raidscape.net.csecurity;
import draderix.raidscape.util.RsEventListener;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cerrorregistry;
import draderix.raidscape.util.cnb_queue;
import draderix.raidscape.util.crs_event;
import draderix.raidscape.util.cserver_admin_event;
import draderix.raidscape.util.cserver_bgrebuild_event;
import draderix.raidscape.util.cserver_hb_event;
import draderix.raidscape.util.cserver_reqrefresh_event;
import draderix.raidscape.util.cservercard_event;
import draderix.raidscape.util.cservermisc_event;
import draderix.raidscape.util.cserverscsi_scan_event;
import draderix.raidscape.util.cserversp_event;
import draderix.raidscape.util.cserverstartstop_event;
import draderix.raidscape.util.rs_buffered_output_stream;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rserror;
import draderix.raidscape.util.rsexception;

/* Handles a single incoming connection (event, heartbeat or self-check) and
   forwards received events to the server's queue and registered listeners. */
public class event_monitor implements Runnable {

	private Socket cSock;
	private cserver server;

	/**
	 * Static, so listeners added through addRsEventListener receive events from every monitor and
	 * every connection.
	 */
	protected static EventListenerList listenerList = new EventListenerList();

    public event_monitor(Socket cSck, cserver srv) {
    	cSock = cSck;
    	server = srv;
    }

    public void run() {
    	rs_data_input_stream in;
    	rs_buffered_output_stream out;
    	cheader hdr = new cheader ();
    	byte[] buf = null;

    	// If either stream cannot be opened, the failure is wrapped in an rsexception and run
    	// returns before any header is read.
    	try {
    		in = new rs_data_input_stream(cSock.getInputStream());
    		out = new rs_buffered_output_stream(cSock.getOutputStream());
    	} catch (IOException e) {
    		cerror err = new cerror("event_monitor.run()","Communications Error: Socket Error.",
    				e,cerror.WARNING);
    		rsexception ex = new rsexception(err);
    		return;
    	}

    	try {
    		// The header is read in full into memory and then parsed, so a timeout or short
    		// connection shows up as a null buffer and closes the socket before parsing starts.
    		buf = readBytes(in,cheader.getSize());
    		if (buf == null) {
    			closeSocket();
    			return;
    		}
    		DataInputStream din = new DataInputStream(new ByteArrayInputStream(buf,0,cheader.getSize()));
    		hdr.read(new rs_data_input_stream(din));
    	} catch (IOException e) {
    		closeSocket();
    		return;
    	}

        // Notification and heartbeat handling need the server for its node text and event queue,
        // so they are skipped when it is null; a self-check reply does not use it.
        switch (hdr.getDataType()) {
        case 4: 				if (server != null) {
        							notificationProc(in);
        						}
        						break;
        case 5: 				if (server != null) {
									heartbeatProc(out, hdr.getOpCode());
								}
        						break;
        case 6: 				cselfchk.ReplySelfCheck(out);
        						break;
        default:				break;
        }
        // The socket is closed here for every data type, including unknown ones and those that
        // failed inside their handlers.
        try {
        	cSock.close();
        } catch (IOException e) {
        }
    }

    private void closeSocket() {
    	try {
    		cSock.close();
    	} catch (IOException e) {
    	}
    }

    private void heartbeatProc(rs_buffered_output_stream out, int opCode) {
    	csecurity csec = new csecurity();
    	// The reply header carries the opCode received from the peer, so the peer can match the
    	// reply to its request.
    	cheader hdr = new cheader (cheader.SEND_SIG,csec, cnet.DATATYPE_HEARTBEAT, opCode, 0 , 0 );
    	try {
    		hdr.write(out);
    	} catch (IOException e) {
    		cerror err = new cerror("event_monitor.run()","Communications Error: Unable to reply heart beat. ",
        				e,cerror.WARNING);
 			rsexception ex = new rsexception(err);
    	}
    	// The heartbeat event is posted even when writing the reply failed.
    	handleEvent (new cserver_hb_event(server.getNodeText()));
    }

    private void handleEvent(crs_event event) {
    	if (cdebug.DEBUG_EVENT) {
    		String msg = "Got one event: Card: " + event.getCardId() + "\tNeedFreshCard: " + event.isRefreshNeeded() +
    					 "\tNeedFreshServer: " + (4 == event.getEventType()) + "\tMerageable: " + event.isMultiMergable() +
    					 "\tMailable: " + event.isMailable() + "\tLogable: " + event.isLogable() + "\tViewable: " + event.isViewable() + "\t" + event.getEventStringFormat();
    		cerror cerr = new cerror ("EVENT DEBUG", msg, cerror.INFORMATIONAL);
    		cerrorregistry.addErrorWithoutShow(cerr);
    	}
    	// The event is queued before any listener is notified, and listeners are notified only
    	// when the server has a queue.
    	cnb_queue ev_q;
    	ev_q = server.getEventQ();
    	if (ev_q != null) {
    		ev_q.produce(event);
     		RsEventListener[] rsEventListeners = getRsEventListeners();
   		    int numListeners = rsEventListeners.length;
    		if (numListeners > 0) {
    			for( int i = 0; i < numListeners; i++){
    				if (rsEventListeners[i] != null) {
    					// Notify this event to listeners for GUI.
    					rsEventListeners[i].eventArrived(event,server);
    				}
    			} // end-for
    		}
    	}
    }

    // Binary Notification of Events (CSI)--> cserver
    private void notificationProc(rs_data_input_stream in) {
    	byte[] buf = new byte[1024];
    	int rev_size = 0;
    	int event_type = 0;
    	try {
    		// The notification body starts with a 4-byte int event type, which decides how many
    		// payload bytes follow.
    		buf = readBytes(in,4);
    		if (buf == null) return;
    		DataInputStream din = new DataInputStream(new ByteArrayInputStream(buf,0,4));
    		event_type = din.readInt();
    	} catch (IOException e) {
    		cerror err = new cerror ("event_monitor.notificationProc()","Communications Error: Unable to read event notification. ",
    				e,cerror.WARNING);
    		rsexception ex = new rsexception(err);
    		return;
    	}
    	// Unknown event types return at once, and the remaining bytes are left unread until run
    	// closes the socket.
    	switch(event_type) {
    	case 1:
    		rev_size = 560;
    		break;
    	case 2:
    		rev_size = 52;
    		break;
    	case 3:
    		rev_size = 52;
    		break;
    	default:
    		return;
    	}
    	buf = new byte[rev_size];
    	if (!readEventData(buf,rev_size,in)) return;
    	crs_event event = createEventInstance(buf, event_type);
    	if (event != null) {
    		handleEvent(event);
    	}
    }

    /**
     * Reads exactly rev_size bytes and copies them into the caller's buffer; returns false on
     * timeout or I/O failure, which makes notificationProc drop the event.
     */
    private boolean readEventData(byte[] buf, int rev_size, rs_data_input_stream in) {
    	int chk_size = 0;
    	byte[] b = null;
    	try {
    		b = readBytes(in,rev_size);
    		if (b == null) return false;
    		for (int i = 0; i < rev_size; i++) {
    			buf[i] = b[i];
    		}
    		return true;
    	} catch (IOException e) {
    		return false;
    	}
    }

    private crs_event createEventInstance(byte[] buf, int event_type) {
    	String node_text = server.getNodeText();
    	try {
    		ByteArrayInputStream bin = new ByteArrayInputStream(buf);
    		rs_data_input_stream in = new rs_data_input_stream(bin);
    		// Calendar months are zero-based, so a month byte of 1 becomes index 0 (January); the
    		// year byte is an offset from 1900.
    		int mon = (int) in.readByte() -1;
    		int day = (int) in.readByte();
    		int year = ((int) in.readByte()) + 1900;
    		int hour = (int) in.readByte();
    		int min = (int) in.readByte();
    		int sec = (int) in.readByte();
    		// The two bytes after the seconds are read only to move past them, so the int fields
    		// that follow start at the correct offset.
    		in.readByte();
    		in.readByte();
    		Calendar cal = Calendar.getInstance();
    		cal.set(year,mon,day,hour,min,sec);
    		Date date = cal.getTime();
    		String sDate = DateFormat.getDateInstance().format(date);
    		String sTime = DateFormat.getTimeInstance().format(date);
    		if (event_type == 1) {
    			int panel = in.readInt();
    			int error = in.readInt();
    			int detail = in.readInt();
    			String active = " ";
    			int type = in.readInt();
    			int position = in.readInt();
    			// A position is kept only for type 1 events; for every other type it is forced to
    			// -1.
    			if (type != 1) {
    					position = -1;
    				}
    			String text = in.getString(512);
    			// Major code 12 is checked before the type, so such errors always become
    			// cserversp_event, even when type is 1.
    			if (rserror.getMajorCode(error) == 12) {
    				return new cserversp_event(sDate, sTime, node_text, panel, text, error, detail);
    			}
    			// For type 1 the checks run in a fixed order, and the first match wins: admin,
    			// then background-in-progress, then refresh-needed, with cservercard_event as the
    			// fallback.
    			if (type == 1) {
    				if (isRsserverAdminEvent(error, detail)) {
    					return new cserver_admin_event(sDate, sTime, node_text, active, panel, text,
    								error, detail, position);
    				}
    				else {
    					if (isRsmonBackgroundInProgressEvent(error, detail)) {
    						return new cserver_bgrebuild_event(sDate, sTime, node_text, active, panel, text,
    								error, detail, position);
    					}
    					else {
    						if (isRefreshNeedEvent(error, detail, position)) {
    							return new cserver_reqrefresh_event(sDate, sTime, node_text, active, panel,
    										text, error, detail, position);
    						}
    						else {
    							return new cservercard_event(sDate, sTime, node_text, active, panel, text,
    										error, detail, position);
    						}
    					}
    				}
    			}
    			else {
    				return new cservermisc_event(sDate, sTime, node_text, panel, text, error, detail);
    			}
    		}
    		if (event_type == 2) {
    			int state = in.readInt();
    			return new cserverscsi_scan_event(sDate, sTime, node_text, state);
    		}
    		if (event_type == 3) {
    			int state = in.readInt();
    			return new cserverstartstop_event(sDate, sTime, node_text, state);
    		}
    	} catch (IOException e) {
			cerror err = new cerror ("event_monitor.createEventInstance()","Communications Error: Unable to read event notification. ",
    				e,cerror.WARNING);
    		rsexception ex = new rsexception(err);
    	}
	   	// Reached when parsing throws, or when the event type is not 1, 2 or 3.
	   	return null;
	} // end createEventInstance

	/**
	 * True only when the major code is 8 and the minor code is 22; detail is not consulted.
	 */
	private boolean isRsserverAdminEvent(int error, int detail) {
		switch (rserror.getMajorCode(error)) {
		case 8:
			if (rserror.getMinorCode(error) == 22) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Matches major codes 2, 3, 4, 8 and 11 when minor is 2 with error code 5, 6 or 10, or when
	 * minor is 32 with error code 17.
	 */
	private boolean isRsmonBackgroundInProgressEvent(int error, int detail) {
		switch (rserror.getMajorCode(error)) {
		case 2:
		case 3:
		case 4:
		case 8:
		case 11:
      		int minor = rserror.getMinorCode(error);
    		int err = rserror.getErrorCode(error);
    		if (minor == 2) {
    			if (err == 6
    			||	err == 10
    			||	err == 5) {
    				return true;
    			}
    		}
    		else {
    			if (minor == 32
    			&&	err ==  17) {
    				return true;
    			}
    		}
    		break;
		default:
		}
   		return false;
	}

	/**
	 * A refresh is needed by default. Under major 11, minors 29 to 31 turn it off, and under minor
	 * 32 only the listed error codes keep it on: for example 11/32/3 needs a refresh, while
	 * 11/32/1 does not. Under major 8, the pair minor 4, error 7 turns it off.
	 */
	private boolean isRefreshNeedEvent(int error, int detail, int position) {
		boolean need = true;
      	int major = rserror.getMajorCode(error);
   		if (major == 11) {
    		int minor = rserror.getMinorCode(error);
    		if (minor == 29
    		||  minor == 30
    		||  minor == 31) {
    			need = false;
    		}
    		else if (minor == 32) {
    			switch(rserror.getErrorCode(error)) {
    			case 3:
    			case 9:
    			case 10:
    			case 21:
    			case 7:
    			case 14:
    			case 16:
    			case 20:
 	   				break;
 	   			case 2:
 	   			case 4:
	   			case 5:
 	   				break;
 	   			default:
 	   				need = false;
 	   			} // end choice
    		} // end if
    	}  // end if
    	else if (major == 8) {
    		if (rserror.getMinorCode(error) == 4
    		&&	rserror.getErrorCode(error) == 7) {
    			need = false;
    		}
    	} // end if
    	return need;
    } // end-method

	/**
	 * Loops until n bytes have been collected. Each pass asks for at most what available()
	 * reports, trimmed to the bytes still missing, and a null return means that checkReadReady
	 * timed out or was interrupted.
	 */
	private byte[] readBytes(rs_data_input_stream in, int n) throws IOException {
		byte[] buf = new byte[n];
		int total_b_len = 0, read = 0;
		boolean isReadFail = false;
	    while (total_b_len < n) {
			int read_bytes = checkReadReady(in);
	    	if (read_bytes <= 0) {
	    		isReadFail = true;
	  			break;
	   		}
	   		if (total_b_len + read_bytes > n) {
		   		read_bytes = n - total_b_len;
	   		}
			if (read_bytes > 0) {
				read = in.read(buf,total_b_len,read_bytes);
				// in.read may return fewer bytes than requested, so the offset advances by the
				// count actually read and the loop continues.
				total_b_len += read;
			}
		} // while
		if (isReadFail) {
			return null;
		}
		return buf;
	} // end method

	// Waits up to 12000 * 100 ms for data; returns -1 on timeout or interrupt.
	private int checkReadReady(rs_data_input_stream in) throws IOException {
		int available = 0;
		int loopCount = 0;
		// Each pass sleeps 100 ms, so 12000 passes come to 1,200,000 ms, about 20 minutes.
		while (((available = in.available()) == 0) && loopCount < 12000) {
			try {
				Thread.sleep(100);
				loopCount++;
			} catch (InterruptedException e) {
				available = -1;
				break;
			}
		}
		// Reaching the loop limit means no data arrived, so the count is replaced by -1 and
		// readBytes treats it as a failure.
		if (loopCount == 12000)
		{
			available = -1;
		}
    	return available;
	 } // end method

	/**
	 * Resolved lazily by classForName on first use; it serves as the key under which listeners are
	 * stored in listenerList.
	 */
	static Class rsEventListenerClass;

	public static void addRsEventListener (RsEventListener rsl) {
		if (rsEventListenerClass == null) {
			 rsEventListenerClass = classForName("draderix.raidscape.util.RsEventListener");
		    }
		listenerList.add(rsEventListenerClass, rsl);
    	}

    public static void removeRsEventListener(RsEventListener rsl) {
    	if (rsEventListenerClass == null) {
    		 rsEventListenerClass = classForName("draderix.raidscape.util.RsEventListener");
    	    }
    	listenerList.remove(rsEventListenerClass, rsl);
    	}

	 public static RsEventListener[] getRsEventListeners(){
			// EventListenerList returns pairs of class and listener in one flat array, so the
			// loops step by two, checking the class slot at i and reading the listener at i+1.
			Object[] list = listenerList.getListenerList();
			int n = 0;
			// The first pass only counts matching entries, so the typed array can be allocated at
			// the exact size before the second pass fills it.
			for (int i = list.length-2; i >= 0; i -= 2) {
				if (list[i] == (rsEventListenerClass == null ?
							   (rsEventListenerClass = classForName("draderix.raidscape.util.RsEventListener")) : rsEventListenerClass)) {
					n++;
				}
			}
			RsEventListener[] rsEventListeners = (RsEventListener[])Array.newInstance(rsEventListenerClass == null ?
							   (rsEventListenerClass = classForName("draderix.raidscape.util.RsEventListener")) : rsEventListenerClass, n);
	     	// Both passes walk from the end of the list, so the returned array holds the most
	     	// recently added listeners first.
	     	for (int i = list.length-2, j = 0; i >= 0; i -=2 ){
				if (list[i] == (rsEventListenerClass == null ?
								   (rsEventListenerClass = classForName("draderix.raidscape.util.RsEventListener")) : rsEventListenerClass)) {
					 rsEventListeners[j++] = (RsEventListener) list[i+1];
	     	     	}
	   	    	}
			return rsEventListeners;
	     }   // getRsEventListeners

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing listener class is raised as a NoClassDefFoundError, so callers never get a
			// null Class.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
