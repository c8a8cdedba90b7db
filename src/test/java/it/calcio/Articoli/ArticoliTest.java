/*
 * Robolectric tests of the articles flow, run against the Host test server, which serves ARTICOLI
 * at App/articles after Host.reset in setUp. The first test starts the splash with extra "a" 7,
 * follows to the list, checks the POST and the first row, and then opens that article and taps its
 * link. The second test opens an article without a link. The third counts lifecycle callbacks to
 * show that back only finishes the list.
 */
package it.calcio.Articoli;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.calcio.Host;
import it.calcio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The articles, from a push with "a" 7 to an article and its link. */
@RunWith(RobolectricTestRunner.class)
public class ArticoliTest {

	/**
	 * Only the first article has link and link_title. The second has neither, and
	 * articleWithoutLinkHidesIt relies on that difference.
	 */
	static final String ARTICOLI = "{\"articoli\":["
			+ "{\"data\":\"12/10/2026\",\"titolo\":\"Vittoria in casa\",\"testo\":\"Tre punti meritati.\",\"link\":\"https://www.example.org/news/1\",\"link_title\":\"Leggi tutto\"},"
			+ "{\"data\":\"05/10/2026\",\"titolo\":\"Pareggio\",\"testo\":\"Un punto.\"}]}";

	@Before
	public void setUp() throws Exception {
		Host.reset();
		Host.serve("App/articles", ARTICOLI);
	}

	@Test
	public void pushOpensArticlesAndAnArticleOpensItsLink() throws Exception {
		Host.home(new Intent(Host.app(), it.calcio.Splash.SplashActivity.class).putExtra("a", "7"));
		ListaArticoli lista = Host.follow(ListaArticoli.class);
		assertEquals("NOTIZIE", text(lista.findViewById(R.id.textHeaderTitolo)));
		ListView list = lista.findViewById(R.id.listViewArticoli);
		// The list gets its adapter only after the request returns, so the test polls until the
		// adapter exists before reading any rows.
		Host.waitFor(() -> list.getAdapter() != null);
		assertTrue(Host.requests().stream().anyMatch(r -> r.startsWith("POST /App/articles ")));
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("12/10/2026", text(row.findViewById(R.id.textData)));
		assertEquals("Vittoria in casa", text(row.findViewById(R.id.textTitolo)));

		list.performItemClick(row, 0, 0);
		ArticoloActivity a = Host.follow(ArticoloActivity.class);
		assertEquals("12/10/2026", text(a.findViewById(R.id.textData)));
		assertEquals("Vittoria in casa", text(a.findViewById(R.id.textTitolo)));
		// The body is expected with a trailing newline after the testo value "Tre punti
		// meritati.".
		assertEquals("Tre punti meritati.\n", text(a.findViewById(R.id.textTesto)));
		TextView link = a.findViewById(R.id.textLink);
		assertEquals(View.VISIBLE, link.getVisibility());
		assertEquals("Leggi tutto", text(link));
		link.performClick();
		// The link tap is checked through the next intent the app started: ACTION_VIEW with the
		// article's link URL as its data.
		Intent browser = Host.started();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.org/news/1", browser.getDataString());
	}

	@Test
	public void articleWithoutLinkHidesIt() throws Exception {
		// Builds the list directly with only a title extra, with no splash or home screen
		// involved. The rows still come from the served JSON.
		ListaArticoli lista = Robolectric.buildActivity(ListaArticoli.class, new Intent().putExtra("title", "Notizie")).setup().get();
		ListView list = lista.findViewById(R.id.listViewArticoli);
		Host.waitFor(() -> list.getAdapter() != null);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		ArticoloActivity a = Host.follow(ArticoloActivity.class);
		assertEquals("Pareggio", text(a.findViewById(R.id.textTitolo)));
		// Because article 1 has no link field, its link view must be GONE rather than visible and
		// empty.
		assertEquals(View.GONE, a.findViewById(R.id.textLink).getVisibility());
	}

	/** Back finishes the list; its teardown runs once, when the system destroys it. */
	@Test
	public void backFinishesTheListAndTheSystemDestroysItOnce() throws Exception {
		// The counter is a one-element array so that the anonymous callback can increment it and
		// the test can read it.
		int[] destroyed = {0};
		Host.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityDestroyed(Activity a) { destroyed[0]++; }
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		});
		ActivityController<ListaArticoli> c = Robolectric.buildActivity(ListaArticoli.class, new Intent().putExtra("title", "Notizie")).setup();
		c.get().onBackPressed();
		assertTrue(c.get().isFinishing());
		// onBackPressed only calls finish, so no destroy callback has run yet at this point.
		assertEquals(0, destroyed[0]);
		c.pause().stop().destroy();
		// Driving the controller through pause, stop and destroy fires exactly one destroy
		// callback.
		assertEquals(1, destroyed[0]);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
