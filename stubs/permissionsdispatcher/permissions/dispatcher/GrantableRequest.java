// Stand-in for PermissionsDispatcher's GrantableRequest (permissions.dispatcher), android.support
// era: reduced to the one method the app's helpers implement.
package permissions.dispatcher;

public interface GrantableRequest {

    void grant();
}
