/*
 * Stand-in for the app's native library "rts" (com.torleren.masterbase.lite.rts.Rts), which the
 * project does not ship. It holds no values of its own: each getter returns the Java system
 * property of the run named after it (rts.init, rts.appRts3 ... rts.appRts7), or null when the run
 * sets none. getAppRts3 splits its property on ',' into a String array.
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

JNIEXPORT jstring JNICALL Java_com_torleren_masterbase_lite_rts_Rts_init(JNIEnv *env, jclass c) {
    return property(env, "rts.init");
}

JNIEXPORT jobjectArray JNICALL Java_com_torleren_masterbase_lite_rts_Rts_getAppRts3(JNIEnv *env, jclass c) {
    jstring value = property(env, "rts.appRts3");
    if (value == NULL) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    int count = 1;
    for (char *p = copy; *p; p++) if (*p == ',') count++;
    jobjectArray result = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
    char *start = copy;
    for (int i = 0; i < count; i++) {
        char *end = strchr(start, ',');
        if (end) *end = '\0';
        (*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, start));
        if (end) start = end + 1;
    }
    free(copy);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_torleren_masterbase_lite_rts_Rts_getAppRts4(JNIEnv *env, jclass c) {
    return property(env, "rts.appRts4");
}

JNIEXPORT jstring JNICALL Java_com_torleren_masterbase_lite_rts_Rts_getAppRts5(JNIEnv *env, jclass c) {
    return property(env, "rts.appRts5");
}

JNIEXPORT jstring JNICALL Java_com_torleren_masterbase_lite_rts_Rts_getAppRts6(JNIEnv *env, jclass c) {
    return property(env, "rts.appRts6");
}

JNIEXPORT jstring JNICALL Java_com_torleren_masterbase_lite_rts_Rts_getAppRts7(JNIEnv *env, jclass c) {
    return property(env, "rts.appRts7");
}
