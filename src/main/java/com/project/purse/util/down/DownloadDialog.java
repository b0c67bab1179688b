/*
 * Shows a dialog that cannot be cancelled, with a title and a horizontal progress bar built in
 * code; callers advance it through setProgress.
 */
package com.project.purse.util.down;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.project.purse.R;

/**
 * 下载进度弹窗
 */
public class DownloadDialog extends Dialog {

    private final ProgressBar progressBar;

    public DownloadDialog(Context context) {
        super(context, R.style.flashbuyDialog);
        // Back presses and outside taps cannot close it, so the caller has to dismiss it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        layout.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(context);
        title.setText("正在下载");
        layout.addView(title);
        // The horizontal style gives a determinate bar, and max 100 makes setProgress take a
        // percentage; for example, 40 fills two fifths.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar);
        setContentView(layout);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
