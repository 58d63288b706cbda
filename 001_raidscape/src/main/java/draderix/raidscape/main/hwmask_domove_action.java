/*
 * Runs one tree drag operation on its own thread and reports each result code to observers. The
 * constructor stores the two trees, the nodes, the paths, the dialog and the way code, and also
 * records a text dump of the creating call stack. doAction sends the way code to the matching
 * static hwmaskview handler, or to hwmask_hostmanage_dlg for saving. run then loops as a small
 * state machine: it performs the action, rebuilds the tree if asked to, and notifies observers
 * after each step.
 */
package draderix.raidscape.main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Observable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cerrorregistry;

public class hwmask_domove_action extends Observable implements Runnable{
	private JTree FromTree = null;
	private JTree ToTree = null;
	
	private DefaultMutableTreeNode FromTreeNode = null;
	private DefaultMutableTreeNode ToTreeNode = null;
	
	private TreePath FromPath = null;
	private TreePath ToPath = null;
	
	private int Way;
	
	private hwmask_move_dialog Dlg;
	
	/**
	 * Call stack and argument text captured when the action is built; it is attached to the error
	 * record if doAction throws.
	 */
	private String callDump = ""; 
	
	public hwmask_domove_action(int way, JTree fromTree, JTree toTree,
			DefaultMutableTreeNode fromTreeNode, DefaultMutableTreeNode toTreeNode
			, TreePath fromPath, TreePath toPath, hwmask_move_dialog dlg) {
		FromTree = fromTree;
		ToTree = toTree;
		FromTreeNode = fromTreeNode;
		ToTreeNode = toTreeNode;
		FromPath = fromPath;
		ToPath = toPath;
		Way = way;
		Dlg = dlg;

		// The trace goes into an in-memory buffer instead of the console, so it can be kept as a
		// string.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(os);
		(new cdebug("prepare the call stack of hwmask_domove_action: ")).printStackTrace(ps);
		ps.println();

		if (dlg != null) 
			ps.println("Way=" + way + " Dlg title=" + dlg.getTitle());
		else
			ps.println("Way=" + way + " all other param are nul" );
			
		if (fromTreeNode != null && toTreeNode != null) {
			ps.println("From: " + fromTreeNode.toString() + " To: " + toTreeNode.toString()) ;
		}
		if (fromPath != null && toPath != null) {
			ps.println("FromPath: " + fromPath.toString() + " ToPath: " + toPath.toString()) ;
		}
		ps.flush();
		ps.close();

		callDump = os.toString();
	}

	
	/*********************************************************************************************************************
	 * Method Name:doAction
	 * 
	 * Parameter:
	 * 
	 * @return: int
	 */
	protected int doAction()
	{
		// Stays -1 for way codes that have no case here, such as 6, 7, 8 or IMPOSSIBLE_WAY.
		int result = -1;
		
		try{
		switch(Way)
			{
			case hwmask_define.DELETE_ONEWWNMAPNODE_OF_ONE_STORAGEPAR_NODE:
				result = hwmaskview.domove_Delete_One_WWNMapNode_Of_One_StoragePart_Node(
						FromTree,  ToTree,  FromTreeNode, ToTreeNode,
						FromPath, ToPath, Dlg);
				break;
			case hwmask_define.DELETE_ALLHOSTS_NODE_OF_ONE_STORAGEPART_NODE:
				result = hwmaskview.domove_Delete_AllHosts_Node_Of_One_StoragePart_Node(
						FromTree,  ToTree,  FromTreeNode, ToTreeNode,
						FromPath, ToPath, Dlg);
				break;
			case hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHBANODE:
				result = hwmaskview.domove_Add_One_StoragePartNode_To_One_HostHbaNode(
						FromTree,  ToTree,  FromTreeNode, ToTreeNode,
						FromPath, ToPath, Dlg);
				break;
			case hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHOSTNODE:
				result = hwmaskview.domove_Add_One_StoragePartNode_To_One_HostHostNode(
						FromTree,  ToTree,  FromTreeNode, ToTreeNode,
						FromPath, ToPath, Dlg);
				break;
			case hwmask_define.ADD_ONE_STORAGEPARTNODE_TO_HOSTALLHOSTSNODE:
				result = hwmaskview.domove_Add_One_StoragePartNode_To_HostAllHostsNode(
						FromTree,  ToTree,  FromTreeNode, ToTreeNode,
						FromPath, ToPath, Dlg);
				break;
			case hwmask_define.SAVE_AGENT_FILES:
				result = hwmask_hostmanage_dlg.SaveConfig();
				// A successful save that also needs a rebuild returns ERR_NEXTSTEPISREBUILDTREE,
				// so run rebuilds the tree next.
				if (result == hwmask_define.ERR_NOERROR && hwmask_hostmanage_dlg.isNeedWrite_And_RebuildTree()) {
					result = hwmask_define.ERR_NEXTSTEPISREBUILDTREE;
				}
				break;
			}
				
			return result;

		} catch (Exception e) {
			// Exceptions are logged without being shown to the user, and the rebuild code is
			// returned so run still refreshes the tree.
			cerrorregistry.addErrorWithoutShow(new cerror(e.toString(), callDump, cerror.FATAL));
			return hwmask_define.ERR_NEXTSTEPISREBUILDTREE;
			
		} 

	}
	
	public void run()
	{
		// The loop runs only while flag is 16 or 17. For example, 16 calls doAction, which returns
		// 17; 17 rebuilds the tree and sets flag to 0; 0 ends the loop. A result of 0, -1 or 4
		// from doAction ends the loop after one notification.
		int flag = hwmask_define.ERR_NEXTSTEPISME;
		
		
		while(flag >= hwmask_define.ERR_NEXTSTEPISME  && flag < hwmask_define.ERR_UNKNOWN)
		{
			switch(flag)
			{
			case hwmask_define.ERR_NEXTSTEPISME:
				flag = doAction();
				break;
			case hwmask_define.ERR_NEXTSTEPISREBUILDTREE:
				hwmaskview.rebuildTree();
				flag = hwmask_define.ERR_NOERROR;
				break;
			default:
				flag = hwmask_define.ERR_NOERROR;
			}
			// Observable sends nothing unless setChanged comes first. Observers get every code as
			// an Integer, including the intermediate 17.
			setChanged();
			notifyObservers(new Integer(flag));
		}
	}
}
