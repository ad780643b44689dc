/*
 * Renders a chat-room custom message of command type 10022001 as a one-line join notice.
 * bindContentView parses the message attachment into a BaseCmdModel, then parses its data into a
 * JoinCmdDataModel. It builds one of two texts: a plain entry line, or, when both user ids are
 * non-zero and an attach text is present, a line naming the user, the referring user and that
 * text. Tag images, colors and click targets are laid on the text as spans at computed offsets, so
 * any change to the text layout must change those offsets too. Taps are not handled here but
 * posted through EventBus as RoomIdEvent or ChatRoomStateEvent.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.event.ChatRoomStateEvent;
import com.briladex.play.chatroom.event.RoomIdEvent;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.JoinCmdDataModel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.common.model.TableModel;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.ui.NoUnderLineClickableSpan;
import com.briladex.play.ui.UrlImageSpan;
import com.briladex.play.utils.RangeUtils;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.utils.DensityUtils;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 进场提示
 */
public class ChatRoomMsgViewHolderJoinIn extends ChatRoomMsgViewHolderBase {
    protected TextView bodyTextView;

    /**
     * Text built for the current message and rebuilt on every bind.
     */
    private SpannableStringBuilder mSpannableString;
    private View rootView;
    private int vipWidth;
    private int vipHeight;
    /**
     * Nickname of the joining user, replaced by "游客" when empty; its length is the base offset for
     * every span below.
     */
    private String nickname;

    private ArrayList<TableModel> showTags;
    /**
     * Holds one space per entry in showTags; each space is the placeholder that a tag image span
     * later covers.
     */
    private String tagString;


    public ChatRoomMsgViewHolderJoinIn(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_join;
    }

