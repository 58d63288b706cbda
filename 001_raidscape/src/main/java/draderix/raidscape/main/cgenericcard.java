/*
 * Card type that adds nothing of its own: it hands its arguments to ccard under the name
 * "genericcard" and reports that name.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/**
 * genericcard
 *
 *
 */
class cgenericcard extends ccard {
	public cgenericcard(ccards mcs, cmachine machine, int s, rs_data_input_stream os) throws rsexception {
		super(mcs, machine, s, os,  "genericcard");
	}

	public String isA() {
		return "genericcard";
	}
}
