package draderix.raidscape.dotalertui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import draderix.raidscape.main.Center_JDialog;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;

public class About_JDialog extends Center_JDialog
{

  public About_JDialog(Frame frm)
  {
    // Instance field initializers run once super(frm) returns, so CloseBtn, the labels and the
    // panels declared below already exist when either init method lays them out.
    super(frm);
    if ( draderix.raidscape.util.cenv.isOEM )
      init_OEM_Dialog();
    else
      init_DH_Dialog();
    setTitle( OemMessages.getString("AboutSANAlert"));
    // MessageFormat puts the daemon version in place of {0} in the localized pattern. This runs
    // after the layout step, so both layouts get the same version text.
    version_label.setText(MessageFormat.format(Messages.getString("About_JDialog_Version_{0}"), new Object[] {draderix.raidscape.util.cenv.getDaemonVersion()}));
    imageViewer_splash.setIcon(new ImageIcon( cenv.getImageResource(OemMessages.getString("bigAboutGif"))));
    CloseBtn.setMnemonic(Messages.getMnemonic("mnemonic.Close"));

    // A single SymAction checks the event source, so only clicks on CloseBtn reach okBtn_Clicked.
    SymAction lSymAction = new SymAction();
    CloseBtn.addActionListener(lSymAction);
    SymWindow aSymWindow = new SymWindow(this);
      this.addWindowListener(aSymWindow);
  }
  
  private void init_DH_Dialog()
  {
      
      this.setVisible(false);
	  CloseBtn.setText(Messages.getString("Close"));  
      getRootPane().setDefaultButton( CloseBtn );
      
      copyright_label.setText( OemMessages.getString("ABout_JDialog_Copyright"));
      copyright_label.setFixedWidth(300);
      JPanel cpnl = new JPanel();
      cpnl.setLayout(new FlowLayout(FlowLayout.CENTER));
      cpnl.add( copyright_label );
      panelLabel.add(version_label );
      CloseBtn.requestFocus();
      panelImage.setBorder(  myComponentUtil.getWindowsBorder() );
      imageViewer_splash.setPreferredSize( new Dimension( 300, 175 ));
      // FlowLayout ignores the "Center" constraint, so the label sits in the panel's flow at the
      // 300 x 175 preferred size set above.
      panelImage.add( imageViewer_splash, "Center");
      
      getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
      getContentPane().add(javax.swing.Box.createVerticalStrut(10));
      getContentPane().add( panelImage );
      getContentPane().add(javax.swing.Box.createVerticalStrut(10));
      getContentPane().add( panelLabel );
      getContentPane().add(javax.swing.Box.createVerticalStrut(10));
      getContentPane().add( cpnl );
      getContentPane().add(javax.swing.Box.createVerticalStrut(30));
      getContentPane().add( CloseBtn );
      getContentPane().add(javax.swing.Box.createVerticalStrut(10));
      // In a Y-axis box a horizontal strut is 350 wide and 0 tall, so it keeps the column at least
      // 350 pixels wide without adding height.
      getContentPane().add(javax.swing.Box.createHorizontalStrut(350));
      
  }
  
  private void init_OEM_Dialog()
  {
	  this.setVisible(false);
	  // A 440 x 30 colored band goes at the top of panelTotal, above the image.
	  ColorPanel.setBackground(new Color(117, 68, 149));
	  ColorPanel.setPreferredSize( new Dimension( 440, 30 ) );
	 
	  FlowLayout fl = new FlowLayout(FlowLayout.CENTER);
	  // Zero gaps plus a black background let the splash image sit flush on black, with no strip
	  // of the default panel color around it.
	  fl.setVgap( 0 );
	  fl.setHgap( 0 );
	  panelImage.setLayout( fl );
	  panelImage.add( imageViewer_splash, "Center" );
	  panelImage.setBackground( Color.black );
	  
	  panelLabel.add( version_label );
	  
	  copyright_label.setText( OemMessages.getString("ABout_JDialog_Copyright") );
	  copyright_label.setFixedWidth( 400 );
	  JPanel cpnl = new JPanel();
      cpnl.setLayout( new FlowLayout( FlowLayout.CENTER ) );
      cpnl.add( copyright_label );
      
      CloseBtn.setText(Messages.getString("Close"));
      getRootPane().setDefaultButton( CloseBtn );
      
      // The window-close button disposes the dialog through this setting, and SymWindow also
      // disposes it on windowClosing.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
      // Horizontal glue before the button and a 10 pixel strut after it push CloseBtn to the right
      // edge.
      panelFuncBtn.add(javax.swing.Box.createHorizontalGlue());
      panelFuncBtn.add(CloseBtn);
      panelFuncBtn.add(javax.swing.Box.createHorizontalStrut(10));
      panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
      
      panelTotal.add( ColorPanel );
      panelTotal.add( panelImage );
      panelTotal.add(javax.swing.Box.createVerticalStrut(10));
      panelTotal.add( panelLabel );
      panelTotal.add(javax.swing.Box.createVerticalStrut(10));
      panelTotal.add( cpnl );
      panelTotal.add( javax.swing.Box.createVerticalStrut( 80 ) );
      panelTotal.add( panelFuncBtn );
      panelTotal.add(javax.swing.Box.createVerticalStrut(10));
      
      // BorderLayout puts panelTotal, which is added with no constraint, in its center region so
      // it fills the content pane.
      getContentPane().setLayout(new BorderLayout( 0, 0 ));
      getContentPane().add( panelTotal );
  }

