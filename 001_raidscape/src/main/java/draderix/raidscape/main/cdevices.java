/*
 * Builds and maintains the ordered list of devices attached to a ccard or cift owner by asking the
 * owner's server for a device report and turning each record into a typed cdevice. The reading
 * constructor and refresh send the same request and parse a shared stream in which each device
 * constructor consumes its own record, so records must be read strictly in order. refresh marks
 * every listed device, rebuilds the report, merges matching devices in place, adds new ones and
 * sweeps out unmarked ones. The list's combined status is computed from its members and passed up
 * to the owner or down to the devices.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/*******************************************************************************
 *                                 cdevices 
 * list of the devices found under a ccard or cift owner
 ********************************************************************************/
public class cdevices extends cobjectll implements ibridge {
	
  /*---------------------------------------------------------------------------
   *                         instance fields
   ---------------------------------------------------------------------------*/

  /** local data */
  private Object owner;
  /**
   * Card number placed in every device request package; stays 0 for the owner-only constructor.
   */
  private int    CardNo = 0;
  /**
   * Last value computed by getStatus, which recomputes it from scratch on each call.
   */
  private int    currentStatus = 2;
  /**
   * Both counts are set only by the reading constructor; refresh reads the counts from its reply
   * but does not store them.
   */
  private int    numberOfLogicalDevices  = 0;
  private int    numberOfPhysicalDevices = 0;
  
	/**
	 * Only a ccard owner yields a server here; a cift owner returns null even though getMachine
	 * resolves it.
	 */
	public cserver getServer() {
	  if( owner instanceof ccard )
	    return ((ccard)owner).getServer();
	  return null;
	}

	/**
	 * Returns the owner as given, so the result may be a cift rather than a ccard.
	 */
	public Object getCard(){
		return owner;
	}
	
  public int getCardNo(){
    return CardNo;
  }
  
	public cmachine getMachine(){
	  if( owner instanceof ccard )
	    return ((ccard)owner).getMachine();
	  if( owner instanceof cift )
	    return ((cift)owner).getMachine();
	  return null;
	}
	
  /**
   * Counts entries that are csafte or csuperflex, skipping null slots, by scanning the whole list
   * on each call.
   */
  public int getSafteObjectsCount(){
    int cnt = 0;
    Object o;
    for( int i=0; i < this.getTotalObjects(); i++ ){
      o = getObjectAt( i );
      if( null == o ) continue;
      if( o instanceof csafte || o instanceof csuperflex  )
        cnt++;
    }
    return cnt;
  }

  /**
   * Counts cdisk entries by a full scan of the list; null slots are skipped.
   */
  public int getDiskObjectsCount(){
    int cnt = 0;
    Object o;
    for( int i=0; i < this.getTotalObjects(); i++ ){
      o = getObjectAt( i );
      if( null == o ) continue;
      if( o instanceof cdisk )
        cnt++;
    }
    return cnt;
  }  

  /**
   * --------------------------------------------------------
   * Constructor
   * @param owner
   * @param cardNo
   * @param useDrillDown
   * @throws rsexception
   * --------------------------------------------------------
   */
  public cdevices( Object owner, int cardNo, boolean useDrillDown)
  throws rsexception{
    // Delegates with updateCache false, so the first request byte is sent as 0.
    this( owner, cardNo, useDrillDown, false);
  }
  
