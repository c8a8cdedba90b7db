/*
 * Starts the app at SplashActivity with push extras, given either as separate string extras or as
 * one JSON object under the push key. Each test then reads the single activity Home starts once
 * the main looper idles. Per the tests, code a picks the target: 1 and 2 open line-ups, 3 and 4
 * players, 5 and 11 links, 7, 8 and 14 section lists, and 9, 10 and 12 fixed screens. Codes 6 and
 * 13, or no a at all, open nothing.
 */
package it.calcio.Home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import it.calcio.AppData;
import it.calcio.Cori.ListaCori;
import it.calcio.Formazione.ModuloActivity;
import it.calcio.Host;
import it.calcio.R;
import it.calcio.Splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SplashActivity launched by a push (extras or a "push" JSON string), then Home opens the target. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/** The start launched with these string extras (key, value, ...); returns what Home opened, or null. */
	private static Intent push(String... kv) throws Exception {
		return pushWith(Host.sections(), kv);
	}

	/**
	 * Puts the key and value pairs on the launch intent in order, so kv must have even length.
	 * Home then starts from that intent with the given sections, and idling lets it act on the
	 * push before the next started activity is read.
	 */
	private static Intent pushWith(String sections, String... kv) throws Exception {
		Intent launch = new Intent(Host.app(), SplashActivity.class);
		for (int i = 0; i < kv.length; i += 2)
			launch.putExtra(kv[i], kv[i + 1]);
		Host.home(launch, sections);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(Host.app()).getNextStartedActivity();
	}

	private static void assertTarget(String cls, Intent i) {
		assertNotNull("nothing opened", i);
		assertEquals("it.calcio." + cls, i.getComponent().getClassName());
	}

	@Test
	public void lineUpCodesOpenTheSectionWithThatActionTypeId() throws Exception {
		// The stale index 5 is replaced: code 1 targets section 0, and code 2 targets the section
		// found by its action type id, here index 11.
		AppData.index_section = 5;
		assertTarget("Formazione.ModuloActivity", push("push", "{\"a\":1}"));
		assertEquals(0, AppData.index_section);
		Intent modulo = push("a", "2");
		assertTarget("Formazione.ModuloActivity", modulo);
		assertEquals(11, AppData.index_section);
		// a player of that line-up opens in the line-up's own section
		ModuloActivity m = Robolectric.buildActivity(ModuloActivity.class, modulo).setup().get();
		Host.waitFor(() -> m.findViewById(R.id.r2) != null);
		m.findViewById(R.id.r2).performClick();
		assertEquals(11, Host.started().getIntExtra("tipo", -1));
	}

	@Test
	public void playerCodesOpenThePlayerInTheSectionOfThatType() throws Exception {
		// Player g22 is found at position 1 of section 1 and g23 at position 2 of section 12,
		// whether a and p come as separate extras or inside the push JSON as strings.
		Intent i = push("a", "3", "p", "g22");
		assertTarget("ListaGiocatori.GiocatoreActivity", i);
		assertEquals(1, i.getIntExtra("tipo", -1));
		assertEquals(1, i.getIntExtra("pos", -1));
		i = push("push", "{\"a\":\"4\",\"p\":\"g23\"}");
		assertTarget("ListaGiocatori.GiocatoreActivity", i);
		assertEquals(12, i.getIntExtra("tipo", -1));
		assertEquals(2, i.getIntExtra("pos", -1));
		// a link row without actionTypeID (section 6) before the past roster is skipped
		i = pushWith(Host.sections().replace(",\"actionTypeID\":\"7\"", ""), "a", "4", "p", "g23");
		assertTarget("ListaGiocatori.GiocatoreActivity", i);
		assertEquals(12, i.getIntExtra("tipo", -1));
	}

	@Test
	public void linkCodesOpenBrowserOrWebView() throws Exception {
		// Code 5 opens URL u in the browser through ACTION_VIEW; code 11 opens the web view with u
		// as its link and t as its title.
		Intent i = push("a", "5", "u", "https://www.example.org/promo");
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://www.example.org/promo", i.getDataString());
		i = push("a", "11", "u", "https://www.example.org/page", "t", "Pagina");
		assertTarget("webview.WebViewActivity", i);
		assertEquals("https://www.example.org/page", i.getStringExtra("link"));
		assertEquals("Pagina", i.getStringExtra("title"));
	}

	@Test
	public void sectionCodesOpenTheirListTitledAfterTheSection() throws Exception {
		// Section codes take their title from the matching section; code 8, for example, opens
		// Marcatori with tipo 2.
		Intent i = push("a", "7");
		assertTarget("Articoli.ListaArticoli", i);
		assertEquals("Notizie", i.getStringExtra("title"));
		i = push("a", "8");
		assertTarget("Marcatori.MarcatoriActivity", i);
		assertEquals(2, i.getIntExtra("tipo", -1));
		assertEquals("Marcatori", i.getStringExtra("title"));
		i = push("a", "14");
		assertTarget("Calendario.CalendarioActivity", i);
		assertEquals("Calendario", i.getStringExtra("title"));
	}

	@Test
	public void fixedCodesOpenTheirScreen() throws Exception {
		// Code 9 turns p into the chant id extra, while codes 10 and 12 need no extra.
		Intent i = push("a", "9", "p", "c7");
		assertTarget("Cori.ListaCori", i);
		assertEquals("c7", i.getStringExtra("id"));
		assertTarget("Partners.ListaPartnersActivity", push("a", "10"));
		assertTarget("FormazioniStoricheTop.ListaStoricheActivity", push("a", "12"));
	}

	@Test
	public void chantsWithoutIdOpenTheListOnly() throws Exception {
		Intent i = push("a", "9");
		assertTarget("Cori.ListaCori", i);
		assertFalse(i.hasExtra("id"));
		// Without an id, the chant list loads the served chant and starts nothing further.
		Host.serve("App/cori", "{\"Cori\":[{\"id\":\"c1\",\"titolo\":\"Inno\",\"testo\":\"La la\",\"Audio\":\"1\",\"stato\":1}]}");
		ListaCori cori = Robolectric.buildActivity(ListaCori.class, i).setup().get();
		ListView list = cori.findViewById(R.id.listViewCori);
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	@Test
	public void unknownCodeOrMissingCodeOpensNothing() throws Exception {
		// Codes 13 and 6, a player code without a, and a push JSON carrying only a URL must each
		// start nothing.
		assertNull(push("a", "13"));
		assertNull(push("a", "6"));
		assertNull(push("p", "g21"));
		assertNull(push("push", "{\"u\":\"https://www.example.org/promo\"}"));
	}
}
