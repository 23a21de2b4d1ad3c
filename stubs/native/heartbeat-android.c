/*
 * Stand-in for libheartbeat-android.so, the JNI side of the heart-rate engine behind
 * com.belleria.heartbeatandroid.wrapper.MobileEngineWrapperJNI. It defines the functions HeartMonitor reaches
 * from construction up to the licence check: the engine factory, the engine's settings and callbacks, the
 * director objects of the camera, communication and listener callbacks, and the licence check, which always
 * refuses. It measures nothing: with the licence refused no measurement starts.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define JNI(name) JNICALL Java_com_belleria_heartbeatandroid_wrapper_MobileEngineWrapperJNI_##name

/* ME_ReturnCode, in the order of the Java enum, which counts up from OK. */
enum {
    RC_OK,
    RC_ERROR,
    RC_OPERATION_NOT_ALLOWED_WHEN_MEASURING,
    RC_OPERATION_NOT_ALLOWED_WHEN_NOT_MEASURING,
    RC_VALUE_EXPECTED_TO_BE_GREATER_THAN_ZERO,
    RC_EMPTY_MOBILE_INTERFACE
};

static const char *describe(jint code) {
    switch (code) {
    case RC_OK: return "No error";
    case RC_OPERATION_NOT_ALLOWED_WHEN_MEASURING: return "Operation not allowed while measuring";
    case RC_OPERATION_NOT_ALLOWED_WHEN_NOT_MEASURING: return "Operation not allowed while not measuring";
    case RC_VALUE_EXPECTED_TO_BE_GREATER_THAN_ZERO: return "Value expected to be greater than zero";
    case RC_EMPTY_MOBILE_INTERFACE: return "Empty mobile interface";
    default: return "Error";
    }
}

/* A native object whose virtual calls go to a Java object (camera, communication, heart listener). */
typedef struct {
    jobject self;
    jboolean weak;
} director;

typedef struct {
    jint measurement_time_seconds;
    jint ppg_graph_window_size_points;
    jboolean measuring;
    director *camera;
    director *communication;
    director *heart_listener;
    jint last_error;
} engine;

typedef struct {
    int unused;
} factory;

static director *new_director(void) {
    return calloc(1, sizeof(director));
}

static void connect_director(JNIEnv *env, jobject self, jlong ptr, jboolean weak_global) {
    director *d = (director *) (intptr_t) ptr;
    if (d == NULL) return;
    d->weak = weak_global;
    d->self = weak_global ? (*env)->NewWeakGlobalRef(env, self) : (*env)->NewGlobalRef(env, self);
}

static void delete_director(JNIEnv *env, jlong ptr) {
    director *d = (director *) (intptr_t) ptr;
    if (d == NULL) return;
    if (d->self != NULL) {
        if (d->weak) (*env)->DeleteWeakGlobalRef(env, d->self);
        else (*env)->DeleteGlobalRef(env, d->self);
    }
    free(d);
}

static jint result(engine *e, jint code) {
    e->last_error = code;
    return code;
}

static jint set_interface(engine *e, director **slot, jlong ptr) {
    if (ptr == 0) return result(e, RC_EMPTY_MOBILE_INTERFACE);
    *slot = (director *) (intptr_t) ptr;
    return result(e, RC_OK);
}

#define ENGINE ((engine *) (intptr_t) enginePtr)

JNIEXPORT void JNI(swig_1module_1init)(JNIEnv *env, jclass cls) {
}

JNIEXPORT jint JNI(ME_1ReturnCode_1ME_1ReturnCode_1OK_1get)(JNIEnv *env, jclass cls) {
    return RC_OK;
}

JNIEXPORT jboolean JNI(HeartBeatHelper_1verifyLicense)(JNIEnv *env, jclass cls) {
    /* No licence can be had here: the check always refuses. */
    return JNI_FALSE;
}

JNIEXPORT jlong JNI(new_1MobileEngineFactory)(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) calloc(1, sizeof(factory));
}

JNIEXPORT jlong JNI(MobileEngineFactory_1SWIGUpcast)(JNIEnv *env, jclass cls, jlong ptr) {
    return ptr;
}

JNIEXPORT void JNI(delete_1MobileEngineFactory)(JNIEnv *env, jclass cls, jlong ptr) {
    free((factory *) (intptr_t) ptr);
}

JNIEXPORT void JNI(delete_1IMobileEngineFactory)(JNIEnv *env, jclass cls, jlong ptr) {
    free((factory *) (intptr_t) ptr);
}

/* The engine outlives its factory: the Java side keeps the engine and drops the factory. */
JNIEXPORT jlong JNI(MobileEngineFactory_1create)(JNIEnv *env, jclass cls, jlong factoryPtr, jobject factoryObj) {
    engine *e = calloc(1, sizeof(engine));
    if (e == NULL) return 0;
    e->measurement_time_seconds = 30;
    e->ppg_graph_window_size_points = 150;
    e->last_error = RC_OK;
    return (jlong) (intptr_t) e;
}

