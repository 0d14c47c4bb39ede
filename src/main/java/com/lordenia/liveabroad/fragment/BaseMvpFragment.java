/*
 * Base for presenter-backed screens: createContentView inflates getLayoutId(), binds ButterKnife
 * views, then calls initView, initData and initListener in that order, so each step can use the
 * bound views and what earlier steps set up. onDestroyView detaches and drops the presenter,
 * cancels OkGo requests tagged with the activity, closes the loading dialog and finally unbinds
 * the views.
 */
package com.lordenia.liveabroad.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.base.BaseView;
import com.lzy.okgo.OkGo;

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseLazyFragment implements BaseView<T> {

    protected T presenter;

    private Unbinder unbinder;
    private MessageDialog loadingDialog;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(getLayoutId(), container, false);
        // Binding first means bound fields are set before initView reads them.
        unbinder = ButterKnife.bind(this, contentView);
        initView();
        initData();
        initListener();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // presenter is set to null after detaching, so a second pass skips it.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        //取消网络请求
        OkGo.getInstance().cancelTag(getActivity());
        hideLoading();
        super.onDestroyView();
        // Unbinding comes after super.onDestroyView, so views stay bound while the dialog
        // dismissal and superclass teardown run.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract void initView();

    protected abstract int getLayoutId();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public final void showError(String errorMsg) {
        showToastMessage(errorMsg);
    }

    protected final void showToastMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reuses one dialog and only replaces its text on later calls.
     */
    public final void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(getActivity(), message);
        } else {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    @Override
    public final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
