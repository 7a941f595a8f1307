package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper for a prebuilt "rto_office" database that is shipped in assets and copied into the app's
 * databases folder, not created by SQL.
 */
public class RtoOfficeDatabase extends SQLiteOpenHelper {

	// path to the database in private dir

	private static String databasePath = "";

	Context context;

	/**
	 * Empty because the schema comes from the copied asset file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

	}

	public RtoOfficeDatabase(Context context) {
		super(context, "rto_office", null, 1);
		this.context = context;
		databasePath = this.context.getApplicationInfo().dataDir
				+ "/databases/rto_office";
	}

	/**
	 * Overwrites any existing file at databasePath. The streams are closed even if an IOException
	 * is thrown partway.
	 */
	public void copyDatabaseFromAssets() throws IOException {

		try (InputStream inputStream = context.getAssets().open("rto_office.db")) {
			String outFileName = databasePath;

			File f = new File(context.getApplicationInfo().dataDir + "/databases");
			// mkdir creates only the last folder; the data dir itself must already exist.
			if (!f.exists())
				f.mkdir();

			try (OutputStream outputStream = new FileOutputStream(outFileName)) {
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream; 0 also stops the loop.
				while ((length = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, length);
				}
				outputStream.flush();
			}
		}
	}

	/**
	 * The caller owns the returned cursor and must close it. Its columns are in the order listed.
	 */
	public Cursor queryOffices() {

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.query("office", new String[] { "code", "district",
				"state", "address", "phone", "website" }, null, null, null,
				null, null);

		return c;
	}

	// Logic to opening the pre-packed database copied to your
	// application's private dir

	public void openDatabase() {

		databasePath = context.getApplicationInfo().dataDir
				+ "/databases/rto_office";
		// The handle opened here is closed at once; queryOffices opens its own through the helper.
		SQLiteDatabase.openDatabase(databasePath, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS
						+ SQLiteDatabase.CREATE_IF_NECESSARY).close();

	}
}
