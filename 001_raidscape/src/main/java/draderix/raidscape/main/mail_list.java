/*
 * Holds up to 40 e-mail recipients in three parallel arrays, with each entry pairing an address
 * with a severity and a 0/1 selection flag. Records are appended at index totalNum, and removal
 * shifts later entries down, keeping the used entries contiguous from index 0.
 */
package draderix.raidscape.main;

public class mail_list {
    private int totalNum = 0;
    private String mailAddress[] = new String[40];
    private int severity[] = new int[40];
    /**
     * Selection flag per entry; selectChange flips between 0 and 1 by subtraction, so 1 becomes 0
     * and 0 becomes 1.
     */
    private int selected[] = new int[40];

    public int getTotalNum() {
            return totalNum;
    }

    public String getMailAddress(int i) {
        // Indexes are checked only against the capacity of 40, not against totalNum.
        if (i < 0 || i >= 40) {
            return "";
        }
        return mailAddress[i];
    }

    public int getSeverity(int i) {
        if (i < 0 || i >= 40) {
            return -1;
        }
        return severity[i];
    }

    public int getSelected(int i) {
        if (i < 0 || i >= 40) {
            return -1;
        }
        return selected[i];
    }

    public void selectChange(int i) {
        if (i < 0 || i >= 40) {
            return;
        }
        selected[i] = 1 - selected[i];
    }

    public boolean addRecord(String Address, int Severity, int Selected) {
        if (totalNum == 40)
            return false;
        mailAddress[totalNum] = Address;
        severity[totalNum] = Severity;
        selected[totalNum] = Selected;
        totalNum++;
        return true;
    }

    public void removeRecord(int i) {
        if (i == (totalNum-1)) {
            // removes the last email address, needs no moving elements
            mailAddress[i] = "";
            severity[i] = -1;
            selected[i] = -1;
        }
        else {
            int n;
            // For example, removing index 1 of [a, b, c] copies c into index 1, so the used part
            // is [a, c] once the count drops to 2.
            for (n = i; n < (totalNum-1); n++) {
                mailAddress[n] = mailAddress[n+1];
                severity[n] = severity[n+1];
                selected[n] = selected[n+1];
            }
        }
        totalNum--;
    }
}
