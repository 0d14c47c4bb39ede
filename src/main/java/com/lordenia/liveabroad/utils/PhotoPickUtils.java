package com.lordenia.liveabroad.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.lordenia.liveabroad.db.AssetDbUtils;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks and crops photos. The album picker (Matisse's MatisseActivity) answers request 2019 with
 * the chosen Uris under "extra_result_selection"; a crop writes to cameraUri and answers request 2020, which the screens
 * handle as a taken photo.
 */
public final class PhotoPickUtils {
    private static final int REQUEST_PICK = 2019;
    private static final int REQUEST_PHOTO = 2020;

    /**
     * Where the last crop writes its picture.
     */
    public static Uri cameraUri;

    private PhotoPickUtils() {
    }

    public static void openImagePicker(Activity activity, int maxCount) {
        activity.startActivityForResult(pickIntent(activity, maxCount), REQUEST_PICK);
    }

    public static void openImagePicker(Fragment fragment, int maxCount) {
        fragment.startActivityForResult(pickIntent(fragment.requireContext(), maxCount), REQUEST_PICK);
    }

    private static Intent pickIntent(Context context, int maxCount) {
        SelectionSpec.getInstance().maxSelectable = maxCount;
        return new Intent(context, MatisseActivity.class).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
    }

    /**
     * Takes a picture through TakePhoto; the result arrives in takeSuccess. from is 1 for the album
     * and 2 for the camera; crop crops to width x height; compressTool 2 compresses with Luban to at
     * most width x height. TakePhoto picks one picture, so limit and ownCrop change nothing here.
     */
    public static void pickPhoto(Activity activity, TakePhoto takePhoto, int from, int limit, boolean crop,
                                 boolean compress, boolean showCompressDialog, boolean ownCrop,
                                 int compressTool, int width, int height) {
        Uri outPutUri = Uri.fromFile(newFile(activity));
        if (compress && compressTool == 2) {
            takePhoto.onEnableCompress(CompressConfig.ofLuban(new LubanOptions.Builder()
                    .setMaxWidth(width).setMaxHeight(height).create()), showCompressDialog);
        }
        CropOptions options = new CropOptions.Builder().setAspectX(1).setAspectY(1)
                .setOutputX(width).setOutputY(height).create();
        if (from == 1) {
            if (crop) {
                takePhoto.onPickFromGalleryWithCrop(outPutUri, options);
            } else {
                takePhoto.onPickFromGallery();
            }
        } else if (crop) {
            takePhoto.onPickFromCaptureWithCrop(outPutUri, options);
        } else {
            takePhoto.onPickFromCapture(outPutUri);
        }
    }

    public static void startCrop(Activity activity, Uri source) {
        Intent intent = cropIntent(activity, source);
        try {
            activity.startActivityForResult(intent, REQUEST_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    public static void startCrop(Fragment fragment, Uri source) {
        Intent intent = cropIntent(fragment.requireContext(), source);
        try {
            fragment.startActivityForResult(intent, REQUEST_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private static Intent cropIntent(Context context, Uri source) {
        cameraUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", newFile(context));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The intent's grant flags would cover the picked source too, which this app may only read.
        for (ResolveInfo cropApp : context.getPackageManager().queryIntentActivities(intent, 0)) {
            context.grantUriPermission(cropApp.activityInfo.packageName, cameraUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return intent;
    }

    private static File newFile(Context context) {
        File dir = new File(context.getCacheDir(), "photo");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    /**
     * The file path behind a file: or content: Uri, or null when there is none. A content: Uri whose
     * provider gives no path (no _data, as a documents provider) is copied into a file in the cache.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                int column = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            }
            try {
                File file = File.createTempFile("pick", ".jpg", context.getCacheDir());
                AssetDbUtils.copyStream(context.getContentResolver().openInputStream(uri), new FileOutputStream(file));
                return file.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
