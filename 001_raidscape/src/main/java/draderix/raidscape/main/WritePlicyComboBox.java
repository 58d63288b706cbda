/*
 * Offers write-policy choices, each taken from a fixed table of four writePolicy entries whose
 * labels come from cift_logicalvolume.getWritePolicyStrEx. The no-argument constructor lists
 * policies 2 and 3, and addDefaultPolicy can then put the default policy 0 first. The two-argument
 * constructor lists policies 0, 2 and 3 at once and turns addDefaultPolicy off.
 */
package draderix.raidscape.main;

import javax.swing.JComboBox;

public class WritePlicyComboBox extends JComboBox {
	public WritePlicyComboBox() {
		super();
		removeAllItems();
		writePolicy wbEntry = writePolicy.getPolicy(2, true);
		writePolicy wtEntry = writePolicy.getPolicy(3, true);
		addItem(wbEntry);
		addItem(wtEntry);
	}
	
	private boolean needDefault = true;
	/**
	 * The flag is cleared after the first call, so repeated calls never insert a second default
	 * entry.
	 */
	public void addDefaultPolicy(boolean isWbEnabled) {
		if(needDefault) {
			writePolicy dEntry = writePolicy.getPolicy(0,isWbEnabled);
			insertItemAt(dEntry, 0);
			setSelectedItem(dEntry);
		}
		needDefault = false;
	}
		
	public WritePlicyComboBox(writePolicy selectedItem, boolean isWbEnabled) {
		super();
		removeAllItems();
		writePolicy defaultEntry = writePolicy.getPolicy(0,isWbEnabled);
		writePolicy wbEntry = writePolicy.getPolicy(2, isWbEnabled);
		writePolicy wtEntry = writePolicy.getPolicy(3, isWbEnabled);
		addItem(defaultEntry);
		addItem(wbEntry);
		addItem(wtEntry);
		if(selectedItem != null) {
			setSelectedItem(selectedItem);
		}
		needDefault = false;
	}

	protected static class writePolicy {
		private String description;
		private int value;
		private boolean isWbEnabled = true;

		/**
		 * getPolicy hands out these shared instances, so an item from getPolicy passed to
		 * setSelectedItem matches a listed entry.
		 */
		private static final writePolicy[] policys = {
			new writePolicy(0, true),
			new writePolicy(0, false),
			new writePolicy(2, true),
			new writePolicy(3, true)
		};

		private writePolicy(int policy_, boolean isWbEnabled_) {
			value = policy_;
			isWbEnabled = isWbEnabled_;
			description = cift_logicalvolume.getWritePolicyStrEx(value, isWbEnabled);
		}

		// the default policy (0) is matched on both value and write-back flag
		public static writePolicy getPolicy(int value_, boolean isWbEnabled_) {
			for(int i = 0; i < policys.length; i++) {
				writePolicy entry = policys[i];
				// Values 2 and 3 ignore the flag, so getPolicy(2, false) returns the (2, true)
				// entry; a value not in the table gives null.
				if(value_ == 0) {
					if(value_ == entry.getValue() && isWbEnabled_ == entry.getIsWbEnabled()) {
						return entry;
					}
				} else {
					if(value_ == entry.getValue()) {
						return entry;
					}
				}
			}
			return null;
		}

		public String toString() {
			return description;
		}

		public int getValue() {
			return value;
		}

		public boolean getIsWbEnabled() {
			return isWbEnabled;
		}
	}
}
