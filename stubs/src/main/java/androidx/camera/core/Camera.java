// Stand-in for CameraX (androidx.camera, not served): the camera a set of use cases is bound to.
package androidx.camera.core;

/**
 * Empty here; CameraX's Camera offers getCameraControl and getCameraInfo.
 */
public interface Camera {
}
