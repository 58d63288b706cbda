package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsimage;

public class about_dlg extends rs_dialog  {
    
    public about_dlg(Frame parent, boolean modal) 
    {
        super(parent, modal);
    
        // The flag is read only here, so the layout is fixed for the dialog's lifetime; both init
        // methods add to the content pane, so exactly one of them must run.
        if(cenv.isOEM) // oem
            init_OEM_Dialog();
        else       // dh client
            init_DH_Dialog();
        
        // Set after the layout is built; the three-argument constructor replaces this title
        // afterwards.
        setTitle(OemMessages.getString("tipAboutSANscape"));    
        //Register all event listeners
        SymAction aSymAction = new SymAction();
        CloseBtn.addActionListener(aSymAction);
        // SymWindow keeps a reference to this dialog so it can ignore closing events whose source
        // is another window.
        SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);
        
    }


    private void init_DH_Dialog()
    {
        // Keeps the dialog hidden while components are added; showDialog makes it visible after
        // packing.
        setVisible(false);
        
        CloseBtn.setText(Messages.getString("Close"));
        CloseBtn.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$

        copyright_label.setText(OemMessages.getString("CopyRight"));  //$NON-NLS-1$
        copyright_label.setFixedWidth(350);
        JPanel temp = new JPanel();
        temp.setLayout(new FlowLayout(FlowLayout.CENTER));
        temp.add(copyright_label);
        panelLabel.add(version_label);
        panelImage.setBorder(myComponentUtil.getWindowsBorder());
        panelImage.add(imageViewer_splash, BorderLayout.CENTER);
        CloseBtn.requestFocus();
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(panelImage);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(panelLabel);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(temp);
        getContentPane().add(Box.createVerticalStrut(40));
        getContentPane().add(CloseBtn);
        getContentPane().add(Box.createVerticalStrut(10));
        

        // fill some portion
        getContentPane().add(Box.createHorizontalStrut(350));

        imageViewer_splash.setIcon(new ImageIcon(rsimage.getURLImagePath(OemMessages.getString("bigAboutGif"))));  //$NON-NLS-1$
        // MessageFormat substitutes the client version into the {0} placeholder of the localized
        // pattern.
        version_label.setText(MessageFormat.format(Messages.getString("about_dlg_Version_{0}"), cenv.getClientVersion())); //$NON-NLS-1$
        
    }

    private void init_OEM_Dialog()
    {
        setVisible(false);
        
        // OEM-only colored bar with a preferred size of 440 by 30, added at the very top of the
        // content pane.
        ColorPanel.setBackground(new Color(117, 68, 149));
        ColorPanel.setPreferredSize(new Dimension(440, 30));

        imageViewer_splash.setIcon(new ImageIcon(rsimage.getURLImagePath(OemMessages.getString("bigAboutGif"))));  //$NON-NLS-1$

        // Zero gaps keep the image flush inside panelImage, whose black background fills any width
        // the image does not cover.
        FlowLayout flPanelImage = new FlowLayout(FlowLayout.CENTER);
        flPanelImage.setVgap(0);
        flPanelImage.setHgap(0);
        panelImage.setLayout(flPanelImage);
        panelImage.add(imageViewer_splash, BorderLayout.CENTER);
        panelImage.setBackground(Color.black);
            
        version_label.setText(MessageFormat.format(Messages.getString("about_dlg_Version_{0}"), cenv.getClientVersion())); //$NON-NLS-1$
        panelLabel.add(version_label);

        copyright_label.setText(OemMessages.getString("CopyRight"));  //$NON-NLS-1$
        copyright_label.setFixedWidth(400);
        JPanel temp = new JPanel();
        temp.setLayout(new FlowLayout(FlowLayout.CENTER));
        temp.add(copyright_label);
        
        CloseBtn.setText(Messages.getString("Close"));
        CloseBtn.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$
        
        // Makes Enter trigger CloseBtn, which the SymAction listener turns into dispose.
        getRootPane().setDefaultButton(CloseBtn);
        // Horizontal glue before the button and a 10-pixel strut after it push the button toward
        // the right edge.
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());    
        panelFuncBtn.add(CloseBtn);
        panelFuncBtn.add(Box.createHorizontalStrut(10));
            
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        
        getContentPane().add(ColorPanel);
        getContentPane().add(panelImage);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(panelLabel);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(temp);
        // The OEM layout leaves 80 pixels above the button row instead of 40.
        getContentPane().add(Box.createVerticalStrut(80));
        getContentPane().add(panelFuncBtn);
        getContentPane().add(Box.createVerticalStrut(10));
    }
    
    public about_dlg(Frame parent, String title, boolean modal) {
        // Delegates the whole build, then overwrites the title set there with the caller's.
        this(parent, modal);
        setTitle(title);
    }
    
    /**
     * Field initializers run before the constructor body, so these components already exist when
     * the init methods use them.
     */
    JPanel ColorPanel = new JPanel();
    
    JLabel imageViewer_splash = new JLabel();
    JLabel version_label = new JLabel();
    myWrappingLabel copyright_label = new myWrappingLabel(); 
    JButton CloseBtn = new JButton();
    
    JPanel panelImage = new JPanel();
    JPanel panelLabel = new JPanel();
    JPanel panelFuncBtn = new JPanel();

    /**
     * Dispatches by event source so only clicks from CloseBtn close the dialog.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == CloseBtn) 
                okBtn_Clicked(event);
        }
    }
    
    /**
     * Static nested class, so it receives the dialog explicitly instead of through an enclosing
     * instance.
     */
    static class SymWindow extends WindowAdapter {
        private final about_dlg dialog;
        
        SymWindow(about_dlg base) {
            dialog = base;
        }
        
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)                
                dialog.aboutDlg_WindowClosing(event);
        }
    }
    
    void aboutDlg_WindowClosing(WindowEvent event) {
        dispose();
    }
    
    void okBtn_Clicked(ActionEvent event) {
        dispose();
    }
    
    void closeButton_Clicked(Event event) {
        dispose();
    }    
    public void ActiveCloseButton() {
        // doClick with a 1-millisecond press fires the same action event as a real click, so the
        // dialog closes through SymAction.
        CloseBtn.doClick(1);
    }

    public void showDialog()
    {
        // pack runs first so the dialog has its final size when positionDialog is called.
        pack();
        positionDialog();
        setResizable(true);
        setVisible(true);
    }
}
