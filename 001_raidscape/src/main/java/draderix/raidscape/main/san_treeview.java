/*
 * Extends JTree so that selecting a node records that node and its ancestors, and this chain
 * decides which main-frame menus are enabled. A double click or Enter opens the node's detail
 * window, or reuses one already open; the window class depends on the user-object type. Dragging a
 * san_lun node onto a san_server or san_avail node under the same san_ift ancestor frees or
 * assigns that LUN through san_define. Drag state lives in static fields that san_tree_cell also
 * reads, so the renderer can highlight the drop target. The move happens on mouse release, after a
 * confirmation dialog and permission checks that may open a login dialog.
 */
package draderix.raidscape.main;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.FilteredImageSource;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;

public class san_treeview extends JTree {


	/**
	 * True from the first motion event that starts a drag until the next mouse release;
	 * san_tree_cell also reads it when choosing colours.
	 */
	public static boolean dragged =false;
	/**
	 * Current drop target under the dragged image, or null when no acceptable node is there; it is
	 * cleared at the start of each drag-motion event.
	 */
	public static DefaultMutableTreeNode sanServerTreeNode = null;
	/**
	 * Node being dragged; set only when the drag starts on a san_lun whose parent is not a
	 * san_conflict.
	 */
	private DefaultMutableTreeNode sanLunTreeNode = null;
	/**
	 * Flag values passed through freeOrAssignLun down to san_define.doFreeOrAssignLun.
	 */
	private static final int FREE = 1;
	private static final int ASSIGN = 0;

	/**
	 * The selected node and its ancestors below the root, in root-to-leaf order; rebuilt on every
	 * mouse event while a path is selected.
	 */
	public static cobjectll selectedll = new cobjectll();
	/**
	 * Open detail windows, looked up by tree node so that opening the same node again reuses its
	 * window.
	 */
	public static cobjectll showViewList = new cobjectll();
	

	/** Creates a new instance of treeview */
	public san_treeview(DefaultTreeModel model)	{
		super(model);
		this.putClientProperty("JTree.lineStyle", "Angled");
		addMouseListener(new SymMouse(this));
		addKeyListener(new SymKey(this));
		addMouseMotionListener(new SymMouseMotion(this));
	}

	/**
	 * Linear search by node identity; returns null when no window is open for the node.
	 */
	static public san_view getView(DefaultMutableTreeNode treeNode)	{
		san_view san;

		for (int i=0; i<showViewList.getTotalObjects(); i++)	{
			san = (san_view)showViewList.getObjectAt(i);
			if (san != null && san.getTreeNode() == treeNode)
				return san;
		}
		return null;
	}

	static public void removeShow(DefaultMutableTreeNode treeNode)	{
		san_view san;

		for (int i=0; i<showViewList.getTotalObjects(); i++)	{
			san = (san_view)showViewList.getObjectAt(i);
			if (san != null && san.getTreeNode() == treeNode)
				showViewList.removeObjectAt(i);
		}
	}

	static public void removeAllShow()	{
		san_view san;

		for (int i=0; i<showViewList.getTotalObjects(); i++)	{
			san = (san_view)showViewList.getObjectAt(i);
			if (san != null )
				san.windowClosing(); // will remove view
		}
	}

	/**
	 * The selection read here is the one in place before this event reaches the tree's own
	 * listeners through super, so a press still sees the previously selected node.
	 */
	public void processMouseEvent(MouseEvent evt) 	{
		if (evt.getSource()==this) {
			TreePath path = this.getSelectionPath();
			DefaultMutableTreeNode node = null;

			if (path==null) {
				super.processMouseEvent(evt);
				return;
			}
			node = (DefaultMutableTreeNode)path.getLastPathComponent();

			if(node == null) {
				super.processMouseEvent(evt);
				return;
			}
			// The registry selection is cleared first; sanSelected sets it again if a san_server
			// lies on the selected path.
			cobjectregistry.setSelected(null);
			cobjectregistry.enable_disable_Menu_Toolbar();
			selectedll.clearList();
			sanSelected(node);
			enable_menu();
			Rectangle r = this.getPathBounds(path);
			// A double-click release inside the selected row opens its view and returns without
			// calling super, so the tree's listeners never see that event.
			if ((evt.getClickCount() >= 2)
				&& (evt.getID() == MouseEvent.MOUSE_RELEASED)
					&& r.contains(evt.getX(), evt.getY()))	{
						showView(node);
						return;
			} else if (evt.getClickCount() >= 2)	{
				dragged = false;
				repaint();
				return;
			}
		}
		super.processMouseEvent(evt);
	}

