/*
 * Stand-in for the native library libDXHUtils.so that com.renrevex.enc.DXHEnc loads.
 * It implements only the native method the app reaches: encode1, which DXHWebView's
 * DXHEnc.encodeDXH(context, url, token) calls as encode1(context, token, params) with params the
 * URL's query as alternating key, value entries (or null for no query).
 * The signature: the pairs "key=value" sorted, joined with '&', followed by the token, hashed with
 * 64-bit FNV-1a and returned as 16 lowercase hex digits. No decoder of any kind.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FNV_OFFSET 0xcbf29ce484222325ULL
#define FNV_PRIME 0x100000001b3ULL

static unsigned long long fnv(unsigned long long h, const char *s) {
    while (*s) {
        h = (h ^ (unsigned char) *s++) * FNV_PRIME;
    }
    return h;
}

static int cmp(const void *a, const void *b) {
    return strcmp(*(char *const *) a, *(char *const *) b);
}

/* A Java string as a malloc'd UTF-8 C string ("" for null). */
static char *utf(JNIEnv *env, jstring s) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
    char *copy = strdup(c);
    if (s) (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

JNIEXPORT jstring JNICALL Java_com_renrevex_enc_DXHEnc_encode1(JNIEnv *env, jclass cls,
        jobject context, jstring token, jobjectArray params) {
    int n = params ? (*env)->GetArrayLength(env, params) / 2 : 0;
    char **pairs = malloc((n > 0 ? n : 1) * sizeof(char *));
    for (int i = 0; i < n; i++) {
        char *k = utf(env, (*env)->GetObjectArrayElement(env, params, 2 * i));
        char *v = utf(env, (*env)->GetObjectArrayElement(env, params, 2 * i + 1));
        pairs[i] = malloc(strlen(k) + strlen(v) + 2);
        sprintf(pairs[i], "%s=%s", k, v);
        free(k);
        free(v);
    }
    qsort(pairs, n, sizeof(char *), cmp);
    unsigned long long h = FNV_OFFSET;
    for (int i = 0; i < n; i++) {
        if (i > 0) h = fnv(h, "&");
        h = fnv(h, pairs[i]);
        free(pairs[i]);
    }
    free(pairs);
    char *t = utf(env, token);
    h = fnv(h, t);
    free(t);
    char out[17];
    snprintf(out, sizeof out, "%016llx", h);
    return (*env)->NewStringUTF(env, out);
}
