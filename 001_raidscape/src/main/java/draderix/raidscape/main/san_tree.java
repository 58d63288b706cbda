/*
 * Builds and maintains one Swing tree that groups storage LUN records under controller nodes keyed
 * by serial number, with an available-LUN node, a servers node, an optional conflict node, and LUN
 * and path leaves beneath them. buildTree first recomputes every registered sp LUN's primary and
 * secondary serials from the partition records, derives the controller list from them, then for
 * each controller ensures its subtree, fills in servers and LUNs and recomputes server status, and
 * finally prunes controller nodes that are no longer listed or have nothing under them. Root,
 * model, JTree and controller list are static and shared, and every insertion and removal goes
 * through treeModel so its listeners and views see it. buildTree, refreshMP and removeSubTree are
 * synchronized on the class; when a UI is present, open views and the main frame's views are
 * refreshed after each build.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cobjectll;

/**
 * Scroll pane hosting the tree view; the node structure lives in the static model, so any instance
 * shows the same tree.
 */
public class san_tree extends JScrollPane {
	/**
	 * Created once in the static initializer and shared by every instance and every static method
	 * below.
	 */
	public static DefaultMutableTreeNode root;
    protected static DefaultTreeModel treeModel;
    public static JTree tree;

    /**
     * Becomes true after the first build that found at least one controller, so the updateUI and
     * first-row expansion in buildTree run only once.
     */
    protected static boolean refreshWholeTree = false;
    /**
     * Holds the serials found by the latest buildTree; removeNullIftTreeNode reads it to decide
     * which controller nodes survive, so it must be rebuilt before pruning.
     */
    private static cobjectll controllerList= new cobjectll();

    // Singleton
    private static san_tree instance = null;

    /**
     * Lazy creation without locking; the first call also builds the JTree and stores it in the
     * static tree field.
     */
    public static san_tree getInstance() {
        if (instance == null) {
            instance = new san_tree();
        }
        return instance;
    }

    public static DefaultTreeModel getTreeModel() {
        return treeModel;
    }

    public static DefaultMutableTreeNode getTreeRoot() {
        return root;
    }
	
    static {
    
		// Runs before any instance exists, so the root and model are usable by buildTree and the
		// lookup helpers even when no UI is built.
		root = new DefaultMutableTreeNode( new san_root_obj() );
		treeModel = new DefaultTreeModel( root );
    }
    
    /**
     * Each construction replaces the static tree field with a new view bound to the same shared
     * model.
     */
    public san_tree() {
    
	super();

	// Set the look and feel of the treeview
	cenv.setLookAndFeel();
    
	// Create the treeview and set the custom cell renderer
	tree = new san_treeview( treeModel );
	// A non-positive row height makes the JTree ask the cell renderer for each row's height.
	tree.setRowHeight(-1);
	tree.setCellRenderer(new san_tree_cell());
	tree.setRootVisible(true);

	this.setBackground( Color.lightGray );
	this.getViewport().add( tree, BorderLayout.CENTER );

	this.setSize( 277, 452 );
    }

    /*****************************************************************************/
    // summary: Start building the tree
    /*****************************************************************************/
    public static synchronized void buildTree() {
		
		// Must run first: getCtrollerList and buildSPD rely on the serials and the
		// haveIFTOrRefresh flag this call resets and recomputes.
		GetSPlun_parameters();
		int i = 0;
		String ctroller = null;
		DefaultMutableTreeNode subTreeRoot = null;
		// The old list is emptied and then replaced by a freshly built one; removeNullIftTreeNode
		// later prunes against this new list.
		controllerList.clearList();
		controllerList = getCtrollerList();
		for (i=0; i < controllerList.getTotalObjects(); i++) {
			ctroller = (String)controllerList.getObjectAt(i);
			if (ctroller != null) {
				// An existing controller node is reused so repeated builds update the tree in
				// place; only a missing one is created, inserted at the same position it has in
				// the controller list.
				subTreeRoot = getSanIftTreeNode(ctroller);
				if (subTreeRoot == null) {
					subTreeRoot = new DefaultMutableTreeNode( new san_ift( ctroller ) );
		    		treeModel.insertNodeInto( subTreeRoot, root, i );
				}

				// Populate the sub-tree
				buildSecondLevel(subTreeRoot);
		    	// Servers must be built before LUNs, because buildSPD attaches defined LUNs under
		    	// the owner's server node and drops them when that node is absent.
		    	buildSPD( subTreeRoot );
				
				// Runs after buildSPD so the status reflects the conflict marks buildSPD just set.
				setServerStatus(subTreeRoot);
			}
		}
		
		// Pruning happens once after every controller is processed, so nodes created in this pass
		// are checked for content too.
		removeNullIftTreeNode();
		
		if( cenv.haveUI ) {
	    
	    // Lets update all the treeviews that are open
	    updateView();

			// After the loop i equals the number of controller entries, so this only fires on the
			// first build that found any controller.
			if( !refreshWholeTree && i > 0) {
				tree.updateUI();
				tree.expandRow(0);
				refreshWholeTree = true;
	    }

	    // If there are no objects in the tree, lets jump to the main view
	    if( root.getChildCount() <= 0 ) {
		// With an empty tree, the main view is shown instead, but only when the sp tree view is
		// currently visible; menus and toolbar are re-evaluated either way.
		if ( rs_mainframe.sptreeview.isVisible() ) {
		raidscapemain.rsMainFrame.Switch2MainView();
	    }
	    cobjectregistry.enable_disable_Menu_Toolbar();
	    } else {
			// A non-empty tree lets the user switch to the tree view.
			raidscapemain.rsMainFrame.enableSwitch_Action( true );
	    }
		}
    }

	/**
	 * Linear search of the root's direct children for a controller node whose primary serial
	 * equals ctroller exactly; returns the first match or null.
	 */
	private static DefaultMutableTreeNode getSanIftTreeNode(String ctroller) 
	{
		int i = 0;

		DefaultMutableTreeNode temp_tree_node = null;

		for (i=0; i < root.getChildCount(); i++)
		{
			temp_tree_node = (DefaultMutableTreeNode)root.getChildAt(i);
			if (temp_tree_node != null)
			{
				// Every root child is assumed to carry a san_tree_obj; only san_ift children are
				// compared.
				san_tree_obj san_ift_temp = (san_tree_obj)temp_tree_node.getUserObject();
				if (san_ift_temp != null && san_ift_temp instanceof san_ift)
				{
					if ( ((san_ift)san_ift_temp).getPrimarySerial().compareTo(ctroller) == 0)
					{
						return temp_tree_node;
					}
				}
			}
		}

		return null;
	}
    //get all controller
    private static cobjectll getCtrollerList() {	
		cobjectll ctrollerList = new cobjectll();
		String tem1,tem2;
		tem1 = tem2 = null;
		cobjectll cobjectll_tem = null;

		cobjectll_tem = cobjectregistry.getObjects( cobjectregistry.SP_LUN );
		for (int i = 0; i < cobjectll_tem.getTotalObjects(); i++) {
			cobjectregistry t = (cobjectregistry)cobjectll_tem.getObjectAt(i);
			if (t != null) {
				Object temp = t.getDataObject();
				if (temp instanceof csp_lun) {
					csp_lun u = (csp_lun)temp;
					// Only LUNs matched to a partition in GetSPlun_parameters carry this flag;
					// others have null serials and are ignored.
					if (u.isHaveIFTOrRefresh()) {
						tem1 = u.getPrimarySerial();
						tem2 = u.getSecondarySerial();
						if (tem1 != null && !ctrollerList.objectIn(tem1)) {
							if (tem2 == null) {
								ctrollerList.addObject(tem1);
							} else {
								if(!ctrollerList.objectIn(tem2)) {
									ctrollerList.addObject(tem1);
								}
							}
						}
					}
				}
			}
		}
		return ctrollerList;
    }

