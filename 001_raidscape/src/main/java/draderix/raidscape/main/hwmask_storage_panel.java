/*
 * Wraps the single shared storage view in a panel so it fills the center. init() is called after
 * the add so the tree goes into the view's viewport.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class hwmask_storage_panel extends JPanel {

	public hwmask_storage_view hwmask_storageview;

	public hwmask_storage_panel() {

		setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5));
		setSize( 0, 0);

        // Replaces the FlowLayout set above, so only the BorderLayout takes effect.
        setLayout(new BorderLayout(0, 0));	
        hwmask_storageview = hwmask_storage_view.getInstance();
        
        add("Center", hwmask_storageview);
        hwmask_storageview.init();
	}
	
	/**
	 * Lets a parent container shrink this panel to 10 by 10 pixels whatever the tree's size.
	 */
	public Dimension getMinimumSize(){
		return new Dimension(10, 10);
	}

}
