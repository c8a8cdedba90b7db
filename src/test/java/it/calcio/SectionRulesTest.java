/*
 * Checks AppData's base list, the match banner and the lookup of a section by ID. Sections are
 * built from "HEADER|title" strings and parsed with Gson, as the server's answer is. Each section
 * gets one row whose fields are derived from its title, so every assertion can name the row it
 * expects.
 */
package it.calcio;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.calcio.model.baseSection;
import it.calcio.model.section;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules Home rests on: base list, banner and section lookup by ID over AppData's sections. */
@RunWith(RobolectricTestRunner.class)
public class SectionRulesTest {

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/** Loads sections "HEADER|title" (parsed as the app parses the server's answer). */
	private static void load(String... sections) {
		// The comma goes in only once something follows the opening "[", whose length is 1.
		StringBuilder json = new StringBuilder("[");
		for (String s : sections) {
			// The bar is escaped because split takes a regex; a title containing "|" would be cut
			// short.
			String[] p = s.split("\\|");
			json.append(json.length() > 1 ? "," : "").append("{\"header_title\":\"").append(p[0]).append("\",\"rows\":[{\"title\":\"")
					.append(p[1]).append("\",\"shirt\":\"icona.png\",\"type_day\":\"day ").append(p[1]).append("\",\"newHeader\":\"new ").append(p[1]).append("\"}]}");
		}
		// The TypeToken keeps the element type, so Gson builds section objects rather than maps.
		ArrayList<section> l = new Gson().fromJson(json.append("]").toString(), new TypeToken<ArrayList<section>>() {}.getType());
		AppData.setListaSection(l);
	}

	@Test
	public void baseSectionDropsLineUpsAndHistoricOnesBeforeThem() {
		assertNull(AppData.getBaseSection());
		// Trace: A (historic) precedes the official B and is dropped; B and P are line-ups and are
		// dropped; C, which follows B, and X remain, in list order.
		load("FORMAZIONE STORICA|A", "FORMAZIONE UFFICIALE|B", "FORMAZIONE STORICA|C", "ROSA|X", "PROBABILE FORMAZIONE|P");
		ArrayList<baseSection> base = AppData.getBaseSection();
		assertEquals(2, base.size());
		assertEquals("C", base.get(0).getTitle());
		assertEquals("FORMAZIONE STORICA", base.get(0).getHeader_title());
		assertEquals("icona.png", base.get(0).getImage());
		assertEquals("X", base.get(1).getTitle());
		// the IDs lead back to the full list
		assertEquals(2, utility.cercaSection_da_ID(base.get(0).getID()));
		assertEquals(3, utility.cercaSection_da_ID(base.get(1).getID()));
		assertEquals(-1, utility.cercaSection_da_ID(99));
	}

	@Test
	public void bannerTakesFirstOfficialOrProbableElseFirstHistoricElseBlank() {
		load("ROSA|X", "FORMAZIONE STORICA|A", "PROBABILE FORMAZIONE|P", "FORMAZIONE UFFICIALE|B");
		// P precedes B, so the first official or probable section wins; the array is header,
		// type_day, title, newHeader.
		assertArrayEquals(new String[] {"PROBABILE FORMAZIONE", "day P", "P", "new P"}, utility.cercaPartitaBanner());
		load("ROSA|X", "FORMAZIONE STORICA|A", "FORMAZIONE STORICA|C");
		assertArrayEquals(new String[] {"FORMAZIONE STORICA", "day A", "A", "new A"}, utility.cercaPartitaBanner());
		load("ROSA|X");
		// With neither a line-up nor a historic section, all four fields are empty strings, not
		// null.
		assertArrayEquals(new String[] {"", "", "", ""}, utility.cercaPartitaBanner());
	}
}
