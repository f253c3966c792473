package com.km.hoardingframes.framework;

import android.content.Context;
import android.graphics.Rect;

import com.km.hoardingframes.R;

import java.util.ArrayList;
import java.util.List;

public class FramesAndCordinateManager {

	private static int[][][] framesCordinate;

	/**
	 * frames_prev, frames, PHOTO_AREAS rows and BASE_IMAGE_SIZE rows are matched by index i.
	 * Their lengths and order must stay in step.
	 */
	public static final int frames_prev[] = { R.drawable.frame_2,
			R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5,
			R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8,
			R.drawable.frame_9, R.drawable.frame_10, };

	public static final int frames[] = { R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
			R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8,	R.drawable.frame9, R.drawable.frame10};

	// Photo area per frame: left, top, right, bottom (in base image coordinates)
	public static final int PHOTO_AREAS[][] = { { 190, 71, 698, 332, 0 },
		{ 44, 19, 829, 426, 0 }, 
		{ 62, 15, 723, 441, 0 }, 
		{ 235, 22, 676, 409, 0 }, 
		{ 155, 53, 728, 342, 0 }, 
		{ 67, 5, 336, 393, 0 },
		{ 72, 4, 332, 392, 0 },
		{ 382, 26, 643, 368, 0 },
		{ 304, 44, 824, 348, 0 }
		};

	/**
	 * One base size per frame; the PHOTO_AREAS rects are measured against it. Only the first four
	 * values of each PHOTO_AREAS row are read.
	 */
	public static final int BASE_IMAGE_SIZE[][] = { 
		{ 854, 480 }, 
		{ 854, 480 }, 
		{ 854, 480 },
		{ 854, 480 },
		{ 854, 480 },
		{ 854, 480 }, 
		{ 854, 480 }, 
		{ 854, 480 }, 
		{ 854, 480 } };

	/**
	 * Indexed [set][frame][edge]. With a single set, each frame gets one photo rect.
	 */
	private static final int[][][] framesCordinateOnePhoto = { PHOTO_AREAS };

	/**
	 * Only noOfPhoto of 1 assigns framesCordinate. The field is static, so otherwise it keeps
	 * whatever an earlier call set.
	 */
	public static List<FrameInfo> loadFrames(Context context, int noOfPhoto) {
		List<FrameInfo> listFrames = new ArrayList<FrameInfo>();
		FrameInfo frameInfo;
		if (noOfPhoto == 1) {
			framesCordinate = framesCordinateOnePhoto;
		}
		for (int i = 0; i < frames.length; i++) {
			frameInfo = new FrameInfo();
			frameInfo.setFrameResourceId(frames[i]);
			frameInfo.setFramePrevResourceId(frames_prev[i]);
			List<Rect> fList = new ArrayList<Rect>();
			List<RRX> listRRX = new ArrayList<RRX>();
			for (int j = 0; j < framesCordinate.length; j++) {
				Rect rect = new Rect(framesCordinate[j][i][0],
						framesCordinate[j][i][1], framesCordinate[j][i][2],
						framesCordinate[j][i][3]);
				RRX rrx = new RRX();
				rrx.setcX(rect.centerX());
				rrx.setcY(rect.centerY());
				rrx.setR(rect.width());
				// setrX receives the rect's bottom coordinate, and setR its width.
				rrx.setrX(framesCordinate[j][i][3]);
				listRRX.add(rrx);
				// Empty rects still get an RRX entry but are left out of the rect list, so the two
				// lists can differ in length.
				if (rect.width() > 0 && rect.height() > 0) {
					fList.add(rect);
				}

			}
			frameInfo.setListRRX(listRRX);
			frameInfo.setRects(fList);
			frameInfo.setBaseWidth(BASE_IMAGE_SIZE[i][0]);
			frameInfo.setBaseHeight(BASE_IMAGE_SIZE[i][1]);
			listFrames.add(frameInfo);
		}
		return listFrames;

	}
}
