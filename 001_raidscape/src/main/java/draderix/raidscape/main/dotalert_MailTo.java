/*
 * Holds one trap's mail recipients and encryption settings, and prepares and sends its alert mail.
 * Addresses live in a Vector that getMail_Addresses hands out directly, so callers edit the same
 * list that the string builders read. Sending runs on a new thread in cenv's thread group. The
 * encryptAndMime methods pad or rewrite content and pass it to cencryptmail only when
 * getEncryptWay returns 1. getTempFile needs parent_Trap to be set, and kill clears the parent and
 * the address list, after which the address methods can no longer be used.
 */
package draderix.raidscape.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.crs_event;
import draderix.raidscape.util.pub_util;

public class dotalert_MailTo
{
    private String encrypted = "";
    private boolean encrypt = false;
    private String encrypt_key = "";

    private boolean dotAlert_predefined = false;

    private dotalert_trap parent_Trap = null;

    /**
     * Addresses are kept in insertion order and duplicates are allowed; removeMail_Address removes
     * only the first equal entry.
     */
    private Vector mail_Addresses = new Vector(1,1);

    private String tempFileName = "";

    /**
     * Leaves encryption off, the key empty and the predefined flag false, so getEncryptWay returns
     * 0 until the setters change them.
     */
    private dotalert_MailTo( dotalert_trap parent )
    {
        parent_Trap = parent;
    }

    public dotalert_MailTo( dotalert_trap parent,
                            String encrypted,
                            boolean encrypt,
                            String encrypt_key,
                            boolean dotAlert_predefined )
    {
        parent_Trap = parent;
        this.encrypted = encrypted;
        this.encrypt = encrypt;
        this.encrypt_key = encrypt_key;
        this.dotAlert_predefined = dotAlert_predefined;
    } // constructor

    public dotalert_trap getParentTrap()
    {
        return parent_Trap;
    }

    public String getEncrypted()
    {
        return encrypted;
    }

    public boolean getEncrypt()
    {
        return encrypt;
    }

    /**
     * With bNeedChange, the key passes first through native2ascii and then through
     * convertXMLSpcString; otherwise the stored value, which may be null, is returned as it is.
     */
    public String getEncrypt_key( boolean bNeedChange )
    {
        if( bNeedChange )
        {
            return pub_util.convertXMLSpcString( pub_util.native2ascii( encrypt_key ) );
        }

        return encrypt_key;
    }

    public String getEncrypt_key()
    {
        return getEncrypt_key( false );
    }

    public boolean getDotAlert_predefined()
    {
        return dotAlert_predefined;
    }

    public Vector getMail_Addresses()
    {
        return mail_Addresses;
    }

    /**
     * Joins the addresses with "; ", so a and b give "a; b" and an empty list gives "". With
     * bNeedChange, each address is converted on its own before it is joined. Each element is cast
     * to String, so only strings may be put into the shared Vector.
     */
    public String getMail_AddressesStr( boolean bNeedChange )
    {
       int mailAddressesCnt = mail_Addresses.size();
       String addressStr;
       StringBuffer sb = new StringBuffer();

       for( int i = 0; i < mailAddressesCnt; i ++ )
       {
          addressStr = (String)mail_Addresses.elementAt( i );
          if( bNeedChange )
          {
              addressStr = pub_util.convertXMLSpcString( pub_util.native2ascii( addressStr ) );
          }
          
          if( i != 0 )  // separate from the previous address
          {
              sb.append( "; " );
          }
          sb.append( addressStr );
       }

       return sb.toString();
    }

    /**
     * Same join as the overload above, with no conversion of the addresses.
     */
    public String getMail_AddressesStr()
    {
       int mailAddressesCnt = mail_Addresses.size();
       String addressStr;
       StringBuffer sb = new StringBuffer();

       for( int i = 0; i < mailAddressesCnt; i ++ )
       {
          addressStr = (String)mail_Addresses.elementAt( i );

          if( i != 0 )  // separate from the previous address
          {
              sb.append( "; " );
          }
          sb.append( addressStr );
       }

       return sb.toString();
    }

