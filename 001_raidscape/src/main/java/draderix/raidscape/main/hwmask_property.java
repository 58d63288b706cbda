/*
 * Pairs a name index with a value and writes the pair as one NAME = "value" line for
 * hwmask_object.writeToStream. The index maps to its text through Name_Str, and getNameIndex maps
 * the text back to the index.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.io.OutputStream;

import draderix.raidscape.util.cdebug;

public class hwmask_property {
    private static final int ERROR_IDX = 0;

    public static final int SN_IDX = 1;
    public static final int NAME_IDX = 2;
    public static final int IP_IDX = 3;
    public static final int OS_IDX = 4;
    public static final int WWN_IDX = 5;
    public static final int MULTIHOST_IDX = 6;
    public static final int HWMASK_IDX = 7;
    public static final int ID_IDX = 8;

    private static final String[] Name_Str = {
            "",
            "SN",
            "NAME",
            "IP",
            "OS",
            "WWN",
            "MULTIHOST",
            "HWMASK",
            "ID"
    };
    /**
     * Matches ignoring case and returns the first index found; null or an unrecognised name gives
     * ERROR_IDX, which is 0.
     */
    public static final int getNameIndex(String name)
    {
        int i = 0;
        if (name == null)
            return ERROR_IDX;
        for (i = 0;i < Name_Str.length;i++)
            if (name.equalsIgnoreCase(Name_Str[i]) == true)
                return i;
        return ERROR_IDX;
    }

    private int Name = 0;
    private Object Value = null;

    public hwmask_property(int Name,Object Value) {
        this.Name = Name;
        this.Value = Value;
    }

    /**
     * The new property holds the same value reference as the old one.
     */
    public static hwmask_property clone(hwmask_property old)
    {
        return new hwmask_property(old.getName(),old.getValue());
    }

    public int getName() {
        return Name;
    }

    public void setValue(Object Value) {
        this.Value = Value;
    }

    public Object getValue() {
        return Value;

    }

    public void dump() {
        if (cdebug.DEBUG_FILTER_FILE == false)
            return;
        System.out.println("Name=" + Name_Str[Name] +
                           "  Value=" + Value);
    }

    public void writeToStream(OutputStream o)
            throws IOException {
        o.write(new StringBuffer(Name_Str[Name]).append(" = ").
                append("\"").append(Value).append("\"").
                append("\n").toString().getBytes());
    }

}
