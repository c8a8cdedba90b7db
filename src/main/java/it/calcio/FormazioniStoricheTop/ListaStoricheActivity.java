/*
 * Shows the historic lineups as tabbed pages, one per section of the list cached in AppData. When
 * nothing is cached and a connection is available, onCreate shows a spinning ball and starts a
 * REST download. The download's handler then builds the pages or shows the server error. With no
 * connection the connection error is shown instead, and with a cached list the pages are built at
 * once. The back key, the system back and the header bar all go through annulla, which cancels a
 * running download before closing the screen.
 */
package it.calcio.FormazioniStoricheTop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import it.calcio.AppData;
import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.REST;
import it.calcio.utility;

public class ListaStoricheActivity extends Activity {
	
	AdView mAdView;
	RelativeLayout layoutPallone;
	REST.StoricheASYNC storicheASYNC;
	ImageView imagePallone;
	Animation rotation;
	RelativeLayout layoutBack;
	Handler handlerDati;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lista_formazioni_storiche);
		setHeader();
		utility.setTracker("Amarcord");
		if(AppData.getListaFormStoriche()==null){
			if(!utility.ControlloInternet(this)){
				errore(getResources().getString(R.string.err_connessione));
			}else{
				TextView textCaricamento=(TextView) findViewById(R.id.textCaricamento);
				textCaricamento.setTypeface(HomeActivity.fontNormale);
				layoutPallone=(RelativeLayout) findViewById(R.id.layoutPallone);
				layoutPallone.setVisibility(RelativeLayout.VISIBLE);
				imagePallone=(ImageView) findViewById(R.id.imageViewPalloneA);
				rotation=AnimationUtils.loadAnimation(this, R.anim.animation_rotation);
				// The infinite repeat keeps the ball turning until the handler hides layoutPallone
				// on success; on a server error it stays visible behind the dialog.
				rotation.setRepeatCount(Animation.INFINITE);
				imagePallone.startAnimation(rotation);
				scaricaDati();
			}
		}else{
			layoutPallone=(RelativeLayout) findViewById(R.id.layoutPallone);
			layoutPallone.setVisibility(RelativeLayout.GONE);
			caricaAdapter();
		}
		// Ads load on every path, the error ones included, so mAdView is set before onPause,
		// onResume and onDestroy use it.
		caricaPubblicita();
	}

	public void caricaAdapter() {
		CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tab_layout);
		ViewPager viewPager = (ViewPager) findViewById(R.id.ViewPagerStoriche);
		ViewPagerAdapterStoriche adapter = new ViewPagerAdapterStoriche(this,AppData.getListaFormStoriche());
		viewPager.setAdapter( adapter );
		// An offscreen limit equal to the page count keeps every page's list alive instead of
		// rebuilding it on each swipe.
		viewPager.setOffscreenPageLimit(adapter.getCount());
		// The tab labels come from the adapter's getPageTitle.
		tabLayout.setupWithViewPager(viewPager);

	}

	
	public void scaricaDati(){
		// Created on the main thread, so handleMessage runs there and can touch views. A false or
		// null "esito" (null for a non-200 answer) shows the server error.
		handlerDati = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				boolean esito=Boolean.TRUE.equals(msg.getData().getSerializable("esito"));
				if(!esito){
					errore(getResources().getString(R.string.err_server));				
				}else{
					caricaAdapter();
					layoutPallone.setVisibility(RelativeLayout.GONE);
				}

			}
		};
		REST r=new REST();
		// The task gets the base context and the handler, and reports its outcome through the
		// handler.
		storicheASYNC=r.new StoricheASYNC(getBaseContext(), handlerDati);
		storicheASYNC.execute();
	}

	/**
	 * Releases the ad and cancels a download still running when the system destroys the screen,
	 * so its handler never reaches a destroyed activity.
	 */
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		if(storicheASYNC!=null)storicheASYNC.cancel(true);
		super.onDestroy();
		finish();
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
	public void onBackPressed() {
		annulla();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key is consumed by returning true after annulla, so the default back handling
		// never runs; other keys fall through to Activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			annulla();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;  
	} 

	public void annulla(){
		// The null check covers the cached path, where no download was ever started; true asks for
		// the running work to be interrupted.
		if(storicheASYNC!=null)storicheASYNC.cancel(true);
		finish();
	}
	
	public void setHeader(){

		// The title is fixed here, so the null check below always passes.
		title="AMARCORD";

		TextView text=(TextView) findViewById(R.id.textHeaderTitolo);
		text.setTypeface(HomeActivity.fontNormale);

		if(title!=null)text.setText(title.toUpperCase());
		layoutBack=(RelativeLayout) findViewById(R.id.barraClick);
		// Tapping the header bar acts as the back button and so also ends in annulla.
		layoutBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();								
			}
		});
	}
	
	public void caricaPubblicita(){
		mAdView=(AdView) findViewById(R.id.adView);
		utility.caricaPubblicita(mAdView);
	}
	
	
	//Funzione per presentare un AlertDialog di errore
	public void errore(String tipoErrore){
		// The dialog cannot be cancelled and its only button finishes the activity, so any error
		// shown here closes the screen.
		new AlertDialog.Builder(this)
		.setCancelable(false)
		.setTitle(getResources().getString(R.string.app_name))
		.setMessage(tipoErrore)
		.setNeutralButton("Chiudi", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}  
		}) 
		.show(); 
	}
}
