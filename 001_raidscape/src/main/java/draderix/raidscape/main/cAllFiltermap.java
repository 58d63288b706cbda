/*
 * Holds the list of filter maps for one controller card, loaded either from the server or from a
 * saved cfg2 buffer, and writes the list back out. Both loaders read a map count and 4 reserved
 * bytes, then parse that many cfiltermap records, each of which reads its own bytes from the
 * shared stream. writeCfg2File and writeCfg emit the same count-plus-4-bytes header followed by
 * each map's own output. restoreCFG frames writeCfg output behind the card ID and sends it to the
 * server, returning a status code.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class cAllFiltermap {


  private boolean belongPrimaryID;

  private cift ift;
  private cobjectll FilterMaps = new cobjectll();

  /**
   * Asks the server for the card's maps with command 112, sending the 4-byte card ID. The reply
   * holds a result int, a size int, the count, 4 reserved bytes and then the map records. A
   * non-zero transport status, a non-zero result or an IOException each raise an rsexception, so
   * the object is never built with a partial list.
   */
  public cAllFiltermap(cift m) throws rsexception {

    ift = m;

    int id = ift.getCardID();
    cserver server = ift.getMachine().getOwner();
    int status;
    try {
      ByteArrayOutputStream bout = new ByteArrayOutputStream(4);
      DataOutputStream tDataOutput  = new DataOutputStream(bout);
      tDataOutput.writeInt(id);
      // Refresh
      txdata rsp = server.doNetIO(112, (byte)1, bout.toByteArray());
      if (rsp.getStatus() != 0) {
        throw new rsexception(new cerror("cAllFiltermap.cAllFiltermap():IFT","Command failed!", cerror.WARNING) );
      }

      ByteArrayInputStream tInputData =new ByteArrayInputStream(rsp.getByteStream());
      rs_data_input_stream tInputStream = new rs_data_input_stream(tInputData);

      status = tInputStream.readInt(); // result
      tInputStream.readInt(); // dataSize

      if(status != 0 ) {
        throw new rsexception(new cerror("cAllFiltermap.cAllFiltermap()","Communications Error: Unable to obtain array controller information. ", cerror.WARNING)) ;
      }
      int filtermap_num = tInputStream.readInt();
      tInputStream.skipBytes(4); // reserved

      for( int i=0; i<filtermap_num; i++) {
        cfiltermap fm = new cfiltermap( this, tInputStream );
        fm.dump();
        FilterMaps.addObject(fm);
      }


    } catch(IOException exp) {
      throw new  rsexception(new  cerror("cAllFiltermap.cAllFiltermap()","Unable to obtain array controller information. ", exp, cerror.CRITICAL));
    }

  }
/**
 * for parsing in the cfg2 file.
 */
  public cAllFiltermap(cift cardobj, byte[] databuf ) {

    ift = cardobj;

    try {

      rs_data_input_stream tInputStream = new rs_data_input_stream( new ByteArrayInputStream( databuf ) );
      int filtermap_num = tInputStream.readInt();
      tInputStream.skipBytes(4); // reserved

      for( int i=0; i<filtermap_num; i++) {
        cfiltermap fm = new cfiltermap( this, tInputStream );
        fm.dump();
        FilterMaps.addObject(fm);
      }

    } catch(IOException exp) {
       FilterMaps.clearList();
    }


  }

  public cift getOwner() {
    return ift;
  }

  public cobjectll getFiltermaps(){
      return FilterMaps;
  }

  public int getTotalMaps(){
      return FilterMaps.getTotalObjects();
  }



  /**
   * Assumes every map serializes to cfiltermap.getSize() bytes, plus 8 header bytes; for 3 maps
   * this is 3 * size + 8.
   */
  public int getDataSize() {
    return cfiltermap.getSize() * getTotalMaps() + 4 + 4; // 4 -> maps count, 4 -> reserved bytes
  }

  public void writeCfg2File(DataOutputStream ds, cift_logvols logvols) throws IOException {

      int mapnum = getTotalMaps();
    ds.writeInt(mapnum); // maps count
    ds.writeInt(0); // reserved data
    for(int i=0; i<mapnum; i++){
        cfiltermap fm = ( cfiltermap) FilterMaps.getObjectAt(i);
        if(  fm != null )
           fm.writeCfg2File( ds, logvols );
    }

  }


  public void writeCfg(DataOutputStream ds) throws IOException {

      int mapnum = getTotalMaps();
    ds.writeInt(mapnum); // maps count
    // The four header bytes here are 1, 0, 0, 0, while writeCfg2File writes four zero bytes; both
    // headers are 4 bytes long, so the size from getDataSize still matches.
    ds.writeByte(1);
    ds.writeByte(0);  // reserved data
    ds.writeByte(0);
    ds.writeByte(0);

    for(int i=0; i<mapnum; i++){
        cfiltermap fm = ( cfiltermap) FilterMaps.getObjectAt(i);
        if( fm != null )
           fm.writeCfg( ds );
    }

  }



  /**
   * Sends command 114 with the card ID followed by the writeCfg output; the buffer is sized as
   * getDataSize plus 4 for the ID. It returns the server's status, or 23 if building or sending
   * the request throws an IOException.
   */
  public int restoreCFG() {

    int cardID = ift.getCardID();
    cserver server = ift.getMachine().getOwner();

    try {

      ByteArrayOutputStream bo = new ByteArrayOutputStream(getDataSize() + 4);
      DataOutputStream tDataOutput  = new DataOutputStream(bo);

      tDataOutput.writeInt( cardID );
      writeCfg(tDataOutput);

      txdata results =null;
      results = server.doNetIO(114, (byte)1, bo.toByteArray());

      return results.getStatus();

    } catch(IOException exp) {
       return 23;
    }

  }


}
