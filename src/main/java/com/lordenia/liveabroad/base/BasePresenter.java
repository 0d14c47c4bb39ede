/*
 * Base for presenters that hold a view, its Context and an ApiClient, plus an optional
 * SwipeToLoadLayout whose spinner stopLoading ends. detachView drops the view and context,
 * releases the client and unhooks the layout's listeners, after which showError does nothing.
 */
package com.lordenia.liveabroad.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lordenia.liveabroad.net.ApiClient;

public class BasePresenter<V extends BaseView> {

	public V view;
	public Context context;
	public ApiClient dataManager;
	protected final String tag = this.getClass().getSimpleName();
	protected Handler handler;
	boolean loadingMore = false;
	SwipeToLoadLayout swipeToLoadLayout;

	public BasePresenter(V view, Context context) {
		this.view = view;
		this.context = context;
		handler = new Handler(Looper.getMainLooper());
		dataManager = new ApiClient(context);
	}
	public BasePresenter(V view, Context context ,SwipeToLoadLayout swipeToLoadLayout) {
		this.view = view;
		this.context = context;
		dataManager = new ApiClient(context);
		this.swipeToLoadLayout = swipeToLoadLayout;
	}
    public final void showError(String error) {
		if(view != null) view.showError(error);
	}
   /**
    * The three-argument constructor leaves handler null, so it is created here on first use;
    * posted runnables always run on the main thread.
    */
   public final void post(Runnable runnable) {
		  if(handler == null) handler = new Handler(Looper.getMainLooper());
			  handler.post(runnable);
	}
	/**
	 * loadingMore, set by ListPresenter paging, picks which spinner to end: false ends a
	 * pull-to-refresh, true ends a load-more, and either is left alone if it is not running.
	 */
	protected final void stopLoading() {
		if(!loadingMore && swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}
		else if(loadingMore && swipeToLoadLayout != null && swipeToLoadLayout.isLoadingMore()) {
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

	public void detachView() {
		view = null;
		context = null;
		dataManager.release();
		if(swipeToLoadLayout != null) {
			swipeToLoadLayout.setOnRefreshListener(null);
			swipeToLoadLayout.setOnLoadMoreListener(null);
		}
	}
}
