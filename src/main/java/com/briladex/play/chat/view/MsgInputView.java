/*
 * Bottom input bar of a chat screen that switches between typing, hold-to-record voice and four
 * panels (emoticons, gifts, photo picker, more actions), and turns input into text, image, gift
 * and audio messages through ChatMessageFactory. The context must be a BaseActivity, and
 * setTargetInfo, setMsgListHelper and setAudioAnimView should be called before use, since
 * recording calls audioAnimView without a null check. Each show method first hides the keyboard
 * and the other panels, then posts one delayed runnable through postShowRunnable, so only the last
 * requested panel appears. Every hide path cancels pending show runnables. Picker and camera
 * results must be forwarded by the host activity to handleImageResult.
 */
package com.briladex.play.chat.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.event.AskGiftEvent;
import com.briladex.play.chatroom.event.ShowGuideNotificationEvent;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.business.session.helper.SendImageHelper;
import com.briladex.play.chatroom.nim.uikit.business.session.view.P2PShortcutView;
import com.briladex.play.chatroom.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.briladex.play.chatroom.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.briladex.play.chatroom.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.briladex.play.chatroom.nim.uikit.common.media.model.GLImage;
import com.briladex.play.chatroom.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.briladex.play.chatroom.view.MsgGiftView;
import com.briladex.play.chatroom.view.PhotoPickerView;
import com.briladex.play.common.config.SettingsManager;
import com.briladex.play.common.gift.model.GiftRespBean;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

import permissions.dispatcher.PermissionUtils;

/**
 * 消息发送控制器
 */
public class MsgInputView extends LinearLayout implements View.OnClickListener, IAudioRecordCallback {
   /**
    * Obtained by casting the view's context in initViews; used for system services, dialogs,
    * permission requests and the window's keep-screen-on flag.
    */
   private BaseActivity activity;

   // 文本消息编辑区
   private View editLayout;
   private EditText editText;
   private Button audioRecordButton;
   private SkillGameView skillGameView;
   private ImageView emojiButton;
   private ImageView moreButton;
   private TextView sendButton;
   private View textMessageButton;
   private View audioMessageButton;
   /**
    * Rows inside moreDataLayout; initViews shows or hides the ask-gift and skill rows once, from
    * app settings.
    */
   private View moreDataLayout, photoLayout, videoLayout, skillLayout, askGiftLayout;
   private P2PShortcutView shortcutView;
   protected PhotoPickerView photoPickerView;
   protected EmoticonPickerView emoticonPickerView;
   private MsgGiftView giftView;
   private ChatMessageListManager msgListHelper;
   private String targetAccount;
   private long targetUid;

   /**
    * Set true only in onRecordStart and false in stopRecording; updateCancelState and onRecordFail
    * do nothing while it is false.
    */
   private boolean isRecording = false; // 是否正在录音

   /**
    * Whether the finger is outside the record button's area during the current recording;
    * startRecording resets it, and updateCancelState changes it only when the state flips.
    */
   private boolean recordCancelled = false;
   /**
    * Tracks whether the record button is held, so onRecordStart skips the pressed-state UI when
    * the finger was lifted before recording began.
    */
   private boolean touchPressed = false;
   /**
    * Cleared by hideKeyboard; when false, keyboardShowRunnable moves the cursor to the end of the
    * text before showing the keyboard, then sets it back to true.
    */
   private boolean keyboardShouldShow = true;
   private AudioAnimView audioAnimView;

   /**
    * The four show runnables are posted through postShowRunnable and cancelled as a group by
    * removeShowCallbacks, so at most one of them is pending.
    */
   private Runnable emoticonShowRunnable = () -> {
      emoticonPickerView.setVisibility(VISIBLE);
      if (skillGameView != null)
         skillGameView.toggleScrollMode(true);
      if (msgListHelper != null)
         msgListHelper.scrollToBottom();
   };

