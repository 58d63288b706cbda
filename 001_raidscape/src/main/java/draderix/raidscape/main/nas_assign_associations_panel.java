package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myList;

/**
 * This panel is for entering association membership.
 */
class nas_assign_associations_panel extends JPanel {

	/**
	 * Lays out three columns left to right: the available list, the Add/Remove buttons, and the
	 * existing list.
	 */
	public nas_assign_associations_panel(String title1, String title2) {

		super();

		panelAvailable = new myBorderPanel(title1);
		panelExisting = new myBorderPanel(title2);

		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.CENTER;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;

		JPanel pa = myComponentUtil.NewJJScrollPane(listAvailable);
		pa.setPreferredSize(new Dimension(210, 100));
		pa.setMinimumSize(new Dimension(210, 100));
		pa.setBorder(myComponentUtil.getWindowsBorder());
		panelAvailable.setLayout(new BorderLayout());
		panelAvailable.add(pa);

		btnAdd.setText(Messages.getString("nas_assign_associations_panel_>>_Add_>>"));
		btnAdd.setMnemonic(Messages.getMnemonic("nas_assign_associations_panel.mnemonic.>>_Add_>>"));
		// Both buttons start disabled. The selection listener enables each one only while its list
		// has a selection.
		btnAdd.setEnabled(false);

		btnRemove.setText(Messages.getString("nas_assign_associations_panel_<<_Remove_<<"));
		btnRemove.setMnemonic(Messages.getMnemonic("nas_assign_associations_panel.mnemonic.<<_Remove_<<"));
		btnRemove.setEnabled(false);

		panelBtns.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelBtns,btnAdd,paneConstraints,0,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelBtns,btnRemove,paneConstraints,0,1,1,1);

		JPanel p2 = myComponentUtil.NewJJScrollPane(listExisting);
		p2.setPreferredSize(new Dimension(210, 130));
		p2.setMinimumSize(new Dimension(210, 130));
		p2.setBorder(myComponentUtil.getWindowsBorder());
		panelExisting.setLayout(new BorderLayout());
		panelExisting.add(p2);

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.add(panelAvailable);
		this.add(Box.createHorizontalStrut(10));
		this.add(panelBtns);
		this.add(Box.createHorizontalStrut(10));
		this.add(panelExisting);

		// add all listeners on this Panel.
		SymAction lSymAction = new SymAction();
		btnAdd.addActionListener(lSymAction);
		btnRemove.addActionListener(lSymAction);

		SymMouse aSymMouse = new SymMouse(this);
		listAvailable.addMouseListener(aSymMouse);
		listExisting.addMouseListener(aSymMouse);

		SymKey aSymKey = new SymKey(this);
		listAvailable.addKeyListener(aSymKey);
		listExisting.addKeyListener(aSymKey);

		SymListSelectionListener lSymItem = new SymListSelectionListener();
		listAvailable.addListSelectionListener(lSymItem);
		listExisting.addListSelectionListener(lSymItem);
		