  /**
   * --------------------------------------------------------
   * Constructor - reads the device list from the server
   * @param owner
   * @param cardNo
   * @param useDrillDown
   * @param updateCache
   * @throws rsexception
   * --------------------------------------------------------
   */
  public cdevices( Object owner, int cardNo, boolean useDrillDown, boolean updateCache)
  throws rsexception
  {
    // The owner must be set before getMachine is called below, since the machine is found through
    // it.
    this.owner = owner;     
    CardNo = cardNo;
    txdata td = null;
    rs_data_input_stream dis = null;

    try{
    	
      cmachine machine = getMachine();
      // Without a machine the list stays empty and no status is pushed to the owner.
      if( machine == null ) return;
      cserver server = machine.getOwner();

      // The request holds the card number, then the cache flag byte and three zero bytes; refresh
      // builds the same layout with the cache byte fixed at 0.
      capidevicepackage _pkg = new capidevicepackage( CardNo, 8 );
      if( updateCache )
        _pkg.o.writeByte(1);
      else
        _pkg.o.writeByte(0);
      _pkg.o.writeByte(0); 
      _pkg.o.writeByte(0); 
      _pkg.o.writeByte(0);
      
      td = server.doNetIO(0x02, 0x01, _pkg.getPkg());
      td.getStatus();
      ByteArrayInputStream bis = new ByteArrayInputStream( td.getByteStream() );
      dis = new rs_data_input_stream(bis);
      // The reply starts with a return code and a second int that is read only to advance the
      // stream; any non-zero return code aborts with a WARNING rsexception.
      int ret_val = dis.readInt();
      dis.readInt();
      if( ret_val != 0 ) { // error
         rsexception rse = new rsexception( new cerror( "cdevices.cdevices()", 
                 "Remote Operation Error: Unable to obtain device information. ", cerror.WARNING));
         throw (rse);
      }
	  
      // read logical devices and physical devices
      numberOfLogicalDevices  = dis.readInt();  // number of logical devices
      numberOfPhysicalDevices = dis.readInt();  // number of physical devices
      cdevice capiDev;
      int safteNum = 0;
      // Only the physical count drives the loop; each pass reads one type int and then lets the
      // chosen device constructor read the rest of that record from the same stream.
      for( int k = 0; k < numberOfPhysicalDevices; k++ ){ // read device information.
        int deviceType = dis.readInt();
        
        // for enclosure devices of a card or IFT the high byte holds
        // the device type and the low byte the SES device type.
        int ses = deviceType & 0xff; 
        
        // With a ccard or cift owner and a non-zero second byte, only that byte is kept as the
        // type. For example, 0x0502 gives ses 2 and type 0x0500, which is 1280; plain 0x0005 keeps
        // mask 0xff and stays type 5.
        int mask = 0xff;
        if( this.owner instanceof ccard
            || this.owner instanceof cift ){
          if( (deviceType & 0xFF00 ) != 0x00 )
            mask = 0xff00;
        }
        
        deviceType &= mask;
        capiDev = null;
        
        // drill down adds the sub devices
        switch (deviceType) {
           // Every branch builds a device before deciding anything else, because the constructor
           // must consume the record even when the device is later dropped.
           case 0                  : capiDev = new cdisk( this, deviceType, dis );
                                     capiDev.drillDown( useDrillDown );
                                     break;
                   
           case 1                  : capiDev = new ctape( this, deviceType, dis );
                                     capiDev.drillDown( useDrillDown );
                                     break;
                   
           case 2                  : capiDev = new cprinterscsi( this, deviceType, dis );
                                     capiDev.drillDown( useDrillDown );
                                     break;
    
           case 4                  : capiDev = new cworm( this, deviceType,dis );
                                     capiDev.drillDown( useDrillDown );
                                     break;
                                  
           case 5                  : capiDev = new ccdrom( this, deviceType, dis );
                                     capiDev.drillDown( useDrillDown );
                                     break;
                                  
           case 6                  : capiDev = new cscanner( this, deviceType, dis );
                                     capiDev.drillDown( useDrillDown );
                                     break;
    
           case 7                  : capiDev = new crwoptical( this, deviceType, dis );
                                     capiDev.drillDown( useDrillDown );
                                     break;
    
           case 8                  : capiDev = new cchanger( this, deviceType, dis );
                                     capiDev.drillDown( useDrillDown );
                                     break;
    
           case 9                  : capiDev = new ccommdevice( this, deviceType, dis );
                                     capiDev.drillDown( useDrillDown );
                                     break;

           // Enclosures are numbered in report order, so the first type-1280 record gets 1, the
           // second 2, and so on; the number is set after drill down.
           case 1280               : safteNum++;
                                     capiDev = new csuperflex( this, deviceType, dis );
                                     ((csafte)capiDev).setSesDeviceType( ses );
                                     capiDev.drillDown( useDrillDown );
                                     ((csafte)capiDev).setEnclosureNumber( safteNum );
                                     break;

           case 2048               : capiDev = new cift( this, deviceType, dis );
                                     // The IFT is checked against the shared cobjectregistry
                                     // rather than this list, and a duplicate is still constructed
                                     // so the stream stays aligned, then discarded.
                                     if( isDupIFT( capiDev, true ) ){// already registered
                                       capiDev = null; // indicate not to add
                                     } else {
                                       capiDev.drillDown( useDrillDown );
                                     }
                                        
                                     break;
           
           case 2560               : capiDev = new cift_aa( this, deviceType, dis );
                                     // check if already registered
                                     if( isDupIFT( capiDev, true ) ){
                                        capiDev = null; // indicate not to add
                                     } else {
                                       capiDev.drillDown( useDrillDown );
                                       // The id is moved up by one only while addAAMate runs and
                                       // restored afterwards, so the listed device keeps its
                                       // reported id.
                                       int id = ((cift_aa)capiDev).getId();
                                       // the mate is added under the next id
                                       ((cift_aa)capiDev).setId(id + 1);
                                       ((cift_aa)capiDev).addAAMate((cift_aa)capiDev, useDrillDown);
                                       ((cift_aa)capiDev).setId(id );
                                     }
                                     break;
    
           default                  : capiDev = new cgeneric( this, deviceType, dis );
                                     capiDev.drillDown( useDrillDown );
                                     break;
        } // switch (deviceType)
        // A null here means a duplicate IFT that was read but must not be listed.
        if( capiDev != null ){
          addObject( capiDev );
        }
      } // for (int k = 0; k < numberOfPhysicalDevices; k++ ) - read devices.          

    } catch (IOException ioe) { // error - release the devices and throw
      td  = null;
      dis = null;
      // Devices added before the failure are killed and the list is cleared, so a failed read
      // leaves no partial list behind.
      kill();
      rsexception rse = new rsexception( 
          new cerror( "cdevices.cdevices()", 
          "Communications Error: Unable to obtain device information. ", 
          ioe, cerror.CRITICAL));
      
      // Throw the rsserver error to the caller... it will decide what to do with it.
      throw( rse );
    }
    td  = null;
    dis = null;
    // Pushes the combined status of the new list to the owner; getStatus never returns 12, so this
    // goes up to the owner rather than down to the devices.
    updateStatus( this.getStatus() );
  }