    /*****************************************************************************/
    // summary: Populate second level in the tree
    /*****************************************************************************/
    private static void buildSecondLevel( DefaultMutableTreeNode node ) {
    
    DefaultMutableTreeNode leaf = getSanServersNode( node );
    
    // A fresh controller gets the available node at index 0 and the servers node at index 1;
    // processConflictNode later puts a conflict node at index 1, between them.
    if( leaf == null ) {
	treeModel.insertNodeInto( new DefaultMutableTreeNode( new san_avail() ), node, 0 );
	
	leaf = new DefaultMutableTreeNode( new san_servers() );
	treeModel.insertNodeInto( leaf, node, 1 );
    }

    buildServers( leaf );
	}
	

	/**
	 * Finds the server node under a controller's servers node by exact server-name match; returns
	 * null when the node is not a controller, has no servers node, or server is null.
	 */
	private static DefaultMutableTreeNode getServerTreeNode(DefaultMutableTreeNode part_lun_treenode , cserver server) 
	{
		int i = 0;
		DefaultMutableTreeNode san_servers_treenode = null;
		DefaultMutableTreeNode tree_node = null;
		
		if ( part_lun_treenode != null && part_lun_treenode.getUserObject() instanceof san_ift )
		{
			san_servers_treenode = getSanServersNode(part_lun_treenode);//server node
			if (san_servers_treenode == null) 
				return null;

			int serverCount = san_servers_treenode.getChildCount();

			if (server == null) 
				return null;
		
			for (i =0; i < serverCount; i++)
			{
				tree_node = (DefaultMutableTreeNode)san_servers_treenode.getChildAt(i);
				if ( tree_node != null && tree_node.getUserObject() instanceof san_server)
				{
					cserver temp_server = ((san_server)tree_node.getUserObject()).getServer();
					
					if (temp_server != null && temp_server.getName().compareTo(server.getName()) == 0) {
					return tree_node;
					}
				}
			}
		}
		
		return null;
	}

    /*****************************************************************************/
    // summary: Get san servers node
    /*****************************************************************************/
    private static DefaultMutableTreeNode getSanServersNode( DefaultMutableTreeNode root ) {
	
	int leafCount = root.getChildCount();
	int i = 0;
	DefaultMutableTreeNode leaf = null;
	
	for( i = 0; i < leafCount; i++ ) {
	    leaf = (DefaultMutableTreeNode)root.getChildAt( i );
	    
	    if( leaf != null ) {
		if( leaf.getUserObject() instanceof san_servers )
		    return leaf;
	    }
	}
	
	return null;
    }
    
    /**
     * Same direct-child search as getSanServersNode, for the conflict node.
     */
    private static DefaultMutableTreeNode getSanConflictNode( DefaultMutableTreeNode root ) {
	
	int leafCount = root.getChildCount();
	int i = 0;
	DefaultMutableTreeNode leaf = null;
	
	for( i = 0; i < leafCount; i++ ) {
	    leaf = (DefaultMutableTreeNode)root.getChildAt( i );
	    
	    if( leaf != null ) {
		if( leaf.getUserObject() instanceof san_conflict )
		    return leaf;
	    }
	}
	
	return null;
    }
    
    /**
     * Same direct-child search as getSanServersNode, for the available-LUN node.
     */
    private static DefaultMutableTreeNode getSanAvailNode( DefaultMutableTreeNode root ) {
	
	int leafCount = root.getChildCount();
	int i = 0;
	DefaultMutableTreeNode leaf = null;
	
	for( i = 0; i < leafCount; i++ ) {
	    leaf = (DefaultMutableTreeNode)root.getChildAt( i );
	    
	    if( leaf != null ) {
		if( leaf.getUserObject() instanceof san_avail )
		    return leaf;
	    }
	}
	
	return null;
    }

    
    
    
    /**
     * Depth-first search appending every san_lun node whose LUN strID equals suffix, in tree
     * order. A san_lun node is only tested, never descended into, so path leaves below LUNs are
     * skipped.
     */
    private static void addSpdList(cobjectll spdNodeList, DefaultMutableTreeNode root, String suffix) {
		int i;
		san_tree_obj obj;
		csp_lun spd;
		
        obj = (san_tree_obj) root.getUserObject();
		
		if (obj == null) 
			return;
		
		if (obj instanceof san_lun) { 
			
			spd = ((san_lun) obj).getSpLun();
			
			if (spd == null)
				return;
			
			// A node whose LUN is missing, or whose strID differs, adds nothing and its children
			// are not visited.
			if (suffix.compareTo(spd.getstrID()) == 0) {
				spdNodeList.addObject(root);
				return;
			}
		} else {
		 	if (root.isLeaf()) 
		    	return;

	 		for (i=0; i<root.getChildCount(); i++)  {
		 		addSpdList(spdNodeList, (DefaultMutableTreeNode)root.getChildAt(i), suffix);
			}

		}
   }
     
    
    
    /**
     * Returns the nodes in this subtree that show the same LUN id as SPD; a LUN with no strID
     * yields an empty list.
     */
    private static cobjectll getSPDInSubtree(DefaultMutableTreeNode root, csp_lun SPD) {
	cobjectll spdNodeList = new cobjectll();
	String suffix = null;
	
	suffix = SPD.getstrID();
	
	if (suffix == null) 
		return spdNodeList;
	
	addSpdList(spdNodeList, root, suffix);
	
	return spdNodeList;
    }

