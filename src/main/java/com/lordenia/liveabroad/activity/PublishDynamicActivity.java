/*
 * Keeps the picked photos in photos and redraws the strip with showPhotos after every change.
 * onPublishClick validates the post, then either starts at once or runs the gold checks first.
 * startPublish clears uploaded and calls uploadNext, which handles one photo at a time: Luban
 * compresses it, the compressed file comes back through onPhotoCompressed, and the 102 reply
 * appends its path and calls uploadNext again. Once uploaded matches photos, the 5001 post goes
 * out. The next photo's index is uploaded.size(), so photos must not change while publishing is
 * true.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.ActivityDialog;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PhotoPickUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Publishes a dynamic (opened by MyDynamicActivity for result 1): a text and up to MAX_PHOTOS
 * photos from the album. A post with photos costs the login reply's systemParam.dynCommitPrice in
 * gold (asked to confirm first; a short balance opens the recharge offer). On publish each photo
 * is compressed (Luban) and uploaded (102 "dynamicImg", reply "path") in turn, then 5001
 * {content, imgs[paths], price} posts it; the reply's "gold", when present, is the new balance.
 * The screen then returns RESULT_OK.
 */
public class PublishDynamicActivity extends BaseActivity implements OkGoCallback {

    /**
     * Cap on photos: the picker is asked only for the remaining slots, and extra picks are
     * dropped.
     */
    private static final int MAX_PHOTOS = 9;
    /**
     * Request code expected on the image picker's result.
     */
    private static final int REQUEST_PICK = 2019;

    private EditText etContent;
    private LinearLayout llPhotos;
    private View ivAdd;
    private TextView tvPrice;
    private ApiClient apiClient;
    private int price;
    /** The picked photos' file paths. */
    private final List<String> photos = new ArrayList<>();
    /** Server paths of the photos uploaded so far in this publish. */
    final List<String> uploaded = new ArrayList<>();
    private boolean publishing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    protected void initView() {
        apiClient = new ApiClient(this, this);
        // The price is read once when the screen opens; later session changes do not update it.
        price = AppStatus.getUserSession().getDynCommitPrice();
        findViewById(R.id.back).setOnClickListener(v -> finish());
        etContent = findViewById(R.id.et_content);
        llPhotos = findViewById(R.id.ll_photos);
        tvPrice = findViewById(R.id.tv_price);
        ivAdd = findViewById(R.id.iv_add);
        // The picker limit is the number of free slots: with 7 photos it allows 2 more.
        ivAdd.setOnClickListener(v -> PhotoPickUtils.openImagePicker(this, MAX_PHOTOS - photos.size()));
        findViewById(R.id.bt_publish).setOnClickListener(v -> onPublishClick());
        showPhotos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The selected Uris come under "extra_result_selection".
        List<Uri> uris = data.getParcelableArrayListExtra("extra_result_selection");
        for (Uri uri : uris) {
            String path = PhotoPickUtils.getPath(this, uri);
            if (TextUtils.isEmpty(path)) {
                ToastUtils.show(getString(R.string.person_get_photo_fail), Toast.LENGTH_SHORT);
            } else if (photos.size() < MAX_PHOTOS) {
                photos.add(path);
            }
        }
        showPhotos();
    }

