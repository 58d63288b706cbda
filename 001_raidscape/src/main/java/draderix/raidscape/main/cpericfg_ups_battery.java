/*
 * Models a UPS battery option table of signed percentage values, with a version pair, a count,
 * base and default indices, a default and 20 value slots followed by 21 reserved bytes. The stream
 * constructor and writeCfg handle the fields in the same order, so the record length stays the
 * same on a round trip. getList turns the table into labelled combo entries, and
 * getPericfgUpsBattery rebuilds that list before looking up one index.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

public class cpericfg_ups_battery {
    byte formatMajorVer = 0;

    byte formatMinorVer = 0;

    int numValue;

    /** bytes */
    byte valueSize;

    byte baseIndex;

    byte defaultIndex;

    /** units in % */
    int defaultValue;

    /** value as percentages, array hardcoded to 20 entries.  Store this as ints in order
     to handle signed values ranging from -128 to 127 */
    int[] valueList;

    /** maximum configurable device values (hardcoded at 20) */
    private final static int MAX_DEV_VALUE_LIST = 20;

    /**
     * Uses readByte for the default and each slot, so they arrive signed; raw byte 0xFF is stored
     * as -1. All 20 slots and the 21 trailing reserved bytes are consumed whatever numValue says,
     * which keeps the stream positioned after the whole record.
     */
    public cpericfg_ups_battery(rs_data_input_stream in) throws IOException {
        formatMajorVer = in.readByte();
        formatMinorVer = in.readByte();
        in.skipBytes(2);
        numValue = in.readShort();
        valueSize = in.readByte();
        baseIndex = in.readByte();
        defaultIndex = in.readByte();
        in.skipBytes(1); //skip reserved byte
        defaultValue = in.readByte();
        valueList = new int[MAX_DEV_VALUE_LIST];
        for (int i = 0; i < MAX_DEV_VALUE_LIST; i++)
            valueList[i] = in.readByte();
        // skip reserved bytes
        in.skipBytes(21);
    }

    /**
     * Clones the list element by element so the copy shares no array with t; t must hold at least
     * 20 entries.
     */
    public cpericfg_ups_battery(cpericfg_ups_battery t) {
        formatMajorVer = t.getFormatMajorVer();
        formatMinorVer = t.getFormatMinorVer();
        numValue = t.getNumValue();
        valueSize = t.getValueSize();
        baseIndex = t.getBaseIndex();
        defaultIndex = t.getDefaultIndex();
        defaultValue = t.getDefaultValue();
        valueList = new int[MAX_DEV_VALUE_LIST];
        int[] list = t.getValueList();
        for (int i = 0; i < MAX_DEV_VALUE_LIST; i++)
            valueList[i] = list[i];
    }

    /**
     * Leaves valueList null, so writeCfg and getList cannot index into it on such an object.
     */
    public cpericfg_ups_battery() {}

    /**
     * Writes the default and each slot back one byte each, then 21 zero bytes so the output
     * matches the length that the stream constructor consumes.
     */
    public void writeCfg(rs_data_output_stream out) throws IOException {
        out.writeByte(formatMajorVer);
        out.writeByte(formatMinorVer);
        out.writeByte(0);
        out.writeByte(0); // skip
        out.writeShort(numValue);
        out.writeByte(valueSize);
        out.writeByte(baseIndex);
        out.writeByte(defaultIndex);
        out.writeByte(0); // skip
        out.writeByte(defaultValue);
        for (int i = 0; i < MAX_DEV_VALUE_LIST; i++)
            out.writeByte(valueList[i]);
        for (int i = 0; i < 21; i++)
            out.writeByte(0); // skip
    }

    public byte getFormatMajorVer() {
        return formatMajorVer;
    }

    public byte getFormatMinorVer() {
        return formatMinorVer;
    }

    public int getNumValue() {
        return numValue;
    }

    public byte getValueSize() {
        return valueSize;
    }

    public byte getBaseIndex() {
        return baseIndex;
    }

    public byte getDefaultIndex() {
        return defaultIndex;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public int[] getValueList() {
        return valueList;
    }

    class comboObject {
        String str;
        int value;
        int index;

        public comboObject(String str, int value, int index) {
            this.str = str;
            this.value = value;
            this.index = index;
        }

        public String toString() {
            return str;
        }

        public String getStr() {
            return str;
        }

        public int getValue() {
            return value;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Shared buffer that getList clears and refills on every call, so a list it returned earlier
     * changes when getList runs again.
     */
    ArrayList pericfgUpsBatteryList = new ArrayList();

    /**
     * Masking with 0xFF undoes the sign from readByte before the Disabled test: -1 & 0xFF is 255,
     * which equals (1 << 8) - 1, so it reads Disabled, while 20 is shown as a percentage. The
     * default comes first, keyed by defaultIndex, then the first numValue slots keyed by i +
     * baseIndex; numValue must not exceed 20.
     */
    public ArrayList getList() {
        pericfgUpsBatteryList.clear();
        String tempstr = "";
        if ((defaultValue & 0xFF) == ((1 << 8) - 1)) {
            tempstr = Messages.getString("cpericfg_ups_battery_Disabled(Default)");
        } else {
            tempstr = MessageFormat.format(Messages.getString("cpericfg_ups_battery_{0}_%(Default)"), new Object[] { String
                    .valueOf(defaultValue) });
        }
        pericfgUpsBatteryList.add(new comboObject(tempstr, defaultValue, defaultIndex));
        for (int i = 0; i < numValue; i++) {
            if ((valueList[i] & 0xFF) == ((1 << 8) - 1)) {
                tempstr = Messages.getString("cpericfg_ups_battery_Disabled");
            } else {
                tempstr = MessageFormat.format(Messages.getString("cpericfg_ups_battery_{0}_%"), new Object[] { String
                        .valueOf(valueList[i]) });
            }
            pericfgUpsBatteryList.add(new comboObject(tempstr, valueList[i], i + baseIndex));
        }
        return (pericfgUpsBatteryList);
    }

    /**
     * Scans the whole list without stopping, so a listed entry whose index equals defaultIndex
     * replaces the default label; an unmatched index gives an empty string.
     */
    public String getPericfgUpsBattery(int selectindex) {
        String returnstring = "";
        getList();
        for (int i = 0; i < pericfgUpsBatteryList.size(); i++) {
            comboObject temp = (comboObject) pericfgUpsBatteryList.get(i);
            if ((temp != null) & (temp.getIndex() == selectindex)) {
                returnstring = temp.getStr();
            }
        }
        return (returnstring);
    }
}
