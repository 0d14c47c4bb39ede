/*
 * Builds the live home screen: a looping banner strip on top and a four-tab pager of child list
 * fragments below it, plus buttons that open the rank screen, the search screen, a VIP dialog and
 * the audio room, or start going live. onViewCreated creates the tabs and picks the starting tab
 * from the app config. It then requests the banners as request type 1014, and okGoSuccess hands
 * the reply to the banner adapter. Lazy loading, stop-load and activity results are passed only to
 * the child fragment on the current page. Going live first needs both camera and microphone
 * permission and then calls FileSizeUtils.startLive.
 */
package com.lordenia.liveabroad.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bingoshow.msapp.R;
import com.google.android.material.tabs.TabLayout;
import com.lordenia.liveabroad.activity.AudioRoomActivity;
import com.lordenia.liveabroad.activity.LiveRankActivity;
import com.lordenia.liveabroad.activity.LiveSearchActivity;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.adapter.LoopViewPagerBannerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.BannerItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ActivityDialog;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.permission.AudioPermission;
import com.lordenia.liveabroad.utils.permission.CameraPermission;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页直播Fragment
 *
 */
public class MainLiveFragment extends BaseFragment implements View.OnClickListener, OkGoCallback {

    TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerAdapterEx pagerAdapter;
    private String[] tabTitles;
    /**
     * One value per tab, passed to each child as its "type" argument; index i matches tabTitles[i]
     * and the child class chosen for page i.
     */
    private Integer[] tabTypes;
    private ViewPager bannerViewPager;
    private LinearLayout bannerIndicator;
    private LoopViewPagerBannerAdapter bannerAdapter;
    /**
     * Child fragments in tab order, so viewPager.getCurrentItem() indexes the page on screen. The
     * list stays empty until onViewCreated fills it, which is why each forwarding method checks
     * its size first.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Created in onViewCreated and released in onDestroy; it is also released before being
     * replaced if the view is created again.
     */
    private ApiClient netRequestManager;
    private View rootView;
    @Override
    public final void lazyLoad() {
        // Forwards only when the view exists, the fragment is visible and dataLoaded is still
        // false, and only to the page currently shown.
        if (viewCreated && visible && !dataLoaded) {
            if (fragments.size() == 0) {
                return;
            }
            fragments.get(viewPager.getCurrentItem()).lazyLoad();
        }
    }

    @Override
    protected final void stopLoad() {
        if (fragments.size() == 0) {
            return;
        }
        // Only the visible child is told to stop; the other pages are not called.
        fragments.get(viewPager.getCurrentItem()).stopLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_dynamic, container, false);
        rootView = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated view would otherwise leave the previous client bound to this callback.
        if (netRequestManager != null) {
            netRequestManager.release();
        }
        netRequestManager = new ApiClient(getActivity(), this);
        rootView.findViewById(R.id.rl).setBackgroundResource(R.drawable.main_tab_first_title_bg);
        rootView.findViewById(R.id.vipBtn).setOnClickListener(v->{
            openVipPage(v);
        });
        ImageLoader.load(getActivity(), R.drawable.main_tab_first_vip, rootView.findViewById(R.id.vipBtn));

        ImageLoader.load(getActivity(), R.drawable.ic_voice_room_home, rootView.findViewById(R.id.voiceRoom));
        rootView.findViewById(R.id.voiceRoom).setOnClickListener(v->{
            openAudioRoom(v);
        });

        // Tabs 0 to 3 get types 1, 2, 3 and 2, in the same order as the titles below.
        tabTypes = new Integer[]{
                1,
                2,
                3,
                2};
        tabTitles = new String[]{getString(R.string.live_tab_hot),
                getString(R.string.golive_type_audio),
                getString(R.string.live_tab_nearby),
                getString(R.string.follow_title)};

