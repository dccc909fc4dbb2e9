/*
 * SQLite helper for the version 1 "solsatra_sharing" database, whose single glshare table maps
 * unique text keys to non-null text values.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SharingDbHelper extends SQLiteOpenHelper {
	public SharingDbHelper(Context context) {
		super(context, "solsatra_sharing", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table glshare (key text primary key, value text not null);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and recreates it, discarding every stored pair.
		db.execSQL("DROP TABLE IF EXISTS " + "glshare");
		onCreate(db);
	}
}
