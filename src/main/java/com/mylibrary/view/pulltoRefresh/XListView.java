/*
 * A ListView with a text header at position 0 and a clickable text footer. Releasing a touch more
 * than PULL_DISTANCE below where it started, with the first row on screen, asks the listener to
 * refresh. A footer tap, or a scroll that stops on the last row while autoLoad is on, asks the
 * listener to load more. The refreshing and loading flags block repeat requests until the caller
 * calls stopRefresh or stopLoadMore.
 */
package com.mylibrary.view.pulltoRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表：头部（位置 0）显示刷新状态和时间，底部点击或滑到底时加载更多
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 下拉超过该距离（px）松手即刷新 */
    private static final int PULL_DISTANCE = 120;

    private final TextView header;
    private final TextView footer;
    private IXListViewListener listener;
    private boolean pullRefresh, pullLoad, autoLoad, refreshing, loading;
    private String refreshTime = "";
    /**
     * -1 means no ACTION_DOWN has been seen since the last ACTION_UP, which keeps an UP without a
     * recorded DOWN from starting a refresh.
     */
    private float downY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setPadding(0, 16, 0, 16);
        header.setGravity(android.view.Gravity.CENTER);
        // Added as a non-selectable header, so it holds position 0 and getFirstVisiblePosition()
        // == 0 means the top of the list is on screen.
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setPadding(0, 16, 0, 16);
        footer.setGravity(android.view.Gravity.CENTER);
        footer.setText("加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footer, null, false);
        setOnScrollListener(this);
        showHeader();
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        showHeader();
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        showHeader();
    }

    public void stopRefresh() {
        refreshing = false;
        showHeader();
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    private void showHeader() {
        header.setVisibility(pullRefresh ? VISIBLE : GONE);
        header.setText((refreshing ? "正在刷新…" : "下拉刷新") + "  上次更新：" + refreshTime);
    }

    private void loadMore() {
        // Allows only one load at a time, none during a refresh, and none without a listener;
        // calls made while blocked are dropped, not queued.
        if (pullLoad && !loading && !refreshing && listener != null) {
            loading = true;
            footer.setText("正在加载…");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at y=100 and up at y=230 gives 130 > 120, so a refresh starts if
                // the list is at the top and nothing is already refreshing.
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && getFirstVisiblePosition() == 0
                        && pullRefresh && !refreshing && listener != null) {
                    refreshing = true;
                    showHeader();
                    listener.onRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops with the last adapter position visible, which is the
        // footer, and at least one data row exists besides the header and footer.
        if (autoLoad && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
