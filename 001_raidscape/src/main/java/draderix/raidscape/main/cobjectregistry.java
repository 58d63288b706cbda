/*
 * Keeps a process-wide registry of storage-management objects: groups, servers, machines, cards,
 * controllers, drives and devices. Each object is wrapped in a cobjectregistry entry and filed in
 * one list per numeric type code. Building an entry classifies its data object, files it and
 * copies its status. getObject and the many full scans then find entries again, and each entry
 * carries its parent link, tree node, cached status, selection flag and up to three views. Entries
 * must be registered before buildTree, and must be flagged with markForRefresh before refresh can
 * hand their views to replacements and deregister them.
 */
package draderix.raidscape.main;

import java.util.ArrayList;
import java.util.List;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsexception;

public class cobjectregistry {

  /**
   * When false, array disk (cadisk) entries get no tree node during tree building. Any node such
   * an entry already has is removed and counted in lostHDDNodeNumber.
   */
  public static boolean drawHDDUnderLD = true;
  public static boolean drawHBACardNode = false;
  /**
   * Number of full passes buildTreeByLevels makes over all lists. Each pass can attach at least
   * one more generation below the nodes already built, so a hierarchy deeper than this can be left
   * partly unattached.
   */
  private static int MAX_TREE_LEVELS = 10;

  /**
   * Type codes double as indexes into stgobjsArray. The numbers are not contiguous, so codes with
   * no constant simply keep empty lists. NULL_PARENT, the FUTUREPARENT codes and DEVICE are never
   * given to an entry by ORSetTypeAndView; DEVICE serves only as a query code in getSelectedEx.
   */
  public final static int NULL_PARENT = 0;
  public final static int GROUP = 1;
  public final static int SERVER = 2;
  public final static int MACHINE = 3;
  public final static int HBA_CARD = 4;
  public final static int OOB_CARD = 5;
  public final static int GENERIC_CARD = 7;
  public final static int PARTITION = 8;
  public final static int IFT = 12;
  public final static int IFT_AA = 13;
  public final static int FUTUREPARENT1 = 15;
  public final static int FUTUREPARENT2 = 16;
  public final static int FUTUREPARENT3 = 17;
  public final static int FUTUREPARENT4 = 18;

  public final static int SP_TOTALDEVICES = 20;
  public final static int SP_DEFINE_DEVICES = 21;
  public final static int SP_UNDEFINE_DEVICES = 22;
  public final static int SP_LUN = 23;
  public final static int SP_PATH = 24;
  public final static int DISK = 25;
  public final static int CDROM = 26;
  public final static int TAPE = 27;
  public final static int RWOPTICAL = 28;
  public final static int WORM = 29;
  public final static int GENERIC_DEV = 30;
  public final static int ADISK = 31;
  public final static int SAFTE = 32;
  public final static int DEVICE = 34;
  public final static int CHANGER = 35;
  public final static int LD_UNDER_LV = 36;
  public final static int IFT_LD = 37;
  public final static int IFT_LV = 38;

  /**
   * Highest type code in use, not a count. The registry array is sized TOTLAL_TYPES + 1 (39) so
   * that index 38 (IFT_LV) is valid, and getObjects accepts codes 0 through 38.
   */
  public final static int TOTLAL_TYPES = 38;
  //Object Registry start;
  private static cobjectll[] stgobjsArray = new cobjectll[TOTLAL_TYPES + 1];
  static {
    // Every slot gets an empty list up front, so scans and getObjects never meet a null list, even
    // for codes no entry uses.
    for (int i = 0; i < stgobjsArray.length; i++)
      stgobjsArray[i] = new cobjectll();
  }
  /**
   * Set once by ORSetTypeAndView in the constructor and used as this entry's list index.
   * removeObject relies on it still naming the list the entry was filed in.
   */
  private int type;
  private int parentKey;
  /**
   * parent holds the parent's data object, not its registry entry. Walks up the hierarchy
   * therefore go through getObject(parent) at each step.
   */
  private Object dataObject, parent, child;
  private String imageRootFilename;
  private String nodeText;
  /**
   * Tree node for this entry. It stays null until buildTreeByLevels adds it, which happens only
   * when a UI exists. It is set back to null once removal from the main frame succeeds, and
   * updateUI checks it before touching the node.
   */
  private rs_treenode treeNode = null;
  private Thread showPrimaryViewThread = null;
  private Object showPrimaryViewSync = new Object();
  /**
   * Views are created lazily by the show methods and may be shared with a replacement entry by
   * updateNewORobject. removeView or closeProgressView clears them.
   */
  private rs_view primaryView = null;
  private Thread showProgressViewThread = null;
  private Object showProgressViewSync = new Object();
  private rs_view progressView = null;
  private Thread showFruViewThread = null;
  private Object showFruViewSync = new Object();
  private rs_view Fru_view = null;
  /**
   * Cached copy of the data object's status. updateStatus refreshes it at construction and before
   * each tree node add or update, and setStatus can overwrite it until the next refresh.
   */
  private int status;
  /**
   * True for the selected entry and for each of its registered ancestors, as marked by
   * setSelectedObject.
   */
  private boolean selected = false;
  /**
   * Set by markForRefresh. refresh() treats flagged entries as stale: it looks for a replacement,
   * then deregisters them. objectDeregister skips collecting descendants of a flagged entry, since
   * each flagged descendant is deregistered in its own turn.
   */
  private boolean deleteFlag = false;
  /**
   * Set on a stale entry once its views have been handed to a replacement. objectDeregister then
   * leaves those views open instead of closing them.
   */
  private boolean hasNewObj = false;
  private boolean treeNodeLoaded = false;
  /**
   * Reset to zero at the start of each buildTreeByLevels run and incremented once per array disk
   * node removed there while drawHDDUnderLD is false.
   */
  public static int lostHDDNodeNumber = 0;
  /**
   * Only read here, to show or hide the HBA view action in enable_disable_Menu_Toolbar.
   */
  public static boolean JBODorOOBCardEverExist = false;

