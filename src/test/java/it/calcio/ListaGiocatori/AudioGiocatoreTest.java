/*
 * Exercises a player card's audio clip. Host.reset empties the served folder and the request log
 * before each test, Host.home loads the sample sections, and open(0) shows the roster's first
 * player, Rossi, whose code is g21 and whose clip version is "1". The helpers read back the three
 * traces a download leaves: the clip file on external storage, the versione row in the Audio table
 * and the server's request log. The last test calls the adapter's DownloadAudioFromUrl directly,
 * with its own database, to reach branches the card buttons do not take.
 */
package it.calcio.ListaGiocatori;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static it.calcio.ListaGiocatori.GiocatoreActivityTest.open;
import static it.calcio.ListaGiocatori.GiocatoreActivityTest.page;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import it.calcio.AppData;
import it.calcio.Host;
import it.calcio.R;
import it.calcio.Database.DatabaseClass;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** A player's audio clip, played or shared to the messaging app. */
@RunWith(RobolectricTestRunner.class)
public class AudioGiocatoreTest {

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/**
	 * Where the clips are expected; the tests read its bytes to tell which served body was stored.
	 */
	static File audio(String cod) {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CalcioApp/audio/" + cod + ".mp3");
	}

	/**
	 * Gives the stored version for a player code, or null when there is no row. AppData.db must be
	 * open: Host.reset leaves it null until a start or verificaDB sets it.
	 */
	static String version(String cod) {
		try (Cursor c = AppData.db.rawQuery("SELECT versione FROM Audio WHERE codGiocatore=?", new String[] {cod})) {
			return c.moveToNext() ? c.getString(0) : null;
		}
	}

