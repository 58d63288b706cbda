/*
 * Compares a snapshot of a controller's current parameters against an edited copy and records each
 * difference as a bit in per-group flag words. It then writes those flags, followed by both
 * parameter sets, into a device package that it sends over the network. The constructor keeps the
 * original set and builds a second set from it for editing. Each check method compares one group's
 * getters and sets or clears only its own bits, so checks can be repeated after further edits.
 * CheckanyChange runs all the group checks that are called automatically. setIftParameters
 * serializes whatever the flags currently hold, so the checks and the explicit setters must run
 * before it.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.util.ArrayList;

import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class cift_set_params 
{
	////// Set Transaction Flags
	
    // One bit per option to indicate that it needs to be set
	private int  cardID;
	
	/**
	 * Bit 1 marks a controller name change and bit 2 a controller ID change.
	 */
	private int setCfgStringFlag;
	/**
	 * Bits 1, 2, 4, 8, 16, 64 and 128 each mark one cache field; bit 32 is never set here.
	 */
	private int setCacheParamFlag;
	private int setDiskArrayParamFlag;
	/**
	 * The low bits 1 to 256 hold at most one redundancy-mode code, while bits 0x200 and up mark
	 * the fault-bus and fault-indication fields.
	 */
	private int setDevCfgFlag;
	private int setDrvSideParamFlag;
	private int setHostSideParamFlag;
	private int setRs232ParamFlag;
	/**
	 * Holds one flag word for each of eight view positions, indexed through getIndexByPhysChl
	 * rather than by physical channel. Bit meanings differ for network channels and normal
	 * channels.
	 */
	private int[] setChlDataFlag;
		
	/**
	 * The three issue flags are only ever 0 or 1, and only their setters change them; the change
	 * checks never touch them.
	 */
	private int issueControllerResetFlag;
	private int issueMuteBeeperFlag;
	private int issueRestoreDefaultsFlag;
	private int setCtrlDateFlag;
	/**
	 * Holds one word for each position in the protocol list, and writeCfg writes each word as an
	 * int.
	 */
	private long[] setNetProtParamFlag;
	
	private cift_params paramsOld;
	private cift_params paramsNew;
	
	private int setRedundantCtrlCfgFlag;
	
	/**
	 * paramsOld is the caller's object itself, and paramsNew is a separate object built from it.
	 * Until the caller edits paramsNew, every check finds no difference.
	 */
	public cift_set_params(cift_params currentParams)
	{
		int i;
		
		setCfgStringFlag = 0;
		setCacheParamFlag = 0;
		setDiskArrayParamFlag = 0;
		setDevCfgFlag = 0;
		setDrvSideParamFlag = 0;
		setHostSideParamFlag = 0;
		setRs232ParamFlag = 0;
		setChlDataFlag = new int[8];
			
		issueControllerResetFlag = 0;
		issueMuteBeeperFlag = 0;
		issueRestoreDefaultsFlag = 0;
		setCtrlDateFlag = 0;
		setNetProtParamFlag = new long[32];
			
		
		paramsOld = currentParams;
		// The card ID comes from the original set and addresses the package built in
		// setIftParameters.
		cardID = paramsOld.getCardID();
		
		paramsNew = new cift_params(currentParams);
		
		setRedundantCtrlCfgFlag = 0;
		
		for (i=0; i<setChlDataFlag.length; i++)
			setChlDataFlag[i] = 0;
	}
	
	public cift_params getOrigParams()
	{
		return paramsOld;
	}
	
	public cift_params getNewParams()
	{
		return paramsNew;
	}
	
	/**
	 * paramsOld stays as captured at construction, so each call re-derives every automatic flag
	 * against the same baseline. It returns the result of CheckanyChange.
	 */
	public boolean setNewParams(cift_params newParams)
	{
		paramsNew = newParams;
		return CheckanyChange();
	}
	
	public boolean checkCfgStringParamChange() 
	{
		ccfgstr cfgStrOld = paramsOld.getCfgStr();
		ccfgstr cfgStrNew = paramsNew.getCfgStr();
		
		// The names are compared with equals, so an unchanged name that is held in a different
		// String object still clears bit 1.
		if (cfgStrOld.getControllerName().equals(cfgStrNew.getControllerName()))
		{
			setCfgStringFlag &= ~1;
		}
		else
		{
			setCfgStringFlag |= 1;
		}
		
		if (cfgStrOld.getControllerID() != cfgStrNew.getControllerID())
		{
			setCfgStringFlag |= 2;
		}
		else
		{
			setCfgStringFlag &= ~2;
		}
		
		return setCfgStringFlag != 0;
	}
	
	/**
	 * Passes each index from 0 to 7 as a physical channel. clearNetworkChannelDataFlag zeroes the
	 * flags only for indices whose old data is a network channel, so flags for normal channels
	 * survive. Clearing bit 2 keeps the controller ID out of the write while a name change in bit
	 * 1 is kept.
	 */
	public void adjustForRestoreCfgCmd() 
	{
		int i;
		
		// Clear the flags of all network channels and the controller ID change flag
		
		for (i=0; i<setChlDataFlag.length; i++)
			clearNetworkChannelDataFlag(i);
		
		clearChangeIDFlag();
	}
	
