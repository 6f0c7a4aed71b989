/*
 * A launcher-style screen made of a row of fixed tiles that open apps, a bottom strip of apps read
 * from a database, status icons, a clock, and one tile whose picture rotates among up to three
 * downloaded images. Worker threads never touch views: they post results as messages to mHandler,
 * which runs them on the UI thread. Runnables that repost themselves drive the clock and the image
 * rotation every 3 s and a layout-height poll every 10 ms. A tile that gains focus is recorded in
 * uiposition and gets an enlarged snapshot of itself in realMask through setScalImageView, and the
 * height poll redraws that snapshot when the layout resizes. Receivers registered in onCreate keep
 * the bluetooth, network and USB icons and the app loader current, and onDestroy unregisters them.
 */
package com.renlalix.settingshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlalix.data.AppData;
import com.renlalix.data.AppSql;
import com.renlalix.data.DownloadImage;
import com.renlalix.data.PhotoDispose;
import com.renlalix.settingshow.util.CommonUtil;
import com.renlalix.settingshow.view.CleanMemoryDialog;
import com.renlalix.settingshow.view.ImageExtraView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * mHandler is an inner Handler built without a Looper, so it runs on the main thread that
 * constructs the activity; the annotation silences the lint warning that it holds the activity.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
	private ImageView imgApps, imgGooglePlayer, imgKodi, img4K, google, setting, imgClean;
	public ImageView imgLogo;
	private ImageView imageScalView = null;
	private RelativeLayout realMask = null;
	/**
	 * Pixel offsets added to a tile's window position when the overlay is placed; callers flip the
	 * sign per tile, for example -15 for tiles whose overlay shifts left.
	 */
	private int xDirect = 15;
	private int yDirect = 15;
	private Context context;
	private ImageView imageusb = null;
	private ImageView imagebluetooth = null;
	private ImageView imageWifi = null;
	private ImageView imageEthernet = null;
	BluetoothAdapter mBluetoothAdapter = null;
	private GridView grid_apps = null;
	/**
	 * This list backs the strip's adapter and is changed only on the UI thread, in initview and in
	 * MODE_HOME; after each load its last entry is the empty AppData that ChangeBottomView
	 * appends, which onItemClick treats as the all-apps entry.
	 */
	private List<AppData> mAppDatas = new ArrayList<AppData>();
	private ButtomAdapter mButtomAdapter = null;
	public final static String action_bluetooth = "android.bluetooth.adapter.action.STATE_CHANGED";
	public final static String action_network = "android.net.conn.CONNECTIVITY_CHANGE";
	private DownloadImage mDownloadImage = null;
	private boolean debuge = false;
	private String isdown;
	private ViewGroup rootView;
	private String tag = "MainActivity";
	private Thread mThread = null;
	private boolean isfirst = false;
	private ImageExtraView imgM9;
	/**
	 * True until the first strip load, which highlights item 0 once; later loads keep whatever
	 * highlight the adapter already has.
	 */
	private boolean isfirstfocues = true;
	private RelativeLayout relative_ui = null;
	/**
	 * Set only in onFocusChange and read only by the 255 poll, whose switch lists the codes.
	 */
	private int uiposition = -1;
	private Object mlock = new Object();

	/* 用于自动刷新UI */
	Runnable mRunnable2 = new Runnable() {
		// Posted once, 2 s after onCreate, to highlight the strip's first item.
		public void run() {
			mHandler.sendEmptyMessage(MODE_APP);
		}
	};

	/**
	 * Drives the height poll: handling message 255 reposts this runnable every 10 ms until onPause
	 * or onDestroy removes it.
	 */
	Runnable mRunnable4 = new Runnable() {
		public void run() {
			mHandler.sendEmptyMessage(255);
		}
	};
	/**
	 * Clock tick: MODE_CUSTOM refreshes both text views and reposts this runnable 3 s later.
	 */
	Runnable mRunnable5 = new Runnable() {
		public void run() {
			mHandler.sendEmptyMessage(MODE_CUSTOM);
		}
	};

	/**
	 * Height of relative_ui at the previous poll tick; 0 means no reading yet, so the first tick
	 * only records the height.
	 */
	private int oldheight = 0;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MODE_HOME:
				// The strip read by ChangeBottomView's thread becomes the adapter's list here, on
				// the UI thread.
				mAppDatas.clear();
				mAppDatas.addAll((List<AppData>) msg.obj);
				// The width grows with the item count, one column per item, each a twelfth of the
				// screen width less 164 px; with width 1920 and 5 items this is 1756 * 5 / 12 =
				// 731 px after integer division.
				int newwidth = (StaticData.screenWidth - 164) * mAppDatas.size() / 12;
				RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(newwidth,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				grid_apps.setLayoutParams(mLayoutParams);
				grid_apps.setNumColumns(mAppDatas.size());
				grid_apps.setGravity(Gravity.CENTER);
				if (isfirstfocues) {
					mButtomAdapter.selectPosition(0);
					isfirstfocues = false;
				}

				mButtomAdapter.notifyDataSetChanged();
				break;
			case MODE_VIDEO:
				// Moves the adapter's highlight to whatever the grid has selected at this moment.
				mButtomAdapter.selectPosition(grid_apps.getSelectedItemPosition());
				mButtomAdapter.notifyDataSetChanged();
				break;
			case MODE_RECOMMEND:
				// Cycles w9position through 1, 2, 3: at 3 it shows image 3 and becomes 4, and the
				// next tick resets it to 1. removeCallbacks keeps a single pending tick even when
				// loadingApp sends this message again on a later resume, though that extra message
				// advances the rotation one step.
				if (w9position > 3) {
					w9position = 1;
				}
				changeW9();
				w9position++;

				mHandler.removeCallbacks(mRunnable);
				mHandler.postDelayed(mRunnable, 3000);
				break;
			case MODE_APP:
				// Sent by mRunnable2 after start-up.
				mButtomAdapter.selectPosition(0);
				mButtomAdapter.notifyDataSetChanged();
				break;
			case MODE_LOCAL:
				// Acts only when the strip is focusable and no onItemSelected has set isgridfocu
				// since the strip last lost focus; otherwise that callback has already placed the
				// highlight.
				if (grid_apps.isFocusable() && !isgridfocu) {
					mButtomAdapter.selectPosition(grid_apps.getSelectedItemPosition());
					mButtomAdapter.notifyDataSetChanged();
					mHandler.removeCallbacks(mRunnable3);
				}
				break;
			case MODE_CUSTOM:
				// txtWeekData receives the hh:mm time and txtTime the date, the same pairing
				// findViews uses.
				txtWeekData.setText(getTime());
				txtTime.setText(getDate());

				mHandler.removeCallbacks(mRunnable5);
				mHandler.postDelayed(mRunnable5, 3000);
				break;
			case 255:

				int Height = relative_ui.getHeight();// 获得高度
				// A height change between two ticks leaves the overlay at a stale window position,
				// so the focused tile's artwork and overlay are reapplied with the same arguments
				// onFocusChange used.
				if (oldheight != 0) {

					if (Height != oldheight) {
						/* 高度变化后重新放大当前焦点项 */
						// uiposition values match those set in onFocusChange (1 is imgM9, through
						// 7 is imgGooglePlayer). -1, and 8 for imgClean, need no re-scale.
						switch (uiposition) {
						case 1:
							imgM9.setImageResource(R.mipmap.w9_bg);
							setScalImageView(0, imgM9, xDirect, yDirect);
							break;
						case 2:

							imgApps.setImageResource(R.mipmap.apps_bg);
							setScalImageView(0, imgApps, xDirect, 1 * yDirect);
							break;
						case 3:

							imgKodi.setImageResource(R.mipmap.kodi_bg);
							setScalImageView(1, imgKodi, 0, 0);
							break;
						case 4:

							setting.setImageResource(R.mipmap.setting_bg);
							setScalImageView(0, setting, -1 * xDirect, yDirect);
							break;
						case 5:

							img4K.setImageResource(R.mipmap.k4_bg);
							setScalImageView(0, img4K, -1 * xDirect, 1 * yDirect);
							break;
						case 6:

							google.setImageResource(R.mipmap.google_bg);
							setScalImageView(0, google, -1 * xDirect, yDirect);
							break;
						case 7:

							imgGooglePlayer.setImageResource(R.mipmap.playstore_bg);
							setScalImageView(0, imgGooglePlayer, xDirect, 1 * yDirect);
							break;

						default:
							break;
						}
					}

				}
				if (debuge) {
					Log.d("TAG", "---height=" + Height + "---" + "oldheight=" + oldheight);
				}
				oldheight = Height;

				// Removing first means an extra 255 message, such as the one onResume sends,
				// cannot start a second poll running beside this one.
				mHandler.removeCallbacks(mRunnable4);
				mHandler.postDelayed(mRunnable4, 10);
				break;

			default:
				break;
			}
		}

	};
	public final static int MODE_HOME = 0;
	public final static int MODE_VIDEO = 1;
	public final static int MODE_RECOMMEND = 2;
	public final static int MODE_MUSIC = 3;
	public final static int MODE_APP = 4;
	public final static int MODE_LOCAL = 5;
	public final static int MODE_CUSTOM = 6;
	Runnable mRunnable = new Runnable() {
		public void run() {
			mHandler.sendEmptyMessage(MODE_RECOMMEND);
		}
	};
	private Thread mThread2 = null;
	/**
	 * Static, so the decoded images and the rotation position outlive this activity and are shared
	 * by any later instance in the same process.
	 */
	private static Bitmap w9Bitmap1 = null;
	private static Bitmap w9Bitmap2 = null;
	private static Bitmap w9Bitmap3 = null;
	private static int w9position = 1;
	BroadcastReceiver sdBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Unmount and bad removal show the dim USB icon, while mounted or checking show the
			// lit one; the icon follows the last event, not a count of volumes still mounted.
			if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED) || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
				imageusb.setImageResource(R.mipmap.usb_low);
			} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				imageusb.setImageResource(R.mipmap.usb);
			} else if (action.equals(Intent.ACTION_MEDIA_CHECKING)) {
				imageusb.setImageResource(R.mipmap.usb);
			}
		}
	};
	private Thread mThread3 = null;
	private SaveData mSaveData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen size goes into StaticData before anything reads it; MODE_HOME derives the
		// strip width from screenWidth.
		StaticData.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		StaticData.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		StaticData.getPackageInfor(this);
		context = this;
		rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.activity_main, null, true);
		setContentView(rootView);
		relative_ui = (RelativeLayout) findViewById(R.id.main_ui);

		// findViews sets realMask and the clock views, so it must run before any tile can gain
		// focus or the handler's clock tick runs.
		findViews();

		// Created here even when getAppDataLoader already made one, so the static field then
		// points at this activity's loader.
		mAppDataLoader = new AppDataLoader(this);
		mAppDataLoader.update();
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		initview();

		// Focus starts on the bottom strip rather than on a tile.
		grid_apps.setFocusable(true);
		grid_apps.requestFocus();

		IntentFilter mFilter = new IntentFilter();
		// 获得蓝牙状态的改变广播
		mFilter.addAction(action_bluetooth);
		// 获得网络连接状态的改变广播
		mFilter.addAction(action_network);
		registerReceiver(mBroadcastReceiver, mFilter);

		// Media broadcasts carry a file: data URI, and a filter with no scheme matches only
		// intents without data, so the scheme is needed for them to arrive; package broadcasts
		// below need package: for the same reason.
		IntentFilter mFilter2 = new IntentFilter();
		mFilter2.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mFilter2.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		mFilter2.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mFilter2.addDataScheme("file");

		registerReceiver(sdBroadcastReceiver, mFilter2);

		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addDataScheme("package");
		registerReceiver(appReceiver, filter);

		// A device with no bluetooth adapter gets the off icon.
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			imagebluetooth.setImageResource(R.mipmap.bluteech);
		} else {
			imagebluetooth.setImageResource(R.mipmap.bluteech_low);
		}
		mDownloadImage = new DownloadImage();

		mHandler.removeCallbacks(mRunnable2);
		mHandler.postDelayed(mRunnable2, 2000);

	}

	public Object getLock() {
		return mlock;
	}

	/**
	 * Reloads the bottom strip on a worker thread, first interrupting any earlier loader. Each
	 * pass fills a list of its own from AppSql, appends one empty AppData, then posts it with
	 * MODE_HOME (0), which puts it in mAppDatas and lays out the grid.
	 */
	private void ChangeBottomView() {

		try {
			if (mThread2 != null) {
				mThread2.interrupt();
			}

			mThread2 = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		mThread2 = new Thread(new Runnable() {
			public void run() {
				// mAppDatas is the adapter's backing list, so it is left to MODE_HOME on the UI
				// thread; two passes running at once each fill their own list.
				List<AppData> newdata = new ArrayList<AppData>();
				AppSql mAppSql = new AppSql(MainActivity.this);
				mAppSql.selectAppDatas(mAppSql.getReadableDatabase(), newdata);
				mAppSql.close();
				AppData mAppData = new AppData();
				newdata.add(mAppData);
				// The finished list travels to MODE_HOME inside the message; the worker touches no
				// view.
				mHandler.obtainMessage(MODE_HOME, newdata).sendToTarget();

				try {
					if (mThread2 != null) {
						mThread2.interrupt();
					}

					mThread2 = null;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		mThread2.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the 10 ms height poll while the screen is hidden, and onResume restarts it by
		// sending 255 directly. The clock and rotation ticks keep running.
		mHandler.removeCallbacks(mRunnable4);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The clock restarts with its next tick 3 s from now.
		mHandler.removeCallbacks(mRunnable5);
		mHandler.postDelayed(mRunnable5, 3000);
		mHandler.sendEmptyMessage(255);

		try {
			if (mThread3 != null) {
				mThread3.interrupt();
			}

			mThread3 = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		mThread3 = new Thread(new Runnable() {

			@Override
			public void run() {
				// Package info is refreshed on each resume off the UI thread, whereas onCreate
				// reads it on the UI thread.
				StaticData.getPackageInfor(MainActivity.this);
				try {
					if (mThread3 != null) {
						mThread3.interrupt();
					}

					mThread3 = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mThread3.start();

		// Each resume reloads the bottom strip from the database.
		ChangeBottomView();

		try {
			// The bluetooth icon is re-read on each resume. With no adapter, or on any exception,
			// the icon keeps its previous image.
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter != null) {
				if (mBluetoothAdapter.isEnabled()) {
					imagebluetooth.setImageResource(R.mipmap.bluteech);
				} else {
					imagebluetooth.setImageResource(R.mipmap.bluteech_low);
				}
			}
		} catch (Exception e) {

		}

		loadingApp();
	}

	private void loadingApp() {
		// SaveData is rebuilt on every call, even when the isfirst check returns early.
		mSaveData = new SaveData(this);
		if (isfirst) {

			return;
		}

		try {
			if (mThread != null) {
				mThread.interrupt();
			}

			mThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		mThread = new Thread(new Runnable() {


			@Override
			public void run() {
				// The images are static, so each slot is fetched and decoded at most once per
				// process. A slot stays null, and is tried again on the next resume, when
				// getDownloadImage(n) returns false or the decoded bitmap is null.
				if (w9Bitmap1 == null && mDownloadImage.getDownloadImage(1)) {
					String localpath1 = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/ringphotos/W91.png";
					w9Bitmap1 = PhotoDispose.getLocalBitmap(localpath1);
				}

				if (w9Bitmap2 == null && mDownloadImage.getDownloadImage(2)) {
					String localpath2 = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/ringphotos/W92.png";
					w9Bitmap2 = PhotoDispose.getLocalBitmap(localpath2);
				}
				if (w9Bitmap3 == null && mDownloadImage.getDownloadImage(3)) {
					String localpath3 = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/ringphotos/W93.png";
					w9Bitmap3 = PhotoDispose.getLocalBitmap(localpath3);
				}
				// Rotation starts when at least one slot holds an image; changeW9 shows the
				// built-in artwork for empty slots.
				if (!(w9Bitmap1 == null && w9Bitmap2 == null && w9Bitmap3 == null)) {
					mHandler.sendEmptyMessage(MODE_RECOMMEND);
				}
				try {
					if (mThread != null) {
						mThread.interrupt();
					}

					mThread = null;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		mThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every receiver is unregistered and every pending runnable removed, so none of the
		// repeating ticks is rescheduled after destruction.
		unregisterReceiver(mBroadcastReceiver);
		unregisterReceiver(sdBroadcastReceiver);
		mHandler.removeCallbacks(mRunnable);
		mHandler.removeCallbacks(mRunnable2);
		mHandler.removeCallbacks(mRunnable3);
		mHandler.removeCallbacks(mRunnable4);
		mHandler.removeCallbacks(mRunnable5);
		unregisterReceiver(appReceiver);
	}

	private void initview() {
		this.imageusb = (ImageView) findViewById(R.id.imgUsb);
		imgLogo = (ImageView) findViewById(R.id.imgLogo);
		// On device "h9" the logo is hidden.
		if (Build.DEVICE.equals("h9")) {
			imgLogo.setVisibility(View.INVISIBLE);
		}
		// The USB icon starts lit when any public volume is mounted, read-only included; otherwise
		// the layout's own image stays until sdBroadcastReceiver changes it.
		StorageManager sm = context.getSystemService(StorageManager.class);
		List<VolumeInfo> volumeInfos = sm.getVolumes();
		for (VolumeInfo vol : volumeInfos) {
			if (vol.type == VolumeInfo.TYPE_PUBLIC && (vol.state == VolumeInfo.STATE_MOUNTED
					|| vol.state == VolumeInfo.STATE_MOUNTED_READ_ONLY)) {
				this.imageusb.setImageResource(R.mipmap.usb);
				break;
			}

		}
		this.imagebluetooth = (ImageView) findViewById(R.id.imgBlueTooch);
		this.imageWifi = (ImageView) findViewById(R.id.imgWifi);
		this.imageEthernet = (ImageView) findViewById(R.id.imgPort);

		grid_apps = (GridView) findViewById(R.id.grid_apps);

		grid_apps.setOnFocusChangeListener(this);
		// One empty AppData gives the strip a single item, the all-apps entry, before the first
		// load arrives.
		AppData mAppData = new AppData();
		mAppDatas.add(mAppData);
		mButtomAdapter = new ButtomAdapter(this, mAppDatas);
		grid_apps.setAdapter(mButtomAdapter);
		// The grid's own selector is made invisible; the highlight is drawn by the adapter from
		// selectPosition instead.
		grid_apps.setSelector(new ColorDrawable(Color.TRANSPARENT));
		grid_apps.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// onClick clears canselect on the tiles, so the first selection event after a tile
				// click leaves the highlight alone. Every event sets it again and marks the strip
				// as having placed its own highlight.
				if (canselect) {
					grid_apps.setNumColumns(mAppDatas.size());
					mButtomAdapter.selectPosition(position);
					mButtomAdapter.notifyDataSetChanged();
				}
				isgridfocu = true;

				canselect = true;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		grid_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last position is the trailing empty AppData, which opens AllApps with
				// "choose" set; any other item is launched by its package name.
				if (position == mAppDatas.size() - 1) {
					Intent mIntent = new Intent(MainActivity.this, AllApps.class);
					mIntent.putExtra("choose", true);
					startActivity(mIntent);
				} else {
					StaticData.StartActivity(mAppDatas.get(position).pgName, MainActivity.this);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void setScalImageView(int index, View curImg, int xDirect, int yDirect) {
		// The overlay ImageView is created once inside realMask and reused for every tile.
		realMask.clearAnimation();
		if (imageScalView == null) {
			imageScalView = new ImageView(context);
			imageScalView.setFocusable(false);
			imageScalView.setClickable(false);
			imageScalView.setBackgroundColor(Color.TRANSPARENT);
			realMask.addView(imageScalView);
		}
		imageScalView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams;

		if (index == 0) {
			// The overlay copies the tile's drawing cache, so it shows the focused artwork set
			// just before the call. It also uses the measured size and window position of that
			// moment, which is why the height poll reapplies it after a resize.
			layoutParams = new RelativeLayout.LayoutParams(curImg.getMeasuredWidth(), curImg.getMeasuredHeight());
		} else {
			// Index 1, passed only for imgKodi, enlarges the overlay by 160 x 50 px.
			layoutParams = new RelativeLayout.LayoutParams(curImg.getMeasuredWidth() + (16 * 10),
					curImg.getMeasuredHeight() + (5 * 10));
		}

		imageScalView.setLayoutDirection(curImg.getLayoutDirection());
		curImg.setDrawingCacheEnabled(true);
		imageScalView.setImageBitmap(curImg.getDrawingCache());
		imageScalView.setDrawingCacheEnabled(false);
		imageScalView.setLayoutDirection(curImg.getLayoutDirection());
		imageScalView.setLayoutParams(layoutParams);

		int locations[] = new int[2];
		curImg.getLocationInWindow(locations);
		// Example: a 300 x 150 tile at window (100, 200) with index 1 and no offsets gives a 460 x
		// 200 overlay at (20, 160), drawn at 1.1 x 1.05. With index 0 and offsets (15, 15) the
		// overlay is 300 x 150 at (115, 215), drawn at 1.01. The scale pivots default to the
		// overlay's centre.
		if (xDirect == 0 && yDirect == 0) {
			imageScalView.setScaleX(1.1f);
			imageScalView.setScaleY(1.05f);
			imageScalView.setX(locations[0] - (8 * 10));
			imageScalView.setY(locations[1] - (4 * 10));
		} else {
			imageScalView.setScaleX(1.01f);
			imageScalView.setScaleY(1.01f);
			imageScalView.setX(locations[0] + xDirect);
			imageScalView.setY(locations[1] + yDirect);

		}

	}

	@Override
	public void onClick(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		Intent mIntent;
		// Each tile branch picks its target from Build.DEVICE and the ro.build.device_name.show
		// property and clears canselect. StaticData.StartActivity launches by package name, and
		// the other branches use an explicit component with FLAG_ACTIVITY_NEW_TASK. imgClean opens
		// its dialog without clearing canselect.
		switch (v.getId()) {
		case R.id.imgApps:
			Log.d("hsl", "===R.id.imgApps--png: item_app---android.os.Build.DEVICE: " + Build.DEVICE);
			canselect = false;
			startActivity(new Intent(this, AllApps.class));
			break;
		case R.id.imgKodi:
			Log.d("hsl", "===R.id.imgKodi--png: item_kodi---android.os.Build.DEVICE: " + Build.DEVICE);
			canselect = false;
			if (SystemProperties.get("ro.build.device_name.show").equals("FreeStream")) {
				StaticData.StartActivity("com.nathnetwork.freestream", this);
			} else {
				if (Build.DEVICE.equals("h9")) {
					Intent Intent_YTB = new Intent();
					Intent_YTB.setClassName("com.google.android.youtube.tv",
							"com.google.android.apps.youtube.tv.activity.MainActivity");
					Intent_YTB.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(Intent_YTB);
				} else {
					if (Build.DEVICE.equals("P4K") && SystemProperties.getInt("persist.test.1628led", 0) == 1) {
						StaticData.StartActivity("com.teamsmart.videomanager.tv", this);
					} else {
						Intent yIntent = new Intent();
						yIntent.setClassName("com.appyv4.streamgenie", "com.appyv4.streamgenie.VideoActivity");
						yIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(yIntent);
					}
				}
			}

			break;
		case R.id.img4K:
			Log.d("hsl", "===R.id.img4K--png: item_4k---android.os.Build.DEVICE: " + Build.DEVICE);
			canselect = false;
			if (Build.DEVICE.equals("P4K")) {
				StaticData.StartActivity("com.android.vending", this);
			} else {
				if (SystemProperties.get("ro.build.device_name.show").equals("FreeStream")) {
					StaticData.StartActivity("org.troy.point", this);
				} else {
					StaticData.StartActivity("com.droidlogic.FileBrower", this);
				}
			}
			break;
		case R.id.imgGoogle:

			Log.d("hsl", "===R.id.imgGoogle--png: item_google---android.os.Build.DEVICE: " + Build.DEVICE);
			canselect = false;
			if (SystemProperties.get("ro.build.device_name.show").equals("FreeStream")) {
				StaticData.StartActivity("com.android.chrome", this);
			} else {
				if (Build.DEVICE.equals("h9")) {
					StaticData.StartActivity("com.android.music", this);
				} else {
					if (Build.DEVICE.equals("P4K")) {
						StaticData.StartActivity("com.teamviewer.quicksupport.market", this);
					} else {
						StaticData.StartActivity("com.android.chrome", this);
					}
				}
			}
			break;
		case R.id.imgSetting:
			Log.d("hsl", "===R.id.imgSetting--png: item_setting---android.os.Build.DEVICE: " + Build.DEVICE);
			canselect = false;
			mIntent = new Intent();
			mIntent.setClassName("com.android.tv.settings", "com.android.tv.settings.MainSettings");
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);

			break;
		case R.id.imgM9:
			canselect = false;
			Log.d("hsl", "===R.id.imgM9--png: item_w9---android.os.Build.DEVICE: " + Build.DEVICE);
			if (Build.DEVICE.equals("h9")) {
				StaticData.StartActivity("com.android.chrome", this);
			} else {
				if (SystemProperties.get("ro.build.device_name.show").equals("FreeStream")) {
					StaticData.StartActivity("com.android.music", this);
				} else {
					if (SystemProperties.get("ro.build.device_name.show").equals("Streamgenietv")) {
						StaticData.StartActivity("com.android.music", this);
					} else {
						if (Build.DEVICE.equals("h9")) {
							Log.d("dbg", "onClick:-------item_w9---------");
							Uri uri = Uri.parse("http://www.vendor.example");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							context.startActivity(intent);
						} else {
							if (Build.DEVICE.equals("P4K")) {
								Log.d("dbg", "onClick:-------item_w9---------");
								StaticData.StartActivity("com.nst.iptvsmarterstvbox", this);
							} else {
								StaticData.StartActivity("com.android.chrome", this);
							}
						}
					}
				}

			}

			break;
		case R.id.imgGooglePlayer:
			Log.d("hsl", "===R.id.imgGooglePlayer--png: item_googleplayer---android.os.Build.DEVICE: " + Build.DEVICE);
			canselect = false;
			if (Build.DEVICE.equals("P4K")) {
				StaticData.StartActivity("org.zwanoo.android.speedtest", this);
			} else {
				StaticData.StartActivity("com.android.vending", this);
			}
			break;
		case R.id.imgClean:
			new CleanMemoryDialog(context, R.style.clean_dialog).show();
			break;
		default:
			break;
		}

	}

	private void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A tile gaining focus clears the strip highlight with -1, switches to its focused artwork
		// and places the overlay; each argument pair here must match the one repeated in the 255
		// poll.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.imgApps:
				uiposition = 2;
				mButtomAdapter.selectPosition(-1);
				mButtomAdapter.notifyDataSetChanged();
				((ImageView) v).setImageResource(R.mipmap.apps_bg);
				setScalImageView(0, v, xDirect, 1 * yDirect);
				break;
			case R.id.imgKodi:
				uiposition = 3;
				mButtomAdapter.selectPosition(-1);
				mButtomAdapter.notifyDataSetChanged();
				((ImageView) v).setImageResource(R.mipmap.kodi_bg);
				setScalImageView(1, v, 0, 0);
				break;
			case R.id.imgGoogle:
				uiposition = 6;
				mButtomAdapter.selectPosition(-1);
				mButtomAdapter.notifyDataSetChanged();
				((ImageView) v).setImageResource(R.mipmap.google_bg);
				setScalImageView(0, v, -1 * xDirect, yDirect);
				break;
			case R.id.imgSetting:
				uiposition = 4;
				mButtomAdapter.selectPosition(-1);
				mButtomAdapter.notifyDataSetChanged();
				((ImageView) v).setImageResource(R.mipmap.setting_bg);
				setScalImageView(0, v, -1 * xDirect, yDirect);
				break;
			case R.id.img4K:
				uiposition = 5;
				mButtomAdapter.selectPosition(-1);
				mButtomAdapter.notifyDataSetChanged();
				((ImageView) v).setImageResource(R.mipmap.k4_bg);
				setScalImageView(0, v, -1 * xDirect, 1 * yDirect);
				break;
			case R.id.imgM9:
				uiposition = 1;
				mButtomAdapter.selectPosition(-1);
				mButtomAdapter.notifyDataSetChanged();
				((ImageExtraView) v).setImageResource(R.mipmap.w9_bg);
				setScalImageView(0, v, xDirect, yDirect);
				break;
			case R.id.imgGooglePlayer:
				uiposition = 7;
				mButtomAdapter.selectPosition(-1);
				mButtomAdapter.notifyDataSetChanged();
				((ImageView) v).setImageResource(R.mipmap.playstore_bg);
				setScalImageView(0, v, xDirect, 1 * yDirect);
				break;
			// The overlay is hidden, and MODE_LOCAL follows in 200 ms, so the strip gets a
			// highlight even when no onItemSelected arrives.
			case R.id.grid_apps:
				if (imageScalView != null) {
					imageScalView.setVisibility(View.INVISIBLE);
					uiposition = -1;
				}
				mHandler.removeCallbacks(mRunnable3);
				mHandler.postDelayed(mRunnable3, 200);

				break;
			// imgClean records its code but neither swaps artwork nor moves the overlay.
			case R.id.imgClean:
				uiposition = 8;
				mButtomAdapter.selectPosition(-1);
				mButtomAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		} else {
			// Losing focus restores the normal artwork. The overlay moves only when another tile
			// gains focus and hides when the strip takes it.
			switch (v.getId()) {
			case R.id.imgApps:
				((ImageView) v).setImageResource(R.mipmap.item_app);
				break;
			case R.id.imgKodi:
				((ImageView) v).setImageResource(R.mipmap.item_kodi);
				break;
			case R.id.imgGoogle:
				((ImageView) v).setImageResource(R.mipmap.item_google);
				break;
			case R.id.imgSetting:
				((ImageView) v).setImageResource(R.mipmap.item_setting);
				break;
			case R.id.img4K:
				((ImageView) v).setImageResource(R.mipmap.item_4k);
				break;
			case R.id.imgM9:
				((ImageExtraView) v).setImageResource(R.mipmap.item_w9);
				break;
			case R.id.imgGooglePlayer:
				((ImageView) v).setImageResource(R.mipmap.item_googleplayer);
				break;
			case R.id.grid_apps:
				if (debuge) {
					Log.d("focus", "**grid_apps***hasFocus=" + hasFocus);
				}
				// Clearing isgridfocu here is what lets a later MODE_LOCAL place the highlight.
				isgridfocu = hasFocus;
				mButtomAdapter.selectPosition(-1);
				mButtomAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}

	private void findViews() {
		txtTime = (TextView) findViewById(R.id.txtTime);
		txtTime.setText(getDate());
		txtWeekData = (TextView) findViewById(R.id.txtWeekData);
		txtWeekData.setText(getTime());

		imgApps = (ImageView) findViewById(R.id.imgApps);
		imgGooglePlayer = (ImageView) findViewById(R.id.imgGooglePlayer);
		imgKodi = (ImageView) findViewById(R.id.imgKodi);
		img4K = (ImageView) findViewById(R.id.img4K);
		google = (ImageView) findViewById(R.id.imgGoogle);
		setting = (ImageView) findViewById(R.id.imgSetting);

		imgApps.setOnClickListener(this);
		imgGooglePlayer.setOnClickListener(this);
		imgKodi.setOnClickListener(this);

		img4K.setOnClickListener(this);
		google.setOnClickListener(this);
		setting.setOnClickListener(this);

		imgM9 = (ImageExtraView) findViewById(R.id.imgM9);
		// imgM9 shows its built-in artwork until the rotation supplies downloaded images.
		imgM9.setImageBitmap(CommonUtil.getBitmapFromRes(context, R.mipmap.item_w9));
		imgM9.setOnClickListener(this);
		imgApps.setOnFocusChangeListener(this);
		imgGooglePlayer.setOnFocusChangeListener(this);
		imgKodi.setOnFocusChangeListener(this);
		google.setOnFocusChangeListener(this);
		setting.setOnFocusChangeListener(this);
		imgM9.setOnFocusChangeListener(this);
		img4K.setOnFocusChangeListener(this);
		imgClean = (ImageView) findViewById(R.id.imgClean);
		imgClean.setOnClickListener(this);
		imgClean.setOnFocusChangeListener(this);

		realMask = (RelativeLayout) findViewById(R.id.realMask);
	}

	/**
	 * Shows the downloaded image for w9position 1 to 3, or the built-in artwork when that slot is
	 * null; any other value leaves imgM9 unchanged.
	 */
	private void changeW9() {
		switch (w9position) {
		case 1:
			if (w9Bitmap1 != null) {
				imgM9.setImageBitmap(w9Bitmap1);
			} else {
				imgM9.setImageResource(R.mipmap.item_w9);
			}
			break;

		case 2:
			if (w9Bitmap2 != null) {
				imgM9.setImageBitmap(w9Bitmap2);
			} else {
				imgM9.setImageResource(R.mipmap.item_w9);
			}
			break;
		case 3:
			if (w9Bitmap3 != null) {
				imgM9.setImageBitmap(w9Bitmap3);
			} else {
				imgM9.setImageResource(R.mipmap.item_w9);
			}
			break;

		default:
			break;
		}

	}

	private TextView txtTime, txtWeekData;

	/**
	 * Builds a zero-padded hh:mm with no AM/PM marker. In 12-hour mode only hours above 12 are
	 * reduced, so 13:05 gives "01:05", 12:30 stays "12:30" and 00:40 stays "00:40".
	 */
	private String getTime() {
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);// 小时
		int minute = c.get(Calendar.MINUTE);// 分

		if (!DateFormat.is24HourFormat(this)) {
			if (hour > 12) {
				hour = hour - 12;
			}
		}
		String time = "";

		if (hour >= 10) {
			time += Integer.toString(hour);
		} else {
			time = time + "0" + Integer.toString(hour);
		}

		time = time + ":";

		if (minute >= 10) {
			time += Integer.toString(minute);
		} else {
			time = time + "0" + Integer.toString(minute);
		}

		return time;
	}

	public String getDate() {
		Calendar c = Calendar.getInstance();
		int int_Month = c.get(Calendar.MONTH);
		String mDay = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
		int int_Week = c.get(Calendar.DAY_OF_WEEK) - 1;
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the week array must hold 7 names starting with
		// Sunday; MONTH runs from 0 to 11 into the month array's 12 entries. Tuesday 5 March gives
		// week[2] + ", " + month[2] + " 5".
		String str_week = context.getResources().getStringArray(R.array.week)[int_Week];
		String mMonth = context.getResources().getStringArray(R.array.month)[int_Month];

		String date;
		// A Chinese locale also appends str_day after the day number.
		if (Locale.getDefault().getLanguage().equals("zh")) {
			date = str_week + ", " + mMonth + " " + mDay + context.getResources().getString(R.string.str_day);
		} else {
			date = str_week + ", " + mMonth + " " + mDay;
		}
		return date;

	}

	/**
	 * Grows v to 1.15 x 1.05 about its centre over 1 ms, and fill-after keeps it at that size.
	 */
	public static void scaleButton_dada(View v) {
		AnimationSet animationSet = new AnimationSet(false);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		animationSet.setFillAfter(true);
		animationSet.setFillBefore(false);
		animationSet.setDuration(1);
		animationSet.addAnimation(scaleAnimation);
		v.startAnimation(animationSet);

	}

	/**
	 * Reads only the first line of /proc/version, since the loop breaks after one pass, and
	 * returns true if that line contains the fixed marker. A missing file or a read error gives
	 * false.
	 */
	private boolean isMyModel() {
		boolean result = false;
		File fileStatus = new File("/proc/version");
		if (fileStatus.isFile() && fileStatus.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(fileStatus));
				String tempString = null;
				while ((tempString = reader.readLine()) != null) {
					if (tempString != null) {
						if (tempString.contains("kbuilder")) {
							result = true;
							return result;
						}
					}
					break;
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}

				}
			}

		}
		return result;
	}

	/**
	 * Upper-cases the eth0 address read from sysfs and compares its first 11 characters with a
	 * fixed prefix. A missing file gives false, and a read error leaves the initial value, which
	 * does not match.
	 */
	private boolean isMyAddress() {
		boolean result = false;
		String val = "00:11:22:33:44:55";
		File file = new File("/sys/class/net/eth0/address");
		if (!file.exists()) {
			return result;
		}
		try {
			BufferedReader in = new BufferedReader(new FileReader("/sys/class/net/eth0/address"), 1);
			try {
				val = in.readLine();
			} finally {
				in.close();
			}

		} catch (Exception e) {
			Log.e("devx", "IOException when read address");
		}
		if ("9C:F8:DB:FF".equals(val.toUpperCase().substring(0, 11))) {
			result = true;
		}
		return result;
	}

	/**
	 * True only when an active network reports connected; no ConnectivityManager gives false.
	 */
	public boolean checkNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Cleared by tile clicks and set again by the next onItemSelected.
	 */
	private boolean canselect = true;
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(action_bluetooth)) {
				// A missing EXTRA_STATE defaults to 0, which matches no case and leaves the icon
				// as it is. The turning-on and turning-off states already show the end state.
				int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
				switch (btState) {
				case BluetoothAdapter.STATE_OFF:
					imagebluetooth.setImageResource(R.mipmap.bluteech_low);
					break;
				case BluetoothAdapter.STATE_ON:
					imagebluetooth.setImageResource(R.mipmap.bluteech);
					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					imagebluetooth.setImageResource(R.mipmap.bluteech);
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					imagebluetooth.setImageResource(R.mipmap.bluteech_low);
					break;
				default:
					break;

				}
			}
			if (action.equals(action_network)) {
				// Both icons are reset to off, then only the active network's icon is lit.
				// Ethernet lights only if checkNetWorkStatus confirms a connection, wifi as soon
				// as it is the active type, and other types leave both off.
				imageWifi.setImageResource(R.mipmap.wifi_low);
				imageEthernet.setImageResource(R.mipmap.walan_low);
				ConnectivityManager connManager = (ConnectivityManager) MainActivity.this.context.getSystemService(
						Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connManager.getActiveNetworkInfo();
				if (info != null) {
					int nType = info.getType();
					switch (nType) {
					case ConnectivityManager.TYPE_ETHERNET:
						if (checkNetWorkStatus(MainActivity.this)) {
							imageEthernet.setImageResource(R.mipmap.walan);
						}
						break;
					case ConnectivityManager.TYPE_WIFI:
						imageWifi.setImageResource(R.mipmap.wifi);
						break;

					default:
						break;
					}

				}
			}

		}
	};
	private BroadcastReceiver appReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_PACKAGE_CHANGED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
					|| Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				// Any package install, removal or change makes the loader reload.
				mAppDataLoader.update();
			}
		}
	};
	/**
	 * Set by onItemSelected and cleared when the strip loses focus; MODE_LOCAL acts only while it
	 * is false.
	 */
	private boolean isgridfocu = false;

	/* 用于自动刷新UI */
	Runnable mRunnable3 = new Runnable() {

		public void run() {
			mHandler.sendEmptyMessage(MODE_LOCAL);

		}
	};
	/**
	 * Shared with other screens; onCreate always replaces it with a new loader.
	 */
	public static AppDataLoader mAppDataLoader;

	/**
	 * The shared loader. A screen that comes before the home screen in a new process (opened by
	 * component, or restored) creates it.
	 */
	static AppDataLoader getAppDataLoader(Context context) {
		if (mAppDataLoader == null) {
			mAppDataLoader = new AppDataLoader(context);
		}
		return mAppDataLoader;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it cannot finish this screen, and Menu is swallowed as well.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
