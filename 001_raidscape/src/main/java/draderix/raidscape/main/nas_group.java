/*
 * Represents one NAS group record (attribute word, name, SID and GID) along with lists of its user
 * and share associations. Static calls read, create, modify or delete groups on a card through the
 * nas_system's server. Every group record on the wire is 408 bytes: a 24-byte head followed by
 * three 128-byte string fields, read by readData and written by setGroup. createGroup, modifyGroup
 * and deleteGroup all go through setGroup and differ only in API code 1, 0 or 2; for create and
 * modify, the reply records are read back into the same list objects in order. The created,
 * deleted and modified flags are markers set through the setters or the three-argument
 * constructor, and every record read from the card resets them.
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

class nas_group {  
    /**
     * Raw attribute word from the card; 0 for groups built locally.
     */
    private int         attribute = 0;
    private String      groupName;    
    private String      sid;
    private String      gid;
    
    /**
     * Holds nas_userGroupAssociation objects; getNASUsers, getAssociatedUGA and kill cast each
     * element to that type, so an element of another type throws ClassCastException.
     */
    private ArrayList   includeUsers = new ArrayList();
    /**
     * Holds nas_groupShareAssociation objects, cast on every read in the same way.
     */
    private ArrayList   associate2Shares = new ArrayList();
    
    private nas_system  nas;
    
    public nas_group( nas_system nas, rs_data_input_stream  istream)throws IOException {        
        this.nas = nas;
        this.readData( istream);
    }

    /**
     * For a group not yet on the card: the attribute stays 0 and the created flag is set, and
     * readData clears that flag once a record is read back.
     */
    public nas_group( nas_system nas, String grpName, String gID, String sID) {
        this.nas = nas;
        this.gid = gID;
        this.groupName = grpName;
        this.sid = sID;
        isCreated = true;
    }
    
    /**
     * Reads one 408-byte record: a 4-byte attribute, 20 reserved bytes, then name, SID and GID
     * from 128-byte string fields. It also clears all three state flags, since the values now
     * match the card.
     */
    public void readData( rs_data_input_stream istream) throws IOException {
        attribute = istream.readInt();
        istream.skipBytes(  20);        
        groupName = istream.getString( 128);
        sid  = istream.getString( 128);
        gid  = istream.getString( 128);
        
        isCreated = false;
        isDeleted = false;
        isMidified = false;
    }
    
    public void updateMe( rs_data_input_stream istream) throws IOException{
        this.readData( istream);
    }
    
    public nas_system getNAS(){
        return nas;        
    }

    public int getRAWAttribute(){
        return attribute;        
    }

    public String getGroupName(){
        return groupName;        
    }
    
    public void setGroupName( String groupName) {
        this.groupName = groupName;
    }
    
    public String getGID()        {
        return gid;    
    }
    
    public void setGID( String gid) {
        this.gid = gid;
    }
    
    public String getSID()        {
        return sid;       
    }
    
    public void setSID( String sid) {
        this.sid = sid;
    }
    
    // Getting the users ArrayList
    public ArrayList getIncludeUsers(){
        return includeUsers;
    }
    
    // Getting the real NAS users ArrayList in this Group.
    public ArrayList getNASUsers(){
        // Builds a new list on each call and skips null and deleted associations, so changing the
        // result does not change includeUsers.
        ArrayList usersList = new ArrayList();
        
        for( int x=0; x < includeUsers.size(); x++){
            nas_userGroupAssociation userGrp 
                = ( nas_userGroupAssociation)includeUsers.get( x);
            if( userGrp == null) continue;
            if( userGrp.isDeleted()) continue;
            
            usersList.add( userGrp.getUser());
        }

        return usersList;
    }    
    
    public ArrayList getAssociate2Shares(){
        return associate2Shares;
    }

    /**
     * Matches by share name with equals and returns the first hit, or null. Unlike getNASShares,
     * deleted associations are not skipped here, and a null share or a null stored name throws
     * NullPointerException.
     */
    public nas_groupShareAssociation getAssociatedSGA( nas_share theShare){
        
        for( int i = 0; i < associate2Shares.size(); i++){
            nas_groupShareAssociation aGSA = 
                (nas_groupShareAssociation)associate2Shares.get( i);
            if( aGSA == null) continue;
            if( aGSA.getShare().getShareName().equals( theShare.getShareName()))
                return aGSA;
        }
        
        return null;
    }
    
    /**
     * Matches by user name in the same way: first hit or null, deleted entries included, with the
     * same NullPointerException cases.
     */
    public nas_userGroupAssociation getAssociatedUGA( nas_user theUser){
        
        for( int i = 0; i < includeUsers.size(); i++){
            nas_userGroupAssociation aUGA = 
                (nas_userGroupAssociation)includeUsers.get( i);
            if( aUGA == null) continue;
            if( aUGA.getUser().getUserName().equals( theUser.getUserName()))
                return aUGA;
        }
        
        return null;
        
    }
    
    // Getting the real NAS shares ArrayList that has bound to this Group.
    public ArrayList getNASShares(){
        ArrayList nasShares = new ArrayList();
        
        for( int i=0; i<associate2Shares.size(); i++){
            nas_groupShareAssociation sga = 
                    (nas_groupShareAssociation)associate2Shares.get( i);
            if( sga == null) continue;
            if( sga.isDeleted()) continue;
            nasShares.add( sga.getShare());
        }
        return nasShares;
    }
    
    /**
     * Can be null for a group built with a null name.
     */
    public String toString(){
        return groupName;
    }    
    
    /**
     * Returns an empty list when the status or error code is nonzero; if a read fails partway, the
     * groups parsed before the failure stay in the returned list.
     */
    public static ArrayList getGroupLists( nas_system nas){    
        ArrayList aList = new ArrayList();
        try{
            // Connect to the server
            ByteArrayOutputStream buff = new ByteArrayOutputStream( 12); 
            DataOutputStream ostream = new DataOutputStream( buff);
            ostream.writeInt( nas.getCardID());                                
            ostream.writeByte( cnas_api.OPERATION_GET_NAS_ALL_GROUPS_REGISTERED); // RCEcode
            ostream.writeByte( 0);            
            ostream.writeShort( 0);
            ostream.writeInt( 0);
    
            txdata rcvdata = nas.getServer().doNetIO( cnas_api.OPCODE_NAS_GET_USER_OR_GROUP_OR_SHARE_DATA, 1, buff.toByteArray());
            if( rcvdata.getStatus() != 0){
                new rsexception( new cerror( "getGroupLists()", "Command failed!", cerror.WARNING));
                return aList;
            }               
            ByteArrayInputStream buffer = new ByteArrayInputStream( 
                                                rcvdata.getByteStream());
    
            rs_data_input_stream istream = new rs_data_input_stream( buffer);
            int errorcode = istream.readInt();
            istream.readInt();
    
            if( errorcode != 0){
                new rsexception( new cerror( "getGroupLists()", 
                        "Communications Error:Unable to get group lists. ",
                        cerror.WARNING));
                return aList;
            }
    
            // After the 8-byte reply header, 10 bytes are skipped before the int record count, and
            // each count step consumes one 408-byte group record.
            istream.skipBytes( 10);
    
            int sizeOfBuff = istream.readInt();
    //      Parse the stream
            for( int x = 0; x < sizeOfBuff; x++){
                aList.add( new nas_group( nas, istream));
            }
    
        }catch( java.io.IOException ioe){            
            new rsexception( new cerror( "getGroupLists()", 
                           "Unable to get group lists", ioe, cerror.CRITICAL));
        }catch ( Error e){
            new rsexception( new cerror( "getGroupLists()", 
                           "Unable to get group lists", e, cerror.WARNING));           
        } catch (RuntimeException re){
            new rsexception( new cerror( "getGroupLists()",
                           "Unable to get group lists", re, cerror.WARNING));
        }    
        
        return aList;
    }
    
    /**
     * Sends every group in groupLists in one request with opCode as the API code. Returns false on
     * a nonzero status or error code, or on any caught failure. The list must contain only
     * nas_group objects.
     */
    public static boolean setGroup( nas_system nas, ArrayList groupLists, int opCode){   
        boolean returnValue = true;
        int sizeOfInputNum = groupLists.size();
          
        try{
       
            // Initial capacity is a 32-byte header plus 408 bytes per group; for 2 groups that is
            // 32 + 816 = 848 bytes.
            ByteArrayOutputStream buff = new ByteArrayOutputStream( 
                    16 + 16 + sizeOfInputNum * 408); 
            rs_data_output_stream ostream = new rs_data_output_stream( buff);
            ostream.writeInt( nas.getCardID());                                
            ostream.writeByte( cnas_api.OPERATION_SET_NAS_GROUP_TYPE);         // RCEcode
            ostream.writeByte( opCode);    // OpCode -> API code
            ostream.writeShort( 0);

            // Sixteen zero bytes, then a zero int and the group count, close the 32-byte header.
            ostream.writeLong( 0);
            ostream.writeLong( 0);
    
            ostream.writeInt( 0);
            ostream.writeInt( sizeOfInputNum);
    
            for( int j = 0; j < sizeOfInputNum; j++){
                nas_group group = (nas_group)groupLists.get( j);
                
                // The 24-byte record head is the attribute written as a short, a 2-byte pad, and
                // 20 zero bytes from a long, an int and a long, matching the 24 bytes readData
                // takes before the names.
                ostream.writeShort( group.getRAWAttribute());
                ostream.writeShort( 0);
                
                ostream.writeLong( 0);  // reserved[8]
                ostream.writeInt( 0); 
                ostream.writeLong( 0);
                
                // Each string goes into a fixed 128-byte field, giving 24 + 3 * 128 = 408 bytes
                // per group.
                ostream.putString( group.getGroupName(), 128);
                ostream.putString( group.getSID(), 128);
                ostream.putString( group.getGID(), 128);
            }
                       
            txdata rcvdata = 
                nas.getServer().doNetIO( cnas_api.OPCODE_NAS_SET_USER_OR_GROUP_OR_SHARE_DATA, 1, buff.toByteArray());
            if( rcvdata.getStatus() != 0){
                new rsexception( new cerror( "setGroupType()", 
                            "Command failed!", cerror.WARNING));
                return false;
            }   
            
            ByteArrayInputStream buffer = new ByteArrayInputStream( 
                                                rcvdata.getByteStream());
            rs_data_input_stream istream = new rs_data_input_stream( buffer);
            
            int errorcode = istream.readInt();
            istream.readInt();
            
            if( errorcode != 0){
                new rsexception( new cerror( "setGroupType()", 
                        "Communications Error:Unable to set group type. ",
                        cerror.WARNING));
                return false;
            }
            
            // The reply's record count is a short followed by 10 skipped bytes, read after the
            // 8-byte error header.
            short numOfUserStructures = istream.readShort();            
            istream.skip( 10);
            
            // For API codes 1 and 0, the j-th reply record is read into the j-th list entry. The
            // card must answer in request order, with no more records than were sent; an extra
            // record raises IndexOutOfBoundsException, which is caught below as a
            // RuntimeException. Reading also resets each group's flags. For any other code,
            // including delete's 2, no records are read.
            for( int j = 0; j < numOfUserStructures; j++){               
                nas_group newGroup;
                
                switch( opCode){
                case 1:
                    newGroup = ( nas_group)groupLists.get( j);                    
                    newGroup.updateMe( istream);
                    break;
                case 0:
                    nas_group modifGroup = ( nas_group)groupLists.get( j);
                    modifGroup.updateMe( istream);
                    break;
                default:
                    break;
                }
            }
            if( opCode == 1 || opCode == 0){
                for( int i = 0; i < groupLists.size(); i++){
                    nas_group theGroup = ( nas_group)groupLists.get( i);
                }
            }
        }catch( java.io.IOException ioe){            
            new rsexception( new cerror( "setGroupType()", 
                           "Unable to set group type.", ioe, cerror.CRITICAL));
            returnValue = false;
        }catch ( Error e){
            new rsexception( new cerror( "setGroupType()", 
                           "Unable to set group type.", e, cerror.WARNING));
            returnValue = false;
        } catch (RuntimeException re){
            new rsexception( new cerror( "setGroupType()",
                           "Unable to set group type.", re, cerror.WARNING));
            returnValue = false;
        }        
        return returnValue;
    }
    
    /**
     * API code 1; on success, the listed groups hold the values the card returned.
     */
    public static boolean createGroup( nas_system nas, ArrayList newGroup_Lists){
        boolean isSuccess = false;

        isSuccess = setGroup( nas, newGroup_Lists, 1);
        
        return isSuccess;
    }
    
    /**
     * API code 0, read back the same way as create.
     */
    public static boolean modifyGroup( nas_system nas, ArrayList modifGroup_Lists){
        boolean isSuccess = false;

        isSuccess = setGroup( nas, modifGroup_Lists,
                0);
        
        return isSuccess;
    }

    /**
     * API code 2; reply records are not read, so the list objects keep their local values and
     * flags.
     */
    public static boolean deleteGroup( nas_system nas, ArrayList delGroup_Lists){
        boolean isSuccess = false;
        
        isSuccess = setGroup( nas, delGroup_Lists, 2);

        return isSuccess;
    }        
    
    /**
     * Returns the share associations the card reports for the named group, or an empty list on
     * failure; as in getGroupLists, entries parsed before a mid-stream failure are kept.
     */
    public static ArrayList getShareWithSpecGroup( nas_system nas, 
                                                   String  grpName){        
                    
        ArrayList shareLists = new ArrayList();       
        
        try{
            // Connect to the server
            ByteArrayOutputStream buff = new ByteArrayOutputStream( 268); 
            rs_data_output_stream ostream = new rs_data_output_stream( buff);
            ostream.writeInt( nas.getCardID());                                
            ostream.writeByte( cnas_api.OPERATION_GET_NAS_SHARES_ASSOCIATION_WITH_SPEC_GROUP); // RCEcode
            ostream.writeByte( 0);            
            ostream.writeShort( 0);
            ostream.writeInt( 0);
            ostream.putString( grpName, 128); 
            
            txdata rcvdata = nas.getServer().doNetIO( cnas_api.OPCODE_NAS_GET_USER_OR_GROUP_OR_SHARE_DATA, 1, buff.toByteArray());
            if( rcvdata.getStatus() != 0){
                new rsexception( new cerror( "getShareWithSpecGroup()", 
                        "Command failed!", cerror.WARNING));
                return shareLists;
            }               
            ByteArrayInputStream buffer = new ByteArrayInputStream( 
                                                rcvdata.getByteStream());
    
            rs_data_input_stream istream = new rs_data_input_stream( buffer);
            int errorcode = istream.readInt();
            istream.readInt();
    
            if( errorcode != 0){
                new rsexception( new cerror( "getShareWithSpecUser()", 
                        "Communications Error:Unable to get share with specal group. ",
                        cerror.WARNING));
                return shareLists;
            }
    
            // Same reply framing as getGroupLists, but the nas_groupShareAssociation constructor
            // parses each record.
            istream.skipBytes( 10);
    
            int sizeOfBuff = istream.readInt();
    //      Parse the stream
            for( int x = 0; x < sizeOfBuff; x++){
                shareLists.add( new nas_groupShareAssociation( nas, istream));
            }
    
        }catch( java.io.IOException ioe){            
            new rsexception( new cerror( "getShareWithSpecGroup()", 
                           "Unable to get share with specal group.", ioe, cerror.CRITICAL));
        }catch ( Error e){
            new rsexception( new cerror( "getShareWithSpecGroup()", 
                           "Unable to get share with specal group.", e, cerror.WARNING));           
        } catch (RuntimeException re){
            new rsexception( new cerror( "getShareWithSpecGroup()",
                           "Unable to get share with specal group.", re, cerror.WARNING));
        }
        return shareLists;
    }    
    
    // DEBUG:
    protected void dump(){
        System.out.println( "nas_user_group_share.Attributes = " + getRAWAttribute());
        System.out.println( "nas_user_group_share.GroupName = " + getGroupName());
        System.out.println( "nas_user_group_share.SID = " + getSID());
        System.out.println( "nas_user_group_share.GID = " + getGID());
    }

    /**
     * Kills every association, then clears each list and sets it to null. Afterwards,
     * getIncludeUsers and getAssociate2Shares return null, the lookup and list-building methods
     * throw NullPointerException, and a second kill throws as well, so kill must be the last call
     * on the group.
     */
    public void kill(){
        nas = null;
        
        for(  int i = 0; i < includeUsers.size(); i++){
            nas_userGroupAssociation uga = 
                (nas_userGroupAssociation)includeUsers.get( i);
            if( uga == null) continue;
            uga.kill();
        }
        includeUsers.clear();
        includeUsers = null;
        
        for(  int i = 0; i < associate2Shares.size(); i++){
            nas_groupShareAssociation gsa = 
                (nas_groupShareAssociation)associate2Shares.get( i);
            if( gsa == null) continue;
            gsa.kill();
        }
        associate2Shares.clear();
        associate2Shares = null;
    }  
    
    /**
     * Bookkeeping flags with no effect on the wire format; readData resets all three to false.
     */
    private boolean isCreated = false;
    private boolean isDeleted = false;
    private boolean isMidified = false;
    
    public boolean isCreated(){
        return isCreated;
    }
    
    public boolean isDeleted(){
        return isDeleted;
    }
    
    public boolean isMidified(){
        return isMidified;
    }
    
    public void setCrearted( boolean b){
        isCreated = b;
    }    
    
    public void setDeleted( boolean b){
        isDeleted = b;
    }    
    
    public void setMidified( boolean b){
        isMidified = b;
    } 
    
    public void report( creport _report, int level) {

        if (_report.isXMLFormat())
            reportXML(_report, level);
        else
            reportExport(_report, level);
    }

    /**
     * The SID and GID become attributes of the group element, and the name becomes its content.
     */
    protected void reportXML(creport _report, int level) {

        StringBuffer attribs = new StringBuffer(
                pub_util.genAttribStr(XMLReportMessages
                        .getString("nas_group_sid"), getSID()));
        attribs.append(pub_util.genAttribStr(XMLReportMessages
                .getString("nas_group_gid"), getGID()));

        pub_util.writeStringToReportEx(_report,
                XMLReportMessages.getString("nas_group_group"), attribs
                        .toString(), getGroupName(), level);
    }

    /**
     * Example with separator ';': group;groupname admins;sid S;gid G.
     */
    protected void reportExport(creport _report, int level) {

        String sep = _report.getFieldSeparator();

        _report.writeString("group" + sep
                + "groupname " + getGroupName() + sep + "sid " + getSID() + sep
                + "gid " + getGID());
    }

}
