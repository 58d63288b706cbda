package draderix.raidscape.main;

import draderix.raidscape.util.rs_data_input_stream;

/**
 * nas_user_client_mounted holds one NFS client host or CIFS user that is
 *   mounting a share, as read from a data stream.
 */
class nas_user_client_mounted {
  //
  // //// Instance Variables ////////////////////////////////////////////////
  //

  private short clientType;
  private int numOfMountsByThisUCOnShare;
  String shareName;
  String clientHostIP;
  String clientHostName;
  private String SID;

  //
  // //// Constructor ///////////////////////////////////////////////////////
  //

  /**
   * Constructs a nas_user_client_mounted
   *
   * @param pStream
   *          A stream to read the nas_user_client_mounted from.
   */
  public nas_user_client_mounted(final rs_data_input_stream pStream) {
    // A read failure ends parsing and is passed to the caller as an unchecked exception, so no
    // half-read object is returned.
    try {
      // The first 8 bytes of each record are passed over and not stored.
      pStream.skip(8);
      clientType = pStream.readShort();
      // The count arrives as a signed 16-bit short widened to int, so a stored value above 32767
      // reads back negative.
      numOfMountsByThisUCOnShare = pStream.readShort();

      // lowest bit of the client type marks an NFS client host
      if (1 == (clientType & 1)) {
        shareName = pStream.getString(128);
        clientHostIP = pStream.getString(128);
        clientHostName = pStream.getString(128);
      } else // CIFS
      {
        // The CIFS branch skips a third 128-wide field so both layouts span the same three fields.
        // For CIFS records clientHostIP and clientHostName stay null; for NFS records SID stays
        // null.
        shareName = pStream.getString(128);
        SID = pStream.getString(128);
        pStream.skipBytes(128);
      }
    } catch (final Exception e) {
      throw new IllegalStateException("Failed to read nas_user_client_mounted record", e);
    }
  }

  //
  // //// Public Methods ////////////////////////////////////////////////////
  //

  /**
   * Get the clients host IPString
   *
   * @return the clients host IPString
   */
  public String getClientHostIP() {
    return clientHostIP;
  }

  /**
   * Get the clients hostname
   *
   * @return the clients hostname
   */
  public String getClientHostName() {
    return clientHostName;
  }

  /**
   * Get the clients mount type
   *
   * @return the clients mount type
   */
  public short getClientType() {
    return clientType;
  }

  /**
   * Get the number of mounts by this user or client on the share.
   *
   * @return number of mounts by this user or client on the share.
   */
  public int getNumOfMountsByThisUCOnShare() {
    return numOfMountsByThisUCOnShare;
  }

  /**
   * Get the share name.
   *
   * @return the share name.
   */
  public String getShareName() {
    return shareName;
  }

  /**
   * Get the CIFS user's SID.
   *
   * @return the CIFS user's SID.
   */
  public String getSID() {
    return SID;
  }

  /*
   * Prints the fields of this object to standard output.
   */
  public void dump() {
    System.out.println("nas_user_client_mounted.ClientType = " +
                       getClientType());
    System.out.println("nas_user_client_mounted.NumOfMounts = " +
                       getNumOfMountsByThisUCOnShare());
    // Uses the same lowest-bit test as the constructor to pick which fields were filled.
    if (1 == (getClientType() & 1)) {
      System.out.println("nas_user_client_mounted.NFSClientHost.ShareName = " +
                         getShareName());
      System.out.println(
          "nas_user_client_mounted.NFSClientHost.ClientHostIP = " +
          getClientHostIP());
      System.out.println(
          "nas_user_client_mounted.NFSClientHost.ClientHostName = " +
          getClientHostName());
    } else {
      System.out.println("nas_user_client_mounted.CIFSUser.ShareName = " +
                         getShareName());
      System.out.println("nas_user_client_mounted.CIFSUser.SID = " + getSID());
    }
  }

}