	/**
	 * True when the server has SANpath installed and any of its defined or undefined LUNs is
	 * flagged and has Primary as its primary or secondary serial; a broken object chain yields
	 * false.
	 */
	private static boolean IsExistSpdUnderIFT(cserver target, String Primary)
	{
		csp_devices sp_def_lun = null;
  		csp_devices sp_undef_lun = null;
  		csp_lun csp_lun_t = null;
  		
  		try	{
	  		// A null anywhere along the machine and device-summary chain lands in the catch and
	  		// counts as no match.
	  		if (target.getMachine().getSpTotal().isSANpathInstalled() == false)
	  			return false;
	    	sp_def_lun = (target.getMachine().getSpTotal()).getDef();
	  		sp_undef_lun = target.getMachine().getSpTotal().getunDef();
  		} catch (NullPointerException npe) {
    		return false;
    	}
 
		if (sp_def_lun == null || sp_undef_lun == null){
			return false;
		}
		
  		// Defined LUNs are checked first, then undefined ones; the first match returns true.
  		for (int i = 0; i < sp_def_lun.getTotalObjects(); i++) {
            csp_lun_t = (csp_lun)sp_def_lun.getObjectAt(i);	
            if (csp_lun_t != null && csp_lun_t.isHaveIFTOrRefresh() && csp_lun_t.getPrimarySerial() != null && 
            	(Primary.compareTo(csp_lun_t.getPrimarySerial()) == 0 || (csp_lun_t.getSecondarySerial() != null && Primary.compareTo(csp_lun_t.getSecondarySerial()) == 0)) ) { 
            	return true;
            }
  		}

  		for (int i = 0; i < sp_undef_lun.getTotalObjects(); i++) {
            csp_lun_t = (csp_lun)sp_undef_lun.getObjectAt(i);	
            if (csp_lun_t != null && csp_lun_t.isHaveIFTOrRefresh() && csp_lun_t.getPrimarySerial() != null && 
            	(Primary.compareTo(csp_lun_t.getPrimarySerial()) == 0 || (csp_lun_t.getSecondarySerial() != null && Primary.compareTo(csp_lun_t.getSecondarySerial()) == 0)) ) { 
            	return true;
            }
  		}
  		
  		return false;
	}	

    
    /*****************************************************************************/
    // summary: Populate the list of servers under san-server node 
    /*****************************************************************************/
    private static void buildServers( DefaultMutableTreeNode root ) {
	cobjectll servers = null;
	cserver server = null;
	DefaultMutableTreeNode server_node;
	cobjectregistry t;
	int serverCount = 0;
	boolean Is_There_Spd = false;
	
	
	DefaultMutableTreeNode part_lun_ifttreenode = (DefaultMutableTreeNode)root.getParent();

	if (part_lun_ifttreenode == null || !(part_lun_ifttreenode.getUserObject() instanceof san_ift) )
		return;

	String Primary = ((san_ift)part_lun_ifttreenode.getUserObject()).getPrimarySerial();
	if (Primary == null) {
      	return;
	}
	
	servers = cobjectregistry.getObjects( cobjectregistry.SERVER );
	serverCount = servers.getTotalObjects();
	
	for (int j = 0; j < serverCount; j++) {
		t = (cobjectregistry)servers.getObjectAt(j);
		
		if (t != null) {
			Object temp = t.getDataObject();
			if (temp instanceof cserver) {
				server = (cserver)temp;
				// Servers without a device summary, or whose summary is version-limited, get no
				// node.
				if (server.getMachine().getSpTotal() != null && !(server.getMachine().getSpTotal().versionLimited())) {
					Is_There_Spd = IsExistSpdUnderIFT(server, Primary);
						if ( Is_There_Spd )
							if ( getServerTreeNode(part_lun_ifttreenode, server) == null ) {
			  					server_node = new DefaultMutableTreeNode( new san_server( server ) );
			  					treeModel.insertNodeInto( server_node, root, 0 );
			 				}
			 	}
			 }
		}
	}
	return;
    }
    
	
	
	/**
	 * True when some node in spdList already shows a LUN owned by a server with the same node text
	 * as aSPD's owner, meaning this LUN is already in the tree for that server.
	 */
	public static boolean checkSameSplun(csp_lun aSPD, cobjectll spdList) 
	{
		int i = 0;
		String splunNodeTxt = null;
		String spdNodeText = null;
		DefaultMutableTreeNode spdNode = null;
		csp_lun spd = null;
		cserver server = null;
		Object result = null;
		
		server = aSPD.getMachine().getOwner();
		if (server == null) 
			return false;
		splunNodeTxt = server.getNodeText();
	
		for (i=0; i < spdList.getTotalObjects(); i++) 
		{
	   		try 
	   		{
	      		spdNode = (DefaultMutableTreeNode)spdList.getObjectAt(i);
	      		if (spdNode == null) 
	      			continue;

    			result = spdNode.getUserObject();
    			// Entries that are null, not san_lun, or whose owner chain is broken are skipped;
    			// the catch below absorbs the broken chains.
    			if (result == null | !(result instanceof san_lun)) 
    				continue;
		    	spd = ((san_lun)result).getSpLun();
		    	server = spd.getMachine().getOwner();
		    	spdNodeText = server.getNodeText();
		    	if (splunNodeTxt.compareTo(spdNodeText) == 0) 
		    	{
					return true;
		    	}
	   		} 
	   		catch (NullPointerException npe) 
	   		{
	   		}
		}
	
		return false;
    }
    
 
    /**
     * Returns the last listed node whose parent's text contains the localized available-LUNs
     * label, or null when none does.
     */
    private static DefaultMutableTreeNode getAvailNodeFromList(cobjectll spdList) {
	int i = 0;

	String parentName = null;
	int total = 0;
	DefaultMutableTreeNode availTreeNode =null;
	
	for (i=0; i<spdList.getTotalObjects(); i++) {
	    try {
		DefaultMutableTreeNode spdNode = (DefaultMutableTreeNode)spdList.getObjectAt(i);
	    
		if (spdNode != null) {
		    total++;
		    
		     // The parent is identified by its display text rather than by type, so this depends
		     // on the label returned by OemMessages.
		     parentName = spdNode.getParent().toString();
		    
		    if (parentName.indexOf(OemMessages.getString("availLUNsNodeText")) != -1) 
		        availTreeNode = spdNode;
		    
		}   
	    } catch (NullPointerException npe) {}
	} // end of for()
	return availTreeNode;	
    }
    
    
    

    /**
     * Removes a LUN node and decrements the counter of the parent node it belonged to.
     */
    private static void removeSpdNode(DefaultMutableTreeNode tree_node) 
    {
		int n = 1;
		Object temp = null;
		// The node must still have a parent; removeNodeFromParent needs it.
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) tree_node.getParent();
		temp = parentNode.getUserObject();
		if (temp == null) 
			return;

		// only an emptied conflict node gets removed along with its last lun
		if (temp instanceof san_avail)
		{
			((san_avail)temp).decTotalAvailableSPD();
		} 
		else if (temp instanceof san_conflict)
		{
			// n stays 1 for any parent that is not a conflict node, so only the conflict counter
			// can trigger the parent removal below.
			n = ((san_conflict)temp).decTotalConflictSPD();
		}
	
