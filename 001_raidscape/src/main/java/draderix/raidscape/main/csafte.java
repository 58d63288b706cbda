/*
 * Models an enclosure services device behind a RAID controller, reading its enclosure
 * configuration, slot data and FRU records from the agent through RRE subcommands and folding them
 * into one device status. doSAFTE drives a refresh: subcommand 30 supplies per-box configuration
 * and status, and subcommand 31 is requested once for the slot data of all boxes. getFRUData then
 * issues subcommand 35, and the FRU flags and per-box overall statuses are combined into the
 * highest value passed to updateStatus. safteCfg, boxCount, frus, FRUDevNum and the redundancy and
 * revision fields are shared state that the getters, cleanUp and report read after a refresh has
 * filled them.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.text.MessageFormat;
import java.util.Vector;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.capi;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cmsg;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/**
 * The csafte class represents a SAF-TE/SES enclosure services device
 * with its enclosure configurations and FRU data.
 */
public class csafte extends cdevice implements ibridge 
{
    /**
     * Upper bound on the box count from the subcommand 30 reply; doSAFTE treats 0 or anything
     * above this as a failed read.
     */
    private static int MAXBOXCOUNT = 2;
    /**
     * Fixed number of FRU entries in the subcommand 35 reply; getFRUData sizes frus to this and
     * reads this many entries whether or not they are populated.
     */
    public static final int MAXSAFTEFRUITEMS = 32;
    /**
     * Populated FRU entries from the last getFRUData, clamped to MAXSAFTEFRUITEMS and set to 0
     * when reading fails, so loops bounded by it never index a null frus.
     */
    protected int FRUDevNum = 0;
    /**
     * Read from the FRU reply; when nonzero, getProductRevision and getSafteRev append sesrev and
     * pldrev to the base values.
     */
    protected byte sesredundant = 0;
    /**
     * Read from the reply only when sesredundant is 1, and normalised to 0 or 1 there; a value of
     * 1 raises the FRU flag in doSAFTE to 6.
     */
    protected byte sesrevmismatch = 0;
    protected byte pldrevmismatch = 0;
    /**
     * Four-character revision strings read from the FRU reply, compared case-insensitively with
     * this device's own revisions.
     */
    String sesrev;
    String pldrev;
    protected fru_item[] frus = null;  
    private int cardId;
    
   /**
	* Get vendor specific product revision
	* @return			Revision string
	*/
	public String getProductRevision() {
        // For example, a base revision "1.20" with sesrev "1.21" yields "1.20 / 1.21".
        if (sesredundant==0)
            return super.getProductRevision();
        else
            return super.getProductRevision() + " / " + sesrev;
	}  
    
    /**
     * Get SAF-TE revision
     */
    public String getSafteRev() {
        if (sesredundant==0) {
            return super.getSafteRev();
        } else {
            return super.getSafteRev() + " / " + pldrev;
        }
    }
    
    protected int getFRUDevNum(){
        return FRUDevNum;
    }

    /**
     * Set by doSAFTE from the reply; 0 after any failed read, so loops bounded by getBoxCount()
     * then do nothing.
     */
    protected int boxCount = 0;
    /**
     * -1 means no box is selected; doSAFTE sets 0 after a successful read.
     */
    private int currentBox = -1;
    protected csafteCfg[] safteCfg;
    private int enclosureNumber = 1;
    /**
     * Holds only the low 8 bits; the value 13 marks an SES device, which adds battery parsing and
     * changes the card type bits of each RRE request.
     */
    private int sesDeviceType = 0;

	public int getBoxCount()
	{
		return boxCount;
	}
       
	public int getCurrentBox()
	{
		return currentBox;
	}
	
	public void setCurrentBox(int newCurrentBox) {
		// Only index 0 or 1 below boxCount is accepted; anything else, negative values included,
		// resets to -1. With boxCount 1, setCurrentBox(1) gives -1.
		if ((newCurrentBox < getBoxCount()) && ((newCurrentBox == 0) || (newCurrentBox == 1))) {
			currentBox = newCurrentBox;
		}
		else
			currentBox = -1;
	}
	
	public int getEnclosureNumber() {
		return enclosureNumber;
	}
	
