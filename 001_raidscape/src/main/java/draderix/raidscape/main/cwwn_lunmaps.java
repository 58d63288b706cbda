package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/**
 * Class Description:
 * 
 * <P><B> WWN LUN maps on a Fibre Channel. </B> Each host fibre channel of
 * an IFT has up to 32 channel IDs, given by its ID bitmap. For each enabled
 * channel ID there is one group of WWN LUN maps per LUN, up to the maximum
 * LUN of that channel.
 * <P>
 *
 * <P><B> WWN LUN map. </B> A WWN LUN map maps a WWN to a VTID and a partition.
 * <P>
 */

public class cwwn_lunmaps {
     /**
      * Constructor.
      *
      * Get the wwnLunMap for one IFT
      * 
      * @param iftCard - the IFT.
      * @exception rsexception - A serious error occured.
      */
     public cwwn_lunmaps(cift iftCard) throws rsexception {
                 // record the owner IFT.
                 this.iftCard = iftCard;

                 // get the card ID.   
                 int cardID = iftCard.getCardID();

                 // gather information on host channels. Based on the data
                 // from the cift_params, create the containers for the
                 // WWN LUN maps.
                 cift_params iftParameters = iftCard.getIftParameters();
                 // Without parameters the object keeps an empty group list and sends no request to
                 // the server.
                 if (iftParameters == null)
                       return;
                     
                 // first populate the structure with cgroup_wwn_lunmap object.
                 int totalChannelCount = iftParameters.getCfgData().getTotalChannelCount(); 
                 for (int i = 0; i < totalChannelCount; i++) {
                     cchldata chd = iftParameters.getChannelData(i);
                     if (chd == null)
                          continue;
                     // Only host Fibre Channel channels get groups, so a record for any other
                     // channel fails the lookup below.
                     if (!chd.isHostChannel() || !chd.isFiberChannel())
                          continue;
                     
                     // the maximum LUN of this channel.
                     byte bMaxLun = chd.getMaxScsiLun();
                     // The bitmap of physical IDs of this host channel.
                     int chl_idBitMap = chd.getChlIdBitMap();

                     // check each bit to see if it is enabled.
                     for (int bitIndex = 0, idBitMap = 0x01; bitIndex < 32; bitIndex++, idBitMap = (idBitMap << 1)) {
                        // Bit n enables channel ID n. For example, a bitmap of 0x05 enables IDs 0
                        // and 2. At bit 31 the mask is negative, but the equality test still
                        // holds. Each enabled ID gets one group per LUN, from 0 to bMaxLun-1, so a
                        // maximum LUN of 0 or less creates none.
                        if ((chl_idBitMap & idBitMap) == idBitMap) {    // the bit is on
                            // as many group wwn lun maps as the max LUN number.
                            for (byte lun = 0; lun < bMaxLun; lun++) {
                                     // the group wwn lunmap object.
                                     cgroup_wwn_lunmap gwnObj = new cgroup_wwn_lunmap(this, chd.getPhysChlNo(),
                                                                            chd.getLogChlNo(), bitIndex, lun);
                                     // add this object to my list.
                                     group_wwnLunMaps.addObject(gwnObj);
                            }
                        }
               }
        }

        // the server the IFT belongs to.
        cserver u = iftCard.getMachine().getOwner();

        try {
            // create a ByteArrayOutputStream for access to the command string.
            ByteArrayOutputStream bao = new   ByteArrayOutputStream(4);
            // create a DataOutputStream to write the card ID as
            // binary data.
            DataOutputStream dao = new DataOutputStream(bao);
            // The request body is exactly the 4-byte big-endian card ID, which is why the buffer
            // starts at 4 bytes.
            dao.writeInt(cardID);

            // Next I need to send the data to the server.
            txdata txDataX = u.doNetIO(112, 1,
                                                  bao.toByteArray());

            // get the return status of the command.
            if (txDataX.getStatus() != 0) {
                  throw new rsexception(
                                new cerror(  "cAllFiltermap.cAllFiltermap():IFT",
                                           Messages.getString("cwww_lunmaps_Command_failed_!"),
                                            cerror.WARNING));
                }

                // read in the data.
                ByteArrayInputStream bai = new ByteArrayInputStream(txDataX.getByteStream());
                rs_data_input_stream dai_ifmap = new rs_data_input_stream(bai);
                // This status comes inside the reply data and is checked separately from the
                // transport status tested above.
                int retStatus = dai_ifmap.readInt();

                // skip the command ID.
                dai_ifmap.readInt();            
                if (retStatus != 0) {
                     String msg = 
                                 Messages.getString("cwww_lunmaps_Communications_Error__Unable_to_obtain_array_controller_information.");
                     throw new rsexception(
                                new cerror(  "cwwn_lunmaps.cwwn_lunmaps():sendCmd",
                                              msg, 
                                              cerror.WARNING));
                }
                
                // The reply header is 16 bytes: status, command ID, this record count and 4
                // reserved bytes. A count of zero or less adds no maps.
                int totalWwnLunMap = dai_ifmap.readInt();
                
                // skip the filler field.
                dai_ifmap.skipBytes(4);             // reserved, ignore
                
                // now, read in the WWN LUN maps.
                int prev_logicalChannel = -1;
                int prev_id = -1;
                int prev_lun = -1;
                cgroup_wwn_lunmap gwnObj = null;    // the group wwn lun map.
                for(int mapIndex = 0; mapIndex < totalWwnLunMap; mapIndex++) {
                        // Each record is 20 bytes: logical channel, ID and LUN (one byte each),
                        // one unused byte, a 4-byte VTID, partition and auto-LUN bytes, two unused
                        // bytes, then the 8-byte WWN. The reads and skips must keep this order, or
                        // every later record is misread.
                        byte logicalChannel = dai_ifmap.readByte();
                        byte id = dai_ifmap.readByte();
                        byte lun = dai_ifmap.readByte();
                        dai_ifmap.skip(1);
                        int vtid = dai_ifmap.readInt();
                        byte partition = dai_ifmap.readByte();
                        byte autoLun = dai_ifmap.readByte();
                        dai_ifmap.skip(2);
                        byte[] wwn = new byte[8];
                        dai_ifmap.Read(wwn, 8);

                       
                        // I need to check whether this WWN LUN map structure has any previous
                        // group WWN lun map structure.
                        if ((prev_logicalChannel != logicalChannel) || (prev_id != id) || (prev_lun != lun)) {
                                // try to find its group wwn lun map structure.
                                gwnObj = getOneGroup(logicalChannel, id, lun);
                                // A record that matches no group built from the channel data
                                // aborts the whole load. Maps already added to earlier groups stay
                                // in place.
                                if (gwnObj == null) {
                                        throw new rsexception(
                                                   new cerror(  "cwwn_lunmaps.cwwn_lunmaps()",
                                                                 MessageFormat.format(Messages.getString("cwww_lunmaps_Can_not_find_one_group_which_CH_{0}_ID_{1}_LUN_{2}"),
                                                                                      new Integer(logicalChannel),
                                                                                      new Integer(id),
                                                                                      new Integer(lun)),
                                                                 cerror.CRITICAL));
                                }
                        }
                                // the part for group wwn lun map object is done.

                        // now I can process safely assuming the group wwn lun map exists.
                        // create a cwwn_lunmap object.
                        gwnObj.addMap(new cwwn_lunmap(gwnObj, vtid, partition, autoLun, wwn));
                }
            
        } catch (IOException ioe) {
                // Any I/O failure while building the request or reading the reply is reported as a
                // severity 4 error, with the cause attached.
                throw new rsexception(
                      new cerror(  "cwwn_lunmaps.cwwn_lunmaps():getData", 
                                   Messages.getString("cwww_lunmaps_Unable_to_obtain_array_controller_information."),
                                   ioe,cerror.CRITICAL));
        }

     }

