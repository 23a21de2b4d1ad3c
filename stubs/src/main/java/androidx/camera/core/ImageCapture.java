// Stand-in for CameraX (androidx.camera, not served): the still-photo use case. This host has no camera to take a
// picture with, so a capture always ends in onError (camera closed when unbound, no camera frames when bound).
package androidx.camera.core;

import android.net.Uri;
import android.util.Size;
import java.io.File;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;

    private int flashMode;
    private final Size targetResolution;

    private ImageCapture(int flashMode, Size targetResolution) {
        this.flashMode = flashMode;
        this.targetResolution = targetResolution;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public Size getTargetResolution() {
        return targetResolution;
    }

    public void takePicture(OutputFileOptions outputFileOptions, Executor executor, OnImageSavedCallback callback) {
        final ImageCaptureException error = getCamera() == null
            ? new ImageCaptureException(ImageCaptureException.ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null)
            : new ImageCaptureException(ImageCaptureException.ERROR_CAMERA_CLOSED, "No camera frames on this host", null);
        executor.execute(() -> callback.onError(error));
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class OutputFileOptions {
        private final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class Builder {
        private int flashMode = FLASH_MODE_OFF;
        private Size targetResolution;

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            this.targetResolution = resolution;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(flashMode, targetResolution);
        }
    }
}
