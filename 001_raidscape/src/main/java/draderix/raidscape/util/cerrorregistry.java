package draderix.raidscape.util;

/**  A centralized error log file update registry.
 */
public  class cerrorregistry {
  private static cerrlog    errlog = new cerrlog();
  private static cerror newError   = null;
  /**
   * Add an error message to the error log.
   */
  public  static void addError(cerror ex)
  {
           errlog.addError(ex);
           // Only the latest error is kept; getNewError hands it out once and clears it, so
           // earlier unread errors are lost.
           newError= ex;
  } // end of addError

  /**
   * Add an error message to the error log without any shows.
   */
  public  static void addErrorWithoutShow(cerror ex)
  {
           // Leaves newError untouched, so getNewError never returns this error.
           errlog.addError(ex);
  } // end of addErrorWithoutShow

 public static cerror getNewError()
 {
   cerror rval = newError ;
   newError = null ;
   return rval ;
 }

}
