/*
 * Recycler adapter for the manager list in SetManagerDialog. Each row shows the manager's nick and
 * avatar, and its set-manager button is bound to a SetManagerClickListener that carries the row
 * position and bean.
 */
package com.lordenia.liveabroad.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.ManagerListBean;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

final class ManagerListAdapter extends BaseRecyclerAdapter {
    /**
     * Package-visible so that SetManagerClickListener can reach the dialog through the adapter.
     */
    final SetManagerDialog dialog;

    ManagerListAdapter(SetManagerDialog dialog, Context context, List mList, int resId) {
        super(context, mList, R.layout.dialog_set_manager_item);
        this.dialog = dialog;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Object item, int position, boolean isScrolling) {
        ManagerListBean bean = (ManagerListBean) item;
        holder.setText(R.id.tv_name, bean.getNick());
        ImageLoader.loadAvatar(this.dialog.context, bean.getHeadImg(), (ImageView) holder.getView(R.id.iv_head));
        // The button is made visible only when the dialog's flag is set. Otherwise it keeps the
        // visibility that the layout or a recycled row left it.
        if (this.dialog.flag) {
            holder.getView(R.id.tv_setmanager).setVisibility(View.VISIBLE);
        }
        holder.getView(R.id.tv_setmanager).setOnClickListener(new SetManagerClickListener(this, position, bean));
    }
}
