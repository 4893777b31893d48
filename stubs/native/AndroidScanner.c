/* Stand-in for libAndroidScanner: loads a small text signature file and matches files and buffers
 * against it. File format, one entry a line ('#' starts a comment):
 *   version <text>            shown as the signature database version (getBundleInfo)
 *   timestamp <seconds>       the bundle time (getBundleTimeStamp)
 *   sha256 <64 hex> <flags> <name>     the whole file or buffer has this SHA-256
 *   pattern <hex bytes> <flags> <name> the file or buffer holds these bytes
 *   app <JSON object>         an app signature (n, p, vn, vc, s) that GetAppSigs returns
 * A hit answers {"result":2,"malwareName":name,"flags":flags}; no hit answers result 0. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>

typedef struct { int sha; unsigned char *bytes; size_t len; int flags; char name[128]; } Sig;

static Sig *sigs; static int nsigs;
static char *apps; static size_t appslen;
static char version[64] = "0.0.0";
static long long timestamp;
static char store[4096]; /* the engine's folder, given to ApplicationStart */

/* ---- SHA-256 (FIPS 180-4) ---- */
static const uint32_t K[64] = {
 0x428a2f98,0x71374491,0xb5c0fbcf,0xe9b5dba5,0x3956c25b,0x59f111f1,0x923f82a4,0xab1c5ed5,
 0xd807aa98,0x12835b01,0x243185be,0x550c7dc3,0x72be5d74,0x80deb1fe,0x9bdc06a7,0xc19bf174,
 0xe49b69c1,0xefbe4786,0x0fc19dc6,0x240ca1cc,0x2de92c6f,0x4a7484aa,0x5cb0a9dc,0x76f988da,
 0x983e5152,0xa831c66d,0xb00327c8,0xbf597fc7,0xc6e00bf3,0xd5a79147,0x06ca6351,0x14292967,
 0x27b70a85,0x2e1b2138,0x4d2c6dfc,0x53380d13,0x650a7354,0x766a0abb,0x81c2c92e,0x92722c85,
 0xa2bfe8a1,0xa81a664b,0xc24b8b70,0xc76c51a3,0xd192e819,0xd6990624,0xf40e3585,0x106aa070,
 0x19a4c116,0x1e376c08,0x2748774c,0x34b0bcb5,0x391c0cb3,0x4ed8aa4a,0x5b9cca4f,0x682e6ff3,
 0x748f82ee,0x78a5636f,0x84c87814,0x8cc70208,0x90befffa,0xa4506ceb,0xbef9a3f7,0xc67178f2};
#define ROR(x,n) (((x)>>(n))|((x)<<(32-(n))))
static void block(uint32_t h[8], const unsigned char *p) {
    uint32_t w[64], a,b,c,d,e,f,g,k,t1,t2; int i;
    for (i = 0; i < 16; i++) w[i] = (uint32_t)p[4*i]<<24 | p[4*i+1]<<16 | p[4*i+2]<<8 | p[4*i+3];
    for (; i < 64; i++) w[i] = w[i-16] + (ROR(w[i-15],7)^ROR(w[i-15],18)^(w[i-15]>>3)) + w[i-7]
                              + (ROR(w[i-2],17)^ROR(w[i-2],19)^(w[i-2]>>10));
    a=h[0];b=h[1];c=h[2];d=h[3];e=h[4];f=h[5];g=h[6];k=h[7];
    for (i = 0; i < 64; i++) {
        t1 = k + (ROR(e,6)^ROR(e,11)^ROR(e,25)) + ((e&f)^(~e&g)) + K[i] + w[i];
        t2 = (ROR(a,2)^ROR(a,13)^ROR(a,22)) + ((a&b)^(a&c)^(b&c));
        k=g; g=f; f=e; e=d+t1; d=c; c=b; b=a; a=t1+t2;
    }
    h[0]+=a;h[1]+=b;h[2]+=c;h[3]+=d;h[4]+=e;h[5]+=f;h[6]+=g;h[7]+=k;
}
static void sha256(const unsigned char *m, size_t n, unsigned char out[32]) {
    uint32_t h[8] = {0x6a09e667,0xbb67ae85,0x3c6ef372,0xa54ff53a,0x510e527f,0x9b05688c,0x1f83d9ab,0x5be0cd19};
    unsigned char last[128] = {0}; size_t i, r = n % 64, tail = r < 56 ? 64 : 128;
    uint64_t bits = (uint64_t)n * 8;
    for (i = 0; i + 64 <= n; i += 64) block(h, m + i);
    memcpy(last, m + i, r); last[r] = 0x80;
    for (i = 0; i < 8; i++) last[tail - 1 - i] = (unsigned char)(bits >> (8 * i));
    for (i = 0; i < tail; i += 64) block(h, last + i);
    for (i = 0; i < 32; i++) out[i] = (unsigned char)(h[i/4] >> (24 - 8 * (i % 4)));
}

/* ---- signature file ---- */
static int unhex(const char *s, unsigned char **out, size_t *len) {
    size_t n = strlen(s), i; unsigned int v;
    if (n == 0 || n % 2) return -1;
    *out = malloc(n / 2); *len = n / 2;
    for (i = 0; i < n / 2; i++) { if (sscanf(s + 2 * i, "%2x", &v) != 1) return -1; (*out)[i] = (unsigned char)v; }
    return 0;
}

