/*
 * Serves the profile table of the routerprofile SQLite database to content resolvers. onCreate
 * opens the database through ASSqliteDatabaseManager and registers two URI patterns under the
 * authority from ASRouterProfile.getAuthorityPrefix plus ".contentprovider": code 1 for the whole
 * table and code 2 for one row by numeric id. Each query, insert, update and delete first matches
 * the URI, then runs against the writable database, and throws IllegalArgumentException for any
 * other URI. Writes notify observers of the changed URI and query registers its cursor for those
 * notifications, so onCreate has to run before any other call.
 */
package com.teltario.engine;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ASRouterProfileProvider extends ContentProvider
{
    /**
     * Created in onCreate; every data method gets its database from this helper.
     */
    public ASSqliteDatabaseManager databaseManager;
    /**
     * Authority prefix read in onCreate; used both for the matcher patterns and for the MIME types
     * that getType builds.
     */
    public String authority;
    public UriMatcher uriMatcher;

    public ASRouterProfileProvider()
    {
    }


    @Override
	public final int delete(Uri uri, String selection, String[] selectionArgs)
    {
        SQLiteDatabase sqlitedatabase = databaseManager.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri))
        {
        case 1:
            count = sqlitedatabase.delete("profile", selection, selectionArgs);
            break;

        case 2:
            // Segment 0 is "profile" and segment 1 is the id, which the "#" pattern limits to
            // digits; with id 7 and selection "userName=?" the clause becomes "_id = 7 AND
            // (userName=?)", while an empty selection leaves just "_id = 7".
            String id = uri.getPathSegments().get(1);
            count = sqlitedatabase.delete("profile", (new StringBuilder("_id = ")).append(id).append(!TextUtils.isEmpty(selection) ? (new StringBuilder(" AND (")).append(selection).append(")").toString() : "").toString(), selectionArgs);
            break;

        default:
            throw new IllegalArgumentException((new StringBuilder("Unknown URI: ")).append(uri).toString());
        }
        // Observers are notified even when no row was deleted and count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    @Override
	public final String getType(Uri uri)
    {
        switch (uriMatcher.match(uri))
        {
        case 1:
            // The collection and single-row MIME types differ only in dir versus item.
            return (new StringBuilder("vnd.android.cursor.dir/vnd.")).append(authority).append(".contentprovider").toString();

        case 2:
            return (new StringBuilder("vnd.android.cursor.item/vnd.")).append(authority).append(".contentprovider").toString();
        }
        throw new IllegalArgumentException((new StringBuilder("Unknown URI: ")).append(uri).toString());
    }
    @Override
	public final Uri insert(Uri uri, ContentValues contentvalues)
    {
        SQLiteDatabase sqlitedatabase = databaseManager.getWritableDatabase();
        // Rows can be inserted only through the table URI, never through a row URI.
        if (uriMatcher.match(uri) != 1)
            throw new IllegalArgumentException((new StringBuilder("Unknown URI: ")).append(uri).toString());
        long rowId = sqlitedatabase.insert("profile", null, contentvalues);
        // SQLiteDatabase.insert returns -1 when the row is rejected, for example for a repeated or
        // missing macAddress, and that case also ends in IllegalArgumentException.
        if (rowId > 0L)
        {
        	Context context = getContext();
			Uri rowUri;

			// The returned URI is built from the shared ASRouterProfile.authorityPrefix, filled
			// here on first use if it is empty, not from the authority field.
			if(ASRouterProfile.authorityPrefix.isEmpty())
            	ASRouterProfile.authorityPrefix = ASRouterProfile.getAuthorityPrefix(context);

			rowUri = Uri.parse((new StringBuilder("content://")).append(ASRouterProfile.authorityPrefix).append(".contentprovider").append("/profile").toString());
            rowUri = ContentUris.withAppendedId(rowUri, rowId);
            getContext().getContentResolver().notifyChange(rowUri, null);
            return rowUri;
        }
        else
        {
            throw new IllegalArgumentException((new StringBuilder("Unknown URI: ")).append(uri).toString());
        }
    }
    @Override
	public final boolean onCreate()
    {
        // Version 6: opening a database stored under a lower version runs onUpgrade, which
        // recreates the profile table empty.
        databaseManager = new ASSqliteDatabaseManager(getContext(), "routerprofile", null, 6);
        // -1 is what match returns for unregistered URIs, so those fall to each default branch.
        uriMatcher = new UriMatcher(-1);
        authority = ASRouterProfile.getAuthorityPrefix(getContext());

		// 1: whole profile table, 2: single profile row by id
		uriMatcher.addURI((new StringBuilder()).append(authority).append(".contentprovider").toString(), "/profile", 1);

		uriMatcher.addURI((new StringBuilder()).append(authority).append(".contentprovider").toString(), "/profile/#", 2);


        return false;
    }
    @Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        SQLiteDatabase sqlitedatabase = databaseManager.getWritableDatabase();
        Cursor cursor = null;
        switch (uriMatcher.match(uri))
        {
        case 1:
            cursor = sqlitedatabase.query("profile", projection, selection, selectionArgs, null, null, sortOrder);
            break;

        case 2:
            // For a matched row URI the last segment is the id, the same value delete and update
            // read as segment 1.
            String id = uri.getLastPathSegment();
            cursor = sqlitedatabase.query("profile", projection, (new StringBuilder("_id = ")).append(id).append(!TextUtils.isEmpty(selection) ? (new StringBuilder(" AND (")).append(selection).append(")").toString() : "").toString(), selectionArgs, null, null, sortOrder);
            break;

        default:
            // A query from another app runs on a binder thread, so the toast is shown from the main thread
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getContext(), "Invalid content uri", Toast.LENGTH_LONG).show());
            throw new IllegalArgumentException((new StringBuilder("Unknown Uri: ")).append(uri).toString());
        }
        // Registers the query URI so a later notifyChange from delete or update on that URI
        // reaches the cursor's observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }
    @Override
	public final int update(Uri uri, ContentValues contentvalues, String selection, String[] selectionArgs)
    {
        SQLiteDatabase sqlitedatabase = databaseManager.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri))
        {
        case 1:
            count = sqlitedatabase.update("profile", contentvalues, selection, selectionArgs);
            break;

        case 2:
            String id = uri.getPathSegments().get(1);
            count = sqlitedatabase.update("profile", contentvalues, (new StringBuilder("_id = ")).append(id).append(!TextUtils.isEmpty(selection) ? (new StringBuilder(" AND (")).append(selection).append(")").toString() : "").toString(), selectionArgs);
            break;

        default:
            throw new IllegalArgumentException((new StringBuilder("Unknown Uri: ")).append(uri).toString());
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
