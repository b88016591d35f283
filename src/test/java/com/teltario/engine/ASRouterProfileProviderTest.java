/*
 * Runs the whole life of router profile rows through the ContentResolver, as another app would:
 * two inserts, a query by MAC, a sorted query, an update by row URI, then deletes by selection and
 * by row URI, ending with an empty table. It runs under a plain Application, so only the provider
 * itself is involved, not the app's activities.
 */
package com.teltario.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J27: another app writes and reads router profiles through the public provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ASRouterProfileProviderTest
{
    @Test
    public void profilesAreInsertedQueriedUpdatedAndDeletedThroughTheResolver()
    {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // The collection URI is the authority prefix plus ".contentprovider", with path "profile".
        Uri profiles = Uri.parse("content://" + ASRouterProfile.getAuthorityPrefix(app) + ".contentprovider/profile");

        ContentValues values = new ContentValues();
        values.put("productID", "RT-TX100");
        values.put("macAddress", "04:D4:C4:10:20:30");
        values.put("dutHostname", "192.168.50.1");
        values.put("dutPort", 8443);
        Uri row = resolver.insert(profiles, values);
        // Insert returns a row URI under the collection, reused below to update and delete that
        // one row.
        assertTrue(row.toString().startsWith(profiles + "/"));
        // The same values are reused with two fields changed, so the second row shares hostname
        // and port 8443.
        values.put("productID", "RT-AX88U");
        values.put("macAddress", "04:42:1A:00:11:20");
        resolver.insert(profiles, values);

        String[] columns = {"productID", "dutPort"};
        // Selection by MAC returns one row; projection order makes column 0 productID and column 1
        // dutPort.
        Cursor cursor = resolver.query(profiles, columns, "macAddress = ?", new String[] {"04:D4:C4:10:20:30"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("RT-TX100", cursor.getString(0));
        assertEquals(8443, cursor.getInt(1));
        cursor.close();
        // rows come in the caller's sort order
        cursor = resolver.query(profiles, columns, null, null, "productID");
        cursor.moveToFirst();
        assertEquals("RT-AX88U", cursor.getString(0));
        cursor.close();

        ContentValues port = new ContentValues();
        port.put("dutPort", 443);
        // Updating through the row URI changes only that row, so the count is 1 and its port
        // becomes 443.
        assertEquals(1, resolver.update(row, port, null, null));
        cursor = resolver.query(row, columns, null, null, null);
        cursor.moveToFirst();
        assertEquals(443, cursor.getInt(1));
        cursor.close();

        // The selection delete removes the second row and the row URI delete the first, so a full
        // query returns zero rows.
        assertEquals(1, resolver.delete(profiles, "macAddress = ?", new String[] {"04:42:1A:00:11:20"}));
        assertEquals(1, resolver.delete(row, null, null));
        cursor = resolver.query(profiles, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}
