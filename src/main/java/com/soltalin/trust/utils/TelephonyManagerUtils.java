/*
 * Caches the system TelephonyManager in a static field and exposes its queries through instance
 * methods that only forward to it. getInstance fetches the service on its first call and returns
 * the cached manager afterwards, ignoring any later context. Every instance getter reads that same
 * static field, so getInstance must run before any of them, or the field is still null. The class
 * declares no constructor, so callers create instances with the default one.
 */
package com.soltalin.trust.utils;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

public class TelephonyManagerUtils {
	/**
	 * This field is shared by all instances; only getInstance assigns it, and it is never cleared.
	 */
	static TelephonyManager tm;
	public static TelephonyManager getInstance(Context context){
		if(tm == null){
			tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return tm;
	}
	public int getCallState(){
		return tm.getCallState();
	}
	public CellLocation getCellLocation(){
		return tm.getCellLocation();
	}
	public String getDeviceId(){
		return tm.getDeviceId();
	}
	public String getDeviceSoftwareVersion(){
		return tm.getDeviceSoftwareVersion();
	}
	public String getLine1Number(){
		return tm.getLine1Number();
	}
	public List<NeighboringCellInfo> getNeighboringCellInfo(){
		return tm.getNeighboringCellInfo();
	}
	public String getNetworkCountryIso(){
		return tm.getNetworkCountryIso();
	}
	public String getNetworkOperator(){
		return tm.getNetworkOperator();
	}
	public String getNetworkOperatorName(){
		return tm.getNetworkOperatorName();
	}
	public int getNetworkType(){
		return tm.getNetworkType();
	}
	public int getPhoneType(){
		return tm.getPhoneType();
	}
	public String getSimCountryIso(){
		return tm.getSimCountryIso();
	}
	public String getSimOperator(){
		return tm.getSimOperator();
	}
	public String getSimOperatorName(){
		return tm.getSimOperatorName();
	}
	public String getSimSerialNumber(){
		return tm.getSimSerialNumber();
	}
	public int getSimState(){
		return tm.getSimState();
	}
	public String getSubscriberId(){
		return tm.getSubscriberId();
	}
	public String getVoiceMailAlphaTag(){
		return tm.getVoiceMailAlphaTag();
	}
	public String getVoiceMailNumber(){
		return tm.getVoiceMailNumber();
	}
	public boolean hasIccCard(){
		return tm.hasIccCard();
	}
	public boolean isNetworkRoaming(){
		return tm.isNetworkRoaming();
	}
}
