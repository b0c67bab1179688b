/*
 * Inflates the pay-password layout and watches its input field; whenever the text holds exactly
 * six characters, the listener receives it. The listener field is read only when the text changes,
 * so setPanListener may be called before or after getView.
 */
package com.mylibrary.view.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.project.purse.R;

/**
 * 支付密码面板：输满 6 位后把密码交给 panListener
 */
public class PwdPanView {

    public interface panListener {
        void getNumber(String number);
    }

    private panListener listener;

    public void setPanListener(panListener listener) {
        this.listener = listener;
    }

    public View getView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pwd_pan, null);
        final EditText input = (EditText) view.findViewById(R.id.et_pwd_pan);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on each change that leaves exactly six characters, e.g. deleting from
                // seven back to six fires again; nothing here caps the length.
                if (s.length() == 6 && listener != null) {
                    listener.getNumber(s.toString());
                }
            }
        });
        return view;
    }
}