JNIEXPORT jint JNI(IMobileEngine_1get_1measurement_1time_1seconds)(JNIEnv *env, jclass cls, jlong enginePtr, jobject obj) {
    return ENGINE->measurement_time_seconds;
}

JNIEXPORT jint JNI(IMobileEngine_1set_1measurement_1time_1seconds)(JNIEnv *env, jclass cls, jlong enginePtr, jobject obj, jint seconds) {
    if (ENGINE->measuring) return result(ENGINE, RC_OPERATION_NOT_ALLOWED_WHEN_MEASURING);
    if (seconds <= 0) return result(ENGINE, RC_VALUE_EXPECTED_TO_BE_GREATER_THAN_ZERO);
    ENGINE->measurement_time_seconds = seconds;
    return result(ENGINE, RC_OK);
}

JNIEXPORT jint JNI(IMobileEngine_1get_1ppg_1graph_1window_1size_1points)(JNIEnv *env, jclass cls, jlong enginePtr, jobject obj) {
    return ENGINE->ppg_graph_window_size_points;
}

JNIEXPORT jint JNI(IMobileEngine_1set_1ppg_1graph_1window_1size_1points)(JNIEnv *env, jclass cls, jlong enginePtr, jobject obj, jint points) {
    if (points <= 0) return result(ENGINE, RC_VALUE_EXPECTED_TO_BE_GREATER_THAN_ZERO);
    ENGINE->ppg_graph_window_size_points = points;
    return result(ENGINE, RC_OK);
}

JNIEXPORT jboolean JNI(IMobileEngine_1is_1measuring)(JNIEnv *env, jclass cls, jlong enginePtr, jobject obj) {
    return ENGINE->measuring;
}

JNIEXPORT void JNI(IMobileEngine_1stop_1measuring)(JNIEnv *env, jclass cls, jlong enginePtr, jobject obj) {
    ENGINE->measuring = JNI_FALSE;
}

JNIEXPORT jstring JNI(IMobileEngine_1get_1last_1error_1description)(JNIEnv *env, jclass cls, jlong enginePtr, jobject obj) {
    return (*env)->NewStringUTF(env, describe(ENGINE->last_error));
}

JNIEXPORT jint JNI(IMobileEngine_1set_1camera)(JNIEnv *env, jclass cls, jlong enginePtr, jobject obj, jlong ptr, jobject camera) {
    return set_interface(ENGINE, &ENGINE->camera, ptr);
}

JNIEXPORT jint JNI(IMobileEngine_1set_1engine_1to_1mobile_1communication_1callback)(JNIEnv *env, jclass cls, jlong enginePtr, jobject obj, jlong ptr, jobject communication) {
    return set_interface(ENGINE, &ENGINE->communication, ptr);
}

JNIEXPORT jint JNI(IMobileEngine_1set_1engine_1heart_1listener)(JNIEnv *env, jclass cls, jlong enginePtr, jobject obj, jlong ptr, jobject listener) {
    return set_interface(ENGINE, &ENGINE->heart_listener, ptr);
}

/* ICameraAndroid: one native object, which is also its ICamera base. */
JNIEXPORT jlong JNI(new_1ICameraAndroid)(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) new_director();
}

JNIEXPORT jlong JNI(ICameraAndroid_1SWIGUpcast)(JNIEnv *env, jclass cls, jlong ptr) {
    return ptr;
}

JNIEXPORT void JNI(ICameraAndroid_1director_1connect)(JNIEnv *env, jclass cls, jobject self, jlong ptr, jboolean memOwn, jboolean weakGlobal) {
    connect_director(env, self, ptr, weakGlobal);
}

JNIEXPORT void JNI(delete_1ICameraAndroid)(JNIEnv *env, jclass cls, jlong ptr) {
    delete_director(env, ptr);
}

JNIEXPORT jlong JNI(new_1IEngineToMobileCommunication)(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) new_director();
}

JNIEXPORT void JNI(IEngineToMobileCommunication_1director_1connect)(JNIEnv *env, jclass cls, jobject self, jlong ptr, jboolean memOwn, jboolean weakGlobal) {
    connect_director(env, self, ptr, weakGlobal);
}

JNIEXPORT void JNI(delete_1IEngineToMobileCommunication)(JNIEnv *env, jclass cls, jlong ptr) {
    delete_director(env, ptr);
}

JNIEXPORT jlong JNI(new_1IMobileEngineHeartListener)(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) new_director();
}

JNIEXPORT void JNI(IMobileEngineHeartListener_1director_1connect)(JNIEnv *env, jclass cls, jobject self, jlong ptr, jboolean memOwn, jboolean weakGlobal) {
    connect_director(env, self, ptr, weakGlobal);
}

JNIEXPORT void JNI(delete_1IMobileEngineHeartListener)(JNIEnv *env, jclass cls, jlong ptr) {
    delete_director(env, ptr);
}
