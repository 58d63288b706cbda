package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.rs_data_input_stream;

/** 
 * This class reads from the list with values for Cache Flush Initiation Threshold parameter
 * that the FUT uses to
 * generate several comboboxes with aproximate values, converted from % in MB's. This is possible 
 * if you known the total cache size. 
 *
 */
public class ccache_flush_init_threshold extends ccacheparamlist {

    public   long           totalCacheSize          = 0;  
    
    /**
     * Constructor. Parse data from input stream.
     * 
     * @param in
     * @throws IOException
     */    
    public ccache_flush_init_threshold(rs_data_input_stream in) throws IOException {
    	
        super(in);
        
        
    }
    
    /**
     * Constructor from copy
     * @param cacheList
     */
    public ccache_flush_init_threshold ( ccache_flush_init_threshold cacheList ) {
         super(cacheList);
         
    }
    
    
    /**
     * These initializers run after super(in) or super(cacheList) returns, so they snapshot the
     * parsed values and do not follow later changes.
     */
    ArrayList          cacheFlushInitlist=new ArrayList(); // List to store combo items
    int numValue = getNumValue();
    int baseIndex = getBaseIndex();
    int defaultIndex = getDefaultIndex();
    int defaultValue = getDefaultValue();
    int[] valueList = getValueList();
    
    /**
     * This method generates the combobox that presents the allowed values for Cache Flush
     * Initiation Threshold parameter 
     * @return ArrayList with Cache Flush Initiation Threshold parameters
     */
    public ArrayList getList(){

		    	
        
    	// Cleared on every call so repeated calls do not pile up entries; the same list object is
    	// returned each time.
    	cacheFlushInitlist.clear();
        
        String tmpStr = "";
        
        // Zero is shown as continuous flush rather than 0 MB.
        if (defaultValue == 0) {
        	tmpStr=Messages.getString("ccache_flush_init_threshold_Continuous_flush(Default)");
        } else {
        	// MB = cache bytes * 2E-5 * value / 1048576; e.g. a 536,870,912-byte cache with value
        	// 500 shows 5.12. Until setTotalCacheSize is called the size is 0, so every amount
        	// shows 0.
        	tmpStr= MessageFormat.format(Messages.getString("ccache_flush_init_threshold_{0}_MB(Default)"), //$NON-NLS-1$
            		new Object[] {new Float((2E-5*(double)totalCacheSize) * (defaultValue)/(double)(1024*1024))});
        }
        
        
        // The default entry comes first, then numValue entries indexed baseIndex through
        // baseIndex+numValue-1.
        comboObject defaultObject = new comboObject(tmpStr, 
                                            defaultValue,
                                            defaultIndex);
        
        cacheFlushInitlist.add(defaultObject);
        
        for(int i=0;i<numValue;i++){
            tmpStr = "";
            
            if (valueList[i] == 0) {
            	tmpStr = Messages.getString("ccache_flush_init_threshold_Continuous_flush");
            } else {
            	
            	tmpStr= MessageFormat.format(Messages.getString("ccache_flush_init_threshold_{0}_MB"), //$NON-NLS-1$
            		new Object[] {new Float((2E-5*(double)totalCacheSize) * (valueList[i])/(double)(1024*1024))});
            }
            
            comboObject listObject = new comboObject(tmpStr, 
                    				                 valueList[i],                                               
                                                              i+baseIndex);
            
            cacheFlushInitlist.add(listObject);
            
        }
        
        return cacheFlushInitlist;
    }

    public long getTotalCacheSize() {
    	return totalCacheSize;
    }
    
    public void setTotalCacheSize(long size) {
    	totalCacheSize  = size;
    }
    
    
    /**
     * Rebuilds the list first. The last entry with a matching index wins, so a value entry sharing
     * the default's index replaces the "(Default)" label. An unknown index returns "".
     */
    public String getCacheFlushInitThreshold(int index){
    	
    	String str="";
    	getList();
    	
    	for(int i=0;i<cacheFlushInitlist.size();i++){      
    		comboObject obj = (comboObject)cacheFlushInitlist.get(i);      
    		if(obj!=null && obj.getIndex()==index){
    			str=obj.getStr();
    		}
    	}
    	
    	return str;
    }
}
