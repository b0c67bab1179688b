// Stand-in for the Baidu face SDK's environment settings (a device-bound SDK, not served).
package com.baidu.idl.face.platform;

public class FaceEnvironment {

    /** time limits of the detect and liveness steps, in milliseconds */
    public static long TIME_DETECT_MODULE = 15 * 1000;
    public static long TIME_LIVENESS_MODULE = 15 * 1000;
}
