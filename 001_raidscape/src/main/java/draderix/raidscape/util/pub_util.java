package draderix.raidscape.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import draderix.raidscape.main.cift_config;

/**
 *  This class includes misc function
 *  can be used anywhere
 *
 */
public class pub_util
{
    public static String ByteToHexString(byte b, boolean bShowBig)
    {
	StringBuffer buf = new StringBuffer();
	
	int val1, val2;
	
	val1 = (b & 0xF0) >> 4;
	val2 = b & 0x0F;
	
	char ch1, ch2;
	if(val1 > 9)
	    if(bShowBig)
		ch1 = (char)( val1 + 'A' - 10);
	    else
		ch1 = (char)( val1 + 'A' - 10 + 32);
	else
	    ch1 = (char)( val1 + '0');
	
	buf.append(ch1);
	
	if(val2 > 9)
	    if(bShowBig)
		ch2 = (char)( val2 + 'A' - 10 );
	    else
		ch2 = (char)( val2 + 'A' - 10 + 32);
	else
	    ch2 = (char)( val2 + '0');
	
	buf.append(ch2);
	return (buf.toString());
    }

    public static String ShortToHexString(short s, boolean bBigChar)
    {
	StringBuffer buf = new StringBuffer();
	
	int val1, val2;
	
	val1 = (s & 0xFF00) >> 8;
	val2 = s & 0x00FF;

	buf.append(ByteToHexString((byte)val1, bBigChar));

	buf.append(ByteToHexString((byte)val2, bBigChar));	
	
	return (buf.toString());
    }

    public static String IntToHexString(int n, boolean bBigChar)
    {
	StringBuffer buf = new StringBuffer();
	
	int val1, val2;
	
	val1 = (n & 0xFFFF0000) >> 16;
	val2 = (n & 0x0000FFFF);

	buf.append(ShortToHexString((short)val1, bBigChar));

	buf.append(ShortToHexString((short)val2, bBigChar));	
	
	return (buf.toString());
    }

    public static String LongToHexString(long l, boolean bBigChar)
    {
	StringBuffer buf = new StringBuffer();
	
	int val1, val2;
	
	val1 = (int)((l & 0xFFFFFFFF00000000L) >> 32L);
	val2 = (int)(l & 0x00000000FFFFFFFFL);

	buf.append(IntToHexString(val1, bBigChar));

	buf.append(IntToHexString(val2, bBigChar));	
	
	return (buf.toString());
    }
    
    public static String BytesToHexStringL2R(byte bytes[], boolean bBigChar)
    {
	String hexStr = "";
	if(bytes == null)
	    return hexStr;
	
	StringBuffer buf = new StringBuffer();
	for(int i = 0; i < bytes.length; i ++)
	{
	    if(i % 8 == 0 && i > 0)
		buf.append(", ");
	    buf.append(ByteToHexString( bytes[i], bBigChar));
	}
	hexStr = buf.toString();
	
	return (hexStr);
    }

    public static String BytesToHexStringR2L(byte bytes[], boolean bBigChar)
    {
	String hexStr = "";
	if(bytes == null)
	    return hexStr;
	
	StringBuffer buf = new StringBuffer();
	for(int i = bytes.length; i > 0; i --)
	{
	    buf.append(ByteToHexString( bytes[i-1], bBigChar));
	}
	hexStr = buf.toString();
	
	return (hexStr);
    }

    public static byte[] HexStringToBytesArrayL2R(String hexStr)
    {
	int len = hexStr.length();
	if(len % 2 != 0)
	    return null;
	int newLen = len/2;
	byte buf[] = new byte[newLen];
	
	for(int i=0; i < newLen; i++)
	{
	    String subStr = "";
	    int val;
	    
	    subStr = hexStr.substring(i*2, i*2+2).toUpperCase();
	    
	    val = Integer.valueOf(subStr, 16).intValue();
	    
	    buf[i] = (byte) val;
	    
	    cdebug.println( "SubStr is:" + subStr + " converted to " + buf[i] + "(DEC)" +
		    ByteToHexString(buf[i], true) + "(HEX)");
	}
	cdebug.println();
	return (buf);
    }
    
