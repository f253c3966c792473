/*
 * Fills each grid cell from the ImageItem at its position: the label as text and a thumbnail
 * decoded from the item's path at about 200 by 200 pixels.
 */
package com.km.hoardingframes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.hoardingframes.R;
import com.km.hoardingframes.utils.BitmapUtil2;

import java.util.ArrayList;

/**
 * One cell per saved creation: its thumbnail over its label.
 */
public class GridViewAdapterYourCreation extends ArrayAdapter<ImageItem> {
	private static final int THUMBNAIL_SIZE = 200;
	private final int layoutResourceId;

	public GridViewAdapterYourCreation(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused and only a missing one is inflated. The false keeps it
		// unattached, because the GridView adds it itself.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		// The thumbnail is decoded on each call, reused rows included. A failed decode gives null,
		// which leaves the image empty.
		ImageItem item = getItem(position);
		((TextView) row.findViewById(R.id.textView_creation)).setText(item.getTitle());
		((ImageView) row.findViewById(R.id.imageView_creation)).setImageBitmap(BitmapUtil2.getBitmap(getContext(),
				item.getImagePath(), THUMBNAIL_SIZE, THUMBNAIL_SIZE));
		return row;
	}
}
