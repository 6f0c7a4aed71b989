/*
 * Fills a grid with AppInfor entries, each showing a name, an icon and, in edit mode, a selected
 * or unselected mark. Cell height and text size come from StaticData.screenHeight and grid_space,
 * so those values must be set before the first getView call. Edit mode is fixed when the adapter
 * is constructed, and the selection mark reads the public isselect flag of each AppInfor.
 */
package com.renlalix.settingshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AppDetailAdapter extends BaseAdapter {
	private List<AppInfor> mAppInfors = null;
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private boolean isedit = false;
	/**
	 * Indexed by index%8, so it must keep eight entries. All of them currently hold bg_1.
	 */
	private int background[] = { R.mipmap.bg_1, R.mipmap.bg_1, R.mipmap.bg_1,
			R.mipmap.bg_1, R.mipmap.bg_1, R.mipmap.bg_1, R.mipmap.bg_1,
			R.mipmap.bg_1, };

	public AppDetailAdapter(Context mContext, List<AppInfor> mAppInfors,
			boolean isedit) {
		this.mContext = mContext;
		this.mAppInfors = mAppInfors;
		mLayoutInflater = LayoutInflater.from(this.mContext);
		this.isedit = isedit;
	}

	@Override
	public int getCount() {
		return mAppInfors.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the position itself, not the AppInfor at that position.
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		itemView mView = null;
		// Inflation and sizing run only for new views. Recycled views reuse the cached holder and
		// keep the height they were given when they were created.
		if (convertView == null) {
			convertView = mLayoutInflater
					.inflate(R.layout.layout_app_grid_item, null);
			mView = new itemView();
			mView.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			mView.layout_params = (LinearLayout) convertView.findViewById(R.id.layout_params);
			mView.text_name = (TextView) convertView
					.findViewById(R.id.text_name);
			mView.image_icon = (ImageView) convertView
					.findViewById(R.id.image_icon);
			mView.image_right = (ImageView) convertView
					.findViewById(R.id.image_right);
			
			int layoutparmas_height=StaticData.screenHeight*4/6;
			int gridspace=StaticData.grid_space*2;
			LinearLayout.LayoutParams mLayoutParams=null;

			// Two thirds of the screen, minus two grid gaps, split into three rows, plus 10. For
			// example, with height 1080 and grid_space 10: 720 minus 20 is 700, divided by 3.0 is
			// 233.3, truncated to 233, plus 10 gives 243.
			int layout_params_height=(int) ((layoutparmas_height-gridspace)/3.0)+10;
			mLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layout_params_height);
			mView.layout_params.setLayoutParams(mLayoutParams);
			
			convertView.setTag(mView);
		} else {
			mView = (itemView) convertView.getTag();
		}

		mView.text_name.setText(mAppInfors.get(index).getAppName());
		// When the icon is null, the image is left unchanged, so a recycled view can still show
		// the previous item's icon.
		if (mAppInfors.get(index).getIcon() != null) {
			mView.image_icon.setImageDrawable(mAppInfors.get(index).getIcon());
		}
		if (isedit) {
			mView.image_right.setVisibility(View.VISIBLE);
			if (mAppInfors.get(index).isselect) {
				mView.image_right.setImageResource(R.drawable.select_1);
			} else {
				mView.image_right.setImageResource(R.drawable.select_0);
			}
		} else {
			// INVISIBLE keeps the mark's space, so the layout matches in both modes.
			mView.image_right.setVisibility(View.INVISIBLE);
		}

		int mBackground = index%8;
		mView.layout_params.setBackgroundResource(background[mBackground]);
		// Text size follows screen height. For example, 1080 gives 720 / 32 = 22, passed to
		// setTextSize, which reads it as sp.
		int size=StaticData.screenHeight*4/6;
		size=size/32;
		mView.text_name.setTextSize(size);
		return convertView;
	}

	private class itemView {
		public TextView text_name;
		public ImageView image_icon;
		public LinearLayout layout;
        public LinearLayout layout_params;
		public ImageView image_right;
	}

}
