/*
 * Builds file paths under cloudcommunity/photo on external storage, creating the folder on each
 * call, and turns a picked image's Uri into a file path.
 */
package com.meldarel.framework;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Files of the photo picker, in the app's folder on external storage.
 */
public class FileUtils {

	private static File photoDir() {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"cloudcommunity/photo");
		dir.mkdirs();
		return dir;
	}

	/** 拍照的图片, 每次都是同一个文件 */
	public static File getPhotoFileC() {
		return new File(photoDir(), "camera.jpg");
	}

	public static File getRandomPhotoFile() {
		// Names combine the current millis with a random 0 to 9999, so two calls in the same
		// millisecond rarely collide.
		return new File(photoDir(), System.currentTimeMillis() + "_"
				+ (int) (Math.random() * 10000) + ".jpg");
	}

	/** 相册返回的Uri转为文件路径 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, null);
		// No cursor falls back to the Uri's path; a cursor with no rows gives null, and the cursor
		// is always closed.
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
