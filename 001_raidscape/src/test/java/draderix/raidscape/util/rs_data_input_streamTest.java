package draderix.raidscape.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class rs_data_input_streamTest
{
	// Fields written by rs_data_output_stream read back in order: a zero-padded text field stops
	// at its first zero byte and an int above 0x7fffffff reads as unsigned.
	@Test
	public void readsWhatOutputStreamWrites() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		rs_data_output_stream out = new rs_data_output_stream(bytes);
		out.putString("RAIDSCAPE(r)");
		out.putString("disk0", 12);
		out.writeInt(0xfffffffe);
		out.writeInt(7);
		rs_data_input_stream in = new rs_data_input_stream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("RAIDSCAPE(r)", in.getString(12));
		assertEquals("disk0", in.getString(12));
		assertEquals(4294967294L, in.readUnsignedInt());
		assertEquals(7, in.readInt());
	}
}
