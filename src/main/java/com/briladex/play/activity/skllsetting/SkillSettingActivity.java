/*
 * Loads the order-taking settings of one skill from the server and shows them, using the skill id
 * from the "skillModel" intent extra; the page closes at once if that extra is missing. The user
 * edits each setting in one of three ways. Server zone and skill tags use bottom dialogs that post
 * the change directly. The voice intro is recorded, uploaded to OSS, then registered with the
 * server. Nickname, official tag, description and stage open child screens whose results come back
 * through onActivityResult. settingBean stays null until loadSkillSetting succeeds, is updated in
 * place after edits, and guards most click handlers. serverZones and skillTags are cached after
 * their first fetch.
 */
package com.briladex.play.activity.skllsetting;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.activity.ModifyGameNickNameActivity;
import com.briladex.play.activity.ModifySkillDescActivity;
import com.briladex.play.activity.OfficialTagListActivity;
import com.briladex.play.activity.UpdateStageActivity;
import com.briladex.play.activity.profile.edit.EditProfileActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.chatroom.sound.SoundWavesView;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.model.TagModel;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.respbean.GameServerListRespBean;
import com.briladex.play.corenet.network.respbean.GameTagListRespBean;
import com.briladex.play.corenet.network.respbean.GetSkillSettingRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.model.NameIdModel;
import com.briladex.play.model.ServerZoneModel;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.BamAutoLineList;
import com.briladex.play.voicerecord.RecordDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 技能接单设置页
 */
public class SkillSettingActivity extends BaseActivity implements View.OnClickListener, SoundPlayer.PlaybackListener {

  /**
   * Skill being configured, read from the intent; its skill id is passed to every server request
   * made on this page.
   */
  private SkillModel skillModel;
  private TextView zone, nickname, tag, officialTag, serviceDesc, strengthDesc, updateVoice, voiceDuration, title;
  private View voiceLayout;
  private View skillPriceGuide;
  private ImageView strengthImage;
  /**
   * Zone tapped in the server dialog; reset to null on each opening, so pressing next without a
   * tap just closes the dialog.
   */
  private ServerZoneModel selectedServer = null;
  /**
   * Server copy of this skill's settings; null until loadSkillSetting succeeds, then changed
   * locally after successful edits so later dialogs and child screens start from current values.
   */
  private GetSkillSettingRespBean.DataBean settingBean;
  //游戏区服列表
  private ArrayList<ServerZoneModel> serverZones;
  //游戏技能标签列表
  private ArrayList<NameIdModel> skillTags;
  //已选择的标签列表
  private HashMap<Integer, NameIdModel> selectedSkillTags = new HashMap<>();
  //录制语音面板
  private RecordDialog voiceRecordDialog;
  //语音播放波形
  private SoundWavesView soundWaves;
  //完善信息提示view
  private View perfectedLayout;



  /**
   * Stops any recording in progress whenever the page is paused.
   */
  @Override
  protected void onPause() {
    super.onPause();
    if(voiceRecordDialog != null){
      voiceRecordDialog.stopRecording();
    }

  }

