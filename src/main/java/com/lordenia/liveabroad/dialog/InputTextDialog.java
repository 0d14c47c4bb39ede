/*
 * Text-entry dialog with three tabs that pick the message type. The constructor wires the tabs to
 * onClick, which stores messageType and repaints the tabs through updateTabs. Separate listener
 * classes read the package-visible fields to send text, hide the keyboard or record its height.
 * setListener must be called before a send, because SendClickListener calls listener directly.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.DanmuBean;

public class InputTextDialog extends Dialog implements View.OnClickListener {
    TextView tabOne;
    TextView tabTwo, tabThree;
    private DanmuBean danmu;
    Context context;
    TextSendCallback listener;
    EditText inputEdit;
    InputMethodManager inputMethodManager;
    private TextView confirmBtn;
    private RelativeLayout inputLayout;
    private RelativeLayout outsideView;
    /**
     * Height of the window area hidden below the visible frame. KeyboardHeightListener writes it
     * on each layout change, and dismiss resets it to 0.
     */
    int keyboardHeight = 0;
    int messageType = 1;//1-公屏 2-一般弹幕 3-大喇叭

    private static final String TAG = InputTextDialog.class.getSimpleName();

    /**
     * danmu must be non-null because isAudioRoom is read at once; its prices are read later, when
     * tab two or three is chosen.
     */
    public InputTextDialog(Context context, int messageType, DanmuBean danmu) {
        super(context, R.style.InputDialog);
        this.danmu = danmu;
        this.context = context;
        setContentView(R.layout.dialog_input_text);
        inputEdit = findViewById(R.id.et_input_message);
        inputLayout = findViewById(R.id.rl_input);
        confirmBtn = findViewById(R.id.confrim_btn);
        tabOne = findViewById(R.id.msg_tab_one);
        tabTwo = findViewById(R.id.msg_tab_two);
        tabThree = findViewById(R.id.msg_tab_three);
        if (this.danmu.isAudioRoom()){
            tabTwo.setVisibility(View.GONE);
            tabThree.setVisibility(View.GONE);
        }
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmBtn.setOnClickListener(new SendClickListener(this));
        inputEdit.setOnEditorActionListener(new SendEditorListener(this));
        inputEdit.setOnKeyListener(new KeyLogListener(this));
        outsideView = findViewById(R.id.rl_outside_view);
        outsideView.setOnClickListener(new OutsideClickListener(this));
        LinearLayout inputdlg_view = findViewById(R.id.rl_inputdlg_view);
        inputdlg_view.addOnLayoutChangeListener(new KeyboardHeightListener(this));
        inputdlg_view.setOnClickListener(new CloseInputClickListener(this));
        updateTabs();
    }
    /**
     * Replaces the bean whose prices feed the hints of tabs two and three. The hint already shown
     * is not redrawn until the next tab click.
     */
    public final void setDanmu(DanmuBean danmuBean) {
        this.danmu = danmuBean;
    }

    @Override
    public void onClick(View v) {
        // Each tab sets its type to 1, 2 or 3 and repaints. Clicks from other views leave the type
        // unchanged.
        switch (v.getId()) {
            case R.id.msg_tab_one:
                messageType = 1;
                updateTabs();
                break;
            case R.id.msg_tab_two:
                messageType = 2;
                updateTabs();
                break;
            case R.id.msg_tab_three:
                messageType = 3;
                updateTabs();
                break;
        }
    }

    public final void setListener(TextSendCallback listener) {
        this.listener = listener;
    }

    /**
     * Paints all three tabs white, then the selected one pink, and sets its hint. Types 2 and 3
     * format their hint with a price from the danmu bean. A type outside 1 to 3 leaves every tab
     * white and the hint unchanged.
     */
    private void updateTabs() {
        tabOne.setTextColor(context.getResources().getColor(R.color.white));
        tabTwo.setTextColor(context.getResources().getColor(R.color.white));
        tabThree.setTextColor(context.getResources().getColor(R.color.white));
        switch (messageType) {
            case 1:
                tabOne.setTextColor(context.getResources().getColor(R.color.pink));
                inputEdit.setHint(context.getString(R.string.say_something));
                break;
            case 2:
                tabTwo.setTextColor(context.getResources().getColor(R.color.pink));
                inputEdit.setHint(String.format(context.getString(R.string.msg_hint_two), danmu.getOrdinaryPrice()));
                break;
            case 3:
                tabThree.setTextColor(context.getResources().getColor(R.color.pink));
                inputEdit.setHint(String.format(context.getString(R.string.msg_hint_three), danmu.getAllLvbPrice()));
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after dismissing, so a later show starts at zero until the next layout change
        // reports a height.
        keyboardHeight = 0;
    }

    @Override
    public void show() {
        super.show();
    }
}
