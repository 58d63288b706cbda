/*
 * Reads one FRU record from an rs_data_input_stream into string and byte fields, exposes them
 * through getters, and writes them to a creport as XML elements or as one separator-delimited text
 * line. The constructor has to read the whole record in stream order, because any later read from
 * the same stream starts where it stops. The owning cdevice is kept until kill() clears it.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;

public class fru_item {
    /**
     * Fields are read in the record's fixed order, with widths equal to the LEN constants below.
     * Reordering a read or changing one width shifts every field after it.
     */
    public fru_item(cdevice device, rs_data_input_stream input) throws IOException {
        FruStr = null;
        Buffer_ID = 0;
        SN = null;
        fru_ID = null;
        vendor_ID = null;
        Revision = null;
        time_Str = null;
        location = null;
        fru_model = null;
        fru_desc = null;
        owner = null;
        owner = device;
        FruStr = input.getString(256);
        Buffer_ID = input.readByte();
        int buffer_id = Buffer_ID;
        // readByte is signed, so a stored byte 0x90 comes back as -112. Masking with 0xff turns it
        // into 144, putting Buffer_ID in the range 0..255 that isChassis compares against.
        Buffer_ID = buffer_id & 0xff;
        SN = input.getString(7);
        fru_ID = input.getString(12);
        Revision = input.getString(4);
        vendor_ID = input.getString(16);
        inlist = input.readByte();
        toggle = input.readByte();
        // One byte after toggle is skipped without being stored, which keeps tmpflag and the
        // strings after it aligned.
        input.skip(1L);
        tmpflag = input.readByte();
        time_Str = input.getString(32);
        location = input.getString(64);
        fru_model = input.getString(16);
        fru_desc = input.getString(80);
        // The trailing 4-byte integer is read only to move past it; the converted value is
        // discarded.
        pub_util.getlong(input.readInt());
    }

    /**
     * In XML mode the fields go inside start and end elements, with the children one level deeper.
     * In text mode a single line starts with "FRU <number>" and puts a separator after every
     * field, including the last. In text mode a null field is written as the text "null" by
     * StringBuffer.append.
     */
    public void report(creport report, int level, int number) {
        if(report.isXMLFormat()) {
            pub_util.writeStringToReportStart(report, XMLReportMessages.getString("fru_item_fru"), level);
            pub_util.writeStringToReportEx(report, XMLReportMessages.getString("fru_item_idx"), number, level + 1);
            pub_util.writeStringToReportEx(report, XMLReportMessages.getString("fru_item_item"), fru_ID, level + 1);
            pub_util.writeStringToReportEx(report, XMLReportMessages.getString("fru_item_serial_number"), SN, level + 1);
            pub_util.writeStringToReportEx(report, XMLReportMessages.getString("fru_item_revision"), Revision, level + 1);
            pub_util.writeStringToReportEx(report, XMLReportMessages.getString("fru_item_vendor_jedec_id"), vendor_ID, level + 1);
            pub_util.writeStringToReportEx(report, XMLReportMessages.getString("fru_item_manufacturing_date"), time_Str, level + 1);
            pub_util.writeStringToReportEx(report, XMLReportMessages.getString("fru_item_manufacturing_location"), location, level + 1);
            pub_util.writeStringToReportEx(report, XMLReportMessages.getString("fru_item_model"), fru_model, level + 1);
            pub_util.writeStringToReportEx(report, XMLReportMessages.getString("fru_item_description"), fru_desc, level + 1);
            pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("fru_item_fru"), level);
        } else {
            String fieldSeparator = report.getFieldSeparator();
            report.writeString(new StringBuffer("FRU ").append(number).append(fieldSeparator)
                    .append(fru_ID).append(fieldSeparator)
                    .append(SN).append(fieldSeparator)
                    .append(Revision).append(fieldSeparator)
                    .append(vendor_ID).append(fieldSeparator)
                    .append(time_Str).append(fieldSeparator)
                    .append(location).append(fieldSeparator)
                    .append(fru_model).append(fieldSeparator)
                    .append(fru_desc).append(fieldSeparator).toString());
        }
    }

    // Buffer IDs that belong to chassis FRUs
    public boolean isChassis() {
        // Because the constructor masked Buffer_ID, values above 127 such as 144 can match here.
        // Unmasked, they would be negative and never equal any of these values.
        if(Buffer_ID == 144 || Buffer_ID == 145 || Buffer_ID == 150 || Buffer_ID == 151 || Buffer_ID == 176 || Buffer_ID == 184)
            return true;
        return false;
    }

    public void dump() {
    }

    public String getDescription() {
        return fru_desc;
    }

    public String getId() {
        return fru_ID;
    }

    public String getManufDate() {
        return time_Str;
    }

    public String getManufLocation() {
        return location;
    }

    public String getModel() {
        return fru_model;
    }

    public String getRevision() {
        return Revision;
    }

    public String getSerialNo() {
        return SN;
    }

    public String getVendorID() {
        return vendor_ID;
    }

    /**
     * Only the reference to the owning device is dropped; the field values stay readable
     * afterwards.
     */
    public void kill() {
        owner = null;
    }

    public String getFruStr() {
        return FruStr;
    }

    public int getBuffer_ID() {
        return Buffer_ID;
    }

    /**
     * This is the raw signed byte. fru_view uses it to filter controller items and to pick each
     * row's icon.
     */
    public byte getInlist() {
        return inlist;
    }

    private String FruStr;
    private int Buffer_ID;
    private String SN;
    private String fru_ID;
    private String vendor_ID;
    private String Revision;
    private String time_Str;
    private String location;
    private String fru_model;
    private String fru_desc;
    private cdevice owner;
    private byte inlist;
    private byte toggle;
    private byte tmpflag;
    private static final int MAXFRUSTRLEN = 256;
    private static final int SN_LEN = 7;
    private static final int FRU_ID_LEN = 12;
    private static final int FRU_REV_LEN = 4;
    private static final int VENDOR_ID_LEN = 16;
    private static final int TIME_STR_LEN = 32;
    private static final int LOCATION_LEN = 64;
    private static final int FRU_NO_LEN = 16;
    private static final int FRU_DESC_LEN = 80;
}
