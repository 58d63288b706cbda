/*
 * Keeps the license record (user, company, serial number, authorization code) and the server limit
 * derived from it in static fields shared by the whole program. readLicenseFile loads four lines
 * from the license file and recomputes the limit; the file is local, or sits beside the applet's
 * base URL. modifyLicenseInfo validates edits and applies them in memory, and writeLicenseToFile
 * saves them in the same four-line order. getServerLimit tests the authorization code against the
 * serial number with a fixed sequence of arithmetic checks, and each check's quotient must pass
 * isValidDate. Unreadable or invalid file data always ends with a limit of 1.
 */
package draderix.raidscape.main;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;

/**
 *
 * This class validate serial number and calculate the limit for number of servers
 */
public class license {

    /**
     * A relative path, so outside an applet it resolves against the working directory. It is not
     * final, and both reading and writing use its current value.
     */
    public static String LICENSE_FILE = "serial.txt";
    public static final int LIC_TYPE_1_SERVER_LIMIT = 1;
    public static final int LIC_TYPE_5_SERVER_LIMIT = 5;
    public static final int LIC_TYPE_10_SERVER_LIMIT = 10;
    public static final int LIC_TYPE_25_SERVER_LIMIT = 25;
    public static final int LIC_TYPE_50_SERVER_LIMIT = 50;
    public static final int LIC_TYPE_100_SERVER_LIMIT = 100;
    public static final int LIC_TYPE_250_SERVER_LIMIT = 250;
    public static final int LIC_TYPE_NO_SERVER_LIMIT = 999999;
    public static final int LIC_TYPE_30DAY_EVAL = 1;
    /**
     * Limit in effect until readLicenseFile runs; every path through readLicenseFile overwrites
     * it.
     */
    private static int serverLimit = 10;
    private static String userName;
    private static String companyName;
    private static String serialNumber;
    private static String authorizationCode;

    /**
     * Removes the limit by setting the no-limit sentinel, whatever the stored license data says.
     */
    public static void cleanServerLimit() {
        serverLimit = LIC_TYPE_NO_SERVER_LIMIT;
    }

    /**
     * This method reads license information from file
     *
     */
    public static boolean readLicenseFile() {

        BufferedReader reader = null;
        int status = 0;
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;

        // read license from file, assume that will be 4 lines in the file
        try {
            // open file

            reader = new BufferedReader(getLicenseReader());

            // read user's name
            str = reader.readLine();

            // Each line that is present is trimmed and counted. A missing line becomes a single
            // space, so the locals are never null below.
            if (str != null) {
                str = str.trim();
                status++;
            } else {
                str = " ";
            }

            // read company's name
            str2 = reader.readLine();

            if (str2 != null) {
                str2 = str2.trim();
                status++;
            } else {
                str2 = " ";
            }

            // read serial number
            str3 = reader.readLine();

            if (str3 != null) {
                str3 = str3.trim();
                status++;
            } else {
                str3 = " ";
            }

            // read authorization code
            str4 = reader.readLine();

            if (str4 != null) {
                str4 = str4.trim();
                status++;
            } else {
                str4 = " ";
            }

            // When fewer than four lines were read, the fields are reset and an rsexception is
            // created, but execution continues past this block. The fields are then overwritten
            // with what was read, and the limit is recomputed. readLine returns null only at end
            // of input, so a short file always lacks the fourth line. Its code is then a single
            // space, which getServerLimit rejects, and the limit ends at 1.
            if (status != 4) {
                // read error
                userName = " ";
                companyName = " ";
                serialNumber = " ";
                authorizationCode = " ";
                serverLimit = LIC_TYPE_1_SERVER_LIMIT;

                cerror lic_err = new cerror("license.readLicenseFile()",
                        "Local Operation Error: Unable to read license data.",
                        2);
                new rsexception(lic_err);
            }

            // close
            reader.close();

        } catch (Exception e) {
            // debug
            System.out.println("Excepiton about read License file is " + e);

            // show Exception
            cerror lic_err = new cerror("license.readLicenseFile()",
                    "Local Operation Error: Unable to read license data.",
                    e,
                    2);
            // Any exception here, such as a missing file or an I/O error, clears the fields to
            // empty strings rather than spaces and sets the limit to 1. This path still returns
            // true, like the normal one, so the failure shows only through the rsexception.
            new rsexception(lic_err);

            // re-set default value
            userName = "";
            companyName = "";
            serialNumber = "";
            authorizationCode = "";
            serverLimit = LIC_TYPE_1_SERVER_LIMIT;

            // exit
            return true;

        }

        // save
        userName = str;
        companyName = str2;
        serialNumber = str3;        

        // The authorization code is kept only with a valid serial; otherwise it becomes a space
        // and the limit is 1. A valid serial whose code matches no tier also gets 1.
        if (validSerialNumber(serialNumber) == true) {

            // save
            authorizationCode = str4;

            // serverLimit
            int sl = getServerLimit(serialNumber, authorizationCode);
            if (sl == -1) {
                sl = LIC_TYPE_1_SERVER_LIMIT;
            }
            serverLimit = sl;
        } else {
            authorizationCode = " ";
            serverLimit = LIC_TYPE_1_SERVER_LIMIT;
        }

        // exit
        return true;
    }

