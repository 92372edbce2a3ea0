// Stand-in for the platform SDK's channel information, which is not rebuilt here.
package com.obvifen.commonsdk;

public class QdPlatInfo {
    private static final QdPlatInfo sInstance = new QdPlatInfo();

    /** The channel id; a test may set it. */
    public String ditchId = "0";

    public static QdPlatInfo getInstance() {
        return sInstance;
    }

    public String getDitchId() {
        return ditchId;
    }
}
