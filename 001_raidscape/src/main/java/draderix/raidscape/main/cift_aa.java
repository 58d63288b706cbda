package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/**
 * The cift_aa class represents an Active-Active ( A-A ) controller pair.
 */

public class cift_aa extends cift
{

	/**
	 * Slot 0 holds controller A and slot 1 controller B; either can be null before drill-down or
	 * after kill.
	 */
	private cift [] iftPairs = new cift[2];

	/**
	 * Main constructor, called when a new IFT is being built.
	 */
	public cift_aa(cdevices owner, int cardID, rs_data_input_stream inStream) throws rsexception
	{
		super(owner, cardID, inStream);
	}

	/**
	 * Copy constructor
	 */
	public cift_aa( cift_aa obj)
	{
		this ( obj, false );
	}

	/**
	 * another Copy constructor
	 */
	public cift_aa( cift_aa obj, boolean autoDiscovery )
	{
		super( obj );

		drillDown(false, autoDiscovery);
		// This node's id is saved before the mate is added and restored after, so it keeps the id
		// from its own drill-down whatever adding the mate does to it.
		int index = this.getId();
		this.addAAMate(obj, false);
		this.setId(index);

	}

	/**
	 * drillDown from remote objects
	 */
	public void drillDown(boolean isCreate )
	{
		drillDown (isCreate, false);
	}

	public void drillDown(boolean isCreate, boolean autoDiscovery )
	{
		try{
			try{
				// If the device list cannot be built, an empty placeholder list is used so the
				// rest of the drill-down still runs.
				devices = new cdevices( this, getCardID(), isCreate, autoDiscovery );
			}catch (rsexception e){
				/* Bogus non-existing object */
				devices = new cdevices( this );
			}

			//we first need to swap the ldID map of every device
			for(int i=0;i<devices.getTotalObjects();i++){
				cdevice curDevice = (cdevice)rs_type.getObjectType(rs_type.ADEVICE_TYPE, devices.getObjectAt(i));
				if(curDevice!=null)
					curDevice.swapMapping();
			}
			devices.dump();

			int nId		= 1;

			cift_config config = getConfiguration();

			// Nothing below can be built without a configuration; the exception lands in the catch
			// below and gives the node status 12.
			if(config==null)
				throw new rsexception(new cerror("Can not get cift_config at drilldown() method!", "", cerror.CRITICAL));


			// Get the Parameters
			getIftParameters();

			getMiscConfiguration();

			getMsStatusAPIData();

			// The shared lists are built on this aggregate node (third argument false). Controller
			// A is then created from this node and drilled down on the same device list.
			ift_lvs = new cift_lv_lst( this, config, false, autoDiscovery);

			/* controller A will have the LDs attached to the idt_ld objects at this layer */
			ift_lds = new cift_ld_lst ( this, config, false, autoDiscovery );

			/* controller A will have the LDs attached to the clogicaldrive objects at this layer */
			lds = new clogicaldrive_lst( this, config, false, autoDiscovery );

			//we create the first pair, we create it only as a "placeholder"
			iftPairs[0] = new cift( this );

			//explicitely set the owner to this cift_aa object
			iftPairs[0].setOwner(this);

			// set it to A
			iftPairs[0].setAAControllerNum(0);

			// tell it to drill down
			iftPairs[0].drillDown(devices,isCreate);
		} catch ( rsexception rse ) {
			// Either failure gives status 12; registration and the menu update below still run.
			currentStatus = 12;
			updateStatus(currentStatus);
		} catch ( IOException io ) {
			currentStatus = 12;
			updateStatus(currentStatus);
		}

		if( isCreate )
			registerDevice("iftaa");

		update_enable_menu_data();

	}

