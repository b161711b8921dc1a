/*
 * Stand-in for the maker's native RMC library (librmc): the channel part of the natives of
 * com.calrizo.jstun_android.RmcChannel (init, start, stop, destroy, isConnected, isValid,
 * setFrameFilteringEnabled, native_updateRmcChannelType). It reads the channel's fields, shakes
 * hands with the camera (or relay) over the STUN socket, and hands what arrives back to the
 * RmcChannel: notifyRmcChannelStatus, notifyRmcChannelHandshakeFailed, updateJpegImg,
 * updateTalkbackData. Packets: rmc.h.
 */
#include "rmc.h"

#include <arpa/inet.h>
#include <errno.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>

#define HANDSHAKE_TRIES 6
#define HANDSHAKE_WAIT_MS 500
#define SILENCE_TIMEOUT_MS 5000

static JavaVM *g_vm;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    g_vm = vm;
    return JNI_VERSION_1_6;
}

static jfieldID field(JNIEnv *env, jobject o, const char *name, const char *sig) {
    jclass cls = (*env)->GetObjectClass(env, o);
    jfieldID id = (*env)->GetFieldID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    return id;
}

static int int_field(JNIEnv *env, jobject o, const char *name) {
    return (*env)->GetIntField(env, o, field(env, o, name, "I"));
}

static void string_field(JNIEnv *env, jobject o, const char *name, char *out, size_t size) {
    jstring s = (jstring) (*env)->GetObjectField(env, o, field(env, o, name, "Ljava/lang/String;"));
    out[0] = 0;
    if (s != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(out, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, s, chars);
        (*env)->DeleteLocalRef(env, s);
    }
}

static int set_peer(struct sockaddr_in *peer, const char *ip, int port) {
    memset(peer, 0, sizeof *peer);
    peer->sin_family = AF_INET;
    peer->sin_port = htons(port);
    return ip[0] != 0 && port > 0 && port < 65535 && inet_pton(AF_INET, ip, &peer->sin_addr) == 1;
}

static long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000L + t.tv_nsec / 1000000L;
}