  /**
   * --------------------------------------------------------
   * Constructor
   * @param owner
   * --------------------------------------------------------
   */
  public cdevices( Object owner ) {
    // Creates an empty list with CardNo 0 and no server request.
    this.owner = owner;
  }

  /**
   * Only cift devices can be duplicates. With mapToUse true the shared registry decides; otherwise
   * the local list is scanned for a cift with the same card ID.
   */
  public boolean isDupIFT( cdevice dev, boolean mapToUse ){
    if( !(dev instanceof cift ) )
      return false;
    if(mapToUse ){
      return( cobjectregistry.isDupIFT( dev ));   
    }
      
    int cardID = dev.getCardID();
    cdevice d = null;
    int tot = this.getTotalObjects();
    for (int i = 0; i<tot; i++) {
      // The cast assumes every non-null entry is a cdevice.
      d = (cdevice)getObjectAt(i);
      if ( d == null ) continue;
      if( d instanceof cift ){
         if( cardID == d.getCardID()) // check if already being used.
        return true; 
      }
    }   
    
    return false;
  }

  /**
   * Returns the first entry at both the given channel and id; entries for which
   * rs_type.getObjectType returns null are skipped.
   */
  public cdevice getDeviceAt( int Channel, int Id ) {
    cdevice capiDev = null;

    // Devices list
    if ( !objects.isEmpty() ) {
      for ( int i = 0; i < getTotalObjects() ; i++ ) {
        capiDev = (cdevice) rs_type.getObjectType(rs_type.ADEVICE_TYPE, getObjectAt(i) );

        if ( capiDev != null ) {
          if ( ( capiDev.atChannel(Channel) == true ) && ( capiDev.atId(Id) == true ) ) {

            return capiDev;
          }
        }
      }
    }

    return null;
  } // getDeviceAt.
  
