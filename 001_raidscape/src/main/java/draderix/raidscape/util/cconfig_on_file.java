/*
 * Reads and writes a configuration file made of a text header of tagged lines, a binary
 * configuration block, closing marker lines and an optional trailing length-prefixed byte stream.
 * writeConfig lays these parts out in that order and stores a byte-sum checksum of the block.
 * readHeader parses the header and checks that the block's size fits the file and that its sum
 * matches; the size comes from the version and from lengths stored inside the block.
 * readConfigData repeats the size and checksum work to return the block and loads the trailing
 * stream into NVRAM_in_file. It takes dir, file, configVersion and checkSum from the header it is
 * given, as readHeader fills them, and results are reported as status codes on ccfg_file_header.
 */
package draderix.raidscape.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

public class cconfig_on_file {
    private static final char LINE_FEED = '\n';
	public static final String	StartField			= "#Configuration File - Do not modify!";  //$NON-NLS-1$
	/**
	 * Header tags are matched with indexOf, so a header line only has to contain its tag; the
	 * value is whatever follows the line's first colon.
	 */
	public static final String  ServerNameField		= "#Server:"; //$NON-NLS-1$
	public static final String  DateField			= "#Date:"; //$NON-NLS-1$
	public static final String  CardField			= "#Card:"; //$NON-NLS-1$
	public static final String  CheckSumField		= "#CheckSum:"; //$NON-NLS-1$
	public static final String	MagicField			= "#Magic:"; //$NON-NLS-1$
	public static final String  VersionField		= "#ConfigVersion:"; //$NON-NLS-1$
	public static final String  DescFieldStart		= "#Decription_Start:"; //$NON-NLS-1$
	public static final String  DescFieldEnd		= "#Decription_End:"; //$NON-NLS-1$
	public static final String  CfgFieldStart		= "#Configuration_Start:"; //$NON-NLS-1$
	public static final String  CfgFieldEnd			= "#Configuration_End:"; //$NON-NLS-1$
	public static final String  EndField			= "#End of Configuration file."; //$NON-NLS-1$
	
	/**
	 * Version codes stored in the #ConfigVersion: line; each one selects the byte length of the
	 * block's first section from the *_SIZE constants below.
	 */
	public static final int CFGVERSION_1 = 1;
	
	public static final int IFT_CFGVERSION_1			= 2;
	public static final int IFT_CFGVERSION_2			= 3;
	public static final int IFT_CFGVERSION_3			= 4;
	public static final int IFT_CFGVERSION_4			= 5;


	/**
	 * Trailing byte stream loaded by readConfigData after the end marker; null when absent,
	 * non-positive, too long for the file or short-read.
	 */
	public byte[] NVRAM_in_file = null;
	
	public static final int CFGVERSION_1_SIZE = 8940 + 8;
	public static final int IFT_PARAMS_SIZE = 64*19;
	public static final int IFT_CFGVERSION_1_SIZE = 12492;
	public static final int IFT_CFGVERSION_2_SIZE = 13708;
	public static final int IFT_CFGVERSION_3_SIZE = 53940;
	public static final int IFT_CFGVERSION_4_SIZE = 223304;
	
	/**
	 * Files shorter than this are rejected by readHeader before any line is parsed.
	 */
	public static final int MINCFG_SIZE = 5000;

	/**
	 * Status codes reported through ccfg_file_header; each early return carries one together with
	 * whatever fields were parsed before the failure.
	 */
	public static final int FILE_SUCCESS = 0;
	public static final int INVALID_FILE = 1;
	public static final int CHECKSUM_FAILED = 2;
	public static final int FILE_DOES_NOT_EXIST = 3;
	public static final int FILE_CREATION_FAILED = 4;
	public static final int FILE_NO_READ_PERM = 5;
	public static final int CORRUPTED_FILE = 6;
	public static final int FILE_IO_ERROR = 7;
	
