/*
 * Drives the all-apps screen under Robolectric with packages installed through Host, checking the
 * grid's labels, launching, the menu's uninstall and info actions, the choose mode that marks
 * favourites, and refreshing after package broadcasts. The static helpers start the screen with an
 * optional boolean extra, read the laid-out grid, click by position and read the favourites table,
 * and ShortcutAppsTest reuses several of them. Each step that sets off loading is followed by
 * Host.settle or a looper idle, because the lists the grids show only change from work run on the
 * main looper.
 */
package com.renlalix.settingshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalix.data.AppData;
import com.renlalix.data.AppSql;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllAppsTest {

	/**
	 * The mode, such as "choose" or "isgameapps", becomes a boolean extra set to true, and null
	 * starts the plain list. setup() runs the activity through create, start and resume, and
	 * Host.settle then lets its loading thread finish and its posted update run.
	 */
	static AllApps startAllApps(MainActivity home, String mode) throws InterruptedException {
		Intent intent = new Intent(home, AllApps.class);
		if (mode != null) {
			intent.putExtra(mode, true);
		}
		AllApps activity = Robolectric.buildActivity(AllApps.class, intent).setup().get();
		Host.settle();
		return activity;
	}

	/**
	 * The labels the grid shows, once it has laid out.
	 */
	static List<String> names(GridView grid) {
		// Advancing the main looper lets the grid lay out its children. The list therefore holds
		// only laid-out children, not every adapter item, and child i matches adapter position i
		// only while the grid is scrolled to its start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.text_name)).getText().toString());
		}
		return names;
	}

	static void click(GridView grid, int position) {
		// The position is passed as both position and id, and the clicked view is the child at
		// that index.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/**
	 * Callers hand the result to click as a grid position, which holds only while the grid lists
	 * StaticData.allapp in its own order. The -1 for a missing package is also how a test checks
	 * that an uninstalled app left the list.
	 */
	static int positionOf(String packagename) {
		for (int i = 0; i < StaticData.allapp.size(); i++) {
			if (StaticData.allapp.get(i).getAppPackageName().equals(packagename)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The tests read R.drawable.select_1 as marked and select_0 as unmarked. The short idle gives
	 * the grid time to rebind the row after a click.
	 */
	private static int mark(GridView grid, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ImageView image = grid.getChildAt(position).findViewById(R.id.image_right);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Package names come back in the order selectAppDatas fills the rows, which the choose-mode
	 * test compares with the order of its clicks. The helper is closed so that each read opens the
	 * database afresh.
	 */
	private static List<String> favourites() {
		List<AppData> rows = new ArrayList<AppData>();
		AppSql mAppSql = new AppSql(RuntimeEnvironment.getApplication());
		mAppSql.selectAppDatas(mAppSql.getReadableDatabase(), rows);
		mAppSql.close();
		List<String> packages = new ArrayList<String>();
		for (AppData row : rows) {
			packages.add(row.pgName);
		}
		return packages;
	}

	/**
	 * The grid's order is not asserted, so Beta's position is looked up by label before it is
	 * clicked.
	 */
	@Test
	public void listsAppsStartsOneAndMenuOffersUninstallAndInfo() throws Exception {
		Host.installApp("com.example.alpha", "Alpha");
		Host.installApp("com.example.beta", "Beta");
		AllApps activity = startAllApps(Host.startHome().get(), null);
		GridView grid = activity.findViewById(R.id.grid_app);
		List<String> names = names(grid);
		assertEquals(2, names.size());
		assertTrue(names.containsAll(Arrays.asList("Alpha", "Beta")));
		int beta = names.indexOf("Beta");

		click(grid, beta);
		assertEquals("com.example.beta", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		// Selecting Beta before MENU makes the popup act on Beta. A handled MENU returns true and
		// shows popupWindow, and the xiezai button both dismisses it and asks the system to
		// uninstall through ACTION_DELETE with a package: URI.
		grid.setSelection(beta);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(activity.popupWindow.isShowing());
		activity.popupWindow.getContentView().findViewById(R.id.xiezai).performClick();
		assertFalse(activity.popupWindow.isShowing());
		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.beta", delete.getDataString());

		// The popup is opened again because the uninstall click closed it. The infomation button
		// opens the system details page for the same package.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		activity.popupWindow.getContentView().findViewById(R.id.infomation).performClick();
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
		assertEquals("package:com.example.beta", info.getDataString());
	}

	/**
	 * create() alone starts loading without resume and without running the main looper. If the
	 * loading thread changed the adapter's list itself, the count would already be 2 after the
	 * sleep.
	 */
	@Test
	public void gridListChangesOnlyOnTheMainThread() throws Exception {
		Host.installApp("com.example.alpha", "Alpha");
		Host.installApp("com.example.beta", "Beta");
		MainActivity home = Host.startHome().get();
		AllApps activity = Robolectric.buildActivity(AllApps.class, new Intent(home, AllApps.class)).create().get();
		GridView grid = activity.findViewById(R.id.grid_app);
		// while the main looper waits, nothing else adds to the grid's list
		Thread.sleep(300);
		assertEquals(0, grid.getAdapter().getCount());
		Host.settle();
		assertEquals(2, grid.getAdapter().getCount());
	}

	/**
	 * Home is paused first so that its resume at the end reloads the bottom strip from the saved
	 * favourites.
	 */
	@Test
	public void chooseModeMarksTogglesLimitsAndSavesFavourites() throws Exception {
		for (int i = 1; i <= 10; i++) {
			Host.installApp("com.example.app" + i, "App " + i);
		}
		Host.addFavourites("com.example.app1");
		ActivityController<MainActivity> home = Host.startHome();
		home.pause();
		AllApps activity = startAllApps(home.get(), "choose");
		GridView grid = activity.findViewById(R.id.grid_app);
		List<String> names = names(grid);
		assertEquals(R.drawable.select_1, mark(grid, names.indexOf("App 1")));
		assertEquals(R.drawable.select_0, mark(grid, names.indexOf("App 2")));

		// A click on a marked app unmarks it. The loop then marks App 1 to App 9 in turn: App 1 to
		// App 8 fill eight slots, so App 9 is refused with the upperlimit toast and stays at
		// select_0.
		click(grid, names.indexOf("App 1"));
		assertEquals(R.drawable.select_0, mark(grid, names.indexOf("App 1")));
		for (int i = 1; i <= 9; i++) {
			click(grid, names.indexOf("App " + i));
		}
		// eight are the limit: the ninth is refused
		assertEquals(activity.getString(R.string.upperlimit), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.select_1, mark(grid, names.indexOf("App 8")));
		assertEquals(R.drawable.select_0, mark(grid, names.indexOf("App 9")));

		// BACK finishes the chooser and writes the marked packages, and settle lets that write
		// finish before the table is read. The expected order, app1 to app8, is the order of the
		// clicks.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		Host.settle();
		List<String> expected = new ArrayList<String>();
		for (int i = 1; i <= 8; i++) {
			expected.add("com.example.app" + i);
		}
		assertEquals(expected, favourites());
		home.resume();
		Host.settle();
		// Eight favourites plus the strip's trailing Add entry give 9.
		assertEquals(9, ((GridView) home.get().findViewById(R.id.grid_apps)).getAdapter().getCount());
	}

	@Test
	public void packageBroadcastsRefreshGridListsAndDropOnlyTheRemovedFavourite() throws Exception {
		Host.installApp("com.example.alpha", "Alpha");
		Host.installApp("com.example.beta", "Beta");
		Host.addFavourites("com.example.alpha", "com.example.beta");
		MainActivity home = Host.startHome().get();
		AllApps activity = startAllApps(home, null);
		GridView grid = activity.findViewById(R.id.grid_app);

		// Robolectric's package manager does not announce installs, so the test sends
		// ACTION_PACKAGE_ADDED itself. The screen rereads the installed apps, and Alpha, Beta and
		// Gamma give 3.
		Host.installApp("com.example.gamma", "Gamma");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.gamma")));
		Host.settle();
		assertEquals(3, names(grid).size());

		// removes an app other than the one selected in the grid (the first)
		String kept = StaticData.allapp.get(0).getAppPackageName();
		// Of Alpha and Beta, whichever is not at index 0 is removed.
		String removed = kept.equals("com.example.alpha") ? "com.example.beta" : "com.example.alpha";
		// Saving "pkg;" for mode 5 lists the app still installed, and the loader adds Add after
		// it, so the list holds 2.
		MainActivity.mAppDataLoader.saveShortcut(5, removed + ";");
		List<AppInfor> games = MainActivity.mAppDataLoader.getShortcutList(5);
		assertEquals(2, games.size());
		Host.uninstallApp(removed);
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + removed)));
		Host.settle();

		assertEquals(2, names(grid).size());
		assertEquals(-1, positionOf(removed));
		assertEquals(Arrays.asList(kept), favourites());
		// games is the list object the loader handed out. It drops to just Add only because the
		// broadcast refilled that same object in place, as AppDataLoader.update does.
		assertEquals(1, games.size());
		assertEquals("Add", games.get(0).getAppName());
	}
}
