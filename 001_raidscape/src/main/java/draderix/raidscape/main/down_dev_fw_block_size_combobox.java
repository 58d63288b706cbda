/*
 * Combo box listing 65 block sizes, 0 through 64 KB. Entry 0 is labelled with the default text,
 * and the others show a formatted "{n}KB" string.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;

import javax.swing.JComboBox;

import draderix.raidscape.util.Messages;

public class down_dev_fw_block_size_combobox extends JComboBox {

	public down_dev_fw_block_size_combobox() {
		for (int i = 0; i <= 64; i++) {
			addItem(new BlockSize(i));
		}
	}

	protected class BlockSize {
		int blockSize;

		public BlockSize(int blockSize) {
			this.blockSize = blockSize;
		}

		/**
		 * Returns the size in bytes, for example 4 gives 4096, and the default entry gives 0.
		 */
		public int getBolckSzie() {
			return blockSize * 1024;
		}


		@Override
		public String toString() {
			if (blockSize == 0) {
				return Messages.getString("down_dev_fw_block_size_combobox_Default");
			} else {
				return MessageFormat.format(
						Messages.getString("down_dev_fw_block_size_combobox_{0}KB"),
						new Integer(blockSize));
			}
		}
	}
}
