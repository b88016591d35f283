/*
 * Declares a type with only a no-argument constructor and no state.
 */
package com.teltario.engine;

public class ASWebHistory
{

    public ASWebHistory()
    {
    }
}
