/*
 * Builds and clears the Swing trees that show a RAID configuration. setTree sets a JTree's display
 * options and renderer. drawCfgTree then fills a root node from cift_config in up to four passes:
 * one node per LUN (partition); one node per logical drive of each LVM, with optional physical
 * disk children; one node per logical volume, with its logical drives as children; and, if asked,
 * the ready and standby disks. Each node carries a cft_tree_node holding a label and icons.
 * release_resource empties a tree again by nulling each node's user object and detaching the node.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cobjectll;

/**
 class for drawing and updating config tree
 */
public class cfg_tree 
{

static public void setTree(JTree tree,boolean editable,boolean rootVisible,boolean showsRootHandles)
{
	tree.setEditable(editable);
	tree.setRootVisible(rootVisible);
	tree.setShowsRootHandles(showsRootHandles);	
	// This client property asks the Metal look and feel to draw angled connecting lines between
	// nodes; other look and feels may ignore it.
	tree.putClientProperty("JTree.lineStyle", "Angled");
	tree.setCellRenderer(new cft_tree_CellRenderer());
}
  
/**
 * Given a cift_config object, draw the LUNs, logical drives,
 * logical volumes and physical drives in a configuration tree.
 * The formatting is determined by the flags.
 * @param config config
 * @param params params
 * @param tree Configuration Tree
 * @param root root node of configuration tree
 * @param model  DefaultTreeModel
 * @param maphost flag for map host
 * @param skipempties flag for skip Empty
 * @param showphysdrvs flag for show Phys Drvs
 * @param showreadydrvs flag for show Ready Drvs
  */
static public void drawCfgTree( cift_config config,
		cift_params params,
      JTree tree,
      DefaultMutableTreeNode root,
      DefaultTreeModel model,
      boolean maphost,		// display host mapping info ?
      boolean skipempties,	// don't bother displaying empty LVs and LDs ?
      boolean showphysdrvs,	// expand logical drives and show physical drives ?
      boolean showreadydrvs )	// show READY disks not yet used by ld's ?
  {
  int partnum;
  int lvidx;
  int ldidx;
  
  // load icons for tree from internal resources
  cft_tree_node labelNode;
  ImageIcon lvImage = new ImageIcon(cift_lv.getImage());
  ImageIcon ldImage = new ImageIcon(cift_ld.getImage());
  ImageIcon luImage = new ImageIcon(clogicaldrive.getImage());
  ImageIcon diskImage = new ImageIcon(cdisk.getImage());
  String label;

  cobjectll parts = config.getPartitionList();
  int numParts = parts.getTotalObjects();

  // Add LUNs (partitions)
  for( partnum = 0; partnum < numParts; partnum++ )
    {
	csysdrv part = (csysdrv)parts.getObjectAt( partnum );
      // The configuration's size for this partition index is preferred; a value of zero or less
      // falls back to the partition's own effective size.
      long sizeInBytes = config.getEffectiveSize( partnum );
	  if( sizeInBytes <= 0 )
		  sizeInBytes = part.getEffectiveSize();
    cift_logicalvolume lvm = part.getLV();

    // LUNs on a logical volume are labelled with the volume index; other LUNs are labelled with
    // the index of the partition's first logical drive (LD ID slot 0).
    if( lvm.getisLV() )//lv specific
      {
      int lvIdx = config.getlvidx(lvm.getLogicalVolumeSeqNum());
      // Sizes are shown in whole megabytes by integer division, so 5,368,709,120 bytes shows as
      // 5120 MB and anything under 1 MB shows as 0.
      label = MessageFormat.format(Messages.getString("cfg_tree_LUN_{0}_LV_{1}_Part_{2}_[{3}_MB]"),
          String.valueOf(partnum),
          String.valueOf(lvIdx),
          String.valueOf(part.getPartitionNumber()),
          String.valueOf(sizeInBytes / (1024 * 1024))
          );
        
      // With maphost false the plain label above is kept; otherwise it is replaced by a mapped or
      // unmapped variant.
      if( maphost )
        {
        byte hostChannel = part.getHostChannel();
        int hostID = part.getHostScsiID();
        byte hostLUN = part.getHostLUN();
        // A LUN is shown as mapped only when its host channel lies in 0 to 7 and its host LUN is
        // not negative; any other value selects the unmapped label.
        if( (hostChannel >= 0) && (hostChannel < 8) && (hostLUN >= 0) )
          {
          // map fibre channel ID if necessary
          byte chBoard = hostChannel;
          // Without params the label shows the logical channel number and the raw SCSI ID. With
          // channel data it shows the physical channel, and on fibre channel the ID is shifted by
          // the channel's base offset, so ID 3 with an offset of 8 shows as 11.
          if( params != null )
            {
        	  cchldata chl = params.getChlData(true, hostChannel );
            if( null!=chl )
              {
              chBoard = chl.getPhysChlNo();
              if( chl.isFiberChannel() )
                {
                hostID += chl.getFibreIdBaseOffset();
                }
              }
            }
          label = MessageFormat.format(Messages.getString("cfg_tree_LUN_{0}_LV_{1}_Part_{2}_[{3}_MB]_Map_({4}.{5})"),
              String.valueOf(partnum),
              String.valueOf(lvIdx),
              String.valueOf(part.getPartitionNumber()),
              String.valueOf(sizeInBytes / (1024 * 1024)),
              String.valueOf(chBoard),
              String.valueOf(hostID)
              );
          }
        else
          {
          label = MessageFormat.format(Messages.getString("cfg_tree_LUN_{0}_LV_{1}_Part_{2}_[{3}_MB]_---_UNMAPPED_LUN,_NOT_AVAILABLE_TO_HOST"),
              String.valueOf(partnum),
              String.valueOf(lvIdx),
              String.valueOf(part.getPartitionNumber()),
              String.valueOf(sizeInBytes / (1024 * 1024)));

          }
        }
      labelNode = new cft_tree_node(label,luImage,luImage);
      root.add( new DefaultMutableTreeNode(labelNode) );
      }
    else
      {
      ldidx = config.getLDIndex( lvm.getLDID(0) );
      label = MessageFormat.format(Messages.getString("cfg_tree_LUN_{0}_LD_{1}_Part_{2}_[{3}_MB]"),
          String.valueOf(partnum),
          String.valueOf(ldidx),
          String.valueOf(part.getPartitionNumber()),
          String.valueOf(sizeInBytes / (1024 * 1024)));
      // The mapping rules match the logical volume branch above, but the label carries the logical
      // drive index.
      if( maphost )
        {
        byte hostChannel = part.getHostChannel();
        int hostID = part.getHostScsiID();
        byte hostLUN = part.getHostLUN();
        if( (hostChannel >= 0) && (hostChannel < 8) && (hostLUN >= 0) )
          {
          // map fibre channel ID if necessary
          byte chBoard = hostChannel;
          if( params != null )
            {
        	  cchldata chl = params.getChlData(true, hostChannel );
            if( null!=chl )
              {
              chBoard = chl.getPhysChlNo();
              if( chl.isFiberChannel() )
                {
                hostID += chl.getFibreIdBaseOffset();
                }
              }
            }
          label = MessageFormat.format(Messages.getString("cfg_tree_LUN_{0}_LD_{1}_Part_{2}_[{3}_MB]_Map_({4}.{5})"),
              String.valueOf(partnum),
              String.valueOf(ldidx),
              String.valueOf(part.getPartitionNumber()),
              String.valueOf(sizeInBytes / (1024 * 1024)),
              String.valueOf(chBoard),
              String.valueOf(hostID)
              );
          }
        else
          {
          label = MessageFormat.format(Messages.getString("cfg_tree_LUN_{0}_LD_{1}_Part_{2}_[{3}_MB]_---_UNMAPPED_LUN,_NOT_AVAILABLE_TO_HOST"),
              String.valueOf(partnum),
              String.valueOf(ldidx),
              String.valueOf(part.getPartitionNumber()),
              String.valueOf(sizeInBytes / (1024 * 1024))
              );
          }
        }
      labelNode = new cft_tree_node(label,luImage,luImage);
      root.add( new DefaultMutableTreeNode(labelNode) );
      }
    }

  // Add LDs contained in the LVMs
  for( lvidx = 0; lvidx < 32; lvidx++ )
    {
    cift_logicalvolume lvm = config.getLVM(lvidx);
    if( lvm == null )
      continue;
    if( lvm.getLogicalDriveCount() == 0 )
      continue;
    // The LVM's device info list holds the disks of all its logical drives back to back, so this
    // running offset marks where the current drive's disks start: if drive 0 has 3 disks and drive
    // 1 has 2, drive 1 reads entries 3 and 4.
    int devinfoIdx = 0;	// index into the info list for physical disk devices
    for( ldidx = 0; ldidx < lvm.getLogicalDriveCount(); ldidx++ )
      {
      // With skipempties set, logical drives with no member disks get no node; such a drive owns
      // no info entries, so skipping it leaves devinfoIdx correct.
      if( !skipempties || (lvm.getNumTotalDrvs(ldidx) > 0) )
        {
        int logicaldrive = config.getLDIndex( lvm.getLDID(ldidx) );
        long size = (lvm.getLogDrvSize(ldidx)*lvm.getBlockSize(ldidx));
        byte level = lvm.getRAIDLevel(ldidx);
        // RAID levels 10 and 6 are shown as RAID 1, and level 7 is labelled NRAID instead of a
        // number.
        if( level == 10 || level == 6 )
          level = 1;			// RAID LUN does not show 10 or 6

        if( level == 7 ) //nraid
          {
          // An affinity flag of 0 selects the Primary label; any other value selects Secondary.
          if( lvm.getAffinityFlag(ldidx) == 0) //primary
            label = MessageFormat.format(Messages.getString("cfg_tree_Logical_Drive_{0}_NRAID_Primary_[{1}_MB]"),
                String.valueOf(logicaldrive),
                String.valueOf(size / (1024 * 1024)));
          else    
            label = MessageFormat.format(Messages.getString("cfg_tree_Logical_Drive_{0}_NRAID_Secondary_[{1}_MB]"),
                String.valueOf(logicaldrive),
                String.valueOf(size / (1024 * 1024)));
          }
        else
          {
          if( lvm.getAffinityFlag(ldidx) == 0) //primary
            label = MessageFormat.format(Messages.getString("cfg_tree_Logical_Drive_{0}_RAID_{1}_Primary_[{2}_MB]"),
                String.valueOf(logicaldrive),
                String.valueOf(level),
                String.valueOf(size / (1024 * 1024)));
          else      
            label = MessageFormat.format(Messages.getString("cfg_tree_Logical_Drive_{0}_RAID_{1}_Secondary_[{2}_MB]"),
                String.valueOf(logicaldrive),
                String.valueOf(level),
                String.valueOf(size / (1024 * 1024)));
          }
        labelNode = new cft_tree_node( label, ldImage, ldImage);
        DefaultMutableTreeNode ldNode = new DefaultMutableTreeNode(labelNode);
        root.add( ldNode );
        if( showphysdrvs )
          {
          int leafIdx = 0;
          // This marks the end of this drive's slice of the info list. Entries that are null,
          // whose mate gives no disk, or whose disk has a drive group of 0 or less are skipped but
          // still count toward the slice.
          int nextIdxBase = (devinfoIdx + lvm.getNumTotalDrvs(ldidx));
          cdevinfo_lst infoList = lvm.getDevInfoList();
          for( int i = devinfoIdx; i < nextIdxBase; i++ )
            {
        	  cdevinfo diskInfo = (cdevinfo)infoList.getObjectAt( i );
            if( null == diskInfo )
              continue;
            int channel = diskInfo.getChannel();
            int id = diskInfo.getID();
            cdisk myDisk = (cdisk) rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, diskInfo.getMate() );
            if( (null == myDisk) || (myDisk.getDriveGroup() <= 0) )
              continue;	// should not happen, but...
            // The shown channel comes from the disk's physical channel, while the ID stays the one
            // recorded in the info entry.
            channel = myDisk.getPhysicalChannel();
            label = MessageFormat.format(Messages.getString("cfg_tree_[Ch-{0}___Id-{1}]_{2}_{3}_[{4}__MB]"),
                String.valueOf(channel),
                String.valueOf(id),
                myDisk.getVendorID(),
                myDisk.getName(),
                String.valueOf( myDisk.getSize() / (1024*1024) )
                );
            labelNode = new cft_tree_node( label, diskImage, diskImage );
            DefaultMutableTreeNode diskNode = new DefaultMutableTreeNode(labelNode);
            // Disks are inserted through the model at increasing indexes, so they appear under the
            // drive in info list order.
            model.insertNodeInto( diskNode, ldNode, leafIdx++ );
            }
          // The offset is advanced only when physical drives are shown, since it is read nowhere
          // else.
          devinfoIdx += lvm.getNumTotalDrvs(ldidx);
          }
        }
      }
    }

