package draderix.raidscape.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import draderix.raidscape.util.rs_buffered_output_stream;
import draderix.raidscape.util.rs_data_input_stream;

public class cheaderTest
{
	// The packet path: a header written with the security bundle's sequence and cookie (the cookie
	// table is indexed by the sequence) is read back field by field; only a reply-signed self-check
	// is a self-check.
	@Test
	public void headerWrittenIsReadBack() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		rs_buffered_output_stream out = new rs_buffered_output_stream(bytes);
		csecurity sec = new csecurity();
		for (int i = 0; i < 70; i++)
			new cheader(cheader.SEND_SIG, sec, cnet.DATATYPE_REQUEST, 80, i, 4).write(out);
		new cheader(cheader.REPLY_SIG, sec, cnet.DATATYPE_SELFCHECK, 0, 0, 0).write(out);
		assertEquals(71 * cheader.getSize(), bytes.size());

		rs_data_input_stream in = new rs_data_input_stream(new ByteArrayInputStream(bytes.toByteArray()));
		cheader h = new cheader();
		for (int i = 0; i < 70; i++) {
			h.read(in);
			assertEquals(cnet.DATATYPE_REQUEST, h.getDataType());
			assertEquals(80, h.getOpCode());
			assertEquals(4, h.getDataLen());
			assertFalse(h.isSelfCheck());
		}
		h.read(in);
		assertTrue(h.isSelfCheck());
	}
}
