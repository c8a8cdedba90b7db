/*
 * Shows one article, picked by the position passed in the "pos" extra, from the article list held
 * in AppData: its date, title and body, plus an underlined link that is handed to
 * utility.apriSitoWeb only when a connection is present. If that list is null or the position is
 * negative, the screen starts the splash in a fresh task instead. A banner ad is paused, resumed
 * and destroyed along with the screen. Back or the header bar closes the screen with a reverse
 * transition.
 */
package it.calcio.Articoli;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import it.calcio.AppData;
import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.Splash.SplashActivity;
import it.calcio.model.Articoli;
import it.calcio.utility;

public class ArticoloActivity extends Activity{

	TextView textData;
	TextView textTitolo;
	TextView textTesto;
	TextView textLink;
	
	Articoli art = null;
	
	RelativeLayout layoutBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.layout_articolo);
		
		 Bundle extras = getIntent().getExtras();
		 // getInt yields 0 when the key is absent, so a missing extra selects the first article.
		 int index = extras.getInt("pos");
		 
		 if(AppData.getListaArticoli() == null || index < 0){
			//App chiusa in modo anomalo. TORNO INDIETRO
				Intent i = new Intent(getApplication(),
						SplashActivity.class);
					// Used together, these flags drop this task's whole back stack, so the splash
					// starts a new one.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();
					// Returning here skips everything below, including the link listener, which
					// needs textLink bound in the other branch.
					return;
					
		 } else{
		 
			 Typeface font = Typeface.createFromAsset(getAssets(), "Dosis-Regular.ttf");
			 
			 textData = (TextView) findViewById(R.id.textData);
			 textData.setTypeface(font);
			 
			 textTitolo = (TextView) findViewById(R.id.textTitolo);
			 textTitolo.setTypeface(font);
			 
			 textTesto = (TextView) findViewById(R.id.textTesto);
			 textTesto.setTypeface(font);
			 
			 textLink = (TextView) findViewById(R.id.textLink);
			 
			 art = AppData.getArticolo(index);
			 
			 // A null article blanks all three texts. A non-null one leaves the layout's own text
			 // in any field whose value is null.
			 if(art == null ){
				textData.setText("");
				textTitolo.setText("");
				textTesto.setText("");
				
			 } else {
				 if(art.getData() != null)
					 textData.setText(art.getData());
				 if(art.getTitolo() != null)
					 textTitolo.setText(art.getTitolo());
				 if(art.getTesto() != null)
					 textTesto.setText(art.getTesto()+"\n");
			 }
			 
			 // The link row is hidden when there is nothing to open, so its click handler only
			 // fires with a non-null link.
			 if(art == null || art.getLink()==null){
				 textLink.setVisibility(View.GONE);
				 
			 } else{
				 textLink.setTypeface(font);
				 // The visible text is the link title, while a click opens getLink().
				 textLink.setText(art.getLinkTitle());
				 textLink.setPaintFlags(textLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			 }
		 } 
		 
		 if (art != null && art.getTitolo() != null)
			 utility.setTracker("Articolo_" + art.getTitolo());
		 
		 caricaPubblicita();
		 
		 setHeader();
		 
		 textLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!utility.ControlloInternet(getBaseContext())) {
					Toast.makeText(getBaseContext(), "Connessione internet assente", Toast.LENGTH_LONG).show();
				} else {
					utility.apriSitoWeb(art.getLink(), getBaseContext());
				}
				
			}
		});
	}
	
	public void caricaPubblicita() {
		mAdView = (AdView) findViewById(R.id.adView);
		
		utility.caricaPubblicita(mAdView);
	}

	AdView mAdView;

	
	
	@Override
	  protected void onDestroy() {
	    if (mAdView != null) {
	      mAdView.destroy();
	  }
	    super.onDestroy();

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
	    if (mAdView != null) {
	      mAdView.resume();
	  }
	    super.onResume();
	  }
	  
	  public void setHeader() {
			// Setto label header
			Bundle extras = getIntent().getExtras();
			String title = extras.getString("title");
	  
			// Setto font custom Label
			TextView text = (TextView) findViewById(R.id.textHeaderTitolo);
			text.setText("ARTICOLO");
			text.setTypeface(HomeActivity.fontNormale);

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
	 
	 @Override
		public boolean onKeyDown(int keycode, KeyEvent e) {
			// Back is routed to onBackPressed so it gets the same reverse transition as the header
			// bar. The method returns false for every key.
			switch (keycode) {
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
			}
			return false;
		}
		
		@Override
		public void onBackPressed() {
			finish();
			overridePendingTransition(R.anim.transition_back_in,
					R.anim.transition_back_out);
		}
}
