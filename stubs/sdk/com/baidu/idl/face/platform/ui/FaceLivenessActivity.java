// Stand-in for the Baidu face SDK's liveness screen (a device-bound capture SDK, not served). There is no camera
// on this host: the capture is built from the image file named in captureFile (set by whoever runs the app), and
// is handed to onLivenessCompletion as the SDK hands over its best frames (name -> base64 JPEG/PNG), once the
// screen has resumed. With no file set nothing is captured, as when no face comes before the camera.
// It also carries the few members the app's screens take from their base: the close button, the image strip,
// the completion flag, roleType and showToast.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

public class FaceLivenessActivity extends Activity {

    /** The image file that stands in for the camera's frames. */
    public static String captureFile;

    protected ImageView mCloseView;
    protected LinearLayout mImageLayout;
    protected boolean mIsCompletion;
    protected String roleType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mCloseView = new ImageView(this);
        mCloseView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mCloseView.setContentDescription("关闭");
        TextView tip = new TextView(this);
        tip.setText("请正对屏幕，按提示完成动作");
        mImageLayout = new LinearLayout(this);
        root.addView(mCloseView);
        root.addView(tip);
        root.addView(mImageLayout);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (captureFile != null && !mIsCompletion) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        HashMap<String, String> images = new HashMap<>();
                        images.put("bestImage0", Base64.encodeToString(Files.readAllBytes(Paths.get(captureFile)), Base64.NO_WRAP));
                        onLivenessCompletion(FaceStatusEnum.OK, "", images);
                    } catch (Exception e) {
                        onLivenessCompletion(FaceStatusEnum.Error_DetectTimeout, e.toString(), new HashMap<String, String>());
                    }
                }
            });
        }
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
    }

    public void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
