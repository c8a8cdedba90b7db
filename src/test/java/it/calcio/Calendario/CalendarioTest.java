/*
 * Robolectric tests of the calendar screens, fed by a calendar JSON that calendar() generates and
 * Host serves. The first test taps row 2 of Home's section list and follows to CalendarioActivity.
 * It checks the GET request, the ten rows, the initial selection and the logos, then taps match 5
 * and builds PartitaCalendarioActivity from the intent that tap started. Two more tests serve an
 * empty list or no file at all, and both expect the err_server dialog.
 */
package it.calcio.Calendario;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.calcio.Home.HomeActivity;
import it.calcio.Host;
import it.calcio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The calendar, from Home's action 4 to a match's card. */
@RunWith(RobolectricTestRunner.class)
public class CalendarioTest {

	/** Ten matches; 0-5 played (5 with scorers), 6 is the next one, 7 a friendly. */
	static String calendar() {
		// For each i from 0 to 9, this writes index i, stage "Giornata i+1", home team Calcio and
		// away team Squadra i. The category is Amichevole only for i 7, and prossima is true only
		// for i 6. Worked example: match 5 gets result0 3 and result1 1 plus both scorer lists,
		// while matches 0 to 4 score 0 and 1.
		StringBuilder s = new StringBuilder("{\"data\":[");
		for (int i = 0; i < 10; i++) {
			boolean played = i < 6;
			s.append(i > 0 ? "," : "").append("{\"index\":\"").append(i).append("\",\"stage\":\"Giornata ").append(i + 1)
					.append("\",\"team0\":\"Calcio\",\"team1\":\"Squadra").append(i).append("\",\"categoria\":\"").append(i == 7 ? "Amichevole" : "Serie A")
					.append("\",\"giorno\":\"Domenica\",\"giornata\":\"").append(i + 1).append(" ottobre\",\"ora\":\"15:00\",\"prossima\":").append(i == 6);
			if (played)
				s.append(",\"result0\":\"").append(i == 5 ? 3 : 0).append("\",\"result1\":\"1\"");
			if (i == 5)
				s.append(",\"goalsHome\":[\"Rossi, 10'\",\"Verdi 45'(R)\",\"Neri 80'(O)\"],\"goalsAway\":[\"Gialli 30'(P)\"]");
			s.append("}");
		}
		return s.append("]}").toString();
	}

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	@Test
	public void homeOpensCalendarAtNextMatchAndTapOpensItsCard() throws Exception {
		Host.serve("App/Resources/calendar.json", calendar());
		HomeActivity home = Host.home();
		ListView sections = home.findViewById(R.id.listViewSection);
		sections.performItemClick(sections.getAdapter().getView(2, null, sections), 2, 2);
		CalendarioActivity a = Host.follow(CalendarioActivity.class);
		ListView list = a.findViewById(R.id.listViewCalendario);
		Host.waitFor(() -> list.getAdapter() != null);
		assertTrue(Host.requests().stream().anyMatch(r -> r.startsWith("GET /App/Resources/calendar.json")));
		assertEquals("CALENDARIO", ((TextView) a.findViewById(R.id.textHeaderTitolo)).getText().toString());
		assertEquals(10, list.getAdapter().getCount());
		// The list is expected to start with row 5 selected, which is the row just before match 6,
		// the one flagged prossima.
		assertEquals(5, list.getSelectedItemPosition());

		View row = list.getAdapter().getView(5, null, list);
		assertEquals("Giornata 6", text(row, R.id.textTitolo));
		assertEquals("Domenica 6 ottobre, ore 15:00", text(row, R.id.textData));
		assertEquals("Calcio 3 - 1 Squadra5", text(row, R.id.textTeam1) + " " + text(row, R.id.textTeam1Gol) + " - "
				+ text(row, R.id.textTeam2Gol) + " " + text(row, R.id.textTeam2));
		// The league match is expected to show the logo_campionato drawable, while the friendly at
		// row 7 gets a transparent color instead.
		assertEquals(R.drawable.logo_campionato, shadowOf(row.findViewById(R.id.imageLogo).getBackground()).getCreatedFromResId());
		View friendly = list.getAdapter().getView(7, null, list);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) friendly.findViewById(R.id.imageLogo).getBackground()).getColor());

		list.performItemClick(row, 5, 5);
		Intent open = Host.started();
		assertEquals(PartitaCalendarioActivity.class.getName(), open.getComponent().getClassName());
		// The started intent carries the tapped row's position in its "index" extra, and the
		// card's pager opens on that same page.
		assertEquals(5, open.getIntExtra("index", -1));
		PartitaCalendarioActivity card = Robolectric.buildActivity(PartitaCalendarioActivity.class, open).setup().get();
		ViewPager pager = card.findViewById(R.id.view_pager);
		assertEquals(5, pager.getCurrentItem());
		View shown = shownPage(card, pager);
		// Only home name, home goals and away name are joined here, which gives "Calcio 3 -
		// Squadra5".
		assertEquals("Calcio 3 - Squadra5", text(shown, R.id.TxtSquadraCasa) + " " + text(shown, R.id.TxtGOLCasa) + " - "
				+ text(shown, R.id.TxtSquadraTrasferta));
		// On the card, the comma and (R) are dropped from the home scorers and (O) is shown as
		// (A). The away scorer loses its (P).
		assertEquals("Rossi 10'\nVerdi 45'\nNeri 80'(A)", text(shown, R.id.TxtMARCATORICasa));
		assertEquals("Gialli 30'", text(shown, R.id.TxtMARCATORITrasferta));
	}

	@Test
	public void emptyCalendarShowsErrServer() throws Exception {
		Host.serve("App/Resources/calendar.json", "{\"data\":[]}");
		assertEquals(Host.app().getString(R.string.err_server), errorOfLoad());
	}

	@Test
	public void serverErrorShowsErrServer() throws Exception {
		assertEquals(Host.app().getString(R.string.err_server), errorOfLoad()); // nothing served: 404
	}

	private static String errorOfLoad() throws Exception {
		// Both error tests build the list with only a title extra, wait for any alert dialog to
		// appear, and return that dialog's message.
		Robolectric.buildActivity(CalendarioActivity.class, new Intent().putExtra("title", "Calendario")).setup();
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Lays the screen out and returns the pager's page in view. */
	private static View shownPage(PartitaCalendarioActivity a, ViewPager pager) {
		View decor = a.getWindow().getDecorView();
		// Measuring and laying out the decor view at 480 by 800 pixels gives the pager's children
		// real positions. The page in view is then the child whose left edge equals the pager's
		// horizontal scroll.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return pager.getChildAt(i);
		throw new AssertionError("no page in view");
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
