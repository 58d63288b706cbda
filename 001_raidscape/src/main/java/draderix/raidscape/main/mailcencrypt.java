/*
 * Encrypts and decrypts data in 8-unit blocks through cencrypt's EncryptByte8 and DecryptByte8.
 * The file methods read the input path in 24-unit chunks, pass each chunk through the matching
 * string method and append the result to the output path. Every method is static synchronized, so
 * calls into this class run one at a time.
 */
package draderix.raidscape.main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import draderix.raidscape.net.cencrypt;

public class mailcencrypt {
	public static synchronized  boolean DecryptMailFile(String keyPath, String filePath, byte[] Keys)
	{
		int i=0;
		if (Keys.length<8) { }
		try{
			BufferedInputStream buffIn = new BufferedInputStream(new FileInputStream(keyPath));
			// The output file is opened in append mode, so anything already in it is kept and new
			// data goes after it.
			DataOutputStream dataOutStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filePath,true)));
			byte[] b = new byte[24];
			while(buffIn.available()!=0)
			{
				i=0;
				// Up to 24 bytes are read, and available() returning zero is treated as the end of
				// input.
				while((buffIn.available()!=0)&(i<24))
				{
					b[i++]=(byte)buffIn.read();
				}
				// A trailing chunk shorter than 24 bytes ends the call with false, while chunks
				// written before it stay in the output.
				if(i<24)
				{
					buffIn.close();
					dataOutStream.flush();
					dataOutStream.close();
					return false;
				}
				// b is always 24 bytes here, a multiple of 8, so the null return of
				// DecryptMailString cannot happen.
				byte[] plain=mailcencrypt.DecryptMailString(b,Keys);
				dataOutStream.write(plain,0,plain.length);
			}
			
			buffIn.close();
			dataOutStream.flush();
			dataOutStream.close();
			
			return true; 
			}
		catch (IOException e)
		{ return false;}
		
	}
	public static synchronized boolean EncryptMailFile(String keyPath, String filePath, char[] Keys)
	{
		int i=0;
		byte b[]=null;
		if (Keys.length<8) { }
		try{
			BufferedInputStream buffIn = new BufferedInputStream(new FileInputStream(keyPath));
			DataOutputStream dataOutStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filePath,true)));
			char[] c=new char[24];
			while(buffIn.available()!=0)
			{
				i=0;
				while((buffIn.available()!=0)&(i<24))
				{
					// Each byte read becomes one char.
					c[i++]=(char)buffIn.read();
				}
				// The last partial chunk is padded with spaces. For example, a 30-byte input gives
				// one full chunk and a second one of 6 bytes plus 18 spaces, so 48 bytes are
				// written.
				if(i<24)
					while(i<24)
					{
						c[i]=' ';
						i++;
					}
				b=mailcencrypt.EncryptMailString(c,Keys);
				dataOutStream.write(b,0,b.length);
			}
			buffIn.close();
			dataOutStream.flush();
			dataOutStream.close();
			return true; 
			}
		catch (IOException e)
		{ return false;}
	}
	public static synchronized byte[]  EncryptMailString(char srcStr[], char[] Keys)
	{
		int i=0;
		if (Keys.length<8) { }
		int srcStrLen = srcStr.length;
		// Block count rounded up: 20 chars gives (19/8)+1 = 3 blocks, or 24 bytes out. An empty
		// array gives (-1/8)+1 = 1 block of spaces.
		int dNum = ((srcStrLen-1)/8)+1;
		char[] dstStr = new char[dNum*8];	
		byte[] dstByte = new byte[dNum*8];
		
		
		//将要加密的字符填充到长度为8的倍数
		for ( i=0; i<srcStrLen; i++)
			dstStr[i] = srcStr[i];
		
		for (i = srcStrLen; i<dNum*8; i++)
			dstStr[i] = ' ';
		
		//逐8个字节加密
		char[] packageBuff = new char[8];
		for(i=0; i<dNum; i++)
		{
			byte[] ddd;
			int l=8;
			for(l=0;l<8;l++)
				packageBuff[l]=dstStr[i*8+l];
		    // Each block is encrypted on its own with the same Keys, and only the first 8 bytes of
		    // the result are kept.
		    ddd=cencrypt.EncryptByte8(packageBuff, Keys);
			for(l=0;l<8;l++)
				dstByte[i*8+l]=ddd[l];
		}
		return dstByte;
	}
	public static synchronized byte[] DecryptMailString(byte srcStr[], byte Keys[])
	{
		int i=0;
		if (Keys.length<8) { }
		
		int srcLen= srcStr.length;
		byte[] dstStr = new byte[srcLen];
		// Only whole 8-byte blocks are accepted, and the output is the same length as the input.
		int dNum = srcLen/8;
		if(srcLen%8!=0)
			return null;		
		byte[] packageBuff = new byte[8];
		for(i=0; i<dNum; i++)
		{
			byte[] ddd;
			int l=8;
			for(l=0;l<8;l++)
				packageBuff[l]=srcStr[i*8+l];
			ddd = cencrypt.DecryptByte8(packageBuff,Keys);
			for(l=0;l<8;l++)
				dstStr[i*8+l]=ddd[l];
		}
		return dstStr;
	}
}