   /**
    * Set after the first adjustment so a later addNotify, such as one caused by showing the dialog
    * again after dispose, does not grow the window or shift its children a second time.
    */
   boolean fComponentsAdjusted = false;
    public void addNotify()
    {
	// Record the size of the window prior to calling parents addNotify.
	Dimension size = getSize();

	// The size is read before super.addNotify creates the native peer, because the insets are only
	// real afterwards. For example, a 350 x 400 size with a top inset of 30 and 4 on the other
	// sides becomes 358 x 434.
	super.addNotify();

	if (fComponentsAdjusted)
	    return;
	
	// Adjust components according to the insets
	setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);
	Component components[] = getComponents();
	for (int i = 0; i < components.length; i++)
	{
	    Point p = components[i].getLocation();
	    // Each direct child is moved by the left and top insets so it keeps its place inside the
	    // window border.
	    p.translate(getInsets().left, getInsets().top);
	    components[i].setLocation(p);
	}
	fComponentsAdjusted = true;
    }

        
  /**
   * Builds the same dialog as the one-argument constructor, then replaces the OemMessages title
   * with title.
   */
  public About_JDialog(Frame frm, String title)
  {
    this(frm);
    setTitle(title);
  }
  
    JPanel ColorPanel = new JPanel();
    JLabel imageViewer_splash = new JLabel();
    JLabel version_label = new JLabel();
    myWrappingLabel copyright_label = new myWrappingLabel();
    JButton CloseBtn = new JButton();
    
    JPanel panelImage = new JPanel();
    JPanel panelLabel = new JPanel();
    JPanel panelTotal = new JPanel();
    JPanel panelContent = new JPanel();
    JPanel panelFuncBtn = new JPanel();

    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == CloseBtn)
                okBtn_Clicked(event);
        }
    }
        
  /**
   * Static, so it reaches the dialog only through adaptee; it acts only on windowClosing events
   * whose source is that dialog.
   */
  static class SymWindow extends WindowAdapter 
  {
		private final About_JDialog adaptee;
	    SymWindow(About_JDialog adaptee) {
	    	this.adaptee = adaptee;
	    }
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == adaptee)
                adaptee.About_JDialog_WindowClosing(event);
        }
    }

    void About_JDialog_WindowClosing(WindowEvent event)
  {
      this.dispose();
  }
  
  void okBtn_Clicked(ActionEvent event)
  {
      this.dispose();
  }
   
   void closeButton_Clicked(Event event)
   {
      this.dispose();
   }
   
   public void ActiveCloseButton()
   {
        // doClick(1) presses CloseBtn for 1 ms and fires its listeners, so closing follows the
        // same okBtn_Clicked path as a user click.
        CloseBtn.doClick(1);
   }

   /**
    * Wraps view in a new scroll pane whose scroll bars appear only when the view outgrows the
    * viewport.
    */
   public static JScrollPane NewJScrollPane( JComponent view )
   {
       JScrollPane jScrollPane1 = new javax.swing.JScrollPane();
       javax.swing.JViewport jViewport1 = jScrollPane1.getViewport();
       jScrollPane1.setOpaque( true );
       jViewport1.add( view, "Center" );
       jScrollPane1.setHorizontalScrollBarPolicy( javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
       jScrollPane1.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
       return(jScrollPane1);
   }
   
   public void showDialog()
   {
        // pack sizes the dialog to its layout's preferred size before positionDialog runs and
        // before the dialog becomes visible.
        pack();
        positionDialog();
        this.setResizable( true );
        this.setVisible( true );
   }
}
