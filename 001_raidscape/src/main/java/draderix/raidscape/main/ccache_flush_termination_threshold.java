package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.rs_data_input_stream;

/** 
 * This class reads from the list with values for Cache Flush Termination Threshold parameter
 * that the FUT uses to
 * generate several comboboxes with aproximate values, converted from % in MB's. This is possible 
 * if you known the total cache size. 
 *
 */
public class ccache_flush_termination_threshold extends ccacheparamlist {
    
    public   long           totalCacheSize          = 0;  
    
    /**
     * Constructor. Parse data from input stream.
     * 
     * @param in
     * @throws IOException
     */
    public ccache_flush_termination_threshold(rs_data_input_stream in) throws IOException {
        
        super(in);
        
        
    }
    
    /**
     * Constructor from copy
     * @param cacheList
     */
    public ccache_flush_termination_threshold ( ccache_flush_termination_threshold cacheList ) {
	    super(cacheList);
	    
    }
    
    
    /**
     * Initialized after the superclass constructor returns, so these are snapshots of the parsed
     * list values.
     */
    ArrayList          cacheFlushTermilist=new ArrayList(); // List to store combo items
    int numValue = getNumValue();
    int baseIndex = getBaseIndex();
    int defaultIndex = getDefaultIndex();
    int defaultValue = getDefaultValue();
    int[] valueList = getValueList();
    
    /**
     * This method generates the combobox that presents the allowed values for 
     * Cache Flush Termination Threshold parameter 
     * @return ArrayList with Cache Flush Termination Threshold parameters
     */
    public ArrayList getList(){

        // Cleared on every call; callers holding the returned list see it rebuilt.
        cacheFlushTermilist.clear();
        
        String tmpStr = "";
        
        // Same MB formula as the initiation threshold, e.g. 500 on a 536,870,912-byte cache shows
        // 5.12. There is no continuous-flush case, so a zero value shows 0 MB.
        tmpStr= MessageFormat.format(Messages.getString("ccache_flush_termination_threshold_{0}_MB(Default)"), //$NON-NLS-1$
        		new Object[] {new Float((2E-5*(double)totalCacheSize) * (defaultValue)/(double)(1024*1024))});
        
        // The default entry comes first, followed by numValue entries indexed from baseIndex.
        comboObject defaultObject = new comboObject(tmpStr, 
                                               defaultValue,                                                  
                                                            defaultIndex);
        
        cacheFlushTermilist.add(defaultObject);
        
        for(int i=0;i<numValue;i++){
        	
        	tmpStr= MessageFormat.format(Messages.getString("ccache_flush_termination_threshold_{0}_MB"), //$NON-NLS-1$
            		new Object[] {new Float((2E-5*(double)totalCacheSize) * (valueList[i])/(double)(1024*1024))});
        	
            comboObject listObject = new comboObject(tmpStr, 
                    				                 valueList[i], 
                                                              i+baseIndex);
            
            cacheFlushTermilist.add(listObject);
        }
        
        return cacheFlushTermilist;
    }

    public long getTotalCacheSize() {
    	return totalCacheSize;
    }
    
    public void setTotalCacheSize(long size) {
    	totalCacheSize  = size;
    }
    
    
    /**
     * The last entry with a matching index wins, and an unknown index gives an empty string.
     */
    public String getCacheFlushTerminationThreshold(int index){
    	
    	String str="";
    	getList();
    	
    	for(int i=0;i<cacheFlushTermilist.size();i++){      
    		comboObject obj = (comboObject)cacheFlushTermilist.get(i);      
    		if(obj!=null && obj.getIndex()==index){
    			str=obj.getStr();
    		}
    	} 	
    	return str;
    }
}
