/*
 * Starts a gallery pick for one image. When it comes back with a URI, EditScreen.getPath turns it
 * into a path and EditScreen opens with that path in extra "galleryImage". The other button opens
 * ImageListActivity.
 */
package com.km.hoardingframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: pick a photo to put in a frame, or look at the creations saved so far.
 */
public class StartScreen extends Activity {
	private static final int REQUEST_PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
	}

	public void onClickPickPhoto(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	public void onClickMyCreations(View view) {
		startActivity(new Intent(this, ImageListActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result with no URI, opens nothing.
		if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Intent intent = new Intent(this, EditScreen.class);
			intent.putExtra("galleryImage", EditScreen.getPath(this, data.getData()));
			startActivity(intent);
		}
	}
}
