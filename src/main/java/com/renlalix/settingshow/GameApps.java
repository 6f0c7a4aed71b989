/*
 * Shows a grid of game shortcuts from `getShortcutList(5)`. A click launches the picked app, or
 * opens `AllApps` for the "Add" entry, and MENU or M opens a popup to uninstall the app or show
 * its details. A highlight image works as a cursor: each selection slides it with a short
 * translate animation from the last target (`x1`, `y1`) to the newly selected item. After
 * `onResume` a handler checks the height of the `game_ui` layout every 10 ms and, when the height
 * changes, reselects the current item and moves the cursor only vertically. `game_data` backs the
 * adapter, and the click, key and popup handlers all read it by the selected position.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏应用界面
 */
@SuppressLint("HandlerLeak")
public class GameApps extends Activity {
	private GridView gv;
	private LinearLayout liner;
	private ImageView imageview;
	private AppDetailAdapter mAppDetailAdapter;
	private View GirdChangePositionview;

	PopupWindow popupWindow;
	private float posion0x, posion0y;
	private int width, high;
	private int x;

	private String pagename = "";

	// 当前页位置
	private int currentpager = 1;
	private int totalappnumber = 275;
	private int totalpager = 0;
	private int index = 0;

	/**
	 * Mirrors whether the grid holds focus and is updated only by the grid's focus listener.
	 */
	private boolean infouce = false;
	private List<View> pagerList = new ArrayList<View>();
	private List<PagerInfor> mPagerInfors = new ArrayList<PagerInfor>();
	private TextView text_title = null;

	private boolean debuge = false;
	private String tag = "GameApps";
	/**
	 * Backs the grid adapter; `index` and `currentposition` are positions into this list.
	 */
	private List<AppInfor> game_data = new ArrayList<AppInfor>();
	private int count = 1;

