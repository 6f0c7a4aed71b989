/*
 * Keeps three long values, read back as photo sizes, in the app-private preferences file
 * "photodata" under the keys "data1", "data2" and "data3", with one setter and one getter per key.
 * Each call opens the file through the stored Context, so that Context must be non-null before any
 * call. Setters write at once; getters return 0 when the key was never written or the read throws.
 */
package com.renlalix.settingshow;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveData {
	
	private Context mContext = null;
	
	public SaveData(Context context) {
		mContext = context;
	}
	
	public void setPhoto1Size(long size) {
		SharedPreferences mPreferences = mContext.getSharedPreferences("photodata", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putLong("data1", size);
		// commit writes before it returns, so a later getter on any SaveData instance sees the new
		// value; the boolean it returns is not checked.
		mEditor.commit();
	}
	
	public long getPhoto1Size() {
		long size = 0;
		try {
			size = mContext.getSharedPreferences("photodata", Context.MODE_PRIVATE).getLong("data1", 0);;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return size;
	}
	
	public void setPhoto2Size(long size) {
		SharedPreferences mPreferences = mContext.getSharedPreferences("photodata", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putLong("data2", size);
		mEditor.commit();
	}
	
	public long getPhoto2Size() {
		
		long size = 0;
		try {
			size = mContext.getSharedPreferences("photodata", Context.MODE_PRIVATE).getLong("data2", 0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return size;
		
	}
	
	public void setPhoto3Size(long size) {
		SharedPreferences mPreferences = mContext.getSharedPreferences("photodata", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putLong("data3", size);
		mEditor.commit();
	}
	
	public long getPhoto3Size() {
		long size = 0;
		try {
			size = mContext.getSharedPreferences("photodata", Context.MODE_PRIVATE).getLong("data3", 0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
		
	}
	
}
