/*
 * Builds and caches three display labels for one ID when it is constructed, using its number,
 * label text, primary flag and physical and logical channels. The getters then return these cached
 * labels or the raw fields. The chlData object must be non-null, because the constructor reads its
 * channel string at once.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;

import draderix.raidscape.util.Messages;

class idstring
{
    private int id;
    private String str;
    private boolean bPID;
    private int phyChl = 0;
    private int logChl = 0;
    private cchldata chlData;
    private String HostLunDlg_Str;
    private String NewCfgDlg_Str;
    private String LunFilterDlg_Str;
    
    public idstring(int id, String str, boolean bPID, cchldata chlData, int phyChl, int logChl)
    {
        this.id = id;
        this.str = str;
        this.bPID = bPID;
        this.phyChl = phyChl;
        this.logChl = logChl;
        this.chlData = chlData;
        // The flag picks one of two message patterns, and either way {0} is filled with str.
        NewCfgDlg_Str = this.bPID ? MessageFormat.format(Messages.getString("idstring_PID_{0}"), this.str) : MessageFormat.format(Messages.getString("idstring_SID_{0}"), this.str);
        HostLunDlg_Str = this.chlData.getChlStr();
        // The host-LUN label is the channel text from chlData, then " - ", then the new-config
        // label built just above, so this step must follow it.
        HostLunDlg_Str = HostLunDlg_Str + " - " + NewCfgDlg_Str;
        // The numbers go in through String.valueOf, so MessageFormat inserts them as plain text
        // rather than formatting them as numbers, for example 1000 stays "1000" instead of
        // "1,000".
        if(this.bPID)
        	LunFilterDlg_Str = MessageFormat.format(Messages.getString("idstring__ID_{0}_PhyChl_{1}_LogChl_{2}(is_Primary)"), String.valueOf(this.id), String.valueOf(this.phyChl), String.valueOf(this.logChl));
        else
        	LunFilterDlg_Str = MessageFormat.format(Messages.getString("idstring__ID_{0}_PhyChl_{1}_LogChl_{2}(is_not_Primary)"), String.valueOf(this.id), String.valueOf(this.phyChl), String.valueOf(this.logChl));
    }
    
    public int getId()
    {
        return id;
    }

    public boolean isPID()
    {
        return bPID;
    }
    
    public int getPhyChl()
    {
        return phyChl;
    }
    
    public int getLogChl()
    {
        return logChl;
    }
    
    /**
     * The copy is built through the constructor, so all three labels are rebuilt from the message
     * resources, and the same chlData object is passed to it.
     */
    public Object clone() 
    {
        return new idstring(id, str, bPID, chlData, phyChl, logChl) ;
    }
    
    public String getHostLunDlgStr()//用于HostLunDlg
    {
        return HostLunDlg_Str;
    }
    
    public String getStr()//用于NewConfigDlg的显示
    {
        return NewCfgDlg_Str;
    }
    
    public String toString()//用于LunFilterDlg的显示
    {
        return LunFilterDlg_Str;
    }
}
