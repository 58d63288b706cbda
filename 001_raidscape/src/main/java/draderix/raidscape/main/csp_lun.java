/*
 * Models one storage-path LUN: constructing it immediately asks the owning server (request 93) for
 * the LUN's ID string, setting, state and path list, creating one csp_path child per path. The ID
 * string is parsed lazily into controller, volume and partition numbers, cached until the next
 * discovery. csp_devices uses compare() and the list marker to reconcile LUNs on refresh, and
 * status is aggregated from the paths and propagated up to csp_devices. A separate list tracks the
 * servers that see this LUN, seeded with the owning server.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class csp_lun extends cobjectll implements ibridge {
	private static final String SP_LUN_TEXT = Messages.getString("csp_lun_SPD"); //$NON-NLS-1$
	private static final int MAXIDLEN = 60;

	private int LunID;
	private String strID;
	private csp_setting setting;
	private int state;
	private boolean listMarker = false;
	private csp_devices sp_devices;
	private int currentStatus = 2;
	private cobjectregistry objectRegistry = null;
	private boolean isDefine;
	private String DriveLetter = ""; //$NON-NLS-1$
	private long capacity;
	private int valueLD;
	private String primarySerial = null;
	private String secondarySerial = null;
	private boolean haveIFTOrRefresh = false;
	private cobjectll serverList = new cobjectll();
	private int sanStatus = 0;

	/**
	 * Construction performs network I/O through discover(), so callers judge success by whether
	 * any paths were loaded.
	 */
	public csp_lun(csp_devices devices, boolean isDefine,
			int number) {
		sp_devices = devices;
		this.isDefine = isDefine;
		this.LunID = number;
		discover();

		// The mount text is only looked up for defined LUNs whose setting has exclude equal to 0.
		if (getDefine() && getSetting() != null && getSetting().getExclude() == 0) {
			DriveLetter = getDriveLetter();
		}
		cserver cs = devices.getSpTotal().getMachine().getOwner();
		if (cs == null) {
			return;
		}
		serverList.addObject(cs);
	}

	public String getMPStr() {
		return DriveLetter;
	}
	
	public int getSanStatus() {
		return sanStatus;
	}
	public void setSanStatus(int v) {
		sanStatus = v;
	}

	/**
	 * Refreshes DriveLetter and reports whether it differs from the previous text; a null lookup
	 * is stored as "" so the comparison never sees null.
	 */
	public boolean isMPChanged() {
		String oldText = DriveLetter;
		DriveLetter = getDriveLetter();
		if (DriveLetter == null) {
			DriveLetter = ""; //$NON-NLS-1$
		}
		if (!DriveLetter.equals(oldText)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when there is no owning server or no lookup result, "" when the result is
	 * blank, and otherwise formatted text (uppercased drive-letter form on "Windows NT" systems,
	 * mount-point form elsewhere), also storing it in DriveLetter.
	 */
	public String getDriveLetter() {
		int index_space = 0;
		cserver svr = getMachine().getOwner();
		if (svr == null) {
			return null;
		}
		String drvltr = san_define.getDriveLetter(svr, getInstance());

		if (drvltr == null) {
			return null;
		} else {
			while (index_space < drvltr.length()) {
				if (drvltr.charAt(index_space) != ' ') {
					break;
				}
				index_space++;
			}
		}
		if (drvltr != null && drvltr.trim().compareTo("") != 0) { //$NON-NLS-1$
			if (svr.getOperatingSystem().indexOf("Windows NT") != -1) { //$NON-NLS-1$
				DriveLetter = MessageFormat.format(Messages.getString("csp_lun__[_DriveLetter__{0}]"), //$NON-NLS-1$
						drvltr.toUpperCase());
			} else {
				DriveLetter = MessageFormat.format(Messages.getString("csp_lun__[_Mounted_Point_{0}]"), //$NON-NLS-1$
						drvltr);
			}
			return DriveLetter;
		} else {
			return ""; //$NON-NLS-1$
		}
	}
	public cmachine getMachine() {
		return sp_devices.getSpTotal().getMachine();
	}

	private String RaidID = null;

	/**
	 * Result is cached in RaidID; failures leave it null so the parse is retried on the next call,
	 * and a null strID is caught as NullPointerException and yields "".
	 */
	public String getRaidID() {
		if (RaidID == null) {
			try {
				String hexStr;
				int raidID;

				int dash = strID.indexOf('-');
				if (dash == -1) {
					RaidID = null;
					return ""; //$NON-NLS-1$
				}

				// Takes the four characters just before the first dash as hex; e.g. "00FF-1A-3"
				// gives "00FF", 255, and "255 (0x00FF)".
				hexStr = strID.substring(dash - 4, dash);

				raidID = Integer.parseInt(hexStr, 16);

				RaidID = String.valueOf(raidID) + " (0x" + //$NON-NLS-1$
				hexStr + ")"; //$NON-NLS-1$
			} catch(NumberFormatException e) {
				//Not a hex number!
				RaidID = null;
				return ""; //$NON-NLS-1$
			} catch(NullPointerException e) {
				RaidID = null;
				return ""; //$NON-NLS-1$
			}
		}
		return RaidID;
	}

	private int VolID = -1;

	/**
	 * Caches a successful parse; -1 marks both "not yet parsed" and failure, so failures are
	 * retried on each call.
	 */
	public int getVolID() {
		if (VolID == -1) {
			// the volume ID is the hex field between the first and last dash
			if (strID == null) {
				VolID = -1;
				return -1;
			}

			int lastDash = strID.lastIndexOf('-');
			int firstDash = strID.indexOf('-');
			// With only one dash the two indices are equal, the substring is empty and parsing
			// fails, giving -1; e.g. "00FF-1A-3" gives "1A", which is 26.
			if ((lastDash == -1) || (firstDash == -1)) {
				VolID = -1;
				return -1;
			}

			try {
				VolID = Integer.parseInt(strID.substring(firstDash + 1, lastDash), 16);
			} catch(NumberFormatException e) {
				VolID = -1;
				return -1;
			} catch(NullPointerException e) {
				VolID = -1;
				return -1;
			}
		}
		return VolID;
	}

	private int Part = -1;

	/**
	 * Parses the hex text after the last dash, e.g. "00FF-1A-3" gives 3; like getVolID(), -1 is
	 * both the unparsed marker and the failure value.
	 */
	public int getPart() {
		if (Part == -1) {
			try {
				// the part number is the hex field after the last dash
				if (strID == null) {
					Part = -1;
					return -1;
				}

				int lastDash = strID.lastIndexOf('-');
				if (lastDash == -1) {
					Part = -1;
					return -1;
				}

				Part = Integer.parseInt(strID.substring(lastDash + 1), 16);

			} catch(NumberFormatException e) {
				Part = -1;
				return -1;
			} catch(NullPointerException e) {
				Part = -1;
				return -1;
			}
		}
		return Part;
	}

	/**
	 * Returns the transport status or rs_status on early failure, and 2 both on success and after
	 * a caught exception; callers tell them apart only by whether paths were loaded.
	 */
	public int discover() {
		cserver svr;
		int request;
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		ByteArrayInputStream bais = null;
		rs_data_input_stream input = null;

		try {

			//  Get the current server
			svr = sp_devices.getSpTotal().getMachine().getOwner();
			if (isDefine) {
				request = 1;
			} else {
				request = 2;
			}

			int op_status = 0;
			int rs_status = 0;

			//  Set-up output information
			//  (number & type)
			baos = new ByteArrayOutputStream(8);
			dos = new DataOutputStream(baos);
			// The 8-byte request body is the LUN number followed by 1 for a defined or 2 for an
			// undefined LUN.
			dos.writeInt(LunID);
			dos.writeInt(request);

			txdata rtn = null;

			// Get the layout informatation from the server
			rtn = svr.doNetIO(93,
					1, baos.toByteArray());

			int status = rtn.getStatus();
			if (status != 0) {
				return status;
			}
			bais = new ByteArrayInputStream(rtn.getByteStream());
			input = new rs_data_input_stream(bais);
			op_status = input.readInt();

			rs_status = input.readInt();

			//  Verfy Remote Operation
			if ((op_status) != 0) {
				String fmt =
					OemMessages.getString("csp_lun_Remote_Operation_Error__Unable_to_obtain_SP_device_information."); //$NON-NLS-1$
				cerror err = new cerror("sp_lun.discover() ", //$NON-NLS-1$
						fmt, cerror.WARNING);
				new rsexception(err);
				return rs_status;
			}

			//  Create the setting
			LunID = input.readInt();
			strID = input.getString(MAXIDLEN);
			// The ID string may have changed, so the cached controller, volume and partition
			// values are reset for lazy re-parsing.
			RaidID = null;
			VolID = -1;
			Part = -1;
			setting = new csp_setting(input);
			state = input.readInt();
			// The path count drives how many csp_path objects are read from the same stream, so
			// the fields above must be read in exactly this order.
			int max_path = input.readInt();

			csp_path pthItem = null;
			for (int i = 0; i < max_path; i++) {
				pthItem = new csp_path(this, input);
				addObject(pthItem);
			}

		} catch (IOException e) {
			// A read error discards any paths already read and drops the parent reference, leaving
			// a LUN with no paths.
			kill();
		} catch (rsexception e) {
			baos = null;
			bais = null;
		}
		baos = null;
		dos = null;
		bais = null;
		input = null;
		return 2;
	}

	public csp_devices getSpDeivces() {
		return sp_devices;
	}

	public int getInstance() {
		return LunID;
	}

	public String getstrID() {
		return strID;
	}

	public int getstate() {
		return state;
	}

	public boolean getListMarker() {
		return listMarker;
	}

	public void setDefine(boolean flag) {
		isDefine = flag;
	}

	public boolean getDefine() {
		return isDefine;
	}

	/**
	 * 0 maps to the "N" text and any other value to "Y".
	 */
	public String getStr(int value) {
		return value == 0 ? Messages.getString("csp_lun_N") : Messages.getString("csp_lun_Y"); //$NON-NLS-1$//$NON-NLS-2$
	}
	public void putListMarker(boolean flag) {
		this.listMarker = flag;
	}
	public String isA() {
		return "splun"; //$NON-NLS-1$
	}

	/**
	 * Paths are killed from the end of the list, then the registry entry is deregistered and the
	 * setting and parent references dropped.
	 */
	public void kill() {
		csp_path pth = null;

		for (int i = getTotalObjects() - 1; i >= 0; i--) {
			pth = (csp_path)
			rs_type.getObjectType(rs_type.SP_PATH_TYPE,
					getObjectAt(i));
			if (pth != null) {
				pth.kill();
				pth = null;
			}
		}
		clearList();
		if (objectRegistry != null) {
			cobjectregistry.objectDeregister(objectRegistry, this);
		}
		objectRegistry = null;
		if (setting != null) {
			setting = null;
		}
		if (sp_devices != null) {
			sp_devices = null;
		}
	}

	/**
	 * Uses setting fields only for defined LUNs, so a defined LUN needs a non-null setting here;
	 * valueLD is 0 until setValueLD() is called.
	 */
	public String getNodeText() {
		int part = getPart();
		String text = ""; //$NON-NLS-1$
		if (isDefine) {
			text = MessageFormat.format(Messages.getString("csp_lun_{0}{1}_(_Ctrl_ID_{2}_LD_{3}_Part_{4}_)___Exclude_{5}__FailBack_{6}__Balance_{7}"), //$NON-NLS-1$
					SP_LUN_TEXT, String.valueOf(getInstance()), getRaidID(), String
					.valueOf(valueLD), String.valueOf(part), getStr(setting.getExclude()),
					getStr(setting.getFailback()), getStr(setting.getBalance()));
		} else {
			text = MessageFormat.format(Messages.getString("csp_lun_{0}{1}_(_Ctrl_ID_{2}_LD_{3}_Part_{4}_)"), //$NON-NLS-1$
					SP_LUN_TEXT, String.valueOf(getInstance()), getRaidID(), String
					.valueOf(valueLD), String.valueOf(part));
		}
		return text;
	}

	/**
	 * Same rule as csp_devices.getStatus(): path status 12 counts as 7, and the result never goes
	 * below 2.
	 */
	public int getStatus() {
		int status;

		currentStatus = 2;

		for (int i = 0; i < getTotalObjects(); i++) {
			csp_path pth = (csp_path)
			rs_type.getObjectType(rs_type.SP_PATH_TYPE,
					getObjectAt(i));
			if (pth == null) {
				continue;
			}
			status = pth.getStatus();
			if (status == 12) {
				status = 7;
			}
			if (status > currentStatus) {
				currentStatus = status;
			}
		}
		return currentStatus;
	}

	/**
	 * Two LUNs match when ID string, setting, path count, every path of this LUN having some equal
	 * path in the other, and LUN number all agree; a null ID or setting is caught and reported as
	 * no match.
	 */
	public boolean compare(csp_lun other) {
		boolean ret = true;
		try {
			if (!getstrID().equals(other.getstrID())) {
				ret = false;
				return ret;
			}
	
			if (!getSetting().compare(other.getSetting())) {
				ret = false;
				return ret;
			}
	
			if (getTotalObjects() != other.getTotalObjects()) {
				ret = false;
				return ret;
			}
	
			for (int i = 0; i < getTotalObjects(); i++) {
				int j = 0;
				for (; j < other.getTotalObjects(); j++) {
					// Matching is not one-to-one, so two equal paths here can both match the same
					// path in the other LUN.
					if (((csp_path) getObjectAt(i))
							.compare((csp_path) other.getObjectAt(j))) {
						break;
					}
				}
				//  If not found, assume new stuff
	
				if (j >= other.getTotalObjects()) {
					ret = false;
					return ret;
				}
			}
	
			if (getInstance() != other.getInstance()) {
				ret = false;
				return ret;
			}
		} catch (NullPointerException e) {
			ret = false;
		}
		return ret;
	}

	public void dump() {}

	public void refresh() {

	}

	/**
	 * Status 12 is pushed to every path; any other value goes up to the parent, which kill()
	 * clears.
	 */
	public void updateStatus(int status) {
		this.currentStatus = status;
		if (12 == status) {
			csp_path pth = null;
			for (int i = 0; i < getTotalObjects(); i++) {
				pth = (csp_path)
				rs_type.getObjectType(rs_type.SP_PATH_TYPE,
						getObjectAt(i));
				if (pth == null) {
					continue;
				}
				pth.updateStatus(status);
			}
		} else {
			sp_devices.updateStatus(status);
		}
	}

	/**
	 * Registers unconditionally on each call, then drills into each path, which takes no type
	 * check here unlike the other loops.
	 */
	public void drillDown() {

		objectRegistry = new cobjectregistry(this,
				sp_devices, null,
				"splun", getNodeText()); //$NON-NLS-1$

		for (int i = 0; i < getTotalObjects(); i++) {
			csp_path pth = (csp_path) getObjectAt(i);
			if (pth == null) {
				continue;
			}
			pth.drillDown();

		}
	}

	public void setCapacity(long _capacity) {
		capacity = _capacity;
	}
	public long getCapacity() {
		return capacity;
	}
	public void setValueLD(int _valueLD) {
		valueLD = _valueLD;
	}
	public int getValueLd() {
		return valueLD;
	}
	public void setPrimarySerial(String serial) {
		primarySerial = serial;
	}
	public String getPrimarySerial() {
		return primarySerial;
	}
	public void setSecondarySerial(String serial) {
		secondarySerial = serial;
	}
	public String getSecondarySerial() {
		return secondarySerial;
	}

	public cobjectregistry getRegistryObject() {
		return objectRegistry;
	}

	public csp_setting getSetting() {
		return setting;
	}

	public int getServerCount() {
		return serverList.getTotalObjects();
	}

	public cserver getServerAt(int index) {
		return (cserver) serverList.getObjectAt(index);
	}

	/**
	 * Skips servers already in the list, so each server appears at most once.
	 */
	public void addServer(cserver cs) {
		if (!serverList.objectIn(cs)) {
			serverList.addObject(cs);
		}
	}

	public void removeServer(cserver cs) {
		serverList.removeObject(cs);
	}

	public boolean containServer(cserver cs) {
		if (cs == null) {
			return false;
		}
		return serverList.objectIn(cs);
	}

	public boolean isHaveIFTOrRefresh() {
		return haveIFTOrRefresh;
	}

	public void setHaveIFTOrRefresh(boolean haveIFTOrRefresh) {
		this.haveIFTOrRefresh = haveIFTOrRefresh;
	}

}
