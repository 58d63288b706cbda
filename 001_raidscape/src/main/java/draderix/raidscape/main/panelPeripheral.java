/*
 * Shows the peripheral device status of a device as a three-column read-only table of name, value
 * and status. The one-argument constructor builds the table and its scroll pane, then fills it
 * through init() from the device's own parameters. update() clears the table and refills it in the
 * same way from parameters the caller passes in.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;

public class panelPeripheral extends JPanel {
	/**
	 * These titles must stay in the same order as DEV_NAME_IDX, VALUE_INFO_IDX and STATUS_IDX.
	 */
	private static final String[] ColumnName = {Messages.getString("panelPeripheral_device_name"), 
												Messages.getString("panelPeripheral_value_info"), 
												Messages.getString("panelPeripheral_status")};
	
	public static final int DEV_NAME_IDX = 0;				// 设备名
	public static final int VALUE_INFO_IDX = 1;				// 值的描述
	public static final int STATUS_IDX = 2;					// 值的状态描述
	

	/**
	 * Only the one-argument constructor sets this; init() reads it, so init() needs a panel built
	 * with a device.
	 */
	private cift ift = null;

/** Creates a new instance of panelPeripheral */
	public panelPeripheral() {
		
	}
	
	public panelPeripheral(cift _ift) {
		
		super();
		
		ift = _ift;
		panelPeripheralList.setLayout(new BorderLayout());
		
		peripheral_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
		
		// The widths follow column order: 260 for the name, 100 for the value and 150 for the
		// status.
		Integer[] colWidths = new Integer[3];
		colWidths[0] = new Integer(260);
		colWidths[1] = new Integer(100);
		colWidths[2] = new Integer(150);

		peripheral_lb.setColumnSizes(colWidths);
		
		peripheral_lb.setBackground(Color.white);

		/*******************************
		 * Putting it all together 
		 *******************************/
		
		listPanel = myComponentUtil.NewJJScrollPane(peripheral_lb);
		
	    listPanel.setPreferredSize(new Dimension(635, 200));
		listPanel.setBorder(myComponentUtil.getWindowsBorder());

	    panelPeripheralList.add(listPanel);		
		
		this.add(panelPeripheralList);

		init();

	}

	myBorderPanel panelPeripheralList = new myBorderPanel(
			Messages.getString("panelPeripheral_Peripheral_Device_Status")); //$NON-NLS-1$
	
	myMultiList peripheral_lb = new myMultiList();

	JPanel listPanel;

	public void init() {
		
        Vector v = ift.getIftParameters().getPeriStatus().getDescVector();
        
        // The table is cleared first, so rows from an earlier fill never remain.
        peripheral_lb.removeAll();
        
        if (v != null){	// update peripheral table if there are some entries 

			for (int i=0; i<v.size(); i++)
			{
				cperiDescription desc = (cperiDescription)v.get(i);
				// Null or invalid entries are skipped, but the row index is still the vector
				// position. If entry 1 is invalid, cells go to rows 0 and 2, not 0 and 1.
				if (desc != null && desc.isValid())
				{
					boolean isBattery = desc.isBattery();
					peripheral_lb.addCell(i, DEV_NAME_IDX, desc);
					peripheral_lb.addCell(i, VALUE_INFO_IDX, desc.getValueInfo());
					peripheral_lb.addCell(i, STATUS_IDX, desc.getrangeInfoStr(isBattery));
				}
			}

        }
	}
	
	/**
	 * Same fill as init(), but from the given parameters instead of the stored device's.
	 */
	public void update(cift_params _params) {

		Vector v = _params.getPeriStatus().getDescVector();
		
		peripheral_lb.removeAll();
		
		if (v != null) { // update peripheral table if there are some entries

			for (int i = 0; i < v.size(); i++) {
				cperiDescription desc = (cperiDescription) v.get(i);
				if (desc != null && desc.isValid()) {
					boolean isBattery = desc.isBattery();
					peripheral_lb.addCell(i, DEV_NAME_IDX, desc);
					peripheral_lb.addCell(i, VALUE_INFO_IDX, desc.getValueInfo());
					peripheral_lb.addCell(i, STATUS_IDX, desc.getrangeInfoStr(isBattery));
				}
			}

		}
	}
}
