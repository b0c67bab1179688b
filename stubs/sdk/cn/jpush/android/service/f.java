// Stand-in for the push SDK that the app embeds (not served under these names): shows the result of a download (what: result, arg1: notification id, obj: task).
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.data.c;

public class f extends Handler {
    private final DownloadService service;

    public f(DownloadService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        DownloadService.showDownloadResult(service, msg.arg1, (c) msg.obj, msg.what);
    }
}