    // the first hex pair ends up in the last byte
    public static byte[] HexStringToBytesArrayR2L(String hexStr)
    {
	int len = hexStr.length();
	if(len % 2 != 0)
	    return null;
	int newLen = len/2;
	byte buf[] = new byte[newLen];
	
	for(int i=0; i < newLen; i++)
	{
	    String subStr = "";
	    int val;
	    
	    subStr = hexStr.substring(i*2, i*2+2).toUpperCase();
	    
	    val = Integer.valueOf(subStr, 16).intValue();
	    
	    buf[newLen - i - 1] = (byte) val;
	    
	    cdebug.println( "SubStr is:" + subStr + " converted to " + buf[newLen - i - 1] + "(DEC)" +
		    ByteToHexString(buf[newLen - i - 1], true) + "(HEX)");
	}
	cdebug.println();
	return (buf);
    }

    public static boolean CompBytes( byte bs1[], byte bs2[])
    {
	if(bs1.length != bs2.length) // not equal;
	    return false;
	for(int i=0; i< bs1.length; i++)
	{
	    if( (bs1[i]) != (bs2[i]) ) // different 
		return false;
	}
	return true;
    }

    /* check the IPaddress value dot by dot */
    public static boolean isIPAddressValid(String str)
    {
	if(str == null)
	    return false;
	
	int begPos = 0, endPos = -1, nValidDotTimes = 0, nValue ;
	String substr = null;
	
	endPos = str.indexOf('.', begPos);
	while(endPos != -1)
	{
	    substr = str.substring(begPos, endPos);
	    begPos = endPos + 1;
	    nValidDotTimes++;
	    
	    // judge the value is or not in [0 , 255]
	    try
	    {
		nValue = (Integer.valueOf(substr)).intValue();
	    }
	    catch(NumberFormatException e)
	    {
		return false;
	    }
	    if(nValue < 0 || nValue > 255)
		return false;
	    if(begPos >= str.length())
		return false;
	    
	    endPos = str.indexOf('.', begPos);
	}
	
	if(begPos < str.length() )// the part after the last "."
	{
	    substr = str.substring(begPos);
	    endPos = endPos + 1;
	    nValidDotTimes++;
	    // judge the value is or not in [0 , 255]
	    try
	    {
		nValue = (Integer.valueOf(substr)).intValue();
	    }
	    catch(NumberFormatException e)
	    {
		return false;
	    }
	    if(nValue < 0 || nValue > 255)
		return false;
	}
	if(nValidDotTimes != 4)
	    return false;
	
	return true;
    }

    public static boolean isSNpartEqual( String sn1, String sn2)
    {
	// 2 SN is in ...locations.number format
	// should not equal if they are NULL
	if(sn1 == null || sn2 == null)
	    return false;
	if(sn1.length() == 6 && sn2.length() == 6)
	{
	    if(sn1.equalsIgnoreCase(sn2))
		return true;
	    else
		return false;
	}

	String p1=null, p2=null, s1=null, s2=null;
	int dotPos1, dotPos2;
	
	dotPos1 = sn1.indexOf(".");
	if(dotPos1 != -1)
	{
	    p1 = sn1.substring(0, dotPos1).trim();
	    s1 = sn1.substring(dotPos1+1).trim();
	}
	else
	{
	    p1= sn1.trim();
	}

	dotPos2 = sn2.indexOf(".");
	if(dotPos2 != -1)
	{
	    p2 = sn2.substring(0, dotPos2).trim();
	    s2 = sn2.substring(dotPos2+1).trim();
	}
	else
	{
	    p2= sn2.trim();
	}
	cdebug.println( "The SN1=" + sn1 + " The SN2=" + sn2 + " P1=" + p1 + " S1=" + s1 +
		" P2= " + p2 + " S2=" + s2);
	
	if(p1 != null && p2 != null && p1.equalsIgnoreCase(p2))
	    return true;
	
	if(p1 != null && s2 != null && p1.equalsIgnoreCase(s2))
	    return true;

	if(s1 != null && p2 != null && s1.equalsIgnoreCase(p2))
	    return true;

	if(s1 != null && s2 != null && s1.equalsIgnoreCase(s2))
	    return true;
	return false;
    }

