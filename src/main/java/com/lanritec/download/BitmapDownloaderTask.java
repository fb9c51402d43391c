/*
 * Fetches a bitmap from a URL on a background thread, then shows it, on the UI thread, in the
 * ImageView given at construction.
 */
package com.lanritec.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/*
 * 异步下载题目图片，下载完成后显示在指定的ImageView上
 */
public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
	private ImageView imageView = null;

	public BitmapDownloaderTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			// Only params[0] is read; any further URLs are ignored.
			InputStream input = new URL(params[0]).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed download yields null, and onPostExecute then leaves the view unchanged.
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
