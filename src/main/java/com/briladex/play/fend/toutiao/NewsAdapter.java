/*
 * Shows news items in three row styles chosen per item from its JSON content. The view-type method
 * parses each item's content into a NewsModel to pick a video, image or text row. The holder
 * factory maps that type to a layout and holder class, and binding hands the raw NewsDataBean to
 * the holder.
 */
package com.briladex.play.fend.toutiao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.R;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.fend.toutiao.network.NewsDataBean;
import com.briladex.play.fend.toutiao.network.NewsModel;
import com.briladex.play.fend.toutiao.view.NewsImageItem;
import com.briladex.play.fend.toutiao.view.NewsTextItem;
import com.briladex.play.fend.toutiao.view.NewsVideoItem;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.ListUtils;

public class NewsAdapter extends RecyclerViewBaseAdapter {
    private final int TYPE_TEXT = 0;
    private final int TYPE_IMAGE = 1;
    private final int TYPE_VIDEO = 2;

    private Context context;

    public NewsAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int index) {
        bindItemHolder((SimpleHolder) holder, (NewsDataBean) data, index);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected int getDataItemViewType(int val) {
        // Runs whenever a row's type is needed and parses the content JSON each time. A missing
        // item, or content that does not parse, falls back to the text row. Video is checked
        // first, so an item with has_video true and a non-empty image list still gets TYPE_VIDEO.
        NewsDataBean data = (NewsDataBean) dataGet(val);
        if (data == null) {
            return TYPE_TEXT;
        }
        NewsModel model = FastJson.parse(data.getContent(), NewsModel.class);
        if (model == null) {
            return TYPE_TEXT;
        }
        if (model.isHas_video()) {
            return TYPE_VIDEO;
        } else if (ListUtils.isNotEmpty(model.getImage_list())) {
            return TYPE_IMAGE;
        } else {
            return TYPE_TEXT;
        }
    }

    protected SimpleHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIDEO) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_article_video, parent, false);
            return new NewsVideoItem(itemView);
        } else if (viewType == TYPE_IMAGE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_article_img, parent, false);
            return new NewsImageItem(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_article_text, parent, false);
            return new NewsTextItem(itemView);
        }
    }

    protected void bindItemHolder(SimpleHolder holder, NewsDataBean data, int index) {
        // The holder receives the unparsed bean, not the NewsModel built in getDataItemViewType.
        holder.bind(data, index);
    }


}