  /**
   * Linear search for the first cift whose card ID matches; non-cift entries and null slots are
   * passed over.
   */
  public cift getIftCard( int cardID  ) {
    cdevice capiDev = null;
    cift ift = null;
    if ( !objects.isEmpty() ) {
      for ( int i = 0; i < getTotalObjects() ; i++ ) {
        capiDev = (cdevice) getObjectAt(i);
        if ( capiDev != null ) {
          if( capiDev instanceof cift ){
            ift = (cift)capiDev;
            if( ift.getCardID() == cardID ){
              return ift;
            }
          }
        }
      }
    }

    return null;
  } // getIftCard.

  /**
   * Removes only the first device matching channel and id and returns it, or null when none
   * matches.
   */
  public cdevice removeDeviceAt( int Channel, int Id ) {

    cdevice capiDev = getDeviceAt( Channel, Id );

    if ( capiDev != null ) {
        removeObject( capiDev );
    }

    return ( capiDev );
  } // removeDeviceAt.

  /**
   * Keeps the list sorted by channel, then id, by inserting before the first entry with a higher
   * channel or the same channel and a higher id. With (0,1),(0,3),(1,0), inserting (0,2) lands at
   * index 1; when no entry qualifies, i equals the list size and the device is appended. An equal
   * channel and id goes after the existing match.
   */
  public void insertDevice( cdevice capiDev ) {
    if ( !objects.isEmpty() ) { // There are devices in the list

      int Id = capiDev.getId(), Channel = capiDev.getChannel(), i;
      cdevice capiDevTmp = null;

      // we know that the objects list is sorted first
      // by channels and then by ids. We have to
      // loop over all the list and look for the first
      // device that have a channels > Channel or a channel
      // == Channel and Id > Id or no devices and then insert
      // the device there.
      for ( i = 0; i < getTotalObjects() ; i++ ) {
        capiDevTmp = (cdevice) rs_type.getObjectType(rs_type.ADEVICE_TYPE, getObjectAt(i) );

        if ( capiDevTmp != null ) {
          if ((capiDevTmp.getChannel() > Channel)
                || ((capiDevTmp.getChannel() == Channel))
                && capiDevTmp.getId() > Id ) {

            break;
          }
        }
      }

      try {
        objects.insertElementAt( capiDev, i );
      } catch ( ArrayIndexOutOfBoundsException e ) {
        // This should not happen.
      }
    } else { // No devices in the list so add the device.
      addObject( capiDev );
    }
  } // insertDevice.

  /**
   * Case-insensitive match on the channel/id string; a null argument returns null straight away.
   */
  public cdevice getDeviceByChIdStr( String chIdStr ){
    if( null == chIdStr ) return null;
    cdevice active = null;
    for( int i=0; i < getTotalObjects(); i++ ){
      active = (cdevice)rs_type.getObjectType(rs_type.ADEVICE_TYPE, getObjectAt(i) );
      if ( active != null ) {
        if( chIdStr.equalsIgnoreCase(active.getChIDString())){
          return active;
        }
      }
    }
    return null;
  }
  
  /**
   * --------------------------------------------------------
   * isIftAAinList
   * @return the first cift_aa in the list or null
   * --------------------------------------------------------
   */
  public cift_aa isIftAAinList( )
  {
    Object active = null;
    for( int i=0; i < getTotalObjects(); i++ ){
      active = getObjectAt( i );
      if( active != null ) {
        if( active instanceof cift_aa )
          break; 
        // Clearing active on each non-matching entry makes the loop end with null when no cift_aa
        // is present.
        active = null;
      }
    }
    return (cift_aa)active;
  }
  
