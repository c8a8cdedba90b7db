/*
 * Drives the partners screen the way a user reaches it from Home, against answers served through
 * Host: a partners list of three banners plus the same image for each banner id. The main test
 * opens the list and checks the banner files and stored versions. It then taps each row and checks
 * which intent starts, opens the list again, and finally recycles a row after deleting one banner
 * file. The helpers open the list, count banner downloads among the recorded requests, and read a
 * banner's stored version from the app database.
 */
package it.calcio.Partners;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.calcio.AppData;
import it.calcio.Home.HomeActivity;
import it.calcio.Host;
import it.calcio.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** The partners, from Home's action 6: banners cached by version, taps to site, app or market page. */
@RunWith(RobolectricTestRunner.class)
public class ListaPartnersActivityTest {

	/**
	 * Three kinds of partner: b1 has a site, b2 names a package that the test registers as an
	 * installed launchable app, and b3 names a package that stays unknown to the package manager.
	 */
	static final String PARTNERS = "{\"Banner\":["
			+ "{\"id\":\"b1\",\"titolo\":\"Sito\",\"sito\":\"https://www.example.org/amico\",\"versione\":\"3\",\"info\":\"Visita il sito\"},"
			+ "{\"id\":\"b2\",\"titolo\":\"App\",\"package_app\":\"org.example.amico\",\"versione\":\"1\",\"info\":\"Prova l'app\"},"
			+ "{\"id\":\"b3\",\"titolo\":\"Store\",\"package_app\":\"org.example.assente\",\"versione\":\"1\",\"info\":\"Scaricala\"}]}";

	/** A 1x1 PNG. */
	static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);

	@Before
	public void setUp() throws Exception {
		Host.reset();
		Host.serve("App/partners", PARTNERS);
		for (String id : new String[] {"b1", "b2", "b3"})
			Host.serve("App/Resources/banner/" + id, PNG);
	}

	@Test
	public void homeOpensPartnersWithCachedBannersAndTapsOpenSiteAppOrMarket() throws Exception {
		HomeActivity home = Host.home();
		ListView list = open(home);
		// Banners are cached under external storage in CalcioApp/banner, one file named after each
		// banner id.
		File dir = new File(Environment.getExternalStorageDirectory(), "CalcioApp/banner");
		for (String id : new String[] {"b1", "b2", "b3"})
			assertTrue(id, new File(dir, id).isFile());
		// The stored version is b1's "versione" field, which is 3, read through the helper below.
		assertEquals("3", versione("b1"));
		// One download per banner, so none was fetched twice.
		assertEquals(3, bannerDownloads());

		// Passing a null convertView builds a fresh row; row 0 is b1, showing its "info" text and
		// the bitmap decoded from its cached file.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Visita il sito", ((TextView) row.findViewById(R.id.textScopri)).getText().toString());
		assertTrue(((ImageView) row.findViewById(R.id.imageViewBanner)).getDrawable() instanceof BitmapDrawable);

		// Registers org.example.amico with a MAIN/LAUNCHER activity so a launch intent resolves
		// for b2, while org.example.assente stays unresolvable.
		ShadowPackageManager pm = shadowOf(Host.app().getPackageManager());
		ComponentName main = new ComponentName("org.example.amico", "org.example.amico.Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		// Per position: the site URL opened with ACTION_VIEW, null for "starts the installed app's
		// main component", and the market details URI built from b3's package_app.
		String[] expected = {"https://www.example.org/amico", null, "market://details?id=org.example.assente"};
		for (int pos = 0; pos < 3; pos++) {
			list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
			Intent started = Host.started();
			if (expected[pos] == null) {
				assertEquals(main, started.getComponent());
			} else {
				assertEquals(Intent.ACTION_VIEW, started.getAction());
				assertEquals(expected[pos], started.getDataString());
			}
		}

		// Back drops the list; the next visit loads it again but the same versions download nothing.
		((ListaPartnersActivity) list.getContext()).onBackPressed();
		open(home);
		// The partners list is posted once per visit, so twice after two visits.
		assertEquals(2, Host.requests().stream().filter(r -> r.startsWith("POST /App/partners ")).count());
		// Unchanged versions mean the second visit adds no banner download to the three of the
		// first.
		assertEquals(3, bannerDownloads());

		// A recycled row of a partner whose banner file is gone shows no other partner's banner.
		assertTrue(new File(dir, "b2").delete());
		ListView again = open(home);
		// Row 1 (b2, whose file is now gone) is built by recycling row 0's view, which held b1's
		// bitmap; it must end with no drawable at all.
		View recycled = again.getAdapter().getView(1, again.getAdapter().getView(0, null, again), again);
		assertNull(((ImageView) recycled.findViewById(R.id.imageViewBanner)).getDrawable());
	}

	/**
	 * Position 4 of Home's section list is the entry that opens the partners screen; the list
	 * fills asynchronously, so the helper waits for its adapter and then expects all three
	 * banners.
	 */
	private static ListView open(HomeActivity home) throws Exception {
		ListView sections = home.findViewById(R.id.listViewSection);
		sections.performItemClick(sections.getAdapter().getView(4, null, sections), 4, 4);
		ListaPartnersActivity a = Host.follow(ListaPartnersActivity.class);
		ListView list = a.findViewById(R.id.listViewBanner);
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		return list;
	}

	/**
	 * Counts every banner request recorded since setUp, across all visits made so far.
	 */
	private static long bannerDownloads() {
		return Host.requests().stream().filter(r -> r.contains("/App/Resources/banner/")).count();
	}

	/**
	 * Banner versions are kept in the Audio table keyed by codGiocatore; the helper returns null
	 * when no row exists, and the cursor is closed by try-with-resources.
	 */
	private static String versione(String id) {
		try (Cursor c = AppData.db.rawQuery("SELECT versione FROM Audio WHERE codGiocatore=?", new String[] {id})) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
