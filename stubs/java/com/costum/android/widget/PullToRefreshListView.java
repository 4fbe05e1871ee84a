/*
 * Stand-in for com.costum.android.widget.PullToRefreshListView (a pull-to-refresh list library
 * that no registry serves). A ListView that calls OnRefreshListener.onRefresh() when it is pulled
 * down while its first row is at the top; onRefreshComplete() ends the refresh.
 */
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_DISTANCE = 60;
	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	private float downY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = atTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0 && atTop()) {
					downY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && atTop() && !refreshing && onRefreshListener != null) {
					refreshing = true;
					onRefreshListener.onRefresh();
				}
				downY = -1;
				break;
			default:
				downY = -1;
		}
		return super.onTouchEvent(ev);
	}
}