		// The child is removed before the parent so the model fires a removal for the LUN node
		// first.
		treeModel.removeNodeFromParent(tree_node);
		if (n <=0 ) 
			treeModel.removeNodeFromParent(parentNode);
    }
    
    /**
     * Adds a plain LUN leaf at index 0 under a server node; a null or non-server node makes this a
     * no-op, which covers a missing server node from getServerTreeNode.
     */
    private static void spdOnServerNode(csp_lun t, DefaultMutableTreeNode serverTreeNode) {
	DefaultMutableTreeNode tree_node = null;
	Object temp = null;

	if (serverTreeNode != null) 
		temp = serverTreeNode.getUserObject();
	if (temp == null | !(temp instanceof san_server)) 
		return ;

	tree_node = new DefaultMutableTreeNode(new san_lun(t) );
	treeModel.insertNodeInto(tree_node, serverTreeNode, 0);
    }


    /**
     * Adds a LUN leaf under the conflict node and bumps its counter, which removeSpdNode later
     * decrements.
     */
    private static void spdOnConflictNode(csp_lun t, DefaultMutableTreeNode conflictTreeNode) {
    	san_lun Obj = null;
		Object temp = null;
		
	if (conflictTreeNode != null) 
	    temp = conflictTreeNode.getUserObject();

	if (temp == null | !(temp instanceof san_conflict)) {
	    return;
	} else {
	    ((san_conflict)temp).incTotalConflictSPD();

	    Obj = new san_lun(t);
	
	    DefaultMutableTreeNode leaf = new DefaultMutableTreeNode( Obj );
	
	    // With the mark false, sppathOnSpdNode adds a path only for servers where this LUN is
	    // defined and not excluded.
	    Obj.setServerChildMark(false);
	
	    treeModel.insertNodeInto( leaf, conflictTreeNode, 0 );
	 sppathOnSpdNode(leaf);
	}
    }

    /**
     * Adds a LUN leaf under the available node, bumps its counter and then adds its path children.
     */
    private static void spdOnAvailNode(csp_lun t, DefaultMutableTreeNode localTreeNodeLUNs) {
		san_lun Obj = null;
		DefaultMutableTreeNode leaf = null;
		Object temp = null;

		if (localTreeNodeLUNs != null) 
	   		temp = localTreeNodeLUNs.getUserObject();

		if (temp == null | !(temp instanceof san_avail)) 
	    	return;
		else 
		{
			((san_avail)temp).incTotalAvailableSPD();
	    	Obj = new san_lun(t);
	    	leaf = new DefaultMutableTreeNode(Obj);
	   		treeModel.insertNodeInto(leaf, localTreeNodeLUNs, 0 );
			sppathOnSpdNode(leaf);
		}
    }

    /**
     * For each server in the LUN's server list, adds a path child at index 0 unless one with the
     * same server name exists, so repeated calls never duplicate paths.
     */
    private static void sppathOnSpdNode(DefaultMutableTreeNode spdTreeNode) {
		DefaultMutableTreeNode tree_node = null;
		Object temp = null;
		san_path pathObj = null;
		cserver server = null;

		if (spdTreeNode != null)
			temp = spdTreeNode.getUserObject();
	
		if (temp == null | !(temp instanceof san_lun)) 
	    	return;
	    else 
	    {
			san_lun curSPD = (san_lun)temp;
			csp_lun aSPD = curSPD.getSpLun();
			int serverCount = aSPD.getServerCount();
	    
			for (int i = 0; i < serverCount; i++) 
			{
		    	server = aSPD.getServerAt(i);

		    	if (server != null && !isInSpdNode(server, spdTreeNode)) 
		    	{
					// When the server-child mark is false, a server gets a path only if it has
					// this LUN defined with exclude 0.
					if (curSPD.getServerChildMark() || isSpdUnExclude(server, aSPD.getstrID())) 
					{
			    		pathObj = new san_path(server, aSPD);
			    		tree_node = new DefaultMutableTreeNode(pathObj);
			    		treeModel.insertNodeInto(tree_node, spdTreeNode, 0);
		    		}
				}
			}
		}
    }
    
	/**
	 * True only when the server's defined list holds a LUN with this strID whose exclude setting
	 * is 0; undefined LUNs never qualify.
	 */
	private static boolean isSpdUnExclude(cserver server, String spd){
	  	csp_totaldevices sp_totaldevices = server.getMachine().getSpTotal();
	  	if (sp_totaldevices == null) 
	  		return false;
	  		
	  	csp_devices sp_devices = sp_totaldevices.getDef();
	  	if (sp_devices == null)
	  		return false;
	  	
	  	for (int i = 0; i < sp_devices.getTotalObjects(); i++) {
	    	csp_lun sp_lun_tem = (csp_lun)sp_devices.getObjectAt(i);
	    	if ( sp_lun_tem != null && spd.compareTo(sp_lun_tem.getstrID()) == 0) {
	    		if ( sp_lun_tem.getSetting().getExclude() == 0 )
	    			return true;
	    	}
	  	}
	
	  	return false;
	}
    
    
    
    
    /**
     * Checks whether spdTreeNode already has a path child for a server with the same name.
     */
    private static boolean isInSpdNode(cserver currentServer, DefaultMutableTreeNode spdTreeNode ) {
	DefaultMutableTreeNode tree_node = null;
	int n = spdTreeNode.getChildCount();
	san_path pathObj = null;
	cserver server = null;
	String newServer = currentServer.getName();

	for  (int i=0; i < n; i++) {
	    tree_node = (DefaultMutableTreeNode)spdTreeNode.getChildAt(i);
	    if (tree_node != null) {
		 // Every child of a LUN node is assumed to carry a san_path.
		 pathObj = (san_path)tree_node.getUserObject();
		 server = pathObj.getServer();
		 if (newServer.compareTo(server.getName()) == 0) 
		    return true;
	    }
	}
	return false;
    }
    
    /**
     * Returns the first listed node whose parent's text contains the localized conflict label, or
     * null.
     */
    private static DefaultMutableTreeNode getNodeUnderConflictNodeInList(cobjectll spdList) {
	int i = 0;
	String parentName = null;
		        
	DefaultMutableTreeNode tree_node = null;

	for (i=0; i<spdList.getTotalObjects(); i++) {
	    try {
		 tree_node = (DefaultMutableTreeNode)spdList.getObjectAt(i);
	    
		if (tree_node != null) {
		    
		    parentName = tree_node.getParent().toString();
		    
		    if (parentName.indexOf(OemMessages.getString("conflictLUNsNodeText")) != -1) {
						return tree_node;
		    }
		}   
	    } catch (NullPointerException npe) {}
	} // end of for()
	return null;	
    }
    
    /**
     * Handles a LUN that is defined for its owner while the same id is already shown elsewhere
     * under this controller: it marks every copy as status 3 and shows it under the conflict node.
     */
    private static void processConflictNode(csp_lun aSPD, DefaultMutableTreeNode server, cobjectll spdList) {
	DefaultMutableTreeNode conflictTreeeNode = getSanConflictNode(server);
	DefaultMutableTreeNode conflictParentNode = null;
	        
	if (conflictTreeeNode == null) {
	    conflictTreeeNode = new DefaultMutableTreeNode( new san_conflict() );
	    // Index 1 places the conflict node between the available node at 0 and the servers node.
	    treeModel.insertNodeInto( conflictTreeeNode, server, 1 );
	}
		
	setConflictStatus(spdList);

	aSPD.setSanStatus( 3 );
	
	// If a copy already sits under the conflict node, only missing paths are added to it;
	// otherwise a new conflict leaf is created.
	conflictParentNode = getNodeUnderConflictNodeInList(spdList);
		        
	if (conflictParentNode == null) {	
	    spdOnConflictNode(aSPD, conflictTreeeNode); 
	} else {
	    sppathOnSpdNode(conflictParentNode );
	}
    }
    
    /**
     * Sets status 3 on the LUN of every listed node; every entry is assumed to hold a san_lun.
     */
    private static void setConflictStatus(cobjectll spdList) 
    {
	int i = 0;
	DefaultMutableTreeNode spdNode = null;
			
	for (i=0; i<spdList.getTotalObjects(); i++) 
	{
	    spdNode = (DefaultMutableTreeNode)spdList.getObjectAt(i);
	    if (spdNode != null) 
	    {
	    	((san_lun)spdNode.getUserObject()).getSpLun().setSanStatus( 3 );   
	    }   
	}
    }
    
    /**
     * Adds targetSPD's owner to the server list of every LUN in spdList; entries with a broken
     * chain are skipped.
     */
    private static void addServerIntoList(csp_lun targetSPD, cobjectll spdList) 
    {
	int i = 0;
	cserver server = null;
	DefaultMutableTreeNode spdNode = null;
			
	server = targetSPD.getMachine().getOwner();
		       
	for (i=0; i<spdList.getTotalObjects(); i++) 
	{
	    try {
	    	spdNode = (DefaultMutableTreeNode)spdList.getObjectAt(i);
	    	((san_lun)spdNode.getUserObject()).getSpLun().addServer(server);
	    } catch (NullPointerException npe) {}
	}
    }
    
    /**
     * Copies the server list of the first listed LUN into targetSPD. Run after addServerIntoList,
     * it gives both sides the same servers: list LUN {A} and target owner B become {A,B} on the
     * list LUN and A,B added to the target.
     */
    private static void addServerofListIntoSpd(csp_lun targetSPD, cobjectll spdList) 
    {
	int i = 0;
	cserver server = null;
	DefaultMutableTreeNode spdNode = null;
	csp_lun aSpdLun = null;
	int n = 0;
	for (i=0; i<spdList.getTotalObjects(); i++) 
	{
	    spdNode = (DefaultMutableTreeNode)spdList.getObjectAt(i);
	    if (spdNode != null) 
	    {
			aSpdLun = ((san_lun)spdNode.getUserObject()).getSpLun();
			if (aSpdLun != null) 
				break;
		}
	}
	
	if (aSpdLun == null) 
	    return;
	    	
    	n = aSpdLun.getServerCount();
	    
    	for (i = 0; i < n; i++) 
    	{
		server = aSpdLun.getServerAt(i);
		if (server != null) 
		{
			targetSPD.addServer(server);
		}
    	}
    }



    /**
     * Drops controller nodes whose serial is no longer listed, then any remaining root child with
     * no available LUNs and no LUNs under any server.
     */
    private static void removeNullIftTreeNode() {
		int i = 0;
		int j = 0;
		int k = 0;
		DefaultMutableTreeNode temp_tree_node = null;
		DefaultMutableTreeNode ift_node = null;
		int temp_int = 0;
		Object temp_obj;  
		Object tree_obj = null;
		String temp_string1 = null;
		boolean have_controller = false;
	
		// Walking backwards keeps the indices of unvisited children valid while nodes are removed.
		for(k=root.getChildCount()-1;k>=0;k--) {	
	   		temp_int=0;
	   		temp_tree_node = (DefaultMutableTreeNode)root.getChildAt(k);
	    
	    	if (temp_tree_node != null ) {
				temp_obj = temp_tree_node.getUserObject();
				if (temp_obj instanceof san_ift) {
					temp_string1 = ((san_ift) temp_obj).getPrimarySerial();
					have_controller = false;
					for (int i1= 0; i1 < controllerList.getTotalObjects(); i1++) {
	   					String systemID = (String)controllerList.getObjectAt(i1);	
	   					// Matching is by substring, so a listed entry such as 12345 also keeps a
	   					// controller whose serial is 234.
	   					if (systemID != null && systemID.indexOf(temp_string1) > -1) {
	   	  					have_controller = true;
	   	  					break;
	   					}	
					}
					// the controller is no longer listed, drop its subtree
					if (! have_controller) {
	   	 	  		  treeModel.removeNodeFromParent(temp_tree_node);
	   	  	  			continue;
					}
				}
 	   			// Counts LUN leaves: direct children of the available node plus the children of
 	   			// each server node. Example: an empty available node and two servers with no LUNs
 	   			// give 0, so the subtree is removed.
 	   			for (j=0; j<temp_tree_node.getChildCount(); j++) {
					ift_node = (DefaultMutableTreeNode)temp_tree_node.getChildAt(j);
	    	
					if( ift_node != null ) {
		    			tree_obj = ift_node.getUserObject();
		    			if ( tree_obj instanceof san_avail ) {
							temp_int += ift_node.getChildCount();
		    			}
		    			if ( tree_obj instanceof san_servers ) {
							for (i=0; i<ift_node.getChildCount(); i++) {
               					 DefaultMutableTreeNode temp_server =(DefaultMutableTreeNode)ift_node.getChildAt(i);
               					 if(temp_server != null && temp_server.getUserObject() instanceof san_server)
    								temp_int += temp_server.getChildCount();
							}
		    			}
					}
				} 
	    
				if(temp_int<=0 && temp_tree_node!=null) {
			  		treeModel.removeNodeFromParent(temp_tree_node);
				}
	    	}
		}	
    }
    
    /**
     * Places every registered LUN that belongs to this controller. A LUN seen for the first time
     * goes under its owner's server node when defined and not excluded, otherwise under the
     * available node; a LUN whose id is already shown has its server lists merged and is then
     * moved, marked in conflict, or given extra paths.
     */
    private static void buildSPD(DefaultMutableTreeNode san_ift_node) {
	cobjectll cobjectll_t = null;
	cobjectll common_spd_list = null;
	DefaultMutableTreeNode availNode = null;
	
	int i = 0;
	
	String Primary = null;
	
	if ( (san_ift_node == null) || !(san_ift_node.getUserObject() instanceof san_ift)) {
		return ;
	} else {
		Primary = ((san_ift)san_ift_node.getUserObject()).getPrimarySerial();
		if (Primary == null) {
		    return;
		}
	}

	cobjectll_t = cobjectregistry.getObjects( cobjectregistry.SP_LUN );

	for (i = 0; i < cobjectll_t.getTotalObjects(); i++) {
	    cobjectregistry t = (cobjectregistry)cobjectll_t.getObjectAt(i);
	    if (t == null) continue;
	    
	    Object temp = t.getDataObject();
	    if (temp instanceof csp_lun) {
			csp_lun u = (csp_lun) temp;
			if (u != null) {
			    	// Version-limited LUNs and LUNs reporting no objects are left out of the tree.
			    	if (u.getSpDeivces().getSpTotal().versionLimited() ) 
						continue;
					if (u.getTotalObjects() <= 0 ) 
						continue;
				
					// The LUN belongs here when either its primary or its secondary serial equals
					// this controller's primary serial.
					if (!((u.getPrimarySerial() != null && Primary.compareTo(u.getPrimarySerial()) == 0) ||
							(u.getSecondarySerial() != null && u.getSecondarySerial().compareTo(Primary) == 0))) 
						continue;
					
					common_spd_list = getSPDInSubtree(san_ift_node, u);
					if (common_spd_list.getTotalObjects() > 0) { 
					
						  // The same LUN is already shown for this owner, so nothing changes.
						  if (checkSameSplun(u, common_spd_list)) {
				    			continue;
						  }                                        
						  
						  addServerIntoList(u, common_spd_list); // add the server into spd list
						  addServerofListIntoSpd(u,common_spd_list); //add the server which in spd list into spd obj
						  // Exclude 1 or an undefined LUN is treated as unclaimed; anything else
						  // counts as claimed by its owner.
						  if ((u.getSetting().getExclude() != 1 && ( u.getDefine() ))) {
							availNode = getAvailNodeFromList(common_spd_list);
							if (availNode != null) {
							    // The LUN was waiting under the available node and is now claimed,
							    // so that copy is removed; without such a copy, another server
							    // already claimed it and it becomes a conflict.
							    removeSpdNode(availNode);
							} else {
							    processConflictNode(u, san_ift_node, common_spd_list);
							}
							// When the owner has no server node here, getServerTreeNode returns
							// null and spdOnServerNode adds nothing.
							spdOnServerNode(u, getServerTreeNode(san_ift_node, u.getMachine().getOwner()));
						  } else {   
						    availNode = getAvailNodeFromList(common_spd_list);
						    if (availNode != null) {
								sppathOnSpdNode(availNode);
						    } else {
								DefaultMutableTreeNode conflictTreeeNode = getSanConflictNode(san_ift_node);
								// Without a conflict node no conflict copy can exist, so nothing
								// is added.
								if (conflictTreeeNode != null)
						    		sppathOnSpdNode(getNodeUnderConflictNodeInList(common_spd_list));
						    }
						  }
					} else {
						  if ((u.getSetting().getExclude() != 1  && ( u.getDefine() ) )) {
							spdOnServerNode(u, getServerTreeNode(san_ift_node, u.getMachine().getOwner()));
						  } else {   
							spdOnAvailNode(u, getSanAvailNode(san_ift_node));
						  }
					}
			}
		}
	}	
    }

	
	/**
	 * Resets the servers node and every server node to 0, then sets a server to 3 when any of its
	 * LUNs has status 3, and the servers node to 3 as well.
	 */
	public static void setServerStatus(DefaultMutableTreeNode ifttreenode)
	{
		DefaultMutableTreeNode servernode = null;
		DefaultMutableTreeNode spdnode = null;
		DefaultMutableTreeNode servers = getSanServersNode(ifttreenode);
		
		// Relies on buildSecondLevel having created the servers node for this controller.
		san_servers sanServers = (san_servers) servers.getUserObject();
		if(sanServers != null)
		 	sanServers.setStatus(0);
	
		for (int i =0; i < servers.getChildCount(); i++){
		    servernode = (DefaultMutableTreeNode)servers.getChildAt(i);
		    boolean have_conflict= false;
		    if (servernode != null) {
			 	if (servernode.getUserObject() instanceof san_server){
					san_server sanServer = (san_server) servernode.getUserObject();
					sanServer.setStatus(0);
					for(int j= 0; j < servernode.getChildCount(); j++){
			    		spdnode = (DefaultMutableTreeNode)servernode.getChildAt(j);
						// Every child of a server node is assumed to carry a san_tree_obj; only
						// san_lun children affect status.
						san_tree_obj lunobj = (san_tree_obj) spdnode.getUserObject();
						if (lunobj instanceof san_lun){
						    int status = ((san_lun)lunobj).getSpLun().getSanStatus();
						    if (status == 3 ) {
								sanServer.setStatus(status);
								have_conflict = true;
						    }
						}
					}
				}	
		    	if (have_conflict)	sanServers.setStatus(3);
			}
		}
	}
    
    /**
     * Refreshes every open tree view and, when they exist, the LUN list and controller-reassign
     * views.
     */
    public static void updateView() {
	// If the no ui switch was given, no little boxes should be popup's
	if( !cenv.haveUI )
	    return;
	
	san_view object = null;
	
	for( int i = 0; i < san_treeview.showViewList.getTotalObjects(); i++ ) {
	    object = (san_view)san_treeview.showViewList.getObjectAt( i );
	    
	    if( object != null ) 
		object.update();
	}
	
	// Lets update the lun list view
	if( rs_mainframe.lunListView != null ) 
	    rs_mainframe.lunListView.update();
	
	if( rs_mainframe.controllerReassignView != null )
	    rs_mainframe.controllerReassignView.update();
    }

    /*****************************************************************************/
    // summary: Get the server nodes of the given server that are already in the tree.
    /*****************************************************************************/
    public static cobjectll getServerInTree( cserver server ) {
	cobjectll serverList = new cobjectll();
	DefaultMutableTreeNode root = san_tree.getTreeRoot();
	DefaultMutableTreeNode part_lun_controller = null;
	DefaultMutableTreeNode tree_node = null; 

	for (int i = 0; i < root.getChildCount(); i++) {
		part_lun_controller = (DefaultMutableTreeNode)root.getChildAt(i);
		if (part_lun_controller != null || part_lun_controller.getUserObject() instanceof san_ift){
			tree_node = getServerTreeNode(part_lun_controller, server);
			if ( tree_node != null )
	        	serverList.addObject(tree_node);
		}
	}
	return serverList;
    }


	/**
	 * Refreshes each LUN leaf of the server's nodes whose LUN reports a changed MP; a child with a
	 * broken chain is skipped.
	 */
	public synchronized static void refreshMP(cserver server){
		DefaultMutableTreeNode lunLeaf = null;
		san_lun lunObj = null;
		cobjectll serverList = getServerInTree(server);
		DefaultMutableTreeNode treeNode =null;
	
		for( int i = 0; i < serverList.getTotalObjects(); i++ ) {
			treeNode = (DefaultMutableTreeNode)serverList.getObjectAt( i );
		
			if( treeNode != null ){
				int leafCount = treeNode.getChildCount();
				for (int j = 0; j < leafCount; j++){
					try {
						lunLeaf = (DefaultMutableTreeNode)treeNode.getChildAt(j);
						lunObj = (san_lun)lunLeaf.getUserObject();
						if (lunObj.getSpLun().isMPChanged() ){
							changeMPOfLun( lunObj, lunLeaf );
						} //end if
					} catch(NullPointerException npe) {}
				} // end for
			} // end if
		}
	}

	/**
	 * Copies the drive letter from the LUN onto the tree object, updates an open view, and reloads
	 * that node so it is redrawn.
	 */
	public static void changeMPOfLun(san_lun lunObj, DefaultMutableTreeNode lunLeaf){
	   	if (lunObj == null) 
	   		return;

    	lunObj.setDriveLetter(lunObj.getSpLun().getDriveLetter() );
		san_view view = san_treeview.getView(lunLeaf);
		if (view != null )
  	 		view.update();
    	try{
			// An index error from the reload is ignored, leaving the node as it was drawn.
			treeModel.reload(lunLeaf);
	    } catch(ArrayIndexOutOfBoundsException ie) {}
	}

	/**
	 * Only cserver and csp_lun objects have an effect; anything else is ignored.
	 */
	public synchronized static void removeSubTree(Object obj){
		 if (obj instanceof cserver ) 
			 removeServer((cserver)obj);
		 if (obj instanceof csp_lun )
	 	     removeSpLun ((csp_lun)obj  );
	}


