package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

//
//  Name  : csuperflex
//
//  Notes : Superflex is a variant of SAF-TE
//

public class csuperflex extends csafte {
// SATA flag read from the extended info
private boolean isSATA;
// SATA router information read from the extended info
private sata_router[] routers;

  /**
   * Exactly this many router records are always read from the extended info.
   */
  private final static int SATA_MAX_ROUTERS = 2;

  public String isA() {
    if (isSESDev())
      return Messages.getString("csuperflex_SES");
    else
      return Messages.getString("csuperflex_SAF-TE");
  }

  /** override of type of internal name
   */

  public String type() {

    Object owner = getOwner();
    // The owner may be the device container; the card behind it is the real host.
    if (owner instanceof cdevices)
      owner = ((cdevices) owner).getCard();

    if (owner != null && owner instanceof cift) {
      // Case-insensitive substring match on the product ID picks the OEM name.
      if (((cift) owner).productID.toUpperCase().indexOf("StorEdge".toUpperCase()) != -1)
        return OemMessages.getString("SANnetName");
      else
        return Messages.getString("csuperflex_SANnet");
    } else
      return isA();
  }

  public csuperflex
    (cdevices parent, int scsiid, rs_data_input_stream sis)
    throws rsexception
  {
    // The base record must be read first; the extended info follows it in the same stream.
    super(parent,scsiid,sis);

    // Now, read in the extended info
    try {
      getextInfo(sis);
    } catch (IOException ex) {
      throw new rsexception
      (
        new cerror
        (
          "csuperflex.csuperflex()",
          "Communications Error: Unable to obtain device information. ",
          ex,
          4
        )
      );
    }
  }

  /** Performs a Drill Down
   */

  public void drillDown(boolean level) {
    // Swap the drive mapping when the device sits on an ift card

    Object host = getOwner();
    if ( host instanceof cdevices)
      host = ((cdevices) host).getCard();

    if ( (host != null) && (host instanceof cift)) {
      // The mapping is swapped before the parent drill down runs, and only under an ift card.
      swapMapping();
    }

    // Let the parent drill down proceed
    super.drillDown(level);

    // Register this type of device
    if (level == true)
      registerDevice("superflex");
  }

  /** print this object to stdout
   */

  public void dump() {
    super.dump();
  }

  /** returns whether this superflex is connected to sata drives
   */

  public boolean isSATA() {
    return isSATA;
  }

  /** returns # of valid router objects
   */

  public int getValidRouters() {

    if (routers == null)
      return 0;

    int validRouters = 0;

    for (int router = 0; router < SATA_MAX_ROUTERS; ++router)
      if (routers[router].isValid())
        ++validRouters;

    return validRouters;
  }

  /**
   * router must be 0 or 1; no bounds check is made.
   */
  public sata_router getRouter(int router) {
    return routers[router];
  }

  /** fill object with extended info
  */

  protected void getextInfo(rs_data_input_stream sis)
    throws IOException
  {
    // sata flag
    int sataFlag  = sis.readByte();
    if (sataFlag != 0) {
        this.isSATA = true;
    } else {
        this.isSATA = false;
    }

    // Three pad bytes follow the flag, so the router records start after them.
    sis.skipBytes(3);

    // information specific to SATA superflex boards

    routers = new sata_router[SATA_MAX_ROUTERS];

    for (int router = 0; router < SATA_MAX_ROUTERS; ++router) {
      routers[router] = new sata_router(sis);
    }
  }


}
