// Stand-in for the vivo push SDK (com.vivo.push.model.UPSNotificationMessage): the notification a
// vivo receiver is handed on a click. No member of it is read by the app.
package com.vivo.push.model;

/**
 * Has no members in this stub, unlike the vivo SDK class, which carries the notification's fields.
 */
public class UPSNotificationMessage {
}
