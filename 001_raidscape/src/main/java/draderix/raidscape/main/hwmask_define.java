package draderix.raidscape.main;

import java.text.MessageFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import draderix.raidscape.util.Messages;

/**
 * 
 * 这里定义全局常量
 */
public class hwmask_define {
	// ！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！
	// ！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！
	// 在对应的STRING[]数组中按照这个序列加入对应的String

	// 1. Host type 标志符
	public static final int HOST_ROOT_OBJ = 0;

	public static final int HOST_HOST = 1;

	public static final int HOST_PARTITION = 2;

	public static final int HOST_HBA = 3;

	public static final int HOST_ALLHOSTS = 4;

	public static final int HOST_MAP = 5;

	// 2. Storage type 标志符
	public static final int STORAGE_ROOT_OBJ = 100;

	/**
	 * Storage codes start at 100, so a storage tree code never equals one of the host tree codes 0
	 * to 5.
	 */
	public static final int STORAGE_SANNET = 101;

	public static final int STORAGE_PARTITION = 102;

	public static final int STORAGE_MAP = 103;

	public static final int STORAGE_ALLHOSTS = 104;

	// 3. Node 状态
	public static final int ONLINE = 0;

	public static final int OFFLINE = 1;

	public static final int UNKNOWN = 2;

	// 4. Map 标志符
	public static final int NO_MAP = 0;

	public static final int WITH_NORMAL_MAP = 1;

	public static final int WITH_FIBER_MAP = 2;

	public static final int WITH_MIXED_MAP = 3;

	// 5. "Move" Operation type 标志符
	public static final int DELETE_ONEWWNMAPNODE_OF_ONE_STORAGEPAR_NODE = 1;

	public static final int DELETE_ALLHOSTS_NODE_OF_ONE_STORAGEPART_NODE =
			2;

	public static final int ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHBANODE = 3;

	public static final int ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHOSTNODE = 4;

	public static final int ADD_ONE_STORAGEPARTNODE_TO_HOSTALLHOSTSNODE = 5;

	public static final int DELETE_PART_NODE_OF_ONE_HOSTALLHOSTS_NODE = 6;

	public static final int DELETE_PART_NODE_OF_ONE_HOSTHOST_NODE = 7;

	public static final int DELETE_DISK_NODE_OF_ONE_HOSTPART_NODE = 8;

	public static final int SAVE_AGENT_FILES = 9;
	
	/**
	 * IMPOSSIBLE_WAY is the last index of MoveString and SuccessString, and both hold "Error"
	 * there. Codes 6, 7, 8 and 10 have no case in getPreMoveString and get its generic error text.
	 */
	public static final int IMPOSSIBLE_WAY = 10;

	// 6. "cobj" 标志符
	/**
	 * Code for "unknown object" object.
	 */
	public static final int OBJ_UNKNOWN = 0;

	/**
	 * Code for "root object" object.
	 */
	public static final int OBJ_ROOT = 1;

	/**
	 * Code for "sannet object" object.
	 */
	public static final int OBJ_SANNET = 2;

	/**
	 * Code for "partition object" object.
	 */
	public static final int OBJ_PART = 3;

	/**
	 * Code for "host object" object.
	 */
	public static final int OBJ_HOST = 4;

	/**
	 * Code for "HBA object" object.
	 */
	public static final int OBJ_HBA = 5;

	/**
	 * Code for "available host object" object.
	 */
	public static final int OBJ_AVAILABLE_HOST = 6;

	/**
	 * Code for "end of type" object.
	 */
	public static final int OBJ_END = 7;

	// 7. Error Type
	public static final int ERR_NOERROR = 0;

	/**
	 * Each error code is also the index of its text in ERR_STRING, so a new code needs a string at
	 * the same position. ERR_UNKNOWN must stay the highest value, because getErrorString clamps to
	 * it.
	 */
	public static final int ERR_AGENTERROR = 1; // Error

	public static final int ERR_AGENTNOTSUPPORT = 2; // Not support with the agent. Try to upgrade the agent.

	public static final int ERR_ALLHOSTSMAP_EXIST = 3;
	// Standard host map exists!

	public static final int ERR_CANNOTDONORMALMAP = 4; 
	// Cannot perform normal mapping due to Partition property settings.

	public static final int ERR_CANNOTDOLUNMASKMAP = 5; 
	// Cannot perform Fibre WWN mapping due to Partition property settings.

