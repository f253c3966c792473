package com.km.hoardingframes.listener;

/**
 * A context that implements this is told by SaveTask where the picture was saved, or why it was not.
 */
public interface ImageSaveListener {
    public void onImageSaved(String path);

    public void onImageSaveFailed(Exception e);
}
