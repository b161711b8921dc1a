package com.jalbebex.framework.service.p2p;

import android.content.Context;
import android.text.TextUtils;

import base.hubble.PublicDefineGlob;

import com.jalbebex.tls.LocalDevice;

/**
 * P2pUtils' way to a camera on the same LAN: commands go through the camera's local channel
 * (LocalDevice: TLS-PSK where the camera has it, else HTTP), and a camera counts as local when it
 * answers there with the MAC address it is known by.
 */
public class P2pLocalService implements P2pUtils.ILocalService {
    private final Context mContext;

    public P2pLocalService(Context context) {
        mContext = context;
    }

    @Override
    public String sendLocalCommand(String ip, String cmd) {
        return new LocalDevice(mContext, ip).sendCommandAndGetResponse(cmd, 5000);
    }

    @Override
    public boolean isInLocal(P2pDevice p2pDevice) {
        String mac = new LocalDevice(mContext, p2pDevice.getLocalIp(), p2pDevice.getRegistrationId())
                .sendCommandAndGetValue("action=command&command=get_mac_address", 5000);
        return !TextUtils.isEmpty(mac) && PublicDefineGlob.strip_colon_from_mac(mac)
                .equalsIgnoreCase(PublicDefineGlob.strip_colon_from_mac(p2pDevice.getMacAddress()));
    }
}
