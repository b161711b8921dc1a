/*
 * Receives actions from an event history list: playing a video, sharing it, downloading and
 * sharing media at a position, and showing an image full screen.
 */
package com.jalbebex.ui;

import com.jalbebex.devcomm.Device;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.EventResponse;

public interface IEventHistoryActionCallBack {
    void onPlayVideo(EventVideo videoEventDetails, EventResponse responseDetail);

    void shareVideoEvent(EventVideo videoEventDetails, Device device);

    void downloadAndShareEvent(String deviceName, int mediaType, int position, Device device);

    void onLoadFullScreenImage(EventImage imageEventDetails, EventResponse responseDetailPojo);
}
