package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rserror;
import draderix.raidscape.util.rsexception;

/**
 * This Java class holds the SAN tree object types, status values and command codes,
 * and the commands sent to the server for SAN LUNs.
 */
public class san_define {

    /**
     * Node type codes returned by getType(); san_server reports SERVER_LUNS and san_servers
     * reports SAN_SERVERS.
     */
    public static final int ROOT_OBJ = 0;
    public static final int AVAILABLE_LUNS = 1;
    public static final int SERVER_LUNS = 2; // Servers object
    public static final int CONFLICT_LUNS = 3;
    public static final int SANLUN = 4;
    public static final int SANPATH = 5;
    public static final int SAN_IFT = 6;
    public static final int SAN_SERVERS = 7;
    public static final int UNKOWN = 8;

    public static final String rootNodeText = "Resource Allocation";

    // status OF each type.
    public static final int ONLINE = 0;
    public static final int OFFLINE = 1;
    public static final int UNDEFINE = 2;
    public static final int CRITICAL = 3;

    // exclude setting of an spd
    public static final int FREE = 1;
    /**
     * Values written into the spd setting's exclude field by doFreeOrAssignLun; san_lun shows a
     * drive letter only when exclude is ASSIGN.
     */
    public static final int ASSIGN = 0;

    /**
     * Fixed length used when reading the mount point from the drive letter reply.
     */
    public static final int MOUNTPOINTLEN = 60;
    public static final int NOPRIMISS = 1;
    public static final int COMMANDOK = 0;

    /**
     * Negative local codes; NOREALSPD comes from doFreeOrAssignLun when no true spd matches, while
     * server failures are returned as the reply's second int.
     */
    public static final int CMDMEMFAIL = -1;
    public static final int CMDLETTERTEXIST = -3;
    public static final int CMDPARTEXIST = -2;

    public static final int CMDASSIGNLETTERFAIL = -4;
    public static final int CMDREGISTRYFAIL = -5;
    public static final int CMDLOCKFAIL = -6;
    public static final int CMDRELEASELETTERFAIL = -7;
    public static final int NOREALSPD = -8;
    public static final int CANNOTADDSPD = -9;

    public static final int API_NOT_OK = -10;

    public static String getCapacity(csp_lun lun) {
        // Capacity text only when the LUN has an IFT or was refreshed, otherwise an empty string.
        if (lun.isHaveIFTOrRefresh() == true) {
            return MessageFormat.format(Messages.getString("san_define_{0}_M"), String.valueOf(lun.getCapacity())); //$NON-NLS-1$
        }
        else {
            return ""; //$NON-NLS-1$
        }
    }

    /**
     * This method will find the true SPD object on the server for this SAN spd object.
     * @param server
     * @param lun
     * @return the matching spd of the server, or null if none is found.
     */

    public static csp_lun getTrueSpLun(cserver server, csp_lun lun) {
        csp_devices trueDef = null;
        csp_devices trueUndef = null;
        // A null anywhere in the machine to total chain throws NullPointerException, which is
        // taken as no match.
        try {
            trueDef = server.getMachine().getSpTotal().getDef();
            trueUndef = server.getMachine().getSpTotal().getunDef();
        }
        catch (NullPointerException e) {
            return null;
        }
        if ((trueDef == null) || (trueUndef == null) || (lun == null) || (lun.getstrID() == null)) {
            return null;
        }
        // Defined spds are searched before undefined ones, so an ID present in both returns the
        // defined one; within a list the first match wins.
        for (int i = 0; i < trueDef.getTotalObjects(); i++) {
            csp_lun csplun = (csp_lun) trueDef.getObjectAt(i);
            if ((csplun != null) && (lun.getstrID().equals(csplun.getstrID()))) {
                return csplun;
            }
        } // end. of for.

        for (int i = 0; i < trueUndef.getTotalObjects(); i++) {
            csp_lun csplun = (csp_lun) trueUndef.getObjectAt(i);
            if ((csplun != null) && (lun.getstrID().equals(csplun.getstrID()))) {
                return csplun;
            }
        } // End of for.

        return null;
    }

