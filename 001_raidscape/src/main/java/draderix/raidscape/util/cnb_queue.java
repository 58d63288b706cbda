package draderix.raidscape.util;

import java.util.Random;

/**
   cnb_queue stands for  Non Blocking Queue based on FIFO
**/
public class cnb_queue extends cfifo {

  public static  final  int DEFAULT_QUEUE_DEPTH = 50 ;
  public static  final  int MAX_DEPTH_LIMIT= 1000 ;

  private   int   totalItems  = 0 ;
  private   int  maxItems     = DEFAULT_QUEUE_DEPTH ;
  private   String name       = null ;

  public cnb_queue (String name) {
            super() ;
            this.name = name ;
  };

  public cnb_queue (String name , int maxSize) {
            super() ;
            this.name = name ;
            // Only sizes 1 to 999 are taken; anything else keeps the depth of 50.
            if (maxSize > 0 && maxSize < MAX_DEPTH_LIMIT)
              maxItems = maxSize ;
  };

  public String getName() { return name ; }

  public void setName(String name) { this.name = name ; }

  public synchronized void produce (Object oneMsg) {

    // Blocks only once the count exceeds maxItems, so up to maxItems + 1 items can be queued.
    while (totalItems > maxItems) {
      // wait until a consumer drains the queue
          try { wait();
               } catch (InterruptedException e) { };
          }

    push(oneMsg);// Don't support priority now

    totalItems ++ ;
    notifyAll();

  }
//////////////////////////////////////////////////////////////////////////////////

  public synchronized cobjectll consume() {
   // Never blocks: drains every queued item into one list, or returns an empty list when nothing
   // is queued.
   cobjectll rval  = new cobjectll() ;

    if (totalItems > 0) {

      while (totalItems > 0) {
        Object localObj = pop() ;
        if (localObj!= null)
          rval.addObject(localObj) ;
        totalItems -- ;
        }

        // Wakes producers blocked in produce now that the count is zero.
        notifyAll();

    } // end of if (totalItems > 0)
  // Return a empty cobjectll if there is nothing
  // Caller should call isQueueEmpty()

    return rval  ;
  }

 public  synchronized boolean isQueueEmpty() {
      return isEmpty() ;
 }

 private String cachedString = null ;
 public String toString() {
 if (cachedString == null) {
    // The random suffix is drawn once per instance and cached, so repeated calls return the same
    // text.
    Random rand = new Random() ;
    cachedString  = name + "@" + rand.nextInt() ;
    }
  return cachedString ;

 }
}
