package com.app.d;

/**
 * A screen that takes pictures through CameraPresenter.
 */
public interface CameraView
{
    /** Shows the choice between camera and album. */
    void showTakePictureMenu();
}
