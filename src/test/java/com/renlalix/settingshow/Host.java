package com.renlalix.settingshow;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.renlalix.data.AppSql;
import com.renlalix.stubs.ImageHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;

/**
 * The host's side of a run: installed apps, and time for the launcher's worker threads.
 */
final class Host {

	/**
	 * Installs a package with one launcher activity in Robolectric's package manager.
	 */
	static void installApp(String packagename, String label) {
		// installPackage alone gives no launcher activity. The MAIN/LAUNCHER filter below is what
		// makes the app appear in the launcher query StaticData uses.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packagename;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packagename;
		// loadLabel returns this label, so it is the name the grids show.
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ComponentName component = new ComponentName(packagename, packagename + ".Main");
		pm.addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(component, filter);
	}

	/**
	 * Stores favourites for the bottom strip, as AllApps' choose mode does.
	 */
	static void addFavourites(String... packagenames) {
		AppSql mAppSql = new AppSql(RuntimeEnvironment.getApplication());
		for (String packagename : packagenames) {
			mAppSql.insterData(mAppSql.getWritableDatabase(), packagename);
		}
		mAppSql.close();
	}

	static void uninstallApp(String packagename) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Removes the launcher activity as well as the package, undoing both halves of installApp.
		pm.removeActivity(new ComponentName(packagename, packagename + ".Main"));
		pm.removePackage(packagename);
	}

	/**
	 * Starts the stand-in image host on stubs/imagehost (sending chunked, or with lengths), points
	 * the JVM's HTTP proxy at it and mounts the device's external storage, where the W9 pictures
	 * are saved.
	 */
	static ImageHost startImageHost(boolean chunked) throws IOException {
		ImageHost host = new ImageHost(new File("stubs/imagehost"), chunked);
		// java.net URL connections honour these JVM-wide properties, so every plain http request
		// goes to the local host, whatever host name it names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(host.getPort()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return host;
	}

	/**
	 * Lets the worker threads finish and runs what they posted to the main looper.
	 */
	static void settle() throws InterruptedException {
		// This is 20 rounds of 25 ms, about 0.5 s of wall time. Each round runs whatever the
		// workers have posted so far. Work that takes longer than this is not waited for.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Starts MainActivity as the home screen and lets its loaders finish.
	 */
	static ActivityController<MainActivity> startHome() throws InterruptedException {
		// A HOME-category intent, as the launcher is started on a device.
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
		settle();
		return controller;
	}

	private Host() {
	}
}