        bannerViewPager = rootView.findViewById(R.id.viewpagerBanner);
        bannerIndicator = rootView.findViewById(R.id.giftPagerInit);
        bannerAdapter = new LoopViewPagerBannerAdapter(bannerViewPager, bannerIndicator);

        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewpager);
        pagerAdapter = new FragmentPagerAdapterEx(getChildFragmentManager());

        // Index 1 builds an AudioRoomListFragment, index 3 a MsgLikeFragment, and indexes 0 and 2
        // a MainLiveHotFragment. Each one gets its tabTypes entry, so page 0 asks for type 1 and
        // page 2 for type 3.
        for (int i = 0, l = tabTypes.length; i < l; ++i) {

            BaseFragment fragment;
            if (i == 3) {
                fragment = new MsgLikeFragment();
            } else if (i == 1) {
                fragment = new AudioRoomListFragment();
            } else {
                fragment = new MainLiveHotFragment();
            }


            Bundle bundle1 = new Bundle();
            bundle1.putInt("type", tabTypes[i]);
            fragment.setArguments(bundle1);

            // Added to both collections in the same order, so fragments.get(i) is the fragment the
            // adapter shows on page i.
            fragments.add(fragment);
            pagerAdapter.addFragment(fragment, tabTitles[i]);
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Config lvbPage 3 opens on tab 2, lvbPage 2 on tab 1, and any other value on tab 0, so
        // tab 3 is never the starting page.
        if (AppStatus.getInstance().getConfig().getLvbPage() == 3) {
            viewPager.setCurrentItem(2);
        } else if (AppStatus.getInstance().getConfig().getLvbPage() == 2) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        tabLayout.setupWithViewPager(viewPager);

        // post defers the banner task to a later pass of the UI thread's message queue, after this
        // method has returned.
        tabLayout.post(new BannerStartTask(this));

        rootView.findViewById(R.id.golive).setOnClickListener(this);
        rootView.findViewById(R.id.liveRank).setOnClickListener(this);
        rootView.findViewById(R.id.llsearch).setOnClickListener(this);
        ImageLoader.load(getActivity(), R.drawable.ic_liverank, rootView.findViewById(R.id.liveRank));
        ImageLoader.load(getActivity(), R.drawable.golive, rootView.findViewById(R.id.golive));

        // Set before lazyLoad so its guard can pass now that the pager and its children exist.
        viewCreated = true;
        lazyLoad();
        // With no network the banner request is skipped and the network tip is shown through the
        // same error path.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 1014);
        } else {
            try {
                // 获取banner
                JSONObject params = new JSONObject();
                // The banner request takes no parameters; its reply is handled in okGoSuccess
                // under type 1014.
                netRequestManager.send(1014, params, false, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while building or sending the request becomes a data-error toast.
                okGoError(-1, getString(R.string.data_error_tip), 1014);
            }
        }

    }

    private void openAudioRoom(View v) {
        startActivity(new Intent(getActivity(), AudioRoomActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.golive:
                // 开始直播
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                    requestPermissions(perms[0], perms[1]);
                } else {
                    if (CameraPermission.check(getActivity(), true) && AudioPermission.check(getActivity(), true)) {
                        FileSizeUtils.startLive(getActivity());
                    }
                }
                break;
            case R.id.liveRank:
                Intent intent = new Intent(getActivity(), LiveRankActivity.class);
                startActivity(intent);
                break;
            case R.id.llsearch:
                Intent searchIntent = new Intent(getActivity(), LiveSearchActivity.class);
                startActivity(searchIntent);
                break;
            default:

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments.size() == 0) {
            return;
        }
        // The result goes only to the child on the current page.
        fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void checkPermissions() {
        // Starts live only when both camera and microphone are granted; otherwise it shows the
        // denied dialog listing both permissions.
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            // 权限都已通过
            FileSizeUtils.startLive(getActivity());
        } else {
            showPermissionDeniedDialog(getActivity(), Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected final void retryPermissions() {
        // Same check and outcome as checkPermissions.
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            // 权限都已通过
            FileSizeUtils.startLive(getActivity());
        } else {
            showPermissionDeniedDialog(getActivity(), Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected final void onPermissionsEmpty() {
        // Same check and outcome as checkPermissions.
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            // 权限都已通过
            FileSizeUtils.startLive(getActivity());
        } else {
            showPermissionDeniedDialog(getActivity(), Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    public void okGoSuccess(JSONObject respose, Call call, Response response, int type, Object obj) {
        // Only the banner reply is handled here. A missing bannerList gives an empty banner list,
        // not an error.
        if (type == 1014) {
            ArrayList<BannerItem> banners = new ArrayList<>();
            JSONArray array = respose.optJSONArray("bannerList");
            for (int i = 0; array != null && i < array.length(); i++) {
                banners.add(new BannerItem(array.optJSONObject(i)));
            }
            // The adapter gets a 4000 ms scroll interval and is registered as a page listener
            // before it is attached and filled with banners.
            bannerAdapter.setScrollInterval(4000);
            bannerViewPager.addOnPageChangeListener(bannerAdapter);
            bannerViewPager.setAdapter(bannerAdapter);
            bannerAdapter.setBanners(banners);
            bannerAdapter.setListener(new BannerPageListener(this));
        }
    }

    @Override
    public void okGoError(int errorCode, String errorMessage, int type) {
        // Shows the given message, or the generic service-error text when the message is null or
        // empty; the request is not retried.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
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
        // The null check covers a fragment destroyed before its view was ever created.
        if (netRequestManager != null) {
            netRequestManager.release();
        }

    }

    private void openVipPage(View v) {
        // The VIP button opens an ActivityDialog; it does not start a separate activity.
        new ActivityDialog(getActivity()).show();
    }

}