	public void setEnclosureNumber(int newnumber) {
		enclosureNumber = newnumber;
	}
	
	public csafteCfg[] getSafteCfgArray() {
		return safteCfg;
	}
	
	/**
	 * Returns null when boxno is not below boxCount, when no configuration is loaded, or when
	 * indexing throws, for example with a negative boxno.
	 */
	public csafteCfg getSafteCfgObject(int boxno) {
		csafteCfg tmp = null;
		
		if (boxno < getBoxCount()) {
			if(safteCfg == null)
				return null;
				
			try {
				tmp = safteCfg[boxno];
			}
            catch(RuntimeException re){
				return null;
            }
			return tmp;
		}
		
		return null;
	}
	
	
   /**
	* Constructor for csafte.  
	* @param		real
	*/
	public csafte(cdevices real, int busno, rs_data_input_stream din) throws rsexception{
		super(real, busno, din);
	}

    public csafte(cdevice device) throws rsexception{
        super(device);
	}
       
	/**
	 * Run the doSAFTE() routine and do all individual drill downs
	 */
	public void drillDown(boolean level)
	{
		// The level argument is not consulted; every drill down runs the full doSAFTE read.
		doSAFTE();
	}

	/**
	 * Turns the speaker of box boxNo on or off.
	 * @return the agent's error text, or null when it succeeded
	 */
	public String toggleSpeaker(boolean on, int boxNo) throws rsexception
	{
		// boxNo must be below getBoxCount() with box data loaded, since otherwise the lookup
		// yields null.
		return getSafteCfgObject(boxNo).toggleSpeaker(on, this);
	}
		
	/**
         * Returns all of the chassis FRUs in a vector.
         * 
         * @return a <code>Vector</code> of all of the chassis FRUs
         */
    public Vector getChassisFRUs()
    {
        // FRU data is loaded on demand only when none is cached; a failed load gives null, while a
        // load with no chassis entries gives an empty vector.
        Vector chassisFRUs = new Vector();
        
        if (null == frus)
        	getFRUData();
        
        if (null == frus)
        	return null;

        
        for (int i = 0; i < frus.length; i++)
        {
        	if (null != frus[i])
        	{
                if (frus[i].isChassis())
                        chassisFRUs.addElement(frus[i]);
        	}
        }
        
        return chassisFRUs;
    }
	
/**
 * This procedure executes a RRE command and recover the data about
 * all FRUs device inside the enclosure
 * @return fru_item[] 	array of size MAXSAFTEFRUITEMS containing FRU data
 */	    
	public fru_item[] getFRUData()
	{   
		fru_item tmp;
		rs_data_input_stream dat = null;
	
		// A fresh array replaces any previous one before the request; a failure then sets frus to
		// null rather than leaving older entries.
		frus = new fru_item[MAXSAFTEFRUITEMS];
		try
		{
			// After the two header ints consumed by issueSafteRRE, the reply holds an int count, a
			// redundancy byte, two mismatch bytes, one padding byte, two 4-character revisions, 20
			// unread bytes and then MAXSAFTEFRUITEMS entries.
			dat = issueSafteRRE(35);
				
			if(dat != null)  
			{
				FRUDevNum = dat.readInt();
                // A reported count of 40 is clamped to 32, so the loops below never run past the
                // array.
                FRUDevNum = Math.min(MAXSAFTEFRUITEMS,FRUDevNum);
				sesredundant = dat.readByte();
				if(sesredundant == 1){
					sesrevmismatch = dat.readByte();
					pldrevmismatch = dat.readByte();
				}else{
					// The two mismatch bytes are still present when not redundant and must be
					// skipped to keep the stream aligned.
					dat.skipBytes(1);
					dat.skipBytes(1);
				}
				dat.skipBytes(1);
				sesrev = dat.getString(4);
				pldrev = dat.getString(4);
				
				if(sesredundant == 1){
					// Any value other than 0 or 1 is replaced by comparing the reported revision
					// with this device's own: equal gives 0, different gives 1.
					if(sesrevmismatch != 0 && sesrevmismatch != 1){
						String productrev =  super.getProductRevision();
						if(sesrev.equalsIgnoreCase(productrev))
							sesrevmismatch = 0;
						else
							sesrevmismatch = 1;
					}
					if(pldrevmismatch != 0 && pldrevmismatch != 1){
						String safterev = super.getSafteRev();
						if(pldrev.equalsIgnoreCase(safterev))
							pldrevmismatch = 0;
						else
							pldrevmismatch = 1;
					}
				}
				dat.skipBytes(20);
			    // Each fru_item constructor consumes one entry from the stream, so entries are
			    // stored in reply order.
			    for(int i = 0;i < FRUDevNum;i++){
			        tmp = new fru_item(this,dat);
			        frus[i] = tmp;
			        tmp.dump();
			    }
			    tmp = null;
			    // Consume the unused FRU entries
			    for(int i = FRUDevNum; i < MAXSAFTEFRUITEMS;i++){
			        frus[i] = null;
			        // These items get no owner and are dropped; frus keeps null in these slots,
			        // which getChassisFRUs and report skip.
			        tmp = new fru_item(null,dat);
			    }
			}
		}
        catch(rsexception re1){
            // On any failure, callers see only a null return and a FRUDevNum of 0.
            FRUDevNum = 0;
            frus = null;
            rsexception re = new rsexception(new cerror("csafte.getFRUData()", "Communications Error: Unable to get FRU data of SAF-TE/SES device. ", cerror.WARNING));
        }
		catch(Exception e){		      
            FRUDevNum = 0;
            frus = null;
			rsexception re = new rsexception(new cerror("csafte.getFRUData()", "Communications Error: Unable to get FRU data of SAF-TE/SES device. ", e, cerror.WARNING));
		}
		
		return frus;
	    }	
	
