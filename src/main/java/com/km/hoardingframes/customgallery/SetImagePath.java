/*
 * Single-method callback through which a picture path string is passed to its implementer.
 */
package com.km.hoardingframes.customgallery;

public interface SetImagePath {

	public void setPath(String picturePath);

}