    public static String getRAIDString(int rlevel)
    {
	if( rlevel == 7)
	    return "NRAID";

	StringBuffer buf = new StringBuffer();
	buf.append("RAID ");
	buf.append(rlevel);
	return buf.toString();
    }


    public static void CopyVector(Vector v_src, Vector v_dest)
    {
	if(v_src == null || v_dest == null)
	    return;
	for(int i=0, size=v_src.size(); i < size; i++)
	{
	    Object tmpOBJ = v_src.elementAt(i);
	    if(tmpOBJ != null)
		v_dest.addElement(tmpOBJ);
	}
    }


    public static InetAddress getIpAddressByName( String hostname)
    {
	InetAddress ip=null;
	try
	{
	    ip = InetAddress.getByName(hostname);
	}
	catch(UnknownHostException e)
	{
	    return null;
	}
	return ip;
    }

    private final static String Tabs[]=
    {
	"",
	"    ",
	"        ",
	"            ",
	"                ",
	"                    ",
	"                        ",
	"                            ",
	
	
    };

    public static String writeSpace(int nSpaceNUM)
    {
	if(nSpaceNUM < Tabs.length)
	    return Tabs[nSpaceNUM];
	
	StringBuffer strBuf= new StringBuffer(Tabs[1]);
	for(int i=1; i < nSpaceNUM; i++)
	    strBuf.append(Tabs[1]);
	return strBuf.toString();
    }

    public static String dupStr(String src, int n)
    {
	if(n <= 0)
	    return src;
	StringBuffer strBuf= new StringBuffer();
	for(int i=0; i< n; i++)
	{
	    strBuf.append(src);
	}
	return strBuf.toString();
    }

    public static void writeStringToReportStart(creport cfg, String name, int nTabs)
    {
	if( cfg == null)
	    return;
	writeStringToReport(cfg, "<"+name+">", nTabs, true);
    }
    public static void writeStringToReportEnd(creport cfg, String name, int nTabs)
    {
	if( cfg == null)
	    return;
	writeStringToReport(cfg, "</"+name+">", nTabs, true);
    }
    public static void writeStringToReportEx(creport cfg, String name, String value, int nTabs)
    {
	if( cfg == null)
	    return;
	writeStringToReport(cfg, "<"+name+">"+value+"</"+name+">", nTabs, true);
    }
    public static void writeStringToReportEx(creport cfg, String name, String value, String sub_name, String sub_value, int nTabs)
    {
	if( cfg == null)
	    return;
	writeStringToReport(cfg, "<"+name+" "+sub_name+"=\""+sub_value+"\">"+value+"</"+name+">", nTabs, true);
    }
    
    public static void writeStringToReportEx(creport cfg, String name, int value, int nTabs)
    {
	if( cfg == null)
	    return;
	writeStringToReport(cfg, "<"+name+">"+value+"</"+name+">", nTabs, true);
    }
    public static void writeStringToReportEx(creport cfg, String name, int value, String tag_name, String tag_value, int nTabs)
    {
	if( cfg == null)
	    return;
	writeStringToReport(cfg, "<"+name+" "+ tag_name+"=\""+tag_value+"\">"+value+"</"+name+">", nTabs, true);
    }
    
    public static void writeStringToReportStart(creport cfg, String name, String params, int nTabs)
    {
	if( cfg == null)
	    return;
	writeStringToReport(cfg, "<"+name+" "+params+">", nTabs, true);
    }
    