static void call(JNIEnv *env, struct rmc_channel *c, jmethodID method, const unsigned char *data, int len) {
    if (data == NULL) {
        (*env)->CallVoidMethod(env, c->self, method, len);
    } else {
        jbyteArray array = (*env)->NewByteArray(env, len);
        (*env)->SetByteArrayRegion(env, array, 0, len, (const jbyte *) data);
        (*env)->CallVoidMethod(env, c->self, method, array, len);
        (*env)->DeleteLocalRef(env, array);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static void disconnected(JNIEnv *env, struct rmc_channel *c) {
    if (c->connected) {
        c->connected = 0;
        pthread_mutex_lock(&c->lock);
        pthread_cond_broadcast(&c->cond);
        pthread_mutex_unlock(&c->lock);
        call(env, c, c->status, NULL, 0);
    }
}

static void free_channel(JNIEnv *env, struct rmc_channel *c) {
    close(c->fd);
    (*env)->DeleteGlobalRef(env, c->self);
    pthread_mutex_destroy(&c->lock);
    pthread_mutex_destroy(&c->command_lock);
    pthread_cond_destroy(&c->cond);
    free(c->reply);
    free(c);
}

static void *receive_loop(void *arg) {
    struct rmc_channel *c = arg;
    JNIEnv *env;
    unsigned char *buf = malloc(RMC_MAX_PACKET);
    long last = now_ms();
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL);
    while (c->running) {
        struct pollfd p = { c->fd, POLLIN, 0 };
        int ready = poll(&p, 1, 200);
        if (ready > 0) {
            struct sockaddr_in from;
            socklen_t fromLen = sizeof from;
            int n = recvfrom(c->fd, buf, RMC_MAX_PACKET, 0, (struct sockaddr *) &from, &fromLen);
            uint32_t seq;
            if (n < 5 || from.sin_addr.s_addr != c->peer.sin_addr.s_addr || from.sin_port != c->peer.sin_port) {
                continue;
            }
            last = now_ms();
            seq = (uint32_t) buf[1] << 24 | (uint32_t) buf[2] << 16 | (uint32_t) buf[3] << 8 | buf[4];
            n -= 5;
            switch (buf[0]) {
            case 'A':
            case 'R':
                pthread_mutex_lock(&c->lock);
                if (c->handshake == 0) {
                    c->handshake = buf[0] == 'A' ? 1 : -1;
                    c->connected = buf[0] == 'A';
                    pthread_cond_broadcast(&c->cond);
                }
                pthread_mutex_unlock(&c->lock);
                if (buf[0] == 'A') {
                    call(env, c, c->status, NULL, 1);
                }
                break;
            case 'r':
                pthread_mutex_lock(&c->lock);
                if (seq == c->wait_seq && c->reply == NULL) {
                    c->reply = strndup((const char *) buf + 5, n);
                    pthread_cond_broadcast(&c->cond);
                }
                pthread_mutex_unlock(&c->lock);
                break;
            case 'J':
                /* with filtering on, only whole JPEG frames (SOI marker first) are handed on */
                if (c->connected && (!c->filtering || (n > 2 && buf[5] == 0xFF && buf[6] == 0xD8))) {
                    call(env, c, c->jpeg, buf + 5, n);
                }
                break;
            case 'T':
                if (c->connected) {
                    call(env, c, c->talkback, buf + 5, n);
                }
                break;
            case 'B':
                disconnected(env, c);
                break;
            }
        } else if (ready < 0 && errno != EINTR) {
            break;
        }
        if (c->connected && now_ms() - last > SILENCE_TIMEOUT_MS) {
            disconnected(env, c);
        }
    }
    free(buf);
    if (c->orphan) {
        free_channel(env, c);
    } else {
        c->alive = 0;
    }
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

/* Ends the receive loop; from the loop itself (a callback that stops the channel) it only asks. */
static void stop_loop(struct rmc_channel *c) {
    if (c->running) {
        c->running = 0;
        if (!pthread_equal(pthread_self(), c->thread)) {
            while (c->alive) {
                usleep(5000);
            }
        }
    }
}

static jboolean stop_channel(struct rmc_channel *c) {
    if (c->connected) {
        rmc_send(c, 'B', 0, NULL, 0);
        c->connected = 0;
    }
    stop_loop(c);
    return JNI_TRUE;
}

static void destroy_channel(JNIEnv *env, jobject self, struct rmc_channel *c) {
    (*env)->SetLongField(env, self, field(env, self, "mRmcChannelInfoPtr", "J"), 0);
    stop_channel(c);
    if (c->alive && pthread_equal(pthread_self(), c->thread)) {
        c->orphan = 1;
    } else {
        free_channel(env, c);
    }
}

JNIEXPORT jboolean JNICALL Java_com_calrizo_jstun_1android_RmcChannel_init(JNIEnv *env, jobject self) {
    struct rmc_channel *c = rmc_get(env, self);
    struct sockaddr_in peer;
    pthread_condattr_t attr;
    jclass cls;
    char destIp[64], serverIp[64], key[128], rn[128], mac[64];
    int type = int_field(env, self, "mRmcChannelType");
    int fd = int_field(env, self, "mSockFd");
    int destPort = int_field(env, self, "mDestPort"), serverPort = int_field(env, self, "mServerPort");

    if (c != NULL) {
        destroy_channel(env, self, c);
    }
    string_field(env, self, "mDestIp", destIp, sizeof destIp);
    string_field(env, self, "mServerIp", serverIp, sizeof serverIp);
    /* a relay channel goes to the server, the others to the camera; each falls back on the other */
    if (fd <= 0 || !(type == 2
            ? set_peer(&peer, serverIp, serverPort) || set_peer(&peer, destIp, destPort)
            : set_peer(&peer, destIp, destPort) || set_peer(&peer, serverIp, serverPort))) {
        return JNI_FALSE;
    }
    c = calloc(1, sizeof *c);
    c->fd = dup(fd);
    c->peer = peer;
    string_field(env, self, "mAesKey", key, sizeof key);
    string_field(env, self, "mRandomNumber", rn, sizeof rn);
    string_field(env, self, "mCameraMac", mac, sizeof mac);
    snprintf(c->hello, sizeof c->hello, "type=%d&mode=%d&mac=%s&key=%s&rn=%s", type,
            int_field(env, self, "mChannelMode"), mac, key, rn);
    pthread_mutex_init(&c->lock, NULL);
    pthread_mutex_init(&c->command_lock, NULL);
    pthread_condattr_init(&attr);
    pthread_condattr_setclock(&attr, CLOCK_MONOTONIC);
    pthread_cond_init(&c->cond, &attr);
    pthread_condattr_destroy(&attr);
    c->self = (*env)->NewGlobalRef(env, self);
    cls = (*env)->GetObjectClass(env, self);
    c->status = (*env)->GetMethodID(env, cls, "notifyRmcChannelStatus", "(I)V");
    c->jpeg = (*env)->GetMethodID(env, cls, "updateJpegImg", "([BI)V");
    c->talkback = (*env)->GetMethodID(env, cls, "updateTalkbackData", "([BI)V");
    (*env)->DeleteLocalRef(env, cls);
    (*env)->SetLongField(env, self, field(env, self, "mRmcChannelInfoPtr", "J"), (jlong) (intptr_t) c);
    return JNI_TRUE;
}

/* Starts receiving and shakes hands; true once the camera accepted. */
JNIEXPORT jboolean JNICALL Java_com_calrizo_jstun_1android_RmcChannel_start(JNIEnv *env, jobject self) {
    struct rmc_channel *c = rmc_get(env, self);
    pthread_attr_t attr;
    int i;
    if (c == NULL || c->running) {
        return c != NULL && c->connected;
    }
    c->running = 1;
    c->alive = 1;
    c->handshake = 0;
    pthread_attr_init(&attr);
    pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
    if (pthread_create(&c->thread, &attr, receive_loop, c) != 0) {
        c->running = 0;
        c->alive = 0;
    }
    pthread_attr_destroy(&attr);
    for (i = 0; c->running && i < HANDSHAKE_TRIES && c->handshake == 0; i++) {
        struct timespec deadline;
        rmc_send(c, 'H', 0, c->hello, strlen(c->hello));
        rmc_deadline(&deadline, HANDSHAKE_WAIT_MS);
        pthread_mutex_lock(&c->lock);
        while (c->handshake == 0 && pthread_cond_timedwait(&c->cond, &c->lock, &deadline) == 0) {
        }
        pthread_mutex_unlock(&c->lock);
    }
    if (c->handshake == 1) {
        return JNI_TRUE;
    }
    stop_loop(c);
    call(env, c, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self),
            "notifyRmcChannelHandshakeFailed", "()V"), NULL, 0);
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_calrizo_jstun_1android_RmcChannel_stop(JNIEnv *env, jobject self) {
    struct rmc_channel *c = rmc_get(env, self);
    return c != NULL && stop_channel(c);
}

JNIEXPORT void JNICALL Java_com_calrizo_jstun_1android_RmcChannel_destroy(JNIEnv *env, jobject self) {
    struct rmc_channel *c = rmc_get(env, self);
    if (c != NULL) {
        destroy_channel(env, self, c);
    }
}

JNIEXPORT jboolean JNICALL Java_com_calrizo_jstun_1android_RmcChannel_isConnected(JNIEnv *env, jobject self) {
    struct rmc_channel *c = rmc_get(env, self);
    return c != NULL && c->connected;
}

JNIEXPORT jboolean JNICALL Java_com_calrizo_jstun_1android_RmcChannel_isValid(JNIEnv *env, jobject self) {
    struct rmc_channel *c = rmc_get(env, self);
    return c != NULL && c->running && c->connected;
}

JNIEXPORT void JNICALL Java_com_calrizo_jstun_1android_RmcChannel_setFrameFilteringEnabled(JNIEnv *env,
        jobject self, jboolean enable) {
    struct rmc_channel *c = rmc_get(env, self);
    if (c == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "RMC channel not initialised");
        return;
    }
    c->filtering = enable;
}

JNIEXPORT void JNICALL Java_com_calrizo_jstun_1android_RmcChannel_native_1updateRmcChannelType(JNIEnv *env,
        jobject self, jint channelType) {
    (*env)->SetIntField(env, self, field(env, self, "mRmcChannelType", "I"), channelType);
}
