/*
 * Lists the players of one section as scorers, with a surname search box. onCreate reads "title"
 * and "tipo" from the intent, fetches the section from AppData by tipo and binds the first row's
 * players. A missing section restarts from the splash screen, and an empty list hides the search
 * bar and shows an error text. Typing filters by surname prefix, and listaadapter records which
 * list is on screen, so a click maps to the right player's pos, which is sent with tipo to
 * GiocatoreActivity.
 */
package it.calcio.Marcatori;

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
import it.calcio.ListaGiocatori.GiocatoreActivity;
import it.calcio.R;
import it.calcio.Splash.SplashActivity;
import it.calcio.model.Giocatore;
import it.calcio.model.Row;
import it.calcio.model.section;
import it.calcio.utility;

import java.util.ArrayList;

public class MarcatoriActivity extends Activity {

	AdapterListaMarcatori adapter;
	ArrayList<Giocatore> listaFiltrata, lista_giocatori;
	RelativeLayout layoutBack;
	AdView mAdView;
	section section;
	String title;
	/**
	 * True while the full list is shown and false while a filtered one is; prendiPos chooses its
	 * source list by this flag.
	 */
	boolean listaadapter = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lista);

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		final TextView txtcognome = (TextView) findViewById(R.id.txtcognome);
		txtcognome.setTypeface(HomeActivity.fontNormale);

		utility.setTracker("Marcatori");

		final ListView list = (ListView) findViewById(R.id.listView1);

		// prendiTipo must run before setHeader, because it stores the title the header shows.
		int indice = prendiTipo();

		setHeader();
		section = AppData.getSectionListI(indice);


	// backHome clears the task and starts SplashActivity; onCreate still goes on to load the ad
	// below.
	if (section == null)
			backHome();
		else{
			lista_giocatori = section.getRows().get(0).getPlayers();

		
		if (lista_giocatori != null && lista_giocatori.size() != 0) {

			adapter = new AdapterListaMarcatori(MarcatoriActivity.this,
					R.layout.riga_marcatore, lista_giocatori);
			list.setAdapter(adapter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

					// A position that prendiPos cannot resolve gives -1, and the click is ignored.
					int pos = prendiPos(position);
					if (pos == -1)
						return;
					else {
						Intent intent = new Intent(getApplicationContext(),
								GiocatoreActivity.class);
						intent.putExtra("pos", pos);
						intent.putExtra("tipo", indice);
						startActivity(intent);
						MarcatoriActivity.this.overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
					}

				}
			});

			txtcognome.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					
					if (s.toString().trim().equals("")){
						listaadapter = true;
					// Clearing the box marks the full list as active. The adapter is rebuilt from
					// the full list only when the first row's player_shirt is "_rosa.png";
					// otherwise the current adapter is set again.
					if (section.getRows().get(0).getPlayer_shirt().equals("_rosa.png"))
						adapter = new AdapterListaMarcatori(getBaseContext(), R.layout.riga_marcatore, lista_giocatori);
					list.setAdapter(adapter);
					} else {
						listaFiltrata = new ArrayList<Giocatore>();

						// This is a case-insensitive prefix match on the surname. "ros" becomes
						// "ROS", which keeps "Rossi" and skips "Bianchi". A surname shorter than
						// the query, such as "Ro", is skipped before subSequence could run past
						// its end.
						String s1 = s.toString().trim().toUpperCase();

						for (int i = 0; i < lista_giocatori.size(); i++) {

							String cognome = lista_giocatori.get(i).getCognome().toUpperCase();

							if (s1.length() > cognome.length())
								continue;
							if (cognome.subSequence(0, s1.length()).equals(s1))
								listaFiltrata.add(lista_giocatori.get(i));
						}


						listaadapter = false;

						adapter = new AdapterListaMarcatori(getBaseContext(),
								R.layout.riga_marcatore, listaFiltrata);
					list.setAdapter(adapter);
					}

				}
			});

		} else {
			((RelativeLayout)findViewById(R.id.layoutCerca)).setVisibility(View.GONE);
			TextView textError = (TextView) findViewById(R.id.textErrorList);
			textError.setTypeface(HomeActivity.fontNormale);
			textError.setVisibility(View.VISIBLE);
		}
	}	
		caricaPubblicita();
	}
	
	public int prendiPos(int position) {
		int pos = -1;
		try
	{
		// Reads pos from whichever list is on screen; any exception, such as a position past the
		// end of the list, leaves -1.
		if (listaadapter)
			pos = lista_giocatori.get(position).getPos();
		else
			pos = listaFiltrata.get(position).getPos();
	} catch (Exception e) {
		
	}
	return pos;
	}

	public int prendiTipo() {
		// The intent must carry extras holding "title" and "tipo".
		Bundle extras = getIntent().getExtras();
		title = extras.getString("title");
		return extras.getInt("tipo");

	}

	public void setHeader() {
		TextView text = (TextView) findViewById(R.id.textHeaderTitolo);
		text.setTypeface(HomeActivity.fontNormale);
		if (title != null)
			text.setText(title.toUpperCase());

		layoutBack = (RelativeLayout) findViewById(R.id.barraClick);
		layoutBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();

			}
		});

	}

	public void backHome() {
		final Intent intent = new Intent(this.getApplication(), SplashActivity.class);

		// NEW_TASK together with CLEAR_TASK removes every activity of the task before the splash
		// starts.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		startActivity(intent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		listaFiltrata = null;
		lista_giocatori = null;

		if (mAdView != null)
			mAdView.destroy();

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

	public void caricaPubblicita() {
		mAdView = (AdView) this.findViewById(R.id.adView);
		utility.caricaPubblicita(mAdView);
	}

	
}
