/*
 * Fills a four-column grid in a dialog with eight fixed AudioPosition entries and reacts to taps
 * on child views inside each cell. initData builds the list and sets the adapter. It dereferences
 * recyclerView at once, so the field must already be bound when initData runs. The click listener
 * changes the adapter's own entries in place and refreshes only the tapped cell. Both size getters
 * return zero, leaving sizing to the base dialog.
 */
package com.lordenia.liveabroad.dialog;

import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.AudioPosition;

import java.util.ArrayList;
import java.util.List;

public class TestDialog extends BaseDialogFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected final void initView() {
    }

    @Override
    protected final void initData() {

        // The entries share one icon and label and differ only in their last two constructor
        // arguments.
        List<AudioPosition> list=new ArrayList<>();
        list.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",1,1));
        list.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",-1,2));
        list.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",2,3));
        list.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",3,4));
        list.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",4,5));
        list.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",1,6));
        list.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",-1,7));
        list.add(new AudioPosition(R.drawable.iconfont_instagram,"测试",-1,8));
        MacroPositionAdapter adapter=new MacroPositionAdapter(TestDialog.this,list);
        // With GridLayoutManager's default span size of one, the eight entries make two full rows
        // of four.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        recyclerView.setAdapter(adapter);
        // Only the btOption, ivMute and ivGift ids are handled. For btOption the status steps 1 to
        // 2 and 3 to 4, while 2 and 4 call remove() on the entry. Any other status, such as -1,
        // leaves the entry alone and triggers no refresh.
        adapter.setOnItemChildClickListener((adpt, view, position) -> {

                    switch (view.getId()){
                        case R.id.btOption:
                            AudioPosition audioPosition= (AudioPosition) adapter.getData().get(position);
                            if(audioPosition.getStatus()==1){
                                ((AudioPosition) adapter.getData().get(position)).setStatus(2);
                                // notifyItemChanged rebinds just this cell; without it the grid
                                // keeps showing the old state.
                                adapter.notifyItemChanged(position);

                            }else if(audioPosition.getStatus()==2){

                                ((AudioPosition) adapter.getData().get(position)).remove();
                                // remove() acts on the entry, not on the list, so the item count
                                // is unchanged and a change, not a removal, is notified.
                                adapter.notifyItemChanged(position);
                            }else if(audioPosition.getStatus()==3){

                                ((AudioPosition) adapter.getData().get(position)).setStatus(4);
                                adapter.notifyItemChanged(position);

                            }else if(audioPosition.getStatus()==4){

                                ((AudioPosition) adapter.getData().get(position)).remove();
                                adapter.notifyItemChanged(position);
                            }

                            break;
                        case R.id.ivMute:
                            //禁言
                            showToast("禁言");
                            break;
                        case R.id.ivGift:
                            //送礼
                            showToast("送礼");
                            break;
                       }
        });


    }
    /**
     * Shows text as a short toast against the host activity; the mute and gift branches use it.
     */
    public void showToast(String text){
        Toast.makeText(getActivity(), text,
                Toast.LENGTH_SHORT).show();
    }
    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_test;
    }

    @Override
    protected final int getDialogWidth() {
        // Both size getters return zero, so how zero is treated is decided by BaseDialogFragment.
        return 0;
    }

    @Override
    protected final int getDialogHeight() {
        return 0;
    }
}
