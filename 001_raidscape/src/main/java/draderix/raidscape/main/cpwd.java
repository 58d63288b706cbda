/*
 * Checks or changes an interface card's password through the owning machine's network call. Both
 * methods send a card ID, a mode value and a padded password block, then read a result code from
 * the reply, differing only in the mode. Any failure becomes an rsexception object and a false
 * return, so callers see only true or false.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

/**
 * Checks and sets the password of an interface card.
 */
public class cpwd {
  /**
   * Mode values written as the second int of the request, selecting a check or a change.
   */
  public static final int ONLY_CHECK_PASSWORD = 0;
  public static final int ONLY_SET_PASSWORD = 1;
  /**
   * Size of the block after the card ID and mode; the buffer is sized TOTAL_LENGTH+8 to hold it
   * plus those two ints.
   */
  private static final int TOTAL_LENGTH = 320;
  private static final int PASSWORD_LENGTH = 64;
  private String password;
  private cift iftCard;

public cpwd(cift iftCard) {
  this.iftCard = iftCard;
}
/**
 * @return boolean
 */
public boolean checkPwd(String password) {
  txdata reply;
  int result;
  try {
    ByteArrayOutputStream baoStream = new ByteArrayOutputStream(TOTAL_LENGTH+8);
    rs_data_output_stream stream = new rs_data_output_stream(baoStream);

    stream.writeInt(iftCard.getCardID());
    stream.writeInt(ONLY_CHECK_PASSWORD);
    stream.putString(password, PASSWORD_LENGTH);

    // Pads with 320 - 64 = 256 zero bytes, so the block reaches TOTAL_LENGTH when the password
    // field takes PASSWORD_LENGTH bytes.
    for (int i = 0; i < (TOTAL_LENGTH - PASSWORD_LENGTH); i++) {
      stream.writeByte( (byte) (0));
    }

	reply = iftCard.getMachine().getOwner().doNetIO(73, 1, baoStream.toByteArray());
    // A non-zero transport status ends the call before the reply body is parsed.
    if (reply.getStatus() != 0) {
      new rsexception(new cerror("checkPwd()", "Command failed!", cerror.WARNING));
      return false;
    }
    ByteArrayInputStream bis = new ByteArrayInputStream(reply.getByteStream());
    rs_data_input_stream replayStream = new rs_data_input_stream(bis);
    result = replayStream.readInt();
    replayStream.readInt();    //skip 4 bytes
    // The first reply int is the command result and only zero counts as success; the second int is
    // read and ignored.
    if (result != 0) {
      new rsexception(new cerror("checkPwd()", "Communications Error:Unable to check the password. ", cerror.WARNING));
      return false;
    }
    // Reads past the rest of the reply; an IOException thrown here still lands in the catch below
    // and yields false.
    replayStream.readInt(); //skip four bytes
    replayStream.skipBytes(TOTAL_LENGTH);
  } catch (java.io.IOException e) {
    // I/O failures are tagged CRITICAL, while Error and RuntimeException below are tagged WARNING;
    // every path returns false.
    new rsexception(new cerror("checkPwd()", "Unable to check the password", e, cerror.CRITICAL));
    return false;
  } catch (Error e) {
	new rsexception(new cerror("checkPwd()", "Unable to check the password", e, cerror.WARNING));
	return false;
  } catch (RuntimeException e) {
	  new rsexception(new cerror("checkPwd()", "Unable to check the password", e, cerror.WARNING));
	  return false;
  }
  return true;
}
/**
 * @return boolean
 */
public boolean setPwd(String password) {
  // Same request and reply handling as checkPwd but with ONLY_SET_PASSWORD as the mode, so true
  // means the reply's result code was zero.
  txdata reply;
  int result;
  try {
    ByteArrayOutputStream baoStream = new ByteArrayOutputStream(TOTAL_LENGTH+8);
    rs_data_output_stream stream = new rs_data_output_stream(baoStream);

    stream.writeInt(iftCard.getCardID());
    stream.writeInt(ONLY_SET_PASSWORD);
    stream.putString(password, PASSWORD_LENGTH);

    for (int i = 0; i < (TOTAL_LENGTH - PASSWORD_LENGTH); i++) {
      stream.writeByte( (byte) (0));
    }

    reply = iftCard.getMachine().getOwner().doNetIO(73, 1, baoStream.toByteArray());
    if (reply.getStatus() != 0) {
      new rsexception(new cerror("setPwd()", "Command failed!", cerror.WARNING));
      return false;
    }
    ByteArrayInputStream bis = new ByteArrayInputStream(reply.getByteStream());
    rs_data_input_stream replayStream = new rs_data_input_stream(bis);
    result = replayStream.readInt();
    replayStream.readInt();    //skip 4 bytes
    if (result != 0) {
      new rsexception(new cerror("setPwd()",
                                 "Communications Error:Unable to set the password. ",
                                 cerror.WARNING));

      return false;
    }
    replayStream.readInt(); //skip four bytes
    replayStream.skipBytes(TOTAL_LENGTH);
  } catch (java.io.IOException e) {
    new rsexception(new cerror("setPwd()", "Unable to set the password", e, cerror.CRITICAL));
    return false;
  } catch (Error e) {
    new rsexception(new cerror("setPwd()", "Unable to set the password", e, cerror.WARNING));
    return false;
  } catch (RuntimeException e) {
    new rsexception(new cerror("setPwd()", "Unable to set the password", e, cerror.WARNING));
    return false;
  }
  return true;
}
}
