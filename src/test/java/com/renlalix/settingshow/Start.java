package com.renlalix.settingshow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.renlalix.data.AppData;
import com.renlalix.stubs.ImageHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start, left out of the test suite: runs the launcher as the home screen in
 * Robolectric, writes it to target/home.png and prints its texts and bottom strip.
 * Run it with `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The device: a few installed apps, two of them chosen as favourites earlier.
		Host.installApp("com.android.chrome", "Chrome");
		Host.installApp("com.android.vending", "Play Store");
		Host.installApp("com.droidlogic.FileBrower", "File Browser");
		Host.addFavourites("com.android.chrome", "com.android.vending");
		ImageHost host = Host.startImageHost(false);

		MainActivity activity = Host.startHome().get();
		host.stop();

		View decor = activity.getWindow().getDecorView();
		// Needs the decor laid out with a nonzero size, since createBitmap throws on a zero width
		// or height.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			// PNG is lossless, so the quality argument is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("home screen written to target/home.png");
		System.out.println("time: " + ((TextView) activity.findViewById(R.id.txtWeekData)).getText());
		System.out.println("date: " + ((TextView) activity.findViewById(R.id.txtTime)).getText());
		// mAppDatas is private, so it is read by reflection; renaming it breaks this only at run
		// time, not at compile time.
		Field field = MainActivity.class.getDeclaredField("mAppDatas");
		field.setAccessible(true);
		List<String> entries = new ArrayList<String>();
		for (Object mAppData : (List<?>) field.get(activity)) {
			String pgName = ((AppData) mAppData).pgName;
			// An entry whose package is null is printed as "(add)".
			entries.add(pgName == null ? "(add)" : pgName);
		}
		System.out.println("bottom strip: " + entries);
	}
}
