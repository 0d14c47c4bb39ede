/*
 * Lets the user pick one of three sub-modes from a radio group and passes a short code for it to a
 * SelectionCallback. All behavior sits in onViewClicked. Confirm maps the checked radio button to
 * a code and then closes the dialog, while the root and the close icon only close it.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;

public class PaytmSubModeDialog extends BaseDialogFragment {
    @BindView(R.id.rbCC)
    RadioButton rbCC;
    @BindView(R.id.rbDC)
    RadioButton rbDC;
    @BindView(R.id.rbPPI)
    RadioButton rbPPI;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.btConfirm)
    Button btConfirm;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.close)
    ImageView close;
    private SelectionCallback listener;

    public final void setListener(SelectionCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void initView() {

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_paytm_sub_mode;
    }

    @Override
    protected final int getAnimStyle() {
        return 0;
    }

    @Override
    protected final int getThemeStyle() {
        return 0;
    }

    @OnClick({R.id.btConfirm, R.id.root, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btConfirm:
                // With no listener set, confirm does nothing and the dialog stays open.
                if (listener == null) return;
                // rbCC, rbDC and rbPPI map to "CC", "DC" and "PPI". When none is checked no code
                // is sent, but the dialog still closes below.
                switch (rg.getCheckedRadioButtonId()) {
                    case R.id.rbCC:
                        listener.selected("CC");
                        break;
                    case R.id.rbDC:
                        listener.selected("DC");
                        break;
                    case R.id.rbPPI:
                        listener.selected("PPI");
                        break;
                    default:
                        break;
                }
                dismiss();
                break;
            case R.id.root:
            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
