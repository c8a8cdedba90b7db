/*
 * Opens WebViewActivity with a link and an optional title in its intent. It checks that the
 * WebView loads the link and what the header shows. The title is upper-cased into the header;
 * without one, the header keeps the layout's text.
 */
package it.calcio.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import it.calcio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app web view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void loadsTheLinkAndShowsTheTitleUpperCased() {
		WebViewActivity a = open(new Intent().putExtra("link", "https://www.example.org/pagina").putExtra("title", "Pagina web"));
		assertEquals("https://www.example.org/pagina", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("PAGINA WEB", header(a));
	}

	@Test
	public void nullTitleKeepsTheLayoutText() {
		WebViewActivity a = open(new Intent().putExtra("link", "https://www.example.org/pagina"));
		// With no "title" extra the header keeps the layout's text, which is empty.
		assertEquals("", header(a));
	}

	/**
	 * setup() takes the activity through create, start and resume with the given intent.
	 */
	private static WebViewActivity open(Intent intent) {
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	private static String header(WebViewActivity a) {
		return ((TextView) a.findViewById(R.id.textHeaderTitolo)).getText().toString();
	}
}
