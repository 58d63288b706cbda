/*
 * A read-only, non-focusable text area that looks like a label, wraps at word boundaries and sizes
 * itself to a fixed pixel width, recomputing that size whenever text, column count or width
 * changes.
 */
package draderix.raidscape.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A word-wrap label component.
 */
public class myWrappingLabel extends JTextArea{
	public myWrappingLabel(){
		super();
		fixedwidth=400;
		setLineWrap(true);
		setOpaque(true);
		setForeground(Color.black);
		setWrapStyleWord(cenv.multiLineWordWarpStaly);
		setMargin(new Insets(2,2,2,2));
		setBackground(UIManager.getColor("Label.background"));
		setEditable(false);
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	}
	public myWrappingLabel(String label_text){
		this();
		setText(label_text);
	}
	public myWrappingLabel(String label_text,int fwsize){
		this();
		fixedwidth=fwsize;
		setText(label_text);
	}
	public void setText(String newtext){
		super.setText(newtext);
		prepareSize();
	}
	public boolean isFocusCycleRoot(){
	return false;
	}
	public void setFixedWidth(int newws){
		int oldws=fixedwidth;
		fixedwidth=newws;
		// Clears the column count so prepareSize takes the fixed-width branch.
		super.setColumns(0);
		if(fixedwidth!=oldws){
			prepareSize();
			revalidate();
			repaint();
		}
	}
	public void setColumns(int cols){
		super.setColumns(cols);
		prepareSize();
	}
	public int getFixedWidth(){
	return fixedwidth;
	}
	public boolean isFocusTraversable(){
	return false;
	}
	private void prepareSize(){
		int lwsize=getFixedWidth();
		// A positive column count takes priority over the fixed width.
		if((getColumns()>0)){
			setSize(0,0);
			setSize(super.getPreferredSize());
		}
		else if(lwsize>0){
			// Lays out at the fixed width with a very tall height so wrapping sets the preferred
			// height, then pins the width, e.g. 400 wide, three wrapped lines.
			setSize(lwsize,Short.MAX_VALUE);
			Dimension ldim=super.getPreferredSize();
			ldim.width=lwsize;
			setSize(ldim);
		}
	}


	/**
	 * Zero or negative, with no columns, leaves the size untouched.
	 */
	protected int fixedwidth=0;
}
