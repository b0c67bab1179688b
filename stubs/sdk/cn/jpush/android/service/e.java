// Stand-in for the push SDK that the app embeds (not served under these names): follows a download: progress into its notification, then the finished file or the result.
package cn.jpush.android.service;

import cn.jpush.android.data.c;

public class e {
    private final DownloadService service;
    private final boolean silent;
    private final int notifyId;

    public e(DownloadService service, boolean silent, int notifyId) {
        this.service = service;
        this.silent = silent;
        this.notifyId = notifyId;
    }

    void a(c task, long read, long total) {
        if (!silent) {
            service.updateProgressNotification(task, notifyId, read, total);
        }
    }

    /** 0 done, 1 waiting for the network, 2 network failed, 3 file failed. */
    void b(c task, int result) {
        if (result != 1) {
            DownloadService.pendingTasks.remove(task);
        }
        if (result == 0) {
            service.notificationManager.cancel(notifyId);
            DownloadService.onDownloadFinished(service, task);
        } else {
            service.handler.obtainMessage(result, notifyId, 0, task).sendToTarget();
        }
    }
}
