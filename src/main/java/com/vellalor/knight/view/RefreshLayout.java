/*
 * Adds load-more detection to the swipe-to-refresh container for the first ListView child found at
 * layout. Two paths reach loadIfAtEnd. One is the list coming to rest, reported through the scroll
 * listener installed at layout. The other is a finger lifted after an upward drag, seen in
 * dispatchTouchEvent before the event is passed on. isLoading is set before onLoad runs and is
 * cleared only by the caller, which blocks repeat loads.
 */
package com.vellalor.knight.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新,上拉加载更多
 * Pulled down it refreshes (SwipeRefreshLayout). When its ListView child is scrolled to its last
 * item, or pulled up while showing it, it asks the OnLoadListener to load more, once until
 * setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    private final int touchSlop;
    private ListView listView;
    private OnLoadListener onLoadListener;
    private boolean isLoading = false;
    private float downY;

    public interface OnLoadListener {
        void onLoad();
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children exist only after inflation, so the list is looked up at layout, and the search
        // stops once it is found. Registering this class replaces any scroll listener set on the
        // list before.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    listView = (ListView) getChildAt(i);
                    listView.setOnScrollListener(this);
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            // Raw screen coordinates are used and the drag is down minus up, so an upward drag is
            // positive: down at 400 and up at 100 gives 300.
            case MotionEvent.ACTION_UP:
                // pulled up by more than a touch slop while the last item shows
                if (downY - event.getRawY() >= touchSlop) {
                    loadIfAtEnd();
                }
                break;
        }
        // Events are only observed, never consumed, so the refresh gesture and list scrolling keep
        // working.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            loadIfAtEnd();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void loadIfAtEnd() {
        if (onLoadListener == null || isLoading || listView == null || listView.getAdapter() == null) {
            return;
        }
        int count = listView.getAdapter().getCount();
        // An empty adapter never loads. Otherwise the last item must be on screen: 20 items need
        // last visible position 19. Loading is set before onLoad, so a second trigger during it
        // returns early.
        if (count > 0 && listView.getLastVisiblePosition() == count - 1) {
            setLoading(true);
            onLoadListener.onLoad();
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }
}
