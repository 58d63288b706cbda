package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public abstract class cdevice implements ibridge
{

	protected int deviceType;
	protected int channel;
	protected int id;
	protected int rfxChannel;
	protected int rfxTargetID;
	protected long rawsectors;
	protected long sectors;
	protected int sectorSize;
	protected byte smartMask;

	protected String vendorID;


	protected String productID;


	protected String productRevision;


	protected String vendorSpecific;


	protected String serialNo;


	protected String SafteRev = "";


	protected int RPM;


	protected int CardID;


	protected int cardAddress;


	protected String customerName;


	/**
	 * The state returned by the agent
	 */
	protected int state = 3;

	/**
	 * This indicates whether this device is a member of an array
	 */
	protected boolean memberOfArray = false;


	/**
	 * Physical channel, kept separate from the channel used for addressing
	 */
	protected int physicalChannel = 0;

	/**
	 * Model name parsed from the customer name field
	 */
	protected String modelName = " ";

    /** Device Node Name WWN */
    protected byte[] deviceNodeNameWWNByte = new byte[8];

    /** Device Node Name WWN in String Format */
    protected String deviceNodeNameWWN;

	/** Array represents all the alternate paths to the Node */
	protected ArrayList alternatePathList = new ArrayList();

    /** Media Scan In Progress Flag */
    protected byte isMediaScanOnProgressFlag;

	protected Object owner = null;

	protected int currentStatus = 2;

	private boolean listMarker = false;

	public Object getOwner()
	{
		return owner;
	}


	/**
	 * Registry entry for this device, or null when it is not registered
	 */
	protected cobjectregistry objectRegistry = null;


	/**
	 * Reads one fixed-layout device record, field by field, in stream order. Every read and skip
	 * below sets the offset of the next field, so inserting, removing or resizing any step shifts
	 * all later fields.
	 */
	public cdevice(Object owner, int deviceType, rs_data_input_stream stream)
			throws rsexception
	{
		this.owner = owner;
		this.deviceType = deviceType;
       try
		{
			this.channel = stream.readByte();
			this.id = stream.readByte();
			this.rfxChannel = stream.readByte();
			this.rfxTargetID = stream.readByte();
			this.rawsectors = pub_util.getlong(stream.readInt());
			this.sectorSize = stream.readInt();
            byte  smartByte = stream.readByte();
            // Get smartMask and Mediascan Flag
            this.smartMask = (byte )(smartByte & 0x03 );
            this.isMediaScanOnProgressFlag = (byte )(( smartByte >> 2 ) & 0x1);

	        // Field initializers have already run, so memberOfArray is still false and
	        // objectRegistry is null here. A state of 2 therefore yields currentStatus 3, and no
	        // node text is pushed.
	        this.setState( cdevinfo.getConvertedState(stream.readByte()));
			// This byte is consumed but not kept, so physicalChannel still lands on the next byte.
			stream.skipBytes(1);
			this.physicalChannel = stream.readByte();
			this.vendorID = stream.getString(12);
			this.productID = stream.getString(20);
			this.productRevision = stream.getString(8);
			this.vendorSpecific = stream.getString(24);
			this.serialNo = stream.getString(20);
			this.RPM = stream.readInt();
			this.CardID = stream.readInt();
			this.cardAddress = stream.readInt();
			this.customerName = stream.getString(60);

			// Types whose high byte is 0x05 (e.g. 0x0503) carry four SAF-TE revision characters
			// where other types carry a sector count. Both branches consume 4 bytes, so the layout
			// stays aligned, and sectors is 0 for these types.
			if ((this.deviceType & 0xFF00) == 0x0500)
			{
				this.sectors = 0;
	        	for (int x=0; x<4; x++)
	        	{
	        		char c = (char)stream.readByte();
	        		this.SafteRev = this.SafteRev + c;
	        	}
	        }
			else
			{
				this.sectors = pub_util.getlong(stream.readInt());
				// A reported sector count of zero falls back to the raw sector count.
				if (this.sectors == 0)
				{
					this.sectors = this.rawsectors;
				}
			}

            //  Set Device Node Name WWN

            for ( int i = 0; i < 8; i++ ){
                deviceNodeNameWWNByte[i] = stream.readByte();
            }
            stream.skipBytes( 24);
            deviceNodeNameWWN = pub_util.BytesToHexStringL2R( deviceNodeNameWWNByte, true);

            // Get Alternate paths to the Node
            for( int i = 0; i< 16; i ++ ){
                calternate_path alternatePath = new calternate_path( stream);
                alternatePathList.add(alternatePath);
            }

            // For cdisk and csuperflex these 76 bytes stay unread here, and the stream is left at
            // their start. Every other type skips them.
            if(!(this instanceof cdisk) && !(this instanceof csuperflex)){
                stream.skipBytes(76);
            }

		} catch (IOException ie)
		{
			// Only stream failures are wrapped here, with code 4. The name parsing below runs
			// after the whole record has been read.
			throw new rsexception(
					new cerror("cdevice.cdevice()", "Communications Error: " +
							"Unable to obtain device information. ", ie, cerror.CRITICAL));
		}

		// Splits "Name;Model" into customerName "Name" and modelName "Model", and tokens after the
		// second are dropped. For ";Model" the tokenizer skips the empty first token, so
		// customerName becomes " ". With no ';' both fields keep their values and modelName stays
		// " ".
		StringTokenizer st = new StringTokenizer(customerName, ";");
		if (st.countTokens() > 1)
		{
			try
			{
				this.customerName = st.nextToken().trim();
				this.modelName = st.nextToken().trim();
			} catch (Exception ke)
			{
			}

		} else if (this.customerName.startsWith(";") && st.countTokens() == 1)
		{
			this.customerName = " ";
			this.modelName = st.nextToken().trim();
		}

	}

	/**
	 * No stream is read. Strings stay null, state is 3, currentStatus is 2 and the path list is
	 * empty.
	 */
	public cdevice(Object owner, int deviceType,boolean forSimulation )
	{
		this.owner = owner;
		this.deviceType = deviceType;
	}

	/**
	 * Copy the device data elements from the param
	 */
	protected void copyDevice(cdevice source)
	{
		this.deviceType = source.getDeviceType();
		this.channel = source.getChannel();
		this.id = source.getId();
		this.rfxChannel = source.getRfxChannel();
		this.rfxTargetID = source.getRfxTargetID();
		this.sectors = source.getSectors();
		this.rawsectors = source.getRawSectors();
		this.sectorSize = source.getSectorSize();
		this.smartMask = source.getSmartMask();
		this.vendorID = new String(source.getVendorID());

		this.productID = new String(source.getName());

		this.productRevision = new String(source.getProductRevision());

		this.vendorSpecific = new String(source.getVendorSpecific());

		this.serialNo = new String(source.getSerialNo());

		this.SafteRev = new String(source.getSafteRev());


		this.RPM = source.getRPM();
		this.CardID = source.getCardID();
		this.cardAddress = source.getCardAddress();
		this.customerName = source.getCustomerName();

		this.owner = source.getOwner();

		this.currentStatus = source.getStatus();

		this.state = source.getState();

		this.modelName = source.getModelName();

		this.physicalChannel = source.getPhysicalChannel();

		this.isMediaScanOnProgressFlag = source.getMediaScanInProgressFlag();

	}


	/**
	 * The owner must itself be a cdevice, or the cast throws ClassCastException. deviceType is
	 * then overridden after the copy.
	 */
	public cdevice(Object owner, int deviceType)
			throws rsexception
	{
		this.copyDevice((cdevice) owner);
		this.owner = owner;
		this.deviceType = deviceType;

	}


	public cdevice(Object owner, cdevice source)
	{
		this.copyDevice(source);
		this.owner = owner;

	}


/**
 * Construct a mostly do-nothing placeholder device whose details
 * are reported as N/A
 *
 */
public cdevice(Object owner, cift_ld logicalDrive, cdevinfo devInfo, boolean register)
{
	this.owner = owner;
	this.deviceType = 0;
	this.channel = devInfo.getChannel();
	this.id = devInfo.getID();
	this.physicalChannel = this.channel;
	this.sectors = 0;
	this.rawsectors = 0;
	this.sectorSize = 512;
	this.vendorID = Messages.getString("N/A");
	this.productID = Messages.getString("N/A");
	this.productRevision = Messages.getString("N/A");
	this.vendorSpecific = Messages.getString("N/A");
	this.serialNo =Messages.getString("N/A");
	this.SafteRev = Messages.getString("N/A");

	// logicalDrive's owner's owner must be a cift.
	cift parentIFT = logicalDrive.getOwner().getOwner();
	this.CardID = parentIFT.getCardID();
	this.cardAddress = parentIFT.getCardAddress();
	this.currentStatus = 7;

	// Registration comes last because registerDevice takes its node text from the fields set
	// above. With rawsectors 0 that text uses the N/A form.
	if (register)
	{
		this.objectRegistry = this.registerDevice("disk");
	} else
	{
		this.objectRegistry = null;
	}

}


public cdevice(cdevice source)
{
	this.copyDevice(source);
	// Shares the source's registry entry rather than creating a new one, so deregistering either
	// device removes it for both.
	this.objectRegistry = source.getRegistryObject();
}


public Object setOwner(Object owner)
{
	Object ret = this.owner;
	this.owner = owner;
	return ret;
}


/**
 * Registers this device in the object registry under the given type.
 *
 * @return the new registry entry
 */
public cobjectregistry registerDevice(String type)
{
	Object parent = null;
	Object registryOwner = this.owner;
	// A cdevices owner is replaced by its card as the registry owner, and the parent is always
	// null.
	if (registryOwner instanceof cdevices)
	{
		registryOwner = ((cdevices) registryOwner).getCard();
	}

	return this.objectRegistry = new cobjectregistry(this, registryOwner, parent, type, 
			this.getNodeText());

}


/**
 * This allows self management of containing objects (like
 * devices that deep drill to things like fibre paths and enclosures
 */
public abstract void drillDown(boolean callback)
		throws rsexception;


public boolean atChannel(int ch)
{
	return ch == this.channel;
}


public boolean atId(int devId)
{
	return devId == this.id;
}


public int getId()
{
	return this.id;
}


/**
 * __WARNING__ do not use
 */
public void setId(int id)
{
	this.id = id;
}


public int getChannel()
{
	return this.channel;
}


/**
 * __WARNING__ do not use
 */
public void setChannel(int channel)
{
	this.channel = channel;
}


public int getDeviceType()
{
	return this.deviceType;
}


public int getRfxChannel()
{
	return this.rfxChannel;
}


public int getRfxTargetID()
{
	return this.rfxTargetID;
}


public long getSectors()
{
	return this.sectors;
}


public long getRawSectors()
{
	return this.rawsectors;
}


public int getSectorSize()
{
	return this.sectorSize;
}


public long getSize()
{
	// The sector size is widened to long before multiplying. For example, 512 * 1953525168 sectors
	// = 1000204886016 bytes, which is 953869 MB by getSizeMB.
	return ((long) this.getSectorSize()) * this.sectors;
}


public long getRawSize()
{
	return ((long) this.getSectorSize()) * this.rawsectors;
}


/**
 * @return Size rounded down in the nearest megabyte
 */
public long getSizeMB()
{
	return this.getSize() / 1048576;
}


/**
 * @return RawSize rounded down in the nearest megabyte
 */
public long getRawSizeMB()
{
	return this.getRawSize() / 1048576;
}


/**
 * Gets the identifier for the manufacturer of the fixed storage device
 * as reported by the fixed storage device itself.
 *
 * @return String with manufacturer id
 */
public String getVendorID()
{
	return this.vendorID;
}


/**
 * Gets the revision of the fixed storage device as reported by the
 * fixed storage device itself.
 *
 * @return String with revision
 */
public String getProductRevision()
{
	return this.productRevision;
}


/**
 * Gets the vendor specific information of the fixed storage device as
 * reported by the fixed storage device itself.
 *
 * @return String with vendor specific info
 */
public String getVendorSpecific()
{
	return this.vendorSpecific;
}


/**
 * Gets the serial number of the fixed storage device as reported by
 * the fixed storage device itself.
 *
 * @return String with product serial number
 */
public String getSerialNo()
{
	return this.serialNo;
}


/**
 * Gets the SAF-TE Revision
 */
public String getSafteRev()
{
	return this.SafteRev;
}


/**
 * Gets the rotational speed of the drive as reported by the agent
 *
 * @return the revolutions per minute
 */
public int getRPM()
{
	return this.RPM;
}


public int getCardID()
{
	return this.CardID;
}


public int getCardAddress()
{
	return this.cardAddress;
}


/**
 * @return The NickName as reported by the device
 */
public String getCustomerName()
{
	return this.customerName;
}


/**
 * The model name was read as a part of the CustomerName but then parsed.
 */
public String getModelName()
{
	return this.modelName;
}

public void setModelName( String modelName)
{
	this.modelName = modelName;
}


public boolean isSmart()
{
	return (this.smartMask & 1) != 0;
}


public boolean smartEvent()
{
	return (this.smartMask & 2) != 0;
}


/**
 * Gets the name of the fixed storage device.
 *
 * @return String with product name
 */
public String getName()
{
	return this.productID;
}


public byte getSmartMask()
{
	return this.smartMask;
}


public int getState()
{
	return this.state;
}


public boolean isStandby()
{
	return this.getState() == 9;
}


public boolean isLocalStandby()
{
	return this.getState() == 28;
}


public boolean isCritical()
{
	return this.getState() == 7;
}


/**
 * This affects the state of the device when we check to see whether
 * it returns a PGOOD state
 *
 * @return Whether the device is a member of an array
 */
public boolean getIsMemberOfArray()
{
	return this.memberOfArray;
}


public cobjectregistry getRegistryObject()
{
	return this.objectRegistry;
}


public String isSmartString()
{
	return this.isSmart() ? Messages.getString("Yes") : Messages.getString("No"); //$NON-NLS-1$ //$NON-NLS-2$
}


public String getChIDString()
{
    // Uses physicalChannel, whereas compare and ChIdObj use the addressing channel. These differ
    // after swapMapping or when the record sets them differently.
    return String.valueOf(this.physicalChannel) + "."+ String.valueOf(this.id);
}

public boolean getListMarker()
{
	return listMarker;
}


public int getPhysicalChannel()
{
	return this.physicalChannel;
}


/** Get Device Node Name WWN in String Format */
public String getDeviceNodeNameWWN(){
    return this.deviceNodeNameWWN;
}

/** Returns Alternate PAth list **/
public ArrayList getAlternatePathList(){
    return alternatePathList;
}

/** Get Media Scan In Progress Flag */
public byte getMediaScanInProgressFlag(){
    return this.isMediaScanOnProgressFlag;
}

/**
 * Is Media Scan on Progress On the Controller
 *
 */
public boolean isMediaScanInProgress(){
    if( isMediaScanOnProgressFlag == 1 ){
        return true;
    }
    else{
        return false;
    }
}

/**
 * This will return String indicating Media Scan On Progress or No Progress
 */
public String getMediaScanStats(){
    if( isMediaScanOnProgressFlag == 1){
        return Messages.getString("cdevice_In_Progress");
    }
    else{
        return Messages.getString("cdevice_No_Progress");
    }
}


/**
 * Devices match on addressing channel and id only. Type, owner and size are ignored.
 */
public boolean compare(cdevice other)
{
	return this.channel == other.channel && this.id == other.id;
}


public void putListMarker(boolean listMarker)
{
	this.listMarker = listMarker;
}


public String getStateString()
{
	// This initial value is always replaced, since the switch has a default branch.
	String descString = Messages.getString("cdevice_Ready");//$NON-NLS-1$
	switch (this.getState())
	{
		case 2:
		case 3:
			descString = Messages.getString("cdevice_Good"); //$NON-NLS-1$
			break;
		case 7:
		case 12:
			descString = Messages.getString("cdevice_Critical"); //$NON-NLS-1$
			break;
		case 5:
			descString = Messages.getString("cdevice_Rebuilding"); //$NON-NLS-1$
			break;
		case 4:
			descString = Messages.getString("cdevice_Initializing"); //$NON-NLS-1$
			break;
		case 9:
			descString = Messages.getString("cdevice_Standby"); //$NON-NLS-1$
			break;
		case 28:
			descString = Messages.getString("cdevice_Standby(L)"); //$NON-NLS-1$
			break;
		case 6:
			descString = Messages.getString("cdevice_Degraded"); //$NON-NLS-1$
			break;
		default:
			descString = Messages.getString("cdevice_Unknown"); //$NON-NLS-1$
			break;
	}
	return descString;
}


public boolean putIsMemberOfArray(boolean memberOfArray)
{
	boolean ret = this.memberOfArray;
	this.memberOfArray = memberOfArray;
	return ret;
}


/**
 * Standby (9) and local standby (28) always map to status 2. State 2 maps to 2 for array members
 * and 3 otherwise, and any other state is copied as the status. Membership must therefore be set
 * before this call, because putIsMemberOfArray and refresh do not recompute the status.
 */
public void setState(int state)
{
	this.state = state;
	if (this.isStandby() || this.isLocalStandby())
	{
		this.currentStatus = 2;
	} else
	{
		if (state == 2)
		{
			if (this.getIsMemberOfArray())
			{
				this.currentStatus = 2;
			} else
			{
				this.currentStatus = 3;
			}
		} else
		{
			this.currentStatus = state;
		}
	}

	if (this.objectRegistry != null)
	{
		this.objectRegistry.setNodeText(this.getNodeText());
	}

}


public String isA()
{
	return "";
}


public String type()
{
	return this.isA();
}


/**
 * Only the addressing pair changes. physicalChannel stays as read, so the node text shows the new
 * id with the old physical channel, while compare, atChannel and ChIdObj see the new channel.
 */
public void swapMapping()
{
	this.id = this.rfxTargetID;
	this.channel = this.rfxChannel;
	if (this.objectRegistry != null)
	{
		this.objectRegistry.setNodeText(this.getNodeText());
	}

}


/**
 * Resets the array membership and updates the node text
 * @throws rsexception
 */
public void refresh()
		throws rsexception
{
	this.memberOfArray = false;
	if (this.objectRegistry != null)
	{
		this.objectRegistry.setNodeText(this.getNodeText());
	}

}


/**
 * This is called when a container wants all of its elements removed.
 * Deregisters the device and releases its alternate paths.
 */
public void kill()
{
	if (objectRegistry != null)
	{
		cobjectregistry.objectDeregister(this.objectRegistry, this);
	}

	this.objectRegistry = null;

    if ( alternatePathList != null ){
        alternatePathList.clear();
    }
    alternatePathList = null;
}


public void deregister()
{
	if (this.objectRegistry != null)
	{
		cobjectregistry.objectDeregister(this.objectRegistry, this);
	}

	this.objectRegistry = null;
}


public int getStatus()
{
	return this.currentStatus;
}


/**
 * Stores the new status and, for SAF-TE, IFT and SMART devices,
 * passes it on to the owner.
 */
public void updateStatus(int status)
{
	this.currentStatus = status;
	if (12 == status)
	{
		return;
	} else if (this instanceof csafte || this instanceof cift || this.isSmart())
	{
		int parentStatus = status;
		if (status == 3)
		{
			parentStatus = 2;
		}

		if (this.owner instanceof cdevices)
		{
			((cdevices) this.owner).updateStatus(parentStatus);
		} else if (this.owner instanceof cift)
		{
			((cift) this.owner).updateStatus(parentStatus);
		}

	}

}


public void dump()
{
}


/**
 * Gets the node text
 */
public String getNodeText()
{
	Object card = this.getOwner();
	String ret = "";
	if (card instanceof cdevices)
	{
		card = ((cdevices) card).getCard();
	} else if (card instanceof clogicaldrive)
	{
		card = ((clogicaldrive) card).getCard();
	}

	if (card instanceof cift)
	{
		if (this.getRawSize() > 0)
		{
			ret = MessageFormat.format(Messages.getString("cdevice_[Array_Ch-{0}___Id-{1}]_{2}_{3}_{4}_MB"), String.valueOf(this.physicalChannel), String.valueOf(this.getId()), this.getVendorID(), this.getName(), String.valueOf(this.getRawSize() / 1048576)); //$NON-NLS-1$
			if (this.isStandby())
			{
				ret = MessageFormat.format(Messages.getString("cdevice_[Array_Ch-{0}___Id-{1}]_{2}_{3}_{4}_MB_(Standby)"), String.valueOf(this.physicalChannel), String.valueOf(this.getId()), this.getVendorID(), this.getName(), String.valueOf(this.getRawSize() / 1048576)); //$NON-NLS-1$
			}

			if (isLocalStandby())
				ret = MessageFormat.format(Messages.getString("cdevice_[Array_Ch-{0}___Id-{1}]_{2}_{3}_{4}_MB_(Standby(L))"), String.valueOf(this.physicalChannel), String.valueOf(this.getId()), this.getVendorID(), this.getName(), String.valueOf(this.getRawSize() / 1048576)); //$NON-NLS-1$
		} else
		{
			ret = MessageFormat.format(Messages.getString("cdevice_[Array_Ch-{0}___Id-{1}]_{2}_{3}_N/A"), String.valueOf(this.physicalChannel), String.valueOf(this.getId()), this.getVendorID(), this.getName()); //$NON-NLS-1$
			if (this.isStandby())
			{
				ret = MessageFormat.format(Messages.getString("cdevice_[Array_Ch-{0}___Id-{1}]_{2}_{3}_N/A_(Standby)"), String.valueOf(this.physicalChannel), String.valueOf(this.getId()), this.getVendorID(), this.getName()); //$NON-NLS-1$
			}

			if (isLocalStandby())
				ret = MessageFormat.format(Messages.getString("cdevice_[Array_Ch-{0}___Id-{1}]_{2}_{3}_N/A_(Standby(L))"), String.valueOf(this.physicalChannel), String.valueOf(this.getId()), this.getVendorID(), this.getName()); //$NON-NLS-1$
		}

	} else
	{
		if (this.getRawSize() > 0)
		{
			ret = MessageFormat.format(Messages.getString("cdevice_[Ch-{0}___Id-{1}]_{2}_{3}_{4}_MB"), String.valueOf(this.physicalChannel), String.valueOf(this.getId()), this.getVendorID(), this.getName(), String.valueOf(this.getRawSize() / 1048576)); //$NON-NLS-1$
			if (this.isStandby())
			{
				ret = MessageFormat.format(Messages.getString("cdevice_[Ch-{0}___Id-{1}]_{2}_{3}_{4}_MB_(Standby)"), String.valueOf(this.physicalChannel), String.valueOf(this.getId()), this.getVendorID(), this.getName(), String.valueOf(this.getRawSize() / 1048576)); //$NON-NLS-1$
			}

			if (isLocalStandby())
				ret = MessageFormat.format(Messages.getString("cdevice_[Ch-{0}___Id-{1}]_{2}_{3}_{4}_MB_(Standby(L))"), String.valueOf(this.physicalChannel), String.valueOf(this.getId()), this.getVendorID(), this.getName(), String.valueOf(this.getRawSize() / 1048576));

		} else
		{
			ret = MessageFormat.format(Messages.getString("cdevice_[Ch-{0}___Id-{1}]_{2}_{3}_N/A"), String.valueOf(this.physicalChannel), String.valueOf(this.getId()), this.getVendorID(), this.getName()); //$NON-NLS-1$
			if (this.isStandby())
			{
				ret = MessageFormat.format(Messages.getString("cdevice_[Ch-{0}___Id-{1}]_{2}_{3}_N/A_(Standby)"), String.valueOf(this.physicalChannel), String.valueOf(this.getId()), this.getVendorID(), this.getName()); //$NON-NLS-1$
			}

			if (isLocalStandby())
			{
				ret = MessageFormat.format(Messages.getString("cdevice_[Ch-{0}___Id-{1}]_{2}_{3}_N/A_(Standby(L))"), String.valueOf(this.physicalChannel), String.valueOf(this.getId()), this.getVendorID(), this.getName()); //$NON-NLS-1$

			}
		}

	}
	return ret;
}


/**
 * This returns <card>[Ch0 Id0]
 */
public String getCardIdText()
{
	// A cift owner is followed one level up, and only a cdevices there yields a card prefix.
	Object card = null;
	String text;

	if (this.owner instanceof cdevices)
	{
		card = ((cdevices) this.owner).getCard();
	} else
	{
		Object parent = null;
		if (this.owner instanceof cift)
		{
			parent = ((cift) this.owner).getOwner();
		}
		if (parent != null && parent instanceof cdevices)
		{
			card = ((cdevices) parent).getCard();
		}

	}

	if (card != null && card instanceof ccard)
	{
		text = MessageFormat.format(Messages.getString("cdevice_{0}[Ch{1}Id{2}]_{3}_{4}"), ((ccard) card).getCardIdText(), String.valueOf(this.getPhysicalChannel()), String.valueOf(this.getId()), this.getVendorID(), this.getName()); //$NON-NLS-1$
	} else
	{
		text = MessageFormat.format(Messages.getString("cdevice_[Ch{0}Id{1}]_{2}_{3}"), String.valueOf(this.getPhysicalChannel()), String.valueOf(this.getId()), this.getVendorID(), this.getName()); //$NON-NLS-1$
	}

	return text;
}


public void report(creport report, int level)
{

}


/**
 * Determine whether two devices are in the same group.
 *
 * @param other The other device
 * @return True if they are in the same group
 */
public boolean isSameGroup(cdevice other)
{
	if (other != null)
	{

		return cdevice.isSameGroup(this.getPhysicalChannel(), other.getPhysicalChannel(), this.getId(), other.getId());
	} else
	{
		return false;
	}
}


/**
 * This will return true if the two devices are on the same channel
 * and their IDs fall in the same block of 16.
 *
 * @param channel1
 * @param channel2
 * @param id1
 * @param id2
 * @return True if the two devices are in the same group
 */
public static boolean isSameGroup(int channel1, int channel2, int id1, int id2)
{
	// Java division truncates toward zero, so IDs -1 and 15 both fall in block 0.
	return channel1 == channel2 && id1 / 16 == id2 / 16;

}

/**
 * Prints the results of the group checks and then ends the JVM with status 1.
 */
public static void unit_test(){
	System.out.println(isSameGroup(1, 1, 0, 15));
	System.out.println(isSameGroup(1, 1, 0, 16));
	System.out.println(isSameGroup(1, 1, 1, 15));
	System.out.println(isSameGroup(1, 1, 1, 16));
	System.out.println(isSameGroup(1, 1, 0, 30));
	System.out.println(isSameGroup(1, 1, 16, 32));
	System.out.println(isSameGroup(1, 1, 16, 31));
	System.out.println(isSameGroup(1, 1, 16, 310));
	System.exit(1);
}



/**
 * This is to be used in situations where one needs to use CH.Id as a key
 * for physical devices
 *
 */
public static class ChIdObj
{
	private int ch;
	private int id;


	public ChIdObj(int ch, int id)
	{
		super();
		this.ch = ch;
		this.id = id;
	}


	public ChIdObj(cdevice dev)
	{
		this(dev.getChannel(), dev.getId());
	}


	public int getCH()
	{
		return this.ch;
	}


	public int getID()
	{
		return this.id;
	}


	public String toString()
	{
		return String.valueOf(this.ch) + "." + String.valueOf(this.id);
	}


	/**
	 * Also matches a cdevice with the same channel and id. Both comparisons use the addressing
	 * channel, not physicalChannel.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof ChIdObj)
		{
			ChIdObj lhs = (ChIdObj) o;
			return lhs.ch == this.ch && lhs.id == this.id;
		} else if (o instanceof cdevice)
		{
			cdevice lhs = (cdevice) o;
			return this.ch == lhs.getChannel() && this.id == lhs.getId();
		}

		return false;
	}


	public int hashCode()
	{
		return 31 * this.ch + this.id;
	}


}


}
