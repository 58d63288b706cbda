/*
 * Fills a combo box with the non-null stripe index entries for one view id, read from a table
 * fetched through cift. Call getStripeBlockSizeTables first, or updateView empties and disables
 * the box.
 */
package draderix.raidscape.main;

import java.util.ArrayList;

import javax.swing.JComboBox;

public class stripe_index_combobox extends JComboBox {
    private cift ift;
    /**
     * Static, so every instance shares the table last fetched.
     */
    private static cstripe_blocksize_tables stripeTabel;
    ArrayList StripeIndexToViewList = new ArrayList();

    public void getStripeBlockSizeTables(cift ift)
    {
        this.ift=ift;
        stripeTabel=this.ift.getStripeBlockSizeTables();
    }

    public void updateView(int view_id)
    {
        removeAllItems();
        if(null!=stripeTabel) {
            StripeIndexToViewList = stripeTabel.getStripeIndexToViewList(view_id);
            for (int i = 0; i < StripeIndexToViewList.size(); i++) {
                cstripe_blocksize_tables.comboStripeIndex e = (cstripe_blocksize_tables.comboStripeIndex) StripeIndexToViewList.get(i);
                if (null != e)
                    addItem(e);
            }
        }
        else setEnabled(false);
        updateUI();
    }
}
