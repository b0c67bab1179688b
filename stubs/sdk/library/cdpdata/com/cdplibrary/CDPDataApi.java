// Stand-in for the CDP interactive liveness SDK (a device-bound capture SDK, not served): keeps its settings and
// starts its capture screen for a result; with no camera on this host the capture comes from the image file
// named in captureFile, read back through IntentUtils.
package library.cdpdata.com.cdplibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class CDPDataApi {
    private static final CDPDataApi instance = new CDPDataApi();
    /** The image file that stands in for the camera's capture. */
    public static String captureFile;
    public boolean voiceOpen;
    public String difficulty, detectList;

    public static CDPDataApi getInstance() { return instance; }

    public void setVoiceOpen(boolean open) { voiceOpen = open; }

    public void setDifficulty(String difficulty) { this.difficulty = difficulty; }

    public void setDetectList(String list) { detectList = list; }

    /** Asks for the capture; the caller's onActivityResult gets RESULT_OK (-1) when a capture was taken. */
    public void startInteractiveActivity(Activity activity, Context context) {
        activity.startActivityForResult(new Intent("library.cdpdata.INTERACTIVE").putExtra("detectList", detectList), 0);
    }
}
