/*
 * A full-width, focusable popup whose content is the xz_popup layout. Every direct child of
 * mLin_items gets the caller's click listener, so the caller tells the items apart by view id.
 */
package com.mylibrary.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.project.purse.R;

/**
 * 测试服务器选择弹窗，每一项点击交给调用方处理
 */
public class xzPopupWindow extends PopupWindow {

    public xzPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.xz_popup, null);
        LinearLayout items = (LinearLayout) view.findViewById(R.id.mLin_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            items.getChildAt(i).setOnClickListener(itemsOnClick);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key input such as back.
        setFocusable(true);
        setAnimationStyle(R.style.animation);
    }
}
