package it.calcio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import apiserver.ApiServer;

import it.calcio.Home.HomeActivity;
import it.calcio.Splash.SplashActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the tests: the stand-in API server on this machine (started once, serving a
 * data folder each test fills), the device's ANDROID_ID, the main looper, and following a started
 * activity's intent as the OS would.
 */
public final class Host {

	private static ApiServer server;
	private static Path data;
	private static FileLock lock;

	public static final String VERSION_OK = "{\"checkVersion\":{\"minimumVersion\":\"1.0\",\"lastVersion\":\"1.0\","
			+ "\"url\":\"https://www.example.org/store\"},\"requestFeedback\":{\"showFeedbackAlert\":false}}";

	/** Clears the served data, the request log, AppData and the started activities. */
	public static void reset() throws Exception {
		if (server == null) {
			// Test JVMs run one at a time on port 443: the lock waits for another one to end.
			lock = FileChannel.open(Path.of(System.getProperty("java.io.tmpdir"), "calcio-api.lock"),
					StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
			data = Files.createTempDirectory("api");
			server = ApiServer.start(data, 443);
		}
		clear(data.toFile());
		server.clearRequests();
		for (String name : new String[] {"lista_section", "articoli", "lista_cori", "lista_banner", "formazioni", "calendario"}) {
			Field f = AppData.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		AppData.db = null;
		AppData.index_section = 0;
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		while (shadowOf(app()).getNextStartedActivity() != null) ;
	}

	private static void clear(File dir) {
		for (File f : dir.listFiles()) {
			if (f.isDirectory())
				clear(f);
			f.delete();
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Serves text at https://api.example/ + path. */
	public static void serve(String path, String body) throws Exception {
		serve(path, body.getBytes(StandardCharsets.UTF_8));
	}

	public static void serve(String path, byte[] body) throws Exception {
		Path file = data.resolve(path);
		Files.createDirectories(file.getParent());
		Files.write(file, body);
	}

	/** The requests the server saw, as "METHOD /path body" lines. */
	public static List<String> requests() {
		return server.requests();
	}

	/** Runs the main looper until done holds; the app's tasks run on their own threads meanwhile. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** The next activity the app started, waiting for it. */
	public static Intent started() throws InterruptedException {
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Follows the next started intent as the OS would, checking its target. */
	public static <T extends Activity> T follow(Class<T> target) throws InterruptedException {
		Intent intent = started();
		assertEquals(target.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(target, intent).setup().get();
	}

	/** The start as the launcher makes it, with the sample sections, up to the home screen. */
	public static HomeActivity home(Intent launch) throws Exception {
		return home(launch, sections());
	}

	public static HomeActivity home(Intent launch, String sections) throws Exception {
		serve("App/checkVersion", VERSION_OK);
		serve("App/updateSection", sections);
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		return follow(HomeActivity.class);
	}

	/** The start from the launcher, with the server publishing these sections, up to the home screen. */
	public static HomeActivity home(String sections) throws Exception {
		return home(new Intent(app(), SplashActivity.class), sections);
	}

	public static HomeActivity home() throws Exception {
		return home(sections());
	}

	static String player(int numero, String cognome, String ruolo, String audio, String soprannomi) {
		return "{\"Nome\":\"Nome" + numero + "\",\"Cognome\":\"" + cognome + "\",\"Numero\":" + numero
				+ ",\"Ruolo\":\"" + ruolo + "\",\"Gol\":" + (numero % 5) + ",\"Audio\":\"" + audio + "\",\"cod\":\"g" + numero
				+ "\",\"Link\":\"https://www.example.org/giocatori/g" + numero + "\"" + (soprannomi == null ? "" : ",\"Soprannomi\":" + soprannomi) + "}";
	}

	/** Eleven players numbered 1..11 (codes g1..g11), goalkeeper first. */
	static String undici() {
		StringBuilder s = new StringBuilder("[");
		for (int i = 1; i <= 11; i++)
			s.append(i > 1 ? "," : "").append(player(i, "Giocatore" + i, i == 1 ? "Portiere" : "Difensore", "0", null));
		return s.append("]").toString();
	}

	/** Rossi (two nicknames, one explained, audio 1), Bianchi (no nicknames, no audio), Verdi (audio 2). */
	public static final String ROSA = "[" + player(21, "Rossi", "Portiere", "1",
			"[{\"nickname\":\"Il Muro\",\"description\":\"Non passa nessuno\",\"author\":\"Tifoso\"},{\"nickname\":\"Roccia\"}]")
			+ "," + player(22, "Bianchi", "Difensore", "0", null) + "," + player(23, "Verdi", "Attaccante", "2", "[{\"nickname\":\"Bomber\"}]") + "]";

	static String row(String title, String action, String actionTypeID, String extra) {
		return "{\"rows\":[{\"title\":\"" + title + "\",\"shirt\":\"icona_rosa.png\",\"action\":\"" + action
				+ "\",\"actionTypeID\":\"" + actionTypeID + "\"" + extra + "}]";
	}

	/**
	 * Sections: 0 official line-up (4-3-3), then Home's list: 1 roster, 2 scorers, 3 calendar, 4
	 * chants, 5 partners, 6 link, 7 link with alert, 8 web view, 9 historic line-ups, 10 calendar,
	 * 11 historic line-up (3-5-2), 12 past roster. Base list position p is section p + 1.
	 */
	public static String sections() {
		String lineup = ",\"modulo\":\"4-3-3\",\"player_shirt\":\"_prima.png\",\"type_day\":\"Domenica\",\"note\":\"Nota\","
				+ "\"newHeader\":\"PROSSIMA\",\"players\":" + undici();
		return "[" + row("Calcio - Rivali", "2", "1", lineup) + ",\"header_title\":\"FORMAZIONE UFFICIALE\"},"
				+ row("Rosa", "1", "3", ",\"player_shirt\":\"_rosa.png\",\"players\":" + ROSA) + ",\"header_title\":\"LA SQUADRA\"},"
				+ row("Marcatori", "3", "8", ",\"player_shirt\":\"_rosa.png\",\"players\":" + ROSA) + ",\"header_title\":\"STATISTICHE\"},"
				+ row("Calendario", "4", "14", "") + ",\"header_title\":\"STAGIONE\"},"
				+ row("Cori", "5", "9", "") + ",\"header_title\":\"TIFO\"},"
				+ row("Partners", "6", "10", "") + ",\"header_title\":\"AMICI\"},"
				+ row("Notizie", "7", "7", ",\"show_alert\":\"false\",\"url_android\":\"https://www.example.org/news\"") + ",\"header_title\":\"SITO\"},"
				+ row("Negozio", "7", "6", ",\"show_alert\":\"true\",\"alert_text\":\"Apri il negozio?\",\"url_android\":\"https://www.example.org/shop\"") + ",\"header_title\":\"NEGOZIO\"},"
				+ row("Web", "8", "11", ",\"url_android\":\"https://www.example.org/web\"") + ",\"header_title\":\"WEB\"},"
				+ row("Amarcord", "9", "12", "") + ",\"header_title\":\"MEMORIA\"},"
				+ row("Partite", "10", "13", "") + ",\"header_title\":\"RISULTATI\"},"
				+ row("Finale", "2", "2", lineup.replace("4-3-3", "3-5-2").replace("_prima", "_prima_passato")) + ",\"header_title\":\"FORMAZIONE STORICA\"},"
				+ row("Ex", "1", "4", ",\"player_shirt\":\"_passato.png\",\"players\":" + ROSA) + ",\"header_title\":\"LA STORIA\"}]";
	}
}
