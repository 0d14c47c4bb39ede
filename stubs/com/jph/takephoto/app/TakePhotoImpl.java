// Stand-in for TakePhoto's implementation (not served): starts the platform's pick / capture / crop
// activities from an Activity or a Fragment and turns their results into image files. When no crop
// activity is installed the image is used uncropped.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.jph.takephoto.model.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

/**
 * Keeps the output Uri and crop options of the pending request in fields, and onActivityResult
 * reads them to chain a pick or capture into a crop and then into file delivery. Unlike TakePhoto,
 * it picks only one image and crops only through the platform's crop activity, never its own.
 */
public class TakePhotoImpl implements TakePhoto {

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private Uri outPutUri;
    private CropOptions cropOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    private Context context() {
        return activity != null ? activity : fragment.requireContext();
    }

    private boolean start(Intent intent, int requestCode) {
        try {
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivityForResult(intent, requestCode);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onPickFromGallery() {
        pick(null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri, options);
    }

    private void pick(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (!start(intent, REQUEST_PICK)) {
            listener.takeFail(null, "no gallery");
        }
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capture(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        capture(outPutUri, options);
    }

    private void capture(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera gets outPutUri unchanged, whereas TakePhoto turns a file Uri into a
        // FileProvider Uri on newer Android before starting the camera.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!start(intent, REQUEST_CAPTURE)) {
            listener.takeFail(null, "no camera");
        }
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored here; TakePhoto shows a progress dialog while it
        // compresses.
        this.compressConfig = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        outPutUri = savedInstanceState.getParcelable("takephoto_out_put_uri");
        int[] crop = savedInstanceState.getIntArray("takephoto_crop");
        cropOptions = crop == null ? null : new CropOptions.Builder()
                .setAspectX(crop[0]).setAspectY(crop[1]).setOutputX(crop[2]).setOutputY(crop[3]).create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto_out_put_uri", outPutUri);
        if (cropOptions != null) {
            outState.putIntArray("takephoto_crop", new int[]{cropOptions.getAspectX(), cropOptions.getAspectY(),
                    cropOptions.getOutputX(), cropOptions.getOutputY()});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        if (requestCode == REQUEST_PICK) {
            Uri picked = data == null ? null : data.getData();
            if (picked == null) {
                listener.takeFail(null, "no image picked");
            } else if (cropOptions == null || !crop(picked)) {
                deliver(picked);
            }
        } else if (requestCode == REQUEST_CAPTURE) {
            if (cropOptions == null || !crop(outPutUri)) {
                deliver(outPutUri);
            }
        } else {
            deliver(outPutUri);
        }
    }

    /**
     * Asks the platform's crop activity to crop source into outPutUri; false when there is none.
     */
    private boolean crop(Uri source) {
        if (outPutUri == null) {
            return false;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            intent.putExtra("aspectX", cropOptions.getAspectX());
            intent.putExtra("aspectY", cropOptions.getAspectY());
        }
        if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            intent.putExtra("outputX", cropOptions.getOutputX());
            intent.putExtra("outputY", cropOptions.getOutputY());
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(context().getPackageManager()) == null) {
            return false;
        }
        return start(intent, REQUEST_CROP);
    }

    private void deliver(Uri uri) {
        File file;
        try {
            file = toFile(uri);
        } catch (IOException e) {
            listener.takeFail(null, e.getMessage());
            return;
        }
        final TResult result = new TResult(new TImage(file.getPath()));
        // Only Luban settings lead to compression here, so a CompressConfig without LubanOptions
        // delivers the image as it is, whereas TakePhoto compresses it with its own compressor.
        if (compressConfig == null || compressConfig.getLubanOptions() == null) {
            listener.takeSuccess(result);
            return;
        }
        LubanOptions options = compressConfig.getLubanOptions();
        Luban.compress(context(), file)
                .putGear(Luban.CUSTOM_GEAR)
                .setMaxSize(options.getMaxSize() / 1024)
                .setMaxWidth(options.getMaxWidth())
                .setMaxHeight(options.getMaxHeight())
                .launch(new OnMultiCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<File> fileList) {
                        result.getImage().setCompressPath(fileList.get(0).getPath());
                        listener.takeSuccess(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.takeFail(result, e.getMessage());
                    }
                });
    }

    /**
     * A file: Uri is used as it is; any other Uri is copied into the app's cache.
     */
    private File toFile(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no image");
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            if (!file.isFile()) {
                throw new IOException("no image at " + file);
            }
            return file;
        }
        File dir = new File(context().getCacheDir(), "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = File.createTempFile("take_", ".jpg", dir);
        try (InputStream in = context().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }
}
