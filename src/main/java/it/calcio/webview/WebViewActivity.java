/*
 * Shows a web page inside the app, with a spinning ball covering the view until the page has
 * loaded. onCreate starts the rotation and shows layoutPallone before calling loadUrl. The
 * WebViewClient's onPageFinished later cancels that same rotation and hides that same layout, so
 * the two steps share the fields. The header shows the title in upper case, and the back bar
 * finishes the activity with the back animations. The banner ad is paused, resumed and destroyed
 * along with the activity.
 */
package it.calcio.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.utility;

/**
 * Shows the page of the "link" extra inside the app, with the "title" extra (which may be null)
 * in the header.
 */
public class WebViewActivity extends Activity {

	WebView webView;
	AdView mAdView;
	RelativeLayout layoutBack, layoutPallone;
	Animation rotation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);

		setHeader(getIntent().getStringExtra("title"));

		TextView textCaricamento = (TextView) findViewById(R.id.textCaricamento);
		textCaricamento.setTypeface(HomeActivity.fontNormale);
		layoutPallone = (RelativeLayout) findViewById(R.id.layoutPallone);
		layoutPallone.setVisibility(View.VISIBLE);
		ImageView imagePallone = (ImageView) findViewById(R.id.imageViewPalloneA);
		rotation = AnimationUtils.loadAnimation(this, R.anim.animation_rotation);
		// The repeat count is set to infinite here, so the only thing that stops the rotation is
		// the cancel in onPageFinished.
		rotation.setRepeatCount(Animation.INFINITE);
		imagePallone.startAnimation(rotation);

		webView = (WebView) findViewById(R.id.webView);
		// Links stay inside this view; the loader goes away once the page has loaded.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished also runs for later pages reached through links inside the view.
				// By then the loader is already hidden, so doing this again changes nothing.
				rotation.cancel();
				layoutPallone.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("link"));

		caricaPubblicita();
	}

	public void setHeader(String title) {
		TextView text = (TextView) findViewById(R.id.textHeaderTitolo);
		text.setTypeface(HomeActivity.fontNormale);
		// A null title leaves whatever header text the layout already has. Other titles are shown
		// in upper case, like the fixed "CALENDARIO" header.
		if (title != null)
			text.setText(title.toUpperCase());

		layoutBack = (RelativeLayout) findViewById(R.id.barraClick);
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void caricaPubblicita() {
		mAdView = (AdView) findViewById(R.id.adView);
		utility.caricaPubblicita(mAdView);
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.transition_back_in, R.anim.transition_back_out);
	}
}
