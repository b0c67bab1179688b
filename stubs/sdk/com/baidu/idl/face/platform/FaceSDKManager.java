// Stand-in for the Baidu face SDK (a device-bound capture SDK, not served): holds the licence names it was
// initialised with and the capture settings.
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {
    private static final FaceSDKManager instance = new FaceSDKManager();
    public String licenseId, licenseFile;
    private FaceConfig config = new FaceConfig();

    public static FaceSDKManager getInstance() { return instance; }

    public void initialize(Context context, String licenseId, String licenseFile) {
        this.licenseId = licenseId;
        this.licenseFile = licenseFile;
    }

    public FaceConfig getFaceConfig() { return config; }

    public void setFaceConfig(FaceConfig config) { this.config = config; }
}
