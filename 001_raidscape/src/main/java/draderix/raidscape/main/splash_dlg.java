/*
 * Builds the borderless splash window that splash shows during startup: an image, an animated
 * icon, a message line, a server-count line and a Hide button. The constructor picks one of two
 * layouts by cenv.isOEM, and both place the same label and button fields, so the setters work the
 * same either way. Hide and the window close box only set the splash thread's break flag and hide
 * the window; disposal is left to that thread once its wait loop sees the flag. showDialog packs
 * the window and centers it on its parent before showing it.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myLine;
import draderix.raidscape.util.myRect;
import draderix.raidscape.util.rsimage;

public class splash_dlg extends JWindow {

    /**
     * Null is shown as an empty label; the two setters below follow the same rule for their own
     * labels.
     */
    public void setInformationField(String text) {
       if (text == null) {
          label_textinfo.setText("");
       } else {
          label_textinfo.setText(text);
       }
    }

    public void setCountField(String count) {
       if (count == null) {
          textserverCount.setText("");
       } else {
          textserverCount.setText(count);
       }
    }

    public void setCountFieldTxt(String message) {
       if (message == null) {
    	   labelServerCountTxt.setText("");
       } else {
    	   labelServerCountTxt.setText(message);
       }
    }

    
    void buttonOK_Clicked(ActionEvent event) {
  	   s.setBreak();
  	   setVisible(false);
     }

    /**
     * Thread whose break flag the Hide button and the close box set; both handlers need it
     * non-null.
     */
    private splash s = null;

    public splash_dlg(Frame parent, splash splash_ref) {
       super(parent);
       s = splash_ref;


    // Only one layout is built. Both use the same field components, and a Swing component can have
    // only one parent.
    if ( cenv.isOEM == true ) {
		init_OEM_Dialog();
	  } else {
		init_DH_Dialog();
	  }   

       // set location
       Point p = parent.getLocation();
       // A provisional spot 200 right and 175 down from the parent's corner; showDialog later
       // re-centers the window on the parent. The parent is dereferenced here, so it must be
       // non-null.
       setLocation(p.x + 200, p.y + 175);

       // Load the discovering animated gif
       animator1.setIcon(new ImageIcon(rsimage.getURLImagePath("server_discovering_a.gif")));

       // button event
       SymAction aSymAction = new SymAction();
       buttonOK.addActionListener(aSymAction);

	   addWindowListener(new SymWindow(this));
  }

    public void init_DH_Dialog() {

  	  // Kept hidden while the widgets are built; showDialog makes the window visible.
  	  setVisible(false);

      imageViewer1.setIcon(new ImageIcon(rsimage.getURLImagePath(OemMessages.getString("bigAboutGif"))));
      panelImage.add(imageViewer1);
      horizontalLine1.setPreferredSize(new Dimension(300,2));

      label_textinfo.setForeground(Color.black);
      panelLabel1.add(label_textinfo);

	  buttonOK.setText(Messages.getString("splash_dlg_Hide"));
	  buttonOK.setMnemonic(Messages.getMnemonic("splash_dlg.mnemonic.Hide"));
	  panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.setBorder(myComponentUtil.getWindowsBorder());
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(buttonOK);
		panelFuncBtn.add(Box.createHorizontalStrut(5) );
  	    
	  // The count caption comes from the resource key; textserverCount beside it holds the number
	  // that setCountField writes.
	  labelServerCountTxt.setText(Messages.getString("splash_dlg_server_limit__10"));
      panelLabel2.setLayout(new BoxLayout(panelLabel2, BoxLayout.X_AXIS));
	 	    panelLabel2.add(labelServerCountTxt);
	 	    panelLabel2.add(textserverCount);

	  panelLabel.setLayout(new BoxLayout(panelLabel, BoxLayout.Y_AXIS));
	  panelLabel.add(panelLabel1);
	  panelLabel.add(panelLabel2);

      panelLabelAnimator.setLayout(new BoxLayout(panelLabelAnimator, BoxLayout.X_AXIS));
      panelLabelAnimator.add(animator1);
      panelLabelAnimator.add(panelLabel);

      horizontalLine2.setPreferredSize( new Dimension(300,2));

      animator1.setAlignmentY(0.5f);
      animator1.setOpaque(true);


   //create panel Total Panel
      paneConstraints.fill = GridBagConstraints.NONE;
	  paneConstraints.anchor = GridBagConstraints.CENTER;
	  paneConstraints.insets = new Insets(2, 2, 2, 2);
	  paneConstraints.weightx = 50;
	  paneConstraints.weighty = 0;
	  panelTotal.setLayout(new GridBagLayout());

 	  // An empty strut 320 wide in row 0 sets the column's minimum width, so the centered rows
 	  // below it keep that width.
 	  myComponentUtil.addCompToGridBagLayout(
 		     panelTotal, Box.createHorizontalStrut(320), paneConstraints, 0, 0, 1, 1);
 	  myComponentUtil.addCompToGridBagLayout(
 		     panelTotal, panelImage, paneConstraints, 0, 1, 1, 1);
   	  myComponentUtil.addCompToGridBagLayout(
 		     panelTotal, horizontalLine1, paneConstraints, 0, 2, 1, 1);
   	  myComponentUtil.addCompToGridBagLayout(
 		     panelTotal, panelLabelAnimator, paneConstraints, 0, 3, 1, 1);
   	  myComponentUtil.addCompToGridBagLayout(
 		     panelTotal,horizontalLine2, paneConstraints, 0, 4, 1, 1);

      //add button panel to row 5, stretched horizontally
      paneConstraints.fill = GridBagConstraints.HORIZONTAL;
 	  // Only the button panel stretches across the column; rows 1 to 4 keep their preferred width
 	  // and stay centered.
 	  myComponentUtil.addCompToGridBagLayout(
               panelTotal, panelFuncBtn, paneConstraints, 0, 5, 1, 1);

   //finally add to dialog
      panelTotal.setBorder(BorderFactory.createEtchedBorder());
      
      Container conPane = getContentPane();
      // In an X_AXIS box the 320-high strut added below sits beside panelTotal and keeps the row
      // at least that tall.
      conPane.setLayout(new BoxLayout(conPane, BoxLayout.X_AXIS));
      conPane.add(panelTotal);

// Add the vertical strut that fixes the height.	  
	  conPane.add(Box.createVerticalStrut(320));    
    }

    public void init_OEM_Dialog() {

      setVisible(false);

      JPanel panelColor = new JPanel();
      // A solid band 310 by 30 is placed above the image.
      panelColor.setBackground(new Color(117,68,149));
      panelColor.setPreferredSize(new Dimension(310, 30));
      
      ImageIcon iconCur = new ImageIcon(rsimage.getURLImagePath(OemMessages.getString("bigAboutGif")));
      // The about image is scaled to 313 by 37 so that it lines up under the 310-wide band.
      ImageIcon iconScl = new ImageIcon(iconCur.getImage().getScaledInstance(313, 37,
                                      Image.SCALE_SMOOTH));
      imageViewer1.setIcon(iconScl);
      panelImage.setLayout(new BorderLayout());      
      panelImage.add(imageViewer1);
      
      panelImageColor.setLayout(new BoxLayout(panelImageColor, BoxLayout.Y_AXIS)); 
      panelImageColor.add(panelColor);
      panelImageColor.add(panelImage);
      
      horizontalLine1.setPreferredSize(new Dimension(300,2));

      label_textinfo.setForeground(Color.black);
      panelLabel1.add(label_textinfo);

	  buttonOK.setText(Messages.getString("splash_dlg_Hide"));
	  buttonOK.setMnemonic(Messages.getMnemonic("splash_dlg.mnemonic.Hide"));
	  // buttonOK moves into panelFuncBtn a few lines below, since a Swing component has only one
	  // parent, so it does not stay in the content pane.
	  getContentPane().add(buttonOK);

	  panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.setBorder(myComponentUtil.getWindowsBorder());
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(buttonOK);
		panelFuncBtn.add(Box.createHorizontalStrut(5) );
  	    
	  labelServerCountTxt.setText(Messages.getString("splash_dlg_server_limit__10"));
      panelLabel2.setLayout(new BoxLayout(panelLabel2, BoxLayout.X_AXIS));
 	    panelLabel2.add(labelServerCountTxt);
 	    panelLabel2.add(textserverCount);

	  panelLabel.setLayout(new BoxLayout(panelLabel, BoxLayout.Y_AXIS));
	  panelLabel.add(panelLabel1);
	  panelLabel.add(panelLabel2);

      panelLabelAnimator.setLayout(new BoxLayout(panelLabelAnimator, BoxLayout.X_AXIS));
      panelLabelAnimator.add(animator1);
      panelLabelAnimator.add(panelLabel);

      horizontalLine2.setPreferredSize( new Dimension(300,2));

      animator1.setAlignmentY(0.5f);
      animator1.setOpaque(true);

   //create panel Content Panel
      paneConstraints.fill = GridBagConstraints.NONE;
	  paneConstraints.anchor = GridBagConstraints.CENTER;
	  paneConstraints.insets = new Insets(2, 2, 2, 2);
	  paneConstraints.weightx = 50;
	  paneConstraints.weighty = 0;
	  panelContent.setLayout(new GridBagLayout());

   	  myComponentUtil.addCompToGridBagLayout(
 		     panelContent, horizontalLine1, paneConstraints, 0, 0, 1, 1);
  	  myComponentUtil.addCompToGridBagLayout(
  		     panelContent, panelLabelAnimator, paneConstraints, 0, 1, 1, 1);
  	  myComponentUtil.addCompToGridBagLayout(
  		     panelContent, horizontalLine2, paneConstraints, 0, 2, 1, 1);

      paneConstraints.fill = GridBagConstraints.HORIZONTAL;
  	  myComponentUtil.addCompToGridBagLayout(
                panelContent, panelFuncBtn, paneConstraints, 0, 3, 1, 1);

   //finally add to dialog
      panelTotal.setBorder(BorderFactory.createEtchedBorder());
      panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
      panelTotal.add(panelImageColor);
      // Struts set the gaps: 90 pixels below the image and 10 above the buttons. The 314-wide
      // horizontal strut sets a minimum width for the Y_AXIS column.
      panelTotal.add(Box.createVerticalStrut(90));
      panelTotal.add(panelContent);
      panelTotal.add(Box.createVerticalStrut(10));
      panelTotal.add(panelFuncBtn);
      panelTotal.add(Box.createHorizontalStrut(314));

      Container conPane = getContentPane();
      // The 290-high strut beside panelTotal sets the height of this layout, where the other
      // layout uses 320.
      conPane.setLayout(new BoxLayout(conPane, BoxLayout.X_AXIS));
      conPane.add(panelTotal);
// Add the vertical strut that fixes the height.	  
	  conPane.add(Box.createVerticalStrut(290));   

    }

    myLine horizontalLine1 = new myLine(0);
    myLine horizontalLine2 = new myLine(0);
    myRect rect1 = new myRect();
    JLabel animator1 = new JLabel();
    JLabel imageViewer1 = new JLabel();
    JLabel label_textinfo = new JLabel();
    JButton buttonOK = new JButton();
    JLabel labelServerCountTxt = new JLabel();
    JLabel textserverCount = new JLabel();
    
    JPanel panelImage = new JPanel();
    JPanel panelImageColor = new JPanel();
    JPanel panelLabel = new JPanel();
    JPanel panelLabel1 = new JPanel();
    JPanel panelLabel2 = new JPanel();
    JPanel panelLabelAnimator = new JPanel();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelContent = new JPanel();
    JPanel panelTotal = new JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints();

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == buttonOK)
                buttonOK_Clicked(event);
        }
    }

    static class SymWindow extends WindowAdapter {
        splash_dlg adaptee;

        SymWindow(splash_dlg adaptee) {
            this.adaptee = adaptee;
        }
        /**
         * The close box only hides the window through splashDlg_WindowClosing; windowClosed comes
         * later, when the splash thread disposes the window.
         */
        public void windowClosing(WindowEvent e) {
            Object s =  e.getSource();
            if (s == adaptee ) {
            	adaptee.splashDlg_WindowClosing(e);
            }
        }

         public void windowClosed(WindowEvent e) {
             adaptee.release_resouce(e);
         }
    }

    public void release_resouce(WindowEvent event) {
        /* add code if required*/
    	  release_resouce();
    }

    public void release_resouce() {
 
    }
   
    void splashDlg_WindowClosing(WindowEvent event) {

    	  // Setting the break flag ends the splash thread's wait loop, which then disposes this
    	  // window.
    	  s.setBreak();
    	  setVisible(false);
     }

    public void showDialog() {
       pack();

       // Centers on the parent's bounds once pack has set the size. A parent at x 100 and 800 wide
       // with a window 340 wide gives x = 100 + (800 - 340) / 2 = 330; integer division drops any
       // half pixel.
       Rectangle parentBounds = this.getParent().getBounds();
       Rectangle childBounds = getBounds();

       setLocation(
             (parentBounds.x + (parentBounds.width - childBounds.width) / 2),
             (parentBounds.y + (parentBounds.height - childBounds.height) / 2));

       setVisible(true);

    }

    /**
     * Set after the first addNotify, so the inset adjustment below runs only once even if
     * addNotify is called again.
     */
    boolean fComponentsAdjusted = false;
//	 overriding addNotify to resize the frame
    public void addNotify() {
	   //Record the size of the window prior to calling parents addNotify
	   Dimension size = getSize();

	   // The size is read before super.addNotify creates the native window, then grown by the
	   // insets once that window exists.
	   super.addNotify();
	   if ( fComponentsAdjusted )
         return;

	  //adjust components according to the insets
	  setSize(getInsets().left + getInsets().right + size.width,
                getInsets().top + getInsets().bottom + size.height);

	  // Each top-level child is shifted right and down by the left and top insets, to match the
	  // size grown by those same amounts; with zero insets nothing moves.
	  Component[] components = getComponents();
	  for (int i = 0; i < components.length; i++)
	  {
		 Point p = components[i].getLocation();
		 p.translate(getInsets().left, getInsets().top);
		 components[i].setLocation(p);
	  }

	  fComponentsAdjusted = true;
	}

}
