/*
 * Models one directory on a NAS filesystem reached through a server connection, and moves
 * directory records between objects and fixed-layout binary messages. getDirectory sends a listing
 * request and builds one object per returned record through readData. setDirectroy packs a batch
 * of objects into a create, modify or delete request and, for create and modify, reads the reply
 * records back into the same objects with updateMe. Child lists are fetched lazily and cached, so
 * getSubDirs, haveSubDir and getDirByShare may make a network call the first time a directory is
 * visited. Objects built locally from a name keep existInFS false until a create reply refreshes
 * them.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cnas_api;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

/**
 * A node in a lazily loaded tree: each directory holds its filesystem, its parent and, once
 * fetched, the list of its children.
 */
class nas_directory
{
    private int LGID;   //of itself
    private int partition;
    private nas_filesystem fs;
    /**
     * Null for a directory built without a parent; deleteMe needs it to be set.
     */
    private nas_directory parentDir;
    /**
     * Null means the children have not been fetched yet; getChild fills it once and later calls
     * reuse the same list.
     */
    private ArrayList childrenDirs = null;

    /**
     * Set true by every readData call, so it shows whether this object has been filled from a
     * device record; locally built directories start false.
     */
    private boolean existInFS = false;
    private String name;
    private int paramFlags;
    private byte logicDriverType;
    private byte logicDriverIdx;
    private int posixStyleAttributes;
    private int createTime;
    private int lastModifytime;
    private int lastAccessTime;
    private int numOfLinkstoFileAndDir;
    private long actualFileSize;
    private long fsSpaceConsumedByFile;
    private String ownerSID = "";
    private String groupSID = "";
    /**
     * The path of the containing directory, which getFullPath joins to name with a backslash.
     */
    private String baseDescript;

    public nas_directory(nas_filesystem fs, nas_directory parent,
                         rs_data_input_stream input) throws IOException {
        this.fs = fs;
        parentDir = parent;
        // The fields are filled straight from the stream, so the stream must be positioned at the
        // start of a directory record.
        readData(input);
    }

    public void updateMe(rs_data_input_stream input) throws IOException {
        // Overwrites every field read by readData, including name and baseDescript, and marks the
        // object as existing.
        readData(input);
    }

    public nas_directory(rs_data_input_stream input) throws IOException {
        readData(input);
    }

    /**
     * Reads one fixed-layout record; the reads and skips must keep this exact order and width,
     * because getDirectory and setDirectroy call it repeatedly on one stream and each record
     * starts where the previous one ended.
     */
    public void readData(rs_data_input_stream input) throws IOException {
        logicDriverType = input.readByte();
        logicDriverIdx = input.readByte();
        partition = input.readShort();
        LGID = input.readInt();
        name = input.getString(128);
        paramFlags = input.readShort();
        input.skipBytes(2);
        posixStyleAttributes = input.readInt();
        input.skipBytes(8);
        createTime = input.readInt();
        lastModifytime = input.readInt();
        lastAccessTime = input.readInt();
        input.skipBytes(8);
        numOfLinkstoFileAndDir = input.readInt();
        input.skipBytes(4);
        int hi = input.readInt();
        int low = input.readInt();
        // Builds the 64-bit size from two 32-bit words, high word first: the high part is shifted
        // into the upper 32 bits and the low part ORed into the lower bits.
        actualFileSize = pub_util.getlong(hi);
        actualFileSize = (actualFileSize << 32) | pub_util.getlong(low);
        hi = input.readInt();
        low = input.readInt();
        fsSpaceConsumedByFile = pub_util.getlong(hi);
        fsSpaceConsumedByFile = (fsSpaceConsumedByFile << 32) |
                pub_util.getlong(low);
        ownerSID =
                input.getString(128);
        groupSID =
                input.getString(128);

        baseDescript = input.getString(128);
        // Only reached when every read succeeded; an IOException part way leaves earlier fields
        // overwritten and the flag unchanged.
        existInFS = true;
    }

    public void addChild(nas_directory newChild) {
        // childrenDirs is null until getChild has run, so the child list must be loaded before
        // adding; null entries are ignored.
        if (newChild != null)
            childrenDirs.add(newChild);
    }
    
