package com.jalbebex.framework.service.multimedia;

/**
 * Kind of media session a MediaSessionConfig asks for; RTMPSessionManager makes RTMP sessions.
 */
public enum MediaSessionType {
    RTMP
}
