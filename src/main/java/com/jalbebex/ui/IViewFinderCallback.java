/*
 * Tells a listener when the selected camera Device changes.
 */
package com.jalbebex.ui;

import com.jalbebex.devcomm.Device;

public interface IViewFinderCallback {
    void onCameraChanged(Device device);
}
