/*
 * Loads the frame list once with FramesAndCordinateManager and shows each frame's preview as a
 * fixed-height cell in a grid. The adapter and the click listener read the same final list, so a
 * cell's position is also the frame's index in that list. A tap goes through onFrameSelected,
 * which hands only that index back to the caller and closes the screen.
 */
package com.km.hoardingframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.km.hoardingframes.framework.FrameInfo;
import com.km.hoardingframes.framework.FramesAndCordinateManager;
import com.km.hoardingframes.framework.OnFrameSelectedListener;

import java.util.List;

/**
 * The frame chooser: the frames' previews in a grid. Choosing one returns RESULT_OK with its index
 * in int extra "position".
 */
public class GridViewActivity extends Activity implements OnFrameSelectedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, or Android throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layoutgrid);
		final List<FrameInfo> frames = FramesAndCordinateManager.loadFrames(this, 1);
		// This is 100 dp in pixels. For example, at a density of 2.0 each cell is 200 px high and
		// fills its column's width.
		final int height = (int) (100 * getResources().getDisplayMetrics().density);
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return frames.size();
			}

			@Override
			public Object getItem(int position) {
				return frames.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The position doubles as the id, since the list never changes while the screen is
				// open.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// a new view each time, as CustomPager decodes its picture only when it is sized
				CustomPager pager = new CustomPager(GridViewActivity.this);
				pager.setImageResource(frames.get(position).getFramePrevResourceId());
				pager.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
				return pager;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onFrameSelected(frames.get(position), position);
			}
		});
	}

	@Override
	public void onFrameSelected(FrameInfo frameInfo, int position) {
		// The caller reads "position" and looks it up in its own frame list, so the order
		// loadFrames returns must match on both sides.
		setResult(RESULT_OK, new Intent().putExtra("position", position));
		finish();
	}
}
