// Stand-in for CameraX (androidx.camera, not served): the still-photo use case. This host's cameras give no frames:
// a capture while bound writes a plain frame (one solid colour, the target resolution or 640x480) as a JPEG to the
// output file and reports it saved with the file's uri; unbound, it ends in onError (camera closed).
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Size;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    public static final int ERROR_FILE_IO = 1;
    private static final Size DEFAULT_RESOLUTION = new Size(640, 480);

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

    /**
     * The frame is built and the file written on the calling thread before this returns, and only
     * the callbacks go to the executor; CameraX captures asynchronously and returns at once.
     */
    public void takePicture(OutputFileOptions outputFileOptions, Executor executor, OnImageSavedCallback callback) {
        if (getCamera() == null) {
            final ImageCaptureException error =
                new ImageCaptureException(ImageCaptureException.ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null);
            executor.execute(() -> callback.onError(error));
            return;
        }
        Size size = targetResolution != null ? targetResolution : DEFAULT_RESOLUTION;
        Bitmap frame = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        // The flash mode is only stored and never read here, while CameraX uses it when taking the
        // real photo.
        frame.eraseColor(Color.GRAY);
        File file = outputFileOptions.getFile();
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_FILE_IO, e.getMessage(), e)));
            return;
        }
        executor.execute(() -> callback.onImageSaved(new OutputFileResults(Uri.fromFile(file))));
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
