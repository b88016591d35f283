/*
 * Declares an empty utility class with no members or behavior.
 */
package com.teltario.asusinstantguard.utils;

public class EdgeToEdgeUtils {}
