/*
 * Callback that subjects invoke with a state name and a message string.
 */
package com.teltario.asusinstantguard.subject;

public interface Observer {
    public abstract void onStateChanged(String what, String msg);
}
