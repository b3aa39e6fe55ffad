/*
 * Stand-in for com.longmai.mtoken.k5.sof.SOF_K5AppLib of Longmai's mToken K5 SDK, written for this project
 * (no registry here serves the SDK, and no token can be inserted here). SOF_K5DeviceLib.SOF_GetInstance
 * hands one out only for a connected token, which never happens here; every call answers that no token is
 * connected.
 */
package com.longmai.mtoken.k5.sof;

import java.util.List;

public class SOF_K5AppLib {

    SOF_K5AppLib() {
    }

    public int SOF_Login(String pin, int[] retryCount) {
        return SOF_K5DeviceLib.SOR_NO_DEVICE;
    }

    public int SOF_EnumContainers(List<String> containerNames) {
        return SOF_K5DeviceLib.SOR_NO_DEVICE;
    }

    public int SOF_GetContainerInfo(String containerName, int[] type, int[] signKeyBits, int[] exchangeKeyBits,
                                    int[] signCertFlag, int[] exchangeCertFlag) {
        return SOF_K5DeviceLib.SOR_NO_DEVICE;
    }

    public int SOF_ExportUserCert(String containerName, int signFlag, byte[] cert, int[] certLength) {
        return SOF_K5DeviceLib.SOR_NO_DEVICE;
    }

    public int SOF_SignData(String containerName, int hashAlgorithm, int signFlag, byte[] data, int dataLength,
                            byte[] signature, int[] signatureLength) {
        return SOF_K5DeviceLib.SOR_NO_DEVICE;
    }
}
