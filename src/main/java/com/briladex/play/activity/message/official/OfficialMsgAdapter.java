/*
 * Binds MsgModel entries to lay_official_message rows showing a title, a time and content, in two
 * kinds. For type 1, bindItem strips the tags around a club name, then colors that range and makes
 * it open ClubAgreementActivity. It also shows agree and refuse buttons or a fixed label,
 * depending on status. Agree and refuse call AccountPresenter, and on success they set status to 2
 * or 3 and rebind. All other types go through setHtmlContent, which renders HTML and makes each
 * link open either through RouterHelper or in WebViewActivity. A one-shot pre-draw check decides
 * whether a "more" control appears.
 */
package com.briladex.play.activity.message.official;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.ClubAgreementActivity;
import com.briladex.play.activity.message.MsgModel;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.AccountPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ToastUtils;

import java.text.SimpleDateFormat;

public class OfficialMsgAdapter extends RecyclerViewBaseAdapter {

    private Context context;
    /**
     * One formatter is shared by all rows, and its pattern puts two spaces between the date and
     * the time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");


    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // The cast is unchecked, so the adapter's list must contain only MsgModel objects.
        bindItem(holder, (MsgModel) data, position);
    }

    public OfficialMsgAdapter(Context context) {
        this.context = context;

    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_official_message, parent, false);
        return new OfficialViewHolder(itemView);
    }

    protected void bindItem(SimpleViewHolder holder, final MsgModel model, int position) {
        // This cast holds because onCreateDataViewHolder only creates OfficialViewHolder.
        final OfficialViewHolder viewHolder = (OfficialViewHolder) holder;
        viewHolder.titleText.setText(model.title);
        // The text is copied to a local because the type 1 branch reassigns it to strip the tags,
        // while model.content keeps the tagged text for later rebinds.
        String content = model.content;
        viewHolder.timeText.setText(dateFormat.format(model.time));
        // Show the "more" control only when the content is truncated
        viewHolder.contentText.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener(){

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself on its first call so each bind checks only
                        // once. The check waits for the pre-draw pass because the line count is
                        // known only after layout.
                        viewHolder.contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                        // getLineCount counts all wrapped lines of the text, while getMaxLines is
                        // the display limit, so a count above the limit means lines are hidden.
                        if(viewHolder.contentText.getLineCount() > viewHolder.contentText.getMaxLines()){
                            viewHolder.moreLayout.setVisibility(View.VISIBLE);
                        }else{
                            viewHolder.moreLayout.setVisibility(View.GONE);
                        }
                        // Returning false cancels this draw pass, so the next pass draws with the
                        // more control's new visibility already applied.
                        return false;
                    }
                }
        );
        viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1000 lines works as no practical limit, so the full text shows. The control is
                // then hidden since nothing is left to expand.
                viewHolder.contentText.setMaxLines(1000);
                viewHolder.moreLayout.setVisibility(View.GONE);
            }
        });

        // Type 1 content carries a tagged club name and the agree and refuse controls. Every other
        // type is rendered as HTML in the else branch.
        if(model.type == 1){
            viewHolder.clubLayout.setVisibility(View.VISIBLE);
            // The club name is wrapped in <briladex> tags; locate it after the tags are stripped
            int start = content.indexOf("<briladex>");
            // Both indexes come from the tagged text. The end index is shifted back by the opening
            // tag's length, so it lines up with the text once the tags are stripped. For example,
            // "a<briladex>Bc</briladex>" gives start 1 and end 12-9=3, which is "Bc" in "aBc".
            int end = content.indexOf("</briladex>");
            if(start != -1){
                end = end - "<briladex>".length();
            }
            // Both indexes were taken before stripping, which is why the end index needed the
            // shift. replace removes every occurrence of each tag.
            content = content.replace("<briladex>","");
            content = content.replace("</briladex>","");
            SpannableString ss = new SpannableString(content);
            // The color span and the click span use the same start and end, so exactly the club
            // name is both highlighted and tappable.
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f4ae00)),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(context, ClubAgreementActivity.class);
                    intent.putExtra("briladex.intent.extra.CLUD_ID", model.clubId);
                    context.startActivity(intent);
                }
            };
            ss.setSpan(clickableSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.contentText.setText(ss);
            // LinkMovementMethod routes taps on the text to its ClickableSpan. Without it the club
            // name would only be colored.
            viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            // Status 1 shows the agree and refuse buttons. Status 2, which a successful agree
            // sets, shows the first fixed label. Any other value, including the 3 set by a
            // successful refuse, shows the second label.
            if(model.status == 1){
                // Every visibility is set in each branch because a recycled holder may still show
                // the controls of a row with a different status.
                viewHolder.alreadyButton.setVisibility(View.GONE);
                viewHolder.agreeButton.setVisibility(View.VISIBLE);
                viewHolder.refuseButton.setVisibility(View.VISIBLE);
                viewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity)context).showBaseLoadingDialog();
                        // Both the dialog calls and the one above cast context to BaseActivity, so
                        // the adapter must be built with a BaseActivity context. The dialog stays
                        // up until one of the callbacks below dismisses it.
                        AccountPresenter presenter = new AccountPresenter(context);
                        presenter.agreeJoin(model.id, new HttpCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // The success payload is cast to NoDataRespBean, and
                                // handleResponse closes the dialog before reading the result code.
                                handleResponse((NoDataRespBean) data);
                            }

                            public void handleResponse(NoDataRespBean data) {
                                ((BaseActivity)context).dismissBaseLoadingDialog();
                                // A result code of 0 counts as success. The shared model is
                                // changed in place to status 2, and notifyDataSetChanged rebinds
                                // every row so this row switches to the label. Any other code
                                // shows the response message as a toast.
                                if(data.getResultCode() == 0){
                                    model.status = 2;
                                    notifyDataSetChanged();
                                }else{
                                    ToastUtils.showToast(data.getMessage());
                                }

                            }

                            @Override
                            public void onFailure(HttpError error) {
                                ((BaseActivity)context).dismissBaseLoadingDialog();
                                // The dialog is dismissed on every failure, and a null error only
                                // skips the toast.
                                if(error != null){
                                    ToastUtils.showToast(error.getMessage());
                                }

                            }
                        });

                    }
                });
                viewHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity)context).showBaseLoadingDialog();
                        AccountPresenter presenter = new AccountPresenter(context);
                        // This follows the agree path, but success sets status 3, which falls into
                        // the final else and shows the second label.
                        presenter.refuseJoin(model.id, new HttpCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                handleResponse((NoDataRespBean) data);
                            }

                            public void handleResponse(NoDataRespBean data) {
                                ((BaseActivity)context).dismissBaseLoadingDialog();
                                if(data.getResultCode() == 0){
                                    model.status = 3;
                                    notifyDataSetChanged();
                                }else{
                                    ToastUtils.showToast(data.getMessage());
                                }

                            }

                            @Override
                            public void onFailure(HttpError error) {
                                ((BaseActivity)context).dismissBaseLoadingDialog();
                                if(error != null){
                                    ToastUtils.showToast(error.getMessage());
                                }

                            }
                        });
                    }
                });
            }else if(model.status == 2){
                viewHolder.alreadyButton.setVisibility(View.VISIBLE);
                viewHolder.agreeButton.setVisibility(View.GONE);
                viewHolder.refuseButton.setVisibility(View.GONE);
                viewHolder.alreadyButton.setText("已加入公会");
            }else{
                viewHolder.alreadyButton.setVisibility(View.VISIBLE);
                viewHolder.agreeButton.setVisibility(View.GONE);
                viewHolder.refuseButton.setVisibility(View.GONE);
                viewHolder.alreadyButton.setText("已拒绝邀请");
            }
        }else{
            // Hides club controls that a recycled holder may still show from a type 1 row.
            viewHolder.clubLayout.setVisibility(View.GONE);
            setHtmlContent(viewHolder.contentText,content);
        }


    }


    /**
     * Each newline becomes <br> before Html.fromHtml, because HTML parsing treats a plain newline
     * as whitespace. The parsed text is copied into a builder so new spans can be added over each
     * link.
     */
    private void setHtmlContent(TextView textView,String string) {

        Spanned spanned = Html.fromHtml(string.replace("\n","<br>"));
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);