     /**
      * Returns the first group whose logical channel, channel ID and LUN all match, or null when
      * none does. Null entries are skipped, and the search is linear in the number of groups.
      */
     public cgroup_wwn_lunmap getOneGroup(byte logicalCh, byte id, byte lun) {
               // check each group wwn lun map to see which one has the given values.
               for(int i = 0; i < group_wwnLunMaps.getTotalObjects(); i++) {
                    cgroup_wwn_lunmap gwnObj = (cgroup_wwn_lunmap)group_wwnLunMaps.getObjectAt(i);
                    if (gwnObj == null)
                          continue;
                    if ((gwnObj.getLogChlNo() == logicalCh) && (gwnObj.getChannelID() == id) &&
                                    (gwnObj.getLun() == lun))
                         return gwnObj;
               }
               return null;   // no match object.
     }  
    
    public cift getOwner() {
          return iftCard; 
    }
    
    /**
     * Returns the list this object holds itself, so kill() empties it for callers too.
     */
    public cobjectll getGroupWwnLunMaps() {
          return group_wwnLunMaps;
    }

    public int getTotalGroups() {
          return group_wwnLunMaps.getTotalObjects();
    }

    /**
     * Sums the maps over all groups; a group with no maps adds zero.
     */
    public int getTotalMaps() {
          int ret = 0;
          for(int i = 0; i < group_wwnLunMaps.getTotalObjects(); i++) {
                cgroup_wwn_lunmap  mgr = (cgroup_wwn_lunmap)group_wwnLunMaps.getObjectAt(i);
                cobjectll wwn_lns = mgr.getWwnLunMaps();
                ret += wwn_lns.getTotalObjects();
          }
          return ret;
    }
    
    /**
     * Each group is killed before the list is cleared. After this, getOwner() returns null.
     */
    public void kill() {
              // release the owner IFT.
               iftCard = null;

              // destroy my structures.
              if (group_wwnLunMaps != null) {
                      for (int i = 0; i < group_wwnLunMaps.getTotalObjects(); i++) {
                         cgroup_wwn_lunmap gwnObj = (cgroup_wwn_lunmap)group_wwnLunMaps.getObjectAt(i);
                         if (gwnObj == null)
                              continue;
                         gwnObj.kill();   // destroy as well.
                }
                group_wwnLunMaps.clearList();
                }
     }

     // data members.
     private cift iftCard = null;                                            // the owner IFT.
     private cobjectll group_wwnLunMaps = new cobjectll(); // a list of group wwn lun maps.
};