		// Multiple-interval selection lets one Add or Remove move several items at once.
		listAvailable.setSelectionMode(ListSelectionModel. MULTIPLE_INTERVAL_SELECTION);
		listExisting.setSelectionMode(ListSelectionModel. MULTIPLE_INTERVAL_SELECTION);

	}

	// *********************************************************************************************
	// Public Utility method
	// *********************************************************************************************

	private ArrayList orginalExistList = new ArrayList();

	/**
	 * Initial the two lists from the input.
	 */
	public void init(ArrayList avaList, ArrayList existList) {

		// Clone the availableList.
		ArrayList availableList = null;
		// The input is copied, so removing already-existing items below never changes the caller's
		// list.
		if (avaList == null)
			availableList = new ArrayList();
		else
			availableList = new ArrayList(avaList);

		Object value = null;
		// When there is existing list
		if (existList != null) {
			// This baseline is what getAddedList and getRemovedList compare against. It is
			// appended to and not cleared, so a second init adds to it.
			orginalExistList.addAll(existList);
			for (int i = 0; i < existList.size(); i++) {
				value = existList.get(i);
				if (value == null)
					continue;
				listExisting.addObj(value);
				// An item already in the existing list is kept off the available side.
				// remove(Object) drops only the first equal entry.
				if (availableList.contains(value))
					availableList.remove(value);
			}
		}

		// set the available list.
		for (int i = 0; i < availableList.size(); i++) {

			// Null entries are skipped and never shown.
			if (availableList.get(i) == null)
				continue;

			listAvailable.addObj(availableList.get(i));
		}

	}

	private GridBagConstraints paneConstraints = new GridBagConstraints();

	private myBorderPanel panelAvailable = null;

	private myBorderPanel panelExisting = null;

	private JPanel panelBtns = new JPanel();

	private myList listAvailable = new myList();

	private myList listExisting = new myList();

	private JButton btnAdd = new JButton();

	private JButton btnRemove = new JButton();

	/**
	 * This is a utility method to move items from one
	 * list to the another.
	 */
	private void moveIt(myList from, myList to) {

		// The selection is taken as an array first, because removing items from the source list
		// changes its selection while the loop runs.
		Object[] values = from.getSelectedValues();
		if (values == null)
			return;
			
		if (values.length <= 0)
			return;
		// Each value is added to the target before it is removed from the source. An empty or null
		// selection moves nothing.
		for (int i = 0; i < values.length; i++) {
			to.addObj(values[i]);
			from.removeItemObj(values[i]);
		}

	}

	/**
	 * It is a add button.
	 */
	void btnAdd_Clicked(ActionEvent event) {

		moveIt(listAvailable, listExisting);

	}

	void listAva_DblClicked(ActionEvent event) {
		btnAdd_Clicked(event);
	}

	void btnRemove_Clicked(ActionEvent event) {

		moveIt(listExisting, listAvailable);

	}

	void listExist_DblClicked(ActionEvent event) {
		btnRemove_Clicked(event);
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == btnRemove)
				btnRemove_Clicked(event);
			else if (object == btnAdd)
				btnAdd_Clicked(event);
		}
	}

	static class SymKey extends KeyAdapter {

		private final nas_assign_associations_panel v;

		SymKey(nas_assign_associations_panel value) {
			this.v = value;
		}

		public void keyPressed(KeyEvent event) {
			v.handleKeyPressed(event);
		}
	}

	/**
	 * when key is pressed, it is going to handle.
	 */
	protected void handleKeyPressed(KeyEvent event) {
		Object src = event.getSource();
		int keyCode = event.getKeyCode();
		if (src == listAvailable) {
			if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_RIGHT) {
				// The click handlers never read the event, so passing null is allowed.
				btnAdd_Clicked(null);
			}
		} else if (src == listExisting) {
			if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_LEFT) {
				btnRemove_Clicked(null);
			}
		}
	}

	/**
	 * This is a inner class to handle mouse click events.
	 */
	static class SymMouse extends MouseAdapter {

		private final nas_assign_associations_panel v;

		SymMouse(nas_assign_associations_panel value) {
			this.v = value;
		}

		public void mouseClicked(MouseEvent event) {

			int clickCount = event.getClickCount();
			// Only an exact double click moves items. A third click in the same burst reports a
			// count of 3 and is ignored.
			if (clickCount == 2) {
				Object object = event.getSource();
				if (object == v.listAvailable)
					v.listAva_DblClicked(null);
				else if (object == v.listExisting)
					v.listExist_DblClicked(null);
			}

		}
	}

	class SymListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			// Events fired while a drag selection is still in progress are ignored. Button state
			// is updated once the selection settles.
			if (event.getValueIsAdjusting())
				return;
			Object object = event.getSource();
			if (object == listAvailable)
				listAva_ItemStateChanged(null);
			else if (object == listExisting)
				listExist_ItemStateChanged(null);
		}
	}

	/**
	 * The "Add" button is enabled only while an available item is selected.
	 */
	void listAva_ItemStateChanged(ItemEvent event) {

		int index = listAvailable.getSelectedIndex();
		if (index < 0) {
			btnAdd.setEnabled(false);
		} else {
			btnAdd.setEnabled(true);
		}
	}

	/**
	 * The "Remove" button is enabled only while an existing item is selected.
	 */
	void listExist_ItemStateChanged(ItemEvent event) {

		int index = listExisting.getSelectedIndex();
		if (index < 0) {
			btnRemove.setEnabled(false);
		} else {
			btnRemove.setEnabled(true);
		}
	}

	/**
	 * get the content of one list, into an <code>ArrayList</code>.
	 */
	private ArrayList getOneList(myList list) {

		ArrayList aList = new ArrayList();
		for (int i = 0; i < list.getItemCount(); i++) {
			if (list.getItemObj(i) != null)
				aList.add(list.getItemObj(i));
		}

		return aList;
	}

	/**
	 * get the contents of the added list: the existing list
	 * minus the original list.
	 */
	public ArrayList getAddedList() {
		// Items in the list now that were not in the original list. removeAll drops every equal
		// occurrence, not just the first.
		ArrayList bList = getOneList(listExisting);
		bList.removeAll(orginalExistList);
		return bList;
	}

	/**
	 * get the contents of the removed list: the original list
	 * minus the existing list.
	 */
	public ArrayList getRemovedList() {
		ArrayList bList = getOneList(listExisting);
		// Entries are removed from a copy of the baseline, so the baseline stays intact for
		// later getAddedList calls and the caller gets its own list.
		ArrayList removed = new ArrayList(orginalExistList);
		removed.removeAll(bList);
		return removed;
	}

	/**
	 * get the contents of ALL available list.
	 */
	public ArrayList getAvaList() {
		return getOneList(listAvailable);
	}

	/**
	 * get the contents of ALL existing list.
	 */
	public ArrayList getExistList() {
		return getOneList(listExisting);
	}

}
