/*
 * Shows a dialog that lists every csp_lun data object that cobjectregistry holds under SP_LUN, one
 * row each, with a read-only field counting how many distinct string IDs they have. The
 * constructor only lays out widgets; update() clears and refills the table and the count. OK, the
 * window close box and ActiveCloseButton all lead to windowClosing(), which sets
 * rs_mainframe.lunListView to null and disposes the dialog.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;

/**
 * This is All SPDs list view.
 */
public class sp_lunlist_view extends rs_view implements view_interface
{
	/**
	 * Five headers, matched by the five widths in colSize and the five cells update() writes per
	 * row.
	 */
	private static final String ColumnName[] = 
	{
		Messages.getString("sp_lunlist_view_SPD"),
		Messages.getString("sp_lunlist_view_Server"),
		Messages.getString("sp_lunlist_view_SPD_ID"),
		Messages.getString("sp_lunlist_view_Paths"),
		Messages.getString("sp_lunlist_view_Size")
	};
	
	public sp_lunlist_view()
	{
		setVisible(false);
		okBtn.setText(Messages.getString("OK")); //$NON-NLS-1$
		okBtn.setMnemonic(Messages.getMnemonic("mnemonic.OK")); //$NON-NLS-1$
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(okBtn);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50.0;
		paneConstraints.weighty = 0.0;
		// Grid: label at (0,0), count field at (1,0). Struts of 200 pixels at (2,0) and 120 pixels
		// at (1,1) hold those columns at least that wide.
		borderPanel1.setLayout(new GridBagLayout());
		TotalNumberOfSPDs_JLabel.setText(Messages.getString("sp_lunlist_view_Total_Number_of_SPDs")); //$NON-NLS-1$
		// Disabled and not editable, so only update() changes it; it shows "0" until update()
		// runs.
		totalLunsEdit.setEnabled(false);
		totalLunsEdit.setEditable(false);
		totalLunsEdit.setText("0"); //$NON-NLS-1$
		
		myComponentUtil.addCompToGridBagLayout(borderPanel1, totalLunsEdit,
																					 paneConstraints,
																					 1, 0, 1, 1);
		
		myComponentUtil.addCompToGridBagLayout(borderPanel1, Box.createHorizontalStrut(200),
															 paneConstraints,
															 2, 0, 1, 1);
		
		myComponentUtil.addCompToGridBagLayout(borderPanel1, Box.createHorizontalStrut(120),
															 paneConstraints,
															 1, 1, 1, 1);
		
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50.0;
		myComponentUtil.addCompToGridBagLayout(borderPanel1,
		                                       TotalNumberOfSPDs_JLabel,
		                                       paneConstraints,
		                                       0, 0, 1, 1);

		borderPanel2.setLayout(new BorderLayout());
		lunMultList.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
		
		/* Set the width of each column. */
		Integer colSize[] = {new Integer(50), new Integer(80), new Integer(210),
							 new Integer(50), new Integer(70)};
		// Widths in header order: 50, 80, 210, 50 and 70 pixels.
		lunMultList.setColumnSizes(colSize);
		lunMultList.setBackground(Color.white);
		
		/* Put the list in one panel */
		JPanel tempPanel = myComponentUtil.NewJJScrollPane(lunMultList);
		tempPanel.setPreferredSize(new Dimension(459, 146));
		panelBorder.setLayout(new BorderLayout());
		panelBorder.setBorder(myComponentUtil.getWindowsBorder());
		panelBorder.add(tempPanel);
		borderPanel2.add(panelBorder);
		
		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(borderPanel1);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(borderPanel2);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);
		getContentPane().add(panelTotal);
		setTitle(Messages.getString("sp_lunlist_view_View_All_SPDs_List")); //$NON-NLS-1$
		// The window listener forwards the close box, and SymAction forwards OK; both reach
		// windowClosing().
		addWindowListener(new SymWindow(this));
		SymAction lSymAction = new SymAction();
		this.okBtn.addActionListener(lSymAction);
	}

	JPanel borderPanel1 = new JPanel();
	JLabel TotalNumberOfSPDs_JLabel = new JLabel();
	JTextField totalLunsEdit = new JTextField();
	JButton okBtn = new JButton();
	myBorderPanel borderPanel2 = new myBorderPanel(
			Messages.getString("sp_lunlist_view_All_SPDs_List")); //$NON-NLS-1$
	myMultiList lunMultList = new myMultiList();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelBorder = new JPanel();
	JPanel panelTotal = new JPanel();
	GridBagConstraints paneConstraints = new GridBagConstraints();

	/**
	 * Holds an explicit reference to the dialog and forwards a closing event only when that dialog
	 * is its source.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final sp_lunlist_view view;
		
		SymWindow(sp_lunlist_view view)
		{
			this.view = view;
		}
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == view)
				view.sp_lunlist_view_WindowClosing(event);
		}
	}

	void sp_lunlist_view_WindowClosing(java.awt.event.WindowEvent event)
	{
		windowClosing();
	}

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_ActionPerformed(event);
		}
	}

	void okBtn_ActionPerformed(java.awt.event.ActionEvent event)
	{
		windowClosing();
	}

	/**
	 * Clears the main frame's reference to this dialog before disposing it.
	 */
	void windowClosing()
	{
		rs_mainframe.lunListView = null;
		dispose();
	}

	public void update()
	{
		cobjectregistry.getTotalObjects();
		final String TABSTR = "";
		String allServer = TABSTR;
		HashSet seenIds = new HashSet();
		int row = 0;
		int num = 0;
		csp_lun fc_lun = null;
		cobjectregistry lun = null;
		
		// Clearing first keeps repeated update() calls from stacking rows.
		lunMultList.clear();
		cobjectll localList = cobjectregistry.getObjects(cobjectregistry.SP_LUN);
		int total = localList.getTotalObjects();
		
		for (int i = 0; i < total; i++)
		{
			lun = (cobjectregistry)localList.getObjectAt(i);
			// Null entries and entries whose data object is not a csp_lun are skipped; they get no
			// row and are not counted.
			if (lun == null)
				continue;
			if (!(lun.getDataObject() instanceof csp_lun))
				continue;
			fc_lun = (csp_lun)lun.getDataObject();
			// num counts distinct string IDs through a set of the IDs already seen. Every SPD
			// still gets its own row, so three SPDs, two of which share an
			// ID, give 3 rows and a total of 2.
			if (seenIds.add(fc_lun.getstrID()))
			{
				allServer += fc_lun.getstrID();
				num++;
			}
			lunMultList.addTextCell(row, 0, String.valueOf(fc_lun.getInstance()));
			// Column 1 shows the name of the owner of the object's machine; column 3 shows the
			// count from the object's getTotalObjects.
			lunMultList.addTextCell(row, 1, fc_lun.getMachine().getOwner().getName());
			lunMultList.addTextCell(row, 2, fc_lun.getstrID());
			lunMultList.addTextCell(row, 3, String.valueOf(fc_lun.getTotalObjects()));
			lunMultList.addTextCell(row++, 4, san_define.getCapacity(fc_lun));
		}
		// The field shows the distinct-ID count num, which can be lower than the number of rows.
		totalLunsEdit.setText(String.valueOf(num));
	}
	
	/**
	 * Active the close button.
	 */
	public void ActiveCloseButton()
	{
		// doClick(1) presses the button for one millisecond and fires the same action as a user
		// click, so the dialog closes through SymAction and windowClosing().
		okBtn.doClick(1);
	}
}