static int load(const char *path) {
    FILE *f = fopen(path, "r"); char line[8192], kind[16], hex[4096], name[128]; int flags, n = 0;
    if (!f) return -1;
    for (int i = 0; i < nsigs; i++) free(sigs[i].bytes);
    free(sigs); sigs = NULL; nsigs = 0; free(apps); apps = calloc(1, 1); appslen = 0;
    while (fgets(line, sizeof line, f)) {
        line[strcspn(line, "\r\n")] = 0;
        if (sscanf(line, "%15s", kind) != 1 || kind[0] == '#') continue;
        if (!strcmp(kind, "version")) sscanf(line, "version %63s", version);
        else if (!strcmp(kind, "timestamp")) sscanf(line, "timestamp %lld", &timestamp);
        else if (!strcmp(kind, "app")) {
            size_t l = strlen(line + 4);
            apps = realloc(apps, appslen + l + 2);
            if (appslen) apps[appslen++] = ',';
            memcpy(apps + appslen, line + 4, l + 1); appslen += l;
        } else if ((!strcmp(kind, "sha256") || !strcmp(kind, "pattern"))
                   && sscanf(line, "%*s %4095s %d %127[^\n]", hex, &flags, name) == 3) {
            Sig s = { kind[0] == 's', NULL, 0, flags, "" };
            if (unhex(hex, &s.bytes, &s.len) || (s.sha && s.len != 32)) { free(s.bytes); continue; }
            snprintf(s.name, sizeof s.name, "%s", name);
            sigs = realloc(sigs, (nsigs + 1) * sizeof(Sig)); sigs[nsigs++] = s; n++;
        }
    }
    fclose(f);
    return n;
}

static const Sig *match(const unsigned char *b, size_t n) {
    unsigned char h[32]; sha256(b, n, h);
    for (int i = 0; i < nsigs; i++) {
        if (sigs[i].sha) { if (!memcmp(h, sigs[i].bytes, 32)) return &sigs[i]; continue; }
        for (size_t j = 0; sigs[i].len <= n && j + sigs[i].len <= n; j++)
            if (!memcmp(b + j, sigs[i].bytes, sigs[i].len)) return &sigs[i];
    }
    return NULL;
}

static jstring verdict(JNIEnv *env, const Sig *s) {
    char out[256];
    snprintf(out, sizeof out, "{\"result\":%d,\"malwareName\":\"%s\",\"flags\":%d}",
             s ? 2 : 0, s ? s->name : "", s ? s->flags : 0);
    return (*env)->NewStringUTF(env, out);
}

/* ---- JNI ---- */
JNIEXPORT void JNICALL Java_com_jalsafen_padvish_APScaner_ApplicationStart(JNIEnv *env, jobject o, jstring dir) {
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
    char path[4200];
    snprintf(store, sizeof store, "%s", d);
    snprintf(path, sizeof path, "%sapav_003.dat", store);
    (*env)->ReleaseStringUTFChars(env, dir, d);
    load(path);
}

/* Loads a newer bundle and keeps it as the engine's file: 0 on success, -1 when it can't be read */
JNIEXPORT jint JNICALL Java_com_jalsafen_padvish_APScaner_OfflineUpdate(JNIEnv *env, jobject o, jstring file) {
    const char *p = (*env)->GetStringUTFChars(env, file, NULL);
    int n = load(p);
    if (n >= 0 && store[0]) {
        char dst[4200], buf[8192]; size_t r;
        FILE *in = fopen(p, "rb"), *out;
        snprintf(dst, sizeof dst, "%sapav_003.dat", store);
        out = fopen(dst, "wb");
        while (in && out && (r = fread(buf, 1, sizeof buf, in)) > 0) fwrite(buf, 1, r, out);
        if (in) fclose(in);
        if (out) fclose(out);
    }
    (*env)->ReleaseStringUTFChars(env, file, p);
    return n >= 0 ? 0 : -1;
}

JNIEXPORT jstring JNICALL Java_com_jalsafen_padvish_APScaner_ScanFile(JNIEnv *env, jobject o, jstring file) {
    const char *p = (*env)->GetStringUTFChars(env, file, NULL);
    FILE *f = fopen(p, "rb"); unsigned char *b = NULL; long n = 0; const Sig *s = NULL;
    (*env)->ReleaseStringUTFChars(env, file, p);
    if (f) {
        fseek(f, 0, SEEK_END); n = ftell(f); fseek(f, 0, SEEK_SET);
        b = malloc(n > 0 ? n : 1);
        if (n >= 0 && fread(b, 1, n, f) == (size_t)n) s = match(b, n);
        fclose(f); free(b);
    }
    return verdict(env, s);
}

JNIEXPORT jstring JNICALL Java_com_jalsafen_padvish_APScaner_ScanBuffer(JNIEnv *env, jobject o, jbyteArray buf, jint len) {
    jbyte *b = (*env)->GetByteArrayElements(env, buf, NULL);
    const Sig *s = match((const unsigned char *)b, len);
    (*env)->ReleaseByteArrayElements(env, buf, b, JNI_ABORT);
    return verdict(env, s);
}

JNIEXPORT jstring JNICALL Java_com_jalsafen_padvish_APScaner_GetAppSigs(JNIEnv *env, jobject o) {
    char *out = malloc(appslen + 16);
    sprintf(out, "{\"AppSigs\":[%s]}", apps ? apps : "");
    jstring r = (*env)->NewStringUTF(env, out);
    free(out);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_jalsafen_padvish_APScaner_getBundleInfo(JNIEnv *env, jobject o) {
    return (*env)->NewStringUTF(env, version);
}

JNIEXPORT jlong JNICALL Java_com_jalsafen_padvish_APScaner_getBundleTimeStamp(JNIEnv *env, jobject o) {
    return timestamp;
}
