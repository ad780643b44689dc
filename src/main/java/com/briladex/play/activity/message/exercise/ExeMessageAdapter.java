/*
 * Binds MsgModel entries into exercise-message rows and makes each row open its model's action
 * link. Each row shows a title, a formatted time, content text and an optional image. The
 * background of the content area depends on whether an image is present. Tapping a row sends the
 * action string to one of three places: a system VIEW intent, the app's router, or the in-app web
 * view. The link type and the action's prefix decide which one.
 */
package com.briladex.play.activity.message.exercise;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.briladex.play.R;
import com.briladex.play.activity.message.MsgModel;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.chatroom.nim.uikit.common.ToastHelper;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.text.StringUtils;

import java.text.SimpleDateFormat;

public class ExeMessageAdapter extends RecyclerViewBaseAdapter {

    /**
     * The pattern has two spaces between the date and the time, and model.time must be a value
     * DateFormat.format accepts, such as a Date or a Number of epoch milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");

    /**
     * Used both for image loading and for starting activities from row clicks.
     */
    private Context context;

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        fillHolder(holder, (MsgModel) item, position);
    }

    public ExeMessageAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exe_message_list, parent, false);
        return new ExeMessageHolder(view);
    }

    /**
     * Keeps the row's child views after a single lookup so that binding does not search the view
     * tree again.
     */
    static class ExeMessageHolder extends SimpleViewHolder {

        View layData;
        TextView titleView;
        View contentLayout;
        TextView timeView;
        TextView countView;
        PorterShapeImageView imageView;

        public ExeMessageHolder(View view) {
            super(view);
            layData = view.findViewById(R.id.lay_data);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentLayout = view.findViewById(R.id.lay_content);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            countView = (TextView) view.findViewById(R.id.tv_count);
            imageView = (PorterShapeImageView) view.findViewById(R.id.img_top);
        }
    }

    /**
     * The cast assumes every holder came from onCreateDataViewHolder, which only ever creates
     * ExeMessageHolder instances.
     */
    protected void fillHolder(SimpleViewHolder viewHolder, final MsgModel model, int position) {
        ExeMessageHolder holder = (ExeMessageHolder) viewHolder;

        holder.titleView.setText(model.title);

        String timeString = dateFormat.format(model.time);
        holder.timeView.setText(timeString);

        holder.countView.setText(model.content);
        // With no image, the image view is removed from layout and the alternate background is
        // used; otherwise the image loads and the standard background is applied.
        if(StringUtils.isBlank(model.image)){
            holder.imageView.setVisibility(View.GONE);
            holder.contentLayout.setBackgroundResource(R.drawable.exe_bottom_bg2);
        }else{
            holder.imageView.setVisibility(View.VISIBLE);
            // icon_avatar is the placeholder passed to the loader for this image.
            GlideUtils.loadImgFromUrl(context, ImageLoadConfig.largeSize, model.image, holder.imageView, R.drawable.icon_avatar);
            holder.contentLayout.setBackgroundResource(R.drawable.exe_bottom_bg);

        }

        //events
        holder.layData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty action leaves the click as a no-op.
                if (!com.briladex.play.utils.StringUtils.isEmpty(model.action)){
                    // linkType 3 is checked before the prefix, so an action "briladex:x" with
                    // linkType 3 still goes to the system VIEW intent, not to the router.
                    if (model.linkType == 3) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(model.action);
                        intent.setData(uri);
                        // If no installed activity can handle the URI, the exception is caught and
                        // a toast is shown instead of crashing.
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastHelper.showToast(context, "链接错误");
                        }
                    } else if (model.action.startsWith("briladex:")) {
                        RouterHelper.openUrl(context, model.action);
                    } else {
                        // Any other action is treated as a URL for WebViewActivity, passed under
                        // this extra key.
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("briladex.intent.extra.WEBVIEW_URL", model.action);
                        // REORDER_TO_FRONT brings a WebViewActivity that is already in the task to
                        // the front rather than stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }
}
