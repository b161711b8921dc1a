/*
 * Stand-in for the maker's native RMC client library (librmc_client): what the app sends over an
 * open channel, the natives sendCommand, sendChangeModeCmd, native_sendTalkbackData and
 * native_sendPcmTalkbackData of com.calrizo.jstun_android.RmcChannel. Packets: rmc.h.
 */
#include "rmc.h"

#include <errno.h>
#include <stdlib.h>

#define COMMAND_TIMEOUT_MS 5000

/* Sends one command and waits for the camera's answer; null when there is none. */
JNIEXPORT jstring JNICALL Java_com_calrizo_jstun_1android_RmcChannel_sendCommand(JNIEnv *env, jobject self,
        jstring command) {
    struct rmc_channel *c = rmc_get(env, self);
    struct timespec deadline;
    const char *text;
    jstring answer = NULL;
    uint32_t seq;
    if (c == NULL || !c->connected || command == NULL) {
        return NULL;
    }
    text = (*env)->GetStringUTFChars(env, command, NULL);
    pthread_mutex_lock(&c->command_lock);
    pthread_mutex_lock(&c->lock);
    seq = ++c->seq;
    c->wait_seq = seq;
    free(c->reply);
    c->reply = NULL;
    pthread_mutex_unlock(&c->lock);
    if (rmc_send(c, 'C', seq, text, strlen(text)) >= 0) {
        rmc_deadline(&deadline, COMMAND_TIMEOUT_MS);
        pthread_mutex_lock(&c->lock);
        while (c->reply == NULL && c->connected
                && pthread_cond_timedwait(&c->cond, &c->lock, &deadline) != ETIMEDOUT) {
        }
        if (c->reply != NULL) {
            answer = (*env)->NewStringUTF(env, c->reply);
        }
        c->wait_seq = 0;
        pthread_mutex_unlock(&c->lock);
    }
    pthread_mutex_unlock(&c->command_lock);
    (*env)->ReleaseStringUTFChars(env, command, text);
    return answer;
}

/* Sends a mode change ("...p2p_ses_mode_set&value=<mode>...") without waiting for the answer. */
JNIEXPORT void JNICALL Java_com_calrizo_jstun_1android_RmcChannel_sendChangeModeCmd(JNIEnv *env, jobject self,
        jstring command) {
    struct rmc_channel *c = rmc_get(env, self);
    if (c != NULL && c->connected && command != NULL) {
        const char *text = (*env)->GetStringUTFChars(env, command, NULL);
        uint32_t seq;
        pthread_mutex_lock(&c->lock);
        seq = ++c->seq;
        pthread_mutex_unlock(&c->lock);
        rmc_send(c, 'C', seq, text, strlen(text));
        (*env)->ReleaseStringUTFChars(env, command, text);
    }
}

static jint send_talkback(JNIEnv *env, jobject self, char type, jbyteArray buf, jint start, jint length) {
    struct rmc_channel *c = rmc_get(env, self);
    jbyte *data;
    jint sent;
    if (c == NULL || !c->connected || length < 0) {
        return -1;
    }
    data = malloc(length > 0 ? length : 1);
    (*env)->GetByteArrayRegion(env, buf, start, length, data);
    sent = (*env)->ExceptionCheck(env) ? -1 : rmc_send(c, type, 0, data, length);
    free(data);
    return sent;
}

JNIEXPORT jint JNICALL Java_com_calrizo_jstun_1android_RmcChannel_native_1sendTalkbackData(JNIEnv *env,
        jobject self, jbyteArray buf, jint start, jint length) {
    return send_talkback(env, self, 'T', buf, start, length);
}

JNIEXPORT jint JNICALL Java_com_calrizo_jstun_1android_RmcChannel_native_1sendPcmTalkbackData(JNIEnv *env,
        jobject self, jbyteArray buf, jint start, jint length) {
    return send_talkback(env, self, 'P', buf, start, length);
}
