package com.teltario.engine;

import java.util.Comparator;

class StringComparator implements Comparator
{

	StringComparator()
	{
	}

	@Override
	public final int compare(Object obj, Object obj1)
	{
        String s = (String)obj;
        String s1 = (String)obj1;
        return s.compareTo(s1);
	}
}
