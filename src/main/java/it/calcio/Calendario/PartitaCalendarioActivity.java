/*
 * Builds one pager card per match from the calendar held in AppData, or hands control to the
 * splash screen when no calendar is in memory. Only the branch that finds a calendar sets up the
 * header, the pager and the banner, so mAdView stays null after a redirect to the splash. The null
 * checks in onPause, onResume and onDestroy cover that case. The banner is paused before the
 * superclass pauses, resumed after it resumes, and destroyed before the superclass tears down.
 */
package it.calcio.Calendario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import it.calcio.AppData;
import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.Splash.SplashActivity;
import it.calcio.model.Partita;
import it.calcio.utility;

import java.util.ArrayList;

/**
 * One card per match of AppData's calendar, opened at the match given by the "index" extra.
 */
public class PartitaCalendarioActivity extends Activity {

	AdView mAdView;
	RelativeLayout layoutBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_partita_calendario);

		ArrayList<Partita> lista = AppData.getCalendario();
		// Without the calendar in memory the app restarts from the splash screen.
		if (lista == null) {
			backHome();
		} else {
			setHeader();
			ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
			viewPager.setAdapter(new ViewPagerAdapterPartita(this, lista));
			// The "index" extra is the match's position in the calendar list, as
			// CalendarioActivity sends it. With no extra, the first match is shown.
			viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
			caricaPubblicita();
		}
	}

	public void setHeader() {
		TextView text = (TextView) findViewById(R.id.textHeaderTitolo);
		text.setTypeface(HomeActivity.fontNormale);
		text.setText("CALENDARIO");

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

	public void backHome() {
		Intent i = new Intent(getApplication(), SplashActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the current task, so the splash starts a fresh
		// stack and loads the data again.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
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
		// Runs after finish so that closing uses the back animations instead of the default
		// transition.
		overridePendingTransition(R.anim.transition_back_in, R.anim.transition_back_out);
	}
}
