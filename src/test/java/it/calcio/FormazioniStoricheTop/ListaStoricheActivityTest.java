/*
 * Serves historic line-up JSON at App/storiche and checks ListaStoricheActivity from start to end.
 * It covers one tab and one pager page per section, header rows and match rows drawn from each
 * section's rows, and recycling while scrolling. It also follows a match tap that carries section
 * and row positions to ModuloActivity and then to GiocatoreActivity. Three load failures are
 * covered as well: an empty array, a body that is not JSON, and nothing served. STORICHE and match
 * build the payload. page finds a section's list among the pager's children by the identity of
 * that section's first row.
 */
package it.calcio.FormazioniStoricheTop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import it.calcio.AppData;
import it.calcio.Formazione.ModuloActivity;
import it.calcio.Home.HomeActivity;
import it.calcio.Host;
import it.calcio.ListaGiocatori.GiocatoreActivity;
import it.calcio.R;
import it.calcio.Splash.SplashActivity;
import it.calcio.model.Row;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Historic line-ups, from Home's action 9 to the line-up and its players. */
@RunWith(RobolectricTestRunner.class)
public class ListaStoricheActivityTest {

	/** Two sections: "ANNI NOVANTA" (a header row, then a 3-5-2 match) and "ANNI DUEMILA" (one 4-3-3 match). */
	static final String STORICHE = "[{\"header_title\":\"ANNI NOVANTA\",\"rows\":["
			+ "{\"title\":\"Coppa d'inverno\",\"newHeader\":\"STAGIONE 1990\"},"
			+ match("Finale", "Calcio", "Rivali", "2", "1", "3-5-2", "Storico") + "]},"
			+ "{\"header_title\":\"ANNI DUEMILA\",\"rows\":[" + match("Semifinale", "Calcio", "Avversari", "0", "3", "4-3-3", "Antico") + "]}]";

