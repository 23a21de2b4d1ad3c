/*
 * Names fourteen body keypoints, from the top of the head to both ankles.
 */
package com.welrira.research;

public enum BodyLandmark {
    TOP_OF_HEAD,
    NECK,
    R_SHOULDER,
    R_ELBOW,
    R_WRIST,
    L_SHOULDER,
    L_ELBOW,
    L_WRIST,
    L_HIP,
    R_KNEE,
    R_ANKLE,
    R_HIP,
    L_KNEE,
    L_ANKLE
}
