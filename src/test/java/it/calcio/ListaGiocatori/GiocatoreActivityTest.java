/*
 * Drives the player detail screen, whose pager holds one card per player of a section. open builds
 * the screen straight from an intent for section 1, the roster, after a start has loaded the
 * sample sections, and page finds the card on screen. The tests check the card's texts and
 * nickname list, the share and profile intents, the nickname popup, and how the nickname list for
 * the share text is built.
 */
package it.calcio.ListaGiocatori;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.calcio.AppData;
import it.calcio.Host;
import it.calcio.R;
import it.calcio.model.Giocatore;
import it.calcio.webview.WebViewActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The player detail screen. */
@RunWith(RobolectricTestRunner.class)
public class GiocatoreActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	public static void tap(ListView list, int pos) {
		// Passes a real row view from the adapter, with position and id both equal to pos, as a
		// tap on the screen would.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	/** The page the pager shows: the child laid out at its scroll position. */
	public static View page(ViewPager pager) {
		// The looper is idled first so pending work runs; the width check makes sure the pages are
		// laid out before their positions are compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pager.getWidth() > 0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// The pages are expected one width apart, with the scroll at current item times width.
			// For example, with width 300 and item 2 the scroll is 600, and the child at left
			// padding + 600 is returned.
			if (child.getLeft() - pager.getPaddingLeft() == pager.getScrollX())
				return child;
		}
		throw new AssertionError("no page at the current item");
	}

	public static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** The roster's player detail, opened after the start as ListaActivity opens it. */
	static GiocatoreActivity open(int pos) {
		// tipo 1 is the roster section, and pos indexes its players: 0 Rossi, 1 Bianchi, 2 Verdi.
		Intent i = new Intent(Host.app(), GiocatoreActivity.class).putExtra("tipo", 1).putExtra("pos", pos);
		return Robolectric.buildActivity(GiocatoreActivity.class, i).setup().get();
	}

	@Test
	public void rosterTapOpensPlayerWithShareAndScheda() throws Exception {
		ListView home = Host.home().findViewById(R.id.listViewSection);
		// Home's position 0 is section 1, the roster, and roster row 2 is Verdi.
		tap(home, 0);
		ListView roster = Host.follow(ListaActivity.class).findViewById(R.id.listView1);
		tap(roster, 2);
		GiocatoreActivity a = Host.follow(GiocatoreActivity.class);
		ViewPager pager = a.findViewById(R.id.view_pager);
		// The pager opens on the index of the tapped player.
		assertEquals(2, pager.getCurrentItem());
		View card = page(pager);
		assertEquals("Nome23", text(card, R.id.TxtGNome));
		assertEquals("Verdi", text(card, R.id.TxtGCognome));
		assertEquals("23", text(card, R.id.txtGNumero));
		ListView nicknames = card.findViewById(R.id.listViewSoprannomi);
		assertEquals(1, nicknames.getAdapter().getCount());
		assertEquals("Bomber", ((Giocatore.Soprannomi) nicknames.getAdapter().getItem(0)).getNickname());
		// The player record, nicknames included, serializes as it would between screens.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(AppData.getSectionListI(1).getRows().get(0).getPlayers().get(2));

		card.findViewById(R.id.layoutCondividi).performClick();
		Intent chooser = Host.started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text names Verdi's only nickname.
		assertEquals("Verdi è Bomber. Scarica l'APP #calcio https://www.example.org/app", send.getStringExtra(Intent.EXTRA_TEXT));

		card.findViewById(R.id.layoutInfo).performClick();
		Intent scheda = Host.started();
		assertEquals(WebViewActivity.class.getName(), scheda.getComponent().getClassName());
		assertEquals("https://www.example.org/giocatori/g23", scheda.getStringExtra("link"));
		assertEquals("Scheda", scheda.getStringExtra("title"));
	}

	@Test
	public void onlyNicknameWithDescriptionOpensPopup() throws Exception {
		Host.home();
		View card = page(open(0).findViewById(R.id.view_pager));
		assertEquals("Rossi", text(card, R.id.TxtGCognome));
		ListView nicknames = card.findViewById(R.id.listViewSoprannomi);
		// Rossi's first nickname has a description and his second has none.
		tap(nicknames, 0);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals("Il Muro", ((TextView) popup.findViewById(R.id.textSoprannome)).getText().toString());
		assertEquals("Non passa nessuno", ((TextView) popup.findViewById(R.id.textSpiegazione)).getText().toString());
		popup.dismiss();
		tap(nicknames, 1);
		// The second tap creates no dialog, so the latest one is still the dismissed popup.
		assertSame(popup, ShadowDialog.getLatestDialog());
		assertFalse(popup.isShowing());
	}

	@Test
	public void shareListJoinsNicknamesOrGivesNull() throws Exception {
		ViewPagerAdapterGiocatore adapter = new ViewPagerAdapterGiocatore(Host.app(), new ArrayList<>(), null);
		ArrayList<Giocatore.Soprannomi> blank = new ArrayList<>();
		blank.add(new Giocatore.Soprannomi(" ", null, null));
		blank.add(new Giocatore.Soprannomi("B", null, null));
		ArrayList<Giocatore.Soprannomi> two = new ArrayList<>();
		two.add(new Giocatore.Soprannomi("A", null, null));
		two.add(new Giocatore.Soprannomi("B", null, null));
		assertNull(adapter.getListaSoprannomi(null));
		// A list that holds a blank nickname gives null, even with a non-blank one after it.
		assertNull(adapter.getListaSoprannomi(blank));
		// Two nicknames are joined with a comma and a line break.
		assertEquals("A, \nB", adapter.getListaSoprannomi(two));
	}
}
