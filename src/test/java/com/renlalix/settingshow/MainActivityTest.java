/*
 * Checks the home screen under Robolectric: the clock and date, focus art on the tiles, which app
 * or screen each tile opens, the favourites strip, status icons driven by broadcasts, the rotating
 * W9 tile fed by a local image host, the memory-clean dialog and the swallowed keys. Each test
 * installs packages, favourites, volumes or system values before Host.startHome, because the
 * activity reads them while it is created. Host.settle or a main-looper idle follows each step
 * whose effect arrives through a worker thread, a broadcast or a timer.
 */
package com.renlalix.settingshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.storage.VolumeInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlalix.data.DownloadImage;
import com.renlalix.stubs.ImageHost;
import com.renlalix.stubs.ShadowStorageVolumes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tearDown() {
		ShadowStorageVolumes.VOLUMES.clear();
	}

	/**
	 * Gives the resource id the view's drawable was made from, so icons can be compared with R
	 * ids.
	 */
	private static int resId(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private static Intent nextStarted(MainActivity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void homeScreenShowsTimeDateAndAddEntry() throws Exception {
		// The view with id txtWeekData holds the time as two digits, a colon and two digits.
		// txtTime holds the date in US English as a short weekday, short month and day.
		MainActivity activity = Host.startHome().get();
		TextView time = activity.findViewById(R.id.txtWeekData);
		TextView date = activity.findViewById(R.id.txtTime);

		assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d"));
		assertEquals(new SimpleDateFormat("EEE, MMM d", Locale.US).format(new Date()), date.getText().toString());
		// refreshed every 3 s
		time.setText("");
		date.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
		assertEquals(new SimpleDateFormat("EEE, MMM d", Locale.US).format(new Date()), date.getText().toString());

		GridView strip = activity.findViewById(R.id.grid_apps);
		// With no favourites saved, the strip holds only the Add entry and shows the add icon.
		assertEquals(1, strip.getAdapter().getCount());
		assertEquals(R.mipmap.add, resId(strip.getChildAt(0).findViewById(R.id.image_icon)));
	}

	@Test
	public void focusedTileShowsFocusedArtAndOverlay() throws Exception {
		MainActivity activity = Host.startHome().get();
		View apps = activity.findViewById(R.id.imgApps);
		RelativeLayout mask = activity.findViewById(R.id.realMask);

		// A focused tile shows its focused art, and realMask gets one visible overlay child.
		assertTrue(apps.requestFocus());
		assertEquals(R.mipmap.apps_bg, resId(apps));
		assertEquals(1, mask.getChildCount());
		assertEquals(View.VISIBLE, mask.getChildAt(0).getVisibility());

		// Moving focus to imgKodi returns imgApps to the item_app art and gives imgKodi its
		// focused art.
		assertTrue(activity.findViewById(R.id.imgKodi).requestFocus());
		assertEquals(R.mipmap.item_app, resId(apps));
		assertEquals(R.mipmap.kodi_bg, resId(activity.findViewById(R.id.imgKodi)));
	}

	@Test
	public void tilesStartTheirTargets() throws Exception {
		Host.installApp("com.android.vending", "Play Store");
		MainActivity activity = Host.startHome().get();

		activity.findViewById(R.id.imgApps).performClick();
		assertEquals(AllApps.class.getName(), nextStarted(activity).getComponent().getClassName());

		// The settings tile targets com.android.tv.settings.MainSettings by class name. That
		// package is not installed here, and the start is still recorded.
		activity.findViewById(R.id.imgSetting).performClick();
		assertEquals("com.android.tv.settings.MainSettings", nextStarted(activity).getComponent().getClassName());

		activity.findViewById(R.id.imgGooglePlayer).performClick();
		assertEquals("com.android.vending", nextStarted(activity).getComponent().getPackageName());

		// com.android.chrome is not installed
		activity.findViewById(R.id.imgGoogle).performClick();
		assertEquals(null, nextStarted(activity));
		assertEquals(activity.getString(R.string.not_openapk), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tilesFollowDeviceAndDeviceName() throws Exception {
		Host.installApp("org.zwanoo.android.speedtest", "Speedtest");
		Host.installApp("com.nathnetwork.freestream", "FreeStream");
		MainActivity activity = Host.startHome().get();

		String device = Build.DEVICE;
		// Build.DEVICE is final, so it is set by reflection and restored in finally, because the
		// change would otherwise reach later tests in the same JVM. With DEVICE "P4K",
		// imgGooglePlayer starts the speed test app instead of the store.
		ReflectionHelpers.setStaticField(Build.class, "DEVICE", "P4K");
		try {
			activity.findViewById(R.id.imgGooglePlayer).performClick();
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "DEVICE", device);
		}
		assertEquals("org.zwanoo.android.speedtest", nextStarted(activity).getComponent().getPackageName());

		// The ro.build.device_name.show property picks what imgKodi opens. The value "FreeStream"
		// sends it to com.nathnetwork.freestream.
		ShadowSystemProperties.override("ro.build.device_name.show", "FreeStream");
		activity.findViewById(R.id.imgKodi).performClick();
		assertEquals("com.nathnetwork.freestream", nextStarted(activity).getComponent().getPackageName());
	}

	@Test
	public void bottomStripStartsFavouriteAndOpensChooser() throws Exception {
		Host.installApp("com.example.movies", "Movies");
		Host.addFavourites("com.example.movies");
		MainActivity activity = Host.startHome().get();
		GridView strip = activity.findViewById(R.id.grid_apps);
		// One installed favourite plus Add gives 2. The favourite is at position 0 and Add is
		// last.
		assertEquals(2, strip.getAdapter().getCount());

		strip.performItemClick(strip.getChildAt(0), 0, 0);
		assertEquals("com.example.movies", nextStarted(activity).getComponent().getPackageName());

		// Add opens AllApps with "choose" set, the mode that edits the favourites.
		strip.performItemClick(strip.getChildAt(1), 1, 1);
		Intent chooser = nextStarted(activity);
		assertEquals(AllApps.class.getName(), chooser.getComponent().getClassName());
		assertTrue(chooser.getBooleanExtra("choose", false));
	}

	@Test
	public void bottomStripListChangesOnlyOnTheMainThread() throws Exception {
		MainActivity activity = Host.startHome().get();
		GridView strip = activity.findViewById(R.id.grid_apps);
		assertEquals(1, strip.getAdapter().getCount());
		Host.installApp("com.example.movies", "Movies");
		Host.addFavourites("com.example.movies");
		// ChangeBottomView is private and is called by reflection. After the sleep without a
		// looper idle, the count must still be 1, so the reload may only swap the adapter's list
		// from the main thread.
		ReflectionHelpers.callInstanceMethod(activity, "ChangeBottomView");
		// while the main looper waits, the reload leaves the adapter's list alone
		Thread.sleep(300);
		assertEquals(1, strip.getAdapter().getCount());
		Host.settle();
		assertEquals(2, strip.getAdapter().getCount());
	}

	@Test
	public void statusIconsFollowBroadcasts() throws Exception {
		// One mounted public volume and an enabled Bluetooth adapter before start make the first
		// status read show the bright usb and bluteech icons.
		VolumeInfo usb = new VolumeInfo("public:8,1", VolumeInfo.TYPE_PUBLIC, null, null);
		usb.state = VolumeInfo.STATE_MOUNTED;
		ShadowStorageVolumes.VOLUMES.add(usb);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		MainActivity activity = Host.startHome().get();
		View usbIcon = activity.findViewById(R.id.imgUsb);
		View btIcon = activity.findViewById(R.id.imgBlueTooch);
		assertEquals(R.mipmap.usb, resId(usbIcon));
		assertEquals(R.mipmap.bluteech, resId(btIcon));

		// sendBroadcast only queues delivery on the main looper, so idle() runs the receivers
		// before the icons are checked. An unmount and Bluetooth STATE_OFF switch both icons to
		// their _low variants.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///storage/usb")));
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.mipmap.usb_low, resId(usbIcon));
		assertEquals(R.mipmap.bluteech_low, resId(btIcon));

		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/usb")));
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// An active ethernet network lights walan and dims the Wi-Fi icon. The next block switches
		// to a Wi-Fi network and expects the opposite pair.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.mipmap.usb, resId(usbIcon));
		assertEquals(R.mipmap.walan, resId(activity.findViewById(R.id.imgPort)));
		assertEquals(R.mipmap.wifi_low, resId(activity.findViewById(R.id.imgWifi)));

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.mipmap.walan_low, resId(activity.findViewById(R.id.imgPort)));
		assertEquals(R.mipmap.wifi, resId(activity.findViewById(R.id.imgWifi)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void w9TileRotatesDownloadedPictures() throws Exception {
		// The host must be running while home starts, because its loaders download the W9 pictures
		// then. startHome settles before returning, so stopping the host in finally comes after
		// the downloads.
		ImageHost host = Host.startImageHost(false);
		MainActivity activity;
		try {
			activity = Host.startHome().get();
		} finally {
			host.stop();
		}
		ImageView w9 = activity.findViewById(R.id.imgM9);
		// the stand-in's W9-1..3.png are magenta, cyan and green
		int[] colours = { 0xFFAD1457, 0xFF00838F, 0xFF558B2F };
		int shown = -1;
		Bitmap picture = ((BitmapDrawable) w9.getDrawable()).getBitmap();
		// One pixel at the horizontal middle, row 8, is matched against the three known colours to
		// find which picture is shown.
		int colour = picture.getPixel(picture.getWidth() / 2, 8);
		for (int i = 0; i < 3; i++) {
			if (colours[i] == colour) {
				shown = i;
			}
		}
		assertTrue(Integer.toHexString(colour), shown >= 0);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		picture = ((BitmapDrawable) w9.getDrawable()).getBitmap();
		// After 3 s the tile moves to the next picture, wrapping: if index 2 was shown, (2 + 1) %
		// 3 = 0 is expected.
		assertEquals(colours[(shown + 1) % 3], picture.getPixel(picture.getWidth() / 2, 8));
	}

	@Test
	public void w9PictureSentWithoutLengthIsKept() throws Exception {
		// the host sends the picture chunked, with no Content-Length
		ImageHost host = Host.startImageHost(true);
		try {
			// getDownloadImage(2) returns true once the picture is stored, and the stored W92.png
			// must have the byte length of the served W9-2.png.
			assertTrue(new DownloadImage().getDownloadImage(2));
		} finally {
			host.stop();
		}
		assertEquals(new File("stubs/imagehost/uploads/box/W9-2.png").length(),
				new File(DownloadImage.dirkpath, "W92.png").length());
	}

	@Test
	public void cleanTileOpensMemoryDialog() throws Exception {
		long totalMb;
		// The first line of /proc/meminfo gives total memory in kB as its second field, and
		// dividing by 1024 gives MB.
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			totalMb = Long.parseLong(reader.readLine().split("\\s+")[1]) / 1024;
		}
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// availMem is 38% of the total in bytes, so 62% is in use. With 8000 MB total, 8000 * 38 /
		// 100 = 3040 MB is free, and 62 shows.
		memory.availMem = totalMb * 38 / 100 * 1024 * 1024;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setMemoryInfo(memory);
		// One process at IMPORTANCE_CACHED gives the cleaner a background package.
		// getBackgroundPackage reports the package last passed to killBackgroundProcesses.
		ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo(
				"com.example.cached", 42, new String[] { "com.example.cached" });
		cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(Arrays.asList(cached));
		MainActivity activity = Host.startHome().get();

		activity.findViewById(R.id.imgClean).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("com.example.cached", shadowOf(am).getBackgroundPackage());
		assertEquals("62% ", ((TextView) dialog.findViewById(R.id.clean_memory_txt)).getText().toString());
		// the water level starts at the share in use, out of 10000
		assertEquals(6200, ((ImageView) dialog.findViewById(R.id.image_back)).getDrawable().getLevel());

		// Clicking the water image closes the dialog at once.
		dialog.findViewById(R.id.image_back).performClick();
		assertFalse(dialog.isShowing());

		activity.findViewById(R.id.imgClean).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// closes itself after 1.2 s; the level animations of both dialogs run out after it
		for (int i = 0; i < 6; i++) {
			Host.settle();
		}
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backAndMenuAreConsumed() throws Exception {
		MainActivity activity = Host.startHome().get();
		// Home returns true for BACK and MENU key-down and does not finish, so BACK cannot leave
		// the home screen.
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU }) {
			assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertFalse(activity.isFinishing());
	}
}
