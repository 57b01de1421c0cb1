// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper, not served by any registry here).
package com.theartofdev.edmodo.cropper;

/**
 * Only the Guidelines option the app passes to the crop screen; this stand-in has no crop view.
 */
public final class CropImageView {
    private CropImageView() {
    }

    /** When the crop overlay shows its guidelines. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
