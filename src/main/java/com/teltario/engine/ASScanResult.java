/*
 * Declares a type with no fields, constructors or methods of its own.
 */
package com.teltario.engine;

public class ASScanResult
{
}
