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
    public ASSqliteDatabaseManager databaseManager;
    public String authority;
    public UriMatcher uriMatcher;

    public ASRouterProfileProvider()
    {
    }


    @Override
	public final int delete(Uri uri, String s, String[] as)
    {
        SQLiteDatabase sqlitedatabase = databaseManager.getWritableDatabase();
        int i = 0;
        switch (uriMatcher.match(uri))
        {
        case 1:
            i = sqlitedatabase.delete("profile", s, as);
            break;

        case 2:
            String s1 = (String)uri.getPathSegments().get(1);
            i = sqlitedatabase.delete("profile", (new StringBuilder("_id = ")).append(s1).append(!TextUtils.isEmpty(s) ? (new StringBuilder(" AND (")).append(s).append(")").toString() : "").toString(), as);
            break;

        default:
            throw new IllegalArgumentException((new StringBuilder("Unknown URI: ")).append(uri).toString());
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return i;
    }
    @Override
	public final String getType(Uri uri)
    {
        switch (uriMatcher.match(uri))
        {
        case 1:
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
        if (uriMatcher.match(uri) != 1)
            throw new IllegalArgumentException((new StringBuilder("Unknown URI: ")).append(uri).toString());
        long l = sqlitedatabase.insert("profile", null, contentvalues);
        if (l > 0L)
        {
        	Context context = getContext();
			Uri uri1;

			if(ASRouterProfile.authorityPrefix.isEmpty())
            	ASRouterProfile.authorityPrefix = ASRouterProfile.getAuthorityPrefix(context);

			uri1 = Uri.parse((new StringBuilder("content://")).append(ASRouterProfile.authorityPrefix).append(".contentprovider").append("/profile").toString());
            uri1 = ContentUris.withAppendedId(uri1, l);
            getContext().getContentResolver().notifyChange(uri1, null);
            return uri1;
        }
        else
        {
            throw new IllegalArgumentException((new StringBuilder("Unknown URI: ")).append(uri).toString());
        }
    }
    @Override
	public final boolean onCreate()
    {
        databaseManager = new ASSqliteDatabaseManager(getContext(), "routerprofile", null, 6);
        uriMatcher = new UriMatcher(-1);
        authority = ASRouterProfile.getAuthorityPrefix(getContext());

		// 1: whole profile table, 2: single profile row by id
		uriMatcher.addURI((new StringBuilder()).append(authority).append(".contentprovider").toString(), "/profile", 1);

		uriMatcher.addURI((new StringBuilder()).append(authority).append(".contentprovider").toString(), "/profile/#", 2);


        return false;
    }
    @Override
	public final Cursor query(Uri uri, String[] as, String s, String[] as1, String s1)
    {
        SQLiteDatabase sqlitedatabase = databaseManager.getWritableDatabase();
        Cursor cursor = null;
        switch (uriMatcher.match(uri))
        {
        case 1:
            cursor = sqlitedatabase.query("profile", as, s, as1, null, null, s1);
            break;

        case 2:
            String s2 = uri.getLastPathSegment();
            cursor = sqlitedatabase.query("profile", as, (new StringBuilder("_id = ")).append(s2).append(!TextUtils.isEmpty(s) ? (new StringBuilder(" AND (")).append(s).append(")").toString() : "").toString(), as1, null, null, s1);
            break;

        default:
            // A query from another app runs on a binder thread, so the toast is shown from the main thread
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getContext(), "Invalid content uri", 1).show());
            throw new IllegalArgumentException((new StringBuilder("Unknown Uri: ")).append(uri).toString());
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }
    @Override
	public final int update(Uri uri, ContentValues contentvalues, String s, String[] as)
    {
        SQLiteDatabase sqlitedatabase = databaseManager.getWritableDatabase();
        int i = 0;
        switch (uriMatcher.match(uri))
        {
        case 1:
            i = sqlitedatabase.update("profile", contentvalues, s, as);
            break;

        case 2:
            String s1 = (String)uri.getPathSegments().get(1);
            i = sqlitedatabase.update("profile", contentvalues, (new StringBuilder("_id = ")).append(s1).append(!TextUtils.isEmpty(s) ? (new StringBuilder(" AND (")).append(s).append(")").toString() : "").toString(), as);
            break;

        default:
            throw new IllegalArgumentException((new StringBuilder("Unknown Uri: ")).append(uri).toString());
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return i;
    }
}