	public void addAAMate( cift_aa obj, boolean isCreate )
	{
		// Controller B is copied from the mate but drilled down on this node's device list, so
		// both controllers share one list.
		iftPairs[1] = new cift( obj );

		//explicitely set the owner to this cift_aa object
		iftPairs[1].setOwner(this);

		// set it to B
		iftPairs[1].setAAControllerNum(1);

		// tell it to drill down
		iftPairs[1].drillDown(devices,isCreate);
	}

	public cift getIft(int index)
	{
		// Only 0 and 1 name a controller; 2 or above returns null.
		if(index < 2)
			return iftPairs[index];

		return null;
	}

	//override: also propagate to both controllers
	public synchronized void setAdminInProgress(final boolean inprogressStatus)
	{
		// Both controllers receive the same flag as the aggregate.
		super.setAdminInProgress(inprogressStatus);

		if(iftPairs[0]!= null)
			iftPairs[0].setAdminInProgress(inprogressStatus);
		if(iftPairs[1]!= null)
			iftPairs[1].setAdminInProgress(inprogressStatus);
	}

	/**
	 * return the parent machine
	 */
	public cmachine getMachine()
	{
		return ((cdevices)owner).getMachine();
	}

	/**
	 * return the parent server
	 */
	public cserver getServer()
	{
		return ((cdevices)owner).getServer();
	}

	/**
	 * return the parent card
	 */
	public ccard getCard()
	{
		return (ccard)((cdevices)owner).getCard();
	}

	public cift getIftPartner(final cift src)
	{
		// Matches by reference; a controller outside the pair gets null.
		if(iftPairs[0] == src)
			return iftPairs[1];
		else if(iftPairs[1] == src)
			return iftPairs[0];

		return null;
	}

	/**
	 * override
	 * @param channel
	 * @param LD_ID
	 * @return logical drive
	 */
	public clogicaldrive getLogicalDrive(final int channel, final int LD_ID)
	{
		clogicaldrive tmp = null;

		// Controller A is searched before B, and the first match wins.
		for(int i=0; i<2; i++){
			cift curIFT = iftPairs[i];
			if(curIFT!= null){
				tmp = curIFT.getLogicalDrive(channel, LD_ID);
				if(tmp != null)
					return tmp;
			}
		}

		return tmp;
	}

	/**
	 * override
	 * @param LD_ID
	 * @return logical drive
	 */
	public clogicaldrive getLogicalDrive(final int LD_ID)
	{
		clogicaldrive tmp = null;

		if(iftPairs[0]  != null){
			tmp = iftPairs[0].getLogicalDrive(LD_ID);
			if(tmp != null)
				return tmp;
		}

		if(iftPairs[1]  != null){
			tmp = iftPairs[1].getLogicalDrive(LD_ID);
			if(tmp != null)
				return tmp;
		}

		return null;
	}

	/**
	 * This method returns a basic text string of what the card is.
	 */
	public String isA()
	{
		return MessageFormat.format(Messages.getString("cift_aa_{0}_A-A"), new Object[]{getName()});
	}

	public cobjectregistry registerDevice( String icon )
	{
		Object card = null;
		Object machine = null;
		Object parent = null; //the node under which this should be registered

		// With HBA card nodes drawn, the node always sits under the card. Otherwise it sits under
		// the card only when that card draws itself, and under the machine if not.
		if( cobjectregistry.drawHBACardNode )
		{
			card = ((cdevices)owner).getCard();
			parent = card;
		}
		else
		{
			machine = ((cdevices)owner).getMachine();
			card = ((cdevices)owner).getCard();

			//if we need at HBA card node to be drawn, this will be a container node...
			if( card instanceof ccard  &&  ( (ccard)card).drawThisHBA() )
				parent = card;
			else
				parent = machine;
		}

		objectRegistry = new cobjectregistry( this, parent, devices, icon, getNodeText() );

		return objectRegistry;
	}

	public cift[] getIftPairs( ) { return iftPairs; }
	public cdevices getDeviceList(){ return devices; }
	public Object getParent(){ return owner!=null? ((cdevices)owner).getCard():null; }

