package compat;

/**
 * Sent to fragments when their activity enters or leaves picture-in-picture mode.
 */
public final class PictureInPictureModeChangedInfo {

    public final boolean isInPictureInPictureMode;

    public PictureInPictureModeChangedInfo(boolean isInPictureInPictureMode) {
        this.isInPictureInPictureMode = isInPictureInPictureMode;
    }
}
