/*
 * Works in two phases. onActivityResult checks a picked video against uploadLimit and, if it
 * passes, stores videoPath and shows its first frame. publish then starts a chain in which the 103
 * upload reply triggers 2009, and the 2009 reply finishes the screen. The publishing flag blocks a
 * second publish while the chain runs. Every failure path clears the flag and hides the loading
 * view so the user can try again. Picking again replaces the path only when the new video passes
 * all checks.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.PublishVideoBean;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PhotoPickUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import org.json.JSONObject;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Uploads one video of the user's own (opened by VideoEditActivity for result 1 with the extra
 * "mUploadLimit", a PublishVideoBean). The user picks a video; one longer than the limit's
 * duration (seconds) or larger than its size (bytes) is refused (0 means no limit), otherwise its
 * first frame shows as the preview. Publishing uploads the file (103 "userVideo", reply "path")
 * and then sends 2009 {videoId, path}: videoId 0 adds a video, another id replaces that video.
 * The screen then returns RESULT_OK.
 */
public class PublishAvActivity extends BaseActivity implements OkGoCallback {

    /**
     * Request code for the video picker; other results are ignored.
     */
    private static final int REQUEST_VIDEO = 1;

    /**
     * Its size, duration and videoId drive both the pick checks and the 2009 request.
     */
    private PublishVideoBean uploadLimit;
    private ApiClient apiClient;
    private ImageView ivCover;
    /**
     * Null until a video has passed every check; publish refuses to start without it.
     */
    private String videoPath;
    /**
     * True from the start of publish until the 2009 reply or any error.
     */
    private boolean publishing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_av;
    }

    @Override
    protected void initView() {
        uploadLimit = (PublishVideoBean) getIntent().getSerializableExtra("mUploadLimit");
        apiClient = new ApiClient(this, this);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ivCover = findViewById(R.id.iv_cover);
        ivCover.setOnClickListener(v -> pickVideo());
        findViewById(R.id.bt_publish).setOnClickListener(v -> publish());
    }

    private void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any video type is offered; a file the retriever cannot read is caught later as a
        // RuntimeException.
        intent.setType("video/*");
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO || resultCode != RESULT_OK || data == null) {
            return;
        }
        // An empty path or one that is not a plain file is refused with invalid_video.
        String path = videoFilePath(data.getData());
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            ToastUtils.show(getString(R.string.invalid_video), Toast.LENGTH_SHORT);
            return;
        }
        File file = new File(path);
        // The size check runs before the retriever is opened. A limit of 10485760 bytes refuses an
        // 11 MB file, and a limit of 0 skips the check.
        if (uploadLimit.getSize() > 0 && file.length() > uploadLimit.getSize()) {
            ToastUtils.show(getString(R.string.video_too_large), Toast.LENGTH_SHORT);
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration metadata is in milliseconds and is truncated to whole seconds: 30999 ms
            // gives 30, which passes a 30-second limit. Missing metadata counts as 0 and always
            // passes.
            long seconds = TextUtils.isEmpty(durationMs) ? 0 : Long.parseLong(durationMs) / 1000;
            if (uploadLimit.getDuration() > 0 && seconds > uploadLimit.getDuration()) {
                ToastUtils.show(getString(R.string.video_too_long, uploadLimit.getDuration()), Toast.LENGTH_SHORT);
                return;
            }
            // The frame at time 0 is the preview. A null frame keeps the old image, but the path
            // is still accepted.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                ivCover.setImageBitmap(frame);
            }
            // Set only after both checks, so a refused pick keeps the earlier video.
            videoPath = path;
        } catch (RuntimeException e) {
            ToastUtils.show(getString(R.string.invalid_video), Toast.LENGTH_SHORT);
        } finally {
            try {
                // Errors from release are swallowed so they cannot override the outcome above.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The file behind a picked video: a file: Uri's path, or the media store's DATA column.
     */
    private String videoFilePath(Uri uri) {
        // A non-empty answer from PhotoPickUtils wins; a null Uri ends here with that answer.
        String path = PhotoPickUtils.getPath(this, uri);
        if (!TextUtils.isEmpty(path) || uri == null) {
            return path;
        }
        // Falls back to the DATA column. A null cursor, no row or a query exception all lead to
        // null.
        try (android.database.Cursor cursor = getContentResolver().query(uri,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    private void publish() {
        if (publishing) {
            return;
        }
        if (videoPath == null) {
            ToastUtils.show(getString(R.string.upload_video), Toast.LENGTH_SHORT);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(getString(R.string.net_error_tip), Toast.LENGTH_SHORT);
            return;
        }
        publishing = true;
        apiClient.showLoading();
        // Uploads the file under the field "userVideo"; the reply continues in okGoSuccess under
        // where 103.
        apiClient.send(103, "userVideo", null, videoPath, this);
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response2, int where, Object tag) {
        if (where == 103) {
            try {
                JSONObject params = new JSONObject();
                params.put("videoId", uploadLimit.getVideoId());
                // Sends the upload reply's "path", or "" when it is missing.
                params.put("path", response.optString("path"));
                apiClient.send(2009, params, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                // Routes a JSON failure through okGoError so the flag and the loading view are
                // reset.
                okGoError(-1, getString(R.string.data_error_tip), 2009);
            }
        } else if (where == 2009) {
            publishing = false;
            apiClient.hideLoading();
            // RESULT_OK tells the opener that a video was saved.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        publishing = false;
        apiClient.hideLoading();
        // Shows the server message when present, otherwise service_error_tip. videoPath is kept,
        // so the user can publish again.
        ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.service_error_tip) : msg, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        apiClient.release();
        super.onDestroy();
    }
}
