package draderix.raidscape.main;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;

/**
 * Hand-drawn line chart on a null layout, with up to nX+1 samples per line across nX steps and Y
 * scaled from 0 to maxY.
 */
public class ChartPanel extends JPanel implements SwingConstants {
//constants which set the bounds of all objects
	private static final int top = 5; //the top space to border
	private static final int bottom = 0;
	private static final int label_h = 20; //the Label's height
	private static final int label_w = 40; //the Label's width
	private static final int short_X_len = 2; //half length of the short X line
	
//private values related to Axis
	private int _X = 45; //Y axis position
	private int _Y; //X axis position
	private int Y_LEN;
	/*
	_X   ___________________________
		|								_Y
		
	*/
	
// values related to chart paramaters	
	private String Unit = "%"; //Y axis unit
	private String BottomStr = Messages.getString("chartPanel_Time");
	private int maxY = 100; //maxY = nY * incres_unit, note: use as lower as possable for better view result
	private int nX = 20; //samples you want dispay on the the panel
	private int nY = 5; //the lines of Y you want dispay on the the panel
	private float[][] values; //the values which will be dealed with
	private int[] nextPos; //the nextPos of the values buffer;
	private int Lines = 2; //the mount of the chart lines
	private Color[] Colors; //color for the chart lines
	
	private int w = 150; //the wideth of the chart panel
	private int h = 15; //the hight of the chart panel
	
// some values to restore the position of the axeses
	private int[] Y_Line_coordinate;
	private int[] X_Line_coordinate; //it will make the chart lines and the axeses corresponding
	private JLabel[] Y_JLabelS;
	
//constructor
	public ChartPanel(String unit, String bottom, int w, int h, int maxY, int nX, int nY, int l, Color[] cs) {
		this.Unit = unit;
		this.BottomStr = bottom;
		this.w = w;
		this.h = h;
		this.maxY = maxY;
		this.nX = nX;
		this.nY = nY;
		Lines = l;
		// cs needs at least l colors; any extra ones are ignored.
		Colors = new Color[Lines];
		for( int i = 0; i < Lines; i++ ) {
			Colors[i] = cs[i];
		}
		
		Y_Line_coordinate = new int[this.nY + 1];
		X_Line_coordinate = new int[this.nX + 1];
	
		// Each line keeps samples at indices 0..nX; the last slot is never written.
		values = new float[Lines][this.nX + 2];
		nextPos = new int[Lines];
	
		Y_JLabelS = new JLabel[this.nY + 1];
		
		//make the panel to lay manual
		setLayout(null);
		setSize(w, h);
		
		// init reads the arrays above, so it must run after they are allocated.
		init();
	}
	
//the methed which init the axeses text
	private void init() {
		// Integer division: maxY = 50 and nY = 3 give steps of 16 and a top label of 48, hence the
		// warning.
		final int incres_unit = maxY / nY;
		if(incres_unit * nY != maxY) {
			System.err.println("Your giveing maxY and nY value is not best for (maxY / nY) * nY != maxY");
		}
		final int label_h_gap = 10;
		{//put Unit_JLabel on layout
			Unit_JLabel.setHorizontalAlignment(RIGHT);
			Unit_JLabel.setVerticalAlignment(CENTER);
			Unit_JLabel.setText(Unit);
			add(Unit_JLabel);
			Unit_JLabel.setBounds(0, top, label_w + 20, label_h);
			if(cdebug.DEBUG)
				System.err.println("Unit_JLabel's bound is: " + Unit_JLabel.getBounds());
		}
		int y_base = top + label_h;
		// With the defaults Y_LEN is h - 55; h = 155 gives 100, which is 20 pixels per step when
		// nY = 5.
		Y_LEN = h - y_base - bottom - label_h - label_h_gap;
		int y_incres_unit = Y_LEN / nY;	
		// These are the pixels left over by the division; the drawn axis is that much shorter than
		// Y_LEN.
		int gap = Y_LEN - y_incres_unit * nY;
		if(gap != 0) {
			System.err.println("Your giveing panel height is not best fit for your other params,");
			System.err.println("If possible, Please change the height from " + h + " to: " + (h + gap));
		}
		if(cdebug.DEBUG)
			System.err.println("Y_base = " + y_base + "  Y_incres_unit = " + y_incres_unit);
		
		for(int i = 0; i <= nY; i++) {
			JLabel JLabel_Y = new JLabel();
			Y_JLabelS[i] = JLabel_Y;
			JLabel_Y.setHorizontalAlignment(RIGHT);
			JLabel_Y.setVerticalAlignment(CENTER);
			// Labels run top-down from maxY to 0; maxY = 100 and nY = 5 read 100, 80, ..., 0.
			String value_str = String.valueOf(incres_unit * (nY - i));
			JLabel_Y.setText(value_str);
			add(JLabel_Y);
			JLabel_Y.setBounds(0, y_base, label_w, label_h);
			// The grid line sits label_h_gap below the label's top, at its vertical centre.
			Y_Line_coordinate[i] = y_base + label_h_gap;
			y_base += y_incres_unit;
			if(cdebug.DEBUG) {
				System.err.println("Y_JLabel[" + i + "]'s bound is: " + JLabel_Y.getBounds());
				System.err.println("Y_Line_coordinate = " + Y_Line_coordinate[i]);
			}
		}	

		// The last grid line is the X axis.
		_Y = Y_Line_coordinate[nY]; 
	//init the x axes
		int base_x = _X;
		// The width left after the Y axis, the tick and a 3-pixel margin is split into nX steps; w
		// = 250 and nX = 20 give 10 pixels each.
		int incres_unit_x = ( w - _X - short_X_len - 3) / nX;
		for(int i = 0; i <= nX; i++) {
			X_Line_coordinate[i] = base_x;
			base_x += incres_unit_x;
		}
		
	//init the bottom Jlabel
		Bottom_JLabel.setHorizontalAlignment(CENTER);
		Bottom_JLabel.setVerticalAlignment(BOTTOM);
		Bottom_JLabel.setText(BottomStr);
		add(Bottom_JLabel);
		// y_base is one step past the last row here, so stepping back puts the label's top level
		// with the X axis.
		Bottom_JLabel.setBounds(X_Line_coordinate[0], y_base - y_incres_unit + label_h_gap, X_Line_coordinate[nX], label_h);
		if(cdebug.DEBUG) {
			System.err.println("Bottom_JLabel's bound is: " + Bottom_JLabel.getBounds());
		}
	}

