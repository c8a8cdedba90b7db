/*
 * Checks the scorers list reached from Home's row 1, which is section 2, whose players are the
 * sample roster. open starts the app with the given sections and follows the tap. One test reads
 * the goal counts, the names, the surname filter and the tapped player's intent; the other empties
 * the section's players.
 */
package it.calcio.Marcatori;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.calcio.Home.HomeActivity;
import it.calcio.Host;
import it.calcio.ListaGiocatori.GiocatoreActivity;
import it.calcio.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scorers list opened from Home's action-3 row. */
@RunWith(RobolectricTestRunner.class)
public class MarcatoriActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/** The start with these sections, then a tap on Home's scorers row (position 1). */
	private static MarcatoriActivity open(String sections) throws Exception {
		HomeActivity home = Host.home(sections);
		ListView rows = home.findViewById(R.id.listViewSection);
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		return Host.follow(MarcatoriActivity.class);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsGoalsFiltersBySurnameAndOpensThePlayer() throws Exception {
		MarcatoriActivity a = open(Host.sections());
		assertEquals("MARCATORI", text(a.getWindow().getDecorView(), R.id.textHeaderTitolo));
		ListView list = a.findViewById(R.id.listView1);
		assertEquals(3, list.getAdapter().getCount());
		View rossi = list.getAdapter().getView(0, null, list);
		// The sample goals are the shirt number mod 5: 21 gives 1, 22 gives 2 and 23 gives 3.
		assertEquals("1", text(rossi, R.id.TextViewNumero));
		assertEquals("Rossi", text(rossi, R.id.txtNome));
		// Rossi has two nicknames, and either one is accepted in the nickname field.
		assertTrue(Arrays.asList("Il Muro", "Roccia").contains(text(rossi, R.id.textCognome)));
		View bianchi = list.getAdapter().getView(1, null, list);
		assertEquals("2", text(bianchi, R.id.TextViewNumero));
		// Bianchi has no nicknames, so his surname fills that field.
		assertEquals("Bianchi", text(bianchi, R.id.textCognome));
		View verdi = list.getAdapter().getView(2, null, list);
		assertEquals("3", text(verdi, R.id.TextViewNumero));
		assertEquals("Bomber", text(verdi, R.id.textCognome));

		TextView cognome = a.findViewById(R.id.txtcognome);
		cognome.setText("erdi");
		// The filter matches from the start of the surname and ignores case: "erdi" finds nothing
		// and "VER" finds Verdi.
		assertEquals(0, list.getAdapter().getCount());
		cognome.setText("VER");
		assertEquals(1, list.getAdapter().getCount());
		cognome.setText(" ");
		assertEquals(3, list.getAdapter().getCount());
		cognome.setText("VER");
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent i = Host.started();
		assertEquals(GiocatoreActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("pos", -1));
		// The player screen gets section 2 and Verdi's index in the full list, 2.
		assertEquals(2, i.getIntExtra("tipo", -1));
	}

	@Test
	public void noScorersHidesSearchAndShowsTheErrorText() throws Exception {
		// Only the scorers row has actionTypeID 8 next to these players, so the replacement
		// empties that section alone.
		String players = "\"actionTypeID\":\"8\",\"player_shirt\":\"_rosa.png\",\"players\":";
		MarcatoriActivity a = open(Host.sections().replace(players + Host.ROSA, players + "[]"));
		assertEquals(View.GONE, a.findViewById(R.id.layoutCerca).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.textErrorList).getVisibility());
		assertNull(((ListView) a.findViewById(R.id.listView1)).getAdapter());
	}
}
