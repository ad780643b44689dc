/*
 * Xiaomi push receiver that watches registration results and reports the registration id to the
 * shared PushWrapper listener under the Xiaomi vendor code when a register command succeeds.
 */
package com.briladex.play.push.receiver;

import android.content.Context;

import com.briladex.play.push.PushWrapper;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.util.List;

public class MXMPushReceiver extends MiPushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument carries the registration id. A missing or empty argument list
        // gives null, which is then reported as is.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(command)) {
            // Only result code 0 counts as success. Other codes, other commands and a null
            // listener drop the result without any callback.
            if (message.getResultCode() == 0L) {
                if (PushWrapper.listener != null) {
                    PushWrapper.listener.onCompleteToken(PushWrapper.COMPANY_XM, cmdArg1);
                }
            }
        }
    }
}
