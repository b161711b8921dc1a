/*
 * Lets an event list open camera settings, report clicks, query local streaming and the launch
 * reason, and report playback results.
 */
package com.jalbebex.ui;

public interface IViewFinderEventListCallBack {
    void launchCameraSettings();

    void onClick(int position);

    boolean isStreamingViaLocal();

    String getLaunchReason();

    void onVideoPlay(boolean isSuccessfull);
}
