package com.jalbebex.ui;

/**
 * The snapshot of an event, as an event history item shows it full screen.
 */
public class EventImage {
    private final String mImageUrl;

    public EventImage(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
