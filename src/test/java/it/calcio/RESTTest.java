package it.calcio;

import static org.junit.Assert.*;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import it.calcio.model.Articoli;
import it.calcio.model.coro;

import java.util.ArrayList;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The REST tasks' answers to their handlers on an empty list, a non-200 status and a bad body. */
@RunWith(RobolectricTestRunner.class)
public class RESTTest {

	private final REST rest = new REST();

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/** An empty calendar is a failure; empty chants and articles are a success that keeps the stored list. */
	@Test
	public void emptyLists() throws Exception {
		Host.serve("App/Resources/calendar.json", "{\"data\":[]}");
		assertEquals(false, run(h -> rest.new CalendarioASYNC(Host.app(), h)).getSerializable("esito"));
		assertNull(AppData.getCalendario());

		ArrayList<coro> cori = new ArrayList<>();
		AppData.setListaCori(cori);
		Host.serve("App/cori", "{\"Cori\":[]}");
		assertEquals(true, run(h -> rest.new CoriASYNC(Host.app(), h)).getSerializable("esito"));
		assertSame(cori, AppData.getListaCori());

		ArrayList<Articoli> articoli = new ArrayList<>();
		AppData.setListaArticoli(articoli);
		Host.serve("App/articles", "{\"articoli\":[]}");
		assertEquals(true, run(h -> rest.new ArticoliASYNC(Host.app(), h)).getSerializable("esito"));
		assertSame(articoli, AppData.getListaArticoli());
	}

	/** Nothing served (404): the partners task reports a null esito, the version check a null answer. */
	@Test
	public void notFoundAnswersNull() throws Exception {
		Bundle partners = run(h -> rest.new PartnersASYNC(Host.app(), h));
		assertTrue(partners.containsKey("esito"));
		assertNull(partners.getSerializable("esito"));
		Bundle version = run(h -> rest.new CheckVersionASYNC(Host.app(), h));
		assertTrue(version.containsKey("objCheckVersion"));
		assertNull(version.getSerializable("objCheckVersion"));
	}

	@Test
	public void badBodyAnswersFalse() throws Exception {
		Host.serve("App/updateSection", "non e' JSON");
		assertEquals(false, run(h -> rest.new PrendiDatiASYNC(Host.app(), h)).getSerializable("esito"));
		assertNull(AppData.getListaSection());
	}

	/** Runs the task with a handler that records its message's data, and waits for it. */
	private static Bundle run(Function<Handler, AsyncTask<Void, Void, ?>> task) throws Exception {
		Bundle[] data = new Bundle[1];
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				data[0] = msg.getData();
			}
		};
		task.apply(h).execute();
		Host.waitFor(() -> data[0] != null);
		return data[0];
	}
}