	/**
	 * Parses the header lines in a fixed order, then reopens the file to locate and size the
	 * binary block, reads it fully and compares its byte sum with the #CheckSum: value. Each
	 * failure returns at once with a status and the fields parsed so far; nvramFlag adds the extra
	 * length found in the block's third section to the size.
	 */
	public ccfg_file_header readHeader(String dir,String file, boolean nvramFlag)
	{
		File file_=new File(dir,file);
		String date="";
		String server="";
		String card="";
		long checksum=0;
		int magic=0;
		int version=0;
		String description="";
		int status=FILE_SUCCESS;
		
		// canRead is also false for a file that does not exist, so that case reports
		// FILE_NO_READ_PERM too.
		if (!file_.canRead())
		{
		  status=FILE_NO_READ_PERM;
		}
		else
		if (file_.length() < MINCFG_SIZE) {
		  status=INVALID_FILE;
		} 
		else 
		{
			BufferedReader is= null;
			RandomAccessFile is2rf= null;
			try {
				String line;
				int index;
				int cequiv;
				is= new BufferedReader(new FileReader(file_));
				// Header lines must appear in the exact order writeConfig emits them; each read
				// only checks for its own tag.
				if ((index=((is.readLine()).indexOf(cconfig_on_file.StartField)))==-1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
				}
				if ((index=((line=is.readLine()).indexOf(cconfig_on_file.ServerNameField)))==-1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
				}
				
				if ((cequiv=line.indexOf(':'))==-1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);					
				}
				
				// For example "#Server:alpha" yields "alpha"; later colons stay in the value
				// because only the first one is split on.
				server = line.substring(cequiv+1);
				
				if ((index=((line=is.readLine()).indexOf(cconfig_on_file.DateField)))==-1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
				}
				
				if ((cequiv=line.indexOf(':'))==-1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);					
				}
				
				date = line.substring(cequiv +1);

				if ((index=((line=is.readLine()).indexOf(cconfig_on_file.CardField)))==-1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
				}
				
				if ((cequiv=line.indexOf(':'))==-1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);					
				}
				
				card = line.substring(cequiv+1);
								
				if ((index=((line=is.readLine()).indexOf(cconfig_on_file.CheckSumField)))==-1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
				}
				