        // The builder holds the same spans as spanned, so these URLSpans and their start and end
        // offsets refer to the text that gets displayed.
        URLSpan[] urlSpans = builder.getSpans(0,spanned.length(),URLSpan.class);
        for (final URLSpan span : urlSpans){
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            textView.setAutoLinkMask(Linkify.WEB_URLS);
            // The color and the ClickableSpan below cover the same range as the URLSpan, so the
            // whole link is highlighted and handles taps.
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f4ae00)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String url = span.getURL();
                    // URLs that begin with the app prefix go to RouterHelper.openUrl. Any other
                    // URL opens in WebViewActivity.
                    if(url.startsWith("briladex")){
                        RouterHelper.openUrl(context,url);
                    }else{
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("briladex.intent.extra.WEBVIEW_URL", url);
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing WebViewActivity
                        // instance forward instead of stacking a new one. The back-stack extra is
                        // passed as true.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("briladex.intent.extra.BACK_STACK", true);
                        context.startActivity(intent);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        // Taps reach the ClickableSpans only through LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());



    }

    /**
     * Caches each row's views once per inflation. clubLayout holds the club buttons, and
     * moreLayout holds the expand control.
     */
    static class OfficialViewHolder extends SimpleViewHolder {

        TextView timeText;
        TextView titleText;
        TextView contentText;
        Button refuseButton;
        Button agreeButton;
        Button alreadyButton;
        View clubLayout;
        View moreLayout;

        public OfficialViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.time);
            titleText = (TextView) itemView.findViewById(R.id.title);
            clubLayout  = itemView.findViewById(R.id.lay_clud_buttom);
            refuseButton = (Button) itemView.findViewById(R.id.btn_refuse);
            agreeButton  = (Button) itemView.findViewById(R.id.btn_ok);
            alreadyButton  = (Button) itemView.findViewById(R.id.btn_already);
            contentText = (TextView) itemView.findViewById(R.id.content);
            moreLayout = itemView.findViewById(R.id.lay_more);


        }
    }
}
