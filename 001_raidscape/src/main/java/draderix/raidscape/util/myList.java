/*
 * A single-selection JList backed by its own DefaultListModel, with add, get, remove and replace
 * wrappers for String or arbitrary items. When it is built with a Comparator, add and addObj place
 * each item at the position compare finds. The overloads that take an index put items exactly
 * where asked, with no regard to order.
 */
package draderix.raidscape.util;

import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
    功能说明：
        Plain 的 JList, 提供了一些简单的包装
        (the single select and return String)
        可以对 String 或是 Object 进行添加
*/


public class myList extends JList {
  private DefaultListModel DLM = null;
  private Comparator C = null;

  public myList() {
    super();
    DLM = new DefaultListModel();
    setModel(DLM);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setBorder(BorderFactory.createLoweredBevelBorder());
  }

  public myList(Comparator C) {
    this();
    this.C = C;
  }

  /**
   * With a comparator, the string goes in front of the first larger element; without one, it is
   * appended.
   */
  public void add(String s) {
    if (C != null) {
      DLM.insertElementAt(s, compare(s));
    }
    else {
        DLM.addElement(s);
    }
  }

  public void addObj(Object o) {
    if (C != null) DLM.insertElementAt(o, compare(o));
    else
        DLM.addElement(o);
  }
  /**  插入到 index 处，保证原来 index 处的对象，index + 1 ......**/
  public void add(String s, int index) {
    DLM.add(index, s);
  }

  public void addObj(Object O, int index) {
    DLM.add(index, O);
  }

  /** return the String item at index ******/
  public String getItem(int index) {
    // Casts to String, so this method suits only lists filled with strings; getItemObj serves
    // other items.
    Object l = DLM.getElementAt(index);
    return (l == null ? null : (String) l);
  }

  public Object getItemObj(int index) {
    return DLM.getElementAt(index);
  }

  public int getItemCount() {
    return DLM.getSize();
  }

  public String getSelectedItem() {
    Object l = getSelectedValue();
    return (l == null ? null : (String) l);
  }

  public Object getSelectedItemObj() {
    return getSelectedValue();
  }

  public void removeItem(String s) {
    DLM.removeElement(s);
  }
  public void removeItemObj(Object obj) {
    DLM.removeElement(obj);
  }
  public void removeIndex(int index) {
      DLM.removeElementAt(index);
  }

  public void removeAll() {
      DLM.clear();
  }

  public void select(int i) {
      setSelectedIndex(i);
  }

  public synchronized void replaceItem(String s, int index) {
    DLM.set(index, s);
  }

  public synchronized void replaceItemObj(Object obj, int index) {
    DLM.set(index, obj);
  }

  /**
   * Scans from the start for the first element that compares greater than o, so equal items go
   * after the existing ones. For example, with case-insensitive order, inserting "b" into ["a",
   * "c"] returns 1, and inserting "d" returns the size, 2.
   */
  private int compare(Object o) {
      if (C == null) return 0;
      int size = DLM.getSize();
      for (int i = 0; i < size; i++)  {
        if (C.compare(DLM.getElementAt(i), o) > 0)
            return i;
      }
      return size;
  }
}
