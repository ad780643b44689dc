/*
 * Routes custom chat-room command messages to the app by their numeric type. dispatch parses the
 * JSON text into a BaseCmdModel envelope and drops it if parsing fails, if no listener is given,
 * or if the envelope names another room. The matching branch then parses the payload into its
 * model and either calls the CommandListener, posts the model on the default EventBus, or does
 * both. Most branches parse the envelope's data field. A few parse the whole message text instead.
 * Two door branches also change the heartbeat, the stream and the cached room state held by the
 * shared managers.
 */
package com.briladex.play.chatroom.cmd;

import com.briladex.play.action.szcyc.network.ChatRoomBlindDateChooseRespBean;
import com.briladex.play.action.szcyc.network.ChatRoomBlindDateRespBean;
import com.briladex.play.action.szcyc.network.ChatRoomGuestRespBean;
import com.briladex.play.action.szcyc.network.ChatRoomTopicRespBean;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.fleet.network.FleetEvent;
import com.briladex.play.chatroom.base.fleet.network.FleetModel;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.helper.ChatRoomStreamManager;
import com.briladex.play.chatroom.base.movie.service.CMDMovie;
import com.briladex.play.chatroom.cmd.cmd.BaseCmdModel;
import com.briladex.play.chatroom.cmd.handler.CommandListener;
import com.briladex.play.chatroom.cmd.model.BlackUserCmdDataModel;
import com.briladex.play.chatroom.cmd.model.CloseOpenDoorModel;
import com.briladex.play.chatroom.cmd.model.CloseRoomCmdDataModel;
import com.briladex.play.chatroom.cmd.model.FreezeRoomCmdDataModel;
import com.briladex.play.chatroom.cmd.model.KickUserCmdDataModel;
import com.briladex.play.chatroom.cmd.model.MuteUserCmdDataModel;
import com.briladex.play.chatroom.cmd.model.RoomOrderStateCmdDataModel;
import com.briladex.play.chatroom.cmd.model.SeatLockStateCmdDataModel;
import com.briladex.play.chatroom.cmd.model.SeatQueueNewCmdDataModel;
import com.briladex.play.chatroom.cmd.model.SeatQueueUpdateCmdDataModel;
import com.briladex.play.chatroom.cmd.model.SeatStateCmdDataModel;
import com.briladex.play.chatroom.cmd.model.SeatUpInviteDataModel;
import com.briladex.play.chatroom.cmd.model.SeatUpdateCmdDataModel;
import com.briladex.play.chatroom.cmd.model.TalkingCmdDataModel;
import com.briladex.play.chatroom.cmd.model.UpdateBackgroundCmdDataModel;
import com.briladex.play.chatroom.cmd.model.UpdateNoticeCmdDataModel;
import com.briladex.play.chatroom.cmd.model.UpdateRoomNameCmdDataModel;
import com.briladex.play.chatroom.model.BaseCmdFleetModel;
import com.briladex.play.chatroom.model.GiftCmdDataModel;
import com.briladex.play.chatroom.model.JoinCmdDataModel;
import com.briladex.play.chatroom.model.SpecialEffectsCmdDataModel;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.sdk.event.AcrossEvent;
import com.briladex.play.ui.floatwindow.FloatWindow;
import com.briladex.play.utils.LogUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import org.greenrobot.eventbus.EventBus;

