/*
 * Holds one I/O path of an SP LUN, read from a data stream when it is built, and turns its raw
 * path state into a display status and a node label. The constructor must read eight ints and then
 * two fixed-length strings, in that order. The label combines the path id, the HBA card whose name
 * matches hba in the machine's card list, the device name and, for defined LUNs, whether this is
 * the LUN's primary path. Status changes other than 12 are passed up to the owning LUN. drillDown
 * registers the path in the object registry, and kill removes that entry.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class csp_path 
{
	/**
	 * Raw path-state codes as read into State; the constructor maps them to display status 12, 2
	 * and 6 in that order.
	 */
	public static final int PATH_BAD = 0;
	public static final int PATH_GOOD = 1;
	public static final int PATH_UNKNOWN = 2;
	
	// saved information
	private int pathID;
	private int controller;
	private int CH;
	private int bus;
	private int target;
	private int device;
	private int State;
	private int throughout;
	private String dev;
	private String hba;
	
	// For printing list
	private boolean listMarker = false;

	private csp_lun sp_lun;	
	/**
	 * Display status returned by getStatus; it starts at 2 and is then set from State in the
	 * constructor or by updateStatus.
	 */
	private int currentStatus = 2;
	private cobjectregistry objectRegistry = null;
	
	/**
	 * Field order and the MAXDEVLEN/MAXHBALEN string lengths must match the stream layout, or
	 * every later field is read from the wrong offset. Any IOException ends in kill and an
	 * rsexception.
	 */
	public csp_path (csp_lun sp_lun, rs_data_input_stream ds) throws rsexception
	{
		this.sp_lun = sp_lun;

		try
		{
			pathID = ds.readInt();
			controller = ds.readInt();
			CH = ds.readInt();
			bus = ds.readInt();
			target = ds.readInt();
			device = ds.readInt();
			State = ds.readInt();
			throughout = ds.readInt();
			dev = ds.getString(csp_totaldevices.MAXDEVLEN);
			hba = ds.getString(csp_totaldevices.MAXHBALEN);
			// map the path state to a display status
			switch (State)
			{
			case csp_path.PATH_BAD:
				currentStatus = 12;
				break;
			case csp_path.PATH_GOOD:
				currentStatus = 2;
				break;
			case csp_path.PATH_UNKNOWN:
				currentStatus = 6;
				break;
			// A State outside 0 to 2 is shown like a good path, with status 2.
			default:
				currentStatus = 2;
				break;
			}
		}
		catch (IOException ioe)
		{
			kill ();
			throw new rsexception(new cerror ("csp_path.csp_path()", "Communications Error: Unable to obtain SP device information. ", ioe, 4));
		}
	}
	
	public csp_lun getSpLun ()
	{
		return sp_lun;
	}

	public int getpathID ()
	{
		return pathID;
	}


	public String getdev ()
	{
		return dev;
	}
	
	public String gethba ()
	{
		return hba;
	}
	
	public int getc ()
	{
		return controller;
	}

	public int getCH ()
	{
		return CH;
	}

	public int getb ()
	{
		return bus;
	}

	public int gett ()
	{
		return target;
	}

	public int getd ()
	{
		return device;
	}

	public int getState()
	{
		return State;
	}

	public int getthroughout()
	{
		return throughout;
	}
	
	public boolean getListMarker ()
	{
		return listMarker;
	}
	
	public void putListMarker (boolean listMarker)
	{
		this.listMarker = listMarker;
	}
	
	
	public String isA()
	{
		return "sppath";
	}

	public int getStatus()
	{
			return currentStatus;
	}

	
	public void kill ()
	{
		if (objectRegistry != null)
			cobjectregistry.objectDeregister (objectRegistry, this);
		objectRegistry = null;
	}

	/**
	 * Stores the status and forwards it to the LUN, except 12, which the constructor uses for
	 * PATH_BAD and which stays on the path.
	 */
	public void updateStatus(int status)
	{
				currentStatus = status;
				if(12 != status)	// status 12 is not passed on to the LUN
				sp_lun.updateStatus(status);
	}
		

	public void refresh()
	{
	}


	/**
	 * Until this runs, getRegistryObject returns null; the node text is taken at registration
	 * time.
	 */
	public void drillDown ()
	{
		objectRegistry = new cobjectregistry (this, sp_lun, null, "sppath", this.getNodeText());
	}

	private static final String SP_PATH_TEXT = Messages.getString("csp_path_PATH");

	/**
	 * Looks up Card on first use; if no card name matches hba, the card part is empty. For a
	 * defined LUN whose setting has primary path 3, path 3 gets the Active suffix and any other
	 * path gets Standby.
	 */
	public String getNodeText()
	{
		String cardName = "";

		if(Card == null)
		{
			CalculCard();
		}

		if(Card != null)
		{
			cardName = MessageFormat.format(Messages.getString("csp_path___[_HBA_Card_{0}_]"),
				new String[] {String.valueOf(Card.getCardId())});
		}

		String strPathType = "";
		if (sp_lun.getDefine())
		{
			if( sp_lun.getSetting().getPrimarypath() == pathID ){
				strPathType = Messages.getString("csp_path_(_Active_)");
			}else{
				strPathType = Messages.getString("csp_path_(_Standby_)");
			}
		}
		return MessageFormat.format(Messages.getString("csp_path_{0}{1}{2}___{3}{4}"),
			new String[] { SP_PATH_TEXT, String.valueOf(getpathID()), cardName, getdev(), strPathType });
	}

	/**
	 * Two paths match when their dev names and raw State are equal; ids, bus, target and HBA are
	 * ignored.
	 */
	public boolean compare (csp_path path)
	{
		if(!dev.equals(path.getdev()))
			return false;
		if(!(getState() == path.getState()))
			return false;
		return true;
	}

	/**
	 * Cached HBA card; while it is null, each getNodeText or getCardID call scans the card list
	 * again.
	 */
	private ccard Card = null;

	/**
	 * Returns -1 when no card in the machine's list has the hba name.
	 */
	public int getCardID()
	{
		if(Card == null)
		{
			CalculCard();
		}
		return Card == null?-1:Card.getCardId();
	}

	/**
	 * Reaches the card list through LUN, devices, total and machine, then takes the first card
	 * whose name equals hba exactly (case-sensitive).
	 */
	private void CalculCard()
	{
		Card = null;
		ccards cards = sp_lun.getSpDeivces().getSpTotal().getMachine().getCardList();
		ccard thiscard =null;

		for(int i=0;i<cards.getTotalObjects();i++)
		{
			thiscard = cards.getCardAt(i);	
			if(hba.equals(thiscard.getName()))
			{
				Card = thiscard;
				break;
			}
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
