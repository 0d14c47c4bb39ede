/*
 * Edits a profile's avatar, nickname and brief in one of two modes, chosen by whether the intent
 * carries a Userinfo extra. With it, the screen prefills from that object, submits request 2008,
 * and returns the updated object as its result. Without it, the screen prefills from the session,
 * submits request 2000 with sex, birth, location and appearance fields, and opens MainActivity on
 * success. The avatar comes from a popup that starts the take-photo helper or an image picker; the
 * image is then uploaded as request 100, and the path in the response becomes headImg. Every
 * request reports back through okGoSuccess and okGoError, keyed by request code.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bingoshow.msapp.R;
import com.jph.takephoto.model.TResult;
import com.lordenia.liveabroad.activity.BaseTakePhotoActivity;
import com.lordenia.liveabroad.activity.MainActivity;
import com.lordenia.liveabroad.session.ShareSessionHolder;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.RoundImageView;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.popupwindow.ConfirmPopup;
import com.lordenia.liveabroad.utils.ClipboardUtils;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PhotoPickUtils;
import com.lordenia.liveabroad.utils.SpanTextBuilder;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Acts as both the popup's click listener and the request callback, so one instance handles the
 * popup buttons and every response.
 */
public class UserinfoActivity extends BaseTakePhotoActivity implements View.OnClickListener, OkGoCallback {


    /**
     * Request code checked in onActivityResult for picker results; each selected image that exists
     * as a file is sent to cropping.
     */
    private static final int PHOTO_CUSTOM_PIC_GET = 2019;

    /**
     * Request code for a camera result; its file is compressed before it is uploaded.
     */
    private static final int PHOTO_IMG_GET = 2020;

    /**
     * Non-null only when the intent supplied a profile, and every null check on it selects edit
     * mode over first-time setup.
     */
    private Userinfo userinfo;

    private RoundImageView avatarView;

    private EditText nicknameEdit;

    private EditText briefEdit;

    private LinearLayout inviteCodeLayout;

    private TextView inviteCodeText;

    /**
     * Server path of the avatar, taken from the profile, the session or the upload response;
     * submitting is refused while it is empty.
     */
    private String headImg;

    /**
     * Local path of the last image sent for upload, shown in the avatar view once request 100
     * succeeds.
     */
    private String compressPath;

    /**
     * Created in onCreate and released in onDestroy; it delivers responses back to this activity.
     */
    private ApiClient requester;

    /**
     * Built on the first avatar tap and reused after that.
     */
    private ConfirmPopup photoPopup;

    private EditText inviteCodeEdit;

    private TextView pasteText;

    private TextView stepText;


    @Override
    protected final boolean isTitleVisible() {
        // Hides the base title bar; this layout wires its own title view below.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userinfo_info);



        userinfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");

        requester = new ApiClient(this, this);

        // Only the left part of this title is wired, and it finishes the activity.
        TitleViewCommon title = new TitleViewCommon(findViewById(R.id.title_layout),
                "", getResources().getColor(R.color.white), true, false);

        title.getLeftLayout().setOnClickListener(new UserinfoBackListener(this));

        avatarView = findViewById(R.id.roundimg);
        nicknameEdit = findViewById(R.id.et_nickname);
        briefEdit = findViewById(R.id.et_instrc);
        inviteCodeLayout = findViewById(R.id.llInviteCode);
        inviteCodeText = findViewById(R.id.tv_invite_code);
        inviteCodeEdit = findViewById(R.id.et_invite_code);
        stepText = findViewById(R.id.tvStep);
        // Builds the step counter as 3/3, with the leading 3 in the accent color.
        SpannableStringBuilder builder = new SpanTextBuilder().append("3").setForegroundColor(getResources().getColor(R.color.color_accent)).append
                ("/3").build();
        stepText.setText(builder);
        pasteText = findViewById(R.id.tvPaste);
        pasteText.setOnClickListener((View view) -> pasteInviteCode(view));
        // In both branches the invite code rows are hidden; only the source of the prefilled
        // values differs.
        if (userinfo != null) {
            ((TextView) findViewById(R.id.button)).setText(R.string.complete);
            headImg = userinfo.getHeadImg();
            ImageLoader.loadAvatar(this, headImg, avatarView);
            nicknameEdit.setText(userinfo.getNick());
            // Moves the cursor to the end of the prefilled nickname.
            nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
            briefEdit.setText(userinfo.getBrief());
            inviteCodeLayout.setVisibility(View.GONE);
            inviteCodeText.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(AppStatus.getInstance().getUserSession().getHeadImage())) {
                headImg = AppStatus.getInstance().getUserSession().getHeadImage();
                ImageLoader.loadAvatar(this, headImg, avatarView);
            } else {
                // With no avatar in the session, ImageLoader is given an empty path.
                ImageLoader.loadAvatar(this, "", avatarView);
            }
            if (!TextUtils.isEmpty(AppStatus.getInstance().getUserSession().getNick())) {
                nicknameEdit.setText(AppStatus.getInstance().getUserSession().getNick());
                nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
            }
            // A new profile starts with the default brief from resources rather than an empty
            // field.
            briefEdit.setText(R.string.def_instric);
            inviteCodeLayout.setVisibility(View.GONE);
            inviteCodeText.setVisibility(View.GONE);
        }

