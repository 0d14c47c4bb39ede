/*
 * Shows one guard type's description picture, loaded from an image address handed in at creation,
 * as one page of GuardFragment's guard pager. newInstance stores the address in the fragment
 * arguments, onCreate reads it back, onCreateView builds a plain ImageView, and onViewCreated
 * loads the picture into it.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lordenia.liveabroad.utils.ImageLoader;

/**
 * One page of GuardFragment's guard pager: the description picture of one guard type (descImg of
 * the 6053 reply).
 */
public class GuardPicFragment extends Fragment {

    private String descImg;

    /**
     * The address goes into the arguments under "param1", so it is restored with the fragment when
     * the framework recreates it.
     */
    public static GuardPicFragment newInstance(String descImg, String param2) {
        GuardPicFragment fragment = new GuardPicFragment();
        Bundle args = new Bundle();
        args.putString("param1", descImg);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments descImg stays null and is passed to ImageLoader as is.
            descImg = getArguments().getString("param1");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is the ImageView itself, because onViewCreated casts the view it receives
        // to ImageView.
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageLoader.load(getActivity(), descImg, (ImageView) view);
    }
}