       /**
	* This procedure executes a RRE command and recovers SAF-TE
	* enclosure config data and status for each box, then the slot data
	* and the FRU data, and updates the overall status.
	*/
	void doSAFTE()
	{
        rs_data_input_stream dat = null;
        rs_data_input_stream slotdat = null;
        // Becomes false once the slot reply has been requested and its leading int consumed, so
        // later boxes continue in the same stream.
        boolean first = true;
        int i = 0;

        try{
			dat = issueSafteRRE(30);				
            
			if(dat!=null){
			    boxCount = dat.readInt();
			    // A reply claiming, say, 3 boxes raises rsexception and takes the not-managed path
			    // below.
			    if(boxCount == 0 || boxCount > MAXBOXCOUNT)
			        throw new rsexception();
			    safteCfg = new csafteCfg[boxCount];

			    for (i=0; i < boxCount; i++) {
			        // Configuration, status and, for SES devices, battery data are read in
			        // sequence from one stream, so these calls must follow the reply layout.
			        safteCfg[i] = new csafteCfg(dat, (byte) i);
				safteCfg[i].parseStatus(dat);

				if (getsesDeviceType() == 13) {
					safteCfg[i].parseBatteryInformation(dat);  // Parse cTriton battery life span information
				}
				// Slot data is read only for boxes whose getIsraidflex is false and only when this
				// device is not a csuperflex.
				if (!safteCfg[i].getIsraidflex()) {
					if (!(this instanceof csuperflex)) {
						// Slot data is read with a separate RRE request, which names no box: one
						// reply holds the boxes in turn, so it is requested once
			            if(first==true)
			                slotdat = issueSafteRRE(31);
			            if (slotdat!=null) {
			                // The reply's leading int is consumed once; each later box is parsed
			                // from where the previous box's slot data ended.
			                if(first==true){
			                	slotdat.readInt();
			                    first = false;
			                }
			                // Usage, insertions and slot status are parsed in this fixed order for
			                // each box.
			                safteCfg[i].usage(slotdat);
			                safteCfg[i].insertions(slotdat);
			                safteCfg[i].parseSlotStatus(slotdat);
			            }
								
			        }
				}
			    // Computes the box's overall status, which the combined status below reads through
			    // getOverallStatus.
			    safteCfg[i].determineSafteStatus();
			    currentBox = 0;
			}                
            }
        }
        catch(rsexception re)
        {
            // Both failure paths mark the enclosure as not managed with status 12 and return
            // before FRU data is read.
            boxCount = 0;
            currentBox = -1;
            re = new rsexception(new cerror("csafte.doSAFTE()", "Communications Error: Unable to get SAF-TE/SES information from device. Enclosure not managed. ", cerror.WARNING));
            currentStatus = 12;
            updateStatus(currentStatus);
            return;
        }
	    catch(Exception e){
            boxCount = 0;
            currentBox = -1;
            rsexception re = new rsexception(new cerror("csafte.doSAFTE()", "Communications Error: Unable to get SAF-TE/SES information from device. Enclosure not managed. ", e, cerror.WARNING));
            currentStatus = 12;
            updateStatus(currentStatus);
            return;
        }
	    getFRUData();
	    // fruflag starts at 2 and becomes 6 when redundant revisions mismatch or when any FRU has
	    // a nonzero buffer ID but an inlist of 0.
	    int fruflag = 2;
        fru_item chassis = null;
	    if(frus!=null){
	        if(sesredundant == 1 && (sesrevmismatch == 1 || pldrevmismatch == 1))
	            fruflag = 6;
	        for(i=0;i<frus.length;i++){
	            if(frus[i]==null)
	                continue;
	            chassis = frus[i];
	            if(chassis.getBuffer_ID()!=0 && chassis.getInlist()==0){
	                fruflag = 6;
	                break;
	            }
	        }
	    }
		// The reported status is the largest of 2, fruflag and every box's overall status: box
		// statuses 3 and 5 with no FRU issue give 5, while a FRU issue gives at least 6.
		int flag = 2;
		if(fruflag > 2)
		    flag = fruflag;
        for(i=0;i<boxCount;i++){
            int stats = safteCfg[i].getOverallStatus();
            if(stats > flag)
                flag = stats;
        }
	    updateStatus(flag);

        if(objectRegistry != null){
            try{
                // Failures while updating the tree are ignored, so the status update above still
                // stands.
                objectRegistry.updateTree();
            }
            catch(rsexception re){}
        }
	}

