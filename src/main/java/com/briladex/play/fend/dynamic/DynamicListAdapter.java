/*
 * Binds each feed entry (a DynamicModel) into a card inflated from lay_dynamic_item. A card holds
 * an author header, an optional room strip, text, a skill strip, and either one sized picture or a
 * picture grid, plus thumbs, greeting and more buttons. Pictures and skills go to an
 * ImageGridAdapter and a SkillListAdapter, and a new one of each is built on every bind. One
 * DynamicReportDialog is created with the adapter and reused by all rows; it is filled with the
 * tapped row's ids just before it shows. Thumbs taps change the model in place and redraw the
 * list, and room taps go to an optional RoomClickListener set by the host.
 */
package com.briladex.play.fend.dynamic;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.common.model.TableModel;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.fend.dynamic.network.DynamicModel;
import com.briladex.play.fend.dynamic.network.DynamicPresenter;
import com.briladex.play.fend.dynamic.network.ImageModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.AgeUtils;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.text.TextHelper;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;

public class DynamicListAdapter extends RecyclerViewBaseAdapter {

    /**
     * Used for dp conversions, image loading, login checks and the child adapters; inflation uses
     * the parent's context instead.
     */
    private Context context;

    /**
     * Optional; when null, taps on a row's room strip do nothing.
     */
    private RoomClickListener roomListener;

    /**
     * Single dialog shared by every row; bindItem sets its relation id and uid right before each
     * show, so it carries the values of the row tapped last.
     */
    private DynamicReportDialog reportDialog;

    public DynamicListAdapter(Context pContext) {
        this.context = pContext;
        reportDialog = new DynamicReportDialog(pContext);
    }

    /**
     * Each room click reads this field when it happens, so rows bound before this call also pick
     * up the new listener.
     */
    public void setRoomClickListener(RoomClickListener l) {
        this.roomListener = l;
    }

