// Stand-in for Matisse's album screen (com.zhihu.android:matisse, not served): it hands on to the platform's
// picker (ACTION_GET_CONTENT) and answers with the chosen Uris, at most SelectionSpec's maxSelectable, under
// "extra_result_selection", Matisse's key.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;

/**
 * Forwards to the platform's content picker instead of showing Matisse's own album grid, and
 * returns only the Uri list, not the path list Matisse also adds.
 */
public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
            startActivityForResult(pick, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Uri> selection = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        int max = SelectionSpec.getInstance().maxSelectable;
        for (int i = 0; clip != null && i < clip.getItemCount() && i < max; i++) {
            selection.add(clip.getItemAt(i).getUri());
        }
        if (clip == null && data != null && data.getData() != null) {
            selection.add(data.getData());
        }
        if (resultCode == RESULT_OK && !selection.isEmpty()) {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selection));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
