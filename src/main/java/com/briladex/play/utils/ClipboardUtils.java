/*
 * Pulls an invite code from the clipboard. The first clip item whose text yields a non-empty code
 * wins, and any failure or lack of a match returns "".
 */
package com.briladex.play.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    public static String readInviteCodeFromClipboard(Activity activity) {
        try {
            ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData primaryClip = manager.getPrimaryClip();
            if (primaryClip != null) {
                int itemCount = primaryClip.getItemCount();
                for (int i = 0; i < itemCount; i++) {
                    ClipData.Item item = primaryClip.getItemAt(i);
                    // An item with no text throws here, which ends the scan; the catch below then
                    // returns "".
                    String code = extractInviteCode(item.getText().toString());
                    if (!StringUtils.isEmpty(code)) {
                        return code;
                    }
                }
            }
        } catch (Throwable t) {
            //ignore
        }
        return "";
    }

    public static String extractInviteCode(String text) {
        if (!text.contains("mx_invite_")) {
            return null;
        }

        if (text.startsWith("mx_invite_")) {
            String[] segments = text.split("mx_invite_");
            if (segments.length > 1) {
                return segments[1];
            }

            return text;
        }

        String[] segments = text.split("\uffe5");
        if (segments.length > 1) {
            return segments[1];
        }

        return text;
    }
}