    // 1 = encrypt with the key, 0 = no encryption
    public int getEncryptWay()
    {
        // A set encrypt flag with a null key still yields 0, so in that case neither
        // encryptAndMime method touches the key.
        if( encrypt &&
            ( encrypt_key != null ) )
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    public String getEncryptWayStr()
    {
        if( getEncryptWay() == 0 )
        {
            return "0";
        }
        else
        {
            return "1";
        }
    }

    public void setParentTrap( dotalert_trap parent )
    {
        parent_Trap = parent;
    }

    public void setEncrypted( String param_encrypted )
    {
        encrypted = param_encrypted;
    }

    public void setEncrypt( boolean param_encrypt )
    {
        encrypt = param_encrypt;
    }

    public void setEncrypt_key( String param_encrypt_key )
    {
        encrypt_key = param_encrypt_key;
    } // setEncrypt_key()

    public void setDotAlert_predefined( boolean param_dotAlert_predefined )
    {
        dotAlert_predefined = param_dotAlert_predefined;
    } // setDotAlert_predefined()

    public void addMail_Address( String addr )
    {
        mail_Addresses.addElement( addr );
    }

    public void removeMail_Address( String addr )
    {
        mail_Addresses.removeElement( addr );
    }

    /**
     * Writes the settings and recipients to the debug log with the key masked; the first address
     * follows the label, and later ones are indented under it.
     */
    public void dump()
    {
        cdebug.println( "encrypted = " + encrypted );
        cdebug.println( "encrypt = " + encrypt );
        cdebug.println( "encrypt_key = ****" );
        cdebug.println( "dotalert_predefined = " + dotAlert_predefined );

        cdebug.println( "parent_Trap = " + parent_Trap );
        cdebug.print( "mail_to:" );
        for( int i = 0; i < mail_Addresses.size(); i ++ )
        {
            String addr = (String)mail_Addresses.elementAt( i );
            if( i == 0 )
            {
                cdebug.println( " " + addr );
            }
            else
            {
                cdebug.println( "         " + addr );
            }
        }
        cdebug.println();
    }
    
    // start a new thread to send out the mail
    public void sendMail( String bucket, String subject, String body )
    {
        // The thread gets cenv's thread group, and setName replaces the name given here before the
        // thread starts.
        new_mail nmTask = new new_mail(bucket, subject, body, this);
        
        cdebug.println( "sendMail with filename as param" );
        Thread nmThread = new Thread(cenv.getThreadGroup(), nmTask, "Send File mail");
        
        if( nmThread != null )
        {
            nmThread.setName("Mail Thread ");
            nmThread.start();
        }
    }
    
    // start a new thread to send out the mail
    public void sendMail( crs_event event, String body  )
    {
        new_mail nm = new new_mail( event, body, this );
        Thread mailThread = new Thread( cenv.getThreadGroup(), nm, "Send event mail" );
        
        if (mailThread != null)
        {
            mailThread.setName("Mail Thread ");
            mailThread.start();
        }
    }

    /**
     * Builds <system id>_<MMddyy_hhmm>_tmp.tmp under the working directory and also keeps it in
     * tempFileName. hh is the 12-hour clock with no AM/PM field, and parent_Trap and its system
     * info must be non-null.
     */
    public String getTempFile()
    {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat( "MMddyy_hhmm" );
        String formattedDateTime = sdf.format( now.getTime() );

        tempFileName = parent_Trap.getSystemInfo().getSystemId().trim() +
                       "_" +
                       formattedDateTime +
                       "_tmp.tmp";
        tempFileName = System.getProperty("user.dir") +
                       File.separator +
                       tempFileName;

        return tempFileName;
    }

    // pads the string to a multiple of 24 characters, encrypts it and
    // breaks the result into lines of 64 characters
    public String encryptAndMimeStr( String orginalStr )
    {
        if( getEncryptWay() == 1 )
        {
            cdebug.println( "before mail:" + orginalStr );
            StringBuffer strBuffer = new StringBuffer( orginalStr );

            // Example: a 50-character string gives crit 2, so 22 spaces are appended for a length
            // of 72. A length already divisible by 24, including 0, is left unchanged.
            int crit = orginalStr.length() % 24;
            if( crit != 0 )
            {
               for( int i = 0; i < 24 - crit; i ++ )
               {
                  strBuffer.append(' ');
               }
            }

            String retStr = cencryptmail.encryptAndMime( strBuffer.toString(),
                                                         encrypt_key.toCharArray() );

            cdebug.println( "after mail:" + retStr );

            int retStrLen = retStr.length();
            // Ceiling of length/64: 130 characters give 129/64+1 = 3 lines of 64, 64 and 2. An
            // empty result still makes one pass, since -1/64 is 0 in Java, and this produces a
            // lone line separator.
            int retStrReln = ( retStrLen - 1 ) / 64 + 1;

            StringBuffer orginalStrBuffer = new StringBuffer();
            for( int i = 0; i < retStrReln; i ++ )
            {
                if( ( i * 64 + 64 ) > retStrLen )
                {
                    orginalStrBuffer.append( retStr.substring( i * 64 ) );
                }
                else
                {
                    orginalStrBuffer.append( retStr.substring( i * 64, i * 64 + 64 ) );
                }

                // Every chunk, including the last, ends with cenv.lineSeparator.
                orginalStrBuffer.append( cenv.lineSeparator );
            }

            cdebug.println( "after add CRLF:" + orginalStrBuffer );

            return orginalStrBuffer.toString();
        }
        else
        {
            // Without encryption, the input is returned unpadded and unsplit.
            return orginalStr;
        }
    } // encryptAndMimeStr


    // rewrites the file with CRLF line ends, then encrypts it if required
    public String encryptAndMimeFile( String filenameStr )
    {
        cdebug.println( "in dotalert_MailTo.encryptAndMimeFile() inFileName = " + filenameStr );

        // The x-suffixed path first holds the CRLF copy and is later reused as the name of the
        // encryption output.
        String orginalFileStr = filenameStr + "x";

        FileWriter fw = null;
        BufferedReader br = null;
        boolean copied = false;

        try
        {
            fw = new FileWriter( orginalFileStr, false );

            br = new BufferedReader( new FileReader( filenameStr ) );
            String myLine = br.readLine();

            while( myLine != null )
            {
                // readLine drops whatever terminator each line had, so every line, the last one
                // included, is rewritten ending in CRLF.
                fw.write( myLine + "\r\n" );
                myLine = br.readLine();
            }

            fw.flush();
            fw.close();
            br.close();
            copied = true;
        }
        catch ( IOException ioex )
        {
        }
        finally
        {
            try { if( fw != null ) fw.close(); } catch ( IOException e ) {}
            try { if( br != null ) br.close(); } catch ( IOException e ) {}
        }

        File fy = new File( filenameStr );
        File fz = new File( orginalFileStr );
        // If the copy failed, the partial copy is deleted and the original file stays as it was;
        // after a successful copy, the original is replaced by the CRLF version. The encryption
        // step below runs in both cases.
        if( copied )
        {
            if( fy.exists() )
            {
                fy.delete();
            }

            fz.renameTo( fy );
        }
        else
        {
            fz.delete();
        }

        if( getEncryptWay() == 1 )
        {
            // cencryptmail gets the plain path and the x-suffixed path. The plain file is then
            // deleted and the x-suffixed name is returned, so callers must use the returned path
            // and not the one they passed in.
            cencryptmail.encryptAndMime( filenameStr,
                                         orginalFileStr,
                                         encrypt_key.toCharArray(),
                                         true );

            File fb = new File( filenameStr );
            if( fb.exists() )
            {
               fb.delete();
            }

            return orginalFileStr;
        }
        else
        {
            return filenameStr;
        }

    } // encryptAndMimeFile


    /**
     * After this, mail_Addresses is null, so the address getters, dump and addMail_Address would
     * throw NullPointerException.
     */
    public void kill()
    {
        parent_Trap = null;
        if( mail_Addresses != null )
        {
            mail_Addresses.removeAllElements();
        }

        mail_Addresses = null;
    }

} // class dotalert_MailTo