	/**
	 * Builds one match row with eleven players. Player i gets surname cognome+i, number i+20 and
	 * cod s+i, so with cognome Storico the goalkeeper wears 21 and the second player is Storico2.
	 * title joins the two team names with " - ", and the goals stay as separate string fields.
	 */
	static String match(String type, String team1, String team2, String goal1, String goal2, String modulo, String cognome) {
		StringBuilder players = new StringBuilder();
		for (int i = 1; i <= 11; i++)
			players.append(i > 1 ? "," : "").append("{\"Nome\":\"Nome").append(i).append("\",\"Cognome\":\"").append(cognome).append(i)
					.append("\",\"Numero\":").append(i + 20).append(",\"Ruolo\":\"Difensore\",\"Audio\":\"0\",\"cod\":\"s").append(i).append("\"}");
		return "{\"type_match\":\"" + type + "\",\"team1\":\"" + team1 + "\",\"team2\":\"" + team2 + "\",\"goal1\":\"" + goal1
				+ "\",\"goal2\":\"" + goal2 + "\",\"newHeader\":\"1990\",\"title\":\"" + team1 + " - " + team2 + "\",\"modulo\":\"" + modulo
				+ "\",\"player_shirt\":\"_prima_passato.png\",\"type_day\":\"Domenica\",\"note\":\"Nota\",\"players\":[" + players + "]}";
	}

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	@Test
	public void homeOpensOneTabPerSectionWithMatchAndHeaderRows() throws Exception {
		Host.serve("App/storiche", STORICHE);
		HomeActivity home = Host.home();
		ListView sections = home.findViewById(R.id.listViewSection);
		// Position 8 of Home's list is the row whose action opens the historic list; the adapter's
		// view is built so performItemClick has a row view to click.
		sections.performItemClick(sections.getAdapter().getView(8, null, sections), 8, 8);
		ListaStoricheActivity a = Host.follow(ListaStoricheActivity.class);
		Host.waitFor(() -> a.findViewById(R.id.layoutPallone).getVisibility() == View.GONE);

		// The tab strip's first child is the row of tab views, one TextView per section in served
		// order.
		LinearLayout tabs = (LinearLayout) ((ViewGroup) a.findViewById(R.id.tab_layout)).getChildAt(0);
		ViewPager pager = a.findViewById(R.id.ViewPagerStoriche);
		assertEquals(2, tabs.getChildCount());
		assertEquals("ANNI NOVANTA", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("ANNI DUEMILA", ((TextView) tabs.getChildAt(1)).getText().toString());
		// Tabs and pager stay linked both ways: a tab click moves the pager, and moving the pager
		// moves the selected state to the matching tab.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertTrue(tabs.getChildAt(0).isSelected());
		assertFalse(tabs.getChildAt(1).isSelected());

		// Idles the main looper so pending page work runs before page() searches the pager's
		// children.
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = page(pager, 0);
		// Section one has two rows: the header row at 0 shows newHeader in text1 and title in
		// text2, and the match row at 1 shows match type, teams and the 2-1 score.
		assertEquals(2, rows.getAdapter().getCount());
		View header = rows.getAdapter().getView(0, null, rows);
		assertEquals("STAGIONE 1990", text(header, R.id.text1));
		assertEquals("Coppa d'inverno", text(header, R.id.text2));
		View match = rows.getAdapter().getView(1, null, rows);
		assertEquals("Finale", text(match, R.id.text3));
		assertEquals("Calcio", text(match, R.id.textTeam1));
		assertEquals("Rivali", text(match, R.id.textTeam2));
		assertEquals("2-1", text(match, R.id.textGOAL1) + "-" + text(match, R.id.textGOAL2));
		// Section two's only row is its 4-3-3 match against Avversari, drawn on its own page.
		assertEquals("Avversari", text(page(pager, 1).getAdapter().getView(0, null, rows), R.id.textTeam2));
	}

	@Test
	public void rowOpensLineUpInHistoricColoursAndItsPlayers() throws Exception {
		Host.serve("App/storiche", STORICHE);
		ListaStoricheActivity a = Robolectric.buildActivity(ListaStoricheActivity.class).setup().get();
		// Waits for the loaded list in AppData as well as the hidden loading view, because page()
		// reads AppData.getListaFormStoriche() and fails on null.
		Host.waitFor(() -> AppData.getListaFormStoriche() != null && a.findViewById(R.id.layoutPallone).getVisibility() == View.GONE);
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = page(a.findViewById(R.id.ViewPagerStoriche), 0);
		// Row 1 of section 0 is the 3-5-2 match; the tap passes posTipoForm 0 for the section and
		// posForm 1 for the row, with the header row counted.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);

		Intent open = Host.started();
		assertEquals(0, open.getIntExtra("posTipoForm", -1));
		assertEquals(1, open.getIntExtra("posForm", -1));
		// ModuloActivity built from that same intent draws the historic match in past-season
		// colours; the keeper label shows 21, player 1's number plus 20.
		ModuloActivity modulo = Robolectric.buildActivity(ModuloActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle(); // the ad stand-in reports no ad, then the pitch is drawn
		int sfondo = ((ColorDrawable) modulo.findViewById(R.id.layoutSfondoModulo).getBackground()).getColor();
		assertEquals(modulo.getResources().getColor(R.color.background_formazione_passato), sfondo);
		TextView portiere = modulo.findViewById(R.id.TextView1);
		assertEquals("21", portiere.getText().toString());
		assertEquals(modulo.getResources().getColor(R.color.textColor_maglia_portiere_passato), portiere.getCurrentTextColor());

		// Tapping r2 forwards both positions unchanged, and the player pager opens on card 1, the
		// second player, whose surname is Storico2.
		modulo.findViewById(R.id.r2).performClick();
		Intent player = Host.started();
		assertEquals(0, player.getIntExtra("posTipoForm", -1));
		assertEquals(1, player.getIntExtra("posForm", -1));
		GiocatoreActivity g = Robolectric.buildActivity(GiocatoreActivity.class, player).setup().get();
		ViewPager cards = g.findViewById(R.id.view_pager);
		assertEquals(1, cards.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idle();
		boolean shown = false;
		// The card is searched among all the pager's current children rather than by index.
		for (int i = 0; i < cards.getChildCount(); i++)
			shown |= "Storico2".equals(text(cards.getChildAt(i), R.id.TxtGCognome));
		assertTrue(shown);
	}

	/** Scrolled rows are recycled each into its own kind, header or match, and show their own row. */
	@Test
	public void scrollingKeepsHeaderAndMatchRowsApart() throws Exception {
		// Builds ten rows that alternate between headers at even indexes, titled Titolo+i, and
		// matches at odd indexes, with team2 Rivali+i. Each row's expected text therefore follows
		// from its position alone.
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < 10; i++)
			rows.append(i > 0 ? "," : "").append(i % 2 == 0 ? "{\"title\":\"Titolo" + i + "\",\"newHeader\":\"STAGIONE\"}"
					: match("Finale", "Calcio", "Rivali" + i, "1", "0", "4-3-3", "Storico"));
		Host.serve("App/storiche", "[{\"header_title\":\"ANNI\",\"rows\":[" + rows + "]}]");
		ListaStoricheActivity a = Robolectric.buildActivity(ListaStoricheActivity.class).setup().get();
		Host.waitFor(() -> AppData.getListaFormStoriche() != null && a.findViewById(R.id.layoutPallone).getVisibility() == View.GONE);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = page(a.findViewById(R.id.ViewPagerStoriche), 0);
		// For each first position the list is scrolled, measured at 480 by 200 px and laid out, so
		// only a few rows are children and views get reused; at position 3, say, the child must
		// show Rivali3 in a match view.
		for (int first = 0; first < 10; first++) {
			list.setSelection(first);
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 200);
			for (int i = 0; i < list.getChildCount(); i++) {
				int pos = list.getFirstVisiblePosition() + i;
				assertEquals(pos % 2 == 0 ? "Titolo" + pos : "Rivali" + pos, text(list.getChildAt(i), pos % 2 == 0 ? R.id.text2 : R.id.textTeam2));
			}
		}
	}

	/** An empty answer on the first load restarts the app from the splash screen. */
	@Test
	public void emptyAnswerRestartsFromTheSplash() throws Exception {
		Host.serve("App/storiche", "[]");
		Robolectric.buildActivity(ListaStoricheActivity.class).setup();
		assertEquals(SplashActivity.class.getName(), Host.started().getComponent().getClassName());
	}

	@Test
	public void badAnswerShowsErrServer() throws Exception {
		Host.serve("App/storiche", "non e' JSON");
		assertEquals(Host.app().getString(R.string.err_server), errorOfLoad());
	}

	@Test
	public void serverErrorShowsErrServer() throws Exception {
		assertEquals(Host.app().getString(R.string.err_server), errorOfLoad()); // nothing served: 404
	}

	/**
	 * Starts the list screen and waits for an alert dialog, returning its message; the two failure
	 * tests share it and differ only in what is served.
	 */
	private static String errorOfLoad() throws Exception {
		Robolectric.buildActivity(ListaStoricheActivity.class).setup();
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The list of the pager's page for that section (its rows are that section's rows). */
	static ListView page(ViewPager pager, int section) {
		// Matching is by reference: a page belongs to the section whose Row object held in AppData
		// is exactly that list's item 0, whatever the page's place among the pager's children.
		Row first = AppData.getListaFormStoriche().get(section).getRows().get(0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView lv = pager.getChildAt(i).findViewById(R.id.listViewStoriche);
			if (lv.getAdapter().getItem(0) == first)
				return lv;
		}
		// Fails the test when no page's list begins with that section's first row.
		throw new AssertionError("no page for section " + section);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
