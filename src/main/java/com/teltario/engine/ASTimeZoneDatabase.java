/*
 * The static initialiser creates two lists and four maps without storing them; the nested
 * ASTimeZone type is empty.
 */
package com.teltario.engine;

import java.util.ArrayList;
import java.util.HashMap;

public class ASTimeZoneDatabase
{

	public ASTimeZoneDatabase()
	{
	}

	static 
	{
		new ArrayList();
		new ArrayList();
		new HashMap();
		new HashMap();
		new HashMap();
		new HashMap();
	}

	public static class ASTimeZone
	{
	}
}
