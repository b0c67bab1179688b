// Stand-in for the Baidu OCR SDK's entry point (the SDK isn't served). It holds no licence,
// so initialising the access token always reports an error to the listener.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

public class OCR {

    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance() {
        return INSTANCE;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError("no OCR licence in this build"));
    }

    public String getLicense() {
        return "";
    }
}
