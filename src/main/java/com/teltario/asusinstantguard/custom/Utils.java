/*
 * An empty class with no members or behaviour of its own.
 */
package com.teltario.asusinstantguard.custom;

public class Utils
{
}
