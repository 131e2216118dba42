/*
 * Opens the push message database; onCreate builds the push_message table once, with an
 * autoincrement _id and with pushid and seq kept as text.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

// 推送消息库 push.db
public class PushDatabaseHelper extends SQLiteOpenHelper {

	public PushDatabaseHelper(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE push_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " content TEXT, stockcode TEXT, seq TEXT, importance INTEGER, type INTEGER,"
				+ " flag INTEGER, time TEXT, pushid TEXT)");
	}

	/**
	 * Because onUpgrade is empty, a higher version number leaves the existing table and its rows
	 * exactly as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
