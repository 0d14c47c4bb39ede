package com.lordenia.liveabroad.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.TestSession;
import com.lordenia.liveabroad.entity.Area;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** Test support for the profile screens: the area list, the title bar's button, the avatar pickers. */
final class ProfileSupport {

    private ProfileSupport() {
    }

    /** Taps the name of the area row with this id in the location list. */
    static void clickArea(ListView list, int areaId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Area) list.getAdapter().getItem(i)).getId() == areaId) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.name).performClick();
                return;
            }
        }
        throw new AssertionError("area " + areaId + " not in the list");
    }

    /** The ids of the rows the location list shows. */
    static ArrayList<Integer> areaIds(ListView list) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((Area) list.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    /** The text button on the right of a title bar (TitleViewCommon in title_layout). */
    static Button titleButton(Activity activity) {
        ViewGroup title = activity.findViewById(R.id.title_layout);
        for (int i = 0; i < title.getChildCount(); i++) {
            if (title.getChildAt(i) instanceof Button) {
                return (Button) title.getChildAt(i);
            }
        }
        throw new AssertionError("no title button");
    }

    /** A photo file of w x h pixels. */
    static File photo(File file, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Picks a photo the album way from the open avatar popup: btn_tip opens the picker (2019), which answers
     * one photo; the crop app (2020) that follows writes its picture through the content resolver to the
     * output it was handed and granted write access to.
     */
    static void pickAvatarFromAlbum(Activity activity) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("avatar popup shown", popup);
        popup.getContentView().findViewById(R.id.btn_tip).performClick();
        TestSession.pickFromAlbum(activity, Uri.fromFile(photo(new File(activity.getCacheDir(), "album/picked.jpg"), 1600, 1200)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("the crop app writes its output through a provider", ContentResolver.SCHEME_CONTENT, output.getScheme());
        Bitmap square = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.rgb(200, 120, 40));
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Lays the list out in a short window, so that a selection scrolls it. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 300);
    }

    /** Drags a wheel (LoopView) up by steps rows. */
    static void spin(View wheel, int steps) {
        float row = 36 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 500 - steps * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 500 - steps * row, 0));
    }

    /** Taps the item at position of a list (laid out first, so that its rows exist). */
    static void clickItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        View target = clickable(item);
        if (target == null) {
            throw new AssertionError("item " + position + " is not clickable");
        }
        target.performClick();
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
