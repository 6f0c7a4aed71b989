/*
 * Holds one page's list of AppInfor entries; the setter keeps the given list reference and makes
 * no copy.
 */
package com.renlalix.settingshow;

import java.util.ArrayList;
import java.util.List;

public class PagerInfor {
	private List<AppInfor> mAppInfors =new ArrayList<AppInfor>();
	
	public void setAppInforList(List<AppInfor> mInfors){
		mAppInfors =mInfors;
	}
	
	public List<AppInfor> getAppInforList(){
		return mAppInfors;
	}
}
