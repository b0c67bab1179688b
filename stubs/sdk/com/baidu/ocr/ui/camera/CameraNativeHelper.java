// Stand-in for the Baidu OCR camera's native quality check (a device library, not served).
// Without a licence the native part can't start: init reports NATIVE_AUTH_FAIL.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        if (license == null || license.isEmpty()) {
            callback.onError(CameraView.NATIVE_AUTH_FAIL, new IllegalStateException("no licence"));
        }
    }

    public static void release() {
    }
}
