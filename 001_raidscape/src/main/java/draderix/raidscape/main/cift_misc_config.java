/*
 * Asks the controller once, during construction, for its LUN-per-ID and
 * partition-per-logical-drive limits, and keeps them for the getters. On a failed command, a bad
 * reply or an exception, an rsexception is created and the constructor returns normally. Fields
 * already read keep their values, and any not yet read keep their defaults.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/**
 * <p>
 * Title: Miscellaneous Controller Configuration
 * </p>
 * <p>
 * Description: LUN per ID and partition per logical drive limits read from the controller.
 * </p>
 * 
 */

public class cift_misc_config {

	// parent
	private cift parent = null;

	/**
	 * Defaults apply whenever the query fails before these fields are read: 8 for everything
	 * except a LUN minimum of 1.
	 */
	private int // (unit = LUN number)
	Max_LUN_Per_ID = 8, Min_LUN_Per_ID = 1, Def_LUN_Per_ID = 8, Cur_LUN_Per_ID = 8,

	// (unit = PARTITION)
	Max_Part_Per_LD = 8, Min_Part_Per_LD = 8, Def_Part_Per_LD = 8, Cur_Part_Per_LD = 8;

	public cift_misc_config(cift parent) {

		this.parent = parent;
		int cardID = this.parent.getCardID();

		try {

			ByteArrayOutputStream baos;
			txdata outData;
			DataOutputStream dos;

			baos = new ByteArrayOutputStream(4);
			dos = new DataOutputStream(baos);
			// The request body is only the card ID as a 4-byte int.
			dos.writeInt(cardID);
			outData = parent.getMachine().getOwner().doNetIO(124, 1, baos.toByteArray());
			int stat = outData.getStatus();
			if (stat != 0) {
				new rsexception(new cerror("cift_misc_config.cift_misc_config()", "Command failed!", cerror.WARNING));
				return;
			}

			ByteArrayInputStream bais = new ByteArrayInputStream(outData.getByteStream());
			rs_data_input_stream dis = new rs_data_input_stream(bais);

			// Reply header: packet size, then a second int that is ignored; a non-zero packet size
			// counts as failure.
			int pktSize = dis.readInt();
			dis.readInt();

			if (pktSize != 0) {
				new rsexception(new cerror("cift_misc_config.cift_misc_config()", "Communications Error: Can not get cift_misc_configuration.", cerror.WARNING));
				return;
			}

			// Entry count; at least two are needed, the first giving the LUN limits and the second
			// the partition limits, each as four ints followed by 16 skipped bytes.
			int length = dis.readInt();
			if (length >= 2) {
				this.Max_LUN_Per_ID = dis.readInt();
				this.Min_LUN_Per_ID = dis.readInt();
				this.Def_LUN_Per_ID = dis.readInt();
				this.Cur_LUN_Per_ID = dis.readInt();

				dis.skip(16L);

				this.Max_Part_Per_LD = dis.readInt();
				this.Min_Part_Per_LD = dis.readInt();
				this.Def_Part_Per_LD = dis.readInt();
				this.Cur_Part_Per_LD = dis.readInt();

				dis.skip(16L);

				// skip the remaining entries
				for (int i = 2; i < length; i++) {
					// Any entries beyond the first two are skipped at 64 bytes each.
					dis.skip(64L);
				}
			}

			else {
				new rsexception(new cerror("cift_misc_config.cift_misc_config()", "Communications Error: get cift_misc_configuration return value not bigger than 1.", cerror.CRITICAL));
				return;
			}
		}

		catch (IOException iex) {
			new rsexception(new cerror("cift_misc_config.cift_misc_config()", "Can not get cift_misc_configuration.", iex, cerror.CRITICAL));
		}

		catch (Error agex) {
			new rsexception(new cerror("cift_misc_config.cift_misc_config()", "Can not get cift_misc_configuration.", agex, cerror.WARNING));
		}

		catch (RuntimeException ex) {
			new rsexception(new cerror("cift_misc_config.cift_misc_config()", "Can not get cift_misc_configuration.", ex, cerror.WARNING));
		}

	}

	public int getMax_LUN_Per_ID() {
		return Max_LUN_Per_ID;
	}

	public int getMin_LUN_Per_ID() {
		return Min_LUN_Per_ID;
	}

	public int getDef_LUN_Per_ID() {
		return Def_LUN_Per_ID;
	}

	public int getCur_LUN_Per_ID() {
		return Cur_LUN_Per_ID;
	}

	public int getMax_Part_Per_LD() {
		return Max_Part_Per_LD;
	}

	public int getMin_Part_Per_LD() {
		return Min_Part_Per_LD;
	}

	public int getDef_Part_Per_LD() {
		return Def_Part_Per_LD;
	}

	public int getCur_Part_Per_LD() {
		return Cur_Part_Per_LD;
	}

	public void dump() {
	}

	/**
	 * Only drops the parent reference; the limits stay readable.
	 */
	public void kill() {
		this.parent = null;
	}

}
