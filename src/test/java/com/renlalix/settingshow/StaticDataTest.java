/*
 * Checks under Robolectric that StaticData.getPackageInfor lists a package once, even with two
 * launcher activities and two calls, and that getAppDrawable gives null for a package that isn't
 * installed.
 */
package com.renlalix.settingshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StaticDataTest {

	@Test
	public void installedAppsAreListedOncePerPackage() {
		Context context = RuntimeEnvironment.getApplication();
		Host.installApp("com.example.tv", "TV");
		ComponentName second = new ComponentName("com.example.tv", "com.example.tv.Guide");
		// A second MAIN/LAUNCHER activity in the same package, so listing one entry per activity
		// would give two.
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(second);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(second, filter);

		StaticData.getPackageInfor(context);
		// The repeated call checks that allapp isn't appended to again, so the size stays 1.
		StaticData.getPackageInfor(context);
		assertEquals(1, StaticData.allapp.size());
		assertEquals("TV", StaticData.allapp.get(0).getAppName());
		assertEquals(null, StaticData.getAppDrawable(context, "com.example.missing"));
	}
}
