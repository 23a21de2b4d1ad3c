/* Stand-in for OpenCV's Android native library libopencv_java3 (built for Android only), which BviProcessor loads
 * before the body scan uses OpenCV: loading it has the served desktop OpenCV (org.openpnp:opencv) load its own
 * native library for this machine, nu.pattern.OpenCV.loadLocally(), which binds OpenCV's Java classes. */
#include <jni.h>

JNIEXPORT jint JNICALL
JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    (void) reserved;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    jclass openCv = (*env)->FindClass(env, "nu/pattern/OpenCV");
    jmethodID loadLocally = openCv == NULL ? NULL : (*env)->GetStaticMethodID(env, openCv, "loadLocally", "()V");
    if (loadLocally == NULL) {
        return JNI_ERR;
    }
    (*env)->CallStaticVoidMethod(env, openCv, loadLocally);
    return (*env)->ExceptionCheck(env) ? JNI_ERR : JNI_VERSION_1_6;
}
