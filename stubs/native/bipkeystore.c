/*
 * Stand-in for the native library "bipkeystore" (io.vsim.card.uicc.tls.NativeBIPKeyStore), the
 * pre-shared keys of the card's secure channel, which the project does not ship. It holds no keys
 * of its own: they come from the Java system property "bip.keys" of the run, a comma-separated
 * list of hex keys. getCount gives their number (0 when the run sets none), getKey(i) the bytes of
 * key i, or null when there is no such key.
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

static int nibble(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

/* Copies the property into a new buffer, or returns NULL when it is unset or empty. */
static char *keys(JNIEnv *env) {
    jstring value = property(env, "bip.keys");
    if (value == NULL) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = *chars ? strdup(chars) : NULL;
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return copy;
}

JNIEXPORT jint JNICALL Java_io_vsim_card_uicc_tls_NativeBIPKeyStore_getCount(JNIEnv *env, jclass c) {
    char *all = keys(env);
    if (all == NULL) return 0;
    int count = 1;
    for (char *p = all; *p; p++) if (*p == ',') count++;
    free(all);
    return count;
}

JNIEXPORT jbyteArray JNICALL Java_io_vsim_card_uicc_tls_NativeBIPKeyStore_getKey(JNIEnv *env, jclass c, jint index) {
    char *all = keys(env);
    if (all == NULL || index < 0) {
        free(all);
        return NULL;
    }
    char *start = all;
    for (int i = 0; i < index && start; i++) {
        start = strchr(start, ',');
        if (start) start++;
    }
    if (start == NULL) {
        free(all);
        return NULL;
    }
    char *end = strchr(start, ',');
    if (end) *end = '\0';
    /* hex digits in pairs; spaces and other separators are skipped */
    jbyte *bytes = malloc(strlen(start) / 2 + 1);
    int length = 0, high = -1;
    for (char *p = start; *p; p++) {
        int n = nibble(*p);
        if (n < 0) continue;
        if (high < 0) {
            high = n;
        } else {
            bytes[length++] = (jbyte) (high << 4 | n);
            high = -1;
        }
    }
    jbyteArray result = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, result, 0, length, bytes);
    free(bytes);
    free(all);
    return result;
}