  /**
   * The null check matters because init returns before initVoiceRecorder when skillModel is
   * missing, leaving no recorder to release.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(voiceRecordDialog != null){
      voiceRecordDialog.release();
    }
  }

  /**
   * Binds views and listeners, then starts the settings request and builds the recorder; the views
   * stay empty until the request returns.
   */
  @Override
  protected void init() {
    setContentView(R.layout.activity_skill_setting);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    setSupportActionBarTitle("");
    Intent intent = getIntent();
    if (intent != null) {
      skillModel = (SkillModel) intent.getSerializableExtra("skillModel");
    }
    // Every request here needs the skill id, so without a skill model the page finishes and
    // returns before any view is looked up.
    if (skillModel == null) {
      finish();
      return;
    }

    skillPriceGuide = findViewById(R.id.skill_price_guide);
    title = (TextView) findViewById(R.id.title);
    zone = (TextView) findViewById(R.id.zone);
    tag = (TextView) findViewById(R.id.tag);
    officialTag = (TextView) findViewById(R.id.offical_tag);
    nickname = (TextView) findViewById(R.id.nickname);
    serviceDesc = (TextView) findViewById(R.id.service_desc_info);
    strengthDesc = (TextView) findViewById(R.id.strength_desc_info);
    updateVoice = (TextView) findViewById(R.id.update_voice);
    voiceDuration = (TextView) findViewById(R.id.voice_duration);
    strengthImage = (ImageView) findViewById(R.id.icon_strength_image);

    // Sizes the stage image to the full display width with a 16:9 height, e.g. a width of 1080
    // gives 1080 * 9 / 16 = 607.5, cast down to 607.
    RelativeLayout.LayoutParams strengthImageParam = (RelativeLayout.LayoutParams)strengthImage.getLayoutParams();
    if(strengthImageParam!=null){
      strengthImageParam.width = ScreenUtil.getDisplayWidth();
      strengthImageParam.height = (int) (strengthImageParam.width * 9f/16f);
      strengthImage.setLayoutParams(strengthImageParam);
    }
    voiceLayout = findViewById(R.id.lay_voice);
    perfectedLayout = findViewById(R.id.lay_perfected);
    soundWaves = (SoundWavesView) findViewById(R.id.sound_waves);

    strengthImage.setOnClickListener(this);
    skillPriceGuide.setOnClickListener(this);
    findViewById(R.id.lay_zone).setOnClickListener(this);
    findViewById(R.id.lay_nickname).setOnClickListener(this);
    findViewById(R.id.lay_tag).setOnClickListener(this);
    findViewById(R.id.lay_offical_tag).setOnClickListener(this);
    findViewById(R.id.lay_service_desc_info).setOnClickListener(this);
    findViewById(R.id.icon_strength_image).setOnClickListener(this);
    findViewById(R.id.lay_voice).setOnClickListener(this);
    findViewById(R.id.update_voice).setOnClickListener(this);
    findViewById(R.id.lay_strength).setOnClickListener(this);
    findViewById(R.id.icon_up_strength).setOnClickListener(this);
    findViewById(R.id.tv_perfected).setOnClickListener(this);

    title.setText(skillModel.getSkillName() + "接单设置");
    // Asynchronous: settingBean is still null when init ends, which is why click handlers check
    // it.
    loadSkillSetting();
    initVoiceRecorder();
  }

  /**
   * Shows the prompt to complete the profile only while the app-wide list held by MXApplication is
   * empty; onResume calls this, so it refreshes after returning from EditProfileActivity.
   */
  private void updatePerfectedVisibility() {
    if(ListUtils.isEmpty(MXApplication.get().getVividUrlsModels())){
      perfectedLayout.setVisibility(View.VISIBLE);
    }else{
      perfectedLayout.setVisibility(View.GONE);
    }
  }

  /**
   * The recorder hands each finished clip's file path, duration and time straight to uploadVoice.
   */
  private void initVoiceRecorder() {
    voiceRecordDialog = new RecordDialog(this,new RecordDialog.OnRecordFinishedListener() {
      @Override
      public void onRecordFinished(String filePath,long duration, long time) {
        uploadVoice(filePath,duration, time);
      }
    });
  }

