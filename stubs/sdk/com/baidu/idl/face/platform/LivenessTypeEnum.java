// Stand-in for the Baidu face SDK (a device-bound capture SDK, not served): the liveness actions asked for.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight, HeadLeftOrRight
}