	/**
	 * Counts the clip requests in the server log; reset clears the log, so the count covers this
	 * test only.
	 */
	static long downloads(String cod) {
		return Host.requests().stream().filter(r -> r.contains("/App/Resources/audio/" + cod + ".mp3")).count();
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** Clicks a card button and runs the looper until its download task is over. */
	static void clickAndWait(GiocatoreActivity a, int id) throws Exception {
		page(a.findViewById(R.id.view_pager)).findViewById(id).performClick();
		// waitFor turns the main looper until the adapter's dialog is no longer showing, and fails
		// after 15 seconds.
		Host.waitFor(() -> !a.adapter.dialog.isShowing());
	}

	@Test
	public void clipIsDownloadedStoredPlayedAndRefetchedOnlyForNewVersion() throws Exception {
		Host.home();
		shadowOf(Host.app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// Registers the clip path with a 1000 ms duration and no preparation delay, so the shadow
		// media player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio("g21").getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Host.serve("App/Resources/audio/g21.mp3", "clip-1");
		GiocatoreActivity a = open(0);
		clickAndWait(a, R.id.layoutAudio);
		assertTrue(a.mp.isPlaying());
		assertEquals("clip-1", read(audio("g21")));
		assertEquals("1", version("g21"));
		assertEquals(1, downloads("g21"));

		// The same version with the file already present plays again without a second request.
		clickAndWait(a, R.id.layoutAudio);
		assertTrue(a.mp.isPlaying());
		assertEquals(1, downloads("g21"));

		// The server now publishes version 3 of Rossi's clip.
		Host.serve("App/Resources/audio/g21.mp3", "clip-3");
		// In the sample sections only Rossi carries "Audio":"1" (Bianchi has "0", Verdi "2" and
		// the line-up players "0"), so this raises just g21 to version 3, and the new start loads
		// it.
		Host.home(Host.sections().replace("\"Audio\":\"1\"", "\"Audio\":\"3\""));
		GiocatoreActivity b = open(0);
		clickAndWait(b, R.id.layoutAudio);
		assertTrue(b.mp.isPlaying());
		// The newer version brings one more download, for a total of 2, overwrites the file and
		// updates the row.
		assertEquals(2, downloads("g21"));
		assertEquals("clip-3", read(audio("g21")));
		assertEquals("3", version("g21"));
	}

	@Test
	public void withoutPermissionTheDialogAsksForItWithTheButtonsCode() throws Exception {
		Host.home();
		shadowOf(Host.app()).denyPermissions(WRITE_EXTERNAL_STORAGE);
		GiocatoreActivity a = open(0);
		View card = page(a.findViewById(R.id.view_pager));
		int[] ids = {R.id.layoutAudio, R.id.layoutWhatsapp};
		String[] verbs = {"ascoltare", "inviare"};
		for (int i = 0; i < 2; i++) {
			card.findViewById(ids[i]).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Per " + verbs[i] + " l'esultanza al prossimo messaggio clicca su Consenti, non te ne pentirai :)",
					shadowOf(d).getMessage().toString());
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Each button asks with its own request code, i + 1: 1 for audio and 2 for the share
			// button.
			assertEquals(i + 1, shadowOf(a).getLastRequestedPermission().requestCode);
			assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
		}
		assertEquals(0, downloads("g21"));
	}

	@Test
	public void failedDownloadAndMissingShareAppAreToasted() throws Exception {
		Host.home();
		shadowOf(Host.app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		GiocatoreActivity a = open(0);
		// No clip is served yet, so the download fails.
		clickAndWait(a, R.id.layoutAudio);
		assertEquals("Errore nel download del file audio", ShadowToast.getTextOfLatestToast());
		assertNull(version("g21"));

		Host.serve("App/Resources/audio/g21.mp3", "clip-1");
		// The share button also downloads the clip first; the toast follows because the messaging
		// app is not installed on the test device.
		clickAndWait(a, R.id.layoutWhatsapp);
		assertEquals("WhatsApp non installata!", ShadowToast.getTextOfLatestToast());
		assertEquals("clip-1", read(audio("g21")));
		assertEquals("1", version("g21"));
	}

	/** DownloadAudioFromUrl's branches the job test above does not take. */
	@Test
	public void downloadBranchesByFileAndStoredVersion() throws Exception {
		// No start runs in this test, so the database is opened here. An empty player list and a
		// null third argument are enough for the download method.
		AppData.db = new DatabaseClass(Host.app()).verificaDB();
		ViewPagerAdapterGiocatore adapter = new ViewPagerAdapterGiocatore(Host.app(), new ArrayList<>(), null);
		File f = audio("g7");
		// Nothing served: a failed download gives false and stores no version.
		assertFalse(adapter.DownloadAudioFromUrl("g7", "1"));
		assertNull(version("g7"));
		// A file with no stored version is downloaded again and its version inserted.
		Files.write(f.toPath(), "old".getBytes(StandardCharsets.UTF_8));
		Host.serve("App/Resources/audio/g7.mp3", "new");
		assertTrue(adapter.DownloadAudioFromUrl("g7", "1"));
		assertEquals("new", read(f));
		assertEquals("1", version("g7"));
		// A missing file whose version is stored is downloaded and the version updated.
		assertTrue(f.delete());
		assertTrue(adapter.DownloadAudioFromUrl("g7", "2"));
		assertTrue(f.exists());
		assertEquals("2", version("g7"));
		// A file of another version whose download fails keeps its stored version.
		File g = audio("g8");
		Files.write(g.toPath(), "old".getBytes(StandardCharsets.UTF_8));
		ContentValues row = new ContentValues();
		row.put("codGiocatore", "g8");
		row.put("versione", "1");
		AppData.db.insert("Audio", null, row);
		assertFalse(adapter.DownloadAudioFromUrl("g8", "2"));
		assertEquals("1", version("g8"));
		// g7 was inserted once and then updated, not inserted again, so two rows remain: g7 and
		// g8.
		try (Cursor c = AppData.db.rawQuery("SELECT COUNT(*) FROM Audio", null)) {
			c.moveToNext();
			assertEquals(2, c.getInt(0));
		}
	}
}
