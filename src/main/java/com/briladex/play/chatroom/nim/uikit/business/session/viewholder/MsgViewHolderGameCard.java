/*
 * Shows a shared game-player card in a chat message. bindContentView parses the attachment as a
 * command wrapper and goes on only when its type is 30012109 and its data parses into a
 * ShareCardModel; otherwise it returns with the views left as they were. On success it loads the
 * background and game icon images and fills in the player name, server, platform and level. It
 * also hides the platform row and the first divider, and wires the copy icon to put the player
 * name on the clipboard. The parsed model is kept in a field, so the click listener reads
 * whichever card was bound last on this holder.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.viewholder;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.ShareCardModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;

public class MsgViewHolderGameCard extends MsgViewHolderBase {

    private ImageView icon_image;
    private ImageView icon_bg;
    private ImageView icon_copy;
    private TextView title;
    private View lay_palaform;
    private TextView game_name;
    private View divider1;
    private View lay_zone;
    private View divider2;
    private View lay_stage;
    private TextView palaform_title;
    private TextView palaform_content;
    private TextView zone_title;
    private TextView zone_content;
    private TextView stage_title;
    private TextView stage_content;

    public MsgViewHolderGameCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_game_card;
    }

    @Override
    protected void inflateContentView() {
        icon_image = (ImageView) findViewById(R.id.icon_image);
        icon_bg = (ImageView) findViewById(R.id.icon_bg);
        icon_copy = (ImageView) findViewById(R.id.icon_copy);
        title = (TextView) findViewById(R.id.title);
        lay_palaform = findViewById(R.id.lay_palaform);
        game_name = (TextView) findViewById(R.id.game_name);
        divider1 = findViewById(R.id.divider1);
        lay_zone = findViewById(R.id.lay_zone);
        divider2 = findViewById(R.id.divider2);
        lay_stage = findViewById(R.id.lay_stage);
        palaform_title = (TextView) findViewById(R.id.palaform_title);
        palaform_content = (TextView) findViewById(R.id.palaform_content);
        zone_title = (TextView) findViewById(R.id.zone_title);
        zone_content = (TextView) findViewById(R.id.zone_content);
        stage_title = (TextView) findViewById(R.id.stage_title);
        stage_content = (TextView) findViewById(R.id.stage_content);
    }

    /**
     * The copy listener reads this field when it is clicked, not when it is created. A click
     * therefore acts on the latest bound card, or does nothing if the latest bind left it null.
     */
    private ShareCardModel shareCardModel;

    @Override
    protected void bindContentView() {
        layoutDirection();
        String attachStr = message.getAttachStr();
        // Clearing the field first stops a failed parse from leaving the previous message's card
        // for the copy listener.
        shareCardModel = null;
        BaseCmdModel cmdModel = JSON.parseObject(attachStr, BaseCmdModel.class);
        // Any other command type, or a null wrapper, ends binding before any view is touched.
        if (cmdModel != null && cmdModel.getType() == 30012109) {
            shareCardModel = FastJson.parse(cmdModel.getData(), ShareCardModel.class);
            // A data string that does not parse into a model also ends binding here.
            if (shareCardModel != null) {
            } else {
                return;
            }
        } else {
            return;
        }

        // Both images load at ImageLoadConfig.mediumSize. The background passes a default card
        // drawable as its resource argument, and the icon passes white.
        GlideUtils.loadImgFromUrl(
                context,
                ImageLoadConfig.mediumSize,
                shareCardModel.getBgUrl(),
                icon_bg,
                R.drawable.game_card_bg_default);
        GlideUtils.loadImgFromUrl(
                context,
                ImageLoadConfig.mediumSize,
                shareCardModel.getGameIconUrl(),
                icon_image,
                R.color.white);

        game_name.setText(shareCardModel.getPlayerName());
        // A new listener is set on every bind and replaces the one left by the previous message on
        // this recycled view.
        icon_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is copied when the player name is empty.
                if (shareCardModel != null && !StringUtils.isEmpty(shareCardModel.getPlayerName())) {
                    try {
                        //获取剪贴板管理器：
                        ClipboardManager cmm = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                        cmm.setText(shareCardModel.getPlayerName());
                        ToastUtils.showToast("复制成功");
                    } catch (Exception e) {

                    }
                }
            }
        });
        // The platform row and the first divider are hidden whatever the model holds, yet
        // palaform_content is still filled in below.
        lay_palaform.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        // Zone, platform and level text come straight from the model. The visibility of the zone
        // and stage rows is not changed here.
        zone_content.setText(shareCardModel.getGameServer());
        palaform_content.setText(shareCardModel.getPlatform());
        stage_content.setText(shareCardModel.getPlayerLevel());
    }



    /**
     * Returns the message's plain content, which bindContentView does not use.
     */
    protected String getDisplayText() {
        return message.getContent();
    }

    private void layoutDirection() {
    }

    /**
     * Both directions return 0 as the background resource.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
