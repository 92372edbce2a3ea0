// Stand-in for the platform SDK's callback type, which is not rebuilt here.
package com.obvifen.commonsdk;

import android.os.Bundle;

public interface ICommonCallback {
    void commonCallFunc(int actionCode, int resultCode, String msg, Bundle param);
}
