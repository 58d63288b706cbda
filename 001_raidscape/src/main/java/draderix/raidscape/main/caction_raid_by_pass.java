/*
 * Runs one of two raid-bypass operations, chosen by which constructor built the object. The
 * four-argument constructor sets action type 12, which reads bypass records for each valid host
 * channel into the caller's list. The two-argument constructor sets type 13, which writes each
 * record of a changed list back through craidbypass.setRaidBypass. After doAction the filled list
 * can be read back through getArrayRaidByPass, and both paths end by notifying observers with 0.
 */
package draderix.raidscape.main;

import java.util.ArrayList;

public class caction_raid_by_pass extends caction {
    public static final int ACTION_FAILD = 1;
    private int nCh;
    private cchldata[] chlData;

    ArrayList arrayRaidByPass;
    ArrayList arrayChangedByPass;
    cift iftObj;

    //constructor
    public caction_raid_by_pass() {
        // Default construction picks type 12 but leaves the channel count at zero and the lists
        // null, so doAction reads no channel and only notifies observers.
        super(12);
    }

    /****************************** doAction step 1 *******************************/
    public caction_raid_by_pass(int nCh, cchldata[] chlData, ArrayList arrayRaidByPass, cift iftObj) {
        super(12);
        this.nCh = nCh;
        this.chlData = chlData;
        this.arrayRaidByPass = arrayRaidByPass;
        this.iftObj = iftObj;
    }

    /****************************** doAction step 2 *******************************/
    public caction_raid_by_pass(cift iftObj, ArrayList arrayChangedByPass) {
        super(13);
        this.arrayChangedByPass = arrayChangedByPass;
        this.iftObj = iftObj;
    }

    public void doAction() {
        //1. query each host channel and collect its raid bypass data in arrayRaidByPass
        if (getActionType() == 12) {
            for (int i = 0; i < nCh; i++) {
                // Null slots, invalid channels and non-host channels are skipped, so the list gets
                // entries only for usable host channels.
                if (chlData[i] != null && chlData[i].isValid() && chlData[i].isHostChannel()) {
                    craidbypass czIftRaidByPass = null;
                    craidbypass czSesRaidByPass = null;

                    byte phyChlNo = chlData[i].getPhysChlNo();
                    // Each host channel is queried twice, with 2 and then 3 as the third argument;
                    // a null result adds nothing, so one channel adds zero, one or two records, in
                    // that order.
                    czIftRaidByPass = craidbypass.getRaidBypass(iftObj, phyChlNo,
                            (byte) 2, (byte) 0,
                            (byte) 0);
                    if (czIftRaidByPass != null) {
                        arrayRaidByPass.add(czIftRaidByPass);
                    }
                    czSesRaidByPass = craidbypass.getRaidBypass(iftObj, phyChlNo,
                            (byte) 3, (byte) 0,
                            (byte) 0);
                    if (czSesRaidByPass != null) {
                        arrayRaidByPass.add(czSesRaidByPass);
                    }
                }
            }
        }

        //2. update the raidBypassData From ArrayList - arrayChangedByPass
        if (getActionType() == 13) {
            // A null changed list makes this step do nothing but the observer notification; null
            // items inside the list are skipped.
            if (arrayChangedByPass != null) {
                for (int i = 0; i < arrayChangedByPass.size(); i++) {
                    craidbypass czRaidBypassItem = (craidbypass) arrayChangedByPass.get(i);
                    if (czRaidBypassItem != null) {
                        craidbypass.setRaidBypass(iftObj, czRaidBypassItem.getPhysicalHostChl(),
                                czRaidBypassItem.getSesPhyChl(),
                                czRaidBypassItem.getId(),
                                czRaidBypassItem.getLun(),
                                czRaidBypassItem.isByPass());
                    }
                }
            }
        }
        // Notification runs after either branch with 0 as the argument, whatever the bypass calls
        // returned.
        updateObservers(new Integer(0));
    }

    public void cancelAction() {
    }

    public ArrayList getArrayRaidByPass() {
        return this.arrayRaidByPass;
    }
}