	/**
	 * Last selected grid position; the height check reselects it so the cursor can follow the item
	 * after a relayout.
	 */
	private int currentposition = 0;
	private int oldfirst = 0;
	/**
	 * Last measured height of `linear_ui`; 0 means no measurement yet, so the first check only
	 * records a value.
	 */
	private int oldheight = 0;
	int imagewidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gameapps);

		width = getResources().getDisplayMetrics().widthPixels;
		// Multiplies before dividing in integer arithmetic; a 1080 pixel tall screen gives 2160 /
		// 11 = 196.
		high = getResources().getDisplayMetrics().heightPixels * 2 / 11;
		// The list is filled before `initView` so the adapter is created over a populated list.
		game_data.addAll(MainActivity.getAppDataLoader(this).getShortcutList(5));
		initView();

		// 延迟两秒发送消息
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, 2000);

		// Assigned after `initView` but before `onResume`, which starts the height check that
		// reads it.
		linear_ui = (LinearLayout) findViewById(R.id.game_ui);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list on every resume so apps added or uninstalled elsewhere show up. game_data
		// is the adapter's own copy of the loader's list, so it changes only here, with the adapter.
		game_data.clear();
		game_data.addAll(MainActivity.mAppDataLoader.getShortcutList(5));
		mAppDetailAdapter.notifyDataSetChanged();
		// 开始监听界面高度变化
		mHandler.sendEmptyMessage(255);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the pending `mRunnable4` keeps the height loop from rescheduling while paused;
		// `onResume` restarts it.
		mHandler.removeCallbacks(mRunnable4);
	}

	@SuppressLint("NewApi")
	private void initView() {
		imageview = (ImageView) findViewById(R.id.game_imageview);

		// 设置appImgeView的大小
		int text_high = (int) (StaticData.screenHeight * 8 / 9.1);
		int i = (text_high - 25) / 3;
		int img_high = i + 12;// 图片高度
		int img_width = StaticData.screenWidth;
		// With `screenWidth` 1920 this gives (1920 - 80) / 6 = 306, so `imagewidth` = 318.
		i = (img_width - 80) / 6;
		imagewidth = i + 12;// 图片宽度
		// The cursor height follows `img_high`, but its width is fixed at 327 pixels rather than
		// using `imagewidth`.
		LayoutParams p = new RelativeLayout.LayoutParams(327, img_high);

		imageview.setLayoutParams(p);
		imageview.setBackground(getResources().getDrawable(R.mipmap.selector));
		text_title = (TextView) findViewById(R.id.game_text_title);
		gv = (GridView) findViewById(R.id.game_grid_app);
		mAppDetailAdapter = new AppDetailAdapter(this, game_data, false);
		gv.setAdapter(mAppDetailAdapter);
		gv.setSelection(0);
		gv.setHorizontalSpacing(StaticData.grid_space * 2);// space
		gv.setVerticalSpacing(StaticData.grid_space * 2);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 一进来就触发toupanimation动画
		toupanimation(0, 88, -5, -5);

		gv.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				infouce = hasFocus;
			}
		});
		gv.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// A position of -1 means nothing is selected, for example after touch input, so
				// the cursor is hidden until the next animation ends.
				int position = gv.getSelectedItemPosition();
				// 没有选中项时隐藏游标
				if (position == -1) {
					imageview.setVisibility(View.INVISIBLE);
					imageview.clearAnimation();
					oldfirst = position;
				}

			}
		});

		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The "Add" entry is recognised by its name, not its position, and opens `AllApps`
				// with `isgameapps` set; other entries are launched by package name.
				if ("Add".equals(game_data.get(position).getAppName())) {
					Intent mIntent = new Intent(GameApps.this, AllApps.class);
					mIntent.putExtra("isgameapps", true);
					startActivity(mIntent);
				} else {
					StaticData.StartActivity(
							game_data.get(position).getAppPackageName(),
							GameApps.this);
				}
			}
		});
		gv.setOnItemSelectedListener(new OnItemSelectedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				currentposition = position;
				// `index` is read by the MENU key and the popup, and `currentposition` by the
				// height check, so both must follow the selection.
				index = position;
				startx = x1;
				starty = y1;
				// The cursor target is the item's position in the grid shifted by +88 in x and -6
				// in y; an item at (300, 400) gives a target of (388, 394).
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

	// 鼠标点击的效果
	public static void scaleButton_dada(View v) {
		// Grows the view to 120% around its centre over 100 ms. Fill-after keeps it enlarged, so
		// the view stays scaled until its animation is cleared.
		AnimationSet set = new AnimationSet(false);
		Animation ani = new ScaleAnimation(1.0f, 1.2F, 1.0F, 1.2F,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		set.setFillAfter(true);
		set.setFillBefore(false);
		set.setDuration(100);
		set.addAnimation(ani);
		v.startAnimation(set);
	}

	// 清除上次选中项的动画
	private void clearLastAnimation() {
		// The stored view is cast to `LinearLayout`; with nothing stored the method does nothing.
		final LinearLayout cLayout = (LinearLayout) GirdChangePositionview;
		if (cLayout == null)
			return;
		cLayout.clearAnimation();
	}

	// 遥控器的菜单键的手势
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// MENU and M both open the uninstall/info popup. The event is consumed even on the "Add"
		// entry, which gets no popup.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_M) {
			// `index` is 0 until an item is first selected, so the popup then acts on the first
			// entry.
			if (!"Add".equals(game_data.get(index).getAppName())) {
				showPopupWindow(gv);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 游标的移动
	private float startx = 0, starty = 0, endx = 0, endy = 0;
	/**
	 * The cursor's current target; every move starts from these values before they are
	 * overwritten.
	 */
	float x1 = 0, y1 = 0;
	private int indexo = 0;
	/**
	 * Translates relative to the image view's laid-out position. The parameters follow
	 * `TranslateAnimation`'s fromX, toX, fromY, toY order, not x then y pairs.
	 */
	private void toupanimation(float startx, float endx, float starty,
			float endy) {
		AnimationSet set1 = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(startx,
				endx, starty, endy);
		translateAnimation.setDuration(160);
		set1.addAnimation(translateAnimation);
		// Fill-after keeps the cursor at the end point, because the view's layout position itself
		// never moves.
		set1.setFillAfter(true);
		translateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Showing the view on animation end undoes the hide done in `onScroll` once a new
				// selection has been animated.
				imageview.setVisibility(View.VISIBLE);
			}
		});
		imageview.startAnimation(set1);
	}

	private Thread mThread = null;
	private LinearLayout linear_ui = null;
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(0);
		}
	};
	
	
	/**
	 * Re-posts message 255, which keeps the height-check loop running.
	 */
	Runnable mRunnable4 = new Runnable() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(255);
		}
	};
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// 界面高度变化时把游标移到当前选中项，每10毫秒检查一次
			case 255:
				int newheight = linear_ui.getHeight();
				// `sub` is only logged; any change in height, whatever its size or sign, triggers
				// realignment.
				if(oldheight!=0 && newheight != oldheight){
					int sub = newheight - oldheight;
					if(debuge){
						Log.d("size", sub+"------position="+currentposition);
					}
					// Reselecting forces the grid to place the selection again after the layout
					// changed size.
					gv.setSelection(currentposition);
					View selectedView = null;
					try {
						selectedView = gv.getSelectedView();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					// Until the selected view exists, the new height is recorded and the check
					// retries in 10 ms; the `break` skips the duplicate post below.
					if(selectedView == null){
						if(debuge){
							Log.d("size", "------selectedView="+selectedView);
						}
						oldheight=newheight;
						mHandler.removeCallbacks(mRunnable4);
						mHandler.postDelayed(mRunnable4, 10);
						break;
					}
					startx = x1;
					starty = y1;
					int[] location = new int[2];
					selectedView.getLocationInWindow(location);
					if(debuge){
						Log.d("size", "--x1="+x1+",y1="+y1+"----x="+location[0]+",y="+location[1]+"--y="+selectedView.getY());
					}
					// Only y is recalculated and `x1` is kept, so the cursor moves vertically; a
					// view at y 500 gives `y1` = 494.
					y1 = selectedView.getY()-6;
					endx = x1;
					endy = y1;
					toupanimation(startx, endx, starty, endy);
				}
				oldheight=newheight;
				mHandler.removeCallbacks(mRunnable4);
				mHandler.postDelayed(mRunnable4, 10);
				break;
			}
		}
	};

	/**
	 * Each page view in `pagerList` is also its own key object, so `isViewFromObject` is an
	 * identity check.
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
			// Views are added or removed only when `position` lies inside `pagerList`.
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

	// 显示卸载和应用信息的PopupWindow页面
	private void showPopupWindow(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.showpop,
				null);
		Button xiezai = (Button) contentView.findViewById(R.id.xiezai);
		final Button xianxi = (Button) contentView.findViewById(R.id.infomation);
		xiezai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The package is read at click time from the entry at `index`. The uninstall
				// screen is opened with a "package:" URI, and `pagename` records that package
				// afterwards.
				String PackageName = game_data.get(index).getAppPackageName();
				Uri packageURI = Uri.parse("package:" + PackageName);
				Intent uninstallIntent = new Intent(
						Intent.ACTION_DELETE, packageURI);
				startActivity(uninstallIntent);
				pagename = game_data.get(index).getAppPackageName();
			}
		});
		xiezai.setOnFocusChangeListener(new OnFocusChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasfouce) {
				// When a button gains focus, `menu_p` marks it and `menu_n` the other, so exactly
				// one button looks focused.
				if (hasfouce) {
					xiezai.setBackground(getResources().getDrawable(
							R.drawable.menu_p));
					xianxi.setBackground(getResources().getDrawable(
							R.drawable.menu_n));
				}
			}
		});
		xianxi.setOnFocusChangeListener(new OnFocusChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasfouce) {
				if (hasfouce) {
					xiezai.setBackground(getResources().getDrawable(
							R.drawable.menu_n));
					xianxi.setBackground(getResources().getDrawable(
							R.drawable.menu_p));
				}
			}
		});

		xianxi.setOnClickListener(new OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Opens the system app-details screen for the selected package with a "package:"
				// URI.
				String PackageName = game_data.get(index).getAppPackageName();
				Uri packageURI = Uri.parse("package:" + PackageName);
				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						packageURI);
				startActivity(intent);

			}
		});

		// The popup fills the window and is focusable, so it receives key input while shown.
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// The background drawable is set before showing, which lets the popup dismiss itself on
		// outside touches or Back.
		Drawable dw = getResources().getDrawable(R.drawable.popbg);
		popupWindow.setBackgroundDrawable(dw);

		// Centred on the window that holds the grid, with no offset.
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

}