	/**
	 * Recurses to the parent before appending, so ancestors come first: for root > A > B > C,
	 * selecting C leaves the list as A, B, C. The root is never added because it has no parent.
	 */
	public void sanSelected(DefaultMutableTreeNode node)	{
		Object obj;
		DefaultMutableTreeNode parent;

		obj = node.getUserObject();
		parent = (DefaultMutableTreeNode)node.getParent();
		if (parent == null)
			return;

		sanSelected(parent);
 
		// If several san_server nodes lie on the path, the deepest one becomes the registry
		// selection because it is set last.
		if (obj instanceof san_server)	{
			san_server srv = (san_server)obj;
			cobjectregistry.setSelected(srv.getServer());
		} else if (obj instanceof san_lun)	{
		}

		selectedll.addObject(node);
	}

	/**
	 * Each flag is true when a node of that type appears anywhere on the selected chain, so
	 * selecting a node also enables the menus for its ancestors' types.
	 */
	public void enable_menu()	{
		boolean server = (getSelected(san_define.SERVER_LUNS) != null);
		boolean lunpartition = (getSelected(san_define.SANPATH) != null);
		boolean available = (getSelected(san_define.AVAILABLE_LUNS) != null);
		boolean conlun = (getSelected(san_define.CONFLICT_LUNS) != null);
		boolean lun = (getSelected(san_define.SANLUN) != null);

		raidscapemain.rsMainFrame.enableServerLunMenu(server);
		raidscapemain.rsMainFrame.enableLunPartionMenu(lunpartition);
		raidscapemain.rsMainFrame.enableAvailLunMenu(available);
		raidscapemain.rsMainFrame.enableConflictMenu(conlun);
		raidscapemain.rsMainFrame.enableLunMenu(lun);
		raidscapemain.rsMainFrame.enableConflictLunMenu(lun && conlun);
	}

	/**
	 * Returns the first node of the given type in the chain, which is also the shallowest, or null
	 * if there is none.
	 */
	public static DefaultMutableTreeNode getSelected(int iType)	{
		DefaultMutableTreeNode node = null;
		san_tree_obj obj;


		for (int i=0; i< selectedll.getTotalObjects(); i++) {
			node = (DefaultMutableTreeNode)selectedll.getObjectAt(i);
			obj = (san_tree_obj)node.getUserObject();
			if (obj != null && obj.getType() == iType)
				return node;
		}
		return null;
	}

	/**
	 * Forwards releases only when they come from the tree itself.
	 */
	static class SymMouse extends MouseAdapter {
		private final san_treeview treeView;
		SymMouse(san_treeview adaptee) {
			treeView = adaptee;
		}

		public void mouseReleased(MouseEvent event) {
			Object src = event.getSource();
			if (src == treeView)
				treeView.handleMouseRelease(event);
		}
	}

