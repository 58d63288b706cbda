/*
 * Builds a request byte buffer that starts with an object code and, depending on the constructor,
 * two caller bytes, an optional third byte and a zero pad byte; callers append further fields
 * through o before taking the bytes with getPkg.
 */
package draderix.raidscape.main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import draderix.raidscape.util.rs_data_output_stream;

public class capidevicepackage
{
    public rs_data_output_stream o;
    private ByteArrayOutputStream bytes;
    
    public byte[] getPkg()
    {
        return bytes.toByteArray();
    }
    
    public capidevicepackage( int objectcode, int i,int i2,int pkglen) throws IOException
    {
        // pkglen only sizes the buffer at the start; writing more simply grows it.
        bytes=new ByteArrayOutputStream(pkglen);
        o = new rs_data_output_stream(bytes);
        o.writeInt(objectcode);
        // Only the low 8 bits of each int survive the cast, so 300 is written as 44.
        o.writeByte((byte)i);
        o.writeByte((byte)i2);
        o.writeByte((byte)0);
        o.writeByte((byte)0);
    }
    public capidevicepackage( int objectcode, int i,int i2, byte t, int pkglen) throws IOException
    {
        bytes=new ByteArrayOutputStream(pkglen);
        o = new rs_data_output_stream(bytes);
        o.writeInt(objectcode);
        o.writeByte((byte)i);
        o.writeByte((byte)i2);
        o.writeByte(t);
        o.writeByte((byte)0);
    }
    public capidevicepackage( int objectcode,int pkglen) throws IOException
    {
        bytes=new ByteArrayOutputStream(pkglen);
        o = new rs_data_output_stream(bytes);
        o.writeInt(objectcode);
    }
    
}
