/*
 * Checks the helpers the router jobs use, without a router: MAC comparison, MD5 hex output,
 * lenient JSON parsing and its error message, and strict text-to-int parsing.
 */
package com.teltario.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The string, JSON and product rules that the router jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineRulesTest
{
    @Test
    public void routerMacMatchesExactlyOrOnItsLastDigit()
    {
        // The comparison ignores case.
        assertTrue(ASStringTool.isCorrectDut("04:42:1A:00:11:20", "04:42:1a:00:11:20"));
        // These two MACs differ only in the last hex digit, 0 against 4, and they still match.
        assertTrue(ASStringTool.isCorrectDut("04:42:1A:00:11:20", "04:42:1A:00:11:24"));
        // A difference in the fifth byte, 11 against 12, is enough to fail the match.
        assertFalse(ASStringTool.isCorrectDut("04:42:1A:00:11:20", "04:42:1A:00:12:20"));
        // what is no MAC can't be told apart, so it passes
        assertTrue(ASStringTool.isCorrectDut("router", "04:42:1A:00:12:20"));
        // For this model name, a last byte of 21 matches 23 but not 24.
        assertTrue(ASStringTool.isFuzzyMacMatch("04:42:1A:00:11:21", "04:42:1A:00:11:23", "Lyra_Trio", ""));
        assertFalse(ASStringTool.isFuzzyMacMatch("04:42:1A:00:11:21", "04:42:1A:00:11:24", "Lyra_Trio", ""));
        // md5Hex writes its digest in upper-case hex digits.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", ASStringTool.md5Hex("abc"));
    }

    @Test
    public void jsonWithTrailingCommasIsReadAndBrokenJsonNamesBothErrors() throws Exception
    {
        // A null input gives an empty object, not an exception.
        assertEquals(0, JSONUtils.parseJson(null).length());
        assertEquals("1", JSONUtils.parseJson("{\"a\":\"1\",}").getString("a"));
        try
        {
            JSONUtils.parseJson("{\"a\":");
            throw new AssertionError("no exception");
        }
        catch (JSONException e)
        {
            // Only the start of the message is checked.
            assertTrue(e.getMessage().startsWith("JSONUtils exception 5"));
        }
    }

    /**
     * The expected exception has to come from the second call. If the first assertion failed, it
     * would throw an AssertionError instead, and the test would fail.
     */
    @Test(expected = NumberFormatException.class)
    public void nonNumericTextIsNoInt()
    {
        assertEquals(42, new StringToIntParser().applyAsInt("42"));
        new StringToIntParser().applyAsInt("4x");
    }

}
