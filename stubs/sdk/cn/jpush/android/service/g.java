// Stand-in for the push SDK that the app embeds (not served under these names): tells the user that there is no external storage for a download (message 0).
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class g extends Handler {
    private final Context context;

    public g(DownloadService service, Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(context, "No external storage", Toast.LENGTH_LONG).show();
        }
    }
}
