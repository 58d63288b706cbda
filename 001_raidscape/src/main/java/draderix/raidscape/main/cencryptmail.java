/*
 * Wraps mailcencrypt's string and file routines in a Base64 text layer. The string calls hand data
 * straight through. The file calls stage data in an intermediate file named tmpFile in the working
 * directory. Encryption has mailcencrypt.EncryptMailFile write tmpFile, then Base64-encodes it
 * into the destination in 3-byte groups. Decryption Base64-decodes 4-character groups into
 * tmpFile, then passes it to mailcencrypt.DecryptMailFile. Both file methods are static
 * synchronized, so they share the class lock and never use tmpFile at the same time.
 */
package draderix.raidscape.main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class cencryptmail
{
  /**
   * Written after a line of encoded groups when breakline is set.
   */
  private static byte CRLF[] = {0x0D, 0x0A}; // CR LF
  
  public static String encryptAndMime(String str, char[] password)
  {
      // A null string gives null instead of reaching toCharArray.
      if (str == null) {
          return null;
      }
      return String.valueOf(encryptAndMime(str.toCharArray(), password));
  }

  
  private static char[] encryptAndMime( char[] cleartext, char[] key)
  {
    //Encrypt buffer
    byte encryptedBlock[] = mailcencrypt.EncryptMailString(cleartext, key);
    
    //MIME'ize block
    return Base64.encode(encryptedBlock);
  }

   
  
  /**
   * Returns false if mailcencrypt or any I/O fails; output is appended to ascii_out_file, so its
   * existing content is kept.
   */
  public static synchronized boolean encryptAndMime( String ascii_in_file,
                                                   String ascii_out_file,
                                                   char[] key,
                                                   boolean breakline)
  {
  
    byte nextBlock[] = new byte[3];
     
  	DataOutputStream rd;

    String intermediate = "tmpFile";
    
    // Removes a leftover intermediate file before mailcencrypt writes it.
    new File(intermediate).delete();
    if(!mailcencrypt.EncryptMailFile(ascii_in_file, intermediate, key)) return false;
    rd = null;
    BufferedInputStream mimedOut = null;
    
    try
    {
  	  mimedOut = new BufferedInputStream(new FileInputStream(intermediate));
  	  rd = new DataOutputStream(new BufferedOutputStream( new FileOutputStream(ascii_out_file, true)));

        int i;
        int cnt = 0;
        while(mimedOut.available() != 0) //read through file
        {
          // Gathers up to three bytes, stopping early once the stream is exhausted.
          for(i=0; ((mimedOut.available()!=0) & (i<3));) 
            nextBlock[i++] = (byte) mimedOut.read();

          //last block may be less than 3 bytes.
          if(i < 3)
          {
            byte truncEncryptedBlock[] = new byte[i];
            for(int j = 0; j < i; j++)  truncEncryptedBlock[j] = nextBlock[j];
            // Shrinks the buffer so Base64.encode sees only the real bytes of the final group,
            // e.g. 2 leftover bytes instead of 2 plus a stale third.
            nextBlock = new byte[i];
            for(int j = 0; j < i; j++)   nextBlock[j] = truncEncryptedBlock[j];
          }
          
          char udecodedText[] = Base64.encode(nextBlock);
          rd.writeBytes(new String(udecodedText));
        
          cnt++;
          // Each 3-byte group becomes 4 characters, so with breakline a CRLF follows every 64
          // characters.
          if(breakline && (cnt % 16) == 0) //add a CRLF every 16x3 bytes
          { 
            cnt = 0;
            rd.write(CRLF);
          }
        }//end while - read in the file.
        
        mimedOut.close();
        rd.flush();
        rd.close();
     } catch(IOException ioe) 
       { 
        // On this path the intermediate file is not deleted.
        closeQuietly(mimedOut);
        closeQuietly(rd);
        return false;
       }
       
       File ifile = new File(intermediate);
       if(ifile.exists())  ifile.delete();
       
       return true;
  }
  
  
  
  private static void closeQuietly(Closeable c)
  {
    if (c == null) return;
    try { c.close(); } catch (IOException e) { }
  }


  /**
   * Decodes the whole input in one call, unlike the file path, which decodes per group.
   */
  public static byte[] dencryptAndMime( byte[] mimedText, byte[] key)
  {
    byte[] b64block = Base64.decode(mimedText);
    
    return mailcencrypt.DecryptMailString(b64block,key);
    
  }
  
  
  /**
   * Returns false on I/O errors or a trailing group of 1 to 3 characters; otherwise returns
   * mailcencrypt.DecryptMailFile's result.
   */
  public static synchronized boolean decryptAndMime( String ascii_in_file, String ascii_out_file, byte[] key)
  {
  
    boolean bDencryptFailure = false;
    byte nextBlock[] = new byte[4];
     
  	DataOutputStream rd;


    String intermediate = "tmpFile";

    rd = null;
    BufferedInputStream mimedOut = null;
    try
    {
      mimedOut = new BufferedInputStream(new FileInputStream(ascii_in_file));
      // Opened with append false, so each run overwrites tmpFile.
      rd = new DataOutputStream(new BufferedOutputStream( new FileOutputStream(intermediate, false)));
      int i;
        
      while(mimedOut.available() != 0) //read through file
      {
          //collect 4 bytes, skipping CR and LF
          for(i=0; ((mimedOut.available() != 0) & ( i < 4) );)
          {
            byte nxt = (byte) mimedOut.read();
            // Skips CR and LF so the encoder's line breaks don't count toward a 4-character group.
            if((nxt != 0xD) && (nxt != 0xA)) nextBlock[i++] = nxt; 
          }

          // Input that ends in only CR/LF finishes decoding normally.
          if(i == 0) break;

          if(i < 4)
          {
            // E.g. 6 non-break characters: the first 4 decode, the last 2 set this flag, and
            // mailcencrypt is never called.
            bDencryptFailure = true;
            break;
          }
            
          byte[] ubdecoded = Base64.decode(nextBlock);
          rd.write(ubdecoded); 

       }//end while - read in the file.
        
       mimedOut.close();
       rd.flush();
       rd.close();
     } catch(IOException ioe) 
       { 
        closeQuietly(mimedOut);
        closeQuietly(rd);
        return false;
       }
       
       if(bDencryptFailure) return false;
       
       boolean bDencrypt = mailcencrypt.DecryptMailFile(intermediate, ascii_out_file, key);
       
       return bDencrypt;
  }


}