  // Add LVs and the LDs they contain
  for( lvidx = 0; lvidx < 32; lvidx++ )
    {
    cift_logicalvolume lvm = config.getLVM(lvidx);
    if( lvm == null )
      continue;

    if( lvm.getLogicalDriveCount() == 0 )
      continue;

    // This pass covers only LVMs flagged as logical volumes; with skipempties set, a volume
    // without partitions is also left out.
    if( !lvm.getisLV() )
      continue;

    if( skipempties && (lvm.getPartitionCount() <= 0) )
      continue;

    long capacityInBytes = lvm.getCapacityInBytes();
    
    if( lvm.getAffinityFlag() == 0) //primary
        label = MessageFormat.format(Messages.getString("cfg_tree_Logical_Volume_{0}_Primary_[{1}_MB]"),
        	  String.valueOf(config.getlvidx(lvm.getLogicalVolumeSeqNum())),
        	  String.valueOf(capacityInBytes / (1024 * 1024)));
    else      
        label = MessageFormat.format(Messages.getString("cfg_tree_Logical_Volume_{0}_Secondary_[{1}_MB]"),
        	  String.valueOf(config.getlvidx(lvm.getLogicalVolumeSeqNum())),
        	  String.valueOf(capacityInBytes / (1024 * 1024)));


    labelNode = new cft_tree_node(label,lvImage,lvImage);
    DefaultMutableTreeNode lvNode = new DefaultMutableTreeNode( labelNode );
    root.add(lvNode);
    // Each logical drive of the volume becomes a child in order; these labels leave out the
    // primary or secondary affinity, which the volume label already carries.
    int leafIdx = 0;
    for( ldidx = 0; ldidx < lvm.getLogicalDriveCount(); ldidx++ )
      {
      int logicaldrive = config.getLDIndex( lvm.getLDID(ldidx) );
      long size = (lvm.getLogDrvSize(ldidx)*lvm.getBlockSize(ldidx));
      byte level = lvm.getRAIDLevel(ldidx);
      if( level == 10 || level == 6 )
        level = 1;			// RAID LUN does not show 10 or 6

      if( level == 7 )
        label = MessageFormat.format(Messages.getString("cfg_tree_Logical_Drive_{0}_NRAID_[{1}_MB]"),
            String.valueOf(logicaldrive),
            String.valueOf(size / (1024 * 1024)));
      else
        label = MessageFormat.format(Messages.getString("cfg_tree_Logical_Drive_{0}_RAID_{1}_[{2}_MB]"),
            String.valueOf(logicaldrive),
            String.valueOf(level),
            String.valueOf(size / (1024 * 1024)));

      labelNode = new cft_tree_node( label, ldImage, ldImage);
      model.insertNodeInto( new DefaultMutableTreeNode(labelNode), lvNode, leafIdx++ );
      }
    }

