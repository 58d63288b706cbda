/*
 * Holds one channel's LUN mapping: its channel data (cchldata) and a list of clunmap entries. The
 * stream constructor reads the channel data, an int count and that many entries. writeCfg and
 * writeCfg2File write the same layout back, taking the count from the list. NumLunMaps caches the
 * list size and is refreshed by the constructors, addLunMap, getDataSize and freshNumLunMaps, but
 * not by deleteLunMap.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.util.AbstractList;

import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

public class cchannelunmap {
	public cchannelunmap(rs_data_input_stream rs_data_input_stream0) throws IOException {
		chlData = new cchldata(rs_data_input_stream0);
		NumLunMaps = rs_data_input_stream0.readInt();
		for(int i = 0; i < NumLunMaps; i++) {
			clunmap cclunmap = new clunmap(this, rs_data_input_stream0);
			if(cclunmap != null)
				lunMaps.addObject(cclunmap);
		}
	}
	/**
	 * The channel data object is shared with the source, while each non-null map is duplicated
	 * through clunmap's copy constructor. The count is then taken from the new list, so null
	 * source entries drop out.
	 */
	public cchannelunmap(cchannelunmap cchannelunmap0) {
		chlData = cchannelunmap0.getChlData();
		NumLunMaps = cchannelunmap0.getNumLunMaps();
		cobjectll cobjectll0 = cchannelunmap0.getLunMaps();
		int i = cobjectll0.getTotalObjects();
		for(int j = 0; j < i; j++) {
			clunmap cclunmap = (clunmap)cobjectll0.getObjectAt(j);
			if(cclunmap != null) {
				clunmap cclunmap1 = new clunmap(cclunmap);
				lunMaps.addObject(cclunmap1);
			}
		}
		NumLunMaps = lunMaps.getTotalObjects();
	}
	public cchannelunmap() {
	}
	/**
	 * Also refreshes NumLunMaps; with 3 maps the size is 48 + 12 * 3 = 84.
	 */
	public int getDataSize() {
		NumLunMaps = lunMaps.getTotalObjects();
		return 48 + 12 * NumLunMaps;
	}
	public void writeCfg(rs_data_output_stream rs_data_output_stream0) throws IOException {
		chlData.writeCfg(rs_data_output_stream0);
		int i;
		// The count written is the list size at this moment, not the cached NumLunMaps.
		rs_data_output_stream0.writeInt(i = lunMaps.getTotalObjects());
		for(int j = 0; j < i; j++) {
			clunmap cclunmap = (clunmap)lunMaps.getObjectAt(j);
			if(cclunmap != null)
				cclunmap.writeCfg(rs_data_output_stream0);
		}
	}
	/**
	 * Same layout as writeCfg, except that each map is written by its own writeCfg2File, which
	 * receives the given logical volume set.
	 */
	public void writeCfg2File(rs_data_output_stream rs_data_output_stream0, cift_logvols cift_logvols1) throws IOException {
		chlData.writeCfg(rs_data_output_stream0);
		int i;
		rs_data_output_stream0.writeInt(i = lunMaps.getTotalObjects());
		for(int j = 0; j < i; j++) {
			clunmap cclunmap = (clunmap)lunMaps.getObjectAt(j);
			if(cclunmap != null)
				cclunmap.writeCfg2File(rs_data_output_stream0, cift_logvols1);
		}
	}
	public int getNumLunMaps() {
		return NumLunMaps;
	}
	public cchldata getChlData() {
		return chlData;
	}
	public cobjectll getLunMaps() {
		return lunMaps;
	}
	public int getPhyChl() {
		return chlData.getPhysChlNo();
	}
	public int getLogChl() {
		return chlData.getLogChlNo();
	}
	/**
	 * Returns a new list that shares the matching map objects, so changing an entry through it
	 * also changes this channel's entry.
	 */
	public cobjectll getLunMapsOnID(int i) {
		cobjectll cobjectll0 = new cobjectll();
		int j = lunMaps.getTotalObjects();
		for(int k = 0; k < j; k++) {
			clunmap cclunmap = (clunmap)lunMaps.getObjectAt(k);
			if(cclunmap != null && cclunmap.getScsiId() == i)
				cobjectll0.addObject(cclunmap);
		}
		return cobjectll0;
	}
	public cobjectll getChlIDList() {
		chlinfo chlinfo1 = new chlinfo(chlData);
		return chlinfo1.getIdList();
	}
	public String getChlString() {
		return chlData.getChlStr();
	}
	public void addLunMap(clunmap cclunmap) {
		lunMaps.addObject(cclunmap);
		NumLunMaps = lunMaps.getTotalObjects();
	}
	public void addLunMap(cvolpart cvolpart1, int i, int j, int k) {
		// The volume's ID and partition number come from cvolpart1 and the channel number from
		// getLogChl. The partition number, channel number and the three int arguments are all
		// narrowed to bytes.
		clunmap cclunmap = new clunmap(this, cvolpart1.getID(), (byte)cvolpart1.getPartNum(), (byte)i, (byte)getLogChl(), (byte)j, (byte)k);
		lunMaps.addObject(cclunmap);
		NumLunMaps = lunMaps.getTotalObjects();
	}
	/**
	 * NumLunMaps is left unchanged here; call freshNumLunMaps or getDataSize before relying on it.
	 */
	public void deleteLunMap(clunmap cclunmap) {
		lunMaps.removeObject(cclunmap);
	}
	public int getVolAssignment(int i) {
		// The first map with the given volume ID decides the result: a nonzero secondary flag
		// gives ASSIGN_SECONDARY, otherwise ASSIGN_PRIMARY. NOT_ASSIGNED stays when no map
		// matches.
		int j = clunmap.NOT_ASSIGNED;
		int k = lunMaps.getTotalObjects();
		for(int l = 0; l < k; l++) {
			clunmap cclunmap = (clunmap)lunMaps.getObjectAt(l);
			if(cclunmap != null && cclunmap.getID() == i) {
				j = cclunmap.getAssignSecondary() != 0 ? clunmap.ASSIGN_SECONDARY : clunmap.ASSIGN_PRIMARY;
				break;
			}
		}
		return j;
	}
	/**
	 * Returns true only when both lists have the same size and each own entry matches some entry
	 * of the other through clunmap.compareObject. The other list is not checked back, so one of
	 * its entries can match several own entries. A null own entry makes the result false.
	 */
	public boolean compareObject(cchannelunmap cchannelunmap0) {
		boolean flag = true;
		int i = lunMaps.getTotalObjects();
		cobjectll cobjectll0 = cchannelunmap0.getLunMaps();
		int j = cobjectll0.getTotalObjects();
		if(i != j)
			return false;
		if(i == 0 && j == 0)
			return true;
		for(int k = 0; k < i; k++) {
			clunmap cclunmap = (clunmap)lunMaps.getObjectAt(k);
			flag = false;
			if(cclunmap != null) {
				for(int l = 0; l < j; l++) {
					clunmap cclunmap1 = (clunmap)cobjectll0.getObjectAt(l);
					if(cclunmap1 != null && cclunmap.compareObject(cclunmap1)) {
						flag = true;
						break;
					}
				}
			}
			if(!flag)
				break;
		}
		return flag;
	}
	public void freshNumLunMaps() {
		NumLunMaps = lunMaps.getTotalObjects();
	}
	/**
	 * Kills the channel data and each map, then empties the list. chlData becomes null, so later
	 * calls that go through it, such as getPhyChl, fail.
	 */
	public void kill() {
		if(chlData != null) {
			chlData.kill();
			chlData = null;
		}
		if(lunMaps != null) {
			int i = lunMaps.getTotalObjects();
			for(int j = 0; j < i; j++) {
				clunmap cclunmap = (clunmap)lunMaps.getObjectAt(j);
				if(cclunmap != null)
					cclunmap.kill();
			}
			lunMaps.clearList();
		}
	}
	protected void getChangeList(cchannelunmap cchannelunmap0) {
		boolean flag = true;
		int i = lunMaps.getTotalObjects();
		cobjectll cobjectll0 = cchannelunmap0.getLunMaps();
		int j = cobjectll0.getTotalObjects();
		if(i == 0 && j == 0)
			return;
		// Entries returned by this list's getDiff against the other, under clunmap.comp, are
		// dumped as deleted, and the reverse diff below is dumped as added. Nothing is returned or
		// changed.
		AbstractList arraylist = lunMaps.getDiff(cobjectll0, clunmap.comp);
		int k = arraylist.size();
		for(int i1 = 0; i1 < k; i1++) {
			clunmap cclunmap = (clunmap)arraylist.get(i1);
			if(cclunmap != null)
				cclunmap.dump("make been deleted");
		}

		arraylist = cobjectll0.getDiff(lunMaps, clunmap.comp);
		k = arraylist.size();
		for(int j1 = 0; j1 < k; j1++) {
			clunmap cclunmap1 = (clunmap)arraylist.get(j1);
			if(cclunmap1 != null)
				cclunmap1.dump("make been added");
		}
	}
	public int getRealSCSIID(int i) {
		return chlData.getRealSCSIID(i);
	}
	private cchldata chlData;
	private int NumLunMaps = 0;
	private cobjectll lunMaps = new cobjectll();//clunmap list
}
