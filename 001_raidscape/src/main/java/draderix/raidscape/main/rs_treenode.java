/*
 * Holds one node of a display tree made from a cobjectregistry entry: its text, status, data
 * object, and the collapsed and expanded images chosen by object type and status. Fields hold
 * parent, first-child and sibling links, and a node counts as expandable only while it has a
 * child. update and updateImages refresh the node when the underlying object changes, and
 * biggerThan orders nodes through their data objects.
 */
package draderix.raidscape.main;

import java.awt.Frame;
import java.awt.Image;

import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.rsexception;

public class rs_treenode {
	
	private int 			nodeType, nodeStatus;
	protected rs_treenode   parent       = null, 
	                        sibling      = null, 
	                        child        = null;
	protected String 		text         = null;
	protected transient Image collapsedImage = null, 
	                        expandedImage = null;
	protected int numberOfChildren = 0;
	protected Object dataObject=null;
    
	public rs_treenode(cobjectregistry obj) throws rsexception {
		if (obj == null) {
			// On a null obj the constructor returns early, leaving text, dataObject and both
			// images null and status at 0.
			cdebug.printStackTrace("a null obj input to create a rs_treenode");
			return;
		}
		setText(obj.getNodeText());
		nodeStatus = obj.getStatus();  
		dataObject = obj.getDataObject();

		// Set the status and type of the object, and get the displayed images
	   	loadImages(obj, nodeStatus);
	}

	public void update(cobjectregistry obj) {			
		if (obj == null) 
			return;	

		setText(obj.getNodeText());
		nodeStatus = obj.getStatus();  
		dataObject = obj.getDataObject();
		
		updateImages(obj.getStatus());
	}	

	/**
	 * Notify images to change in response to status change.
	 */
	public void updateImages(int status) {
		nodeStatus = status;
		// The object is looked up again through the registry from dataObject; if that gives null,
		// loadImages returns and the previous images stay.
		loadImages(cobjectregistry.getObject(dataObject), nodeStatus);
	}	

	void loadImages (cobjectregistry obj, int status) {
		if (obj == null) 
			return;
		
		
		new tree_node_images(obj);

		// set up images
		setCollapsedImage(tree_node_images.getImage(obj.getType(), status, tree_node_images.COLLAPSED));
		setExpandedImage(tree_node_images.getImage(obj.getType(), status, tree_node_images.EXPANDED));
		
		// The main frame is dereferenced here, so it must already exist; prepareImage starts
		// loading both images so they are ready when painted.
		Frame frame = raidscapemain.rsMainFrame; 
	
		frame.prepareImage(collapsedImage, frame);		
		frame.prepareImage(expandedImage, frame);
	}

	/**
	 * depth stays -1 until setDepth is called.
	 */
	protected  int depth = -1; 
	protected  boolean isExpanded = false; 
       
        
        public void setDepth(int d){
            depth = d;
        }

       public int getDepth(){
		   return depth;
	   }

 	   public boolean isExpanded()       { return isExpanded; }

	   /**
		* Can i be expanded?
		*/ 
	   public boolean isExpandable()      { return (child != null); }

       // open me for showing my children
       public void expand() {
		   // A node without a child ignores expand, so isExpanded stays false for a leaf.
		   if (isExpandable())
			   isExpanded = true;
       }

       public void collapse() {
		   isExpanded = false;
       }
       
       public void toggle() { 
		   if (isExpanded) {
			   collapse();
		   } else if (isExpandable()) {
				expand();
		   }
       }

	   public Image getImage() {
		   // While expanded but with no expanded image, the collapsed image is shown instead.
		   return (isExpanded && (expandedImage != null)) ? 
						expandedImage : 
						collapsedImage;
	   }

	   public void setExpandedImage(Image img)      { expandedImage  = img; }
	   public void setCollapsedImage(Image img)      { collapsedImage  = img; }

       public String getText () { 
		   return text;
       }    

       public void setText (String str) {
		  // Copying the string throws NullPointerException when str is null.
		  text = new String (str);       
       }                               

	    
		public Object getDataObject(){
			return dataObject;
		}

		public void setDataObject(Object userobj){
			dataObject = userobj;
		}
    
    	private  rs_treenode getSibling (){
        	return sibling;
    	}	

		public  boolean isASiblingVisible (){
	  		if (sibling == null)
				return false;
			else	
				return true;
		}

    	public  boolean isAChildVisible (){
		if (child == null)
			return false;
		else
			return true;
    	}

	/**
	* Compares the data objects when both implement sortInterface; true otherwise.
	*/ 
	public boolean biggerThan(rs_treenode obj){
		// A missing data object on either side makes this return true, so such pairs compare as
		// bigger in both directions.
		if((dataObject==null || obj==null))
			return true;
		Object target= obj.getDataObject();
		if((target==null))
			return true;	

		if(dataObject instanceof sortInterface
			&& target instanceof sortInterface)
				return ((sortInterface)dataObject).biggerThan((sortInterface)target);
		return true;
	}
} // rs_treenode
