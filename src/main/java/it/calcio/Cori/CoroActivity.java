package it.calcio.Cori;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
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
import it.calcio.model.coro;
import it.calcio.utility;

import java.util.ArrayList;

/**
 * Swipeable pages of the chants, opened at the chant whose pos arrives in the "pos" extra.
 */
public class CoroActivity extends Activity {

	/**
	 * ViewPagerAdapterCori asks for the storage permission through this activity.
	 */
	static Activity coroActivity;

	ViewPagerAdapterCori adapter;
	MediaPlayer mp = null;
	AdView mAdView;
	RelativeLayout layoutBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_coro);
		coroActivity = this;

		ArrayList<coro> lista = AppData.getListaCori();
		// Without the chant list in memory the app restarts from the splash screen.
		if (lista == null) {
			backHome();
		} else {
			setHeader();
			ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
			// One player is shared by every page, so stopping it here stops any chant.
			mp = new MediaPlayer();
			adapter = new ViewPagerAdapterCori(this, lista, mp, null);
			viewPager.setAdapter(adapter);
			// pos is the chant's index in the list, as CoriASYNC numbers them.
			viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
			caricaPubblicita();
		}
	}

	public void setHeader() {
		TextView text = (TextView) findViewById(R.id.textHeaderTitolo);
		text.setTypeface(HomeActivity.fontNormale);
		text.setText("CORI");

		layoutBack = (RelativeLayout) findViewById(R.id.barraClick);
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	public void caricaPubblicita() {
		mAdView = (AdView) findViewById(R.id.adView);
		utility.caricaPubblicita(mAdView);
	}

	public void fermaAudio() {
		if (mp != null && mp.isPlaying()) {
			mp.stop();
		}
	}

	public void backHome() {
		Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		fermaAudio();
		if (mAdView != null) {
			mAdView.pause();
		}
	}

	@Override
	public void onResume() {
		if (mAdView != null) {
			mAdView.resume();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fermaAudio();
		// Leaving the screen releases the player. A screen the system recreates keeps it, as a
		// download still running may play through it.
		if (mp != null && isFinishing()) {
			mp.release();
		}
		if (mAdView != null) {
			mAdView.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		fermaAudio();
		finish();
		overridePendingTransition(R.anim.transition_back_in, R.anim.transition_back_out);
	}
}