  /**
   * Two steps: upload the file to OSS under a key built from the user's uid and the skill id, then
   * pass the returned object name with duration and time to modifyVoiceDesc. The loading dialog
   * opened here is dismissed on every success and failure path.
   */
  private void uploadVoice(final String filePath, final long duration, final long time) {
    showBaseLoadingDialog();
    String mObjectKey = ObjectKeyBuilder.getInstance().userAudioPath(UserSettings.getInstance().getUid(),skillModel.getSkillId());
    OssUploader.getInstance().upload(mObjectKey, filePath, 2, new StringCallback() {
      @Override
      public void onSuccess(final String object) {
        new ServicePresenter(SkillSettingActivity.this).modifyVoiceDesc(skillModel.getSkillId(), object, duration, time, new HttpCallback() {
          @Override
          public void onSuccess(Object object) {
            handleModifyVoiceResult((NoDataRespBean) object);
          }

          // Runs for any server response. The record dialog is reset and dismissed before the
          // result code is checked, so this happens on a rejected result too.
          public void handleModifyVoiceResult(NoDataRespBean modifyVoiceDescRespBean) {
            voiceRecordDialog.reset();
            voiceRecordDialog.dismiss();
            dismissBaseLoadingDialog();
            if (modifyVoiceDescRespBean != null && modifyVoiceDescRespBean.getResultCode() == 0) {
              ToastUtils.showToast("修改语音成功");
              // Storing the new object name in settingBean makes the voice row play the new clip
              // from then on.
              settingBean.setVoiceDuration(duration);
              settingBean.setVoiceUrl(object);
              updateVoice.setText("更新");
              voiceLayout.setVisibility(View.VISIBLE);
              // Duration is treated as milliseconds with integer division, e.g. 15800 shows as
              // "15s".
              voiceDuration.setText(settingBean.getVoiceDuration()/1000L + "s");
            } else {
              if (modifyVoiceDescRespBean != null) {
                ToastUtils.showToast(modifyVoiceDescRespBean.getMessage());
              } else {
                ToastUtils.showToast("修改语音失败");
              }
            }
          }

          @Override
          public void onFailure(HttpError response) {
            // On a network failure the record dialog is not dismissed, unlike the response path
            // above.
            dismissBaseLoadingDialog();
            if (response != null && response.getMessage() != null) {
              ToastUtils.showToast(response.getMessage());
            } else {
              ToastUtils.showToast("修改语音失败");
            }
          }
        });
      }

      @Override
      public void onFailure(String message) {
        dismissBaseLoadingDialog();
        ToastUtils.showToast("修改语音失败");
      }
    });
  }

  /**
   * Fetches this skill's settings. On result code 0 it stores the data and binds the views; any
   * other result or failure only shows a toast. The loading dialog is dismissed in every branch.
   */
  private void loadSkillSetting() {
    showBaseLoadingDialog();
    new ServicePresenter(this).getSkillSetting(skillModel.getSkillId(),new HttpCallback() {
      @Override
      public void onSuccess(Object object) {
        handleSettingResult((GetSkillSettingRespBean) object);

      }

      public void handleSettingResult(GetSkillSettingRespBean getSkillSettingRespBean) {
        if (getSkillSettingRespBean != null && getSkillSettingRespBean.getResultCode() == 0) {
          // getData may still be null; bindSettingData then does nothing.
          settingBean = getSkillSettingRespBean.getData();
          dismissBaseLoadingDialog();
          bindSettingData();
        }else{
          dismissBaseLoadingDialog();
          ToastUtils.showToast("获取配置失败");
        }
      }

      @Override
      public void onFailure(HttpError response) {
        if(response != null && !StringUtils.isEmpty(response.getMessage())){
          ToastUtils.showToast(response.getMessage());
        }else{
          ToastUtils.showToast("获取配置失败");
        }
        dismissBaseLoadingDialog();
      }
    });
  }

