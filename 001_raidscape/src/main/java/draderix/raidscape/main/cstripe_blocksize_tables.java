/*
 * Fetches a controller's stripe block size tables over the network and answers stripe-size
 * questions for a RAID level. getStripeBlockSizeTables sends the card ID with command 56,
 * subcommand 1 through the owning machine's doNetIO. It checks the transport status and then the
 * status word in the reply before handing the rest of the stream to the constructor. The
 * constructor reads a table count and then parses or skips eight fixed slots.
 * getStripeIndexToViewList and getDefaultStripSizeIndex then search the parsed list by RAID level.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class cstripe_blocksize_tables {

  /**
   * Read from the first byte of the reply; only this many slots, capped at eight by the loop, are
   * parsed into tables.
   */
  private int sumOfRaidLevel;

  public static final int MAX_NUM_RAID_LEVEL = 8;

  /**
   * Parsed tables in slot order; getStripeTableList returns this same list, not a copy.
   */
  private ArrayList stripeTableList = new ArrayList();

  public cstripe_blocksize_tables(cift iftdevice, rs_data_input_stream dis) throws IOException{

    // The count comes first, and the three bytes after it are skipped before the first slot
    // starts.
    sumOfRaidLevel = dis.readByte();
    dis.skipBytes(3);
    // Every slot is consumed whether used or not, so the stream always ends after eight slots. For
    // example, with a count of 3, slots 0 to 2 are parsed and slots 3 to 7 skip 52 bytes each, 260
    // bytes in all.
    for(int i = 0;i < MAX_NUM_RAID_LEVEL;i++){
      if(i < sumOfRaidLevel){
        cstripe_blocksize_table stripeTable = new cstripe_blocksize_table(dis);
        stripeTableList.add(stripeTable);
      }
      else dis.skipBytes(52);
    }
  }

  public int getSumOfRaidLevel() {
    return sumOfRaidLevel;
  }

  public ArrayList getStripeTableList() {
    return stripeTableList;
  }

    /**
     * Returns null whenever the send, either status check or the parsing fails. Otherwise it
     * returns the fully parsed tables.
     */
    public static cstripe_blocksize_tables getStripeBlockSizeTables(cift ift)
    {
        cstripe_blocksize_tables stripeBlockSizeTables = null;

        try
        {

            // Make the request
            ByteArrayOutputStream dout = new ByteArrayOutputStream(4);

            // The four-byte request payload is just the card ID written as an int.
            new DataOutputStream(dout).writeInt(ift.getCardID()); 

            // Send the request
            txdata txd =
                ift.getMachine().getOwner().doNetIO(
                    56,
                    1,
                    dout.toByteArray());

            if(txd.getStatus() != 0)
            {
                new rsexception(new cerror("getStripeBlockSizeTables()","Command failed!",cerror.WARNING));
                return stripeBlockSizeTables;
            }

            ByteArrayInputStream bin = new ByteArrayInputStream(txd.getByteStream());
            rs_data_input_stream  dis = new rs_data_input_stream(bin);

            // Get the status, then skip the next header word
            int status = dis.readInt();
            // The first reply word is the command status; the second header word is read only to
            // step past it.
            dis.readInt();

            if(status != 0)
            {
                new rsexception(new cerror("getStripeBlockSizeTables()","Communications Error:Unable to get stripe block size tables. ",cerror.WARNING));
                return stripeBlockSizeTables;
            }

            stripeBlockSizeTables = new cstripe_blocksize_tables(ift, dis);
            
        }
        catch(IOException e)
        {
            // An IOException is graded CRITICAL, while an Error or RuntimeException is graded
            // WARNING. All of them leave the result null.
            new rsexception(new cerror("getStripeBlockSizeTables()","Unable to get stripe block size tables",e,cerror.CRITICAL));
        }
        catch(Error e)
        {
            new rsexception(new cerror("getStripeBlockSizeTables()","Unable to get stripe block size tables",e,cerror.WARNING));
        }

        catch(RuntimeException e)
        {
            new rsexception(new cerror("getStripeBlockSizeTables()","Unable to get stripe block size tables",e,cerror.WARNING));
        }
        return stripeBlockSizeTables;
    }

  /**
   * Pairs a display label with the raw stripe value. toString returns the label, so anything that
   * renders entries by toString shows the text while callers read getIndex.
   */
  class comboStripeIndex{
    String stripeStr;
    int index;
    public comboStripeIndex(String stripeStr, int index){
      this.stripeStr = stripeStr;
      this.index = index;
    }
    public String getStripeStr(){
      return stripeStr;
    }
    public int getIndex(){
      return index;
    }
    public String toString(){
      return stripeStr;
    }
  }

