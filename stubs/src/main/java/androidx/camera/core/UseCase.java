// Stand-in for CameraX (androidx.camera, not served): base of Preview and ImageCapture; knows the camera it is bound to.
package androidx.camera.core;

public abstract class UseCase {
    private Camera camera;

    public Camera getCamera() {
        return camera;
    }

    /** Called by ProcessCameraProvider when the use case is bound (a camera) or unbound (null). */
    public void setBoundCamera(Camera camera) {
        this.camera = camera;
    }
}