	public void setSesDeviceType(int newsesdevicetype) {
		// Only the low byte is kept, so 0x10D is stored as 13 and marks an SES device.
		sesDeviceType =  0xFF&newsesdevicetype;
	}

	public int getsesDeviceType() {
		return sesDeviceType;
	}

	public boolean isSESDev() {
		return (sesDeviceType == 13);
	}
	
	/**
	 * Sends the subcommand with card ID, channel, target ID, card type and a data size of 8
	 * through the owning server's doNetIO, and returns the reply positioned after its two header
	 * ints. The owner must be a cdevices, since the server is found only through it.
	 */
	private rs_data_input_stream issueSafteRRE(int safteSubCmd) throws Exception
	{
		 rs_data_input_stream dat = null;
		 cserver cmdserver = null;
		 if(owner instanceof cdevices){
		     cmdserver = ((cdevices)owner).getMachine().getOwner();
		 }

		 // Base type 4; an SES device adds 0x02 and 0x08 for 0x0E, and a csuperflex adds 0x01, so
		 // an SES csuperflex sends 0x0F.
		 byte cardType = 4;
		 if (sesDeviceType == 13) { // SES Device
			cardType = (byte)(cardType | (byte)0x02);

		     /** 
		      *	In case we are dealing with a SES device (Triton mezzanine card or cTriton), we need to add a
		      *	virtual luns to the RRE requests (to make them reach the interface processor)
		      */
			cardType = (byte)(cardType | (byte) 0x08);
		}
		if (this instanceof csuperflex)
		    cardType = (byte)(cardType | (byte) 0x01);	 
		int dataSize=8; // sizeof(int) + sizeof(int)

		 txdata dataXfer;
		
		 /** Simply issue our command
		  **/
		 dataXfer = cmdserver.doNetIO(
		     safteSubCmd,
		     1,
		     new capidevicepackage(
			 getCardID(),
			 getChannel(),
			 getId(),cardType, dataSize).getPkg());
		
		 int result = dataXfer.getStatus();
		
		 /** Get the returned data
		  **/
		 ByteArrayInputStream dataBytes;
		 dataBytes = new ByteArrayInputStream(dataXfer.getByteStream());
		 dat = new rs_data_input_stream(dataBytes);
		 // A nonzero error status throws, so callers only ever parse a reply that reported
		 // success.
		 int errorStatus = dat.readInt();
		 int dataSizeRet = dat.readInt();
		 /** Do we have a valid RRE query returned programming error status
		  */
		 if(errorStatus != 0){
		     throw new rsexception(new cerror("csafte.issueSafteRRE()", "Communications Error: issue SAF-TE/SES RRE command error.", cerror.WARNING));
		 }
		 return dat;
	}
	
