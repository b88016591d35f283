/*
 * Static string helpers: MD5 hex digests, random alphanumeric strings, blank checks, MAC address
 * format checks and two MAC comparisons. isCorrectDut treats null or malformed input as a match,
 * while isFuzzyMacMatch rejects it; both accept addresses that differ only in the last hex digit,
 * within limits each sets.
 */
package com.teltario.engine;

import android.util.Log;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ASStringTool
{

	public ASStringTool()
	{
	}

	/**
	 * Returns 32 uppercase hex digits of the MD5 of the text in the platform default charset, or
	 * "" if anything throws, including a null text.
	 */
	public static String md5Hex(String text)
	{
		try
		{
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			messagedigest.reset();
			messagedigest.update(text.getBytes());
			byte digest[] = messagedigest.digest();
			StringBuffer stringbuffer = new StringBuffer();
			for (int i = 0; i < digest.length; i++)
				stringbuffer.append(Integer.toString((digest[i] & 0xff) + 256, 16).substring(1));
			return stringbuffer.toString().toUpperCase();
		}
		catch (Exception exception)
		{
			return "";
		}
	}

	/**
	 * Each character is drawn from the 62 letters and digits by SecureRandom; length 0 gives ""
	 * and a negative length makes the StringBuilder constructor throw.
	 */
	public static String generateRandomString(int length)
	{
		String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		SecureRandom securerandom = new SecureRandom();
		StringBuilder stringbuilder = new StringBuilder(length);
		for (int j = 0; j < length; j++)
			stringbuilder.append(characters.charAt(securerandom.nextInt(characters.length())));
		return stringbuilder.toString();
	}

	public static boolean isNotBlank(String s)
	{
		if (s == null)
			return false;
		// Whitespace-only text, like null, counts as blank.
		return s.trim().length() != 0;
	}

	/**
	 * Returns false only when both arguments are well-formed MACs that differ in more than the
	 * last character; null or malformed input counts as a match.
	 */
	public static boolean isCorrectDut(String mac1, String mac2)
	{
		if (mac1 == null || mac2 == null)
		{
			Log.i("ASStringTool", "isCorrectDUT unsure 1 true");
			return true;
		}
		if (!isMacAddress(mac1))
		{
			Log.i("ASStringTool", "isCorrectDUT unsure 2 true");
			return true;
		}
		if (!isMacAddress(mac2))
		{
			Log.i("ASStringTool", "isCorrectDUT unsure 3 true");
			return true;
		}
		if (mac1.equalsIgnoreCase(mac2))
		{
			Log.i("ASStringTool", "isCorrectDUT OK Equal");
			return true;
		}
		if (mac1.length() == 17 && mac2.length() == 17)
		{
			// Compares all but the last hex digit, so AA:BB:CC:DD:EE:F0 and aa:bb:cc:dd:ee:f7
			// match.
			String mac1Prefix = mac1.substring(0, 16);
			String mac2Prefix = mac2.substring(0, 16);
			if (mac1Prefix.equalsIgnoreCase(mac2Prefix))
			{
				Log.i("ASStringTool", "isCorrectDUT OK Fuzzy Equal");
				return true;
			}
		}
		Log.i("ASStringTool", "isCorrectDUT Not Equal");
		return false;
	}

	public static boolean isFuzzyMacMatch(String mac1, String mac2, String mac1Product, String mac2Product)
	{
		Log.i("ASStringTool", "macFuzzyComparison");
		if(mac1 == null || mac2 == null)
			return false;
		if(!isMacAddress(mac1))
			return false;
		if(!isMacAddress(mac2))
			return false;
		if(mac1.equalsIgnoreCase(mac2))
		{
			Log.i("ASStringTool", "macFuzzyComparison OK Equal");
			return true;
		}
		if(mac1Product == null || mac2Product == null)
			return false;

		// Products must agree, ignoring case, unless one of them is empty; the longer name then
		// picks the ratio, and an unrecognised name keeps 8.
		if (mac1Product.length() > 0 && mac2Product.length() > 0 && !mac1Product.equalsIgnoreCase(mac2Product))
			return false;
		String product = null;
		if (mac1Product.length() >= mac2Product.length())
			product = mac1Product;
		else
			product = mac2Product;

		int fuzzyRatio = 8;
		if (product.equalsIgnoreCase("Lyra"))
		{
			fuzzyRatio = 8;
		}
		else if (product.equalsIgnoreCase("Lyra_Mini") || product.equalsIgnoreCase("LyraMini") || product.equalsIgnoreCase("Lyra mini"))
		{
			fuzzyRatio = 8;
		}
		else if (product.equalsIgnoreCase("Lyra_Trio") || product.equalsIgnoreCase("LyraTrio") || product.equalsIgnoreCase("Lyra Trio"))
		{
			fuzzyRatio = 4;
		}
		else if (product.equalsIgnoreCase("LYRA_VOICE") || product.equalsIgnoreCase("Lyra Voice"))
		{
			fuzzyRatio = 8;
		}
		else if (product.equalsIgnoreCase("RT-AC86U"))
		{
			fuzzyRatio = 8;
		}

		// Round the last hex digit down to a multiple of fuzzyRatio before comparing
		int a = Integer.parseInt(mac1.substring(16, 17), 16);
		a = a - a % fuzzyRatio;

		int b = Integer.parseInt(mac2.substring(16, 17), 16);
		b = b - b % fuzzyRatio;

		// The first octet is masked as XX and the separators stay, so hyphen and colon forms of
		// the same address differ; with ratio 4, last digits 5 and 6 both become 4 and match,
		// while 3 and 4 become 0 and 4 and do not.
		String mac1fuzzy = "XX" + mac1.substring(2, 16) + String.format("%01X", a);
		String mac2fuzzy = "XX" + mac2.substring(2, 16) + String.format("%01X", b);

		if (mac1fuzzy.equalsIgnoreCase(mac2fuzzy))
		{
			Log.i("ASStringTool", "macFuzzyComparison OK Fuzzy");
			return true;
		}
		return false;
	}

	/**
	 * Whole string must be six two-digit hex groups joined only by colons.
	 */
	public static boolean isColonMacAddress(String s)
	{
		Pattern pattern = Pattern.compile("^([0-9A-Fa-f]{2}[:]){5}([0-9A-Fa-f]{2})$");
		Matcher matcher = pattern.matcher(s);
		return matcher.matches();
	}	

	public static boolean isMacAddress(String s)
	{
		// Each separator may be a colon or a hyphen, so mixed separators also pass.
		Pattern pattern = Pattern.compile("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$");
		Matcher matcher = pattern.matcher(s);
		return matcher.matches();
	}

	public static boolean isLooseMacAddress(String s)
	{
		// Colons only, but groups may have one digit, so "a:b:c:d:e:f" passes.
		Pattern pattern = Pattern.compile("([a-fA-F0-9]{1,2}):([a-fA-F0-9]{1,2}):([a-fA-F0-9]{1,2}):([a-fA-F0-9]{1,2}):([a-fA-F0-9]{1,2}):([a-fA-F0-9]{1,2})");
		Matcher matcher = pattern.matcher(s);
		return matcher.matches();
	}
}
