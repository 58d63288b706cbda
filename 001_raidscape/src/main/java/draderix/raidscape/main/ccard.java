/*
 * Represents one controller card read from a stream, with its identity strings, optional WWN,
 * addresses and the devices found under it. The constructor only parses the card record; drillDown
 * then loads the devices and, if the card should be shown, registers it with cobjectregistry.
 * Status flows both ways: getStatus takes it from the devices when they exist, while updateStatus
 * sends code 12 down to them and any other code up to the owning ccards.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class ccard implements ibridge
{
	private cmachine machine;
	private ccards owner;
	private cdevices devices;
	protected int currentStatus;
	private cobjectregistry objectRegistry;
	protected String gElement;
	private boolean listMarker;
	
	private int myCardtype;
	private int cardId;
	private String name;
	private String vendor;
	private String productName;
	private String productRevision;
	private String vendorSpecific;
	private String customerName;
	private int cardAddress;
	private int deviceAddress;

	public ccard(ccards owner_, cmachine machine_,
			int myCardtype_, rs_data_input_stream dis_, String gElement_)
			throws rsexception
	{
	    devices = null;
	    // Starting status, kept until getStatus reads one from the devices or updateStatus sets
	    // one.
	    currentStatus = 2;
	    objectRegistry = null;
	    gElement = null;
	    listMarker = false;
	    
		myCardtype = myCardtype_;
		machine = machine_;
        owner=owner_;
		gElement = gElement_;
		try
		{
			// Fields come in fixed order and width: the ID, strings of 64, 12, 20, 8, 24 and 56
			// characters, an 8-byte WWN, then the card and device addresses.
			cardId = dis_.readInt();
			name = dis_.getString(64);
			vendor = dis_.getString(12);
			productName = dis_.getString(20);
			productRevision = dis_.getString(8);
			vendorSpecific = dis_.getString(24);
			
			HaveWwn = false;
			wwn=null;
			
			customerName = dis_.getString(56);
		    wwn = new byte[8];
			int j = 0;
			
			dis_.Read(wwn, 8); // wwn
			j = 0;
			// an all-zero wwn means the card has none
			while (j < 8)
			{
				if (wwn[j] != 0) {					
					HaveWwn=true;
					break;
				}
				j++;
			}
			if (HaveWwn)
			{					
			    cdebug.println(getWWN());
			}
			else
			{
			    wwn = null;
			}
			
            cdebug.println();
			cardAddress = dis_.readInt();
			deviceAddress = dis_.readInt();
		} catch(java.io.IOException exc) {
			// Nothing has been loaded yet, so kill only clears references before the I/O failure
			// is rethrown as a critical rsexception.
			kill();
			throw new rsexception(new cerror("ccard.ccard()",
					"Communications Error: Unable to obtain card information. ",
					exc, cerror.CRITICAL));
		}
	}

    public void drillDown()
    {        
        try
        {
	        // If the device list can't be loaded, an empty one takes its place and status 12 is
	        // pushed down to it, so the card stays usable with no devices.
	        devices = new cdevices(this, cardId, true);
        }
        catch (rsexception rse1)
        {
		    devices = new cdevices(this);
		    currentStatus = 12;
		    updateStatus(currentStatus);	         
        }
        
        // A registry entry is made only for a card that has devices and passes drawThisHBA; the
        // static flag then records that such a card has existed.
        if (haveSubDevice()&&this.drawThisHBA())
        {
            
            objectRegistry = new cobjectregistry(this, machine, devices, gElement, getNodeText());
            
            cobjectregistry.JBODorOOBCardEverExist = true;
        }
    }

    public boolean haveSubDevice()
    {
        return (devices != null) && (devices.getTotalObjects() > 0);
    }
    
    /**
     * Returns true as soon as one non-null device is not a cift, so a card whose devices are all
     * cift objects returns false.
     */
    public boolean haveJBODSubDevice()
    {
        if (devices != null)
        {
            int count = devices.getTotalObjects();
            if (count > 0)
            {
                for (int iii=0; iii<count; iii++)
                {
                    Object one =  devices.getObjectAt(iii);
                    if (cdebug.DEBUG) System.err.println("Find a device: " + cdebug.getClassName(one) +" under the card: " + cdebug.getClassName(this));
                    if (one == null || (one instanceof cift)) continue;
                    return true;
                }
            }
        }
        
		return false; 
    }
    
    public boolean drawThisHBA()
    {
        return cobjectregistry.drawHBACardNode || haveJBODSubDevice() || isEthCard();
    }

	public cobjectregistry getRegistryObject()
	{
		return objectRegistry;
	}

	public cmachine getMachine()
	{
		return machine;
	}

	public ccards getOwner()
	{
		return owner;
	}

	public int getCardtype()
	{
		return myCardtype;
	}

	public int getCardId()
	{
		return cardId;
	}

	public String getName()
	{
		return name;
	}

	public String getVendor()
	{
		return vendor;
	}

	public String getProductName()
	{
		return productName;
	}

	public String getProductRevision()
	{
		return productRevision;
	}

	public String getVendorSpecific()
	{
		return vendorSpecific;
	}

	public String getCustomerName()
	{
		return customerName;
	}

	public int getCardAddress()
	{
		return cardAddress;
	}

	public int getDeviceAddress()
	{
		return deviceAddress;
	}

	public boolean getListMarker()
	{
		return listMarker;
	}

	public cserver getServer()
	{
	    if (machine != null)
	    {
	        return machine.getOwner();
	    }
	    
		return null;
	}

	public boolean isCardId(int cardId_)
	{
		return (cardId_ == cardId);
	}

	public cdevices getDeviceList()
	{
		return devices;
	}

    public int getDevicesCount()
    {
        int n = 0;
        
        if (devices != null)
        {
            n = devices.getTotalObjects();
        }
        
        return n;
    }
    
	/**
	 * Compares card type, product name and card address only, so cards with different IDs or names
	 * can still be equal.
	 */
	public boolean compare(ccard anotherCard)
	{
		boolean same = false;
 
		if (getCardtype() == anotherCard.getCardtype() &&
		    0 == getProductName().compareTo(anotherCard.getProductName()) &&
		    getCardAddress() == anotherCard.getCardAddress())
		{
		    same = true;
		}

		return same;
	}

	public void putListMarker(boolean marker)
	{
		listMarker = marker;
	}

    public void setCardId(int cid)
    {
        cardId = cid;
    }
    
	public void refresh() throws rsexception
	{
		if (devices != null) devices.refresh();
	}

	public void kill()
	{
		if (devices != null) devices.kill();
		devices = null;

		if (objectRegistry != null)
		{
			cobjectregistry.objectDeregister(objectRegistry, this);
		}

		objectRegistry = null;
	}

	public int getStatus()
	{
		// The devices' status overwrites the cached value, so a code set by updateStatus lasts
		// only while devices is null.
		if (devices != null)
		{
			currentStatus = devices.getStatus();
		}
		
		return currentStatus;
	}

	public void updateStatus(int code)
	{
		currentStatus = code;
        
        // Code 12 goes down to the devices, if any; any other code goes up to owner, which must
        // then be non-null.
        if (12==code)
        {
            if (devices != null) devices.updateStatus(code);
        }
        else
        {
            owner.updateStatus(code);
        }
	}

	public void dump()
	{
		if (devices != null) devices.dump();
	}

    public String getNodeText()
    {
        String text = "";
        
        if (this instanceof chbacard)
        {
            if (isEthCard())
            {
                text = Messages.getString("ccard_Out_of_Band"); //$NON-NLS-1$
            }
            else
            {
                text = Messages.getString("ccard_HBA_Card");
            }            
        }
        else
        {
            text = Messages.getString("ccard_Card");
        }

        return text;
    }
    
    public String getCardIdText()
    {
        // Passing the ID as a string keeps MessageFormat from grouping digits, so 1234 shows as
        // "1234", not "1,234".
        return MessageFormat.format(Messages.getString("ccard_HBA_{0}"), String.valueOf(getCardId()));
    }
	
    public void report(creport report_, int level)
    {
    
	}
    
    private byte[] wwn=null;

    public String getWWN()
    {
        return pub_util.BytesToHexStringR2L(wwn, true);
    }
    
    public byte[] getwwn()
    {
        // Returns the stored array itself, so changes made by the caller alter the card's WWN;
        // null when the card has none.
        if (wwn==null) return null;
        else return wwn;
    }
    
    
    private boolean HaveWwn=false;
    
    public boolean getHaveWwn()
    {   
        return HaveWwn;
    }

    public boolean isEthCard()
    {
        // Depends only on the name prefix, and startsWith is case-sensitive: "eth0" matches,
        // "Eth0" does not.
        return name.startsWith("eth");        
    }
    
}