	public void refresh()throws rsexception
	{
		clearCache();
		if(devices!=null)
			devices.refresh();

		// Old parts are marked deleted before the lists are rebuilt. If no configuration can be
		// read, the exception below leaves them marked.
		MarkPartsAsDelete(lds);
		MarkIFTLDsAsDelete(ift_lds);
		MarkIFTLVsAsDelete(ift_lvs);

		cift_config config = getConfiguration();
		if(config==null)
			throw new rsexception(new cerror("Can not get cift_config in refresh() method", "", cerror.CRITICAL));

		// Get the Parameters
		getIftParameters();
		getMiscConfiguration();

		cift pairA = iftPairs[0];
		cift pairB = iftPairs[1];

		// The aggregate's shared lists are rebuilt only when controller A exists. Each controller
		// then gets its own lists, built with the third argument true.
		if( pairA != null ){
			MarkPartsAsDelete( pairA.getLogicalDriveList() );
			MarkIFTLDsAsDelete( pairA.getIftLDs() );
			MarkIFTLVsAsDelete( pairA.getIftLVs() );
			try {	pairA.getMsStatusAPIData();	}catch (IOException  e) { }
			//we need to re-list the shared properties here....
			ift_lvs = new cift_lv_lst( this, config, false, true);
			ift_lds = new cift_ld_lst ( this, config, false, true);
			lds = new clogicaldrive_lst( this, config, false, true );

			//we also have to make sure the parts are address-wise independent
			pairA.ift_lvs = new cift_lv_lst(pairA, config, true, true);
			pairA.ift_lds = new cift_ld_lst(pairA, config, true, true);
			pairA.lds = new clogicaldrive_lst(pairA, config, true, true);
		}

		if( pairB != null ){
			MarkPartsAsDelete( pairB.getLogicalDriveList() );
			MarkIFTLDsAsDelete( pairB.getIftLDs() );
			MarkIFTLVsAsDelete( pairB.getIftLVs() );
			//if B has a "drillDown()" msstatus data - copy it over from A
			if( pairB.msstatus!= null && pairA != null ){
				//we don't care what's in "B" - we simply copy over the data from "A"
				pairB.msstatus.copyData(pairA.msstatus);
				pairB.msstatus.setOwner(pairB);
			}

			//And the same is true for this "aggregate" node itself
			if( msstatus!= null && pairA != null ){
				// The aggregate's old status data is killed before A's data is copied in, and the
				// copy is then owned by this node.
				msstatus.kill();
				msstatus.copyData(pairA.msstatus);
				msstatus.setOwner(this);
			}

			pairB.ift_lvs = new cift_lv_lst(pairB, config, true, true);
			pairB.ift_lds = new cift_ld_lst(pairB, config, true, true);
			pairB.lds = new clogicaldrive_lst(pairB, config, true, true);
		}

		// The controllers are updated first so the aggregate's status, read next, reflects them;
		// the tree is rebuilt last.
		if(pairA!=null){
			pairA.updateStatus( pairA.getStatus());
			pairA.getRegistryObject().updateNodeText( pairA.getNodeText() );
		}
		if(pairB!=null){
			pairB.updateStatus( pairB.getStatus());
			pairB.getRegistryObject().updateNodeText( pairB.getNodeText() );
		}
		updateStatus( getStatus());
		objectRegistry.updateNodeText( getNodeText() );
		cobjectregistry.refresh();
		cobjectregistry.buildTree( this );
	}

