/*
 * Drives the line-up screen reached by tapping Home's banner, with Home started from a chosen
 * sections JSON. The main looper is then run past the ad step and the 1 s entry of the positions
 * before the pitch is checked. One test covers the default 4-3-3 line-up's texts, shirt colours,
 * player taps and list mode. Another loops over eleven module strings and checks each pitch's
 * rows. A third drops the eleventh player and expects the server-error dialog, which closes the
 * screen.
 */
package it.calcio.Formazione;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import it.calcio.Home.HomeActivity;
import it.calcio.Host;
import it.calcio.ListaGiocatori.GiocatoreActivity;
import it.calcio.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The line-up screen opened from Home's banner (official section). */
@RunWith(RobolectricTestRunner.class)
public class ModuloActivityTest {

	/**
	 * Position views and their number labels are paired by index; index 0 is the goalkeeper, the
	 * only label drawn in the keeper colour.
	 */
	private static final int[] R_IDS = {R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5, R.id.r6, R.id.r7, R.id.r8, R.id.r9, R.id.r10, R.id.r11};
	private static final int[] NUM_IDS = {R.id.TextView1, R.id.TextView2, R.id.TextView3, R.id.TextView4, R.id.TextView5, R.id.TextView6,
			R.id.TextView7, R.id.TextView8, R.id.TextView9, R.id.TextView10, R.id.TextView11};

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/** The start with these sections, the banner tap, and the line-up screen built from its intent. */
	private static ModuloActivity open(String sections) throws Exception {
		HomeActivity home = Host.home(sections);
		home.findViewById(R.id.layout_stadio).performClick();
		return Host.follow(ModuloActivity.class);
	}

	private static String text(ModuloActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The interstitial stand-in reports no ad (on a main-looper idle); then the positions enter over 1 s. */
	private static void adFailsAndPositionsEnter() {
		// The first idle lets the pending no-ad result run; the second advances the clock 1100 ms,
		// 100 ms past the 1 s entry, so every position is visible before any check.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	@Test
	public void pitchShowsTheOfficialLineUpAndOpensPlayers() throws Exception {
		ModuloActivity a = open(Host.sections());
		adFailsAndPositionsEnter();
		assertEquals(View.GONE, a.findViewById(R.id.layoutPalloneModulo).getVisibility());
		assertEquals("FORMAZIONE UFFICIALE", text(a, R.id.TxtHeader));
		assertEquals("Calcio - Rivali", text(a, R.id.TxtTitle));
		assertEquals("Domenica", text(a, R.id.txtType_day));
		assertEquals("Nota", text(a, R.id.txtNote));
		int keeper = a.getResources().getColor(R.color.textColor_maglia_portiere);
		int outfield = a.getResources().getColor(R.color.textColor_maglia_prima);
		for (int k = 0; k < 11; k++) {
			assertEquals(View.VISIBLE, a.findViewById(R_IDS[k]).getVisibility());
			TextView n = a.findViewById(NUM_IDS[k]);
			// Numbers come from the served players in order, so position k shows k+1: r1 shows 1
			// in the keeper colour, r2 shows 2 in the outfield one.
			assertEquals("" + (k + 1), n.getText().toString());
			assertEquals(k == 0 ? keeper : outfield, n.getCurrentTextColor());
		}
		a.findViewById(R.id.r2).performClick();
		Intent i = Host.started();
		assertEquals(GiocatoreActivity.class.getName(), i.getComponent().getClassName());
		// Tapping r2, the second position, passes the zero-based pos 1, and no posTipoForm extra,
		// because this is the official line-up rather than a historic one.
		assertEquals(1, i.getIntExtra("pos", -1));
		assertFalse(i.hasExtra("posTipoForm"));

		// The list button swaps the pitch layout for the list layout; row 10 is the eleventh
		// player, Giocatore11 wearing 11, and tapping it passes pos 10.
		a.findViewById(R.id.buttonLista).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layoutLista).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layoutSchema).getVisibility());
		ListView list = a.findViewById(R.id.listViewLista);
		assertEquals(11, list.getAdapter().getCount());
		View row = list.getAdapter().getView(10, null, list);
		assertEquals("Giocatore11", ((TextView) row.findViewById(R.id.textCognome)).getText().toString());
		assertEquals("11", ((TextView) row.findViewById(R.id.TextViewNumero)).getText().toString());
		list.performItemClick(row, 10, 10);
		assertEquals(10, Host.started().getIntExtra("pos", -1));
	}

	@Test
	public void everyModuleInflatesItsOwnLayoutWithElevenPositions() throws Exception {
		// Each module string replaces 4-3-3 in the sections JSON, so Home's official line-up
		// carries that module; Host.reset between modules starts each case afresh.
		String[] moduli = {"4-3-3", "4-2-3-1", "4-3-2-1", "4-3-1-2", "4-4-2", "3-4-3", "3-4-1-2", "3-4-2-1", "4-1-4-1", "3-5-2", "3-5-1-1"};
		for (String m : moduli) {
			Host.reset();
			ModuloActivity a = open(Host.sections().replace("4-3-3", m));
			adFailsAndPositionsEnter();
			// For every listed module, no dialog may appear and all eleven positions must be
			// visible and numbered.
			assertNull(m, ShadowAlertDialog.getLatestAlertDialog());
			for (int k = 0; k < 11; k++) {
				assertEquals(m, View.VISIBLE, a.findViewById(R_IDS[k]).getVisibility());
				assertEquals(m, "" + (k + 1), ((TextView) a.findViewById(NUM_IDS[k])).getText().toString());
			}
			// the pitch's lines, from the attack down to the goalkeeper, hold the module's numbers
			ViewGroup pitch = (ViewGroup) ((ViewGroup) a.findViewById(R.id.layoutModulo)).getChildAt(0);
			// The pitch holds one row per line of the module plus one for the keeper, ordered from
			// attack back: for 4-2-3-1 that is 5 rows holding 1, 3, 2, 4 and finally 1.
			String[] reparti = m.split("-");
			assertEquals(m, reparti.length + 1, pitch.getChildCount());
			for (int l = 0; l < reparti.length; l++)
				assertEquals(m, Integer.parseInt(reparti[reparti.length - 1 - l]), ((ViewGroup) pitch.getChildAt(l)).getChildCount());
			assertEquals(m, 1, ((ViewGroup) pitch.getChildAt(reparti.length)).getChildCount());
		}
	}

	@Test
	public void fewerThanElevenPlayersShowsServerError() throws Exception {
		// The regex removes the player object whose Nome is Nome11 together with its leading
		// comma, so ten players remain and the JSON stays valid.
		ModuloActivity a = open(Host.sections().replaceAll(",\\{\"Nome\":\"Nome11\"[^}]*\\}", ""));
		adFailsAndPositionsEnter();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		assertEquals(a.getString(R.string.err_server), shadowOf(d).getMessage().toString());
		// The neutral button ends the screen; the idle lets the click's queued work run before
		// isFinishing is checked.
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
