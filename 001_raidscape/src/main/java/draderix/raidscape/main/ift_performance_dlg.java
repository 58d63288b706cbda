/*
 * Shows a dialog that polls one array controller for cache-hit and host read/write statistics, and
 * displays them as value labels, two row tables and two history charts. The constructor builds the
 * layout. When the controller has a server, it also attaches listeners and starts a background
 * thread running run(). That thread enables statistics, samples both counter sets once per
 * interval, and appends each sample to a local log when local disk access is allowed. Rates and
 * percentages come from the difference between the current counters and those kept from the
 * previous poll, so the two read methods hold state between calls. Screen updates are handed to
 * the Swing event thread, while the combo boxes set the chart ceiling and the interval the thread
 * reads. Closing hands the stop to DataThreadStopper, and the loop then disables statistics and
 * closes the log.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.capi;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class ift_performance_dlg extends rs_dialog implements SwingConstants, Runnable
{

	/**
	 * Polling period in milliseconds, 30000 by default. The interval handler writes it on the
	 * event thread, and the polling loop reads it to decide how many 500 ms slices to sleep.
	 */
	private int IV = (DEFALUT_INTERVAL * 1000); // Read Interval
	/**
	 * Rows inserted into the cache table since it was last cleared. Once it reaches 100 the table
	 * is emptied and counting restarts, so the table holds at most 100 rows.
	 */
	private int Cache_Idx = 0;
	/**
	 * The same row counter for the read/write table.
	 */
	private int RW_Idx = 0;

	/**
	 * Controller being polled. Its card ID goes into every request and its server carries the
	 * network calls. The statistics methods send nothing unless both this and server are non-null.
	 */
	private cift iftObj = null;
	private cserver server = null;

	/**
	 * Set by DataThreadStopper to end polling. The loop checks it before each sample and before
	 * each sleep slice, so a stop is noticed within about 500 ms plus the time of any poll in
	 * progress.
	 */
	boolean StopIt = false;

	/**
	 * Set when the interval changes while polling runs, so the current wait ends early and the new
	 * period takes effect at once. The loop clears it after every wait.
	 */
	private boolean DoNotSleep = false;

	/**
	 * Polling thread, created in the constructor only when a server exists. DataThreadStopper
	 * waits on it and may stop it.
	 */
	Thread getDataThread = null;

	/**
	 * Relative path, so the log is created in the process working directory. It is opened in
	 * append mode, so samples accumulate across sessions.
	 */
	private String LogFileName = "perform.log";
	private FileWriter raf;

	/**
	 * Preferred and minimum size in pixels, shared by both charts.
	 */
	private static final int ChartWidth = 360;
	private static final int ChartHeight = 310;
	/**
	 * Grid heights for stacking each column's title, averages panel and history panel. The history
	 * panel starts at row Under_H1 + Under_H2 = 11.
	 */
	private static final int Under_W = 1;
	private static final int Under_H1 = 1;
	private static final int Under_H2 = 10;
	private static final int Under_H3 = 20;
	/**
	 * Starting chart ceiling, and the fallback when the max combo text does not parse. It matches
	 * the "40" item preselected in the constructor.
	 */
	private static final int DEFALUT_RW_MAX = 40;
	/**
	 * Default interval in seconds, and the fallback when an interval label fails to parse. It
	 * matches the preselected 30 s item.
	 */
	private static final int DEFALUT_INTERVAL = 30;
	/**
	 * Length of one sleep slice. Waits are cut into slices so StopIt and DoNotSleep are seen
	 * quickly. The shortest interval choice is exactly one slice.
	 */
	private static final int MIN_SLEEP_TIME = 500;

	/**
	 * Label of the shortest interval item. The interval handler matches it by equals and gives it
	 * its own branch instead of parsing it.
	 */
	private static final String MinIntValue = Messages.getString("ift_performance_dlg_0.5s");

	/**
	 * Cache table headers. Their positions match TIME_IDX, READ_IDX, WRITE_IDX and READ_IDX + 2,
	 * which are used when filling rows.
	 */
	private static final String[] ColumnName_Cache =
	{ Messages.getString("ift_performmance_dlg_Time"),
			Messages.getString("ift_performmance_dlg_Read"),
			Messages.getString("ift_performmance_dlg_Write"),
			Messages.getString("ift_performmance_dlg_Dirty") };

	private static final String[] ColumnName_RW =
	{ Messages.getString("ift_performmance_dlg_Time"),
			Messages.getString("ift_performmance_dlg_Read"),
			Messages.getString("ift_performmance_dlg_Write") };

	/**
	 * Column positions in table rows. The statistics arrays have no time slot, so they are read at
	 * READ_IDX - 1 and WRITE_IDX - 1.
	 */
	private static final int TIME_IDX = 0;
	private static final int READ_IDX = 1;
	private static final int WRITE_IDX = 2;

	/**
	 * Status byte that enable_Statistics sends to switch controller statistics on or off.
	 */
	private static final int ENABLE_STAT = 0xC2;
	private static final int DISABLE_STAT = 0x42;

	/**
	 * The thread is started only at the end, after the charts, tables and labels exist, because
	 * run() posts updates to them from its first sample.
	 */
	public ift_performance_dlg(Frame frame, cift iftobj)
	{
		super(frame, true);
		setTitle(Messages.getString("ift_performmance_dlg_Performance_Statistics"));
		iftObj = iftobj;
		if (iftObj != null) server = iftObj.getServer();
		setVisible(false);

		// Server and controller names sit in disabled, non-editable fields. Their text is filled
		// in only when a server exists.
		server_Label.setText(Messages.getString("ift_performmance_dlg_Server"));
		server_Edit.setEnabled(false);
		server_Edit.setEditable(false);
		controller_Label.setText(Messages.getString("ift_performmance_dlg_Controller"));
		controller_Edit.setEnabled(false);
		controller_Edit.setEditable(false);

		// layout for the controller panel
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		// paneConstraints is shared and mutated between add calls, so the order of these
		// assignments matters. The edit fields get HORIZONTAL fill and weightx 50, and the labels
		// get NONE and 0. The values are then put back to HORIZONTAL and 50 for every later
		// caller.
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;

		ControllerPanel.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(ControllerPanel, server_Edit, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(ControllerPanel, controller_Edit, paneConstraints, 3, 0, 1, 1);
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(ControllerPanel, server_Label, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(ControllerPanel, controller_Label, paneConstraints, 2, 0, 1, 1);

		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;

		ComponentsPanel.setLayout(new BorderLayout());
		ComponentsPanel.add(Under_JPanel, BorderLayout.CENTER);
		Under_JPanel.setLayout(new BorderLayout(10, 10));

		Under_JPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Two columns side by side: the cache column is added first, so it sits left of the
		// read/write column.
		Upper_Under_JPanel.setLayout(new GridLayout(1, 2, 10, 10));
		Under_JPanel.add(Upper_Under_JPanel, BorderLayout.CENTER);

		con.fill = GridBagConstraints.BOTH;
		Cache_Under_JPanel.setLayout(new GridBagLayout());
		Upper_Under_JPanel.add(Cache_Under_JPanel);

		Cache_Hits_Perf_JLabel.setHorizontalAlignment(SwingConstants.CENTER);
		Cache_Hits_Perf_JLabel.setText(Messages.getString("ift_performmance_dlg_Cache_Hits_Performance"));
		myComponentUtil.addCompToGridBagLayout(Cache_Under_JPanel, Cache_Hits_Perf_JLabel, con, 0, 0, 1, Under_H1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(Cache_Under_JPanel, Cache_Ava_JPanel, con, 0, 1, 1, Under_H2, 1, Under_H2);

		// for Cache_Ava_JPanel

		// Cache Read Label
		Cache_Read_JLabel.setText(Messages.getString("ift_performmance_dlg_Read"));
		Cache_Read_JLabel.setForeground(Cache_Read_Color);
		Cache_Read_Value.setForeground(Cache_Read_Color);
		// One size is shared by the three cache value rows; each row is a label, a 20-pixel strut
		// and the value.
		Dimension dim = new Dimension(100, 30);
		panelCacheReadLabel.setLayout(new BoxLayout(panelCacheReadLabel, BoxLayout.X_AXIS));
		panelCacheReadLabel.add(Cache_Read_JLabel);
		panelCacheReadLabel.add(Box.createHorizontalStrut(20));
		panelCacheReadLabel.add(Cache_Read_Value);

		panelCacheReadLabel.setPreferredSize(dim);
		panelCacheReadLabel.setMinimumSize(dim);

		// Cache Write Label
		Cache_Write_JLabel.setText(Messages.getString("ift_performmance_dlg_Write"));
		Cache_Write_JLabel.setForeground(Cache_Write_Color);
		Cache_Write_Value.setForeground(Cache_Write_Color);
		panelCacheWriteLabel.setLayout(new BoxLayout(panelCacheWriteLabel, BoxLayout.X_AXIS));
		panelCacheWriteLabel.add(Cache_Write_JLabel);
		panelCacheWriteLabel.add(Box.createHorizontalStrut(20));
		panelCacheWriteLabel.add(Cache_Write_Value);

		panelCacheWriteLabel.setPreferredSize(dim);
		panelCacheWriteLabel.setMinimumSize(dim);

		// Cache Dirty Label
		Cache_Dirty_JLabel.setText(Messages.getString("ift_performmance_dlg_Dirty"));
		Cache_Dirty_JLabel.setForeground(Cache_Dirty_Color);
		Cache_Dirty_Value.setForeground(Cache_Dirty_Color);
		panelCacheDirtyLabel.setLayout(new BoxLayout(panelCacheDirtyLabel, BoxLayout.X_AXIS));
		panelCacheDirtyLabel.add(Cache_Dirty_JLabel);
		panelCacheDirtyLabel.add(Box.createHorizontalStrut(20));
		panelCacheDirtyLabel.add(Cache_Dirty_Value);

		panelCacheDirtyLabel.setPreferredSize(dim);
		panelCacheDirtyLabel.setMinimumSize(dim);

		Cache_Ava_JPanel.setLayout(new GridBagLayout());
		// The model starts with zero rows; rows arrive only through FillTableThread, newest at the
		// top.
		Cache_JTable.setModel(new ReadOnlyDefaultTableModel(ColumnName_Cache, 0));
		// One width per header, in column order.
		Cache_JTable.setColumnSizes(new Integer[]
		{ new Integer(88), new Integer(73), new Integer(73), new Integer(74) });

		JPanel JSP = myComponentUtil.NewJJScrollPane(Cache_JTable);
		JSP.setPreferredSize(new Dimension(330, 100));
		JSP.setMinimumSize(new Dimension(330, 100));

		myComponentUtil.addCompToGridBagLayout(Cache_Ava_JPanel, panelCacheReadLabel, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(Cache_Ava_JPanel, panelCacheWriteLabel, paneConstraints, 1, 0, 1, 1);

		myComponentUtil.addCompToGridBagLayout(Cache_Ava_JPanel, panelCacheDirtyLabel, paneConstraints, 2, 0, 1, 1);

		myComponentUtil.addCompToGridBagLayout(Cache_Ava_JPanel, JSP, paneConstraints, 0, 1, 3, 1);

		// The history panel goes below the title and averages rows, starting at row Under_H1 +
		// Under_H2.
		myComponentUtil.addCompToGridBagLayout(Cache_Under_JPanel, Cache_History_JPanel, con, 0, Under_H1 + Under_H2, 1, Under_H3, 1,
				Under_H3);

		// for Cache_History_JPanel
		Cache_History_JPanel.setLayout(new BorderLayout());

		// Colour order matches the order of values in the arrays handed to the chart's addValues
		// and shown in the labels: read, write, dirty.
		Color[] StatColors =
		{ Cache_Read_Color, Cache_Write_Color, Cache_Dirty_Color };

		Cache_Chart_Panel = new ChartPanel("%", Messages.getString("ift_performmance_dlg_Time"), ChartWidth, ChartHeight, 100, 30, 5, 3,
				StatColors);
		Cache_History_JPanel.add(Cache_Chart_Panel);
		Cache_Chart_Panel.setPreferredSize(new Dimension(ChartWidth, ChartHeight));
		Cache_Chart_Panel.setMinimumSize(new Dimension(ChartWidth, ChartHeight));

		// for RW_Under_JPanel
		RW_Under_JPanel.setLayout(new GridBagLayout());
		Upper_Under_JPanel.add(RW_Under_JPanel);

		RW_Perf_JLabel.setHorizontalAlignment(SwingConstants.CENTER);
		RW_Perf_JLabel.setText(Messages.getString("ift_performmance_dlg_Sustained_Read_/_Write_Performance"));
		myComponentUtil.addCompToGridBagLayout(RW_Under_JPanel, RW_Perf_JLabel, con, 0, 0, Under_W, Under_H1, 100, 1);
		myComponentUtil.addCompToGridBagLayout(RW_Under_JPanel, RW_Ava_JPanel, con, 0, Under_H1, Under_W, Under_H2, 100, Under_H2);

		// for RW_Ava_JPanel
		// RW Read Label
		RW_Read_JLabel.setText(Messages.getString("ift_performmance_dlg_Read"));
		RW_Read_JLabel.setForeground(Color.cyan);
		RW_Read_JLabel.setForeground(RW_Read_Color);
		RW_Read_Value.setForeground(RW_Read_Color);
		Dimension dim1 = new Dimension(160, 30);
		panelRWReadLabel.setLayout(new BoxLayout(panelRWReadLabel, BoxLayout.X_AXIS));
		panelRWReadLabel.add(RW_Read_JLabel);
		panelRWReadLabel.add(Box.createHorizontalStrut(20));
		panelRWReadLabel.add(RW_Read_Value);

		panelRWReadLabel.setPreferredSize(dim1);
		panelRWReadLabel.setMinimumSize(dim1);

		// RW Write Label
		RW_Write_JLabel.setText(Messages.getString("ift_performmance_dlg_Write"));
		RW_Write_JLabel.setForeground(RW_Write_Color);
		RW_Write_Value.setForeground(RW_Write_Color);
		panelRWWriteLabel.setLayout(new BoxLayout(panelRWWriteLabel, BoxLayout.X_AXIS));
		panelRWWriteLabel.add(RW_Write_JLabel);
		panelRWWriteLabel.add(Box.createHorizontalStrut(20));
		panelRWWriteLabel.add(RW_Write_Value);

		panelRWWriteLabel.setPreferredSize(dim1);
		panelRWWriteLabel.setMinimumSize(dim1);

		RW_Ava_JPanel.setLayout(new GridBagLayout());

		RW_JTable.setModel(new ReadOnlyDefaultTableModel(ColumnName_RW, 0));

		RW_JTable.setColumnSizes(new Integer[]
		{ new Integer(88), new Integer(110), new Integer(110) });

		JPanel RWSP = myComponentUtil.NewJJScrollPane(RW_JTable);
		RWSP.setPreferredSize(new Dimension(330, 100));
		RWSP.setMinimumSize(new Dimension(330, 100));

		myComponentUtil.addCompToGridBagLayout(RW_Ava_JPanel, panelRWReadLabel, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(RW_Ava_JPanel, panelRWWriteLabel, paneConstraints, 1, 0, 1, 1);

		myComponentUtil.addCompToGridBagLayout(RW_Ava_JPanel, RWSP, paneConstraints, 0, 1, 2, 1);

		myComponentUtil.addCompToGridBagLayout(RW_Under_JPanel, RW_History_JPanel, con, 0, Under_H1 + Under_H2, Under_W, Under_H3, 1,
				Under_H3);

		// for RW_History_JPanel
		RW_History_JPanel.setLayout(new BorderLayout());

		// The same colour array is reused for the read/write chart. Only entries 0 and 1 are
		// replaced, matching the two-value arrays from readRW_Statistics.
		StatColors[0] = RW_Read_Color;
		StatColors[1] = RW_Write_Color;
		// The read/write chart starts at DEFALUT_RW_MAX, the same value as the preselected max
		// item, so the chart and combo agree before any change.
		RW_Chart_Panel = new ChartPanel(Messages.getString("ift_performmance_dlg_MB/s"), Messages.getString("ift_performmance_dlg_Time"), ChartWidth, ChartHeight,
				DEFALUT_RW_MAX, DEFALUT_INTERVAL, 5, 2, StatColors);
		RW_History_JPanel.add(RW_Chart_Panel);
		RW_Chart_Panel.setPreferredSize(new Dimension(ChartWidth, ChartHeight));
		RW_Chart_Panel.setMinimumSize(new Dimension(ChartWidth, ChartHeight));

		// for Buttons_And_Combox_Under_JPanel
		Buttons_And_Combox_Under_JPanel.setLayout(new GridLayout(1, 3, 10, 10));
		Under_JPanel.add(Buttons_And_Combox_Under_JPanel, BorderLayout.SOUTH);

		// for InterVal_JPanel and relative stuff
		InterVal_JPanel.setLayout(new GridBagLayout());
		Buttons_And_Combox_Under_JPanel.add(InterVal_JPanel);
		InterVal_JLabel_1.setText(Messages.getString("ift_performmance_dlg_Refresh_Interval(s)"));
		InterVal_JLabel_1.setHorizontalAlignment(SwingConstants.CENTER);
		myComponentUtil.addCompToGridBagLayout(InterVal_JPanel, InterVal_JLabel_1, con, 0, 0, 40, 1, 40, 100);
		myComponentUtil.addCompToGridBagLayout(InterVal_JPanel, InterVal_JComboBox, con, 40, 0, 5, 1, 5, 100);

		// Items are added and selected before the item listeners are attached, so these selections
		// do not run the handlers and IV stays at its 30 s default.
		InterVal_JComboBox.addItem(MinIntValue);
		InterVal_JComboBox.addItem(Messages.getString("ift_performance_dlg_1s"));
		InterVal_JComboBox.addItem(Messages.getString("ift_performance_dlg_5s"));
		InterVal_JComboBox.addItem(Messages.getString("ift_performance_dlg_10s"));
		InterVal_JComboBox.addItem(Messages.getString("ift_performance_dlg_20s"));
		InterVal_JComboBox.addItem(Messages.getString("ift_performance_dlg_30s"));
		InterVal_JComboBox.addItem(Messages.getString("ift_performance_dlg_40s"));
		InterVal_JComboBox.addItem(Messages.getString("ift_performance_dlg_60s"));
		// Selection takes effect only if this text equals one of the added items.
		InterVal_JComboBox.setSelectedItem(Messages.getString("ift_performance_dlg_30s"));

		// for MaxValue_JPanel and relative stuff
		MaxValue_JPanel.setLayout(new GridLayout(1, 3, 5, 10));
		Buttons_And_Combox_Under_JPanel.add(MaxValue_JPanel);
		MaxValue_JLabel_1.setText(Messages.getString("ift_performmance_dlg_MAX_Value")); //$NON-NLS-1$
		MaxValue_JLabel_1.setHorizontalAlignment(SwingConstants.RIGHT);
		MaxValue_JPanel.add(MaxValue_JLabel_1);

		MaxValue_JPanel.add(MaxValue_JComboBox);

		// Each item must parse with Integer.parseInt, because MaxValue_JComboBox_Action reads the
		// selected text that way.
		MaxValue_JComboBox.addItem("5");//$NON-NLS-1$
		MaxValue_JComboBox.addItem("10");//$NON-NLS-1$
		MaxValue_JComboBox.addItem("20");//$NON-NLS-1$
		MaxValue_JComboBox.addItem("40");//$NON-NLS-1$
		MaxValue_JComboBox.addItem("80");//$NON-NLS-1$
		MaxValue_JComboBox.addItem("160");//$NON-NLS-1$
		MaxValue_JComboBox.addItem("200");//$NON-NLS-1$
		MaxValue_JComboBox.addItem("400");//$NON-NLS-1$
		MaxValue_JComboBox.addItem("800");//$NON-NLS-1$
		MaxValue_JComboBox.addItem("1600");//$NON-NLS-1$

		// Preselected to match the read/write chart's starting ceiling.
		MaxValue_JComboBox.setSelectedItem("40");//$NON-NLS-1$
		MaxValue_JLabel_2.setText(Messages.getString("ift_performmance_dlg_MB/s"));
		MaxValue_JLabel_2.setHorizontalAlignment(SwingConstants.LEFT);
		MaxValue_JPanel.add(MaxValue_JLabel_2);

		// for Buttons_JPanel
		Buttons_JPanel.setLayout(new GridLayout(1, 2, 10, 10));
		Buttons_And_Combox_Under_JPanel.add(Buttons_JPanel);
		Help_JButton.setText(Messages.getString("Help"));
		Buttons_JPanel.add(Help_JButton);
		Help_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
		Help_JButton.setVisible(false);
		Close_JButton.setText(Messages.getString("Close"));
		Close_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
		Buttons_JPanel.add(Close_JButton);

		// add all to the total layout.
		panelTotal.setLayout(new GridBagLayout());
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());

		myComponentUtil.addCompToGridBagLayout(panelTotal, ControllerPanel, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, ComponentsPanel, paneConstraints, 0, 1, 1, 1);

		// add all to DialogPanel
		Container pane = getContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(panelTotal, BorderLayout.CENTER);

		// Without a server the dialog stops after layout. No listeners are attached and no polling
		// thread starts, so its buttons and combos do nothing.
		if (server == null) return;

		String SrvStr = server.getNodeText();
		String CtrlStr = iftObj.getNodeText();
		server_Edit.setText(SrvStr);
		controller_Edit.setText(CtrlStr);

		// This listener reacts only to events whose source is this dialog.
		addWindowListener(new SymWindow(this));

		SymAction lSymAction = new SymAction();
		Close_JButton.addActionListener(lSymAction);
		Help_JButton.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		MaxValue_JComboBox.addItemListener(lSymItem);
		InterVal_JComboBox.addItemListener(lSymItem);

		// Runs this dialog's run() in the thread group supplied by cenv.
		if (getDataThread == null)
		{
			getDataThread = new Thread(cenv.getThreadGroup(), this);
			getDataThread.start();
		}

	}

	/**
	 * Reads the size set before the native peer exists, then, only on the first call, grows the
	 * window by its insets so that size becomes the content area. For example, a 400x300 request
	 * with 4-pixel side and bottom borders and a 30-pixel top gives 408x334.
	 */
	public void addNotify()
	{
		// Resize to fit
		Dimension d = getSize();
		super.addNotify();
		if (frameSizeAdjusted) return;
		frameSizeAdjusted = true;

		// Adjust size of frame
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

	}

	/**
	 * Makes the inset growth in addNotify happen once, even if addNotify runs again.
	 */
	boolean frameSizeAdjusted = false;

	/**
	 * Like every field declared after the constructor, these are set up once the rs_dialog super
	 * constructor returns and before the rest of the constructor body runs, so the constructor can
	 * use them.
	 */
	JPanel ControllerPanel = new JPanel();
	JPanel ComponentsPanel = new JPanel();
	JLabel server_Label = new JLabel();
	JTextField server_Edit = new JTextField();
	JLabel controller_Label = new JLabel();
	JTextField controller_Edit = new JTextField();

	JPanel Under_JPanel = new JPanel();
	JPanel Upper_Under_JPanel = new JPanel();

	JPanel Cache_Under_JPanel = new JPanel();
	JLabel Cache_Hits_Perf_JLabel = new JLabel();
	myBorderPanel Cache_Ava_JPanel = new myBorderPanel(Messages.getString("ift_performmance_dlg_Cache_Hits_Average_(%)"));
	myBorderPanel Cache_History_JPanel = new myBorderPanel(Messages.getString("ift_performmance_dlg_Cache_Hits_History"));

	JPanel RW_Under_JPanel = new JPanel();
	JLabel RW_Perf_JLabel = new JLabel();
	myBorderPanel RW_Ava_JPanel = new myBorderPanel(Messages.getString("ift_performmance_dlg_Read/Write_Average_(MB/s)"));
	myBorderPanel RW_History_JPanel = new myBorderPanel(Messages.getString("ift_performmance_dlg_Read/Write_History"));

	JPanel Buttons_JPanel = new JPanel();
	JPanel Buttons_And_Combox_Under_JPanel = new JPanel();
	JButton Close_JButton = new JButton();
	JButton Help_JButton = new JButton();

	JPanel InterVal_JPanel = new JPanel();
	JComboBox InterVal_JComboBox = new JComboBox();
	JLabel InterVal_JLabel_1 = new JLabel();

	JPanel MaxValue_JPanel = new JPanel();
	JComboBox MaxValue_JComboBox = new JComboBox();
	JLabel MaxValue_JLabel_1 = new JLabel();
	JLabel MaxValue_JLabel_2 = new JLabel();

	JLabel Cache_Read_JLabel = new JLabel();
	JLabel Cache_Write_JLabel = new JLabel();
	JLabel Cache_Dirty_JLabel = new JLabel();

	JLabel RW_Read_JLabel = new JLabel();
	JLabel RW_Write_JLabel = new JLabel();

	JLabel Cache_Read_Value = new JLabel();
	JLabel Cache_Write_Value = new JLabel();
	JLabel Cache_Dirty_Value = new JLabel();

	JLabel RW_Read_Value = new JLabel();
	JLabel RW_Write_Value = new JLabel();

	myMultiList Cache_JTable = new myMultiList();
	myMultiList RW_JTable = new myMultiList();

	/**
	 * Constraints for placing the title, averages and history panels; the constructor sets fill to
	 * BOTH before using them.
	 */
	GridBagConstraints con = new GridBagConstraints();

	// for chart
	Color Cache_Read_Color = Color.red;
	Color Cache_Write_Color = Color.blue;
	Color Cache_Dirty_Color = Color.magenta;

	Color RW_Read_Color = Color.red;
	Color RW_Write_Color = Color.blue;

	ChartPanel Cache_Chart_Panel;
	ChartPanel RW_Chart_Panel;

	JPanel panelCacheReadLabel = new JPanel();
	JPanel panelCacheWriteLabel = new JPanel();
	JPanel panelCacheDirtyLabel = new JPanel();
	JPanel panelRWReadLabel = new JPanel();
	JPanel panelRWWriteLabel = new JPanel();
	JPanel panelTotal = new JPanel();

	// shared constraints reused by subsequent layout calls
	GridBagConstraints paneConstraints = new GridBagConstraints();

	/**
	 * Clicks Close programmatically with a 1 ms pressed state, so the close goes through SymAction
	 * and the same path as a user click.
	 */
	public void ActiveCloseButton()
	{
		Close_JButton.doClick(1);
	}

	class SymWindow extends WindowAdapter
	{
		ift_performance_dlg adaptee;

		SymWindow(ift_performance_dlg adaptee)
		{
			this.adaptee = adaptee;
		}

		public void windowClosing(WindowEvent e)
		{
			// Ignores windowClosing events from any window other than this dialog.
			if (e.getSource() == adaptee) adaptee.ift_performance_dlg_WindowClosing(e);
		}
	}

	/**
	 * Starts DataThreadStopper instead of waiting here, so the event thread is not held by up to
	 * ten one-second waits, then disposes the dialog at once. The polling thread can therefore
	 * finish its current cycle after the window is gone. The event argument is not read, which is
	 * why the Close button passes null.
	 */
	void ift_performance_dlg_WindowClosing(WindowEvent e)
	{
		if (getDataThread != null)
		{
			DataThreadStopper threadStopper = new DataThreadStopper(this);
			threadStopper.start();
		}

		this.dispose();
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// Passes null as the event; the closing method never reads it.
			if (object == Close_JButton) ift_performance_dlg_WindowClosing(null);
			else if (object == Help_JButton) Helpbtn_Clicked();
		}
	}

	/**
	 * Opens the performance help page through rshelp. It is reached only from the Help button,
	 * which the constructor hides.
	 */
	private void Helpbtn_Clicked()
	{
		rshelp.launchHelp(rshelp.HELP_HTML_PERFORM);
	}

	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			// A combo fires DESELECTED for the old item and SELECTED for the new one. Acting only
			// on SELECTED handles each change once.
			if (event.getStateChange() != ItemEvent.SELECTED) return;
			Object object = event.getSource();
			if (object == MaxValue_JComboBox) MaxValue_JComboBox_Action(event);
			else if (object == InterVal_JComboBox) InterVal_JComboBox_Action(event);
		}
	}

	/**
	 * A Thread subclass used as a Runnable: it is passed to SwingUtilities.invokeAndWait rather
	 * than started, so run() executes on the event dispatch thread.
	 */
	static class FillTableThread extends Thread
	{

		private final ift_performance_dlg dialog;
		myMultiList Table;
		String[] s;

		public FillTableThread(ift_performance_dlg dialog, ThreadGroup group, myMultiList JTable, String[] input)
		{
			super(group, "PerformFillTableThread");
			this.dialog = dialog;
			Table = JTable;
			s = input;
		}

		/**
		 * Inserts the row at the top of the table and selects it.
		 */
		public void run() 
		{
			Table.insertRow(0, s);
			Table.setSelectedRow(0);
		}
	}

	/**
	 * Parses the selected item as an integer chart ceiling, falling back to 40 on unparsable text.
	 */
	void MaxValue_JComboBox_Action(ItemEvent event)
	{
		String newmax = (String) MaxValue_JComboBox.getSelectedItem();
		if (newmax != null)
		{
			int max = DEFALUT_RW_MAX;
			try
			{
				max = Integer.parseInt(newmax);
			}
			catch (NumberFormatException e)
			{
				max = DEFALUT_RW_MAX;
			}

			// setMaxY is called only when the ceiling actually changes.
			if (RW_Chart_Panel.getMaxY() != max)
			{
				RW_Chart_Panel.setMaxY(max);
			}
		}
	}

	/**
	 * Turns the selected label into milliseconds. Any label other than the shortest one loses its
	 * last character and is parsed as seconds, so a label such as "10s" gives 10 × 1000 = 10000. A
	 * label that does not parse falls back to 30 s.
	 */
	void InterVal_JComboBox_Action(ItemEvent event)
	{
		String newinterval = (String) InterVal_JComboBox.getSelectedItem();
		if (newinterval != null)
		{
			int multiple = 1000;
			int per = DEFALUT_INTERVAL;

			if (newinterval.equals(MinIntValue))
			{
				// 500 / 100 = 5, times a multiple of 100, rebuilds exactly 500 ms, which is one
				// sleep slice.
				per = MIN_SLEEP_TIME / 100;
				multiple = 100;
			}
			else
			{
				// strip the trailing unit character
				String perstr = newinterval.substring(0, newinterval.length() - 1);

				try
				{
					per = Integer.parseInt(perstr);
				}
				catch (NumberFormatException e)
				{
					per = DEFALUT_INTERVAL;
				}
			}

			int newIV = per * multiple;

			// Equal or non-positive results are ignored. A real change sets DoNotSleep only while
			// the thread is alive. The current wait then ends at the next slice check, a sample is
			// taken, and the new period applies from then on.
			if ((newIV != IV) && (newIV > 0))
			{
				IV = newIV;
				if (getDataThread != null && getDataThread.isAlive())
				{
					DoNotSleep = true;
				}
			}

		}

	}

	/**
	 * Polling loop run on getDataThread until StopIt is set. Each pass stamps a time, samples
	 * cache and then read/write statistics, logs both, and waits IV in 500 ms slices.
	 */
	public void run()
	{
		// Sends a disable followed by an enable, ignoring both results. Polling goes ahead even if
		// either fails, and the read methods then return null for failed samples.
		enable_Statistics(false);
		enable_Statistics(true);

		if (cenv.getCanRWLocalDisk())
		{
			try
			{
				// A failure to open leaves raf null, and logging is then skipped for the whole
				// session.
				raf = new FileWriter(LogFileName, true);
			}
			catch (Exception e)
			{
				raf = null;
			}
		}
		try
		{
			// Exits when StopIt is set between samples; an exception from sampling also ends the
			// loop and is swallowed by the outer catch.
			while (!StopIt)
			{
				if (!StopIt)
				{
					Calendar cal = Calendar.getInstance();

					// Calendar.HOUR is the 12-hour field (0–11) with no AM/PM marker, so 1 AM and
					// 1 PM both print as 01. Each part is zero-padded to two digits, so 9:05:07
					// becomes "09:05:07".
					String strHour = Integer.toString(cal.get(Calendar.HOUR));
					if (strHour.length() < 2) strHour = "0" + strHour;
					String strMinute = Integer.toString(cal.get(Calendar.MINUTE));
					if (strMinute.length() < 2) strMinute = "0" + strMinute;
					String strSecond = Integer.toString(cal.get(Calendar.SECOND));
					if (strSecond.length() < 2) strSecond = "0" + strSecond;

					String Time = strHour + ":" + strMinute + ":" + strSecond;

					// Each fetch returns an empty string on failure, so the log line is still
					// written with whatever succeeded.
					String Cache_log = fetch_Cache_Data(Time);

					String RW__log = fetch_RW_Data(Time);

					// write in log files
					if (cenv.getCanRWLocalDisk() && (raf != null))
					{
						try
						{
							// One line per sample: the full Date text, then the cache and
							// read/write fragments, ended by CRLF. A write error drops that line
							// only.
							raf.write(cal.getTime().toString() + Cache_log + RW__log + "\r\n");
						}
						catch (IOException e)
						{
						}

					}
				}

				// do sleep here
				try
				{
					// IV is cut into 500 ms slices: 30000 ms gives 60 slices and 500 ms gives one.
					// An interval under 500 ms would give zero slices and no wait. An interrupt
					// ends the wait early, just as DoNotSleep does.
					int times = IV / MIN_SLEEP_TIME;
					for (int i = 0; i < times; i++)
					{
						if (StopIt || DoNotSleep) break;
						Thread.sleep(MIN_SLEEP_TIME);
					}

				}
				catch (InterruptedException e)
				{} // wake up
				// Cleared after every wait, so one interval change shortens only the wait in
				// progress.
				DoNotSleep = false;

			} // end while(!StopIt)

		}
		catch (Exception e)
		{
		} // say nothing
		finally
		{// disable the statics on exit code

			// Runs however the loop ends, including after an exception the outer catch swallowed.
			// It turns statistics off and closes the log if one was opened.
			enable_Statistics(false);
			if (cenv.getCanRWLocalDisk() && (raf != null))
			{
				try
				{
					raf.close();
				}
				catch (IOException ioe1)
				{
				}
			}
		}
	}

	/**
	 * Sends the set-all-statistics command for this controller's card. Returns true only when the
	 * reply status and the first int of the reply payload are both zero. A non-zero status, a
	 * non-zero return code or an IOException creates an rsexception and returns false.
	 */
	public boolean enable_Statistics(boolean enable)
	{
		int status;

		if (server == null || iftObj == null) return false;

		// Returns false without sending anything when the server or controller is missing.
		status = enable ? ENABLE_STAT : DISABLE_STAT;

		try
		{
			// The request is 8 bytes: the 4-byte card ID, the status byte, then three zero bytes.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(8);
			DataOutputStream dos = new DataOutputStream(baos);

			dos.writeInt(iftObj.getCardID());
			dos.writeByte(status);
			dos.writeByte(0);
			dos.writeByte(0);
			dos.writeByte(0);

			byte[] input = baos.toByteArray();
			txdata reply = server.doNetIO(capi.OPCODE_SET_ALL_STATISTICS, 1, input);

			// There are two failure levels: the reply status checked here, and the return code in
			// the payload checked below.
			if (reply.getStatus() != 0)
			{
				new rsexception(new cerror("ift_performance_dlg.enable_Statistics():IFT", "Command failed!", cerror.WARNING));
				return false;
			}

			// The payload starts with a return code, followed by an int that is read only to skip
			// it.
			ByteArrayInputStream bais = new ByteArrayInputStream(reply.getByteStream());

			rs_data_input_stream rds = new rs_data_input_stream(bais);
			int retval = rds.readInt();
			rds.readInt();

			if (retval == 0)
			// send command OK!
			{
				return true;
			}

			String errstr = "Communications Error: set to " + enable;
			new rsexception(new cerror("ift_performance_dlg.enable_Statistics()", errstr, cerror.WARNING));
			return false; // Communication error.
		}
		catch (IOException e)
		{
			new rsexception(new cerror("ift_performance_dlg.enable_Statistics()",
					"Unable to obtain array controller information. ", e, cerror.CRITICAL));
			return false; // Communication error.
		}
	}

	/**
	 * Samples cache statistics, posts chart and label updates to the event thread, adds a row at
	 * the top of the cache table, and returns the log fragment. When the read fails it returns an
	 * empty string and leaves the screen unchanged.
	 */
	private String fetch_Cache_Data(String Time)
	{
		final float[] r = readCache_Statistics();

		if (r != null)
		{
			// put to JTextField
			final String R = String.valueOf(r[READ_IDX - 1]);
			// Array slots 0, 1 and 2 hold read, write and dirty percentages.
			final String W = String.valueOf(r[WRITE_IDX - 1]);
			final String D = String.valueOf(r[2]);
			// Screen updates are posted with invokeLater because this runs on the polling thread.
			// readCache_Statistics builds a new array on every call, so the chart's copy of r is
			// not overwritten by the next poll.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// put to chart
					Cache_Chart_Panel.addValues(r);
					Cache_Read_Value.setText(R);
					Cache_Write_Value.setText(W);
					Cache_Dirty_Value.setText(D);
				}
			});

			// Row layout: time at 0, read at 1, write at 2, and dirty at READ_IDX + 2 = 3.
			String data[] = new String[4];

			data[TIME_IDX] = Time;
			data[READ_IDX] = R;
			data[WRITE_IDX] = W;
			data[READ_IDX + 2] = D;

			// After 100 inserted rows the table is emptied. The clear is queued with invokeLater
			// before the invokeAndWait insert below, and the event queue runs them in that order,
			// so the new row lands in an empty table.
			if (Cache_Idx >= 100)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						Cache_JTable.clear();
					}
				});
				Cache_Idx = 0;
			}
			try
			{
				FillTableThread fillTableThread = new FillTableThread(this, cenv.getThreadGroup(), Cache_JTable, data);
				// Blocks the polling thread until the row is inserted. The counter advances only
				// on success; an interrupt, or an exception thrown during the insert, is swallowed
				// and that row is not counted.
				SwingUtilities.invokeAndWait(fillTableThread);
				Cache_Idx++;
			}
			catch (InterruptedException e)
			{}
			catch (InvocationTargetException ee)
			{}

			// The log fragment uses the same text as the labels and table.
			return MessageFormat.format(
					Messages.getString("ift_performance_dlg_________Cache_Hits_Performance_{0}%,_{1}%,_{2}%_"),
					new String[] { data[READ_IDX], data[WRITE_IDX], data[READ_IDX + 2] });
		}
		else
			return ""; // Wrong return nothing
	}

	/**
	 * Counter values from the previous successful poll. They start at zero, so the first hit rates
	 * cover everything counted since the controller's counters began.
	 */
	private long _TotalCacheRdReqCnt = 0;
	private long _TotalCacheWrReqCnt = 0;
	private long _EntireCacheHitCntRd = 0;
	private long _EntireCacheHitCntWr = 0;

	/**
	 * Fetches caching statistics and returns read hit %, write hit % and dirty %, each pinned to
	 * 0..100. Returns null when there is no server or controller, when the status or return code
	 * is non-zero, or on IOException. Hit rates cover the span since the previous successful call,
	 * while the dirty share uses current totals.
	 */
	public float[] readCache_Statistics()
	{
		if (server == null || iftObj == null) return null;

		int flags = 0;

		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream(8);
			DataOutputStream dos = new DataOutputStream(baos);

			// The request is the card ID followed by a zero flags int.
			dos.writeInt(iftObj.getCardID());
			dos.writeInt(flags);

			byte[] input = baos.toByteArray();
			txdata reply = server.doNetIO(capi.OPCODE_GET_CACHING_STATISTICS, 1, input);

			if (reply.getStatus() != 0)
			{
				new rsexception(new cerror("ift_performance_dlg.readCache_Statistics():IFT", "Command failed!", cerror.WARNING));
				return null;
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(reply.getByteStream());

			rs_data_input_stream rds = new rs_data_input_stream(bais);
			int retval = rds.readInt();
			rds.readInt();
			if (retval != 0)
			{
				new rsexception(new cerror("ift_performance_dlg.readCache_Statistics():IFT", "Command failed!", cerror.WARNING));
				return null;
			}
			// Reply layout as read here: return code at offset 0, a skipped int at 4, 16 skipped
			// bytes, the four counters at 24, 28, 32 and 36, 52 skipped bytes, then total and
			// dirty block counts at 92 and 96.
			rds.skip(8);

			rds.skip(8);

			// Each 32-bit field goes through pub_util.getlong before the long arithmetic below.
			long TotalCacheRdReqCnt = pub_util.getlong(rds.readInt());

			long TotalCacheWrReqCnt = pub_util.getlong(rds.readInt());

			long EntireCacheHitCntRd = pub_util.getlong(rds.readInt());

			long EntireCacheHitCntWr = pub_util.getlong(rds.readInt());

			rds.skip(52);

			long NumCacheBlks = pub_util.getlong(rds.readInt());

			long NumDirtyCacheBlks = pub_util.getlong(rds.readInt());

			if (cdebug.DEBUG)
			{
				System.out.println();
				System.out.println("TotalCacheRdReqCnt=" + TotalCacheRdReqCnt);
				System.out.println("TotalCacheWrReqCnt=" + TotalCacheWrReqCnt);
				System.out.println("EntireCacheHitCntRd=" + EntireCacheHitCntRd);
				System.out.println("EntireCacheHitCntWr=" + EntireCacheHitCntWr);
				System.out.println("NumCacheBlks=" + NumCacheBlks);
				System.out.println("NumDirtyCacheBlks=" + NumDirtyCacheBlks);
			}

			// Slots follow READ_IDX - 1, WRITE_IDX - 1 and 2 for read, write and dirty. The dirty
			// share uses current totals rather than deltas, so 30 dirty of 120 blocks gives 25.
			float[] r = new float[3];

			// r[ri] stores the percentage of (ri)'s cache hit.
			long tmp = 0;

			// calculate the read percentage
			tmp = EntireCacheHitCntRd - _EntireCacheHitCntRd;

			long tmp2;

			tmp2 = TotalCacheRdReqCnt - _TotalCacheRdReqCnt;

			// The hit rate is hits gained divided by requests gained, in long integer arithmetic,
			// so it truncates. With 1000 hits of 2000 requests before and 1150 of 2200 now, (150 ×
			// 100) / 200 = 75. Two hits of three requests give 66, not 66.7. No new requests gives
			// 0.
			if (tmp2 != 0)
			{
				r[READ_IDX - 1] = tmp * 100 / tmp2;
			}
			else
				r[READ_IDX - 1] = 0;

			// calculate the write percentage
			tmp = EntireCacheHitCntWr - _EntireCacheHitCntWr;

			tmp2 = 0;
			tmp2 = TotalCacheWrReqCnt - _TotalCacheWrReqCnt;

			if (tmp2 != 0)
			{
				r[WRITE_IDX - 1] = tmp * 100 / tmp2;
			}
			else
				r[WRITE_IDX - 1] = 0;

			// calculate the dirty percentage
			if (NumCacheBlks != 0)
				r[2] = NumDirtyCacheBlks * 100 / NumCacheBlks;
			else
				r[2] = 0;

			// Baselines are stored only after a reply parses fully. A failed poll keeps the old
			// baseline, so the next rate spans both intervals.
			_TotalCacheRdReqCnt = TotalCacheRdReqCnt;
			_TotalCacheWrReqCnt = TotalCacheWrReqCnt;
			_EntireCacheHitCntRd = EntireCacheHitCntRd;
			_EntireCacheHitCntWr = EntireCacheHitCntWr;
			if (cdebug.DEBUG) System.out.println("R=" + r[READ_IDX - 1] + "%   W=" + r[WRITE_IDX - 1] + "%   D=" + r[2] + "%");

			// checking the range
			for (int i = 0; i < 3; i++)
			{
				// A counter reset makes a delta negative, and a ratio can also exceed 100. Both
				// kinds of result are pinned to the nearest bound of 0..100.
				if (r[i] > 100) r[i] = 100;
				else if (r[i] < 0) r[i] = 0;
			}

			return r;
		}
		catch (IOException e)
		{
			new rsexception(new cerror("ift_performance_dlg.readCache_Statistics()",
					"Unable to obtain array controller information. ", e, cerror.CRITICAL));
			return null;
		}

	}

	/**
	 * Same flow as fetch_Cache_Data, but for host read/write rates in a two-value table.
	 */
	private String fetch_RW_Data(String Time)
	{

		final float[] r = readRW_Statistics();

		if (r != null)
		{
			// put to TextField, truncated to two decimals
			double x = r[READ_IDX - 1] * 100;
			// Truncates toward zero to two decimals: 12.3456 × 100 = 1234.56, cast to 1234, then
			// divided by 100.0 gives 12.34. The chart still gets the untruncated values in r.
			int tmp = (int) x;
			x = tmp / 100.0;
			final String R = String.valueOf(x);
			double y = r[WRITE_IDX - 1] * 100;
			tmp = (int) y;
			y = tmp / 100.0;
			final String W = String.valueOf(y);

			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					RW_Chart_Panel.addValues(r);
					RW_Read_Value.setText(R);
					RW_Write_Value.setText(W);
				}
			});
			String data[] = new String[3];

			data[TIME_IDX] = Time;
			data[READ_IDX] = R;
			data[WRITE_IDX] = W;

			// Same clear-then-insert order and 100-row cap as the cache table.
			if (RW_Idx >= 100)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						RW_JTable.clear();
					}
				});
				RW_Idx = 0;
			}
			try
			{
				FillTableThread fillTableThread = new FillTableThread(this, cenv.getThreadGroup(), RW_JTable, data);
				SwingUtilities.invokeAndWait(fillTableThread);
				RW_Idx++;
			}
			catch (InterruptedException e)
			{}
			catch (InvocationTargetException ee)
			{}

			return MessageFormat.format(

					Messages.getString("ift_performance_dlg_________Sustained_Read_/_Write_Performance_{0}MB/s,_{1}MB/s"),
					new String[] { data[READ_IDX], data[WRITE_IDX] });
		}
		else
			return ""; // Wrong return nothing
	}

	// Statics for read RW data.
	private int _TotNumSecRd = 0;
	/**
	 * Previous-poll baselines for the sector totals and time windows, all starting at zero.
	 */
	private int _TotNumSecWr = 0;
	private int _TimeWindow1 = 0;
	private int _TimeWindow2 = 0;
	/**
	 * Seconds per controller tick, chosen again on every poll.
	 */
	private float sec_per_ticks = 0;

	/**
	 * Fetches host statistics and returns the read and write rates. Each rate is the change in the
	 * sector total, divided by 2048, divided by the controller time elapsed since the previous
	 * call. Returns null under the same conditions as readCache_Statistics. Unlike the cache
	 * values, these are not clamped.
	 */
	public float[] readRW_Statistics()
	{
		if (server == null || iftObj == null) return null;

		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream(8);
			DataOutputStream dos = new DataOutputStream(baos);

			// The request is the card ID followed by four 0xFF bytes.
			dos.writeInt(iftObj.getCardID());
			dos.writeByte(0XFF);
			dos.writeByte(0XFF);
			dos.writeByte(0XFF);
			dos.writeByte(0XFF);

			byte[] input = baos.toByteArray();
			txdata reply = server.doNetIO(capi.OPCODE_GET_HOST_STATISTICS, 1, input);

			if (reply.getStatus() != 0)
			{
				new rsexception(new cerror("ift_performance_dlg.readRW_Statistics():IFT", "Command failed!", cerror.WARNING));
				return null;
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(reply.getByteStream());

			rs_data_input_stream rds = new rs_data_input_stream(bais);
			int retval = rds.readInt();
			rds.readInt();
			if (retval != 0)
			{
				new rsexception(new cerror("ift_performance_dlg.readRW_Statistics():IFT", "Command failed!", cerror.WARNING));
				return null;
			}

			// Reply layout as read here: return code at 0, a skipped int at 4, the time windows at
			// 8 and 12, 36 skipped bytes, read and write sector totals at 52 and 56, then 236
			// trailing bytes skipped.
			int TimeWindow1 = rds.readInt();
			int TimeWindow2 = rds.readInt();
			if (cdebug.DEBUG)
			{
				System.out.println();
				System.out.println("TimeWindow1 = " + TimeWindow1 + " TimeWindow2 = " + TimeWindow2);
			}
			rds.skip(36);

			int TotNumSecRd = rds.readInt();
			int TotNumSecWr = rds.readInt();

			rds.skip(236);

			if (cdebug.DEBUG)
			{
				System.out.println("TotNumSecRd=" + TotNumSecRd);
				System.out.println("TotNumSecWr=" + TotNumSecWr);
			}
			float[] r = new float[2];

			// Controllers whose firmware passes isFWLargerThan(3, 30, 'Z') supply their own tick
			// length; older ones use a fixed constant.
			if (iftObj.isFWLargerThan(3, 30, 'Z'))
			{
				sec_per_ticks = iftObj.getSecperticks();
			}
			else
			{
				sec_per_ticks = 0.015887516F;
			}
			// Elapsed seconds is the tick length times the change in TimeWindow1. On the first
			// call the baseline is zero, so it spans the whole window count. The division below is
			// in float, so a zero elapsed time gives Infinity or NaN rather than an exception.
			float delta_ticks = sec_per_ticks * (TimeWindow1 - _TimeWindow1);

			_TimeWindow1 = TimeWindow1;
			_TimeWindow2 = TimeWindow2;

			// For example, 204800 more sectors over 10 seconds give (204800 / 2048) / 10 = 10, the
			// value shown under the MB/s heading.
			r[READ_IDX - 1] = ((TotNumSecRd - _TotNumSecRd) / 2048F) / delta_ticks;
			_TotNumSecRd = TotNumSecRd;

			r[WRITE_IDX - 1] = ((TotNumSecWr - _TotNumSecWr) / 2048F) / delta_ticks;
			_TotNumSecWr = TotNumSecWr;

			if (cdebug.DEBUG) System.out.println("R=" + r[READ_IDX - 1] + "M/Sec.   W=" + r[WRITE_IDX - 1] + "M/Sec.");

			return r;
		}
		catch (IOException e)
		{
			new rsexception(new cerror("ift_performance_dlg.readRW_Statistics()",
					"Unable to obtain array controller information. ", e, cerror.CRITICAL));
			return null;
		}

	}

	public void release_resouce()
	{
	}
}