    public static void writeStringToReportEx(creport cfg, String name, String params, String value, int nTabs)
    {
	if( cfg == null)
	    return;
	writeStringToReport(cfg, "<"+name+" "+params+">"+value+"</"+name+">", nTabs, true);
    }
    
    
    public static void writeStringToReport(creport cfg, String s, int nTabs)
    {
	if( cfg == null)
	    return;
	writeStringToReport(cfg, s, nTabs, true);
    }
    
    public static void writeStringToReport(creport cfg, String s, int nTabs, boolean bWriteCRLF)
    {
	if( cfg == null)
	    return;
	if(s == null)
	    s = "";
	cfg.writeString(writeSpace(nTabs) + s, bWriteCRLF);
    }

    public static void genReportStringStart(PrintWriter writer, String name, int nTabs)
    {
	if(writer == null)
	    return;
        genReportString(writer, "<" + name + ">", nTabs);
    }

    public static void genReportStringEnd(PrintWriter writer, String name, int nTabs)
    {
	if(writer == null)
	    return;
        genReportString(writer, "</" + name + ">", nTabs);
    }

    public static void genReportStringEx(PrintWriter writer, String name, String value, int nTabs)
    {
	if(writer == null)
	    return;
        genReportString(writer, "<" + name + ">" + value + "</" + name + ">", nTabs);
    }

    public static void genReportStringEx(PrintWriter writer, String name, int pvalue, int nTabs)
    {
	if(writer == null)
	    return;
        genReportString(writer, "<" + name + ">" + pvalue + "</" + name + ">", nTabs);
    }

    public static void genReportString(PrintWriter writer, String line, int nTabs)
    {
	if(writer == null)
	    return;
	
	if(line == null)
	    line = "";
	
	writer.println(writeSpace(nTabs) + line);
    }

    public static int getint(byte value) 
    {
	// Byte.intValue() won't help	
	int n = (int)value;
	if( n < 0)
	    n = 256+n;
	return n;
    }

    public static int getInt(short value) 
    {
	int n = (int)value;
	if( n < 0)
	    n = 65536+n;
	return n;
    }

    public static long getlong(int pvalue) 
    {
	long ln = (long)pvalue;
	ln = ln & 0xFFFFFFFFL;
	
	return ln;
    }

    public static final int getNextSelectIndex(int cur_pos, int itemNum)
    {
	if(itemNum-1 < 0) // nothing existed, no need to claim
	    return -1;
	int newpos = itemNum-1;
	if(cur_pos < 0)
	    newpos =0;
	else if(cur_pos < newpos)
	    newpos = cur_pos;
	return newpos;
    }

    
    public final static String isEnableDisable(boolean flag)
    {
	return (flag ? Messages.getString( "Enable") : Messages.getString( "Disable") );
    }
    
    public final static String isEnabledDisabled(boolean flag)
    {
	return (flag ? Messages.getString( "Enabled") : Messages.getString( "Disabled") );
    }
    
    public final static String isYesNo(boolean flag)
    {
	return (flag ? Messages.getString( "Yes") : Messages.getString( "No") );
    }

    public static String MakeStringFixLen(String src, int len, char fill)
    {
	return MakeStringFixLen( src, len, fill, false);
    }

    public static String MakeStringFixLen(String src, int len, char fill, boolean bApend)
    {
	StringBuffer buf = new StringBuffer(src);
	if(buf == null)
	    return null;
	int buf_len= buf.length();
	if(buf_len < len)
	{
	    for(int i=0; i< (len-buf_len); i++)
	    {
	    if( bApend)
		buf.append(fill);
	    else
		buf.insert(0, fill);
	    }
	}
	return buf.toString();
    }
    
    public static String genAttribStr(String name, String value)
    {
	StringBuffer buf = new StringBuffer(name);
	buf.append("=\"");
	buf.append(value).append("\" ");
	return buf.toString();
    }

    public static String genElement(String tag, String value)
    {
	StringBuffer sb = new StringBuffer();
	sb.append('<').append(tag).append('>').append(value);
	sb.append("</").append(tag).append('>');
	return sb.toString();
    }
    
