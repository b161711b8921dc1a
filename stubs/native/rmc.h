/*
 * The RMC channel as the stand-in libraries librmc and librmc_client (the natives of
 * com.calrizo.jstun_android.RmcChannel) and the camera stand-in (standin.camera.P2pCommands)
 * speak it over plain UDP. Each packet: one type byte, a 4-byte big-endian sequence number, then
 * the payload.
 *   'H' app -> camera   handshake "type=<channel type>&mode=<channel mode>&mac=<mac>&key=<AES key>&rn=<random number>"
 *   'A' / 'R'           camera -> app: handshake accepted / refused
 *   'C' app -> camera   a command ("action=command&command=..."); 'r' camera -> app: its answer, same number
 *   'J' camera -> app   one JPEG frame; 'K' camera -> app: keep-alive in modes without frames
 *   'T' / 'P'           app -> camera: talkback data (encoded / PCM); 'T' camera -> app: talkback data
 *   'B' either way      the session is closed
 */
#ifndef RMC_H
#define RMC_H

#include <jni.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdint.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>

#define RMC_MAX_PACKET 65507

struct rmc_channel {
    int fd;                       /* the channel's own duplicate of the STUN socket */
    struct sockaddr_in peer;      /* the camera, or the relay server */
    char hello[512];
    int filtering;
    volatile int running, alive, orphan, connected;
    volatile int handshake;       /* 0 waiting, 1 accepted, -1 refused */
    jobject self;                 /* global reference to the RmcChannel */
    jmethodID status, jpeg, talkback;
    pthread_t thread;
    pthread_mutex_t lock;
    pthread_cond_t cond;          /* on CLOCK_MONOTONIC */
    pthread_mutex_t command_lock; /* one command waits for its answer at a time */
    uint32_t seq, wait_seq;
    char *reply;
};

static inline struct rmc_channel *rmc_get(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jfieldID ptr = (*env)->GetFieldID(env, cls, "mRmcChannelInfoPtr", "J");
    (*env)->DeleteLocalRef(env, cls);
    return (struct rmc_channel *) (intptr_t) (*env)->GetLongField(env, self, ptr);
}

/* Sends one packet to the peer; returns the payload bytes sent or -1. */
static inline int rmc_send(struct rmc_channel *c, char type, uint32_t seq, const void *data, int len) {
    unsigned char buf[RMC_MAX_PACKET];
    int n;
    if (len < 0 || len > RMC_MAX_PACKET - 5) {
        return -1;
    }
    buf[0] = (unsigned char) type;
    buf[1] = seq >> 24;
    buf[2] = seq >> 16;
    buf[3] = seq >> 8;
    buf[4] = seq;
    if (len > 0) {
        memcpy(buf + 5, data, len);
    }
    n = sendto(c->fd, buf, len + 5, 0, (struct sockaddr *) &c->peer, sizeof c->peer);
    return n < 0 ? -1 : n - 5;
}

static inline void rmc_deadline(struct timespec *t, int ms) {
    clock_gettime(CLOCK_MONOTONIC, t);
    t->tv_sec += ms / 1000;
    t->tv_nsec += (ms % 1000) * 1000000L;
    if (t->tv_nsec >= 1000000000L) {
        t->tv_sec++;
        t->tv_nsec -= 1000000000L;
    }
}

#endif
