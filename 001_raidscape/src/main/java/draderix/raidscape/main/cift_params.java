/*
 * Holds one controller's full parameter block, loaded from a network reply or a raw byte stream,
 * and turns it back into bytes or into text and XML reports. The constructors read a fixed
 * sequence of sub-records from one stream, and writeCfg writes them back in that same order, so
 * the two sequences must stay aligned. Channel, serial-port and world wide name lookups index
 * fixed arrays of eight channels, two ports and up to 1024 host names. The host name list comes
 * from a second network request, which is made during network construction and again on demand
 * while the list is marked as not loaded, until refreshHostWWN resets it. Model flags are derived
 * from the loaded channels by _isScrunch, and getIndexByPhysChl then changes its mapping according
 * to the NAS flag.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class cift_params {
    /**
     * Owning controller, which supplies the card ID and network access; it is null for objects
     * parsed from a raw byte stream and after kill.
     */
    private cift iftCard;

    /**
     * Length of the reply payload after its 8-byte header of error code and length; it stays 0 for
     * objects parsed from a raw byte stream.
     */
    private int sizeofIftParams;

    private ccfgdata cfgData;

    private ccfgstr cfgStr;

    private ccacheparam cacheParam;

    private cdiskparam diskParam;

    private cpericfg periDevCfg;

    private chostintf hostIntf;

    private cdrvintf driveIntf;

    private cdrvparamlist scsiIoTimeoutList;

    private cdrvparamlist drvChkPeriodList;

    private cdrvparamlist sftPollingPeriodList;

    private cperidata peripheralData;

    /**
     * Two serial port records, read and written in index order.
     */
    private crs232param[] rs232Param = new crs232param[2];

    /**
     * Eight channel records indexed by slot; the reports and several lookups only visit the first
     * getTotalChannelCount slots.
     */
    private cchldata[] channelData = new cchldata[8];

    /**
     * One 8-byte node name per channel, so channel c occupies bytes c*8 to c*8+7.
     */
    private byte[] chlwwnn = new byte[8 * 8];

    /**
     * Number of port names stored for each channel, read just ahead of that channel's names; a
     * zero makes getChannelWwnn and getChannelWwpn return null for that channel.
     */
    private int[] nwwpn = new int[8];

    /**
     * Room for up to 16 port names of 8 bytes per channel; channel c's block starts at byte c*128,
     * so channel 2 starts at byte 256.
     */
    private byte[] chlwwpn = new byte[8 * 16 * 8];

    private ctrl_date controller_date;

    private int cardID;

    /**
     * Upper bound on host names held in hostwwn; a larger total from the controller is clamped to
     * it.
     */
    private final int MAX_WWN_COUNT = 1024;

    /**
     * Total host names currently loaded, or -1 when the list is not loaded; gethostwwn sends a
     * request only while it is -1.
     */
    private int totalwwncount = -1;

    /**
     * Host names per channel; a channel's entries follow those of all lower channels in hostwwn.
     */
    private int[] wwncount = new int[8];

    /**
     * Flat host name table of 8 bytes per name, in the byte order the controller sends; matchwwn
     * and gethostwwn(int) reverse each name.
     */
    private byte[] hostwwn = new byte[8 * MAX_WWN_COUNT];

    private cperiodic_cache_sync_period periodicCacheSyncPeriod;

    private ccache_flush_init_threshold cacheFlushInitThreshold;

    private ccache_flush_termination_threshold cacheFlushTermThreshold;

    private cpericfg_temp_exceed_threshold tempExceedThresholdPeriod;

    private cpericfg_ups_battery upsBatteryLevel;

    private credundant_controller_config redundantCtrlCfg;

    private cnetwork_protocol_parameters protocolParams;

    private ctelnet_inactivity_timeout_period telnetInactivityTimeoutPeriodList;

    private cperiStatus periStatus;

    /**
     * Count of trailing bytes after periStatus; skipped when reading and written back as that many
     * zero bytes by writeCfg.
     */
    private long RemainingBytes = 0;

    /**
     * Reads the primary controller's parameters.
     */
    public cift_params(cift ift) throws rsexception {
        this(ift, false);
    }

    // Reads the ift parameters of the primary controller, or of the second
    // controller when this_is_second_controller is set
    public cift_params(cift ift, boolean this_is_second_controller)
            throws rsexception {
        // Builds a 4-byte request from the card ID, sends it with the opcode for the primary or
        // second controller, then reads the reply header and every sub-record in the fixed order
        // that writeCfg mirrors. A nonzero transport status or reply error code stops construction
        // with an rsexception, and IO, runtime and Error failures during the read are rethrown
        // wrapped in rsexception.
        iftCard = ift;
        cardID = iftCard.getCardID();
        // Marks the host name list as not loaded so the gethostwwn call below sends its request.
        totalwwncount = -1;

        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream(4);
            DataOutputStream dos = new DataOutputStream(os);
            // The request payload is the card ID with its top bit set; the host name request in
            // gethostwwnEx sends the card ID without it.
            dos.writeInt(cardID | 0x80000000);

            byte force_gather = 0x01;
            // the second controller uses its own opcode
            byte opcode = (byte) (this_is_second_controller ? 0x54 : 0x55);

            txdata txd = iftCard.getMachine().getOwner().doNetIO(opcode,
                    force_gather, os.toByteArray());
            // A nonzero transport status means the request itself failed, so the payload is never
            // parsed.
            if (txd.getStatus() != 0) {
                throw new rsexception(new cerror(
                        "cift_params.cift_params()", "Command failed!", cerror.WARNING));
            }

            ByteArrayInputStream is = new ByteArrayInputStream(txd
                    .getByteStream());
            rs_data_input_stream dis = new rs_data_input_stream(is);

            // Subtracts the two 4-byte header ints read next; a 2000-byte reply gives 1992.
            sizeofIftParams = is.available() - 8;
            int error_code = dis.readInt();
            dis.readInt(); // returned length, unused

            // Each sub-record constructor consumes its own bytes from dis, so the order below is
            // the wire layout and must match writeCfg and the byte-stream constructor exactly.
            if (0 == error_code) {
                cfgData = new ccfgdata(dis);
                cfgStr = new ccfgstr(dis);
                cacheParam = new ccacheparam(dis);
                diskParam = new cdiskparam(dis);
                periDevCfg = new cpericfg(dis);
                hostIntf = new chostintf(dis);
                driveIntf = new cdrvintf(dis);

                scsiIoTimeoutList = new cdrvparamlist(dis);
                drvChkPeriodList = new cdrvparamlist(dis);
                sftPollingPeriodList = new cdrvparamlist(dis);
                peripheralData = new cperidata(dis);

                // Two serial port records follow the peripheral data, then eight channel records.
                for (int i = 0; i < 2; i++) {
                    rs232Param[i] = new crs232param(dis);
                }
                for (int i = 0; i < 8; i++) {
                    channelData[i] = new cchldata(dis);
                }

                periodicCacheSyncPeriod = new cperiodic_cache_sync_period(dis);
                cacheFlushInitThreshold = new ccache_flush_init_threshold(dis);
                cacheFlushTermThreshold = new ccache_flush_termination_threshold(
                        dis);
                tempExceedThresholdPeriod = new cpericfg_temp_exceed_threshold(
                        dis);
                upsBatteryLevel = new cpericfg_ups_battery(dis);
                redundantCtrlCfg = new credundant_controller_config(dis);

                // Per channel: a 4-byte port name count, the 8-byte node name, then a fixed
                // 128-byte area for up to 16 port names, which is 140 bytes per channel and 1120
                // for all eight whatever the counts are.
                for (int j = 0; j < 8; j++) {
                    nwwpn[j] = dis.readInt();
                    for (int i = 0; i < 8; i++) {
                        chlwwnn[j * 8 + i] = dis.readByte();
                    }
                    for (int i = 0; i < 16 * 8; i++) {
                        chlwwpn[j * 16 * 8 + i] = dis.readByte();
                    }
                }

                // The trailing byte count sits before the date, protocol, telnet and status
                // records but counts the bytes after them, which are skipped at the end.
                RemainingBytes = pub_util.getlong(dis.readInt());
                controller_date = new ctrl_date(dis);

                protocolParams = new cnetwork_protocol_parameters(dis);
                telnetInactivityTimeoutPeriodList = new ctelnet_inactivity_timeout_period(
                        dis);
                periStatus = new cperiStatus(dis);

                // Skips the trailing bytes so the whole record is consumed; their content is not
                // kept, and writeCfg emits zeros in their place.
                dis.skipBytes((int) RemainingBytes);
            } else {
                throw new rsexception(
                        new cerror(
                                "cift_params.cift_params()",
                                "Communications Error: Unable to obtain array controller information. ",
                                cerror.WARNING));
            }

            // hostwwn
            gethostwwn();
            // Model detection runs last because it reads cfgData, channelData and iftCard, which
            // must all be set by now.
            _isScrunch();
        } catch (IOException e) {
            // IO failures are wrapped as critical, while Error and RuntimeException failures below
            // are wrapped as warnings; each keeps the cause.
            throw new rsexception(new cerror("cift_params.cift_params()",
                    "Unable to obtain array controller information. ", e, cerror.CRITICAL));
        } catch (java.lang.Error e) {
            throw new rsexception(new cerror("cift_params.cift_params()",
                    "Unable to obtain array controller information. ", e, cerror.WARNING));
        } catch (java.lang.RuntimeException e) {
            throw new rsexception(new cerror("cift_params.cift_params()",
                    "Unable to obtain array controller information. ", e, cerror.WARNING));
        }
    }

    /**
     * Copy constructor: most sub-records are rebuilt through their own copy constructors, but the
     * three drive parameter lists and the three world wide name arrays are the source's own
     * objects, so changes through either instance show in both.
     */
    public cift_params(cift_params ift_params) {
        iftCard = ift_params.getOwnerIft();
        cardID = ift_params.getCardID();
        sizeofIftParams = ift_params.getSizeOfIftParams();

        cfgData = new ccfgdata(ift_params.getCfgData());
        cfgStr = new ccfgstr(ift_params.getCfgStr());
        cacheParam = new ccacheparam(ift_params.getCacheParam());
        diskParam = new cdiskparam(ift_params.getDiskParam());
        periDevCfg = new cpericfg(ift_params.getPeriDevCfg());
        hostIntf = new chostintf(ift_params.getHostIntf());
        driveIntf = new cdrvintf(ift_params.getDriveIntf());

        scsiIoTimeoutList = ift_params.getScsiIoTimeoutList();
        drvChkPeriodList = ift_params.getDrvChkPeriodList();
        peripheralData = new cperidata(ift_params.getPeripheralData());
        sftPollingPeriodList = ift_params.getSftPollingPeriodList();

        crs232param[] rs232param_arr = ift_params.getRs232param();
        // Model flags and the cached serial port count are copied rather than recomputed, since
        // _isScrunch is not called here.
        bIsScrunch = ift_params.bIsScrunch;
        bIsScrunch3310 = ift_params.bIsScrunch3310;
        bIsScrunch3510 = ift_params.bIsScrunch3510;
        bIsNAS = ift_params.bIsNAS;
        Rs232PortNum = ift_params.Rs232PortNum;
        for (int i = 0; i < 2; i++) {
            rs232Param[i] = new crs232param(rs232param_arr[i]);
        }

        cchldata[] channelData = ift_params.getChannelData();
        for (int i = 0; i < 8; i++) {
            this.channelData[i] = new cchldata(channelData[i]);
        }
        periodicCacheSyncPeriod = new cperiodic_cache_sync_period(ift_params
                .getPeriodicCacheSyncPeriod());
        cacheFlushInitThreshold = new ccache_flush_init_threshold(ift_params
                .getCacheFlushInitThreshold());
        cacheFlushTermThreshold = new ccache_flush_termination_threshold(
                ift_params.getCacheFlushTermThreshold());
        tempExceedThresholdPeriod = new cpericfg_temp_exceed_threshold(
                ift_params.getTempExceedThresholdPeriod());
        upsBatteryLevel = new cpericfg_ups_battery(ift_params
                .getUpsBatteryLevel());
        redundantCtrlCfg = new credundant_controller_config(ift_params
                .getRedundantCtrlCfg());

        // These three arrays are taken by reference, unlike hostwwn below, which is copied byte by
        // byte.
        chlwwnn = ift_params.getChannelWwnn();
        chlwwpn = ift_params.getChannelWwpn();
        nwwpn = ift_params.getChannelNWwpn();

        controller_date = new ctrl_date(ift_params.controller_date);
        protocolParams = new cnetwork_protocol_parameters(ift_params
                .getProtocolParams());
        telnetInactivityTimeoutPeriodList = new ctelnet_inactivity_timeout_period(
                ift_params.getTelnetInactivityTimeoutPeriodList());
        periStatus = new cperiStatus(ift_params.getPeriStatus());

        // The host name count, including -1 for not loaded, is copied along with the full
        // 8192-byte table, so the copy starts in the same loaded or unloaded state as its source.
        RemainingBytes = ift_params.RemainingBytes;
        totalwwncount = ift_params.totalwwncount;

        for (int i = 0; i < 8; i++) {
            wwncount[i] = ift_params.wwncount[i];
        }

        for (int i = 0; i < 8 * MAX_WWN_COUNT; i++) {
            hostwwn[i] = ift_params.hostwwn[i];
        }

    }

    /**
     * Parses a raw parameter block without the reply header, in the layout writeCfg produces.
     * iftCard, cardID and sizeofIftParams are left unset, and any exception during parsing becomes
     * an rsexception with a fixed message and no cause.
     */
    public cift_params(byte[] byte_stream, boolean this_is_primary_controller)
            throws rsexception {
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(byte_stream);
            rs_data_input_stream dis = new rs_data_input_stream(is);

            cfgData = new ccfgdata(dis);
            cfgStr = new ccfgstr(dis);
            cacheParam = new ccacheparam(dis);
            diskParam = new cdiskparam(dis);
            periDevCfg = new cpericfg(dis);
            hostIntf = new chostintf(dis);
            driveIntf = new cdrvintf(dis);
            scsiIoTimeoutList = new cdrvparamlist(dis);
            drvChkPeriodList = new cdrvparamlist(dis);
            sftPollingPeriodList = new cdrvparamlist(dis);
            peripheralData = new cperidata(dis);
            for (int i = 0; i < 2; i++) {
                rs232Param[i] = new crs232param(dis);
            }
            for (int i = 0; i < 8; i++) {
                channelData[i] = new cchldata(dis);
            }

            periodicCacheSyncPeriod = new cperiodic_cache_sync_period(dis);
            cacheFlushInitThreshold = new ccache_flush_init_threshold(dis);
            cacheFlushTermThreshold = new ccache_flush_termination_threshold(
                    dis);
            tempExceedThresholdPeriod = new cpericfg_temp_exceed_threshold(dis);
            upsBatteryLevel = new cpericfg_ups_battery(dis);
            redundantCtrlCfg = new credundant_controller_config(dis);

            // Only the primary controller's block carries the name area, date, protocol, telnet
            // and status records; for the other controller parsing stops after redundantCtrlCfg,
            // those records stay null and a default date is used.
            if (this_is_primary_controller) {

                for (int j = 0; j < 8; j++) {
                    nwwpn[j] = dis.readInt();
                    for (int i = 0; i < 8; i++) {
                        chlwwnn[j * 8 + i] = dis.readByte();
                    }
                    for (int i = 0; i < 16 * 8; i++) {
                        chlwwpn[j * 16 * 8 + i] = dis.readByte();
                    }
                }
                RemainingBytes = pub_util.getlong(dis.readInt());
                controller_date = new ctrl_date(dis);

                protocolParams = new cnetwork_protocol_parameters(dis);
                telnetInactivityTimeoutPeriodList = new ctelnet_inactivity_timeout_period(
                        dis);
                periStatus = new cperiStatus(dis);

                dis.skipBytes((int) RemainingBytes);
            } else {
                controller_date = new ctrl_date();
            }
            // Runs with iftCard null, so only the 3310 and 3510 channel checks can set a flag
            // here.
            _isScrunch();
        } catch (java.lang.Exception e) {
            throw new rsexception(
                    "cift_params.cift_params() Invalid params data byte stream");
        }
    }

    public cchldata[] getChannelData() {
        return channelData;
    }

    /**
     * Maps a physical channel number to a slot in channelData. Outside NAS mode the number is the
     * slot itself; in NAS mode the slots are searched for a matching physical number, and a miss
     * leaves i at 8, which callers reject with their range check. With NAS and physical channel 5
     * held in slot 2, the result is 2.
     */
    public int getIndexByPhysChl(int physChl) {
        int i = 0;
        if (!bIsNAS)
            i = physChl;
        else
            for (i = 0; i < 8 && channelData[i].getPhysChlNo() != physChl; i++)
                ;
        return i;
    }

    /**
     * Returns null when the slot falls outside 0 to 7, either from a NAS search miss or an
     * out-of-range number.
     */
    public cchldata getChannelData(int physChl) {
        int indexByPhysChl = getIndexByPhysChl(physChl);
        if (indexByPhysChl >= 0 && indexByPhysChl < 8) {
            return channelData[indexByPhysChl];
        } else
            return null;
    }

    /**
     * Replaces the slot's record in place; an unmapped or out-of-range channel is ignored without
     * any signal.
     */
    public void setChannelData(int physChl, cchldata channel_data) {
        int indexByPhysChl = getIndexByPhysChl(physChl);
        if (indexByPhysChl >= 0 && indexByPhysChl < 8) {
            channelData[indexByPhysChl] = channel_data;
        } else
            return;
    }

    /**
     * Cached count of valid serial ports; 0 also means not yet counted, so with no valid port the
     * count is redone on every call.
     */
    private int Rs232PortNum = 0;

    /**
     * Counts ports whose record is present and reports itself valid, at most 2, and keeps the
     * result in Rs232PortNum.
     */
    public int getRs232PortNumber() {
        if (Rs232PortNum == 0) // do not do this more than once...
            for (int i = 0; i < 2; i++) {
                if (rs232Param[i] != null && rs232Param[i].isValid()) {
                    Rs232PortNum++;
                }
            }
        return Rs232PortNum;
    }

    public crs232param[] getRs232param() {
        return rs232Param;
    }

    /**
     * Accepts an index only below the count of valid ports, so with one valid port only index 0 is
     * returned and any other index gives null.
     */
    public crs232param getRs232PortData(int com_port_idx) {
        if (com_port_idx >= 0 && com_port_idx < getRs232PortNumber()) {
            return rs232Param[com_port_idx];
        }
        return null;
    }

    public cperidata getPeripheralData() {
        return peripheralData;
    }

    public cdrvparamlist getSftPollingPeriodList() {
        return sftPollingPeriodList;
    }

    public cdrvparamlist getDrvChkPeriodList() {
        return drvChkPeriodList;
    }

    public cdrvparamlist getScsiIoTimeoutList() {
        return scsiIoTimeoutList;
    }

    public cdrvintf getDriveIntf() {
        return driveIntf;
    }

    public chostintf getHostIntf() {
        return hostIntf;
    }

    public cpericfg getPeriDevCfg() {
        return periDevCfg;
    }

    public cdiskparam getDiskParam() {
        return diskParam;
    }

    public ccacheparam getCacheParam() {
        return cacheParam;
    }

    public ccfgstr getCfgStr() {
        return cfgStr;
    }

    public ccfgdata getCfgData() {
        return cfgData;
    }

    public cift getOwnerIft() {
        return iftCard;
    }

    public int getCardID() {
        return cardID;
    }

    public int getSizeOfIftParams() {
        return sizeofIftParams;
    }

    public ctrl_date getCtrlDate() {
        return controller_date;
    }

    // write configure information
    public void writeCfg(rs_data_output_stream dos) throws IOException {
        // Writes the sub-records in the same order the constructors read them, so the output can
        // be parsed back by the byte-stream constructor with the primary flag set. None of the
        // calls check for null, so every record, including those read only for a primary
        // controller, must be present.
        cfgData.writeCfg(dos);
        cfgStr.writeCfg(dos);
        cacheParam.writeCfg(dos);
        diskParam.writeCfg(dos);
        periDevCfg.writeCfg(dos);
        hostIntf.writeCfg(dos);
        driveIntf.writeCfg(dos);
        scsiIoTimeoutList.writeCfg(dos);
        drvChkPeriodList.writeCfg(dos);
        sftPollingPeriodList.writeCfg(dos);

        peripheralData.writeCfg(dos);
        for (int i = 0; i < 2; i++) {
            rs232Param[i].writeCfg(dos);
        }
        for (int i = 0; i < 8; i++) {
            channelData[i].writeCfg(dos);
        }

        periodicCacheSyncPeriod.writeCfg(dos);
        cacheFlushInitThreshold.writeCfg(dos);
        cacheFlushTermThreshold.writeCfg(dos);
        tempExceedThresholdPeriod.writeCfg(dos);
        upsBatteryLevel.writeCfg(dos);
        redundantCtrlCfg.writeCfg(dos);

        // In place of the name area, writes 1120 zero bytes: 64 for node names, 1024 for port
        // names and 32 for the eight counts, so the fields after it land at the offsets a reader
        // expects.
        for (int i = 0; i < (8 * 8 + 8 * 16 * 8 + 4 * 8); i++) {
            dos.writeByte(0x00);
        }

        // Writes the trailing byte count so that a reader skips exactly the zero bytes written at
        // the end.
        dos.writeInt((int) RemainingBytes);
        controller_date.writeCfg(dos);
        protocolParams.writeCfg(dos);
        telnetInactivityTimeoutPeriodList.writeCfg(dos);
        periStatus.writeCfg(dos);

        for (int i = 0; i < RemainingBytes; i++) {
            dos.writeByte(0x00);
        }
    }

    /**
     * Chooses the XML or the separator-based export layout from the report's own format flag;
     * offset is the nesting depth passed on to nested sections.
     */
    public void report(creport rpt, int offset) {
        if (rpt.isXMLFormat())
            reportXML(rpt, offset);
        else
            reportExport(rpt, offset);
    }

    /**
     * Writes one line per section with fields joined by the report's separator: valid channels,
     * valid serial ports, cache and array settings, drive settings, host and redundancy settings
     * and names, then the controller date, peripheral status and protocol records when present.
     */
    protected void reportExport(creport rpt, int offset) {

        // channels
        cchldata chl;
        String separator = rpt.getFieldSeparator();
        // Only the first getTotalChannelCount slots are reported, and slots whose record is not
        // valid are skipped.
        int num_chls = cfgData.getTotalChannelCount();
        for (int i = 0; i < num_chls; i++) {
            chl = channelData[i];
            if (chl.isValid()) {
                // Network channels report addressing and speed fields; other channels report mode,
                // IDs, clock and width.
                if (chl.isNetworkChannel()) {
                    rpt.writeString("channel(network channel) "
                            + chl.getPhysChlNo() + separator + "mac_address "
                            + chl.getMacAddressStr() + separator
                            + "static_address" + separator + "ip "
                            + chl.getStaticIP().getStrIP() + separator
                            + "netmask " + chl.getStaticIP().getStrMask()
                            + separator + "gateway "
                            + chl.getStaticIP().getStrGW() + separator
                            + "dynamic_ip_assignment "
                            + pub_util.isEnabledDisabled(chl.isIPAddDym())
                            + separator + "dynamic_address " + separator + "ip "
                            + chl.getDynamicIP().getStrIP() + separator
                            + "netmask " + chl.getDynamicIP().getStrMask()
                            + separator + "gateway "
                            + chl.getDynamicIP().getStrGW() + separator
                            + "supported_ip_assignment_mechanism "
                            + chl.getDynmaicModeStr() + separator
                            + "current_ip_assignment_mechanism_list "
                            + chl.getDynamicListStr() + separator
                            + "transfer_speed_configurable "
                            + pub_util.isEnabledDisabled(chl.isSpeedDym())
                            + separator + "current_transfer_speed "
                            + chl.getCurrentSpeedStr() + separator
                            + "supported_transfer_speed "
                            + chl.getSpeedModeStr() + separator
                            + "mac_address_configurable "
                            + pub_util.isEnabledDisabled(chl.isMacAddDym()));
                } else {
                    // getChannelWwpnExportStr returns an empty string when the channel has no
                    // valid port name, so the port_name field is simply absent from the line.
                    rpt.writeString("channel " + chl.getPhysChlNo() + separator
                            + "logchl " + chl.getLogChlNo() + separator
                            + "mode " + chl.getChlModeStr() + separator
                            + "type " + chl.getChlTypeStr() + separator
                            + "pid " + chl.getPIDStr() + separator + "sid "
                            + chl.getSIDStr() + separator + "defclk "
                            + chl.convertXferPeriodToClockSpeedStr(chl
                                    .getDefSyncXferPeriod()) + separator
                            + "defwid "
                            + chl.convertIndexToWidth(chl
                                    .getDefDataXferWidthIndex()) + separator
                            + "term " + chl.getScsiTermStr() + separator
                            + "curclk "
                            + chl.convertXferPeriodToClockSpeedStr(chl
                                    .getCurSyncXferPeriod()) + separator
                            + "curwid "
                            + chl.convertIndexToWidth(chl
                                    .getCurDataXferWidthIndex())
                            + getChannelWwpnExportStr(chl.getPhysChlNo(),
                                    separator));
                }
            }
        } // end for

        // rs-232
        crs232param rs232param;
        // Serial ports are numbered by array index 0 or 1, and only valid ones are written.
        for (int i = 0; i < 2; i++) {
            rs232param = rs232Param[i];
            if (rs232param.isValid()) {
                rpt
                        .writeString("com_port "
                                + i
                                + separator
                                + "max_bps "
                                + crs232param.getBaudRateStr(rs232param
                                        .getMaxBaudIndex())
                                + separator
                                + "min_bps "
                                + crs232param.getBaudRateStr(rs232param
                                        .getMinBaudIndex())
                                + separator
                                + "default_bps "
                                + crs232param.getBaudRateStr(rs232param
                                        .getDefaultBaudIndex())
                                + separator
                                + "current_bps "
                                + crs232param.getBaudRateStr(rs232param
                                        .getCurrentBaudIndex()));
            }
        }

        String app_memory_usage = ccacheparam.getLargeIOString(cacheParam
                .isLargeIOEnabled());

        String rebuild_str = cdiskparam.getRebuildString(diskParam
                .getCurrentRebuildIndex());
        String write_policy = cacheParam.getCurrentGlobalWritePolicyStr();

        // read_ahead is reported as enabled when the stored disable flag is off, inverting the
        // flag.
        rpt
                .writeString("current_global_write_policy "
                        + write_policy
                        + separator
                        + "write_back_flag "
                        + pub_util.isEnabledDisabled(cacheParam
                                .isWriteBackEnabled()) + separator
                        + "optimization " + app_memory_usage + separator
                        + "read_ahead "
                        + pub_util.isEnabledDisabled(!cacheParam
                                .isReadAheadDisable()) + separator
                        + "keeping_ld_lv_offline "
                        + pub_util.isEnabledDisabled(cacheParam
                                .isKeepingLGEnable()) + separator
                        + "periodic_cache_sync_period "
                        + cacheParam.getPeriodicCacheSyncPeriodValue()
                        + separator + "cache_flush_initiation_threshold "
                        + cacheParam.getCacheFlushInitThresholdValue()
                        + separator + "cache_flush_termination_threshold "
                        + cacheParam.getCacheFlushTerminaThresholdValue()
                        + separator + "verify_on_init "
                        + pub_util.isEnabledDisabled(diskParam
                                .isInitVerifyFlagOn()) + separator
                        + "verify_on_rebuild "
                        + pub_util.isEnabledDisabled(diskParam
                                .isRebuildVerifyFlagOn()) + separator
                        + "verify_on_normal "
                        + pub_util.isEnabledDisabled(diskParam
                                .isNormalVerifyFlagOn()) + separator
                        + "rebuild_priority " + rebuild_str);

        // drive params
        String global_tag_count = cdrvintf
                .getGlobalDriveSCSITagsStr(driveIntf
                        .getCurrentGlobalDriveSCSITags());
        // disk_access_latency is the stored value times 5 seconds, so 3 becomes 15s; the three
        // period fields look up the current drive interface values in their own lists.
        rpt
                .writeString("scsi_motor_spin_up "
                        + pub_util.isEnabledDisabled(driveIntf
                                .isMotorSpinupEnabled())
                        + separator
                        + "power_up_scsi_reset "
                        + pub_util.isEnabledDisabled(driveIntf
                                .isPowerUpResetEnabled())
                        + separator
                        + "auto_assign_global_spare_drive "
                        + pub_util
                                .isEnabledDisabled(driveIntf
                                        .isAutoAssignGlobalSpareDriveEnable())
                        + separator
                        + "disk_access_latency "
                        + (driveIntf.getCurrentFirstAccessDiskDelay() * 5) + "s"
                        + separator + "tag_count_per_drive " + global_tag_count
                        + separator + "safte_ses_polling_period "
                        + sftPollingPeriodList.getCurValueStr(driveIntf
                                .getCurrentPollingSAFTEPeriod()) + "s"
                        + separator + "scsi_io_timeout "
                        + scsiIoTimeoutList.getCurValueStr(driveIntf
                                .getCurrentDriveSCSITimeout()) + "s"
                        + separator + "drive_check_period "
                        + drvChkPeriodList.getCurValueStr(driveIntf
                                .getCurrentDriveCheckPeriod()) + "s");

        // In-band access is likewise inverted from a disable flag, and fibre_connection is always
        // written here, unlike the XML form.
        rpt
                .writeString("queue_io_count "
                        + hostIntf.getCurrentHostQueueIOCountStr() + separator
                        + "luns_per_host "
                        + hostIntf.getCurrentLUNperHostStr() + separator
                        + "fibre_connection "
                        + hostIntf.getFibreConnectionStr()
                        + separator
                        + "in_band_external_interface_access "
                        + pub_util.isEnabledDisabled(!hostIntf
                                .getInBandExternalInterfaceAccessDisable())
                        + separator
                        + peripheralData
                                .getRedundantCtrlConfigurationStr()
                        + separator
                        + peripheralData.getRedundantCtrlStatusStr()
                        + separator
                        + pub_util.isEnabledDisabled(redundantCtrlCfg
                                .isCurrentRedundantControllerWriteThroughSynch()));

        rpt.writeString("controller_name " + cfgStr.getControllerName()
                + separator + "unique_id " + cfgStr.getUIDStr() + separator
                + "id_of_nvram_defaults " + cfgStr.getAppendFileID());

        // The date line is written only when a date record exists and reports itself valid.
        if (controller_date != null && controller_date.isValid()) {
            rpt.writeString("controller_boot_time "
                    + controller_date.getBootTime() + separator
                    + "controller_current_time "
                    + controller_date.getCurrentTime() + separator + "timezone "
                    + controller_date.getTZ().toString());
        }
        // One line per non-null peripheral descriptor, numbered by its position; the count comes
        // from getNum_desc and the entries from the descriptor vector.
        if (periStatus != null) {
            for (int i = 0; i < periStatus.getNum_desc(); i++) {
                cperiDescription desc = (cperiDescription) periStatus
                        .getDescVector().get(i);
                if (desc != null) {
                    rpt.writeString("peripheral_device_status " + i
                            + separator + "device_name " + desc.getDevname()
                            + separator + "value_info " + desc.getValueInfo()
                            + separator + "status "
                            + desc.getrangeInfoStr(desc.isBattery()));
                }
            }
        }
        // Protocol records are written one level deeper, and only when they were read.
        if (protocolParams != null) {
            protocolParams.report(rpt, offset + 1);
        }
    }

    /**
     * Writes the same data as reportExport as nested XML elements: each section is opened and
     * closed at offset+1 with its fields at offset+2 or deeper, and every start call must be
     * paired with its end call or the nesting breaks.
     */
    protected void reportXML(creport rpt, int offset) {
        cchldata chl;

        // channels
        int num_chls = cfgData.getTotalChannelCount();
        for (int i = 0; i < num_chls; i++) {
            chl = channelData[i];
            if (chl.isValid()) {
                if (chl.isNetworkChannel()) {
                    pub_util.writeStringToReportStart(rpt,
                            XMLReportMessages.getString("cift_params_network"),
                            offset + 1);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_idx"), chl
                                    .getPhysChlNo(), offset + 2);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_mac_address"),
                            chl.getMacAddressStr(), offset + 2);
                    // The static and dynamic address blocks nest one level further, with their
                    // fields at offset+3.
                    pub_util
                            .writeStringToReportStart(rpt,
                                    XMLReportMessages.getString("cift_params_static_address"),
                                    offset + 2);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_ip"), chl
                                    .getStaticIP().getStrIP(), offset + 3);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_netmask"), chl
                                    .getStaticIP().getStrMask(), offset + 3);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_gateway"), chl
                                    .getStaticIP().getStrGW(), offset + 3);
                    pub_util.writeStringToReportEnd(rpt,
                            XMLReportMessages.getString("cift_params_static_address"),
                            offset + 2);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_dynamic_ip_assignment"),
                            pub_util.isEnabledDisabled(chl.isIPAddDym()),
                            (offset + 2));
                    pub_util.writeStringToReportStart(rpt,
                            XMLReportMessages.getString("cift_params_dynamic_address"),
                            offset + 2);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_ip"), chl
                                    .getDynamicIP().getStrIP(), offset + 3);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_netmask"), chl
                                    .getDynamicIP().getStrMask(), offset + 3);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_gateway"), chl
                                    .getDynamicIP().getStrGW(), offset + 3);
                    pub_util.writeStringToReportEnd(rpt,
                            XMLReportMessages.getString("cift_params_dynamic_address"),
                            offset + 2);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_supported_ip_assignment_mechanism"),
                            chl.getDynmaicModeStr(), (offset + 2));
                    pub_util
                            .writeStringToReportEx(rpt,
                                    XMLReportMessages.getString("cift_params_current_ip_assignment_mechanism_list"),
                                    chl.getDynamicListStr(), (offset + 2));
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_transfer_speed_configurable"),
                            pub_util.isEnabledDisabled(chl.isSpeedDym()),
                            (offset + 2));
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_current_transfer_speed"),
                            chl.getCurrentSpeedStr(), (offset + 2));
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_supported_transfer_speed"),
                            chl.getSpeedModeStr(), (offset + 2));
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_mac_address_configurable"),
                            pub_util.isEnabledDisabled(chl.isMacAddDym()),
                            (offset + 2));
                    pub_util.writeStringToReportEnd(rpt,
                            XMLReportMessages.getString("cift_params_network"), offset + 1);
                } else {
                    pub_util.writeStringToReportStart(rpt,
                            XMLReportMessages.getString("cift_params_channel"),
                            offset + 1);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_idx"), chl
                                    .getPhysChlNo(), offset + 2);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_logchl"), chl
                                    .getLogChlNo(), offset + 2);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_mode"), chl
                                    .getChlModeStr(), offset + 2);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_type"), chl
                                    .getChlTypeStr(), offset + 2);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_pid"), chl
                                    .getPIDStr(), offset + 2);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_sid"), chl
                                    .getSIDStr(), offset + 2);
                    pub_util
                            .writeStringToReportEx(
                                    rpt,
                                    XMLReportMessages.getString("cift_params_defclk"),
                                    chl
                                            .convertXferPeriodToClockSpeedStr(chl
                                                    .getDefSyncXferPeriod()),
                                    (offset + 2));
                    pub_util
                            .writeStringToReportEx(
                                    rpt,
                                    XMLReportMessages.getString("cift_params_defwid"),
                                    chl
                                            .convertIndexToWidth(chl
                                                    .getDefDataXferWidthIndex()),
                                    (offset + 2));
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_term"), chl
                                    .getScsiTermStr(), (offset + 2));
                    pub_util
                            .writeStringToReportEx(
                                    rpt,
                                    XMLReportMessages.getString("cift_params_curclk"),
                                    chl
                                            .convertXferPeriodToClockSpeedStr(chl
                                                    .getCurSyncXferPeriod()),
                                    (offset + 2));
                    pub_util
                            .writeStringToReportEx(
                                    rpt,
                                    XMLReportMessages.getString("cift_params_curwid"),
                                    chl
                                            .convertIndexToWidth(chl
                                                    .getCurDataXferWidthIndex()),
                                    (offset + 2));
                    // The port name element is written only when the channel has a valid stored
                    // port name.
                    byte[] wwpn = getChannelWwpn(chl.getPhysChlNo());
                    if (wwpn != null)
                        pub_util.writeStringToReportEx(rpt,
                                XMLReportMessages.getString("cift_params_port_name"),
                                pub_util.BytesToHexStringL2R(wwpn, true),
                                offset + 2);
                    pub_util.writeStringToReportEnd(rpt,
                            XMLReportMessages.getString("cift_params_channel"), offset + 1);
                }
            }
        }

        // rs-232
        crs232param rs232param;
        for (int i = 0; i < 2; i++) {
            rs232param = rs232Param[i];
            if (rs232param.isValid()) {
                pub_util.writeStringToReportStart(rpt,
                        XMLReportMessages.getString("cift_params_com_port"), offset + 1);
                pub_util.writeStringToReportEx(rpt,
                        XMLReportMessages.getString("cift_params_idx"), i, offset + 2);
                pub_util.writeStringToReportEx(rpt,
                        XMLReportMessages.getString("cift_params_max_bps"),
                        crs232param.getBaudRateStr(rs232param
                                .getMaxBaudIndex()), (offset + 2));
                pub_util.writeStringToReportEx(rpt,
                        XMLReportMessages.getString("cift_params_min_bps"),
                        crs232param.getBaudRateStr(rs232param
                                .getMinBaudIndex()), (offset + 2));
                pub_util.writeStringToReportEx(rpt,
                        XMLReportMessages.getString("cift_params_default_bps"),
                        crs232param.getBaudRateStr(rs232param
                                .getDefaultBaudIndex()), (offset + 2));
                pub_util
                        .writeStringToReportEx(
                                rpt,
                                XMLReportMessages.getString("cift_params_current_bps"),
                                crs232param.getBaudRateStr(rs232param
                                        .getCurrentBaudIndex()), (offset + 2));
                pub_util.writeStringToReportEnd(rpt,
                        XMLReportMessages.getString("cift_params_com_port"), offset + 1);
            }
        }

        // *** cacheparam
        pub_util.writeStringToReportStart(rpt,
                XMLReportMessages.getString("cift_params_cache_param"), offset + 1);
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_current_global_write_policy"),
                cacheParam.getCurrentGlobalWritePolicyStr(), offset + 2);
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_write_back_flag"),
                pub_util.isEnabledDisabled(cacheParam.isWriteBackEnabled()),
                offset + 2);

        String app_memory_usage = ccacheparam.getLargeIOString(cacheParam
                .isLargeIOEnabled());
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_optimization"),
                app_memory_usage, offset + 2);
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_read_ahead"),
                pub_util.isEnabledDisabled(!cacheParam.isReadAheadDisable()),
                offset + 2);
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_keeping_ld_lv_offline"),
                pub_util.isEnabledDisabled(cacheParam.isKeepingLGEnable()),
                offset + 2);
        // The sync period and both flush thresholds are formatted by their own records from the
        // current values held in cacheParam.
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_periodic_cache_sync_period"),
                periodicCacheSyncPeriod.getPeriodicCacheSyncPeriod(cacheParam
                        .getPeriodicCacheSyncPeriodValue()), offset + 2);
        // Both threshold records are given the current total cache size just before they format
        // their values, so these calls must stay ahead of the two formatting calls.
        cacheFlushInitThreshold.setTotalCacheSize(cacheParam
                .getTotalCacheSize());
        cacheFlushTermThreshold.setTotalCacheSize(cacheParam
                .getTotalCacheSize());
        pub_util
                .writeStringToReportEx(
                        rpt,
                        XMLReportMessages.getString("cift_params_cache_flush_initiation_threshold"),
                        cacheFlushInitThreshold
                                .getCacheFlushInitThreshold(cacheParam
                                        .getCacheFlushInitThresholdValue()), offset + 2);
        pub_util
                .writeStringToReportEx(
                        rpt,
                        XMLReportMessages.getString("cift_params_cache_flush_termination_threshold"),
                        cacheFlushTermThreshold
                                .getCacheFlushTerminationThreshold(cacheParam
                                        .getCacheFlushTerminaThresholdValue()),
                        offset + 2);

        pub_util.writeStringToReportEnd(rpt,
                XMLReportMessages.getString("cift_params_cache_param"), offset + 1);

        // *** diskparam
        pub_util.writeStringToReportStart(rpt,
                XMLReportMessages.getString("cift_params_array_param"), offset + 1);
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_verify_on_init"),
                pub_util.isEnabledDisabled(diskParam.isInitVerifyFlagOn()),
                offset + 2);
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_verify_on_rebuild"),
                pub_util.isEnabledDisabled(diskParam.isRebuildVerifyFlagOn()),
                offset + 2);
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_verify_on_normal"),
                pub_util.isEnabledDisabled(diskParam.isNormalVerifyFlagOn()),
                offset + 2);
        String rebuild_str = cdiskparam.getRebuildString(diskParam
                .getCurrentRebuildIndex());
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_rebuild_priority"),
                rebuild_str, offset + 2);
        pub_util.writeStringToReportEnd(rpt,
                XMLReportMessages.getString("cift_params_array_param"), offset + 1);

        // drive params
        pub_util.writeStringToReportStart(rpt,
                XMLReportMessages.getString("cift_params_drive_param"), offset + 1);
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_scsi_motor_spin_up"),
                pub_util.isEnabledDisabled(driveIntf.isMotorSpinupEnabled()),
                offset + 2);
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_power_up_scsi_reset"),
                pub_util.isEnabledDisabled(driveIntf.isPowerUpResetEnabled()),
                offset + 2);
        // This element name is a literal string, while the surrounding elements take theirs from
        // the message lookup.
        pub_util
                .writeStringToReportEx(
                        rpt,
                        "auto_assign_global_spare_drive",
                        pub_util
                                .isEnabledDisabled(driveIntf
                                        .isAutoAssignGlobalSpareDriveEnable()),
                        offset + 2);

        // The stored value times 5 is placed in a "{0} s" pattern, so 3 is shown as 15 s.
        pub_util
                .writeStringToReportEx(
                        rpt,
                        XMLReportMessages.getString("cift_params_disk_access_latency"),
                        MessageFormat.format("{0} s",
                                new Integer(driveIntf
                                        .getCurrentFirstAccessDiskDelay() * 5)),
                        offset + 2);
        String global_tag_count = cdrvintf
                .getGlobalDriveSCSITagsStr(driveIntf
                        .getCurrentGlobalDriveSCSITags());
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_tag_count_per_drive"),
                global_tag_count, (offset + 2));
        // The current period values are placed into the cift_params_{0}_s pattern from the message
        // bundle.
        pub_util
                .writeStringToReportEx(
                        rpt,
                        XMLReportMessages.getString("cift_params_safte_ses_polling_period"),
                        MessageFormat
                                .format(
                                        Messages
                                                .getString("cift_params_{0}_s"),
                                        sftPollingPeriodList
                                                .getCurValueStr(driveIntf
                                                        .getCurrentPollingSAFTEPeriod())),
                        offset + 2);
        pub_util
                .writeStringToReportEx(
                        rpt,
                        XMLReportMessages.getString("cift_params_scsi_io_timeout"),
                        MessageFormat
                                .format(
                                        Messages
                                                .getString("cift_params_{0}_s"),
                                        scsiIoTimeoutList
                                                .getCurValueStr(driveIntf
                                                        .getCurrentDriveSCSITimeout())),
                        offset + 2);
        pub_util
                .writeStringToReportEx(
                        rpt,
                        XMLReportMessages.getString("cift_params_drive_check_period"),
                        MessageFormat
                                .format(
                                        Messages
                                                .getString("cift_params_{0}_s"),
                                        drvChkPeriodList
                                                .getCurValueStr(driveIntf
                                                        .getCurrentDriveCheckPeriod())),
                        offset + 2);
        pub_util.writeStringToReportEnd(rpt,
                XMLReportMessages.getString("cift_params_drive_param"), offset + 1);

        pub_util.writeStringToReportStart(rpt,
                XMLReportMessages.getString("cift_params_host_param"), offset + 1);
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_queue_io_count"),
                hostIntf.getCurrentHostQueueIOCountStr(), (offset + 2));
        pub_util
                .writeStringToReportEx(
                        rpt,
                        XMLReportMessages.getString("cift_params_luns_per_host"),
                        hostIntf.getCurrentLUNperHostStr(), (offset + 2));
        // The fibre connection element appears only for fibre cards, so objects with no owning
        // card never show it.
        if (iftCard != null && iftCard.isFibre())
            pub_util
                    .writeStringToReportEx(
                            rpt,
                            XMLReportMessages.getString("cift_params_fibre_connection"),
                            hostIntf.getFibreConnectionStr(), (offset + 2));
        pub_util
                .writeStringToReportEx(
                        rpt,
                        XMLReportMessages.getString("cift_params_in_band_external_interface_access"),
                        pub_util.isEnabledDisabled(!hostIntf
                                .getInBandExternalInterfaceAccessDisable()),
                        (offset + 2));
        pub_util.writeStringToReportEnd(rpt,
                XMLReportMessages.getString("cift_params_host_param"),
                (offset + 1));

        pub_util.writeStringToReportStart(rpt,
                XMLReportMessages.getString("cift_params_redundant_param"),
                offset + 1);
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_role"),
                peripheralData.getRedundantCtrlConfigurationStr(),
                (offset + 2));
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_redundant_status"),
                peripheralData.getRedundantCtrlStatusStr(), (offset + 2));
        // The XML form adds the secondary controller's serial number, which the export form does
        // not write.
        pub_util.writeStringToReportEx(rpt,
                XMLReportMessages.getString("cift_params_secondary_sn"),
                peripheralData.getSecCntrlSerialNoStr(), (offset + 2));
        pub_util
                .writeStringToReportEx(
                        rpt,
                        XMLReportMessages.getString("cift_params_write_through_data_synchronization"),
                        pub_util.isEnabledDisabled(redundantCtrlCfg
                                .isCurrentRedundantControllerWriteThroughSynch()),
                        (offset + 2));
        pub_util.writeStringToReportEnd(rpt,
                XMLReportMessages.getString("cift_params_redundant_param"),
                (offset + 1));

        // As in the export form, the date section appears only for a present and valid date
        // record.
        if (controller_date != null && controller_date.isValid()) {
            pub_util.writeStringToReportStart(rpt,
                    XMLReportMessages.getString("cift_params_controller_date"),
                    offset + 1);
            pub_util.writeStringToReportEx(rpt,
                    XMLReportMessages.getString("cift_params_boot_time"),
                    controller_date.getBootTime(), offset + 2);
            pub_util.writeStringToReportEx(rpt,
                    XMLReportMessages.getString("cift_params_current_time"),
                    controller_date.getCurrentTime(), offset + 2);
            pub_util.writeStringToReportEx(rpt,
                    XMLReportMessages.getString("cift_params_timezone"),
                    controller_date.getTZ().toString(), offset + 2);
            pub_util.writeStringToReportEnd(rpt,
                    XMLReportMessages.getString("cift_params_controller_date"),
                    offset + 1);
        }

        // The peripheral status section is always opened and closed, and stays empty when no
        // status record was read.
        pub_util
                .writeStringToReportStart(
                        rpt,
                        XMLReportMessages.getString("cift_params_peripheral_device_status"),
                        offset + 1);
        if (periStatus != null) {
            for (int i = 0; i < periStatus.getNum_desc(); i++) {
                cperiDescription desc = (cperiDescription) periStatus
                        .getDescVector().get(i);
                if (desc != null) {
                    // Each device element carries its name as a value attribute, with value info
                    // and status as child elements.
                    pub_util
                            .writeStringToReportStart(
                                    rpt,
                                    XMLReportMessages.getString("cift_params_device_name"),
                                    "value=\"" + desc.getDevname() + "\"",
                                    offset + 2);
                    pub_util.writeStringToReportEx(rpt,
                            XMLReportMessages.getString("cift_params_value_info"),
                            desc.getValueInfo(), offset + 3);
                    pub_util
                            .writeStringToReportEx(
                                    rpt,
                                    XMLReportMessages.getString("cift_params_status"),
                                    desc.getrangeInfoStr(desc.isBattery()),
                                    offset + 3);
                    pub_util.writeStringToReportEnd(rpt,
                            XMLReportMessages.getString("cift_params_device_name"),
                            offset + 2);
                }
            }
        }
        pub_util
                .writeStringToReportEnd(
                        rpt,
                        XMLReportMessages.getString("cift_params_peripheral_device_status"),
                        offset + 1);

        if (protocolParams != null) {
            protocolParams.report(rpt, offset + 1);
        }
    }

    /**
     * Model flags set by _isScrunch; bIsScrunch is true when any of the other three is.
     */
    private boolean bIsScrunch = false;

    private boolean bIsScrunch3310 = false;

    private boolean bIsScrunch3510 = false;

    private boolean bIsNAS = false;

    /**
     * Checks in priority order: NAS from the owning card, then the 3310 channel layout only when
     * not NAS, then the 3510 layout only when neither matched, so a single call sets at most one
     * of the three flags.
     */
    private boolean _isScrunch() {
        bIsNAS = _isNAS();
        if (!bIsNAS)
            bIsScrunch3310 = _isScrunch3310();
        if (!bIsNAS && !bIsScrunch3310)
            bIsScrunch3510 = _isScrunch3510();
        bIsScrunch = (bIsScrunch3310 || bIsScrunch3510 || bIsNAS);
        return bIsScrunch;
    }

    public boolean isNAS() {
        return bIsNAS;
    }

    public boolean isScrunch() {
        return bIsScrunch;
    }

    // Checks for a network channel on 7 and an RCCOM channel on 6
    private boolean _isScrunch3310() {
        // True when, among the first getTotalChannelCount slots, a network channel has physical
        // number 7 and an RCCOM channel has physical number 6; it returns as soon as both have
        // been seen, in either slot order.
        boolean bNetwork = false;
        boolean bRCCOM = false;

        if (cfgData != null && channelData != null) {
            int totalchs = cfgData.getTotalChannelCount();
            for (int i = 0; i < totalchs; i++) {
                if (channelData[i] != null) {
                    if (channelData[i].isNetworkChannel()
                            && channelData[i].getPhysChlNo() == 7) {
                        bNetwork = true;
                    }
                    if (channelData[i].isRCCOMChannel()
                            && channelData[i].getPhysChlNo() == 6) {
                        bRCCOM = true;
                    }

                    if (bNetwork && bRCCOM)
                        return true;
                }
            }
        }
        return false;
    }

    public boolean isScrunch3310() {
        return bIsScrunch3310;
    }

    // Checks for a network channel on 6 and only fibre channels below 6
    private boolean _isScrunch3510() {
        // Scans slots in order and returns false at the first slot that is not fibre and has a
        // physical number below 6, unless it is the network channel at 6. Returns true as soon as
        // the network channel at 6 has been seen with no such slot before it, so later slots are
        // not examined; fibre slots 0 to 5 followed by the network channel give true at the
        // seventh slot.
        boolean bAllFibre = true;
        boolean bNetwork = false;
        int i = 0;

        int totalchs = cfgData.getTotalChannelCount();
        while (i < totalchs) {
            if (channelData[i] != null) {
                if (channelData[i].isNetworkChannel()
                        && channelData[i].getPhysChlNo() == 6) {
                    bNetwork = true;
                } else if (!channelData[i].isFiberChannel()
                        && channelData[i].getPhysChlNo() < 6) {
                    bAllFibre = false;

                    return false;
                }

                if (bAllFibre && bNetwork)
                    return true;
            }
            i++;
        }

        return false;
    }

    /**
     * False when there is no owning card, as for objects parsed from a byte stream.
     */
    private boolean _isNAS() {
        if (iftCard == null)
            return false;
        return iftCard.isNAS();
    }

    public boolean isScrunch3510() {
        return bIsScrunch3510;
    }

    public byte[] getChannelWwnn() {
        return chlwwnn;
    }

    /**
     * Reports one node name for every channel as a fixed array of eight ones, independent of the
     * loaded data.
     */
    public int[] getChannelNWwnn() {
        return new int[] { 1, 1, 1, 1, 1, 1, 1, 1 };
    }

    /**
     * Returns a copy of the channel's 8-byte node name, but only when the channel has at least one
     * port name and the node name has a nonzero byte; otherwise null.
     */
    public byte[] getChannelWwnn(int physChannel) {
        if (physChannel < 8 && nwwpn[physChannel] > 0) {
            byte[] wwnn = new byte[8];
            for (int i = 0; i < 8; i++) {
                wwnn[i] = chlwwnn[physChannel * 8 + i];
            }
            if (IsValidNodeName(wwnn))
                return wwnn; // only return one node name
        }
        return null;
    }

    /**
     * Gives an empty string when there is no name, otherwise the separator, label and hex form, so
     * callers can append the result unconditionally.
     */
    public String getChannelWwnnExportStr(int chl, String separator) {
        byte[] wwnnstr = getChannelWwnn(chl);
        if (wwnnstr == null)
            return "";
        return (separator + "node_name " + pub_util.BytesToHexStringL2R(
                wwnnstr, true));
    }

    public byte[] getChannelWwpn() {
        return chlwwpn;
    }

    public int[] getChannelNWwpn() {
        return nwwpn;
    }

    /**
     * Copies nwwpn[c]*8 bytes from the start of the channel's 128-byte block; channel 2 with 3
     * names copies bytes 256 to 279. Only the first name is tested for a nonzero byte.
     */
    public byte[] getChannelWwpn(int physChannel) {
        if (physChannel < 8 && nwwpn[physChannel] > 0) {
            byte[] wwpn = new byte[nwwpn[physChannel] * 8]; // the count of
            // wwpn * 8 bytes
            for (int i = 0; i < nwwpn[physChannel] * 8; i++) {
                wwpn[i] = chlwwpn[physChannel * 8 * 16 + i];
            }
            if (IsValidNodeName(wwpn))
                return wwpn;
        }
        return null;
    }

    public String getChannelWwpnExportStr(int chl, String separator) {
        byte[] wwpnstr = getChannelWwpn(chl);
        if (wwpnstr == null)
            return "";
        return (separator + "port_name " + pub_util.BytesToHexStringL2R(
                wwpnstr, true));
    }

    /**
     * Finds the logical number of a host or drive channel from its physical number, ignoring
     * network and RCCOM channels; returns -1 when none of the first getTotalChannelCount slots
     * matches.
     */
    public byte PhyCh2LogCh(boolean isHostChl, int phyCh) {
        int totalchs = cfgData.getTotalChannelCount();
        for (int i = 0; i < totalchs; i++) {
            if (channelData[i] != null && !channelData[i].isNetworkChannel()
                    && !channelData[i].isRCCOMChannel()
                    && channelData[i].isHostChannel() == isHostChl
                    && channelData[i].getPhysChlNo() == phyCh) {
                return channelData[i].getLogChlNo();
            }
        }
        return -1; // error
    }

    /**
     * Reverse of PhyCh2LogCh: returns the host or drive channel record with the given logical
     * number from the same slots, or null.
     */
    public cchldata getChlData(boolean isHostChl, int logCh) {
        int totalchs = cfgData.getTotalChannelCount();
        for (int i = 0; i < totalchs; i++) {
            if (channelData[i] != null && !channelData[i].isNetworkChannel()
                    && !channelData[i].isRCCOMChannel()
                    && channelData[i].isHostChannel() == isHostChl
                    && channelData[i].getLogChlNo() == logCh) {
                return channelData[i];
            }
        }
        return null; // error
    }

    /**
     * Tells whether h_wwn is among the host names recorded for channel ch. It loads the host list
     * if needed, finds the channel's first entry by summing the counts of lower channels, then
     * compares each stored entry with h_wwn in reverse byte order. With counts 2 and 3 for
     * channels 0 and 1, channel 1 starts at entry 2, bytes 16 to 39. h_wwn must have at least 8
     * bytes.
     */
    public boolean matchwwn(byte[] h_wwn, int ch) {
        int i, j, n;

        if (ch < 0 || ch >= 8)
            return false;
        gethostwwn();
        // Nothing can match when no names were loaded overall or for this channel.
        if (totalwwncount == 0 || wwncount[ch] == 0)
            return false;
        n = 0;
        for (i = 0; i < ch; i++) {
            n += wwncount[i];
        }

        for (j = 0; j < wwncount[ch]; j++) {
            i = 0;
            // stored wwns are in reverse byte order
            while (i < 8 && h_wwn[7 - i] == hostwwn[(n + j) * 8 + i]) {
                i++;
            }
            if (i == 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * Discards the cached count so the gethostwwn call that follows sends a fresh request.
     */
    public void refreshHostWWN() {
        totalwwncount = -1;
        gethostwwn();
    }

    /**
     * Returns the channel's host names as separate 8-byte arrays, each reversed to the order
     * matchwwn compares against, or an empty array when there are none; ch must be 0 to 7.
     */
    public byte[][] gethostwwn(int ch) {
        byte[][] ret_wwn = new byte[0][];
        int i, j, k, n;

        gethostwwn();
        if (totalwwncount == 0 || wwncount[ch] == 0)
            return ret_wwn;
        n = 0;
        for (i = 0; i < ch; i++) {
            n += wwncount[i];
        }
        ret_wwn = new byte[wwncount[ch]][];
        for (j = 0; j < wwncount[ch]; j++) {
            byte[] aryTmpName = new byte[8];
            // Reverses each stored name, so stored bytes 01 to 08 come back as 08 down to 01.
            for (k = 0; k < 8; k++) {
                aryTmpName[7 - k] = hostwwn[(n + j) * 8 + k];
            }
            ret_wwn[j] = aryTmpName;
        }
        return ret_wwn;
    }

    /**
     * Fetches the host list only while the count is -1 and discards any rsexception, so callers
     * see an empty or stale list on failure; a failure before the count is read leaves -1, and the
     * next call tries again.
     */
    public void gethostwwn() {
        if (totalwwncount == -1) {
            try {
                gethostwwnEx();
            } catch (rsexception e1) {
            }
        }
        return;
    }

    /**
     * Sends opcode 0x74 with the plain card ID, then parses the error code, length, total name
     * count, eight per-channel counts, 4 unused bytes, the names, and a skip over the rest of the
     * 8192-byte name area.
     */
    private void gethostwwnEx() throws rsexception {

        int error_code;

        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream(4);
            DataOutputStream dos = new DataOutputStream(os);
            dos.writeInt(cardID);

            txdata txd = iftCard.getMachine().getOwner().doNetIO((byte) 0x74,
                    (byte) 0x01, os.toByteArray());
            if (txd.getStatus() != 0) {
                throw new rsexception(new cerror("cift_params.cift_params():"
                        + "IFT", "Command failed!", cerror.WARNING));
            }

            ByteArrayInputStream is = new ByteArrayInputStream(txd
                    .getByteStream());
            rs_data_input_stream dis = new rs_data_input_stream(is);

            error_code = dis.readInt();
            dis.readInt(); // returned length, unused

            if (0 == error_code) {
                int i;
                totalwwncount = dis.readInt(); // might be fewer than 1024
                // Clamping keeps the read inside hostwwn; the per-channel counts are not clamped.
                if (totalwwncount > MAX_WWN_COUNT)
                    totalwwncount = MAX_WWN_COUNT;
                for (i = 0; i < 8; i++)
                    wwncount[i] = dis.readInt();
                dis.skip(4);
                for (i = 0; i < totalwwncount * 8; i++) {
                    hostwwn[i] = dis.readByte();
                }
                // With 10 names, 80 bytes are read and (1024-10)*8 = 8112 more are skipped.
                if (totalwwncount < MAX_WWN_COUNT)
                    dis.skip((MAX_WWN_COUNT - totalwwncount) * 8);
            } else {
                throw new rsexception(
                        new cerror(
                                "cift_params.gethostwwn()",
                                "Communications Error: Unable to obtain host wwn list of all host channels. ",
                                cerror.WARNING));
            }
        } catch (java.io.IOException e) {
            throw new rsexception(
                    new cerror(
                            "cift_params.gethostwwn()",
                            "Unable to obtain host wwn list of all host channels. ",
                            e, cerror.CRITICAL));
        } catch (java.lang.Error e) {
            throw new rsexception(new cerror("cift_params.gethostwwn()",
                    "Unable to obtain host wwn list of all host channels. ", e,
                    cerror.WARNING));
        } catch (java.lang.RuntimeException e) {
            throw new rsexception(new cerror("cift_params.gethostwwn()",
                    "Unable to obtain host wwn list of all host channels. ", e,
                    cerror.WARNING));
        }
    }

    /**
     * Sums the host IDs of all eight channel slots and compares the sum with the card's current
     * limit: returns that limit when it is exceeded and 0 otherwise, so 20 IDs against a limit of
     * 16 returns 16. All slots and the owning card must be set.
     */
    public int TooManyHostIDs() {
        int total_host_ids = 0;
        for (int i = 0; i < 8; i++) {
            total_host_ids += channelData[i].getHostIDs();
        }
        int maxHostID = iftCard.CurrentMaxHostID();
        if (total_host_ids > maxHostID)
            return maxHostID;
        else
            return 0;
    }

    /**
     * True when any of the first 8 bytes is nonzero, so an all-zero name counts as absent; longer
     * arrays are judged by their first name only, and the array must hold at least 8 bytes.
     */
    public boolean IsValidNodeName(byte[] NodeName) {
        for (int i = 0; i < 8; i++) {
            if (NodeName[i] != 0)
                return true;
        }
        return false;
    }

    /**
     * Returns the first node name, scanning channels 0 to 7, that is not all zeros, or null;
     * unlike getChannelWwnn it ignores the port name counts.
     */
    public byte[] getNodeName() {
        byte[] wwnn = new byte[8];
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                wwnn[j] = chlwwnn[i * 8 + j];
            }
            if (IsValidNodeName(wwnn))
                return wwnn; // only return one node name
        }
        return null;
    }

    /**
     * Releases the owner and calls kill on each record it clears, leaving the threshold, battery,
     * redundancy, date, telnet and status records set. Reports, writeCfg and the channel lookups
     * use cleared records, so they cannot run after kill.
     */
    public void kill() {
        iftCard = null;

        if (cfgData != null) {
            cfgData.kill();
            cfgData = null;
        }
        if (cfgStr != null) {
            cfgStr.kill();
            cfgStr = null;
        }
        if (cacheParam != null) {
            cacheParam.kill();
            cacheParam = null;
        }
        if (diskParam != null) {
            diskParam.kill();
            diskParam = null;
        }
        if (periDevCfg != null) {
            periDevCfg.kill();
            periDevCfg = null;
        }
        if (hostIntf != null) {
            hostIntf.kill();
            hostIntf = null;
        }
        if (driveIntf != null) {
            driveIntf.kill();
            driveIntf = null;
        }
        if (scsiIoTimeoutList != null) {
            scsiIoTimeoutList.kill();
            scsiIoTimeoutList = null;
        }
        if (drvChkPeriodList != null) {
            drvChkPeriodList.kill();
            drvChkPeriodList = null;
        }
        if (sftPollingPeriodList != null) {
            sftPollingPeriodList.kill();
            sftPollingPeriodList = null;
        }
        if (peripheralData != null) {
            peripheralData.kill();
            peripheralData = null;
        }

        for (int i = 0; i < 2; i++) {
            if (rs232Param[i] != null) {
                rs232Param[i].kill();
                rs232Param[i] = null;
            }
        }

        for (int i = 0; i < 8; i++) {
            if (channelData[i] != null) {
                channelData[i].kill();
                channelData[i] = null;
            }
        }

        if (protocolParams != null) {
            protocolParams.kill();
            protocolParams = null;
        }
    }

    public credundant_controller_config getRedundantCtrlCfg() {
        return redundantCtrlCfg;
    }

    public cpericfg_ups_battery getUpsBatteryLevel() {
        return upsBatteryLevel;
    }

    public ccache_flush_init_threshold getCacheFlushInitThreshold() {
        return cacheFlushInitThreshold;
    }

    public ccache_flush_termination_threshold getCacheFlushTermThreshold() {
        return cacheFlushTermThreshold;
    }

    public cperiodic_cache_sync_period getPeriodicCacheSyncPeriod() {
        return periodicCacheSyncPeriod;
    }

    public cpericfg_temp_exceed_threshold getTempExceedThresholdPeriod() {
        return tempExceedThresholdPeriod;
    }

    public cnetwork_protocol_parameters getProtocolParams() {
        return protocolParams;
    }

    public ctelnet_inactivity_timeout_period getTelnetInactivityTimeoutPeriodList() {
        return telnetInactivityTimeoutPeriodList;
    }

    public cperiStatus getPeriStatus() {
        return periStatus;
    }

    /**
     * get physical channel based on logical channel indicated
     */
    public int getPhysicsChl(int logicChl) {
        // Scans all eight slots, not just the reported count, for a valid drive channel with the
        // given logical number and returns its physical number, or -1. Every slot must be non-null
        // because getLogChlNo is called before validity is checked.
        cchldata[] chlArray = getChannelData();
        byte physicsChl = -1;
        for (int i = 0; i < chlArray.length; i++) {
            if (logicChl == chlArray[i].getLogChlNo()
                    && chlArray[i].isDriveChannel() && chlArray[i].isValid()) {
                physicsChl = chlArray[i].getPhysChlNo();
                break;
            }
        }
        return physicsChl;
    }
}
