/*
 * Shows one player per page in a ViewPager, starting at the page given by the "pos" extra. The
 * section comes from AppData's section list by the "tipo" index, or from a historical form when
 * both form extras are present, and the first row of that section supplies the players. A single
 * MediaPlayer is created here and shared with the pager adapter; it is stopped on pause and on
 * back, and released only when the screen is finishing. If no section or player list is found, the
 * app restarts at the splash screen in a fresh task.
 */
package it.calcio.ListaGiocatori;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import it.calcio.AppData;
import it.calcio.R;
import it.calcio.Splash.SplashActivity;
import it.calcio.model.Giocatore;
import it.calcio.model.section;
import it.calcio.utility;

import java.util.ArrayList;

public class GiocatoreActivity extends Activity {
	ViewPagerAdapterGiocatore adapter;
	TextView textCognome, textSoprannome, textNome, textNumero, textRuolo;
	ArrayList<Giocatore> lista_giocatori;
	int pos;
	section section;
	AdView mAdView;
    MediaPlayer mp=null;
	/**
	 * Static handle on the live screen, set in onCreate and cleared in onDestroy only if it still
	 * points to this instance.
	 */
	static Activity giocatoreActivity;
	
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_giocatore);
		giocatoreActivity=this;
		// Keeps the display on while a player page is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Bundle extras = getIntent().getExtras();
		// -1 is the default when the extra is missing, and either value at -1 selects the normal
		// section list.
		int posTipoForm=extras.getInt("posTipoForm", -1);
		int posForm=extras.getInt("posForm", -1);
		// Index into the first row's player list. ListaActivity passes Giocatore.getPos() here, so
		// even from a filtered list it is the position in the full list.
		pos=extras.getInt("pos");
		int indice=extras.getInt("tipo");
		
		if((posTipoForm==-1 || posForm==-1)) {
			// SE NON si arriva dalla Lista delle Form Storiche
			section= AppData.getSectionListI(indice);
		}
		else {
			// SE si arriva dalla Lista delle Form Storiche
			
			// Prendo la List<Row> e la List<Giocatore> in quella form
			section=AppData.getListaFormStoriche().get(posTipoForm).getSectionForm(posForm);
			
		}
		// backHome only starts the splash activity, so the else branch is what keeps onCreate from
		// reading the null section afterwards.
		if(section==null){
			backHome();
		}else{
			ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);


			// Only the first row of the section is shown, and its players define the pages.
			lista_giocatori = section.getRows().get(0).getPlayers();

			if(lista_giocatori==null) {
				backHome();
			}
			else {
				mp=new MediaPlayer();
				adapter = new ViewPagerAdapterGiocatore(GiocatoreActivity.this, lista_giocatori,mp);
				viewPager.setAdapter(adapter);
				// Example: pos 3 opens the pager on the fourth player.
				viewPager.setCurrentItem(pos);
				
				// Impostiamo questo oggetto ViewPager anche un oggetto listener nel caso di scorrimento pagina
	            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	                @Override
	                public void onPageScrollStateChanged(int state) {
	                    // Non utilizzato
	                    
	                }
	 
	                @Override
	                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	                    // Non utilizzato
	                	
	                	
	                }
	 
	                @Override
	                public void onPageSelected(int position) {
	                	
	                	// Traccia la schermata del giocatore selezionato
	                	utility.setTracker("Giocatore_"+lista_giocatori.get(position).getCognome());
	                	
	                }
	            });
				caricaPubblicita();
			}
		}
	
	}
	
	/**
	 * Reads "pos" afresh from the intent extras, so it returns the page the screen was opened on,
	 * not the page shown now.
	 */
	public int prendiPos(){
		
		Bundle extras = getIntent().getExtras();
		
		return extras.getInt("pos");		
	}
	
	public void caricaPubblicita(){
		mAdView = (AdView) findViewById(R.id.adView);	
		utility.caricaPubblicita(mAdView);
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
    	if(mp!=null) {
	    	if(mp.isPlaying()) {
	    		mp.stop(); 	
	    	}
	    	// Leaving the screen releases the player. A screen the system recreates keeps it, as a
	    	// download still running may play through it.
	    	if(isFinishing())
	    		mp.release();
    	}
    	 if (mAdView != null) {
             mAdView.destroy();
         }
    	// The static reference is dropped so it keeps no destroyed screen alive.
    	if(giocatoreActivity==this)
    		giocatoreActivity=null;
	   
	}
    
	@Override
    public void onPause () {
		super.onPause();
		// Audio stops whenever the screen leaves the foreground, while the player itself is kept
		// for reuse after resume.
		if(mp!=null) {
	    	if(mp.isPlaying()) {
	    		
	    		mp.stop(); 	
	    	}
    	}
        if (mAdView != null) {
            mAdView.pause();
        }
	}
    
	
    /**
     * NEW_TASK combined with CLEAR_TASK removes the current task's activities, so the app restarts
     * from the splash screen.
     */
    public void backHome(){
		Intent intent = new Intent(getApplicationContext(),SplashActivity.class); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);	
		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through onBackPressed so audio stops and the custom transition plays.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onBackPressed();
			
		}
		return false; 
	}
	
	@Override
	public void onBackPressed(){
		if(mp!=null){
			if(mp.isPlaying()) {
				mp.stop();	
			}
		}
		
		this.finish();
		// Must follow finish to replace the default exit animation.
		overridePendingTransition(R.anim.transition_back_in,R.anim.transition_back_out );
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
	    // Request codes 1 and 2 each check that the first result was granted and that write access
	    // to external storage is now held.
	    switch (requestCode) {
	        case 1: {

	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED
	                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                == PackageManager.PERMISSION_GRANTED) {

	            }
	            break;
	        }

	        case 2: {
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED
	                && ContextCompat.checkSelfPermission(this, 
	                 Manifest.permission.WRITE_EXTERNAL_STORAGE) 
	                  == PackageManager.PERMISSION_GRANTED) {
	                
	            }
	        }
	    }
	}
}
