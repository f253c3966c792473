package com.km.hoardingframes.adapter;

/**
 * A saved creation: its label and the path of its picture.
 */
public class ImageItem {
	private final String title;
	private final String imagePath;

	public ImageItem(String title, String imagePath) {
		this.title = title;
		this.imagePath = imagePath;
	}

	public String getTitle() {
		return title;
	}

	public String getImagePath() {
		return imagePath;
	}
}