    public static String genElement(String tag, String attribs, String value)
    {
	StringBuffer sb = new StringBuffer();
	sb.append('<').append(tag).append(' ').append(attribs).append('>').append(value);
	sb.append("</").append(tag).append('>');
	return sb.toString();
    }
    
    public static String genElementStart(String tag, String attribs)
    {
	StringBuffer sb = new StringBuffer();
	sb.append('<').append(tag).append(' ').append(attribs).append('>');
	return sb.toString();
    }
    
    public static String genElementStart(String tag)
    {
	StringBuffer sb = new StringBuffer();
	sb.append('<').append(tag).append('>');
	return sb.toString();
    }
    
    public static String genElementEnd(String tag)
    {
	StringBuffer sb = new StringBuffer("</");
	sb.append(tag).append('>');
	return sb.toString();
    }
    
    public static boolean isTrueStr(String val)
    {
	if(val != null && (val.equalsIgnoreCase("yes") ||
			   val.equalsIgnoreCase("true") ||
			   val.equals("1")) )
	    return true;
	return false;
    }
    
    public static boolean isFalseStr(String val)
    {
	if(val != null && (val.equalsIgnoreCase("no") ||
			   val.equalsIgnoreCase("FALSE") ||
			   val.equals("0")) )
	    return true;
	return false;
    }

    public static boolean rename(String excutorname, String original)
    {
	boolean rename_success = true;
	if (excutorname == null || original == null )
	    return rename_success;
	
	String renamestr ;
	renamestr = cenv.getEnvProperty("rename"); 
	
	File execfile;
	File originalfile;
	execfile = new File(excutorname);
	originalfile = new File(original);
	
	try
	{
	    if (isTrueStr(renamestr))
	    {
		if (!execfile.renameTo(originalfile))
		    return false;
	    }
	    else
	    {
		FileInputStream inputfile = null;
		FileOutputStream outputfile = null;
		try
		{
		inputfile = new FileInputStream(execfile);
		outputfile= new FileOutputStream(originalfile);
		
		while( (inputfile.available()) > 0)
		{
		    int ch = inputfile.read();
		    outputfile.write(ch);
		}
		}
		finally
		{
		    try
		    {
			if(outputfile != null)
			    outputfile.close();
		    }
		    finally
		    {
			if(inputfile != null)
			    inputfile.close();
		    }
		}
	    }
	}
	catch (SecurityException e)
	{
	    return false;
	}
	catch(FileNotFoundException w)
	{
	    return false;
	}
	catch(IOException z)
	{
	    return false;
	}
	
	// when reach here,
	// it means "copy executor old file to a new one" success
	// so we have to empty the old one which wasn't deleted 
	return emptyfile(execfile);
    }
    
    public static boolean copy(String executorname, String original)
    {
	
	if (executorname == null || original == null )
	    return true;
	
	File execfile;
	File originalfile;
	
	execfile    = new File(executorname);
	originalfile= new File(original);
	
	try
	{
	    FileInputStream inputfile = null;
	    FileOutputStream outputfile = null;
	    try
	    {
	    inputfile = new FileInputStream(execfile);
	    outputfile= new FileOutputStream(originalfile);

	    while( (inputfile.available()) > 0)
	    {
		int ch = inputfile.read();
		outputfile.write(ch);
	    }
	    }
	    finally
	    {
		try
		{
		    if(outputfile != null)
			outputfile.close();
		}
		finally
		{
		    if(inputfile != null)
			inputfile.close();
		}
	    }
	}
	
	catch (SecurityException e)
	{
	    return false;
	}
	catch(FileNotFoundException w)
	{
	    return false;
	}
	catch(IOException z)
	{
	    return false;
	}
	
	return true;
    }

    public static boolean emptyfile(File executorfile)
    {
	try
	{
	    FileOutputStream file_excutorStream= new FileOutputStream(executorfile);
	    file_excutorStream.write(' ');
	    file_excutorStream.close();
	}
	catch (SecurityException e)
	{
	    return false;
	}
	catch(IOException z)
	{
	    return false;
	}
	return true;
    }