  /**
   * --------------------------------------------------------
   * isIftPartnerInList
   * @param dev
   * @return the cift_aa with the same non zero RPM as dev or null
   * --------------------------------------------------------
   */
  public cift_aa isIftPartnerInList( cdevice dev )
  {
    // A cift_aa with RPM 0 never matches, so a dev whose RPM is 0 always yields null.
    Object active = null;
    for( int i=0; i < getTotalObjects(); i++ ){
      active = getObjectAt( i );
      if( active != null ) {
        if( active instanceof cift_aa ) {
          int rpm = ((cift_aa)active).getRPM();
          if( rpm != 0 ){
            if( dev.getRPM() == rpm )    
              break;
          }
        }
        active = null;
      }
    }
    return (cift_aa)active;
  }  

  public void refresh() throws rsexception {
    cdevice ldev;
    cift ift;
    cift_aa ift_aa;
    
    // Mark phase: every device, and both IFTs of each cift_aa, is unmarked first; anything still
    // unmarked after the merge below is treated as gone.
    int tot = getTotalObjects();
    for( int i=0; i < tot; i++ ) {
      ldev = (cdevice)rs_type.getObjectType(rs_type.ADEVICE_TYPE, getObjectAt( i ));
      if( ldev != null ) {
        ldev.putListMarker( false );
        if( ldev instanceof cift_aa ){
          ift_aa = (cift_aa)ldev;
          ift = ift_aa.getIft( 0 );
          cift ift1 = ift_aa.getIft( 1 );
          if( ift != null )
            ift.putListMarker( false );
          if( ift1 != null )
            ift1.putListMarker( false );
        }
      }
    }

    txdata td = null;
    rs_data_input_stream dis = null;
    
    try {
    	
      // getMachine is not checked here, so refresh needs an owner that resolves to a machine.
      cserver server = getMachine().getOwner();
      capidevicepackage _pkg = new capidevicepackage( CardNo, 8 );
      int cache = 0;
      _pkg.o.writeByte( cache );
      _pkg.o.writeByte(0);
      _pkg.o.writeByte(0);
      _pkg.o.writeByte(0);
      
      td = server.doNetIO(0x02, 0x01, _pkg.getPkg());
      td.getStatus();
      ByteArrayInputStream bis = new ByteArrayInputStream( td.getByteStream() );
      dis = new rs_data_input_stream(bis);
      //---------analyze the results of the call above -------------------------
      int ret_val = dis.readInt();
      dis.readInt();
      if( ret_val != 0 ) { // error
         rsexception rse = new rsexception( new cerror( "cdevices.refresh()", 
                 "Remote Operation Error: Unable to obtain device information. ", cerror.WARNING));
         throw (rse);
      }

      // The logical count is skipped and the physical count drives the loop, matching the
      // constructor's reading order.
      dis.readInt();
      int devNum = dis.readInt();
      int deviceType;
      int safteNum = 0;
      for( int i = 0; i < devNum; i++ ) {
        deviceType = dis.readInt();
        int ses = deviceType & 0xff; // get ses info
        int mask = 0xff;
        if( this.owner instanceof ccard
            || this.owner instanceof cift ){
          if( (deviceType & 0xFF00 ) != 0x00 )
            mask = 0xff00;
        }
        deviceType &= mask;
        // Devices are built without drill down here; only entries that turn out to be new are
        // drilled down further below.
        switch( deviceType ) {
          case 0:
            ldev = new cdisk( this, deviceType, dis );
            break;
  
          case 1:
            ldev = new ctape( this, deviceType, dis );
            break;
            
          case 2:
            ldev = new cprinterscsi( this, deviceType, dis );
            break;
  
          case 4:
            ldev = new cworm( this, deviceType,dis );
            break;
  						
          case 5:
            ldev = new ccdrom(this, deviceType, dis );
            break;
  						 
          case 6:
            ldev = new cscanner( this, deviceType, dis );
            break;
  
          case 7:
            ldev = new crwoptical(this, deviceType, dis);
            break;
  
          case 8:
            ldev = new cchanger(this, deviceType, dis);
            break;
  
          case 9:
            ldev = new ccommdevice(this, deviceType, dis);
            break;

          case 1280:
            safteNum++;
            ldev = new csuperflex( this, deviceType, dis );
            ((csafte)ldev).setSesDeviceType( ses );
            ((csafte)ldev).setEnclosureNumber( safteNum );
            break;
            
          case 2048:
            ldev = new cift( this, deviceType, dis );
            break;
  
          case 2560:
            ldev = new cift_aa(this, deviceType, dis);
            break;
       
          default:
            ldev = new cgeneric(this, deviceType, dis);
            break;
        }
        boolean found = false;
        cdevice tempdev = null;
        
        if( this.owner instanceof cift ){
          // With a cift owner the new device's mapping is swapped before its channel and id are
          // used for lookup.
          ldev.swapMapping();
        }
        
        // object already in the list?
        tempdev = getDeviceAt( ldev.getChannel(), ldev.getId() );
        // A cift_aa is matched to an existing pair by RPM. If the pair has neither IFT, whatever
        // sits at the same channel and id is killed and removed. Otherwise the new data is copied
        // into IFT 0 or IFT 1 when it compares equal to that IFT, and that IFT is reassigned to
        // the pair.
        if( ldev instanceof cift_aa  ){
          cift_aa aapair = isIftPartnerInList( ldev );
          if( aapair != null )
          {
            ift = aapair.getIft( 0 );
            cift ift1 = aapair.getIft( 1 );
            if( ift == null && ift1 == null ){
              if( tempdev != null ){
                found = false;
                tempdev.kill();
                removeDeviceAt( tempdev.getChannel(), tempdev.getId());
                tempdev = null;
              }  
            } else if( ift != null && ift.compare( ldev ) ){
              aapair.putListMarker( true );
              ift.putListMarker( true );
              aapair.copyDevice( ldev );
              ift.copyDevice( ldev );
              ift.setOwner( aapair );
              found = true;
            } else if( ift1 != null && ift1.compare( ldev ) ) {
              ift1.putListMarker( true );
              ift1.copyDevice( ldev );
              ift1.setOwner( aapair );
              found = true;
           }
          }
          
        } else if( tempdev != null ){
          // A device with the same type at the same channel and id is updated in place and marked.
          // A different type kills and removes the old entry so the new one is added below.
          if( tempdev.getDeviceType() == ldev.getDeviceType() ) {
            tempdev.putListMarker( true );
            tempdev.copyDevice( ldev );
            found = true;
            tempdev.putIsMemberOfArray(false);
          } else { // device type changed - replace the old device
            tempdev.kill();
            removeDeviceAt( tempdev.getChannel(), tempdev.getId());
            tempdev = null;
            found = false;
          }
        }
        if( !found )
        {
          // New devices are drilled down, a new cift_aa gets its mate under id+1 as the
          // constructor does, and then the device is marked so the sweep keeps it.
          if( ldev instanceof cift_aa ){
        
            // add the mate under the next id
            cift_aa aa = (cift_aa)ldev;
            ldev.drillDown( true );
            int id = aa.getId();
            aa.setId(id + 1);
            aa.addAAMate( aa, true );
            aa.setId( id );
          } else {
            ldev.drillDown( true );
          }
          ldev.putListMarker( true );
          addObject( ldev );
        }
          
      } // for( int i = 0; i < devNum; i++ ) - main loop
      ldev   = null;
      ArrayList<cdevice> safteList = new ArrayList<cdevice>(); // used to store saftes that need to be delayed
      // Sweep phase: each unmarked device gets state 12 and is removed, and i steps back so the
      // entry that shifted into that slot is not skipped.
      for( int i=0; i < getTotalObjects(); i++ ) {
        ldev = (cdevice)rs_type.getObjectType(rs_type.ADEVICE_TYPE, getObjectAt( i ));
        if ( ldev != null ) {
          if( !ldev.getListMarker() ){ //old device - remove
            ldev.setState(12);
            removeObject( ldev );
            i--;
          }else{
            // Marked devices other than csafte refresh at once; csafte ones are held in safteList
            // and refreshed only after all other devices.
            if( !(ldev instanceof csafte) )
                ldev.refresh();
            else
              safteList.add( ldev ); // save all saftes that are present for later process
          }// present
        } //if( ldev != null )
      }//for( int i=0; i < getTotalObjects(); i++ )
      for( int i=0; i < safteList.size(); i++ ) {
        csafte found = (csafte) safteList.get( i );
        if( found != null ) found.refresh(); 
      }
      safteList.clear();
      td  = null;
      dis = null;
    }catch (IOException ioe) { // error - throw
      td  = null;
      dis = null;
      // Unlike the constructor, a communication failure here leaves the current list in place.
      rsexception rse = new rsexception( new cerror( "cdevices.refresh()", "Communications Error: Unable to obtain device information. ", ioe, cerror.CRITICAL));
      // Throw the rsserver error to the caller... it will decide what to do with it.
      throw( rse );
    }
    // getStatus never returns 12, so this call reports upward to the owner.
    updateStatus( this.getStatus() );
  } // refresh - obtain information from server.

