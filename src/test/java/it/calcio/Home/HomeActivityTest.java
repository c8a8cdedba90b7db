/*
 * Checks Home built from the section JSON that Host serves by default. It covers the twelve-row
 * list with headers and icons, and the banner showing the official line-up. It also covers which
 * screen each row tap starts and with what extras, and links that open the browser directly or
 * after a dialog. The remaining tests cover the banner falling back to the historic section,
 * social buttons falling back to web pages, the info screen's mail and privacy actions, and
 * leaving with a double back press.
 */
package it.calcio.Home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.calcio.AppData;
import it.calcio.Host;
import it.calcio.Info.InfoActivity;
import it.calcio.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The home list, banner and taps; the social links, info and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/**
	 * Builds the row's view and clicks it as if position p were tapped, passing p as the id as
	 * well.
	 */
	static void tap(ListView list, int p) {
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
	}

	private static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsBaseSectionsAndBannerTheOfficialLineUp() throws Exception {
		HomeActivity home = Host.home();
		ListView list = home.findViewById(R.id.listViewSection);
		// Section 0, the official line-up, feeds the banner rather than the list, so list position
		// p shows section p+1; position 10, for example, is the historic section.
		assertEquals(12, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Rosa", text(row, R.id.textTitle));
		assertEquals("LA SQUADRA", text(row, R.id.textHeader));
		ImageView icon = row.findViewById(R.id.imageViewIcona);
		// getCreatedFromResId shows which drawable resource the icon was loaded from.
		assertEquals(R.drawable.icona_rosa, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("FORMAZIONE STORICA", text(list.getAdapter().getView(10, null, list), R.id.textHeader));
		// Banner texts come from section 0: its line-up type, its day, its match title, and the
		// PROSSIMA label.
		assertEquals("FORMAZIONE UFFICIALE", text(home.getWindow().getDecorView(), R.id.textTipoFormazione));
		assertEquals("Domenica", text(home.getWindow().getDecorView(), R.id.textData));
		assertEquals("Calcio - Rivali", text(home.getWindow().getDecorView(), R.id.textMatch));
		assertEquals("PROSSIMA", text(home.getWindow().getDecorView(), R.id.textProssima));
	}

	@Test
	public void tapOpensTheScreenOfTheFirstRowsAction() throws Exception {
		HomeActivity home = Host.home();
		ListView list = home.findViewById(R.id.listViewSection);
		// base position -> target; section index is position + 1
		Object[][] cases = {{0, "ListaGiocatori.ListaActivity"}, {1, "Marcatori.MarcatoriActivity"}, {2, "Calendario.CalendarioActivity"},
				{3, "Cori.ListaCori"}, {4, "Partners.ListaPartnersActivity"}, {7, "webview.WebViewActivity"},
				{8, "FormazioniStoricheTop.ListaStoricheActivity"}, {9, "Calendario.CalendarioActivity"}, {11, "ListaGiocatori.ListaActivity"}};
		// Positions 5, 6 and 10 are absent from the table, and 5 and 6 are the link rows tested
		// next. Each listed tap must carry tipo equal to the section index and the title of that
		// section's first row. Only the web-view row at 7 carries a link.
		for (Object[] c : cases) {
			int p = (Integer) c[0];
			tap(list, p);
			Intent i = Host.started();
			assertEquals("it.calcio." + c[1], i.getComponent().getClassName());
			assertEquals(p + 1, i.getIntExtra("tipo", -1));
			assertEquals(AppData.getListaSection().get(p + 1).getRows().get(0).getTitle(), i.getStringExtra("title"));
			assertEquals(p == 7 ? "https://www.example.org/web" : null, i.getStringExtra("link"));
		}
	}

	@Test
	public void linkRowsOpenTheBrowserDirectlyOrAfterConfirming() throws Exception {
		HomeActivity home = Host.home();
		ListView list = home.findViewById(R.id.listViewSection);
		// Row 5 starts ACTION_VIEW at once, while row 6 first shows a confirm dialog and starts
		// nothing until its positive button is pressed.
		tap(list, 5);
		Intent i = Host.started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://www.example.org/news", i.getDataString());

		tap(list, 6);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Apri il negozio?", shadowOf(d).getMessage().toString());
		assertEquals("Apri", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		i = Host.started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://www.example.org/shop", i.getDataString());
	}

	@Test
	public void bannerTapOpensLineUpOnOfficialSectionElseHistoric() throws Exception {
		HomeActivity home = Host.home();
		// A stale index_section of 5 must be overwritten: the banner tap sets it to 0, the
		// official section.
		AppData.index_section = 5;
		home.findViewById(R.id.layout_stadio).performClick();
		assertEquals("it.calcio.Formazione.ModuloActivity", Host.started().getComponent().getClassName());
		assertEquals(0, AppData.index_section);

		// without the official section: banner and tap take the historic one (now index 10)
		String s = Host.sections();
		// Cuts the sections JSON just after the official section's closing brace and reopens the
		// array, so every later section's index drops by one.
		String official = "\"header_title\":\"FORMAZIONE UFFICIALE\"},";
		home = Host.home("[" + s.substring(s.indexOf(official) + official.length()));
		assertEquals("FORMAZIONE STORICA", text(home.getWindow().getDecorView(), R.id.textTipoFormazione));
		// The banner now shows the historic section's match type, and the tap stores index 10 for
		// the line-up screen.
		assertEquals("Finale", text(home.getWindow().getDecorView(), R.id.textMatch));
		home.findViewById(R.id.layout_stadio).performClick();
		assertEquals("it.calcio.Formazione.ModuloActivity", Host.started().getComponent().getClassName());
		assertEquals(10, AppData.index_section);
	}

	@Test
	public void socialLinksFallBackToWebPagesWithoutTheApps() throws Exception {
		// a device with a browser and none of the social apps: an intent nothing resolves fails
		ShadowPackageManager pm = shadowOf(Host.app().getPackageManager());
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
		pm.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		pm.addIntentFilterForActivity(browser, filter);
		shadowOf(Host.app()).checkActivities(true);

		HomeActivity home = Host.home();
		int[][] cases = {{R.id.imageFacebook, R.string.pagina_fb}, {R.id.imageTwitter, R.string.pagina_twitter}, {R.id.imageInstagram, R.string.pagina_insta}};
		// Each click must record exactly one start, the web intent for that button's page with no
		// package set; the null read right after proves nothing else was started.
		for (int[] c : cases) {
			home.findViewById(c[0]).performClick();
			Intent i = Host.started();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals(home.getString(c[1]), i.getDataString());
			assertNull(i.getPackage());
			assertNull(shadowOf(Host.app()).getNextStartedActivity());
		}
	}

	@Test
	public void twitterOpensItsAppWhenInstalled() throws Exception {
		// Installing a package under the social app's name makes Home address that app's own
		// component, named by id_pagina_twitter, instead of the web page.
		PackageInfo twitter = new PackageInfo();
		twitter.packageName = "com.twitter.android";
		shadowOf(Host.app().getPackageManager()).installPackage(twitter);

		HomeActivity home = Host.home();
		home.findViewById(R.id.imageTwitter).performClick();
		Intent i = Host.started();
		assertEquals(new ComponentName("com.twitter.android", home.getString(R.string.id_pagina_twitter)), i.getComponent());
	}

	@Test
	public void infoShowsVersionAndOpensMailAndPrivacy() throws Exception {
		HomeActivity home = Host.home();
		home.findViewById(R.id.imageInfo).performClick();
		InfoActivity info = Host.follow(InfoActivity.class);
		assertEquals("versione 1.0", text(info.getWindow().getDecorView(), R.id.txtVersione));

		info.findViewById(R.id.layout_mail).performClick();
		// Mail goes through a chooser that wraps an ACTION_SEND intent of type message/rfc822 with
		// a single recipient.
		Intent chooser = Host.started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] {"info@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		info.findViewById(R.id.layout_privacy).performClick();
		Intent privacy = Host.started();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals(info.getString(R.string.url_privacy), privacy.getDataString());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		HomeActivity home = Host.home();
		// The first press only shows the toast, and a second press within 2 s finishes. Advancing
		// the clock 2100 ms, past the 2 s window, makes the next press count as a first press
		// again, so only the third press finishes.
		home.onBackPressed();
		assertEquals("Clicca ancora per uscire", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// after 2 s the first press no longer counts
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
