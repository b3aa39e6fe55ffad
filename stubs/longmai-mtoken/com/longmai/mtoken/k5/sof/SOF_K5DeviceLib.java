/*
 * Stand-in for com.longmai.mtoken.k5.sof.SOF_K5DeviceLib of Longmai's mToken K5 SDK (the USB/Bluetooth
 * certificate token), written for this project (no registry here serves the SDK, and no token can be
 * inserted here). It reports what the SDK reports with no token inserted: SOF_EnumDevices finds no device,
 * SOF_Connect fails, and SOF_GetInstance has no application to return.
 */
package com.longmai.mtoken.k5.sof;

import android.content.Context;

import java.util.List;

public class SOF_K5DeviceLib {
    static final int SOR_OK = 0;
    static final int SOR_NO_DEVICE = 0x0B000025;

    public static int SOF_EnumDevices(Context context, List<String> devices) {
        return SOR_OK;
    }

    public static int SOF_Connect(String device, String password) {
        return SOR_NO_DEVICE;
    }

    public static int SOF_Disconnect() {
        return SOR_OK;
    }

    public static SOF_K5AppLib SOF_GetInstance(String application) {
        return null;
    }
}