    /**
     * This method write license information into file
     *
     */
    public static boolean writeLicenseToFile() {
        // open file
        try {
            // open file
            BufferedWriter writer = new BufferedWriter(new FileWriter(LICENSE_FILE));

            // write
            writer.write(userName + "\r\n");
            // Fields are written in the order readLicenseFile reads them, each ending in CRLF, and
            // FileWriter replaces any existing file.
            writer.write(companyName + "\r\n");
            writer.write(serialNumber + "\r\n");
            writer.write(authorizationCode + "\r\n");

            // close file
            writer.close();

            // status
            return true;
        } catch (IOException ex) {
            cerror lic_err = new cerror("license.writeLicenseToFile()",
                    "Local Operation Error: Unable to write license data.",
                    ex,
                    2);

            // On I/O failure an rsexception is created and false is returned.
            new rsexception(lic_err);

            return false;
        }

    }

    /**
     * This method returns true if serial number is valid false otherwise
     */
    public static boolean validSerialNumber(String num) {

        // check null
        if (num == null) {
            return false;
        }

        // check length
        if (num.length() != 9) {
            return false;
        }

        // check SN
        try {
            // The six characters after a three-character prefix must parse to a number from 100000
            // to 900000; the prefix itself is not checked here. For example, digits 050000 parse
            // to 50000 and are rejected, and a leading sign either fails parsing or falls outside
            // the range.
            Long sn = new Long(num.substring(3));

            if (sn.longValue() < 100000 || sn.longValue() > 900000) {
                return false;
            }

        } catch (NumberFormatException nfe) {
            return false;
        }

        return true;

    } // validSerialNumber()

