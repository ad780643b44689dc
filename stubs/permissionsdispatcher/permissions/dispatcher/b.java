// Stand-in for PermissionsDispatcher's PermissionUtils under the obfuscated name the app uses
// (permissions.dispatcher.b): every method is a(...), by overload.
package permissions.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public final class b {

    private b() {
    }

    /** hasSelfPermissions */
    public static boolean a(Context context, String... permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
    }

    /** verifyPermissions */
    public static boolean a(int... grantResults) {
        return PermissionUtils.verifyPermissions(grantResults);
    }

    /** shouldShowRequestPermissionRationale */
    public static boolean a(Activity activity, String... permissions) {
        return PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions);
    }

    /** shouldShowRequestPermissionRationale */
    public static boolean a(Fragment fragment, String... permissions) {
        return PermissionUtils.shouldShowRequestPermissionRationale(fragment, permissions);
    }
}
