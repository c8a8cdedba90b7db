/*
 * Shows the match calendar held in AppData and opens the tapped match in
 * PartitaCalendarioActivity, passing its list position as "index". When no data is loaded, the
 * screen checks connectivity, shows a spinning ball and runs REST.CalendarioASYNC. The task's
 * result reaches a main-thread handler that either fills the list or shows a blocking error
 * dialog; with no connection, that dialog appears straight away. Once filled, the list scrolls to
 * just before the first upcoming match. Back, the header bar and destruction cancel a running
 * download before the screen ends.
 */
package it.calcio.Calendario;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.google.android.gms.ads.AdView;

import it.calcio.AppData;
import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.REST;
import it.calcio.model.Partita;
import it.calcio.utility;

import java.util.ArrayList;

public class CalendarioActivity extends Activity {
	AdapterCalendario adapter;

	ListView listView;
	
	String title;

	Handler handlerDati;
	REST.CalendarioASYNC calendarioASYNC;

	RelativeLayout layoutPallone;
	ImageView imagePallone;
	Animation rotation;


	RelativeLayout layoutBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.layout_calendario);
		 
		 utility.setTracker("Calendario");
		 
		 listView = (ListView) findViewById(R.id.listViewCalendario);

		 caricaPubblicita();
		 
		 setHeader();
		 
		// Verifico connessione internet
			if (AppData.getCalendario() == null) {
				
				if(!utility.ControlloInternet(this)){
					errore(getResources().getString(R.string.err_connessione));
					
				} else {
					
					TextView textCaricamento = (TextView) findViewById(R.id.textCaricamento);
					textCaricamento.setTypeface(HomeActivity.fontNormale);
					
					// The ball overlay stays up until the handler hides it, so layoutPallone must
					// be bound before scaricaDati runs.
					layoutPallone = (RelativeLayout) findViewById(R.id.layoutPallone);
				    layoutPallone.setVisibility(View.VISIBLE);
				    
				    // Carico animazione rotazione pallone
				    imagePallone = (ImageView) findViewById(R.id.imageViewPalloneA);
					rotation = AnimationUtils.loadAnimation(this, R.anim.animation_rotation);
		 	 		// INFINITE keeps the ball turning until the overlay is hidden.
		 	 		rotation.setRepeatCount(Animation.INFINITE);
		 	      
		 	 		imagePallone.startAnimation(rotation);

					scaricaDati();
				}
			} else {
					layoutPallone = (RelativeLayout) findViewById(R.id.layoutPallone);
					layoutPallone.setVisibility(View.GONE);
					
					caricaAdapter();
			}
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent(getApplicationContext(),
							PartitaCalendarioActivity.class);

					// The position matches the index in AppData.getCalendario(), the list the
					// adapter was built on.
					i.putExtra("index", position);
					
					startActivity(i);

					overridePendingTransition(R.anim.transition_in,
							R.anim.transition_out);
					
				}
			});
		}

	 public void caricaAdapter(){
		 // The list is read at call time, so after a download it is whatever AppData holds when
		 // the handler fires.
		 ArrayList<Partita> lista = AppData.getCalendario();
		 adapter = new AdapterCalendario(this, R.layout.riga_calendario, lista);
		 listView.setAdapter(adapter);
		
		 // Finds the first match flagged getProssima() and selects the row before it, so one
		 // earlier match stays visible above. For example, a first upcoming match at index 5
		 // scrolls the list to row 4. With no flagged match, the list stays at the top.
		 for(int i=0;i< lista.size();i++){
			 if(lista.get(i).getProssima()){
				 listView.setSelection(i-1);
				 break;
			 }
		 }
	 }
		
		public void scaricaDati() {

			// This handler is bound to the main thread's looper because it is built from onCreate,
			// so handleMessage may touch views.
			handlerDati = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// "esito" is false, or null for a non-200 answer; either shows the server
					// error.
					boolean esito = Boolean.TRUE.equals(msg.getData().getSerializable(
							"esito"));

					if (!esito) {
						errore(getResources().getString(R.string.err_server));
					} else {
						caricaAdapter();
						
						layoutPallone.setVisibility(View.GONE);
					}
					
				}
			};
		
			REST rest = new REST();
			// CalendarioASYNC is an inner class of REST, hence the rest.new syntax. It receives
			// the handler so it can report back.
			calendarioASYNC = rest.new CalendarioASYNC(getBaseContext(), handlerDati);
			calendarioASYNC.execute();

		}

	 
	 /**
	  * A download still running when the system destroys the screen is cancelled, so its handler
	  * never reaches a destroyed activity.
	  */
	 @Override
		  public void onDestroy() {
		    if (mAdView != null) {
		      mAdView.destroy();
		  }
		    if (calendarioASYNC != null) {
		      calendarioASYNC.cancel(true);
		  }
		    super.onDestroy();
		    finish();
		  }
	
	 @Override
		public void onBackPressed() {
			annulla();
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is consumed here by returning true, so annulla alone decides how the screen
			// ends.
			boolean result = true;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				annulla();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;
		}

		public void annulla() {
			if (calendarioASYNC != null) {
				// cancel(true) also interrupts the worker thread if it is running.
				calendarioASYNC.cancel(true);
			}
			finish();
		}

		
		public void caricaPubblicita() {
			mAdView = (AdView) findViewById(R.id.adView);

			utility.caricaPubblicita(mAdView);
		}

		AdView mAdView;

		public void setHeader() {
			// Setto label header
			Bundle extras = getIntent().getExtras();
			title = extras.getString("title");
	  
			// Setto font custom Label
			TextView text = (TextView) findViewById(R.id.textHeaderTitolo);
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
		
		public void errore(String tipoErrore) {

			// The dialog is not cancelable, so only "Chiudi" dismisses it, and doing so ends the
			// screen.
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
}
