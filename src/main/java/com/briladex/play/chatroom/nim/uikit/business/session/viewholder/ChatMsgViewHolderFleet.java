/*
 * Renders a fleet command message. bindContentView parses the attachment as a command model and,
 * when its type matches the fleet code, parses its data into a BaseFleetModel. That model's team
 * name, description, captain game role and game icon fill the views that inflateContentView looks
 * up. Tapping the game-id view copies the game role to the system clipboard and shows a toast.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.BaseFleetModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.ToastUtils;

public class ChatMsgViewHolderFleet extends MsgViewHolderBase{


    protected TextView tv_title;
    protected TextView tv_game_des;
    protected TextView tv_game_info;
    protected TextView tv_game_id;
    private ImageView game_icon;

    /**
     * Assigned only when a bind finds a fleet-type attachment; the copy listener reads it at click
     * time.
     */
    private BaseFleetModel fleetModel;


    public ChatMsgViewHolderFleet(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_private_fleet;
    }

    @Override
    protected void inflateContentView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_game_des = (TextView) findViewById(R.id.tv_game_des);
        tv_game_info = (TextView) findViewById(R.id.tv_game_info);
        tv_game_id = (TextView) findViewById(R.id.tv_game_id);
        game_icon = (ImageView) findViewById(R.id.game_icon);
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        super.bindHolder(holder);
    }


    @Override
    protected void bindContentView() {

        BaseCmdModel model = JSON.parseObject(message.getAttachStr(), BaseCmdModel.class);
        if(model!=null){
            // command type of a fleet message
            if(model.getType()==10022922){
                fleetModel = FastJson.parse(model.getData(),BaseFleetModel.class);
            }
        }

        // Without a parsed model, the method returns before setting any text, image or listener.
        if(fleetModel==null){
            return;
        }

        tv_title.setText(fleetModel.getTeamName());
        tv_game_des.setText(fleetModel.getDesc());
        // The info line is a fixed label followed by the game role, the same value the copy
        // listener puts on the clipboard.
        tv_game_info.setText("队长游戏ID：" + fleetModel.getGameRole());
        GlideUtils.loadImgFromUrl(context,fleetModel.getGameIcon(),game_icon);

        tv_game_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure while getting the clipboard service or setting the clip is caught and
                // its stack trace printed, so no toast appears and the click does not throw.
                try {
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", fleetModel.getGameRole()));
                    ToastUtils.showToast("已复制队长游戏ID到粘贴板");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
