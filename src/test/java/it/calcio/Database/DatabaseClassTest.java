/*
 * Checks, under Robolectric, that starting the app leaves AppData.db open on the app's audio.db at
 * schema version 2 with Audio as its only table. It also checks that a row written after one start
 * survives a second start. Finally it checks that DatabaseClass.verificaDB replaces a version-1
 * file with the asset's database.
 */
package it.calcio.Database;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.calcio.AppData;
import it.calcio.Host;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The audio versions database copied from the assets. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseClassTest {

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/**
	 * Lists table names in name order, joined by single spaces, skipping names that start with
	 * android (LIKE ignores case, so android_metadata is skipped too); a database holding only
	 * Audio yields exactly "Audio".
	 */
	static String tables(SQLiteDatabase db) {
		StringBuilder s = new StringBuilder();
		try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'android%' ORDER BY name", null)) {
			while (c.moveToNext())
				s.append(c.getString(0)).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void startCopiesTheAssetOnceAndKeepsLaterRows() throws Exception {
		Host.home();
		File path = Host.app().getDatabasePath("audio.db");
		assertEquals(path.getAbsolutePath(), new File(AppData.db.getPath()).getAbsolutePath());
		assertEquals(2, AppData.db.getVersion());
		assertEquals("Audio", tables(AppData.db));
		ContentValues row = new ContentValues();
		row.put("codGiocatore", "g21");
		row.put("versione", "5");
		AppData.db.insert("Audio", null, row);

		// The next start checks the database again and keeps it.
		Host.reset();
		// On the second start the row inserted above must still read versione 5, so a database
		// already at version 2 is kept rather than recopied.
		Host.home();
		try (Cursor c = AppData.db.rawQuery("SELECT versione FROM Audio WHERE codGiocatore=?", new String[] {"g21"})) {
			assertTrue(c.moveToNext());
			assertEquals("5", c.getString(0));
		}
	}

	@Test
	public void databaseBelowVersionTwoIsReplacedByTheAsset() throws Exception {
		File path = Host.app().getDatabasePath("audio.db");
		// Plants a version-1 database holding a foreign table at the exact path before any start,
		// so verificaDB meets an outdated file.
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		old.execSQL("CREATE TABLE Vecchia (x TEXT)");
		old.setVersion(1);
		old.close();

		SQLiteDatabase db = new DatabaseClass(Host.app()).verificaDB();
		assertEquals(path.getAbsolutePath(), new File(db.getPath()).getAbsolutePath());
		assertEquals(2, db.getVersion());
		// Vecchia is gone and Audio is present at version 2, so the asset's copy has taken the old
		// file's place.
		assertEquals("Audio", tables(db));
	}
}