	JLabel Unit_JLabel = new JLabel();
	
	JLabel Bottom_JLabel = new JLabel();
	
	private int getYPos(float value) { // get the actual position on the y axes of the given value
		float f_y = value / (float)maxY;
		// Screen y grows downward; with maxY = 100 and a drawn axis of 100 pixels, a value of 25
		// lands 75 pixels below the top grid line.
		int len = _Y - Y_Line_coordinate[0];
		return len - (int)(f_y * len) + Y_Line_coordinate[0];
	}
	
	protected void paintComponent(Graphics g) {//repaint the graphics
			
		super.paintComponent(g);
	
		// Ticks and Y axis pieces for each step; the bottom grid line is covered by the X axis.
		for(int i = 0; i < nY; i++) {
			g.drawLine(_X - short_X_len, Y_Line_coordinate[i],  _X + short_X_len, Y_Line_coordinate[i]);
			g.drawLine(_X, Y_Line_coordinate[i],  _X, Y_Line_coordinate[i + 1]);
		}
		
		g.drawLine(X_Line_coordinate[0], _Y,  X_Line_coordinate[nX], _Y);
		
		Color old_color = g.getColor();
		Shape old_clip = g.getClip();
		// Clip to the plot so values above maxY or below zero are cut off.
		g.setClip(X_Line_coordinate[0], Y_Line_coordinate[0], (X_Line_coordinate[nX] - X_Line_coordinate[0]), (_Y - Y_Line_coordinate[0]));
		for(int l = 0; l < Lines; l++) {
			g.setColor(Colors[l]);
			int X = 0;
			int old_y = getYPos(values[l][X]);
			// This draws nextPos[l] - 1 segments, each joining sample X to X+1.
			for(; X < nextPos[l] - 1; X++) {
				int new_y = getYPos(values[l][X + 1]);
				if(old_y != _Y || new_y != _Y) {//skip segments lying flat on the X axis
					// Each line is shifted l pixels right so overlapping lines stay visible.
					g.drawLine(X_Line_coordinate[X] + l, old_y, X_Line_coordinate[X + 1] + l, new_y);
				}
				old_y = new_y;
			}
		}
		// Restore the clip and color, since the same Graphics goes on to paint the border and
		// children.
		g.setClip(old_clip);
		g.setColor(old_color);
	}

	private void forceRefresh() { //make the chart refresh
		repaint();
	}

	//public"interfaces"
	public void setLineColor(int line, Color c) {
		// Indices at or above Colors.length are ignored; a null color throws.
		if(Colors.length > line && !c.equals(Colors[line])) {
			Colors[line] = c;
			forceRefresh();
		}
	}
	
	public void addValues(float[] some_values) {//lines is set from construtor
		// Extra values are dropped; lines given no value keep their data.
		int lines = Math.min(some_values.length, Lines);
		for(int l = 0; l < lines; l++) {
			boolean do_copy = false;
			values[l][nextPos[l]] = some_values[l];
			nextPos[l] ++;
			// When the window is full, the oldest sample is dropped so the newest stays at index
			// nX and nextPos stays nX.
			if(nextPos[l] > nX) {
				do_copy = true;
			}
			if(do_copy) {
				System.arraycopy(values[l], 1, values[l], 0, nX);
				nextPos[l]--;
			}
		}
		forceRefresh();
	}
	
	public void addValues(int line, float some_value) {//lines is set from construtor
		boolean do_copy = false;
		// A negative line still throws.
		if(line >= Lines)
			return;
		values[line][nextPos[line]] = some_value;
		nextPos[line] ++;
		if(nextPos[line] > nX) {
			do_copy = true;
		}
		if(do_copy) {
			System.arraycopy(values[line], 1, values[line], 0, nX);
			nextPos[line]--;
		}
		forceRefresh();
	}

	public int getMaxY() { //get the maximum of the Y axes
		return maxY;
	}
	
	public void setMaxY(int newMaxY) { //change the maximum of the Y axes
		if(maxY == newMaxY)
			return;
		// Non-positive values are ignored.
		if(newMaxY <= 0)
			return;
		maxY = newMaxY;
		final int incres_unit = maxY / nY;
		if(incres_unit * nY != maxY) {
			System.err.println("Your giveing maxY and nY value is not best for (maxY / nY) * nY != maxY");
		}
		
		// The bottom label is always 0 and is left as is; plotted points rescale on repaint
		// because getYPos reads maxY.
		for(int i = 0; i < nY; i++) {
			String value_str = String.valueOf(incres_unit * (nY - i));
			Y_JLabelS[i].setText(value_str);
		}
		
		forceRefresh();
	}
}