    //parpam:typ
    //	1: get the next level's directories
    public static ArrayList getDirectory(nas_filesystem fs,
                                         nas_directory parent,
                                         String parentDirDescriptor,
                                         String pattern, int typ,
                                         int maxCounts) {
        // Returned in every outcome, so callers get an empty or partial list instead of an
        // exception.
        ArrayList dirs = new ArrayList();
        try {
            // The size is only an initial capacity; ByteArrayOutputStream grows if the request is
            // longer.
            ByteArrayOutputStream buff =
                    new ByteArrayOutputStream(276);
            rs_data_output_stream output = new rs_data_output_stream(buff);
            output.writeInt(fs.getCardID());           //Card ID
            output.writeByte(typ);                          //get next level's directories
            output.writeByte(0);                            //byCSorNAS
            output.writeShort(0);                           //Flags
            output.writeInt(0);                             //time
            output.writeInt(fs.getLGID());                  //LG ID
            output.writeShort(fs.getPartition());           //partition
            output.writeShort(maxCounts);                   //max_Counts
            output.writeShort(0);
            // The strings go into fixed 128-byte slots that close the request after the numeric
            // header.
            output.putString(parentDirDescriptor, 128);
            output.putString(pattern, 128);

            txdata data = fs.getServer().doNetIO(cnas_api.OPCODE_NAS_GET_DIR_ENTRY_OR_ENTRY_LIST,
                                                 1, buff.toByteArray());
            // A non-zero transport status ends the call with the empty list after reporting a
            // warning.
            if (data.getStatus() != 0) {
                new rsexception(new cerror("getDirectory()",
                                           "Command failed!", cerror.WARNING));
                return dirs;
            }

            ByteArrayInputStream input = new ByteArrayInputStream(data.getByteStream());
            rs_data_input_stream ret = new rs_data_input_stream(input);
            // The reply starts with an error word and a second word that is read only to move past
            // it.
            int exceptionNumber = ret.readInt();
            ret.readInt();   // 这里有一个字段看不懂。
            if (exceptionNumber != 0) {
                new rsexception(new cerror("getDirectory()",
                                           "Communications Error:Unable to get directory. ",
                                           cerror.WARNING));
                return dirs;
            }

            // Skips the rest of the reply header so the stream sits on the record count.
            ret.skipBytes(20);		//skip 20 bytes
            int dirNumber = ret.readInt();

            // Every record is read in sequence from the same stream and each new child gets the
            // given parent; an IOException part way returns the records read so far.
            for (int i = 0; i < dirNumber; i++) {
                dirs.add(new nas_directory(fs, parent, ret));
            }
        } catch (java.io.IOException ex) {
            new rsexception(new cerror("getDirectory()",
                                       "Unable to get directory", ex, cerror.CRITICAL));
        } catch (java.lang.Error ex) {
            new rsexception(new cerror("getDirectory()",
                                       "Unable to get directory", ex, cerror.WARNING));
        } catch (java.lang.RuntimeException ex) {
            new rsexception(new cerror("getDirectory()",
                                       "Unable to get directory", ex, cerror.WARNING));
        }
        return dirs;
    }

    /**
     * The cache check means an empty list, which getDirectory returns on failure, also counts as
     * fetched, so a failed listing is not retried.
     */
    protected void getChild() {
        if (childrenDirs != null) // already got
            return;
        //should only get the "type" level' directory:so it's value is 1
        childrenDirs = getDirectory(fs, this, name, "*", 1, 1);
    }

    //add for on_demand
    public ArrayList getSubDirs() {
        getChild();
        // Returns the cached list itself, so changes made by callers, such as the removal in
        // deleteMe, change this directory's cache.
        return childrenDirs;
    }

    //add for on_demand
    public nas_directory(nas_filesystem fs, nas_directory parent, String name) {
        // Built for a directory that may not exist on the device yet; only the path fields and
        // links are set, the rest keep their defaults until a reply is read.
        existInFS = false;
        this.fs = fs;
        parentDir = parent;
        if (parentDir != null) {
            // The parent's path, as records read from the device carry it: empty under the root.
            baseDescript = parentDir.getName().equals("") ? "" : parentDir.getFullPath();
        } else {
            // Without a parent, the base path is a backslash followed by the name.
            baseDescript = "\\" + name;
        }
        this.name = name;
    }

    public nas_directory getParentDir() {
        return parentDir;
    }

    public nas_filesystem getFS() {
        return fs;
    }

