/*
 * Stand-in for the PhotoPicker library's me.iwf.photopicker.PhotoPicker (not served by any
 * registry), written from its callers: a builder that opens the stand-in's own picker screen for
 * REQUEST_CODE; the picked file paths come back under KEY_SELECTED_PHOTOS.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private final Intent intent = new Intent();

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    public PhotoPicker setPhotoCount(int count) {
        intent.putExtra("count", count);
        return this;
    }

    /** The stand-in has no camera item: the device's pictures only. */
    public PhotoPicker setShowCamera(boolean showCamera) {
        return this;
    }

    /** The stand-in shows no preview. */
    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        return this;
    }

    public PhotoPicker setSelected(ArrayList<String> selected) {
        // The picker here never reads these paths, so nothing starts ticked; the library's picker
        // opens with them already selected.
        intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, PhotoPickerActivity.class), REQUEST_CODE);
    }
}