public class ChatRoomCmdHandler {
    /**
     * roomId is the room the caller is in, message is the SDK message passed on to some listener
     * calls, and msg is its JSON text. Types with no branch below are ignored without any log or
     * callback.
     */
    public static void dispatch(final long roomId, ChatRoomMessage message, String msg, CommandListener listener) {
        // The raw text is logged before parsing, so a message that fails to parse still appears in
        // the log.
        LogUtils.logLong("ChatRoomCustomMessageUtils", "msg:" + msg);

        BaseCmdModel cmd = FastJson.parse(msg, BaseCmdModel.class);
        if (cmd == null || listener == null)
            return;

        // For example, a command for room 42 dispatched while roomId is 7 is dropped here, so the
        // roomId checks in later branches always hold.
        if (cmd.getRoomId() != roomId)
            return;

        if (cmd.getType() == 10022502) {
            SpecialEffectsCmdDataModel data = FastJson.parse(cmd.getData(), SpecialEffectsCmdDataModel.class);
            if (data == null)
                return;

            EventBus.getDefault().post(data);
        } else if (cmd.getType() == 10022001) {
            JoinCmdDataModel data = FastJson.parse(cmd.getData(), JoinCmdDataModel.class);
            if (data == null)
                return;

            listener.onJoin(data);
        } else if (cmd.getType() == 10022002) {
            SeatUpdateCmdDataModel data = FastJson.parse(cmd.getData(), SeatUpdateCmdDataModel.class);

            if (data == null) {
                return;
            }

            // seat_status is set here whatever the payload carried, so EventBus subscribers get
            // the value chosen by this branch.
            data.seat_status = SeatUpdateCmdDataModel.SEAT_DOWN;
            EventBus.getDefault().post(data);

            // The listener is told to refresh only after the model has been posted.
            listener.onRoomRefresh();
        } else if (cmd.getType() == 10022003) {
            CloseRoomCmdDataModel data = FastJson.parse(cmd.getData(), CloseRoomCmdDataModel.class);

            if (data != null) {
                EventBus.getDefault().post(data);
            }

        } else if (cmd.getType() == 10022004) {
            FreezeRoomCmdDataModel data = FastJson.parse(cmd.getData(), FreezeRoomCmdDataModel.class);
            // The listener gets the parsed value even when it is null; only the EventBus post is
            // guarded.
            listener.onFreezeRoom(data);

            if (data != null) {
                EventBus.getDefault().post(data);
            }

        } else if (cmd.getType() == 10022201) {
            SeatUpdateCmdDataModel data = FastJson.parse(cmd.getData(), SeatUpdateCmdDataModel.class);

            if (data != null) {
                // Both the ishost flag and the seat status are set before posting, so subscribers
                // and the listener see the same object.
                data.ishost = true;
                data.seat_status = SeatUpdateCmdDataModel.SEAT_UP;
                EventBus.getDefault().post(data);
                listener.onSeatDown(data);
            }
        } else if (cmd.getType() == 10022202) {
            SeatUpdateCmdDataModel data = FastJson.parse(cmd.getData(), SeatUpdateCmdDataModel.class);

            if (data != null) {
                // Same as the branch above, but with SEAT_DOWN and the listener's onSeatUp call.
                data.ishost = true;
                data.seat_status = SeatUpdateCmdDataModel.SEAT_DOWN;
                EventBus.getDefault().post(data);
                listener.onSeatUp(data);

            }
        } else if (cmd.getType() == 10022301) {
            UpdateRoomNameCmdDataModel data = FastJson.parse(cmd.getData(), UpdateRoomNameCmdDataModel.class);

            if (data == null)
                return;

            listener.onUpdateRoomName(data);
        } else if (cmd.getType() == 10022302) {
            UpdateBackgroundCmdDataModel data = FastJson.parse(cmd.getData(), UpdateBackgroundCmdDataModel.class);

            if (data == null)
                return;

            listener.onUpdateBackground(data);
        } else if (cmd.getType() == 10022303) {
            UpdateNoticeCmdDataModel data = FastJson.parse(cmd.getData(), UpdateNoticeCmdDataModel.class);

            if (data == null)
                return;

            listener.onUpdateNotice(data);
        } else if (cmd.getType() == 10022401) {
            // Has no payload, so only the listener call is made.
            listener.onRoomExit();
        } else if (cmd.getType() == 10022402) {

            listener.onRoomClear();
        } else if (cmd.getType() == 10022403) {
            MuteUserCmdDataModel data = FastJson.parse(cmd.getData(), MuteUserCmdDataModel.class);

            if (data == null)
                return;

            listener.onMuteUser(data);
        } else if (cmd.getType() == 10022501) {
            GiftCmdDataModel data = FastJson.parse(cmd.getData(), GiftCmdDataModel.class);

            if (data == null)
                return;

            // Gift messages also get the original SDK message, so the listener can read its sender
            // or other fields.
            listener.onGiftMessage(message, data);
            return;
        } else if (cmd.getType() == 10022912 || cmd.getType() == 10022918) {
            // Parsed from the whole message text, not from the data field. The envelope's type is
            // copied in so one event class can carry both codes.
            AcrossEvent data = FastJson.parse(msg, AcrossEvent.class);
            if (data == null)
                return;

            data.setType(cmd.getType());
            EventBus.getDefault().post(data);
        } else if (cmd.getType() == 10022601) {
            KickUserCmdDataModel data = FastJson.parse(cmd.getData(), KickUserCmdDataModel.class);
            if (data == null || data.getRelateUser() == null)
                return;

            // Posted only when the kicked user is the signed-in user; kicks of anyone else are
            // ignored here.
            if (data.getRelateUser().getUid() == UserSettings.getInstance().getUid()) {
                EventBus.getDefault().post(data);
            }
        } else if (cmd.getType() == 10022404) {
            BlackUserCmdDataModel data = FastJson.parse(cmd.getData(), BlackUserCmdDataModel.class);
            if (data == null || data.getRelateUser() == null)
                return;

            // Same filter as the kick branch: only a block that targets the signed-in user is
            // posted.
            if (data.getRelateUser().getUid() == UserSettings.getInstance().getUid()) {
                EventBus.getDefault().post(data);
            }
        } else if (cmd.getType() == 700001) {
            TalkingCmdDataModel data = FastJson.parse(cmd.getData(), TalkingCmdDataModel.class);

            if (data == null)
                return;

            EventBus.getDefault().post(data);
        } else if (cmd.getType() == 10022902) {

            // Unlike the next branch, this one does not copy the envelope's currTime into the
            // model.
            RoomOrderStateCmdDataModel data = FastJson.parse(cmd.getData(), RoomOrderStateCmdDataModel.class);

            if (data != null) {
                EventBus.getDefault().post(data);
            }
        } else if (cmd.getType() == 10022903) {
            RoomOrderStateCmdDataModel data = FastJson.parse(cmd.getData(), RoomOrderStateCmdDataModel.class);

            if (data == null)
                return;

            // The envelope's currTime is copied in so subscribers can use the time sent with the
            // command.
            data.setCurrTime(cmd.getCurrTime());
            EventBus.getDefault().post(data);
        } else if (cmd.getType() == 10022802) {

            SeatQueueUpdateCmdDataModel data = FastJson.parse(cmd.getData(), SeatQueueUpdateCmdDataModel.class);
            if (data != null) {
                // The room id comes from the dispatch argument, which the check at the top ensures
                // equals the envelope's room id.
                data.setRoomId(roomId);
                EventBus.getDefault().post(data);
            }
        } else if (cmd.getType() == 10022803) {
            SeatQueueNewCmdDataModel data = FastJson.parse(cmd.getData(), SeatQueueNewCmdDataModel.class);

            if (data != null) {
                data.setRoomId(roomId);
                EventBus.getDefault().post(data);
            }
        } else if (cmd.getType() == 10022807) {
            SeatUpdateCmdDataModel data = FastJson.parse(cmd.getData(), SeatUpdateCmdDataModel.class);

            if (data == null) {
                return;
            }

            // Seat status is set to SEAT_UP here and SEAT_DOWN in the next branch, and each calls
            // a different listener method.
            data.seat_status = SeatUpdateCmdDataModel.SEAT_UP;
            EventBus.getDefault().post(data);

            listener.onSeatStateChanged(data);
        } else if (cmd.getType() == 10022808) {
            SeatUpdateCmdDataModel data = FastJson.parse(cmd.getData(), SeatUpdateCmdDataModel.class);

            if (data == null) {
                return;
            }

            data.seat_status = SeatUpdateCmdDataModel.SEAT_DOWN;
            EventBus.getDefault().post(data);

            listener.onSeatUpdate(data);
        } else if (cmd.getType() == 10022804) {
            // No payload is parsed; an empty model is posted so subscribers only learn that the
            // lock state changed.
            SeatLockStateCmdDataModel data = new SeatLockStateCmdDataModel();
            EventBus.getDefault().post(data);
        } else if (cmd.getType() == 10022805) {
            SeatStateCmdDataModel data = new SeatStateCmdDataModel();
            // Both this code and 10022806 post the same empty model class. The copied type is all
            // that lets subscribers tell them apart.
            data.type = cmd.getType();
            EventBus.getDefault().post(data);
        } else if (cmd.getType() == 10022806) {
            SeatStateCmdDataModel data = new SeatStateCmdDataModel();
            data.type = cmd.getType();
            EventBus.getDefault().post(data);
        } else if (cmd.getType() == 10022801) {
            SeatUpInviteDataModel data = FastJson.parse(cmd.getData(), SeatUpInviteDataModel.class);
            if (data != null) {
                EventBus.getDefault().post(data);
            }
        } else if (cmd.getType() == 10022007 || cmd.getType() == 10022006
                || cmd.getType() == 10022010 || cmd.getType() == 10022011
                || cmd.getType() == 10022919 || cmd.getType() == 10022913) {
            // For these codes the raw SDK message is passed to the listener and no payload is
            // parsed.
            listener.onMessage(message);
        } else if (cmd.getType() == 10022008) {
            // The model carries only the room id. The listener is told first, then the heartbeat
            // stops, sync info is cleared, and publishing and playing stop.
            CloseOpenDoorModel openDoorCmdDataModel = new CloseOpenDoorModel();
            openDoorCmdDataModel.setRoomId(cmd.getRoomId());
            listener.onCloseOpenDoor(openDoorCmdDataModel);
            ChatRoomManager.getInstance().stopHeartbeat();
            ChatRoomManager.getInstance().clearSyncInfo();
            ChatRoomStreamManager.getInstance().stopPublishing();
            ChatRoomStreamManager.getInstance().stopPlaying();
            // The cached closeDoor flag is set only when both the room and its info are cached;
            // otherwise this step is skipped.
            if (ChatRoomManager.getInstance().getChatRoom() != null && ChatRoomManager.getInstance().getChatRoom().chatRoomInfo != null) {
                ChatRoomManager.getInstance().getChatRoom().chatRoomInfo.closeDoor = 1;
            }
            // Any exception from hiding the floating window is caught and dropped, so the steps
            // above stand even if it fails.
            try {
                FloatWindow.get().hide();
            } catch (Exception e) {
            }
        } else if (cmd.getType() == 10022009) {
            CloseOpenDoorModel openDoorCmdDataModel = new CloseOpenDoorModel();
            openDoorCmdDataModel.setRoomId(cmd.getRoomId());
            // Only the heartbeat restarts here. Publishing, playing and sync info are not restored
            // by this branch.
            listener.onDoorStateChanged(openDoorCmdDataModel);
            ChatRoomManager.getInstance().startHeartbeat();
            if (ChatRoomManager.getInstance().getChatRoom() != null && ChatRoomManager.getInstance().getChatRoom().chatRoomInfo != null) {
                ChatRoomManager.getInstance().getChatRoom().chatRoomInfo.closeDoor = 0;
            }
        } else if(cmd.getType() == 10022812 || cmd.getType() == 10022813) {
            // These two codes post an event with only its type set and no data.
            FleetEvent data = new FleetEvent();
            data.setType(cmd.getType());
            EventBus.getDefault().post(data);
        } else if(cmd.getType()==10022814 || cmd.getType()==10022815 || cmd.getType()==10022816 || cmd.getType() == 10022817) {
            // For these four codes the payload becomes a FleetModel wrapped in a FleetEvent
            // together with the envelope's type, and nothing is posted if parsing fails.
            FleetModel data = FastJson.parse(cmd.getData(), FleetModel.class);
            if (data == null) {
                return;
            }
            FleetEvent fleetEvent = new FleetEvent();
            fleetEvent.setType(cmd.getType());
            fleetEvent.setData(data);
            EventBus.getDefault().post(fleetEvent);
        } else if(cmd.getType() == 10022921) {
            BaseCmdFleetModel data = FastJson.parse(cmd.getData(), BaseCmdFleetModel.class);
            if (data == null) {
                return;
            }
            EventBus.getDefault().post(data);
        } else if(cmd.getType() == 10022926) {
            // This branch and the next three parse the whole message text, not the data field,
            // into their response beans.
            ChatRoomGuestRespBean data = FastJson.parse(msg, ChatRoomGuestRespBean.class);
            if (data == null) {
                return;
            }
            EventBus.getDefault().post(data);
        } else if(cmd.getType() == 10022925) {
            ChatRoomTopicRespBean data = FastJson.parse(msg, ChatRoomTopicRespBean.class);
            if (data == null) {
                return;
            }
            EventBus.getDefault().post(data);
        } else if(cmd.getType() == 10022927) {
            ChatRoomBlindDateRespBean data = FastJson.parse(msg, ChatRoomBlindDateRespBean.class);
            if (data == null) {
                return;
            }
            EventBus.getDefault().post(data);
        } else if(cmd.getType() == 10022928) {
            // Uses the same bean class as 10022927, and the type code is not copied in, so
            // subscribers cannot tell the two apart from the posted object.
            ChatRoomBlindDateRespBean data = FastJson.parse(msg, ChatRoomBlindDateRespBean.class);
            if (data == null) {
                return;
            }
            EventBus.getDefault().post(data);
        }else if(cmd.getType() == 10022929) {
            ChatRoomBlindDateChooseRespBean data = FastJson.parse(msg, ChatRoomBlindDateChooseRespBean.class);
            if (data == null) {
                return;
            }
            EventBus.getDefault().post(data);
        }else if(cmd.getType() == 10022930) {
            // Parses the data field, like most branches, and posts the model only if parsing
            // succeeds.
            CMDMovie data = FastJson.parse(cmd.getData(), CMDMovie.class);
            if (data == null) {
                return;
            }
            EventBus.getDefault().post(data);
        }
    }

}
