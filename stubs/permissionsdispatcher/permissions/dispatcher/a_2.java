// Stand-in for PermissionsDispatcher's GrantableRequest under the obfuscated name the app uses
// (permissions.dispatcher.a_2): a() runs the pending action once the permission is granted.
package permissions.dispatcher;

public interface a_2 {

    void a();
}