//  builds the combo list of stripe sizes for the given raid level, the default size comes first.
  public ArrayList getStripeIndexToViewList(int raidLevel){

      ArrayList<comboStripeIndex> list = new ArrayList<comboStripeIndex>();
      cstripe_blocksize_table stripeTable = null;
      cstripe_block stripeBlock = null;
      cstripe_block defaultStripe = null;
      ArrayList tmpStripeList = new ArrayList();
      // The list is set when the field is declared, so this null branch is only reached if the
      // field is replaced elsewhere.
      if(stripeTableList == null) return null;

      for(int inx1 = 0;inx1 < stripeTableList.size();inx1++){
        // The caller's level is mapped through switchRaid before comparing. If several tables
        // match, the last one wins.
        int realRaidLevel = cstripe_blocksize_table.switchRaid(raidLevel);
        cstripe_blocksize_table tmpTbl = (cstripe_blocksize_table)stripeTableList.get(inx1);
        if(tmpTbl != null)
          if(realRaidLevel == tmpTbl.getRaidLevel())
            stripeTable = tmpTbl;
      }

      if(stripeTable != null){
        // The stripe value is used as a power-of-two exponent: the size in KB is 1 << (value -
        // 10). A value of 16 gives 1 << 6 = 64 KB.
        defaultStripe = stripeTable.getDeafltStripeBlock();
        String stripeStr = "";
        int index = defaultStripe.getValue();
        String displayStr = MessageFormat.format(Messages.getString("cstripe_blocksize_tables_{0}_KB(Default)"),new Integer(1 << (index -10)));
        list.add(new comboStripeIndex(displayStr,index));
        ArrayList shortList = stripeTable.getStripBlockList();
        for(int inx1 = 0;inx1 < shortList.size();inx1++){
          int index1 = ((cstripe_block)shortList.get(inx1)).getValue();
          // Entries equal to the default value are skipped, so the default appears once, at the
          // top. If no table matches, an empty list is returned.
          if(index1 != index){
            stripeStr = "";
            displayStr = MessageFormat.format(Messages.getString("cstripe_blocksize_tables_{0}_KB"), new Integer(1 << (index1 -10)));
            list.add(new comboStripeIndex(displayStr,index1));
          }
        }
        
      }
      return list;
  }

  /**
   * Unlike getStripeIndexToViewList, this compares raidLevel directly without switchRaid and
   * returns the default block's getIndex, not its getValue. The first match wins, and 0 is
   * returned when nothing matches.
   */
  public int getDefaultStripSizeIndex(int raidLevel){
    cstripe_blocksize_table stripeTableArySingle = null;

    int sumOfStripeBlockSizeTbl = stripeTableList.size();

    for(int i = 0; i < sumOfStripeBlockSizeTbl; i++)
    {
        stripeTableArySingle =
            (cstripe_blocksize_table) stripeTableList.get(i);
        if(stripeTableArySingle != null)
        {
            if(raidLevel == stripeTableArySingle.getRaidLevel())
            {

                cstripe_block stripeBlock = stripeTableArySingle.getDeafltStripeBlock();
                return stripeBlock.getIndex();
            }
        }
      }
    return 0;  
  }
}
