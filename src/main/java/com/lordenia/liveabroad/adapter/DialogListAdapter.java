/*
 * List adapter that shows DialogBean entries as user cards in an AdapterView. Items sit in an
 * internal list that starts empty; addAll appends to it and removeFirst drops its head. getView
 * binds the item at a position to views cached in a DialogViewHolder, which is stored as the row's
 * tag. Text comes straight from the bean, the VIP and verified badges are shown or hidden by their
 * flags, and all images are fetched through ImageLoader.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.DialogBean;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;

public final class DialogListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DialogBean> items;

    public DialogListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * notifyDataSetChanged is called only when the list was empty beforehand. When rows already
     * exist, the new items are added without a notify and appear once something else refreshes the
     * list.
     */
    public final void addAll(Collection<DialogBean> collection) {
        if (isEmpty()) {
            this.items.addAll(collection);
            notifyDataSetChanged();
            return;
        }
        this.items.addAll(collection);
    }

    /**
     * Removes the item at index 0 and notifies; on an empty list it does nothing.
     */
    public final void removeFirst(int i) {
        if (this.items.size() > 0) {
            this.items.remove(0);
            notifyDataSetChanged();
        }
    }

    @Override
    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null instead of throwing when there are no items; a non-empty list still throws
        // for an out-of-range position.
        if (this.items == null || this.items.size() == 0) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so they are not stable across removeFirst: after the head is
        // removed, every remaining item's id drops by one.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        DialogViewHolder dialogViewHolder;
        // A recycled row already carries its holder in its tag, so views are looked up only when a
        // new row is inflated.
        if (convertView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_first_chosen_item, parent, false);
            dialogViewHolder = new DialogViewHolder(this, (byte) 0);
            dialogViewHolder.avatar = itemView.findViewById(R.id.iv);
            dialogViewHolder.nick = itemView.findViewById(R.id.nickname);
            dialogViewHolder.info = itemView.findViewById(R.id.infos);
            dialogViewHolder.sign = itemView.findViewById(R.id.sign);
            dialogViewHolder.albumNum = itemView.findViewById(R.id.album_num);
            dialogViewHolder.videoNum = itemView.findViewById(R.id.vedio_num);
            dialogViewHolder.vip = itemView.findViewById(R.id.vip);
            dialogViewHolder.auth = itemView.findViewById(R.id.auth);
            dialogViewHolder.country = itemView.findViewById(R.id.country);
            itemView.setTag(dialogViewHolder);
        } else {
            itemView = convertView;
            dialogViewHolder = (DialogViewHolder) convertView.getTag();
        }
        DialogBean dialogBean = this.items.get(position);
        dialogViewHolder.nick.setText(dialogBean.getNick());
        // Most specific non-empty place: city, then province, then nation.
        String nation = !TextUtils.isEmpty(dialogBean.getNation()) ? dialogBean.getNation() : "";
        if (!TextUtils.isEmpty(dialogBean.getProvince())) {
            nation = dialogBean.getProvince();
        }
        if (!TextUtils.isEmpty(dialogBean.getCity())) {
            nation = dialogBean.getCity();
        }
        // An age of zero or below is shown as the userinfo_secert string instead of a number. For
        // example, city "Paris" with age 0 gives "Paris/" + that string + "/".
        String age = dialogBean.getAge() > 0 ? "" + dialogBean.getAge() : this.context.getString(R.string.userinfo_secert);
        dialogViewHolder.info.setText(nation + "/" + age + "/");
        dialogViewHolder.sign.setText(dialogBean.getBrief());
        dialogViewHolder.albumNum.setText(dialogBean.getPhotoNum() + "");
        dialogViewHolder.videoNum.setText(dialogBean.getVideoNum() + "");
        // 0 and 8 are View.VISIBLE and View.GONE; each badge shows only when its flag equals
        // exactly 1.
        dialogViewHolder.vip.setVisibility(dialogBean.getIsVip() == 1 ? 0 : 8);
        dialogViewHolder.auth.setVisibility(dialogBean.getIsAuth() == 1 ? 0 : 8);
        // The badge images are loaded on every bind, even when the badge is hidden.
        ImageLoader.load(this.context, Integer.valueOf(R.drawable.useritem_vip), dialogViewHolder.vip);
        ImageLoader.load(this.context, Integer.valueOf(R.drawable.useritem_auth), dialogViewHolder.auth);
        ImageLoader.load(this.context, dialogBean.getHeadImg(), dialogViewHolder.avatar, 10);
        ImageLoader.load(this.context, dialogBean.getNationImg(), dialogViewHolder.country);
        return itemView;
    }
}