    /**
     * This method will return server limit
     */
    public static int getServerLimit(String sn, String license_key) {

        if (license_key == null) {
            return -1;
        }

        // Expects 11 characters with dashes at positions 3 and 7. The three groups are joined and
        // parsed, so 123-456-789 becomes 123456789. Any other shape returns -1.
        if (license_key.length() != 11) {
            return -1;
        }

        char c1 = license_key.charAt(3);
        char c2 = license_key.charAt(7);

        if (c1 != '-' || c2 != '-') {
            return -1;
        }

        // license key
        String part = license_key.substring(0, 3);
        String licenseKeyStr =
                part + license_key.substring(4, 7) + license_key.substring(8);

        // sn
        Long licenseKey = null;
        Long serialNumber = null;
        try {
            licenseKey = new Long(licenseKeyStr);
            // Takes the six serial digits after the prefix, so sn needs at least nine characters;
            // both callers in this class check validSerialNumber first.
            serialNumber = new Long(sn.substring(3, 9));
        } catch (NumberFormatException nfe) {
            return -1;
        }

        // check part
        if (sn.substring(0, 3).equalsIgnoreCase("SPS") == true) {
            licenseKey =
                    new Long(licenseKey.longValue() - (19L + serialNumber.longValue() / 3L));
        }

        // no limit
        long l = (((licenseKey.longValue() - serialNumber.longValue() * 7L) / 11L));
        if ((((licenseKey.longValue() - serialNumber.longValue() * 7L) % 11L) == 0) &&
                isValidDate(l) == true) {
            return LIC_TYPE_NO_SERVER_LIMIT;
        }

        // 250
        l = (((licenseKey.longValue() - serialNumber.longValue() * 11L) / 7L));
        if ((((licenseKey.longValue() - serialNumber.longValue() * 11L) % 7L) == 0) &&
                isValidDate(l) == true) {
            return LIC_TYPE_250_SERVER_LIMIT;
        }

        // 100
        l = (((licenseKey.longValue() - serialNumber.longValue() * 11L) / 17L));
        if ((((licenseKey.longValue() - serialNumber.longValue() * 11L) % 17L) == 0) &&
                isValidDate(l) == true) {
            return LIC_TYPE_100_SERVER_LIMIT;
        }

        // 50
        l = ((licenseKey.longValue() - serialNumber.longValue() * 7L) / 17L);
        if ((((licenseKey.longValue() - serialNumber.longValue() * 7L) % 17L) == 0) &&
                isValidDate(l) == true) {
            return LIC_TYPE_50_SERVER_LIMIT;
        }

        // 25
        l = ((licenseKey.longValue() - serialNumber.longValue() * 17L) / 11L);
        if ((((licenseKey.longValue() - serialNumber.longValue() * 17L) % 11L) == 0) &&
                isValidDate(l) == true) {
            return LIC_TYPE_25_SERVER_LIMIT;
        }

        // 10
        l = ((licenseKey.longValue() - serialNumber.longValue() * 13L) / 17L);
        if (((licenseKey.longValue() - serialNumber.longValue() * 13L) % 17L) == 0 &&
                isValidDate(l) == true) {
            return LIC_TYPE_10_SERVER_LIMIT;
        }

        // 5
        l = (((licenseKey.longValue() - serialNumber.longValue() * 13L) / 11L));
        if (((licenseKey.longValue() - serialNumber.longValue() * 13L) % 11L) == 0 &&
                isValidDate(l) == true) {
            return LIC_TYPE_5_SERVER_LIMIT;
        }

        // 1
        l = ((licenseKey.longValue() - serialNumber.longValue() * 11L) / 13L);
        if (((licenseKey.longValue() - serialNumber.longValue() * 11L) % 13L) == 0 &&
                isValidDate(l) == true) {
            return LIC_TYPE_1_SERVER_LIMIT;
        }

        // No tier matched. readLicenseFile turns -1 into a limit of 1, and modifyLicenseInfo
        // rejects the change.
        return -1;

    }

    /**
     * This method will check the date
     */
    private static boolean isValidDate(long type) {
        // Splits the value as digits YYYYMMDD. For example, 12345678 gives year 1234, month 56 and
        // day 78, and fails on the year.
        long year = type / 10000L;
        long month = type / 100L % 100L;
        long day = type % 100L;

        if ((year < 1996) || (year > 2010)) {
            return false;
        }

        if ((month < 1) || (month > 12)) {
            return false;
        }

        if ((day < 1) || (day > 31)) {
            return false;
        }

        // February is capped at day 29 and months 4, 9 and 11 at 30; any other month accepts up to
        // 31.
        if ((month == 2) &&
                (day > 29)) {
            return false;
        }

        if (((month == 4) ||
                (month == 9) ||
                (month == 11)) &&
                (day > 30)) {
            return false;
        }
        return true;

    } // isValidDate()

