/*
 * Holds one node of a hardware-mask tree: an integer type, an ordered list of hwmask_property
 * entries keyed by name index, and child objects of the same class. Properties are read and
 * written by a linear search on the name, and clone copies the whole subtree. writeToStream walks
 * the tree depth first. It wraps each node of types 2 to 6 in opening and closing tags named from
 * OBJ_TYPESTRING, writing the node's properties and then its children between them. Nodes of other
 * types add no tags, so only their children are written.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.io.OutputStream;

import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cobjectll;

public class hwmask_object {

    private int type=0;

    /**
     * Public, and also copied by clone; writeToStream uses a null value here to leave out most
     * nodes.
     */
    public hwmask_tree_obj TreeObj = null;
    private cobjectll property = new cobjectll();
    private cobjectll subObject = new cobjectll();

    public hwmask_object(int type) {
        this.type = type;
    }

    public hwmask_tree_obj getTreeObj() {
        return TreeObj;
    }

    private void setTreeObj(hwmask_tree_obj TreeObj)
    {
        this.TreeObj = TreeObj;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void addProperty(hwmask_property hwproperty) {
        if (hwproperty != null)
            property.addObject(hwproperty);
    }

    public cobjectll getPropertys() {
        return property;
    }

    /**
     * Returns the first property with the given name index, or null when none matches;
     * getPropertyValue below runs the same search and returns only the value.
     */
    public hwmask_property getProperty(int name) {
        int number = property.getTotalObjects();
        for (int i = 0;i < number;i++) {
            hwmask_property h = (hwmask_property)(property.getObjectAt(i));
            if (h.getName() == name)
                return h;
        }
        return null;
    }

    public Object getPropertyValue(int name) {
        int number = property.getTotalObjects();
        for (int i = 0;i < number;i++) {
            hwmask_property h = (hwmask_property)(property.getObjectAt(i));
            if (h.getName() == name)
                return h.getValue();
        }
        return null;
    }

    /**
     * Updates the first matching property in place and returns it; when none matches, it appends a
     * new property, so this method never adds a duplicate name.
     */
    public hwmask_property setPropertyValue(int name,Object value) {
        int number = 0;
        number = property.getTotalObjects();
        for (int i = 0;i < number;i++) {
            hwmask_property h = (hwmask_property)(property.getObjectAt(i));
            if (h.getName() == name) {
                h.setValue(value);
                return h;
            }
        }

        hwmask_property new_h = new hwmask_property(name,value);
        this.addProperty(new_h);

        return new_h;
    }

    public int getPropertyNumber() {
        return property.getTotalObjects();
    }

    /**
     * Copies recursively: each property becomes a new hwmask_property and each child a new
     * hwmask_object, while the tree node is shared with the original rather than copied.
     */
    public static hwmask_object clone(hwmask_object old) {
        hwmask_object newobj = new hwmask_object(old.getType());
        newobj.setTreeObj(old.getTreeObj());
        cobjectll l = old.getPropertys();
        for (int i = 0;i < old.getPropertyNumber();i++)
            newobj.addProperty(hwmask_property.clone((hwmask_property)l.getObjectAt(i)));

        l = old.getSubObject();
        for (int i = 0;i < old.getSubObjectNumber();i++)
            newobj.addSubobject(clone((hwmask_object)l.getObjectAt(i)));
        return newobj;
    }

    public void addSubobject(hwmask_object sub) {
        if (sub != null)
            subObject.addObject(sub);
    }

    public int getSubObjectNumber() {
        return subObject.getTotalObjects();
    }

    public cobjectll getSubObject() {
        return subObject;
    }

    public void RemoveAllProperty() {
        property.clearList();
    }

    public boolean RemoveProperty(hwmask_property sub) {
        return property.removeObject(sub);
    }

    public void RemoveAllSubobject() {
        subObject.clearList();
    }

    public boolean RemoveSubobject(hwmask_object sub) {
        return subObject.removeObject(sub);
    }


    public void enumerate() {
        // Prints nothing unless the debug flag is on; otherwise it dumps properties and then
        // children depth first, with START and END lines around each node, and type must index
        // OBJ_STRINGS.
        if (cdebug.DEBUG_FILTER_FILE == false)
            return;
        System.out.println("Object Type is:" + hwmask_define.OBJ_STRINGS[type] + " START DUMP");
        System.out.println("it's treeObject=" + (TreeObj == null?"null":"not null"));
        int  number = getPropertyNumber();
        for (int i = 0;i < number;i++) {
            ((hwmask_property)property.getObjectAt(i)).dump();
        }
        number = getSubObjectNumber();
        for (int i = 0;i < number;i++) {
            ((hwmask_object)subObject.getObjectAt(i)).enumerate();
        }
        System.out.println("Object Type is:" + hwmask_define.OBJ_STRINGS[type] + " END DUMP");
    }

    public void writeToStream(OutputStream o,cserver ds)
            throws IOException {
        int number = 0;
        hwmask_property pro = null;

        if (type > 1 &&
                type < 7) {
            // objects without a tree node are skipped entirely, except types 5 and 6
            if (TreeObj == null &&
                    type != hwmask_define.OBJ_AVAILABLE_HOST &&
                    type != hwmask_define.OBJ_HBA) {
                // The return also skips the node's children and closing tag, so the whole subtree
                // is left out.
                return;
            }
            o.write((new StringBuffer("<").append(
                    hwmask_define.OBJ_TYPESTRING[type]).append(">\n")).
                    toString().getBytes());
            String ip = null;

            // for a host, write the server's own address as 127.0.0.1.
            boolean islocalhost = (type == hwmask_define.OBJ_HOST);
            number = getPropertyNumber();
            for (int i = 0; i < number; i++) {
                pro = (hwmask_property) property.getObjectAt(i);

                if (islocalhost == true &&
                        pro.getName() == hwmask_property.IP_IDX) {
                    ip = (String) pro.getValue();
                    if (ip.trim().equalsIgnoreCase(ds.getAddress())) {
                        pro.setValue("127.0.0.1");
                        try {
                            pro.writeToStream(o);
                        } finally {
                            pro.setValue(ip);
                        }
                        continue;
                    }
                }
                pro.writeToStream(o);
            }

        }

        // Children are written for every type, inside this node's tags when it has them.
        number = getSubObjectNumber();
        for (int i = 0; i < number; i++)
            ((hwmask_object) subObject.getObjectAt(i)).writeToStream(o, ds);

        if (type > 1 &&
            type < 7) {
            o.write((new StringBuffer("</").append(
                hwmask_define.OBJ_TYPESTRING[type]).append(">\n")).
            toString().getBytes());
        }
    }

    /**
     * Also clears the tree node, so the node is written only because writeToStream exempts the
     * available-host type from the null-node check.
     */
    public boolean setHostToAvailableHost() {
        if (type != hwmask_define.OBJ_HOST)
            return false;
        type = hwmask_define.OBJ_AVAILABLE_HOST;
        TreeObj = null;
        return true;
    }

    /**
     * Leaves TreeObj unchanged, so a node turned back into a host after setHostToAvailableHost
     * keeps a null tree node until one is assigned.
     */
    public boolean setAvailableHostToHost() {
        if (type != hwmask_define.OBJ_AVAILABLE_HOST)
            return false;
        type = hwmask_define.OBJ_HOST;
        return true;
    }
    /**
     * Returns the NAME property, or null when it is missing; a value that is present must be a
     * String.
     */
    public String toString() {
       return (String)getPropertyValue(hwmask_property.NAME_IDX);
    }
}
