/*
 * Downloads one of three fixed images over HTTP into a ringphotos folder on external storage,
 * replacing any earlier copy. getDownloadImage chooses the file name and URL from the position,
 * streams the response body to disk and reports the result as a boolean. The folder path is kept
 * in the public static dirkpath, which is set on each call once storage is mounted. Nothing is
 * written when external storage is not mounted.
 */
package com.renlalix.data;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImage {

	public static String dirkpath = null;
	public String uri = "";
	private boolean debug = false;
	private String tag = "DownloadImage";

	public boolean getDownloadImage(final int position) {

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}
		dirkpath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/ringphotos";
		File files = new File(dirkpath);
		if (!files.exists()) {
			// 创建文件夹
			files.mkdir();
		}

		File mFile = null;
		// Only positions 1 to 3 are mapped. Any other value leaves mFile null, the exception
		// raised inside the try below is caught, and the call returns false.
		switch (position) {
		case 1:
			mFile = new File(dirkpath, "W91.png");
			uri = "http://www.imagehost.example/uploads/box/W9-1.png";
			break;
		case 2:
			mFile = new File(dirkpath, "W92.png");
			uri = "http://www.imagehost.example/uploads/box/W9-2.png";
			break;
		case 3:
			mFile = new File(dirkpath, "W93.png");
			uri = "http://www.imagehost.example/uploads/box/W9-3.png";
			break;
		}
		HttpURLConnection connection = null;
		InputStream input = null;
		FileOutputStream output = null;
		try {
			// The old file is deleted and recreated empty before connecting, so a failed
			// connection or a non-200 reply leaves an empty file behind.
			if (mFile.exists())
				mFile.delete();

			if (debug)
				Log.d(tag, "++++++++dirkpath=" + dirkpath + "+++++++++");
			if (debug)
				Log.d(tag, "++++++++uri=" + uri + "+++++++++");
			if (debug)
				Log.d(tag, "++++++++position=" + position + "+++++++++");

			mFile.createNewFile();
			URL url = new URL(uri);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			// The 5000 ms limit applies to each blocking read, and no connect timeout is set.
			connection.setReadTimeout(5000);
			connection.connect();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d(tag,
						"Server returned HTTP " + connection.getResponseCode()
								+ " " + connection.getResponseMessage());
				return false;
			}
			// Is -1 when the server sends no length, as in a chunked response; then the size check
			// below is skipped.
			int fileLength = connection.getContentLength();
			// download the file
			input = new BufferedInputStream(connection.getInputStream());
			byte[] data = new byte[4096];
			output = new FileOutputStream(mFile);

			long total = 0;
			int count;
			// read fills at most 4096 bytes per call. For example, a 10000-byte body arrives as
			// 4096, 4096 and 1808 bytes, so total reaches 10000 and matches the length.
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
				total += count;
			}
			output.flush();
			output.close();

			// an incomplete download is discarded
			if (fileLength != -1 && fileLength != total) {
				mFile.delete();
				return false;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			if (debug)
				Log.d(tag, "++++---------download-fail-------++++");
			return false;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException ignored) {
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException ignored) {
				}
			}
			if (connection != null)
				connection.disconnect();
		}
	}

}