/*****************************************************************************/
// summary: Get the nodes of the sp lun if it is already in the tree.
/*****************************************************************************/
    private static cobjectll getSpLunInTree( csp_lun spd ) {
	cobjectll spdList = new cobjectll();
	DefaultMutableTreeNode root = san_tree.getTreeRoot();
	DefaultMutableTreeNode part_lun_controller = null;
	
	for (int i = 0; i < root.getChildCount(); i++) {
		part_lun_controller = (DefaultMutableTreeNode)root.getChildAt(i);
		if (part_lun_controller != null || part_lun_controller.getUserObject() instanceof san_ift ){
			spdList = getSPDInSubtree(part_lun_controller, spd);
			 if (spdList.getTotalObjects() > 0)
	        	return spdList;
		}
	}
	return spdList;
    }


	/**
	 * For every other server sharing targetSPD, finds that server's LUN with the same id and
	 * removes targetSPD's owner from its server list.
	 */
	private static void removeServerFromList(csp_lun targetSPD){
	 	int i = 0; 
	 	int j = 0;
	 	cserver server = null;
	 	cserver thisServer = null;
	 	csp_devices def, undef;
	 	csp_totaldevices sp_totaldevices;
	 	csp_lun sp_lun_tem = null;
	 	Object lun = null;
	 	if (targetSPD == null) 
	 		return;
	 	thisServer = targetSPD.getMachine().getOwner();
	 	int serverCount = targetSPD.getServerCount();
	 	for (i=0; i<serverCount; i++){
	  		try {
        		server = targetSPD.getServerAt(i); 
				// The owner itself is skipped; only the other servers' copies are edited.
				if (server.getName().compareTo(thisServer.getName()) == 0)
					continue;

				sp_totaldevices = server.getMachine().getSpTotal();
				if (sp_totaldevices == null) continue;
				def = sp_totaldevices.getDef();
				undef = sp_totaldevices.getunDef();
		  		if (def == null | undef == null) continue;
	  	
	  			// One index walks undefined LUNs first, then defined ones. Example: 2 undefined
	  			// and 3 defined, j = 3 reads defined index 1. The first id match ends the search
	  			// for this server.
	  			for (j = 0; j < undef.getTotalObjects() + def.getTotalObjects(); j++) {
	  				if (j < undef.getTotalObjects())
						lun = undef.getObjectAt(j);
	  				else
	        			lun =  def.getObjectAt(j - undef.getTotalObjects());
	        
					if (lun != null)
					{
           				sp_lun_tem = (csp_lun)lun;
        				if (targetSPD.getstrID().compareTo(sp_lun_tem.getstrID()) == 0)
        				{
           					sp_lun_tem.removeServer(thisServer);
           					break;
        				}
					}
	  			} 	     
	  		} catch(NullPointerException e){}
	 	}
	}   

	/**
	 * Resets the LUN's status to 0 and recomputes its parent server's status from the remaining
	 * sibling LUNs still marked 3.
	 */
	private static void refrestServerStatus(cserver server, DefaultMutableTreeNode spdNode){
		Object temp = null;
		temp = spdNode.getUserObject();
		if (temp == null | !(temp instanceof san_lun)) 
	    	return ;
		else {
			san_lun curSPD = (san_lun)temp;
			csp_lun aSPD = curSPD.getSpLun();
			if (aSPD == null) return;
			aSPD.setSanStatus(0);	
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)spdNode.getParent();
			temp = parentNode.getUserObject();
			if (temp == null | !(temp instanceof san_server)){
				return;
			} else {
				san_server curServer = (san_server)temp;
				curServer.setStatus(0);
				for (int i = 0; i < parentNode.getChildCount(); i++){
					Object spdObj = (san_tree_obj)((DefaultMutableTreeNode)parentNode.getChildAt(i)).getUserObject();
					if (spdObj instanceof san_lun){
						csp_lun tem_lun = ((san_lun)spdObj).getSpLun();
						int status = tem_lun.getSanStatus();
						if (status == 3) 
							curServer.setStatus(status);
					} 
				}
			}					
		}
	}

	/**
	 * For each tree copy of the LUN: closes its open view, recomputes server status while the node
	 * still has its parent, then removes the node; afterwards the owner is removed from other
	 * servers' LUNs.
	 */
	private static void removeSpLun(csp_lun targetSPD) {
		DefaultMutableTreeNode spdNode = null;
		cobjectll spdList = null;
		cserver server = null;
		san_view view = null;

		if (targetSPD == null) 
	    	return;

		server = targetSPD.getMachine().getOwner();
		spdList = getSpLunInTree(targetSPD);
		for (int i=0; i < spdList.getTotalObjects(); i++) {
      		spdNode = (DefaultMutableTreeNode)spdList.getObjectAt(i);
      		if (spdNode == null) 
      			continue;
      		view = san_treeview.getView(spdNode);
		    if (view != null) {
				view.windowClosing();
	    	}
	    	refrestServerStatus(server, spdNode);
			removeSpdNode(spdNode);
		}
		removeServerFromList(targetSPD);
	}

    /**
     * Removes every node of the server; when another server stays under the same servers node,
     * each of its undefined then defined LUNs is also removed through removeSpLun.
     */
    private static void removeServer( cserver currentserver) {
	cobjectll serverNodeList = null;
	DefaultMutableTreeNode serverNode = null;
	DefaultMutableTreeNode serverParentNode = null;
	csp_lun spd = null;
	csp_totaldevices sp_totaldevices = null;
	csp_devices def, undef;
	san_view view = null;

	if (currentserver == null) return;

	serverNodeList = getServerInTree(currentserver);
		
	for (int i=0; i < serverNodeList.getTotalObjects(); i++) {
		serverNode = (DefaultMutableTreeNode)serverNodeList.getObjectAt(i);

		if (serverNode != null) {
	    	view = san_treeview.getView(serverNode);
	    
	    	if (view != null) {
				view.windowClosing();
	    	}
	    
			serverParentNode = (DefaultMutableTreeNode)serverNode.getParent();
			// When this server is the only child of the servers node, the whole controller subtree
			// is removed and processing moves on to the next entry in serverNodeList.
			if (serverParentNode.getChildCount() <= 1) {
	 			serverParentNode = (DefaultMutableTreeNode)serverParentNode.getParent();
				treeModel.removeNodeFromParent(serverParentNode);
	  			continue;
			} else {
				treeModel.removeNodeFromParent(serverNode);
				sp_totaldevices = currentserver.getMachine().getSpTotal();
				// A missing device summary or device list ends the whole method, not just this
				// iteration.
				if (sp_totaldevices == null) return;
				def = sp_totaldevices.getDef();
				undef = sp_totaldevices.getunDef();
	  			if (def == null | undef == null) return;
	  			for (int j = 0; j < undef.getTotalObjects() + def.getTotalObjects(); j++) {
	  				if (j < undef.getTotalObjects())
	        			spd = (csp_lun)undef.getObjectAt(j);
	  				else
		    			spd =  (csp_lun)def.getObjectAt(j - undef.getTotalObjects());
					if (spd != null)
						removeSpLun(spd);	     
	  			}
			}
		}
	}
    }
	
	
	
	
	/**
	 * Recomputes controller serials for all registered sp LUNs. Pass one clears serials and flags;
	 * pass two matches each partition with a system drive to unflagged LUNs by volume ID and
	 * partition number, then sets capacity, sequence number and serials and flags the LUN.
	 */
	public static void GetSPlun_parameters() 
	{
		int i, j;
		cobjectll logicaldevice_list = null;
		clogicaldrive logicaldevice_tem = null;
		csp_lun csp_tem = null;
		csp_lun csp_lun_tem =null;
		cobjectll cobjectll_t = null;
		String primary = null;
		String secondary = null;
		long capacity;

		cobjectregistry treg=null;
		Object temp = null;
		
		cobjectll_t = cobjectregistry.getObjects( cobjectregistry.SP_LUN );
		for(i = 0; i < cobjectll_t.getTotalObjects(); i++)
		{
			treg = (cobjectregistry)cobjectll_t.getObjectAt(i);
			if (treg != null)
			{
				temp = treg.getDataObject();
				if (temp instanceof csp_lun) 
				{
					csp_tem = (csp_lun)temp;
					if (csp_tem != null)
					{
						csp_tem.setPrimarySerial(null);
						csp_tem.setSecondarySerial(null);
						csp_tem.setHaveIFTOrRefresh(false);
						// Each reset is pushed to the registry UI so displays do not keep stale
						// serials.
						cobjectregistry.updateUI(csp_tem);
					}
				}
			}
		}

		logicaldevice_list = cobjectregistry.getObjects( cobjectregistry.PARTITION ); 
		for (i = 0; i < logicaldevice_list.getTotalObjects(); i++) 
		{
			treg = (cobjectregistry)logicaldevice_list.getObjectAt(i);
			if (treg != null) 
			{
				temp = treg.getDataObject();
				if (temp instanceof clogicaldrive) 
				{
					logicaldevice_tem = (clogicaldrive)temp;
					if (logicaldevice_tem != null && logicaldevice_tem.getSysDrv() != null) 
					{
						long logicID = logicaldevice_tem.getSysDrv().getLogicalVolumeID(); 
						int partNo = logicaldevice_tem.getSysDrv().getPartitionNumber();
						
						cdebug.println("\nLogical VolumeID = " + logicID +" PartNo = "+partNo );
						
						cobjectll splun_list = cobjectregistry.getObjects( cobjectregistry.SP_LUN );
						for (j = 0; j < splun_list.getTotalObjects(); j++) 
						{
							treg = (cobjectregistry)splun_list.getObjectAt(j);
							if (treg != null)
							{
								temp = treg.getDataObject();
								if (temp instanceof csp_lun) 
								{
									primary = null;
									secondary = null;
									csp_lun_tem = (csp_lun)temp;
									if (csp_lun_tem != null)
									{
										// A flagged LUN was already matched in this pass, so each
										// LUN takes its values from the first matching partition
										// only.
										if (!csp_lun_tem.isHaveIFTOrRefresh())
										{
											cdebug.println("\t" + "sp_lun.getVolID() = " + csp_lun_tem.getVolID() 
											+ " sp_lun.getPart() = " + csp_lun_tem.getPart() );
	
											if ((logicaldevice_tem.getSysDrv().getLogicalVolumeID() == csp_lun_tem.getVolID() || 
												 logicaldevice_tem.getSysDrv().getLogicalVolumeID() == csp_lun_tem.getVolID()) 
												&& logicaldevice_tem.getSysDrv().getPartitionNumber() == csp_lun_tem.getPart())
											{
												// Capacity divided by 1024*1024 with integer
												// truncation; 2147483648 gives 2048.
												capacity = (logicaldevice_tem.getCapacity())/(1024*1024);
												csp_lun_tem.setCapacity(capacity);
												csp_lun_tem.setValueLD(logicaldevice_tem.getSysDrv().getLogicalVolumeSeqNum());
												Object lds = logicaldevice_tem.getCard();
												if (lds != null) 
												{
													temp = lds;
													if (temp instanceof cift)
													{
														cift ift = (cift)temp;
														cift_params cp = ift.getIftParameters();
														if (cp != null)
														{
															if (ift.isAA())
															{
																// For an active-active pair, the serial is the node
																// text after the first '#', and each side reads its
																// partner's text for the other serial. Example:
																// "[Primary] X#ABC" gives ABC. Text without '#'
																// yields the whole text, because indexOf returns -1.
																if (ift.getNodeText().startsWith("[Primary]"))
																{
																	primary = ift.getNodeText().substring(ift.getNodeText().indexOf("#")+1);
																	cift secondary_ift = ift.getPartnerInAA();
																	if (secondary_ift != null)
																	{
																		if (secondary_ift.getNodeText().startsWith("[Secondary]"))
																		{
																			secondary = secondary_ift.getNodeText().substring(secondary_ift.getNodeText().indexOf("#")+1);
																		}
																	}
																}
																else if (ift.getNodeText().startsWith("[Secondary]"))
																{
																	secondary = ift.getNodeText().substring(ift.getNodeText().indexOf("#")+1);
																	cift primary_ift = ift.getPartnerInAA();
																	if (primary_ift != null)
																	{
																		if (primary_ift.getNodeText().startsWith("[Primary]"))
																		{
																			primary = primary_ift.getNodeText().substring(primary_ift.getNodeText().indexOf("#")+1);
																		}
																	}
																}
															}
															else
															{
																try
																{
																	// Other cards use the configured numeric serial as
																	// text; a missing configuration leaves primary null.
																	primary = String.valueOf(cp.getCfgData().getSerialNo());
																}
																catch (NullPointerException npe){}
															}
														}
													}
												}
												
												// The LUN is flagged even when no card or serial was
												// found; with a null primary, getCtrollerList then
												// skips it.
												csp_lun_tem.setPrimarySerial(primary);
												csp_lun_tem.setSecondarySerial(secondary);
												csp_lun_tem.setHaveIFTOrRefresh(true);
												cobjectregistry.updateUI(csp_lun_tem);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
				// Debug-only dump of each LUN's resulting serials and flag.
				if( cdebug.DEBUG ) 
				{
					System.out.println();
					cobjectll splun_list = cobjectregistry.getObjects( cobjectregistry.SP_LUN );
			
					for( j = 0; j < splun_list.getTotalObjects(); j++ ) 
					{
						treg = (cobjectregistry)splun_list.getObjectAt( j );
						if (treg != null)
						{
							temp = treg.getDataObject();
							if ( temp instanceof csp_lun ) 
							{
								csp_lun csp_l = (csp_lun)temp;
								if (csp_l != null)
								{
									System.out.println( "\nsp_lun = " + csp_l );
									System.out.println( "getPrimarySerial = " + csp_l.getPrimarySerial() );
									System.out.println( "getSecondarySerial = " + csp_l.getSecondarySerial() );
									System.out.println( "haveIFTOrRefresh = " + csp_l.isHaveIFTOrRefresh() );
								}
							}
						}
					}
				}
    }
}
