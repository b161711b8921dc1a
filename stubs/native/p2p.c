/*
 * Stand-in for the maker's native STUN library (libp2p) behind com.cvision.stun.StunClient: the
 * UDP socket whose descriptor StunClient hands to the RMC channel, and one request/answer
 * exchange on it. StunClient builds and reads the STUN messages itself.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <poll.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

JNIEXPORT jint JNICALL Java_com_cvision_stun_StunClient_nativeOpen(JNIEnv *env, jclass cls) {
    struct sockaddr_in local;
    int fd = socket(AF_INET, SOCK_DGRAM, 0);
    if (fd < 0) {
        return -1;
    }
    memset(&local, 0, sizeof local);
    local.sin_family = AF_INET;
    local.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    if (bind(fd, (struct sockaddr *) &local, sizeof local) < 0) {
        close(fd);
        return -1;
    }
    return fd;
}

JNIEXPORT jint JNICALL Java_com_cvision_stun_StunClient_nativeLocalPort(JNIEnv *env, jclass cls, jint fd) {
    struct sockaddr_in local;
    socklen_t len = sizeof local;
    if (getsockname(fd, (struct sockaddr *) &local, &len) < 0) {
        return -1;
    }
    return ntohs(local.sin_port);
}

/* Sends request to host:port and waits up to timeoutMs for a datagram from there; returns its length. */
JNIEXPORT jint JNICALL Java_com_cvision_stun_StunClient_nativeExchange(JNIEnv *env, jclass cls, jint fd,
        jstring host, jint port, jbyteArray request, jbyteArray answer, jint timeoutMs) {
    struct sockaddr_in server, from;
    socklen_t fromLen;
    jbyte buf[2048];
    struct timespec start, now;
    const char *ip = (*env)->GetStringUTFChars(env, host, NULL);
    int ok, n = (*env)->GetArrayLength(env, request);

    memset(&server, 0, sizeof server);
    server.sin_family = AF_INET;
    server.sin_port = htons(port);
    ok = inet_pton(AF_INET, ip, &server.sin_addr) == 1;
    (*env)->ReleaseStringUTFChars(env, host, ip);
    if (!ok || n > (int) sizeof buf) {
        return -1;
    }
    (*env)->GetByteArrayRegion(env, request, 0, n, buf);
    if (sendto(fd, buf, n, 0, (struct sockaddr *) &server, sizeof server) != n) {
        return -1;
    }
    clock_gettime(CLOCK_MONOTONIC, &start);
    for (;;) {
        struct pollfd p = { fd, POLLIN, 0 };
        long spent;
        clock_gettime(CLOCK_MONOTONIC, &now);
        spent = (now.tv_sec - start.tv_sec) * 1000 + (now.tv_nsec - start.tv_nsec) / 1000000;
        if (spent >= timeoutMs || poll(&p, 1, timeoutMs - spent) <= 0) {
            return -1;
        }
        fromLen = sizeof from;
        n = recvfrom(fd, buf, sizeof buf, 0, (struct sockaddr *) &from, &fromLen);
        if (n > 0 && from.sin_addr.s_addr == server.sin_addr.s_addr && from.sin_port == server.sin_port) {
            if (n > (*env)->GetArrayLength(env, answer)) {
                n = (*env)->GetArrayLength(env, answer);
            }
            (*env)->SetByteArrayRegion(env, answer, 0, n, buf);
            return n;
        }
    }
}

JNIEXPORT void JNICALL Java_com_cvision_stun_StunClient_nativeClose(JNIEnv *env, jclass cls, jint fd) {
    close(fd);
}