//	 Clear change id flag
	public void clearChangeIDFlag() 
	{
		setCfgStringFlag &= (~ 2);
	}
	
	/**
	 * Each field either sets or clears its bit, so a field that was changed and then changed back
	 * no longer counts. The return value reflects all cache bits, not only the ones that moved in
	 * this call.
	 */
	public boolean checkCacheParamChange()
	{
		ccacheparam cacheParamOld = paramsOld.getCacheParam();
		ccacheparam cacheParamNew = paramsNew.getCacheParam();
		
		if (cacheParamOld.getWriteBackEnabledBit() != cacheParamNew.getWriteBackEnabledBit())
		{
			setCacheParamFlag |= 1;
		}
		else
		{
			setCacheParamFlag &= ~1;
		}
		
		if (cacheParamOld.getLargeIOEnabledBit() != cacheParamNew.getLargeIOEnabledBit())
		{
			setCacheParamFlag |= 2;
		}
		else{
					setCacheParamFlag &= ~2;
		}
		
		if (cacheParamOld.getReadAheadBit() != cacheParamNew.getReadAheadBit())
		{
			setCacheParamFlag |= 4;
		}
		else{
					setCacheParamFlag &= ~4;
				}
		
		if (cacheParamOld.getKeepingLGBit() != cacheParamNew.getKeepingLGBit())
		{
			setCacheParamFlag |= 8;
		}
		else{
					setCacheParamFlag &= ~8;
				}
		
		if (cacheParamOld.getPeriodicCacheSyncPeriodValue() != cacheParamNew.getPeriodicCacheSyncPeriodValue())
		{
			setCacheParamFlag |= 16;
		}
		else{
					setCacheParamFlag &= ~16;
				}
		
		if (cacheParamOld.getCacheFlushInitThresholdValue() != cacheParamNew.getCacheFlushInitThresholdValue())
		{
			setCacheParamFlag |= 64;
		}
		else{
					setCacheParamFlag &= ~64;
				}
		
		if (cacheParamOld.getCacheFlushTerminaThresholdValue() != cacheParamNew.getCacheFlushTerminaThresholdValue())
		{
			setCacheParamFlag |= 128;
		}
		else{
					setCacheParamFlag &= ~128;
				}
		
		return setCacheParamFlag != 0;
	}
	
	/**
	 * Compares the two sets directly instead of reading setCacheParamFlag, so the answer holds
	 * even if checkCacheParamChange has not run.
	 */
	public boolean isCacheParamWritebackChanged(){
		ccacheparam cacheParamOld = paramsOld.getCacheParam();
		ccacheparam cacheParamNew = paramsNew.getCacheParam();
		
		if (cacheParamOld.getWriteBackEnabledBit() != cacheParamNew.getWriteBackEnabledBit())
		{
			return true;
		}
		return false;
	}
	
	public boolean isCacheParamOptimizationChanged(){
		ccacheparam cacheParamOld = paramsOld.getCacheParam();
		ccacheparam cacheParamNew = paramsNew.getCacheParam();
		
		if (cacheParamOld.getLargeIOEnabledBit() != cacheParamNew.getLargeIOEnabledBit())
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Port 0 uses bit 2, and every other port number shares bit 131072. A change on port 1 and a
	 * change on port 2 therefore set the same bit, and a later port that has not changed clears
	 * it. If either set has no data for the port, the flag is left untouched and the method
	 * returns false.
	 */
	public boolean checkRs232DataChange(int physicalPort) 
	{
		crs232param rs232PortDataOld = paramsOld.getRs232PortData(physicalPort);
		crs232param rs232PortDataNew = paramsNew.getRs232PortData(physicalPort);

		if ((rs232PortDataOld == null) || (rs232PortDataNew == null))
			return false;
		
		
		if (rs232PortDataOld.getCurrentBaudIndex() != rs232PortDataNew.getCurrentBaudIndex())
		{
			// The result is true whenever any RS-232 bit is set, including a bit left by another
			// port.
			setRs232ParamFlag |= ((physicalPort==0)?(2) : (131072));
		}
		else 
			setRs232ParamFlag &= ~((physicalPort==0)?(2) : (131072));
		
		return setRs232ParamFlag != 0;
	}
	
	/**
	 * The old channel's type decides which bit layout applies. The result is read back from the
	 * view slot, so it returns false when the old data is missing or the view index is 8 or more.
	 */
	public boolean checkChannelDataChange(int physicalChannel)
	{
		cchldata channelDataOld = paramsOld.getChannelData(physicalChannel);
		
		if (channelDataOld == null)
			return false;
		
		
		if (channelDataOld.isNetworkChannel())
		{
			checkNetworkChannelDataChange(physicalChannel);
		}
		else
		{
			checkNormalChannelDataChange(physicalChannel);
		}
		
		int viewIndex = paramsNew.getIndexByPhysChl(physicalChannel);
		
		if (viewIndex>=8)
			return false;
		return setChlDataFlag[viewIndex] != 0;
		
	}
	
	/**
	 * Only clears a slot whose old data is a network channel and whose view index falls inside the
	 * eight-entry array.
	 */
	protected void clearNetworkChannelDataFlag(int physicalChannel)
	{
		cchldata channelDataOld = paramsOld.getChannelData(physicalChannel);
		cchldata channelDataNew = paramsNew.getChannelData(physicalChannel);
		
		if ((channelDataOld == null) || (channelDataNew == null) || (!channelDataOld.isNetworkChannel()))
			return ;
		
		int viewIndex = paramsNew.getIndexByPhysChl(physicalChannel);
		
		if (viewIndex>=8)
			return;
		
		setChlDataFlag[viewIndex] = 0;
	}
	
	/**
	 * Network channel bits are 1 for channel mode, 2 for the dynamic list, 4 for speed mode, 0x10
	 * for static IP and 0x20 for MAC address; bit 8 is not used here.
	 */
	protected void checkNetworkChannelDataChange(int physicalChannel)
	{
		int i;
		cchldata channelDataOld = paramsOld.getChannelData(physicalChannel);
		cchldata channelDataNew = paramsNew.getChannelData(physicalChannel);
		
		if ((channelDataOld == null) || (channelDataNew == null))
			return ;
		
		int viewIndex = paramsNew.getIndexByPhysChl(physicalChannel);
		
		if (viewIndex>=8)
			return;

		byte[] dynamicListOld = channelDataOld.getDynamicList();
		byte[] dynamicListNew = channelDataNew.getDynamicList();
		
		// Check dynamic lists
		
		boolean areTheyTheSame = true;
        int istart;
        int jstart;
        int istop = dynamicListOld.length;
        int jstop = dynamicListNew.length;
        // Walks both lists in step and skips zero bytes, so only the order of nonzero entries
        // matters. For old {1,0,2} and new {1,2,0}, both sides match 1, then old skips to index 2
        // and both match 2, then both run out: the lists count as the same. An extra nonzero entry
        // on one side sets bit 2.
        for (istart = 0, jstart = 0; (istart < istop) || (jstart < jstop); istart++, jstart++)
        {
        	// Move to next non-empty on both lists

        	for (; (istart<istop) && (dynamicListOld[istart] == 0); istart++);// EMPTY
        	for (; (jstart<jstop) && (dynamicListNew[jstart] == 0); jstart++);// EMPTY
        	
        	// When both cursors run past their ends together, every nonzero entry has matched.
        	if ((istart >= istop) && (jstart >=jstop))
        		break;
        	
        	if ((istart >= istop) || (jstart >= jstop))
        	{
        		areTheyTheSame = false;
        		break;
        	}
        	
        	if (dynamicListOld[istart] != dynamicListNew[jstart])
        	{
        		areTheyTheSame = false;
        		break;
        	}
        }
        
        if (!areTheyTheSame)
        {
        	setChlDataFlag[viewIndex] |= 2;
        }
        else
        {
        	setChlDataFlag[viewIndex] &= ~2;
        }
        
     // protocol option
        if (channelDataOld.getSpeedMode() != channelDataNew.getSpeedMode())
        {
        	setChlDataFlag[viewIndex] |= 4;
        }
        else
        {
        	setChlDataFlag[viewIndex] &= ~4;
        }
        
     // Fixed IP number
        
        if (!channelDataOld.getStaticIP().equals(channelDataNew.getStaticIP()))
        {
        	setChlDataFlag[viewIndex] |= 0x10;
        }
        else
        {
        	setChlDataFlag[viewIndex] &= ~0x10;
        }
        
     // MAC address
         byte[] macAddressOld = channelDataOld.getMacAddress();
         byte[] macAddressNew = channelDataNew.getMacAddress();
         
         boolean isSame = true;
         // The loop runs over the old array's length and indexes the new array with the same
         // positions.
         for (i=0; i<macAddressOld.length; i++)
         {
         	if (macAddressOld[i] != macAddressNew[i])
         	{
         		isSame = false;
         		break;
         	}
         }
         
         // A MAC change only counts if the channel mode allows editing the MAC
         if (!isSame && ((channelDataOld.getChlMode() & 1) == 1))
         {
         	setChlDataFlag[viewIndex] |= 0x20;
         }
         else
         {
         	setChlDataFlag[viewIndex] &= ~0x20;
         }
         
      // Channel Mode
        if (channelDataOld.getChlMode() != channelDataNew.getChlMode())
        {
        	setChlDataFlag[viewIndex] |= 1;
        }
        else
        {
        	setChlDataFlag[viewIndex] &= ~1;
        }
	}
	
	//==================================================================================
	// checkNormalChannelDataChange()
	//==================================================================================
	/** The universal channel data is checked for changes and the
	 * channel's flags are updated accordingly.
	 */	
	protected void checkNormalChannelDataChange(int physicalChannel)
	{
		cchldata channelDataOld = paramsOld.getChannelData(physicalChannel);
		cchldata channelDataNew = paramsNew.getChannelData(physicalChannel);
		
		if ((channelDataOld == null) || (channelDataNew == null))
			return ;
		
		int viewIndex = paramsNew.getIndexByPhysChl(physicalChannel);
		
		if (viewIndex>=8)
			return;
		
		// Normal channel bits are 1 for host/drive mode, 2 for the ID bitmap, 4 for termination, 8
		// for sync period, 0x10 for transfer width and 0x20 for ID range.
		if (channelDataOld.getChlHostDriveModeBit() != channelDataNew.getChlHostDriveModeBit())
		{
			setChlDataFlag[viewIndex] |= 1;
		}
		else
		{
			setChlDataFlag[viewIndex] &= ~1;
		}
		
		if (channelDataOld.getChlIdBitMap() != channelDataNew.getChlIdBitMap())
		{
			setChlDataFlag[viewIndex] |= 2;
		}
		else
		{
			setChlDataFlag[viewIndex] &= ~2;
		}
		
		if (channelDataOld.getScsiTermEnabledBit() != channelDataNew.getScsiTermEnabledBit())
		{
			setChlDataFlag[viewIndex] |= 4;
		}
		else
		{
			setChlDataFlag[viewIndex] &= ~4;
		}
		
		if (channelDataOld.getDefSyncXferPeriod() != channelDataNew.getDefSyncXferPeriod())
		{
			setChlDataFlag[viewIndex] |= 8;
		}
		else
		{
			setChlDataFlag[viewIndex] &= ~8;
		}
		
		
		if (channelDataOld.getDefDataXferWidthIndex() != channelDataNew.getDefDataXferWidthIndex())
		{
			setChlDataFlag[viewIndex] |= 0x10;
		}
		else
		{
			setChlDataFlag[viewIndex] &= ~0x10;
		}
		
		if (channelDataOld.getIdRange() != channelDataNew.getIdRange())
		{
			setChlDataFlag[viewIndex] |= 0x20;
		}
		else
		{
			setChlDataFlag[viewIndex] &= ~0x20;
		}
	}
	
//	 Get Controller date changed from set operation
	public void checkControllerDateChanged()
	{
		if (paramsOld.getCtrlDate().equals(paramsNew.getCtrlDate()))
			setCtrlDateFlag = 0;
		else
			setCtrlDateFlag = 1;
	}
	
//	 Set Issuing controller reset
	public void setIssueResetFlag(boolean new_value)
	{
		// These flags survive setNewParams and CheckanyChange. Any one of them being nonzero makes
		// anyChangeDetected report a change.
		issueControllerResetFlag = (new_value?(1):(0));
	}
	
//	 Set Mute beeper
	public void setMuteBeeperFlag(boolean new_value)
	{
		issueMuteBeeperFlag = (new_value?(1):(0));
	}
	
//	 Set Restore to defaults
	public void setRestoreDefaultsFlag(boolean new_value)
	{
		issueRestoreDefaultsFlag = (new_value?(1):(0));
	}
	
//	 Get Disk Array Changed Parameters
	public boolean checkDiskArrayParamChange()
	{
		cdiskparam diskParamOld = paramsOld.getDiskParam();
		cdiskparam diskParamNew = paramsNew.getDiskParam();
		
		if (diskParamOld.getCurrentRebuildIndex() != diskParamNew.getCurrentRebuildIndex())
		{
			setDiskArrayParamFlag |= 1;
		}
		else
		{
			setDiskArrayParamFlag &= ~1;
		}
		
		if (diskParamOld.getNormalVerifyBit() != diskParamNew.getNormalVerifyBit())
		{
			setDiskArrayParamFlag |= 2;
		}
		else
		{
			setDiskArrayParamFlag &= ~2;
		}
		
		if (diskParamOld.getInitVerifyBit() != diskParamNew.getInitVerifyBit())
		{
			setDiskArrayParamFlag |= 4;
		}
		else
		{
			setDiskArrayParamFlag &= ~4;
		}
		
		if (diskParamOld.getRebuildVerifyBit() != diskParamNew.getRebuildVerifyBit())
		{
			setDiskArrayParamFlag |= 8;
		}
		else
		{
			setDiskArrayParamFlag &= ~8;
		}
		
		return setDiskArrayParamFlag != 0;
	}
	
//	 Get Peripheral Device Configuration Parameters
	public boolean checkPeriCfgParamChange()
	{
		cpericfg periDevCfgOld = paramsOld.getPeriDevCfg();
		cpericfg periDevCfgNew = paramsNew.getPeriDevCfg();
		
		setDevCfgFlag = 0;

		{
			byte valueNew = periDevCfgNew.getRedundantCtrlConfig();
			// A redundancy code is recorded only when the byte changed. Values 0 to 3 map to 1, 2,
			// 4 and 8, and the listed negative bytes map to 16 through 256. For example, a new
			// value of -63 gives 32. Any other new value leaves the low bits at zero even though
			// the value changed.
			if (valueNew != periDevCfgOld.getRedundantCtrlConfig())
		 	{
		 		switch(valueNew) 
		 		{
		 		case 0:
		 			setDevCfgFlag = 1;
		 			break;
		 		case 1:
		 			setDevCfgFlag = 2;
		 			break;
		 		case 2:
		 			setDevCfgFlag = 4;
		 			break;
		 		case 3:
		 			setDevCfgFlag = 8;
		 			break;
		 		}
		 		
		 		// Redundancy subtypes
		 		if (valueNew == -127)
		 		{
		 			setDevCfgFlag = 16;
		 		}
		 		else if (valueNew == -63)
		 		{
		 			setDevCfgFlag = 32;
		 		}
		 		else if (valueNew == -62)
		 		{
		 			setDevCfgFlag = 64;
		 		}
		 		else if (valueNew == -61)
		 		{
		 			setDevCfgFlag = 128;
		 		}
		 		else if (valueNew == -60)
		 		{
		 			setDevCfgFlag = 256;
		 		}
		 	}
		}
		{
			int valueNew = periDevCfgNew.getFaultBusDeviceSupport();
			
			if (periDevCfgOld.getFaultBusDeviceSupport() != valueNew)
			{
				setDevCfgFlag |= 0x200;
			}
			else
			{
				setDevCfgFlag &= ~0x200;
			}
		}
		
		{
			int valueNew = periDevCfgNew.getFaultBusDeviceSignalPolarity();
			
			if (periDevCfgOld.getFaultBusDeviceSignalPolarity() != valueNew)
			{
				setDevCfgFlag |= 0x400;
			}
			else
			{
				setDevCfgFlag &= ~0x400;
			}
		}
		
		// Set if any of the fault indication settings changed
		if ((periDevCfgOld.isControllerFailureEnable() != periDevCfgNew.isControllerFailureEnable()) ||
				(periDevCfgOld.isBatteryBackupUnitfullyChargedEnable() != periDevCfgNew.isBatteryBackupUnitfullyChargedEnable()) ||
				(periDevCfgOld.isUPSACPowerLossEnable() != periDevCfgNew.isUPSACPowerLossEnable()) ||
				(periDevCfgOld.isPowerSupplyFailureEnable() != periDevCfgNew.isPowerSupplyFailureEnable()) ||
				(periDevCfgOld.isFanFailureEnable() != periDevCfgNew.isFanFailureEnable()) ||
				(periDevCfgOld.isTemperatureExceedsThresholdEnable() != periDevCfgNew.isTemperatureExceedsThresholdEnable()))
		{
			setDevCfgFlag |= 0x40000;
		}
		else
		{
			setDevCfgFlag &= ~0x40000;
		}

//		 Master Failure Enable	
		if (periDevCfgOld.isControllerFailureEnable() != periDevCfgNew.isControllerFailureEnable())
		{
			setDevCfgFlag |= 0x80000;
		}
		else
		{
			setDevCfgFlag &= ~0x80000;
		}

//		 BBU Set	
		if (periDevCfgOld.isBatteryBackupUnitfullyChargedEnable() != periDevCfgNew.isBatteryBackupUnitfullyChargedEnable())
		{
			setDevCfgFlag |= 0x100000;
		}
		else
		{
			setDevCfgFlag &= ~0x100000;
		}

//		 UPS AC Power Loss Enable
		if (periDevCfgOld.isUPSACPowerLossEnable() != periDevCfgNew.isUPSACPowerLossEnable())
		{
			setDevCfgFlag |= 0x200000;
		}
		else{
			setDevCfgFlag &= ~0x200000;
		}


//		 Power Supply Failure Enable	
		if (periDevCfgOld.isPowerSupplyFailureEnable() != periDevCfgNew.isPowerSupplyFailureEnable())
		{
			setDevCfgFlag |= 0x400000;
		}
		else
		{
			setDevCfgFlag &= ~0x400000;
		}		

//		 Fan Failure Enable
		if (periDevCfgOld.isFanFailureEnable() != periDevCfgNew.isFanFailureEnable())
		{
			setDevCfgFlag |= 0x800000;
		}
		else
		{
			setDevCfgFlag &= ~0x800000;
		}
  
//		 Temperature Exceed Enable
		if (periDevCfgOld.isTemperatureExceedsThresholdEnable() != periDevCfgNew.isTemperatureExceedsThresholdEnable())
		{
			setDevCfgFlag |= 0x1000000;
		}
		else
		{
			setDevCfgFlag &= ~0x1000000;
		}

//		 Fault Temperature Period
		if (periDevCfgOld.getTemperatureExceedsThresholdPeriod() != periDevCfgNew.getTemperatureExceedsThresholdPeriod())
		{
			setDevCfgFlag |= 0x2000000;
		}
		else
		{
			setDevCfgFlag &= ~0x2000000;
		}

//		 UPS Low Battery 
		if (periDevCfgOld.getUPSBatteryLevelLoss() != periDevCfgNew.getUPSBatteryLevelLoss())
		{
			setDevCfgFlag |= 0x4000000;
		}
		else
		{
			setDevCfgFlag &= ~0x4000000;
		}
		
		return setDevCfgFlag != 0;
	}
	/**
	 * Bits are 1 for the current write-through sync, 2 for the configuration value, and 4, 8 (from
	 * 0x10 >> 1), 0x10, 0x20 and 0x40 for the saved cache-sync, independent-bus, remote,
	 * write-through and secondary-port settings.
	 */
	public boolean checkRedundatnCtrlConfigChange(){
		credundant_controller_config redundantCtrlCfgOld = paramsOld.getRedundantCtrlCfg();
		credundant_controller_config redundantCtrlCfgNew = paramsNew.getRedundantCtrlCfg();
		if(redundantCtrlCfgOld.isCurrentRedundantControllerWriteThroughSynch()!=redundantCtrlCfgNew.isCurrentRedundantControllerWriteThroughSynch()){
			setRedundantCtrlCfgFlag|=1;
		}
		else{
			setRedundantCtrlCfgFlag&=~1;
		}
		if(redundantCtrlCfgOld.getReduntantCtrlCfg()!=redundantCtrlCfgNew.getReduntantCtrlCfg()){
			setRedundantCtrlCfgFlag|=2;
		}
		else {
			setRedundantCtrlCfgFlag&=~2;
		}
		if(redundantCtrlCfgOld.isSavedRedundantControllerCacheSynchronized()!=redundantCtrlCfgNew.isSavedRedundantControllerCacheSynchronized()){
			setRedundantCtrlCfgFlag|=4;
		}else {
			setRedundantCtrlCfgFlag&=~4;
		}
		if(redundantCtrlCfgOld.isSavedRedundantControllerIndependentHostBus()!=redundantCtrlCfgNew.isSavedRedundantControllerIndependentHostBus()){
			setRedundantCtrlCfgFlag|=0x10 >> 1;
		}else {
			setRedundantCtrlCfgFlag&=~(0x10 >> 1);
		}
		if(redundantCtrlCfgOld.isSavedRedundantControllerRemoteRedundant()!=redundantCtrlCfgNew.isSavedRedundantControllerRemoteRedundant()){
			setRedundantCtrlCfgFlag|=0x10;
		}else {
			setRedundantCtrlCfgFlag&=~0x10;
		}
		if(redundantCtrlCfgOld.isSavedRedundantControllerWriteThroughSynch()!=redundantCtrlCfgNew.isSavedRedundantControllerWriteThroughSynch()){
			setRedundantCtrlCfgFlag|=0x20;
		}else {
			setRedundantCtrlCfgFlag&=~0x20;
		}
		if(redundantCtrlCfgOld.isSavedRedundantControllerSecondaryRS232PortEnabled()!=redundantCtrlCfgNew.isSavedRedundantControllerSecondaryRS232PortEnabled()){
			setRedundantCtrlCfgFlag|=0x40;
		}else{
			setRedundantCtrlCfgFlag&=~0x40;
		}
		return setRedundantCtrlCfgFlag!=0;
	}
	
	//	 Get Host Interface Parameters
	public boolean checkHostIntfParamChange()
	{
		chostintf hostIntfOld = paramsOld.getHostIntf();
		chostintf hostIntfNew = paramsNew.getHostIntf();

		
		if (hostIntfOld.getCurrentHostQueueIOCount() != hostIntfNew.getCurrentHostQueueIOCount())
		{
			setHostSideParamFlag |= 1;
		}
		else
		{
			setHostSideParamFlag &= ~1;
		}
		
		if (hostIntfOld.getCurrentLUNperHost() != hostIntfNew.getCurrentLUNperHost())
		{
			setHostSideParamFlag |= 2;
		}
		else
		{
			setHostSideParamFlag &= ~2;
		}
		
		if (hostIntfOld.isFibreConnectionLoop() != hostIntfNew.isFibreConnectionLoop())
		{
			setHostSideParamFlag |= 4;
		}
		else
		{
			setHostSideParamFlag &= ~4;
		}
		
		if (hostIntfOld.getInBandExternalInterfaceAccessDisable() != hostIntfNew.getInBandExternalInterfaceAccessDisable())
		{
			setHostSideParamFlag |= 8;
		}
		else
		{
			setHostSideParamFlag &= ~8;
		}
		
		return setHostSideParamFlag != 0;
	}
	
	
    //==================================================================================
	// checkDriveIntfParamChange()
	//==================================================================================
	/** Drive interface parameters are checked for changes. If any
	 * exist then we return TRUE.
	 */	
	public boolean checkDriveIntfParamChange()
	{
		cdrvintf driveIntfOld = paramsOld.getDriveIntf();
		cdrvintf driveIntfNew = paramsNew.getDriveIntf();
		
		// Bits 1 to 0x40 cover spin-up, power-up reset, access delay, tags, timeout, check period
		// and polling period; bit 0x40000 covers the global spare setting.
		if (driveIntfOld.getMotorSpinupEnabledBit() != driveIntfNew.getMotorSpinupEnabledBit())
		{
			setDrvSideParamFlag |= 1;
		}
		else
		{
			setDrvSideParamFlag &= ~1;
		}
		
		if (driveIntfOld.getPowerUpResetEnabledBit() != driveIntfNew.getPowerUpResetEnabledBit())
		{
			setDrvSideParamFlag |= 2;
		}
		else
		{
			setDrvSideParamFlag &= ~2;
		}
		
		if (driveIntfOld.getCurrentFirstAccessDiskDelay() != driveIntfNew.getCurrentFirstAccessDiskDelay())
		{
			setDrvSideParamFlag |= 4;
		}
		else
		{
			setDrvSideParamFlag &= ~4;
		}
		
		if (driveIntfOld.getCurrentGlobalDriveSCSITags() != driveIntfNew.getCurrentGlobalDriveSCSITags())
		{
			setDrvSideParamFlag |= 8;
		}
		else
		{
			setDrvSideParamFlag &= ~8;
		}
		
		if (driveIntfOld.getCurrentDriveSCSITimeout() != driveIntfNew.getCurrentDriveSCSITimeout())
		{
			setDrvSideParamFlag |= 0x10;
		}
		else
		{
			setDrvSideParamFlag &= ~0x10;
		}
		
		if (driveIntfOld.getCurrentDriveCheckPeriod() != driveIntfNew.getCurrentDriveCheckPeriod())
		{
			setDrvSideParamFlag |= 0x20;
		}
		else
		{
			setDrvSideParamFlag &= ~0x20;
		}
		
		if (driveIntfOld.getCurrentPollingSAFTEPeriod() != driveIntfNew.getCurrentPollingSAFTEPeriod())
		{
			setDrvSideParamFlag |= 0x40;
		}
		else
		{
			setDrvSideParamFlag &= ~0x40;
		}
		
		if (driveIntfOld.getAutoAssignGlobalSpareDriveBit() != driveIntfNew.getAutoAssignGlobalSpareDriveBit())
		{
			setDrvSideParamFlag |= 0x40000;
		}
		else
		{
			setDrvSideParamFlag &= ~0x40000;
		}
		
		return setDrvSideParamFlag != 0;
	}
	
	
//	 Check the network protocol settings for changes
	public boolean checkNetWorkProtocolChanged(){
		cnetwork_protocol_parameters protocolParamsOld = paramsOld.getProtocolParams();
		cnetwork_protocol_parameters protocolParamsNew = paramsNew.getProtocolParams();
		
		ArrayList arrayProtocolOld = protocolParamsOld.getArrayProtocol();
		ArrayList arrayProtocolNew = protocolParamsNew.getArrayProtocol();
		for(int i=0;i<arrayProtocolOld.size();i++){
			cnetwork_protocol_parameter protocolOld = (cnetwork_protocol_parameter)arrayProtocolOld.get(i);
			cnetwork_protocol_parameter protocolNew = (cnetwork_protocol_parameter)arrayProtocolNew.get(i);
			if(protocolOld.getProtocalStr().equalsIgnoreCase("TELNET")){
				ctelnet_protocol_parameter protocolOldData = new ctelnet_protocol_parameter(protocolOld);
				ctelnet_protocol_parameter protocolNewData = new ctelnet_protocol_parameter(protocolNew);
				if(protocolOldData.isProtocolEnabled()!=protocolNewData.isProtocolEnabled()){
					setNetProtParamFlag[i]|=1L;
				}
				else {
					setNetProtParamFlag[i]&=~1L;
				}
				if(protocolOldData.getInactivityTimeoutPeriod()!=protocolNewData.getInactivityTimeoutPeriod()){
					setNetProtParamFlag[i]|=2L;
				}
				else{
					setNetProtParamFlag[i]&=~2L;
				}
			}
			else{
				cgeneral_protocol_parameter protocolOldData = new cgeneral_protocol_parameter(protocolOld);
				cgeneral_protocol_parameter protocolNewData = new cgeneral_protocol_parameter(protocolNew);
				if(protocolOldData.isProtocolEnabled()!=protocolNewData.isProtocolEnabled()){
					setNetProtParamFlag[i]|=1L;
				}
				else {
					setNetProtParamFlag[i]&=~1L;
				}
			}
		}
		// Scans all 32 words, so a flag left over at a position beyond the current list still
		// counts as a change.
		for(int i=0;i<32;i++){
			if(setNetProtParamFlag[i]!=0){
				return true;
			}
		}
		return false;
	}
	
//	 Report of any changes to host channels
	public boolean anyChannelDataChangeDetected()
	{
		int i;
		for (i=0; i<setChlDataFlag.length; i++)
		{
			if (setChlDataFlag[i] != 0) 
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns 0 without consulting paramsNew when no channel slot is flagged. Otherwise it returns
	 * whatever paramsNew.TooManyHostIDs reports.
	 */
	public int TooManyHostIDs()
	{
		if (!anyChannelDataChangeDetected())
			return 0;
		
		return paramsNew.TooManyHostIDs();
	}
	
//	 Report of any changes to any parameters
	public boolean anyChangeDetected() 
	{
		
		if ((setCfgStringFlag == 0) &&
				(setCacheParamFlag == 0)  &&
				(setDiskArrayParamFlag == 0) &&
				(setDevCfgFlag == 0) &&
				(setDrvSideParamFlag == 0) &&
				(setHostSideParamFlag == 0) &&
				(setRs232ParamFlag == 0) &&
				(issueControllerResetFlag ==0) &&
				(issueMuteBeeperFlag == 0) &&
				(issueRestoreDefaultsFlag == 0)&&
				(setCtrlDateFlag==0)&&
				(issueRestoreDefaultsFlag==0)&& 
				(setRedundantCtrlCfgFlag==0)&&
				!checkNetWorkProtocolChanged())
			return anyChannelDataChangeDetected();
		
		return true;
	}
	
//	 Make any necessary adjustments to the controller date
	private void adjustCtrlDate() 
	{
		if (setCtrlDateFlag != 0)
			paramsNew.getCtrlDate().adjustCtrlDateForWrite();
	}
	
//	 Set IFT Parameters
	
	public int setIftParameters()
	{
		adjustCtrlDate();
		
	    cift ownerIft = paramsOld.getOwnerIft();
	    
		/////*** Build Data package
	    int packetSize = 2 * paramsOld.getSizeOfIftParams() + 732; // The old and the new params are both written
		capidevicepackage  pkg;
		
		try
		{
			pkg = new capidevicepackage(cardID, packetSize);
			
			writeCfg(pkg.o);
			
			
		}
		catch (IOException e)
		{
			
			// The rsexception is only constructed, never thrown; the method reports the failure
			// solely through the returned status 23.
			new rsexception(
					new cerror(
							"cift_set_params.setIftParameters()",
							"Local Operation Error: Unable to build the configuration data write stream. ",
							cerror.WARNING)	);
			
			return 23;
		}

		
					
			
		// Sends the built package for this card through the owning machine and hands the resulting
		// status back to the caller.
		return ownerIft.getMachine().getOwner().doNetIO(
							86, 
							1, 
							pkg.getPkg()).getStatus();
		
	}
	
//	 Write Configuration Data
	public void writeCfg(rs_data_output_stream o) throws IOException
	{
		int i;
				
		o.writeInt(0);
		o.writeInt(setCfgStringFlag);
		o.writeInt(setCacheParamFlag);
		o.writeInt(setDiskArrayParamFlag);
		o.writeInt(setDevCfgFlag);
		o.writeInt(setRedundantCtrlCfgFlag);
		o.writeInt(setDrvSideParamFlag);
		o.writeInt(setHostSideParamFlag);
		o.writeInt(0); // Reserved	
		o.writeInt(setRs232ParamFlag);
		
		// Writes all eight channel slots in view order, whether or not they are in use.
		for (i=0; i<setChlDataFlag.length; i++)
			o.writeInt(setChlDataFlag[i]);
		
		o.writeInt(issueControllerResetFlag);
		o.writeInt(issueMuteBeeperFlag);
		o.writeInt(issueRestoreDefaultsFlag);
		// The date flag takes one byte, and three zero bytes pad it so the ints that follow stay
		// on 4-byte boundaries.
		o.writeByte(setCtrlDateFlag);
		o.writeByte(0); // Reserved
		o.writeByte(0); 
		o.writeByte(0); 
		
		for (i=0;i<32; i++){
			// The cast keeps only the low 32 bits; the checks here set only bits 1 and 2, so
			// nothing they set is lost.
			o.writeInt((int)setNetProtParamFlag[i]);
		}
		for (i=0; i<128;i++){
			o.writeInt(0);// Reserved
		}
				
		// The old set goes before the new set, and both come after the header and the 128 reserved
		// ints.
		paramsOld.writeCfg(o);
		paramsNew.writeCfg(o);
	}
	
	/**These fields are updated to indicate which items are to be written to the controller.
	 */	
	public boolean CheckanyChange(){
		
			this.checkCfgStringParamChange();
			this.checkCacheParamChange();
			for(int i=0;i<paramsOld.getRs232PortNumber();i++){
				this.checkRs232DataChange(i);
			}
			for (int i=0; i<setChlDataFlag.length; i++){
				this.checkChannelDataChange(i);
			}
			this.checkDiskArrayParamChange();
			this.checkPeriCfgParamChange();
			this.checkHostIntfParamChange();
			this.checkDriveIntfParamChange();
			this.checkRedundatnCtrlConfigChange();
			this.checkNetWorkProtocolChanged();
		return anyChangeDetected();
	}
	
	// Do the pending changes require a controller reset?
	public boolean isChangeNeedResetController(){
		if((paramsOld.getOwnerIft()!=null) && (paramsOld.getOwnerIft().isFWLargerThan(3,30,'Z'))){
			if((setCfgStringFlag&2)!=0
					||(setHostSideParamFlag&7)!=0
					||(setCacheParamFlag&2)!=0
					||(setDrvSideParamFlag&0x10)!=0
				)
				return true;
		}
		else if((setCfgStringFlag&2)!=0
				||(setCacheParamFlag&3)!=0
				||(setHostSideParamFlag&3)!=0
				||(setDrvSideParamFlag&0x10)!=0
				)
			return true;
		// Any flagged channel slot, or a pending restore-defaults request, requires a reset
		// regardless of firmware.
		for(int i=0;i<setChlDataFlag.length;i++){
			if(setChlDataFlag[i]!=0) return true;
		}
		if(issueRestoreDefaultsFlag!=0)return true;
		return false;
	}
	
}