        findViewById(R.id.button).setOnClickListener((View view) -> submitUserinfo(view));


        findViewById(R.id.roundimg).setOnClickListener((View view) -> showPhotoPopup(view));
    }

    /**
     * Copies clipboard text into the invite code field only when it is non-empty, so an empty
     * clipboard leaves any typed code alone.
     */
    private void pasteInviteCode(View view) {
        if (!TextUtils.isEmpty(ClipboardUtils.getText())) {
            inviteCodeEdit.setText(ClipboardUtils.getText());
        }
    }

    /**
     * Handles the photo popup buttons: btn_sure takes a picture with the camera and btn_tip picks
     * from the album. Without an SD card, the method returns before dismissing, so the popup stays open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure: {
                if (!ToastUtils.hasSdCard()) {
                    ToastUtils.show(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    return;
                }

                PhotoPickUtils.pickPhoto(this, getTakePhoto(), 2, 1, true, true, true, false, 2, 800, 800);

                photoPopup.dismiss();
                break;
            }
            case R.id.btn_tip: {
                if (!ToastUtils.hasSdCard()) {
                    ToastUtils.show(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    return;
                }

                PhotoPickUtils.openImagePicker(this, 1);

                photoPopup.dismiss();
                break;
            }
        }
    }

    /**
     * Uploads the image as request 100. Being offline, or an exception from send, is reported
     * through okGoError with that code, which only shows a toast and leaves headImg unchanged.
     */
    private void uploadHeadImage(String imgPath) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 100);
        } else {

            try {
                requester.send(100, "userHeadImg", null, imgPath, true, this, null, 10000L);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 100);
            }
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        new StringBuilder().append("getCompressPath:").append(result.getImage().getCompressPath()).toString();
        File file = new File(result.getImage().getCompressPath());
        if (file.exists()) {
            compressPath = result.getImage().getCompressPath();
            uploadHeadImage(result.getImage().getCompressPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 自定义从相册页面返回的处理
        if (requestCode == PHOTO_CUSTOM_PIC_GET && resultCode == RESULT_OK) {
            List<Uri> mSelected;
            mSelected = data.getParcelableArrayListExtra("extra_result_selection");
            // Each selected URI that resolves to an existing file goes to cropping; URIs with no
            // resolvable path are skipped.
            for (int i = 0; i < mSelected.size(); i++) {
                String path = PhotoPickUtils.getPath(this, mSelected.get(i));
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                if (file.exists()) {
                    PhotoPickUtils.startCrop(this, mSelected.get(i));

                }
            }
        }

        //照相得到的图片结果处理
        if (requestCode == PHOTO_IMG_GET && resultCode == RESULT_OK) {
            String path = PhotoPickUtils.getPath(this, PhotoPickUtils.cameraUri);
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    // Camera images are compressed first, and the callback receives the compressed
                    // file.
                    compressImage(file, (File file1) -> uploadFile(file1));
                }
            }
        }
    }

    /**
     * Callback for compressImage: it remembers the compressed path and then uploads that file.
     */
    private void uploadFile(File file1) {
        compressPath = file1.getPath();
        uploadHeadImage(file1.getPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        ToastUtils.show(getString(R.string.person_get_photo_fail), Toast.LENGTH_SHORT);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    protected final boolean isTakePhotoEnabled() {
        return true;
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int requestCode, Object tag) {
        switch (requestCode) {
            // Setup submission succeeded, so the main screen opens; this activity is not finished
            // here.
            case 2000:
                startActivity(new Intent(this, MainActivity.class));
                break;
            // The returned path is what later submissions send as headImage, while the url (or an
            // empty string) goes to the session.
            case 100:
                headImg = data.optString("path");
                AppStatus.getInstance().getUserSession().setHeadImage(data.optString("url", ""));
                if (!TextUtils.isEmpty(compressPath)) {
                    ImageLoader.loadAvatar(this, new File(compressPath), avatarView);
                }
                break;
            case 2008:
                // Edit submission succeeded: the submitted values are copied into the profile,
                // which is returned to the caller under mUserinfo. This code is only sent when
                // userinfo is non-null.
                userinfo.setHeadImg(headImg);
                userinfo.setNick(nicknameEdit.getText().toString().trim());
                userinfo.setBrief(briefEdit.getText().toString());
                new StringBuilder().append("mCompressPath : ").append(headImg).toString();
                AppStatus.getInstance().getUserSession().setNick(nicknameEdit.getText().toString().trim());
                setResult(RESULT_OK, new Intent().putExtra("mUserinfo", userinfo));
                finish();
                break;
        }
    }

    @Override
    public void okGoError(int code, String message, int requestCode) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only if onCreate got as far as creating it.
        if (requester != null) {
            requester.release();
        }
    }


    /**
     * The first tap only constructs the popup; later taps call show on the same instance.
     */
    private void showPhotoPopup(View view) {
        if (photoPopup == null) {
            photoPopup = new ConfirmPopup(this, this, findViewById(R.id.userinfo_layout), findViewById(R.id
                    .view_popwindow_bg));
        } else {
            photoPopup.show();
        }
    }


    private void submitUserinfo(View view) {
        // Requires an avatar path and a non-blank nickname; the brief must also be non-blank, but
        // only when the session's sex is 0.
        if (TextUtils.isEmpty(headImg) || TextUtils.isEmpty(nicknameEdit.getText().toString().trim()) ||
                (AppStatus.getInstance().getUserSession().getSex() == 0 && TextUtils.isEmpty(briefEdit.getText()
                        .toString().trim()))) {
            ToastUtils.show(getString(R.string.userinfo_info_tips), Toast.LENGTH_SHORT);
            return;
        }
        // Edit mode sends only avatar, nickname and brief, as request 2008; the local profile is
        // updated only after success.
        if (userinfo != null) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("headImage", headImg);
                    object.put("nick", nicknameEdit.getText().toString().trim());
                    object.put("brief", briefEdit.getText().toString());
                    requester.send(2008, object, true, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip), 2008);
                }
            } else {
                okGoError(-1, getString(R.string.net_error_tip), 2008);
            }

        } else {
            // Setup mode saves the trimmed nickname and brief into the session before sending, so
            // they stay there even if the request fails.
            AppStatus.getInstance().getUserSession().setNick(nicknameEdit.getText().toString().trim());
            AppStatus.getInstance().getUserSession().setBrief(briefEdit.getText().toString().trim());
            if (NetworkUtils.isNetworkAvailable(this)) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("sex", AppStatus.getInstance().getUserSession().getSex());
                    object.put("nick", AppStatus.getInstance().getUserSession().getNick());
                    object.put("brief", AppStatus.getInstance().getUserSession().getBrief());
                    object.put("headImage", headImg);
                    // Birth is included only when it is greater than -1641024000; otherwise the
                    // field is left out.
                    if (AppStatus.getInstance().getUserSession().getBirth() > -1641024000L) {
                        object.put("birth", AppStatus.getInstance().getUserSession().getBirth());
                    }
                    // The nation, province and city ids are sent together, and only when a nation
                    // id is set.
                    if (AppStatus.getInstance().getUserSession().getNationId() != 0) {
                        object.put("nationId", AppStatus.getInstance().getUserSession().getNationId());
                        object.put("provinceId", AppStatus.getInstance().getUserSession().getProvinceId());
                        object.put("cityId", AppStatus.getInstance().getUserSession().getCityId());
                    }
                    // Unset values of -1 get defaults: height becomes 10, and hair and eye colors
                    // become the last index of their arrays, so an array of 6 entries sends 5.
                    object.put("height", AppStatus.getInstance().getUserSession().getHeight() == -1 ? 10 : AppStatus
                            .getInstance().getUserSession().getHeight());
                    object.put("hairColor", AppStatus.getInstance().getUserSession().getHairColor() == -1 ? getResources()
                            .getStringArray(R.array.user_hair).length - 1 : AppStatus.getInstance().getUserSession()
                            .getHairColor());
                    object.put("eyeColor", AppStatus.getInstance().getUserSession().getEyeColor() == -1 ? getResources()
                            .getStringArray(R.array.user_eyes).length - 1 : AppStatus.getInstance().getUserSession()
                            .getEyeColor());

                    requester.send(2000, object, true, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip), 2000);
                }
            } else {
                okGoError(-1, getString(R.string.net_error_tip), 2000);
            }

            Map<String, String> params = new HashMap<>();
            params.put("step", "8");
            params.put("date", ToastUtils.getCurrentDate("yyyy-MM-dd"));
            ShareSessionHolder.getInstance();
        }
    }

}
