/*
 * Binds CpModel entries of a feed into list cards built from lay_cp_item. Each card shows avatar,
 * name, gender and age, an optional tag badge, a room entry, post text that expands and collapses,
 * a voice clip, up to two labels and a horizontal skill strip. All the work happens in bindCpItem,
 * which CpViewHolder feeds with looked-up views; because holders are recycled, each branch sets
 * both the shown and the hidden state of its views. The action button either opens an order screen
 * or sends a greeting, limited by a per-day counter in AppSettings keyed by buildSayHiKey. Room
 * taps are forwarded to the OnRoomClickListener set through setLabelAdapter.
 */
package com.briladex.play.fend.cp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.view.ChatMessageFactory;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.model.TableModel;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.dialog.ExchangeDialog;
import com.briladex.play.fend.cp.network.CpModel;
import com.briladex.play.fend.cp.network.CpPresenter;
import com.briladex.play.request.room.UserSkillRequest500604;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.AgeUtils;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.SayHiUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.TextChecker;
import com.briladex.play.view.voiceprogress.VoiceProgressView;
import com.opensource.svgaplayer.SVGAImageView;

public class CpAdapter extends RecyclerViewBaseAdapter {

    private Context context;
    /**
     * Receives room-icon taps from every bound card; it may stay null, in which case those taps do
     * nothing.
     */
    private OnRoomClickListener labelAdapter;

    public void setLabelAdapter(OnRoomClickListener labelAdapter) {
        this.labelAdapter = labelAdapter;
    }

