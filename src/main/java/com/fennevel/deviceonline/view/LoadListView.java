/*
 * List that asks its LoadDataListener for more rows when scrolling stops with the last row on
 * screen, and shows the footer's ll_footer until onComplete hides it. Whenever scrolling stops, it
 * also reports the first and last visible positions through compileplace.
 */
package com.fennevel.deviceonline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fennevel.deviceonline.R;

/**
 * 描述: 滑到底部加载更多的列表
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
	private View footer;
	private boolean isLoading = false;
	int Firstposition = 0;
	int Endposition = 0;
	private int lastVisiableCount;
	private int totalItemCount;
	private LoadDataListener loadDataListener;
	Context mContext;
	public LoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		footer = View.inflate(context, R.layout.listview_footer, null);
		this.addFooterView(footer);
		footer.findViewById(R.id.ll_footer).setVisibility(View.GONE);
		this.setOnScrollListener(this);
	}

	public void setLoadDataListener(LoadDataListener loadDataListener) {
		this.loadDataListener = loadDataListener;
	}

	public LoadListView(Context context) {
		this(context, null);
	}

	public LoadListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible index, so it equals totalItemCount when the final row, footer
		// included, is on screen.
		lastVisiableCount = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	public interface LoadDataListener {
		void onLoad();

		void onLoadFinsh();

		void compileplace(int start, int end);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// A listener must be set before the user scrolls, because it is called here without a null
		// check; while isLoading is true, reaching the bottom calls onLoadFinsh instead of onLoad.
		if (lastVisiableCount == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
			if (isLoading == false) {
				isLoading = true;
				footer.findViewById(R.id.ll_footer).setVisibility(View.VISIBLE);
				loadDataListener.onLoad();
			} else {
				loadDataListener.onLoadFinsh();
			}
		}
		if (scrollState == SCROLL_STATE_IDLE) {
			Firstposition = this.getFirstVisiblePosition();
			Endposition = this.getLastVisiblePosition();
			loadDataListener.compileplace(Firstposition, Endposition);
		}
	}

	/**
	 * Passing true allows the next load; false keeps isLoading set, so later bottom hits only call
	 * onLoadFinsh.
	 */
	public void onComplete(Boolean foot) {
		if (foot) {
			isLoading = false;
		} else {
			isLoading = true;
		}
		footer.findViewById(R.id.ll_footer).setVisibility(View.GONE);
	}
}
