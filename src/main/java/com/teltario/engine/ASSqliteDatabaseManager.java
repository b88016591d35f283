/*
 * Opens the routerprofile database through SQLiteOpenHelper and defines the profile table that the
 * content provider reads and writes. SQLiteOpenHelper calls onCreate when the database file is
 * first created and onUpgrade when the stored version is lower than the one passed to the
 * constructor; the upgrade discards every stored row.
 */
package com.teltario.engine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ASSqliteDatabaseManager extends SQLiteOpenHelper
{

    public ASSqliteDatabaseManager(Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }
    @Override
	public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        // _id is the key that the provider's "_id = " clauses target; macAddress NOT NULL UNIQUE
        // makes an insert without a MAC, or repeating an existing one, fail, and columns with NOT
        // NULL DEFAULT get 0 or an empty string when omitted.
        sqlitedatabase.execSQL("CREATE TABLE profile(_id INTEGER PRIMARY KEY AUTOINCREMENT,productID TEXT,userName TEXT,userKey TEXT,macAddress TEXT NOT NULL UNIQUE,dutSSID TEXT,dutHostname TEXT,dutProtocol INTEGER,dutPort INTEGER,igSupported TEXT,isPublicIP TEXT,dutDDNSHostName TEXT,isUsingPortForwarding TEXT,rootAPDDNSHostName TEXT,rootAPHTTPSPort INTEGER,dutAccountBindingStatus INTEGER NOT NULL DEFAULT 0,dutAAEDeviceId TEXT NOT NULL DEFAULT '',oauthType TEXT NOT NULL DEFAULT '',oauthAccount TEXT NOT NULL DEFAULT '',oauthAccountName TEXT NOT NULL DEFAULT '',dutDMCusId TEXT NOT NULL DEFAULT '',dutDMRefreshTicket TEXT NOT NULL DEFAULT '',dutDMMobileDeviceID TEXT,dutDeviceIDForUserTicket TEXT,dutDMUserTicket TEXT)");
    }
    @Override
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion)
    {
        // Drops and recreates rather than migrating, so this CREATE text has to stay identical to
        // the one in onCreate for both paths to give the same schema.
        sqlitedatabase.execSQL("DROP TABLE IF EXISTS profile");
        sqlitedatabase.execSQL("CREATE TABLE profile(_id INTEGER PRIMARY KEY AUTOINCREMENT,productID TEXT,userName TEXT,userKey TEXT,macAddress TEXT NOT NULL UNIQUE,dutSSID TEXT,dutHostname TEXT,dutProtocol INTEGER,dutPort INTEGER,igSupported TEXT,isPublicIP TEXT,dutDDNSHostName TEXT,isUsingPortForwarding TEXT,rootAPDDNSHostName TEXT,rootAPHTTPSPort INTEGER,dutAccountBindingStatus INTEGER NOT NULL DEFAULT 0,dutAAEDeviceId TEXT NOT NULL DEFAULT '',oauthType TEXT NOT NULL DEFAULT '',oauthAccount TEXT NOT NULL DEFAULT '',oauthAccountName TEXT NOT NULL DEFAULT '',dutDMCusId TEXT NOT NULL DEFAULT '',dutDMRefreshTicket TEXT NOT NULL DEFAULT '',dutDMMobileDeviceID TEXT,dutDeviceIDForUserTicket TEXT,dutDMUserTicket TEXT)");
    }
}
