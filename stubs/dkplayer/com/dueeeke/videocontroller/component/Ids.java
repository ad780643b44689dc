// Part of the DKPlayer 3.x stand-in: the library's view ids (start_play, thumb, iv_play, ...) are
// merged into the app's R, so they are looked up by name at run time.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.View;

final class Ids {

    private Ids() {
    }

    static int of(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }
}