    /**
     * verify whether the string is WWN string
     */
    public static boolean isWWNStr(String szStr)
    {
	if(szStr == null)
	    return false;
	szStr = szStr.toUpperCase();
	int len = szStr.length();
	if(len != 16)
	    return false;
	char ch;
	for(int i=0; i< len; i++)
	{
	    ch = szStr.charAt(i);
	    if(('0' <= ch && ch <= '9') ||
	       ('A' <= ch && ch <= 'F'))
		continue;
	    return false;
	}	    
	return true;
    }
    public static String convertSec( int nSec)
    {
	if(nSec < 60)
	    return MessageFormat.format( Messages.getString( "pub_util_{0}_sec"),new Integer( nSec));
	if(nSec < 3600)
	{
	    if(nSec % 60 == 0)
		return MessageFormat.format( Messages.getString( "pub_util_{0}_min"),new Integer( nSec/60));
	    else
		return MessageFormat.format( Messages.getString( "pub_util_{0}_min_{1}_sec"), new Integer( nSec/60), new Integer( nSec % 60));
	}
	return MessageFormat.format( Messages.getString( "pub_util_{0}_hour"), new Double( nSec/3600.0));
    }
   
    public static String to2DigitsString(int i)
    {
	String s = new String(String.valueOf(i));
	if(s.length() == 1)
	    s = new StringBuffer().append('0').append(s).toString(); 
	return s;
    }
    	
    public static String getUIDString( int uid)
    {
        return  MakeStringFixLen( Integer.toHexString( uid).toUpperCase(), 6, '0');
    }

    public static final Comparator CASE_SENSITIVE_ORDER = new CaseSensitiveComparator();

    private static class CaseSensitiveComparator
	implements Comparator, Serializable
    {

	public int compare(Object o1, Object o2)
	{
	    String s1 = (String)o1;
	    String s2 = (String)o2;
	    if(s1 == null && s2 == null)
		return 0;
	    if(s1 != null)
		return (s2 == null) ? s1.length() : s1.compareTo(s2);
	    return -s2.length();
	}
    }
    
    // elements of A that are not in B
    public final static AbstractList setSubOp(AbstractList A, AbstractList B, Comparator comparator)
    {	
	ArrayList resultLst = new ArrayList();
	if(A == null && B == null)
	    return resultLst;
	int nSizeA = A.size();
	int nSizeB = (B == null) ? 0 : B.size();
	boolean match;
	for(int i = 0; i < nSizeA; i++)
	{
	    Object oa = A.get(i);
	    if(oa == null)
		continue;
	    if(comparator != null)
	    {
		match = false;
		for (int j = 0; j < nSizeB; j++)
        	{
		    Object ob = B.get(j);
            	    int result = comparator.compare(oa, ob);						
            	    if(result == 0)
            	    {											
            		match = true;
            		break;
            		
            	    }
        	}
		if(match == false)
		    resultLst.add(oa);
	    }
	    else
	    {
		if(B == null || !B.contains(oa))
		    resultLst.add(oa);
	    }
	}    
	return resultLst;
    }
    
    public final static void printSystemMemory()
    {
	printSystemMemory( null);
    }
    
    public final static void printSystemMemory( String szDesc)
    {
	long lFreeMem = Runtime.getRuntime().freeMemory();
	long lTotalMem = Runtime.getRuntime().totalMemory();
	final long M = 1024*1024;
	if( szDesc != null)
	    System.out.print( szDesc);
	System.out.println( new StringBuffer("TotalMEM:FreeMEM:UsedMEM(BYTE/MB)=").
	    append( lTotalMem).append("/").append( lTotalMem/M).
	    append( ":").
	    append( lFreeMem).append("/").append( lFreeMem/M).
	    append(":").append( lTotalMem-lFreeMem).append("/").append( (lTotalMem-lFreeMem)/M).
	    toString());
    }
    
