/*
 * Declares an empty public class with no fields or methods.
 */
package com.teltario.asusinstantguard.wizard;

public class AccountBindingFeature {
}