    /**
     * One thumbnail per photo (a tap removes it); the add button hides at MAX_PHOTOS, and the price
     * shows while a paid post has photos.
     */
    private void showPhotos() {
        // Rebuilds the whole strip each time, so the views stay in step with photos after a
        // removal.
        llPhotos.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.publish_photo_size);
        for (String path : photos) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The gap between thumbnails is a tenth of the thumbnail size.
            params.rightMargin = size / 10;
            llPhotos.addView(imageView, params);
            ImageLoader.load(this, new File(path), imageView);
            imageView.setOnClickListener(v -> {
                // Removes the photo by its path, then redraws the strip.
                photos.remove(path);
                showPhotos();
            });
        }
        ivAdd.setVisibility(photos.size() < MAX_PHOTOS ? View.VISIBLE : View.GONE);
        // The price line shows only when the post would be charged: price above 0 and at least one
        // photo.
        if (price > 0 && !photos.isEmpty()) {
            tvPrice.setText(getString(R.string.publish_dynamic_price, price));
            tvPrice.setVisibility(View.VISIBLE);
        } else {
            tvPrice.setVisibility(View.GONE);
        }
    }

    private void onPublishClick() {
        if (publishing) {
            return;
        }
        // A post needs trimmed text or a photo; whitespace-only text with no photos is refused.
        if (TextUtils.isEmpty(etContent.getText().toString().trim()) && photos.isEmpty()) {
            ToastUtils.show(getString(R.string.publish_dynamic_empty), Toast.LENGTH_SHORT);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(getString(R.string.net_error_tip), Toast.LENGTH_SHORT);
            return;
        }
        // Text-only posts and free posts skip the gold checks.
        if (photos.isEmpty() || price <= 0) {
            startPublish();
            return;
        }
        // A balance below the price opens the recharge offer instead of publishing; for example, a
        // price of 50 with 30 gold.
        if (AppStatus.getUserSession().getGold() < price) {
            new ActivityDialog(this).show();
            return;
        }
        // Publishing waits for the user's confirmation; cancelling changes nothing.
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(getString(R.string.publish_dynamic_price, price))
                .setPositiveButton(R.string.tip_sure, (dialog, which) -> startPublish())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void startPublish() {
        publishing = true;
        // Clears paths left from an earlier failed attempt, so uploading restarts at the first
        // photo.
        uploaded.clear();
        apiClient.showLoading();
        uploadNext();
    }

    /**
     * Compresses the next photo not yet uploaded; with all uploaded, posts the dynamic.
     */
    private void uploadNext() {
        // uploaded.size() is the index of the next photo: with 3 photos and 1 path uploaded, photo
        // 1 is compressed next.
        if (uploaded.size() < photos.size()) {
            // Each photo is compressed within 1080 by 1920 with a size cap of 500 before upload;
            // the result returns through the compress listener.
            Luban.compress(this, new File(photos.get(uploaded.size())))
                    .putGear(Luban.CUSTOM_GEAR)
                    .setMaxWidth(1080)
                    .setMaxHeight(1920)
                    .setMaxSize(500)
                    .launch(new PublishDynamicCompressListener(this));
            // Returns so the post is not sent until the chain comes back through okGoSuccess.
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("content", etContent.getText().toString().trim());
            params.put("imgs", new JSONArray(uploaded));
            // The charge is sent only with photos, matching the checks in onPublishClick.
            params.put("price", photos.isEmpty() ? 0 : price);
            apiClient.send(5001, params, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            // Resets the flag and loading view the same way a server error does.
            okGoError(-1, getString(R.string.data_error_tip), 5001);
        }
    }

    /**
     * A compressed photo is ready: upload it.
     */
    final void onPhotoCompressed(File file) {
        // Uploads under the field "dynamicImg"; the reply appends to uploaded in okGoSuccess.
        apiClient.send(102, "dynamicImg", null, file.getPath(), this);
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response2, int where, Object tag) {
        if (where == 102) {
            // A missing path is stored as "", and the chain still moves on to the next photo.
            uploaded.add(response.optString("path"));
            uploadNext();
        } else if (where == 5001) {
            publishing = false;
            apiClient.hideLoading();
            // The session balance is updated only when the reply contains "gold".
            if (response.has("gold")) {
                AppStatus.getUserSession().setGold(response.optInt("gold"));
            }
            ToastUtils.show(getString(R.string.publish_dynamic_success), Toast.LENGTH_SHORT);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        // Any failed upload or post stops the chain. uploaded keeps its paths until the next
        // startPublish clears them.
        publishing = false;
        apiClient.hideLoading();
        ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.service_error_tip) : msg, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        // Releases the ApiClient before the base teardown.
        apiClient.release();
        super.onDestroy();
    }
}