	public void refresh() throws rsexception{
    	// Old box configurations and FRU items are released before doSAFTE rebuilds them.
    	cleanUp();
    	doSAFTE();
		
	}
    /**
     * Kills each box configuration and FRU item and drops both arrays; a RuntimeException from one
     * box's kill does not stop the remaining boxes from being released.
     */
    private void cleanUp(){
        
		 int l;
	    if(safteCfg==null)
	        return;
	    l = safteCfg.length;
	    for(int i = 0; i<l;i++){
	        try{	
	            if(safteCfg[i]==null)
	                continue;
	            safteCfg[i].kill();
	            safteCfg[i] = null;
	        }
            catch(RuntimeException re){}
	    }
	    safteCfg = null;
	    if(frus != null){
		fru_item candidate;
	        l = frus.length;
	        for(int i=0;i<l;i++){
	            if(frus[i]==null)
	                continue;
	            candidate = frus[i];
	            candidate.kill();
	            frus[i] = null;
	        }   
	        frus = null;
	    }
	}

	/**
	 * Deallocate/kill this object so that the garbage collector can dispose of it
	 */
	public void kill()
	{
	    // This object's box and FRU objects are released before the superclass teardown runs.
	    cleanUp();
	    super.kill();
	}
	
	/**
	 * Dumps instance data to stdout...
	 */
	public void dump()
	{
	    super.dump();
		
	}

	 /**
	 * Specifies the name of this node
	 * @return			Name of the node.
	 */
	public String isA()
	{
		// SES devices also return "safte" here; type() delegates to this.
		return "safte";
	}
	
    public String type(){
        return isA();
    }
    
    /**
	 * Specifies the name of this node
	 * @return			Name of the node.
	 */
	public String getNodeText()
	{
	    String nodeTxt = ""; //$NON-NLS-1$

		Object owner = this.getOwner();
	    if (owner instanceof cdevices){
	        owner = ((cdevices)owner).getCard();
	    }
        // When the owning card is a cift, the array-style text uses the physicalChannel field;
        // other owners use getPhysicalChannel().
        if (owner instanceof cift){
            nodeTxt = MessageFormat.format(Messages.getString("csafte_[Array_Ch-{0}___Id-{1}]_{2}_{3}"), new String[]{String.valueOf(physicalChannel), String.valueOf(getId()),  getVendorID(), getName()});
        
        }else{
	        nodeTxt = MessageFormat.format(Messages.getString("csafte_[Ch-{0}___Id-{1}]_{2}_{3}"), new String[]{String.valueOf(getPhysicalChannel()), String.valueOf(getId()), getVendorID(), getName()});
        }
 		return nodeTxt; 	
	}

