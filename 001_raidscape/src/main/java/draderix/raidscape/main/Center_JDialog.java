/*
 * Base class for Swing dialogs that sets the look and feel and binds Escape to an overridable
 * close hook when built. The first time a native peer is made, it grows by its frame insets. On
 * showDialog it packs, centers over its parent (or over the screen if it would run off), and shows
 * without resizing.
 */
package draderix.raidscape.main;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import draderix.raidscape.util.cenv;

public abstract class Center_JDialog extends JDialog {
	/**
	 * Every constructor calls this after super, so the root pane already exists when the Escape
	 * binding is registered.
	 */
	private void localInit() {

		// default Look and Feel
		cenv.setLookAndFeel();

		MakeEscapeKeyEnable();

	}

	// *************************************
	// ** 上位クラスと同じコンストラクター
	// *************************************
	public Center_JDialog(Dialog owner) {
		super(owner);
		localInit();
	}

	public Center_JDialog(Frame owner) {
		super(owner);
		localInit();
	}

	public Center_JDialog(Dialog owner, boolean modal) {
		super(owner, modal);
		localInit();

	}

	public Center_JDialog(Frame owner, boolean modal) {
		super(owner, modal);
		localInit();

	}

	public void addNotify() {

		// Taken before super.addNotify, so it is the content size set before insets are known;
		// e.g. 400x300 with insets left 4, right 4, top 30, bottom 4 becomes 408x334. The flag
		// limits this to the first peer creation.
		Dimension size = getSize();

		// Record the size of the window prior to
		// calling parents addNotify.

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the
		// insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);

	}

	boolean frameSizeAdjusted = false; // addNotify()用変数

	/**
	 * Centers on the parent's bounds, then centers on the screen instead when the dialog would end
	 * within 10 px of the right edge or 50 px of the bottom. E.g. parent at (100,100) 800x600,
	 * dialog 400x300 and screen 1024x768 give (300,250), since 300+400+10=710 and 250+300+50=600
	 * stay inside. A null parent throws NullPointerException.
	 */
	public void positionDialog() {

		// ************************************
		// 親フレームの位置とサイズを取得する ・・・(1)
		// ************************************
		Rectangle grand_parent_frm = getParent().getBounds();

		// ************************************
		// 本Windowのサイズを取得する
		// ************************************
		Rectangle rect = getBounds();

		// ************************************
		// 画面のサイズを取得する
		// ************************************
		Toolkit t = Toolkit.getDefaultToolkit();
		Dimension dim = t.getScreenSize();

		// ************************************
		// (1)に合わせてセンタリングした場合の
		// 座標を求める
		// ************************************
		int x = (grand_parent_frm.width - rect.width) / 2;
		int y = (grand_parent_frm.height - rect.height) / 2;
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}

		x = grand_parent_frm.x + x;
		y = grand_parent_frm.y + y;

		// ************************************
		// 算出した座標がはみ出れないようにする.
		// ************************************
		if ((x + rect.width) > dim.width) {
			x = dim.width - rect.width;
		}

		if ((x + rect.width + 10) > dim.width
				|| (y + rect.height + 50) > dim.height) {
			// 親フレームにあわせるのではなく画面全体から中央寄せする.
			// ただし window がはみだす場合は左上に配置.
			x = (dim.width - rect.width) / 2;
			y = (dim.height - rect.height) / 2;
			if (x < 0) {
				x = 0;
			}
			if (y < 0) {
				y = 0;
			}
		} // if ( (x + rect.width + 10) > dim.width ||
			// (y + rect.height + 50) > dim.height )

		if (x < 0) {
			x = 0; // 画面サイズより大きい場合左寄せ .
		} // if(x < 0)
		if (y < 0) {
			y = 0; // 画面サイズより大きい場合上寄せ .
		} // if(y < 0)

		setLocation(x, y);
	}

	public void showDialog() {
		// pack runs first so getBounds in positionDialog sees the final size.
		pack();
		positionDialog();
		setResizable(false);
		show();
	}

	/**
	 * Kept so MakeEscapeKeyDisable can unregister the same stroke.
	 */
	private KeyStroke ESCkeyStroke = null;

	public void MakeEscapeKeyEnable() {
		ESCkeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		if (ESCkeyStroke != null) {
			// Fires while any component in the window has focus; the hook does nothing unless a
			// subclass overrides it.
			getRootPane().registerKeyboardAction(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					ActiveCloseButton();
				}
			}, ESCkeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
	}

	public void MakeEscapeKeyDisable() {
		if (ESCkeyStroke != null) {
			getRootPane().unregisterKeyboardAction(ESCkeyStroke);
		}
		ESCkeyStroke = null;
	}

	public void ActiveCloseButton() {

	}

}
