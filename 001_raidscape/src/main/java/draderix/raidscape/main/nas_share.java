/*
 * Holds one NAS share record for a nas_system: its name, path, logical group ID, partition,
 * attribute bits, permission bits and the user and group associations that point at it. Records
 * come from the device in fixed 280-byte blocks, which readData parses, and setShare writes them
 * back in a 280-byte block of its own layout. The static methods build a request block, send it
 * through the server's doNetIO, and parse the reply's status words before any payload. The
 * created, deleted and modified flags track pending edits and are cleared on every parse. Report
 * output goes either to XML or to a single line of separated fields, chosen by the creport.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cnas_api;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

class nas_share
{

    // ............system related data........................
    private nas_system nas = null;
    /**
     * Filesystem found from LGID and partition at construction; it may be null, and the LG helpers
     * then return null or -1.
     */
    private nas_filesystem fs = null;
    // ...........system related data.........................
    // ...........nas share database data.....................
    private String shareName;
    /**
     * Read from the record but never written back by setShare and not copied by the copy
     * constructor.
     */
    private byte logicDriverType;
    private byte logicDriverIdx;
    private int LGID;
    private int partition;
    private String sharePath;
    /**
     * Raw list of nas_userShareAssociation; entries may be null and deleted ones stay in place
     * with their flag set, so readers skip both cases as needed.
     */
    private java.util.ArrayList/*<nas_userShareAssociation>*/ associate2Users
            = new java.util.ArrayList/*<nas_userShareAssociation>*/();
    private java.util.ArrayList/*<nas_groupShareAssociation>*/ associate2Groups
            = new java.util.ArrayList/*<nas_groupShareAssociation>*/();
    /**
     * Access-method values held in the low two bits of attributes; 0x03 is the OR of CIFS and NFS.
     */
    public static final int ATTRIBUTE_CIFS = 1;
    public static final int ATTRIBUTE_NFS = 0x02;
    public static final int ATTRIBUTE_BOTH = 0x03;
    /**
     * Bits 0-1 hold the access method and bit 0x100 holds guest access; other bits are dropped by
     * setAttributes.
     */
    private int attributes;
    /**
     * Bit 0x01 is read, 0x02 is write and 0x04 is execute, as the getters and setters below use
     * them.
     */
    private int permissions;
    // ...........nas share database data.....................


    public nas_share( nas_system nas
            , rs_data_input_stream inputStream ) throws IOException
    {

        // nas must be set before readData, and getFS must follow it, because LGID and partition
        // only exist once the stream has been read.
        this.nas = nas;
        readData( inputStream );
        fs = this.nas.getFS( LGID, partition );


    }

    public void updateMe( rs_data_input_stream inputStream )
            throws IOException
    {
        // Only the stored fields are refreshed here; fs is not looked up again, so it keeps the
        // filesystem found when this share was built.
        readData( inputStream );

    }

    private void readData( rs_data_input_stream inputStream )
            throws IOException
    {
        // Layout of one record: 128 bytes name, 128 bytes path, 1 type byte, 1 index byte, 2
        // partition, 4 LGID, 8 skipped, 2 attributes, 2 skipped, 2 permissions, 2 skipped, 280
        // bytes in total, which keeps the stream aligned for the next record in a list.
        shareName = inputStream.getString( 128 );
        sharePath = inputStream.getString( 128 );
        logicDriverType = inputStream.readByte();
        logicDriverIdx = inputStream.readByte();
        partition = inputStream.readShort();
        LGID = inputStream.readInt();
        inputStream.skipBytes( 8 );
        attributes = inputStream.readShort();
        inputStream.skipBytes( 2 );
        permissions = inputStream.readShort();
        inputStream.skipBytes( 2 );
        // A freshly parsed record matches the device, so all three edit flags are cleared.
        isCreated = false;
        isDeleted = false;
        isMidified = false;
    }

    public nas_share( nas_system nas
            , String shareName
            , int LGID
            , int partition
            , String sharePath )
    {
        // Builds a share that does not yet exist on the device; attributes and permissions start
        // at 0 and isCreated marks it for a create request.
        this.nas = nas;
        this.shareName = shareName;
        this.LGID = LGID;
        this.partition = partition;
        this.sharePath = sharePath;
        this.fs = this.nas.getFS( this.LGID, this.partition );
        isCreated = true;
    }

    /**
     * Copies the scalar fields and builds new association lists holding the same association
     * objects, so adding to one share's list leaves the other alone while changes to a shared
     * association show in both.
     */
    public nas_share( nas_share share )
    {
        nas = share.getNAS();
        fs = share.getFS();
        shareName = share.getShareName();
        LGID = share.getLGID();
        partition = share.getPartition();
        sharePath = share.getSharePath();
        // Raw values are used so the guest access bit 0x100 is carried into the copy.
        attributes = share.getRAWAttributes();
        permissions = share.getRAWPermission();
        // .......users....................
        ArrayList users = share.getAssociate2Users();
        int size = users.size();
        for ( int loop = 0; loop < size; loop++ )
        {
            associate2Users.add( users.get( loop ) );
        }
        // .......users....................
        //......groups......................
        ArrayList groups = share.getAssociate2Groups();
        size = groups.size();
        for ( int loop = 0; loop < size; loop++ )
        {
            associate2Groups.add( groups.get( loop ) );
        }
        //......groups......................
        isCreated = share.isCreated();
        isDeleted = share.isDeleted();
        isMidified = share.isMidified();

    }

    public nas_system getNAS()
    {
        return nas;
    }

    public nas_filesystem getFS()
    {
        return fs;
    }

    public String getShareName()
    {
        return shareName;
    }

    public void setShareName( String sn )
    {
        shareName = sn;
    }

    public int getLGID()
    {
        return LGID;
    }

    public int getPartition()
    {
        return partition;
    }

    public String getSharePath()
    {
        return sharePath;
    }

    public void setSharePath( String sp )
    {
        sharePath = sp;
    }

    public String toString()
    {
        return shareName;
    }

    /**
     * Replaces only the access-method bits; e.g. attributes 0x101 with attr 2 gives 0x100 then
     * 0x102, while attr 4 would add nothing since 4 & 0x03 is 0.
     */
    public void setAttributes( int attr )
    {
        attributes &= 0x100; // keep "bool GuestAccess" only.
        attributes |= attr & 0x03; // dont' touch "bool GuestAccess".

    }

    /**
     * Returns a value from 0 to 3; e.g. raw 0x103 gives 3, which equals ATTRIBUTE_BOTH.
     */
    public int getAttributes()
    {
        // masking "bool GuestAccess"
        return attributes & 0x03;
    }

    public int getRAWAttributes()
    {
        return attributes;
    }

    /**
     * Sets or clears bit 0x100 without touching the access-method bits; e.g. 0x102 with false
     * becomes 0x002.
     */
    public void setGuestAccessAttributes( boolean access )
    {
        if ( access )
        {
            attributes |= 0x100;
        }
        else
        {
            attributes &= ~0x100;
        }
    }

    public boolean getGuestAccessAttributes()
    {
        return ( attributes & 0x100 ) == 0x100 ? true : false;
    }

    public int getRAWPermission()
    {
        return permissions;
    }

    /**
     * True only if every bit in the mask is set; with a mask of 0x03 it needs both read and write.
     */
    private boolean getOnePermission( int bits )
    {
        return ( permissions & bits ) == bits;
    }

    public boolean getWritePermissions()
    {
        return getOnePermission( 0x02 );
    }

    public boolean getReadPermission()
    {
        return getOnePermission( 0x01 );
    }

    public boolean getExecPermission()
    {
        return getOnePermission( 0x04 );
    }

    /**
     * Any mask may be passed; e.g. permissions 0x07 with bits 0x02 and enable false becomes 0x05.
     */
    public void setOnePermissions( int bits, boolean enable )
    {
        if ( enable )
        {
            permissions |= bits;
        }
        else
        {
            permissions &= ~bits;
        }
    }

    public void setWritePermissions( boolean enable )
    {
        setOnePermissions( 0x02, enable );
    }

    public void setReadPermissions( boolean enable )
    {
        setOnePermissions( 0x01, enable );
    }

    public void setExecPermissions( boolean enable )
    {
        setOnePermissions( 0x04, enable );
    }

    /**
     * Returns the live list, so callers that add or remove entries change this share directly.
     */
    public java.util.ArrayList/*<nas_userShareAssociation>*/ getAssociate2Users()
    {
        return associate2Users;
    }

    /**
     * Returns the first association whose user name equals the given user's name, or null; null
     * entries are skipped but entries flagged deleted still match, unlike getNASUsers. user must
     * be non-null once any entry is compared.
     */
    public nas_userShareAssociation getAssociatedUSA( nas_user user )
    {
        nas_userShareAssociation usa = null;
        int size = associate2Users.size();
        for ( int loop = 0; loop < size; loop++ )
        {
            usa = ( nas_userShareAssociation ) associate2Users.get( loop );
            if ( null != usa )
            {
                String name = usa.getUser().getUserName();

                if ( name.equals( user.getUserName() ) )
                {
                    return usa;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getAssociatedUSA, matching on group name; deleted entries can be returned
     * here too.
     */
    public nas_groupShareAssociation getAssociatedGSA( nas_group group )
    {
        nas_groupShareAssociation gsa = null;
        int size = associate2Groups.size();
        for ( int loop = 0; loop < size; loop++ )
        {
            gsa = ( nas_groupShareAssociation ) associate2Groups.get( loop );

            if ( null != gsa )
            {
                String name = gsa.getGroup().getGroupName();

                if ( name.equals( group.getGroupName() ) )
                {
                    return gsa;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new list each call, leaving out null entries and associations flagged deleted.
     */
    public java.util.ArrayList/*<nas_user>*/ getNASUsers()
    {
        ArrayList users = new ArrayList();
        int size = associate2Users.size();
        nas_userShareAssociation usa = null;
        for ( int loop = 0; loop < size; loop++ )
        {
            usa = ( nas_userShareAssociation ) associate2Users.get( loop );
            if ( null != usa && !usa.isDeleted() )
            {
                users.add( usa.getUser() );
            }

        }
        return users;
    }

    public java.util.ArrayList/*<nas_groupShareAssociation>*/ getAssociate2Groups()
    {
        return associate2Groups;
    }

    /**
     * Builds a new list of groups, skipping null and deleted associations in the same way as
     * getNASUsers.
     */
    public java.util.ArrayList/*<nas_group>*/ getNASGroups()
    {
        ArrayList groups = new ArrayList();
        int size = associate2Groups.size();
        nas_groupShareAssociation gsa = null;
        for ( int loop = 0; loop < size; loop++ )
        {
            gsa = ( nas_groupShareAssociation ) associate2Groups.get( loop );
            if ( null != gsa && !gsa.isDeleted() )
            {
                groups.add( gsa.getGroup() );
            }

        }
        return groups;
    }

    //==============static command==========================
    //.....query shares................................
    //command:204
    //cdb[5]:3
    public static java.util.ArrayList/*<nas_share>*/ getShareLists( nas_system nas )
    {
        // Failures never throw: the rsexception objects are only constructed, and the method then
        // returns whatever is in the list, which is empty on a bad status and may be partly filled
        // if parsing stops midway.
        ArrayList shareLists = new java.util.ArrayList/*<nas_share>*/();
        try
        {
            // 12 bytes: 4 card ID, 1 operation, 1 index, 2 reserved, 4 reserved.
            int cdbLength = 12;
            ByteArrayOutputStream baos
                    = new ByteArrayOutputStream( cdbLength );
            DataOutputStream dos = new DataOutputStream( baos );

            dos.writeInt( nas.getCardID() );
            dos.writeByte( cnas_api.OPERATION_GET_NAS_ALL_SHARES_REGISTERED );
            dos.writeByte( 0 );
            dos.writeShort( 0 );
            dos.writeInt( 0 );

            txdata txD = nas.getServer().doNetIO( cnas_api.OPCODE_NAS_GET_USER_OR_GROUP_OR_SHARE_DATA
                    , 1
                    , baos.toByteArray() );
            int txret = txD.getStatus();
            if ( txret != 0 )
            {
                new rsexception( new cerror( "getShareLists()"
                        , "Command failed!"
                        , cerror.WARNING ) );
                return shareLists;
            }
            byte[] bs = txD.getByteStream();
            ByteArrayInputStream bais = new ByteArrayInputStream( bs );
            rs_data_input_stream inputStream = new rs_data_input_stream( bais );
            // Every reply starts with a status word and a second word that is read and ignored;
            // only status 0 lets parsing go on.
            int status = inputStream.readInt();
            inputStream.readInt();
            if ( status != 0 )
            {
                new rsexception( new cerror( "getShareLists()"
                        , "Communications Error:Unable to get share lists. "
                        , cerror.WARNING ) );
                return shareLists;
            }
            // 10 reserved bytes come before the 4-byte count; after them each share is one
            // 280-byte record read by the stream constructor.
            inputStream.skipBytes( 10 );
            int size = inputStream.readInt();

            nas_share share = null;
            for ( int loop = 0; loop < size; loop++ )
            {
                share = new nas_share( nas, inputStream );
                shareLists.add( share );
            }
        }
        catch ( IOException ex )
        {
            new rsexception( new cerror( "getShareLists()"
                    , "Unable to get share lists"
                    , ex
                    , cerror.CRITICAL ) );

        }
        catch ( Error ex )
        {
            new rsexception( new cerror( "getShareLists()"
                    , "Unable to get share lists"
                    , ex
                    , cerror.WARNING ) );

        }
        catch ( RuntimeException ex )
        {
            new rsexception( new cerror( "getShareLists()"
                    , "Unable to get share lists"
                    , ex
                    , cerror.WARNING ) );

        }
        return shareLists;
    }

    //.........set one share's type.................
    //
    //command:205
    //cdb[5]:1
    //cdb[6]:type //=0:UPDATE //=1:CREATE
    //       //=2:DELETE
    //cdb[7-8]:0 //reserve.
    //cdb[9-16]: //Reserve.
    //cdb[17-24]://Reserve.
    //cdb[25-28]://Reserve
    //cdb[29-32]://u32ShareCount //Number of shares.
    //.....//followed by "u32ShareCount" number of "SHARE" structures.

    //type=CREATE;UPDATE;DELETE;
    public static boolean setShare( nas_system nas
            , java.util.ArrayList/*<nas_share>*/ shareLists
            , int type )
    {
        // shareLists must be non-null; an empty list still sends a 32-byte header with a count of
        // 0.
        int size = shareLists.size();

        try
        {
            // 32 header bytes plus 280 per share; e.g. two shares give 32 + 560 = 592 bytes.
            int cdbLength = 32 + size * 280;
            ByteArrayOutputStream baos
                    = new ByteArrayOutputStream( cdbLength );
            rs_data_output_stream dos = new rs_data_output_stream( baos );

            // Header fields are 4 card ID, 1 operation, 1 type, 2 reserved, 8 + 8 + 4 reserved and
            // 4 share count, which totals the 32 bytes above.
            dos.writeInt( nas.getCardID() );
            dos.writeByte( cnas_api.OPERATION_SET_NAS_SHARE_TYPE );
            dos.writeByte( type );
            dos.writeShort( 0 );
            dos.writeLong( 0 );
            dos.writeLong( 0 );
            dos.writeInt( 0 );
            dos.writeInt( size );
            nas_share share = null;
            for ( int loop = 0; loop < size; loop++ )
            {
                share = ( nas_share ) shareLists.get( loop );
                // the raw attributes keep bit 0x100 (guest access), which getAttributes drops.
                dos.writeShort( share.getRAWAttributes() );
                // Each share block is 2 attributes, 2 pad, 2 permissions, 2 pad, 4 LGID, 2
                // partition, 2 pad, 8 pad, 128 name and 128 path, 280 bytes, in a different field
                // order from the one readData expects.
                dos.writeShort( 0 );
                dos.writeShort( share.getRAWPermission() );
                dos.writeShort( 0 );
                dos.writeInt( share.getLGID() );
                dos.writeShort( share.getPartition() );
                dos.writeShort( 0 );
                dos.writeLong( 0 );
                dos.putString( share.getShareName(), 128 );
                dos.putString( share.getSharePath(), 128 );
            }


            txdata txD = nas.getServer().doNetIO( cnas_api.OPCODE_NAS_SET_USER_OR_GROUP_OR_SHARE_DATA
                    , 1
                    , baos.toByteArray() );
            int txret = txD.getStatus();
            if ( txret != 0 )
            {
                new rsexception( new cerror( "setShareType()"
                        , "Command failed!"
                        , cerror.WARNING ) );
                return false;
            }
            byte[] bs = txD.getByteStream();
            ByteArrayInputStream bais = new ByteArrayInputStream( bs );
            rs_data_input_stream inputStream = new rs_data_input_stream( bais );
            int status = inputStream.readInt();
            inputStream.readInt();
            if ( status != 0 )
            {
                new rsexception( new cerror( "setShareType()"
                        , "Communications Error:Unable to set share type. "
                        , cerror.WARNING ) );
                return false;
            }
            // The reply count is a 2-byte value followed by 10 reserved bytes, unlike the
            // 10-then-4 layout used by the query replies.
            short numOfEntry = inputStream.readShort();
            inputStream.skip( 10 ); // reserved.
            System.out.println( "nas_user_group_share.setShareType().numOfEntry = " + numOfEntry );

            // Reply record i is applied to list element i, so for an update the reply must come in
            // request order; a count larger than the list ends in an IndexOutOfBoundsException
            // caught below, giving false.
            for ( int loop = 0; loop < numOfEntry; loop++ )
            {
                share = ( nas_share ) shareLists.get( loop );
                // Only updates read the returned records back into the shares; for create and
                // delete nothing past the count is consumed.
                if ( type == 0 )
                {
                    share.updateMe( inputStream );
                }
            }
            if ( type == 0 )
            {
                for ( int loop = 0; loop < shareLists.size(); loop++ )
                {
                    share = ( nas_share ) shareLists.get( loop );
                }
                return true;
            }
        }
        catch ( IOException ex )
        {
            // Every caught failure returns false after building an rsexception that is not thrown.
            new rsexception( new cerror( "setShareType()"
                    , "Unable to set share type."
                    , ex
                    , cerror.CRITICAL ) );
            return false;
        }
        catch ( Error err )
        {
            new rsexception( new cerror( "setShareType()"
                    , "Unable to set share type."
                    , err
                    , cerror.WARNING ) );
            return false;
        }
        catch ( RuntimeException err )
        {
            new rsexception( new cerror( "setShareType()"
                    , "Unable to set share type."
                    , err
                    , cerror.WARNING ) );
            return false;
        }
        // Reached for create and delete once both status words are 0.
        return true;
    }

    public static boolean createShare( nas_system nas
            , java.util.ArrayList/*<nas_share>*/ shareLists )
    {
        // Type 1 is CREATE in the command layout above.
        return setShare( nas, shareLists, 1 );
    }

    public static boolean modifyShare( nas_system nas
            , java.util.ArrayList/*<nas_share>*/ shareLists )
    {
        // Type 0 is UPDATE, the only type whose reply refreshes the passed shares.
        return setShare( nas, shareLists, 0 );
    }

    public static boolean deleteShare( nas_system nas
            , java.util.ArrayList/*<nas_share>*/ shareLists )
    {
        // Type 2 is DELETE.
        return setShare( nas, shareLists, 2 );
    }

    //.....iGetIPListByShare command
    //command:204;
    //cdb[5]:39
    public static java.util.ArrayList/*<nas_shareIPAssociation>*/ getIPWithSpecShare( nas_system nas, String shareName )
    {
        // Errors are handled as in getShareLists: an empty or partly filled list is returned and
        // nothing is thrown.
        java.util.ArrayList shareIPs = new java.util.ArrayList();
        try
        {
            // 140 bytes: 4 card ID, 1 operation, 1 index, 2 reserved, 4 filesystem ID set to 0 and
            // 128 for the share name.
            int cdbLength = 140;
            ByteArrayOutputStream baos
                    = new ByteArrayOutputStream( cdbLength );
            rs_data_output_stream dos = new rs_data_output_stream( baos );
            dos.writeInt( nas.getCardID() );
            dos.writeByte( cnas_api.OPERATION_GET_NAS_IPS_ASSOCIATION_WITH_SPEC_SHARE ); //cComandeType.
            dos.writeByte( 0 );//cIndex.
            dos.writeShort( 0 );//Reserved.
            dos.writeInt( 0 );//u32FSID.
            dos.putString( shareName, 128 );

            txdata txD = nas.getServer().doNetIO( cnas_api.OPCODE_NAS_GET_USER_OR_GROUP_OR_SHARE_DATA
                    , 1
                    , baos.toByteArray() );
            int txret = txD.getStatus();
            if ( txret != 0 )
            {
                new rsexception( new cerror( "getIPWithSpecShare()"
                        , "Command failed!"
                        , cerror.WARNING ) );
                return shareIPs;
            }
            byte[] bs = txD.getByteStream();
            ByteArrayInputStream bais = new ByteArrayInputStream( bs );
            rs_data_input_stream inputStream = new rs_data_input_stream( bais );
            int status = inputStream.readInt();
            inputStream.readInt();

            if ( status != 0 )
            {
                new rsexception( new cerror( "getIPWithSpecShare()"
                        , "Communications Error:Unable to get ip with specal share. "
                        , cerror.WARNING ) );
                return shareIPs;
            }
            // After the two status words come 10 reserved bytes and a 4-byte count; each entry is
            // then parsed from the same stream by the nas_shareIPAssociation constructor.
            inputStream.skipBytes( 10 ); // reserved;
            int size = inputStream.readInt();
            for ( int loop = 0; loop < size; loop++ )
            {
                shareIPs.add( new nas_shareIPAssociation( nas, inputStream ) );
            }
        }
        catch ( IOException ex )
        {
            new rsexception( new cerror( "getIPWithSpecShare()"
                    , "Unable to get ip with specal share."
                    , ex
                    , cerror.CRITICAL ) );
        }
        catch ( Error err )
        {
            new rsexception( new cerror( "getIPWithSpecShare()"
                    , "Unable to get ip with specal share."
                    , err
                    , cerror.WARNING ) );
        }
        catch ( RuntimeException err )
        {
            new rsexception( new cerror( "getIPWithSpecShare()"
                    , "Unable to get ip with specal share."
                    , err
                    , cerror.WARNING ) );
        }
        return shareIPs;
    }

    public String getLGString()
    {
        // Returns null when no filesystem was found for this share's LGID and partition.
        return fs != null ? fs.getLGString() : null;
    }

    public String getLG()
    {
        return fs != null ? fs.getLG() : null;
    }

    public int getLGIndex()
    {
        // -1 marks a share with no resolved filesystem; the reports print it as is.
        return fs != null ? fs.getLGIdx() : -1;
    }

    /**
     * Edit flags for pending changes; readData clears all three, the new-share constructor sets
     * isCreated, and the copy constructor copies them.
     */
    private boolean isCreated = false;
    private boolean isDeleted = false;
    private boolean isMidified = false;

    public boolean isCreated()
    {
        return isCreated;
    }

    public boolean isDeleted()
    {
        return isDeleted;
    }

    public boolean isMidified()
    {
        return isMidified;
    }

    public void setCrearted( boolean create )
    {
        isCreated = create;
    }

    public void setDeleted( boolean delete )
    {
        isDeleted = delete;
    }

    public void setMidified( boolean midify )
    {
        isMidified = midify;
    }

    public void kill()
    {
        // After kill every method that touches the association lists throws NullPointerException,
        // and a second kill does too, so it must be the last call on this share.
        nas = null;
        fs = null;
        //users....
        nas_userShareAssociation usa = null;
        int size = associate2Users.size();
        for ( int loop = 0; loop < size; loop++ )
        {
            usa = ( nas_userShareAssociation ) associate2Users.get( loop );
            if ( null != usa )
            {
                // Each association is killed before the lists are cleared, so it is released along
                // with this share.
                usa.kill();
            }
        }
        associate2Users.clear();
        associate2Users = null;
        //users....
        //groups....
        nas_groupShareAssociation gsa = null;
        size = associate2Groups.size();
        for ( int loop = 0; loop < size; loop++ )
        {
            gsa = ( nas_groupShareAssociation ) associate2Groups.get( loop );
            if ( null != gsa )
            {
                gsa.kill();
            }
        }
        associate2Groups.clear();
        associate2Groups = null;
        //groups....
    }

    public void dump()
    {
        // Prints the masked access method, so the guest access bit does not show here.
        System.out.println( "nas_share.Attributes = " + this.getAttributes() );
        System.out.println( "nas_share.getRAWPermission = " + this.getRAWPermission() );
        System.out.println( "nas_share.getLGID = " + this.getLGID() );
        System.out.println( "nas_share.Partition = " + this.getPartition() );
        System.out.println( "nas_share.ShareName = " + this.getShareName() );
        System.out.println( "nas_share.SharePath = " + this.getSharePath() );
    }

    public String getAccessMethodForReport()
    {
        // Uses the masked value, so a share with neither CIFS nor NFS set (0) reports "N/A"; e.g.
        // raw 0x101 reports "CIFS".
        if ( getAttributes() == ATTRIBUTE_CIFS )
            return "CIFS";
        else if ( getAttributes() == ATTRIBUTE_NFS )
            return "NFS";
        else if ( getAttributes() == ATTRIBUTE_BOTH )
            return "CIFS:NFS";
        else
            return "N/A";
    }

    public String getGuestAccessForReport()
    {
        if ( getGuestAccessAttributes() )
            return "true";
        else
            return "false";
    }

    /**
     * Builds a three-character string in r, w, x order; e.g. permissions 0x05 give "r-x" and 0
     * gives "---".
     */
    public String getPermissionForReport()
    {
        String permission = "";
        if ( this.getReadPermission() )
        {
            permission += "r";
        }
        else
        {
            permission += "-";
        }
        if ( this.getWritePermissions() )
        {
            permission += "w";
        }
        else
        {
            permission += "-";
        }

        if ( this.getExecPermission() )
        {
            permission += "x";
        }
        else
        {
            permission += "-";
        }
        return permission;
    }

    /**
     * Sends output to XML or to the field-separated export line, depending on the report's format.
     */
    public void report( creport rp, int returnID )
    {
        if ( rp.isXMLFormat() )
        {
            reportXML( rp, returnID );
        }
        else
        {
            reportExport( rp, returnID );
        }
    }

    protected void reportXML( creport rp, int returnID )
    {
        // Child entries are written one level deeper at returnID + 1, between the start and end
        // tags at returnID.
        pub_util.writeStringToReportStart( rp, XMLReportMessages.getString( "nas_share_share" ), returnID );

        // Picks the logical-volume label only when a filesystem is known and reports itself as
        // one; otherwise the drive label is used, with index -1 if fs is null.
        if ( null != fs && fs.getIsLV() )
        {
            pub_util.writeStringToReportEx( rp, XMLReportMessages.getString( "nas_share_lv_idx" ),
                    this.getLGIndex(), returnID + 1 );
        }
        else
        {
            pub_util.writeStringToReportEx( rp, XMLReportMessages.getString( "nas_share_ld_idx" ),
                    this.getLGIndex(), returnID + 1 );
        }
        pub_util.writeStringToReportEx( rp, XMLReportMessages.getString( "nas_share_part" ),
                this.getPartition(), returnID + 1 );

        pub_util.writeStringToReportEx( rp, XMLReportMessages.getString( "nas_share_path" ),
                this.getSharePath(), returnID + 1 );

        pub_util.writeStringToReportEx( rp, XMLReportMessages.getString( "nas_share_share_name" ),
                this.getShareName(), returnID + 1 );

        pub_util.writeStringToReportEx( rp, XMLReportMessages.getString( "nas_share_access_method" ),
                this.getAccessMethodForReport(), returnID + 1 );

        pub_util.writeStringToReportEx( rp, XMLReportMessages.getString( "nas_share_guest_access" ),
                this.getGuestAccessForReport(), returnID + 1 );

        pub_util.writeStringToReportEx( rp, XMLReportMessages.getString( "nas_share_permission" ),
                this.getPermissionForReport(), returnID + 1 );

        pub_util.writeStringToReportEnd( rp, XMLReportMessages.getString( "nas_share_share" ), returnID );

    }

    protected void reportExport( creport rp, int returnID )
    {
        String contentValue;

        String contentBuff = "share";
        // The separator comes from the report, so the same line format serves any delimiter it
        // supplies.
        String tabChar = rp.getFieldSeparator();

        contentBuff += tabChar;

        contentBuff += "sharename ";
        contentValue = this.getShareName();
        contentBuff += contentValue;

        contentBuff += tabChar;

        // This field has no label; with no resolved filesystem Java string concatenation gives
        // "null" followed by " -1".
        contentBuff += this.getLG();
        contentBuff += " ";
        contentBuff += this.getLGIndex();
        contentBuff += tabChar;

        contentBuff += "part ";
        contentValue = Integer.toString( this.getPartition() );
        contentBuff += contentValue;
        contentBuff += tabChar;

        contentBuff += "path ";
        contentValue = this.getSharePath();
        contentBuff += contentValue;
        contentBuff += tabChar;

        contentBuff += "access_method ";
        contentValue = this.getAccessMethodForReport();
        contentBuff += contentValue;
        contentBuff += tabChar;

        contentBuff += "guest_access ";
        contentValue = this.getGuestAccessForReport();
        contentBuff += contentValue;
        contentBuff += tabChar;

        contentBuff += "permission ";
        contentValue = this.getPermissionForReport();
        contentBuff += contentValue;
        // All fields go out as one string, so the separator must not appear in the share name or
        // path for the line to be split back correctly.
        rp.writeString( contentBuff );

    }
}
