/*
 * Binds system messages into rows that show a title, a formatted time and content text capped to a
 * line limit, with a tap-to-expand control. Club invitations (type 1) get a tappable club name cut
 * out of custom tags, plus agree and refuse buttons. On success these buttons change the model's
 * status and redraw the list. Any other message is parsed as HTML, and each link is recoloured and
 * sent either to the app router or to an in-app web view. The context must be a BaseActivity,
 * because the button handlers cast it to show the loading dialog.
 */
package com.briladex.play.activity.message.system;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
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

public class SystemMessageAdapter extends RecyclerViewBaseAdapter {

    /**
     * One formatter is shared by every bind. It gives a four-digit year, month and day, then two
     * spaces, then 24-hour time.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
    private Context context;

    public SystemMessageAdapter(Context context) {
        this.context = context;
    }

    protected void bindItem(SimpleViewHolder h, MsgModel model, int position) {
        final SystemMessageViewHolder viewHolder = (SystemMessageViewHolder) h;
        viewHolder.title.setText(model.title);
        String fullContent = model.content;
        viewHolder.time.setText(timeFormat.format(model.time));
        // 内容超过最大行数时显示“更多”
        viewHolder.contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on first use, so the line check runs once per bind,
                // after layout has worked out the line count. Returning false cancels that draw
                // pass, so the frame is drawn again with the chosen visibility.
                viewHolder.contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                int lines = viewHolder.contentText.getLineCount();
                if (lines > viewHolder.contentText.getMaxLines()) {
                    viewHolder.moreLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.moreLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
        viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping "more" raises the line cap to 1000 so the full text shows, then hides
                // the control.
                viewHolder.contentText.setMaxLines(1000);
                viewHolder.moreLayout.setVisibility(View.GONE);
            }
        });
        // Type 1 marks a club invitation, and only these rows show the club button area.
        if (model.type == 1) {
            viewHolder.clubLayout.setVisibility(View.VISIBLE);
            //加入工会帮会红字key
            String openTagKey = "<briladex>";
            String closeTagKey = "</briladex>";
            // 获取开始标签的位置
            int start = fullContent.indexOf(openTagKey);
            // 获取结束标签的位置
            int end = fullContent.indexOf(closeTagKey);
            //如果红字字段存在，则结束位置左移openTagKey.length位
            if (start != -1) {
                // end was found in the tagged text; take off the open tag's length to find it in
                // the stripped text. For "ab<briladex>cd</briladex>", start is 2 and end goes from
                // 13 to 4, covering "cd".
                end -= openTagKey.length();
            }
            // Both tags are removed wherever they occur. start and end come from the first
            // occurrence of each tag, so only the first tagged part is highlighted.
            fullContent = fullContent.replace(openTagKey, "").replace(closeTagKey, "");
            SpannableString str = new SpannableString(fullContent);
            // A missing close tag gives end -1, which becomes -11 after the shift and fails end >=
            // start, so no span is set. The same happens when the close tag comes before the open
            // tag. If start equals end, the spans cover nothing.
            if (start != -1 && end >= start) {
                //设置颜色
                str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f4ae00)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置点击事件
                str.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(context, ClubAgreementActivity.class);
                        // The tapped club name opens ClubAgreementActivity with the message's
                        // clubId.
                        intent.putExtra("briladex.intent.extra.CLUD_ID", model.clubId);
                        context.startActivity(intent);

                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.contentText.setText(str);
            // LinkMovementMethod is what passes taps to the ClickableSpan; without it the club
            // name would only be coloured.
            viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());

            // Status 1 is an open invitation with agree and refuse buttons. Status 2 shows the
            // joined label. Any other value, including the 3 set after refusing, shows the
            // declined label.
            if (model.status == 1) {
                viewHolder.alreadyButton.setVisibility(View.GONE);
                viewHolder.agreeButton.setVisibility(View.VISIBLE);
                viewHolder.refuseButton.setVisibility(View.VISIBLE);

                viewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) context).showBaseLoadingDialog();
                        // The server call uses the message's id, not its clubId.
                        new AccountPresenter(context).agreeJoin(model.id, new HttpCallback<NoDataRespBean>() {

                            @Override
                            public void onSuccess(NoDataRespBean result) {
                                handleAgreeResult(result);
                            }

                            public void handleAgreeResult(NoDataRespBean result) {
                                ((BaseActivity) context).dismissBaseLoadingDialog();
                                // A nonzero result code leaves status at 1, so both buttons stay
                                // and the server's message is shown as a toast.
                                if (result.getResultCode() == 0) {
                                    model.status = 2;
                                    // notifyDataSetChanged rebinds every row, which moves this row
                                    // into the status 2 branch.
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtils.showToast(result.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                ((BaseActivity) context).dismissBaseLoadingDialog();
                                // The loading dialog is dismissed even when error is null; only
                                // the toast needs a non-null error.
                                if (error != null) {
                                    ToastUtils.showToast(error.getMessage());
                                }
                            }
                        });
                    }
                });

                viewHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) context).showBaseLoadingDialog();
                        new AccountPresenter(context).refuseJoin(model.id, new HttpCallback<NoDataRespBean>() {

                            @Override
                            public void onSuccess(NoDataRespBean result) {
                                handleRefuseResult(result);
                            }

                            public void handleRefuseResult(NoDataRespBean result) {
                                ((BaseActivity) context).dismissBaseLoadingDialog();
                                if (result.getResultCode() == 0) {
                                    // On rebind, status 3 falls into the final else branch and
                                    // shows the declined label.
                                    model.status = 3;
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtils.showToast(result.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                ((BaseActivity) context).dismissBaseLoadingDialog();
                                if (error != null) {
                                    ToastUtils.showToast(error.getMessage());
                                }
                            }
                        });
                    }
                });
            } else if (model.status == 2) {
                viewHolder.alreadyButton.setVisibility(View.VISIBLE);
                viewHolder.agreeButton.setVisibility(View.GONE);
                viewHolder.refuseButton.setVisibility(View.GONE);
                viewHolder.alreadyButton.setText("已加入公会");

            } else {
                viewHolder.alreadyButton.setVisibility(View.VISIBLE);
                viewHolder.agreeButton.setVisibility(View.GONE);
                viewHolder.refuseButton.setVisibility(View.GONE);
                viewHolder.alreadyButton.setText("已拒绝邀请");
            }

        } else {
            viewHolder.clubLayout.setVisibility(View.GONE);
            setHtmlContent(viewHolder.contentText, fullContent);
        }
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parant, int viewType) {
        // Inflating against the parent without attaching to it keeps the row's XML layout
        // parameters.
        View view = LayoutInflater.from(parant.getContext()).inflate(R.layout.lay_system_message, parant, false);
        return new SystemMessageViewHolder(view);
    }

    static class SystemMessageViewHolder extends SimpleViewHolder {
        TextView time;
        TextView title;
        TextView contentText;
        View clubLayout;
        Button refuseButton;
        Button agreeButton;
        Button alreadyButton;
        View moreLayout;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            title = (TextView) itemView.findViewById(R.id.title);
            clubLayout = itemView.findViewById(R.id.lay_clud_buttom);
            refuseButton = (Button) itemView.findViewById(R.id.btn_refuse);
            agreeButton = (Button) itemView.findViewById(R.id.btn_ok);
            alreadyButton = (Button) itemView.findViewById(R.id.btn_already);
            contentText = (TextView) itemView.findViewById(R.id.content);
            moreLayout = itemView.findViewById(R.id.lay_more);
        }
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder h, Object data, int position) {
        bindItem(h, (MsgModel) data, position);
    }

    private void setHtmlContent(final TextView textView, String content) {
        // Html.fromHtml turns plain newlines into spaces, so they are changed to <br> tags first
        // to keep the line breaks.
        content = content.replace("\n", "<br>");
        Spanned span = Html.fromHtml(content);
        SpannableStringBuilder builder = new SpannableStringBuilder(span);
        int length = span.length();
        // Only links from <a> tags in the HTML are found here. Each keeps its URLSpan and gets a
        // colour span and a click span over the same range.
        final URLSpan[] spans = builder.getSpans(0, length, URLSpan.class);
        for (final URLSpan urlSpan : spans) {
            int star = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            // The auto-link mask is set only when the content has at least one link, and it takes
            // effect at the setText call below.
            textView.setAutoLinkMask(Linkify.WEB_URLS);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f4ae00)), star, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String url = urlSpan.getURL();
                    // URLs beginning with "briladex" go to RouterHelper inside the app. Any other
                    // URL opens WebViewActivity, which brings an existing instance to the front
                    // instead of stacking a new one.
                    if (url.startsWith("briladex")) {
                        RouterHelper.openUrl(context, url);
                    } else {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("briladex.intent.extra.WEBVIEW_URL", url);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("briladex.intent.extra.BACK_STACK", true);
                        context.startActivity(intent);
                    }

                }
            }, star, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        // The click spans only receive taps with this movement method set, as in the club branch.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
