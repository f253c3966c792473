/*
 * Writes a bitmap as a PNG to external storage behind a non-cancelable spinner, then shows a toast
 * for success or failure. saveImage works from the static context and bitmap the latest
 * constructor stored. It trims fully zero pixels from the edges, writes into getFolderPath's
 * folder and informs the context when it implements ImageSaveListener. The bitmap it wrote is
 * recycled afterwards.
 */
package com.km.hoardingframes.framework;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.km.hoardingframes.R;
import com.km.hoardingframes.listener.ImageSaveListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class SaveTask extends AsyncTask<Void, Void, Void> {
	private ProgressDialog dialog;
	/**
	 * Static, so the static saveImage sees whatever the most recently built task stored.
	 */
	private static Context mContext;
	private static Bitmap mViewBitmap;
	private boolean isSaved;

	public SaveTask(Context context, Bitmap viewBitmap) {
		mContext = context;
		mViewBitmap = viewBitmap;
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("Saving...");
		dialog.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// saveImage, listener calls included, runs on the worker thread; only the dialog dismissal
		// and toast run on the main thread.
		isSaved = saveImage();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		dialog.dismiss();
		if (isSaved)
			Toast.makeText(mContext, "Saved Successfully", Toast.LENGTH_SHORT)
					.show();
		else
			Toast.makeText(mContext, "Saving Failed.", Toast.LENGTH_SHORT)
					.show();
		super.onPostExecute(result);
	}

	public static boolean saveImage() {
		File mFile;
		boolean isSaved;
		mViewBitmap = cropTransparentArea(mViewBitmap);

		String imageName = "Hoarding Frames";
		File directory = new File(getFolderPath(mContext));
		// Files are named "Hoarding Frames_" plus the current epoch milliseconds, with ".png"
		// added below.
		imageName = imageName + "_"
				+ Calendar.getInstance().getTimeInMillis();

		if (!directory.exists()) {
			directory.mkdirs();
		}

		mFile = new File(directory, imageName + ".png");

		try {
			FileOutputStream out = new FileOutputStream(mFile);
			try {
				// PNG is lossless, so the quality value of 100 has no effect.
				mViewBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				// Closes the stream even when compress or flush throws; the exception still
				// reaches the catch below.
				out.close();
			}

			isSaved = true;

			// Notify success
			if (mContext instanceof ImageSaveListener) {
				ImageSaveListener listener = (ImageSaveListener) mContext;
				listener.onImageSaved(mFile.getAbsolutePath());
			}

		} catch (Exception e) {
			e.printStackTrace();
			isSaved = false;

			// Notify failure
			if (mContext instanceof ImageSaveListener) {
				ImageSaveListener listener = (ImageSaveListener) mContext;
				listener.onImageSaveFailed(e);
			}
		}
		// Recycle the bitmap
		if (mViewBitmap != null) {
			// Runs on success and failure alike, after the listener has been called.
			mViewBitmap.recycle();
			mViewBitmap = null;
		}
		return isSaved;
	}

	/**
	 * The folder the creations are saved in and listed from.
	 */
	public static String getFolderPath(Context context) {
		// External storage root, then the app_name string, then a fixed subfolder, ending in a
		// slash.
		return Environment.getExternalStorageDirectory() + "/"
				+ context.getString(R.string.app_name) + "/Hoarding Frames/";
	}

	/**
	 * Computes the bounding box of non-zero pixels with one getPixel call per pixel. Example:
	 * content at x 10..20 gives a crop starting at 10 with width 11. A fully transparent bitmap
	 * comes back uncropped.
	 */
	private static Bitmap cropTransparentArea(Bitmap bitmap) {
		int minX = bitmap.getWidth();
		int minY = bitmap.getHeight();
		int maxX = 0, maxY = 0;
		for (int i = 0; i < bitmap.getWidth(); i++) {
			for (int j = 0; j < bitmap.getHeight(); j++) {
				int pixel = bitmap.getPixel(i, j);
				// Zero means every channel, alpha included, is zero, so any visible or partly
				// transparent pixel widens the box.
				if (pixel != 0) {
					if (minY > j)
						minY = j;
					if (maxY < j)
						maxY = j;
					if (minX > i)
						minX = i;
					if (maxX < i)
						maxX = i;
				}
			}
		}
		int width = maxX - minX + 1;
		int height = maxY - minY + 1;
		return ((width > 0) && (height > 0)) ? Bitmap.createBitmap(bitmap,
				minX, minY, width, height) : bitmap;
	}

}
