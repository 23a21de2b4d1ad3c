/* Stand-in for the device kit's native library libmedmdevicekit (not to be had): it holds the licence
 * check that MedMDeviceKit.init makes first, and that check refuses every key, so init throws
 * InvalidLicenseKeyException and the kit goes no further. */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_belsavex_devicekit_MedMDeviceKit_setLicenseKeyN(JNIEnv *env, jclass cls, jstring key)
{
    (void) env;
    (void) cls;
    (void) key;
    return JNI_FALSE;
}