    /**
     * This context is used for dp conversion, image loading, dialogs and the skill strip's
     * adapter, which also starts activities from it.
     */
    public CpAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_cp_item, parent, false);
        return new CpViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object itemData, int position) {
        // Every data item is assumed to be a CpModel; any other type makes this cast throw
        // ClassCastException.
        bindCpItem(holder, (CpModel) itemData, position);
    }

    /**
     * Caches the views of one lay_cp_item card so bindCpItem does not search the view tree on
     * every bind.
     */
    static class CpViewHolder extends SimpleViewHolder {
        public View layMain;//主布局
        public View layData;
        public View layUserInfo;//用户信息
        public UserHeadView avatar;//头像
        public View layRoom;//有房间可进入
        public SVGAImageView iconRoom;
        public TextView tvUserName;//用户名
        public View layGender;
        public ImageView iconGender;
        public TextView tvAge;//年龄
        public ImageView iconVip;
        public TextView tvTime;//发布时间
        public TextView btnSayHi;
        public TextView tvContent;//内容
        public TextView tvOpen;//查看更多
        public View layVoice;//语音
        public ImageView imgVoice;//播放或暂停按钮
        public SoundWavesView soundWaves;
        public VoiceProgressView voiceProgress;
        public TextView tvVoiceDuration;//播放语音时间
        public View layBottom;//最底部有标签或技能时显示
        public View layLabel;//有标签时显示
        public TextView tvLabel1;//标签1
        public TextView tvLabel2;//标签2
        public View laySkill;//有技能时显示
        public RecyclerView recyclerSkillView;

        public CpViewHolder(View view) {
            super(view);
            layMain = view.findViewById(R.id.lay_main);
            layData = view.findViewById(R.id.lay_data);
            layUserInfo = view.findViewById(R.id.lay_userinfo);
            avatar = view.findViewById(R.id.avatar);
            layRoom = view.findViewById(R.id.lay_room);
            iconRoom = view.findViewById(R.id.icon_room);
            tvUserName = view.findViewById(R.id.user_name);
            layGender = view.findViewById(R.id.lay_gender);
            iconGender = view.findViewById(R.id.icon_gender);
            tvAge = view.findViewById(R.id.tv_age);
            iconVip = view.findViewById(R.id.icon_vip);
            tvTime = view.findViewById(R.id.tv_time);
            btnSayHi = view.findViewById(R.id.say_hi);
            tvContent = view.findViewById(R.id.content);
            tvOpen = view.findViewById(R.id.tv_open);
            layVoice = view.findViewById(R.id.lay_voice);
            imgVoice = view.findViewById(R.id.img_voice);
            soundWaves = view.findViewById(R.id.sound_waves);
            voiceProgress = view.findViewById(R.id.void_progress);
            tvVoiceDuration = view.findViewById(R.id.voice_duration);
            layBottom = view.findViewById(R.id.lay_bottom);
            layLabel = view.findViewById(R.id.lay_label);
            tvLabel1 = view.findViewById(R.id.tv_label1);
            tvLabel2 = view.findViewById(R.id.tv_label2);
            laySkill = view.findViewById(R.id.lay_skill);
            recyclerSkillView = view.findViewById(R.id.recycler_skill_view);
        }
    }

    /**
     * Fills one card from the model and wires its taps; the sections run in order, and the
     * bottom-bar check near the end depends on the skill and label sections before it.
     */
    protected void bindCpItem(final SimpleViewHolder holder, final CpModel model, int position) {
        final CpViewHolder viewHolder = (CpViewHolder) holder;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.layMain.getLayoutParams();
        // Cards after the first are pulled up 8dp so they overlap the one above. The first card is
        // set to zero so a recycled holder that last sat lower does not keep the negative margin.
        if (position == 0) {
            params.topMargin = 0;
        } else {
            params.topMargin = -ScreenUtils.dpToPx(context, 8);
        }
        viewHolder.layMain.setLayoutParams(params);
        viewHolder.avatar.setUserAvatarSvga(0, model.getAvatarUrl(), model.getHeadFrame());
        viewHolder.tvUserName.setText(model.getNickname());
        // Gender 1 draws the male icon and background; any other value, including 0, falls through
        // to the female style.
        if (model.getGender() == 1) {
            viewHolder.iconGender.setImageResource(R.drawable.icon_gender_male);
            viewHolder.layGender.setBackgroundResource(R.drawable.bg_male);
        } else {
            viewHolder.iconGender.setImageResource(R.drawable.icon_gender_female);
            viewHolder.layGender.setBackgroundResource(R.drawable.bg_female);
        }
        viewHolder.tvAge.setText(AgeUtils.getAge(model.getBirthday()) + "");

        // The badge is hidden first so a card without a usable tag does not keep one from a
        // recycled bind. Only the first tag with a non-empty URL is shown, then the loop breaks.
        viewHolder.iconVip.setVisibility(View.GONE);
        if (ListUtils.isNotEmpty(model.getShowTags())) {
            for (TableModel table : model.getShowTags()) {
                if (!TextChecker.isEmpty(table.getUrl())) {
                    viewHolder.iconVip.setVisibility(View.VISIBLE);
                    int height = ScreenUtils.dpToPx(context, 14);
                    int width;
                    // The badge is 14dp tall and its width keeps the tag's aspect ratio in integer
                    // math: a 120x40 tag gives height*120/40, three times the height. If either
                    // size is 0, a fixed 44dp width is used instead, which also avoids dividing by
                    // zero.
                    if (table.getHeight() == 0 || table.getWidth() == 0) {
                        width = ScreenUtils.dpToPx(context, 44);
                    } else {
                        width = height * table.getWidth() / table.getHeight();
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.iconVip.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    viewHolder.iconVip.setLayoutParams(layoutParams);
                    GlideUtils.loadImgFromUrl(context, table.getUrl(), viewHolder.iconVip);
                    break;
                }
            }
        }

        // A non-zero room id shows the room entry and loads an animated asset into it; 0 means no
        // room and hides it.
        if (model.getRoomId() != 0) {
            viewHolder.layRoom.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .override(ImageConfig.ImageLoadConfig.smallSize.width, ImageConfig.ImageLoadConfig.smallSize.height)
                    .centerInside()
                    .placeholder(R.color.transparent);
            ImageLoader2.loadImage(MXApplication.get(), "file:///android_asset/dynamicroom.webp", viewHolder.iconRoom, options, -1, null);
        } else {
            viewHolder.layRoom.setVisibility(View.GONE);
        }

        viewHolder.tvContent.setText(model.getContent());
        // Line count is only known after layout, so the check runs in a one-shot pre-draw
        // listener. It removes itself first so it fires once per bind, then shows the toggle only
        // when the text spans more than 3 lines. Returning false skips this frame, so the next
        // frame is drawn with the toggle's new visibility.
        viewHolder.tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewHolder.tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                if (viewHolder.tvContent.getLineCount() > 3) {
                    viewHolder.tvOpen.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvOpen.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Expanded state is not kept on the model. It is read back from the TextView, where
        // maxLines 3 means collapsed and 1000 means expanded, and the toggle's text and arrow are
        // set to match.
        if (viewHolder.tvContent.getMaxLines() == 3) {
            viewHolder.tvOpen.setText("查看更多");
            viewHolder.tvOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_see_open, 0);
        } else {
            viewHolder.tvOpen.setText("收起");
            viewHolder.tvOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_see_close, 0);
        }
        // Each tap flips between the two maxLines values and swaps the toggle's text and icon to
        // the opposite state.
        viewHolder.tvOpen.setOnClickListener(v -> {
            if (viewHolder.tvContent.getMaxLines() == 3) {
                viewHolder.tvContent.setMaxLines(1000);
                viewHolder.tvOpen.setText("收起");
                viewHolder.tvOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_see_close, 0);
            } else {
                viewHolder.tvContent.setMaxLines(3);
                viewHolder.tvOpen.setText("查看更多");
                viewHolder.tvOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_see_open, 0);
            }
        });

        // A fresh horizontal SkillAdapter is attached on each bind, so the strip always shows this
        // model's skills; SkillAdapter itself caps them at four.
        final int skillSize = ListUtils.getSize(model.getSkills());
        if (skillSize <= 0) {
            viewHolder.laySkill.setVisibility(View.GONE);
        } else {
            viewHolder.laySkill.setVisibility(View.VISIBLE);
            viewHolder.recyclerSkillView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            viewHolder.recyclerSkillView.setAdapter(new SkillAdapter(context, model.getUid(), model.getSkills()));
        }

        // With the order switch set to 1 and at least one skill, the button becomes an order
        // button. Otherwise it falls back to the greeting button below, and setEnabled(true) here
        // undoes a disabled state left by a recycled bind.
        if (AppSettings.getInstance().getPlayOrderSwitch() == 1 && skillSize > 0) {
            // 游陪服务下单 开关是开
            viewHolder.btnSayHi.setText("给TA下单");
            viewHolder.btnSayHi.setEnabled(true);
            viewHolder.btnSayHi.setTextColor(0xFFF4AE00);
            viewHolder.btnSayHi.setBackgroundResource(R.drawable.bg_say_hi);
            viewHolder.btnSayHi.setOnClickListener(v -> LoginGuard.requireLogin(context, () -> {
                // Only the first skill is ordered. The request event is sent before
                // ConfirmOrderActivity opens with the same uid and skillId extras.
                SkillModel skill = model.getSkills().get(0);
                if (skill == null) {
                    return;
                }
                long uid = model.getUid();
                int skillId = skill.getSkillId();

                UserSkillRequest500604 request500604 = new UserSkillRequest500604();
                request500604.setSkillId(skillId);
                request500604.setUid(uid);
                request500604.onEvent(v.getContext());

                Intent intent = new Intent(v.getContext(), ConfirmOrderActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("skillId", skillId);
                v.getContext().startActivity(intent);
            }));
        } else {
            // A greeting is offered only on other users' cards that have not been greeted yet;
            // otherwise the button is shown disabled and gray.
            if (model.getUid() != UserSettings.getInstance().getUid() && !model.isSayHi()) {
                viewHolder.btnSayHi.setText("撩一下");
                viewHolder.btnSayHi.setEnabled(true);
                viewHolder.btnSayHi.setTextColor(0xFFF4AE00);
                viewHolder.btnSayHi.setBackgroundResource(R.drawable.bg_say_hi);
                viewHolder.btnSayHi.setOnClickListener(v -> {
                    LoginGuard.requireLogin(context, () -> {
                        // The uid is compared again when the login-guarded callback runs, because
                        // the current user is read at that moment.
                        if (model.getUid() != UserSettings.getInstance().getUid()) {
                            String key = buildSayHiKey();
                            // This is the count of greetings already sent by the current user
                            // under today's key. At 3 or more, if IdCardManager says the exchange
                            // failure should be shown, a dialog stops the greeting. Otherwise
                            // greetings continue until the count reaches 10, where a toast stops
                            // them. For example, index 5 with shouldShowExchangeFail false passes
                            // both checks and is stored as 6.
                            int index = AppSettings.getInstance().getCpIndex(key);
                            if (index >= 3 && IdCardManager.getInstance().shouldShowExchangeFail()) {
                                ExchangeDialog dialog = new ExchangeDialog(context);
                                dialog.setContent("每天只能“撩”3个用户，想要继续打招呼，可以进行实名认证。");
                                dialog.show();
                                return;
                            }
                            if (index >= 10) {
                                ToastUtils.showToast("今天撩一下的次数已用完！");
                                return;
                            }
                            String text = SayHiUtils.getSayHiText();
                            // The button is disabled and the model is marked as greeted before
                            // sending, so a later rebind of this card shows the disabled state.
                            // The counter is incremented only after sendSayHi returns.
                            viewHolder.btnSayHi.setEnabled(false);
                            viewHolder.btnSayHi.setTextColor(0xFFB7B7B7);
                            viewHolder.btnSayHi.setBackgroundResource(R.drawable.cp_gray_bg);
                            model.setSayHi(true);
                            sendSayHi(model, text);
                            AppSettings.getInstance().setCpIndex(key, index + 1);
                        }
                    });
                });
            } else {
                viewHolder.btnSayHi.setEnabled(false);
                viewHolder.btnSayHi.setText("撩一下");
                viewHolder.btnSayHi.setTextColor(0xFFB7B7B7);
                viewHolder.btnSayHi.setBackgroundResource(R.drawable.cp_gray_bg);
            }
        }

        // Up to two labels are shown; the second TextView is hidden when there is only one.
        if (ListUtils.isEmpty(model.getTags())) {
            viewHolder.layLabel.setVisibility(View.GONE);
        } else {
            viewHolder.layLabel.setVisibility(View.VISIBLE);
            if (model.getTags().size() >= 2) {
                viewHolder.tvLabel2.setVisibility(View.VISIBLE);
                viewHolder.tvLabel2.setText(model.getTags().get(1).getName());
            } else {
                viewHolder.tvLabel2.setVisibility(View.GONE);
            }
            if (model.getTags().size() >= 1) {
                viewHolder.tvLabel1.setVisibility(View.VISIBLE);
                viewHolder.tvLabel1.setText(model.getTags().get(0).getName());
            } else {
                viewHolder.tvLabel1.setVisibility(View.GONE);
            }
        }

        // This must run after the skill and label sections, since it reads the visibility they
        // just set. The bottom bar hides only when both sections are hidden.
        if (viewHolder.laySkill.getVisibility() == View.GONE && viewHolder.layLabel.getVisibility() == View.GONE) {
            viewHolder.layBottom.setVisibility(View.GONE);
        } else {
            viewHolder.layBottom.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(model.getVoiceUrl())) {
            viewHolder.layVoice.setVisibility(View.GONE);
        } else {
            viewHolder.layVoice.setVisibility(View.VISIBLE);
            // The duration is divided by 1000, shown with an s suffix and capped at 999: 65400
            // shows 65s, and 1200000 shows 999s.
            long duration = model.getVoiceDuration() / 1000;
            if (duration > 999) {
                duration = 999;
            }
            viewHolder.tvVoiceDuration.setText(duration + "s");
            viewHolder.imgVoice.setImageResource(R.drawable.icon_cp_voice_play);
            // The progress bar's length is the screen width minus 140dp.
            viewHolder.voiceProgress.setSoundtoWidth(ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 140));
            viewHolder.layVoice.setOnClickListener(v -> {

                // Each tap reports a listen for the card's user through CpPresenter; the response
                // is not used.
                new CpPresenter().listenCp(model.getUid(), new HttpCallback<NoDataRespBean>() {
                    @Override
                    public void onSuccess(final NoDataRespBean o) {
                        handleListenResult(o);
                    }

                    public void handleListenResult(NoDataRespBean data) {

                    }

                    @Override
                    public void onFailure(HttpError error) {

                    }
                });

                // Playback goes through the shared SoundPlayer, whose callbacks update this
                // holder. While playing they show elapsed seconds and progress, on completion the
                // full duration and the play icon, and on start the pause icon. Both values are
                // capped at 999, as in the label above.
                SoundPlayer.getInstance().play(context, model.getVoiceUrl(), new SoundPlayer.PlaybackListener() {

                    @Override
                    public void onTimePosition(int currentPosition) {
                        if (viewHolder.tvVoiceDuration != null) {
                            int value = currentPosition / 1000;
                            if (value > 999) {
                                value = 999;
                            }
                            viewHolder.tvVoiceDuration.setText(value + "s");
                            long duration = model.getVoiceDuration() / 1000;
                            if (duration > 999) {
                                duration = 999;
                            }
                            viewHolder.voiceProgress.updateProgress(duration, value);
                        }
                    }

                    @Override
                    public void onCompletion() {
                        long duration = model.getVoiceDuration() / 1000;
                        if (duration > 999) {
                            duration = 999;
                        }
                        viewHolder.tvVoiceDuration.setText(duration + "s");
                        viewHolder.voiceProgress.showAll();
                        viewHolder.imgVoice.setImageResource(R.drawable.icon_cp_voice_play);
                    }

                    @Override
                    public void onStartPlay() {
                        viewHolder.imgVoice.setImageResource(R.drawable.icon_cp_voice_pause);
                    }
                });
            });
        }

        // Opens the card user's profile, but only once LoginGuard lets the action run.
        viewHolder.layUserInfo.setOnClickListener(v -> LoginGuard.requireLogin(context, () -> {
            RouterHelper.openProfile(model.getUid());
        }));
        // Room taps are delegated to the listener so the host decides how to join; with no
        // listener set, the tap is ignored.
        viewHolder.layRoom.setOnClickListener(v -> {
            if (labelAdapter != null) {
                labelAdapter.onRoomClick(model);
            }
        });
    }

    /**
     * Passes the card user's yx account id and the greeting text to
     * ChatMessageFactory.createTextMessage, leaving the third argument null.
     */
    private void sendSayHi(CpModel model, String content) {
        ChatMessageFactory.createTextMessage(model.getYxAccid(), content, null);
    }

    /**
     * Combines the formatted day from the app's clock with the current user's uid, so greeting
     * counts are stored separately for each user and each day.
     */
    private String buildSayHiKey() {
        String key = DateUtils.formatDayFromMillis(MXApplication.get().getTimeMillis()) + "_" + UserSettings.getInstance().getUid();
        return key;
    }

    /**
     * Implemented by CpView to join the tapped card's room.
     */
    interface OnRoomClickListener {
        void onRoomClick(CpModel cpModel);
    }
}
