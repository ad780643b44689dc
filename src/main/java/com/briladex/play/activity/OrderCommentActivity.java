/*
 * Lets a user rate a finished order: three five-star rows (service, sound, skill), up to three
 * skill tags, free text, up to nine cropped pictures and an anonymous flag, all sent in one
 * OrderPresenter.orderEval call. The screen opens in stages: picking a service level reveals the
 * sound and skill rows and enables commit, and once sound and skill both have a level, the text,
 * tag and picture sections appear. Adding a picture is a chain of activity results: slot tap,
 * source dialog, camera (request 1) or gallery (request 2), UCrop (request 3), preview, upload,
 * then the returned URL is stored in pictureUrls and refreshPictures redraws the slots. The fields
 * pictureIndex, cameraFile and cropFile carry that chain's state from one asynchronous step to the
 * next. On a successful submit the activity sends an order-id chat message, posts an
 * OrderEvalEvent with the order id on EventBus, and finishes.
 */
package com.briladex.play.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.chat.view.OrderEvalEvent;
import com.briladex.play.chat.view.ChatMessageFactory;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.OrderPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OrderSkillTagListRespBean;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.model.OrderCenterModel;
import com.briladex.play.model.OrderSkillTagModel;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.sdk.session.ScreenConfig;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.view.BamAutoLineList;
import com.briladex.play.view.CheckBoxSample;
import com.yalantis.ucrop.UCrop;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Needs an OrderCenterModel in the intent extra "model"; every request it makes uses that model's
 * order id, user ids or skill id. The activity is its own click listener for all fixed views, and
 * onClick sorts the clicks by view id.
 */
