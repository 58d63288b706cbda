/*
 * Gives the inherited cache parameter table labels for periodic cache sync periods. Field
 * initializers copy the parsed values from the parent, getList builds indexed combo entries from
 * those copies, and getPeriodicCacheSyncPeriod rebuilds that list to find one index's label.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;

public class cperiodic_cache_sync_period extends ccacheparamlist {
    public cperiodic_cache_sync_period(rs_data_input_stream in) throws IOException {
        super(in);
    }

    public cperiodic_cache_sync_period(cperiodic_cache_sync_period c) {
        super(c);
    }

    /**
     * Shared buffer that getList clears and refills on every call, so a list it returned earlier
     * changes when getList runs again.
     */
    ArrayList cachesynclist = new ArrayList();

    //convert the config in to useable data
    int numValue = this.getNumValue();
    /**
     * These initializers, like numValue's, run after super(in) or super(c) returns, so each copies
     * the parent's parsed value once; the int copies do not follow later changes made through the
     * parent.
     */
    int baseIndex = this.getBaseIndex();
    int defaultIndex = this.getDefaultIndex();
    int defaultValue = this.getDefaultValue();
    int[] valueList = this.getValueList();

    /**
     * Two sentinels are checked before time conversion: 65535 reads Disabled and 0 reads
     * Continuous Sync. The default comes first, keyed by defaultIndex, then the first numValue
     * values keyed by i + baseIndex.
     */
    public ArrayList getList() {
        cachesynclist.clear();
        String tempstr = "";
        if (defaultValue == ((1 << 16) - 1)) {
            tempstr = Messages.getString("cperiodic_cache_sync_period_Disabled(Default)");
        } else if (defaultValue == 0) {
            tempstr = Messages.getString("cperiodic_cache_sync_period_Continuous_Sync(Default)");
        } else {
            tempstr = MessageFormat.format(Messages.getString("cperiodic_cache_sync_period_{0}(Default)"), new Object[] { pub_util.convertSec(defaultValue) });
        }
        cachesynclist.add(new comboObject(tempstr, defaultValue, defaultIndex));
        for (int i = 0; i < numValue; i++) {
            if (valueList[i] == ((1 << 16) - 1)) {
                tempstr = Messages.getString("cperiodic_cache_sync_period_Disabled");
            } else if (valueList[i] == 0) {
                tempstr = Messages.getString("cperiodic_cache_sync_period_Continuous_Sync");
            } else {
                tempstr = pub_util.convertSec(valueList[i]);
            }
            cachesynclist.add(new comboObject(tempstr, valueList[i], i + baseIndex));
        }
        return (cachesynclist);
    }

    /**
     * Scans the whole list without stopping, so a listed entry whose index equals defaultIndex
     * replaces the default label; an unmatched index gives an empty string.
     */
    public String getPeriodicCacheSyncPeriod(int selectindex) {
    String returnstring = "";
        getList();
        for (int i = 0; i < cachesynclist.size(); i++) {
            comboObject temp = (comboObject) cachesynclist.get(i);
            if ((temp != null) & (temp.getIndex() == selectindex)) {
                returnstring = temp.getStr();
            }
        }
        return (returnstring);
    }   
}
