/*
 * Orders arguments as Strings by String.compareTo; a non-String throws ClassCastException and a
 * null throws NullPointerException.
 */
package com.teltario.engine;

import java.util.Comparator;

class StringComparator implements Comparator
{

	StringComparator()
	{
	}

	@Override
	public final int compare(Object lhs, Object rhs)
	{
        String left = (String)lhs;
        String right = (String)rhs;
        return left.compareTo(right);
	}
}
