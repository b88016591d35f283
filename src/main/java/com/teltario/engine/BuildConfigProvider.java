/*
 * Declares a public interface with no methods or constants.
 */
package com.teltario.engine;

public interface BuildConfigProvider {
}
