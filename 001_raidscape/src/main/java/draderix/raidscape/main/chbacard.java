package draderix.raidscape.main;

import draderix.raidscape.util.creport;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class chbacard extends ccard
{

    /**
     * Simple construct function sincce ccard supplys almost everything
     * 
     * @param parent the cards list this card belongs to
     * @param hmr
     *            the report host manager belongs to
     * @param bid
     *            the board id on the cards list
     * @param rs
     *            data input stream
     */
    public chbacard(ccards parent, cmachine hmr, int bid,
            rs_data_input_stream rs) throws rsexception
    {
        super(parent, hmr, bid, rs, "hba");

        // For an Ethernet card gElement becomes "eth", while isA still returns "hba".
        if (this.isEthCard() == true)
        {
            this.gElement = "eth";
        }
    }

    /**
     * 获得类名
     * 
     * @return 类名
     */
    public String isA()
    {
        return "hba";
    }

    /**
     * Reports every device of this card one level deeper.
     */
    public void report(creport r, int tablevel)
    {
        // devices list
        cdevices dl = getDeviceList();

        for (int m = 0; m < getDevicesCount(); m++)
        {
            // device now
            cdevice d = (cdevice) rs_type.getObjectType(
                    rs_type.ADEVICE_TYPE, dl.getObjectAt(m));

            // Null results from getObjectType are skipped, so the remaining devices are still
            // reported.
            if (d == null) continue;

            d.report(r, tablevel + 1);
        }
    }

}
