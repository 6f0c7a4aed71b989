/*
 * Feeds AppData icons into an AdapterView, drawing the list's last entry as an add button and
 * highlighting one chosen index. The highlight index starts at -1, meaning none, and changes only
 * through selectPosition. selectPosition does not call notifyDataSetChanged, so callers must
 * refresh the view themselves.
 */
package com.renlalix.settingshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlalix.data.AppData;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ButtomAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<AppData> mAppDatas = null;
	private int  position=-1;

	public ButtomAdapter(Context mContext, List<AppData> mAppDatas) {
		this.mContext = mContext;
		this.mAppDatas = mAppDatas;
	}

	@Override
	public int getCount() {
		return mAppDatas.size();
	}

	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}
	
	public void selectPosition(int index){
		position=index;
	}
	
	public int getselectPosition(){
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_icon, null);
			mHolder = new ViewHolder();
			mHolder.image_icon = (ImageView) convertView.findViewById(R.id.image_icon);
			// The icon is a fixed 160 by 90 pixels. The cell width is (screenWidth - 164) / 12, so
			// a 1920-pixel screen gives 1756 / 12 = 146.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(160,90);  
			mHolder.image_icon.setLayoutParams(lp1);
			mHolder.layout_params=(LinearLayout) convertView.findViewById(R.id.layout_params);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((StaticData.screenWidth-164)/12,LinearLayout.LayoutParams.MATCH_PARENT);  
			mHolder.layout_params.setLayoutParams(lp2);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// the last item is the "add" entry
		if(index==(mAppDatas.size()-1)){
			mHolder.image_icon.setImageResource(R.mipmap.add);
		}else if(index < mAppDatas.size()){
			// Falls back to the launcher icon when no drawable was loaded for the package.
			if(mAppDatas.get(index).mDrawable==null){
				mHolder.image_icon.setImageResource(R.mipmap.ic_launcher);
			}else{
				mHolder.image_icon.setImageDrawable(mAppDatas.get(index).mDrawable);	
			}
		}
		
		mHolder.layout_params.setBackgroundColor(Color.TRANSPARENT);
		// The background is set on every bind, so a recycled cell does not keep an earlier
		// highlight.
		if(position==index){
			mHolder.layout_params.setBackgroundResource(R.mipmap.bootom_select);
		}else{
			mHolder.layout_params.setBackgroundColor(Color.TRANSPARENT);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView image_icon;
		LinearLayout layout_params=null;
	}

}