  /**
   * Every member is killed before the list is cleared; the cast assumes all entries are cdevice.
   */
  public void kill() {
    cdevice b = null;

    // call kill method on all objects
    for (int i = 0; i < getTotalObjects(); i++) {
      b = (cdevice) getObjectAt(i);
      if (b != null) b.kill();
      b = null;
    }

    // finally, clear objects list
    clearList();

  } // kill.

  /**
   * Takes the highest status among devices not flagged as array members, starting from 2, with 12
   * counted as 7. For statuses 4 and 12 the result is 7; for statuses 3 and 2 the maximum 3 is
   * reported as 2. An empty list gives 2.
   */
  public int getStatus() {
    int stat;
    cdevice capiDev = null;

    currentStatus = 2;
    for (int i = 0; i < getTotalObjects(); i++) {
      capiDev = (cdevice) rs_type.getObjectType(rs_type.ADEVICE_TYPE, getObjectAt(i) );
      if ( capiDev == null )
        continue;
      if( !capiDev.getIsMemberOfArray() ){
        stat = capiDev.getStatus();
        if( stat ==  12 )     
          stat = 7;
        currentStatus = ( stat > currentStatus ) ? stat: currentStatus;
      }
    }
    
    if( currentStatus == 3 ){
      currentStatus = 2;
    }
    return (currentStatus);
  } // getStatus.

