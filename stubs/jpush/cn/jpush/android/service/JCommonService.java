// Stand-in for the JPush SDK (cn.jpush.android.service.JCommonService): the service the app
// subclasses to host JPush under its own name. No JPush runs here, so it offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
