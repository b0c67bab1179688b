/*
 * Measures with a huge AT_MOST height so the grid grows to fit every row instead of scrolling,
 * which suits placing it inside a scrolling parent.
 */
package com.mylibrary.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的九宫格：高度撑开显示全部按钮
 */
public class MyGuideView extends GridView {

    public MyGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
