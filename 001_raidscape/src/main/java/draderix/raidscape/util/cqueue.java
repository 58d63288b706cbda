/*
 * Bounded blocking FIFO handoff between threads: producers wait while the count exceeds the limit,
 * and each consume waits for at least one item, then drains everything into one list.
 */
package draderix.raidscape.util;

/**  Blocking Queue Based on FIFO
**/
public class cqueue extends cfifo {

  private static  final  int DEFAULT_QUEUE_DEPTH = 50 ;
  private static  final  int MAX_DEPTH_LIMIT= 1000 ;

  private   int   totalItems  = 0 ;
  private   int  maxItems     = DEFAULT_QUEUE_DEPTH ;

  public cqueue() {
            super() ;
  };

  public cqueue(int maxSize) {
            super() ;
            // Sizes outside 1..999 are ignored, and the default of 50 stays in effect.
            if (maxSize > 0 && maxSize < MAX_DEPTH_LIMIT)
            maxItems = maxSize ;
  };

//////////////////////////////////////////////////////////////////////////////////

  public synchronized void produce (Object input) {
    // Waits only while more than maxItems are held, so the count can reach maxItems + 1 before a
    // producer blocks. An interrupt is swallowed and the wait repeats.
    while (totalItems > maxItems) {
    // wait until a consumer drains the queue

          try { wait(); }
          catch (InterruptedException ex) { }
          }

    push(input);
    totalItems ++ ;

    notifyAll();
  }

//////////////////////////////////////////////////////////////////////////////////

  public synchronized cobjectll consume() {

   cobjectll rval  = new cobjectll() ;

    while (totalItems == 0) {
    // Release the lock here until something is produced
          try { wait(); }
          catch (InterruptedException ex) { }
          }
    while (totalItems > 0) {

        Object localObj = pop() ;
        if (localObj!= null) rval.addObject(localObj) ;
        totalItems -- ;
        }
     notifyAll();

     return rval ; // rval is never null
  }

//////////////////////////////////////////////////////////////////////////////////
}
