/*
 * Shows a dialog reporting that a configuration update succeeded: the constructor places an
 * information icon beside a wrapped message above a right-aligned Close button, then wires the
 * button and window-closing events. Clicking Close, or calling ActiveCloseButton, goes through
 * SymAction to Close_JButton_Clicked, which disposes the dialog. Closing the window goes through
 * SymWindow, which disposes it and also calls clearModelDialog on the main frame. The dialog is
 * built hidden, so the caller must make it visible.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsimage;

public class cfg_success_dlg extends rs_dialog
{

/**
ActionListener

 Provides all of the nested classes for handling the various
events fired from the GUI components.

*/
class SymAction implements java.awt.event.ActionListener
{
  /**
   * The event source is compared by identity, so only events from this dialog's own Close button
   * are handled.
   */
  public void actionPerformed(java.awt.event.ActionEvent event)
	{
	    Object object = event.getSource();
	    if (object == cfg_success_dlg.this.Close_JButton) {
	      cfg_success_dlg.this.Close_JButton_Clicked(event);
	    }
	}
}

/**
 WindowListener 
*/
static class SymWindow extends java.awt.event.WindowAdapter
{
    private final cfg_success_dlg owner;
    
    SymWindow(cfg_success_dlg adaptee) 
    {
	owner = adaptee;
    }

    public void windowClosing(java.awt.event.WindowEvent event)
    {
	Object object = event.getSource();
	if (object == owner)
	    owner.cfgSuccessDlg_WindowClosing(event);
    }
}

/**
 * 
 * <P> Description: Work with WindowClosing Event
 *
 */
void cfgSuccessDlg_WindowClosing(java.awt.event.WindowEvent event)
{
    dispose();
    // Hands this dialog to the main frame's clearModelDialog after disposing it; the Close button
    // path disposes without making this call.
    raidscapemain.rsMainFrame.clearModelDialog(this);
}

/**

Pop dialog Close_JButton Hit event procedure.

@param event occuring event

 */
void Close_JButton_Clicked(java.awt.event.ActionEvent event)
{
    dispose();
}

/**

 Generate mouse click event to close the dialog automatically.
*/
public void ActiveCloseButton()
{
    // Presses the button in code for one millisecond, which fires an action event through
    // SymAction and so disposes the dialog the same way a user click would.
    Close_JButton.doClick(1);
}

/**

 main window constuctor

 */
public cfg_success_dlg(java.awt.Frame parent) 
 {
    // By the time the body below runs, the field initializers at the end of the class have already
    // created every component, because Java runs them right after the superclass constructor
    // returns.
    super(parent, true); 
    setVisible(false);

    InfoImage_JLabel.setIcon(rsimage.INFORMATION_IMAGE);
    
    panelImage.setLayout(new BorderLayout());
    // The North slot gives the icon its preferred height, so it stays at the top instead of
    // stretching to the height of the message.
    panelImage.add(InfoImage_JLabel,"North");      
    
    wrappingLabel1.setText(Messages.getString("cfg_success_dlg_The_configuration_was_successfully_updated._If_new_LDs/LVs_were_created_the_server_may_need_to_be_rebooted."));  //$NON-NLS-1$
    wrappingLabel1.setFixedWidth(220);
    

    Close_JButton.setText(Messages.getString("Close")); 
    Close_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$

    panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn,BoxLayout.X_AXIS));
    // Glue ahead of the button takes up the spare width in the X_AXIS BoxLayout, which pushes
    // Close to the right edge.
    panelFuncBtn.add(Box.createHorizontalGlue());
    panelFuncBtn.add(Close_JButton);
    
    panelContent.setLayout(new BoxLayout(panelContent,BoxLayout.X_AXIS));
    panelContent.add(panelImage);
    panelContent.add(Box.createHorizontalStrut(10));
    panelContent.add(wrappingLabel1);
    
    panelTotal.setLayout(new BoxLayout(panelTotal,BoxLayout.Y_AXIS));
    
    panelTotal.setBorder(myComponentUtil.getWindowsBorder());
    
    panelTotal.add(panelContent);
    panelTotal.add(Box.createVerticalStrut(10));
    panelTotal.add(panelFuncBtn);
    
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());  
    contentPane.add(panelTotal,"Center");
    
    setTitle(Messages.getString("cfg_success_dlg_Configuration_Successful")); 
    
    SymAction symactionObject = new SymAction();
    Close_JButton.addActionListener(symactionObject);

    SymWindow symWindowObject = new SymWindow(this);
    addWindowListener(symWindowObject);     
}

JButton Close_JButton = new JButton();

myWrappingLabel wrappingLabel1 = new myWrappingLabel();

JLabel InfoImage_JLabel = new JLabel();


JPanel panelImage = new JPanel();
JPanel panelFuncBtn = new JPanel();
JPanel panelContent = new JPanel();
JPanel panelTotal = new JPanel();

 
}
