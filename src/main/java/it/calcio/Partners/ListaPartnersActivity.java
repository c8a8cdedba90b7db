/*
 * Shows the partner list and opens a partner on click. A list already held in AppData is bound at
 * once. Otherwise, with a connection, a spinning ball is shown, the shared database is opened if
 * needed, and REST.PartnersASYNC downloads the data; its handler either binds the adapter or shows
 * an error dialog that closes the screen. A click opens the partner's site, or else launches its
 * app, falling back to its store page. Going back cancels a started download and empties AppData's
 * list.
 */
package it.calcio.Partners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import it.calcio.AppData;
import it.calcio.Database.DatabaseClass;
import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.REST;
import it.calcio.model.partner;
import it.calcio.utility;

import java.util.ArrayList;

public class ListaPartnersActivity extends Activity {

	RelativeLayout layoutBack, layoutPallone;
	ImageView imagePallone;
	Animation rotation;
	Handler handlerDati;
	REST.PartnersASYNC partnersASYNC;
	AdapterListaPartners adapter;
	ArrayList<partner> listaPartners;
	ListView listView;
	AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lista_partners);

		listView = (ListView) findViewById(R.id.listViewBanner);

		utility.setTracker("Partners");

		caricaPubblicita();
		setHeader();

		// AppData's list acts as a cache kept across visits; a download is attempted only when it
		// is null.
		if (AppData.getListaPartners() == null) {
			// Without a connection only the error dialog is shown, and closing it finishes the
			// activity.
			if (!utility.ControlloInternet(this))
				errore(getResources().getString(R.string.err_connessione)); 
			else {
				TextView textCaricamento = (TextView) findViewById(R.id.textCaricamento);
				textCaricamento.setTypeface(HomeActivity.fontNormale);

				layoutPallone = (RelativeLayout) findViewById(R.id.layoutPallone);
				layoutPallone.setVisibility(View.VISIBLE);
				imagePallone = (ImageView) findViewById(R.id.imageViewPalloneA);
				rotation = AnimationUtils.loadAnimation(this,
						R.anim.animation_rotation);
				// INFINITE repeats the rotation until the layout is hidden after a successful
				// download.
				rotation.setRepeatCount(Animation.INFINITE);
				imagePallone.startAnimation(rotation);

				// The database is opened at most once and then kept in AppData.db.
				if (AppData.db == null) {
					final DatabaseClass dbprova = new DatabaseClass(this);
					AppData.db = dbprova.openDatabase();
				}


				scaricaDati();
			}

		} else {
			layoutPallone = (RelativeLayout) findViewById(R.id.layoutPallone);
			layoutPallone.setVisibility(View.GONE);

			caricaAdapter();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				gestioneCLick(position);
			}

		});
	}

	public void scaricaDati() {
		
		// The task reports through the Serializable Boolean "esito". false or null shows the server error;
		// true binds the list from AppData and hides the spinner.
		handlerDati = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	
                boolean esito = Boolean.TRUE.equals(msg.getData().getSerializable("esito"));

                if (!esito)
                	errore(getResources().getString(R.string.err_server)); 
                else {
                	caricaAdapter();
                	layoutPallone.setVisibility(View.GONE);
                }

            }
        };
		
	REST rest = new REST();
	// PartnersASYNC is an inner class of REST, so an enclosing REST instance is needed to create
	// it.
	partnersASYNC = rest.new PartnersASYNC(getBaseContext(), handlerDati);
	partnersASYNC.execute();
	}
	
	public void gestioneCLick(int pos){
		
		// pos indexes AppData's list directly, the same list the adapter was built on.
		if (AppData.getListaPartners() != null)
		{
			utility.setTracker("Partner_click_" + AppData.getListaPartners().get(pos).getTitolo());

			// A website takes priority; the package name is used only when no site is set.
			if (AppData.getListaPartners().get(pos).getSito() != null)
				apriSitoWeb(AppData.getListaPartners().get(pos).getSito());	
			else			
			if (AppData.getListaPartners().get(pos).getPackageApp() != null){
				try {	
					PackageManager packageManager = getPackageManager();
					// getLaunchIntentForPackage returns null when the package has no launch
					// activity. Any exception while starting the app sends the user to the market
					// details page for that package instead.
					Intent intent = packageManager.getLaunchIntentForPackage(AppData.getListaPartners().get(pos).getPackageApp());			
			        startActivity(intent);
				} catch (Exception e) {
					apriSitoWeb("market://details?id=" + AppData.getListaPartners().get(pos).getPackageApp());
				}
				
			}

		}
	}

	public void caricaAdapter() {

		adapter = new AdapterListaPartners(this, R.layout.riga_partner, AppData.getListaPartners());
		listView.setAdapter(adapter);

	}

	/**
	 * The dialog cannot be cancelled; its only button finishes the activity.
	 */
	public void errore(String tipoErrore) {

		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle(getResources().getString(R.string.app_name))
				.setMessage(tipoErrore)
				.setNeutralButton("Chiudi",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).show();
	}

	public void caricaPubblicita() {

		mAdView = (AdView) findViewById(R.id.adView);
		// The ad loads here with a default request built by this activity, not through utility.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null)
			mAdView.destroy();
		// A download still running when the system destroys the screen is cancelled, so its
		// handler never reaches a destroyed activity.
		if (partnersASYNC != null)
			partnersASYNC.cancel(true);
		listaPartners = null;
		finish();
	}

	@Override
	public void onPause() {
		if (mAdView != null)
			mAdView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mAdView != null)
			mAdView.resume();
		super.onResume();
	}

	public void apriSitoWeb(String URL) {
		try {
			// Any failure to open the URL, for instance when no app handles it, is silently
			// ignored.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(URL));
			startActivity(browserIntent);
		} catch (Exception e) {

		}
	}
	
	public void setHeader() {
		TextView text = (TextView) findViewById(R.id.textHeaderTitolo);
		text.setTypeface(HomeActivity.fontNormale);
		text.setText("PARTNERS");

		layoutBack = (RelativeLayout) findViewById(R.id.barraClick);
		layoutBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();

			}
		});

	}
	
	@Override
	public void onBackPressed() {
		// partnersASYNC stays non-null once a download was started, even after it completes.
		// AppData's list is cleared in that case too, so the next visit downloads again.
		if (partnersASYNC != null)
		{
			partnersASYNC.cancel(true);	
			AppData.setListaPartners(null);
		}

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled the same way as onBackPressed, and returning true consumes the
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (partnersASYNC != null)
			{
				partnersASYNC.cancel(true);	
				AppData.setListaPartners(null);
			}
			finish();

			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
