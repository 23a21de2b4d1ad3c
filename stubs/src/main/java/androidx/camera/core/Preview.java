// Stand-in for CameraX (androidx.camera, not served): the live preview use case. It keeps the surface provider it is
// given; no frames reach it on a host without a camera.
package androidx.camera.core;

public final class Preview extends UseCase {
    /**
     * Empty here; CameraX's provider answers onSurfaceRequested.
     */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