  /**
   * Finds the entry by asking the data object for its own entry, then confirms that entry is still
   * filed in some type list. A stale entry, such as one already removed by objectDeregister,
   * yields null. Classes outside the chain fall back to getObjectOld's identity scan, whose result
   * is returned without the filing check. Null input gives null.
   */
  public static cobjectregistry getObject(Object dataObject) {
    if (dataObject == null) {
      return null;
    }
    cobjectregistry obj;
    boolean checkRegistered;
    if (dataObject instanceof cgroup) {
      obj = ((cgroup) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof cserver) {
      obj = ((cserver) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof cmachine) {
      obj = ((cmachine) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof chbacard) {
      obj = ((chbacard) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof cgenericcard) {
      obj = ((cgenericcard) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof clogicaldrive) {
      obj = ((clogicaldrive) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof cdisk) {
      obj = ((cdisk) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof ccdrom) {
      obj = ((ccdrom) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof ctape) {
      obj = ((ctape) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof crwoptical) {
      obj = ((crwoptical) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof cworm) {
      obj = ((cworm) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof cgeneric) {
      obj = ((cgeneric) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof cchanger) {
      obj = ((cchanger) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof cadisk) {
      obj = ((cadisk) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof csafte) {
      obj = ((csafte) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof cift_aa) {
      obj = ((cift_aa) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof cift) {
      obj = ((cift) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof csp_totaldevices) {
      obj = ((csp_totaldevices) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof csp_devices) {
      obj = ((csp_devices) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof csp_lun) {
      obj = ((csp_lun) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof csp_path) {
      obj = ((csp_path) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof cLDunderLV) {
      obj = ((cLDunderLV) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof cift_ld) {
      obj = ((cift_ld) dataObject).getRegistryObject();
      checkRegistered = true;
    } else if (dataObject instanceof cift_lv) {
      obj = ((cift_lv) dataObject).getRegistryObject();
      checkRegistered = true;
    } else {
      obj = getObjectOld(dataObject);
      checkRegistered = false;
    }
    if (checkRegistered) {
      // Only return the registry object if it is still held in the registry
      for (int ii = 0; ii < stgobjsArray.length; ii++) {
        if (stgobjsArray[ii].objectIn(obj)) {
          return obj;
        }
      }
      // Reached when the data object still points at an entry that no type list holds any more.
      obj = null;
    }
    return obj;
  }

  /**
   * Order matters here. The type must be known before ORListInsertion, which files the entry in
   * stgobjsArray[type], and before updateStatus, which casts the data object according to that
   * type. Registration is a side effect of construction, so a new entry is visible to every scan
   * as soon as it is built.
   */
  public cobjectregistry(Object dataObject, Object parent, Object child, String imageRootFilename, String nodeText) {
    this.dataObject = dataObject;
    this.parent = parent;
    this.child = child;
    this.imageRootFilename = imageRootFilename;
    this.nodeText = nodeText;
    this.ORSetTypeAndView(this.dataObject);
    this.ORListInsertion();
    updateStatus();
  }
  
  /**
   * Only flags the entry; nothing is removed until refresh() runs.
   */
  public void markForRefresh() {
    deleteFlag = true;
  }
  
  /**
   * Unlike setNodeText, this also pushes the text to an existing tree node.
   */
  public void updateNodeText(String nodeText) {
    this.nodeText = nodeText;
    if (treeNode != null) {
      treeNode.setText(nodeText);
    }
  }
  
  /**
   * Files this entry in the list matching its type code, so type must already be set.
   */
  private synchronized void ORListInsertion() {
    stgobjsArray[type].addObject(this);
  }
  
  /**
   * Picks the type code from the data object's class; the first matching test wins. Two classes
   * split further: a chbacard reporting itself as an Ethernet card becomes OOB_CARD, otherwise
   * HBA_CARD. A csp_devices becomes SP_DEFINE_DEVICES or SP_UNDEFINE_DEVICES according to its
   * define flag.
   */
  private void ORSetTypeAndView(Object dataObject) {
    if (dataObject instanceof cgroup) {
      type = GROUP;
    } else if (dataObject instanceof cserver) {
      type = SERVER;
    } else if (dataObject instanceof cmachine) {
      type = MACHINE;
    } else if (dataObject instanceof chbacard) {
      if (((chbacard) dataObject).isEthCard()) {
        type = OOB_CARD;
      } else {
        type = HBA_CARD;
      }
    } else if (dataObject instanceof cgenericcard) {
      type = GENERIC_CARD;
    } else if (dataObject instanceof clogicaldrive) {
      type = PARTITION;
    } else if (dataObject instanceof cift_aa) {
      type = IFT_AA;
    } else if (dataObject instanceof cift) {
      type = IFT;
    } else if (dataObject instanceof cdisk) {
      type = DISK;
    } else if (dataObject instanceof ccdrom)
    {
      type = CDROM;
    } else if (dataObject instanceof ctape) {
      type = TAPE;
    } else if (dataObject instanceof crwoptical) {
      type = RWOPTICAL;
    } else if (dataObject instanceof cworm) {
      type = WORM;
    } else if (dataObject instanceof cgeneric) {
      type = GENERIC_DEV;
    } else if (dataObject instanceof cadisk) {
      type = ADISK;
    } else if (dataObject instanceof csafte) {
      type = SAFTE;
    } else if (dataObject instanceof cchanger) {
      type = CHANGER;
    } else if (dataObject instanceof csp_totaldevices) {
      type = SP_TOTALDEVICES;
    } else if (dataObject instanceof csp_devices) {
      if (((csp_devices) dataObject).getDefine()) {
        type = SP_DEFINE_DEVICES;
      } else {
        type = SP_UNDEFINE_DEVICES;
      }
    } else if (dataObject instanceof csp_lun) {
      type = SP_LUN;
    } else if (dataObject instanceof csp_path) {
      type = SP_PATH;
    } else if (dataObject instanceof cLDunderLV) {
      type = LD_UNDER_LV;
    } else if (dataObject instanceof cift_ld) {
      type = IFT_LD;
    } else if (dataObject instanceof cift_lv) {
      type = IFT_LV;
    } else {
      // Default to generic device.  All devices which escape detection
      // will appear as a generic device
      type = GENERIC_DEV;
    }
  }
  
  public int getType() {
    return this.type;
  }
  
  /**
   * For disks, SP LUNs, SP paths and controllers the text comes live from the data object, through
   * getNodeTextEx for controllers. The stored nodeText applies only to the remaining types.
   */
  public String getNodeText() {
    if (this.dataObject instanceof cdisk) {
      return ((cdisk) this.dataObject).getNodeText();
    } else if (this.dataObject instanceof csp_lun) {
      return ((csp_lun) this.dataObject).getNodeText();
    } else if (this.dataObject instanceof csp_path) {
      return ((csp_path) this.dataObject).getNodeText();
    } else if (this.dataObject instanceof cift) {
      return ((cift) this.dataObject).getNodeTextEx();
    } else {
      return nodeText;
    }
  }
  
  /**
   * Runs three full passes in a fixed order. First, each flagged entry looks for a same-type
   * replacement and hands over its views. Second, flagged entries are deregistered, which closes
   * only the views that were not handed over. Third, disk entries with a tree node whose data
   * object has its list marker set lose that node. Deregistering before the handover would close
   * views the replacement should keep.
   */
  public static synchronized void refresh() {
    int length = stgobjsArray.length, ii, iii;
    for (ii = 0; ii < length; ii++) {
      for (iii = 0; iii < stgobjsArray[ii].getTotalObjects(); iii++) {
        cobjectregistry obj = (cobjectregistry) stgobjsArray[ii].getObjectAt(iii);
        if (obj != null) {
          if (obj.deleteFlag) {
            //Compare with old objects to find new one with same serial num
            updateNewORobject(obj);
          }
        }
      }
    }
    for (ii = 0; ii < length; ii++) {
      for (iii = 0; iii < stgobjsArray[ii].getTotalObjects(); iii++) {
        cobjectregistry obj = (cobjectregistry) stgobjsArray[ii].getObjectAt(iii);
        if (obj != null) {
          if (obj.deleteFlag) {
            objectDeregister(obj, obj.getDataObject());
          }
        }
      }
    }
    //Marked or Unmark HDD Tree Node
    for (ii = 0; ii < length; ii++) {
      for (iii = 0; iii < stgobjsArray[ii].getTotalObjects(); iii++) {
        cobjectregistry obj = (cobjectregistry) stgobjsArray[ii].getObjectAt(iii);
        if (obj != null) {
          // A marked disk keeps its registry entry and loses only its tree node.
          // removeNodeFromTree also redraws the tree each time.
          if (obj.type == DISK && obj.treeNode != null) {
            if (((cdevice) obj.dataObject).getListMarker()) {
              obj.removeNodeFromTree();
            }
          }
        }
      }
    }
  }
  
  /**
   * Searches every list for another entry of the same type that stands for the same hardware. On
   * the first match it copies the three view references, marks the old entry hasNewObj and updates
   * the new entry's primary view. IFT entries match on getOwner results equal by == and equal
   * channels plus cift.compare. ADISK entries match on equal logical drive IDs of their owning
   * cift_ld plus cadisk.compare, and IFT_LD entries on equal IDs alone. Other types never match,
   * so their views close when the stale entry is deregistered.
   */
  private static void updateNewORobject(cobjectregistry obj) {
    Object oldObject = obj.dataObject;
    int length = stgobjsArray.length, ii, iii;
    for (ii = 0; ii < length; ii++) {
      for (iii = 0; iii < stgobjsArray[ii].getTotalObjects(); iii++) {
        cobjectregistry newObj = (cobjectregistry) stgobjsArray[ii].getObjectAt(iii);
        if (obj != null) {
          // newObj != obj keeps the stale entry from matching itself.
          if (newObj.type == obj.type && newObj != obj) {
            switch (obj.type) {
              case IFT:
                cift oldIFT = (cift) obj.dataObject;
                cift newIFT = (cift) newObj.dataObject;
                if (oldIFT.getOwner() == newIFT.getOwner() && oldIFT.getChannel() == newIFT.getChannel()) {
                  if (oldIFT.compare(newIFT)) {
                    newObj.primaryView = obj.primaryView;
                    newObj.progressView = obj.progressView;
                    newObj.Fru_view = obj.Fru_view;
                    obj.hasNewObj = true;
                    newObj.updateView();
                    return;
                  }
                }
                break;

              case ADISK:
                cadisk oldDisk = (cadisk) obj.dataObject;
                cadisk newDisk = (cadisk) newObj.dataObject;
                cift_ld oldLD = (cift_ld) oldDisk.getOwner();
                cift_ld newLD = (cift_ld) newDisk.getOwner();
                if (oldLD.getLDID() == newLD.getLDID()) {
                  if (oldDisk.compare(newDisk)) {
                    newObj.primaryView = obj.primaryView;
                    newObj.progressView = obj.progressView;
                    newObj.Fru_view = obj.Fru_view;
                    obj.hasNewObj = true;
                    newObj.updateView();
                    return;
                  }
                }
                break;

              case IFT_LD:
                cift_ld oldIFT_LD = (cift_ld) obj.dataObject;
                cift_ld newIFT_LD = (cift_ld) newObj.dataObject;
                if (oldIFT_LD.getLDID() == newIFT_LD.getLDID()) {
                  newObj.primaryView = obj.primaryView;
                  newObj.progressView = obj.progressView;
                  newObj.Fru_view = obj.Fru_view;
                  obj.hasNewObj = true;
                  newObj.updateView();
                  return;
                }
                break;

              default:
                break;
            }
          }
        }
      }
    }
  }
  
  /**
   * Removes an entry and, unless it is flagged for refresh, every registered descendant found by
   * buildDescendentTree. It returns false at once if objRemoved is not the entry's own data
   * object. Otherwise it returns false when any list removal fails, so true means every removal
   * succeeded.
   */
  public static synchronized boolean objectDeregister(cobjectregistry obj, Object objRemoved) {
    boolean returnValue = true;
    cobjectll objToBeRemoved = new cobjectll();
    int totalObjectsToRemove;
    if (obj != null && objRemoved != null && obj.getDataObject() != objRemoved) {
      return false;
    }
    if (obj.deleteFlag == false) {
      buildDescendentTree(obj.getDataObject(), objToBeRemoved);
      if ((totalObjectsToRemove = objToBeRemoved.getTotalObjects()) > 0) {
        // Collected descendants are removed from the end backwards, each index re-checked against
        // the current size. Their views are closed regardless of hasNewObj.
        for (int ii = totalObjectsToRemove - 1; ii >= 0; ii--) {
          if (ii < objToBeRemoved.getTotalObjects()) {
            cobjectregistry obj1 = (cobjectregistry) objToBeRemoved.getObjectAt(ii);
            if (obj1 != null) {
              obj1.closeView();
              // Only when a machine is deregistered are the tree nodes of its card and SP
              // total-device descendants removed, with a redraw. This method does not touch the
              // nodes of other descendants.
              if (obj.type == MACHINE && (obj1.dataObject instanceof ccard || obj1.dataObject instanceof csp_totaldevices)) {
                obj1.removeNodeFromTree();
              }
              boolean result = removeObject(obj1);
              if (returnValue == true && result == false) {
                returnValue = false;
              }
            }
          }
        }
      }
    }
    // The entry's own node is detached without a redraw, leaving the next redraw to later tree
    // updates.
    obj.removeNodeFromTreeWithoutRedraw();
    // A stale entry whose views went to a replacement must not close them, or the replacement
    // would hold disposed views.
    if (obj.hasNewObj == false) {
      obj.closeView();
    }
    boolean result = removeObject(obj);
    if (returnValue == true && result == false) {
      returnValue = false;
    }
    return returnValue;
  }
  
  /**
   * Sum of the sizes of all type lists.
   */
  public static int getTotalObjects() {
    int totalObjects = 0;
    for (int ii = 0; ii < stgobjsArray.length; ii++) {
      totalObjects += stgobjsArray[ii].getTotalObjects();
    }
    return totalObjects;
  }
  
  /**
   * A valid code returns the registry's own list, not a copy, so changes made through it change
   * the registry. An out-of-range code yields a fresh empty list.
   */
  public static cobjectll getObjects(int type) {
    if (type >= 0 && type <= TOTLAL_TYPES) {
      return stgobjsArray[type];
    } else {
      return new cobjectll();
    }
  }
  
  /**
   * Concatenates the lists for each code, in the order given, into a new list. For example,
   * {IFT_AA, IFT} yields all entries of list 13 followed by all of list 12. A null array gives an
   * empty list.
   */
  public static cobjectll getObjects(int[] types) {
    cobjectll objects = new cobjectll();
    if (types != null) {
      for (int ii = 0; ii < types.length; ii++) {
        objects.addObjects(getObjects(types[ii]));
      }
    }
    return objects;
  }
  
  /**
   * Identity scan over every entry. getObject uses it for classes outside its type chain, and the
   * printed line marks each time this path finds a match.
   */
  public static cobjectregistry getObjectOld(Object dataObject) {
    int length = stgobjsArray.length, ii, iii;
    for (ii = 0; ii < length; ii++) {
      for (iii = 0; iii < stgobjsArray[ii].getTotalObjects(); iii++) {
        cobjectregistry obj = (cobjectregistry) stgobjsArray[ii].getObjectAt(iii);
        if (obj != null && obj.dataObject == dataObject) {
          System.out.println("ERROR: code at getObjectOld() of cobjectregistry class...");
          return obj;
        }
      }
    }
    return null;
  }
  
  /**
   * Removes the entry from the list named by its current type and returns what
   * cobjectll.removeObject reports. The type must be in range.
   */
  public static boolean removeObject(cobjectregistry obj) {
    return stgobjsArray[obj.type].removeObject(obj);
  }
  
  /**
   * Only the lists are emptied; this method neither closes views nor removes tree nodes.
   */
  public static void removeAll() {
    for (int ii = 0; ii < stgobjsArray.length; ii++) {
      stgobjsArray[ii].clearList();
    }
  }
  
  public Object getDataObject() {
    return dataObject;
  }
  
  public Object getParentObject() {
    return parent;
  }
  
  public void setParentObject(Object parent) {
    this.parent = parent;
  }
  
  public void setChild(Object child) {
    this.child = child;
  }
  
  public void setNodeText(String nodeText) {
    this.nodeText = null;
    this.nodeText = nodeText;
  }
  
  public int getStatus() {
    return status;
  }
  
  public void setStatus(int status) {
    this.status = status;
  }
  
  /**
   * There is no default branch, so for a type without a case the cached status stays as it was.
   */
  private void updateStatus() {
    switch (type) {
      case GROUP:
        status = ((cgroup) dataObject).getStatus();
        break;
      case SERVER:
        status = ((cserver) dataObject).getStatus();
        break;
      case MACHINE:
        status = ((cmachine) dataObject).getStatus();
        break;
      case HBA_CARD:
      case OOB_CARD:
        status = ((chbacard) dataObject).getStatus();
        break;
      case GENERIC_CARD:
        status = ((cgenericcard) dataObject).getStatus();
        break;
      case IFT_LD:
        status = ((cift_ld) dataObject).getStatus();
        break;
      case PARTITION:
        status = ((clogicaldrive) dataObject).getStatus();
        break;
      case IFT:
        status = ((cift) dataObject).getStatus();
        break;
      case IFT_AA:
        status = ((cift_aa) dataObject).getStatus();
        break;
      case SP_TOTALDEVICES:
        status = ((csp_totaldevices) dataObject).getStatus();
        break;
      case SP_DEFINE_DEVICES:
      case SP_UNDEFINE_DEVICES:
        status = ((csp_devices) dataObject).getStatus();
        break;
      case SP_LUN:
        status = ((csp_lun) dataObject).getStatus();
        break;
      case SP_PATH:
        status = ((csp_path) dataObject).getStatus();
        break;
      case DISK:
        status = ((cdisk) dataObject).getStatus();
        break;
      case CDROM:
        status = ((ccdrom) dataObject).getStatus();
        break;
      case TAPE:
        status = ((ctape) dataObject).getStatus();
        break;
      case RWOPTICAL:
        status = ((crwoptical) dataObject).getStatus();
        break;
      case WORM:
        status = ((cworm) dataObject).getStatus();
        break;
      case GENERIC_DEV:
        status = ((cgeneric) dataObject).getStatus();
        break;
      case ADISK:
        status = ((cadisk) dataObject).getStatus();
        break;
      case SAFTE:
        status = ((csafte) dataObject).getStatus();
        break;
      case CHANGER:
        status = ((cchanger) dataObject).getStatus();
        break;
      case LD_UNDER_LV:
        status = ((cLDunderLV) dataObject).getStatus();
        break;
      case IFT_LV:
        status = ((cift_lv) dataObject).getStatus();
        break;
    }
  }
  
  /**
   * Returns the data objects, not entries, whose recorded parent is the same object as parent. It
   * returns null rather than an empty list when parent is null, unregistered or has no children.
   */
  public static cobjectll getChildren(Object parent) {
    cobjectll children = null;
    if (null == parent) {
      return null;
    }
    if (null == getObject(parent)) {
      return null;
    }
    for (int ii = 0; ii < stgobjsArray.length; ii++) {
      for (int iii = 0; iii < stgobjsArray[ii].getTotalObjects(); iii++) {
        cobjectregistry obj = (cobjectregistry) stgobjsArray[ii].getObjectAt(iii);
        if (null != obj) {
          if (obj.parent == parent) {
            if (null == children) {
              children = new cobjectll();
            }
            children.addObject(obj.dataObject);
          }
        }
      }
    }
    return children;
  }
  
  /**
   * Each of the three slots is cleared when it holds this exact view object, so the next show call
   * builds a fresh view.
   */
  public static void removeView(Object dataObject, Object view) {
    cobjectregistry obj = getObject(dataObject);
    if (null != obj) {
      // free the objects' view
      if (obj.primaryView == view) {
        obj.primaryView = null;
      }
      if (obj.progressView == view) {
        obj.progressView = null;
      }
      if (obj.Fru_view == view) {
        obj.Fru_view = null;
      }
    }
  }
  
  /**
   * Creates the primary view only on first use and shows it on every call. An array disk shows the
   * view of its mate cdisk's entry instead, creating it there if needed. It does nothing when
   * there is no mate or the mate is unregistered. Types without a case, such as MACHINE,
   * PARTITION, LD_UNDER_LV or IFT_LV, get no view and nothing is shown.
   */
  public static void showPrimaryView(Object dataObject) {
    cobjectregistry obj = getObject(dataObject);
    if (obj == null) {
      // The rsexception is constructed but not thrown; the method simply returns.
      new rsexception("cobjectregistry.showPrimaryView() Null pointer.");
      return;
    }
    if (obj.primaryView == null) {
      switch (obj.type) {
        case GROUP:
          obj.primaryView = new group_view((cgroup) dataObject);
          break;
        case SERVER:
          obj.primaryView = new server_view((cserver) dataObject);
          break;
        case HBA_CARD:
        case OOB_CARD:
          obj.primaryView = new hba_view((chbacard) dataObject);
          break;
        case GENERIC_CARD:
        case CDROM:
        case TAPE:
        case RWOPTICAL:
        case WORM:
        case GENERIC_DEV:
        case CHANGER:
          obj.primaryView = new device_view((cdevice) dataObject);
          break;
        case IFT:
          obj.primaryView = new ift_view((cift) dataObject);
          break;
        case IFT_AA:
          obj.primaryView = new iftaa_view((cift_aa) dataObject);
          break;
        case SP_TOTALDEVICES:
          obj.primaryView = new addrem_view((csp_totaldevices) dataObject);
          break;
        case SP_DEFINE_DEVICES:
        case SP_UNDEFINE_DEVICES:
          obj.primaryView = new sp_view((csp_devices) dataObject);
          break;
        case SP_LUN:
          obj.primaryView = new splun_view((csp_lun) dataObject);
          break;
        case SP_PATH:
          obj.primaryView = new splun_view((csp_path) dataObject);
          break;
        case DISK:
          obj.primaryView = new disk_view((cdisk) dataObject);
          break;
        case ADISK:
          cdisk disk = null;
          cdevice mateDev = ((cadisk) dataObject).getMate();
          if (mateDev != null) {
            disk = (cdisk) mateDev;
          } else {
            return;
          }
          cobjectregistry mate = getObject(disk);
          if (mate == null) {
            return;
          }
          if (mate.primaryView == null) {
            mate.primaryView = new disk_view(disk);
          }
          if (mate.primaryView != null) {
            mate.primaryView.showView();
          }
          return;
        case SAFTE:
          obj.primaryView = new safte_view((csafte) dataObject);
          break;
        case IFT_LD:
          obj.primaryView = new logicaldrive_view((cift_ld) dataObject);
          break;
      }
    }
    if (obj.primaryView != null) {
      obj.primaryView.showView();
    }
  }
  
  /**
   * Only controller (IFT, IFT_AA) and SAFTE entries have a FRU view; other types return without
   * effect. The wait flag reaches the view only when it is first created.
   */
  public synchronized static void showFRUView(Object dataObject, boolean waitViewCreateFinish) {
    cobjectregistry obj = getObject(dataObject);
    if (obj == null) {
      new rsexception(new cerror("cobjectregistry.showFRUView()", "Null pointer.", cerror.CRITICAL));
      return;
    }
    if (obj.type == IFT || obj.type == SAFTE || obj.type == IFT_AA) {
      if (obj.Fru_view == null) {
        obj.Fru_view = new fru_view(dataObject, waitViewCreateFinish);
      }
      if (obj.Fru_view != null) {
        obj.Fru_view.showView();
      }
    }
  }
  
  public static void showProgressView(Object dataObject) {
    showProgressView(dataObject, false);
  }
  
  /**
   * With showOnlyExists false, the view is shown on every call. With it true, the view is shown
   * only if this call created it. For example, a first call with true creates and shows the view,
   * and a second call with true shows nothing.
   */
  public static void showProgressView(Object dataObject, boolean showOnlyExists) {
    cobjectregistry obj = getObject(dataObject);
    if (obj == null) {
      new rsexception(new cerror("cobjectregistry.showprogressView()", "Null pointer.", cerror.CRITICAL));
      return;
    }
    boolean created = false;
    if (obj.progressView == null) {
      obj.progressView = new progress_view(dataObject);
      created = true;
    }
    if (obj.progressView != null && ((showOnlyExists && created) || showOnlyExists == false)) {
      obj.progressView.showView();
    }
  }
  
  /**
   * Clearing the slot after dispose makes the next showProgressView build a new view rather than
   * reuse a disposed one.
   */
  public static void closeProgressView(Object dataObject) {
    cobjectregistry obj = getObject(dataObject);
    if (obj == null) {
      new rsexception(new cerror("cobjectregistry.closeprogressView()", "Null pointer.", cerror.CRITICAL));
      return;
    }
    if (obj.progressView != null) {
      obj.progressView.setVisible(false);
      obj.progressView.dispose();
      obj.progressView = null;
    }
  }
  
  /**
   * Returns null both for an unregistered object and for a registered one with no primary view
   * yet.
   */
  public static rs_view getPrimaryView(Object dataObject) {
    cobjectregistry obj = getObject(dataObject);
    rs_view view = null;
    if (obj != null) {
      view = obj.primaryView;
    }
    return view;
  }

  /**
   * Titles come from localized message keys. Types without a case, including IFT, IFT_AA,
   * PARTITION, LD_UNDER_LV, IFT_LV and the SP types, yield null.
   */
  public static String getViewTitle(Object dataObject) {
    cobjectregistry obj = getObject(dataObject);
    String viewTitle = null;
    if (obj == null) {
      new rsexception(new cerror("cobjectregistry.getViewTitle()", "Null pointer.", cerror.CRITICAL));
      return null;
    }
    switch (obj.type) {
      case GROUP:
        viewTitle = Messages.getString("cobjectregistry_View_Group"); // View Group
        break;

      case SERVER:
        viewTitle = Messages.getString("cobjectregistry_View_Server"); // View Server
        break;

      case MACHINE:
        viewTitle = Messages.getString("cobjectregistry_View_Machine"); // View Machine
        break;

      case HBA_CARD:
      case OOB_CARD:
        viewTitle = Messages.getString("cobjectregistry_View_HBA_Card"); // View HBA Card
        break;

      case GENERIC_CARD:
        viewTitle = Messages.getString("cobjectregistry_View_Generic_Card"); // View Generic Card
        break;

      case DISK:
        viewTitle = Messages.getString("cobjectregistry_View_Disk"); // View Disk
        break;

      case CDROM:
        viewTitle = Messages.getString("cobjectregistry_View_CDROM"); // View CDROM
        break;

      case TAPE:
        viewTitle = Messages.getString("cobjectregistry_View_Tape"); // View Tape
        break;

      case RWOPTICAL:
        viewTitle = Messages.getString("cobjectregistry_View_Optical_Device"); // View Optical Device
        break;

      case WORM:
        viewTitle = Messages.getString("cobjectregistry_View_WORM_Device"); // View WORM Device
        break;

      case GENERIC_DEV:
        viewTitle = Messages.getString("cobjectregistry_View_Generic_Device"); // View Generic Device
        break;

      case CHANGER:
        viewTitle = Messages.getString("cobjectregistry_View_Medium_Changer"); // View Medium Changer
        break;

      case ADISK:
        viewTitle = Messages.getString("cobjectregistry_View_Array_Disk"); // View Array Disk
        break;

      case IFT_LD:
        viewTitle = Messages.getString("cobjectregistry_View_Logical_Drive"); // View Logical Drive
        break;

      case SAFTE:
        viewTitle = Messages.getString("cobjectregistry_View_SAF-TE/SES"); // View SAF-TE/SES
        break;

    }
    return viewTitle;
  }

  /**
   * Nothing happens without a UI. An IFT_LD view is handed this entry's data object; after a
   * handover in updateNewORobject, that is the replacement's object rather than the one the view
   * was built with.
   */
  public synchronized void updateView() {
    if (!cenv.haveUI) {
      return;
    }
    if (primaryView != null) {
      if (type == IFT_LD) {
        primaryView.update(dataObject);
      } else {
        primaryView.update();
      }
    }
  }
  
  /**
   * The view fields are not nulled here and still refer to the closed views afterwards. The
   * progress view is closed through its close-button handler rather than through dispose.
   */
  public void closeView() {
    if (primaryView != null) {
      primaryView.dispose();
    }
    if (progressView != null) {
      ((progress_view) progressView).closeButton_Clicked();
    }
    if (Fru_view != null) {
      Fru_view.dispose();
    }
  }
  
  public rs_treenode getTreeNode() {
    return treeNode;
  }
  
  /**
   * Machine entries never get tree nodes, because buildTreeByLevels skips MACHINE. An entry whose
   * parent is a machine therefore hangs under the machine's own parent's node. Returns null when
   * that parent or grandparent is unregistered.
   */
  public rs_treenode getParentTreeNode() {
    cobjectregistry obj = getObject(parent);
    if (obj == null) {
      return null;
    } else if (parent instanceof cmachine) {
      obj = getObject(obj.parent);
    }
    if (obj == null) {
      return null;
    }
    return obj.treeNode;
  }

  public String getImageRootFilename() {
    return imageRootFilename;
  }

  public void setImageRootFilename(String imageRootFilename) {
    this.imageRootFilename = imageRootFilename;
  }
  
  /**
   * The argument is not used. The whole tree is built from every registered entry and then redrawn
   * once when a UI exists.
   */
  public static synchronized void buildTree(Object dataObject) {
    buildTreeByLevels();
    if (cenv.haveUI) {
      raidscapemain.rsMainFrame.redrawTree();
    }
  }
  
  /**
   * Runs MAX_TREE_LEVELS passes over all lists in index order. Within a pass, lower codes come
   * first, so a group (code 1) gets its node before servers (code 2) look up their parent's node.
   * An entry whose parent gets its node later is picked up in a following pass. Entries that
   * already have a node are skipped, so each node is added once.
   */
  private static void buildTreeByLevels() {
    int objectsLength, ii, iii, jj;
    cobjectregistry obj;
    rs_treenode treeNodeOfItsParent = null;
    lostHDDNodeNumber = 0;
    objectsLength = stgobjsArray.length;
    for (ii = 0; ii < MAX_TREE_LEVELS; ii++) {
      for (jj = 0; jj < objectsLength; jj++) {
        for (iii = 0; iii < stgobjsArray[jj].getTotalObjects(); iii++) {
          //Build level by level
          obj = (cobjectregistry) stgobjsArray[jj].getObjectAt(iii);
          if (obj != null) {
            treeNodeOfItsParent = obj.getParentTreeNode();
            //Unwanted HDD node added here
            if (cobjectregistry.drawHDDUnderLD == false && obj.dataObject instanceof cadisk && obj.treeNode != null) {
              lostHDDNodeNumber++;
              obj.removeNodeFromTreeWithoutRedraw();
              continue;
            }
            // A node is added only for an entry that has no node yet, is not a machine, is not a
            // device that belongs to an array, and is not a hidden array disk. It must also have a
            // parent node, be a group, or be a server whose parent has no node. Such a server is
            // added at the top level, with a null parent node.
            if (((obj.type == SERVER && treeNodeOfItsParent == null) || obj.type == GROUP || treeNodeOfItsParent != null)
              && obj.treeNode == null && ((obj.dataObject instanceof cdevice) == false || ((cdevice) obj.dataObject).getIsMemberOfArray() == false)
              && obj.type != MACHINE
              && (cobjectregistry.drawHDDUnderLD || (obj.dataObject instanceof cadisk) == false)) {
              try {
                // Status is refreshed just before the node is created so the node shows current
                // state. A failing addTreeNode leaves treeNode null, so the entry is tried again
                // on the next pass.
                obj.updateStatus();
                if (cenv.haveUI) {
                  obj.treeNode = raidscapemain.rsMainFrame.addTreeNode(obj, treeNodeOfItsParent);
                }
              } catch (rsexception e) {
              }
            }
          }
        }
      }
    }
  }
  
  public static void dumpOR() {
  }
  
  /**
   * Collects every entry whose chain of registered parents reaches dataObject; the entry for
   * dataObject itself is not added. The upward walk stops when an ancestor has no entry, so
   * entries below an unregistered link are not collected. Example: with parent links A to B and B
   * to C, calling this for C collects A and B.
   */
  public synchronized static void buildDescendentTree(Object dataObject, cobjectll objects) {
    int length = stgobjsArray.length, ii, iii;
    cobjectregistry obj, obj1 = null;
    Object parentObject = null, parentObject1 = null, child, child1;
    for (ii = 0; ii < length; ii++) {
      for (iii = 0; iii < stgobjsArray[ii].getTotalObjects(); iii++) {
        obj = (cobjectregistry) stgobjsArray[ii].getObjectAt(iii);
        if (obj != null) {
          child = obj;
          parentObject = obj.parent;
          while (parentObject != null) {
            if (parentObject == dataObject) {
              objects.addObject(obj);
              break;
            }
            obj1 = getObject(parentObject);
            if (obj1 == null) {
              break;
            }
            parentObject = obj1.parent;
          }
        }
      }
    }
  }
  
  /**
   * Refreshes each HBA, OOB card, generic card and SP total-device entry whose machine is the
   * server's machine. It then updates the UI of the object's descendants, the object itself and
   * its ancestors, in that order. An rsexception from any refresh ends the loop silently, leaving
   * later objects unrefreshed.
   */
  public static synchronized void refreshServer(cserver server) {
    try {
      cmachine machine = server.getMachine();
      cobjectll objToBeRefreshed = getObjects(new int[] { HBA_CARD, OOB_CARD, GENERIC_CARD, SP_TOTALDEVICES });
      for (int ii = 0; ii < objToBeRefreshed.getTotalObjects(); ii++) {
        cobjectregistry objReg = (cobjectregistry) objToBeRefreshed.getObjectAt(ii);
        if (objReg != null) {
          Object object = objReg.dataObject;
          if (object instanceof ccard) {
            if (((ccard) object).getMachine() == machine) {
              ((ccard) object).refresh();
              updateUITreeDescendents(object);
              updateUI(object);
              updateUITreeParents(object);
            }
          }
          if (object instanceof csp_totaldevices) {
            if (((csp_totaldevices) object).getMachine() == machine) {
              ((csp_totaldevices) object).refresh();
              updateUITreeDescendents(object);
              updateUI(object);
              updateUITreeParents(object);
            }
          }
        }
      }
    } catch (rsexception ee) {
    }
  }
  
  /**
   * Cards and controllers get a data refresh first; any other object only gets its UI updated.
   * Here the object's own UI is updated before its descendants, the reverse of refreshServer.
   */
  public static synchronized void refreshCard(Object object) {
    if (object == null) {
      return;
    }
    try {
      if (object instanceof ccard) {
        ((ccard)object).refresh();
      }
      else if (object instanceof cift) {
        ((cift)object).refresh();  
      }
      updateUI(object);
      updateUITreeDescendents(object);
      updateUITreeParents(object);
    } catch (rsexception ee) {
    }
  }
  
  /**
   * Recurses up the parent chain, updating each ancestor's UI, and stops at the first parent
   * without a registry entry.
   */
  private static synchronized void updateUITreeParents(Object object) {
    cobjectregistry obj = getObject(object);
    if (obj != null) {
      Object parent = obj.parent;
      if (parent != null) {
        updateUI(parent);
        updateUITreeParents(parent);
      }
    }
  }
  
  /**
   * Descendants are the entries collected by buildDescendentTree; each is updated only if it has a
   * tree node.
   */
  public static synchronized void updateUITreeDescendents(Object object) {
    cobjectll objectsToBeUpdated = new cobjectll();
    buildDescendentTree(object, objectsToBeUpdated);
    for (int ii = 0; ii < objectsToBeUpdated.getTotalObjects(); ii++) {
      cobjectregistry objReg = (cobjectregistry) objectsToBeUpdated.getObjectAt(ii);
      if (objReg != null) {
        updateUI(objReg.dataObject);
      }
    }
  }
  
  /**
   * Only entries with a tree node are updated, since updateTreeNode uses the node without checking
   * it.
   */
  public static synchronized void updateUI(Object dataObject) {
    if (dataObject == null) {
      return;
    }
    cobjectregistry obj = getObject(dataObject);
    if (obj == null) {
      return;
    }
    if (obj.treeNode != null) {
      obj.updateUI();
    }
  }
  
  private synchronized void updateUI() {
    updateTreeNode();
    updateView();
  }
  
  /**
   * Requires treeNode to be set when a UI exists; every caller in this class checks that first.
   * Each call redraws the whole tree.
   */
  public synchronized void updateTreeNode() {
    updateStatus();
    if (cenv.haveUI) {
      treeNode.update(this);
      raidscapemain.rsMainFrame.redrawTree();
    }
  }
  
  /**
   * Although an instance method, it updates every registered entry with a tree node, not only this
   * one. Each update redraws the tree.
   */
  public synchronized void updateTree() throws rsexception {
    for (int ii = 0; ii < stgobjsArray.length; ii++) {
      for (int iii = 0; iii < stgobjsArray[ii].getTotalObjects(); iii++) {
        cobjectregistry obj = (cobjectregistry) stgobjsArray[ii].getObjectAt(iii);
        if (obj != null) {
          if (obj.treeNode != null) {
            obj.updateTreeNode();
          }
        }
      }
    }
  }
  
  /**
   * If removal throws rsexception, treeNode is kept, so a later call can try again.
   */
  public synchronized void removeNodeFromTree() {
    if (treeNode != null) {
      try {
        raidscapemain.rsMainFrame.removeTreeNode(treeNode);
        treeNode = null;
      } catch (rsexception e) {
      }
    }
  }
  
  /**
   * Same as removeNodeFromTree, but leaves redrawing to the caller. This lets objectDeregister and
   * buildTreeByLevels detach many nodes without a redraw for each.
   */
  public synchronized void removeNodeFromTreeWithoutRedraw() {
    if (treeNode != null) {
      try {
        raidscapemain.rsMainFrame.removeTreeNodeWithoutRedraw(treeNode);
        treeNode = null;
      } catch (rsexception e) {
      }
    }
  }
  
  /**
   * Clears the flag on every entry, then marks the chosen entry and each registered ancestor. For
   * example, choosing a disk also makes getSelected(SERVER) return the server above it. Menus and
   * toolbar are recomputed only when dataObject is non-null.
   */
  public static void setSelected(Object dataObject) {
    int length = stgobjsArray.length, ii, iii;
    for (ii = 0; ii < length; ii++) {
      for (iii = 0; iii < stgobjsArray[ii].getTotalObjects(); iii++) {
        cobjectregistry obj = (cobjectregistry) stgobjsArray[ii].getObjectAt(iii);
        if (obj != null) {
          obj.selected = false;
        }
      }
    }
    if (dataObject == null) {
      return;
    }
    cobjectregistry obj = getObject(dataObject);
    setSelectedObject(obj);
    enable_disable_Menu_Toolbar();
  }
  
  private static void setSelectedObject(cobjectregistry obj) {
    if (obj == null) {
      return;
    }
    obj.selected = true;
    cobjectregistry obj1 = getObject(obj.parent);
    if (obj1 != null) {
      setSelectedObject(obj1);
    }
  }
  
  /**
   * Derives enabled states from the selection chain. Because ancestors are selected too, choosing
   * a device also enables the actions for its controller, server and group. Configuration and
   * admin actions need a selected controller with no admin work in progress and a server that is
   * not busy.
   */
  public static void enable_disable_Menu_Toolbar() {
    if (!cenv.haveUI) {
      // Don't do anything in command line version
      return;
    }
    cgroup group = (cgroup) getSelected(GROUP);
    cserver server = (cserver) getSelected(SERVER);
    cift ift = (cift) getSelected(IFT);
    cift_aa iftAA = (cift_aa) getSelected(IFT_AA);
    csp_totaldevices spTotaldevices = (csp_totaldevices) getSelected(SP_TOTALDEVICES);
    csp_devices spDevices = (csp_devices) getSelected(SP_DEFINE_DEVICES);
    if (spDevices == null) {
      spDevices = (csp_devices) getSelected(SP_UNDEFINE_DEVICES);
    }
    csp_lun spLun = (csp_lun) getSelected(SP_LUN);
    // A selected active-active pair stands for its first member, matching what getSelected(IFT)
    // returns.
    if (iftAA != null) {
      ift = iftAA.getIftPairs()[0];
    }
    boolean isNAS = false;
    if (ift != null) {
      isNAS = ift.isMenu_data_isNAS();
    }
    boolean isUP331 = false;
    if (ift != null) {
      isUP331 = ift.isMenu_data_isUP331();
    }
    // Rescan disk and LUN mask actions follow the hardware mask view's visibility rather than the
    // selection.
    boolean isHardwareMaskShowing = raidscapemain.rsMainFrame.hwmask_view.isVisible();
    boolean enableSwitch = enableSwith();
    boolean isSP = !(spTotaldevices == null);
    boolean isDefineSP = !(spDevices == null || spDevices.getDefine() == false);
    boolean isUndefineSP = !(spDevices == null || spDevices.getDefine());
    boolean isSPLUN = !(spLun == null);
    boolean isGroup = !(group == null);
    boolean isServer = !(server == null);
    boolean isHba = !(getSelected(HBA_CARD) == null);
    boolean isIFT = !(ift == null);
    boolean isIFT_AA = !(iftAA == null);
    boolean isPartition = !(getSelected(IFT_LD) == null);
    boolean isDisk = getSelected(DISK) != null || getSelected(ADISK) != null ||
            getSelected(CDROM) != null || getSelected(TAPE) != null ||
            getSelected(RWOPTICAL) != null || getSelected(WORM) != null || getSelected(
            DEVICE) != null || getSelected(GENERIC_CARD) != null;
    boolean isSafte = !(getSelected(SAFTE) == null);
    boolean idle = false, enableAgent = false, enableHWMask = false, enableJBODDownload = false, enableMachineInfo = false, enableAssignPartition = false;
    boolean enableConfig = false, enableAdmin = false;
    boolean viewPeripherStatusEnable = false;
    int cardIndex = 0;
    boolean hasServer = false, isCards = false, hasJBODorHBACard = false, hasFibre = false;
    ccards cards = null;
    int numberOfCards = 0;

    if (isServer) {
      cards = server.getMachine().getCardList();
    }
    if (cards != null) {
      numberOfCards = cards.getNumberOfCards();
      if (numberOfCards > 0) {
        isCards = true;
      }
    }

    // Editing host WWNs is offered only for a selected controller that reports fibre support.
    hasFibre = ift != null && ift.isMenu_data_isFibre();

    if (isIFT_AA) {
      if (iftAA.isMenu_data_isIFTNeedViewPeripher()) {
        viewPeripherStatusEnable = true;
      }
    } else {
      if (isIFT && ift.isMenu_data_isIFTNeedViewPeripher()) {
        viewPeripherStatusEnable = true;
      }
    }

    if (isIFT) {
      if (!ift.isAdminInProgress()) {
        idle = !server.isBusy();
      }
      enableConfig = idle;
      enableAdmin = idle;
    }
    if (isServer) {
      if (server.isServerOnline()) {
        enableAgent = true;
      }
    }

    raidscapemain.rsMainFrame.enableLoginLogoff_Action(isServer);
    raidscapemain.rsMainFrame.enableReport_Action(isServer);
    raidscapemain.rsMainFrame.enableGroupView_Action(isGroup);
    raidscapemain.rsMainFrame.enableServerView_Action(isServer);
    raidscapemain.rsMainFrame.enableHBAView_Action(isHba);
    raidscapemain.rsMainFrame.visableHBAView_Action(JBODorOOBCardEverExist);
    raidscapemain.rsMainFrame.enableRAIDCtrlView_Action(isIFT);
    raidscapemain.rsMainFrame.enableLDView_Action(isPartition);
    raidscapemain.rsMainFrame.enableDiskView_Action(isDisk);
    raidscapemain.rsMainFrame.enableSafteView_Action(isSafte);
    raidscapemain.rsMainFrame.enableFruView_Action(isSafte || isIFT);
    raidscapemain.rsMainFrame.enableAgentOption_Action(enableAgent);
    raidscapemain.rsMainFrame.enableViewPeripherStatus_Action(viewPeripherStatusEnable);
    raidscapemain.rsMainFrame.enableSpDefView_Action(isDefineSP);
    raidscapemain.rsMainFrame.enableSpUndefView_Action(isUndefineSP);
    raidscapemain.rsMainFrame.enableSPLunView_Action(isSPLUN);
    raidscapemain.rsMainFrame.enableEditHostWWN_Action(hasFibre);

    // visibleSPTD is always false here, so SP search follows only the selection flags and the
    // add/remove SP view follows isSP alone.
    boolean visibleSPTD = false;

    boolean any = isDefineSP | isUndefineSP | isSPLUN | isSP;
    boolean areResView = raidscapemain.rsMainFrame.isInResourceView();

    raidscapemain.rsMainFrame.visibleAllSPMenus(any);
    raidscapemain.rsMainFrame.enableSearchSP_Action(any | visibleSPTD);
    raidscapemain.rsMainFrame.enableAddRemSPView_Action(visibleSPTD | isSP);
    raidscapemain.rsMainFrame.enableServerLunMenu(areResView);
    raidscapemain.rsMainFrame.enableConflictLunMenu(areResView);
    raidscapemain.rsMainFrame.enableLunPartionMenu(areResView);
    raidscapemain.rsMainFrame.enableAvailLunMenu(areResView);
    raidscapemain.rsMainFrame.enableLunMenu(areResView);
    raidscapemain.rsMainFrame.enableConflictMenu(areResView);

    raidscapemain.rsMainFrame.enableConfiguration_Action(enableConfig);
    raidscapemain.rsMainFrame.enableAdmin_Action(enableAdmin);
    raidscapemain.rsMainFrame.enaleMediaCheckConfiguration_Action(enableAdmin && isUP331);
    raidscapemain.rsMainFrame.enableCntlrMgmt_Action(enableAdmin);
    raidscapemain.rsMainFrame.enableSwitch_Action(enableSwitch);
    raidscapemain.rsMainFrame.enaleNASConfiguration_Action(isNAS);
    raidscapemain.rsMainFrame.enableRescanDisk_Action((isServer && isHardwareMaskShowing));
    raidscapemain.rsMainFrame.enableLUNMask_Action(isHardwareMaskShowing);
    // states[0] says whether a non-AA controller supports filtering, and states[1] whether any
    // server has a positive count; see traverObjects.
    boolean[] states = traverObjects();
    boolean isSuppFilterVisible = states[0], hasMultiMachines = states[1];
    raidscapemain.rsMainFrame.enableHWmask_Switch_Action(isSuppFilterVisible);
    raidscapemain.rsMainFrame.enableAssignController(hasMultiMachines);

    boolean hasDownloadableDevice = false;

    // Skipped while a selected controller's server is busy
    if (enableAgent && !(isIFT && !idle) && isCards) {
      ccard card = null;
      cdevices deviceList = null;
      cdevice device = null;
      int deviceListCount = 0;
      int deviceID = 0;
      // Scans only the selected server's HBA cards and stops at the first cdisk, csafte or cift
      // device. One such device is enough to enable firmware download.
      for (int idx = 0; idx < numberOfCards; idx++) {
        card = cards.getCardAt(idx);
        if (!(card instanceof chbacard)) {
          continue;
        }
        deviceListCount = card.getDevicesCount();
        deviceList = card.getDeviceList();
        for (int i = 0; i < deviceListCount; i++) {
          device = (cdevice) deviceList.getObjectAt(i);
          if (device != null && 
                  (device instanceof cdisk || device instanceof csafte || device instanceof cift)) {
            hasDownloadableDevice = true;
            break;
          }
        }
        if (hasDownloadableDevice) {
          break;
        }
      }
    }
    raidscapemain.rsMainFrame.enableDownloadDeviceFW_Action(hasDownloadableDevice);
  }

  /**
   * A request for IFT first checks for a selected IFT_AA and, if there is one, returns its first
   * controller. Callers get a cift either way.
   */
  public static Object getSelected(int type) {
    if (type == IFT) {
      Object obj = getSelectedEx(IFT_AA);
      if (obj != null) {
        return ((cift_aa) obj).getIft(0);
      } // else fall through
    }
    return getSelectedEx(type);
  }
  
  /**
   * Returns the data object of the first selected entry of the requested type, scanning lists in
   * index order. DEVICE covers disk, array disk, CD-ROM, tape, optical, WORM, generic device,
   * changer and generic card entries. HBA_CARD also matches OOB cards. A null list element ends
   * the scan of that list only.
   */
  public static Object getSelectedEx(int type) {
    int length = stgobjsArray.length, ii, iii;
    cobjectregistry obj;
    for (ii = 0; ii < length; ii++) {
      for (iii = 0; iii < stgobjsArray[ii].getTotalObjects(); iii++) {
        obj = (cobjectregistry) stgobjsArray[ii].getObjectAt(iii);
        if (obj == null) {
          break;
        }
        if (type == DEVICE) {
          if ((obj.type == DISK || obj.type == ADISK || obj.type == CDROM || obj.type == TAPE || obj.type == RWOPTICAL || obj.type == WORM ||
                  obj.type == GENERIC_DEV || obj.type == CHANGER || obj.type == GENERIC_CARD) && obj.selected == true) {
            return obj.dataObject;
          }
        } else if (type == HBA_CARD) {
          if ((obj.type == HBA_CARD || obj.type == OOB_CARD) && obj.selected == true) {
            return obj.dataObject;
          }
        } else {
          if (obj.type == type && obj.selected == true) {
            return obj.dataObject;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Scans SERVER, IFT and IFT_AA entries. isRAIDCtrlExist is set by any non-null entry, servers
   * included. result[0] is true once a non-AA controller reports filter support and result[1] once
   * some server's count is above zero. The scan stops early when all three conditions hold.
   */
  private static boolean[] traverObjects() {
    boolean[] result = new boolean[2];
    int length, ii, iii;
    cobjectregistry obj;
    boolean suppFilterFound, hasServer, isRAIDCtrlExist, isNotAA, hasMoreThanOneMachines;
    Object dataObject, parent, child;
    suppFilterFound = hasServer = isRAIDCtrlExist = isNotAA = hasMoreThanOneMachines = false;
    cobjectll filterAll = cobjectregistry.getObjects(new int[] { SERVER, IFT, IFT_AA });
    length = filterAll.getTotalObjects();
    // Evaluate if need to enable the HW mask menu
    for (iii = 0; iii < length; iii++) {
      obj = (cobjectregistry) filterAll.getObjectAt(iii);
      if (obj != null) {
        dataObject = obj.dataObject;
        isRAIDCtrlExist = true;
        if (dataObject instanceof cmachine) {
          // do nothing
        } else if (dataObject instanceof cserver) {
          if (hasServer == false) {
            if (((cserver) dataObject).count > 0) {
              hasServer = true;
            }
          }
        } else if (dataObject instanceof cift) {
          // Once filter support is found, further controllers are skipped without re-checking the
          // early exit.
          if (suppFilterFound) {
            continue;
          }
          cift tempIFT = (cift) dataObject;
          if (!tempIFT.isAA() && tempIFT.isMenu_data_isSuppFilter()) {
            suppFilterFound = true;
          }
        }
        if (suppFilterFound && isRAIDCtrlExist && hasServer) {
          break;
        }
      }
    }
    result[0] = suppFilterFound && isRAIDCtrlExist;
    result[1] = hasServer;
    return result;
  }
  
  /**
   * True when the SAN tree root has at least one child.
   */
  public static boolean enableSwith() {
    if (san_tree.root.getChildCount() > 0) {
      return true;
    }

    return false;
  }

  /**
   * Clears the flag only on server entries. Selected ancestors and descendants keep theirs, and
   * menus are not recomputed.
   */
  public static void setSelectNULLServer() {
    cobjectll filterAll = cobjectregistry.getObjects(SERVER);
    int length = filterAll.getTotalObjects(), ii;
    cobjectregistry obj;
    for (ii = 0; ii < length; ii++) {
      obj = (cobjectregistry) filterAll.getObjectAt(ii);
      if (obj != null) {
        if (obj.type == SERVER) {
          if (obj.selected == true) {
            obj.selected = false;
          }
        }
      }
    }
  }
  
  /**
   * Reports whether another registered controller of the same kind, both AA or both not, shares
   * this one's serial number, ignoring case, on a server with an equal address. Serials that are
   * null or not exactly six characters never count. Any exception, such as from a missing card or
   * server, gives false.
   */
  public static boolean isDupIFT(cdevice d) {
    if (!(d instanceof cift)) {
      return false;
    }
    cift ift = (cift) d, ift1;
    String serialNumber = ift.getSerialNo(), serialNumber1;
    if (serialNumber == null || serialNumber.length() != 6) {
      return false;
    }
    boolean isAA = false, isAA1;
    if (ift instanceof cift_aa) {
      isAA = true;
    }
    try {
      String currentCardName = ift.getCard().getName();
      String machineIP = ift.getServer().getAddress();
      Object dataObject, parent, child;
      cobjectregistry obj;
      cobjectll filterALL = getObjects(new int[] { IFT, IFT_AA });
      int length = filterALL.getTotalObjects();
      for (int ii = 0; ii < length; ii++) {
        obj = (cobjectregistry) filterALL.getObjectAt(ii);
        if (obj != null && obj.dataObject != null && obj.dataObject instanceof cift) {
          ift1 = (cift) obj.dataObject;
          if (ift1 == ift) {
            continue;
          }
          serialNumber1 = ift1.getSerialNo();
          if (serialNumber1 == null || serialNumber1.length() != 6) {
            continue;
          }
          isAA1 = false;
          if (ift1 instanceof cift_aa) {
            isAA1 = true;
          }
          if (isAA == isAA1 && serialNumber1.equalsIgnoreCase(serialNumber) && machineIP.equals(ift1.getServer().getAddress())) {
            return true;
          }
        }
      }
    } catch (Exception e) {
    }
    return false;
  }
  
  /**
   * Returns the first logical drive whose SAN ID equals id, considering only drives that have a
   * system drive. Returns null if none matches.
   */
  public static final clogicaldrive getclogicaldrv(String id) {
    clogicaldrive logical_drive;
    String sanID;
    cobjectregistry obj;
    cobjectll objects = getObjects(PARTITION);
    int length = objects.getTotalObjects(), ii;
    for (ii = 0; ii < length; ii++) {
      obj = (cobjectregistry) objects.getObjectAt(ii);
      if (obj != null && obj.type == PARTITION) {
        logical_drive = (clogicaldrive) obj.getDataObject();
        if (logical_drive != null) {
          if (logical_drive.getSysDrv() != null) {
            sanID = logical_drive.getSANID();
            if (sanID.equals(id)) {
              return logical_drive;
            }
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Copies the non-null entries of one type into a new list. Unlike getObjects there is no range
   * check, so type must be 0 through TOTLAL_TYPES or the array access throws.
   */
  public static List getTypeObjects(int type) {
    List typeObjects = new ArrayList();
    int length = stgobjsArray[type].getTotalObjects();
    cobjectregistry obj;
    for (int i = 0; i < length; i++) {
      obj = (cobjectregistry) stgobjsArray[type].getObjectAt(i);
      if (obj != null) {
        typeObjects.add(obj);
      }
    }
    return typeObjects;
  }
  
  /**
   * Appends the controller-supplied name in braces when one is known, otherwise returns the input
   * unchanged. For example, input "A" with name "B" returns "A{B}".
   */
  public static String getWWNNameEx(String input) {
    String result = getWWNName(input);
    if (result == null) {
      return input;
    }
    return input + "{" + result + "}";
  }
  
  /**
   * Same as the String form, but first turns the bytes into a hex string with pub_util's
   * right-to-left option.
   */
  public static String getWWNNameEx(byte[] wwnInBytes) {
    String wwn = pub_util.BytesToHexStringR2L(wwnInBytes, true);
    String result = getWWNName(wwn);
    if (result == null) {
      return wwn;
    }
    return wwn + "{" + result + "}";
  }
  
  /**
   * Asks IFT_AA controllers first, then IFT controllers, each in list order, and returns the first
   * non-null name. Returns null when no controller knows this WWN.
   */
  public static String getWWNName(String wwn) {
    cift ift;
    String result;
    cobjectll fiberObjects = null;
    int totalObjects = cobjectregistry.getTotalObjects();
    fiberObjects = cobjectregistry.getObjects(new int[] {
            cobjectregistry.IFT_AA, cobjectregistry.IFT
        });
    
    int length = fiberObjects.getTotalObjects();
    for (int ii = 0; ii < length; ii++) {
      cobjectregistry obj = (cobjectregistry) fiberObjects.getObjectAt(ii);
      if (obj != null) {
        ift = (cift) obj.getDataObject();
        if (ift != null) {
          result = ift.getWWNName(wwn);
          if (result != null) {
            return result;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Uses the same byte-to-hex conversion as getWWNNameEx(byte[]), so both forms look up the same
   * string.
   */
  public static String getWWNName(byte[] wwnInBytes) {
    return getWWNName(pub_util.BytesToHexStringR2L(wwnInBytes, true));
  }

//Object Registry end; 
}