	public static final int ERR_CANNOTMAPTOMULITHOSTS = 6; 
	// Cannot map to multi hosts due to Partition property settings.

	public static final int ERR_NORNALMAPEXIST = 7; 
	// the LUN is already mapped to this Channel!

	public static final int ERR_FIBREMAPEXIST = 8; 
	// the LUN is already mapped to this HBA!

	public static final int ERR_LOGINFAILURE = 9; 
	// "Password error!"

	public static final int ERR_PATHINUSE = 10;
	// use this error code to save inused luns and hostnames.

	public static final int ERR_CANNOTTFINDMAP = 11;
	// Cannot find map of this partition.

	public static final int ERR_CANCELEDBYUSER = 12;
	// answered NO after the warning!

	public static final int ERR_NOHBAS = 13;
	// the host does not have an HBA!

	public static final int ERR_DONOTDISPLAY = 14;
	// this message should not be displayed!

	public static final int ERR_NEEDRESET = 15;
	// this operation needs a reset.

	public static final int ERR_NEXTSTEPISME = 16;
	// next step is myself;

	public static final int ERR_NEXTSTEPISREBUILDTREE = 17;
	// next step is rebuild tree
	
	public static final int ERR_UNKNOWN = 18;
	// error not record
	

	// 8. "Class Object" 摘要

	/**
	 * 用于存储传递路径和 LUN
	 */

	public static String InUsedPathAndHost = "";

	/**
	 * 用于get各个StringMessge
	 */
	public static final String[] ERR_STRING = { Messages.getString("hwmask_define_successfully_!"), //  仅用为标志成功, 实际并没有使用
			Messages.getString("hwmask_define_Agent_Error_!"),
			Messages.getString("hwmask_define_The_agent_does_not_support_this_operation._You_need_an_agent_above_or_equal_to_version_2.4."),
			Messages.getString("hwmask_define_Standard_host_map_exists."),
			Messages.getString("hwmask_define_Cannot_perform_normal_mapping_due_to_Partition_property_settings."),
			Messages.getString("hwmask_define_Cannot_perform_Fibre_WWN_mapping_due_to_Partition_property_settings."),
			Messages.getString("hwmask_define_Cannot_map_to_multi_hosts_due_to_Partition_property_settings."),
			Messages.getString("hwmask_define_The_LUN_is_already_mapped_to_this_Channel."),
			Messages.getString("hwmask_define_The_LUN_is_already_mapped_to_this_HBA."),
			Messages.getString("hwmask_define_Password_error_!"),
			Messages.getString("hwmask_define_This_disk_is_in_use_!"),
			Messages.getString("hwmask_define_Cannot_find_map_for_this_partition."),
			Messages.getString("hwmask_define_This_operation_was_canceled_by_user."),
			Messages.getString("hwmask_define_The_Host_does_not_have_an_HBA._Map_failed_!"),
			"",
			Messages.getString("hwmask_define_Controller_Reset"),
			Messages.getString("hwmask_define_This_message_should_not_be_displayed._Contact_your_software_provider."),
			Messages.getString("hwmask_define_The_Configuration_file_has_been_updated._Please_wait_for_the_console_to_refresh."),
			Messages.getString("hwmask_define_Unknown_Error_!")
	 };

	/**
	 * Indexed by the OBJ_ codes 0 to 7, with exactly one entry per code in the same order.
	 */
	public static final String[] OBJ_TYPESTRING = { "UNKNOWN", "ROOT",
			"SANNET", "PART", "HOST", "HBA", "AVAILABLEHOST", "END"

	};

	public static final String[] OBJ_STRINGS = { "Unknown Object", "Root",
			"SANnet", "Partition", "Host", "Hba Card", "Available Host",
			"End object; this one shouldn't be displayed"

	};
	