    /**
     * Every data row uses the same holder type; viewType is not consulted.
     */
    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_dynamic_item, parent, false);
        SimpleViewHolder viewHolder = new DynamicViewHolder(view);
        return viewHolder;
    }

    /**
     * Casts the row object to DynamicModel, so the base adapter's data rows must hold only that
     * type.
     */
    @Override
    protected void onBindDataViewHolder(SimpleViewHolder viewHolder, Object model, int position) {
        bindItem(viewHolder, (DynamicModel) model, position);
    }

    /**
     * Sets the views of a recycled holder for this entry; most views are set in both branches of
     * their condition so nothing carries over from the entry the holder showed before.
     */
    protected void bindItem(SimpleViewHolder pHolder, DynamicModel data, final int position) {
        DynamicViewHolder vh = (DynamicViewHolder) pHolder;
        // The first card has no top margin, and every later card gets a negative 8dp margin so it
        // overlaps the card above by 8dp. Both cases are written because a holder can move between
        // positions.
        if (position == 0) {
            ((ViewGroup.MarginLayoutParams) vh.layMain.getLayoutParams()).topMargin = 0;
        } else {
            ((ViewGroup.MarginLayoutParams) vh.layMain.getLayoutParams()).topMargin = -ScreenUtils.dpToPx(context, 8f);
        }
        // Handing back the same params object makes the view apply the changed margin on its next
        // layout.
        vh.layMain.setLayoutParams(vh.layMain.getLayoutParams());

        vh.avatar.setUserAvatarSvga(0, data.getAvatar(), data.getHeadFrame());
        vh.userName.setText(data.getNickname());
        // Only 1 selects the male icon and background; any other gender value, including 0, falls
        // through to the female ones.
        if (data.getGender() == 1) {
            vh.iconGender.setImageResource(R.drawable.icon_gender_male);
            vh.layGender.setBackgroundResource(R.drawable.bg_male);
        } else {
            vh.iconGender.setImageResource(R.drawable.icon_gender_female);
            vh.layGender.setBackgroundResource(R.drawable.bg_female);
        }
        vh.tvAge.setText(AgeUtils.getAge(data.getBirthday()) + "");
        vh.tvTime.setText(DateUtils.formatSmartTime(data.getCreateTime()));

        // Hidden first so a recycled holder does not keep an old badge; the loop shows only the
        // first tag with a non-empty URL and ignores the rest.
        vh.iconVip.setVisibility(View.GONE);
        if (ListUtils.isNotEmpty(data.getShowTags())) {
            for (TableModel tagModel : data.getShowTags()) {
                if (TextHelper.isEmpty(tagModel.getUrl()))
                    continue;
                vh.iconVip.setVisibility(View.VISIBLE);
                int tagHeight = ScreenUtils.dpToPx(context, 14);
                // Height is fixed at 14dp and width follows the tag's own aspect ratio. For
                // example, at 3px per dp a 120x40 tag is 42px high and 42*120/40 = 126px wide. If
                // either size is 0 the width falls back to 44dp, which also keeps the division
                // from running with a zero divisor.
                int tagwidth = (tagModel.getHeight() == 0 || tagModel.getWidth() == 0) ? ScreenUtils.dpToPx(context, 44) : tagHeight * tagModel.getWidth() / tagModel.getHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.iconVip.getLayoutParams();
                params.width = tagwidth;
                params.height = tagHeight;
                vh.iconVip.setLayoutParams(params);

                GlideUtils.loadImgFromUrl(context, tagModel.getUrl(), vh.iconVip);
                break;
            }
        }

        // A non-zero room id shows the room strip, whose icon is an animated WebP from the app
        // assets decoded at the small configured size over a transparent placeholder.
        if (data.getRoomId() != 0) {
            vh.layRoom.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().override(ImageConfig.ImageLoadConfig.smallSize.width, ImageConfig.ImageLoadConfig.smallSize.height)
                    .centerInside()
                    .placeholder(R.color.transparent);
            ImageLoader2.loadWebp(MXApplication.get(), "file:///android_asset/dynamicroom.webp", vh.roomIcon, options, -1, null);
        } else {
            vh.layRoom.setVisibility(View.GONE);
        }

        // Empty text hides the content view rather than leaving a blank line.
        if (StringUtils.isEmpty(data.getText())) {
            vh.content.setVisibility(View.GONE);
        } else {
            vh.content.setVisibility(View.VISIBLE);
            vh.content.setText(data.getText());
        }

        //技能
        if (ListUtils.isEmpty(data.getSkills())) {
            // INVISIBLE rather than GONE keeps the space the skill strip takes in the layout.
            vh.laySkill.setVisibility(View.INVISIBLE);
        } else {
            vh.laySkill.setVisibility(View.VISIBLE);
            // A new horizontal layout manager and SkillListAdapter are built on each bind; the
            // adapter gets the author's uid for its detail links.
            vh.skillList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            SkillListAdapter listAdapter = new SkillListAdapter(context, data.getUid(), data.getSkills());
            vh.skillList.setAdapter(listAdapter);
        }

        //图片
        final int imgCount = ListUtils.size(data.getImages2());
        if (imgCount > 0) {
            vh.layPic.setVisibility(View.VISIBLE);
            // Single picture: the grid is hidden and imgOnly is sized from the picture's own
            // dimensions.
            if (imgCount == 1) {
                vh.picList.setVisibility(View.GONE);

                ImageModel model = ListUtils.get(data.getImages2(), 0);
                // A null first entry hides the picture area, as if there were no pictures.
                if (model != null) {
                    // Opens the full-screen viewer at index 0 with all of this entry's picture
                    // URLs.
                    vh.imgOnly.setOnClickListener(v -> openBigImage(v, data.getImages2(), 0));
                    vh.imgOnly.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.imgOnly.getLayoutParams();

                    if (model.getHeight() > 0 && model.getWidth() > 0) {
                        // Width is three quarters of the screen minus 60dp, and height keeps the
                        // aspect ratio but is clamped between width*0.618 and width/0.618. At
                        // 1080px and 3px per dp the width is (1080-180)*3/4 = 675. A 1000x2000
                        // picture gives 1350, clamped to (int)(675/0.618) = 1092. A 2000x1000
                        // picture gives 337, raised to (int)(675*0.618) = 417.
                        int maxWidth = (ScreenUtils.getScreenWidth(MXApplication.get()) - ScreenUtils.dpToPx(MXApplication.get(), 60)) * 3 / 4;
                        int imgHeight = model.getHeight() * maxWidth / model.getWidth();
                        int maxHeight = (int) (maxWidth / 0.618f);
                        int minHeight = (int) (maxWidth * 0.618f);
                        layoutParams.width = maxWidth;
                        layoutParams.height = imgHeight > maxHeight ? maxHeight : (imgHeight < minHeight ? minHeight : imgHeight);

                        // The long-picture label appears only when height is more than three times
                        // width, e.g. for 1000x3001 but not for 1000x3000.
                        if (model.getHeight() > (model.getWidth() * 3)) {
                            vh.tvLongPic.setVisibility(View.VISIBLE);
                        } else {
                            vh.tvLongPic.setVisibility(View.GONE);
                        }
                    } else {
                        // With unknown dimensions the picture becomes a square of the same width
                        // and is never labelled long.
                        vh.tvLongPic.setVisibility(View.GONE);
                        int padding = ScreenUtils.dpToPx(MXApplication.get(), 60);
                        layoutParams.width = (ScreenUtils.getScreenWidth(MXApplication.get()) - padding) * 3 / 4;
                        layoutParams.height = layoutParams.width;
                    }
                    vh.imgOnly.setLayoutParams(layoutParams);

                    GlideUtils.loadImgFromUrl(context, ImageConfig.ImageLoadConfig.xlargeSize,
                            model.getUrl(), vh.imgOnly, R.drawable.icon_profile_default);
                } else {
                    vh.layPic.setVisibility(View.GONE);
                }
            } else {
                // Grid case: the single-image views are hidden and all pictures go to an
                // ImageGridAdapter.
                vh.tvLongPic.setVisibility(View.GONE);
                vh.imgOnly.setVisibility(View.GONE);
                vh.picList.setVisibility(View.VISIBLE);
                int rowCount;
                // Two or four pictures use 2 columns, so four form a 2x2 block; three, and five or
                // more, use 3 columns. The value is the grid's span count and also goes to
                // ImageGridAdapter to size each cell.
                if (imgCount == 2 || imgCount == 4) {
                    rowCount = 2;
                } else {
                    rowCount = 3;
                }
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, rowCount);
                vh.picList.setLayoutManager(gridLayoutManager);
                ImageGridAdapter gridAdapter = new ImageGridAdapter(context, rowCount, data.getImages2());
                vh.picList.setAdapter(gridAdapter);

            }
        } else {
            vh.layPic.setVisibility(View.GONE);
        }

        // The count and icon come from the model, which thumbsUp and cancelThumbsUp change locally
        // before the list is redrawn.
        vh.tvThumbs.setText(data.getThumbsUpCount() + "");
        if (data.getThumbsUpState() == 0) {
            vh.tvThumbs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_not_thumbs, 0, 0, 0);
        } else {
            vh.tvThumbs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_select_thumbs, 0, 0, 0);
        }
        // The thumbs state is read when the tap gets past the login guard, not at bind time, so
        // the tap toggles whatever the state is then.
        vh.tvThumbs.setOnClickListener(v -> {
            LoginGuard.requireLogin(context, () -> {
                if (data.getThumbsUpState() == 0) {
                    thumbsUp(data);
                } else {
                    cancelThumbsUp(data);
                }
            });
        });

        vh.tvHi.setOnClickListener(v -> {
            // The click is reported before the login check, so it is counted whether or not the
            // user then logs in.
            StatReporter.getInstance().onClick("", "mx108", "mx108_1", "mx108_1_4", "", 0, null);
            LoginGuard.requireLogin(context, () -> {
                // Chat opens only for another user's entry; greeting one's own entry does nothing
                // after login.
                if (data.getUid() != UserSettings.getInstance().getUid()) {
                    MsgActivity.startWithSkill(v.getContext(), data.getYxAccId(),
                            0, data.getUid(), new SessionCustomization(), null);
                }
            });
        });

        vh.imgMore.setOnClickListener(v -> {
            // The shared dialog gets this entry's id and author uid before it is shown.
            LoginGuard.requireLogin(context, () -> {
                reportDialog.setRelationId(data.getId());
                reportDialog.setUid(data.getUid());
                reportDialog.show();
            });
        });

        vh.layUserInfo.setOnClickListener(v -> {
            LoginGuard.requireLogin(context, () -> {
                RouterHelper.openProfile(data.getUid());
            });
        });

        // Room taps skip the login guard and pass the whole model to the host's listener, if one
        // is set.
        vh.layRoom.setOnClickListener(view -> {
            if (roomListener != null) {
                roomListener.onRoomClick(data);
            }
        });
    }

    //点赞
    private void thumbsUp(DynamicModel dynamicModel) {
        // the local state is updated right away, whatever the request returns
        new DynamicPresenter().thumbsUp(dynamicModel.getId(), new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean respBean) {
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
        // Marks the entry liked and adds one to its count; notifyDataSetChanged then rebinds every
        // visible row so the icon and number update.
        dynamicModel.setThumbsUpState(1);
        dynamicModel.setThumbsUpCount(dynamicModel.getThumbsUpCount() + 1);
        notifyDataSetChanged();
    }

    //取消点赞
    private void cancelThumbsUp(DynamicModel dynamicModel) {
        // the local state is updated right away, whatever the request returns
        new DynamicPresenter().cancelThumbsUp(dynamicModel.getId(), new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean respBean) {
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
        // Reverses thumbsUp: state goes back to 0 and the count drops by one, e.g. from 5 to 4,
        // then the whole list is rebound.
        dynamicModel.setThumbsUpState(0);
        dynamicModel.setThumbsUpCount(dynamicModel.getThumbsUpCount() - 1);
        notifyDataSetChanged();
    }

    /**
     * Builds the viewer's URL list from the non-null models in order and opens it at index from
     * the tapped view; an empty list does nothing.
     */
    private void openBigImage(View view, ArrayList<ImageModel> pImages, int index) {
        if (ListUtils.isEmpty(pImages))
            return;
        ArrayList<String> urls = new ArrayList<>();
        for (ImageModel model : pImages) {
            if (model == null)
                continue;
            urls.add(model.getUrl());
        }
        BigImageActivity.launchWithAnimation(view, urls, index);
    }

    /**
     * Looks up every view of lay_dynamic_item once when the card is inflated, so binds only read
     * fields.
     */
    static class DynamicViewHolder extends SimpleViewHolder {

        public View layMain;
        public View layData;
        public View layUserInfo;
        public UserHeadView avatar;
        public View layRoom;
        public SVGAImageView roomIcon;
        public TextView userName;
        public ImageView imgMore;
        public View layGender;
        public ImageView iconGender;
        public TextView tvAge;
        public ImageView iconVip;
        public TextView tvTime;

        public TextView content;
        public TextView tvOpen;
        public View layPic;
        public RoundedImageView imgOnly;
        public TextView tvLongPic;
        public RecyclerView picList;

        public View laySkill;
        public RecyclerView skillList;

        public TextView tvHi;
        public TextView tvThumbs;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            layMain = itemView.findViewById(R.id.lay_main);
            layData = itemView.findViewById(R.id.lay_data);
            layUserInfo = itemView.findViewById(R.id.lay_userinfo);
            avatar = itemView.findViewById(R.id.avatar);
            layRoom = itemView.findViewById(R.id.lay_room);
            roomIcon = itemView.findViewById(R.id.icon_room);
            userName = itemView.findViewById(R.id.user_name);
            imgMore = itemView.findViewById(R.id.img_more);
            layGender = itemView.findViewById(R.id.lay_gender);
            iconGender = itemView.findViewById(R.id.icon_gender);
            tvAge = itemView.findViewById(R.id.tv_age);
            iconVip = itemView.findViewById(R.id.icon_vip);
            tvTime = itemView.findViewById(R.id.tv_time);

            content = itemView.findViewById(R.id.content);
            tvOpen = itemView.findViewById(R.id.tv_open);
            layPic = itemView.findViewById(R.id.lay_pic);
            imgOnly = itemView.findViewById(R.id.img_only);
            tvLongPic = itemView.findViewById(R.id.tv_long_pic);
            picList = itemView.findViewById(R.id.pic_list);

            laySkill = itemView.findViewById(R.id.lay_skill);
            skillList = itemView.findViewById(R.id.recycler_skill_view);

            tvHi = itemView.findViewById(R.id.tv_hi);
            tvThumbs = itemView.findViewById(R.id.tv_thumbs);
        }
    }

    /**
     * Implemented by the host to react when a card's room strip is tapped; receives that card's
     * model.
     */
    interface RoomClickListener {
        void onRoomClick(DynamicModel dynamicModel);
    }

}
