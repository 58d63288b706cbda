/*
 * Holds one user account of a NAS card and converts it to and from the fixed-width records
 * exchanged with the card's server. The static methods build a request header carrying the card ID
 * and an operation code, send it through doNetIO, check both the transport status and a status
 * word in the reply, and then parse a counted run of records into users or association objects.
 * Each instance keeps lists of its group and share associations, which the getNAS* methods filter
 * and kill tears down. Created, deleted and modified flags mark pending changes, and every read
 * from the server clears them.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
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

class nas_user
{
    private nas_system nas;
    private String userName;
    private String userPwd;
    /**
     * Holds nas_userGroupAssociation entries, which may be null or marked deleted; getNASGroups
     * skips both kinds.
     */
    private ArrayList belong2Groups = new ArrayList();
    /**
     * Holds nas_userShareAssociation entries, filtered the same way by getNASShares.
     */
    private ArrayList associate2Shares = new ArrayList();

    /**
     * Bit 0 of attributes is the administrator flag, which getIsAdmin and setIsAdmin test and
     * change.
     */
    private static final int ATTRIB_ADMIN_MASK  = 1;

    private int attributes;
    private String sid, uid;

    public nas_user(nas_system nas, rs_data_input_stream buff) throws java.io.IOException
    {
       this.nas = nas;
       readData(buff);
    }

    /**
     * Parses one user record: an int of attribute bits, 20 ignored bytes, then four string fields
     * of width 128 in the order name, SID, UID, password. setUser writes its records in this same
     * field order.
     */
    public void readData(rs_data_input_stream buff) throws java.io.IOException
    {
       attributes = buff.readInt();
       buff.skipBytes(20);
       userName = buff.getString(128);
       sid = buff.getString(128);
       uid = buff.getString(128);
       userPwd = buff.getString(128);

       // A record read from the server matches the card, so all three pending-change flags are
       // cleared, including a created flag set by the other constructor.
       isCreated = false;
       isDeleted = false;
       isMidified = false;
    }

    public void updateMe(rs_data_input_stream buff) throws java.io.IOException
    {
       readData(buff);
    }

    /**
     * Builds a user that exists only locally, marked as created so it can be sent later through
     * createUser; attributes start at 0, so the user is not an administrator.
     */
    public nas_user(nas_system nas, String userName, String userPwd, String sid, String uid)
    {
        this.nas = nas;
        this.userName = userName;
        this.userPwd = userPwd;
        this.sid  = sid;
        this.uid  = uid;

        isCreated = true;
    }

    public nas_system getNAS()
    {
        return nas;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getUserPwd()
    {
        return userPwd;
    }

    public void setUserPwd(String userPwd)
    {
        this.userPwd = userPwd;
    }

    public ArrayList getBelong2Groups()
    {
        return belong2Groups;
    }

    /**
     * Returns the group of every association that is non-null and not marked deleted, in list
     * order; the association list itself is left unchanged.
     */
    public ArrayList getNASGroups()
    {
        nas_userGroupAssociation assoc = null;
        ArrayList retArray = new ArrayList();
        for(int i = 0; i < belong2Groups.size(); i++)
        {
            assoc = (nas_userGroupAssociation)belong2Groups.get(i);
            if((assoc != null) && (assoc.isDeleted()==false))
            {
                retArray.add(assoc.getGroup());
            }
        }

        return retArray;
    }

    public ArrayList getAssociate2Shares()
    {
        return associate2Shares;
    }

    /**
     * Same filtering as getNASGroups, applied to the share associations.
     */
    public ArrayList getNASShares()
    {
        nas_userShareAssociation assoc = null;
        ArrayList retArray = new ArrayList();
        for(int i = 0; i < associate2Shares.size(); i++)
        {
            assoc = (nas_userShareAssociation)associate2Shares.get(i);
            if((assoc != null) && (assoc.isDeleted()==false))
            {
                retArray.add(assoc.getShare());
            }
        }

        return retArray;
    }

    public int getRAWAttributes()
    {
        return attributes;
    }

    public boolean getIsAdmin()
    {
        // For example, attributes 5 (binary 101) has bit 0 set, so the result is true; 4 gives
        // false.
        return (attributes & ATTRIB_ADMIN_MASK) == ATTRIB_ADMIN_MASK;
    }

    public void setIsAdmin(boolean isAdmin)
    {
        // Only bit 0 is changed; for example, clearing it on 5 leaves 4 and keeps the other
        // attribute bits.
        if(isAdmin == true)
        {
            attributes |= ATTRIB_ADMIN_MASK;
        }
        else
        {
            attributes &= ~ATTRIB_ADMIN_MASK;
        }
    }

    public String getSID()
    {
        return sid;
    }

    public void setSID(String sid)
    {
        this.sid = sid;
    }

    public String getUID()
    {
        return uid;
    }

    public void setUID(String uid)
    {
        this.uid = uid;
    }

    /**
     * Returns the first association whose share has the same share name as the argument. Unlike
     * getNASShares, it also returns associations marked deleted, and it returns null when none
     * match.
     */
    public nas_userShareAssociation getAssociatedSUA(nas_share nas)
    {
        nas_userShareAssociation retAssoc = null;
        for(int i = 0; i < associate2Shares.size(); i++)
        {
            retAssoc = (nas_userShareAssociation)associate2Shares.get(i);
            if((retAssoc != null) && (retAssoc.getShare().getShareName().equals(nas.getShareName())))
            {
               return retAssoc;
            }
        }

        return null;
    }

    /**
     * Looks up a group association by group name, with the same first-match, deleted-included and
     * null-when-absent behaviour as getAssociatedSUA.
     */
    public nas_userGroupAssociation getAssociatedGUA(nas_group nas)
    {
        nas_userGroupAssociation retAssoc = null;
        for(int i = 0; i < belong2Groups.size(); i++)
        {
            retAssoc = (nas_userGroupAssociation)belong2Groups.get(i);
            if((retAssoc != null) && (retAssoc.getGroup().getGroupName().equals(nas.getGroupName())))
            {
               return retAssoc;
            }
        }

        return null;
    }

    public String toString()
    {
        return userName;
    }

    /**
     * Sends a request to list every user on the card and returns one nas_user per record in the
     * reply. Any failure yields the list built so far, which is empty unless parsing stopped
     * partway through the records.
     */
    public static ArrayList getUserLists(nas_system nas)
    {
        ArrayList retlist = new ArrayList();
        rs_data_input_stream respBuffer = null;
        txdata returnedData = null;
        try
        {
            // The header written below is 12 bytes (int card ID, operation byte, flag byte, short,
            // int), which matches the initial capacity.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(12);
            DataOutputStream output = new DataOutputStream(buffer);

            //send command
            output.writeInt(nas.getCardID());
            output.writeByte(cnas_api.OPERATION_GET_NAS_ALL_USERS_REGISTERED);
            output.writeByte(0);
            output.writeShort(0);
            output.writeInt(0);
            returnedData = nas.getServer().doNetIO(cnas_api.OPCODE_NAS_GET_USER_OR_GROUP_OR_SHARE_DATA, 1, buffer.toByteArray());

            // A non-zero transport status ends the call with an empty list. The cerror is wrapped
            // in an rsexception that is created but not thrown, so callers only ever see the
            // return value.
            if(returnedData.getStatus()!=0)
            {
                new rsexception(new cerror("getUserLists()", "Command failed!", cerror.WARNING));
                return retlist;
            }

            //read return value...
            ByteArrayInputStream retPayLoad = new ByteArrayInputStream(returnedData.getByteStream());
            respBuffer = new rs_data_input_stream(retPayLoad);
            // The reply starts with the command's own status word and a second int that is read
            // only to move past it.
            int command_return_status = respBuffer.readInt();
            respBuffer.readInt();

            if(command_return_status != 0)
            {
                new rsexception(new cerror("getUserLists()", "Communications Error:Unable to get user lists. ", cerror.WARNING));
                return retlist;
            }

            // Ten bytes are skipped before the record count; the records then follow one after
            // another, and each constructor call consumes exactly one of them.
            respBuffer.skipBytes(10);
            int count = respBuffer.readInt();
            for(int i=0; i<count;i++)
            {
                retlist.add(new nas_user(nas, respBuffer));
            }

          }
          catch(java.io.IOException e)
          {
                new rsexception(new cerror("getUserLists()", "Unable to get user lists",e, cerror.CRITICAL));
          }
          catch (Error e) {
                new rsexception(new cerror("getUserLists()", "Unable to get user lists",e, cerror.WARNING));
          }
          catch (RuntimeException e)
          {
                new rsexception(new cerror("getUserLists()", "Unable to get user lists",e, cerror.WARNING));
          }

          return retlist;
    }

    /**
     * Sends a batch of users to the card, with cmdFlag choosing the action (1 create, 0 modify, 2
     * delete, as passed by the wrappers below). Returns true only when both status checks pass.
     */
    public static boolean setUser(nas_system nas, ArrayList userList, int cmdFlag)
    {
        rs_data_input_stream respBuffer = null;
        rs_data_output_stream buffer = null;
        txdata returnedData = null;

        int totalUser = userList.size();
        try
        {
            // 32 covers the header written before the loop (4+1+1+2+8+8+4 bytes, then the 4-byte
            // count). 536 per user is the 24 fixed bytes plus four fields of width 128.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream(32 + totalUser * 536);
            buffer = new rs_data_output_stream(byteStream);

            buffer.writeInt(nas.getCardID());
            buffer.writeByte(cnas_api.OPERATION_SET_NAS_USER_TYPE);

            buffer.writeByte(cmdFlag);
            buffer.writeShort(0);
            buffer.writeLong(0);
            buffer.writeLong(0);
            buffer.writeInt(0);

            buffer.writeInt(totalUser);
            for(int i = 0; i < totalUser; i++)
            {
                 nas_user usr = (nas_user)userList.get(i);
                 // Each record opens with the attributes as a short, followed by zero padding of
                 // 2+8+4+8 bytes. The padding makes the fixed part 24 bytes, the same size
                 // readData consumes as an int plus 20 skipped bytes.
                 buffer.writeShort(usr.getRAWAttributes());
                 buffer.writeShort(0);
                 buffer.writeLong(0);
                 buffer.writeInt(0);
                 buffer.writeLong(0);
                 buffer.putString(usr.getUserName(),128);
                 buffer.putString(usr.getSID(),128);
                 buffer.putString(usr.getUID(),128);
                 buffer.putString(usr.getUserPwd(),128);
            }

            //SEND TO SERVERS
            returnedData = nas.getServer().doNetIO(cnas_api.OPCODE_NAS_SET_USER_OR_GROUP_OR_SHARE_DATA, 1, byteStream.toByteArray());

            if(returnedData.getStatus()!=0)
            {
                new rsexception(new cerror("setUserType()", "Command failed!", cerror.WARNING));
                return false;
            }

            //read return value...
            ByteArrayInputStream retPayLoad = new ByteArrayInputStream(returnedData.getByteStream());
            respBuffer = new rs_data_input_stream(retPayLoad);
            int command_return_status = respBuffer.readInt();
            respBuffer.readInt();

            if(command_return_status != 0)
            {
                new rsexception(new cerror("setUserType()", "Communications Error:Unable to set user type. ", cerror.WARNING));
                return false;
            }

            // The reply gives how many users succeeded. The matching leading entries of userList
            // are then refreshed in place from the returned records.
            int successCount = respBuffer.readShort();
            respBuffer.skip(10);
            for(int i = 0; i < successCount; i++)
            {
                nas_user retUser = (nas_user)userList.get(i);
                // Refresh records are parsed only for create and modify. For example, creating
                // three users with a reported count of 2 re-reads the first two, clearing their
                // created flag, and leaves the third untouched. A count larger than the list makes
                // get throw, and the RuntimeException handler turns that into a false return.
                if(cmdFlag == 1 || cmdFlag == 0)
                    retUser.updateMe(respBuffer);
            }

            return true;

          }
          catch(java.io.IOException e)
          {
                new rsexception(new cerror("setUserType()", "Unable to set user type.",e, cerror.CRITICAL));
          }
          catch (Error e) {
                new rsexception(new cerror("setUserType()", "Unable to set user type.",e, cerror.WARNING));
          }
          catch (RuntimeException e)
          {
                new rsexception(new cerror("setUserType()", "Unable to set user type.",e, cerror.WARNING));
          }

          return false;
    }

    /**
     * The boolean result of setUser is dropped, so callers of createUser, modifyUser and
     * deleteUser cannot tell success from failure.
     */
    public static void createUser(nas_system nas, ArrayList userList)
    {
        setUser(nas, userList, 1);
    }

    public static void modifyUser(nas_system nas, ArrayList userList)
    {
        setUser(nas, userList, 0);
    }

    public static void deleteUser(nas_system nas, ArrayList userList)
    {
        setUser(nas, userList, 2);
    }

    /**
     * Prints the fields to standard output with the password masked.
     */
    protected void dump()
    {
        System.out.println("nas_user.Attributes = " + getRAWAttributes());
        System.out.println("nas_user.UserName = " + getUserName());
        System.out.println("nas_user.SID = " + getSID());
        System.out.println("nas_user.UID = " + getUID());
        System.out.println("nas_user.Password = ********");
    }

    /**
     * Asks the card for the group associations of one user, named in a 128-wide field after the
     * 12-byte header (hence capacity 140). The reply is parsed the same way as in getUserLists,
     * with each record becoming a nas_userGroupAssociation.
     */
    public static ArrayList getGroupWithSpecUser(nas_system nas, String user)
    {
        ArrayList retlist = new ArrayList();
        rs_data_input_stream respBuffer = null;
        rs_data_output_stream buffer = null;
        txdata returnedData = null;
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream(140);
            buffer = new rs_data_output_stream(byteStream);

            //send command
            buffer.writeInt(nas.getCardID());
            buffer.writeByte(cnas_api.OPERATION_GET_NAS_GROUPS_ASSOCIATION_WITH_SPEC_USER);
            buffer.writeByte(0);
            buffer.writeShort(0);
            buffer.writeInt(0);
            buffer.putString(user, 128);
            returnedData = nas.getServer().doNetIO(cnas_api.OPCODE_NAS_GET_USER_OR_GROUP_OR_SHARE_DATA, 1, byteStream.toByteArray());

            if(returnedData.getStatus()!=0)
            {
                new rsexception(new cerror("getGroupWithSpecUser()", "Command failed!", cerror.WARNING));
                return retlist;
            }

            //read return value...
            ByteArrayInputStream retPayLoad = new ByteArrayInputStream(returnedData.getByteStream());
            respBuffer = new rs_data_input_stream(retPayLoad);
            int command_return_status = respBuffer.readInt();
            respBuffer.readInt();

            if(command_return_status != 0)
            {
                new rsexception(new cerror("getGroupWithSpecUser()", "Communications Error:Unable to get group with specal user. ", cerror.WARNING));
                return retlist;
            }

            respBuffer.skipBytes(10);
            int count = respBuffer.readInt();
            for(int i=0; i<count;i++)
            {
                retlist.add(new nas_userGroupAssociation(nas, respBuffer));
            }

          }
          catch(java.io.IOException e)
          {
                new rsexception(new cerror("getGroupWithSpecUser()", "Unable to get group with specal user.",e, cerror.CRITICAL));
          }
          catch (Error e) {
                new rsexception(new cerror("getGroupWithSpecUser()", "Unable to get group with specal user.",e, cerror.WARNING));
          }
          catch (RuntimeException e)
          {
                new rsexception(new cerror("getGroupWithSpecUser()", "Unable to get group with specal user.",e, cerror.WARNING));
          }

          return retlist;
    }

    /**
     * Share counterpart of getGroupWithSpecUser: it uses the same request layout with a different
     * operation code and turns each record into a nas_userShareAssociation.
     */
    public static ArrayList getShareWithSpecUser(nas_system nas, String user)
    {
        ArrayList retlist = new ArrayList();
        rs_data_input_stream respBuffer = null;
        rs_data_output_stream buffer = null;
        txdata returnedData = null;
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream(140);
            buffer = new rs_data_output_stream(byteStream);

            //send command
            buffer.writeInt(nas.getCardID());
            buffer.writeByte(cnas_api.OPERATION_GET_NAS_SHARES_ASSOCIATION_WITH_SPEC_USER);
            buffer.writeByte(0);
            buffer.writeShort(0);
            buffer.writeInt(0);
            buffer.putString(user, 128);
            returnedData = nas.getServer().doNetIO(cnas_api.OPCODE_NAS_GET_USER_OR_GROUP_OR_SHARE_DATA, 1, byteStream.toByteArray());

            if(returnedData.getStatus()!=0)
            {
                new rsexception(new cerror("getShareWithSpecUser()", "Command failed!", cerror.WARNING));
                return retlist;
            }

            //read return value...
            ByteArrayInputStream retPayLoad = new ByteArrayInputStream(returnedData.getByteStream());
            respBuffer = new rs_data_input_stream(retPayLoad);
            int command_return_status = respBuffer.readInt();
            respBuffer.readInt();

            if(command_return_status != 0)
            {
                new rsexception(new cerror("getShareWithSpecUser()", "Communications Error:Unable to get share with specal user. ", cerror.WARNING));
                return retlist;
            }

            respBuffer.skipBytes(10);
            int count = respBuffer.readInt();
            for(int i=0; i<count;i++)
            {
                retlist.add(new nas_userShareAssociation(nas, respBuffer));
            }

          }
          catch(java.io.IOException e)
          {
                new rsexception(new cerror("getShareWithSpecUser()", "Unable to get share with specal user.",e, cerror.CRITICAL));
          }
          catch (Error e) {
                new rsexception(new cerror("getShareWithSpecUser()", "Unable to get share with specal user.",e, cerror.WARNING));
          }
          catch (RuntimeException e)
          {
                new rsexception(new cerror("getShareWithSpecUser()", "Unable to get share with specal user.",e, cerror.WARNING));
          }

          return retlist;
    }

    /**
     * Kills every non-null association before clearing the lists, then nulls the lists and the nas
     * reference. After this, any method that walks the association lists would fail on the null
     * list, so the instance must not be used again.
     */
    public void kill()
    {
        nas = null;
        nas_userGroupAssociation userGroupAssoc = null;
        for(int i = 0; i < belong2Groups.size(); i++)
        {
            userGroupAssoc = (nas_userGroupAssociation)belong2Groups.get(i);
            if(userGroupAssoc != null)userGroupAssoc.kill();
        }

        belong2Groups.clear();
        belong2Groups = null;

        nas_userShareAssociation userShareAssoc = null;
        for(int i = 0; i < associate2Shares.size(); i++)
        {
            userShareAssoc = (nas_userShareAssociation)associate2Shares.get(i);
            if(userShareAssoc != null)userShareAssoc.kill();
        }

        associate2Shares.clear();
        associate2Shares = null;
    }


    /**
     * Pending-change markers: the local-user constructor sets isCreated, readData clears all
     * three, and the setters are the only other way to change them.
     */
    private boolean isCreated   = false;
    private boolean isDeleted   = false;
    private boolean isMidified  = false;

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

    public void setCrearted(boolean b)
    {
        isCreated = b;
    }

    public void setDeleted(boolean b)
    {
        isDeleted = b;
    }

    public void setMidified(boolean b)
    {
        isMidified = b;
    }

    ///// report //////

    public String getUserAttributeForReport()
    {
        if (getIsAdmin())
        {
            return "true";
        }
        else
        {
            return "false";
        }
    }

    /**
     * Chooses the XML or the delimited output according to the report's format setting.
     */
    public void report(creport cr, int level)
    {
        if (cr.isXMLFormat())
        {
            reportXML(cr, level);
        }
        else
        {
            reportExport(cr, level);
        }
    }

    /**
     * Collects SID, UID and the administrator flag as attribute strings whose names come from
     * XMLReportMessages, then writes them under the user-name element at the given nesting level.
     */
    protected void reportXML(creport cr, int level)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(pub_util.genAttribStr(XMLReportMessages.getString("nas_user_sid"), getSID()));
        sb.append(pub_util.genAttribStr(XMLReportMessages.getString("nas_user_uid"), getUID()));
        sb.append(pub_util.genAttribStr(XMLReportMessages.getString("nas_user_isadministrator"), getUserAttributeForReport()));
        pub_util.writeStringToReportEx(cr, XMLReportMessages.getString("nas_user_user"),
            sb.toString(), getUserName(), level);
    }

    /**
     * Writes a single line; for example, with separator "," and a non-admin user it produces
     * "user,username u1,isadministrator false,sid S,uid U". The level argument is not used in this
     * format.
     */
    protected void reportExport(creport cr, int level)
    {
        String separator = cr.getFieldSeparator();
        String name = "username " + getUserName();
        String isadmin = "isadministrator " + getUserAttributeForReport();
        String sid = getSID();
        String uid = getUID();
        StringBuffer sb = new StringBuffer();
        sb.append("user").append(separator)
        .append(name).append(separator)
        .append(isadmin).append(separator)
        .append("sid ").append(sid).append(separator)
        .append("uid ").append(uid);
        cr.writeString(sb.toString());
    }
}
