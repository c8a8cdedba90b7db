/*
 * Shows the app's info screen: it styles a set of labels with custom typefaces, fills in the app
 * version, and wires two rows. One row opens an email chooser addressed to the app's mail
 * resource, and the other opens the privacy URL through utility. A banner ad is loaded into
 * mAdView during onCreate, then paused, resumed and destroyed along with the activity lifecycle.
 * Both the back key and onBackPressed finish the screen with a slide-down transition. Most labels
 * use the static fonts held by HomeActivity, so those must be set before this screen opens.
 */
package it.calcio.Info;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.utility;

public class InfoActivity extends Activity {

	AdView mAdView;
	TextView textLogo, textSvilup,textVersione,textInfo,textSvilupNome,textPowered,textSvilupNome2,textMail,textPowered2,textPrivacy;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_info);
		utility.setTracker("Info");
		// Loaded once here and applied only to textPowered2 further down.
		Typeface fontHashtag = Typeface.createFromAsset(getAssets(), "Lobster-Regular.ttf");

		textLogo = (TextView) findViewById(R.id.imageScrittaLogo);
		// createFromAsset throws when the font asset cannot be read, so the logo falls back to
		// HomeActivity.font instead of the screen failing.
		try { 
			Typeface  fontLogo = Typeface.createFromAsset(getAssets(), "ac-milan-14-15.otf");
			textLogo.setTypeface(fontLogo);
		}
		catch(Exception e) {
			textLogo.setTypeface(HomeActivity.font);	

		}

		textSvilup = (TextView) findViewById(R.id.textSvilup);
		textSvilup.setTypeface(HomeActivity.fontNormale);

		textVersione = (TextView) findViewById(R.id.txtVersione);
		textVersione.setTypeface(HomeActivity.fontNormale);
		// Shown as "versione " followed by the string utility reports, e.g. "versione 2.1".
		textVersione.setText("versione " + utility.getVersionApp(this));

		textInfo= (TextView)findViewById(R.id.textInfo);
		textInfo.setTypeface(HomeActivity.fontNormale);

		textSvilupNome = (TextView) findViewById(R.id.textSvilupNome);
		textSvilupNome.setTypeface(HomeActivity.fontNormale);

		textSvilupNome2 = (TextView) findViewById(R.id.textSvilupNome2);
		textSvilupNome2.setTypeface(HomeActivity.fontNormale);

		textPowered = (TextView) findViewById(R.id.textPowered);
		textPowered.setTypeface(HomeActivity.fontNormale);

		textPowered2 = (TextView) findViewById(R.id.textPowered2);
		textPowered2.setTypeface(fontHashtag);

		textMail = (TextView) findViewById(R.id.textViewMail);
		textMail.setTypeface(HomeActivity.fontNormale);

		textPrivacy = (TextView) findViewById(R.id.textViewPrivacy);
		textPrivacy.setTypeface(HomeActivity.fontNormale);
		RelativeLayout layout_mail=(RelativeLayout)findViewById(R.id.layout_mail);
		layout_mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				apriMail();

			}
		});

		RelativeLayout layout_privacy=(RelativeLayout)findViewById(R.id.layout_privacy);
		layout_privacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				utility.apriSitoWeb(getResources().getString(R.string.url_privacy), getBaseContext());


			}
		});
		caricaPubblicità();

		// Only for the package named by the package_pelle_milan string, the text logo is hidden
		// and an image logo is shown in its place; other packages keep the styled text.
		if(getApplicationContext().getPackageName().equals(getResources().getString(R.string.package_pelle_milan))) {
			textLogo.setVisibility(View.INVISIBLE);
			ImageView iv=(ImageView)findViewById(R.id.imageScrittaLogoImmagine);
			iv.setVisibility(View.VISIBLE);
		}

	}

	public void caricaPubblicità(){
		mAdView = (AdView) findViewById(R.id.adView);
		utility.caricaPubblicita(mAdView);
	}

	public void apriMail() {
		Intent i = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type narrows the chooser to apps that handle email, and EXTRA_EMAIL
		// takes the recipient as a String array.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.mail)});
		i.putExtra(Intent.EXTRA_SUBJECT, "info " + getResources().getString(R.string.app_name) +" Android");
		// When no app can send the mail, starting the chooser throws ActivityNotFoundException and
		// a short toast is shown instead.
		try {
			startActivity(Intent.createChooser(i, "Invia mail"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Impossibile inviare la mail", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onPause() {
		// mAdView stays null until caricaPubblicità runs in onCreate, hence the null check in each
		// lifecycle method.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		if (mAdView != null) {
			mAdView.resume();
		}
		super.onResume();
	}

	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through onBackPressed so the custom transition plays.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onBackPressed();	
		}
		return false; 
	}
	@Override
	public void onBackPressed(){
		finish();
		// Must follow finish so that the slide-down animation replaces the default exit animation.
		overridePendingTransition(R.anim.transition_back_in_from_down,R.anim.transition_back_out_from_down);

	}


}
