// Stand-in for the CDP interactive liveness SDK (a device-bound capture SDK, not served): the captured picture.
package library.cdpdata.com.cdplibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import library.cdpdata.com.cdplibrary.CDPDataApi;

public class IntentUtils {
    public static Bitmap getBimmapFromPath() {
        return CDPDataApi.captureFile == null ? null : BitmapFactory.decodeFile(CDPDataApi.captureFile);
    }
}
