/*
 * Shows search results with the search keyword highlighted in both the nickname and the ID text.
 * setKeyword must be called before rows are drawn for the highlight to use the current query, and
 * it does not refresh rows itself.
 */
package com.lordenia.liveabroad.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenia.liveabroad.entity.SearchResult;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.List;

public class SearchNickIdAdapter extends BaseQuickAdapter {
    private String keyword;
    public SearchNickIdAdapter(List data) {
        super(R.layout.item_search_result, data);
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        SearchResult result = (SearchResult) item;
        CharSequence nick = FileSizeUtils.highlightKeyword(result.getNick(), keyword);
        helper.setText(R.id.tvNickname, nick);//昵称设置高亮
        // The ID is built as "ID:" plus the number before highlighting, so user 1234 gives
        // "ID:1234". A keyword made of digits can therefore match inside the ID.
        CharSequence id = FileSizeUtils.highlightKeyword(String.format("ID:%d", result.getUserId()), keyword);
        helper.setText(R.id.tvId, id);//ID设置高亮
        ImageLoader.load(mContext, result.getHeadImage(), (ImageView) helper.getView(R.id.ivAvatar), 10);
    }
}