	//get the most critical status
	public int getStatus()
	{
		// Asking for the status in state 12 has side effects: config, devices, the shared lists
		// and both controllers are killed or cleared, and 12 is returned without polling anything.
		if(getState() == 12){
			//clean up and bail out
			if( config != null ){ config.kill(); config = null; }
			if( devices != null ){ devices.kill(); devices = null; }
			lds = null;
			ift_lds = null;
			ift_lvs = null;

			for(int i = 0; i < 2; i++){
				if(iftPairs[i]!=null)
					iftPairs[i].kill();
				iftPairs[i] = null;
			}

			return 12;
		}

		int status = 0;

		super.getStatus();

		//get devices status
		if( devices != null  ){
			status = devices.getStatus();
			// A device list in state 12 counts as 7, so it raises this node's status but never
			// makes it 12.
			if( 12 == status )
				status = 7;

			currentStatus = (status > currentStatus) ? status : currentStatus;
		}

		int count = 0;

		//get the most critical status from both controllers
		int worstStatus = 2;
		for(int i = 0; i < 2; i++)
		{
			if( iftPairs[i] != null )
			{
				status = iftPairs[i].getStatus();

				if( 12 == status )
					status = 7;

				if( 2 ==  status || 3 == status )
				{
					count++;
				}

				worstStatus = (status > worstStatus) ? status : worstStatus;
			}
		}

		currentStatus = (worstStatus > currentStatus) ? worstStatus : currentStatus;

		return currentStatus;
	}

	//update status for this node and its contained structures
	public void updateStatus(int status)
	{
		// Status 12 is pushed down to both controllers before this node records it.
		if(12 == status){
			for(int i = 0; i < 2; i++){
				if( iftPairs[i] != null )
					iftPairs[i].updateStatus(status);
			}
		}

		super.updateStatus(status);

	}

	/**
	 *	Very important, since all objects are under deletion, so lds of others( e.g ift_lds, ift_lvs ) are also referencing to elements under deletion
	 *	so we need also clear them
	 */
	public void kill()
	{
		// Controllers are killed and their slots cleared before the base class kill, so no slot
		// keeps a killed controller.
		for(int i = 0; i < 2; i++) {
			if(iftPairs[i]!=null)
				iftPairs[i].kill();
			iftPairs[i] = null;
		}

		super.kill();
	}

	public void dump()
	{
		super.dump();

		if ( devices!=null)
			devices.dump();

		if ( config!=null )
			config.dump();

		//dump underneath
		for(int i = 0; i < 2; i++) {
			if(iftPairs[i]!=null)
				iftPairs[i].dump();
		}
	}

	public String getNoCHIDText()
	{
		//we default to the version without S/N
		String nodeText =  getVendorID()+" "+ isA();

		//if the S/N is available -- revised display
		if(iftParams!= null){
			String tmpSerialNo = pub_util.MakeStringFixLen(String.valueOf(iftParams.getCfgData().getSerialNo()), 6, '0');
			nodeText = getVendorID()+" "+ isA() + " SN #" + tmpSerialNo;
		}

		return nodeText;
	}


	/**
	 * Gets the text to be displayed for the node.
	 * @return text
	 */
	public String getNodeText()
	{
		String nodeText = MessageFormat.format(Messages.getString("cift_aa_[Ch-{0}___Id-{1}]_{2}_{3}"), new Object[]{String.valueOf(getPhysicalChannel()), String.valueOf(getId()), getVendorID(), isA()});

		//if the S/N is available
		if(iftParams!= null){
			String tmpSerialNo = pub_util.MakeStringFixLen(String.valueOf(iftParams.getCfgData().getSerialNo()), 6, '0');
			nodeText = MessageFormat.format(Messages.getString("cift_aa_[Ch-{0}___Id-{1}]_{2}_{3}_SN_#{4}"), new Object[]{String.valueOf(getPhysicalChannel()), String.valueOf(getId()), getVendorID(), isA(), tmpSerialNo});
		}

		return nodeText;
	}

	public String getIftSerialNumber()
	{
		if(iftParams!= null)
			return String.valueOf(iftParams.getCfgData().getSerialNo());

		return "";
	}

	/**
	 * Returns the registry object of this A-A node.
	 * @return the objectRegistry
	 */
	public cobjectregistry getRegistryObject()
	{
		return objectRegistry;
	}

}
