package com.lordenia.liveabroad.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lordenia.liveabroad.base.BasePresenter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A dialog built from the layout getLayoutId, bound with ButterKnife before setup runs in the
 * order initView, initData, initListener. getThemeStyle, getAnimStyle, getGravity, getDialogWidth
 * and getDialogHeight shape the window; 0 keeps the default. A presenter, when the subclass creates
 * one, is detached when the view goes away.
 */
public abstract class BaseDialogFragment<P extends BasePresenter> extends DialogFragment {

    protected P presenter;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void initData() {
    }

    protected void initListener() {
    }

    /**
     * The dialog theme; 0 keeps the default dialog theme.
     */
    protected int getThemeStyle() {
        return 0;
    }

    /**
     * The window animation style; 0 keeps the theme's animation.
     */
    protected int getAnimStyle() {
        return 0;
    }

    /**
     * The window gravity; 0 centres the dialog.
     */
    protected int getGravity() {
        return 0;
    }

    /**
     * The window width in pixels; 0 fills the screen width.
     */
    protected int getDialogWidth() {
        return 0;
    }

    /**
     * The window height in pixels; 0 wraps the content.
     */
    protected int getDialogHeight() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getThemeStyle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDialogWidth() > 0 ? getDialogWidth() : WindowManager.LayoutParams.MATCH_PARENT;
        params.height = getDialogHeight() > 0 ? getDialogHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
        if (getGravity() != 0) {
            params.gravity = getGravity();
        }
        if (getAnimStyle() != 0) {
            params.windowAnimations = getAnimStyle();
        }
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showError(String error) {
        showToast(error);
    }

    /**
     * Part of the view contract of the presenters; a dialog shows no loading indicator of its
     * own, so there is nothing to hide.
     */
    public void hideLoading() {
    }
}
