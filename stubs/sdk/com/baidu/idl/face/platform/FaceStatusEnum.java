// Stand-in for the Baidu face SDK (a device-bound capture SDK, not served): how a capture ended.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
