/*
 * Shows the event log in a window: a six-column table of events with the newest first, a read-only
 * text area with the selected event's message, and Delete, Close and Help buttons. The constructor
 * builds the layout, fills the table once through loadEvent from the log held by cenv, and then
 * registers this view as an observer of that log. Each update call stores the list of new events
 * and schedules run on the Swing event thread. run appends those events to a 500-slot array,
 * dropping the oldest when it is full, and rebuilds the table. Row n of the table always pairs
 * with eventMsgString[n], which the selection listener reads to show the message.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultCaret;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.crs_event;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;

public class event_log_view extends rs_view implements Observer, Runnable
{
	/**
	 * Column headings in table order; the column indexes 0 to 5 passed to addTextCell in loadEvent
	 * and run, and the widths set in the constructor, follow this order.
	 */
	private static String[] ColumnName =
	{
	    Messages.getString("event_log_view_Date"),
	    Messages.getString("event_log_view_Time"),
	    Messages.getString("event_log_view_Server"),
	    Messages.getString("event_log_view_Card"),
	    Messages.getString("event_log_view_Severity"),
	    Messages.getString("event_log_view_Error_code"),
	};

	//frame that contain this dialog
	Frame mainWin;

	/**
	 * Messages indexed by table row, not by array slot, so index 0 holds the newest event's
	 * message; sized to match eventsArray.
	 */
	String[] eventMsgString = new String[500];
	/**
	 * Number of filled slots in eventsArray, with the oldest event at index 0 and the newest at
	 * loadCount - 1.
	 */
	int loadCount = 0;
	/**
	 * Fixed capacity of 500; run drops events from the front so that the newest ones are kept when
	 * this fills.
	 */
	crs_event[] eventsArray = new crs_event[500];

	private void loadEvent()
	{
		int i, nrow;

        // Without a UI nothing is loaded and loadCount keeps whatever value it already had.
        if(!cenv.haveUI)
        {
            return;
        }
		//initialize event count
		loadCount = 0;

        if(cenv.getEventLog() != null)
        {
           // loadEvents fills eventsArray, and its return value is taken as the number of filled
           // slots.
           loadCount = cenv.getEventLog().loadEvents(eventsArray);
        }

		if (loadCount == 0)
		{
			// 0 event, clear
    		eventLogLb.clear();
    		delLogBtn.setEnabled(false);
			return;
		}

        // Walks from the newest slot down so the newest event lands in row 0: with loadCount 3,
        // slot 2 becomes row 0, slot 1 row 1 and slot 0 row 2.
        for (i = loadCount - 1, nrow = 0; i >= 0; i --, nrow ++)
        {
			eventLogLb.addTextCell(nrow, 0, eventsArray[i].getDateString());
			eventLogLb.addTextCell(nrow, 1, eventsArray[i].getTimeString());
			eventLogLb.addTextCell(nrow, 2, eventsArray[i].getServerName());
			eventLogLb.addTextCell(nrow, 3, eventsArray[i].getCardNodeText());
			eventLogLb.addTextCell(nrow, 4, eventsArray[i].getSeverityString());
			eventLogLb.addTextCell(nrow, 5, eventsArray[i].getCombinedErrorCodeString());

			eventMsgString[nrow] = eventsArray[i].getErrorMessage();
        }//for

        // Selects row 0, the newest event, and shows its message; an IllegalArgumentException from
        // setSelectedRow is ignored so the filled table still stands.
        if (loadCount > 0)
        {
          try
          {
			eventLogLb.setSelectedRow(0);
			msgEdt.setText(eventMsgString[0]);
			makeFirstCharVisible();
          } catch (IllegalArgumentException e)
          {
             //do nothing;
          }
		}//if
	}//function

   /**
    * Observer callback that may arrive on any thread, so it only stores the list and leaves the
    * Swing work to run on the event thread. A second call before run executes replaces the stored
    * reference, and run reads whichever list is stored at that moment.
    */
   public void update(Observable o, Object arg)
   {
       //support only add operation
       updateArg = ((cobjectll)arg);
       SwingUtilities.invokeLater(this);
   }

   /**
    * Hand-off slot from update to run.
    */
   private cobjectll updateArg = null;

   /**
    * Executes on the Swing event thread through invokeLater; merges the stored list into
    * eventsArray, then clears and refills the table from it.
    */
   public void run()
   {
       int i, idx, del_count, total;
       cobjectll list;

       list = this.updateArg;

       if(list != null)
       {
           total = list.getTotalObjects();
           if(total == 0)
           {
               return;
           }

           // Works out how many of the oldest events to drop so that the new ones fit. With
           // capacity 500, loadCount 490 and total 20 gives 20 - (500 - 490) = 10 dropped; a full
           // array with total 20 drops 20.
           if(loadCount == eventsArray.length)
           {
               del_count = total;
           }
           else if(loadCount + total > eventsArray.length)
           {
               del_count = total - (eventsArray.length - loadCount);
           }
           else
           {
               del_count = 0;
           }

           if(del_count != 0)
           {
               // Shifting left by del_count keeps the remaining events in oldest-to-newest order
               // and frees the slots from loadCount upward for the new ones.
               loadCount -= del_count;
               // shift events down
               System.arraycopy(eventsArray, del_count, eventsArray, 0, loadCount);
           }

           // copy new events into our local array
           for(i=0; i < total; i++)
           {
               // Null entries are skipped and take no slot, so loadCount grows only by the
               // non-null events.
               crs_event ev = (crs_event)list.getObjectAt(i);
               if(ev != null)
               {
                   eventsArray[loadCount] = ev;
                   loadCount++;
               }
           }// for

           list.clearList();
       }
       else
       {
           // A null argument empties the view: loadCount becomes 0, and the else branch below
           // clears the message and disables Delete.
           loadCount = 0;
       }

       // The selection listener is detached while the table is cleared and refilled, so that the
       // intermediate selection changes do not call eventLogLb_LIST_SELECT against half-written
       // rows; it is attached again at the end.
       eventLogLb.removeListSelectionListener(lSymListSelectionListener);

       eventLogLb.clear();

       if(loadCount > 0)
       {
           // Same newest-first order as loadEvent, so row indexes keep matching eventMsgString.
           for(i = loadCount - 1, idx = 0; i >= 0; i--, idx++)
           {
               eventLogLb.addTextCell(idx, 0, eventsArray[i].getDateString());
               eventLogLb.addTextCell(idx, 1, eventsArray[i].getTimeString());
               eventLogLb.addTextCell(idx, 2, eventsArray[i].getServerName());
               eventLogLb.addTextCell(idx, 3, eventsArray[i].getCardNodeText());
               eventLogLb.addTextCell(idx, 4, eventsArray[i].getSeverityString());
               eventLogLb.addTextCell(idx, 5, eventsArray[i].getCombinedErrorCodeString());

               eventMsgString[idx] = eventsArray[i].getErrorMessage();
           }// for

           try
           {
               eventLogLb.setSelectedRow(0);
               msgEdt.setText(eventMsgString[0]);
               makeFirstCharVisible();
           }
           catch(IllegalArgumentException e)
           {
               // not a problem if we cant set the selected row
           }

           // Delete is enabled only while at least one event is shown.
           delLogBtn.setEnabled(true);
       }
       else
       {
           msgEdt.setText("");
           delLogBtn.setEnabled(false);
       }

       eventLogLb.addListSelectionListener(lSymListSelectionListener);
   }

	public event_log_view(Frame mainWin, boolean modal)
	{
		setVisible(false);
		setTitle(Messages.getString("event_log_view_Event_Log"));

		eventLogLb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
		eventLogLb.setBackground(Color.white);
		// Widths for the six columns, in ColumnName order.
		Integer[] iarray =
		{
		    new Integer(74), // Date column
		    new Integer(65), // Time column
		    new Integer(109), // ServerName column
		    new Integer(80), // CardSlot column
		    new Integer(85), // Severity column
		    new Integer(139), // Combined Code column
		};

		eventLogLb.setColumnSizes(iarray);
		eventLogLb.setBackground(Color.white);

		// Use a JScrollPane to hold the listbox
		JPanel scp1 = myComponentUtil.NewJJScrollPane(eventLogLb);
		scp1.setPreferredSize(new Dimension(540, 222));

		//event message
		msgEdt.setText(" ");
		msgEdt.setLineWrap(false);
		msgEdt.setEditable(false); //read only
		msgEdt.setMargin(new Insets(3, 3, 3, 3)); //add border

		// The custom caret makes the caret and the selection visible on focus even though the text
		// area is read-only.
		msgEdt.setCaret(new VisibleCaret(this));

		msgEdt.setBackground(Color.lightGray);
		msgEdt.setForeground(Color.blue);
		message_Panel.setLayout(new BoxLayout(message_Panel, BoxLayout.Y_AXIS));
		panelMessageContent.setLayout(new BorderLayout());
		// Line wrap is off, so the horizontal scroll bar is always shown to let long messages
		// scroll sideways.
		JScrollPane jsp = new JScrollPane(msgEdt, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		panelMessageContent.setBorder(myComponentUtil.getWindowsBorder());
		panelMessageContent.add(jsp, BorderLayout.CENTER);
		jsp.setPreferredSize(new Dimension(511, 42));
		message_Panel.add(panelMessageContent);

		delLogBtn.setText(Messages.getString("event_log_view_Delete_Logfile..."));
		delLogBtn.setMnemonic(Messages.getMnemonic("event_log_view.mnemonic.Delete_Logfile..."));

		closeBtn.setText(Messages.getString("Close"));
		closeBtn.setMnemonic(Messages.getMnemonic("mnemonic.Close"));

		helpBtn.setText(Messages.getString("Help"));
		helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));

		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(delLogBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(closeBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(helpBtn);

		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(scp1);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(message_Panel);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);

		Container containerThis = getContentPane();
		containerThis.setLayout(new BorderLayout());
		containerThis.add(panelTotal, BorderLayout.CENTER);

		// Together with the calls below this forms a tab cycle: message, Close, Help, Delete,
		// table, then back to the message.
		msgEdt.setNextFocusableComponent(closeBtn);
		closeBtn.setNextFocusableComponent(helpBtn);

		closeBtn.setDefaultCapable(true);
		closeBtn.requestFocus();

		helpBtn.setNextFocusableComponent(delLogBtn);
		delLogBtn.setNextFocusableComponent(eventLogLb);
		eventLogLb.setNextFocusableComponent(msgEdt);
		// Let RETURN key strike the default pushbutton.
		this.getRootPane().setDefaultButton(closeBtn);

		//bind outer object;
		this.mainWin = mainWin;

		// The initial fill runs before the selection listener is attached at the end of the
		// constructor, so its setSelectedRow(0) triggers no listener call; loadEvent sets the
		// message text itself.
		loadEvent();

        if(cenv.getEventLog() != null)
        {
            // Registration happens only when a log exists, and only after the initial load; from
            // then on, new events arrive through update.
            cenv.getEventLog().addObserver(this);
        }

		//add event listener
		SymAction lSymAction = new SymAction();
		helpBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		delLogBtn.addActionListener(lSymAction);

		lSymListSelectionListener = new SymListSelectionListener();
		eventLogLb.addListSelectionListener(lSymListSelectionListener);

		addWindowListener(new SymWindow(this));
	}

	/**
	 * Ignores events fired while the selection is still adjusting and forwards only those from the
	 * table's own selection model, so each finished selection change shows the message once.
	 */
	class SymListSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent event)
		{
			if (event.getValueIsAdjusting())
			{
				return;
			}

			if (event.getSource() == eventLogLb.getSelectionModel())
			{
				eventLogLb_LIST_SELECT(null);
			}
		}
	}//inner class

	SymListSelectionListener lSymListSelectionListener = null;

	JButton closeBtn = new JButton();
	myBorderPanel message_Panel = new myBorderPanel(Messages.getString("event_log_view_Event_Message"));
	JTextArea msgEdt = new JTextArea();
	JButton helpBtn = new JButton();
	JButton delLogBtn = new JButton();
	myMultiList eventLogLb = new myMultiList();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	JPanel panelMessageContent = new JPanel();

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();

			if (object == helpBtn)
			{
				rshelp.launchHelp(rshelp.HELP_HTML_EVENTVIEW);
			}
			else if (object == closeBtn)
			{
				// Close only hides the window, so the observer registration and loaded events stay
				// in place and showDialog can show it again.
				setVisible(false);
			}
			else if (object == delLogBtn)
			{
				delLogBtn_Clicked(event);
			}
		}
	}//inner class

	void helpBtn_Action(ActionEvent event)
	{
		rshelp.launchHelp(rshelp.HELP_HTML_EVENTVIEW);
	}

	/**
	 * Builds a mode and a path for rs_eventlog.doDeleteEventLog. It starts as delete without save
	 * with an empty path. When the local disk is writable, a Yes/No/Cancel dialog comes first:
	 * Cancel aborts, No keeps delete without save, and Yes opens a save chooser, aborts unless a
	 * file is approved, and switches to delete with save using that file's path. A second dialog
	 * then confirms the deletion.
	 */
	void delLogBtn_Clicked(ActionEvent event)
	{
		int batchMode;
		File fh;
		int fflag;
		String logfilepath;

		String msg1;
		//set confirmation message
		logfilepath = "";
		batchMode = rs_eventlog.LOGFILE_DELETE_WITHOUT_SAVE;

		if (cenv.getCanRWLocalDisk())
		{
			msg1 = Messages.getString("event_log_view_Do_you_want_to_save_the_current_event_log_file");

			Object[] obj =
			{
			    myComponentUtil.getRedWarningLabel(), new myWrappingLabel(msg1)
			};

			//question message
			int yn = JOptionPane.showConfirmDialog(this, obj,
					Messages.getString("event_log_view_Confirmation_Dialog"), JOptionPane.YES_NO_CANCEL_OPTION);

			// if clicked cancel
			if (yn == JOptionPane.CANCEL_OPTION)
			{
				return;
			}

			fh = null;

			// if clicked yes, save the file
			if (yn == JOptionPane.YES_OPTION)
			{
				JFileChooser fc = new JFileChooser();
				fc.setDialogTitle(Messages.getString("event_log_view_Save_Event_Log_File"));
				fc.setCurrentDirectory(new File(System.getProperty("user.dir")));
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				yn = fc.showSaveDialog(this);
				if (yn != JFileChooser.APPROVE_OPTION)
				{
					return;
				}

				fh = fc.getSelectedFile();

				    fflag = 0;
    				try
    				{
    					fh.canWrite();
    				}
                    catch (java.lang.SecurityException e)
    				{
    				    fflag = 0;
    				}
    				try
                    {
                        java.lang.SecurityManager s = System.getSecurityManager();
                        if (s == null)
                        {
                            fflag = 1;
                        }
                        else
                        {
                            s.checkWrite(logfilepath);
                        }
                    }
                    catch (java.lang.SecurityException e)
                    {
                        System.out.println("SecurityException is: " + e);
                        fflag = 0;
                    }

				batchMode = rs_eventlog.LOGFILE_DELETE_WITH_SAVE;
			}//if, logfile save...

			if (fh != null)
			{
				logfilepath = fh.getPath();
			}
		} //if, canwrite local disk

		msg1 = Messages.getString("event_log_view_Are_you_sure_you_want_to_delete_the_log_file");

		Object[] obj1 =
		{
		    myComponentUtil.getRedWarningLabel(), new myWrappingLabel(msg1)
		};

		//question message
		int yn = JOptionPane.showConfirmDialog(this, obj1,
				Messages.getString("event_log_view_Confirmation_Dialog"),
				JOptionPane.YES_NO_OPTION);
		// Declining the deletion aborts in delete-without-save mode; after a save was chosen, it
		// turns the request into save only, so the chosen file is still written.
		if (yn != JOptionPane.YES_OPTION)
		{
			//click no
			if (batchMode != rs_eventlog.LOGFILE_DELETE_WITH_SAVE)
			{
				return; //nothing to save, nothing to do
			}
			else
			{
				//only save
				batchMode = rs_eventlog.LOGFILE_ONLY_SAVE;
			}
		}

		// call function to do delete the event log file
		rs_eventlog.doDeleteEventLog(this, batchMode, logfilepath);
	}// function

	/**
	 * Forwards windowClosing only when the event comes from its own owner window.
	 */
	static class SymWindow extends WindowAdapter
	{
		private final event_log_view owner;

		SymWindow(event_log_view owner)
		{
		    this.owner = owner;
		}

		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == owner)
			{
			    owner.eventLogView_WindowClosing(event);
			}
		}
	}// inner class

	void eventLogView_WindowClosing(WindowEvent event)
	{
		// Closing the window hides it, the same as the Close button.
		setVisible(false);
	}

	/**
	 * Looks up the selected row's message in eventMsgString; -1 means no selection, and the shown
	 * text is then left unchanged.
	 */
	void eventLogLb_LIST_SELECT(ItemEvent event)
	{
		int k;

		k = eventLogLb.getSelectedRow();
		if (k != -1)
		{
			msgEdt.setText(eventMsgString[k]);
			makeFirstCharVisible();
		}
	}// function

    /**
     * Putting the caret at position 0 scrolls the text area back to the start of a long message.
     */
    private void makeFirstCharVisible()
    {
        //Make the first character the current selection.
       msgEdt.select(0, 0);
    }

	/**
	 * doClick(1) presses Close for 1 ms and fires SymAction just as a user click would, which
	 * hides the dialog.
	 */
	public void ActiveCloseButton()
	{
		closeBtn.doClick(1);
	}

	/**
	 * Packs the dialog, centres it over the main frame's bounds and keeps it on screen. With the
	 * main frame at x 100 and 800 wide and the dialog 560 wide, js is (800 - 560) / 2 = 120 and
	 * myx is 220. A negative half-difference, from a dialog larger than the frame, is clamped to 0
	 * so that the dialog aligns with the frame's left or top edge.
	 */
	public void showDialog()
	{
		//show
        Rectangle recMainWin;
        Rectangle recThis;
        int         js, js2, myx, myy, mx, my;
        Dimension   ScreenSize;

			pack();

      	recMainWin = raidscapemain.rsMainFrame.getParentBounds();
        	recThis = getBounds();
        	ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

        	js = ((recMainWin.width - recThis.width) / 2);
        	js2 = ((recMainWin.height - recThis.height) / 2);
        	if(js < 0)
        	{
            	js = 0;
        	}
        	if(js2 < 0)
        	{
            	js2 = 0;
        	}

        	myx = recMainWin.x + js;
        	myy = recMainWin.y + js2;

        	mx = myx;
        	my = myy;
        	if( mx + recThis.width > ScreenSize.width )
        	{
            	// Moves the dialog left just enough for its right edge to meet the screen edge.
            	mx = ScreenSize.width - recThis.width;
        	}
		// if the window is off the screen, just center the window
		if ((mx + recThis.width + 10) > ScreenSize.width ||
			(my + recThis.height + 50) > ScreenSize.height)
		{
			// When the position leaves under 10 pixels of margin on the right or under 50 at the
			// bottom, the dialog is centred on the whole screen instead.
			mx = (ScreenSize.width - recThis.width) / 2;
			my = (ScreenSize.height - recThis.height) / 2;

			if (mx < 0)
			{
				mx = 0;
			}
			if (my < 0)
			{
				my = 0;
			}
		}

        	// A dialog wider or taller than the screen would get a negative coordinate, so both
        	// are clamped to 0 to keep the top-left corner visible.
        	if(mx < 0)
        	{
            	mx = 0;
        	}
        	if(my < 0)
        	{
            	my = 0;
        	}

        	this.setLocation(mx, my);
        	setResizable(true);
        	setVisible(true);
	}//function

	// When the component gains the focus, automatically show the caret
	// on the current cell or character position.
	static class VisibleCaret extends DefaultCaret
	{
		private final event_log_view owner;

		VisibleCaret(event_log_view owner)
		{
		    this.owner = owner;
		}

		/**
		 * Shows the caret and selection on every focus gain, whether or not the text area is
		 * editable.
		 */
		public void focusGained(FocusEvent e)
		{
	        setVisible(true);
	        setSelectionVisible(true);
	    }
	}
}//class
