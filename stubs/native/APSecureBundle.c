/* Stand-in for libAPSecureBundle. Scheme of the stand-ins (licence server, licence files):
 * a reply is Base64(RC4(key, text)), key = MD5 of the phone id (16 bytes);
 * responseUnbundle undoes it. A request adds the key in front: Base64(key || RC4(key, text)). */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static int b64(char c) {
    if (c >= 'A' && c <= 'Z') return c - 'A';
    if (c >= 'a' && c <= 'z') return c - 'a' + 26;
    if (c >= '0' && c <= '9') return c - '0' + 52;
    return c == '+' ? 62 : c == '/' ? 63 : -1;
}

JNIEXPORT jstring JNICALL Java_com_jalsafen_padvish_APUtils_APUtils_responseUnbundle(JNIEnv *env, jclass c, jbyteArray buff, jbyteArray key) {
    jsize n = (*env)->GetArrayLength(env, buff), kn = (*env)->GetArrayLength(env, key), o = 0;
    jbyte *in = (*env)->GetByteArrayElements(env, buff, NULL), *k = (*env)->GetByteArrayElements(env, key, NULL);
    unsigned char *out = malloc(n + 1), S[256], t;
    int bits = 0, acc = 0, i, j, v;
    for (i = 0; i < n; i++) {                       /* Base64, skipping line breaks and padding */
        if ((v = b64(in[i])) < 0) continue;
        acc = (acc << 6) | v; bits += 6;
        if (bits >= 8) { bits -= 8; out[o++] = (unsigned char)(acc >> bits); }
    }
    for (i = 0; i < 256; i++) S[i] = (unsigned char)i;  /* RC4 */
    for (i = j = 0; kn > 0 && i < 256; i++) { j = (j + S[i] + (unsigned char)k[i % kn]) & 255; t = S[i]; S[i] = S[j]; S[j] = t; }
    for (int x = 0, a = 0, b = 0; kn > 0 && x < o; x++) {
        a = (a + 1) & 255; b = (b + S[a]) & 255; t = S[a]; S[a] = S[b]; S[b] = t;
        out[x] ^= S[(S[a] + S[b]) & 255];
    }
    out[o] = 0;
    (*env)->ReleaseByteArrayElements(env, buff, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
    jstring r = (*env)->NewStringUTF(env, (char *)out);
    free(out);
    return r;
}