    @Override
    protected void inflateContentView() {
        // Both views are looked up in the layout from getContentResId, so that layout must provide
        // these two ids.
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
        rootView = findViewById(R.id.lay_root);
        vipWidth = DensityUtils.dp2px(context, 34.0f);
        vipHeight = DensityUtils.dp2px(context, 14.0f);
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        // Clicks on the text and on the root are registered with the adapter's holder before the
        // base binding runs.
        holder.addOnClickListener(R.id.nim_message_item_text_body);
        holder.addOnClickListener(R.id.lay_root);
        super.bindHolder(holder);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected void bindContentView() {

        // The holder is reused across messages, so tagString is cleared here; otherwise spaces
        // from an earlier bind would pile up and shift every offset.
        tagString = "";

        if (message.getMsgType() == MsgTypeEnum.custom) {

            // A message that is not custom, fails to parse or carries another type code leaves the
            // views as they were.
            BaseCmdModel baseCmdModel = JSON.parseObject(message.getAttachStr(), BaseCmdModel.class);
            if(baseCmdModel != null){
                switch (baseCmdModel.getType()) {
                    case 10022001:
                        //进场提示
                        final JoinCmdDataModel joinCmdDataModel = FastJson.parse(baseCmdModel.getData(),JoinCmdDataModel.class);
                        if (joinCmdDataModel == null) return;

                        // If either id is zero or the attach text is empty, the plain entry line
                        // is shown instead of the referral line.
                        if(joinCmdDataModel.getFuid() == 0 || joinCmdDataModel.getUid() == 0 || StringUtils.isEmpty(joinCmdDataModel.getAttach())){
                            //进场
                            nickname = joinCmdDataModel.getNickname();
                            if (StringUtils.isEmpty(nickname)) nickname = "游客";
                            showTags = joinCmdDataModel.getShowTags();

                            // With no tags, tagString stays empty and the text is just the
                            // nickname followed by " 进入了房间".
                            if(showTags == null || showTags.isEmpty()){
                                mSpannableString = MoonUtil.makeSpannableStringTags1(context, nickname + tagString + " 进入了房间", 1.0f, 0, false);
                            }else{
                                int size = showTags.size();
                                // Example: nickname "Ann" with two tags gives "Ann", two
                                // placeholder spaces, then " 进入了房间"; tag 0 covers index 3 and tag
                                // 1 covers index 4.
                                for (int i = 0; i < size; i++){
                                    tagString += " ";
                                }
                                mSpannableString = MoonUtil.makeSpannableStringTags1(context, nickname + tagString + " 进入了房间", 1.0f, 0, false);
                                for (int i = 0; i < size; i++){
                                    TableModel tabModel = showTags.get(i);
                                    if(tabModel == null) continue;
                                    int tabModelWidth = tabModel.getWidth();
                                    int tabModelHeight = tabModel.getHeight();
                                    String tabModelUrl = tabModel.getUrl();
                                    // A null tag, or a tag with a non-positive size or an empty
                                    // URL, is skipped and its space stays plain text; i still
                                    // advances, so later tags keep their own slots.
                                    if(tabModelWidth <= 0 || tabModelHeight <= 0 || StringUtils.isEmpty(tabModelUrl)) continue;

                                    // The tag's width and height are converted from dp to pixels
                                    // before the span is built.
                                    UrlImageSpan urlImageSpan = new UrlImageSpan(context, tabModelUrl, ScreenUtil.dip2px(tabModelWidth), ScreenUtil.dip2px(tabModelHeight), bodyTextView);
                                    if(RangeUtils.isValidRange((nickname.length() + i), (nickname.length() + i + 1)))
                                        mSpannableString.setSpan(urlImageSpan, (nickname.length() + i), (nickname.length() + i  + 1), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                            }

                            // The nickname, from offset 0 to its length, is drawn in the primary
                            // color.
                            if(RangeUtils.isValidRange(0, nickname.length())){
                                mSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                                        0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            //“进入了房间”文字颜色
                            if(RangeUtils.isValidRange((nickname + tagString + " 进入了房间").length() - 5, (nickname + tagString + " 进入了房间").length())){
                                // "进入了房间" is five characters long, so length minus 5 is its first
                                // character; the space before it keeps the default color.
                                mSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)),
                                        (nickname + tagString + " 进入了房间").length() - 5, (nickname + tagString + " 进入了房间").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            bodyTextView.setText(mSpannableString);
                            // In the plain line the whole text view is the click target and
                            // reports the joining user's uid; no movement method is set because
                            // there are no clickable spans.
                            bodyTextView.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View view) {
                                    EventBus.getDefault().post(new RoomIdEvent(joinCmdDataModel.getUid()));
                                }
                            });
                        }else{
                            //经由其他用户进场
                            nickname = joinCmdDataModel.getNickname();
                            String fnickname = joinCmdDataModel.getFnickname();//对方昵称
                            if (StringUtils.isEmpty(nickname)) nickname = "游客";
                            if (StringUtils.isEmpty(fnickname)) fnickname = "游客";

                            showTags = joinCmdDataModel.getShowTags();


                            // The text is the nickname, the tag spaces, "通过", the referring
                            // nickname, and then the attach text as received.
                            if(showTags == null || showTags.isEmpty()){
                                mSpannableString = MoonUtil.makeSpannableStringTags1(context, nickname + tagString + "通过" + fnickname +
                                        joinCmdDataModel.getAttach(), 1.0f, 0, false);
                            }else{
                                int size = showTags.size();
                                for (int i = 0; i < size; i++){
                                    tagString += " ";
                                }
                                mSpannableString = MoonUtil.makeSpannableStringTags1(context, nickname + tagString + "通过" + fnickname +
                                        joinCmdDataModel.getAttach(), 1.0f, 0, false);
                                // Tag images are placed exactly as in the plain branch, one per
                                // placeholder space after the nickname.
                                for (int i = 0; i < size; i++){
                                    TableModel tabModel = showTags.get(i);
                                    if(tabModel == null) continue;
                                    int tabModelWidth = tabModel.getWidth();
                                    int tabModelHeight = tabModel.getHeight();
                                    String tabModelUrl = tabModel.getUrl();
                                    if(tabModelWidth <= 0 || tabModelHeight <= 0 || StringUtils.isEmpty(tabModelUrl)) continue;

                                    UrlImageSpan urlImageSpan = new UrlImageSpan(context, tabModelUrl, ScreenUtil.dip2px(tabModelWidth), ScreenUtil.dip2px(tabModelHeight), bodyTextView);
                                    if(RangeUtils.isValidRange((nickname.length() + i), (nickname.length() + i + 1)))
                                        mSpannableString.setSpan(urlImageSpan, (nickname.length() + i), (nickname.length() + i  + 1), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                }

                            }


                            if(RangeUtils.isValidRange(0, nickname.length())){
                                mSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                                        0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            //昵称点击
                            if(RangeUtils.isValidRange(0, nickname.length())){
                                // Clicking the nickname reports the joining user's uid.
                                mSpannableString.setSpan(new NoUnderLineClickableSpan(){

                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        EventBus.getDefault().post(new RoomIdEvent(joinCmdDataModel.getUid()));
                                    }
                                }, 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            //对方昵称字体颜色设置
                            if(RangeUtils.isValidRange((nickname.length() + tagString.length() + 2), (nickname.length() + tagString.length() + fnickname.length() + 2))){
                                // The referring nickname starts after the nickname, the tag spaces
                                // and the two characters of "通过". Example: "Ann" with one tag and
                                // "Bo" gives the range 6 to 8.
                                mSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                                        (nickname.length() + tagString.length() + 2), (nickname.length() + tagString.length() + fnickname.length() + 2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            //对方昵称点击
                            if(RangeUtils.isValidRange((nickname.length() + tagString.length() + 2), (nickname.length() + tagString.length() + fnickname.length() + 2))){
                                // Clicking the referring nickname reports fuid rather than uid.
                                mSpannableString.setSpan(new NoUnderLineClickableSpan(){

                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        EventBus.getDefault().post(new RoomIdEvent(joinCmdDataModel.getFuid()));
                                    }
                                }, (nickname.length() + tagString.length() + 2), (nickname.length() + tagString.length() + fnickname.length() + 2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            bodyTextView.setText(mSpannableString);
                            // LinkMovementMethod is needed for the two clickable spans to receive
                            // taps.
                            bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        }

                        // Set in both branches: a tap elsewhere on the row posts a
                        // ChatRoomStateEvent.
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventBus.getDefault().post(new ChatRoomStateEvent());
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
