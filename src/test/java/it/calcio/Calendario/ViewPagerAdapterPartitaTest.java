/*
 * Unit tests of ViewPagerAdapterPartita's scorer-formatting helpers. The adapter is built over an
 * empty match list, since only its string methods are called.
 */
package it.calcio.Calendario;

import static org.junit.Assert.assertEquals;

import it.calcio.Host;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the match card formats the scorers. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerAdapterPartitaTest {

	private final ViewPagerAdapterPartita adapter = new ViewPagerAdapterPartita(Host.app(), new ArrayList<>());

	@Test
	public void getMarcatoriJoinsLinesAndCleansMarks() {
		// An empty scorer list gives an empty string. Otherwise the lines are joined with
		// newlines, and the hyphen in "Blu-Rosa" is removed along with the (P) mark.
		assertEquals("", adapter.getMarcatori(new ArrayList<>()));
		assertEquals("Rossi 10'\nVerdi 45'\nNeri 80'(A)\nBluRosa 90'",
				adapter.getMarcatori(list("Rossi, 10'", "Verdi 45'(R)", "Neri 80'(O)", "Blu-Rosa 90'(P)")));
	}

	@Test
	public void getMarcatoreCorrettoPutsMinutesFirstAndSwapsTheLastTwoFields() {
		assertEquals("Rossi", adapter.getMarcatoreCorretto("Rossi"));
		// Minutes move in front of the name, and anything after the apostrophe of a minute is
		// dropped, so "10'x" becomes "10'".
		assertEquals("10' Rossi", adapter.getMarcatoreCorretto("10'x,Rossi"));
		// The last two comma fields change places, so "Rossi,Mario" is shown as "Mario Rossi".
		assertEquals("10' Mario Rossi", adapter.getMarcatoreCorretto("10',Rossi,Mario"));
		assertEquals("10' 20' (A) Mario Rossi", adapter.getMarcatoreCorretto("10',20'(A),Rossi,Mario"));
		assertEquals("1' 2' 3' Mario Rossi", adapter.getMarcatoreCorretto("1',2',3',Rossi,Mario"));
		assertEquals("1' 2' 3' 4' Mario Rossi", adapter.getMarcatoreCorretto("1',2',3',4',Rossi,Mario"));
		// Input with five minutes gives an empty string, so only up to four minutes are formatted.
		assertEquals("", adapter.getMarcatoreCorretto("1',2',3',4',5',Rossi,Mario"));
	}

	@Test
	public void getMinutoKeepsTheMinuteAndTheAwayMark() {
		assertEquals("23'", adapter.getMinuto("23'"));
		// An (A) mark after the minute is kept and separated by a space. Any other text after the
		// apostrophe is dropped.
		assertEquals("23' (A)", adapter.getMinuto("23'x(A)"));
		assertEquals("45+2'", adapter.getMinuto("45+2' rig"));
	}

	@Test
	public void getGiocatoreSoprannomeSkipsNullsAndKeepsOrder() {
		// Null entries are skipped and the others keep their order, each one reformatted the way
		// getMarcatoreCorretto does.
		assertEquals(list("10' Rossi", "Verdi"), adapter.getGiocatoreSoprannome(list("10',Rossi", null, "Verdi")));
	}

	private static ArrayList<String> list(String... s) {
		return new ArrayList<>(Arrays.asList(s));
	}
}
