/*
 * A first-in, first-out queue on Vector: push appends at the tail, pop removes and returns the
 * head, and both peeks read without removing, returning null on an empty queue.
 */
package draderix.raidscape.util;

import java.util.Vector;

public class cfifo extends Vector {

    public cfifo() {
    }

    public Object push(Object o) {
        addElement(o);
        return o;
    }

    public Object pop() {
        Object r = null;
        if (!isEmpty()) {
            r = elementAt(0);
            try {
                removeElementAt(0);
            } catch (ArrayIndexOutOfBoundsException e) {
                r = null;
            }
        }
        return r;
    }

    public Object peek() {
        Object r = null;
        if (!isEmpty())
            r = elementAt(0);
        return r;
    }

    public Object peek(int idx) {
        Object r = null;
        // Any index past the last element or negative yields null, whether this check rejects it
        // or elementAt throws into the catch.
        if (!isEmpty() && idx <= capacity())
        	try{
            	r = elementAt(idx);
            }catch (ArrayIndexOutOfBoundsException e){
            	r = null;
            }
        return r;
    }

}
