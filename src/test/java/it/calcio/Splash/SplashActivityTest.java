/*
 * Runs SplashActivity from launch to Home, or to the dialog that stops it. Each test sets up the
 * network state or the served checkVersion and updateSection answers, then launches the activity.
 * It then checks the dialog shown, the requests recorded and the activity started. The version
 * cases follow the codes in UtilityTest: mandatory, optional, or none with an optional review
 * prompt. The start checks the version first and loads the sections only once the version step
 * lets it go on.
 */
package it.calcio.Splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import it.calcio.AppData;
import it.calcio.Home.HomeActivity;
import it.calcio.Host;
import it.calcio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, from the launcher icon to Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private static final String STORE = "https://www.example.org/store";

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	@Test
	public void offlineShowsConnectionErrorAndStartsNoTask() {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Lets posted work on the main looper run so the dialog is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Host.app().getString(R.string.err_connessione), shadowOf(d).getMessage().toString());
		// Offline, the version task is never created and no request goes out.
		assertNull(a.checkVersionASYNC);
		assertTrue(Host.requests().isEmpty());
	}

	@Test
	public void onlineLoadsSectionsAndOpensHome() throws Exception {
		HomeActivity home = Host.home();
		assertEquals(13, AppData.getListaSection().size());
		// checkVersion is the first request and carries the device id; the sections follow it.
		assertTrue(Host.requests().get(0).startsWith("POST /App/checkVersion "));
		assertTrue(Host.requests().get(0).contains("uniqueIdentifier=device-1"));
		assertTrue(Host.requests().get(1).startsWith("POST /App/updateSection "));
		assertNull(home.getIntent().getStringExtra("testo"));
		assertNotNull(AppData.db);
	}

	@Test
	public void mandatoryUpdateOnlyOpensTheStore() throws Exception {
		// A minimum of 1.2 is above the app's 1.0, so the update is mandatory.
		AlertDialog d = launch(version("1.2", "1.5", false));
		assertFalse(shadowOf(d).isCancelable());
		assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		// The only visible button opens the store, and the start goes no further: the looper is
		// drained and still no section request appears.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent store = Host.started();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE, store.getDataString());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Host.requests().stream().anyMatch(r -> r.contains("/App/updateSection")));
	}

	/** An optional update (3) and a review request (0 with showFeedbackAlert) both go on with "Non ora". */
	@Test
	public void optionalUpdateAndReviewRequestGoOnWithNonOra() throws Exception {
		// Sections are served so that going on after "Non ora" reaches Home in both cases.
		Host.serve("App/updateSection", Host.sections());
		String[][] cases = {{version("1.0", "1.5", false), "E' disponibile una nuova versione"},
				{version("1.0", "1.0", true), "Ti piace l'App? Lascia una recensione sullo Store"}};
		for (String[] c : cases) {
			AlertDialog d = launch(c[0]);
			assertEquals(c[1], shadowOf(d).getMessage().toString());
			Button nonOra = d.getButton(DialogInterface.BUTTON_NEGATIVE);
			assertEquals("Non ora", nonOra.getText().toString());
			nonOra.performClick();
			Host.follow(HomeActivity.class);
		}
		// Each of the two dialogs led on to one section load.
		assertEquals(2, Host.requests().stream().filter(r -> r.startsWith("POST /App/updateSection")).count());
	}

	/** A version answer with no feedback block goes on to load the sections. */
	@Test
	public void versionWithoutFeedbackBlockOpensHome() throws Exception {
		// No requestFeedback block and no newer version, so no dialog is shown.
		Host.serve("App/checkVersion", "{\"checkVersion\":{\"minimumVersion\":\"1.0\",\"lastVersion\":\"1.0\",\"url\":\"" + STORE + "\"}}");
		Host.serve("App/updateSection", Host.sections());
		Robolectric.buildActivity(SplashActivity.class).setup();
		Host.follow(HomeActivity.class);
	}

	/** No version answer, an "error" field, and a failing section load all end in err_server. */
	@Test
	public void serverErrorsShowErrServer() throws Exception {
		String err = Host.app().getString(R.string.err_server);
		// Three failures in turn: no version answer at all, then an "error" field, which also
		// skips the section load, then a valid version with no sections served.
		assertEquals(err, shadowOf(launch(null)).getMessage().toString());
		assertEquals(err, shadowOf(launch("{\"error\":\"manutenzione\"}")).getMessage().toString());
		assertFalse(Host.requests().stream().anyMatch(r -> r.contains("/App/updateSection")));
		assertEquals(err, shadowOf(launch(Host.VERSION_OK)).getMessage().toString());
		assertTrue(Host.requests().stream().anyMatch(r -> r.startsWith("POST /App/updateSection")));
		// None of the three failures starts an activity.
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	/** Launch extras reach Home as JSON; a "push" string extra is passed through as is. */
	@Test
	public void launchExtrasReachHomeAsTesto() throws Exception {
		Intent launch = new Intent(Host.app(), SplashActivity.class).putExtra("a", "7");
		// A plain extra is turned into a JSON object, here {"a":"7"}.
		assertEquals("{\"a\":\"7\"}", Host.home(launch).getIntent().getStringExtra("testo"));
		Host.reset();
		String push = "{\"a\":\"99\",\"m\":\"Ciao\"}";
		launch = new Intent(Host.app(), SplashActivity.class).putExtra("push", push);
		assertEquals(push, Host.home(launch).getIntent().getStringExtra("testo"));
	}

	/**
	 * Builds a checkVersion answer with the store URL and the feedback flag nested in
	 * requestFeedback.
	 */
	private static String version(String minimum, String latest, boolean feedback) {
		return "{\"checkVersion\":{\"minimumVersion\":\"" + minimum + "\",\"lastVersion\":\"" + latest + "\",\"url\":\"" + STORE
				+ "\"},\"requestFeedback\":{\"showFeedbackAlert\":" + feedback + "}}";
	}

	/** Serves the version answer (none when null), launches the splash and waits for its next dialog. */
	private static AlertDialog launch(String checkVersion) throws Exception {
		// With nothing served, the version request fails as a 404.
		if (checkVersion != null)
			Host.serve("App/checkVersion", checkVersion);
		// The latest dialog outlives earlier launches in the same test, so the wait is for a
		// different one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Robolectric.buildActivity(SplashActivity.class).setup();
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