    public void report(creport out, int indent){
        // Every report re-reads FRU data, so the FRU loops below reflect the reply just received
        // and are bounded by the refreshed FRUDevNum.
        getFRUData();
        int numfrus = 0;

        if(out.isXMLFormat()) {
        	pub_util.writeStringToReportStart(out, XMLReportMessages.getString("csafte_emu"), indent);
        	pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_ch"), getPhysicalChannel(), indent+1);
        	pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_target"), getId(), indent+1);
        	pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_status"), cmsg.getStatusString(getStatus()), indent+1);
        	pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_manufacturer"), getVendorID(), indent+1);
        	pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_model"), getName(), indent+1);
        	pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_firmware_version"), getProductRevision(), indent+1);
        	String serialN = getSerialNo();
        	if (serialN.length() > 0) {
				pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_serial_number"), serialN, indent+1);
        	}
        	csafteCfg csc = null;
            // Each index below getBoxCount() is expected to hold a loaded configuration, since its
            // methods are called without a null check.
            for(int i=0; i<getBoxCount();i++) {
            	pub_util.writeStringToReportStart(out, XMLReportMessages.getString("csafte_safte_ses_status"), indent+1);
            	pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_idx"), i, indent+2);
            	csc = getSafteCfgObject(i);
            	int pwrsum = csc.determinePwrStatus();
            	// Status codes from the configuration index capi.StatusString directly to produce
            	// the report text.
            	pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_power_status_summary"), capi.StatusString[pwrsum], indent+2);
                for(int j=0; j<getSafteCfgObject(i).getNumpowersupplys();j++){
            		pub_util.writeStringToReportStart(out, XMLReportMessages.getString("csafte_power_supply_status"), indent+2);
            		pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_idx"), j, indent+3);
            		int pwrsts = getSafteCfgObject(i).statusPwr(j);
            		pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_status"), capi.StatusString[pwrsts], indent+3);
            		pub_util.writeStringToReportEnd(out, XMLReportMessages.getString("csafte_power_supply_status"), indent+2);
            	}
            	int fansum = csc.determineFanStatus();
            	pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_fan_status_summary"), capi.StatusString[fansum], indent+2);
                for(int j=0; j < getSafteCfgObject(i).getNumfans(); j++) {
            		pub_util.writeStringToReportStart(out, XMLReportMessages.getString("csafte_fan_status"), indent+2);
            		pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_idx"), j, indent+3);
            		int fansts = csc.statusFan(j);
            		pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_status"), capi.StatusString[fansts], indent+3);
            		pub_util.writeStringToReportEnd(out, XMLReportMessages.getString("csafte_fan_status"), indent+2);
            	}                
            	
            	int tempsum = csc.determineTemperatureStatus();
            	pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_temperature_status"), capi.StatusString[tempsum], indent+2);
            	
            	pub_util.writeStringToReportEnd(out, XMLReportMessages.getString("csafte_safte_ses_status"), indent+1);
            }

            numfrus = getFRUDevNum();
            pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_fru_number"), numfrus, indent+1);
           
            for(int i=0; i < numfrus; i++){
                if(null==frus[i])
                    continue;
                frus[i].report(out, indent+1, i);
            }
            
            // Battery count and details are taken from box 0 only.
            csafteCfg scfg = getSafteCfgObject(0);
            if (scfg != null) {
            	csaftebattery[] batts = scfg.getBatteriesData();
            	int nrbatts = scfg.getBatteries();
            	pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_battery_number"), nrbatts, indent+1);
           		for (int bidx=0;bidx<nrbatts;bidx++) {
           			pub_util.writeStringToReportStart(out, XMLReportMessages.getString("csafte_battery"), indent+1);
           			pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_battery_ch"), batts[bidx].getPhyschl(), indent+2);
           			pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_battery_target"), batts[bidx].getId(), indent+2);
           			pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_battery_type"), batts[bidx].getBattery_type(), indent+2);
           			pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_battery_status"), (csaftebattery.getBBUStatusStr(batts[bidx].getBatteryCombinationStatus())), indent+2);
           			if (batts[bidx].getBattery_type() == 0) { // No data when battery type is "0"
           				pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_battery_made_date"), Messages.getString("N/A"), indent+2);
           				pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_battery_inservice_date"), Messages.getString("N/A"), indent+2);
           				pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_battery_expire_date"), Messages.getString("N/A"), indent+2);
           			}
           			else {
           				pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_battery_made_date"), batts[bidx].getMfg_date(), indent+2);
           				pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_battery_inservice_date"), batts[bidx].getIn_service_date(), indent+2);
           				pub_util.writeStringToReportEx(out, XMLReportMessages.getString("csafte_battery_expire_date"), batts[bidx].getExpire_date(), indent+2);
           				
           			}
           			pub_util.writeStringToReportEnd(out, XMLReportMessages.getString("csafte_battery"), indent+1);
           		}
            }

            pub_util.writeStringToReportEnd(out, XMLReportMessages.getString("csafte_emu"), indent);
        } else {
            // Text mode writes one delimited summary line, then power, fan and temperature lines
            // per box, the FRU reports and one line per battery.
            String delim = out.getFieldSeparator();
            
        
            String serialN = getSerialNo();
            if (serialN.length() <= 0) {
            	serialN = "N/A";
            }
            String tog_per_encl = "";
            String boxes;
            // With more than one box the labels turn plural and counts gain " per enclosure", such
            // as "2 Enclosures" and "4 Power Supplies per enclosure".
            if (getBoxCount() > 1) {
            	boxes = "Enclosures";
            	tog_per_encl = " per enclosure";
            }
            else {
            	boxes = "Enclosure";
            }
            
            // Power supply and fan counts in the summary come from box 0; both stay 0 when no
            // configuration is loaded.
            csafteCfg scfg = getSafteCfgObject(0);
            int nrPwrSupply = 0;
            int nrFans      = 0;
            if (scfg != null) {
            	nrPwrSupply = scfg.getNumpowersupplys();
            	nrFans      = scfg.getNumfans();
            }
            
            // 0x0D is the same value 13 that isSESDev tests.
            out.writeString((sesDeviceType == 0x0D ? "SES" : "SAF-TE") +
            		   delim + getPhysicalChannel() + "." + getId() + delim + cmsg.getStatusString(getStatus()) + delim + getVendorID() + delim + getName() 
            		   +" " + delim + "Rev." + getProductRevision()	 + delim + getBoxCount() + " " + boxes + delim +
            		   "SN"+ " " + serialN + delim + nrPwrSupply + " " + "Power Supplies"+ tog_per_encl  + delim + nrFans + " " + "Fans"+ tog_per_encl + delim + getFRUDevNum() + " " + "FRUs"+ tog_per_encl + delim);
			
			csafteCfg csc = null;
			int pwrsum, fansum, tempsum;
            for(int i=0; i<getBoxCount();i++) {
            	csc = getSafteCfgObject(i);
            	pwrsum = csc.determinePwrStatus();
            	String pwr_s = "";
                for(int j=0; j<getSafteCfgObject(i).getNumpowersupplys();j++){
            		int pwr_sts = getSafteCfgObject(i).statusPwr(j);
            		pwr_s = pwr_s + delim + capi.StatusString[pwr_sts];
            	}
            	out.writeString("power_status_summary" + delim +  capi.StatusString[pwrsum] + pwr_s);

            	fansum = getSafteCfgObject(i).determineFanStatus();
            	String fns = "";
                for(int j=0; j < getSafteCfgObject(i).getNumfans(); j++) {
            	    int fnsts = csc.statusFan(j);
            	    fns = fns + delim + capi.StatusString[fnsts];
            	}
            	out.writeString("fan_status_summary" + delim + capi.StatusString[fansum] + fns);
            	tempsum = (csc.determineTemperatureStatus());
            	out.writeString("temperature_status" + delim + capi.StatusString[tempsum]);
            }
            numfrus = getFRUDevNum();
            
            for(int i=0; i < numfrus; i++){
                if(null==frus[i])
                    continue;
                frus[i].report(out, indent+2, i);
            }
            scfg = getSafteCfgObject(0);
            if (scfg != null) {
            	csaftebattery[] batts = scfg.getBatteriesData();
            	int nrbatts = scfg.getBatteries();
           		for (int bidx=0;bidx<nrbatts;bidx++) {
           			// Each battery line holds channel.target, type, raw status and combined status
           			// text; type 0 gets three N/A fields in place of the dates.
           			out.writeString("battery" + " " + bidx + delim + batts[bidx].getPhyschl() + "." + batts[bidx].getId() + delim + batts[bidx].getBattery_type() 
           				+ delim + batts[bidx].getBattery_status() 
           				+ delim + (csaftebattery.getBBUStatusStr(batts[bidx].getBatteryCombinationStatus()))
           				+ delim + (batts[bidx].getBattery_type() == 0 ? ("N/A" + delim + "N/A" + delim + "N/A" + delim): ( batts[bidx].getMfg_date() + delim + batts[bidx].getIn_service_date() + delim + batts[bidx].getExpire_date() + delim))
           				);
           		}
            }
        }    
    }
    
	/**
	 * This method returns the object registry for the object.
	 * @return		The object registry
	 */
	public cobjectregistry getRegistryObject()
	{
		return objectRegistry;
	}
         
}
