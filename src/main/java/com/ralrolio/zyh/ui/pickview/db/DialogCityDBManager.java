/*
 * Makes a prebuilt SQLite file shipped in the app assets usable as a database. On open it copies
 * the asset of the same name into the context's database path when no file exists there, then
 * opens that file and keeps the handle. Callers use openDatabase, then getDatabase, then
 * closeDatabase; a failed open is only logged and leaves the handle null.
 */
package com.ralrolio.zyh.ui.pickview.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把asset资源解压在DBPath目录下
 * 
 * 
 */
public class DialogCityDBManager {
	private final int BUFFER_SIZE = 1024;
	public static final String PACKAGE_NAME = "com.ralrolio.zyh";
	/**
	 * With the usual data directory "/data", this gives "/data/data/com.ralrolio.zyh/databases".
	 */
	public static final String DB_PATH = ("/data" + Environment
			.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME + "/databases");

	private String dbName;
	private Context context;
	private SQLiteDatabase database;

	public DialogCityDBManager(Context c, String dbName) {
		this.context = c;
		this.dbName = dbName;
	}

	public void openDatabase() {
		// Reopens only when no handle exists or the previous one was closed, so repeated calls
		// reuse the open handle.
		if (database == null || !database.isOpen())
			this.database = openDatabase(context.getDatabasePath(dbName).getPath());
		return;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase database = null;
		InputStream is;
		try {
			Log.e("cc", "open and return");
			// The databases directory may not exist yet on a fresh install, so it is created
			// before the copy.
			File dir = new File(dbfile).getParentFile();
			if (!dir.exists())
				dir.mkdirs();

			file = new File(dbfile);
			if (!file.exists()) {
				Log.e("cc", "file");
				is = context.getAssets().open(dbName);
				if (is == null)
					Log.e("cc", "is null");
				FileOutputStream fos = null;
				boolean copied = false;
				try {
					fos = new FileOutputStream(dbfile);
					if (fos != null)
						Log.e("cc", "fos null");
					byte[] buffer = new byte[BUFFER_SIZE];
					int count = 0;

					// Copies in 1024-byte chunks until read returns -1 at the end of the asset
					// stream.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
						fos.flush();
					}
					fos.close();
					copied = true;
				} finally {
					try {
						if (fos != null)
							fos.close();
					} finally {
						// When the copy did not finish, the partial file is deleted so the next
						// open retries the copy instead of opening a truncated file.
						if (!copied)
							file.delete();
						is.close();
					}
				}
			}

			if (this.database == null || !this.database.isOpen()) {
				this.database = SQLiteDatabase.openOrCreateDatabase(dbfile,
						null);
			}
			database = this.database;
		} catch (FileNotFoundException e) {
			Log.e("cc", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("cc", "IO exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("cc", "exception " + e.toString());
		}
		return database;
	}

	private File file = null;

	public void closeDatabase() {
		Log.e("cc", "closeDatabase()");
		if (database != null && database.isOpen())
			this.database.close();
	}

	public boolean isExistsDB() {
		// This checks the fixed DB_PATH, not context.getDatabasePath, which openDatabase uses.
		File file = new File(DB_PATH + "/" + dbName);
		return file.exists();
	}

}