    private static InputStreamReader getLicenseReader() throws Exception {
        // In an applet the file is fetched relative to the base URL; otherwise it is opened from
        // the local file system.
        if (cenv.isApplet()) {
            String locationString = cenv.getURLBase().toString() + LICENSE_FILE;
            URL url = new URL(locationString);
            if (url != null) {
                return new InputStreamReader(url.openStream());
            } else {
                return null;
            }
        } else {
            return new FileReader(LICENSE_FILE);
        }
    }

    /**
     * This method return authorization code
     */
    public static String getAuthorizationCode() {
        return license.authorizationCode;
    }

    /**
     * This method return company name
     */
    public static String getCompanyName() {
        return license.companyName;
    }

    /**
     * This method return serial number
     */
    public static String getSerialNumber() {
        return license.serialNumber;
    }

    /**
     * This method returns server limit
     */
    public static int getServerLimit() {
        return license.serverLimit;
    }

    /**
     * This method returns user's name
     */
    public static String getUserName() {
        return license.userName;
    }

    /**
     * This method return string that represents the limit
     */
    public static String getLimitStr() {
        String infStr = null;
        // The no-limit sentinel is shown as localized text rather than as 999999.
        if (serverLimit == LIC_TYPE_NO_SERVER_LIMIT) {
            infStr = Messages.getString("server_list_setup_dlg_None");
        } else {
            infStr = Integer.toString(serverLimit);
        }
        return infStr;
    }
    /**
     * to indicate that license info was not modified
     */
    public static final int LIC_NONE_MODIFY = 0;
    /**
     * to indicate that license info was modified succ
     */
    public static final int LIC_SUCC_MODIFY = 1;
    /**
     * to indicate that license info was modified failed
     */
    public static final int LIC_FAIL_MODIFY = 2;

    /**
     * This method change information
     */
    public static int modifyLicenseInfo(String uName,
            String cName,
            String sNum,
            String aCode) {
        // process aCode
        if (aCode == null ||
                aCode.equalsIgnoreCase("")) {
            // A null or empty code keeps the current one. This and the comparisons below call
            // equals on the stored fields, so readLicenseFile must have set them first.
            aCode = license.authorizationCode;
        }

        // check modify status
        boolean cnDif = !license.companyName.equals(cName);
        boolean unDif = !license.userName.equals(uName);
        // Serial and code are compared ignoring case, names case-sensitively.
        boolean snDif = !license.serialNumber.equalsIgnoreCase(sNum);
        boolean acDif = !license.authorizationCode.equalsIgnoreCase(aCode);

        // modify 
        if (cnDif == true ||
                unDif == true ||
                snDif == true ||
                acDif == true) {
        } else {
            // Nothing differs, so no field is touched.
            return LIC_NONE_MODIFY;
        }

        // return value
        int returnStatus = LIC_FAIL_MODIFY;
        // Only the name or company differ, so they are stored without revalidating the serial or
        // code.
        if (snDif == false &&
                acDif == false) {
            // user and company
            returnStatus = LIC_SUCC_MODIFY;
            license.userName = uName;
            license.companyName = cName;
        } else if (validSerialNumber(sNum) == true) {
            // serverLimit
            int sl = getServerLimit(sNum, aCode);

            // When the serial or code changed, all four fields and the limit are replaced together
            // only if the serial is valid and the code matches a tier. Otherwise nothing changes
            // and LIC_FAIL_MODIFY is returned.
            if (sl != -1) {
                // modify success
                returnStatus = LIC_SUCC_MODIFY;
                license.serverLimit = sl;
                license.userName = uName;
                license.companyName = cName;
                license.serialNumber = sNum;
                license.authorizationCode = aCode;
            }
        }

        // Changes are held in memory only; writeLicenseToFile saves them.
        return returnStatus;
    }
}
