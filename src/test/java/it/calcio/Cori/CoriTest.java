/*
 * Robolectric tests of the chants flow, using page, tap and text helpers shared with
 * GiocatoreActivityTest. ListaCori loads CORI from App/cori, and a tap starts CoroActivity at the
 * chant's "pos". The audio button downloads the mp3 once into external storage, records its
 * version in AppData.db's Audio table and plays it. Further tests cover the title filter, a push
 * with "a" 9, a denied storage permission, a server error, and CoroActivity opened with no chants
 * in memory.
 */
package it.calcio.Cori;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static it.calcio.ListaGiocatori.GiocatoreActivityTest.page;
import static it.calcio.ListaGiocatori.GiocatoreActivityTest.tap;
import static it.calcio.ListaGiocatori.GiocatoreActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import it.calcio.AppData;
import it.calcio.Host;
import it.calcio.R;
import it.calcio.Splash.SplashActivity;
import it.calcio.model.coro;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The chants, their pages and their audio. */
@RunWith(RobolectricTestRunner.class)
public class CoriTest {

	/**
	 * Three chants: c1 and c3 have Audio 1 and c2 has Audio 2. The text of c2 contains bold tags
	 * that the page has to render.
	 */
	static final String CORI = "{\"Cori\":["
			+ "{\"id\":\"c1\",\"titolo\":\"Inno della Curva\",\"testo\":\"Primo testo\",\"Audio\":\"1\",\"header\":\"Testa 1\",\"footer\":\"\",\"stato\":1},"
			+ "{\"id\":\"c2\",\"titolo\":\"Canto del Porto\",\"testo\":\"Secondo <b>testo</b>\",\"Audio\":\"2\",\"header\":\"Testa 2\",\"footer\":\"\",\"stato\":1},"
			+ "{\"id\":\"c3\",\"titolo\":\"Notte di Coppa\",\"testo\":\"Terzo testo\",\"Audio\":\"1\",\"header\":\"Testa 3\",\"footer\":\"\",\"stato\":1}]}";

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	static ListaCori loaded(ListaCori l) throws Exception {
		// Waits until the adapter holds all three chants, so that callers start from the full,
		// unfiltered list.
		Host.waitFor(() -> l.listView.getAdapter() != null && l.listView.getAdapter().getCount() == 3);
		return l;
	}

