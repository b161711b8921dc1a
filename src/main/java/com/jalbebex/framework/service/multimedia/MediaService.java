/*
 * Media session operations on an int handle; createMediaSession returns -1 and the enable and
 * delete calls do nothing.
 */
package com.jalbebex.framework.service.multimedia;

public class MediaService
{
    public int createMediaSession(MediaSessionConfig mediaSessionConfig) {
        return -1;

    }

    public void enableMediaSession(MediaSessionConfig mediaSessionConfig) {


    }

    public void deleteMediaSession(int SessHandle) {


    }

}