  /**
   * Copies settingBean into the views, rebuilds selectedSkillTags from the server's tags and sets
   * up the voice row; it returns without change while settingBean is null.
   */
  private void bindSettingData() {
    if (null != settingBean) {
      // The price-guide flag is set the first time settings are bound; the guide view itself is
      // hidden only when tapped.
      if(!AppSettings.getInstance().isHasSkillPriceGuide()){
        AppSettings.getInstance().setHasSkillPriceGuide(true);
      }
      if(settingBean.getSkillServer() != null){
        zone.setText(settingBean.getSkillServer().getServerName());
      }
      nickname.setText(settingBean.getRoleName());
      if(settingBean.getSkillTags() != null) {
        // Joins tag names with "/", e.g. [A, B, C] gives "A/B/C"; null entries are skipped.
        StringBuffer stringBuffer = new StringBuffer();
        int length = settingBean.getSkillTags().size();
        for(int i=0; i<length; i++){
          NameIdModel nameIdModel = settingBean.getSkillTags().get(i);
          if(nameIdModel != null){
            stringBuffer.append(nameIdModel.getName());
            if(i<length - 1){
              stringBuffer.append("/");
            }
          }
        }
        tag.setText(stringBuffer.toString());
      }
      if(settingBean.getOfficialTag() != null){
        officialTag.setText(settingBean.getOfficialTag().getName());
      }
      serviceDesc.setText(settingBean.getDesc());
      if(settingBean.getSkillStage() != null){
        strengthDesc.setText(settingBean.getSkillStage().getName());
      }
      GlideUtils.loadImgFromUrl(this, ImageConfig.ImageLoadConfig.largeSize,settingBean.getStageUrl(),strengthImage, R.drawable
              .icon_profile_default);

      ArrayList<NameIdModel> list = settingBean.getSkillTags();
      // Replaced rather than reused so the selection matches the server's tags; the map is keyed
      // by tag id, so tags with the same id count once.
      selectedSkillTags = new HashMap<>();
      if(list != null) {
        for (int i = 0; i < list.size(); i++) {
          selectedSkillTags.put(list.get(i).getId(), list.get(i));
        }
      }

      // With no voice URL the button reads as record and the playback row is hidden; otherwise the
      // row shows the stored duration in seconds.
      if(StringUtils.isEmpty(settingBean.getVoiceUrl())){
        updateVoice.setText("录制");
        voiceLayout.setVisibility(View.GONE);
      }else{
        voiceLayout.setVisibility(View.VISIBLE);
        updateVoice.setText("更新");
        voiceDuration.setText(settingBean.getVoiceDuration()/1000L + "s");
      }

    }
  }