    public final static int tempF2C( int tempF)
    {
	return 5*(tempF-32)/9;
    }
    
    public final static int tempC2F( int tempC)
    {
	return tempC*9/5+32;
    }

    private static final long T2 = 2*1024*1024;
    private static final long T64 = 32*(T2);
    
    // Maximum Size per LD
    public static final long getMaxLDSize( cift_config myconf)
    {
	long lMaxLDS = T2;
	if(myconf.isFWLargerThan( 3, 30, 'Z'))
		lMaxLDS = T64;
	if(myconf.israndomoptimized())
	    lMaxLDS /= 4;
	return lMaxLDS;
    }
    
    // Maximum Size per LV
    public static final long getMaxLVSize( cift_config myconf)
    {
	long lMaxLDS = T2;
	if(myconf.isFWLargerThan( 3, 30, 'Z'))
		lMaxLDS = T64;
	return lMaxLDS;
    }
    
    public static final String getMaxLGString( long lMaxLDS)
    {
	if(lMaxLDS == (T2/4))
	    return Messages.getString("pub_util_512G");
	else if(lMaxLDS == T2)
	    return Messages.getString("pub_util_2T");
	else if(lMaxLDS == T2*8)
	    return Messages.getString("pub_util_16T");
	else if(lMaxLDS == T64)
	    return Messages.getString("pub_util_64T");
	else
	    return "";
    }
    
    
    public static int searchByteArray( byte[] src, int nBegPos, byte[] fmt, int len)
    {
	int len1;
	if(len > 0)
	    len1= Math.min( fmt.length, len);
	else // 0 or <0
	    len1= fmt.length;
	for(int i=nBegPos; i<=src.length-len1; i++)
	{
	    boolean match = true;
	    for(int j=0; j< len1; j++)
	    {
		if(src[i+j] != fmt[j])
		{
		    match = false;
		    break;
		}
	    }
	    if(match)
	    {
		return i;
	    }
	}
	return -1;
    }

    public static String quote(String x) 
    {
        StringBuffer sb = new StringBuffer(x.length());
        sb.append('"').append(pub_util.escape(x)).append('"');
        return sb.toString();
    }
    // Replaces \r, \b, \t, \n, \f, quotes and backslashes with the proper
    // back-quoted entities, non-printable characters with \x escapes.
    public static String escape(String x)
    {
        final int len = x.length();
        StringBuffer s = new StringBuffer(len);
        for (int i = 0; i < len; i++) 
        {
            switch (x.charAt(i)) 
            {
            // zero bytes are dropped
            case '\u0000': break;
            case '\n': s.append("\\n"); break;
            case '\r': s.append("\\r"); break;
            case '\f': s.append("\\f"); break;
            case '\t': s.append("\\t"); break;
            case '\b': s.append("\\b"); break;
            case '"': s.append("\\\""); break;
            case '\'': s.append("\\'"); break;
            case '\\': s.append("\\\\"); break;
            default: 
            	{
            	    char ch;
            	    if( (ch=x.charAt(i)) >= ' ' && ch <='~')
						s.append(ch);
            	    else 
						{
            	    	String r = Integer.toString(ch, 16);
	                    s.append("\\x")
	                    .append ("0000".substring(r.length()))
	                    .append(r);
						}
                }
            }
        }
        return s.toString();
    }

