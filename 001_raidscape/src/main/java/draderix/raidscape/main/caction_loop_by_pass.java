/*
 * Reads or writes channel loop-bypass entries on a controller, chosen by action type. The type-12
 * constructor supplies channel data and a list to fill, and the type-13 constructor supplies
 * changed entries to write back. doAction queries two entries for each valid host channel under
 * type 12 and writes each non-null changed entry under type 13. In both cases it then notifies
 * observers with status 0.
 */
package draderix.raidscape.main;

import java.util.ArrayList;

public class caction_loop_by_pass extends caction 
{
    public  static final int  ACTION_FAILD  = 1;
    private int               nCh ;
    private cchldata       [] chlData;
    ArrayList arrayLoopByPass;
    ArrayList arrayChangedByPass;
    cift             iftObj;
    
    /**
     * This constructor leaves nCh at 0, so doAction's type-12 loop runs no times and it only
     * reports status 0.
     */
    public caction_loop_by_pass ()
    {
        super( 12);
    }   
    
    public caction_loop_by_pass (int nCh,  cchldata [] chlData, ArrayList ArrayLoopByPass, cift iftObj)
    {
        super( 12);
        
        this.nCh = nCh;
        this.chlData = chlData;
        this.arrayLoopByPass = ArrayLoopByPass;
        this.iftObj = iftObj;
    }
    
    public caction_loop_by_pass ( cift iftObj, ArrayList  changedArrayLoopByPass )
    {
        super( 13);
        this.arrayChangedByPass = changedArrayLoopByPass;
        this.iftObj = iftObj;
    }

    public void doAction()
    {
        if ( getActionType() == 12 )
        {
	        // nCh must not exceed the length of chlData; null, invalid and non-host channels are
	        // skipped.
	        for( int i = 0 ; i < nCh ; i++ )
	        {
	            if ( chlData[i] != null && chlData[i].isValid() && chlData[i].isHostChannel() )
	            {
		            byte phyHostChannel = chlData[i].getPhysChlNo();
		            
		            // Each host channel is queried twice, with 2 and then 3 as the third argument,
		            // and only non-null results are kept. A channel therefore adds 0, 1 or 2
		            // entries, so two host channels add at most four.
		            cchlloopbypass objClb = cchlloopbypass.getChlLoopBypass(this.iftObj, phyHostChannel, 
		                							(byte)2, (byte)0, (byte)0 );
		            if ( objClb != null )
		            {
			    		arrayLoopByPass.add( objClb );
		            }
		            
		            objClb = cchlloopbypass.getChlLoopBypass(this.iftObj, phyHostChannel, 
		                											(byte)3, (byte)0, (byte)0 );
		            if ( objClb != null )
		            {
			    		arrayLoopByPass.add( objClb );
		            }
	            }
	        }
        }
        
        if ( getActionType() == 13 )
        {
	        if(this.arrayChangedByPass != null)
	        {
		        for( int i = 0 ; i < this.arrayChangedByPass.size(); i++ )
		        {
		            cchlloopbypass  objClb = (cchlloopbypass  ) arrayChangedByPass.get(i);
		            if ( objClb != null )
		            {
		                // Each entry is written back from its own stored channel, ID, LUN and
		                // bypass values.
		                cchlloopbypass.setChlLoopBypass( this.iftObj, objClb.getPhysicalHostChl(), 
		                				objClb.getSesPhyChl(), objClb.getId(), objClb.getLun(), objClb.isByPass() );
		            }
		        }
	        }
        }
        // Status 0 is reported whatever the individual queries or writes returned.
        updateObservers(new Integer(0));
       
    }
    
    /* Cancel the thread
     * no action necessary
     */
    public void cancelAction()
    {
    }
    
    /**
     * Returns the list passed to the constructor, which type 12 fills in place.
     */
    public ArrayList getArrayLoopByPass()
    {
    	return arrayLoopByPass ;
    }
}
