// Stand-in for the Baidu face SDK (a device-bound capture SDK, not served): the capture settings, kept as given.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {
    public List<LivenessTypeEnum> livenessTypes = new ArrayList<>();
    public boolean livenessRandom, checkFaceQuality, sound;
    public float blurness, brightness, notFace, occlusion;
    public int cropFace, headPitch, headRoll, headYaw, minFaceSize, decodeThreads;

    public void setLivenessTypeList(List<LivenessTypeEnum> list) { livenessTypes = new ArrayList<>(list); }

    public void setLivenessRandom(boolean random) { livenessRandom = random; }

    public void setBlurnessValue(float value) { blurness = value; }

    public void setBrightnessValue(float value) { brightness = value; }

    public void setCropFaceValue(int value) { cropFace = value; }

    public void setHeadPitchValue(int value) { headPitch = value; }

    public void setHeadRollValue(int value) { headRoll = value; }

    public void setHeadYawValue(int value) { headYaw = value; }

    public void setMinFaceSize(int value) { minFaceSize = value; }

    public void setNotFaceValue(float value) { notFace = value; }

    public void setOcclusionValue(float value) { occlusion = value; }

    public void setCheckFaceQuality(boolean check) { checkFaceQuality = check; }

    public void setFaceDecodeNumberOfThreads(int threads) { decodeThreads = threads; }

    public void setSound(boolean on) { sound = on; }
}
