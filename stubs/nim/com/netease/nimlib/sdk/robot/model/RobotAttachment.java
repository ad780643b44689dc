// Stand-in for the NetEase NIM SDK (com.netease.nimlib): attachment of a message to or from a robot account.
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotAttachment implements MsgAttachment {

    private final boolean robotSend;
    private final String fromRobotAccount;
    private final String response;

    public RobotAttachment(boolean robotSend, String fromRobotAccount, String response) {
        this.robotSend = robotSend;
        this.fromRobotAccount = fromRobotAccount;
        this.response = response;
    }

    /**
     * True when the robot sent this message, false when it was sent to the robot.
     */
    public boolean isRobotSend() {
        return robotSend;
    }

    public String getFromRobotAccount() {
        return fromRobotAccount;
    }

    public String getResponse() {
        return response;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("robotSend", robotSend);
            json.put("robotAccid", fromRobotAccount);
            json.put("response", response);
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }
}
