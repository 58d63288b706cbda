/*
 * Builds and drives a split pane with a hosts tree on the left and a storage tree on the right,
 * both held in static panels that every instance shares. rebuildTree empties both trees and
 * refreshes the cached cift and server lists from cobjectregistry. It then builds SANnet and
 * partition nodes, host and HBA nodes, and merges each server's hwmask_object access tree into the
 * host tree. After that it attaches all-hosts and WWN map nodes to partitions and asks each
 * recorded server to rebuild and write its lun mask file. Dragging a storage-tree node draws an
 * XOR image and highlights valid drop targets; on release, PreMove, do_move and Move_it check and
 * confirm the operation and start a hwmask_domove_action thread. The public domove_ methods change
 * device mappings, then update tree nodes and their status bits.
 */
package draderix.raidscape.main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.FilteredImageSource;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.pub_util;

/**
 * Split pane whose state lives almost entirely in static fields, so the trees, cached lists and
 * drag state are shared by every instance. It is Runnable so that a full tree rebuild can run off
 * the event thread.
 */
public class hwmaskview extends JSplitPane implements Runnable
{

	/**
	 * Both panels are created when the class loads. The static block below reads the trees out of
	 * them, so these two initialisers must stay above that block.
	 */
	protected static hwmask_hosts_panel HostsPanel=new hwmask_hosts_panel();
	protected static hwmask_storage_panel StoragePanel=new hwmask_storage_panel();

	/**
	 * Cached references to the panels' trees. The mouse listeners and the drag code compare event
	 * sources against these with ==, so they must be the same objects that init() registers
	 * listeners on.
	 */
	protected static hwmask_hosts_tree HostsTree;
	protected static hwmask_storage_tree StorageTree;

	/**
	 * Parallel to ServerObjs: entry i here is the hwmask_object access root that belongs to the
	 * server at entry i there. PreInitRootObject appends to both lists together, makeOffline
	 * removes from both at the same index, and modifyHosts pairs them by index.
	 */
	public static cobjectll RootObjs=null;
	/**
	 * Servers whose access roots are recorded in RootObjs, in the same order. Both lists are
	 * created on the first PreInitRootObject call and then persist across rebuilds. Only
	 * makeOffline removes entries.
	 */
	private static cobjectll ServerObjs=null;
	/**
	 * cift entries currently shown in the storage tree. It is null until the first preBuildTree;
	 * later calls reconcile it in place against a fresh scan.
	 */
	private static cobjectll SANnetsObjects=null;

	/**
	 * Managed, online cserver entries used to build host nodes; they are reconciled in step with
	 * SANnetsObjects.
	 */
	private static cobjectll HostsObjects=null;
	/**
	 * Set by the host LUN dialogs: 0 when the user kept the partition on the primary controller, 1
	 * otherwise. After a successful save it is copied into the partition's secondary flag.
	 */
	private static int isPartAssignChangedToSecond=0;

	/**
	 * Cleared when a drag starts. handleMouseClicked only copies it into a local.
	 */
	public static DefaultMutableTreeNode peerTreeNode=null;

	/**
	 * Drag pointer position in the source tree's coordinates. After the first drag event it is
	 * shifted up and left by the grab offset (m_width, m_height), so it marks the dragged cell's
	 * top-left corner. The initial -1 is a placeholder until the first drag.
	 */
	static int m_x=-1;
	static int m_y;
	static int m_width;
	static int m_height;
	/**
	 * The same drag point converted into this split pane's coordinates; paintMovingNode draws the
	 * drag image here.
	 */
	static int _m_x=-1;
	static int _m_y;
	/**
	 * Drag image built once at the start of each drag from the node's icon and text, then passed
	 * through highlightfilter.
	 */
	static Image filtered=null;
	/**
	 * Tree object of the node being dragged; canDropit checks every candidate target against it.
	 */
	static hwmask_tree_obj Drop_Source_Node_Obj;
	/**
	 * Currently highlighted drop target, with its tree and path. The previous highlight can only
	 * be unpainted because these three are kept together.
	 */
	static DefaultMutableTreeNode Drop_Target_Node;
	static JTree Drop_Target_Tree;
	static TreePath Drop_Target_Path;
	/**
	 * Where the drag image was last drawn in XOR mode. Drawing the same image at the same spot
	 * again restores the original pixels.
	 */
	static Point OldPos=new Point();
	/**
	 * True once a drag image has been drawn and not yet erased; removeMovingNode does nothing
	 * while it is false.
	 */
	static boolean Havebackground=false;
	
	/**
	 * Static, so only the first SetDivPos call in the process centres the divider, whichever
	 * instance makes it.
	 */
	private static boolean FirstRun=true;

	/**
	 * Runs after the static field initialisers above, so both panels already exist when their
	 * trees are read.
	 */
	static
	{
		Drop_Source_Node_Obj=null;
		Drop_Target_Node=null;
		Drop_Target_Tree=null;
		Drop_Target_Path=null;
		HostsTree=HostsPanel.hwmask_hostsview.HostsTree;
		StorageTree=StoragePanel.hwmask_storageview.StorageTree;
	}


	/**
	 * Components are not attached here; init() must be called before the pane is shown.
	 */
	public hwmaskview()
	{

		cenv.setLookAndFeel();

		setSize(0, 0);
		setDividerSize(3);
	}

	/**
	 * One SymMouse and one SymMouseMotion instance serve both trees. They tell the trees apart by
	 * comparing the event source against the static tree references.
	 */
	public void init()
	{
		setLeftComponent(HostsPanel);
		setRightComponent(StoragePanel);
		HostsPanel.hwmask_hostsview.HostsTree.setShowsRootHandles(true);
		StoragePanel.hwmask_storageview.StorageTree.setShowsRootHandles(true);

		HostsPanel.hwmask_hostsview.HostsTree.setDoubleBuffered(true);
		StoragePanel.hwmask_storageview.StorageTree.setDoubleBuffered(true);

		SymMouse aSymMouse=new SymMouse(this);
		HostsPanel.hwmask_hostsview.HostsTree.addMouseListener(aSymMouse);
		StoragePanel.hwmask_storageview.StorageTree.addMouseListener(aSymMouse);

		SymMouseMotion mouseMotion=new SymMouseMotion(this);
		HostsPanel.hwmask_hostsview.HostsTree.addMouseMotionListener(mouseMotion);
		StoragePanel.hwmask_storageview.StorageTree.addMouseMotionListener(mouseMotion);

	}

	

	/**
	 * These four accessors delegate to the shared panels, so static code can reach the tree models
	 * and roots without an instance.
	 */
	public static DefaultTreeModel getHostsTreeModel()
	{

		return HostsPanel.hwmask_hostsview.getHostsTreeModel();
	}



	public static DefaultMutableTreeNode getHostsTreeRoot()
	{
		return HostsPanel.hwmask_hostsview.getHostsTreeRoot();
	}



	public static DefaultTreeModel getStorageTreeModel()
	{
		return StoragePanel.hwmask_storageview.getStorageTreeModel();
	}



	public static DefaultMutableTreeNode getStorageTreeRoot()
	{
		return StoragePanel.hwmask_storageview.getStorageTreeRoot();
	}

	/**
	 * Scans the registry objects of types 12 and 13 and keeps cift data objects that pass every
	 * test below. The cift must not be AA, must have an FC host channel, must have parameters and
	 * config data, and its firmware must be at least 3.12. It is skipped if a cift with the same
	 * serial number is already in the result. Everything else is logged and dropped.
	 */
	private static cobjectll getCtrollerList()
	{
		cdebug.println("----------------------------- Serch IftController in System -----------------------------");
		cobjectll aList=new cobjectll();
		cobjectll controllers=cobjectregistry.getObjects(new int[]
		{
				12, 13
		});
		int total=controllers.getTotalObjects();
		cift Controller=null;
		for(int i=0; i<total; i++)
		{
			cobjectregistry o=(cobjectregistry)controllers.getObjectAt(i);
			if(o == null)
				continue;
			Object guestObject=o.getDataObject();
			if(guestObject instanceof cift)
			{
				Controller=(cift)guestObject;
				Controller.dumpInfo();
				cdebug.println();
				if(guestObject instanceof cift_aa)
					cdebug.println("this ift is aa");
				cdebug.println("Find One Ift Controller:"+Controller.getIftSerialNumber());
				cdebug.println("getParent = "+Controller.getParent());
				cdebug.println("getPartnerInAA = "+Controller.getPartnerInAA());
				cdebug.println("getPartnerStatusString = "+Controller.getPartnerStatusString());
				cdebug.println("isAA = "+Controller.isAA());
				cdebug.println("isA = "+Controller.isA());
				cdebug.println("hashCode = "+Controller.hashCode());
				// For AA entries getParent() is dereferenced here only for logging.
				if(Controller.isAA())
					cdebug.println("Ift is aa, so get Ift.getParent().hashCode = "+Controller.getParent().hashCode());
				if(!Controller.isAA() && Controller.haveFCHostChannel())
				{
					cift_params params=Controller.getIftParameters();
					// A cift without parameters or config data is skipped, not reported as an
					// error.
					if(params == null)
						continue;
					ccfgdata cfgData=params.getCfgData();
					if(cfgData == null)
						continue;
					byte major=cfgData.getFwMajorVer();
					byte minor=cfgData.getFwMinorVer();
					// Version gate example: 4.0 passes on major; 3.12 and 3.15 pass on minor; 3.11
					// and 2.99 fail.
					if((major > 3) || ((major == 3) && (minor >= 12)))
					{
						boolean found=false;
						int aListCount=aList.getTotalObjects();
						// Linear duplicate check by serial number: the first cift with a given
						// serial is kept and later ones are dropped. The list holds only cift
						// objects, so the cast is safe.
						for(int j=0; j<aListCount; j++)
						{
							cift ift=(cift)aList.getObjectAt(j);
							if(ift.getIftSerialNumber().compareTo(Controller.getIftSerialNumber()) == 0)
							{
								found=true;
								break;
							}
						}
						if(!found)
						{
							aList.addObject(Controller);
							cdebug.println("We add ift: "+Controller.isA()+" to control list");
						}
					}
				}
			}
		}
		cdebug.println("******************************************************************************************");
		cdebug.println();
		return aList;
	}

