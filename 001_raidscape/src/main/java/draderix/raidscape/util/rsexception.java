/*
 * A checked exception. The constructors that take a cerror also register and dump it, while the
 * others only carry a message.
 */
package draderix.raidscape.util;

public class rsexception extends Exception {
  /**
   * show picks addError or addErrorWithoutShow, and dump runs either way.
   */
  public rsexception(cerror errorObj, boolean show) {
    super(errorObj.getMsg());
    if (show) {
      cerrorregistry.addError(errorObj);
    }
    else {
      cerrorregistry.addErrorWithoutShow(errorObj);
    }
    errorObj.dump();
  }

  public rsexception(cerror errorObj) {
    this(errorObj, true);
  }

  public rsexception() {}

  public rsexception(String s) {
    super(s);
  }
}
