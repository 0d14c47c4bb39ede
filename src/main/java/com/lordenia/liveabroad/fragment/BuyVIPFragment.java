/*
 * Shows a banner image and a title passed in as the "bannerBg" and "title" arguments; it makes no
 * network requests, and its lazyLoad gate has nothing to run.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.utils.ImageLoader;

public class BuyVIPFragment extends BaseFragment {
    private View rootView;
    private String bannerBg,title;
    private ImageView bannerImage;
    private TextView titleText;
    @Override
    public final void lazyLoad() {
        if (viewCreated && visible && dataLoaded) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_buyvip, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the lazyLoad call at the end so the gate sees the view as created.
        viewCreated = true;
        // Arguments are required: if none were set, getArguments() returns null and this line
        // throws.
        bannerBg=getArguments().getString("bannerBg");
        title=getArguments().getString("title");
        bannerImage=(ImageView)view.findViewById(R.id.iv_bg);
        titleText=(TextView)view.findViewById(R.id.tv);
        // bannerBg is handed to ImageLoader as the image source, and title goes straight into the
        // text view.
        ImageLoader.load(getActivity(), bannerBg, bannerImage);
        titleText.setText(title);
        new StringBuilder("bannerBg").append(bannerBg);
        lazyLoad();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected final void stopLoad() {

    }
}
