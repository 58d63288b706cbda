/*
 * Models one device option table for a temperature-exceeded threshold: a version pair, a count of
 * offered values, base and default indices, a default value and a fixed 20-slot value list. The
 * stream constructor and writeCfg handle the fields in the same order, reserved gaps included, so
 * a read followed by a write keeps the record layout. getList turns the table into labelled combo
 * entries keyed by index, and the lookup method rebuilds that list before each search.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

public class cpericfg_temp_exceed_threshold {
    byte formatMajorVer = 0;

    byte formatMinorVer = 0;

    int numValue;

    /** bytes */
    byte valueSize;

    byte baseIndex;

    byte defaultIndex;

    int defaultValue;

    /** array hardcoded to 20 entries.  Store this as ints in order
     to handle values from 0 to 65535 */
    int[] valueList;

    /** maximum configurable device values (hardcoded at 20) */
    private final static int MAX_DEV_VALUE_LIST = 20;

    /**
     * Reads in wire order. The two bytes after the version and the one after defaultIndex are
     * reserved and must stay in step with writeCfg. All 20 slots are read whatever numValue says,
     * so the record length is fixed.
     */
    public cpericfg_temp_exceed_threshold(rs_data_input_stream in) throws IOException {
        formatMajorVer = in.readByte();
        formatMinorVer = in.readByte();
        in.skipBytes(2);
        numValue = in.readShort();
        valueSize = in.readByte();
        baseIndex = in.readByte();
        defaultIndex = in.readByte();
        in.skipBytes(1); //skip reserved byte
        defaultValue = pub_util.getInt(in.readShort());
        valueList = new int[MAX_DEV_VALUE_LIST];
        for (int i = 0; i < MAX_DEV_VALUE_LIST; i++)
            valueList[i] = pub_util.getInt(in.readShort());
    }

    /**
     * Clones the list element by element so the copy shares no array with t; t must hold at least
     * 20 entries.
     */
    public cpericfg_temp_exceed_threshold(cpericfg_temp_exceed_threshold t) {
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
    public cpericfg_temp_exceed_threshold() {}

    /**
     * Writes a zero for each reserved byte and every one of the 20 slots, matching what the stream
     * constructor reads.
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
        out.writeShort(defaultValue);
        for (int i = 0; i < MAX_DEV_VALUE_LIST; i++)
            out.writeShort(valueList[i]);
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
    ArrayList pericfgTempExceedThresholdList = new ArrayList();

    /**
     * The default comes first, keyed by defaultIndex, followed by the first numValue slots keyed
     * by i + baseIndex; 65535 becomes Disabled instead of a time. Example: baseIndex 1, numValue 2
     * and list {30, 65535} give index 1 with the converted 30 and index 2 with Disabled. A
     * numValue of zero yields only the default entry, and a numValue above 20 runs past valueList.
     */
    public ArrayList getList() {
        pericfgTempExceedThresholdList.clear();
        String tempstr = "";
        if (defaultValue == ((1 << 16) - 1)) {
            tempstr = Messages.getString("cpericfg_temp_exceed_threshold_Disabled(Default)");
        } else {
            tempstr = MessageFormat.format(Messages.getString("cpericfg_temp_exceed_threshold_{0}(Default)"), new Object[] { pub_util.convertSec(defaultValue) });
        }
        pericfgTempExceedThresholdList.add(new comboObject(tempstr, defaultValue, defaultIndex));
        for (int i = 0; i < numValue; i++) {
            if (valueList[i] == ((1 << 16) - 1)) {
                tempstr = Messages.getString("cpericfg_temp_exceed_threshold_Disabled");
            } else {
                tempstr = pub_util.convertSec(valueList[i]);
            }
            pericfgTempExceedThresholdList.add(new comboObject(tempstr, valueList[i], i + baseIndex));
        }
        return (pericfgTempExceedThresholdList);
    }

    /**
     * Scans the whole list without stopping, so a listed entry whose index equals defaultIndex
     * replaces the default label; an unmatched index gives an empty string.
     */
    public String gePericfgTempExceedThreshold(int selectindex) {
        String returnstring = "";
        getList();
        for (int i = 0; i < pericfgTempExceedThresholdList.size(); i++) {
            comboObject temp = (comboObject) pericfgTempExceedThresholdList.get(i);
            if ((temp != null) & (temp.getIndex() == selectindex)) {
                returnstring = temp.getStr();
            }
        }
        return (returnstring);
    }

}
