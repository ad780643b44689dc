/*
 * A mutable event bean that holds a single boolean.
 */
package com.briladex.play.corenet.event;

/**
 * Posted after a login finishes; register is true when the login ended a registration.
 */
public class LoginSuccessEvent {

    /**
     * False unless setRegister(true) is called.
     */
    private boolean register;

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }
}
