/*
 * Decodes the picture whose path comes in extra "imgPath" to about the screen's pixel size. It
 * then shows it as the only view, with no title bar.
 */
package com.km.hoardingframes.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;

import com.km.hoardingframes.utils.BitmapUtil2;

/**
 * Shows the saved picture at extra "imgPath", fitted to the screen.
 */
public class ImageDisplayScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(BitmapUtil2.getBitmap(this, getIntent().getStringExtra("imgPath"),
				metrics.widthPixels, metrics.heightPixels));
		setContentView(imageView);
	}
}
