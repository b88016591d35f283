/*
 * Declares an empty public class with no fields or methods.
 */
package com.teltario.engine;

public class CategorizeAppFeature {
}
