/*
 * A full-window overlay added to the activity's decor view. onDraw paints the background colour
 * everywhere except a circle centred on the target view. show places the custom guide view just
 * below the target, aligned with its left edge. It is built only through Builder, and both the
 * target and the custom guide view must be set before show; the direction and shape setters store
 * nothing.
 */
package com.mylibrary.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 新手引导蒙层：盖住整个界面，目标控件处留出圆形亮区，提示图放在目标下方，点击蒙层回调
 */
public class GuideView extends RelativeLayout {

    public enum Direction { BOTTOM }

    public enum MyShape { CIRCULAR }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private View targetView;
    private View customGuideView;
    private int radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GuideView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; this turns it back on so the cut-out is painted.
        setWillNotDraw(false);
    }

    public void show() {
        // A second show while already attached does nothing, so the overlay is never added twice.
        if (getParent() != null) {
            return;
        }
        int[] loc = new int[2];
        targetView.getLocationInWindow(loc);
        // Copies the width and height from the guide view's existing layout params into
        // RelativeLayout params.
        LayoutParams params = new LayoutParams(customGuideView.getLayoutParams());
        // Example: a target at window y=300 with height 80 gives a top margin of 380, and its
        // window x becomes the left margin.
        params.topMargin = loc[1] + targetView.getHeight();
        params.leftMargin = loc[0];
        // Skipped when the guide view already has a parent, e.g. on a show after hide, so it keeps
        // its earlier position.
        if (customGuideView.getParent() == null) {
            addView(customGuideView, params);
        }
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] loc = new int[2];
        targetView.getLocationInWindow(loc);
        Path path = new Path();
        // INVERSE_EVEN_ODD fills outside the circle, leaving a transparent hole over the target.
        path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        path.addCircle(loc[0] + targetView.getWidth() / 2f, loc[1] + targetView.getHeight() / 2f, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            return this;
        }

        public Builder setShape(MyShape shape) {
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.paint.setColor(color);
            return this;
        }

        public Builder setOnclickListener(final OnClickCallback callback) {
            guideView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onClickedGuideView();
                }
            });
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