	/**
	 * dragged and the drag image are cleared first, so the tree repaints without the image even
	 * when no move follows.
	 */
	public void handleMouseRelease(MouseEvent evt)
	{
		if (dragged)	{
			dragged = false;
			filtered = null;
			repaint();
			if (sanLunTreeNode == null || sanServerTreeNode == null)
				return;

			if ((sanServerTreeNode.getUserObject() instanceof san_server
				|| sanServerTreeNode.getUserObject() instanceof san_avail)
				&& sanServerTreeNode != (DefaultMutableTreeNode)sanLunTreeNode.getParent())	{

					// The wait cursor stays on through the confirmation dialog and the server
					// calls in doMove; a NullPointerException is swallowed here so the default
					// cursor is still restored.
					this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try	{
						doMove(sanServerTreeNode,sanLunTreeNode);
					} catch (NullPointerException e)	{}
					this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			sanServerTreeNode = null;
			sanLunTreeNode = null;
		}
	}

	static class SymMouseMotion extends MouseMotionAdapter {
		private final san_treeview treeView;

		SymMouseMotion(san_treeview adaptee) {
			treeView = adaptee;
		}
		public void mouseDragged(MouseEvent event) {
			Object src = event.getSource();
			if (src == treeView)
				treeView.mouseDragAction(event);
		}
	}


	/**
	 * Drag-image position in tree coordinates. m_width and m_height hold the pointer's offset
	 * inside the dragged row, measured when the drag starts.
	 */
	int m_x = -1;
	int m_y, m_width, m_height;
	Image filtered = null;

	/**
	 * The first qualifying motion event starts a drag and builds its image. Later events move the
	 * image and look for a drop target under the image's top-left corner, falling back to the
	 * pointer position.
	 */
	public void mouseDragAction(MouseEvent evt) {
		if (evt.getSource() == this) {
		}

		// The raw pointer position is later shifted by the stored offset so the grab point stays
		// under the pointer; grabbing 30 right and 5 down from the row corner and moving to (200,
		// 90) draws the image at (170, 85).
		m_x = evt.getX();
		m_y = evt.getY();
		if (!dragged) {
			TreePath locationPath = this.getPathForLocation(evt.getX(), evt.getY());
			if (locationPath == null)
				return;
			TreePath path = this.getSelectionPath();
			if (path == null)
				return;
			// A drag starts only when it begins over the row that is already selected.
			if (locationPath.getLastPathComponent() != path.getLastPathComponent())
				return;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
			if(node == null)	return;
			san_tree_obj uobj = (san_tree_obj)node.getUserObject();
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
			if (parent==null)	return;
			if ((uobj instanceof san_lun)
				&& !(parent.getUserObject() instanceof san_conflict))	{
				dragged = true;
				Rectangle r = this.getPathBounds(path);
				String tmp_str = ((san_lun)uobj).getNodeText();
				JLabel tmpLabel = new JLabel("");
				ImageIcon tmpIco = ((san_lun)uobj).getIcon();
				if (tmpIco != null)	{

					Font myFont = ((JLabel)this.getCellRenderer()).getFont();
					int fs = myFont.getSize();

					// saves new value for future usage
					m_height = m_y - r.y;
					// The text is placed to the right of the icon using a plain JLabel's default
					// gap, matching the renderer's layout.
					int offset = tmpIco.getIconWidth()+ tmpLabel.getIconTextGap();
					m_width = m_x- r.x;
					int width = r.width;
					int height = tmpIco.getIconHeight();
					Image imageLabel = createImage(width,height);
					Graphics g = imageLabel.getGraphics();
					g.setColor(Color.white);
					g.fillRect( 0, 0, width, height);
					g.setFont(myFont);
					tmpIco.paintIcon(this, g ,0,0);
					// Baseline that centres the font in the icon's height; a 16-pixel icon and a
					// 12-point font give (16-12)/2 + 12 = 14.
					int y = ((height-fs)/2) + fs;

					g.setColor(Color.black);
					g.drawString(tmp_str, offset,y);
					g.dispose();
					// paint draws this filtered copy of the row image while the drag lasts.
					filtered = createImage(new FilteredImageSource(imageLabel.getSource(), 
													new highlightfilter(true,60, 0xfe)));
					// Converts the pointer position to the image's top-left corner.
					m_x -= m_width;
					m_y -= m_height;
					repaint();
				}
				// This is set even when the LUN has no icon; in that case the drag goes ahead with
				// no image drawn.
				sanLunTreeNode = node;
			}
		} else	{// if dragged
			m_x -= m_width;
			m_y -= m_height;
			repaint();

			// The target is worked out again on every motion event, so it becomes null as soon as
			// the pointer leaves an acceptable node.
			sanServerTreeNode = null;
			TreePath path = this.getPathForLocation(m_x, m_y);
			if (path == null)	{
				path = this.getPathForLocation(evt.getX(), evt.getY());
				if (path == null)	return;
			}
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
			if(node == null)	return;
			san_tree_obj uobj = (san_tree_obj)node.getUserObject();
			if ((uobj instanceof san_server
				|| uobj instanceof san_avail)
				&& node != (DefaultMutableTreeNode)sanLunTreeNode.getParent())		{
				// let's check whether they are in same IFT
				String nodeIFT = getIftNode(node);
				String luniftnode = getIftNode(sanLunTreeNode);
				// Both nodes need a non-empty san_ift text and the texts must match. A server
				// target must also appear in the dragged LUN's spLun server list; an available
				// node needs no further check.
				if (nodeIFT.compareTo("") != 0
					&& luniftnode.compareTo("") != 0
						&& nodeIFT.compareTo(luniftnode) == 0)	{
					if (uobj instanceof san_avail || lunInServer(((san_server)uobj).getServer(), sanLunTreeNode))
						sanServerTreeNode = node;
				}
			}
		}

	}

	/**
	 * Walks up the parents to the nearest san_ift node and returns its text; reaching the root
	 * gives an empty string.
	 */
	private String getIftNode(DefaultMutableTreeNode treeNode)	{
		if (treeNode.isRoot())
			return "";
		if (treeNode.getUserObject() instanceof san_ift)	{
			return ((san_ift)treeNode.getUserObject()).getNodeText();
		}

		return getIftNode((DefaultMutableTreeNode)treeNode.getParent());
	}

	/**
	 * Skips the default background clear and paints directly.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {

		super.paint(g);
		if (dragged) {
			// XOR mode combines the image with the tree pixels beneath it instead of covering
			// them.
			g.setXORMode(Color.white);
			if (filtered != null)
				g.drawImage(filtered,m_x,m_y,this);
		}
	}

	/**
	 * True only when the node holds a san_lun whose spLun contains the server.
	 */
	private boolean lunInServer(cserver srv, DefaultMutableTreeNode treeNode)	{
		san_lun lun;
		if (srv == null || treeNode == null)
			return false;

		if (treeNode.getUserObject() instanceof san_lun)	{
			lun = (san_lun)treeNode.getUserObject();
			return lun.getSpLun().containServer(srv);
		}
		return false;
	}

	/**
	 * The confirmation dialog appears for every drop. Its text is filled only when both ends are
	 * servers with different operating systems; otherwise it is empty.
	 */
	private void doMove(DefaultMutableTreeNode serverTreeNode, DefaultMutableTreeNode lunTreeNode) {
		cserver srv = null;
		cserver dSrv = null;

		String message = "";
		// checking
		if (lunTreeNode == null || !(lunTreeNode.getUserObject() instanceof san_lun))
			return;

		// get source and desitination machine
		if (serverTreeNode != null && serverTreeNode.getUserObject() instanceof san_server)
			dSrv = ((san_server)serverTreeNode.getUserObject()).getServer();

		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)lunTreeNode.getParent();
		if (parent != null && parent.getUserObject() instanceof san_server)
			srv = ((san_server)parent.getUserObject()).getServer();

		if (dSrv != null	&& srv != null && (dSrv.getOperatingSystem().compareTo(srv.getOperatingSystem()) != 0))
			message = MessageFormat.format(Messages.getString("san_treeview_This_may_cause_data_loss._Are_you_sure_you_want_to_move__{0}_from_{1}_To_{2}"), lunTreeNode.toString(), lunTreeNode.getParent().toString(), serverTreeNode.toString());

		if (JOptionPane.showConfirmDialog(raidscapemain.rsMainFrame,new Object[] {myComponentUtil.getRedWarningLabel(),new myWrappingLabel(message)},Messages.getString("san_treeview_Warning"),JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;


		// move
		if ((serverTreeNode.getUserObject() instanceof san_server || serverTreeNode.getUserObject() instanceof san_avail)
			&& lunTreeNode.getUserObject() instanceof san_lun)	{

			// A null dSrv after this check means the drop target was a san_avail node.
			dSrv = null;
			if (serverTreeNode.getUserObject() instanceof san_server)
				dSrv = ((san_server)serverTreeNode.getUserObject()).getServer();

			csp_lun spLun = ((san_lun)lunTreeNode.getUserObject()).getSpLun();
			if (spLun == null)	return;

			int res = 0;
			if (dSrv == null)	{ // from any machine to available
				dSrv = spLun.getMachine().getOwner();
				if (dSrv == null)    {
					return;
				}
				res = freeOrAssignLun(dSrv,spLun,FREE);
				if (res ==0)
					dSrv.RefreshSP();
				else
					errorMessageBox(res);
			} else	{
				parent = (DefaultMutableTreeNode)lunTreeNode.getParent();
				if (parent == null)
					return;
				Object o = parent.getUserObject();
				// The drop target is a server, so the LUN's parent decides between assigning from
				// the available node and moving between servers.
				if (o instanceof san_avail)	{// from available to any machine

					res = freeOrAssignLun(dSrv, spLun, ASSIGN);
					if (res ==0)
						dSrv.RefreshSP();
					else
						errorMessageBox(res);

				} else if (o instanceof san_server)	{
					cserver fromSrv = ((san_server)o).getServer();

					// Both servers' permissions are checked before anything changes, so a refused
					// server leaves the LUN where it is.
					message = showMessage(fromSrv, dSrv);
					if (message.trim().compareTo("") != 0)
					{
						JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
							new Object[] {myComponentUtil.getRedWarningLabel(),
													new myWrappingLabel(message)},
													Messages.getString("san_treeview_Warning"),
													JOptionPane.WARNING_MESSAGE);
						return;
					}

					// from fromSrv to dSrv
					res = freeOrAssignLun(fromSrv, spLun, FREE);
					if (res ==0)	{
						fromSrv.RefreshSP();
						res = freeOrAssignLun(dSrv, spLun, ASSIGN);
						if (res ==0)	{
							dSrv.RefreshSP();
						} else
							errorMessageBox(res);
					} else
						errorMessageBox(res);
				}
			}
		}
	}	// doMove

	/**
	 * Arguments of the last freeOrAssignLun call, kept so the static doDragDropSpd(view) can run
	 * the same operation again and report its result.
	 */
	public cserver dragServer = null;
	public csp_lun dragLun = null;
	public int dragFlag = 0;


	/**
	 * Returns 0 on success, a negative code from doDragDropSpd, or 1 when the login dialog does
	 * not grant config permission; errorMessageBox has no case for 1, so that result shows
	 * nothing.
	 */
	public int freeOrAssignLun(cserver srv, csp_lun spLun, int iFlag) {
		dragServer = srv;
		dragLun = spLun;
		dragFlag = iFlag;
		if (!srv.hasConfigPermisssion())	{
			new server_login_dlg(raidscapemain.rsMainFrame,2,24,srv).showDialog();
			// Permission is checked again after the login dialog returns, and the operation runs
			// only if it is now granted.
			if (srv.hasConfigPermisssion())
				return doDragDropSpd(srv, spLun, iFlag);
			return 1;
		}

		return doDragDropSpd(srv, spLun, iFlag);
	}

	static public void doDragDropSpd(san_treeview view)	{
		view.doDragDropSpd();
	}

	public void doDragDropSpd()	{

		if (dragServer == null || dragLun == null)	return;

		int res =  doDragDropSpd(dragServer, dragLun, dragFlag);
		if (res ==0)
			dragServer.RefreshSP();
		else
			errorMessageBox(res);
	}

	/**
	 * Resolves the LUN for this server through san_define.getTrueSpLun. Returns -8 if no LUN is
	 * found, -9 if an undefined LUN can't be added before assigning, and otherwise the result of
	 * san_define.doFreeOrAssignLun.
	 */
	public int doDragDropSpd(cserver srv, csp_lun spLun, int iFlag) {
		csp_lun realSpLun = san_define.getTrueSpLun(srv, spLun);
		if (realSpLun == null)	return -8;

		// if not and not_define
		if (iFlag == ASSIGN && !realSpLun.getDefine()
			&& !san_define.doAddSpdevice(srv,realSpLun))
			return -9;
		return san_define.doFreeOrAssignLun(srv, realSpLun, iFlag);
	}	// doDragDropSpd

	/**
	 * Empty when both servers have config permission; otherwise a message naming whichever one or
	 * two servers lack it.
	 */
	public String showMessage(cserver fromSrv, cserver destSrv) {
		String message = "";
		if (!fromSrv.hasConfigPermisssion())	{
			message = MessageFormat.format(Messages.getString("san_treeview_Access_denied_to_server(s)____{0}.__Log_in_as___ssconfig___user_and_try_the_operation_again."), fromSrv.getName());
			if (!destSrv.hasConfigPermisssion())	{
				message = MessageFormat.format(Messages.getString("san_treeview_Access_denied_to_server(s)____{0}__{1}.__Log_in_as___ssconfig___user_and_try_the_operation_again."), fromSrv.getName(), destSrv.getName());
			}
		}	else if (!destSrv.hasConfigPermisssion())	{
			message = MessageFormat.format(Messages.getString("san_treeview_Access_denied_to_server(s)____{0}.__Log_in_as___ssconfig___user_and_try_the_operation_again."), destSrv.getName());
		}
		return message;
	}

	/**
	 * Maps codes -1 to -10 to localized warnings; any other code, including 0 and 1, shows no
	 * dialog.
	 */
	private void errorMessageBox(int iCode)	{
	
		String message = null;
		switch (iCode)	{
			case -1: // ERROR_MEMORY
				message = Messages.getString("san_treeview_Server_failed_the_operation_due_to_insufficient_memory.");
				break;
			case -2: // ERROR_DUPLICATED 
				message = Messages.getString("san_treeview_This_partition_has_been_mounted_to_other_mount_point(drive_letter).");
				break;
			case -3:
				message = Messages.getString("san_treeview_Other_partition_has_been_mounted_to_this_mount_point(drive_letter).");
				break;
			case -4:
				message = Messages.getString("san_treeview_The_drive_letter(mounted_point)_can_not_be_assigned.");
				break;
			case -5:
				message = Messages.getString("san_treeview_The_mount_point(drive_letter)_can_not_be_written_into_file(registry).");
				break;
			case -6:
				message = OemMessages.getString("san_treeview_The_PathShortName_device_resource_cannot_be_locked_for_exclusive_use._Please_check_to_see_if_some_applications_are_currently_accessing_the_resource._If_so_close_those_applications_and_try_the_operation_again");
				break;
			case -7:
				message = Messages.getString("san_treeview_The_mount_point(drive_letter)_can_not_to_be_released.");
				break;
			case -8:
				message = OemMessages.getString("san_treeview_There_is_no_real_selected_PathShortName_device.");
				break;
			case -9:
				message = OemMessages.getString("san_treeview_The_PathShortName_device_can_not_be_added_to_the_PathShortName_driver");
				break;
			case -10:
			  	message = Messages.getString("san_treeview_The_server_you_selected_might_have_already_been_shut_down.");
				break;
			default:
				return;
		}
		JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
			new Object[] {myComponentUtil.getRedWarningLabel(),
												new myWrappingLabel(message)},
												Messages.getString("san_treeview_Warning"),
												JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Reuses an open window for the node; otherwise picks the window class from the node's
	 * user-object type. For a san_lun the parent's type decides, and any parent other than
	 * available or server opens sp_conlun_view. Nodes of other types open nothing and are not
	 * recorded.
	 */
	private void showView(DefaultMutableTreeNode node) 	{
		san_view san = san_treeview.getView(node);

		if (san == null)	{
			if (node.getUserObject() instanceof san_avail)	{ // available
				san = new sp_available_view(node);
			}	else if (node.getUserObject() instanceof san_server)	{
				san = new sp_server_view(node);
			} else if (node.getUserObject() instanceof san_lun)	{
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
				if (parent == null)
					return;

				if (parent.getUserObject() instanceof san_avail)
					san = new sp_assignlun_view(node);
				else if (parent.getUserObject() instanceof san_server)
					san = new sp_spd_view(node);
				else
					san = new sp_conlun_view(node);
			} else if (node.getUserObject() instanceof san_conflict)	{
				san = new sp_conflict_view(node);
			} else if (node.getUserObject() instanceof san_path)	{
				san = new sp_path_view(node);
			} else
				return;

			showViewList.addObject(san);
		}
		san.showView();
	}

	/**
	 * Forwards every key press without checking the event source.
	 */
	static class SymKey extends java.awt.event.KeyAdapter {
		private final san_treeview treeView;
		SymKey(san_treeview adaptee) {
			treeView = adaptee;
		}

		public void keyPressed(KeyEvent event) {
			treeView.handleKeyPressed(event);
		}
	}

	protected void handleKeyPressed(KeyEvent evt) 	{

		// Enter opens the selected node's view, as a double click does.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			TreePath path = this.getSelectionPath();
			if (path == null)	return;
			Object o = path.getPathComponent(path.getPathCount()-1);
			if (o instanceof DefaultMutableTreeNode)	{
				showView((DefaultMutableTreeNode)o);
			}

		} else if (evt.getKeyCode() == KeyEvent.VK_SPACE) 	{
		}
	}

}
