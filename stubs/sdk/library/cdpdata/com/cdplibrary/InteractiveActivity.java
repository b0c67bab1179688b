// Stand-in for the CDP interactive liveness SDK's capture screen (a device-bound capture SDK, not served), started
// for the action library.cdpdata.INTERACTIVE. There is no camera on this host: the capture is the image file named in
// CDPDataApi.captureFile. A file that reads as a picture answers RESULT_OK (the caller reads it back through
// IntentUtils); no file, or one that is no picture, answers RESULT_CANCELED, as when no face came before the camera.
package library.cdpdata.com.cdplibrary;

import android.app.Activity;
import android.os.Bundle;

import library.cdpdata.com.cdplibrary.util.IntentUtils;

public class InteractiveActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(IntentUtils.getBimmapFromPath() != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
