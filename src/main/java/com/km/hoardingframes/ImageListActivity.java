/*
 * Shows the saved PNG images from the SaveTask folder in a grid, newest first, each labelled with
 * its modification time. Each onResume reloads the list: getData runs on a background thread and
 * onPostExecute builds the adapter on the UI thread. Tapping a cell opens ImageDisplayScreen with
 * that image's path. An empty or missing folder shows a warning and finishes the activity. Back
 * shows an ad and finishes when one is ready.
 */
package com.km.hoardingframes;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.hoardingframes.adapter.GridViewAdapterYourCreation;
import com.km.hoardingframes.adapter.ImageDisplayScreen;
import com.km.hoardingframes.adapter.ImageItem;
import com.km.hoardingframes.framework.SaveTask;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class ImageListActivity extends Activity {

	private static final String TAG = "KM";
	private GridView gridView;
	private GridViewAdapterYourCreation customGridAdapter;
	private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
	private TextView warn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layoutgrid);

		gridView = (GridView) findViewById(R.id.gridView);
		warn=(TextView)findViewById(R.id.textWarn);
		warn.setVisibility(View.GONE);
		// Records a screen view for this activity with the application's analytics tracker.
		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("ImageListActivity");
		/* send a screen view */
		t.send(new HitBuilders.AppViewBuilder().build());
		if (AdMobManager.isReady(this.getApplication())) {
			AdMobManager.show();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When an ad is ready, Back shows it and finishes, consuming the key; otherwise default
		// Back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AdMobManager.isReady(this.getApplication())) {
				AdMobManager.show();
				finish();
				return true;
			}
			else
				return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void getData() {
		// A fresh list is assigned rather than cleared, so a grid built on an earlier resume keeps
		// its own items.
		imageItems = new ArrayList<ImageItem>();

		String filePath = SaveTask.getFolderPath(this);
		Log.v(TAG,"filePath :"+filePath);
		File folder = new File(filePath);
		// A missing folder or a null listFiles result (an I/O failure) leaves the list empty,
		// which makes onPostExecute show the warning and finish.
		if (folder.exists()) {
			File[] files = folder.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					// The suffix match is case-insensitive, so "A.PNG" is accepted; it also
					// guarantees a dot for the lastIndexOf below.
					return name.toLowerCase().endsWith(".png");
				}
			});
			if (files != null) {
				// newest first
				Arrays.sort(files, new Comparator<File>() {
					@Override
					public int compare(File file1, File file2) {
						// Compares file2 to file1, giving descending order: files modified at 200
						// and 100 are listed 200 first.
						return Long.valueOf(file2.lastModified()).compareTo(file1.lastModified());
					}
				});
				
				for (int i = 0; i < files.length; i++) {
					String name;
					// The label uses the month abbreviation, day, and 12-hour time with an AM/PM
					// marker.
					SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");
					name=files[i].getName().substring(0, files[i].getName().lastIndexOf("."));
					long modifiedTime=files[i].lastModified();
					String datestr = sdf.format(new Date(modifiedTime));
					imageItems.add(new ImageItem(datestr, files[i].getAbsolutePath()));
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading runs off the UI thread, and the grid is updated only in onPostExecute; the
		// task's result is always null.
		new AsyncTask<String, Integer, GridViewAdapterYourCreation>() {

			@Override
			protected GridViewAdapterYourCreation doInBackground(
					String... path) {
				getData();
				return null;
			}

			protected void onPostExecute(GridViewAdapterYourCreation result) {
				// The list shown, which a later getData replaces but never changes.
				final ArrayList<ImageItem> shownItems = imageItems;
				if (shownItems.size() > 0) {
					warn.setVisibility(View.GONE);
					customGridAdapter = new GridViewAdapterYourCreation(
							ImageListActivity.this, R.layout.row_grid_your_creation,
							shownItems);
					gridView.setAdapter(customGridAdapter);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {
							Intent intent = new Intent(
									ImageListActivity.this,
									ImageDisplayScreen.class);
							intent.putExtra("imgPath", shownItems.get(position)
									.getImagePath());

							startActivity(intent);
						}
					});
				} else {
					// No images: the grid is hidden, the warning is shown, and the activity
					// finishes.
					gridView.setVisibility(View.GONE);
					warn.setVisibility(View.VISIBLE);
					finish();
				}
				super.onPostExecute(result);
			}
		}.execute(new String[] {});
	}
}
