/*
 * Holds an observer set and a state string as public fields, with no methods.
 */
package com.teltario.asusinstantguard.subject;

import java.util.HashSet;

public class NetworkSubject implements Subject{
    public HashSet observers;
    public String state;
}