  // Without ready drives the root is expanded here and the method ends, so the disk pass below
  // runs only when showreadydrvs is set.
  if( !showreadydrvs )
    {
    tree.expandPath( new TreePath( root.getPath() ) );
    return;
    }

  cobjectll diskList = config.getReadyAndStandbyDisks();
  if (diskList == null)
    return;
  else
    {
    int numdisks = diskList.getTotalObjects();
    for (int devIdx = 0; devIdx < numdisks; devIdx++)
      {
    	// A list entry for which getObjectType returns null ends the whole method at once, so
    	// later disks are not added and the root is not expanded.
    	cdisk disk = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE,diskList.getObjectAt( devIdx ));
        if( null == disk )
          return; // should not happen, but...
        int channel = disk.getPhysicalChannel();
        int id = disk.getId();
        // The checks run in order: global standby, then local standby, then drive group 0 as
        // READY; a disk matching none of these gets no node.
        if(disk.isStandby())
          label = MessageFormat.format(Messages.getString("cfg_tree_[Ch-{0}___Id-{1}]_{2}_{3}_{4}_MB_(Standby)"),
              String.valueOf(channel),
              String.valueOf(id),
              disk.getVendorID(),
              disk.getName(),
              String.valueOf(disk.getSize() / (1024 * 1024)));
        else if(disk.isLocalStandby())
          label = MessageFormat.format(Messages.getString("cfg_tree_[Ch-{0}___Id-{1}]_{2}_{3}_{4}_MB_(Standby(L))"),
              String.valueOf(channel),
              String.valueOf(id),
              disk.getVendorID(),
              disk.getName(),
              String.valueOf(disk.getSize() / (1024 * 1024)));
        else if( disk.getDriveGroup() == 0 )
          label = MessageFormat.format(Messages.getString("cfg_tree_[Ch-{0}___Id-{1}]_{2}_{3}_{4}_MB_(READY)"),
              String.valueOf(channel),
              String.valueOf(id),
              disk.getVendorID(),
              disk.getName(),
              String.valueOf(disk.getSize() / (1024 * 1024))
              );
        else
          continue;

        labelNode = new cft_tree_node( label, diskImage, diskImage);
        DefaultMutableTreeNode diskNode = new DefaultMutableTreeNode(labelNode);
        root.add( diskNode );
        }
      }

  tree.expandPath( new TreePath( root.getPath() ) );
  return;
  }

/**
 * Free the nodes of a tree, including any references stored in the
 * userObject field for a given node.
 */
static public void release_resource( DefaultMutableTreeNode tree )
  {
  if( tree == null )
    return;

  // The postorder enumeration is copied into a list first, because detaching nodes while walking a
  // live enumeration over the same tree would disturb it. Postorder also handles every child
  // before its parent and ends with the passed root.
  Enumeration walkTree = Collections.enumeration( Collections.list( tree.postorderEnumeration() ) );
  while( walkTree.hasMoreElements() )
    {
    DefaultMutableTreeNode x = (DefaultMutableTreeNode) walkTree.nextElement();
    // Clearing the user object drops the node's reference to its payload, such as the
    // cft_tree_node built by drawCfgTree, before the node is detached from its parent.
    x.setUserObject(null);
    x.removeFromParent();
    }
  }
}
