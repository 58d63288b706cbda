package draderix.raidscape.util;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

// A panel with a black titled border whose title can be changed

public class myBorderPanel extends JPanel {

private TitledBorder IB = null ;


//constructors
  public myBorderPanel(String title) {
    // IB must exist before setBorder, and setTitle and getTitle assume it is not null.
    newBorder(title);
      setBorder(IB) ;

  }

  public void setTitle(String newTitle) {
     // Changes the title on the border already installed rather than creating a new border.
     IB.setTitle(newTitle) ;
     
  } // end of setTitle


  public String getTitle() {
    return IB.getTitle() ;
        } // end of getTitle

  // PRIVATE 

  private void newBorder (String title) {
          IB = BorderFactory.createTitledBorder(title) ;
          IB.setTitleColor(Color.black) ;
  }

}