				if ((cequiv=line.indexOf(':'))==-1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);					
				}
				// A non-numeric value gives CORRUPTED_FILE, distinct from a missing tag or colon,
				// which gives INVALID_FILE.
				try {
					checksum=Long.parseLong(line.substring(cequiv+1));
				}
				catch (NumberFormatException e) {
					status = CORRUPTED_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
				}

				if ((index=((line=is.readLine()).indexOf(cconfig_on_file.MagicField)))==-1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
				}
				
				if ((cequiv=line.indexOf(':'))==-1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);					
				}
				
				try{
					// writeConfig writes the first section's size on this line.
					magic=Integer.parseInt(line.substring(cequiv+1));
				}
				catch (NumberFormatException e)
				{
					status = CORRUPTED_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
				}
				
				if ((index=((line=is.readLine()).indexOf(cconfig_on_file.VersionField)))==-1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
				}
				
				if ((cequiv=line.indexOf(':'))==-1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);					
				}
				
				try{
					version=Integer.parseInt(line.substring(cequiv+1));
				}
				catch (NumberFormatException e)
				{
					status = CORRUPTED_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
				}
								
				if ((index=(is.readLine()).indexOf(cconfig_on_file.DescFieldStart))==-1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
				}
				
				boolean funcioneja =false;
				// Collects every line up to the end tag, each followed by LINE_FEED; reaching end
				// of file first makes the file INVALID_FILE.
				while (!funcioneja)
				{
					line=is.readLine();
					if (line == null)
					{
						status = INVALID_FILE;
						return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
					}
					if ((index=(line.indexOf(cconfig_on_file.DescFieldEnd)))!=-1)
					{
						funcioneja=true;
						continue;
					}
					description=description + line + LINE_FEED;
				}
				// writeConfig appends a LINE_FEED after head.desc, so an empty description reads
				// back as a single line feed and is replaced by a localized placeholder.
				if (description.equals("\n")) description = Messages.getString("cconfig_on_file_<No_description_found>"); //$NON-NLS-1$ //$NON-NLS-2$
				
				
				if ((index=(is.readLine()).indexOf(cconfig_on_file.CfgFieldStart))==-1)
					{
						status = INVALID_FILE;
						return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
					}
					
				// Now read the byte-format configuration. That will determine the state of the entire file!
				int vsize=0;
				// Unknown versions are rejected because the first section's length cannot be
				// known; for example version 3 gives 13708 bytes.
				switch (version)
				{
					case CFGVERSION_1: vsize=CFGVERSION_1_SIZE; break;
					case IFT_CFGVERSION_1: vsize=IFT_CFGVERSION_1_SIZE; break;
					case IFT_CFGVERSION_2: vsize=IFT_CFGVERSION_2_SIZE; break;
					case IFT_CFGVERSION_3: vsize=IFT_CFGVERSION_3_SIZE; break;
					case IFT_CFGVERSION_4: vsize=IFT_CFGVERSION_4_SIZE; break;
					default: {
						status = INVALID_FILE;
						return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
					}
				}
				// The text reader buffers ahead, so its position cannot tell where the binary
				// block begins; the file is reopened as a RandomAccessFile and scanned for the
				// start tag to get an exact byte offset.
				is.close();
				byte[] buf=null;

				is2rf= new RandomAccessFile(file_,"r");

				boolean opcion1=false;
				while (!opcion1)
					if ((is2rf.readLine()).startsWith(CfgFieldStart))
					{
						opcion1 = true;
					}
				if (!opcion1)
				{
					status = INVALID_FILE;
					return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
				}
				else
				{
					int actual_size=0;
					int value=0;
					int total_size;
					try {
                        long savePoint=is2rf.getFilePointer();
	                    // Layout after the start tag: vsize bytes, then a section whose int at
	                    // offset 4 is its own total length (value), then a section beginning with
	                    // a record count n. This skip lands on that length int.
	                    is2rf.skipBytes(vsize+4);	                    
	                    if ( (value=is2rf.readInt()) >= 0) {
	                    	// After reading value at vsize+4 the pointer is at vsize+8, so
	                    	// skipping value-8 lands exactly on the count at vsize+value.
	                    	is2rf.skipBytes(value-8);
	                    }
	                    else {
	                    	status = INVALID_FILE;
	                    	return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);	
	                    }
	                    
		                // The third section is an 8-byte head plus 20 bytes per record; a negative
		                // result, such as from a count large enough to overflow the int product,
		                // is rejected.
		                actual_size=4+4+ (20 * is2rf.readInt());
		                if (actual_size < 0) {
	                    		status = INVALID_FILE;
	                    		return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);	
		                }
		                
		                int total_size_for_nvram = 0;
		                if (nvramFlag) {
		                	// Skips the 4 bytes after the count so that the int read sits at
		                	// offset 8 of the third section.
		                	is2rf.skipBytes(4);	                    
		                	total_size_for_nvram = is2rf.readInt();
		                	// this marker value adds no extra bytes
		                	if (total_size_for_nvram == 591621998) {
		                		total_size_for_nvram = 0;
		                	}
		                }
		                // Returns to the first byte after the start tag so the full read below
		                // covers the block from its beginning.
		                is2rf.seek(savePoint);    
					// For example vsize 12492, value 100 and n 3 give 12492 + 100 + 68 = 12660
					// bytes, plus the nvram length when requested.
					total_size=vsize + value + actual_size + total_size_for_nvram;
					// The block must fit in the bytes left after the start tag, which also bounds
					// the buffer allocated below.
					if (total_size < 0 || total_size > is2rf.length() - savePoint) {
						status = INVALID_FILE;
						return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
					}
					
					} catch (IOException e) {
						status = INVALID_FILE;
						return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);					
					}
					buf = new byte[total_size];	

					// No "available" method in java.io.RandomAccessFile, so "manually" emulate it	

					int currentBytesRead = 0;
					// read may return fewer bytes than asked, so it loops until the buffer is full
					// or end of file is reached.
					do {
					    if (currentBytesRead == total_size) break;
					    int num_bytes = is2rf.read(buf, currentBytesRead , total_size - currentBytesRead);
						// Trap io error
						if (num_bytes == -1) {
						    break;
						}	

						currentBytesRead += num_bytes;
					} while (true);

					if (currentBytesRead != total_size) {
					    // we haven't read in all the data
					    status = CORRUPTED_FILE;
					    return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
					}

					if (checksum != checksum_calc(buf))
					{
						status = CHECKSUM_FAILED;
						return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);					
					}
					else
					{
						// The line right after the block must hold the end tag; only then does the
						// status stay FILE_SUCCESS.
						if ((index=((line=is2rf.readLine()).indexOf(cconfig_on_file.CfgFieldEnd)))==-1)
						{
							status = INVALID_FILE;
							return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);					
						}
						
						is2rf.close();	
					}
				}
			}
			catch (IOException e) {
				status = FILE_IO_ERROR ;
				return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);
			}
			finally {
				closeQuietly(is);
				closeQuietly(is2rf);
			}
		}
		return new ccfg_file_header(date,server,card,checksum,magic,version,description,status,dir,file);	
	}
	
	/**
	 * Early failures return a 1-byte placeholder, while a short read or checksum mismatch returns
	 * the full-size buffer. In every case head.errorCode, reset to FILE_SUCCESS on entry, tells
	 * the caller which happened.
	 */
	public byte[] readConfigData(final ccfg_file_header head,boolean nvramflag)
	{
		int vsize=0;
		byte[] buf = new byte[1];
		File file_=new File(head.dir,head.file);
		head.errorCode = FILE_SUCCESS;
		if (!file_.canRead())
		{
		  head.errorCode = FILE_NO_READ_PERM;
		  return buf;
		}
		else
		{
			RandomAccessFile is2rf= null;
			try  {
				is2rf= new RandomAccessFile(file_,"r");
				boolean opcion1=false;
				while (!opcion1)
					if (((is2rf.readLine()).startsWith(CfgFieldStart)))
					{
						opcion1=true;
					}
				if (!opcion1)
				{
					head.errorCode = CORRUPTED_FILE;
					return buf;
				}
				else
				{
					// The version comes from the given header, so the block size matches what
					// readHeader checked for the same file.
					switch (head.configVersion)
					{
						case CFGVERSION_1: vsize=CFGVERSION_1_SIZE; break;
						case IFT_CFGVERSION_1: vsize=IFT_CFGVERSION_1_SIZE; break;
						case IFT_CFGVERSION_2: vsize=IFT_CFGVERSION_2_SIZE; break;
						case IFT_CFGVERSION_3: vsize=IFT_CFGVERSION_3_SIZE; break;
						case IFT_CFGVERSION_4: vsize=IFT_CFGVERSION_4_SIZE; break;
						default: head.errorCode = INVALID_FILE ; return buf;
						}
					int total_size;
					int actual_size=0;
					int value=0;
					try {
						 long savePoint = is2rf.getFilePointer();
		                 is2rf.skipBytes(vsize+4);
	                     if ( (value=is2rf.readInt()) >= 0) {
		                	 is2rf.skipBytes(value-8);
	                	 }
	                	 else {
	                		 head.errorCode = INVALID_FILE;
		                	 return buf;	
	                	 }
	                	 
		                 actual_size=4+4+ (20 * is2rf.readInt()) ;
		                 if (actual_size < 0) {
	                		 head.errorCode = INVALID_FILE;
	                		 return buf;	
		                 }
		                 // Same sum as readHeader: vsize + value + 8 + 20n, plus the int at offset
		                 // 8 of the third section when nvramflag is set.
		                 total_size = vsize + value + actual_size;
		                 if (nvramflag) {
		                	 is2rf.skipBytes(4);
		                	 value= is2rf.readInt();
		                	 // this marker value adds no extra bytes
		                	 if (value != 591621998) {
		                		 total_size += value;
		                	 }
		                 }
		                 is2rf.seek(savePoint);	 
						 if (total_size < 0 || total_size > is2rf.length() - savePoint) {
							 head.errorCode = INVALID_FILE;
							 return buf;
						 }
					}catch (IOException e) {
						head.errorCode = INVALID_FILE ; return buf;
					}
					buf = new byte[total_size];

					// no Available method on RandomAccessFile
					int currentBytesRead = 0;
					do {						
					    if (currentBytesRead == total_size) {
						break;
					    }

					    int num_bytes = is2rf.read(buf, currentBytesRead , total_size - currentBytesRead);
						// Trap io error
						if (num_bytes == -1) {
						    break;
						}

						currentBytesRead += num_bytes;
					} while (true);

				       if (currentBytesRead != total_size) {
						 // we haven't read in all data from file
						 head.errorCode = CORRUPTED_FILE;
						 return buf;
					}

					if (head.checkSum != checksum_calc(buf))
					{
						head.errorCode=CHECKSUM_FAILED;
						return buf;
					}
					else
					{
						// Missing end tags set INVALID_FILE, but the method still goes on to load
						// the trailing stream and returns the block.
						if ((is2rf.readLine()).indexOf(cconfig_on_file.CfgFieldEnd)==-1)
							head.errorCode=INVALID_FILE;						
						if ((is2rf.readLine()).indexOf(cconfig_on_file.EndField)==-1)
							head.errorCode=INVALID_FILE;						
						this.NVRAM_in_file = null;
						try {
							// writeConfig puts an int length and the stream bytes after the end
							// marker. With no stream, readInt hits end of file, the IOException is
							// caught and NVRAM_in_file stays null.
							int length = is2rf.readInt();
							// The length must be positive and fit in the rest of the file; a
							// single read that returns fewer bytes discards the stream.
							if (length > 0 && length <= is2rf.length() - is2rf.getFilePointer()) {
								this.NVRAM_in_file = new byte[length];
								if (length != is2rf.read(this.NVRAM_in_file, 0, length))
									this.NVRAM_in_file = null;
							}
						} catch (IOException e) {
							this.NVRAM_in_file = null;
						}						
						is2rf.close();
					}
				}
			}
			catch (IOException e) {
				// I/O failures outside the size probe report FILE_IO_ERROR and return whichever
				// buffer had been allocated.
				head.errorCode = FILE_IO_ERROR;
			}
			finally {
				closeQuietly(is2rf);
			}
		}
		return buf;
	}
	
	/**
	 * Writes head and buf as a new file, followed by stream when it is non-null; returns true only
	 * if every write and the close succeeded.
	 */
	public boolean writeConfig(final ccfg_file_header head,final byte[] buf,byte[] stream)
	{
		File file_=new File(head.dir,head.file);
		boolean ret=false;
		int vsize = CFGVERSION_1_SIZE;
		int version= head.configVersion;
		
		// If file exists, keep it as a ".old" backup
		if (file_.exists())
		{
			File saving_file= new File(head.dir,head.file + ".old"); //$NON-NLS-1$
			if (saving_file.exists())
				saving_file.delete();
			
			file_.renameTo(saving_file);
		}
		
		try{
			File tf=new File(head.dir);
			// Creates missing directories; if that fails, false is returned after the rename above
			// has already happened.
			if (!tf.isDirectory()) if (!tf.mkdirs()) return ret;
		}
		catch (NullPointerException e)
		{
			return ret;
		}
		
		// The checksum is stored back into head, so the caller's header matches what is written.
		head.checkSum=checksum_calc(buf);
						
		// Versions other than the four IFT codes keep CFGVERSION_1_SIZE.
		if (version == IFT_CFGVERSION_1)
		{
			vsize=IFT_CFGVERSION_1_SIZE;
		}
		else if (version == IFT_CFGVERSION_2)
		{
			vsize=IFT_CFGVERSION_2_SIZE;
		}
		else if (version == IFT_CFGVERSION_3)
		{
			vsize=IFT_CFGVERSION_3_SIZE;
		}
		else if (version == IFT_CFGVERSION_4)
		{
			vsize=IFT_CFGVERSION_4_SIZE;
		}
        
		RandomAccessFile os2rf = null;
		try {
			os2rf = new RandomAccessFile(file_,"rw"); //$NON-NLS-1$
		
			StringBuffer string2write= new StringBuffer();
		
			string2write.append(cconfig_on_file.StartField).append(LINE_FEED);
			string2write.append(cconfig_on_file.ServerNameField + head.server).append(LINE_FEED);
			string2write.append(cconfig_on_file.DateField + head.date).append(LINE_FEED);
			string2write.append(cconfig_on_file.CardField + head.card).append(LINE_FEED);
			string2write.append(cconfig_on_file.CheckSumField).append(head.checkSum).append(LINE_FEED);
			// The #Magic: line holds the first section's size, not the version.
			string2write.append(cconfig_on_file.MagicField).append(vsize).append(LINE_FEED);
			string2write.append(cconfig_on_file.VersionField).append(version).append(LINE_FEED);
			string2write.append(cconfig_on_file.DescFieldStart).append(LINE_FEED);		
			string2write.append(head.desc).append(LINE_FEED);
			string2write.append(cconfig_on_file.DescFieldEnd).append(LINE_FEED);
			string2write.append(cconfig_on_file.CfgFieldStart).append(LINE_FEED);
		
			 // String.getBytes uses the platform default charset, while writeBytes below keeps
			 // only the low byte of each char.
			 os2rf.write(string2write.toString().getBytes());
			 os2rf.write(buf);
			 os2rf.writeBytes(cconfig_on_file.CfgFieldEnd+"\n");
			 os2rf.writeBytes(cconfig_on_file.EndField+"\n");		
			 // This length-then-bytes layout is what readConfigData reads back into NVRAM_in_file.
			 if (stream != null) {
				 os2rf.writeInt(stream.length);
				 os2rf.write(stream);
			 }
			 os2rf.close();
			 ret=true;
		 } catch (IOException e)
		 {
			 closeQuietly(os2rf);
			 ret=false;
		 }
		
		return ret;
	}
	
	/**
	 * Sums the bytes as signed values into a long: for example 0x7F and 0xFF give 127 + (-1) =
	 * 126, and an empty buffer gives 0.
	 */
	private long checksum_calc(byte[] buf)
	{
		long acum=0;

		for (int x=0;x<buf.length;x++)
		{
			acum+=buf[x];
		}
		return acum;
	}

	/**
	 * Closes c if present and discards any IOException; used in finally blocks where a stream may
	 * already be closed or never opened.
	 */
	private static void closeQuietly(Closeable c)
	{
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
