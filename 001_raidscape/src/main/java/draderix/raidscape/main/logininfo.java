/*
 * Holds one set of login settings (user name, password, permission level, auto-login flag, dc text
 * and server OS code) plus a separate current-user and current-password pair. Both constructors
 * copy the stored name and password into the current pair. After that, setCurrentUser changes only
 * the current pair, while SetName also moves the current user but leaves the current password
 * unchanged. Only the permission accessors are synchronized.
 */
package draderix.raidscape.main;

public class logininfo
{

    //  data members
    //  データ
    private String uname;
    private String pwd;
    /**
     * Outside the constructors, it is read and written only through the synchronized GetPermission
     * and SetPermission.
     */
    private int permission;
    private boolean bAutoLogin;
    private String dc;
    private int serverOS;

    // credentials of the current login
    private String currentUser;
    private String CurrentPwd;


    //  コンストラクタ
    public logininfo() {
        // The no-argument form starts with auto-login on and the fixed name "ssunknown", which
        // also becomes the current user.
        uname 			= "ssunknown";
        pwd 			= "";
        permission 	= 0;
        bAutoLogin 	= true;
        dc 			= "";
        serverOS 	= 0;
        currentUser = uname;
        CurrentPwd = "";
    }

    //  コンストラクタ
    public logininfo(String uname,
                     String pwd,
                     int permission,
                     boolean bAutoLogin,
                     String dc) {
        this.uname = uname;
        this.pwd = pwd;
        this.permission = permission;
        this.bAutoLogin = bAutoLogin;
        // serverOS is not set here and keeps its default of 0.
        this.dc = dc;

        this.currentUser = this.uname;
        this.CurrentPwd = this.pwd;

    }

    public void setCurrentUser(String currentUser, String CurrentPwd) {
        this.currentUser = currentUser;
        this.CurrentPwd = CurrentPwd;
    }

    public String GetCurrentUser() {
        return this.currentUser;
    }

    public String GetCurrentPwd() {
        return this.CurrentPwd;
    }

    public String GetName() {
        return uname;
    }

    public void SetName(String n) {
        this.uname = n;
        this.currentUser = this.uname;
    }

    public String GetPwd() {
        return pwd;
    }

    public void SetPwd(String p) {
        // Changes only the stored password; the current password from the constructor or
        // setCurrentUser stays as it was.
        pwd = p;
    }

    synchronized public int GetPermission() {
        return permission;
    }

    synchronized public void SetPermission(int p) {
        permission = p;
    }

    public boolean GetAutoLoginFlag() {
        return bAutoLogin;
    }

    public void SetAutoLoginFlag(boolean _b) {
        bAutoLogin = _b;
    }

    public String GetDC() {
        return dc;
    }

    public void SetDC(String dcname) {
        this.dc = dcname;
    }

    public int GetServerOS() {
        return serverOS;
    }

    public void SetServerOS(int os) {
        this.serverOS = os;
    }
}