	/**
	 * Decides whether a WWN map node is backed by an active path. It takes the last 16 characters
	 * of the parent partition's SANID, the length of the sample literal. It then looks for a
	 * csp_lun among registry objects of type 23 that is defined, whose ID ends with that suffix,
	 * and whose machine owner has the same address as the map's HBA host, ignoring case.
	 */
	private static boolean is_sp_path_active(DefaultMutableTreeNode path)
	{
		cdebug.println("\nEnter in is_sp_path_active()");
		// The node's parent must hold a hwmask_storagetree_part, so the node must be a child of a
		// partition node.
		DefaultMutableTreeNode PartNode=(DefaultMutableTreeNode)path.getParent();

		hwmask_storagetree_part partition=(hwmask_storagetree_part)PartNode.getUserObject();
		String SANID=partition.getSANID();

		// The suffix length comes from the literal's length, 16. A SANID shorter than that gives a
		// negative start and substring throws.
		int start=SANID.length()-"0001-4FD71821-03".length();
		String SN=SANID.substring(start, SANID.length());

		cdebug.println("Part's SANID is: "+SN);

		if(path == null)
			return false;
		// Each missing link in the chain, from map to HBA to host to server, ends the search with
		// false, which means not active.
		if(!(path.getUserObject() instanceof hwmask_storagetree_wwnmap))
			return false;

		hwmask_storagetree_wwnmap wwnmap=(hwmask_storagetree_wwnmap)path.getUserObject();
		if(wwnmap.getMap() == null)
			return false;
		hwmask_hosttree_hba hba=wwnmap.getHostTreeHba();
		if(hba == null)
			return false;
		cserver owner=hba.getHostTreeHost().getHost();
		if(owner == null)
			return false;

		String ipaddress=owner.getAddress();

		cdebug.println("Host IP is: "+ipaddress);
		cobjectregistry aSPObj=null;
		cserver guestOwner=null;

		cobjectll SPObjectlist=cobjectregistry.getObjects(23);

		int SPObjCount=SPObjectlist.getTotalObjects();

		for(int i=0; i<SPObjCount; i++)
		{
			aSPObj=(cobjectregistry)SPObjectlist.getObjectAt(i);
			if(aSPObj == null)
				continue;

			Object dataObj=aSPObj.getDataObject();
			csp_lun SPObj=null;

			if(dataObj instanceof csp_lun)
			{
				SPObj=(csp_lun)dataObj;
				guestOwner=SPObj.getMachine().getOwner();
				String guestIPAddress=guestOwner.getAddress();

				cdebug.println("csp_lun.SANID is: "+SPObj.getstrID()+" it's defined = "+SPObj.getDefine()+" Host Address = "+guestIPAddress);

				// All three conditions must hold. A defined csp_lun on another host with the same
				// suffix does not count here.
				if(SPObj.getDefine() && SPObj.getstrID().endsWith(SN) && ipaddress.equalsIgnoreCase(guestIPAddress))
				{
					cdebug.println("this path is active, so can not delete it.");
					// Leaves the formatted message, naming the csp_lun instance and its owner, in
					// hwmask_define.InUsedPathAndHost before reporting true.
					hwmask_define.InUsedPathAndHost=MessageFormat.format(Messages.getString("hwmaskview_Undefine_the_SPD{0}(in_{1})_first_!"), //$NON-NLS-1$
							new Object[]
							{
									String.valueOf(SPObj.getInstance()),
									SPObj.getMachine().getOwner().getNodeText()
							});
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Partition-level variant. Unlike the node overload, it matches any defined csp_lun whose ID
	 * ends with the partition's 16-character SANID suffix, whatever host owns it. On a match it
	 * leaves the same message in hwmask_define.InUsedPathAndHost and stops at the first hit.
	 */
	private static boolean is_sp_path_active(clogicaldrive part, long volumeID, int partition, cift_lunmaps allLunMaps)
	{
		String fullSANID=part.getSANID();
		int start=fullSANID.length()-"0001-4FD71821-03".length();
		String SN=fullSANID.substring(start, fullSANID.length());
		cdebug.println("Part's SANID is: "+SN);

		cdebug.println("----------------------------- Search Active sp_path in System -----------------------------");
		boolean found=false;
		cobjectregistry aSPObj=null;

		cobjectll SPObjectlist=cobjectregistry.getObjects(23);
		int SPObjCount=SPObjectlist.getTotalObjects();
		for(int i=0; i<SPObjCount; i++)
		{
			aSPObj=(cobjectregistry)SPObjectlist.getObjectAt(i);
			if(aSPObj == null)
				continue;
			Object dataObj=aSPObj.getDataObject();
			csp_lun SPObj=null;
			if(dataObj instanceof csp_lun)
			{
				SPObj=(csp_lun)dataObj;
				cdebug.println("csp_lun.SANID is: "+SPObj.getstrID()+" it's defined = "+SPObj.getDefine());
				if(SPObj.getstrID().endsWith(SN))
				{
					if(SPObj.getDefine())
					{
						cdebug.println("this path is active, so can not delete it.");
						hwmask_define.InUsedPathAndHost=MessageFormat.format(Messages.getString("hwmaskview_Undefine_the_SPD{0}(in_{1})_first_!"), //$NON-NLS-1$
								new Object[]
								{
										String.valueOf(SPObj.getInstance()),
										SPObj.getMachine().getOwner().getNodeText()
								});

						found=true;
						break;
					}
				}
			}
		}
		cdebug.println("******************************************************************************************");
		cdebug.println();
		return found;
	}

	/**
	 * Collects cserver objects from registry type 2 that are managed and not offline. objectIn
	 * keeps each server at most once, in registry order.
	 */
	private static cobjectll getHostsList()
	{
		cobjectll list=new cobjectll();
		cobjectregistry aHostObj=null;
		cobjectll hosts=cobjectregistry.getObjects(2);
		int hostCount=hosts.getTotalObjects();
		for(int i=0; i<hostCount; i++)
		{
			aHostObj=(cobjectregistry)hosts.getObjectAt(i);
			if(aHostObj == null)
				continue;
			Object dataObj=aHostObj.getDataObject();
			cserver hostObj=null;
			if(dataObj instanceof cserver)
			{
				hostObj=(cserver)dataObj;
				if(hostObj.isManaged() && !hostObj.isServerOffline() && !list.objectIn(hostObj))
				{
					list.addObject(hostObj);
				}
			}
		}
		return list;
	}

	/**
	 * Records, for the first SANnumber entries of SANnetsObjs, each owner server together with its
	 * access root. Both lists are created lazily on the first call and keep their contents across
	 * later calls.
	 */
	private static void PreInitRootObject(cobjectll SANnetsObjs, int SANnumber)
	{
		if(RootObjs == null)
		{
			RootObjs=new cobjectll();
			ServerObjs=new cobjectll();
		}
		for(int i=0; i<SANnumber; i++)
		{

			cift Ift=(cift)SANnetsObjs.getObjectAt(i);
			if(Ift == null)
				continue;
			cserver guestServer=Ift.getMachine().getOwner();
			// A server already recorded is skipped, so several cift entries under one server give
			// one root entry.
			if(ServerObjs.objectIn(guestServer))
				continue;
			hwmask_object root=Ift.getMachine().getOwner().getAccessObject();
			// The root and the server are appended together, which keeps RootObjs and ServerObjs
			// index-aligned. When the root is null, nothing is recorded and a later cift of the
			// same server tries again.
			if(root != null && !RootObjs.objectIn(root))
			{

				RootObjs.addObject(root);
				ServerObjs.addObject(guestServer);
				cserver.checkRootObject(root, guestServer);
			}
		}
	}

	/**
	 * Clears both trees. Children are removed from the last index down so that earlier indexes
	 * stay valid as nodes disappear. Each SANnet's primary cift gets freshWwn_lunmaps before its
	 * node is removed.
	 */
	public static synchronized void emptyTree()
	{
		int iftCount=getStorageTreeRoot().getChildCount();
		DefaultMutableTreeNode SANnetNode=null;

		cift Ift=null;
		hwmask_storagetree_sannet SANnetView=null;

		for(int i=iftCount-1; i>=0; i--)
		{
			SANnetNode=(DefaultMutableTreeNode)getStorageTreeRoot().getChildAt(i);
			SANnetView=(hwmask_storagetree_sannet)SANnetNode.getUserObject();

			Ift=SANnetView.getPrimIft();
			if(Ift != null)
				Ift.freshWwn_lunmaps();
			getStorageTreeModel().removeNodeFromParent(SANnetNode);
		}

		int hostCount=getHostsTreeRoot().getChildCount();
		DefaultMutableTreeNode hostNode=null;

		for(int i=hostCount-1; i>=0; i--)
		{
			hostNode=(DefaultMutableTreeNode)getHostsTreeRoot().getChildAt(i);

			getHostsTreeModel().removeNodeFromParent(hostNode);
		}
	}

	/**
	 * Refreshes the cached cift and host lists. The first call takes fresh scans as they are;
	 * later calls edit the existing lists in place, so entries that survive keep their order.
	 * Example: old [A,B] and scan [B,C] give [A,B,C] after the add pass and [B,C] after the
	 * removal pass. The access roots are then recorded for every cift.
	 */
	public static synchronized void preBuildTree()
	{
		if(SANnetsObjects == null)
		{
			SANnetsObjects=getCtrollerList();
			HostsObjects=getHostsList();
		}
		else
		{
			cobjectll tempList=getCtrollerList();
			int count=tempList.getTotalObjects();
			cift aIft=null;
			for(int i=0; i<count; i++)
			{
				aIft=(cift)tempList.getObjectAt(i);
				if(!SANnetsObjects.objectIn(aIft))
					SANnetsObjects.addObject(aIft);
			}
			// The removal pass runs from the end so that removing an entry does not shift the next
			// unvisited one under the index.
			for(int i=SANnetsObjects.getTotalObjects()-1; i>=0; i--)
			{
				aIft=(cift)SANnetsObjects.getObjectAt(i);
				if(!tempList.objectIn(aIft))
					SANnetsObjects.removeObject(aIft);
			}

			tempList=getHostsList();
			int hostCount=tempList.getTotalObjects();
			cserver aHost=null;
			for(int i=0; i<hostCount; i++)
			{
				aHost=(cserver)tempList.getObjectAt(i);
				if(!HostsObjects.objectIn(aHost))
				{
					HostsObjects.addObject(aHost);
				}
			}
			for(int i=HostsObjects.getTotalObjects()-1; i>=0; i--)
			{
				aHost=(cserver)HostsObjects.getObjectAt(i);
				if(!tempList.objectIn(aHost))
					HostsObjects.removeObject(aHost);
			}
		}

		int size=SANnetsObjects.getTotalObjects();
		PreInitRootObject(SANnetsObjects, size);
	}

	/**
	 * Full rebuild; the order of steps matters. SANnet, partition, host and HBA nodes must exist
	 * before modifyHosts merges the access objects into the host tree. HBA nodes must exist before
	 * buildSANnetStep2, because it finds them by WWN to link map nodes. Any exception sets
	 * NeedRebuildLunMaskTree on the main frame; Finished is set either way.
	 */
	public static synchronized void rebuildTree()
	{

		try
		{
			emptyTree();
			sleepForAWhile(50);
			cdebug
					.println("****************************************** Now Begin build Tree ******************************************");

			preBuildTree();
			sleepForAWhile(50);
			cift aCtroller=null;
			int size=SANnetsObjects.getTotalObjects();
			int hostCount=HostsObjects.getTotalObjects();
			// The splash timeout is 180 per host, with a minimum of 180 when there are no hosts.
			// Three hosts, for example, give 540.
			if(hostCount == 0)
				hwmask_splash.setTimeout(180);
			else
				hwmask_splash.setTimeout(hostCount*180);
			for(int i=0; i<size; i++)
			{
				aCtroller=(cift)SANnetsObjects.getObjectAt(i);
				buildSANnetStep1(aCtroller, i);
				sleepForAWhile(50);
			}
			cserver hostObj=null;
			for(int i=0; i<hostCount; i++)
			{
				hostObj=(cserver)HostsObjects.getObjectAt(i);
				cdebug.println("Server Status = "+hostObj.getStatus());
				// skip servers in status 0, 1 or 12
				if(hostObj.getStatus() == 0 || hostObj.getStatus() == 1
						|| hostObj.getStatus() == 12)
					continue;
				buildHostStep1(hostObj);
				sleepForAWhile(50);
			}
			modifyHosts(SANnetsObjects, size);
			sleepForAWhile(50);

			// The all-hosts node is appended after every host node, so it is the last child of the
			// hosts root.
			DefaultMutableTreeNode tempNode=new DefaultMutableTreeNode(new hwmask_hosttree_allhosts());
			getHostsTreeModel().insertNodeInto(tempNode, getHostsTreeRoot(), getHostsTreeModel().getChildCount(
					getHostsTreeRoot()));

			// The child count is read again on every pass; step 2 adds only nodes below
			// partitions, so the count does not change.
			for(int i=0; i<getStorageTreeRoot().getChildCount(); i++)
			{
				buildSANnetStep2((DefaultMutableTreeNode)getStorageTreeRoot().getChildAt(i));
				sleepForAWhile(50);
			}
			// Runs after every node is linked, so each recorded server rebuilds its lun mask file
			// from the updated access objects.
			writeAccessObject();
			sleepForAWhile(50);
			cdebug
					.println("****************************************** Now End build Tree ******************************************");
			// Set in the try block and again after it, so the splash ends after both success and
			// failure.
			hwmask_splash.Finished=true;
		}

		catch(Exception e)
		{
			raidscapemain.rsMainFrame.NeedRebuildLunMaskTree=true;
		}
		hwmask_splash.Finished=true;
	}

	/**
	 * First merges each recorded root with its server, pairing RootObjs and ServerObjs by index.
	 * Then, for every online host node that has a property object, it adds an HBA property for
	 * each online HBA child that has a real card but no property object yet. Each new HBA property
	 * carries the card name and WWN, and the tree object and property object are linked both ways.
	 */
	private static void modifyHosts(cobjectll ctrollerObjs, int SANCount)
	{
		int rootObjectCount=RootObjs.getTotalObjects();
		hwmask_object root=null;
		DefaultMutableTreeNode SANnetNode=null;

		for(int i=0; i<rootObjectCount; i++)
		{
			root=(hwmask_object)RootObjs.getObjectAt(i);

			cserver owner=(cserver)ServerObjs.getObjectAt(i);
			ModifyAndMerage(root, owner);
		}
		int numHosts=getHostsTreeRoot().getChildCount();
		DefaultMutableTreeNode hostNode=null;
		Object currentUserObj=null;
		hwmask_hosttree_host aTreeHost=null;
		hwmask_object hostObj=null;
		for(int i=0; i<numHosts; i++)
		{
			hostNode=(DefaultMutableTreeNode)getHostsTreeRoot().getChildAt(i);
			currentUserObj=hostNode.getUserObject();
			if(currentUserObj instanceof hwmask_hosttree_host)
			{
				aTreeHost=(hwmask_hosttree_host)currentUserObj;
				if(aTreeHost != null && aTreeHost.getHost() != null && aTreeHost.PropertyObj != null)
				{
					if(aTreeHost.getStatus() == hwmask_define.ONLINE)
					{
						hostObj=aTreeHost.PropertyObj;
						// SANnetNode is reused to hold the host node while hostNode walks that
						// host's HBA children; the outer loop reloads hostNode from the root on
						// each pass.
						SANnetNode=hostNode;
						int numHbas=SANnetNode.getChildCount();
						hwmask_hosttree_hba hba=null;
						currentUserObj=null;
						hwmask_object hbaObj=null;
						for(int j=0; j<numHbas; j++)
						{
							hostNode=(DefaultMutableTreeNode)SANnetNode.getChildAt(j);
							currentUserObj=hostNode.getUserObject();
							if(currentUserObj instanceof hwmask_hosttree_hba)
							{
								hba=(hwmask_hosttree_hba)currentUserObj;
								if(hba.PropertyObj == null && hba.getStatus() == hwmask_define.ONLINE)
								{
									if(hba.getHba() != null)
									{
										// Now, it's time to build hba obj;
										hbaObj=new hwmask_object(hwmask_define.OBJ_HBA);

										// The name comes from the card name, not the HBA name that
										// ModifyAndMerage prefers.
										hwmask_property prop=new hwmask_property(hwmask_property.NAME_IDX, hba.getCardName());
										hbaObj.addProperty(prop);

										prop=new hwmask_property(hwmask_property.WWN_IDX, hba.getWWN());
										hbaObj.addProperty(prop);

										hostObj.addSubobject(hbaObj);
										// Both links are set, so later code can go from either
										// side to the other.
										hbaObj.TreeObj=hba;
										hba.PropertyObj=hbaObj;
									}
								}
								hba=null;
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Walks root, then SANNET, then HOST, then HBA property objects and joins them to host-tree
	 * nodes. A host found in the tree by IP gets that node's name and OS, and each of its HBA
	 * properties is matched by WWN or given a new HBA node. A host that is not in the tree gets a
	 * new host node and HBA nodes built from its properties. Host and HBA properties without an IP
	 * or WWN are removed from their lists.
	 */
	private static void ModifyAndMerage(hwmask_object root, cserver owner)
	{
		int numSANnet=root.getSubObjectNumber();
		cobjectll subObjectList=root.getSubObject();
		hwmask_object Ift=null;
		for(int i=0; i<numSANnet; i++)
		{
			Ift=(hwmask_object)subObjectList.getObjectAt(i);
			String id=null;
			if(Ift.getType() == hwmask_define.OBJ_SANNET)
			{
				int numHost=Ift.getSubObjectNumber();
				cobjectll hostObjList=Ift.getSubObject();
				hwmask_object host=null;
				for(int j=0; j<numHost; j++)
				{
					host=(hwmask_object)hostObjList.getObjectAt(j);
					if(host.getType() == hwmask_define.OBJ_HOST)
					{
						// The IP property is the key that finds the host node;
						// findHostNode_From_HostTree compares it exactly, with case.
						id=(String)host.getPropertyValue(hwmask_property.IP_IDX);
						if(id != null)
						{
							DefaultMutableTreeNode hostNode=findHostNode_From_HostTree(id);
							hwmask_hosttree_host aTreeObj=null;
							if(hostNode != null)
							{
								aTreeObj=(hwmask_hosttree_host)hostNode.getUserObject();
								// The tree node wins for name and OS: its values overwrite the
								// stored properties.
								host.setPropertyValue(hwmask_property.NAME_IDX, aTreeObj.getHostName());
								host.setPropertyValue(hwmask_property.OS_IDX, aTreeObj.getOS());
								host.TreeObj=aTreeObj;
								aTreeObj.PropertyObj=host;

								int numHba=host.getSubObjectNumber();
								cobjectll hbaObjList=host.getSubObject();
								hwmask_object hba=null;
								for(int k=0; k<numHba; k++)
								{
									hba=(hwmask_object)hbaObjList.getObjectAt(k);
									if(hba.getType() == hwmask_define.OBJ_HBA)
									{
										id=(String)hba.getPropertyValue(hwmask_property.WWN_IDX);
										String name=(String)hba.getPropertyValue(hwmask_property.NAME_IDX);
										if(id != null)
										{
											DefaultMutableTreeNode hbaNode=findHbaNode_From_HostTree(hostNode, id);
											hwmask_hosttree_hba hbaTreeObj=null;
											if(hbaNode != null)
											{
												hbaTreeObj=(hwmask_hosttree_hba)hbaNode.getUserObject();
												// Prefers the HBA name and falls back to the card
												// name when the HBA name is empty.
												name=hbaTreeObj.getHbaName();
												if(name.equals(""))
													name=hbaTreeObj.getCardName();
												hba.setPropertyValue(hwmask_property.NAME_IDX, name);
											}
											else
											{
												// we can not find hba
												// info;
												if(name == null)
													name=Messages.getString("hwmaskview_UNKNOWN"); //$NON-NLS-1$
												byte[] WWN=pub_util.HexStringToBytesArrayR2L(id);
												String IDString=cobjectregistry.getWWNName(WWN);
												hbaTreeObj=new hwmask_hosttree_hba(aTreeObj, WWN, name, IDString);
												DefaultMutableTreeNode hbaNode1=null;
												hbaNode1=new DefaultMutableTreeNode(hbaTreeObj);
												getHostsTreeModel().insertNodeInto(hbaNode1, hostNode, hostNode.getChildCount());
												
											}
											hba.TreeObj=hbaTreeObj;
											hbaTreeObj.PropertyObj=hba;
											
										}
										else
										{
											// Removing shifts the next HBA into slot k, so k is
											// stepped back and the bound reduced. Example: for [a,
											// b(no WWN), c], removing b at k=1 sets k to 0, the
											// loop moves to 1 and visits c, and numHba drops from
											// 3 to 2.
											hbaObjList.removeObject(hba);
											k--;
											numHba--;
											// There must be have a wwn
											// with every Host Adapter;
										}
									}
								}
							}
							else
							{
								// hostNode is null;
								// i mean, this is a new one;
								// all information of this host is not
								// are not in host tree;
								// we neet to build the tree object;

								id=(String)host.getPropertyValue(hwmask_property.NAME_IDX);
								String IPAddress=(String)host.getPropertyValue(hwmask_property.IP_IDX);
								String OSname=(String)host.getPropertyValue(hwmask_property.OS_IDX);
								hwmask_hosttree_host aTreeHost=new hwmask_hosttree_host(id, IPAddress, OSname);
								DefaultMutableTreeNode hostNode1=new DefaultMutableTreeNode(aTreeHost);
								// The new host node is appended at the end of the hosts root,
								// after the nodes made by buildHostStep1.
								getHostsTreeModel().insertNodeInto(hostNode1, getHostsTreeRoot(),
										getHostsTreeRoot().getChildCount());
								host.TreeObj=aTreeHost;
								aTreeHost.PropertyObj=host;

								// process Adapter Object now;
								int numHba=host.getSubObjectNumber();
								cobjectll hbaObjList=host.getSubObject();
								hwmask_object hba=null;
								for(int k=0; k<numHba; k++)
								{
									hba=(hwmask_object)hbaObjList.getObjectAt(k);
									if(hba.getType() == hwmask_define.OBJ_HBA)
									{
										id=(String)hba.getPropertyValue(hwmask_property.WWN_IDX);
										String name=(String)hba.getPropertyValue(hwmask_property.NAME_IDX);
										if(id != null)
										{
											// Same fallback as above: a missing name becomes the
											// localized unknown text.
											if(name == null)
												name=Messages.getString("hwmaskview_UNKNOWN"); //$NON-NLS-1$
											byte[] WWN=pub_util.HexStringToBytesArrayR2L(id);
											String IDString=cobjectregistry.getWWNName(WWN);
											hwmask_hosttree_hba hbaTreeObj=new hwmask_hosttree_hba(aTreeHost, WWN, name,
													IDString);
											hba.TreeObj=hbaTreeObj;
											hbaTreeObj.PropertyObj=hba;
											DefaultMutableTreeNode hbaNode=new DefaultMutableTreeNode(hbaTreeObj);
											getHostsTreeModel().insertNodeInto(hbaNode, hostNode1,
													hostNode1.getChildCount());
										}
										else
										{
											hbaObjList.removeObject(hba);
											k--;
											numHba--;
											// There must be have a wwn
											// with every Host Adapter;
										}
									}
								}
							}

						}
						else
						{
							// Same index correction as for HBAs: a host property without an IP is
							// dropped, and the following entry is visited next.
							hostObjList.removeObject(host);
							j--;
							numHost--;
						}
					}
				}
			}
		}

	}

	/**
	 * Finds, across all SANnet nodes, the partition node whose tree object holds this exact
	 * clogicaldrive instance, compared by identity, not by SANID.
	 */
	private static DefaultMutableTreeNode find_StoragePartNode_From_StorageNode(clogicaldrive part)
	{
		int childCount=getStorageTreeRoot().getChildCount();
		DefaultMutableTreeNode currentNode=null;
		DefaultMutableTreeNode returnNode=null;
		for(int i=0; i<childCount; i++)
		{
			currentNode=(DefaultMutableTreeNode)getStorageTreeRoot().getChildAt(i);
			returnNode=find_StoragePartNode_From_SANnetNode(currentNode, part);
			if(returnNode != null)
				return returnNode;
		}
		return null;
	}

	/**
	 * Assumes every child of a SANnet node holds a hwmask_storagetree_part, which is what
	 * buildSANnetStep1 inserts.
	 */
	private static DefaultMutableTreeNode find_StoragePartNode_From_SANnetNode(DefaultMutableTreeNode SANnetNode,
			clogicaldrive part)
	{
		DefaultMutableTreeNode currentNode=null;
		int childCount=SANnetNode.getChildCount();
		for(int i=0; i<childCount; i++)
		{
			currentNode=(DefaultMutableTreeNode)SANnetNode.getChildAt(i);
			if(((hwmask_storagetree_part)currentNode.getUserObject()).getPart() == part)
			{
				return currentNode;
			}
		}
		return null;
	}

	/**
	 * String variant: matches the partition SANID ignoring case and returns the first match found
	 * across SANnet nodes.
	 */
	private static DefaultMutableTreeNode find_StoragePartNode_From_StorageNode(String SANID)
	{
		int childCount=getStorageTreeRoot().getChildCount();
		DefaultMutableTreeNode currentNode=null;
		DefaultMutableTreeNode returnNode=null;
		for(int i=0; i<childCount; i++)
		{
			currentNode=(DefaultMutableTreeNode)getStorageTreeRoot().getChildAt(i);
			returnNode=find_StoragePartNode_From_SANnetNode(currentNode, SANID);
			if(returnNode != null)
				return returnNode;
		}
		return null;
	}

	private static DefaultMutableTreeNode find_StoragePartNode_From_SANnetNode(DefaultMutableTreeNode SANnetNode,
			String SANID)
	{
		DefaultMutableTreeNode currentNode=null;
		int childCount=SANnetNode.getChildCount();
		for(int i=0; i<childCount; i++)
		{
			currentNode=(DefaultMutableTreeNode)SANnetNode.getChildAt(i);
			if(((hwmask_storagetree_part)currentNode.getUserObject()).getSANID().equalsIgnoreCase(SANID))
			{
				return currentNode;
			}
		}
		return null;
	}

	/**
	 * Returns the access root that has a sub-object whose SN property equals the cift's serial
	 * number, ignoring case. Every sub-object examined must have a non-null SN property, because
	 * the value is cast and compared directly.
	 */
	private static hwmask_object getAccessObject(cift aIft)
	{
		hwmask_object object=null;
		cobjectll subObjectList=null;
		for(int i=0; i<RootObjs.getTotalObjects(); i++)
		{
			object=(hwmask_object)RootObjs.getObjectAt(i);
			subObjectList=object.getSubObject();
			for(int j=0; j<subObjectList.getTotalObjects(); j++)
			{
				if(((String)((hwmask_object)subObjectList.getObjectAt(j)).getPropertyValue(hwmask_property.SN_IDX))
						.equalsIgnoreCase(aIft.getSerialNo()))
				{
					return object;
				}
			}
		}
		return object;
	}

	/**
	 * Builds the node for one cift and its partitions. If a node with the same serial already
	 * exists, that node is returned and nothing is added. Otherwise the SANnet node is appended to
	 * the storage root and one partition node is added per logical drive, in drive-list order.
	 * Each node is linked to its stored property object, or a new PART property is created for it.
	 */
	private static DefaultMutableTreeNode buildSANnetStep1(cift aIft, int SANNetObjectIndex)
	{
		if(aIft == null)
			return null;
		DefaultMutableTreeNode sannetNode=find_SANnetNode_from_StorageTree(aIft.getIftSerialNumber());
		if(sannetNode != null)
			return sannetNode;

		hwmask_object accessObject=getAccessObject(aIft);

		hwmask_storagetree_sannet sannetObj=new hwmask_storagetree_sannet(aIft.getIftSerialNumber(), aIft);

		DefaultMutableTreeNode NewSANnetNode=new DefaultMutableTreeNode(sannetObj);

		// The SANnet property is found by UID through isSNpartEqual; if none is found, the node
		// stays without a property object.
		hwmask_object sannetPropertyObj=find_SANnetPropertyObj_From_ObjectRoot(accessObject, sannetObj.getUID());

		if(sannetPropertyObj != null)
		{
			sannetObj.PropertyObj=sannetPropertyObj;
			sannetPropertyObj.TreeObj=sannetObj;
		}

		getStorageTreeModel().insertNodeInto(NewSANnetNode, getStorageTreeRoot(),
				getStorageTreeModel().getChildCount(getStorageTreeRoot()));

		clogicaldrive_lst allPartList=aIft.getAllLogicalDriveList();
		int partCount=aIft.getLogicalDrivesCount();
		clogicaldrive aPart=null;
		DefaultMutableTreeNode NewPartNode=null;
		hwmask_property aProperty=null;
		hwmask_object PartObject=null;
		int index=0;
		for(int i=0; i<partCount; i++)
		{
			aPart=allPartList.getLogicalDrive(i);

			hwmask_storagetree_part newPart=new hwmask_storagetree_part(aPart);

			NewPartNode=new DefaultMutableTreeNode(newPart);
			// index++ keeps the partition nodes in the controller's logical-drive order.
			getStorageTreeModel().insertNodeInto(NewPartNode, NewSANnetNode, index++);
			String partSANID=newPart.getSANID();
			hwmask_object partproperty=find_PartPropertyObj_From_ObjectRoot(accessObject, sannetObj.getUID(),
					partSANID);

			// An existing PART property with the same SANID keeps its stored settings.
			if(partproperty != null)
			// we get it;
			{
				newPart.PropertyObj=partproperty;
				partproperty.TreeObj=newPart;
			}
			else
			// we got a new one, now build it;
			{
				// A new partition starts with multi-host off and the hardware mask on.
				hwmask_property SANIDProp=new hwmask_property(hwmask_property.ID_IDX, partSANID);
				Boolean multiHost=new Boolean(false);
				aProperty=new hwmask_property(hwmask_property.MULTIHOST_IDX, multiHost);

				Boolean hwMask=new Boolean(true);
				hwmask_property HWMaskProperty=new hwmask_property(hwmask_property.HWMASK_IDX, hwMask);

				PartObject=new hwmask_object(hwmask_define.OBJ_PART);
				PartObject.addProperty(SANIDProp);
				PartObject.addProperty(aProperty);
				PartObject.addProperty(HWMaskProperty);

				hwmask_object sannetPropObject=find_SANnetObj_FromObjectRoot(accessObject, sannetObj.getUID());
				// The new PART property is attached only when the SANnet property exists. If it
				// does not, the partition node has no property object at all.
				if(sannetPropObject != null)
				{
					sannetPropObject.addSubobject(PartObject);
					newPart.PropertyObj=PartObject;
					PartObject.TreeObj=newPart;
				}
			}
		}

		return NewSANnetNode;
	}

	/**
	 * Finds the SANNET property whose SN matches through isSNpartEqual. SANNET entries without an
	 * SN are removed while searching, and i and aObjCount are stepped back so the entry that
	 * shifts down is still checked.
	 */
	private static hwmask_object find_SANnetPropertyObj_From_ObjectRoot(hwmask_object AccessObject,
			String SANnetSerialNumber)
	{
		if(AccessObject == null)
		{
			cdebug.println("AccessObject is null");
			return null;
		}
		int aObjCount=AccessObject.getSubObjectNumber();
		cobjectll aObjList=AccessObject.getSubObject();
		hwmask_object tempObject=null;
		int i=0;
		String id=null;
		for(i=0; i<aObjCount; i++)
		{
			tempObject=(hwmask_object)aObjList.getObjectAt(i);
			if(tempObject.getType() == hwmask_define.OBJ_SANNET)
			{
				id=(String)tempObject.getPropertyValue(hwmask_property.SN_IDX);

				if(id != null)
				{
					if(pub_util.isSNpartEqual(id, SANnetSerialNumber))
						return tempObject;
				}
				else
				{
					aObjList.removeObject(tempObject);
					i--;
					aObjCount--;
				}
			}
		}
		return null;
	}

	/**
	 * Public lookup with the same matching rule; unlike the private variant, it leaves SANNET
	 * entries without an SN in place.
	 */
	public static hwmask_object find_SANnetObj_FromObjectRoot(hwmask_object AccessObject, String SANnetSerialNumber)
	{
		if(AccessObject == null)
		{
			cdebug.println("AccessObject is null");
			return null;
		}
		int aObjCount=AccessObject.getSubObjectNumber();
		cobjectll aObjList=AccessObject.getSubObject();
		hwmask_object tempObject=null;
		int i=0;
		String id=null;
		for(i=0; i<aObjCount; i++)
		{
			tempObject=(hwmask_object)aObjList.getObjectAt(i);
			if(tempObject.getType() == hwmask_define.OBJ_SANNET)
			{
				id=(String)tempObject.getPropertyValue(hwmask_property.SN_IDX);
				if(id != null && pub_util.isSNpartEqual(id, SANnetSerialNumber))
					return tempObject;
			}
		}
		return null;
	}

	/**
	 * Looks in the SANNET property matching the serial, through isSNpartEqual, for a PART
	 * sub-object whose ID equals partSANID exactly, with case.
	 */
	private static hwmask_object find_PartPropertyObj_From_ObjectRoot(hwmask_object AccessObject,
			String SANnetSerialNumber, String partSANID)
	{
		if(AccessObject == null)
		{
			cdebug.println("AccessObject is null");
			return null;
		}

		String sannetid=null;
		String partid=null;

		int sannetCount=AccessObject.getSubObjectNumber();
		cobjectll sannetObjList=AccessObject.getSubObject();
		hwmask_object guestSannetObj=null;

		int partCount=0;
		cobjectll partObjList=null;
		hwmask_object guestPartObj=null;

		for(int i=0; i<sannetCount; i++)
		{
			guestSannetObj=(hwmask_object)sannetObjList.getObjectAt(i);
			if(guestSannetObj.getType() == hwmask_define.OBJ_SANNET)
			{
				sannetid=(String)guestSannetObj.getPropertyValue(hwmask_property.SN_IDX);
				if(sannetid != null)
				{
					if(pub_util.isSNpartEqual(sannetid, SANnetSerialNumber))
					{
						partCount=guestSannetObj.getSubObjectNumber();
						partObjList=guestSannetObj.getSubObject();
						for(int j=0; j<partCount; j++)
						{
							guestPartObj=(hwmask_object)partObjList.getObjectAt(j);
							if(guestPartObj.getType() == hwmask_define.OBJ_PART)
							{
								partid=(String)guestPartObj.getPropertyValue(hwmask_property.ID_IDX);
								if(partid != null && partid.compareTo(partSANID) == 0)
									return guestPartObj;
							}
						}
					}
				}
				else
					sannetObjList.removeObject(guestSannetObj);
			}
		}
		return null;
	}

	/**
	 * Adds the map nodes under each partition of one SANnet, from the primary cift and then the
	 * secondary one if present. A host-channel LUN map on a resolved drive gives the partition one
	 * all-hosts node and the WITH_NORMAL_MAP status. Each WWN map gives a wwnmap node and
	 * WITH_FIBER_MAP, unless a node for that WWN already exists, in which case it is chained, or
	 * its module is excluded. If the primary has no host LUN mappings, the method returns before
	 * the secondary is looked at.
	 */
	private static void buildSANnetStep2(DefaultMutableTreeNode SANnetNode)
	{
		cift Ift=null;
		hwmask_storagetree_sannet SANnetView=(hwmask_storagetree_sannet)SANnetNode.getUserObject();

		Ift=SANnetView.getPrimIft();
		Ift.getIftParameters();

		cift_getlunmaps hostLunMaps=Ift.getIftHostLunMappings();
		if(hostLunMaps == null)
			return;
		cift_lunmaps iftLunMaps=null;
		if(hostLunMaps != null)
			iftLunMaps=hostLunMaps.getIftLunMaps();
		cwwn_lunmaps wwnLunMaps=Ift.getWwn_lunmaps();

		int numHostChannel=0;
		cchannelunmap channelLunMaps=null;
		cobjectll lunMapList=null;
		clogicaldrive part=null;
		cobjectll tempList=null;
		cwwn_lunmap wwnMap=null;
		Object tempObj=null;
		DefaultMutableTreeNode partNode=null;
		DefaultMutableTreeNode tempTreeNode=null;
		DefaultMutableTreeNode wwnMapNode=null;

		Object tempObject=null;

		if(iftLunMaps != null)
		{
			numHostChannel=iftLunMaps.getNumHostChannels();
			for(int i=0; i<numHostChannel; i++)
			{
				channelLunMaps=iftLunMaps.getHostChannelLunMap(i);
				if(channelLunMaps == null)
					continue;
				if(channelLunMaps.getNumLunMaps() <= 0)
					continue;
				// In the primary pass only fibre channel host channels contribute all-hosts nodes.
				if(channelLunMaps.getChlData().isFiberChannel())
				{
					lunMapList=channelLunMaps.getLunMaps();
					clunmap aLunMap=null;
					int limap=channelLunMaps.getNumLunMaps();

					for(int j=0; j<limap; j++)
					{
						aLunMap=(clunmap)lunMapList.getObjectAt(j);
						part=Ift.findLogicalDrive(aLunMap.getID(), aLunMap.getPartition());

						if(part == null)
							continue;

						// The partition node is found by SANID, so every drive returned by
						// findLogicalDrive needs a node from step 1 on this SANnet.
						partNode=find_Storagetree_Part(SANnetNode, part);
						boolean have=false;

						for(int k=0; k<getStorageTreeModel().getChildCount(partNode); k++)
						{
							tempTreeNode=(DefaultMutableTreeNode)getStorageTreeModel().getChild(partNode, k);
							tempObject=tempTreeNode.getUserObject();

							if(tempObject instanceof hwmask_storagetree_allhosts)
							{
								have=true;
							}
						}
						// At most one all-hosts node per partition, however many channels map it.
						// It goes to index 0, ahead of the existing map nodes.
						if(!have)
						{
							hwmask_storagetree_allhosts allHosts=new hwmask_storagetree_allhosts();
							wwnMapNode=new DefaultMutableTreeNode(allHosts);
							getStorageTreeModel().insertNodeInto(wwnMapNode, partNode, 0);
							update_PartNodeStatu_AfterAddSubNode(partNode, hwmask_define.WITH_NORMAL_MAP);
						}

					}
				}
			}
		}

		if(wwnLunMaps != null)
		{
			tempList=wwnLunMaps.getGroupWwnLunMaps();
			int groupCount=tempList.getTotalObjects();
			cgroup_wwn_lunmap aGroup=null;
			for(int i=0; i<groupCount; i++)
			{
				aGroup=(cgroup_wwn_lunmap)tempList.getObjectAt(i);
				cobjectll lst=aGroup.getWwnLunMaps();
				int groupCount1=lst.getTotalObjects();
				for(int j=0; j<groupCount1; j++)
				{
					wwnMap=(cwwn_lunmap)lst.getObjectAt(j);
					part=Ift.findLogicalDrive(wwnMap.getVolumeID(), wwnMap.getPartition());
					if(part == null)
						continue;
					partNode=find_Storagetree_Part(SANnetNode, part);
					// May be null when no HBA node in the hosts tree has this WWN; the map node is
					// still created with a null HBA.
					hwmask_hosttree_hba hbaCard=find_Hosttree_Hba(wwnMap.getwwn());

					boolean found=false;
					for(int k=0; k<partNode.getChildCount(); k++)
					{
						tempTreeNode=(DefaultMutableTreeNode)partNode.getChildAt(k);
						tempObj=tempTreeNode.getUserObject();

						if(tempObj instanceof hwmask_storagetree_wwnmap)
						{
							hwmask_storagetree_wwnmap aMap=(hwmask_storagetree_wwnmap)tempObj;
							cwwn_lunmap available_map=aMap.getMap();
							if(available_map.getWWN().compareTo(wwnMap.getWWN()) == 0)
							{
								// A further map for a WWN that already has a node is added at the
								// end of the shown map's Next chain, unless already in it (the maps
								// are cached across rebuilds), instead of getting its own node.
								// Delete_OneWWNMap_Of_OnePart follows Next, so deleting the node
								// also removes the chained maps.
								cwwn_lunmap tailMap=available_map;
								while(tailMap != wwnMap && tailMap.Next != null)
									tailMap=tailMap.Next;
								if(tailMap != wwnMap)
									tailMap.Next=wwnMap;
								found=true;
								break;
							}
						}
					}

					if(found)
					{
						continue;
					}

					else if(cwwn_lunmap.isExcludeWWNinMap(wwnMap.getModule()))
					{
						continue;
					}
					else
					{
						// The node is labelled with the controller's name for the WWN and placed
						// first under the partition.
						String nodeName=Ift.getWWNNameEx(wwnMap.getWWN());
						hwmask_storagetree_wwnmap storageMap=new hwmask_storagetree_wwnmap(hbaCard, wwnMap, nodeName);
						wwnMapNode=new DefaultMutableTreeNode(storageMap);
						getStorageTreeModel().insertNodeInto(wwnMapNode, partNode, 0);
						update_PartNodeStatu_AfterAddSubNode(partNode, hwmask_define.WITH_FIBER_MAP);
					}
				}
			}
		}

		// The secondary cift is handled with the same rules. Unlike the primary pass, every host
		// channel with maps counts here, not only fibre channel ones.
		Ift=SANnetView.getSecIft();
		if(Ift != null)
		{

			hostLunMaps=Ift.getIftHostLunMappings();
			iftLunMaps=null;
			if(hostLunMaps != null)
				iftLunMaps=hostLunMaps.getIftLunMaps();
			wwnLunMaps=Ift.getWwn_lunmaps();

			if(iftLunMaps != null)
			{
				numHostChannel=iftLunMaps.getNumHostChannels();
				for(int i=0; i<numHostChannel; i++)
				{
					channelLunMaps=iftLunMaps.getHostChannelLunMap(i);
					if(channelLunMaps == null)
						continue;
					if(channelLunMaps.getNumLunMaps() <= 0)
						continue;
					lunMapList=channelLunMaps.getLunMaps();
					clunmap aLunMap=null;
					int limap=channelLunMaps.getNumLunMaps();

					for(int j=0; j<limap; j++)
					{
						aLunMap=(clunmap)lunMapList.getObjectAt(j);
						part=Ift.findLogicalDrive(aLunMap.getID(), aLunMap.getPartition());

						if(part == null)
							continue;

						partNode=find_Storagetree_Part(SANnetNode, part);
						boolean have=false;

						for(int k=0; k<getStorageTreeModel().getChildCount(partNode); k++)
						{
							tempTreeNode=(DefaultMutableTreeNode)getStorageTreeModel().getChild(partNode, k);
							tempObject=tempTreeNode.getUserObject();
							if(tempObject instanceof hwmask_storagetree_allhosts)
							{
								have=true;
								continue;
							}
						}
						if(!have)
						{
							hwmask_storagetree_allhosts allHosts=new hwmask_storagetree_allhosts();
							wwnMapNode=new DefaultMutableTreeNode(allHosts);
							getStorageTreeModel().insertNodeInto(wwnMapNode, partNode, 0);
							update_PartNodeStatu_AfterAddSubNode(partNode, hwmask_define.WITH_NORMAL_MAP);
						}

					}
				}
			}
			if(wwnLunMaps != null)
			{
				tempList=wwnLunMaps.getGroupWwnLunMaps();
				int groupCount=tempList.getTotalObjects();
				cgroup_wwn_lunmap aGroup=null;
				for(int i=0; i<groupCount; i++)
				{
					aGroup=(cgroup_wwn_lunmap)tempList.getObjectAt(i);
					cobjectll lst=aGroup.getWwnLunMaps();
					int groupCount1=lst.getTotalObjects();
					for(int j=0; j<groupCount1; j++)
					{
						wwnMap=(cwwn_lunmap)lst.getObjectAt(j);
						part=Ift.findLogicalDrive(wwnMap.getVolumeID(), wwnMap.getPartition());
						if(part == null)
							continue;
						partNode=find_Storagetree_Part(SANnetNode, part);
						hwmask_hosttree_hba hbaCard=find_Hosttree_Hba(wwnMap.getwwn());

						boolean found=false;
						for(int k=0; k<partNode.getChildCount(); k++)
						{
							tempTreeNode=(DefaultMutableTreeNode)partNode.getChildAt(k);
							tempObj=tempTreeNode.getUserObject();

							if(tempObj instanceof hwmask_storagetree_wwnmap)
							{
								hwmask_storagetree_wwnmap aMap=(hwmask_storagetree_wwnmap)tempObj;
								cwwn_lunmap available_map=aMap.getMap();
								if(available_map.getWWN().compareTo(wwnMap.getWWN()) == 0)
								{
									// Same chaining as in the primary pass: the map goes to the
									// end of the shown map's Next chain unless it is already in
									// it.
									cwwn_lunmap tailMap=available_map;
									while(tailMap != wwnMap && tailMap.Next != null)
										tailMap=tailMap.Next;
									if(tailMap != wwnMap)
										tailMap.Next=wwnMap;
									found=true;
									break;
								}
							}
						}

						if(found)
						{
							continue;
						}

						else if(cwwn_lunmap.isExcludeWWNinMap(wwnMap.getModule()))
						{
							continue;
						}
						else
						{
							String nodeName=Ift.getWWNNameEx(wwnMap.getWWN());
							hwmask_storagetree_wwnmap storageMap=new hwmask_storagetree_wwnmap(hbaCard, wwnMap,
									nodeName);
							wwnMapNode=new DefaultMutableTreeNode(storageMap);
							getStorageTreeModel().insertNodeInto(wwnMapNode, partNode, 0);
							update_PartNodeStatu_AfterAddSubNode(partNode, hwmask_define.WITH_FIBER_MAP);
						}
					}
				}
			}

		}
	}

	/**
	 * Returns the first HBA tree object, under any host node, whose WWN matches the first 8 bytes
	 * of WWN. Root children that are not host nodes, such as the all-hosts node, are skipped. Both
	 * byte arrays must hold at least 8 bytes.
	 */
	private static hwmask_hosttree_hba find_Hosttree_Hba(byte[] WWN)
	{

		DefaultMutableTreeNode currentHostNode, currentHbaNode;
		int hostCount=getHostsTreeRoot().getChildCount();
		Object temp;
		hwmask_hosttree_hba hba;
		int i, j;
		for(i=0; i<hostCount; i++)
		{
			currentHostNode=(DefaultMutableTreeNode)getHostsTreeRoot().getChildAt(i);
			if(!(currentHostNode.getUserObject() instanceof hwmask_hosttree_host))
				continue;
			else
			{
				int subObjectCount=currentHostNode.getChildCount();
				currentHbaNode=null;
				for(j=0; j<subObjectCount; j++)
				{
					currentHbaNode=(DefaultMutableTreeNode)currentHostNode.getChildAt(j);
					temp=currentHbaNode.getUserObject();

					if(temp instanceof hwmask_hosttree_hba)
					{
						hba=(hwmask_hosttree_hba)temp;
						boolean found=true;
						// Every byte is compared, without stopping early; any difference clears
						// found.
						for(int k=0; k<8; k++)
							if(hba.getwwn()[k] != WWN[k])
								found=false;
						if(found)
						{
							return hba;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Matches partition nodes by their drive's SANID with case-sensitive equals, unlike the String
	 * finder above, which ignores case.
	 */
	private static DefaultMutableTreeNode find_Storagetree_Part(DefaultMutableTreeNode SANnetNode,
			clogicaldrive part)
	{
		String NodeSANID=null;
		String PartSANID=null;
		DefaultMutableTreeNode partNode=null;
		int subNodeCount=SANnetNode.getChildCount();
		for(int i=0; i<subNodeCount; i++)
		{
			partNode=(DefaultMutableTreeNode)SANnetNode.getChildAt(i);

			NodeSANID=((hwmask_storagetree_part)partNode.getUserObject()).getPart().getSANID();

			PartSANID=part.getSANID();
			cdebug.println("SANID1 = "+NodeSANID);
			cdebug.println("SANID2 = "+PartSANID);
			if(NodeSANID.equals(PartSANID))
				return partNode;
		}
		return null;
	}

	/**
	 * Appends one host node and, under it, one HBA node per chbacard that has a WWN, in card
	 * order. When the machine has no card list, the host node is returned with no children.
	 */
	private static DefaultMutableTreeNode buildHostStep1(cserver host)
	{
		DefaultMutableTreeNode aTreeNode=new DefaultMutableTreeNode(new hwmask_hosttree_host(host));
		getHostsTreeModel().insertNodeInto(aTreeNode, getHostsTreeRoot(),
				getHostsTreeModel().getChildCount(getHostsTreeRoot()));
		hwmask_hosttree_host nodeObj=(hwmask_hosttree_host)aTreeNode.getUserObject();

		ccards hostCardsList=host.getMachine().getCardList();
		if(hostCardsList == null)
			return aTreeNode;
		int numberOfCards=hostCardsList.getNumberOfCards();
		ccard aCard=null;
		int index=0;
		for(int i=0; i<numberOfCards; i++)
		{
			aCard=hostCardsList.getCardAt(i);
			if(aCard instanceof chbacard)
			{
				if(aCard.getHaveWwn())
				{
					String name=cobjectregistry.getWWNName(((chbacard)aCard).getwwn());
					DefaultMutableTreeNode tempHbaNode=new DefaultMutableTreeNode(new hwmask_hosttree_hba(
							(chbacard)aCard, nodeObj, name));
					getHostsTreeModel().insertNodeInto(tempHbaNode, aTreeNode, index++);
				}
			}
		}

		return aTreeNode;
	}

	/**
	 * Mouse handler shared by both trees. A press records the current selection as the drag
	 * source; a release or click is passed to the view.
	 */
	static class SymMouse extends MouseAdapter
	{
		private final hwmaskview view;

		SymMouse(hwmaskview view)
		{
			this.view=view;
		}
		public void mouseReleased(MouseEvent event)
		{
			Object object=event.getSource();
			if(object == HostsPanel.hwmask_hostsview.HostsTree
					|| object == StoragePanel.hwmask_storageview.StorageTree)
			{
				view.handleMouseRelease(event);
				return;
			}
		}

		/**
		 * The node and path stored here are what PreMove later moves. The drop acts on the
		 * selection at press time, not on Drop_Source_Node_Obj.
		 */
		public void mousePressed(MouseEvent event)
		{
			Object object=event.getSource();
			if(object == HostsTree)
			{
				TreePath path=HostsTree.getSelectionPath();
				if(path == null)
					return;

				DefaultMutableTreeNode treeNode=(DefaultMutableTreeNode)path.getLastPathComponent();
				if(treeNode == null)
					return;

				HostsTree.FromTreeNode=treeNode;
				HostsTree.FromPath=path;
				cdebug.println("Path =" +path+ " treeNode = "+treeNode);
				return;
			}
			else if(object == StorageTree)
			{
				TreePath path=StorageTree.getSelectionPath();
				if(path == null)
					return;

				DefaultMutableTreeNode treeNode=(DefaultMutableTreeNode)path.getLastPathComponent();
				if(treeNode == null)
					return;

				StorageTree.FromTreeNode=treeNode;
				StorageTree.FromPath=path;
				return;
			}
		}

		public void mouseClicked(MouseEvent event)
		{
			Object object=event.getSource();
			if(object == HostsPanel.hwmask_hostsview.HostsTree
					|| object == StoragePanel.hwmask_storageview.StorageTree)
			{
				view.handleMouseClicked(event);
				return;
			}
		}

	}

	/**
	 * Forwards drag events from either tree to mouseDragAction.
	 */
	static class SymMouseMotion extends MouseMotionAdapter
	{
		private final hwmaskview view;

		SymMouseMotion(hwmaskview view)
		{
			this.view=view;
		}
		public void mouseDragged(MouseEvent event)
		{
			Object object=event.getSource();
			if(object == HostsTree || object == StorageTree)
			{
				view.mouseDragAction(event);
				return;
			}
		}
	}

	/**
	 * Selection on the host tree goes to hwmask_hosts_tree only when it is non-null. The storage
	 * tree's selection is passed on even when nothing is selected.
	 */
	public void handleMouseClicked(MouseEvent event)
	{
		if(event.getSource() == HostsTree)
		{
			DefaultMutableTreeNode treeNode=peerTreeNode;
			TreePath path=HostsTree.getSelectionPath();
			if(path != null)
				hwmask_hosts_tree.handleSelectServer(path);
			return;
		}
		else
		{
			hwmask_storage_tree.handleSelectServer(StorageTree.getSelectionPath());
		}

	}

	/**
	 * Ends any drag. It copies and clears both dragged flags, drops the highlight target and
	 * resets the cursors first, so the drag is over even when no move happens. Each tree's bounds
	 * start at 0,0 in its own coordinates, so the release point is converted into the other tree's
	 * space before testing it.
	 */
	public void handleMouseRelease(MouseEvent event)
	{
		Object source=event.getSource();
		Point location=event.getPoint();
		Point converted=null;

		Rectangle HostTreeGeometry=new Rectangle(HostsTree.getSize(null));
		Rectangle StorageTreeGeometry=new Rectangle(StorageTree.getSize(null));

		boolean fromHostTree=HostsTree.dragged;
		boolean fromStorageTree=StorageTree.dragged;

		HostsTree.dragged=false;
		StorageTree.dragged=false;
		Drop_Target_Node=null;

		StorageTree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		HostsTree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		if(source == HostsTree)
		{
			if(fromHostTree)
			{
				// paint draws the drag image only while a dragged flag is set; the flags are
				// already cleared, so this repaint leaves the image out.
				repaint();
				converted=location;
				converted=SwingUtilities.convertPoint(HostsTree, location, StorageTree);
				cdebug.print("HostsTree Object MouseRelease @ "+location);
				// A host-tree release is tested against the storage tree first, then against the
				// host tree itself.
				if(StorageTreeGeometry.contains(converted))
				{

					cdebug.println("Dest is StorageTree");
					PreMove(HostsTree, StorageTree, converted);
				}
				else if(HostTreeGeometry.contains(location))
				{
					cdebug.println("Dest is HostsTree");
					PreMove(HostsTree, HostsTree, location);
				}

			}
		}
		else if(source == StorageTree)
		{
			if(fromStorageTree)
			{
				repaint();
				converted=location;
				converted=SwingUtilities.convertPoint(StorageTree, location, HostsTree);
				cdebug.print("StorageTree Object MouseRelease @ "+location);
				// A storage-tree release is tested against its own tree first and then, in
				// converted coordinates, against the host tree.
				if(StorageTreeGeometry.contains(location))
				{
					cdebug.println("Dest is StorageTree");
					PreMove(StorageTree, StorageTree, location);
				}
				else if(HostTreeGeometry.contains(converted))
				{
					cdebug.println("Dest is HostsTree");
					PreMove(StorageTree, HostsTree, converted);
				}

			}
		}
	}
	/**
	 * Only storage-tree drags are handled. The first drag event checks the selection and builds
	 * the drag image; later events erase the old image, look for a valid target under the pointer
	 * in either tree, and highlight it. Both the tree and split-pane positions are refreshed on
	 * every event before branching.
	 */
	private void mouseDragAction(MouseEvent event)
	{
		if(peerTreeNode != null)
			peerTreeNode=null;
		Object object=event.getSource();
		Point location=event.getPoint();
		Rectangle HostTreeGeometry=new Rectangle(HostsTree.getSize(null));
		Rectangle StorageTreeGeometry=new Rectangle(StorageTree.getSize(null));

		m_x=event.getX();
		m_y=event.getY();
		Point lastPos=SwingUtilities.convertPoint((Component)object, m_x, m_y, this);
		_m_x=lastPos.x;
		_m_y=lastPos.y;

		if(object == HostsTree)
		{
			return;
		}
		else if(object == StorageTree)
		{
			// dragged false means this is the first event of a drag: the selection is checked and
			// the image is built.
			if(!StorageTree.dragged)
			{
				TreePath path=StorageTree.getSelectionPath();
				if(path == null)
					return;
				DefaultMutableTreeNode treeNode=(DefaultMutableTreeNode)path.getLastPathComponent();
				if(treeNode == null)
					return;
				// The root has no parent, and dragging it does nothing.
				if((DefaultMutableTreeNode)treeNode.getParent() == null)
					return; // Drag Root make nothing.
				hwmask_tree_obj nodeObj=(hwmask_tree_obj)treeNode.getUserObject();
				// Only partition, WWN map and all-hosts nodes can be dragged. A node without an
				// icon also cancels the drag before the dragged flag is set.
				if(!(nodeObj instanceof hwmask_storagetree_part)
						&& !(nodeObj instanceof hwmask_storagetree_wwnmap)
						&& !(nodeObj instanceof hwmask_storagetree_allhosts))
					return;
				Rectangle cellBound=StorageTree.getPathBounds(path);
				String NodeName=nodeObj.getNodeText();
				JLabel cell=new JLabel("");
				ImageIcon icon=nodeObj.getIcon();
				if(icon == null)
					return;

				StorageTree.dragged=true;
				HostsTree.dragged=false;

				Drop_Source_Node_Obj=nodeObj;
				// The tree's renderer must be a JLabel, as DefaultTreeCellRenderer is; otherwise
				// the cast throws.
				Font cellFont=((JLabel)StorageTree.getCellRenderer()).getFont();
				int fontHeight=cellFont.getSize();

				// Grab offset, capped at half the cell. Example: cell y 40 and height 18 with the
				// pointer at y 52 gives 12, capped to 9. The width is handled the same way against
				// half the cell width.
				m_height=m_y-cellBound.y;
				if(m_height > cellBound.height/2)
					m_height=cellBound.height/2;

				// The text starts after the icon width plus the default gap of a fresh JLabel,
				// close to where the renderer draws it.
				int x_start_point=icon.getIconWidth()+cell.getIconTextGap();
				m_width=m_x-cellBound.x;
				if(m_width > cellBound.width/2)
					m_width=cellBound.width/2;

				int iconHeight=icon.getIconHeight();
				// The image is one cell wide and one icon high. Component.createImage needs this
				// pane to be displayable.
				Image image=createImage(cellBound.width, iconHeight);
				Graphics gc=image.getGraphics();

				gc.setColor(Color.white);
				gc.fillRect(0, 0, cellBound.width, iconHeight);

				gc.setFont(cellFont);
				icon.paintIcon(StorageTree, gc, 0, 0);
				// Baseline from font size. Example: icon height 16 and font size 12 give (16-12)/2
				// = 2, plus 12, so the text is drawn at y 14.
				int y_start_point=(iconHeight-fontHeight)/2;
				y_start_point+=fontHeight;
				gc.setColor(Color.black);
				gc.drawString(NodeName, x_start_point, y_start_point);

				gc.dispose();
				filtered=createImage(new FilteredImageSource(image.getSource(), new highlightfilter(true, 60, 254)));

				// Moves m_x and m_y from the pointer to the dragged cell's top-left corner, using
				// the grab offset.
				m_x-=m_width;
				m_y-=m_height;
				StorageTree.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				HostsTree.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				// Nothing has been drawn yet, so the next remove must not XOR an image that is not
				// on screen.
				Havebackground=false;
				paintMovingNode();
				return;
			}
			else
			{
				// m_x and m_y were just reset from this event, so the offset is applied afresh and
				// does not build up.
				m_x-=m_width;
				m_y-=m_height;
				removeMovingNode();
				Point test=location;
				Point converted=(SwingUtilities.convertPoint(StorageTree, location, HostsTree));

				if(StorageTreeGeometry.contains(location))
				{
					// Looks up first at the cell's top-left point, then falls back to the raw
					// pointer position.
					TreePath path=StorageTree.getPathForLocation(m_x, m_y);
					if(path == null)
						path=StorageTree.getPathForLocation(test.x, test.y);

					if(path != null)
					{
						if(StorageTree.isVisible(path))
							StorageTree.scrollPathToVisible(path);
						DefaultMutableTreeNode DropPoint=(DefaultMutableTreeNode)path.getLastPathComponent();
						if(DropPoint != null)
						{
							hwmask_tree_obj TargeObj=(hwmask_tree_obj)DropPoint.getUserObject();
							if(canDropit(Drop_Source_Node_Obj, TargeObj))
							{

								HostsTree.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
								StorageTree.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
								// The old highlight is unpainted only when the target changes, and
								// the new one is painted only on change, so staying over one node
								// does not redraw it.
								if(Drop_Target_Node != null && Drop_Target_Node != DropPoint)
									cellPaint(Drop_Target_Tree, Drop_Target_Path, Drop_Target_Node, false);

								Drop_Target_Tree=StorageTree;
								Drop_Target_Path=path;
								if(Drop_Target_Node != DropPoint)
								{
									Drop_Target_Node=DropPoint;
									cellPaint(Drop_Target_Tree, Drop_Target_Path, Drop_Target_Node, true);
								}
								paintMovingNode();
								return;
							}
						}
					}
				}
				else if(HostTreeGeometry.contains(converted))
				{
					// The host-tree point is converted, then offset the same way. The path is
					// expanded so the host's HBA nodes become reachable as targets.
					TreePath path=HostsTree.getPathForLocation(converted.x-m_width, converted.y-m_height);
					if(path == null)
						path=HostsTree.getPathForLocation(converted.x, converted.y);

					if(path != null)
					{
						if(!HostsTree.isExpanded(path))
							HostsTree.expandPath(path);

						DefaultMutableTreeNode DropPoint=(DefaultMutableTreeNode)path.getLastPathComponent();
						if(DropPoint != null)
						{
							hwmask_tree_obj TargeObj=(hwmask_tree_obj)DropPoint.getUserObject();
							if(canDropit(Drop_Source_Node_Obj, TargeObj))
							{
								HostsTree.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
								StorageTree.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
								if(Drop_Target_Node != null && Drop_Target_Node != DropPoint)
									cellPaint(Drop_Target_Tree, Drop_Target_Path, Drop_Target_Node, false);

								Drop_Target_Tree=HostsTree;
								Drop_Target_Path=path;
								if(Drop_Target_Node != DropPoint)
								{
									Drop_Target_Node=DropPoint;
									cellPaint(Drop_Target_Tree, Drop_Target_Path, Drop_Target_Node, true);
								}
								paintMovingNode();
								return;
							}
						}
					}
				}
				// No valid target under the pointer: go back to the move cursor and unpaint any
				// highlight. The old node is kept in a local because the field is cleared first.
				HostsTree.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				StorageTree.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				DefaultMutableTreeNode oldNode=Drop_Target_Node;
				Drop_Target_Node=null;
				if(oldNode != null)
					cellPaint(Drop_Target_Tree, Drop_Target_Path, oldNode, false);
				paintMovingNode();
				return;
			}
		}
		else
			return;
	}

	/**
	 * Paints without clearing the background first.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	/**
	 * Erases the drag image by drawing it again in XOR mode at OldPos, which restores the pixels.
	 * It does nothing unless an image is known to be on screen.
	 */
	private void removeMovingNode()
	{
		Graphics gc=getGraphics();
		if(Havebackground)
		{
			if(HostsTree.dragged)
			{
				gc.setXORMode(Color.white);
				gc.drawImage(filtered, OldPos.x, OldPos.y, this);
				gc.dispose();
				return;
			}
			else if(StorageTree.dragged)
			{
				gc.setXORMode(Color.white);
				gc.drawImage(filtered, OldPos.x, OldPos.y, this);
				gc.dispose();
				return;
			}
			else if(HostsTree.dragged)
			{
				gc.setXORMode(Color.white);
				gc.drawImage(filtered, OldPos.x+HostsPanel.getX(), OldPos.y+HostsPanel.getY(), this);
			}
			else if(StorageTree.dragged)
			{
				gc.setXORMode(Color.white);
				gc.drawImage(filtered, OldPos.x+StoragePanel.getX(), OldPos.y+StoragePanel.getY(), this);
			}

		}
		gc.dispose();
		return;
	}

	/**
	 * Draws the drag image in XOR mode at the split-pane position and records it in OldPos so that
	 * removeMovingNode can erase the same spot. Each call must be preceded by a remove, or two
	 * images stay on screen.
	 */
	private void paintMovingNode()
	{
		Graphics gc=getGraphics();
		if(HostsTree.dragged || StorageTree.dragged)
		{
			gc.setXORMode(Color.white);
			gc.drawImage(filtered, _m_x, _m_y, this);
			OldPos.x=_m_x;
			OldPos.y=_m_y;
			Havebackground=true;
			gc.dispose();
			return;
		}
		else
		{
			if(HostsTree.dragged)
			{
				gc.setXORMode(Color.white);
				gc.drawImage(filtered, m_x+HostsPanel.getX(), m_y+HostsPanel.getY(), this);
				OldPos.x=m_x;
				OldPos.y=m_y;
				Havebackground=true;
			}
			else if(StorageTree.dragged)
			{
				gc.setXORMode(Color.white);
				gc.drawImage(filtered, m_x+StoragePanel.getX(), m_y+StoragePanel.getY(), this);
				OldPos.x=m_x;
				OldPos.y=m_y;
				Havebackground=true;
			}
			gc.dispose();
			return;
		}

	}

	/**
	 * Redraws the drag image at the current position by erasing it first.
	 */
	private void movingCellRepaint()
	{
		removeMovingNode();
		paintMovingNode();
	}

	/**
	 * Label used to paint a highlighted or plain cell directly on a tree. When an icon and text
	 * are present, the background fill starts 2 pixels before the text, so the icon area is left
	 * as it is. Example: icon width 16 and gap 4 start the fill at x 18.
	 */
	static class dropLabel extends JLabel
	{
		private final hwmaskview view;

		dropLabel(hwmaskview view)
		{
			super();
			this.view=view;
		}
		public void paint(Graphics gc)
		{
			Icon theIcon=getIcon();

			if(theIcon != null && getText() != null)
			{
				int x_start_point=theIcon.getIconWidth()+getIconTextGap();

				int width=getWidth();
				gc.setColor(getBackground());
				gc.fillRect(x_start_point-2, 0, width-x_start_point, getHeight());
			}
			else
			{
				gc.setColor(getBackground());
				gc.fillRect(0, 0, getWidth(), getHeight());
			}
			super.paint(gc);
		}
	}

	/**
	 * Paints one cell straight onto the tree's Graphics through a CellRendererPane: blue on white
	 * text when focused, white with black text otherwise. This is outside Swing's paint cycle, so
	 * the tree's next repaint replaces it. The path must be visible, because getPathBounds is used
	 * without a null check.
	 */
	private void cellPaint(JTree tree, TreePath path, DefaultMutableTreeNode node, boolean focus)
	{
		int rowIndex=tree.getRowForPath(path);
		dropLabel testLabel=new dropLabel(this);
		String name=null;
		hwmask_tree_obj nodeObj=(hwmask_tree_obj)node.getUserObject();
		testLabel.setIcon(nodeObj.getIcon());
		name=nodeObj.getNodeText();
		testLabel.setText(name);
		if(focus)
		{
			testLabel.setBackground(Color.blue);
			testLabel.setForeground(Color.white);
		}
		else
		{
			testLabel.setBackground(Color.white);
			testLabel.setForeground(Color.black);
		}

		CellRendererPane aPane=new CellRendererPane();
		Graphics gc=tree.getGraphics();

		Rectangle cellBound=tree.getPathBounds(path);
		aPane.paintComponent(gc, testLabel, tree, cellBound.x, cellBound.y, cellBound.width, cellBound.height, true);

		gc.dispose();
	}

	/**
	 * Drop rules: a partition may go onto a host, HBA or all-hosts node; a WWN map or an all-hosts
	 * node may only go onto the storage-tree root. Every other pair, or a null on either side, is
	 * refused.
	 */
	private boolean canDropit(hwmask_tree_obj SourceObj, hwmask_tree_obj TargetObj)
	{
		if(SourceObj == null || TargetObj == null)
			return false;
		if(SourceObj instanceof hwmask_storagetree_part)
		{
			if(TargetObj instanceof hwmask_hosttree_host)
			{
				return true;
			}
			else if(TargetObj instanceof hwmask_hosttree_hba)
			{
				return true;
			}
			else if(TargetObj instanceof hwmask_hosttree_allhosts)
			{
				return true;
			}
			else
				return false;
		}
		else if(SourceObj instanceof hwmask_storagetree_wwnmap)
		{
			if(TargetObj instanceof hwmask_storagetree_root)
				return true;
			else
				return false;
		}
		else if(SourceObj instanceof hwmask_storagetree_allhosts)
		{
			if(TargetObj instanceof hwmask_storagetree_root)
				return true;
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * After normal painting, redraws the drag image while a drag is active, so a repaint during
	 * the drag keeps it on screen. The position is the tree-space point plus the panel offset.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		if(HostsTree.dragged)
		{
			if(filtered != null)
			{
				g.setXORMode(Color.white);
				g.drawImage(filtered, m_x+HostsPanel.getX(), m_y+HostsPanel.getY(), this);
			}
			return;
		}
		else if(StorageTree.dragged)
		{
			if(filtered != null)
			{
				g.setXORMode(Color.white);
				g.drawImage(filtered, m_x+StoragePanel.getX(), m_y+StoragePanel.getY(), this);
			}
			return;
		}
	}

	/**
	 * Finds the node under the drop point in the target tree and takes the source node and path
	 * recorded at mouse press. It returns silently when no node is under the point or nothing was
	 * recorded.
	 */
	private void PreMove(JTree FromTree, JTree ToTree, Point DropPoint)
	{
		DefaultMutableTreeNode treeNode=null;
		TreePath path=null;

		if(ToTree != null)
		{
			DefaultMutableTreeNode dropNode=null;
			TreePath dropPath=null;
			Point ToDropPoint=DropPoint;

			dropPath=ToTree.getPathForLocation(ToDropPoint.x, ToDropPoint.y);
			if(dropPath == null)
				return;
			dropNode=(DefaultMutableTreeNode)dropPath.getLastPathComponent();
			if(dropNode == null)
				return;

			if(FromTree instanceof hwmask_storage_tree)
			{
				path=StorageTree.FromPath;
				treeNode=StorageTree.FromTreeNode;
			}
			else
			{
				path=HostsTree.FromPath;
				treeNode=HostsTree.FromTreeNode;
			}

			if(path == null)
				return;

			do_move(FromTree, ToTree, treeNode, dropNode, path, dropPath);

			return;
		}
	}

   
	/**
	 * Maps the source tree, target tree, source node type and target node type to one operation
	 * constant. Within the storage tree, WWN map or all-hosts onto the root gives a delete. From
	 * storage to hosts, a partition onto an HBA, host or all-hosts node gives an add. Anything
	 * else, including every drag from the host tree, is ignored.
	 */
	private void do_move(JTree FromTree, JTree ToTree, DefaultMutableTreeNode talker, DefaultMutableTreeNode listener,
			TreePath path, TreePath path2)
	{
		cdebug.println("FromTree = "+FromTree+" ToTree = "+ToTree);
		if(FromTree instanceof hwmask_storage_tree && ToTree instanceof hwmask_storage_tree)
		{
			if(talker.getUserObject() instanceof hwmask_storagetree_wwnmap
					&& listener.getUserObject() instanceof hwmask_storagetree_root)
			{
				Move_it(hwmask_define.DELETE_ONEWWNMAPNODE_OF_ONE_STORAGEPAR_NODE, FromTree, ToTree, talker, listener, path, path2);
				return;
			}
			else if(talker.getUserObject() instanceof hwmask_storagetree_allhosts
					&& listener.getUserObject() instanceof hwmask_storagetree_root)
			{
				Move_it(hwmask_define.DELETE_ALLHOSTS_NODE_OF_ONE_STORAGEPART_NODE, FromTree, ToTree, talker, listener, path, path2);
				return;
			}
			else
				return;
		}
		else if(FromTree instanceof hwmask_storage_tree && ToTree instanceof hwmask_hosts_tree)
		{
			if(talker.getUserObject() instanceof hwmask_storagetree_part
					&& listener.getUserObject() instanceof hwmask_hosttree_hba)
			{
				Move_it(hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHBANODE, FromTree, ToTree, talker, listener, path, path2);
				return;
			}
			else if(talker.getUserObject() instanceof hwmask_storagetree_part
					&& listener.getUserObject() instanceof hwmask_hosttree_host)
			{
				Move_it(hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHOSTNODE, FromTree, ToTree, talker, listener, path, path2);
				return;
			}
			else if(talker.getUserObject() instanceof hwmask_storagetree_part
					&& listener.getUserObject() instanceof hwmask_hosttree_allhosts)
			{
				Move_it(hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_HOSTALLHOSTSNODE, FromTree, ToTree, talker, listener, path, path2);
				return;
			}
			else
				return;

		}
		else
			return;
	}

	/**
	 * Returns the host-tree node for the first WWN map under the partition whose host IP differs
	 * from this host's, ignoring case. Null means the partition has no WWN maps or only this
	 * host's.
	 */
	private DefaultMutableTreeNode This_Part_Have_Other_Host_WWNMaped(DefaultMutableTreeNode HostNode,
			DefaultMutableTreeNode PartNode)
	{
		if(PartNode == null || HostNode == null)
			return null;
		if(!(HostNode.getUserObject() instanceof hwmask_hosttree_host))
			return null;
		String HostName=((hwmask_hosttree_host)HostNode.getUserObject()).getIPAddress();
		DefaultMutableTreeNode wwnmapNode=null;
		int wwnMapCount=PartNode.getChildCount();
		for(int i=0; i<wwnMapCount; i++)
		{
			wwnmapNode=(DefaultMutableTreeNode)PartNode.getChildAt(i);
			if(wwnmapNode.getUserObject() instanceof hwmask_storagetree_wwnmap)
			{
				hwmask_storagetree_wwnmap aTempMap=(hwmask_storagetree_wwnmap)wwnmapNode.getUserObject();
				hwmask_hosttree_hba tempHba=aTempMap.getHostTreeHba();
				if(tempHba != null)
				{
					hwmask_hosttree_host tempHost=tempHba.getHostTreeHost();
					if(tempHost != null)
					{
						String tempHostName=tempHost.getIPAddress();
						if(!tempHostName.equalsIgnoreCase(HostName))
						{
							return findHostNode_From_HostTree(tempHostName);
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Checks, confirms and starts one move. TYPE must lie between 0 and IMPOSSIBLE_WAY, both
	 * excluded. Host and HBA targets are first checked against the SANnet's designated hosts, then
	 * against the type rules below; every refusal shows an error dialog and returns. Last comes
	 * the generic confirmation, then a move dialog and a worker thread running
	 * hwmask_domove_action.
	 */
	private void Move_it(int TYPE, JTree FromTree, JTree ToTree, DefaultMutableTreeNode talker,
			DefaultMutableTreeNode listener, TreePath path, TreePath path2)
	{
		if(TYPE < hwmask_define.IMPOSSIBLE_WAY && TYPE > 0)
		{
			if(TYPE == hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHBANODE || TYPE == hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHOSTNODE)
			{

				DefaultMutableTreeNode hostNode=get_Moving_HostNode(TYPE, talker, listener);
				DefaultMutableTreeNode sannetNode=get_Moving_SANnetNode(TYPE, talker, listener);
				if(hostNode != null && sannetNode != null)
				{
					hwmask_hosttree_host newHost=(hwmask_hosttree_host)hostNode.getUserObject();
					hwmask_storagetree_sannet SANnet=(hwmask_storagetree_sannet)sannetNode.getUserObject();
					// A host that the SANnet property does not list is refused before any per-type
					// rule is checked.
					if(!movingHost_belongto_thisSANnet(newHost, SANnet))
					{
						String mesg=MessageFormat.format(Messages.getString("hwmaskview_Illegal_operation__Host_({0})_is_not_designated_to_accept_Host_LUN_Filter_from_{1}.Change___Configure_Host/WWN...___configuration_if_Host_LUN_Filter_is_desired_for_this_server."), //$NON-NLS-1$
								new Object[]
								{newHost.getNodeText(), SANnet.getNodeText()});
						JOptionPane.showMessageDialog(raidscapemain.rsMainFrame, new Object[]
						{myComponentUtil.getRedWarningLabel(), new myWrappingLabel(mesg)},
								Messages.getString("hwmaskview_Warning"), //$NON-NLS-1$
								JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}

			String mesg=null;
			switch (TYPE)
			{
				case hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHBANODE:
				case hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHOSTNODE:
				{
					DefaultMutableTreeNode hostNode=null;
					if(TYPE == hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHBANODE)
						hostNode=(DefaultMutableTreeNode)listener.getParent();
					else
						hostNode=listener;
					DefaultMutableTreeNode partNode=talker;
					hwmask_storagetree_part StoragePart=(hwmask_storagetree_part)partNode.getUserObject();
					// getEnableHWMask is a Boolean: null means unset and passes; only an explicit
					// false refuses filter maps.
					if(StoragePart.getEnableHWMask() != null && StoragePart.getEnableHWMask() == false)
					{
						mesg=MessageFormat.format(Messages.getString("hwmaskview_Operation_failed_for____{0}__has_been_configured_for_standard_Host_LUN_mappings_and_cannot_be_assigned_Host_LUN_Filter_maps._Enable_the___Hardware_Filter___option_prior_to_performing_this_function."), //$NON-NLS-1$
								new Object[]
								{StoragePart.getNodeText()});
						JOptionPane.showMessageDialog(raidscapemain.rsMainFrame, new Object[]
						{myComponentUtil.getRedWarningLabel(), new myWrappingLabel(mesg)},
								Messages.getString("hwmaskview_Warning"), //$NON-NLS-1$
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					else
					{
						// Mapping a partition that another host already has needs the multi-host
						// option, plus an extra yes from the user about concurrent access.
						DefaultMutableTreeNode newtreeNode=This_Part_Have_Other_Host_WWNMaped(hostNode, partNode);
						if(newtreeNode != null)
						{
							if(!StoragePart.getEnableMapToMultiHost())
							{
								mesg=MessageFormat.format(Messages.getString("hwmaskview__{0}___has_not_been_configured_for_mapping_to_multi_hosts._Enable_the___Map_to_multiple_Hosts___option_prior_to_performing_this_function."), //$NON-NLS-1$
										new Object[]
										{StoragePart.getNodeText()});
								JOptionPane.showMessageDialog(raidscapemain.rsMainFrame, new Object[]
								{myComponentUtil.getRedWarningLabel(), new myWrappingLabel(mesg)},
										Messages.getString("hwmaskview_Warning"), //$NON-NLS-1$
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							else
							{
								hwmask_hosttree_host host1=(hwmask_hosttree_host)newtreeNode.getUserObject();
								hwmask_hosttree_host host2=(hwmask_hosttree_host)hostNode.getUserObject();
								mesg=MessageFormat.format(Messages.getString("hwmaskview__{0}___is_assigned_to_{1}._If_file_access_is_not_properly_coordinated_when_assigned_to_multiple_hosts,_data_corruption_and_access_contentions_may_occur."), //$NON-NLS-1$
										new Object[]
										{StoragePart.getNodeText(), host1.getNodeText()});
								int ret=JOptionPane.showConfirmDialog(raidscapemain.rsMainFrame, new Object[]
								{myComponentUtil.getRedWarningLabel(), new myWrappingLabel(mesg)},
										Messages.getString("hwmaskview_Warning"), //$NON-NLS-1$
										JOptionPane.YES_NO_OPTION);
								if(ret != JOptionPane.YES_OPTION)
									return;
							}
						}
					}
					break;
				}
				case hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_HOSTALLHOSTSNODE:
				{
					hwmask_storagetree_part StoragePart=(hwmask_storagetree_part)talker.getUserObject();
					// An explicit true hardware-mask setting blocks mapping the partition to all
					// hosts; null passes.
					if(StoragePart.getEnableHWMask() != null && StoragePart.getEnableHWMask() == true)
					{
						mesg=MessageFormat.format(Messages.getString("hwmaskview_Illegal_operation___{0}___has_been_designated_for_Host_LUN_Filter_and_cannot_be_mapped_to_all_hosts._Disable_the_Host_LUN_Filter_option_prior_to_performing_this_function."), //$NON-NLS-1$
								new Object[]
								{StoragePart.getNodeText()});
						JOptionPane.showMessageDialog(raidscapemain.rsMainFrame, new Object[]
						{myComponentUtil.getRedWarningLabel(), new myWrappingLabel(mesg)},
								Messages.getString("hwmaskview_Warning"), //$NON-NLS-1$
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					break;
				}
				default:
					break;
			}

			mesg=hwmask_define.getPreMoveString(TYPE, talker, listener);
			Object message[]=
			{
					myComponentUtil.getRedWarningLabel(), new myWrappingLabel(mesg)
			};
			int opt=JOptionPane.showConfirmDialog(raidscapemain.rsMainFrame, message, Messages.getString("hwmaskview_Warning"), //$NON-NLS-1$
					JOptionPane.YES_NO_OPTION);
			if(opt != JOptionPane.YES_OPTION)
				return;
			hwmask_move_dialog dlg=new hwmask_move_dialog(raidscapemain.rsMainFrame,
					Messages.getString("hwmaskview_Moving"), true);
			hwmask_domove_action showDlg=new hwmask_domove_action(TYPE, FromTree, ToTree, talker, listener, path,
					path2, dlg);
			// The dialog is registered as an observer before the worker thread starts, so it is
			// attached before the action runs.
			showDlg.addObserver(dlg);
			dlg.processDlgAndShow(showDlg, TYPE);
			(new Thread(cenv.getThreadGroup(), (Runnable)showDlg, "HwMask_ActionThread")).start();
		}

	}

	/**
	 * For an HBA target the host is the HBA node's parent; for a host target it is the target
	 * itself. Other types give null.
	 */
	private static DefaultMutableTreeNode get_Moving_HostNode(int TYPE, DefaultMutableTreeNode talker,
			DefaultMutableTreeNode listener)
	{
		DefaultMutableTreeNode hostNode=null;

		switch (TYPE)
		{
			case hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHBANODE:
				hostNode=(DefaultMutableTreeNode)listener.getParent();
				break;
			case hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHOSTNODE:
				hostNode=listener;
				break;
			default:
				break;
		}

		return hostNode;
	}

	/**
	 * For the two host-side add types the SANnet is the partition node's parent; other types give
	 * null.
	 */
	private static DefaultMutableTreeNode get_Moving_SANnetNode(int TYPE, DefaultMutableTreeNode talker,
			DefaultMutableTreeNode listener)
	{
		DefaultMutableTreeNode SANnetNode=null;
		if(TYPE == hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHBANODE || TYPE == hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHOSTNODE)
			SANnetNode=(DefaultMutableTreeNode)talker.getParent();
		return SANnetNode;
	}

	/**
	 * Returns true when either argument is null, or when no access root has a SANNET property for
	 * this UID, since nothing is recorded to check. Otherwise it returns true only when a HOST
	 * entry there matches both IP and name, ignoring case. A host whose IP matches but whose name
	 * differs is refused.
	 */
	private static boolean movingHost_belongto_thisSANnet(hwmask_hosttree_host Host, hwmask_storagetree_sannet SANnet)
	{
		if(Host == null || SANnet == null)
			return true;
		String SANId=SANnet.getUID();
		String hostname=Host.getHostName();
		String hostip=Host.getIPAddress();
		String hostName=null;
		String hostID=null;
		hwmask_object SANnetProperty=null;

		int rootObjCount=RootObjs.getTotalObjects();
		hwmask_object rootObj=null;
		for(int i=0; i<rootObjCount; i++)
		{
			rootObj=(hwmask_object)RootObjs.getObjectAt(i);
			SANnetProperty=find_SANnetObj_FromObjectRoot(rootObj, SANId);
			if(SANnetProperty != null)
				break;
		}
		if(SANnetProperty != null)
		{
			int hostObjCount=SANnetProperty.getSubObjectNumber();
			cobjectll hostObjList=SANnetProperty.getSubObject();

			hwmask_object hostObj=null;
			for(int i=0; i<hostObjCount; i++)
			{
				hostObj=(hwmask_object)hostObjList.getObjectAt(i);
				if(hostObj.getType() == hwmask_define.OBJ_HOST)
				{
					hostID=(String)hostObj.getPropertyValue(hwmask_property.IP_IDX);
					hostName=(String)hostObj.getPropertyValue(hwmask_property.NAME_IDX);
					if(hostID != null && hostName != null)
					{
						if(hostID.equalsIgnoreCase(hostip) && hostName.equalsIgnoreCase(hostname))
						{
							return true;
						}
					}
				}
			}
			return false;
		}
		else
			return true;

	}

	

	

	/**
	 * Adds normal, all-host LUN maps for one partition. It returns 7 at once when the partition
	 * already has an all-hosts node and 9 when login still leaves no config permission. Otherwise
	 * it returns the result of the Ex helper, and on 0 or 15 appends an all-hosts node and updates
	 * the partition status.
	 */
	public static int domove_Add_One_StoragePartNode_To_HostAllHostsNode(JTree FromTree, JTree ToTree,
			DefaultMutableTreeNode talker, DefaultMutableTreeNode listener, TreePath path, TreePath path2,
			hwmask_move_dialog dialog)
	{
		cdebug
				.println("**************************** Now Begin Add One Partition to all Host (add Normal Map) **************************");
		hwmask_storagetree_part partObj=(hwmask_storagetree_part)talker.getUserObject();
		clogicaldrive part=partObj.getPart();
		int ret=0;
		DefaultMutableTreeNode newNode=null;
		boolean hasAllhosts=false;
		int count=talker.getChildCount();
		for(int i=0; i<count; i++)
		{
			newNode=(DefaultMutableTreeNode)talker.getChildAt(i);
			if(newNode.getUserObject() instanceof hwmask_storagetree_allhosts)
			{
				hasAllhosts=true;
				break;
			}
		}
		if(hasAllhosts)
		{
			cdebug
					.println("***************************** Now End Add One Partition to One Host (add Normal Map) ***************************");
			cdebug.println();
			return 7;
		}
		// Path component 0 is the storage root, so component 1 is the SANnet node above the
		// dragged partition.
		hwmask_storagetree_sannet SANnetObj=(hwmask_storagetree_sannet)((DefaultMutableTreeNode)path.getPathComponent(1))
				.getUserObject();
		cift aCtroller=SANnetObj.getPrimIft();
		cserver aServer=aCtroller.getMachine().getOwner();
		if(!aServer.hasConfigPermisssion())
		{
			hwmask_login_observer observer=new hwmask_login_observer();
			hwmask_server_login_dlg aDlg=new hwmask_server_login_dlg(raidscapemain.rsMainFrame, 2, aServer, observer);
			aDlg.showDialog();
			dialog.repaint();
			// Polls the login observer once a second, repainting the move dialog on each pass,
			// until the login dialog reports that it is finished.
			while(!observer.LoginFinished)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch(InterruptedException e)
				{}
				dialog.repaint();
			}
			if(!aServer.hasConfigPermisssion())
			{
				return 9;
			}

		}

		// Starts the move dialog's own Runnable on a separate thread in the application thread
		// group.
		Thread maintThread=new Thread(cenv.getThreadGroup(), (Runnable)dialog, "one");
		maintThread.start();
		try
		{
			Thread.sleep(50);
		}
		catch(InterruptedException ex)
		{}

		cdebug.println("SANNet Obj is:"+SANnetObj.getNodeText());
		// A partition with secondary flag 1 is handled through the secondary cift; if that cift is
		// null, nothing is changed and 0 is returned.
		if(part.getSecFlag() == 1)
			aCtroller=SANnetObj.getSecIft();
		if(aCtroller != null)
		{
			ret=Add_One_Partition_To_All_NotFibreChannelEx(aCtroller, part, partObj, dialog);

			if(ret == 0 || ret == 15)
			{
				newNode=new DefaultMutableTreeNode(new hwmask_storagetree_allhosts());
				getStorageTreeModel().insertNodeInto(newNode, talker, talker.getChildCount());
				update_PartNodeStatu_AfterAddSubNode(talker, hwmask_define.WITH_NORMAL_MAP);
			}
		}

		cdebug
				.println("***************************** Now End Add One Partition to One Host (add Normal Map) ***************************");
		cdebug.println();
		return ret;

	}

	/**
	 * True when there is no configuration or the partition is already on the secondary side. For a
	 * primary partition the configuration decides, by its logical volume ID.
	 */
	private static boolean can_PartAssign_Change_From_Prim2Sec(cift ift, clogicaldrive part)
	{
		cift_config param=ift.getConfiguration();
		if(param == null)
			return true;
		if(part.getSecFlag() == 0)
			return param.can_LD_Assign_To_Second(part.getSysDrv().getLogicalVolumeID());
		return true;
	}

	/**
	 * Opens the host LUN dialog. isHave2Lun is true when the drive is already mapped or cannot be
	 * moved to the secondary side. On OK it stores the primary or secondary choice and returns the
	 * dialog's new maps; on cancel it returns null.
	 */
	private static cift_lunmaps get_CH_ID_LUN(cift aCtroller, clogicaldrive part, hwmask_storagetree_part partObj,
			hwmask_move_dialog dialog)
	{
		cift_lunmaps ret=null;

		boolean isHave2Lun=aCtroller.isLogicalDriveMapped(part.getSysDrv());
		if(!isHave2Lun)
		{
			isHave2Lun=!can_PartAssign_Change_From_Prim2Sec(aCtroller, part);
		}

		hostlun_dlg dlg=new hostlun_dlg(aCtroller, raidscapemain.rsMainFrame, part, isHave2Lun);
		dlg.getParamsAndShowDilaog();
		if(dlg.isPressedOk())
		{
			if(dlg.isAssignToPrimaryController())
				isPartAssignChangedToSecond=0;
			else
				isPartAssignChangedToSecond=1;
			ret=dlg.getNewIftLunMaps();
		}
		return ret;

	}

	/**
	 * Writes the new normal LUN maps. It returns 1 when parameters or mappings are missing or the
	 * write fails, 12 when the dialog is cancelled, 0 when the data size is unchanged or the write
	 * succeeds, and 15 when the write returns NEEDRESET.
	 */
	private static int Add_One_Partition_To_All_NotFibreChannelEx(cift aController, clogicaldrive newPart,
			hwmask_storagetree_part newPartObj, hwmask_move_dialog dialog)
	{
		if(aController.getIftParameters() == null)
			return 1;
		cift_getlunmaps hostLunMaps=aController.getIftHostLunMappings();
		if(hostLunMaps == null)
			return 1;
		cift_lunmaps LunMaps=hostLunMaps.getIftLunMaps();

		cift_lunmaps NewMaps=get_CH_ID_LUN(aController, newPart, newPartObj, dialog);
		if(NewMaps == null)
			return 12;

		int oldMapSizeOfData=LunMaps.getDataSize();
		int newMapSizeOfData=NewMaps.getDataSize();
		cdebug.print("The Size of OldMap is: "+oldMapSizeOfData+" The Size of NewMap is:"+NewMaps.getDataSize());

		// Maps of equal data size count as unchanged and are not written. Only the debug line
		// divides the difference by 12.
		int diff=NewMaps.getSizeOfData()-LunMaps.getSizeOfData();
		cdebug.println(" Diff is "+diff+" --> I Guest "+(diff/(8+2+2))+" Items will be added");
		if(diff == 0) //Means nothing changed;
			return 0;
		else
		{
			// The counter is raised before the write and is not lowered in this method.
			cenv.inModifyHWLunMap++;
			int ret=LunMaps.setHostLunMaps(NewMaps);
			cdebug.println("return Code is:"+ret);
			if(ret == 0 || ret == cenv.NEEDRESET)
			// we successful change lun mappings;
			{
				// On success the cached maps are replaced, the partition takes the primary or
				// secondary choice from the dialog, and a one-second pause follows before
				// returning.
				hostLunMaps.setIftLunMaps(NewMaps);
				newPart.setSecFlag(isPartAssignChangedToSecond);
				try
				{
					Thread.sleep(1000);
				}
				catch(Exception ex)
				{}
				if(ret == cenv.NEEDRESET)
					return 15;
				else
					return 0;
			}
			else
				return 1;
		}
	}

	private static int Add_One_Partition_To_All_NotFibreChannel(cift aController, clogicaldrive newPart,
			hwmask_storagetree_part newPartObj)
	{

		return -1;
	}

	/**
	 * Deletes every normal LUN map of one partition; the dragged all-hosts node's parent is the
	 * partition and its grandparent the SANnet. The primary cift is always used. On 0 or 15 the
	 * all-hosts node is removed and the normal-map bit cleared; 9 means the login failed.
	 */
	public static int domove_Delete_AllHosts_Node_Of_One_StoragePart_Node(JTree FromTree, JTree ToTree,
			DefaultMutableTreeNode talker, DefaultMutableTreeNode listener, TreePath path, TreePath path2,
			hwmask_move_dialog dialog)
	{
		cdebug
				.println("------------------------------ Now Begin Delete All Normal Naps Of One Storage Partition ----------------------------");
		DefaultMutableTreeNode partNode=(DefaultMutableTreeNode)talker.getParent();
		hwmask_storagetree_part aParttDes=(hwmask_storagetree_part)partNode.getUserObject();
		clogicaldrive part=aParttDes.getPart();

		DefaultMutableTreeNode SANnetNode=(DefaultMutableTreeNode)partNode.getParent();
		hwmask_storagetree_sannet SANnetDes=(hwmask_storagetree_sannet)SANnetNode.getUserObject();
		cift aCtroller=SANnetDes.getPrimIft();

		cserver aServer=aCtroller.getMachine().getOwner();
		if(!aServer.hasConfigPermisssion())
		{
			hwmask_login_observer observer=new hwmask_login_observer();
			hwmask_server_login_dlg aDlg=new hwmask_server_login_dlg(raidscapemain.rsMainFrame, 2, aServer, observer);
			aDlg.showDialog();
			dialog.repaint();
			while(!observer.LoginFinished)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch(InterruptedException e)
				{}
				dialog.repaint();
			}
			if(!aServer.hasConfigPermisssion())
			{
				return 9;
			}
		}

		Thread maintThread=new Thread(cenv.getThreadGroup(), (Runnable)dialog, "one");
		maintThread.start();
		try
		{
			Thread.sleep(50);
		}
		catch(InterruptedException ex)
		{}

		int ret=Delete_AllNormalMaps_Of_OnePart(aCtroller, part);
		if(ret == 0 || ret == 15)
		{
			update_PartNodeStatu_AfterRemoveSubNode(talker, hwmask_define.WITH_NORMAL_MAP);
		}
		cdebug
				.println("****************************** Now End Delete All Normal Naps Of One Storage Partition ****************************");
		cdebug.println();
		return ret;
	}

	/**
	 * Removes all fibre-channel normal maps for the partition's volume ID and partition number. It
	 * returns 1 when maps are missing or the write fails, 10 when an active csp_lun blocks it, 0
	 * when nothing matched or the write succeeded after reloadMaps, and 15 on NEEDRESET. Edits go
	 * into NewMaps, and lunMaps is written only when the data size differs.
	 */
	private static int Delete_AllNormalMaps_Of_OnePart(cift aController, clogicaldrive part)
	{
		long id=part.getSysDrv().getLogicalVolumeID();
		byte partition=part.getSysDrv().getPartitionNumber();
		cift_getlunmaps hostLunMaps=aController.getIftHostLunMappings();
		if(hostLunMaps == null)
			return 1;
		cift_lunmaps lunMaps=hostLunMaps.getIftLunMaps();
		if(lunMaps == null)
			return 1;
		if(is_sp_path_active(part, id, partition, lunMaps))
			return 10;

		cdebug.println("Search Normal Map for VolumeID = "+id+" Partition = "+partition+" in SANnet: "+
				aController.getIftSerialNumber());
		cift_lunmaps NewMaps=new cift_lunmaps(lunMaps);

		int oldMapSizeOfData=lunMaps.getDataSize();
		int newMapSizeOfData=NewMaps.getDataSize();
		cdebug.println(" The Size of OldMap is: "+oldMapSizeOfData+" The Size of NewMap is:"+
				NewMaps.getDataSize());
		int numChannel=NewMaps.getNumHostChannels();
		int tempCount=0;
		cchannelunmap aChannelMaps=null;
		clunmap aMap=null;
		int NewChannelLunMaplimap=0;
		for(int i=0; i<numChannel; i++)
		{
			tempCount=0;
			aChannelMaps=NewMaps.getHostChannelLunMap(i);
			if(aChannelMaps.getChlData().isFiberChannel())
			{
				cdebug.println("Channel "+aChannelMaps.getChlString()+" Total have "+aChannelMaps.getNumLunMaps()+
						" Maps");
				// The bound is read before deleting; the j-tempCount index keeps reads inside the
				// shrinking list.
				NewChannelLunMaplimap=aChannelMaps.getNumLunMaps();
				for(int j=0; j<NewChannelLunMaplimap; j++)
				{
					// deleted maps shift the remaining ones down
					aMap=(clunmap)aChannelMaps.getLunMaps().getObjectAt(j-tempCount);

					cdebug.println("Compare to one Map which VolumeID = "+aMap.getID()+" Partition = "+
							aMap.getPartition()+" LUN = "+aMap.getScsiLun()+" ScsiID = "+aMap.getScsiId());
					// Example: for [m0 match, m1, m2 match], j=0 reads slot 0 and deletes m0; j=1
					// reads slot 0, m1, and keeps it; j=2 reads slot 1, m2, and deletes it,
					// leaving [m1].
					if(aMap.getID() != id || aMap.getPartition() != partition)
						continue;
					else
					{
						cdebug.println("Delete the Map List Above Index is "+
								aChannelMaps.getLunMaps().indexOf(aMap));
						aChannelMaps.deleteLunMap(aMap);
						tempCount++;
					}
				}
				// Refreshes the stored count after the loop, since the loop's bound was taken
				// before any deletions.
				aChannelMaps.freshNumLunMaps();
				cdebug.println("After Delete Channel "+aChannelMaps.getChlString()+" Total have "+
						aChannelMaps.getNumLunMaps()+" Maps");
				cdebug.println();
			}
		}
		oldMapSizeOfData=lunMaps.getDataSize();
		newMapSizeOfData=NewMaps.getDataSize();
		cdebug.print("The Size of OldMap is: "+oldMapSizeOfData+" The Size of NewMap is:"+
				NewMaps.getDataSize());
		// Here the old size minus the new size gives the removed amount; zero means nothing
		// matched and nothing is written.
		int diff=lunMaps.getSizeOfData()-NewMaps.getSizeOfData();
		cdebug.println(" Diff is "+diff+" --> I Guest "+(diff/(8+2+2))+" Items were Deleted");
		if(diff == 0)
			return 0;
		else
		{
			cenv.inModifyHWLunMap++;
			int ret=lunMaps.setHostLunMaps(NewMaps);
			cdebug.println("Delete Normal Map Return: "+ret);
			if(ret == 0)
			{
				aController.reloadMaps();
				return 0;
			}
			else if(ret == cenv.NEEDRESET)
			{
				return 15;
			}
			else
				return 1;
		}
	}

	/**
	 * Deletes the dragged WWN map node and its chained maps through the SANnet's agent host. It
	 * returns 10 before any login when an active path uses the map and 9 when login fails. A
	 * result of 0 or 15 removes the node and is reported to the caller as 0; other codes pass
	 * through.
	 */
	public static int domove_Delete_One_WWNMapNode_Of_One_StoragePart_Node(JTree FromTree, JTree ToTree,
			DefaultMutableTreeNode talker, DefaultMutableTreeNode listener, TreePath path, TreePath path2,
			hwmask_move_dialog dialog)
	{

		int ret=0;

		cdebug
				.println("------------------------------ Now Begin Delete One WWNNap of One Storage Partition ----------------------------");
		hwmask_storagetree_wwnmap aMapDes=(hwmask_storagetree_wwnmap)talker.getUserObject();
		hwmask_hosttree_hba HBADes=aMapDes.getHostTreeHba();
		String HBAName=null;
		if(HBADes != null)
			HBAName=HBADes.getCardName();

		hwmask_storagetree_sannet SANnetDes=(hwmask_storagetree_sannet)((DefaultMutableTreeNode)path
				.getPathComponent(1)).getUserObject();
		cserver aServer=SANnetDes.getAgentHost();

		DefaultMutableTreeNode partNode=(DefaultMutableTreeNode)talker.getParent();
		hwmask_storagetree_part aPartDes=(hwmask_storagetree_part)partNode.getUserObject();
		String SANID=null;

		// The host-node lookup and SANID here only produce debug output; neither value is used
		// afterwards.
		HBADes=aMapDes.getHostTreeHba();
		if(HBADes != null)
		{
			hwmask_hosttree_host hostDes=HBADes.getHostTreeHost();
			if(hostDes != null)
			{
				DefaultMutableTreeNode hostNode=findHostNode_From_HostTree(hostDes);
				SANID=aPartDes.getSANID();
				cdebug.println("SANID is:"+SANID);
			}
		}

		if(is_sp_path_active(talker))
			return 10;

		if(!aServer.hasConfigPermisssion())
		{
			hwmask_login_observer observer=new hwmask_login_observer();
			hwmask_server_login_dlg aDlg=new hwmask_server_login_dlg(raidscapemain.rsMainFrame, 2, aServer, observer);
			aDlg.showDialog();
			dialog.repaint();
			while(!observer.LoginFinished)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch(InterruptedException e)
				{}
				dialog.repaint();
			}
			if(!aServer.hasConfigPermisssion())
			{
				return 9;
			}
		}

		Thread maintThread=new Thread(cenv.getThreadGroup(), (Runnable)dialog, "one");
		maintThread.start();
		try
		{
			Thread.sleep(50);
		}
		catch(InterruptedException ex)
		{}

		ret=Delete_OneWWNMap_Of_OnePart(aServer, aMapDes.getMap(), aPartDes.getPart());
		if(ret == 0 || ret == 15)
		{
			update_PartNodeStatu_AfterRemoveSubNode(talker, hwmask_define.WITH_FIBER_MAP);
		}
		cdebug
				.println("****************************** Now End Delete One WWNNap of One Storage Partition ****************************");
		cdebug.println();
		return (ret != 0 && ret != 15) ? ret : 0;
	}

	/**
	 * Removes the head map and, only if that succeeded, every map on its Next chain, keeping the
	 * first nonzero code. Example: head 0, next NEEDRESET, then an error gives NEEDRESET, which
	 * maps to 15. A head failure gives 1, and the chain is left untouched.
	 */
	private static int Delete_OneWWNMap_Of_OnePart(cserver aServer, cwwn_lunmap aMap, clogicaldrive part)
	{
		int ret=0;
		ret=aMap.RemoveMap(aServer, part);
		cwwn_lunmap aNextMap=null;

		if(ret == 0)
		{
			aNextMap=aMap.Next;

			while(aNextMap != null)
			{
				int nextReturnCode=aNextMap.RemoveMap(aServer, part);
				if(nextReturnCode != 0 && ret == 0)
					ret=nextReturnCode;
				aNextMap=aNextMap.Next;
			}
		}

		if(ret == 0)
			return 0;
		else if(ret == cenv.NEEDRESET)
			return 15;
		else
			return 1;
	}

	/**
	 * Matches host tree objects with equals and prints each candidate's text for debugging.
	 */
	private static DefaultMutableTreeNode findHostNode_From_HostTree(hwmask_hosttree_host Host)
	{
		DefaultMutableTreeNode currentNode=null;
		int hostCount=getHostsTreeRoot().getChildCount();
		hwmask_hosttree_host aHost=null;
		Object temp=null;
		cdebug.println();
		cdebug.println(Host.getNodeText());
		for(int i=0; i<hostCount; i++)
		{
			currentNode=(DefaultMutableTreeNode)getHostsTreeRoot().getChildAt(i);
			temp=currentNode.getUserObject();
			if(temp instanceof hwmask_hosttree_host)
			{
				aHost=(hwmask_hosttree_host)temp;
				cdebug.println(aHost.getNodeText());
				if(aHost.equals(Host))
					return currentNode;
			}
		}
		return null;

	}

	/**
	 * Matches the IP exactly, with case, unlike ManagedSANnet, which ignores case.
	 */
	private static DefaultMutableTreeNode findHostNode_From_HostTree(String IPAddress)
	{
		DefaultMutableTreeNode currentNode=null;
		int hostCount=getHostsTreeRoot().getChildCount();
		hwmask_hosttree_host aHost=null;
		Object temp=null;
		cdebug.println();
		cdebug.println("Searh a host node in hosts tree which IPAddress is: "+IPAddress);
		for(int i=0; i<hostCount; i++)
		{
			currentNode=(DefaultMutableTreeNode)getHostsTreeRoot().getChildAt(i);
			temp=currentNode.getUserObject();
			if(temp instanceof hwmask_hosttree_host)
			{
				aHost=(hwmask_hosttree_host)temp;
				cdebug.println(aHost.getNodeText());
				if(aHost.getIPAddress().compareTo(IPAddress) == 0)
					return currentNode;
			}
		}
		return null;
	}

	/**
	 * Matches an HBA under one host node by WWN string, exactly with case; a null host node gives
	 * null.
	 */
	private static DefaultMutableTreeNode findHbaNode_From_HostTree(DefaultMutableTreeNode hostNode, String WWN)
	{
		if(hostNode == null)
			return null;
		DefaultMutableTreeNode currentNode=null;
		int hbaCount=hostNode.getChildCount();
		hwmask_hosttree_hba aHba=null;
		Object temp=null;
		cdebug.println();
		cdebug.println("Searh a Hba node in host tree which WWN is: "+WWN);
		for(int j=0; j<hbaCount; j++)
		{
			currentNode=(DefaultMutableTreeNode)hostNode.getChildAt(j);
			temp=currentNode.getUserObject();
			if(temp instanceof hwmask_hosttree_hba)
			{
				aHba=(hwmask_hosttree_hba)temp;
				cdebug.println(aHba.getNodeText());

				if(aHba.getWWN().compareTo(WWN) == 0)
				{
					return currentNode;
				}
			}

		}
		return null;

	}

	/**
	 * Maps a partition to every HBA of one host that does not already have a WWN map node on it.
	 * It returns 13 when the host has no children or no HBA children and 8 when every HBA is
	 * already mapped. Login is needed on the agent host and, when some HBA child has a real card,
	 * on the host server too.
	 */
	public static int domove_Add_One_StoragePartNode_To_One_HostHostNode(JTree FromTree, JTree ToTree,
			DefaultMutableTreeNode talker, DefaultMutableTreeNode listener, TreePath path, TreePath path2,
			hwmask_move_dialog dialog)
	{
		int childNum=listener.getChildCount();
		if(childNum == 0)
			return 13;
		cdebug
				.println("**************************** Now Begin Add One Partition to One Host (add WWNMap) **************************");

		int ret=0;

		hwmask_hosttree_host HostObj=(hwmask_hosttree_host)listener.getUserObject();

		cdebug.println("Host is: "+HostObj.getNodeText());

		hwmask_storagetree_sannet SANObj=(hwmask_storagetree_sannet)((DefaultMutableTreeNode)path
				.getPathComponent(1)).getUserObject();
		cift aCtroller=SANObj.getPrimIft();
		cserver aServer=SANObj.getAgentHost();

		cdebug.println("Ift is: "+SANObj.getNodeText());
		cdebug.println("AgentHost is: "+aServer.getAddress());

		hwmask_storagetree_part PartObj=(hwmask_storagetree_part)talker.getUserObject();
		clogicaldrive part=PartObj.getPart();

		cdebug.println("Partition is: "+PartObj.getNodeText());

		if(!aServer.hasConfigPermisssion())
		{
			hwmask_login_observer observer=new hwmask_login_observer();
			hwmask_server_login_dlg aDlg=new hwmask_server_login_dlg(raidscapemain.rsMainFrame, 2, aServer, observer);
			aDlg.showDialog();
			dialog.repaint();
			while(!observer.LoginFinished)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch(InterruptedException e)
				{}
				dialog.repaint();
			}
			if(!aServer.hasConfigPermisssion())
			{
				return 9;
			}
		}

		cserver hostServer=HostObj.getHost();
		DefaultMutableTreeNode asomeNode=null;
		hwmask_hosttree_hba hbaCDes=null;
		boolean need2GetConfig=false;
		if(hostServer != null)
		{
			for(int i=0; i<childNum; i++)
			{
				asomeNode=(DefaultMutableTreeNode)listener.getChildAt(i);
				Object temp2=asomeNode.getUserObject();
				if(temp2 instanceof hwmask_hosttree_hba)
				{
					hbaCDes=(hwmask_hosttree_hba)temp2;
					if(hbaCDes.getHba() != null)
					{
						need2GetConfig=true;
						break;
					}
				}
			}
			if(need2GetConfig)
			{
				if(!hostServer.hasConfigPermisssion())
				{
					hwmask_login_observer observer=new hwmask_login_observer();
					hwmask_server_login_dlg aDlg=new hwmask_server_login_dlg(raidscapemain.rsMainFrame, 2,
							hostServer, observer);
					aDlg.showDialog();
					dialog.repaint();
					while(!observer.LoginFinished)
					{
						try
						{
							Thread.sleep(1000);
						}
						catch(InterruptedException e)
						{}
						dialog.repaint();
					}
					if(!hostServer.hasConfigPermisssion())
					{
						return 9;
					}
				}
			}
		}
		Thread maintThread=new Thread(cenv.getThreadGroup(), (Runnable)dialog, "one");
		maintThread.start();
		try
		{
			Thread.sleep(50);
		}
		catch(InterruptedException ex)
		{}

		Vector cardsToDone=null;
		for(int i=0; i<childNum; i++)
		{
			asomeNode=(DefaultMutableTreeNode)listener.getChildAt(i);
			Object temp2=asomeNode.getUserObject();
			if(temp2 instanceof hwmask_hosttree_hba)
			{
				if(cardsToDone == null)
					cardsToDone=new Vector();
				hwmask_hosttree_hba aCard=(hwmask_hosttree_hba)temp2;
				cdebug.println("HBA Card Obj is:"+aCard.getNodeText());
				DefaultMutableTreeNode teNode=null;
				hwmask_storagetree_wwnmap anExsitObj=null;
				boolean found=false;
				int childCount1=talker.getChildCount();
				for(int j=0; j<childCount1; j++)
				{
					teNode=(DefaultMutableTreeNode)talker.getChildAt(j);
					if(teNode.getUserObject() instanceof hwmask_storagetree_wwnmap)
					{
						anExsitObj=(hwmask_storagetree_wwnmap)teNode.getUserObject();

						// HBAs whose WWN already has a map node under this partition are left out,
						// so repeating the drop adds only the missing ones.
						if(anExsitObj.getMap().getWWN().compareTo(aCard.getWWN()) == 0)
						{
							found=true;
							break;
						}

					}
				}
				if(!found)
					cardsToDone.addElement(aCard);
			}
		}

		// cardsToDone stays null only when no child was an HBA.
		if(cardsToDone == null)
			return 13;

		if(cardsToDone.size() == 0)
		{
			return 8;
		}
		ret=Add_One_Partition_To_Cards(aServer, aCtroller, part, HostObj, cardsToDone, talker, dialog);
		cdebug
				.println("***************************** Now End Add One Partition to One Hba (add WWNMap) ***************************");
		cdebug.println();
		return ret;
	}

	/**
	 * Maps a partition to one HBA. It returns 8 when a map node for that WWN already exists,
	 * before any login. The host server's login is asked for only when the HBA has a real card.
	 */
	public static int domove_Add_One_StoragePartNode_To_One_HostHbaNode(JTree FromTree, JTree ToTree,
			DefaultMutableTreeNode talker, DefaultMutableTreeNode listener, TreePath path, TreePath path2,
			hwmask_move_dialog dialog)
	{
		int ret=0;
		DefaultMutableTreeNode hostNode=null;
		hwmask_hosttree_host HostObj=null;

		cdebug
				.println("**************************** Now Begin Add One Partition to One Hba (add WWNMap) **************************");

		hostNode=(DefaultMutableTreeNode)listener.getParent();
		HostObj=(hwmask_hosttree_host)hostNode.getUserObject();
		cdebug.println("Host is: "+HostObj.getNodeText());

		hwmask_hosttree_hba HbaCard=(hwmask_hosttree_hba)listener.getUserObject();
		chbacard aCard=HbaCard.getHba();

		cdebug.println("HBA Card Obj is:"+HbaCard.getNodeText());
		hwmask_storagetree_sannet SANObj=(hwmask_storagetree_sannet)((DefaultMutableTreeNode)path
				.getPathComponent(1)).getUserObject();
		cift aCtroller=SANObj.getPrimIft();
		cserver aServer=SANObj.getAgentHost();

		cdebug.println("Ift is: "+aCtroller.getNodeText());
		cdebug.println("AgentHost is: "+aServer.getAddress());

		hwmask_storagetree_part PartObj=(hwmask_storagetree_part)talker.getUserObject();
		clogicaldrive part=PartObj.getPart();

		cdebug.println("Partition is: "+PartObj.getNodeText());

		DefaultMutableTreeNode amapNode=null;
		hwmask_storagetree_wwnmap anExsitObj=null;
		boolean found=false;
		int childCount1=talker.getChildCount();
		for(int j=0; j<childCount1; j++)
		{
			amapNode=(DefaultMutableTreeNode)talker.getChildAt(j);
			if(amapNode.getUserObject() instanceof hwmask_storagetree_wwnmap)
			{
				anExsitObj=(hwmask_storagetree_wwnmap)amapNode.getUserObject();

				if(anExsitObj.getMap().getWWN().compareTo(HbaCard.getWWN()) == 0)
				{
					found=true;
					break;
				}

			}
		}
		if(found)
		{
			cdebug
					.println("***************************** Now End Add One Partition to One Hba (add WWNMap) ***************************");
			cdebug.println();
			return 8;
		}

		if(!aServer.hasConfigPermisssion())
		{
			hwmask_login_observer observer=new hwmask_login_observer();
			hwmask_server_login_dlg aDlg=new hwmask_server_login_dlg(raidscapemain.rsMainFrame, 2, aServer, observer);
			aDlg.showDialog();
			dialog.repaint();
			while(!observer.LoginFinished)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch(InterruptedException e)
				{}
				dialog.repaint();
			}
			if(!aServer.hasConfigPermisssion())
			{
				return 9;
			}
		}

		cserver hostServer=HostObj.getHost();
		if(hostServer != null && aCard != null)
		{
			if(!hostServer.hasConfigPermisssion())
			{
				hwmask_login_observer observer=new hwmask_login_observer();
				hwmask_server_login_dlg aDlg=new hwmask_server_login_dlg(raidscapemain.rsMainFrame, 2, hostServer,
						observer);
				aDlg.showDialog();
				dialog.repaint();
				while(!observer.LoginFinished)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch(InterruptedException e)
					{}
					dialog.repaint();
				}
				if(!hostServer.hasConfigPermisssion())
				{
					return 9;
				}
			}
		}
		Thread maintThread=new Thread(cenv.getThreadGroup(), (Runnable)dialog, "one");
		maintThread.start();
		try
		{
			Thread.sleep(50);
		}
		catch(InterruptedException ex)
		{}

		Vector cardsToDone=null;
		cardsToDone=new Vector(1);
		cardsToDone.addElement(HbaCard);

		ret=Add_One_Partition_To_Cards(aServer, aCtroller, part, HostObj, cardsToDone, talker,
				dialog);
		cdebug
				.println("***************************** Now End Add One Partition to One Hba (add WWNMap) ***************************");
		cdebug.println();
		return ret;
	}

	/**
	 * Asks which CH/ID/LUN groups to use, then saves one WWN map per chosen group. A cancelled
	 * dialog gives 12 and no groups gives 14. The result is 0 on full success, 15 when some save
	 * needs a reset, and 1 otherwise. The loop stops at the first save that leaves a code other
	 * than 0 or NEEDRESET; maps saved before it keep their nodes.
	 */
	private static int Add_One_Partition_To_Cards(cserver aServer, cift aController, clogicaldrive newPart,
			hwmask_hosttree_host HostObj, Vector cardsToDone, DefaultMutableTreeNode partNode, hwmask_move_dialog dialog)
	{
		int ret=0;
		int rets=0;
		String hostname=HostObj.getHostName();
		cdebug.println("This Partion belong to Second Controll: "+newPart.getSecFlag());
		cobjectll wwnLunMaps=get_FilterMap_CH_ID_LUN(aController, hostname, newPart, partNode,
				cardsToDone, dialog);
		if(wwnLunMaps == null)
			return 12;
		if(wwnLunMaps.getTotalObjects() <= 0)
			return 14;

		int totaLun=wwnLunMaps.getTotalObjects();
		cdebug.println("Total find "+totaLun+" group_wwn_lunmap");
		cgroup_wwn_lunmap lunMaps=null;
		hwmask_hosttree_hba hba=null;
		for(int i=0; i<totaLun; i++)
		{
			lunMaps=(cgroup_wwn_lunmap)wwnLunMaps.getObjectAt(i);
			// The group's ordered HBA is read once and cleared so that a later call does not reuse
			// it. The map's WWN comes from that HBA, so the dialog must have set it.
			hba=lunMaps.OrderedHBA;
			lunMaps.OrderedHBA=null;
			lunMaps.dump();
			byte channel=0;
			cwwn_lunmap aMap=new cwwn_lunmap(lunMaps, (int)newPart.getSysDrv().getLogicalVolumeID(),
					channel, newPart.getSysDrv().getPartitionNumber(), hba.getwwn());
			cdebug.println("Part.getSecFlag() = "+newPart.getSecFlag()+"  Group.belongToPrimaryID() = "
					+lunMaps.belongToPrimaryID());
			// A map crosses sides when the partition's side differs from the group's: set to 1 for
			// a secondary partition in a primary group, and 0 in the opposite case.
			if(newPart.getSecFlag() == 1 && lunMaps.belongToPrimaryID())
			{
				aMap.setIsMapToPrim((byte)1);
			}
			else if(newPart.getSecFlag() == 0 && !lunMaps.belongToPrimaryID())
			{
				aMap.setIsMapToPrim((byte)0);
			}

			cdebug.println("isPartAssignChangedToSecond = "+isPartAssignChangedToSecond);
			// The map joins the group's list before saving, whatever the save returns. Only the
			// last group's map gets the isLast flag.
			lunMaps.getWwnLunMaps().addObject(aMap);
			if(i == totaLun-1)
				aMap.setIsLast((byte)1);
			else
				aMap.setIsLast((byte)0);
			rets=aMap.SaveMap(aServer, newPart);
			// A NEEDRESET result never replaces an earlier failure, and any other failure replaces
			// both 0 and NEEDRESET. Example: NEEDRESET, then error E gives E and stops the loop.
			if(rets != 0 && (ret == 0 || rets != cenv.NEEDRESET))
				ret=rets;
			if(ret == 0 || ret == cenv.NEEDRESET)
			{
				if(cwwn_lunmap.isExcludeWWNinMap(aMap.getModule()))
				{
					continue;
				}
				String nodeName=aController.getWWNNameEx(aMap.getWWN());
				DefaultMutableTreeNode wwnMapNode=null;
				hwmask_storagetree_wwnmap wwnMap=new hwmask_storagetree_wwnmap(hba, aMap, nodeName);
				wwnMapNode=new DefaultMutableTreeNode(wwnMap);
				getStorageTreeModel().insertNodeInto(wwnMapNode, partNode, 0);
				update_PartNodeStatu_AfterAddSubNode(partNode, hwmask_define.WITH_FIBER_MAP);
			}
			else
				break;
		}
		// The controller flag follows the dialog choice only when no save failed, that is when
		// ret is 0 or NEEDRESET.
		if(ret == 0 || cenv.NEEDRESET == ret)
			newPart.setSecFlag(isPartAssignChangedToSecond);
		if(ret == 0)
			return 0;
		else if(ret == cenv.NEEDRESET)
			return 15;
		else
			return 1;
	}

	/**
	 * Lists the WWN groups the partition may be mapped through, then lets the user pick HBAs and
	 * groups. It returns null when no host LUN mappings exist or the dialog is cancelled. When no
	 * group is free it shows an error and returns an empty list. The primary or secondary choice
	 * is stored even when the user cancels.
	 */
	private static cobjectll get_FilterMap_CH_ID_LUN(cift aController, String HostName, clogicaldrive newPart,
			DefaultMutableTreeNode partNode, Vector ExcludeCards, hwmask_move_dialog dialog)
	{
		byte partSecFlag=newPart.getSecFlag();
		final long VolumeID=newPart.getSysDrv().getLogicalVolumeID();
		final byte partition=newPart.getSysDrv().getPartitionNumber();
		final cobjectll availableCh_id_luns=new cobjectll();
		cift_getlunmaps HostLunMaps=null;
		HostLunMaps=aController.getIftHostLunMappings();
		if(HostLunMaps == null)
			return null;

		cift_lunmaps iftLunMaps=null;
		cwwn_lunmaps wwn_lunmaps=null;
		int groupNumber=0;
		if(HostLunMaps == null)
		{
			cdebug.println("ERROR, can not get Normal map information.");
			cdebug.flush();
		}

		else
		{
			iftLunMaps=HostLunMaps.getIftLunMaps();
			wwn_lunmaps=aController.getWwn_lunmaps();
			if(wwn_lunmaps != null)
				groupNumber=wwn_lunmaps.getTotalGroups();
		}

		int i, j, k;
		cgroup_wwn_lunmap aGroup=null;
		byte chl=0;
		byte ID=0;
		byte LUN=0;
		for(i=0; i<groupNumber; i++)
		{
			boolean allThisMap=false;
			aGroup=(cgroup_wwn_lunmap)wwn_lunmaps.getGroupWwnLunMaps().getObjectAt(i);
			chl=aGroup.getLogChlNo();
			ID=(byte)aGroup.getChannelID();
			LUN=aGroup.getLun();
			int totalWWNMaps=aGroup.getTotalMaps();

			//Check whether all WWN Map is belong to this Volume&&Partition? If Yes, we will make a mark.
			if(totalWWNMaps != 128)
			{
				// Holds only for groups whose count is not 128: such a group is marked when all
				// its maps are for this volume and partition, and also when it is empty.
				allThisMap=true;
				if(totalWWNMaps != 0)
				{
					cwwn_lunmap testWwnMap=null;
					Object testObj=null;
					for(int j1=0; j1<totalWWNMaps; j1++)
					{
						testObj=aGroup.getWwnLunMaps().getObjectAt(j1);
						if(testObj instanceof cwwn_lunmap)
						{
							testWwnMap=(cwwn_lunmap)testObj;
							if(testWwnMap.getVolumeID() != VolumeID || testWwnMap.getPartition() != partition)
							{
								allThisMap=false;
								break;
							}
						}
					}
				}
				aGroup.isThisLun_Commended=allThisMap;
				boolean found_in_normal_map=false;
				if(iftLunMaps != null)
				{
					cchannelunmap aChannelMaps=null;
					clunmap aMap=null;
					int limap=0;
					for(j=0; j<iftLunMaps.getNumHostChannels(); j++)
					{
						aChannelMaps=iftLunMaps.getHostChannelLunMap(j);
						if(aChannelMaps == null)
							continue;
						if(aChannelMaps.getNumLunMaps() <= 0)
							continue;
						else
						{
							limap=aChannelMaps.getNumLunMaps();
						}
						for(k=0; k<limap; k++)
						{
							aMap=(clunmap)aChannelMaps.getLunMaps().getObjectAt(k);
							// A group is taken when no normal LUN map uses the same channel, LUN
							// and ID. Only the ID's low four bits are compared: an ID of 0x23 is
							// compared as 0x03.
							if(chl != aMap.getChl())
							{
								continue;
							}
							else if(LUN != aMap.getScsiLun())
							{
								continue;
							}
							else if((ID & 0x0F) != aMap.getScsiId())
							{
								continue;
							}
							else
							{
								aMap.dump();
								found_in_normal_map=true;
								break;
							}
						}
						if(found_in_normal_map)
							break;
					}
				}
				// Groups that clash with a normal map are not offered; the rest go to the dialog
				// in group order.
				if(!found_in_normal_map)
				{
					availableCh_id_luns.addObject(aGroup);
					aGroup.dump();
				}
			}
		}
		if(availableCh_id_luns.getTotalObjects() <= 0)
		{
			JOptionPane
					.showMessageDialog(
							raidscapemain.rsMainFrame,
							Messages.getString("hwmaskview_Cannot_create_host_LUN_filter;_no_host_IDs_were_selected."), //$NON-NLS-1$
							Messages.getString("hwmaskview_Please_select_CH/ID"), //$NON-NLS-1$
							JOptionPane.ERROR_MESSAGE);
			return new cobjectll();
		}
		hwmask_storagetree_part PartNodeObj=(hwmask_storagetree_part)partNode.getUserObject();
		// Same rule as get_CH_ID_LUN: the dialog is told the drive is fixed when it is mapped or
		// cannot move to the secondary side.
		boolean isHave2Lun=aController.isLogicalDriveMapped(newPart.getSysDrv());
		if(!isHave2Lun)
		{
			isHave2Lun=!can_PartAssign_Change_From_Prim2Sec(aController, newPart);
		}
		cdebug.println("haveMaped = "+isHave2Lun+" SecFlag = "+partSecFlag);
		cobjectll returnList=new cobjectll();
		filter_hbas_map_dlg adlg=new filter_hbas_map_dlg(dialog, returnList);
		String mesg=MessageFormat.format(Messages.getString("hwmaskview_Assign_Parition_{0}_To_{1}"), //$NON-NLS-1$
				new Object[]
				{PartNodeObj.getNodeText(), HostName});

		adlg.initDlg(mesg, availableCh_id_luns, ExcludeCards, aController, partSecFlag == 0, isHave2Lun);
		adlg.showDialog();
		if(adlg.isAssignToPrimaryController())
			isPartAssignChangedToSecond=0;
		else
			isPartAssignChangedToSecond=1;
		if(adlg.isCancleflag())
			return null;

		return returnList;
	}

	/**
	 * Asks every recorded server, in ServerObjs order, to rebuild and write its lun mask file.
	 * ServerObjs must already exist, which means preBuildTree must have run.
	 */
	public static void writeAccessObject()
	{
		cserver server=null;
		int size=ServerObjs.getTotalObjects();
		int i=0;
		for(i=0; i<size; i++)
		{
			server=(cserver)ServerObjs.getObjectAt(i);
			server.rebuildAndWriteLunMaskFile();
		}
	}

	/**
	 * Thread body: a short pause, a full rebuild, then the divider is centred on the first run
	 * only.
	 */
	public void run()
	{
		cdebug.println("Before rebuildTree()");
		sleepForAWhile(100);
		rebuildTree();
		SetDivPos();
		cdebug.println("After rebuildTree()");
	}

	/**
	 * Finds the SANnet node whose primary serial equals SANID, ignoring case.
	 */
	public static DefaultMutableTreeNode find_SANnetNode_from_StorageTree(String SANID)
	{
		int count=getStorageTreeRoot().getChildCount();
		DefaultMutableTreeNode SANNetNode=null;
		hwmask_storagetree_sannet aSANnetView=null;
		String ID=null;
		int i=0;
		for(i=0; i<count; i++)
		{
			SANNetNode=(DefaultMutableTreeNode)getStorageTreeRoot().getChildAt(i);
			aSANnetView=(hwmask_storagetree_sannet)SANNetNode.getUserObject();
			ID=aSANnetView.getPrimarySerial();
			if(ID.equalsIgnoreCase(SANID))
				return SANNetNode;
		}
		return null;

	}

	/**
	 * Drops one server from the view. Its entries leave ServerObjs and RootObjs at the same index,
	 * keeping them aligned. Its host node is then removed, along with the SANnet node whose agent
	 * host has the same address and that node's primary cift from SANnetsObjects. If no host node
	 * matches, the method stops before touching the storage tree.
	 */
	public static synchronized void makeOffline(cserver aServer, boolean Switch2Main)
	{

		if(aServer == null)
			return;
		if(ServerObjs == null)
			return;

		if(Switch2Main)
			raidscapemain.rsMainFrame.Switch2MainView();
		int index=ServerObjs.indexOf(aServer);

		if(index != -1)
		{
			ServerObjs.removeObjectAt(index);
			RootObjs.removeObjectAt(index);
		}

		DefaultMutableTreeNode hostNode_Host_Tree=findHostNode_From_HostTree(aServer.getAddress());
		if(hostNode_Host_Tree == null)
			return;
		hwmask_hosttree_host aHostObj_HastTree=(hwmask_hosttree_host)hostNode_Host_Tree.getUserObject();
		String hostIPaddreess=aHostObj_HastTree.getIPAddress();

		DefaultMutableTreeNode SANNetNode=ManagedSANnet(hostIPaddreess);
		if(SANNetNode != null)
		{
			hwmask_storagetree_sannet aSANNetObj=(hwmask_storagetree_sannet)SANNetNode.getUserObject();
			SANnetsObjects.removeObject(aSANNetObj.getPrimIft());

			getStorageTreeModel().removeNodeFromParent(SANNetNode);
		}

		getHostsTreeModel().removeNodeFromParent(hostNode_Host_Tree);
	}

	/**
	 * Returns the first SANnet node whose agent host address equals the given address, ignoring
	 * case; nodes without an agent host are skipped.
	 */
	public static DefaultMutableTreeNode ManagedSANnet(String HostIPAddress)
	{
		int count=getStorageTreeRoot().getChildCount();
		DefaultMutableTreeNode SANNetNode=null;
		cserver owner=null;
		hwmask_storagetree_sannet aSANnetObj=null;
		int i=0;
		for(i=0; i<count; i++)
		{
			SANNetNode=(DefaultMutableTreeNode)getStorageTreeRoot().getChildAt(i);
			aSANnetObj=(hwmask_storagetree_sannet)SANNetNode.getUserObject();
			owner=aSANnetObj.getAgentHost();
			if(owner == null)
				continue;
			if(owner.getAddress().equalsIgnoreCase(HostIPAddress))
				return SANNetNode;
		}
		return null;

	}
	
	/**
	 * Centres the divider once per process; the flag is static, so later instances keep their
	 * current position.
	 */
	public void SetDivPos()
	{
		
		if(FirstRun)
		{
			setDividerLocation(0.5);
			FirstRun = false;
		}
	}
	
	/**
	 * Sleeps and swallows interrupts; the thread's interrupt status is not restored.
	 */
	private static void sleepForAWhile(int miliseconds)
	{
		try
		{
			Thread.sleep(miliseconds);
		}
		catch(InterruptedException eext)
		{}
	}

	/**
	 * Removes a map node, then updates the parent partition's status. For fibre maps the WWN bit
	 * is cleared only when no WWN map node remains, so with both bits set, removing the last WWN
	 * node leaves the all-hosts bit on. For normal maps the all-hosts bit is cleared at once.
	 */
	private static void update_PartNodeStatu_AfterRemoveSubNode(DefaultMutableTreeNode subNode, int type)
	{
		if(subNode == null)
			return;
		DefaultMutableTreeNode partNode=(DefaultMutableTreeNode)subNode.getParent();
		getStorageTreeModel().removeNodeFromParent(subNode);
		hwmask_storagetree_part aParttObj=(hwmask_storagetree_part)partNode.getUserObject();
		cdebug.println("DeletedStorageTreeNode is: "+subNode);
		cdebug.println("DeletedStorageTreeNode.class is: "+subNode.getClass());
		cdebug.println("MapType = "+type);
		cdebug.println("StorageTreePartObj.getStatus() = "+aParttObj.getStatus());
		// status bits: 1 = all-hosts map present, 2 = WWN map present
		if(type == hwmask_define.WITH_FIBER_MAP)
		{
			int count=partNode.getChildCount();
			boolean hasWWNNode=false;
			DefaultMutableTreeNode testNode=null;
			for(int i=0; i<count; i++)
			{
				testNode=(DefaultMutableTreeNode)partNode.getChildAt(i);
				if(testNode.getUserObject() instanceof hwmask_storagetree_wwnmap)
				{
					hasWWNNode=true;
				}
			}
			if(!hasWWNNode)
			{
				if((aParttObj.getStatus()&hwmask_define.WITH_FIBER_MAP) == hwmask_define.WITH_FIBER_MAP)
				{
					aParttObj.setStatus(aParttObj.getStatus()&(~hwmask_define.WITH_FIBER_MAP));
				}
			}

		}
		else if(type == hwmask_define.WITH_NORMAL_MAP)
		{
			if((aParttObj.getStatus()&hwmask_define.WITH_NORMAL_MAP) == hwmask_define.WITH_NORMAL_MAP)
			{
				aParttObj.setStatus(aParttObj.getStatus()&(~hwmask_define.WITH_NORMAL_MAP));
			}
		}
		cdebug.println("After change status, StorageTreePartObj.getStatus() = "+aParttObj.getStatus());
	}

	/**
	 * Status after adding a map node: NO_MAP takes the added type, and a fibre-only partition
	 * gaining a normal map, or the reverse, becomes WITH_MIXED_MAP. Adding the type already
	 * present, or anything to a mixed status, leaves it unchanged. The node must hold a
	 * hwmask_storagetree_part.
	 */
	private static void update_PartNodeStatu_AfterAddSubNode(DefaultMutableTreeNode aPartNode, int type)
	{
		hwmask_storagetree_part aParttObj=(hwmask_storagetree_part)aPartNode.getUserObject();
		cdebug.println("before update partition node statue, the statue of PartObj: "+aParttObj
				+" 's status is: "+aParttObj.getStatus());
		if(aParttObj.getStatus() == hwmask_define.NO_MAP)
		{
			aParttObj.setStatus(type);
		}
		else if(aParttObj.getStatus() == hwmask_define.WITH_FIBER_MAP
				&& type == hwmask_define.WITH_NORMAL_MAP)
		{
			aParttObj.setStatus(hwmask_define.WITH_MIXED_MAP);
		}
		else if(aParttObj.getStatus() == hwmask_define.WITH_NORMAL_MAP
				&& type == hwmask_define.WITH_FIBER_MAP)
		{
			aParttObj.setStatus(hwmask_define.WITH_MIXED_MAP);
		}
		
		cdebug.println("After update partition node statue, the statue is: "+aParttObj.getStatus());
		cdebug.println();
	}

}
