package it.calcio.Splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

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

/** J1: the start, from the launcher icon to Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	@Test
	public void offlineShowsConnectionErrorAndStartsNoTask() {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Host.app().getString(R.string.err_connessione), shadowOf(d).getMessage().toString());
		assertNull(a.checkVersionASYNC);
		assertTrue(Host.requests().isEmpty());
	}

	@Test
	public void onlineLoadsSectionsAndOpensHome() throws Exception {
		HomeActivity home = Host.home();
		assertEquals(13, AppData.getListaSection().size());
		assertTrue(Host.requests().get(0).startsWith("POST /App/checkVersion "));
		assertTrue(Host.requests().get(0).contains("uniqueIdentifier=device-1"));
		assertTrue(Host.requests().get(1).startsWith("POST /App/updateSection "));
		assertNull(home.getIntent().getStringExtra("testo"));
		assertNotNull(AppData.db);
	}
}