    public String getFullPath() {
        // For example a directory named c under a parent whose full path is \a\b has baseDescript
        // \a\b and full path \a\b\c.
        return baseDescript + "\\" + name;
    }

    /**
     * Copies only the numeric fields; name, baseDescript, fs and parentDir stay null, the SIDs
     * stay empty, and existInFS stays false.
     */
    public nas_directory(nas_directory from)        //used for create a local object
    {
        LGID = from.getLGID();
        partition = from.getPartition();
        paramFlags = from.getParamFlags();
        posixStyleAttributes = from.getPosixStyleAttri();
        createTime = from.getCreateTime();
        lastModifytime = from.getLastModifytime();
        lastAccessTime = from.getLastAccessTime();
        numOfLinkstoFileAndDir = from.getNumOfLinkstoFileAndDir();
        actualFileSize = from.getActualFileSize();
        fsSpaceConsumedByFile = from.getFsSpaceConsumedByFile();
    }

    public long getActualFileSize() {
        return actualFileSize;
    }

    public String getBaseDescript() {
        return baseDescript;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public long getFsSpaceConsumedByFile() {
        return fsSpaceConsumedByFile;
    }

    public String getGroupSID() {
        return groupSID;
    }

    public int getLastAccessTime() {
        return lastAccessTime;
    }

    public int getLastModifytime() {
        return lastModifytime;
    }

    public int getLGID() {
        return LGID;
    }

    public int getNumOfLinkstoFileAndDir() {
        return numOfLinkstoFileAndDir;
    }

    public String getOwnerSID() {
        return ownerSID;
    }

    public int getParamFlags() {
        return paramFlags;
    }

    public int getPartition() {
        return partition;
    }

    public int getPosixStyleAttri() {
        return posixStyleAttributes;
    }

    //type:
    //	1:	create directory
    //  0: modify directory
    //	2:	delete directory
    public static void setDirectroy(nas_filesystem fs,
                                    ArrayList dirs, int type) {
        // Any type other than 0, 1 or 2 leaves the capacity at 0 and writes the header and count
        // with no entry bodies.
        int dirSize = dirs.size();
        int allByteSize = 0;
        if (type == 1)
            allByteSize = 24 +
                    dirSize * 548;
        else if (type == 0)
            allByteSize = 24 +
                    dirSize * 580;
        else if (type == 2)
            allByteSize = 24 +
                    dirSize * 276;

        try {
            ByteArrayOutputStream buff = new ByteArrayOutputStream(allByteSize);
            rs_data_output_stream output = new rs_data_output_stream(buff);

            // Header: card ID, 15 zero bytes, then the number of entries that follow.
            output.writeInt(fs.getCardID());        //Card ID
            for (int i = 0; i < 15; i++)
                output.writeByte(0);
            output.writeInt(dirSize);

            for (int i = 0; i < dirSize; i++) {
                nas_directory dir = (nas_directory) dirs.get(i);
                long fileSize = dir.getActualFileSize();
                long spaceByfsFile = dir.getFsSpaceConsumedByFile();
                // Create takes the logical group and partition from the filesystem, while delete
                // and modify take them from each directory object.
                if (type == 1) {
                    output.writeLong(0);
                    output.writeInt(0);             //Flags
                    output.writeInt(fs.getLGID());
                    output.writeShort(fs.getPartition());
                    output.writeShort(0);           //LGSubIndex
                    output.putString(dir.getBaseDescript(),
                                     128);
                    output.putString(dir.getName(),
                                     128);
                    output.writeShort(dir.getParamFlags());
                    output.writeShort(0);           //LogicDriverType
                    output.writeInt(dir.getPosixStyleAttri());
                    output.writeLong(0);              //unknown field
                    output.putString(dir.getOwnerSID(),
                                     128);
                    output.putString(dir.getGroupSID(),
                                     128);
                } else if (type == 0) {
                    output.writeInt(dir.getLGID());
                    output.writeShort(dir.getPartition());
                    output.writeShort(0);           //LGSubIndex
                    output.putString(dir.getBaseDescript(),
                                     128);
                    output.writeShort(dir.getParamFlags());
                    output.writeShort(0);           //LogicDriverType
                    output.writeInt(dir.getPosixStyleAttri());
                    output.writeLong(0);              //unknown field
                    output.writeInt(dir.getCreateTime());
                    output.writeInt(dir.getLastModifytime());
                    output.writeInt(dir.getLastAccessTime());
                    output.writeLong(0);              //unknown field
                    output.writeInt(dir.getNumOfLinkstoFileAndDir());
                    output.writeInt(0);
                    output.writeLong(fileSize);
                    output.writeLong(spaceByfsFile);
                    output.putString(dir.getOwnerSID(),
                                     128);
                    output.putString(dir.getGroupSID(),
                                     128);
                    output.putString(dir.getName(),
                                     128);
                } else if (type == 2) {
                    output.writeLong(0);
                    output.writeInt(0);             //Flags
                    output.writeInt(dir.getLGID());
                    output.writeShort(dir.getPartition());
                    output.writeShort(0);           //LGSubIndex
                    output.putString(dir.getBaseDescript(),
                                     128);
                    output.putString(dir.getName(),
                                     128);
                }
            }
            txdata data = fs.getServer().doNetIO(cnas_api.OPCODE_NAS_MODIFY_OR_GREATE_OR_DELETE_DIR_ENTRY,
                                                 1, buff.toByteArray());

            if (data.getStatus() != 0) {
                new rsexception(new cerror("setDirectory()",
                                           "Command failed!",
                                           cerror.WARNING));
                return;
            }

            ByteArrayInputStream returnBuff =
                    new ByteArrayInputStream(data.getByteStream());
            rs_data_input_stream input = new rs_data_input_stream(returnBuff);
            // Same reply header as the listing call: an error word, an ignored word, 20 skipped
            // bytes and then a record count.
            int err = input.readInt();
            input.readInt();
            if (err != 0) {
                new rsexception(new cerror("setDirectory()",
                                           "Communications Error:Unable to set group type. ",
                                           cerror.WARNING));
                return;
            }
            input.skip(20);
            int ret = input.readInt();
            // Reply records are matched to the request list by position, so the device must answer
            // in the order sent; a count larger than the list raises IndexOutOfBoundsException,
            // caught below as a warning.
            for (int i = 0; i < ret; i++) {
                nas_directory curDir = (nas_directory) dirs.get(i);
                // Delete replies carry no records to read, so the loop does nothing for type 2.
                if (type == 1 || type == 0) //to update the object
                    curDir.updateMe(input);
            }
        } catch (java.io.IOException ex) {
            new rsexception(new cerror("nas_directory_management()",
                                       "Unable to set directory", ex, cerror.CRITICAL));
        } catch (java.lang.Error ex) {
            new rsexception(new cerror("nas_directory_management()",
                                       "Unable to set directory", ex, cerror.WARNING));
        } catch (java.lang.RuntimeException ex) {
            new rsexception(new cerror("nas_directory_management()",
                                       "Unable to set directory", ex, cerror.WARNING));
        }
    }

    /**
     * Returns existInFS, which becomes true only when a create reply record was read into this
     * object; a locally built directory stays false on any failure.
     */
    public boolean createMe() {
        ArrayList dirs = new ArrayList();
        dirs.add(this);
        setDirectroy(fs, dirs, 1);
        return existInFS;
    }

    /**
     * Needs a parent; the local removal runs whether or not the device accepted the delete.
     */
    public void deleteMe() {
        ArrayList dirs = new ArrayList();
        dirs.add(this);
        setDirectroy(fs, dirs, 2);
        // getSubDirs may first fetch the parent's children, and ArrayList.remove uses equals, so
        // the first entry with the same card, group, partition, name and base path is removed.
        getParentDir().getSubDirs().remove(this);
    }

    /**
     * A null name counts as present; otherwise the children are loaded if needed and compared by
     * exact, case-sensitive name.
     */
    public boolean haveSubDir(String dirName) {
        if (dirName == null)
            return true;
        getChild();
        if (childrenDirs != null) {
            for (int i = 0; i < childrenDirs.size(); i++) {
                nas_directory subDir = (nas_directory) childrenDirs.get(i);
                if (subDir != null)
                {
                    if (dirName.equals(subDir.getName()))
                        return true;
                }
            }
            return false;
        } else
            return false;
    }

    public String toString() {
        return name;
    }

    /**
     * A local entry named ".." that never comes from the device, so existInFS stays false.
     */
    static class doubleDot_directory extends nas_directory //used for ".."(the parent directory)
    {
        public doubleDot_directory(nas_filesystem fs, nas_directory parent)
        {
            super(fs, parent, "..");
        }
    }

    /**
     * The nine characters a directory name must not contain.
     */
    static private char[] inValidChar =
            {'\\', '/', ':', '*', '?', '"', '<', '>', '|'};

    /**
     * Rejects null, names that are blank after trimming and names containing any listed character;
     * trimming is used only for the blank test, so " a " passes and "a:b" fails.
     */
    public static boolean isDirNameValid(String dirName) {
        if (dirName == null)
            return false;
        if (dirName.trim().equals("")) {
            return false;
        }
        for (int i = 0; i < inValidChar.length; i++) {
            if (dirName.indexOf(inValidChar[i]) != -1)
                return false;
        }
        return true;
    }

    protected void dump() {
        System.out.println("nas_direcotry.LogicalID = " + getLGID());
        System.out.println("nas_directory.getPartition =" + getPartition());
        System.out.println("nas_directory.getName = " + getName());
        System.out.println("nas_directory.getParamFlags = " + getParamFlags());
        System.out.println("nas_directory.getPosixStyleAttri = " +
                                   getPosixStyleAttri());
        // The 1000L makes the multiplication long, turning stored seconds into milliseconds for
        // Date without int overflow.
        System.out.println("nas_directory.getCreateTime = " +
                                   new Date(getCreateTime() * 1000L));
        System.out.println("nas_directory.getLastModifytime = " +
                                   new Date(getLastModifytime() * 1000L));
        System.out.println("nas_directory.getLastAccessTime = " +
                                   new Date(getLastAccessTime() * 1000L));
        System.out.println("nas_directory.getNumOfLinks = " +
                                   getNumOfLinkstoFileAndDir());
        System.out.println("nas_directory.getActualFiledataSize = " +
                                   getActualFileSize());
        System.out.println("nas_directory.getFsSpaceConsum = " +
                                   getFsSpaceConsumedByFile());
        System.out.println("nas_directory.getOwnerSID = " + getOwnerSID());
        System.out.println("nas_directory.getGroupSID = " + getGroupSID());
        System.out.println("nas_directory.getBaseDescript = " +
                                   getBaseDescript());
    }

    public void report(creport report, int indentLevel) {
        // Chooses the XML form or the separated-text form according to the report's own setting.
        if (report.isXMLFormat())
            reportXML(report, indentLevel);
        else
            reportExport(report, indentLevel);
    }

    protected void reportXML(creport report, int indentLevel) {
        pub_util.writeStringToReportStart(report,
                XMLReportMessages.getString("nas_directory_directory"),
                                          indentLevel);
        // The index label depends on whether the filesystem sits on a logical volume.
        if(fs.getIsLV())
        {
            pub_util.writeStringToReportEx(report,
                    XMLReportMessages.getString("nas_directory_lv_idx"),
                                           fs.getLGIdx(), indentLevel + 1);
        } else
        {
            pub_util.writeStringToReportEx(report,
                    XMLReportMessages.getString("nas_directory_ld_idx"),
                                           fs.getLGIdx(), indentLevel + 1);
        }
        pub_util.writeStringToReportEx(report,
                XMLReportMessages.getString("nas_directory_part"),
                                       getPartition(), indentLevel + 1);
        pub_util.writeStringToReportEx(report,
                XMLReportMessages.getString("nas_directory_parent_dir"),
                                       baseDescript,
                                       indentLevel + 1);
        pub_util.writeStringToReportEx(report,
                XMLReportMessages.getString("nas_directory_dirname"),
                                       name, indentLevel + 1);
        pub_util.writeStringToReportEx(report,
                XMLReportMessages.getString("nas_directory_create_time"),
                                       getCreateTime(), indentLevel + 1);
        pub_util.writeStringToReportEx(report,
                XMLReportMessages.getString("nas_directory_last_modified_time"),
                                       getLastModifytime(), indentLevel + 1);
        pub_util.writeStringToReportEx(report,
                XMLReportMessages.getString("nas_directory_last_access_time"),
                                       getLastAccessTime(), indentLevel + 1);
        pub_util.writeStringToReportEx(report,
                XMLReportMessages.getString("nas_directory_num_of_links_to_file_and_dir"),
                                       numOfLinkstoFileAndDir,
                                       indentLevel + 1);
        pub_util.writeStringToReportEx(report,
                XMLReportMessages.getString("nas_directory_actual_file_data_size"),
                                       String.valueOf(actualFileSize),
                                       indentLevel + 1);
        pub_util.writeStringToReportEx(report,
                XMLReportMessages.getString("nas_directory_space_consumed_by_file"),
                                       String.valueOf(fsSpaceConsumedByFile),
                                       indentLevel + 1);
        pub_util.writeStringToReportEx(report,
                XMLReportMessages.getString("nas_directory_owner_sid"),
                                       ownerSID, indentLevel + 1);
        pub_util.writeStringToReportEx(report,
                XMLReportMessages.getString("nas_directory_group_sid"),
                                       groupSID, indentLevel + 1);
        // The closing tag uses the same message key as the opening one at the same indent.
        pub_util.writeStringToReportEnd(report,
                XMLReportMessages.getString("nas_directory_directory"),
                                        indentLevel);
    }

    protected void reportExport(creport report, int indentLevel) {
        // This local fs holds the field separator and hides the filesystem field, which is why the
        // filesystem is reached through this.fs below.
        String fs = report.getFieldSeparator();
        report.writeString("directory" + fs +
                this.fs.getLG() +
                " " + this.fs.getLGIdx() + fs +
                "part " + getPartition() + fs +
                "parent_dir " + baseDescript + fs +
                "dirname " + name + fs +
                "create_time " + getCreateTime() + fs +
                "last_modified_time " +
                getLastModifytime() + fs +
                "last_access_time " + getLastAccessTime() + fs +
                "num_of_links_to_file_and_dir " +
                numOfLinkstoFileAndDir + fs +
                "actual_file_data_size " +
                String.valueOf(actualFileSize) + fs +
                "space_consumed_by_file " +
                String.valueOf(fsSpaceConsumedByFile) + fs +
                "owner_sid " + ownerSID + fs +
                "group_sid " + groupSID);
    }

    /**
     * Two directories are equal when card ID, logical group, partition, name and base path all
     * match; this drives the removal in deleteMe.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof nas_directory) {
            nas_directory directory = (nas_directory) obj;
            return getFS().getCardID() ==
                    directory.getFS().getCardID() &&
                    LGID == directory.getLGID() &&
                    partition == directory.getPartition() &&
                    name.equals(directory.getName()) &&
                    baseDescript.equals(directory.getBaseDescript());
        } else
            return false;
    }

    /**
     * Returns the chain of directories from the root down to the deepest part of the share path
     * that can be found, or an empty list when the share has no filesystem.
     */
    public static ArrayList getDirByShare(nas_share share) {
        ArrayList ret = new ArrayList();
        String sharePath = share.getSharePath();
        nas_filesystem fs = share.getFS();
        if (fs != null) {
            ArrayList subDirs = null;
            nas_directory rootDir = fs.getRootDir();
            // The root is always the first entry, even when nothing below it matches.
            ret.add(rootDir); //the root directory

            // The trailing backslash makes every path part end with a separator so the loop can
            // cut one part at a time.
            if (!sharePath.endsWith("\\"))
                sharePath = sharePath + "\\"; //use for compatible the simple root share
            // Drops the first character, the leading backslash; a root share "\" becomes "" and
            // returns just the root.
            String sharePathShort = sharePath.substring(1);
            if (sharePathShort.equals(""))//the root directory
                return ret;

            nas_directory parent = rootDir;
            //\brand\serverclass\driver\
            while (sharePathShort.indexOf("\\") != -1) {
                // Each level may cause a network fetch of that directory's children.
                subDirs = parent.getSubDirs();
                int idx = sharePathShort.indexOf("\\");
                String name = sharePathShort.substring(0, idx);
                sharePathShort = sharePathShort.substring(idx + 1);
                nas_directory match = getDirByName(subDirs, name);
                if (match != null) {
                    ret.add(match);
                } else {
                    // the rest of the path cannot be resolved
                    break;
                }
                parent = match;
            }
        }
        return ret;
    }

    /**
     * Returns the first entry whose name equals dirName exactly, skipping null entries; null input
     * or no match gives null.
     */
    public static nas_directory getDirByName(ArrayList dirs, String dirName) {
        if (dirs == null || dirName == null)
            return null;
        for (int i = 0; i < dirs.size(); i++) {
            nas_directory curDir = (nas_directory) dirs.get(i);
            if (curDir != null) {
                if (dirName.equals(curDir.getName()))
                    return curDir;
            }
        }
        return null;
    }
}