    public static String unescapeString(String x) 
	{
        StringBuffer sb = new StringBuffer();
        final int len = x.length();
        for(int i = 0; i < len; i++) {
            final char c = x.charAt(i);
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            if (++i >= len)
                throw new IllegalArgumentException
                    ("String ended with an escape, but there was no "
                     + "subsequent character to escape");
            final char d = x.charAt(i);
            switch(d) {
            case '\\': 
            case '\'': sb.append(d); break;
            case '"': sb.append(d); break;
            case 'b': sb.append('\b'); break;
            case 'f': sb.append('\f'); break;
            case 'n': sb.append('\n'); break;
            case 'r': sb.append('\r'); break;
            case 't': sb.append('\t'); break;
            case 'x': 
            case 'X': 
                {
                    if (i + 4 >= len)
                        throw new IllegalArgumentException
                            ("Incomplete \\x escape sequence");
                    sb.append((char)Integer.parseInt(x.substring(i + 1, i + 5), 16));
                    i += 4;
                    break;
                }
            default:
                throw new IllegalArgumentException("Invalid escape sequence '" +
                                               d + "' (valid sequences are  \\b  \\t  \\n  \\f  \\r  \\\"  \\'  \\\\ \\x0000 \\X0000 )");
            }
	}
    	
	return sb.toString();
    }

    // Removes open and closing quotes from quoted string
    // after unescaping contents.
    public static String unquote(String x)
	{
        // Remove quotes, if any
	if (x.startsWith("\"")) 
		{
	    	if (!x.endsWith("\""))
                throw new IllegalArgumentException
                    ("String literal " + x + " is not properly closed "
                     + "by a double quote.");

	    x = x.substring(1, x.length()-1);
            x=unescapeString(x);
    	}
	
        return x;
	}
	
	public static String getBBUStatusStr(int nStatus)
	{
	    switch(nStatus)
	    {
	    case 0:
		return Messages.getString("N/A");
	    case 1:
		return Messages.getString("pub_util_Absent"); 
	    case 2:
		return Messages.getString("pub_util_Warning"); 
	    case 3:
		return Messages.getString("pub_util_Expired"); 
	    case 4:
		return Messages.getString("pub_util_Expired"); 
	    case 5:
		return Messages.getString("pub_util_Good"); 
	    case 6:
		return Messages.getString("pub_util_Charging"); 
	    case 7:
		return Messages.getString("pub_util_Critical"); 
	    case 8:
		return Messages.getString("pub_util_BAD"); 
	    case 9:
		return Messages.getString("Disabled");
	    case 10:
		return Messages.getString("pub_util_Missing"); 
	    }
	    return Messages.getString("N/A");
	}

    // Characters above 0x7f become a backslash, 'u' and 4 hex digits (e with acute gives "\\u00e9").
    public static String native2ascii(String x)
    {
	if(x == null)
	    return null;
	StringBuffer sb = new StringBuffer(x.length());
	for(int i=0; i< x.length(); i++)
	{
	    char ch = x.charAt(i);
	    if(ch > 0x7f)
	    {
		String h = Integer.toHexString(ch);
		sb.append("\\u").append("0000".substring(h.length())).append(h);
	    }
	    else
		sb.append(ch);
	}
	return sb.toString();
    }

    // The inverse of native2ascii: each backslash-u escape becomes its character; other text is kept.
    public static String ascii2native(String x)
    {
	if(x == null)
	    return null;
	StringBuffer sb = new StringBuffer(x.length());
	for(int i=0; i< x.length(); i++)
	{
	    char ch = x.charAt(i);
	    if(ch == '\\' && i+5 < x.length() && x.charAt(i+1) == 'u')
	    {
		try
		{
		    sb.append((char)Integer.parseInt(x.substring(i+2, i+6), 16));
		    i += 5;
		    continue;
		}
		catch(NumberFormatException e) {}
	    }
	    sb.append(ch);
	}
	return sb.toString();
    }

    // Replaces the XML special characters & < > " ' with their entities.
    public static String convertXMLSpcString(String x)
    {
	if(x == null)
	    return null;
	StringBuffer sb = new StringBuffer(x.length());
	for(int i=0; i< x.length(); i++)
	{
	    char ch = x.charAt(i);
	    switch(ch)
	    {
	    case '&': sb.append("&amp;"); break;
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&apos;"); break;
	    default: sb.append(ch);
	    }
	}
	return sb.toString();
    }

    // The current time for a mail Date header, e.g. "Tue, 05 Mar 2024 14:03:09 +0100".
    public static String getMailGenDate()
    {
	return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date());
    }
}
