/*
 * Shows a focusable grid of the shortcut entries that the app data loader returns for list 3, with
 * an image frame that slides over the selected cell by translate animations. A selection change
 * moves the frame at once, while a handler loop posted every 10 ms watches the height of the
 * music_ui layout and, when it changes, reselects the current cell and slides the frame to its new
 * Y. Clicking the "Add" entry opens AllApps; any other entry is launched through
 * StaticData.StartActivity. The menu or M key opens a full-screen popup whose two buttons start
 * the system uninstall dialog or the app details settings for the entry at index. The list is
 * reloaded on every resume, and the loop runs between onResume and onPause.
 */
package com.renlalix.settingshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MusicApps extends Activity {
	/**
	 * Replaced by a new window on every showPopupWindow call; each button handler dismisses it
	 * before starting its activity.
	 */
	PopupWindow popupWindow;

	private String pagename = "";
	private GridView gv;
	private int currentpager = 1;
	private int totalappnumber = 275;
	private int totalpager = 0;
	private int index = 0;

	/**
	 * Mirrors whether the grid holds focus, as reported by its focus listener.
	 */
	private boolean infouce = false;
	private List<View> pagerList = new ArrayList<View>();
	private List<PagerInfor> mPagerInfors = new ArrayList<PagerInfor>();
	private TextView text_title = null;
	private boolean debuge = true;
	private String tag = "MusicApps";
	/**
	 * Backing list handed to the adapter; clicks, the menu key and both popup buttons index into
	 * it.
	 */
	private List<AppInfor> music_data = new ArrayList<AppInfor>();
	private List<AppInfor> selectdata = new ArrayList<AppInfor>();
	private int width, high, count = 1;
	private int x;
	private float posion0x, posion0y;
	/**
	 * x1 and y1 hold the frame's current offset; every move animates from the old pair to the new
	 * one, and x1 starts at 88 to match the first animation in initView.
	 */
	private float startx = 0, starty = 0, endx = 0, endy = 0, x1 = 88, y1 = 0;
	private AppDetailAdapter mAppDetailAdapter;
	private int indexo = 0;
	/**
	 * Last selected grid position, used by the height watcher to reselect the same cell after a
	 * layout change.
	 */
	private int currentposition = 0;
	private ImageView imageview;
	private int oldfirst = 0;
	private LinearLayout liner, liner_ui = null;
	private int oldappssize = 0;
	/**
	 * Polling loop driven by message 255: each tick compares the height of liner_ui with the last
	 * one seen and reschedules itself through mRunnable4.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 255) {
				int newheight = liner_ui.getHeight();
				// The first tick only records a baseline height, so the frame does not move before
				// a real change.
				if (oldheight == 0) {
					oldheight = newheight;
					mHandler.removeCallbacks(mRunnable4);
					mHandler.postDelayed(mRunnable4, 10);
					return;
				}
				if (newheight != oldheight) {
					int size = newheight - oldheight;
					if (debuge)
						Log.d("size", size + "------position="
								+ currentposition);
					// Reselecting makes getSelectedView return the cell at currentposition in its
					// new layout.
					gv.setSelection(currentposition);
					View selectedView = null;
					try {
						selectedView = gv.getSelectedView();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// With no selected view the new height is still recorded, so the same change
					// is not handled again on the next tick.
					if (selectedView == null) {
						if (debuge)
							Log.d("size", "------selectedView=" + selectedView);
						oldheight = newheight;
						mHandler.removeCallbacks(mRunnable4);
						mHandler.postDelayed(mRunnable4, 10);
						return;
					}
					// Only Y is recomputed, so the frame slides vertically; e.g. a cell whose Y
					// becomes 406 gives y1 = 400, and the frame moves there in 160 ms.
					startx = x1;
					starty = y1;
					int[] location = new int[2];
					selectedView.getLocationInWindow(location);
					if (debuge)
						Log.d("size", "--x1=" + x1 + ",y1=" + y1 + "----x="
								+ location[0] + ",y=" + location[1] + "--y="
								+ selectedView.getY());
					// 控件的Y坐标
					y1 = selectedView.getY() - 6;
					endx = x1;
					endy = y1;
					toupanimation(startx, endx, starty, endy);
				}
				oldheight = newheight;
				// Removing before posting keeps at most one pending runnable, so the loop never
				// doubles up.
				mHandler.removeCallbacks(mRunnable4);
				mHandler.postDelayed(mRunnable4, 10);
			}
		}
	};

	Runnable mRunnable4 = new Runnable() {
		public void run() {
			mHandler.sendEmptyMessage(255);
		}
	};

	/**
	 * Zero means no baseline height has been recorded yet.
	 */
	private int oldheight = 0;
	int imagewidth = 0;
	/**
	 * Pages come from pagerList, and each page view is itself the key object, hence the identity
	 * test in isViewFromObject.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return pagerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (pagerList.size() > position) {
				((ViewPager) container).removeView(pagerList.get(position));
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			if (pagerList.size() > position) {
				((ViewPager) container).addView(pagerList.get(position));
			}
			return pagerList.get(position);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the height loop; onResume starts it again by sending message 255.
		mHandler.removeCallbacks(mRunnable4);
	}

	private Thread mThread = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_musicapps);
		width = this.getResources().getDisplayMetrics().widthPixels;
		// Two elevenths of the screen height; e.g. 1080 gives 2160 / 11 = 196.
		high = this.getResources().getDisplayMetrics().heightPixels * 2 / 11;
		// Loaded before initView so the adapter is created with the entries already in place.
		music_data.addAll(MainActivity.getAppDataLoader(this).getShortcutList(3));
		initView();
		// Looked up here because the handler reads it, and its first message is sent from
		// onResume, which runs after onCreate.
		liner_ui = (LinearLayout) this.findViewById(R.id.music_ui);
	}

	@SuppressLint("NewApi")
	private void initView() {
		imageview = (ImageView) this.findViewById(R.id.music_imageview);
		// E.g. a screen height of 1080 gives 8640 / 9.1 = 949, then height1 = (949 - 25) / 3 + 12
		// = 320; the frame is 327 pixels wide and height1 tall.
		int height = (int) (StaticData.screenHeight * 8 / 9.1);
		int height1 = (height - 25) / 3 + 12;
		imagewidth = StaticData.screenWidth;
		// E.g. a screen width of 1920 gives (1920 - 80) / 6 + 12 = 318.
		imagewidth = (imagewidth - 80) / 6 + 12;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(327,
				height1);
		imageview.setLayoutParams(layoutParams);
		imageview.setBackground(getResources().getDrawable(R.mipmap.selector));
		text_title = (TextView) this.findViewById(R.id.music_text_title);
		gv = (GridView) this.findViewById(R.id.music_grid_app);
		mAppDetailAdapter = new AppDetailAdapter(this, music_data, false);
		gv.setAdapter(mAppDetailAdapter);
		gv.setSelection(0);
		gv.setHorizontalSpacing(StaticData.grid_space * 2);
		gv.setVerticalSpacing(StaticData.grid_space * 2);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Places the frame at its start offset before any item is selected.
		toupanimation(0, 88, -8, -8);
		gv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				infouce = hasFocus;
			}
		});
		gv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Hide the selection frame while no item is selected
				int position = gv.getSelectedItemPosition();
				// The frame is shown again when the next move animation ends.
				if (position == -1) {
					imageview.setVisibility(View.INVISIBLE);
					imageview.clearAnimation();
					oldfirst = position;
				}
			}
		});

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The "Add" entry is recognised by its name and opens AllApps with the ismusicapps
				// flag set to true.
				if ("Add".equals(music_data.get(position).getAppName())) {
					Intent mIntent = new Intent(MusicApps.this, AllApps.class);
					mIntent.putExtra("ismusicapps", true);
					startActivity(mIntent);
				} else {
					StaticData.StartActivity(music_data.get(position)
							.getAppPackageName(), MusicApps.this);
				}
			}
		});
		gv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// index serves the menu key and the popup, and currentposition serves the height
				// watcher; both take the same value here.
				currentposition = position;
				index = position;
				startx = x1;
				starty = y1;
				// The frame sits 88 pixels right of and 6 pixels above the cell; e.g. a cell at X
				// 330 gives x1 = 418.
				x1 = view.getX() + 88;
				y1 = view.getY() - 6;
				endx = x1;
				endy = y1;
				toupanimation(startx, endx, starty, endy);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gv.requestFocus();
	}

	/**
	 * Scales the view from 1.0 to 1.2 about its centre in 100 ms, and fill-after keeps it enlarged
	 * after the animation ends.
	 */
	public static void scaleButton_dada(View v) {
		AnimationSet animationSet = new AnimationSet(false);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f,
				1.2f, Animation.RELATIVE_TO_SELF, 0.50f,
				Animation.RELATIVE_TO_SELF, 0.50f);
		animationSet.setFillAfter(true);
		animationSet.setFillBefore(false);
		animationSet.setDuration(100);
		animationSet.addAnimation(scaleAnimation);
		v.startAnimation(animationSet);
	}

	/**
	 * Does nothing while GirdChangePositionview is null; otherwise clears its running animation.
	 */
	private void clearLastAnimation() {
		LinearLayout lastLayout = (LinearLayout) GirdChangePositionview;
		if (lastLayout == null) {
			return;
		}
		lastLayout.clearAnimation();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed even on the "Add" entry, where no popup opens.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_M) {
			if (!"Add".equals(music_data.get(index).getAppName())) {
				showPopupWindow(gv);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private View GirdChangePositionview;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the height loop that onPause stopped.
		mHandler.sendEmptyMessage(255);
		// The shortcut list is reloaded on each resume so that entries added or removed elsewhere
		// show up here. music_data is the adapter's own copy, so it changes only here.
		music_data.clear();
		music_data.addAll(MainActivity.mAppDataLoader.getShortcutList(3));
		mAppDetailAdapter.notifyDataSetChanged();
	}

	/**
	 * Fill-after leaves the frame at the end point of the 160 ms move, and the end listener makes
	 * it visible again after onScroll hid it.
	 */
	private void toupanimation(float startx, float endx, float starty,
			float endy) {
		AnimationSet set1 = new AnimationSet(true);
		TranslateAnimation translate1 = new TranslateAnimation(startx, endx,
				starty, endy);
		translate1.setDuration(160);
		set1.addAnimation(translate1);
		set1.setFillAfter(true);
		translate1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imageview.setVisibility(View.VISIBLE);
			}
		});
		imageview.startAnimation(set1);
	}

	/**
	 * Builds a fresh popup on each call; both buttons read index when clicked, not when the popup
	 * is built.
	 */
	private void showPopupWindow(View view) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(R.layout.showpop,
				null);
		final Button xiezai = (Button) contentView
				.findViewById(R.id.xiezai);
		final Button xianxi = (Button) contentView
				.findViewById(R.id.infomation);
		// Starts the system uninstall dialog via ACTION_DELETE with a package: URI, then records
		// the package name in pagename.
		xiezai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				String baoString = music_data.get(index).getAppPackageName();
				Uri packageURI = Uri.parse("package:" + baoString);
				Intent xiezaiIntent = new Intent(
						Intent.ACTION_DELETE, packageURI);
				startActivity(xiezaiIntent);
				pagename = music_data.get(index).getAppPackageName();
			}
		});
		// The focused button gets menu_p and the other gets menu_n, so exactly one looks
		// highlighted.
		xiezai.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					xiezai.setBackground(getResources().getDrawable(
							R.drawable.menu_p));
					xianxi.setBackground(getResources().getDrawable(
							R.drawable.menu_n));
				}
			}
		});
		xianxi.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					xiezai.setBackground(getResources().getDrawable(
							R.drawable.menu_n));
					xianxi.setBackground(getResources().getDrawable(
							R.drawable.menu_p));
				}
			}
		});
		xianxi.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				String p = music_data.get(index).getAppPackageName();
				Uri packageURI = Uri.parse("package:" + p);
				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
				startActivity(intent);
			}
		});

		// Full-screen and focusable, so key events go to the popup's buttons while it is shown.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});
		// Setting a background lets the popup be dismissed by outside touches and the back key on
		// older platform versions.
		Drawable dw = getResources().getDrawable(R.drawable.popbg);
		popupWindow.setBackgroundDrawable(dw);
		// Centred in the window that holds the grid.
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

	}
}