  /**
   * The value 12 is pushed down to every device; any other value is passed up to a ccard or cift
   * owner, and with any other owner it is dropped.
   */
  public void updateStatus(int newCradStatus) {
    cdevice c = null;
    if (12 == newCradStatus) {
      for (int i = 0; i < getTotalObjects(); i++) {
        c = (cdevice) getObjectAt(i);
        if (c != null) c.updateStatus(newCradStatus);
        c = null;
      }      
    } else { // pass the status up to the owning ccard or cift
      if( owner instanceof ccard ){
        ((ccard)owner).updateStatus( newCradStatus );
      }
      if( owner instanceof cift ){
        ((cift)owner).updateStatus( newCradStatus );
      }
    }
  }// updateStatus.

  /**
   * Prints the owner and each device only when cdebug.DEBUG_DEVICES is set; otherwise it does
   * nothing.
   */
  public void dump() {
    // Dump the cdevices class on the machine.
    if (cdebug.DEBUG_DEVICES) {
      cdevice capiDevPtr;
      System.out.println("");
      System.out.println("------- dump devices under a " + owner + " -------");
      for (int i = 0; i < getTotalObjects(); i++) {
        capiDevPtr = (cdevice) rs_type.getObjectType( rs_type.ADEVICE_TYPE, getObjectAt(i) );
        if ( capiDevPtr != null ){
          System.out.println("          device:" + capiDevPtr);
        }
      }
    }
  } // dump.
  
} // cdevices class.
