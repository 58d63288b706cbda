/*
 * Hosts the shared hwmask_hosts_view singleton, filling a BorderLayout panel, and calls its init
 * so that the hosts tree is put into the view's viewport.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class hwmask_hosts_panel extends JPanel
{
	public hwmask_hosts_view hwmask_hostsview;
	
	public hwmask_hosts_panel()
	{
		setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
	    setSize(0, 0);
	    // This BorderLayout replaces the FlowLayout set two lines above; only this one is in
	    // effect when the view is added.
	    setLayout(new BorderLayout(0, 0));
	    	
	    hwmask_hostsview = hwmask_hosts_view.getInstance();	    		
        add("Center", hwmask_hostsview);
 
        hwmask_hostsview.init();
	}
  
    public Dimension getMinimumSize()
    {
        return new Dimension(10, 10);
    }
}