public class OrderCommentActivity
        extends BaseActivity
        implements View.OnClickListener {

    private CheckBoxSample anonymousCheckBox;
    /**
     * Nine picture slots in display order; slot n shows pictureUrls entry n-1, or the add icon
     * when it is the first empty slot.
     */
    private ImageView pictureView1, pictureView2, pictureView3, pictureView4, pictureView5, pictureView6, pictureView7, pictureView8, pictureView9;
    private RoundedImageView avatarView;
    private TextView nickName, ageText;
    private ImageView genderIcon;
    private View ageLayout;
    private ImageView serviceIcon1, serviceIcon2, serviceIcon3, serviceIcon4, serviceIcon5;
    private TextView serviceDesc;
    private View soundLayout;
    private ImageView soundIcon1, soundIcon2, soundIcon3, soundIcon4, soundIcon5;
    private TextView soundDesc;
    private View skillLayout;
    private ImageView skillIcon1, skillIcon2, skillIcon3, skillIcon4, skillIcon5;
    private TextView skillDesc;
    private Button commitButton;
    private View descLayout, descBottomLayout, tagLayout;
    private View anonymousGuide;
    private View picturesLayout, picturesLayout2;
    private EditText commentEdit;
    /**
     * Uploaded picture URLs in slot order. It changes only when an upload succeeds or a picture is
     * deleted, refreshPictures draws from it, and submitComment sends it as is.
     */
    private ArrayList<String> pictureUrls;

    private BamAutoLineList tagList;
    /**
     * Zero-based slot the next cropped image belongs to. onPictureClicked sets it before the
     * source dialog opens, and the crop result and upload callback read it later, so a new slot
     * tap while an upload is running moves the target.
     */
    private int pictureIndex;
    /**
     * Both files are created again each time a source is chosen: the camera writes cameraFile,
     * UCrop reads that file or the gallery Uri and writes cropFile, and the upload reads cropFile.
     */
    private File cameraFile, cropFile;

    private OrderCenterModel orderCenterModel;

    /**
     * Each level stays 0 until its row is tapped, and from then on it is 1 to 5. A row the user
     * never touches is submitted as 0.
     */
    private int serviceLevel;
    private int soundLevel;
    private int skillLevel;
    /**
     * Indexed by level minus one, from worst to best; for example, level 3 shows the label at
     * index 2.
     */
    private String levelDescriptions[] = new String[]{
            "(很差)", "(差)", "(一般)", "(不错)", "(很棒)"
    };

    /**
     * Selected skill tags keyed by tag id, so a deselect can remove the tag by id alone. The tag
     * click handler keeps the size at three or fewer, and submitComment sends only the keys.
     */
    private HashMap<Integer, OrderSkillTagModel> selectedSkillTags = new HashMap<Integer, OrderSkillTagModel>();

    /**
     * Builds the screen from the intent model, wires every click target to onClick, and starts the
     * tag request. The model check must come first because the header fields and loadSkillTags
     * both read orderCenterModel.
     */
    @Override
    protected void init() {
        setContentView(R.layout.activity_order_comment);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        orderCenterModel = (OrderCenterModel) getIntent().getSerializableExtra("model");
        // Without a model there is nothing to rate, so the activity closes, and the return stops
        // the view lookups that would otherwise dereference the null model.
        if (orderCenterModel == null) {
            finish();
            return;
        }

        // Created before any slot can be tapped, since onPictureClicked, refreshPictures and the
        // upload callback all use it without creating it.
        pictureUrls = new ArrayList<>();
        picturesLayout2 = findViewById(R.id.lay_pictures2);
        anonymousCheckBox = (CheckBoxSample) findViewById(R.id.anonymous);
        anonymousGuide = findViewById(R.id.anonymous_guide);
        pictureView1 = (ImageView) findViewById(R.id.pictures_1);
        pictureView2 = (ImageView) findViewById(R.id.pictures_2);
        pictureView3 = (ImageView) findViewById(R.id.pictures_3);
        pictureView4 = (ImageView) findViewById(R.id.pictures_4);
        pictureView5 = (ImageView) findViewById(R.id.pictures_5);
        pictureView6 = (ImageView) findViewById(R.id.pictures_6);
        pictureView7 = (ImageView) findViewById(R.id.pictures_7);
        pictureView8 = (ImageView) findViewById(R.id.pictures_8);
        pictureView9 = (ImageView) findViewById(R.id.pictures_9);

        // All nine slots share onClick, which turns each slot id into its 1-based index for
        // onPictureClicked.
        findViewById(R.id.pictures_1).setOnClickListener(this);
        findViewById(R.id.pictures_2).setOnClickListener(this);
        findViewById(R.id.pictures_3).setOnClickListener(this);
        findViewById(R.id.pictures_4).setOnClickListener(this);
        findViewById(R.id.pictures_5).setOnClickListener(this);
        findViewById(R.id.pictures_6).setOnClickListener(this);
        findViewById(R.id.pictures_7).setOnClickListener(this);
        findViewById(R.id.pictures_8).setOnClickListener(this);
        findViewById(R.id.pictures_9).setOnClickListener(this);

        // The whole anonymous row toggles the check box, not only the box itself.
        findViewById(R.id.lay_anonymous).setOnClickListener(this);

        avatarView = (RoundedImageView) findViewById(R.id.avatar);
        avatarView.setRadius(5);
        nickName = (TextView) findViewById(R.id.enter_user_name);
        findViewById(R.id.lay_userinfo).setOnClickListener(this);
        ageText = (TextView) findViewById(R.id.age);
        genderIcon = (ImageView) findViewById(R.id.icon_gender);
        ageLayout = findViewById(R.id.lay_age);

        GlideUtils.loadImgFromUrl(this, orderCenterModel.getAvatar(), avatarView, R.drawable.icon_profile_default);
        nickName.setText(orderCenterModel.getNickName());
        // Gender value 1 selects the male icon and background; any other value, including 0,
        // selects the female pair.
        if (orderCenterModel.getGender() == 1) {
            genderIcon.setImageResource(R.drawable.icon_male);
            ageLayout.setBackgroundResource(R.drawable.profile_male_bg);
        } else {
            genderIcon.setImageResource(R.drawable.icon_female);
            ageLayout.setBackgroundResource(R.drawable.profile_female_bg);
        }
        // The age is an int, so it is turned into text first; setText with a bare int would be
        // read as a resource id.
        ageText.setText(String.valueOf(orderCenterModel.getAge()));

        serviceIcon1 = (ImageView) findViewById(R.id.service1);
        serviceIcon2 = (ImageView) findViewById(R.id.service2);
        serviceIcon3 = (ImageView) findViewById(R.id.service3);
        serviceIcon4 = (ImageView) findViewById(R.id.service4);
        serviceIcon5 = (ImageView) findViewById(R.id.service5);

        // Service icons are tapped like stars; onClick sets levels and selected states for this
        // row and the other two rows.
        serviceIcon1.setOnClickListener(this);
        serviceIcon2.setOnClickListener(this);
        serviceIcon3.setOnClickListener(this);
        serviceIcon4.setOnClickListener(this);
        serviceIcon5.setOnClickListener(this);

        soundLayout = findViewById(R.id.lay_sound);
        soundIcon1 = (ImageView) findViewById(R.id.sound1);
        soundIcon2 = (ImageView) findViewById(R.id.sound2);
        soundIcon3 = (ImageView) findViewById(R.id.sound3);
        soundIcon4 = (ImageView) findViewById(R.id.sound4);
        soundIcon5 = (ImageView) findViewById(R.id.sound5);

        soundIcon1.setOnClickListener(this);
        soundIcon2.setOnClickListener(this);
        soundIcon3.setOnClickListener(this);
        soundIcon4.setOnClickListener(this);
        soundIcon5.setOnClickListener(this);

        skillLayout = findViewById(R.id.lay_skill);
        skillIcon1 = (ImageView) findViewById(R.id.skill1);
        skillIcon2 = (ImageView) findViewById(R.id.skill2);
        skillIcon3 = (ImageView) findViewById(R.id.skill3);
        skillIcon4 = (ImageView) findViewById(R.id.skill4);
        skillIcon5 = (ImageView) findViewById(R.id.skill5);

        skillIcon1.setOnClickListener(this);
        skillIcon2.setOnClickListener(this);
        skillIcon3.setOnClickListener(this);
        skillIcon4.setOnClickListener(this);
        skillIcon5.setOnClickListener(this);

        // onClick enables this button when any service level is picked, so the sound and skill
        // levels can still be 0 when a submit is sent.
        commitButton = ((Button) findViewById(R.id.commit));
        commitButton.setOnClickListener(this);

        serviceDesc = ((TextView) findViewById(R.id.service_desc));
        skillDesc = ((TextView) findViewById(R.id.skill_desc));
        soundDesc = ((TextView) findViewById(R.id.sound_desc));

        descLayout = findViewById(R.id.lay_desc);
        tagLayout = findViewById(R.id.lay_tag);
        descBottomLayout = findViewById(R.id.lay_desc_bottom);
        picturesLayout = findViewById(R.id.lay_pictures);
        picturesLayout2 = findViewById(R.id.lay_pictures2);
        // The comment text is read only once, at submit time, and sent with no trimming or length
        // check.
        commentEdit = (EditText) findViewById(R.id.node);

        tagList = ((BamAutoLineList) findViewById(R.id.taglist));

        // Reload repeats the tag request; the rebuild in loadSkillTags clears the old tag views
        // first, so the list does not fill up with copies.
        findViewById(R.id.reload).setOnClickListener(this);
        anonymousGuide.setOnClickListener(this);
        // The tag request runs asynchronously, so the tag list stays empty until the response
        // comes back.
        loadSkillTags();
        // The guide flag is stored as soon as the guide is shown, so it appears only on the first
        // visit, even if the user never taps it away.
        if (!AppSettings.getInstance().isHasAnonymousGuide()) {
            anonymousGuide.setVisibility(View.VISIBLE);
            AppSettings.getInstance().setHasAnonymousGuide(true);
        }
    }

    // Hides the soft keyboard when a touch lands outside the focused EditText.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a gesture is checked, so a drag that begins inside the text field
        // never hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // shouldHideKeyboard returns false for a null focus, so v is non-null whenever
            // hideKeyboard is reached.
            if (shouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so the tap still reaches the view under it after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(event);
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside its window
     * rectangle. The bounds are strict: with left 100 and width 200, right is 300, and a touch at
     * x = 300 counts as outside.
     */
    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] loc = new int[]{0, 0};
            v.getLocationInWindow(loc);
            int left = loc[0];
            int top = loc[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * A view that is not attached has no window token, and then nothing is done.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Asks the server for the tags of this order's user and skill. A success rebuilds the tag list
     * from scratch, and a failure is ignored, which leaves the current tags and the reload button
     * as the way to try again.
     */
    private void loadSkillTags() {
        new OrderPresenter().skillTagList(orderCenterModel.getTuid(), orderCenterModel.getSkillId(), new HttpCallback() {

            // Tags are bound only when the result code is 0 and data is present. Every tag view is
            // removed before adding new ones, and the selections are emptied during the rebuild,
            // so earlier picks do not survive a reload; an empty data list clears neither.
            public void bindSkillTags(OrderSkillTagListRespBean resp) {
                if (resp != null && resp.getData() != null && resp.getResultCode() == 0) {
                    tagList.removeAllViews();
                    for (OrderSkillTagModel skillTagModel : resp.getData()) {
                        // Inflated with no parent; the view gets its layout parameters when
                        // tagList.addView adds it.
                        View tagView = getLayoutInflater().inflate(R.layout.lay_skill_tag_item, null);
                        TextView tagTxt = (TextView) tagView.findViewById(R.id.item);
                        tagTxt.setText(skillTagModel.getSkillTagName());
                        // The click handler reads the model back from the view tag to get the tag
                        // id it adds or removes.
                        tagTxt.setTag(skillTagModel);
                        selectedSkillTags.clear();
                        tagTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The view's selected state is the toggle. Deselecting is always
                                // allowed, but selecting is refused at three; for example, with
                                // three chosen, tapping a fourth shows the toast and changes
                                // neither the view nor the map.
                                if (view.isSelected()) {
                                    view.setSelected(false);
                                    selectedSkillTags.remove(((OrderSkillTagModel) view.getTag()).getSkillTagId());
                                } else {
                                    if (selectedSkillTags.size() >= 3) {
                                        ToastUtils.show("最多只能选择三个哦");
                                        return;
                                    }
                                    view.setSelected(true);
                                    selectedSkillTags.put(((OrderSkillTagModel) view.getTag()).getSkillTagId(), ((OrderSkillTagModel) view.getTag()));
                                }
                            }
                        });
                        tagList.addView(tagView);
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                // The presenter is expected to deliver an OrderSkillTagListRespBean here; any
                // other type would throw at the cast.
                bindSkillTags((OrderSkillTagListRespBean) response);
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.white);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Star rows work by prefix: tapping star n selects stars 1 to n and clears the rest.
            // For example, service3 selects the first three stars, stores level 3 and shows label
            // index 2. Every service star also reveals the sound and skill rows and enables
            // commit.
            case R.id.service1:
                serviceIcon1.setSelected(true);
                serviceIcon2.setSelected(false);
                serviceIcon3.setSelected(false);
                serviceIcon4.setSelected(false);
                serviceIcon5.setSelected(false);
                serviceLevel = 1;
                soundLayout.setVisibility(View.VISIBLE);
                skillLayout.setVisibility(View.VISIBLE);
                commitButton.setEnabled(true);
                serviceDesc.setText(levelDescriptions[0]);
                break;
            case R.id.service2:
                serviceIcon1.setSelected(true);
                serviceIcon2.setSelected(true);
                serviceIcon3.setSelected(false);
                serviceIcon4.setSelected(false);
                serviceIcon5.setSelected(false);
                serviceLevel = 2;
                soundLayout.setVisibility(View.VISIBLE);
                skillLayout.setVisibility(View.VISIBLE);
                commitButton.setEnabled(true);
                serviceDesc.setText(levelDescriptions[1]);
                break;
            case R.id.service3:
                serviceIcon1.setSelected(true);
                serviceIcon2.setSelected(true);
                serviceIcon3.setSelected(true);
                serviceIcon4.setSelected(false);
                serviceIcon5.setSelected(false);
                serviceLevel = 3;
                soundLayout.setVisibility(View.VISIBLE);
                skillLayout.setVisibility(View.VISIBLE);
                commitButton.setEnabled(true);
                serviceDesc.setText(levelDescriptions[2]);
                break;
            case R.id.service4:
                serviceIcon1.setSelected(true);
                serviceIcon2.setSelected(true);
                serviceIcon3.setSelected(true);
                serviceIcon4.setSelected(true);
                serviceIcon5.setSelected(false);
                serviceLevel = 4;
                soundLayout.setVisibility(View.VISIBLE);
                skillLayout.setVisibility(View.VISIBLE);
                commitButton.setEnabled(true);
                serviceDesc.setText(levelDescriptions[3]);
                break;
            case R.id.service5:
                serviceIcon1.setSelected(true);
                serviceIcon2.setSelected(true);
                serviceIcon3.setSelected(true);
                serviceIcon4.setSelected(true);
                serviceIcon5.setSelected(true);
                serviceLevel = 5;
                soundLayout.setVisibility(View.VISIBLE);
                skillLayout.setVisibility(View.VISIBLE);
                commitButton.setEnabled(true);
                serviceDesc.setText(levelDescriptions[4]);
                break;

            // Same star pattern for skill; each tap checks again whether both sound and skill now
            // have a level.
            case R.id.skill1:
                skillIcon1.setSelected(true);
                skillIcon2.setSelected(false);
                skillIcon3.setSelected(false);
                skillIcon4.setSelected(false);
                skillIcon5.setSelected(false);
                skillLevel = 1;
                skillDesc.setText(levelDescriptions[0]);
                updateSectionVisibility();
                break;
            case R.id.skill2:
                skillIcon1.setSelected(true);
                skillIcon2.setSelected(true);
                skillIcon3.setSelected(false);
                skillIcon4.setSelected(false);
                skillIcon5.setSelected(false);
                skillLevel = 2;
                skillDesc.setText(levelDescriptions[1]);
                updateSectionVisibility();
                break;
            case R.id.skill3:
                skillIcon1.setSelected(true);
                skillIcon2.setSelected(true);
                skillIcon3.setSelected(true);
                skillIcon4.setSelected(false);
                skillIcon5.setSelected(false);
                skillLevel = 3;
                skillDesc.setText(levelDescriptions[2]);
                updateSectionVisibility();
                break;
            case R.id.skill4:
                skillIcon1.setSelected(true);
                skillIcon2.setSelected(true);
                skillIcon3.setSelected(true);
                skillIcon4.setSelected(true);
                skillIcon5.setSelected(false);
                skillLevel = 4;
                skillDesc.setText(levelDescriptions[3]);
                updateSectionVisibility();
                break;
            case R.id.skill5:
                skillIcon1.setSelected(true);
                skillIcon2.setSelected(true);
                skillIcon3.setSelected(true);
                skillIcon4.setSelected(true);
                skillIcon5.setSelected(true);
                skillLevel = 5;
                skillDesc.setText(levelDescriptions[4]);
                updateSectionVisibility();
                break;

            // Same star pattern for sound, followed by the same check for the lower sections.
            case R.id.sound1:
                soundIcon1.setSelected(true);
                soundIcon2.setSelected(false);
                soundIcon3.setSelected(false);
                soundIcon4.setSelected(false);
                soundIcon5.setSelected(false);
                soundLevel = 1;
                soundDesc.setText(levelDescriptions[0]);
                updateSectionVisibility();
                break;
            case R.id.sound2:
                soundIcon1.setSelected(true);
                soundIcon2.setSelected(true);
                soundIcon3.setSelected(false);
                soundIcon4.setSelected(false);
                soundIcon5.setSelected(false);
                soundLevel = 2;
                soundDesc.setText(levelDescriptions[1]);
                updateSectionVisibility();
                break;
            case R.id.sound3:
                soundIcon1.setSelected(true);
                soundIcon2.setSelected(true);
                soundIcon3.setSelected(true);
                soundIcon4.setSelected(false);
                soundIcon5.setSelected(false);
                soundLevel = 3;
                soundDesc.setText(levelDescriptions[2]);
                updateSectionVisibility();
                break;
            case R.id.sound4:
                soundIcon1.setSelected(true);
                soundIcon2.setSelected(true);
                soundIcon3.setSelected(true);
                soundIcon4.setSelected(true);
                soundIcon5.setSelected(false);
                soundLevel = 4;
                soundDesc.setText(levelDescriptions[3]);
                updateSectionVisibility();
                break;
            case R.id.sound5:
                soundIcon1.setSelected(true);
                soundIcon2.setSelected(true);
                soundIcon3.setSelected(true);
                soundIcon4.setSelected(true);
                soundIcon5.setSelected(true);
                soundLevel = 5;
                soundDesc.setText(levelDescriptions[4]);
                updateSectionVisibility();
                break;
            // Slot ids become 1-based indices; onPictureClicked decides whether the slot is the
            // add slot or holds an existing picture.
            case R.id.pictures_1:
                onPictureClicked(1);
                break;
            case R.id.pictures_2:
                onPictureClicked(2);
                break;
            case R.id.pictures_3:
                onPictureClicked(3);
                break;
            case R.id.pictures_4:
                onPictureClicked(4);
                break;
            case R.id.pictures_5:
                onPictureClicked(5);
                break;
            case R.id.pictures_6:
                onPictureClicked(6);
                break;
            case R.id.pictures_7:
                onPictureClicked(7);
                break;
            case R.id.pictures_8:
                onPictureClicked(8);
                break;
            case R.id.pictures_9:
                onPictureClicked(9);
                break;
            // Submitting does not check the ratings, text or tags; whatever is stored at that
            // moment is sent.
            case R.id.commit:
                submitComment();
                break;
            case R.id.reload:
                loadSkillTags();
                break;
            // The one-time guide overlay is dismissed by tapping it.
            case R.id.anonymous_guide:
                anonymousGuide.setVisibility(View.GONE);
                break;
            // Flips the anonymous check box; submitComment reads its state when the request is
            // built.
            case R.id.lay_anonymous:
                if (anonymousCheckBox.isChecked()) {
                    anonymousCheckBox.setChecked(false);
                } else {
                    anonymousCheckBox.setChecked(true);
                }
                break;
        }
    }

    /**
     * The text, tag and picture sections appear only when sound and skill both have a level.
     * Levels are only ever set to 1 to 5, so once both are set the sections stay visible; the
     * hiding branch runs only while one of them is still 0.
     */
    private void updateSectionVisibility() {
        if (soundLevel > 0 && skillLevel > 0) {
            descLayout.setVisibility(View.VISIBLE);
            descBottomLayout.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.VISIBLE);
            picturesLayout.setVisibility(View.VISIBLE);
        } else {
            descLayout.setVisibility(View.GONE);
            descBottomLayout.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
            picturesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * index is 1-based. With n stored pictures, slot n+1 is the add slot and starts the source
     * dialog with pictureIndex n; slots 1 to n open a change-or-delete menu. For example, with 2
     * pictures, slot 3 adds at pictureIndex 2, slot 1 offers change or delete, and slot 5 does
     * nothing.
     */
    private void onPictureClicked(int index) {
        if (pictureUrls != null) {
            if (pictureUrls.size() >= index - 1) {
                if (pictureUrls.size() < index) {
                    pictureIndex = index - 1;
                    showPictureSourceDialog();
                } else {
                    // Choice 0 replaces this slot's picture through the normal source and crop
                    // chain. Any other choice deletes it.
                    String[] items = {"更换照片", "删除"};
                    AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("")
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        pictureIndex = index - 1;
                                        showPictureSourceDialog();
                                    } else {
                                        // Removing shifts the later URLs one slot left, and
                                        // refreshPictures redraws every slot to match.
                                        pictureUrls.remove(index - 1);
                                        refreshPictures();
                                    }
                                }
                            }).create();
                    dialog.show();
                    return;
                }
            }
        }
    }

    /**
     * Draws the first n URLs into slots 1 to n, puts the add icon in slot n+1, and hides the rest.
     * The second row container is shown from five pictures up. For example, with 4 URLs, slots 1
     * to 4 show pictures, slot 5 shows the add icon, slots 6 to 9 are gone and the second row is
     * gone.
     */
    private void refreshPictures() {
        // No pictures: only slot 1 remains, showing the add icon.
        if (pictureUrls == null || pictureUrls.size() == 0) {
            pictureView1.setImageResource(R.drawable.icon_picture_add);
            pictureView1.setVisibility(View.VISIBLE);
            pictureView2.setVisibility(View.GONE);
            pictureView3.setVisibility(View.GONE);
            pictureView4.setVisibility(View.GONE);
            pictureView5.setVisibility(View.GONE);
            pictureView6.setVisibility(View.GONE);
            pictureView7.setVisibility(View.GONE);
            pictureView8.setVisibility(View.GONE);
            pictureView9.setVisibility(View.GONE);
            picturesLayout2.setVisibility(View.GONE);
            return;
        }
        // Each branch sets visibility for all nine slots and the second row, so no leftover state
        // from an earlier size is kept.
        if (pictureUrls.size() == 1) {
            String pic1 = pictureUrls.get(0);
            pictureView1.setVisibility(View.VISIBLE);
            pictureView2.setVisibility(View.VISIBLE);
            pictureView3.setVisibility(View.GONE);
            pictureView4.setVisibility(View.GONE);
            pictureView5.setVisibility(View.GONE);
            pictureView6.setVisibility(View.GONE);
            pictureView7.setVisibility(View.GONE);
            pictureView8.setVisibility(View.GONE);
            pictureView9.setVisibility(View.GONE);
            picturesLayout2.setVisibility(View.GONE);
            GlideUtils.loadImgFromUrl(this, pic1, pictureView1, R.drawable.icon_profile_default);
            pictureView2.setImageResource(R.drawable.icon_picture_add);
        } else if (pictureUrls.size() == 2) {
            String pic1 = pictureUrls.get(0);
            String pic2 = pictureUrls.get(1);
            pictureView1.setVisibility(View.VISIBLE);
            pictureView2.setVisibility(View.VISIBLE);
            pictureView3.setVisibility(View.VISIBLE);
            pictureView4.setVisibility(View.GONE);
            pictureView5.setVisibility(View.GONE);
            pictureView6.setVisibility(View.GONE);
            pictureView7.setVisibility(View.GONE);
            pictureView8.setVisibility(View.GONE);
            pictureView9.setVisibility(View.GONE);
            picturesLayout2.setVisibility(View.GONE);
            GlideUtils.loadImgFromUrl(this, pic1, pictureView1, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic2, pictureView2, R.drawable.icon_profile_default);
            pictureView3.setImageResource(R.drawable.icon_picture_add);
        } else if (pictureUrls.size() == 3) {
            String pic1 = pictureUrls.get(0);
            String pic2 = pictureUrls.get(1);
            String pic3 = pictureUrls.get(2);
            pictureView1.setVisibility(View.VISIBLE);
            pictureView2.setVisibility(View.VISIBLE);
            pictureView3.setVisibility(View.VISIBLE);
            pictureView4.setVisibility(View.VISIBLE);
            pictureView5.setVisibility(View.GONE);
            pictureView6.setVisibility(View.GONE);
            pictureView7.setVisibility(View.GONE);
            pictureView8.setVisibility(View.GONE);
            pictureView9.setVisibility(View.GONE);
            picturesLayout2.setVisibility(View.GONE);
            GlideUtils.loadImgFromUrl(this, pic1, pictureView1, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic2, pictureView2, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic3, pictureView3, R.drawable.icon_profile_default);
            pictureView4.setImageResource(R.drawable.icon_picture_add);
        } else if (pictureUrls.size() == 4) {
            String pic1 = pictureUrls.get(0);
            String pic2 = pictureUrls.get(1);
            String pic3 = pictureUrls.get(2);
            String pic4 = pictureUrls.get(3);
            pictureView1.setVisibility(View.VISIBLE);
            pictureView2.setVisibility(View.VISIBLE);
            pictureView3.setVisibility(View.VISIBLE);
            pictureView4.setVisibility(View.VISIBLE);
            pictureView5.setVisibility(View.VISIBLE);
            pictureView6.setVisibility(View.GONE);
            pictureView7.setVisibility(View.GONE);
            pictureView8.setVisibility(View.GONE);
            pictureView9.setVisibility(View.GONE);
            picturesLayout2.setVisibility(View.GONE);
            GlideUtils.loadImgFromUrl(this, pic1, pictureView1, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic2, pictureView2, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic3, pictureView3, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic4, pictureView4, R.drawable.icon_profile_default);
            pictureView5.setImageResource(R.drawable.icon_picture_add);
        } else if (pictureUrls.size() == 5) {
            String pic1 = pictureUrls.get(0);
            String pic2 = pictureUrls.get(1);
            String pic3 = pictureUrls.get(2);
            String pic4 = pictureUrls.get(3);
            String pic5 = pictureUrls.get(4);
            pictureView1.setVisibility(View.VISIBLE);
            pictureView2.setVisibility(View.VISIBLE);
            pictureView3.setVisibility(View.VISIBLE);
            pictureView4.setVisibility(View.VISIBLE);
            pictureView5.setVisibility(View.VISIBLE);
            pictureView6.setVisibility(View.VISIBLE);
            pictureView7.setVisibility(View.GONE);
            pictureView8.setVisibility(View.GONE);
            pictureView9.setVisibility(View.GONE);
            // From five pictures the add slot is slot 6, and the second row container is shown.
            picturesLayout2.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, pic1, pictureView1, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic2, pictureView2, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic3, pictureView3, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic4, pictureView4, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic5, pictureView5, R.drawable.icon_profile_default);
            pictureView6.setImageResource(R.drawable.icon_picture_add);
        }
        // These later checks are separate ifs, but each tests a different size, so at most one
        // branch of the whole method draws anything.
        if (pictureUrls.size() == 6) {
            String pic1 = pictureUrls.get(0);
            String pic2 = pictureUrls.get(1);
            String pic3 = pictureUrls.get(2);
            String pic4 = pictureUrls.get(3);
            String pic5 = pictureUrls.get(4);
            String pic6 = pictureUrls.get(5);
            pictureView1.setVisibility(View.VISIBLE);
            pictureView2.setVisibility(View.VISIBLE);
            pictureView3.setVisibility(View.VISIBLE);
            pictureView4.setVisibility(View.VISIBLE);
            pictureView5.setVisibility(View.VISIBLE);
            pictureView6.setVisibility(View.VISIBLE);
            pictureView7.setVisibility(View.VISIBLE);
            pictureView8.setVisibility(View.GONE);
            pictureView9.setVisibility(View.GONE);
            picturesLayout2.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, pic1, pictureView1, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic2, pictureView2, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic3, pictureView3, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic4, pictureView4, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic5, pictureView5, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic6, pictureView6, R.drawable.icon_profile_default);
            pictureView7.setImageResource(R.drawable.icon_picture_add);
        }
        if (pictureUrls.size() == 7) {
            String pic1 = pictureUrls.get(0);
            String pic2 = pictureUrls.get(1);
            String pic3 = pictureUrls.get(2);
            String pic4 = pictureUrls.get(3);
            String pic5 = pictureUrls.get(4);
            String pic6 = pictureUrls.get(5);
            String pic7 = pictureUrls.get(6);
            pictureView1.setVisibility(View.VISIBLE);
            pictureView2.setVisibility(View.VISIBLE);
            pictureView3.setVisibility(View.VISIBLE);
            pictureView4.setVisibility(View.VISIBLE);
            pictureView5.setVisibility(View.VISIBLE);
            pictureView6.setVisibility(View.VISIBLE);
            pictureView7.setVisibility(View.VISIBLE);
            pictureView8.setVisibility(View.VISIBLE);
            pictureView9.setVisibility(View.GONE);
            picturesLayout2.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, pic1, pictureView1, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic2, pictureView2, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic3, pictureView3, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic4, pictureView4, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic5, pictureView5, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic6, pictureView6, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic7, pictureView7, R.drawable.icon_profile_default);
            pictureView8.setImageResource(R.drawable.icon_picture_add);
        }
        // With eight pictures the ninth slot is the last add slot.
        if (pictureUrls.size() == 8) {
            String pic1 = pictureUrls.get(0);
            String pic2 = pictureUrls.get(1);
            String pic3 = pictureUrls.get(2);
            String pic4 = pictureUrls.get(3);
            String pic5 = pictureUrls.get(4);
            String pic6 = pictureUrls.get(5);
            String pic7 = pictureUrls.get(6);
            String pic8 = pictureUrls.get(7);
            pictureView1.setVisibility(View.VISIBLE);
            pictureView2.setVisibility(View.VISIBLE);
            pictureView3.setVisibility(View.VISIBLE);
            pictureView4.setVisibility(View.VISIBLE);
            pictureView5.setVisibility(View.VISIBLE);
            pictureView6.setVisibility(View.VISIBLE);
            pictureView7.setVisibility(View.VISIBLE);
            pictureView8.setVisibility(View.VISIBLE);
            pictureView9.setVisibility(View.VISIBLE);
            picturesLayout2.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, pic1, pictureView1, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic2, pictureView2, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic3, pictureView3, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic4, pictureView4, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic5, pictureView5, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic6, pictureView6, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic7, pictureView7, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic8, pictureView8, R.drawable.icon_profile_default);
            pictureView9.setImageResource(R.drawable.icon_picture_add);
        }
        // At nine or more, all slots show pictures and there is no add icon, so no slot can start
        // a new upload; only the first nine URLs are drawn.
        if (pictureUrls.size() >= 9) {
            String pic1 = pictureUrls.get(0);
            String pic2 = pictureUrls.get(1);
            String pic3 = pictureUrls.get(2);
            String pic4 = pictureUrls.get(3);
            String pic5 = pictureUrls.get(4);
            String pic6 = pictureUrls.get(5);
            String pic7 = pictureUrls.get(6);
            String pic8 = pictureUrls.get(7);
            String pic9 = pictureUrls.get(8);
            pictureView1.setVisibility(View.VISIBLE);
            pictureView2.setVisibility(View.VISIBLE);
            pictureView3.setVisibility(View.VISIBLE);
            pictureView4.setVisibility(View.VISIBLE);
            pictureView5.setVisibility(View.VISIBLE);
            pictureView6.setVisibility(View.VISIBLE);
            pictureView7.setVisibility(View.VISIBLE);
            pictureView8.setVisibility(View.VISIBLE);
            pictureView9.setVisibility(View.VISIBLE);
            picturesLayout2.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, pic1, pictureView1, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic2, pictureView2, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic3, pictureView3, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic4, pictureView4, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic5, pictureView5, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic6, pictureView6, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic7, pictureView7, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic8, pictureView8, R.drawable.icon_profile_default);
            GlideUtils.loadImgFromUrl(this, pic9, pictureView9, R.drawable.icon_profile_default);
        }
    }

    /**
     * Asks for camera or gallery. Either choice creates fresh camera and crop file names from the
     * files directory path plus the current millisecond, with "_crop" added to the crop file's
     * name. It then passes request code 1 or 2 to the permission helper; onActivityResult switches
     * on those same codes.
     */
    private void showPictureSourceDialog() {
        try {
            String[] items = {"拍照", "图库"};
            AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("选择图片来源")
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cameraFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis());
                            cropFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis() + "_crop");
                            // The parent directories are created first, because both the camera
                            // app and UCrop need somewhere to write.
                            if (!cameraFile.getParentFile().exists()) {
                                cameraFile.getParentFile().mkdirs();
                            }
                            if (!cropFile.getParentFile().exists()) {
                                cropFile.getParentFile().mkdirs();
                            }
                            if (which == 0) {
                                OrderCommentPermissions.takePhotoWithPermission(OrderCommentActivity.this, cameraFile, 1);
                            } else {
                                OrderCommentPermissions.pickImageWithPermission(OrderCommentActivity.this, 2);
                            }
                        }
                    }).create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog, collects the selected tag ids, and sends the whole evaluation. The
     * tag ids come from a HashMap, so their order is not fixed. Ratings that were never picked are
     * sent as 0.
     */
    private void submitComment() {
        showBaseLoadingDialog();
        ArrayList<Integer> skillTagIdsList = new ArrayList<>();
        for (Map.Entry<Integer, OrderSkillTagModel> entry : selectedSkillTags.entrySet()) {
            skillTagIdsList.add(entry.getKey());
        }
        new OrderPresenter().orderEval(orderCenterModel.getOrderId(), serviceLevel, soundLevel, skillLevel, commentEdit.getText().toString(), pictureUrls, skillTagIdsList, anonymousCheckBox.isChecked(), new HttpCallback() {
            // A result code of 0 counts as success: a confirmation toast, an order-id chat message
            // to the order's chat account, an OrderEvalEvent carrying the order id, and then
            // finish. Any other code shows the server message, or a generic failure text when
            // there is none.
            public void handleEvalResult(NoDataRespBean resp) {
                dismissBaseLoadingDialog();
                if (resp != null && resp.getResultCode() == 0) {
                    ToastUtils.show("提交成功");
                    ChatMessageFactory.createOrderIdMessage(orderCenterModel.getYxAccid(), orderCenterModel.getOrderId(), null);
                    OrderEvalEvent event = new OrderEvalEvent();
                    event.setOrderId(orderCenterModel.getOrderId());
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    if (resp != null && resp.getMessage() != null) {
                        ToastUtils.show(resp.getMessage());
                    } else {
                        ToastUtils.show("提交失败");
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                // The presenter is expected to deliver a NoDataRespBean here; handleEvalResult
                // also covers a null response.
                handleEvalResult((NoDataRespBean) response);
            }

            @Override
            public void onFailure(HttpError error) {
                // On a transport failure the screen stays open with every input kept, so pressing
                // commit again sends the same data.
                dismissBaseLoadingDialog();
                if (error != null && error.getMessage() != null) {
                    ToastUtils.show(error.getMessage());
                } else {
                    ToastUtils.show("提交失败");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The camera was told to write to cameraFile, so the result intent is not read
                    // here.
                    startCrop(Uri.fromFile(cameraFile));
                    break;
                case 2:
                    // The gallery returns its choice as the intent's data Uri; a null intent skips
                    // cropping.
                    if (data != null) {
                        Uri sourceUri = data.getData();
                        startCrop(sourceUri);
                    }
                    break;
                case 3:
                    if (data != null) {
                        try {
                            // pictureIndex 0 to 8 maps to slots 1 to 9. Any other value shows no
                            // preview, but the upload still runs.
                            if (pictureIndex == 0) {
                                GlideUtils.loadImgFromFile(this, cropFile, pictureView1);
                            } else if (pictureIndex == 1) {
                                GlideUtils.loadImgFromFile(this, cropFile, pictureView2);
                            } else if (pictureIndex == 2) {
                                GlideUtils.loadImgFromFile(this, cropFile, pictureView3);
                            } else if (pictureIndex == 3) {
                                GlideUtils.loadImgFromFile(this, cropFile, pictureView4);
                            } else if (pictureIndex == 4) {
                                GlideUtils.loadImgFromFile(this, cropFile, pictureView5);
                            } else if (pictureIndex == 5) {
                                GlideUtils.loadImgFromFile(this, cropFile, pictureView6);
                            } else if (pictureIndex == 6) {
                                GlideUtils.loadImgFromFile(this, cropFile, pictureView7);
                            } else if (pictureIndex == 7) {
                                GlideUtils.loadImgFromFile(this, cropFile, pictureView8);
                            } else if (pictureIndex == 8) {
                                GlideUtils.loadImgFromFile(this, cropFile, pictureView9);
                            }
                            // The local preview appears at once, but pictureUrls changes only if
                            // the upload succeeds.
                            uploadPicture();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        // super is called for every request code, after the cases above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Crops into cropFile with a free aspect ratio and hidden bottom controls. Both output sides
     * are capped at the display width; for example, on a 1080-pixel-wide screen the result is at
     * most 1080 by 1080. The result comes back as request 3.
     */
    public void startCrop(Uri sourceFileUri) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        UCrop.of(sourceFileUri, Uri.fromFile(cropFile)).withOptions(options).withMaxResultSize(ScreenConfig.displayWidth, ScreenConfig.displayWidth).start(OrderCommentActivity.this, 3);
    }

    /**
     * Uploads cropFile under a key built from the order id, behind the loading dialog. On success,
     * a pictureIndex at or past the list end appends the URL, and a smaller one replaces that
     * entry. For example, with 3 URLs, pictureIndex 1 swaps the second and pictureIndex 3 adds a
     * fourth.
     */
    private void uploadPicture() {
        showBaseLoadingDialog();
        OssUploader uploader = OssUploader.getInstance();
        String objectKey = ObjectKeyBuilder.getInstance().groupImagePath(orderCenterModel.getOrderId());
        if (cameraFile != null) {
            cameraFile.exists();
        }
        uploader.uploadImage(objectKey, cropFile.getPath(), new StringCallback() {
            @Override
            public void onSuccess(final String url) {
                dismissBaseLoadingDialog();
                // A null URL leaves the list unchanged, and nothing is redrawn.
                if (url != null) {
                    if (pictureIndex >= pictureUrls.size()) {
                        pictureUrls.add(url);
                    } else {
                        // Remove then insert at the same index keeps the other URLs in their
                        // slots.
                        pictureUrls.remove(pictureIndex);
                        pictureUrls.add(pictureIndex, url);
                    }
                    // The list changes inside the callback; only the view redraw is posted through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshPictures();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the list is unchanged; the error is shown only when it is non-empty,
                // so otherwise the user gets no message.
                dismissBaseLoadingDialog();
                if (!StringUtils.isEmpty(error)) {
                    ToastUtils.show(error);
                }
            }
        });
    }

    /**
     * Opens the camera with cameraFile as the output target. From Android N on, the file goes
     * through the app's FileProvider authority with read and write grants, and earlier versions
     * pass a plain file Uri. The value named resultCode is used as the request code.
     */
    public void launchCamera(File cameraFile, int resultCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Uri.fromFile(cameraFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(mContext, "com.briladex.play.provider", cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, resultCode);
    }

    public void launchGallery(int resultCode) {
        // The picked image comes back as a content Uri in the result intent, which request 2
        // passes to startCrop.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), resultCode);
    }

    @Override
    void showNeverAskAgain() {
        ChatRoomNavigator.navigateToPermissionSettings(this);
    }

    @Override
    void showDenied() {
        ChatRoomNavigator.navigateToPermissionSettings(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the grant results to the permission helper, which owns the request codes for
        // camera and gallery access, then calls super.
        OrderCommentPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected String pageCode() {
        return "mx20";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
