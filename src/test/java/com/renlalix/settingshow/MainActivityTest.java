package com.renlalix.settingshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void homeScreenShowsTimeDateAndAddEntry() throws Exception {
		MainActivity activity = Host.startHome();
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
		assertEquals(1, strip.getAdapter().getCount());
		assertEquals(R.mipmap.add, shadowOf(((ImageView) strip.getChildAt(0)
				.findViewById(R.id.image_icon)).getDrawable()).getCreatedFromResId());
	}
}