	static ActivityController<CoroActivity> coro() throws Exception {
		// Checks that the last started intent targets CoroActivity, then builds the activity from
		// that intent so its "pos" extra reaches onCreate.
		Intent i = Host.started();
		assertEquals(CoroActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(CoroActivity.class, i).setup();
	}

	static long downloads(String id) {
		// Counts the recorded GET requests for one chant's mp3. This is how the test shows that
		// later plays reuse the stored file.
		return Host.requests().stream().filter(r -> r.startsWith("GET /App/Resources/cori/" + id + ".mp3")).count();
	}

	static void clickAndWait(CoroActivity a, int id) throws Exception {
		page(a.findViewById(R.id.view_pager)).findViewById(id).performClick();
		// Each click shows the adapter's dialog. Waiting for it to close lets the download and the
		// playback finish before the test asserts anything.
		Host.waitFor(() -> !a.adapter.dialog.isShowing());
	}

	@Test
	public void chantFromHomeOpensAtTappedChantAndPlaysCachedAudio() throws Exception {
		Host.serve("App/cori", CORI);
		tap(Host.home().findViewById(R.id.listViewSection), 3);
		ListaCori l = loaded(Host.follow(ListaCori.class));
		assertTrue(Host.requests().stream().anyMatch(r -> r.startsWith("POST /App/cori ")));
		tap(l.listView, 1);
		ActivityController<CoroActivity> controller = coro();
		CoroActivity a = controller.get();
		ViewPager pager = a.findViewById(R.id.view_pager);
		assertEquals(1, pager.getCurrentItem());
		View card = page(pager);
		assertEquals("Testa 2", text(card, R.id.TxtHeader));
		// "Secondo <b>testo</b>" is shown as "Secondo testo", so the bold tags are rendered and
		// not displayed as text.
		assertEquals("Secondo testo", text(card, R.id.TxtTesto));

		shadowOf(Host.app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		File mp3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CalcioApp/cori/c2.mp3");
		// Registering media info for the exact target path lets ShadowMediaPlayer prepare the
		// downloaded file as audio 1000 ms long.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Host.serve("App/Resources/cori/c2.mp3", "coro-2");
		clickAndWait(a, R.id.layoutAudioCoro);
		assertTrue(a.mp.isPlaying());
		assertEquals("coro-2", new String(Files.readAllBytes(mp3.toPath()), StandardCharsets.UTF_8));
		try (Cursor c = AppData.db.rawQuery("SELECT versione FROM Audio WHERE codGiocatore=?", new String[] {"c2"})) {
			assertTrue(c.moveToNext());
			// The stored version is the chant's Audio value, which is "2" for c2.
			assertEquals("2", c.getString(0));
		}
		clickAndWait(a, R.id.layoutAudioCoro);
		assertTrue(a.mp.isPlaying());
		clickAndWait(a, R.id.layoutWhatsappCoro);
		assertEquals("WhatsApp non installata!", ShadowToast.getTextOfLatestToast());
		// The second play and the share button both reuse the stored file, so c2 was downloaded
		// only once. The share app is not installed under Robolectric, which is why the
		// not-installed toast appears.
		assertEquals(1, downloads("c2"));

		controller.pause();
		// Pausing the activity runs fermaAudio, which stops the shared player.
		assertFalse(a.mp.isPlaying());
	}

	@Test
	public void titleSearchIsCaseInsensitiveSubstringAndTapOpensFilteredChant() throws Exception {
		Host.serve("App/cori", CORI);
		ListaCori l = loaded(Robolectric.buildActivity(ListaCori.class).setup().get());
		TextView search = l.findViewById(R.id.textRicercaCoro);
		// Each case pairs a query with the expected titles joined by "|". Together they show a
		// trimmed, case-insensitive substring match, and a blank or empty query shows all three
		// chants.
		String[][] cases = {{"otte", "Notte di Coppa"}, {"CANTO", "Canto del Porto"}, {" curva ", "Inno della Curva"}, {"zz", ""}, {" ", "Inno della Curva|Canto del Porto|Notte di Coppa"},
				{"", "Inno della Curva|Canto del Porto|Notte di Coppa"}};
		for (String[] c : cases) {
			search.setText(c[0]);
			StringBuilder titles = new StringBuilder();
			for (int i = 0; i < l.listView.getAdapter().getCount(); i++)
				titles.append(i > 0 ? "|" : "").append(((coro) l.listView.getAdapter().getItem(i)).getTitolo());
			assertEquals(c[0], c[1], titles.toString());
		}
		search.setText("coppa");
		tap(l.listView, 0);
		// The filtered row 0 is Notte di Coppa, yet its "pos" is 2, its index in the full list.
		assertEquals(2, Host.started().getIntExtra("pos", -1));
	}

	@Test
	public void push9WithChantIdOpensThatChant() throws Exception {
		Host.serve("App/cori", CORI);
		// Extra "p" carries the chant id c3, and the pager is expected to open on c3's index,
		// which is 2.
		Host.home(new Intent(Host.app(), SplashActivity.class).putExtra("a", "9").putExtra("p", "c3"));
		loaded(Host.follow(ListaCori.class));
		CoroActivity a = coro().get();
		ViewPager pager = a.findViewById(R.id.view_pager);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("Testa 3", text(page(pager), R.id.TxtHeader));
	}

	@Test
	public void refusedPermissionDialogRequestsItWithCode3() throws Exception {
		Host.serve("App/cori", CORI);
		loaded(Robolectric.buildActivity(ListaCori.class).setup().get());
		shadowOf(Host.app()).denyPermissions(WRITE_EXTERNAL_STORAGE);
		CoroActivity a = Robolectric.buildActivity(CoroActivity.class).setup().get();
		page(a.findViewById(R.id.view_pager)).findViewById(R.id.layoutAudioCoro).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Per ascoltare il coro al prossimo messaggio clicca su Consenti, non te ne pentirai :)", shadowOf(d).getMessage().toString());
		// With the permission denied, the audio tap shows this explanation instead of downloading.
		// Its positive button then requests the permission with code 3.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, shadowOf(a).getLastRequestedPermission().requestCode);
		assertEquals(0, downloads("c1"));
	}

	@Test
	public void serverErrorShowsErrServerDialog() throws Exception {
		// Nothing is served, so the load fails, and AppData's chant list is expected to stay null
		// afterwards.
		Robolectric.buildActivity(ListaCori.class).setup();
		String err = Host.app().getString(R.string.err_server);
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& err.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertNull(AppData.getListaCori());
	}

	@Test
	public void chantPageWithoutChantsInMemoryRestartsSplash() throws Exception {
		// No chants were loaded in this test, so CoroActivity starts the splash with NEW_TASK and
		// CLEAR_TASK.
		Robolectric.buildActivity(CoroActivity.class).setup();
		Intent i = Host.started();
		assertEquals(SplashActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				i.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}
}
