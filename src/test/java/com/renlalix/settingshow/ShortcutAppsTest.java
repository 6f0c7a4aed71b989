/*
 * Tests the game (mode 5) and music (mode 3) shortcut screens and the picker that fills them. It
 * covers the lists AppDataLoader builds from saved "pkg;" strings, launching, the Add entry, the
 * popup menu, when a shown list is reloaded, and starting these screens without the home screen.
 * Lists are saved through MainActivity.mAppDataLoader or a new AppDataLoader before the screen
 * under test starts, because the loader reads the saved string when it first hands out a mode's
 * list. Grid helpers come from AllAppsTest.
 */
package com.renlalix.settingshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutAppsTest {

	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void gameAppsListsSavedAppsAndAdd() throws Exception {
		Host.installApp("com.example.chess", "Chess");
		MainActivity home = Host.startHome().get();
		// an app on the saved list that is no longer installed is left out
		MainActivity.mAppDataLoader.saveShortcut(5, "com.example.gone;com.example.chess;");
		GameApps activity = Robolectric.buildActivity(GameApps.class, new Intent(home, GameApps.class)).setup().get();
		GridView grid = activity.findViewById(R.id.game_grid_app);
		assertEquals(Arrays.asList("Chess", "Add"), AllAppsTest.names(grid));

		AllAppsTest.click(grid, 0);
		assertEquals("com.example.chess", nextStarted(activity).getComponent().getPackageName());
		// The last entry is always Add. It opens AllApps with "isgameapps", and the music screen
		// uses "ismusicapps".
		AllAppsTest.click(grid, 1);
		Intent picker = nextStarted(activity);
		assertEquals(AllApps.class.getName(), picker.getComponent().getClassName());
		assertTrue(picker.getBooleanExtra("isgameapps", false));

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// With no selection change the menu acts on the first item, Chess, and xiezai asks to
		// uninstall it.
		activity.popupWindow.getContentView().findViewById(R.id.xiezai).performClick();
		Intent delete = nextStarted(activity);
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.chess", delete.getDataString());
	}

	@Test
	public void gameAppsKeepShownListUntilResumed() throws Exception {
		Host.installApp("com.example.chess", "Chess");
		Host.installApp("com.example.go", "Go");
		MainActivity home = Host.startHome().get();
		MainActivity.mAppDataLoader.saveShortcut(5, "com.example.chess;com.example.go;");
		ActivityController<GameApps> games = Robolectric.buildActivity(GameApps.class,
				new Intent(home, GameApps.class)).setup();
		GridView grid = games.get().findViewById(R.id.game_grid_app);
		assertEquals(Arrays.asList("Chess", "Go", "Add"), AllAppsTest.names(grid));

		// removed while the screen is shown: the shown "Add" still opens the picker
		Host.uninstallApp("com.example.go");
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.go")));
		shadowOf(Looper.getMainLooper()).idle();
		AllAppsTest.click(grid, 2);
		assertEquals(AllApps.class.getName(), nextStarted(games.get()).getComponent().getClassName());
		// Only pause and resume rebuild the screen's list, which then drops Go.
		games.pause().resume();
		assertEquals(Arrays.asList("Chess", "Add"), AllAppsTest.names(grid));
	}

	@Test
	public void gameAndMusicAppsOpenBeforeTheHomeScreen() throws Exception {
		Host.installApp("com.example.chess", "Chess");
		// A separate AppDataLoader writes to the same "shortcut" preferences, so the screens see
		// the list without the home screen.
		new AppDataLoader(RuntimeEnvironment.getApplication()).saveShortcut(5, "com.example.chess;");
		// a new process, where the home screen has not been created
		MainActivity.mAppDataLoader = null;
		GameApps games = Robolectric.buildActivity(GameApps.class).setup().get();
		assertEquals(Arrays.asList("Chess", "Add"), AllAppsTest.names(games.findViewById(R.id.game_grid_app)));
		MainActivity.mAppDataLoader = null;
		MusicApps music = Robolectric.buildActivity(MusicApps.class).setup().get();
		// No mode-3 list was saved, so the music screen shows only Add.
		assertEquals(Arrays.asList("Add"), AllAppsTest.names(music.findViewById(R.id.music_grid_app)));
		// the game picker, restored on its own, saves the list it was given
		MainActivity.mAppDataLoader = null;
		AllApps picker = Robolectric.buildActivity(AllApps.class, new Intent(RuntimeEnvironment.getApplication(),
				AllApps.class).putExtra("isgameapps", true)).setup().get();
		// The picker has set MainActivity.mAppDataLoader by now. Clearing the saved list before
		// BACK shows that the picker writes back the Chess it loaded, giving Chess plus Add, 2.
		MainActivity.mAppDataLoader.saveShortcut(5, "");
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.settle();
		assertEquals(2, new AppDataLoader(RuntimeEnvironment.getApplication()).getShortcutList(5).size());
	}

	@Test
	public void musicAppsListsSavedAppsAndAdd() throws Exception {
		Host.installApp("com.example.radio", "Radio");
		MainActivity home = Host.startHome().get();
		MainActivity.mAppDataLoader.saveShortcut(3, "com.example.radio;");
		MusicApps activity = Robolectric.buildActivity(MusicApps.class, new Intent(home, MusicApps.class)).setup().get();
		GridView grid = activity.findViewById(R.id.music_grid_app);
		assertEquals(Arrays.asList("Radio", "Add"), AllAppsTest.names(grid));

		AllAppsTest.click(grid, 0);
		assertEquals("com.example.radio", nextStarted(activity).getComponent().getPackageName());
		AllAppsTest.click(grid, 1);
		Intent picker = nextStarted(activity);
		assertEquals(AllApps.class.getName(), picker.getComponent().getClassName());
		assertTrue(picker.getBooleanExtra("ismusicapps", false));

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		activity.popupWindow.getContentView().findViewById(R.id.infomation).performClick();
		assertEquals("package:com.example.radio", nextStarted(activity).getDataString());
	}

	@Test
	public void pickedGameAppsAreSavedAndShownOnResume() throws Exception {
		// Both apps share the label "Board", so removing one must go by package name, not by
		// label.
		Host.installApp("com.example.go", "Board");
		Host.installApp("com.example.draughts", "Board");
		MainActivity home = Host.startHome().get();
		ActivityController<GameApps> games = Robolectric.buildActivity(GameApps.class,
				new Intent(home, GameApps.class)).setup();
		// Pausing GameApps first lets its resume at the end reload the list the picker saved.
		games.pause();
		AllApps picker = AllAppsTest.startAllApps(home, "isgameapps");
		GridView grid = picker.findViewById(R.id.grid_app);
		// The returned labels are not needed; the call only lets the grid lay out before it is
		// clicked.
		AllAppsTest.names(grid);

		AllAppsTest.click(grid, AllAppsTest.positionOf("com.example.go"));
		AllAppsTest.click(grid, AllAppsTest.positionOf("com.example.draughts"));
		// dropping the second of two apps with one label drops that one
		AllAppsTest.click(grid, AllAppsTest.positionOf("com.example.draughts"));
		// BACK saves the picked list and settle waits for the write. A new loader then reads the
		// saved string: go plus Add is 2.
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.settle();

		List<AppInfor> saved = new AppDataLoader(RuntimeEnvironment.getApplication()).getShortcutList(5);
		assertEquals(2, saved.size());
		assertEquals("com.example.go", saved.get(0).getAppPackageName());
		games.resume();
		assertEquals(Arrays.asList("Board", "Add"), AllAppsTest.names(games.get().findViewById(R.id.game_grid_app)));
	}
}
