/*
 * Caches tree node icons in a static table by object type, colour row and collapsed or expanded
 * state, and picks one from an object status code. The no-argument constructor loads types 1 and 2
 * from fixed names, and the other constructors load one type from a root file name. getImage only
 * reads the table, so a type that was never loaded gives null.
 */
package draderix.raidscape.main;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import draderix.raidscape.util.rsimage;

public class tree_node_images {
    private static boolean initialized=false;
    private static Toolkit toolkit=Toolkit.getDefaultToolkit();
    private static int NUMBER_OF_STATES=6;
    private static int NUMBER_OF_TREE_STATES=2;
    public static int COLLAPSED=0;
    public static int EXPANDED=1;
    private static int OFFSET_WHITE=0;
    private static int OFFSET_DISCOV=1;
    private static int OFFSET_GREEN=2;
    private static int OFFSET_YELLOW=3;
    private static int OFFSET_RED=4;
    private static int OFFSET_GRAY=5;
    /**
     * The first index is type minus one, so types run from 1 to 38. The second is one of the six
     * OFFSET colour rows, and the third is COLLAPSED or EXPANDED.
     */
    private static Image images[][][]=
                new Image[38][NUMBER_OF_STATES][NUMBER_OF_TREE_STATES];
    /**
     * Read in pairs, collapsed name then expanded name for each colour row in OFFSET order, so row
     * j uses entries 2j and 2j+1. White and discovering repeat one name for both states.
     */
    private static String imageName[]={
            "_white","_white","_discovering","_discovering",
            "_green_col","_green_exp","_yellow_col","_yellow_exp",
            "_red_col","_red_exp","_gray_col","_gray_exp"};
    private static String gifName=".gif";

    public tree_node_images()
    {
        // The table is static, so it is cleared only on the first construction. The loads below
        // still run on every call and overwrite the same slots.
        if(false==initialized)
        {
            for(int i=0;i<38;i++)
                for(int j=0;j<NUMBER_OF_STATES;j++)
                    for(int k=0;k<NUMBER_OF_TREE_STATES;k++)
                        images[i][j][k]=null;
            initialized=true;
        }
        int index=1;
        int name=0;
        String file1="";
        String file2="";
        for(int j=0;j<NUMBER_OF_STATES;j++)
        {
            file1=imageName[name++];
            URL urlImagePath1=rsimage.getURLImagePath(file1+gifName);
            if(urlImagePath1!=null)
                images[index-1][j][0]=toolkit.getImage(urlImagePath1);
            file2=imageName[name++];
            URL urlImagePath2=rsimage.getURLImagePath(file2+gifName);
            if(urlImagePath2!=null)
                images[index-1][j][1]=toolkit.getImage(urlImagePath2);
            else
                images[index-1][j][1]=images[index-1][j][0];
        }
        index=2;
        name=0;
        for(int j=0;j<NUMBER_OF_STATES;j++)
        {
            // Type 2 uses the same suffixes behind a "server" prefix, for example
            // server_green_exp.gif for row 2 expanded.
            file1="server"+imageName[name++];
            URL urlImagePath1=rsimage.getURLImagePath(file1+gifName);
            if(urlImagePath1!=null)
                images[index - 1][j][0]=toolkit.getImage(urlImagePath1);
            file2="server"+imageName[name++];
            URL urlImagePath2=rsimage.getURLImagePath(file2+gifName);
            if(urlImagePath2!=null)
                images[index-1][j][1]=toolkit.getImage(urlImagePath2);
            else
                images[index-1][j][1]=images[index-1][j][0];
        }
    }

    public tree_node_images(cobjectregistry objectregistry)
    {
        this(objectregistry.getType(), objectregistry.getImageRootFilename());
    }

    public tree_node_images(int type,String rootfilename)
    {
        // The green collapsed slot marks a type as loaded. If it is set, the files are not read
        // again for that type.
        if(null!=images[type-1][2][0]) return;
        int name=0;
        String file1="";
        String file2="";
        for(int j=0;j<NUMBER_OF_STATES;j++)
        {
            file1=imageName[name++];
            URL urlImagePath1=rsimage.getURLImagePath(rootfilename+file1+gifName);
            if(urlImagePath1!=null)
                images[type-1][j][0]=toolkit.getImage(urlImagePath1);
            file2=imageName[name++];
            URL urlImagePath2=rsimage.getURLImagePath(rootfilename+file2+gifName);
            if(urlImagePath2!=null)
                images[type-1][j][1]=toolkit.getImage(urlImagePath2);
            else
                images[type-1][j][1]=images[type-1][j][0];
        }
    }

    public static Image getImage(int type,int state, int tree_state)
    {
        // map the object status code to an image color row
        int color=OFFSET_GRAY;
        // Codes not listed, such as 8 to 10, keep the gray default. For example, state 11 gives
        // OFFSET_DISCOV, row 1.
        switch(state){
        case 0:
            color=OFFSET_WHITE;
            break;
        case 1:
        case 11:
            color=OFFSET_DISCOV;
            break;
        case 2:
        case 3:
        case 4:
            color=OFFSET_GREEN;
            break;
        case 5:
        case 6:
            color=OFFSET_YELLOW;
            break;
        case 7:
            color=OFFSET_RED;
            break;
        case 12:
            color=OFFSET_GRAY;
            break;
        }
        // Values above EXPANDED are clamped, so getImage(2,5,3) returns images[1][3][1], the
        // yellow expanded icon of type 2.
        if(tree_state>EXPANDED)
            tree_state=EXPANDED;
        return images[type-1][color][tree_state];
    }
}
