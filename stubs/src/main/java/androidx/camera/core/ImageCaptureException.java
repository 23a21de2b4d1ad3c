// Stand-in for CameraX (androidx.camera, not served): a failed capture.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    /**
     * CameraX declares this code on ImageCapture instead.
     */
    public static final int ERROR_CAMERA_CLOSED = 3;

    private final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }

    public int getImageCaptureError() {
        return imageCaptureError;
    }
}
