/*
 * Marker interface with no methods, implemented by the subject classes.
 */
package com.teltario.asusinstantguard.subject;

public interface Subject {
}
