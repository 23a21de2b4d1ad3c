/*
 * Stand-in for libheartbeat-lib.so, the heart-rate engine core of com.belleria.heartbeatandroid (NativeLoader
 * loads it before heartbeat-android). The core cannot be had; the build compiles each stand-in file into its own
 * library, so the stand-in engine and its JNI side both live in heartbeat-android.c and this library only loads.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