    /**
     * Adds the true spd of the given LUN to the SP devices of the server.
     * The request is retried up to two times while the agent is locked.
     * @param server
     * @param lun
     * @return true if doing successfully, otherwise return false.
     */
    public static boolean doAddSpdevice(cserver server, csp_lun lun) {
        csp_lun trueSp = getTrueSpLun(server, lun);
        if (trueSp == null) {
            return false;
        }

        ByteArrayOutputStream bas = null;
        DataOutputStream d = null;

        try {
            // Payload is two big-endian ints, 1 then the instance, 8 bytes in all.
            int operation = 96; // add SP device
            bas = new ByteArrayOutputStream(8);
            d = new DataOutputStream(bas);
            d.writeInt(1);
            d.writeInt(trueSp.getInstance());

            int code = 0;
            int num = 0;
            int times = 0;
            boolean lockfiled;
            // A continue inside do-while jumps to the condition, which is true while lockfiled is
            // set. times counts locked replies: after the 1st and 2nd the request is sent again,
            // the 3rd makes times 3 and gives up, so at most three sends.
            do {
                lockfiled = false;
                txdata tx = server.doNetIO(operation, 1, bas.toByteArray());
                // A transfer failure is not retried.
                if (tx.getStatus() != 0) {
                    // failed.
                    return false;
                }
                ByteArrayInputStream bai = new ByteArrayInputStream(tx.getByteStream());
                rs_data_input_stream rds = new rs_data_input_stream(bai);
                // Reply starts with the error code, then a second int, num.
                code = rds.readInt();
                num = rds.readInt();

                // agent is locked: retry
                if ((code != 0) && (rserror.getCriticalCode(code) == 2) && (rserror.getMajorCode(code) == 8)
                        && (rserror.getMinorCode(code) == 15) && (rserror.getErrorCode(code) == 9)) {
                    lockfiled = true;
                    if (++times <= 2) {
                        continue;
                    }
                    else {
                        return false;
                    }
                }
                else {
                    break;
                }
            }
            while (lockfiled);

            // Any non-zero code other than the lock error is reported through rsexception and
            // counts as failure.
            if (code != 0) {
                cerror error = new cerror("san_define.doAddSpdevice()", "Remote Operation Error: Unable to set SP devices. ", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                new rsexception(error);
                return false;
            }
            else {
                return true;
            }
        } // end of try.
        catch (IOException e) {
            // treated as failed.
            return false;
        }
    }

    /**
     * Sets the exclude of the true spd of the given LUN to todo (FREE or ASSIGN).
     * Freeing locks the spd first; assigning unlocks it afterwards and frees it again if that fails.
     * @param server
     * @param lun
     * @return COMMANDOK if doing successfully, otherwise the error code.
     */
    public static int doFreeOrAssignLun(cserver server, csp_lun lun, int todo) {
        csp_lun trueSp = getTrueSpLun(server, lun);
        if (trueSp == null) {
            return NOREALSPD;
        }

        int op;
        // Freeing locks the spd before the exclude changes, so a failed lock leaves the setting
        // untouched.
        if (todo == FREE) {
            op = 109; // lock spd
            int status = doExcuteCMD(server, trueSp.getInstance(), op);
            if (status != COMMANDOK) {
                return status;
            }
        }

        csp_setting setting = trueSp.getSetting();
        String lunName = trueSp.getstrID();

        ByteArrayOutputStream bas = null;
        DataOutputStream d = null;

        try {
            op = 94; // change spd exclude
            bas = new ByteArrayOutputStream(32);
            d = new DataOutputStream(bas);
            int lunInstance = trueSp.getInstance();
            d.writeInt(lunInstance);

            // exclude change to todo.
            csp_setting newSetting = setting.getOneCopy();
            newSetting.setExclude(todo);
            newSetting.write(d);

            int code = 0;
            int num = 0;
            int times = 0;
            boolean lockfiled;
            do {
                lockfiled = false;
                txdata tx = server.doNetIO(op, 1, bas.toByteArray());
                int status = tx.getStatus();
                if (status != 0) {
                    return API_NOT_OK;
                }
                ByteArrayInputStream bai = new ByteArrayInputStream(tx.getByteStream());
                rs_data_input_stream rds = new rs_data_input_stream(bai);

                code = rds.readInt();
                num = rds.readInt();
                // agent is locked: retry
                if ((code != 0) && (rserror.getCriticalCode(code) == 2) && (rserror.getMajorCode(code) == 8)
                        && (rserror.getMinorCode(code) == 15) && (rserror.getErrorCode(code) == 9)) {
                    lockfiled = true;
                    if (++times <= 2) {
                        continue;
                    }
                    else {
                        // After the third locked reply, num is returned as the error code, as for
                        // any other non-zero code.
                        return num;
                    }
                }
                else {
                    break;
                }
            }
            while (lockfiled);

            if (code != 0) {
                return num;
            }
        } // end of try.
        catch (IOException e1) {
            // it treats it as failed.
            return API_NOT_OK;
        }
        // done this command.

        if (todo == ASSIGN) {
            // Unlock runs only after the exclude change succeeded.
            op = 108; // unlock spd

            int status = doExcuteCMD(server, trueSp.getInstance(), op);
            if (status != COMMANDOK) {
                // roll back to free.
                doFreeOrAssignLun(server, lun, FREE);
                return status;
            }
        }

        return COMMANDOK; // all success and return it
    }

    /**
     * Only support the command with instance as it's parameter.
     * @param server
     * @param spdInstance
     * @param todo the command opcode
     * @return COMMANDOK if doing successfully, otherwise the error code.
     */
    private static int doExcuteCMD(cserver server, int spdInstance, int todo) {
        ByteArrayOutputStream bas = null;
        DataOutputStream d = null;

        int code = 0;
        int num = 0;
        int times = 0;
        boolean lockfiled = true;
        try {
            bas = new ByteArrayOutputStream(4);
            d = new DataOutputStream(bas);
            d.writeInt(spdInstance);

            // Same retry rule as doAddSpdevice: at most three sends while the agent reports the
            // lock error.
            do {
                lockfiled = false;

                txdata tx = server.doNetIO(todo, 1, bas.toByteArray());
                int status = tx.getStatus();
                if (status != 0) {
                    return API_NOT_OK;
                }
                ByteArrayInputStream bai = new ByteArrayInputStream(tx.getByteStream());
                rs_data_input_stream rds = new rs_data_input_stream(bai);

                code = rds.readInt();
                num = rds.readInt();

                // agent is locked: retry
                if ((code != 0) && (rserror.getCriticalCode(code) == 2) && (rserror.getMajorCode(code) == 8)
                        && (rserror.getMinorCode(code) == 15) && (rserror.getErrorCode(code) == 9)) {
                    lockfiled = true;
                    if (++times <= 2) {
                        continue;
                    }
                    else {
                        return num;
                    }
                }
                else {
                    break;
                }
            }
            while (lockfiled);

            if (code != 0) {
                return num;
            }
            return COMMANDOK;
        }
        catch (IOException e1) {
            // A read or write failure counts as failure here too.
            return API_NOT_OK;
        }
    }

    /**
     * This mothed return refer spd's drive letter.
     * It could will return a String object "" if fail to get it.
     * @param server
     * @param spdInstance
     * @return the drive letter, or "" on failure.
     */
    public static String getDriveLetter(cserver server, int spdInstance) {
        String driverLetter = ""; //$NON-NLS-1$
        ByteArrayOutputStream bas = null;
        DataOutputStream d = null;
        rs_data_input_stream rds = null;

        int code = 0;
        int num = 0;
        int times = 0;
        boolean lockfiled = true;
        try {
            bas = new ByteArrayOutputStream(4);
            d = new DataOutputStream(bas);
            d.writeInt(spdInstance);

            do {
                lockfiled = false;

                txdata tx = server.doNetIO(107, 1, bas.toByteArray());
                int status = tx.getStatus();
                // Every failure path returns the initial empty string.
                if (status != 0) {
                    return driverLetter;
                }

                ByteArrayInputStream bai = new ByteArrayInputStream(tx.getByteStream());
                rds = new rs_data_input_stream(bai);

                code = rds.readInt();
                num = rds.readInt();
                // agent is locked: retry
                if ((code != 0) && (rserror.getCriticalCode(code) == 2) && (rserror.getMajorCode(code) == 8)
                        && (rserror.getMinorCode(code) == 15) && (rserror.getErrorCode(code) == 9)) {
                    lockfiled = true;
                    if (++times <= 2) {
                        continue;
                    }
                    else {
                        return driverLetter;
                    }
                }
                else {
                    break;
                }
            }
            while (lockfiled);

            // The field after code and num is read with fixed length MOUNTPOINTLEN (60).
            driverLetter = rds.getString(san_define.MOUNTPOINTLEN);
            return driverLetter;
        } // end of try.
        catch (IOException e1) {
            return driverLetter;
        }
    }

    /**
     * return the real instance value for the given server
     * and given spd identification number.
     * @param server
     * @param spdID
     * @return spd's real instance value in the server defined space.
     */
    public static int getSpdIDOfServer(cserver server, String spdID) {
        // Stays -1 when no registry csp_lun matches.
        int instance = -1;
        cobjectregistry reg = null;
        // The loop does not stop at a match, so with duplicates the last entry in registry order
        // wins; owner name and spd ID must both be equal.
        cobjectll spLuns = cobjectregistry.getObjects(cobjectregistry.SP_LUN);
        for (int i = 0; i < spLuns.getTotalObjects(); i++) {
            reg = (cobjectregistry) spLuns.getObjectAt(i);
            if (reg == null) {
                continue;
            }
            Object regObject = reg.getDataObject();
            if ((regObject instanceof csp_lun) == false) {
                continue;
            }
            csp_lun sp_lun = (csp_lun) regObject;
            if (sp_lun == null) {
                continue;
            }
            if ((sp_lun.getMachine().getOwner().getName().compareTo(server.getName()) == 0) &&
                    (sp_lun.getstrID().compareTo(spdID) == 0)) {
                instance = sp_lun.getInstance();
            }
        }
        return instance;
    }

    // return true if valid, otherwise return false.
    // only check windows and linux format.
    public static boolean IsMountPointRight(cserver server, String mountPString) {
        String OS = server.getOperatingSystem();
        // Null or blank input is accepted and returns true.
        if ((mountPString != null) && (mountPString.trim().compareTo("") != 0)) {
            // Any OS name containing "Windows" uses the drive form, e.g. "E:"; the trimmed text
            // must be exactly two characters ending in a colon.
            if (OS.indexOf("Windows") != -1) {
                // windows format
                String mp = mountPString.trim();
                if ((mp.length() != 2) || (mp.endsWith(":") == false)) { //$NON-NLS-1$
                    return false;
                }
                char letter = mp.toUpperCase().charAt(0);
                if ((letter > 'A') && (letter < 'Z')) {
                    return true;
                }
            }
            else {
                // linux format
                if (mountPString.startsWith("/") == false) { //$NON-NLS-1$
                    // The slash test uses the untrimmed string, so " /mnt" is rejected although it
                    // passed the blank test.
                    return false;
                }
            }
        }
        return true;
    }
}
