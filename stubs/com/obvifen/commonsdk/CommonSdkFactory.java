// Stand-in for the platform SDK's factory, which is not rebuilt here: it hands out the one
// QCentroSDK stand-in, whose doCallFunc keeps what it is handed.
package com.obvifen.commonsdk;

import android.content.Context;

public class CommonSdkFactory {
    public static QCentroSDK getSdk(Context context, ICommonCallback callback) {
        return QCentroSDK.getInstance();
    }
}