   private Runnable giftShowRunnable = () -> {
      giftView.setVisibility(VISIBLE);
      if (skillGameView != null) {
         skillGameView.toggleScrollMode(true);
      }
      if (msgListHelper != null)
         msgListHelper.scrollToBottom();
   };


   /**
    * Focuses the field again because hideKeyboard cleared its focus, then scrolls the message list
    * to the bottom after asking for the keyboard.
    */
   private Runnable keyboardShowRunnable = () -> {
      editText.requestFocus();
      if (!keyboardShouldShow) {
         editText.setSelection(editText.getText().length());
         keyboardShouldShow = true;
      }
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(editText, 0);
      if (msgListHelper != null)
         msgListHelper.scrollToBottom();
   };

   private Runnable photoShowRunnable = () -> photoPickerView.setVisibility(VISIBLE);

   /**
    * Created lazily by initRecorder on the first press of the record button and reused afterwards;
    * this view receives its callbacks.
    */
   protected AudioRecorder audioRecorder;


   public MsgInputView(Context context) {
      this(context, null);
   }

   public MsgInputView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      initViews();
   }

   /**
    * roomUid becomes the gift target and the skill-card uid; account is the recipient of every
    * message created here.
    */
   public void setTargetInfo(long roomUid, String account) {
      this.targetAccount = account;
      this.targetUid = roomUid;
   }

   public void setMsgListHelper(ChatMessageListManager messageListHelper) {
      this.msgListHelper = messageListHelper;
   }

   public void setAudioAnimView(AudioAnimView audioAnimView) {
      this.audioAnimView = audioAnimView;
   }

   public void setSkillGameView(SkillGameView skillGameView) {
      this.skillGameView = skillGameView;
   }

   /**
    * 返回按键处理, 收起表情/更多区
    */
   public boolean handleBackPressed(int keyCode, KeyEvent event) {
      // Closes only the first visible panel, in the order emoticon, more, photo, gift, and returns
      // true to consume the key. It returns false when none is open or the key is not Back,
      // leaving the default handling to the caller.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (emoticonPickerView.getVisibility() == VISIBLE) {
            hideEmoticonPanel();
            return true;
         }
         if (moreDataLayout.getVisibility() == VISIBLE) {
            hideMorePanel();
            return true;
         }
         if (photoPickerView.getVisibility() == VISIBLE) {
            hidePhotoPicker();
            return true;
         }
         if (giftView.getVisibility() == VISIBLE) {
            hideGiftPanel();
            return true;
         }
      }
      return false;
   }

   /**
    * 视图初始化
    */
   private void initViews() {
      inflate(getContext(), R.layout.nim_message_activity_bottom_layout, this);
      // The cast fails with a ClassCastException if the view is inflated in a context that is not
      // a BaseActivity.
      activity = (BaseActivity) getContext();

      shortcutView = findViewById(R.id.lay_shortcut);
      photoPickerView = findViewById(R.id.photo_picker_view);
      emoticonPickerView = findViewById(R.id.emoticon_picker_view);
      giftView = findViewById(R.id.gift_view);
      emojiButton = findViewById(R.id.emoji_button);
      editLayout = findViewById(R.id.lay_eidt);
      editText = findViewById(R.id.editTextMessage);
      audioRecordButton = findViewById(R.id.audioRecord);
      moreButton = findViewById(R.id.buttonMoreMessage);
      sendButton = findViewById(R.id.buttonSendMessage);
      textMessageButton = findViewById(R.id.buttonTextMessage);
      audioMessageButton = findViewById(R.id.buttonAudioMessage);
      moreDataLayout = findViewById(R.id.lay_more_data);
      videoLayout = moreDataLayout.findViewById(R.id.lay_video);
      photoLayout = moreDataLayout.findViewById(R.id.lay_photo);
      skillLayout = moreDataLayout.findViewById(R.id.lay_skill);
      askGiftLayout = moreDataLayout.findViewById(R.id.lay_ask_gift);
      // A demand switch of 0 hides the ask-gift row; any other value shows it.
      if (AppSettings.getInstance().getDemandSwitch() == 0)
         askGiftLayout.setVisibility(View.GONE);
      else
         askGiftLayout.setVisibility(View.VISIBLE);

      // A skill card setting of 2 always shows the skill row, 1 shows it unless the user type is
      // 10, and any other value hides it.
      if (AppSettings.getInstance().getSkillCardShow() == 2)
         skillLayout.setVisibility(View.VISIBLE);
      else if (AppSettings.getInstance().getSkillCardShow() == 1) {
         if (UserSettings.getInstance().getUsertype() == 10)
            skillLayout.setVisibility(View.GONE);
         else
            skillLayout.setVisibility(View.VISIBLE);
      } else
         skillLayout.setVisibility(View.GONE);
      bindListeners();
   }

   /**
    * A touch counts as outside when its raw X lies left or right of the view, or its raw Y is more
    * than 40 pixels above the view's top. Moving below the view never counts. Example: with the
    * top at y=1000, a touch at y=955 is outside and one at y=965 is inside.
    */
   private static boolean isTouchOutside(View view, MotionEvent event) {
      int location[] = new int[2];
      view.getLocationOnScreen(location);
      return event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth() ||
              event.getRawY() < location[1] - 40;
   }

   private void bindListeners() {
      // Quick replies from the shortcut bar are sent as text unless IdCardManager reports an
      // exchange failure, and each send posts a ShowGuideNotificationEvent.
      shortcutView.getSendList(content -> {
         if (IdCardManager.getInstance().checkImExchangeFail())
            return;
         ChatMessageFactory.createTextMessage(targetAccount, content, new MessageSendCallback(msgListHelper));
         EventBus.getDefault().post(new ShowGuideNotificationEvent());
      });
      // A loading dialog is shown when a gift send starts and dismissed after sendEnd has created
      // the gift message.
      giftView.setOnSendListener(new MsgGiftView.OnSendListener() {
         @Override
         public void sendStart() {
            activity.showBaseForceLoadingDialog();
         }

         @Override
         public void sendEnd(GiftRespBean info) {
            ChatMessageFactory.createGiftMessage(targetAccount, info, new MessageSendCallback(msgListHelper));
            activity.dismissBaseLoadingDialog();
         }
      });

      emoticonPickerView.setSendOnClickListener(v -> sendText());

      emojiButton.setOnClickListener(this);
      moreButton.setOnClickListener(this);
      sendButton.setOnClickListener(this);
      textMessageButton.setOnClickListener(this);
      audioMessageButton.setOnClickListener(this);
      videoLayout.setOnClickListener(this);
      photoLayout.setOnClickListener(this);
      skillLayout.setOnClickListener(this);
      askGiftLayout.setOnClickListener(this);
      audioRecordButton.setOnTouchListener((v, event) -> {
         // When canInteract is false the touch is consumed and a toast is shown. Without the
         // record permission, a request is made and the event is not consumed, so nothing is
         // recorded until the user presses again after granting it.
         if (!canInteract()) {
            ToastUtils.showToast("对方回复后，才可开启此功能");
            return true;
         }
         if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return false;
         }
         // Down starts recording, and up or cancel stops it; the release position decides whether
         // the clip is dropped. initRecorder must run before startRecording, which uses the
         // recorder directly.
         if (event.getAction() == MotionEvent.ACTION_DOWN) {   // 按住事件发生后执行代码的区域
            touchPressed = true;
            initRecorder();
            startRecording();
         } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                 event.getAction() == MotionEvent.ACTION_UP) { // 松开事件发生后执行代码的区域
            touchPressed = false;
            stopRecording(isTouchOutside(v, event));
         } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Movement only toggles the cancel indicator; the actual cancel is decided at release.
            touchPressed = true;
            updateCancelState(isTouchOutside(v, event));
         }
         return false;
      });
      // Returns false so the EditText still receives the touch for cursor placement and focus.
      editText.setOnTouchListener((v, event) -> {   // 中间文本输入框的触摸事件监听
         if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showTextInput();
         }
         return false;
      });
      // Focus changes matter because updateSendButton requires the field to be focused.
      editText.setOnFocusChangeListener((v, hasFocus) -> updateSendButton());
      editText.addTextChangedListener(new TextWatcher() {
         // start and count, captured in onTextChanged, mark where the newest text was inserted, so
         // afterTextChanged converts only that range to emoticons.
         private int start;
         private int count;

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.start = start;
            this.count = count;
         }

         @Override
         public void afterTextChanged(Editable s) {
            updateSendButton();
            // 动态生成不同表情
            MoonUtil.replaceEmoticons(activity, s, this.start, this.count);
            int editEnd = editText.getSelectionEnd();
            // The listener is removed while trimming so the deletes and setSelection do not
            // re-enter afterTextChanged; it is added back at the end.
            editText.removeTextChangedListener(this);
            // Each pass deletes one character before the cursor, until StringUtils.getLength is at
            // most 5000 or the cursor reaches the start. For example, a paste that pushes the text
            // past the limit loses the pasted characters nearest the cursor.
            while (StringUtils.getLength(s.toString()) > 5000 && editEnd > 0) { // 超出长度上限时从光标处向前删除
               s.delete(editEnd - 1, editEnd);
               editEnd--;
            }
            editText.setSelection(editEnd);
            editText.addTextChangedListener(this);
         }

      });
      photoPickerView.setPickerPhotoOnClickListener(view -> {
         // Opens the image picker with camera, multi-select and at most 9 images; the result
         // returns through handleImageResult under request code 4.
         ImagePickerOption options = DefaultImagePickerOption.getInstance().setShowCamera(true).setPickType(ImagePickerOption.PickType.Image).setMultiMode(true).setSelectMax(9);
         ImagePickerLauncher.selectImage(activity, 4, options);
      });

      photoPickerView.setSendOnClickListener(view -> {
         // Nothing is sent when no image is selected. Otherwise each selection is converted to a
         // GLImage and passed on with the picker's isSource flag, and the selection is cleared
         // right after the hand-off.
         int count = ListUtils.getSize(photoPickerView.getSelectImages());
         if (count <= 0)
            return;
         ArrayList<GLImage> selectPhotos = new ArrayList<>();
         for (int i = 0; i < count; i++) {
            GLImage image = GLImage.toGLImage(photoPickerView.getSelectImages().get(i));
            selectPhotos.add(image);
         }

         SendImageHelper.sendImageAfterSelfImagePicker(activity, photoPickerView.isSource(), selectPhotos, (filePath, succeed) -> {
            // One image message is created for each callback that brings a non-null path.
            if (filePath != null) {
               ChatMessageFactory.createImageMessage(targetAccount, filePath, new MessageSendCallback(msgListHelper));
            }
         });
         photoPickerView.clean();
      });
   }

   public void handleImageResult(int requestCode, int resultCode, Intent data) {
      // Request code 4 matches both the picker and takePhoto; a null data intent is ignored.
      if (data == null) return;
      if (requestCode == 4) {
         try {
            SendImageHelper.sendImageAfterSelfImagePicker(activity, data, (filePath, succeed) -> {
               if (filePath != null) {
                  ChatMessageFactory.createImageMessage(targetAccount, filePath, new MessageSendCallback(msgListHelper));
               }
            });
         } catch (Exception e) {
         }
      }
   }

   /**
    * 隐藏所有控制子面板
    */
   public void hideAllPanels() {
      hideGiftPanel();
      hideEmoticonPanel();
      hideKeyboard();
      hideMorePanel();
      hidePhotoPicker();
      // Ends with removeShowCallbacks so that a show runnable posted just before cannot reopen a
      // panel after everything is hidden.
      removeShowCallbacks();
   }

   /**
    * 表情flag改变: 默认 -> 表情
    */
   private void toggleEmoticonPanel() {
      if (emoticonPickerView.getVisibility() == View.GONE) {
         showEmoticonPanel();
      } else {
         // Hiding first matters: hideEmoticonPanel cancels pending show runnables, so posting the
         // keyboard runnable afterwards keeps it alive.
         hideEmoticonPanel();
         postShowRunnable(keyboardShowRunnable);
      }
   }

   /**
    * 礼物flag改变: 默认 -> 礼物
    */
   public void toggleGiftPanel() {
      if (giftView.getVisibility() == View.GONE) {
         showGiftPanel();
      } else {
         hideGiftPanel();
      }
   }

   /**
    * 麦克风flag改变: 默认 -> 语音
    */
   private void toggleAudioMode() {
      // canInteract gates voice, camera and the photo picker; text, emoticons and gifts are not
      // gated here.
      if (!canInteract()) {
         ToastUtils.showToast("对方回复后，才可开启此功能");
         return;
      }
      showAudioMode();
   }

   /**
    * 更多按钮状态改变: 收起 -> 展开更多控制区域
    */
   private void toggleMorePanel() {
      if (moreDataLayout.getVisibility() == GONE) {
         showMorePanel();
      } else {
         hideMorePanel();
      }
   }

   /**
    * 拍照
    */
   private void takePhoto() {
      if (!canInteract()) {
         ToastUtils.showToast("对方回复后，才可开启此功能");
         return;
      }
      ImagePickerLauncher.takePhoto(activity, 4);
   }

   /**
    * 展开相册
    */
   private void togglePhotoPicker() {
      if (!canInteract()) {
         ToastUtils.showToast("对方回复后，才可开启此功能");
         return;
      }
      if (photoPickerView.getVisibility() == GONE) {
         showPhotoPicker();
      } else {
         hidePhotoPicker();
         postShowRunnable(keyboardShowRunnable);
      }
   }

   /**
    * 技能游戏
    */
   private void openSkillGame() {
      hideMorePanel();
      // Closes the more panel, then routes to the skill card list for the target set through
      // setTargetInfo.
      RouterHelper.openSkillCardList(targetUid, targetAccount);
   }

   /**
    * 索要礼物
    */
   private void openAskGift() {
      hideMorePanel();
      // The request is only posted on the EventBus; what follows is up to its subscribers.
      EventBus.getDefault().post(new AskGiftEvent());
   }

   /******************************** 相册 **************************************/
   private void showPhotoPicker() {
      // Without the permission it only requests it, under code 15, and returns, so the user must
      // tap again after granting it.
      if (!PermissionUtils.hasSelfPermissions(activity, PhotoPickerView.PERMISSION)) {
         ActivityCompat.requestPermissions(activity, PhotoPickerView.PERMISSION, 15);
         return;
      }
      hideEmoticonPanel();
      hideKeyboard();
      showTextMode();
      hideMorePanel();
      hideGiftPanel();
      photoPickerView.initData(activity);
      // Refocuses the field after hideKeyboard cleared its focus; the picker becomes visible 200
      // ms later through photoShowRunnable.
      editText.requestFocus();
      postShowRunnable(photoShowRunnable);
   }

   private void hidePhotoPicker() {
      // Cancels any pending show runnable, including one for another panel, before hiding.
      removeShowCallbacks();
      photoPickerView.setVisibility(GONE);
   }

   /******************************** 更多 **************************************/
   private void showMorePanel() {
      // Hides the keyboard and every other panel first so the more panel appears alone; the more
      // icon switches to its close image.
      hideKeyboard();
      showTextMode();
      hideEmoticonPanel();
      hideGiftPanel();
      hidePhotoPicker();
      moreDataLayout.setVisibility(VISIBLE);
      moreButton.setImageResource(R.drawable.icon_message_more_close);

   }

   private void hideMorePanel() {
      moreDataLayout.setVisibility(GONE);
      moreButton.setImageResource(R.drawable.icon_message_more_open);
   }

   private void showAudioMode() {
      // Swaps the text field for the hold-to-record button and closes every panel. Send stays
      // disabled in voice mode, though its visibility still follows whether the field holds
      // non-blank text.
      editLayout.setVisibility(GONE);
      audioRecordButton.setVisibility(View.VISIBLE);
      hideKeyboard();
      hideEmoticonPanel();
      hideGiftPanel();
      hideMorePanel();
      hidePhotoPicker();
      sendButton.setEnabled(false);
      if (!TextUtils.isEmpty(StringUtils.trim(editText.getText().toString()))) {
         sendButton.setVisibility(View.VISIBLE);
         moreButton.setVisibility(View.GONE);
      } else {
         sendButton.setVisibility(View.GONE);
         moreButton.setVisibility(View.VISIBLE);
      }
      audioMessageButton.setVisibility(GONE);
      textMessageButton.setVisibility(VISIBLE);
   }

   /**
    * 文本按钮样式
    */

   private void showTextMode() {
      // Switches only the input row back to the text field; unlike showTextInput, it neither opens
      // the keyboard nor touches the panels.
      audioRecordButton.setVisibility(View.GONE);
      editLayout.setVisibility(View.VISIBLE);
      textMessageButton.setVisibility(View.GONE);
      audioMessageButton.setVisibility(View.VISIBLE);
   }

   private void showTextInput() {
      // Runs when the field is touched or the text button is tapped. It closes the panels, sets
      // send and more from the trimmed text, and opens the keyboard 200 ms later through
      // keyboardShowRunnable.
      hideEmoticonPanel();
      hideGiftPanel();
      showTextMode();
      hideMorePanel();
      hidePhotoPicker();
      if (skillGameView != null)
         skillGameView.toggleScrollMode(true);

      editLayout.setVisibility(View.VISIBLE);
      audioRecordButton.setVisibility(GONE);
      if (!TextUtils.isEmpty(StringUtils.trim(editText.getText().toString()))) {
         sendButton.setVisibility(View.VISIBLE);
         moreButton.setVisibility(View.GONE);
         sendButton.setEnabled(true);
      } else {
         sendButton.setVisibility(View.GONE);
         moreButton.setVisibility(View.VISIBLE);
         sendButton.setEnabled(false);
      }
      audioMessageButton.setVisibility(View.VISIBLE);
      textMessageButton.setVisibility(GONE);
      postShowRunnable(keyboardShowRunnable);
   }

   /**
    * 隐藏软键盘
    */
   private void hideKeyboard() {
      // Clearing keyboardShouldShow makes the next keyboardShowRunnable move the cursor to the
      // end.
      keyboardShouldShow = false;
      ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
              hideSoftInputFromWindow(editText.getWindowToken(), 0);
      editText.clearFocus();
   }

   public void notifySkillGameVisibility(boolean show) {
      // Does nothing until setSkillGameView has supplied a view.
      if (skillGameView == null)
         return;
      if (!show) {
         if (emoticonPickerView.getVisibility() == View.GONE || giftView.getVisibility() == View.GONE) {
            skillGameView.toggleScrollMode(show);
         }
      } else {
         skillGameView.toggleScrollMode(show);
      }
   }

   /**
    * 显示表情选择控制区
    */
   private void showEmoticonPanel() {
      hideGiftPanel();
      hideKeyboard();
      showTextMode();
      hideMorePanel();
      hidePhotoPicker();
      // Marks the emoji button selected; hideEmoticonPanel clears this.
      emojiButton.setSelected(true);
      editText.requestFocus();
      postShowRunnable(emoticonShowRunnable);

      emoticonPickerView.show(new IEmoticonSelectedListener() {

         @Override
         public void onEmojiSelected(String key) {
            Editable mEditable = editText.getText();
            // "/DEL" becomes a Delete key press, so the field removes the character before the
            // cursor just as typing would. Any other key replaces the current selection or is
            // inserted at the cursor.
            if (key.equals("/DEL")) {
               editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
               int start = editText.getSelectionStart();
               int end = editText.getSelectionEnd();
               // A negative selection start is clamped to 0 before replace.
               start = (start < 0 ? 0 : start);
               end = (start < 0 ? 0 : end);
               mEditable.replace(start, end, key);
            }
         }

         @Override
         public void onStickerSelected(String categoryName, String stickerName) {
         }
      });
   }

   /**
    * 隐藏表情按钮
    */
   private void hideEmoticonPanel() {
      // Turns off the skill game scroll mode and cancels pending show runnables before hiding, so
      // a delayed emoticon show cannot reappear.
      if (skillGameView != null) {
         skillGameView.toggleScrollMode(false);
      }
      removeShowCallbacks();
      emojiButton.setSelected(false);
      emoticonPickerView.setVisibility(GONE);
   }

   /**
    * 展示礼物面板
    */
   private void showGiftPanel() {
      hideEmoticonPanel();
      hideKeyboard();
      showTextMode();
      hideMorePanel();
      hidePhotoPicker();
      // The gift view gets fresh data, the target uid and the channel before the delayed show
      // makes it visible.
      giftView.initData();
      giftView.setTuid(targetUid);
      giftView.setChannelId(ChannelUtils2.getChannel());
      postShowRunnable(giftShowRunnable);
   }

   private void hideGiftPanel() {
      giftView.setVisibility(View.GONE);
      if (skillGameView != null) {
         skillGameView.toggleScrollMode(false);
      }
   }

   private void postShowRunnable(Runnable runnable) {
      // Any pending show runnable is removed first, so only the latest request stays posted. It
      // runs 200 ms later on the main thread, and a hide method called within that window cancels
      // it.
      removeShowCallbacks();
      TaskUtils.runOnMainDelayed(runnable, 200L);
   }

   private void removeShowCallbacks() {
      TaskUtils.removeMainCallbacks(emoticonShowRunnable);
      TaskUtils.removeMainCallbacks(keyboardShowRunnable);
      TaskUtils.removeMainCallbacks(giftShowRunnable);
      TaskUtils.removeMainCallbacks(photoShowRunnable);
   }

   /**
    * 文本发送
    */
   private void sendText() {
      // Sending stops silently when IdCardManager reports an exchange failure or the text is
      // empty; a sent text clears the field.
      if (IdCardManager.getInstance().checkImExchangeFail())
         return;
      String text = editText.getText().toString();
      if (StringUtils.isEmpty(text)) {
         return;
      }
      ChatMessageFactory.createTextMessage(targetAccount, text, new MessageSendCallback(msgListHelper));
      onTextSent(true);
   }

   /**
    * 文本发送后处理
    */
   private void onTextSent(boolean success) {
      if (success) {
         // Setting empty text fires the TextWatcher, and updateSendButton then hides send and
         // shows more.
         editText.setText("");
      }

      updateSendButton();
   }

   private void updateSendButton() {
      // Send and more are shown one at a time. Send appears only when the trimmed text is
      // non-blank and the field has focus, and the emoticon picker's own send state mirrors it.
      if (!TextUtils.isEmpty(StringUtils.trim(editText.getText().toString())) && editText.hasFocus()) {
         sendButton.setEnabled(true);
         sendButton.setVisibility(View.VISIBLE);
         moreButton.setVisibility(View.GONE);
         emoticonPickerView.setSendMessageState(true);
      } else {
         sendButton.setEnabled(false);
         sendButton.setVisibility(View.GONE);
         moreButton.setVisibility(View.VISIBLE);
         emoticonPickerView.setSendMessageState(false);
      }
   }

   /**
    * 是否允许使用语音、图片等功能
    */
   private boolean canInteract() {
      // Returns true when the other side has sent a message, no official account is configured, no
      // target is set, or the target equals the official account ignoring case; otherwise false.
      if (msgListHelper != null && msgListHelper.getHasIncoming())
         return true;

      if (StringUtils.isEmpty(SettingsManager.getInstance().getOfficialAccount()))
         return true;

      if (StringUtils.isEmpty(targetAccount))
         return true;

      if (SettingsManager.getInstance().getOfficialAccount().equalsIgnoreCase(targetAccount))
         return true;
      else
         return false;
   }

   /**
    * 语音录制初始化
    */
   private void initRecorder() {
      // Only created once; later presses reuse the same recorder.
      if (audioRecorder == null)
         audioRecorder = new AudioRecorder(activity, RecordType.AAC, 120, this);
   }

   /**
    * 开始语音录制
    */
   private void startRecording() {
      // Keeps the screen on while recording, and stopRecording clears the flag; the cancel state
      // is reset so each recording starts uncancelled.
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      audioRecorder.startRecord();
      recordCancelled = false;
   }

   /**
    * 停止语音录制
    */
   private void stopRecording(boolean cancel) {
      // Clears isRecording before completing, so a failure reported afterwards shows no toast. It
      // then restores the button's text and background and stops the animation.
      isRecording = false;
      activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      if (audioRecorder != null) {
         audioRecorder.completeRecord(cancel);
      }
      audioRecordButton.setText(R.string.record_audio);
      audioRecordButton.setBackgroundResource(R.drawable.bg_message_input_record);
      audioAnimView.stop();
   }

   /**
    * 手势上滑触发录音取消
    */
   private void updateCancelState(boolean isCancelled) {
      // Ignores moves when not recording and repeats of the same state, so the animation view is
      // updated only on a change.
      if (!isRecording) {
         return;
      }
      if (recordCancelled == isCancelled) {
         return;
      }
      recordCancelled = isCancelled;
      audioAnimView.setCancelState(recordCancelled);
   }

   @Override
   public void onClick(View v) {
      // Dispatches on view id; the lay_video row calls takePhoto, which opens the camera under
      // request code 4.
      switch (v.getId()) {
         case R.id.buttonAudioMessage:
            toggleAudioMode();
            break;
         case R.id.buttonMoreMessage:
            toggleMorePanel();
            break;
         case R.id.buttonSendMessage:
            sendText();
            break;
         case R.id.buttonTextMessage:
            showTextInput();
            break;
         case R.id.emoji_button:
            toggleEmoticonPanel();
            break;
         case R.id.lay_ask_gift:
            openAskGift();
            break;
         case R.id.lay_photo:
            togglePhotoPicker();
            break;
         case R.id.lay_skill:
            openSkillGame();
            break;
         case R.id.lay_video:
            takePhoto();
            break;
         default:
            break;
      }
   }

   @Override
   public void onRecordReady() {

   }

   @Override
   public void onRecordStart(File file, RecordType recordType) {
      // isRecording is set even if the finger was already lifted; the pressed-state button and the
      // animation start only while touchPressed is true.
      isRecording = true;
      if (!touchPressed)
         return;
      audioRecordButton.setText(R.string.record_audio_end);
      audioRecordButton.setBackgroundResource(R.drawable.bg_message_input_record_pressed);
      audioAnimView.setCancelState(false);
      audioAnimView.start(audioRecorder);
   }

   @Override
   public void onRecordSuccess(File file, long duration, RecordType recordType) {
      // A finished recording becomes an audio message carrying its measured duration.
      ChatMessageFactory.createAudioMessage(targetAccount, file, duration, new MessageSendCallback(msgListHelper));
   }

   @Override
   public void onRecordFail() {
      // Failures are reported only while a recording is active.
      if (!isRecording)
         return;
      ToastUtils.showToast("录音失败，请重试");
   }

   @Override
   public void onRecordCancel() {

   }

   @Override
   public void onRecordReachedMaxTime(final int maxTime) {
      // Stops the animation and asks whether to send. OK ends the recording with maxTime through
      // handleEndRecord, and cancel does nothing.
      audioAnimView.stop();
      EasyAlertDialogHelper.createOkCancelDiolag(activity, "", "录音达到最大时间，是否发送？", false,
              new EasyAlertDialogHelper.OnDialogActionListener() {

                 @Override
                 public void doOkAction() {
                    if (audioRecorder != null) {
                       audioRecorder.handleEndRecord(true, maxTime);
                    }
                 }

                 @Override
                 public void doCancelAction() {

                 }
              }).show();
   }
}
