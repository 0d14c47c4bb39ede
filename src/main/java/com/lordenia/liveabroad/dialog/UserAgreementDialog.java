/*
 * Shows an agreement text in which two fragments are tappable links and a cancel label has its own
 * listener. showAgreement stores the callback and context before showing. onCreate closes any
 * instance that arrives without a callback. onViewCreated joins five string resources, computes
 * the character ranges of the second and fourth pieces and attaches a click span to each.
 */
package com.lordenia.liveabroad.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.utils.PackageUtils;

public class UserAgreementDialog extends BaseDialogFragment {
    Context context;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_cancle)
    TextView tv_cancle;
    AgreementCallback callback;
    /**
     * Sets the callback the dialog's taps report to, and shows the dialog.
     */
    public final void showAgreement(FragmentManager fm, String tag, Context context,AgreementCallback callback) {
        this.callback = callback;
        this.context=context;
        // callback is assigned before show, so the onCreate check finds it non-null for dialogs
        // opened this way.
        super.show(fm, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One the system restores has no callback, and its taps would reach none; the screen
        // shows a new one.
        if (callback == null) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The *** marker in the heading is replaced by the app name, so every offset below depends
        // on the substituted length, not on the raw resource.
        String content_first = getString(R.string.sg_login_head).replace("***", PackageUtils.getAppName(requireContext()));

        String content_second = getString(R.string.sg_login_auth3);
        String content_thrid = getString(R.string.sg_login_auth2);
        String content_last = getString(R.string.sg_login_auth1);
        String content_third = getString(R.string.sg_login_end);
        // The order is heading, auth3, auth2, auth1, end. The offsets below are prefix lengths of
        // this same order, so reordering one without the other puts the links on the wrong text.
        String content = content_first + content_second + content_thrid + content_last+content_third;

        // Example: a 10-character heading and a 6-character second piece give a first link over 10
        // to 16, end exclusive.
        int agreementStart = content_first.length();
        int agreementEnd = (content_first + content_second).length();
        int policyStart = (content_first + content_second + content_thrid).length();
        int policyEnd = (content_first + content_second + content_thrid + content_last).length();

        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a range out of its link.
        sb.setSpan(new UserAgreementClickListener(this),agreementStart,agreementEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AgreementLinkSpan(this),policyStart,policyEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_content.setText(sb);
        // LinkMovementMethod makes the click spans respond to taps; the transparent highlight
        // hides the tint shown while a link is pressed.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setHighlightColor(getResources().getColor(R.color.transparent));

        tv_cancle.setOnClickListener(new AgreementDismissClickListener(this));

    }
    @Override
    protected final void initView() {

    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_user_agreement;
    }

    @Override
    protected final int getDialogWidth() {
        return 0;
    }
    @Override
    protected final int getDialogHeight() {
        return 0;
    }
}
