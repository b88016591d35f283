/*
 * Declares an empty helper class with no members or behavior.
 */
package com.teltario.asusinstantguard.utils;

public class LocaleHelper {}