  /**
   * Builds a full-width bottom dialog with one item per cached zone. The item whose id matches
   * settingBean's server id starts selected. Pressing next posts the tapped zone. Callers open
   * this only once serverZones holds data.
   */
  private void showServerDialog(){
    final AlertDialog dialog = new AlertDialog.Builder(mContext,R.style.pop_dialog).create();
    dialog.show();
    selectedServer = null;
    Display d = getWindow().getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    // Matching the display width and using bottom gravity makes the dialog span the screen along
    // its lower edge.
    layoutParams.width = d.getWidth();
    dialog.getWindow().setAttributes(layoutParams);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().setContentView(R.layout.layout_set_server_zone);
    Window window = dialog.getWindow();
    BamAutoLineList serverLayout = (BamAutoLineList) window.findViewById(R.id.server_layout);
    final ArrayList<View> viewList = new ArrayList<>();
    for(ServerZoneModel serverZoneModel : serverZones) {
      View view = getLayoutInflater().inflate(R.layout.lay_server_zone_item, null);
      final TextView serverItem = (TextView) view.findViewById(R.id.item);
      serverItem.setText(serverZoneModel.getServerName());
      serverItem.setTag(serverZoneModel);
      if(settingBean != null && serverZoneModel.getId() == settingBean.getSkillServerId()){
        serverItem.setSelected(true);
      }
      serverItem.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Single choice: the tapped item is marked, and every item with a different zone id is
          // cleared, comparing ids carried in the view tags.
          v.setSelected(true);
          SkillSettingActivity.this.selectedServer = (ServerZoneModel) v.getTag();
          for(View view : viewList) {
            if (((ServerZoneModel) view.getTag()).getId() != ((ServerZoneModel) v.getTag()).getId()) {
              view.setSelected(false);
            }
          }
        }
      });
      viewList.add(serverItem);
      serverLayout.addView(view);
    }

    window.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    ((Button)window.findViewById(R.id.next)).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // No zone was tapped during this opening, so the dialog closes without a request.
        if(selectedServer == null){
          dialog.dismiss();
        }else{
          showBaseLoadingDialog();
          new ServicePresenter(SkillSettingActivity.this).gameModifyServer(skillModel.getSkillId(), selectedServer.getId(), new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
              handleModifyServerResult((NoDataRespBean) object);
            }

            public void handleModifyServerResult(NoDataRespBean rspBean) {
              dismissBaseLoadingDialog();
              // On success the label and settingBean's server id both change, so the next opening
              // preselects the new zone; on a rejected result the dialog stays open.
              if (rspBean != null && rspBean.getResultCode() == 0) {
                ToastUtils.showToast("修改区服成功");
                dialog.dismiss();
                zone.setText(selectedServer.getServerName());
                if (settingBean != null) {
                  settingBean.setSkillServerId(selectedServer.getId());
                }
              } else {
                if (rspBean != null) {
                  ToastUtils.showToast(rspBean.getMessage());
                } else {
                  ToastUtils.showToast("修改区服失败");
                }
              }
            }

            @Override
            public void onFailure(HttpError error) {
              dismissBaseLoadingDialog();
              if (error != null && error.getMessage() != null) {
                ToastUtils.showToast(error.getMessage());
              } else {
                ToastUtils.showToast("修改区服失败");
              }
            }
          });
        }
      }
    });
  }

  /**
   * Multi-select dialog for up to three tags. Each tap edits the shared selectedSkillTags at once,
   * so choices made and then closed with the close icon are still marked the next time it opens.
   * Pressing next posts the ids in the map.
   */
  private void showSkillTagDialog(){
    final AlertDialog dialog = new AlertDialog.Builder(mContext,R.style.pop_dialog).create();
    dialog.show();
    Display d = getWindow().getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    layoutParams.width = d.getWidth();
    dialog.getWindow().setAttributes(layoutParams);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().setContentView(R.layout.layout_set_skill_tag);
    Window window = dialog.getWindow();
    BamAutoLineList serverLayout = (BamAutoLineList) window.findViewById(R.id.server_layout);
    for(NameIdModel nameIdModel : skillTags) {
      View view = getLayoutInflater().inflate(R.layout.lay_skill_tag_item, null);
      final TextView skillTagItem = (TextView) view.findViewById(R.id.item);
      skillTagItem.setText(nameIdModel.getName());
      skillTagItem.setTag(nameIdModel);
      // An item starts selected when its id is a key in selectedSkillTags.
      for (Map.Entry<Integer, NameIdModel> entry : selectedSkillTags.entrySet()) {
        int key = entry.getKey();
        NameIdModel value = entry.getValue();
        if(entry.getKey().intValue() == nameIdModel.getId()){
          skillTagItem.setSelected(true);
        }
      }
      skillTagItem.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if(v.isSelected()){
            v.setSelected(false);
            selectedSkillTags.remove(((NameIdModel)v.getTag()).getId());
          }else{
            // Limit of three: with three chosen, tapping a fourth only shows a toast; deselecting
            // one frees a slot.
            if (selectedSkillTags.size() >= 3) {
              ToastUtils.showToast("最多可选三个");
            }else{
              v.setSelected(true);
              selectedSkillTags.put(((NameIdModel)v.getTag()).getId(), ((NameIdModel)v.getTag()));
            }
          }
        }
      });
      serverLayout.addView(view);
    }

    window.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    ((Button)window.findViewById(R.id.next)).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // An empty selection closes the dialog without a request.
        if(selectedSkillTags.isEmpty()){
          dialog.dismiss();
        }else{
          showBaseLoadingDialog();
          // Ids and names follow HashMap iteration order; each name gets a trailing "/" and the
          // last character is then cut, e.g. "A/B/" becomes "A/B".
          ArrayList<Integer> tags = new ArrayList<>();
          StringBuffer stringBuffer = new StringBuffer();
          for (Map.Entry<Integer, NameIdModel> entry : selectedSkillTags.entrySet()) {
            tags.add(entry.getKey());
            stringBuffer.append(entry.getValue().getName());
            stringBuffer.append("/");
          }
          if(stringBuffer.length() == 0){
            return;
          }
          final String skillTagNames = stringBuffer.toString().substring(0, stringBuffer.toString().length()-1);
          new ServicePresenter(SkillSettingActivity.this).gameModifySkillTag(skillModel.getSkillId(), tags, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
              handleModifySkillTagResult((NoDataRespBean) object);
            }

            public void handleModifySkillTagResult(NoDataRespBean rspBean) {
              dismissBaseLoadingDialog();
              if (rspBean != null && rspBean.getResultCode() == 0) {
                ToastUtils.showToast("修改技能标签成功");
                dialog.dismiss();
                // Only the label is updated here; selectedSkillTags already holds the saved set.
                tag.setText(skillTagNames);
              } else {
                if (rspBean != null) {
                  ToastUtils.showToast(rspBean.getMessage());
                } else {
                  ToastUtils.showToast("修改技能标签失败");
                }
              }
            }

            @Override
            public void onFailure(HttpError error) {
              dismissBaseLoadingDialog();
              if (error != null && error.getMessage() != null) {
                ToastUtils.showToast(error.getMessage());
              } else {
                ToastUtils.showToast("修改技能标签失败");
              }
            }
          });
        }
      }
    });
  }

  @Override
  protected String pageCode() {
    return "mx69";
  }

  @Override
  protected boolean registerEventBus() {
    return true;
  }

  /**
   * Rechecking the profile prompt here covers returning from EditProfileActivity and any other
   * screen.
   */
  @Override
  protected void onResume() {
    super.onResume();
    setStatusBarColor(R.color.white);
    updatePerfectedVisibility();
  }

  /**
   * Routes each registered view's click by id; the branches that open child screens pass request
   * codes 1 to 4.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.icon_strength_image:
        // Opens the viewer only when a stage URL exists, as a one-image list starting at index 0.
        if(settingBean != null && settingBean.getStageUrl() != null) {
          ArrayList<String> imgUrlList = new ArrayList<>();
          imgUrlList.add(settingBean.getStageUrl());
          BigImageActivity.launchWithAnimation(v, imgUrlList, 0);
        }
        break;
      case R.id.lay_zone:
        // The zone list is fetched once and kept in serverZones; later taps open the dialog
        // directly. A failed fetch caches nothing, so the next tap tries again.
        if(serverZones != null && !serverZones.isEmpty()){
          showServerDialog();
        }else{
          showBaseLoadingDialog();
          new ServicePresenter(this).getGameServerList(skillModel.getSkillId(), new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
              handleServerListResult((GameServerListRespBean) object);
            }

            public void handleServerListResult(GameServerListRespBean rspBean) {
              dismissBaseLoadingDialog();
              if (rspBean != null && rspBean.getResultCode() == 0 && rspBean.getData() != null) {
                serverZones = rspBean.getData();
                showServerDialog();
              } else {
                if (rspBean != null) {
                  ToastUtils.showToast(rspBean.getMessage());
                } else {
                  ToastUtils.showToast("获取区服列表失败");
                }
              }
            }

            @Override
            public void onFailure(HttpError error) {
              dismissBaseLoadingDialog();
              ToastUtils.showToast("获取区服列表失败");
            }
          });
        }
        break;
      case R.id.lay_tag:
        // Same caching as zones: skillTags is filled on the first successful fetch and reused
        // after that.
        if(skillTags != null && !skillTags.isEmpty()){
          showSkillTagDialog();
        }else{
          showBaseLoadingDialog();
          new ServicePresenter(this).getGameTagList(skillModel.getSkillId(), new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
              handleGameTagListResult((GameTagListRespBean) object);
            }

            public void handleGameTagListResult(GameTagListRespBean rspBean) {
              dismissBaseLoadingDialog();
              if (rspBean != null && rspBean.getResultCode() == 0 && rspBean.getData() != null) {
                skillTags = rspBean.getData();
                showSkillTagDialog();
              } else {
                if (rspBean != null) {
                  ToastUtils.showToast(rspBean.getMessage());
                } else {
                  ToastUtils.showToast("获取技能标签列表失败");
                }
              }
            }

            @Override
            public void onFailure(HttpError error) {
              dismissBaseLoadingDialog();
              ToastUtils.showToast("获取技能标签列表失败");
            }
          });
        }
        break;
      case R.id.lay_nickname:
        // Child screens get the current values from settingBean; code 1 is nickname, 2 official
        // tag, 3 description and 4 stage.
        if(skillModel != null && settingBean != null){
          Intent intent = new Intent(this, ModifyGameNickNameActivity.class);
          intent.putExtra("skillModel", skillModel);
          intent.putExtra("roleNameShowState", settingBean.isRoleNameShowState());
          intent.putExtra("nickName", settingBean.getRoleName());
          startActivityForResult(intent, 1);
        }
        break;
      case R.id.lay_offical_tag:
        if(skillModel != null && settingBean != null){
          Intent intent = new Intent(this, OfficialTagListActivity.class);
          intent.putExtra("skillId", skillModel.getSkillId());
          startActivityForResult(intent, 2);
        }
        break;
      case R.id.lay_service_desc_info:
        if(skillModel != null && settingBean != null){
          Intent intent = new Intent(this, ModifySkillDescActivity.class);
          intent.putExtra("currDesc", settingBean.getDesc());
          intent.putExtra("skillModel", skillModel);
          startActivityForResult(intent, 3);
        }
        break;
      case R.id.update_voice:
        // The recorder opens only after settings load, because a successful upload writes into
        // settingBean.
        if(settingBean != null){
          voiceRecordDialog.show();
        }
        break;
      case R.id.lay_voice:
        // Plays the stored voice URL with this activity as listener; the three playback callbacks
        // below drive the waves and the duration label.
        SoundPlayer.getInstance().play(mContext,settingBean.getVoiceUrl(),this);
        break;
      case R.id.lay_strength:
      case R.id.icon_up_strength:
        if(skillModel != null && settingBean != null){
          Intent intent = new Intent(this, UpdateStageActivity.class);
          intent.putExtra("settingBean", settingBean);
          intent.putExtra("skillModel", skillModel);
          startActivityForResult(intent, 4);
        }
        break;
      case R.id.skill_price_guide:
        // Hides the price guide for the rest of this page's life.
        skillPriceGuide.setVisibility(View.GONE);
        break;

      case R.id.tv_perfected:
        Intent intent = new Intent(this, EditProfileActivity.class);
        startActivity(intent);
        break;

      default:
        break;
    }
  }

  /**
   * When playback ends, the label goes back to the full clip length and the waves stop.
   */
  @Override
  public void onCompletion() {
    voiceDuration.setText(settingBean.getVoiceDuration()/1000L + "s");
    soundWaves.stopWaves();
  }

  @Override
  public void onTimePosition(int pos) {
    voiceDuration.setText(pos/1000 + "s");
  }

  @Override
  public void onStartPlay() {
    soundWaves.beginWaves();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode != RESULT_OK)
      return;
    switch (requestCode){
      case 1:
        String nickname = data.getStringExtra("briladex.intent.extra.NICK_NAME");
        if(data.hasExtra("briladex.intent.extra.ROLE_NAME_SHOW")) {
          boolean isShow = data.getBooleanExtra("briladex.intent.extra.ROLE_NAME_SHOW", false);
          settingBean.setRoleNameShowState(isShow);
        }
        if(!StringUtils.isEmpty(nickname)){
          this.nickname.setText(nickname);
          settingBean.setRoleName(nickname);
        }
        break;
      case 2:
        TagModel tagModel = (TagModel) data.getSerializableExtra("officialTag");
        if(tagModel != null){
          officialTag.setText(tagModel.getName());
        }
        boolean isShow = data.getBooleanExtra("roleNameShowState", false);
        settingBean.setRoleNameShowState(isShow);
        break;
      case 3:
        String skillDesc = data.getStringExtra("skillDesc");
        settingBean.setDesc(skillDesc);
        serviceDesc.setText(skillDesc);
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