	/**
	 * 用于各个action的Message, 与"Move" Operation type标志符按序列对应
	 */
	public static String[] MoveString = { "",
			Messages.getString("hwmask_define_Deleting_Host_LUN_filter_Entry;_please_wait..."),
			Messages.getString("hwmask_define_Deleting_standard_Host_LUN_mapping;_please_wait..."),
			Messages.getString("hwmask_define_Creating_Host_LUN_filter_Entry;_please_wait..."),
			Messages.getString("hwmask_define_Creating_Host_LUN_filter_Entry;_please_wait..."),
			Messages.getString("hwmask_define_Creating_standard_Host_LUN_mapping;_please_wait..."),
			Messages.getString("hwmask_define_Deleting_Host_LUN_filter_Entry;_please_wait..."),
			Messages.getString("hwmask_define_Deleting_Host_LUN_filter_Entry;_please_wait..."),
			Messages.getString("hwmask_define_Deleting_disk;_please_wait..."),
			Messages.getString("hwmask_define_Saving_configuration_information;_please_wait..."),
			Messages.getString("Error") };
	/**
	 * MoveString and SuccessString each have 11 entries indexed by the move operation code. Index
	 * 0 is an unused empty entry and index 10 (IMPOSSIBLE_WAY) is "Error". A new move code needs a
	 * string at the same position in both arrays.
	 */
	public static String[] SuccessString = { "", 
			Messages.getString("hwmask_define_Host_LUN_filter_Entry_deleted_successfully_!"),
			Messages.getString("hwmask_define_Standard_Host_LUN_mapping_deleted_successfully_!"),
			Messages.getString("hwmask_define_Host_LUN_filter_Entry_created_successfully_!"),
			Messages.getString("hwmask_define_Host_LUN_filter_Entry_created_successfully_!"),
			Messages.getString("hwmask_define_Standard_Host_LUN_mapping_created_successfully_!"),
			Messages.getString("hwmask_define_Host_LUN_filter_Entry_deleted_successfully_!"),
			Messages.getString("hwmask_define_Host_LUN_filter_Entry_deleted_successfully_!"),
			Messages.getString("hwmask_define_Deleted_disk_successfully_!"),
			Messages.getString("hwmask_define_Configuration_information_saved_successfully_!"),
			Messages.getString("Error") };

	/**
	 * 存储LUN filter的文件名
	 */
	final public static String HWMASK_CONTROLL_FILENAME = "lunfilter.txt";

	/**
	 * 将文件 传到本机  中转文件名
	 */
	final public static String HWMASK_TEMP_FILENAME = "lunfilter.tmp";

	/*********************************************************************************************************************
	 * Method Name:getErrorString
	 * 
	 * Parameter:
	 * 
	 * @param: int err
	 * @param: int whichState
	 * @return: String
	 */
	public static String getErrorString(int err, int whichState) {
		// Success text depends on which operation ran. whichState must therefore be a move code
		// from 0 to 10, or the lookup throws ArrayIndexOutOfBoundsException.
		if (err == ERR_NOERROR)
			return SuccessString[whichState];
		// A path-in-use error returns whatever was last stored in InUsedPathAndHost instead of the
		// fixed ERR_STRING[10] text.
		if (err == ERR_PATHINUSE)
			return InUsedPathAndHost;
		// Negative or too-large codes fall back to the unknown-error text. For example, -1 from an
		// unmatched doAction and 25 both give ERR_STRING[18]. ERR_DONOTDISPLAY (14) maps to an
		// empty entry.
		if (err >= ERR_UNKNOWN || err < 0 ) 
			err = ERR_UNKNOWN;
		return ERR_STRING[err];
	}

