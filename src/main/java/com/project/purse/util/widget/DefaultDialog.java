/*
 * Builds a one-button message dialog. Builder collects the title, the message and the button's
 * text and listener, then create inflates the layout, fills its views and wires the button. The
 * dialog is returned unshown, so the caller has to call show.
 */
package com.project.purse.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.project.purse.R;

/**
 * 标题、内容和一个按钮的提示框
 */
public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context) {
        super(context, R.style.flashbuyDialog);
    }

    /**
     * Title and message default to empty text, so an unset one shows blank; the button text stays
     * null until setNegativeButton is called.
     */
    public static class Builder {
        private final Context context;
        private String title = "";
        private String message = "";
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public DefaultDialog create() {
            final DefaultDialog dialog = new DefaultDialog(context);
            // Inflated with no parent, so the root's layout attributes from the XML are not
            // applied before the view becomes the dialog's content.
            View view = LayoutInflater.from(context).inflate(R.layout.custom_dailog_02_new, null);
            ((TextView) view.findViewById(R.id.dailog_new_title)).setText(title);
            ((TextView) view.findViewById(R.id.dailog_new_message)).setText(message);
            Button button = (Button) view.findViewById(R.id.dailog_new_determine);
            // A null text, which happens when setNegativeButton was never called, leaves the
            // button label empty.
            button.setText(negativeText);
            // The handler captures the dialog. With a listener set, the dialog is not dismissed
            // here, so the listener must close it itself; it is told BUTTON_NEGATIVE even though
            // this is the only button. Without a listener, the tap just dismisses.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(view);
            return dialog;
        }
    }
}
