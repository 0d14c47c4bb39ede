/*
 * Lets the user pick a nation, then a province, then a city from the local area table. Picks come
 * from rows in the list (onAreaSelected) or from hot entries in the grid (onCountryItemClick).
 * Both keep the three name and id pairs consistent, reload the list with the next level down, and
 * show the Next button only once the pick can go no deeper. onSubmitClick then either returns the
 * pick as JSON when isScreen is set, sends the three ids as request 2008 when a Userinfo came in
 * (okGoSuccess stores them), or writes them to the session and opens UserinfoActivity.
 * refreshSelectedArea compares the strNation, strProvince and strCity names against the listed
 * rows.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.activity.BaseActivity;
import com.lordenia.liveabroad.adapter.HotCountriesAdapter;
import com.lordenia.liveabroad.adapter.LocationAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.SideBar;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.db.AreaDbManager;
import com.lordenia.liveabroad.entity.Area;
import com.lordenia.liveabroad.entity.HotCountry;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.session.ShareSessionHolder;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLocationActivity extends BaseActivity
        implements View.OnClickListener, OkGoCallback {

    /**
     * Title bar's right button, labelled Next; its visibility marks whether the current pick may
     * be submitted.
     */
    private Button iButton;
    private TextView iLoc;
    ListView listview;
    private RecyclerView rvHotCountries;
    HotCountriesAdapter hotCountriesAdapter;
    private SideBar iSideBar;
    private LocationAdapter mTimeZoneAdapter;
    private AreaDbManager mAreaDbManager;

    /**
     * Rows of the level last loaded; each loadAreas call replaces this list.
     */
    List<Area> areas = new ArrayList<>();
    /**
     * Current pick: 0 and "" mean "not chosen". Choosing a level always clears every level below
     * it, and a hot entry sets the levels above it, so a province or city is never left under a
     * different nation.
     */
    private int iNationOwnerId = 0;
    private int iProvinceOwnerId = 0;
    private int iCityOwnerId = 0;
    private String iNation = "";
    private String iProvince = "";
    private String iCity = "";
    String strNation = "";
    String strProvince = "";
    String strCity = "";
    /**
     * Row of the current list whose name matched in refreshSelectedArea, or null when nothing
     * matched or the location is still pending.
     */
    private Area mCurrentSelectedArea;
    /**
     * Level the list is showing or last drilled into: 0 nations, 1 provinces, 2 cities.
     * refreshSelectedArea uses it to choose which of strNation, strProvince or strCity to match.
     */
    private int iSelect = 0;

    public LocationClient mLocationClient = null;

    /**
     * Read from the intent; true makes submit return the pick as JSON instead of saving it, and
     * keeps Next visible after the pick is cleared.
     */
    private boolean isScreen;
    /**
     * Userinfo passed in by the caller; when present, submit goes through the server and this
     * object is returned with the new names.
     */
    private Userinfo mUserinfo;
    /**
     * Listener handed to every LocationClient this activity creates; onDestroy unregisters it and
     * sets it to null.
     */
    private BDLocationListener myListener = new UserLocationReceiveListener(this);
    private long lastTime = 0L;

    private ApiClient request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_location);
        mUserinfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");
        isScreen = getIntent().getBooleanExtra("isScreen", false);
        request = new ApiClient(this, this);
        mAreaDbManager = AreaDbManager.getInstance();

        TitleViewCommon iTitle = new TitleViewCommon(findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        iTitle.getLeftLayout().setOnClickListener(v -> onBackClick(v));
        iButton = iTitle.getRightButton();
        iButton.setText(R.string.next);
        iButton.setOnClickListener(v -> onSubmitClick(v));

        listview = findViewById(R.id.listView);
        iSideBar = findViewById(R.id.side_bar);

        iLoc = findViewById(R.id.loc);
        iLoc.setOnClickListener(this);

        rvHotCountries = findViewById(R.id.rvHotCountries);
        hotCountriesAdapter = new HotCountriesAdapter(new ArrayList<>());
        rvHotCountries.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        rvHotCountries.setAdapter(hotCountriesAdapter);
        hotCountriesAdapter.setOnItemClickListener((adapter, view, position) -> onCountryItemClick(adapter, view, position));

        // Letter selection on the side bar is handled by UserLocationSideBarListener, which is
        // given this activity.
        iSideBar.setOnStrSelectCallBack(new UserLocationSideBarListener(this));

        mTimeZoneAdapter = new LocationAdapter(this);
        mTimeZoneAdapter.setOnItemClickListener((position, area) -> onAreaSelected(position, area));
        listview.setAdapter(mTimeZoneAdapter);

        // Asks BaseActivity for both location permissions; a refusal ends in onPermissionDenied.
        checkPermissions(new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        });

        // Must run after the list adapter and iLoc are set up, because loadAreas fills the adapter
        // and refreshSelectedArea writes to iLoc. Level 0 with owner 0 is the nation list.
        loadAreas(0, 0);
        // Request 1017 is answered through UserLocationHotCountryListener, not okGoSuccess, which
        // acts on 2008 only.
        request.send(1017, null, false, new UserLocationHotCountryListener(this));
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Hides Next first; each branch shows it again only when the entry has no children or is a
     * city. Since a hot entry may sit at any level, the levels above it are looked up through the
     * area rows' pid. Example: a city whose row has pid 25 yields province 25, and province 25's
     * pid yields the nation.
     */
    private void onCountryItemClick(BaseQuickAdapter adapter, View view, int position) {
        iButton.setVisibility(View.GONE);
        HotCountry hotCountry = hotCountriesAdapter.getData().get(position);
        if (hotCountry.getAreaLevel() == 0) {
            iNation = hotCountry.getAreaName();
            iNationOwnerId = hotCountry.getAreaId();
            iProvince = "";
            iProvinceOwnerId = 0;
            iCity = "";
            iCityOwnerId = 0;
            // A nation with children switches the list to its provinces; a childless one is a
            // complete pick, so the list returns to the nation level.
            if (hotCountry.getChildCount() != 0) {
                iSelect = 1;
                loadAreas(1, hotCountry.getAreaId());
                listview.setSelection(0);
            } else {
                iSelect = 0;
                iButton.setVisibility(View.VISIBLE);
                loadAreas(0, 0);
            }
        } else if (hotCountry.getAreaLevel() == 1) {
            // The nation is the province's own, from the area table, not the one picked before.
            Area nation = mAreaDbManager.queryArea(mAreaDbManager.queryArea(hotCountry.getAreaId()).getPid());
            iNation = nation.getAreaName();
            iNationOwnerId = nation.getId();
            iProvince = hotCountry.getAreaName();
            iProvinceOwnerId = hotCountry.getAreaId();
            iCity = "";
            iCityOwnerId = 0;
            if (hotCountry.getChildCount() != 0) {
                iSelect = 2;
                loadAreas(2, hotCountry.getAreaId());
                listview.setSelection(0);
            } else {
                // The list shows the provinces of that nation, so a row tapped next stays under it.
                iSelect = 1;
                iButton.setVisibility(View.VISIBLE);
                loadAreas(1, nation.getId());
            }
        } else {
            // A level-2 entry records the city with its own province and nation from the area
            // table. The list shows the cities of that province, so a row tapped next stays under it.
            Area province = mAreaDbManager.queryArea(mAreaDbManager.queryArea(hotCountry.getAreaId()).getPid());
            Area nation = mAreaDbManager.queryArea(province.getPid());
            iNation = nation.getAreaName();
            iNationOwnerId = nation.getId();
            iProvince = province.getAreaName();
            iProvinceOwnerId = province.getId();
            iSelect = 2;
            iButton.setVisibility(View.VISIBLE);
            iCity = hotCountry.getAreaName();
            iCityOwnerId = hotCountry.getAreaId();
            loadAreas(2, province.getId());
        }
        // Written after loadAreas because loadAreas runs refreshSelectedArea, which overwrites
        // iLoc; this order leaves the pick's names on screen. A nation "A" alone shows as "A"
        // followed by two spaces.
        iLoc.setText(iNation + " " + iProvince + " " + iCity);
    }

    private void onAreaSelected(int position, Area area) {
        // Same steps as onCountryItemClick but for list rows, which carry the id in getId rather
        // than getAreaId. A childless nation here leaves the list as it is. The list only shows
        // the children of the current pick, so a province or city row keeps the levels above it.
        iButton.setVisibility(View.GONE);
        if (area.getAreaLevel() == 0) {
            iNation = area.getAreaName();
            iNationOwnerId = area.getId();
            iProvince = "";
            iProvinceOwnerId = 0;
            iCity = "";
            iCityOwnerId = 0;
            if (area.getChildCount() != 0) {
                iSelect = 1;
                loadAreas(1, area.getId());
                listview.setSelection(0);
            } else {
                iButton.setVisibility(View.VISIBLE);
                iSelect = 0;
            }
        } else if (area.getAreaLevel() == 1) {
            iProvince = area.getAreaName();
            iProvinceOwnerId = area.getId();
            iCity = "";
            iCityOwnerId = 0;
            // A province without cities is a complete pick: Next shows, iSelect is left unchanged
            // and the list is not reloaded.
            if (area.getChildCount() != 0) {
                iSelect = 2;
                loadAreas(2, area.getId());
                listview.setSelection(0);
            } else {
                iButton.setVisibility(View.VISIBLE);
            }
        } else {
            // A city is the deepest level, so the pick is complete here and the list stays as it
            // is.
            iButton.setVisibility(View.VISIBLE);
            iCity = area.getAreaName();
            iCityOwnerId = area.getId();
        }
        iLoc.setText(iNation + " " + iProvince + " " + iCity);
    }


    int locationStatus = 0;//0:正在获取位置信息,1获取成功，2获取失败

    /**
     * Loads the rows of one level under one owner from the area table. Only a non-empty result is
     * passed to the adapter and scrolled to the top; refreshSelectedArea runs in both cases.
     */
    private void loadAreas(int level, int ownerId) {
        areas.clear();
        areas = mAreaDbManager.queryAreas(level, ownerId);
        if (areas.size() > 0) {
            mTimeZoneAdapter.setAreas(areas);
            listview.setSelection(0);
        }
        refreshSelectedArea();
    }

    @Override
    public void onClick(View v) {
        // Tapping the location text clears the whole pick and returns the list to the nation
        // level.
        switch (v.getId()) {
            case R.id.loc:
                iNationOwnerId = 0;
                iProvinceOwnerId = 0;
                iCityOwnerId = 0;
                iNation = "";
                iProvince = "";
                iCity = "";
                mCurrentSelectedArea = null;
                iSelect = 0;
                iLoc.setText(iNation + " " + iProvince + " " + iCity);
                // In isScreen mode an empty pick may be submitted, returning level 0, id 0 and an
                // empty name.
                if (isScreen) {
                    iButton.setVisibility(View.VISIBLE);
                } else {
                    iButton.setVisibility(View.GONE);
                }
                // Runs after the text reset, so refreshSelectedArea's text (pending, matched name
                // or unknown) replaces the blank pick text.
                loadAreas(0, 0);
                break;
        }
    }

    /**
     * =================请求回复
     */
    @Override
    public void okGoSuccess(JSONObject jsRet, Call call, Response response, int method, Object args) {
        // 2008 is the update sent from onSubmitClick. The names and ids are read from the fields
        // when the reply arrives, so they reflect the pick at that moment; names go onto
        // mUserinfo, ids into the session, and the updated Userinfo is returned to the caller.
        if (method == 2008) {
            mUserinfo.setNation(iNation);
            AppStatus.getInstance().getUserSession().setNation(iNation);

            AppStatus.getInstance().getUserSession().setNationId(iNationOwnerId);

            mUserinfo.setProvince(iProvince);
            AppStatus.getInstance().getUserSession().setProvinceId(iProvinceOwnerId);

            mUserinfo.setCity(iCity);
            AppStatus.getInstance().getUserSession().setCityId(iCityOwnerId);

            setResult(RESULT_OK, new Intent().putExtra("mUserinfo", mUserinfo));
            finish();
        }
    }

    /**
     * Chooses what iLoc shows from locationStatus. Status 0 clears the selection and shows the
     * in-progress text; status 2 skips matching. Otherwise the first listed row whose name equals,
     * ignoring case, the located name for level iSelect is selected and shown, e.g. iSelect 1 with
     * strProvince "ontario" matches a row "Ontario". With no match the unknown text is shown.
     */
    void refreshSelectedArea() {
        if (locationStatus == 0) {
            mCurrentSelectedArea = null;
            iLoc.setText(R.string.location_ing);
            return;
        }
        if (locationStatus != 2) {
            for (int i = 0; i < mTimeZoneAdapter.getAreas().size(); i++) {
                if ((iSelect == 0 && mTimeZoneAdapter.getAreas().get(i).getAreaName().equalsIgnoreCase(strNation)) ||
                        (iSelect == 1 && mTimeZoneAdapter.getAreas().get(i).getAreaName().equalsIgnoreCase(strProvince)) ||
                        (iSelect == 2 && mTimeZoneAdapter.getAreas().get(i).getAreaName().equalsIgnoreCase(strCity))) {
                    mCurrentSelectedArea = mTimeZoneAdapter.getAreas().get(i);
                    iLoc.setText(mCurrentSelectedArea.getAreaName());
                    return;
                }
            }
        }
        mCurrentSelectedArea = null;
        iLoc.setText(R.string.location_unkonw);
    }


    @Override
    protected final void startLocation() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式为高精度

        option.setCoorType("bd09ll");
        //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标

        option.setScanSpan(0);
        //设置发起定位请求的间隔为0

        option.setIsNeedAddress(true);
        //设置需要地址信息

        option.setIsNeedLocationDescribe(true);
        //设置需要地址描述

        option.setOpenGps(true);
        //设置使用gps

        option.setIsNeedLocationPoiList(true);
        //设置需要周边poi信息

        option.setIgnoreKillProcess(false);
        //设置是否在stop的时候杀死定位进程
        mLocationClient.setLocOption(option);
        //将配置好的LocationClientOption对象传递给LocationClient对象使用
        mLocationClient.start();
        //发起定位请求
    }


    @Override
    protected final void onPermissionDenied(List<String> per) {
        ToastUtils.show(getString(R.string.android_permission_not_grant), Toast.LENGTH_SHORT);
    }

    /**
     * =================请求失败
     */
    @Override
    public void okGoError(int errorNo, String errorMsg, int method) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (request != null) {
            request.release();
        }
        if (mAreaDbManager != null) {
            mAreaDbManager.closeSession();
        }

        try {
            if (mLocationClient != null) {
                if (myListener != null) {
                    //注销掉监听
                    mLocationClient.unRegisterLocationListener(myListener);
                    myListener = null;
                }
                mLocationClient.stop();
            }
        } catch (Exception e) {
            Log.e("UserLocationActivity", "unregisterLocationListener fail:" + e.getMessage());
        }
    }


    /**
     * Three paths, checked in order: isScreen, then a Userinfo present, then neither.
     */
    private void onSubmitClick(View v) {
        if (isScreen) {
            try {
                int choseAreaId = 0;
                int choseLev = 0;
                String choseArea = "";
                // The deepest chosen level wins because each later check overwrites the earlier
                // one. Example: nation 10, province 25, city 0 gives choseLev 1, choseAreaId 25
                // and ChoseArea "nation province"; nothing chosen gives 0, 0 and "".
                if (iNationOwnerId > 0) {
                    choseArea = iNation;
                    choseAreaId = iNationOwnerId;
                }
                if (iProvinceOwnerId > 0) {
                    choseLev = 1;
                    choseArea = iNation + " " + iProvince;
                    choseAreaId = iProvinceOwnerId;
                }
                if (iCityOwnerId > 0) {
                    choseLev = 2;
                    choseArea = iNation + " " + iProvince + " " + iCity;
                    choseAreaId = iCityOwnerId;
                }
                Intent intent = new Intent();
                JSONObject json = new JSONObject();
                json.put("choseLev", choseLev);
                json.put("choseAreaId", choseAreaId);
                json.put("ChoseArea", choseArea);
                intent.putExtra("data", json.toString());
                setResult(RESULT_OK, intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        if (mUserinfo != null) {
            // When offline the failure goes through okGoError and nothing is sent.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                okGoError(-1, getString(R.string.net_error_tip), 2008);
                return;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("nationId", iNationOwnerId);
                json.put("provinceId", iProvinceOwnerId);
                json.put("cityId", iCityOwnerId);
                // The reply reaches okGoSuccess with method 2008; the pick is stored only there.
                request.send(2008, json, true, this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 2008);
            }
        } else {
            // Without a Userinfo the ids go straight into the session and the next screen opens;
            // this activity is not finished.
            AppStatus.getInstance().getUserSession().setNationId(iNationOwnerId);
            AppStatus.getInstance().getUserSession().setProvinceId(iProvinceOwnerId);
            AppStatus.getInstance().getUserSession().setCityId(iCityOwnerId);
            startActivity(new Intent(this, UserinfoActivity.class));

            Map<String, String> map = new HashMap<>();
            map.put("step", "3");
            map.put("date", ToastUtils.getCurrentDate("yyyy-MM-dd"));
            ShareSessionHolder.getInstance();
        }
    }
}
