/*
 * Checks that three photo sizes written through SaveData survive into a new instance, and where
 * the second one is stored.
 */
package com.renlalix.settingshow;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

	@Test
	public void keepsThreePhotoSizes() {
		Context context = RuntimeEnvironment.getApplication();
		SaveData mSaveData = new SaveData(context);
		mSaveData.setPhoto1Size(1024L);
		mSaveData.setPhoto2Size(2048L);
		// 5000000000 is larger than any int, so reading it back shows the sizes are kept as longs.
		mSaveData.setPhoto3Size(5000000000L);

		SaveData later = new SaveData(context);
		assertEquals(1024L, later.getPhoto1Size());
		assertEquals(2048L, later.getPhoto2Size());
		assertEquals(5000000000L, later.getPhoto3Size());
		// The second size sits under key "data2" in the "photodata" preferences.
		assertEquals(2048L, context.getSharedPreferences("photodata", Context.MODE_PRIVATE).getLong("data2", 0));
	}
}
