/*
 * Wraps a Vector as an ordered list whose getObjectAt, removeObjectAt and insertObjectAt tolerate
 * bad indexes: they return null or do nothing instead of throwing. It can also compute its set
 * difference against another list using a supplied comparator.
 */
package draderix.raidscape.util;

import java.util.AbstractList;
import java.util.Comparator;
import java.util.Vector;

public  class cobjectll
{

// instance vars.,
protected Vector objects = new Vector(0, 1);
public int ReserveVar ;

// methods
/** If succeed, return >=0, else, return <0
*/
  public int indexOf(Object target)
  {
    return objects.indexOf(target);
  }

  public int getTotalObjects()
  {
    return objects.size();
  } // end of getTotalObjects()

  public Object getObjectAt( int index )
  {
    Object obj = null;

    // An index at or past the end returns null without touching the Vector; a negative index makes
    // elementAt throw, which is caught and also gives null.
    if (index < objects.size())
      {
        try {
          obj = objects.elementAt( index );
        } catch (ArrayIndexOutOfBoundsException ex)
        {
          obj = null;
        }
      }// end of if
    return obj;
  } // getObjectAt()

  public boolean objectIn(Object target)
  {
     return objects.contains(target);
  } // objectIn()

  public boolean removeObject(Object target)
  {
    return objects.removeElement(target);
  }

  public void removeObjectAt(int index)
  {

    if (index < objects.size())
      {
        try {
          objects.removeElementAt(index);
        } catch (ArrayIndexOutOfBoundsException ex)
        {

        }
      }// end of if
  } // removeObjectAt()

  public void insertObjectAt(Object target, int index)
  {

    // Only positions that are already occupied are accepted, so inserting at index size() (the
    // end) does nothing; addObject is the way to append.
    if (index < objects.size())
      {
        try {
          objects.insertElementAt(target, index);
        } catch (ArrayIndexOutOfBoundsException ex)
        {

        }
      }// end of if
  } // insertObjectAt()

  public void addObject(Object a)
  {
    objects.addElement(a);
  }

  public void addObjects(cobjectll objs )  {
    if (objs== null) return ;

    for (int i=0;i< objs.getTotalObjects(); i++) {
        objects.addElement(objs.getObjectAt(i));
    }

  }

  public void clearList()
  {
   if (!objects.isEmpty()) objects.removeAllElements();
  }

  public boolean isEmpty()
  {
   return   objects.isEmpty() ;
  }

  public void setElementAt(Object obj, int index)
  { objects.setElementAt(obj, index);


  }

  public AbstractList getDiff(cobjectll subset, Comparator comp) {

  return getDiff(subset.objects,comp) ;
  } //

  /**
   * Delegates to pub_util.setSubOp with this list's Vector and the subset, passing the comparator
   * through; the cobjectll overload unwraps the other list's Vector first.
   */
  public AbstractList getDiff(AbstractList subset, Comparator comp) {

  return pub_util.setSubOp(objects,subset,comp) ;
  } //

}
