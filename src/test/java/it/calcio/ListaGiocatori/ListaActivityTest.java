/*
 * Checks the players list reached from Home's roster rows. open starts the app, taps Home's row p,
 * which is section p + 1, and follows the intent. The tests read the rows' texts and icons, the
 * search box's filtering by surname, and the position and section each tap passes on to the player
 * screen.
 */
package it.calcio.ListaGiocatori;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.calcio.Home.HomeActivity;
import it.calcio.Host;
import it.calcio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The players list opened from Home's roster rows. */
@RunWith(RobolectricTestRunner.class)
public class ListaActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/** Taps Home's row p and follows to the list. */
	private static ListaActivity open(int p) throws Exception {
		HomeActivity home = Host.home();
		ListView rows = home.findViewById(R.id.listViewSection);
		rows.performItemClick(rows.getAdapter().getView(p, null, rows), p, p);
		return Host.follow(ListaActivity.class);
	}

	private static int drawable(View row, int id) {
		// Gives the resource id the shown image was made from, or 0 when the view shows nothing.
		Drawable d = ((ImageView) row.findViewById(id)).getDrawable();
		// setImageBitmap(null) leaves an empty bitmap drawable
		return d == null || d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	private static Intent tap(ListView list, int p) throws Exception {
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		return Host.started();
	}

	@Test
	public void rosterRowsFilterByPrefixAndOpenTheTappedPlayer() throws Exception {
		ListaActivity a = open(0);
		assertEquals("ROSA", ((TextView) a.findViewById(R.id.textHeaderTitolo)).getText().toString());
		ListView list = a.findViewById(R.id.listView1);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Rossi", ((TextView) row.findViewById(R.id.textCognome)).getText().toString());
		assertEquals("Nome21", ((TextView) row.findViewById(R.id.txtNome)).getText().toString());
		// Rossi is a goalkeeper in a section whose shirt is "_rosa.png", which gives the roster
		// goalkeeper icon. His audio "1" gives mega1, and Bianchi's "0" gives no icon.
		assertEquals(R.drawable.portiere_rosa, drawable(row, R.id.imageLogo));
		assertEquals(R.drawable.mega1, drawable(row, R.id.imageViewAudio));
		assertEquals(0, drawable(list.getAdapter().getView(1, null, list), R.id.imageViewAudio));

		Intent i = tap(list, 2);
		assertEquals(GiocatoreActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("pos", -1));
		assertEquals(1, i.getIntExtra("tipo", -1));

		TextView cognome = a.findViewById(R.id.txtcognome);
		cognome.setText("ossi");
		// "ossi" lies inside "Rossi" yet matches nothing, so the filter matches only the start of
		// a surname.
		assertEquals(0, list.getAdapter().getCount());
		// The leading space is ignored and case does not matter, so " bi" keeps Bianchi.
		cognome.setText(" bi");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Bianchi", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textCognome)).getText().toString());
		i = tap(list, 0);
		// The tapped filtered row passes Bianchi's index in the full roster, 1, not its row
		// position 0.
		assertEquals(1, i.getIntExtra("pos", -1));
		assertEquals(1, i.getIntExtra("tipo", -1));
		// a blank filter shows the full list again, which taps then read
		cognome.setText(" ");
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(0, tap(list, 0).getIntExtra("pos", -1));
	}

	@Test
	public void pastRosterUsesThePastRowsAndBackground() throws Exception {
		// Home's row 11 is section 12, the past roster, with the "_passato.png" shirt.
		ListaActivity a = open(11);
		ListView list = a.findViewById(R.id.listView1);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(R.drawable.portiere_passato, drawable(list.getAdapter().getView(0, null, list), R.id.imageLogo));
		assertEquals(a.getResources().getColor(R.color.background_lista_passato),
				((ColorDrawable) a.findViewById(R.id.layoutSfondo).getBackground()).getColor());
		((TextView) a.findViewById(R.id.txtcognome)).setText("ve");
		Intent i = tap(list, 0);
		assertEquals(2, i.getIntExtra("pos", -1));
		// tipo is the section index, 12 here, and pos is Verdi's index in the unfiltered list, 2.
		assertEquals(12, i.getIntExtra("tipo", -1));
	}
}