	/*********************************************************************************************************************
	 * Method Name:getPreMoveString
	 * 
	 * Parameter:
	 * 
	 * @param: int way
	 * @param: DefaultMutableTreeNode FromTreeNode
	 * @param: DefaultMutableTreeNode ToTreeNode
	 * @return: String
	 */
	public static String getPreMoveString(int way,
			DefaultMutableTreeNode FromTreeNode, DefaultMutableTreeNode ToTreeNode) {
		String returnString = null;
		// Builds the confirmation question shown before a move. The casts below rely on the tree
		// layout, and a node holding another type throws ClassCastException.
		switch (way) {
		case DELETE_ONEWWNMAPNODE_OF_ONE_STORAGEPAR_NODE:
			// FromTreeNode must hold a WWN map object, and its parent must be a partition node.
			hwmask_storagetree_wwnmap WWNMapInfo = (hwmask_storagetree_wwnmap)FromTreeNode.getUserObject();
			hwmask_storagetree_part PartInfo = (hwmask_storagetree_part)((DefaultMutableTreeNode)FromTreeNode.getParent()).getUserObject();
			returnString = MessageFormat.format(
						Messages.getString("hwmask_define_This_operation_will_delete_the_fiber_map____{0}___of_____{1}__._Do_you_want_to_continue"),
	 					new Object[]{
							WWNMapInfo.getNodeText(),
							PartInfo.getNodeText()
						});
			break;
		case DELETE_ALLHOSTS_NODE_OF_ONE_STORAGEPART_NODE:
			// Only the parent partition of FromTreeNode is read for this way.
			PartInfo = (hwmask_storagetree_part)((DefaultMutableTreeNode)FromTreeNode.getParent()).getUserObject();
			returnString = MessageFormat.format(
						Messages.getString("hwmask_define_This_operation_will_delete_all_standard_maps_of_____{0}__._Do_you_want_to_continue"),
	 					new Object[]{
							PartInfo.getNodeText()
						});
			break;
		case ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHBANODE:
			PartInfo = (hwmask_storagetree_part)FromTreeNode.getUserObject();
			// ToTreeNode must be an HBA node whose parent is a host node; the host name comes from
			// that parent.
			hwmask_hosttree_host HbaHostInfo = (hwmask_hosttree_host)((DefaultMutableTreeNode)ToTreeNode.getParent()).getUserObject();
			hwmask_hosttree_hba HbaInfo = (hwmask_hosttree_hba)ToTreeNode.getUserObject();
			returnString = MessageFormat.format(
						Messages.getString("hwmask_define_This_operation_will_map____{0}____to_card____{1}(under_{2})__._Do_you_want_to_continue"),
	 					new Object[]{
							PartInfo.getNodeText(),
							HbaInfo.getCardName(),
							HbaHostInfo.getHostName()
						});
			break;
		case ADD_ONE_STORAGEPARTNODE_TO_ONE_HOSTHOSTNODE:
			PartInfo = (hwmask_storagetree_part)FromTreeNode.getUserObject();
			HbaHostInfo = (hwmask_hosttree_host)ToTreeNode.getUserObject();
			returnString = MessageFormat.format(
						Messages.getString("hwmask_define_This_operation_will_map____{0}___to_to_host____{1}_(_{2}_)__._Do_you_want_to_continue"),
	 					new Object[]{
							PartInfo.getNodeText(),
							HbaHostInfo.getHostName(),
							HbaHostInfo.getIPAddress()
						});
			break;
		case ADD_ONE_STORAGEPARTNODE_TO_HOSTALLHOSTSNODE:
			PartInfo = (hwmask_storagetree_part)FromTreeNode.getUserObject();
			returnString = MessageFormat.format(
					Messages.getString("hwmask_define_This_operation_will_create_a_standard_map_for___{0}___Standard_maps_are_available_to_all_connected_hosts_in_certain_configurations.__._Do_you_want_to_continue"),
 					new Object[]{
						PartInfo.getNodeText()
					});
			break;
		// Saving reads neither tree node, so both may be null for this way.
		case SAVE_AGENT_FILES:
			returnString = Messages.getString("hwmask_define_Saving_configure_to_agent");
			break;
		// Ways 6, 7, 8, IMPOSSIBLE_WAY and any unknown value get a generic error text rather than
		// a question.
		default:
			returnString = Messages.getString("hwmask_define_Error_!");
			break;
		}
		return returnString;
	}
	
	/*********************************************************************************************************************
	 * Method Name:setColumnSizes
	 * 
	 * Parameter:
	 * 
	 * @param: JTable table
	 * @param: Integer[] sizes
	 * @return: void
	 */
	public static void setColumnSizes(JTable table, Integer sizes[]) {
		TableModel model = table.getModel();
		// The table model must be a DefaultTableModel, or this cast throws ClassCastException.
		int numColumns = ((DefaultTableModel) model).getColumnCount();

		// Only the first min(sizes.length, column count) columns are sized. With 5 sizes and 3
		// columns, the last two sizes are ignored. With 2 sizes and 3 columns, the third column
		// keeps its width. A null entry in sizes throws NullPointerException on unboxing.
		for (int i = 0, n = Math.min(sizes.length, numColumns); i < n; ++i) {

			// Columns are looked up by header name, so if two columns share a name, both widths
			// land on the first of them.
			TableColumn column = table.getColumn(table.getColumnName(i));
			column.setPreferredWidth(sizes[i]); // Just a suggestion; a "hint."
		}
	}
}
