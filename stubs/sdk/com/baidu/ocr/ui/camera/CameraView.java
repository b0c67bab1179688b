// Stand-in for the Baidu OCR camera UI's error codes (the SDK isn't served).
package com.baidu.ocr.ui.camera;

public class CameraView {

    public static final int NATIVE_SOLOAD_FAIL = 10;
    public static final int NATIVE_AUTH_FAIL = 11;
    public static final int NATIVE_INIT_FAIL = 12;
}
