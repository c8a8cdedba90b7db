/*
 * Lists the players of one section, chosen by the "tipo" extra, with a text field that filters
 * them by surname prefix. On each text change the adapter is rebuilt from either the full list or
 * listaFiltrata, and the flag listaadapter records which one is showing. prendiPos uses that flag
 * to map a tapped row back to the player's pos. A tap opens GiocatoreActivity with this pos and
 * the same section index, and a missing section restarts the app at the splash screen.
 */
package it.calcio.ListaGiocatori;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import it.calcio.AppData;
import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.Splash.SplashActivity;
import it.calcio.model.Giocatore;
import it.calcio.model.section;
import it.calcio.utility;

import java.util.ArrayList;

public class ListaActivity extends Activity {
	/**
	 * listaFiltrata holds the players whose surname starts with the current search text and is
	 * rebuilt on each non-blank text change.
	 */
	ArrayList<Giocatore> lista_giocatori,listaFiltrata;
	AdapterLista adapter;
	AdView mAdView;
	/**
	 * True while the full list is shown, false while the filtered one is.
	 */
	boolean listaadapter = true;
	RelativeLayout layoutBack = null;
	RelativeLayout layoutSfondo = null;
	String title= null;
	section section;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lista);
		// tastiera sempre nascosta all'apertura della schermata
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		layoutSfondo = (RelativeLayout) findViewById(R.id.layoutSfondo);
		TextView txtcognome = (TextView) findViewById(R.id.txtcognome);
		txtcognome.setTypeface(HomeActivity.fontNormale);

		final ListView list = (ListView) findViewById(R.id.listView1);
		// prendiTipo also stores the "title" extra, so it must run before setHeader reads title.
		final int indice = prendiTipo();

		setHeader(); 
		section= AppData.getSectionListI(indice);

		if(section==null) {
			backHome();
		}
		else {
			utility.setTracker("Lista_giocatori_"+section.getRows().get(0).getTitle());

			lista_giocatori= section.getRows().get(0).getPlayers();

			// The row's player_shirt picks the layout, and "_passato.png" also switches the
			// background colour; any other value leaves adapter unset.
			if(section.getRows().get(0).getPlayer_shirt().equals("_rosa.png")){
				adapter=new AdapterLista(this, R.layout.riga_lista_rosa, lista_giocatori,section.getRows().get(0).getPlayer_shirt());
			}else if(section.getRows().get(0).getPlayer_shirt().equals("_passato.png")){
				adapter=new AdapterLista(this, R.layout.riga_lista_passato, lista_giocatori,section.getRows().get(0).getPlayer_shirt());
				layoutSfondo.setBackgroundResource(R.color.background_lista_passato);
			}
			
			list.setAdapter(adapter);

			list.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
					Intent intent = new Intent(getApplicationContext(),GiocatoreActivity.class); 
					// Passes the player's own pos rather than the row index, so the pager opens on
					// the right player even in a filtered list.
					intent.putExtra("pos",prendiPos(position));
					intent.putExtra("tipo",indice);
					startActivity(intent);
					overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
				}
			});

			txtcognome.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					// Blank or spaces-only text restores the full list.
					if(s.toString().trim().equals("")) {
						listaadapter=true;
						if(section.getRows().get(0).getPlayer_shirt().equals("_rosa.png")){
							adapter=new AdapterLista(getBaseContext(), R.layout.riga_lista_rosa,lista_giocatori,section.getRows().get(0).getPlayer_shirt());
						}else if(section.getRows().get(0).getPlayer_shirt().equals("_passato.png")){
							adapter=new AdapterLista(getBaseContext(), R.layout.riga_lista_passato,lista_giocatori,section.getRows().get(0).getPlayer_shirt());
						}
						list.setAdapter(adapter);
					}
					else {
						listaFiltrata = new ArrayList<Giocatore>();
						// The search text is trimmed and upper-cased to match the upper-cased
						// surnames, which makes the match case-insensitive.
						s = s.toString().trim().toUpperCase();
						for (int i = 0; i <lista_giocatori.size(); i++) {
							String cognome = lista_giocatori.get(i).getCognome();
							cognome = cognome.toUpperCase();
							// The length check keeps subSequence in range. Example: "mal" becomes
							// "MAL" and matches "MALDINI", while a two-letter surname is skipped.
							if( (s.length()<=cognome.length())  && ( cognome.subSequence(0, s.length()).equals(s)) ) {
								listaFiltrata.add(lista_giocatori.get(i));
							}
						}
						// From here on taps read positions from listaFiltrata, not from the
						// full list.
						listaadapter=false;
						if(section.getRows().get(0).getPlayer_shirt().equals("_rosa.png")){
							adapter=new AdapterLista(getBaseContext(), R.layout.riga_lista_rosa,listaFiltrata,section.getRows().get(0).getPlayer_shirt());
						}else if(section.getRows().get(0).getPlayer_shirt().equals("_passato.png")){
							adapter=new AdapterLista(getBaseContext(), R.layout.riga_lista_passato,listaFiltrata,section.getRows().get(0).getPlayer_shirt());
						}
						list.setAdapter(adapter);
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {	
				}
			});

			caricaPubblicita();
		}
	}

	public int prendiPos(int position){
			// Example: after filtering, row 0 may hold a player with pos 7, and 7 is returned.
			return listaadapter ? this.lista_giocatori.get(position).getPos() : this.listaFiltrata.get(position).getPos();
	}	


	public int prendiTipo(){

		Bundle extras = getIntent().getExtras();
		title=extras.getString("title");
		
		return extras.getInt("tipo");
	}		

	public void setHeader(){

		TextView text = (TextView) findViewById(R.id.textHeaderTitolo);
		text.setTypeface(HomeActivity.fontNormale);
		// title is null when the intent carries no "title" extra, and the header then keeps the
		// text from its layout.
		if(title!=null) {
			text.setText(title.toUpperCase());
		}
		layoutBack = (RelativeLayout)findViewById(R.id.barraClick);
		// The header bar acts as a back button.
		layoutBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				onBackPressed();

			}
		});
	}



	public void backHome(){
		Intent intent = new Intent(getApplication(),SplashActivity.class); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	public void caricaPubblicita(){

		mAdView = (AdView) findViewById(R.id.adView);
		utility.caricaPubblicita(mAdView);

	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
    	// Drops the player lists held by this screen.
    	listaFiltrata=null;
    	lista_giocatori=null;
    	if (mAdView != null) {
            mAdView.destroy();
        }
	}

	@Override
	public void onPause () {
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


}
