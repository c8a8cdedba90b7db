/*
 * Shows one football line-up as a pitch diagram with eleven tappable shirts and, on request, as a
 * player list. onCreate picks the line-up's section from the historical archive in AppData when
 * both posTipoForm and posForm extras are present, and otherwise from AppData.index_section; it
 * then starts the spinning-ball loader and requests an interstitial ad. Nothing else is drawn
 * until the ad listener calls mostraDati, either when the ad closes or when it fails to load.
 * mostraDati hides the loader, inflates the pitch layout that matches the row's modulo, fills
 * shirts and numbers, staggers the positions' entry animations and wires the schema/list toggle.
 * Tapping a shirt or a list row opens GiocatoreActivity for that player, passing the archive
 * positions when they are set.
 */
package it.calcio.Formazione;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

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

public class ModuloActivity extends Activity {
	ListView list;
	ArrayList<Giocatore> lista_giocatori;
	LinearLayout Tbarra;
	Button buttonSchema,buttonLista;
	section section;
	RelativeLayout layoutM,layoutL,layoutSchema,layoutLista,r1,r2,r3,r4,r5,r6,r7,r8,r9,r10,r11,layoutPallone;
	/**
	 * Set on the first tap of buttonLista, so that LISTA builds and attaches the adapter only once
	 * per activity instance.
	 */
	boolean clickLista=false;
	//per lo storico
	int posTipoForm=-1;
	/**
	 * Both positions stay at -1 unless the launching intent carries them. Only when both differ
	 * from -1 is the line-up read from the archive and the extras passed on to the player screen.
	 */
	int posForm=-1;
	/**
	 * True for an archived line-up. It switches backgrounds, text colours and button drawables to
	 * the "_passato" variants.
	 */
	boolean storica=false;
	
	//ADS
 	InterstitialAd mInterstitialAd;
 	
 	//LOADER
 	ImageView imagePallone;
 	/**
 	 * Created in loaderPallone(true) and cancelled in loaderPallone(false), so a show call must
 	 * come before any hide call.
 	 */
 	Animation rotation;
 	TextView textCaricamento;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout already contains the loader, the pitch container and the list container.
        // All later findViewById calls rely on it being set first.
        setContentView(R.layout.layout_modulo_base);
        
        try{
        	// With no extras at all, getExtras returns null and the getInt call throws. The catch
        	// below then falls back to the current section, the same result as the else branch.
        	Bundle extras=getIntent().getExtras();
        	posTipoForm=extras.getInt("posTipoForm", -1);
            posForm=extras.getInt("posForm", -1);
            // Example: posTipoForm=2 and posForm=0 take section 0 of archive group 2. If either
            // value is missing, the current section at AppData.index_section is used.
            if(posTipoForm!=-1 && posForm!=-1){
            	section=AppData.getListaFormStoriche().get(posTipoForm).getSectionForm(posForm);
            	storica=true;
        	}else{
        		section=AppData.getSectionListI(AppData.index_section);
        	}
        }catch(Exception e){
        	section=AppData.getSectionListI(AppData.index_section);
        }
        
        // The loader stays on screen until mostraDati hides it, which happens only after the ad
        // closes or fails to load.
        loaderPallone(true);
        // Screen content depends on this call. mostraDati is invoked only from the ad listener's
        // onAdClosed and onAdFailedToLoad callbacks.
        caricaPubblicitaGrande();
         
    }
    
    /**
     * Builds the whole line-up screen from section's first row. Any exception in this body,
     * including those thrown by setMagliette and setNumeri, ends in the server-error dialog that
     * closes the activity.
     */
    public void mostraDati(){
    	loaderPallone(false);
    	try{
    		// A null section sends the app back through the splash screen instead of drawing
    		// anything.
    		if(section==null){
    			backHome();
    		}else{
            utility.setTracker("Formazione_" + section.getRows().get(0).getTitle());
            
            // Every later lookup (numbers, clicks, detail screen) indexes into this list by
            // position 0 to 10.
            lista_giocatori=section.getRows().get(0).getPlayers();
            Tbarra=(LinearLayout) findViewById(R.id.Tbarra);
            Tbarra.setVisibility(View.VISIBLE);
            layoutM=(RelativeLayout)findViewById(R.id.layoutModulo);  
            layoutL=(RelativeLayout)findViewById(R.id.layout);
            
            list=(ListView) findViewById(R.id.listViewLista);
            
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View childLayout_modulo=null;
            // The modulo string must match one of these eleven values exactly. If none matches,
            // childLayout_modulo stays null before it reaches addView below.
            if(section.getRows().get(0).getModulo().equals("4-3-3")){
            	childLayout_modulo=inflater.inflate(R.layout.modulo_433, (ViewGroup) findViewById(R.id.layoutModuloCustom));
            }else if(section.getRows().get(0).getModulo().equals("4-2-3-1")){
            	childLayout_modulo=inflater.inflate(R.layout.modulo_4231, (ViewGroup) findViewById(R.id.layoutModuloCustom));
            }else if(section.getRows().get(0).getModulo().equals("4-3-2-1")){
            	childLayout_modulo=inflater.inflate(R.layout.modulo_4321, (ViewGroup) findViewById(R.id.layoutModuloCustom));
            }else if(section.getRows().get(0).getModulo().equals("4-3-1-2")){
            	childLayout_modulo=inflater.inflate(R.layout.modulo_4312, (ViewGroup) findViewById(R.id.layoutModuloCustom));
            }else if(section.getRows().get(0).getModulo().equals("4-4-2")){
            	childLayout_modulo=inflater.inflate(R.layout.modulo_442, (ViewGroup) findViewById(R.id.layoutModuloCustom));
            }else if(section.getRows().get(0).getModulo().equals("3-4-3")){
                childLayout_modulo=inflater.inflate(R.layout.modulo_343, (ViewGroup) findViewById(R.id.layoutModuloCustom));
            }else if(section.getRows().get(0).getModulo().equals("3-4-1-2")){
                childLayout_modulo=inflater.inflate(R.layout.modulo_3412, (ViewGroup) findViewById(R.id.layoutModuloCustom));
            }else if(section.getRows().get(0).getModulo().equals("3-4-2-1")){
                childLayout_modulo=inflater.inflate(R.layout.modulo_3421, (ViewGroup) findViewById(R.id.layoutModuloCustom));
            }else if(section.getRows().get(0).getModulo().equals("4-1-4-1")){
            	childLayout_modulo=inflater.inflate(R.layout.modulo_4141, (ViewGroup) findViewById(R.id.layoutModuloCustom));
            }else if(section.getRows().get(0).getModulo().equals("3-5-2")){
            	childLayout_modulo=inflater.inflate(R.layout.modulo_352, (ViewGroup) findViewById(R.id.layoutModuloCustom));
            }else if(section.getRows().get(0).getModulo().equals("3-5-1-1")){
            	childLayout_modulo=inflater.inflate(R.layout.modulo_3511, (ViewGroup) findViewById(R.id.layoutModuloCustom));
            }
    	   
            // The pitch view chosen above is attached to layoutM. It must contain the r1 to r11,
            // ImageView and TextView ids that the later lookups expect.
            layoutM.addView(childLayout_modulo);
            
            layoutSchema=(RelativeLayout)findViewById(R.id.layoutSchema); 
            layoutLista=(RelativeLayout)findViewById(R.id.layoutLista);
            // The pitch schema is the view shown first. The list container stays hidden until
            // buttonLista is tapped.
            layoutLista.setVisibility(View.GONE);
            layoutSchema.setVisibility(View.VISIBLE);
            
            TextView txtHeader=(TextView) findViewById(R.id.TxtHeader);
            txtHeader.setTypeface(HomeActivity.fontNormale);
            TextView txtPartita=(TextView) findViewById(R.id.TxtTitle);
            txtPartita.setTypeface(HomeActivity.fontNormale);
            TextView txtTypeDay=(TextView) findViewById(R.id.txtType_day);
            txtTypeDay.setTypeface(HomeActivity.fontNormale);
            TextView txtNote=(TextView) findViewById(R.id.txtNote);
            txtNote.setTypeface(HomeActivity.fontNormale);
            txtNote.setSelected(true);
            
            txtHeader.setText(section.getHeader_title());
            txtPartita.setText(section.getRows().get(0).getTitle());
            txtTypeDay.setText(section.getRows().get(0).getTypeDay());
            txtNote.setText(section.getRows().get(0).getNote());
            // Archived line-ups only recolour the background and the four header texts. Current
            // ones keep the colours from the layout.
            if(storica){
            	RelativeLayout layoutSfondo=(RelativeLayout)findViewById(R.id.layoutSfondoModulo);
            	layoutSfondo.setBackgroundColor(getResources().getColor(R.color.background_formazione_passato));
            	
            	txtHeader.setTextColor(getResources().getColor(R.color.textColor_formazione_header_passato));
            	txtPartita.setTextColor(getResources().getColor(R.color.textColor_formazione_barra_alta_passato));
            	txtPartita.setBackgroundColor(getResources().getColor(R.color.background_formazione_barra_alta_passato));
            	txtTypeDay.setTextColor(getResources().getColor(R.color.textColor_formazione_type_day_passato));
            	txtNote.setTextColor(getResources().getColor(R.color.textColor_formazione_note_passato));
            }
            // layoutM is hidden while shirts and numbers are set, and made visible again just
            // before the position animations are scheduled.
            layoutM.setVisibility(View.GONE);
            layoutL.setVisibility(View.VISIBLE);

            // Both calls read section's first row and lista_giocatori. They run before the
            // positions are revealed, so each shirt appears already filled in.
            setMagliette();
            setNumeri();

            //ANIMAZIONE POSIZIONI
            final Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_down);
            final Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_down);
            final Animation animation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_down);
            final Animation animation4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_down);
            final Animation animation5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_down);
            final Animation animation6 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_down);
            final Animation animation7 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_down);
            final Animation animation8 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_down);
            final Animation animation9 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_down);
            final Animation animation10 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_down);
            final Animation animation11 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_down);

            r1=(RelativeLayout)findViewById(R.id.r1);
            r2=(RelativeLayout)findViewById(R.id.r2);
            r3=(RelativeLayout)findViewById(R.id.r3);
            r4=(RelativeLayout)findViewById(R.id.r4);
            r5=(RelativeLayout)findViewById(R.id.r5);
            r6=(RelativeLayout)findViewById(R.id.r6);
            r7=(RelativeLayout)findViewById(R.id.r7);
            r8=(RelativeLayout)findViewById(R.id.r8);
            r9=(RelativeLayout)findViewById(R.id.r9);
            r10=(RelativeLayout)findViewById(R.id.r10);
            r11=(RelativeLayout)findViewById(R.id.r11);


            // Each runnable plays the slide-in animation on one position and makes it visible,
            // revealing the player only when their turn comes.
            Runnable rh1 = new Runnable() {
                public void run() {
                    r1.startAnimation(animation1);
                    r1.setVisibility(View.VISIBLE);
                }
            };
            Runnable rh2 = new Runnable() {
                public void run() {
                    r2.startAnimation(animation2);
                    r2.setVisibility(View.VISIBLE);
                }
            };
            Runnable rh3 = new Runnable() {
                public void run() {
                    r3.startAnimation(animation3);
                    r3.setVisibility(View.VISIBLE);
                }
            };
            Runnable rh4 = new Runnable() {
                public void run() {
                    r4.startAnimation(animation4);
                    r4.setVisibility(View.VISIBLE);
                }
            };
            Runnable rh5 = new Runnable() {
                public void run() {
                    r5.startAnimation(animation5);
                    r5.setVisibility(View.VISIBLE);
                }
            };
            Runnable rh6 = new Runnable() {
                public void run() {
                    r6.startAnimation(animation6);
                    r6.setVisibility(View.VISIBLE);
                }
            };
            Runnable rh7 = new Runnable() {
                public void run() {
                    r7.startAnimation(animation7);
                    r7.setVisibility(View.VISIBLE);
                }
            };
            Runnable rh8 = new Runnable() {
                public void run() {
                    r8.startAnimation(animation8);
                    r8.setVisibility(View.VISIBLE);
                }
            };
            Runnable rh9 = new Runnable() {
                public void run() {
                    r9.startAnimation(animation9);
                    r9.setVisibility(View.VISIBLE);
                }
            };
            Runnable rh10 = new Runnable() {
                public void run() {
                    r10.startAnimation(animation10);
                    r10.setVisibility(View.VISIBLE);
                }
            };
            Runnable rh11 = new Runnable() {
                public void run() {
                    r11.startAnimation(animation11);
                    r11.setVisibility(View.VISIBLE);
                }
            };
            // Made visible again before the delayed runnables are posted, so each position's own
            // reveal can show on screen.
            layoutM.setVisibility(View.VISIBLE);
            Handler h = new Handler();
            // The positions enter one after another, 100 ms apart. r1 starts at once and r11
            // starts after 1000 ms, so the whole sequence takes about one second plus the
            // animation length.
            h.postDelayed(rh1, 0);
            h.postDelayed(rh2, 100);
            h.postDelayed(rh3, 200);
            h.postDelayed(rh4, 300);
            h.postDelayed(rh5, 400);
            h.postDelayed(rh6, 500);
            h.postDelayed(rh7, 600);
            h.postDelayed(rh8, 700);
            h.postDelayed(rh9, 800);
            h.postDelayed(rh10, 900);
            h.postDelayed(rh11, 1000);

            // Position rN opens player index N-1 of lista_giocatori. For example, tapping r5 calls
            // apriDettaglioGiocatore(4).
            r1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    apriDettaglioGiocatore(0);
                }
            });
            r2.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {


                    apriDettaglioGiocatore(1);

                }

            });
            r3.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    apriDettaglioGiocatore(2);

                }

            });

            r4.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    apriDettaglioGiocatore(3);

                }

            });

            r5.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    apriDettaglioGiocatore(4);

                }

            });

            r6.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    apriDettaglioGiocatore(5);

                }

            });

            r7.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    apriDettaglioGiocatore(6);

                }

            });

            r8.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    apriDettaglioGiocatore(7);

                }

            });

            r9.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    apriDettaglioGiocatore(8);

                }

            });

            r10.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    apriDettaglioGiocatore(9);

                }

            });

            r11.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    apriDettaglioGiocatore(10);

                }

            });
            
           
			//schema
			buttonSchema=(Button) findViewById(R.id.buttonModulo);
			buttonSchema.setTypeface(HomeActivity.fontNormale);
			// The schema button starts in its selected state. For archived line-ups it also needs
			// the "_passato" drawable.
			if(storica){
				buttonSchema.setBackgroundResource(R.drawable.button_modulo_click_passato);
			}
			// Shows the pitch and hides the list, then swaps the two buttons' selected and
			// unselected drawables in the colour set chosen by storica.
			buttonSchema.setOnClickListener(new View.OnClickListener() {
 				
 				@Override
 				public void onClick(View v) {
 					
 					layoutLista.setVisibility(View.GONE);
					layoutSchema.setVisibility(View.VISIBLE);
					
					if(storica){
						buttonSchema.setBackgroundResource(R.drawable.button_modulo_click_passato);
	 					buttonLista.setBackgroundResource(R.drawable.button_modulo_no_click_passato);
					}else{
						buttonSchema.setBackgroundResource(R.drawable.button_modulo_click);
	 					buttonLista.setBackgroundResource(R.drawable.button_modulo_no_click);
					}
 			  }
 			});
			
			//lista
			buttonLista=(Button) findViewById(R.id.buttonLista);
			buttonLista.setTypeface(HomeActivity.fontNormale);
			if(storica){
				buttonLista.setBackgroundResource(R.drawable.button_modulo_no_click_passato);
			}
 			// Shows the list and hides the pitch, then swaps the button drawables the other way.
 			// It also records a tracker event on every tap.
 			buttonLista.setOnClickListener(new View.OnClickListener() {
 				
 				@Override
 				public void onClick(View v) {
 					//tracker
        			utility.setTracker("Formazione_lista");
 					layoutLista.setVisibility(View.VISIBLE);
 					layoutSchema.setVisibility(View.GONE);
 					
 					if(storica){
 						buttonSchema.setBackgroundResource(R.drawable.button_modulo_no_click_passato);
	 					buttonLista.setBackgroundResource(R.drawable.button_modulo_click_passato);
 					}else{
		 				buttonSchema.setBackgroundResource(R.drawable.button_modulo_no_click);
	 					buttonLista.setBackgroundResource(R.drawable.button_modulo_click);
 					}
 					
 					// the list is filled only on the first click
 					if(clickLista==false){
 						clickLista=true;
 						LISTA();
 					}
 			  }
 			});
    		}
    	}catch(Exception e){ 	
    		// Reached for any failure while building the screen, such as a short player list or a
    		// malformed shirt name. The dialog then closes the activity.
    		errore(getResources().getString(R.string.err_server));
    	}
    }

    /**
     * Builds the list view's adapter from lista_giocatori and the first row's shirt name. Tapping
     * a row treats the row position as an index into lista_giocatori.
     */
    public void LISTA() {
    	list=(ListView) findViewById(R.id.listViewLista);
    	// Called only once per activity, guarded by clickLista, so repeated taps on the list
    	// button reuse this adapter.
    	AdapterLista adapter=new AdapterLista(this,R.layout.riga,lista_giocatori,section.getRows().get(0).getPlayer_shirt());
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				apriDettaglioGiocatore(position);
			}
		});
	}
    
    /**
     * pos is an index into lista_giocatori. What goes into the intent is that player's own getPos
     * value, not the index itself.
     */
    public void apriDettaglioGiocatore(int pos){
    	Intent intent=new Intent(getApplicationContext(), GiocatoreActivity.class);
			
    	// The detail screen receives the player's stored position value, which can differ from the
    	// list index used to find the player.
    	intent.putExtra("pos", lista_giocatori.get(pos).getPos());
    	// The line-up's own section, which need not be the first one.
    	intent.putExtra("tipo", AppData.index_section);
    	//x lo storico
    	if(posTipoForm!=-1 && posForm!=-1){
        	// These extras are sent only for archived line-ups, with the same pair of values this
        	// activity received.
        	intent.putExtra("posTipoForm", posTipoForm);
            intent.putExtra("posForm", posForm);
    	}
    	startActivity(intent);
		// The custom transition must come right after startActivity to apply to this switch.
		overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
    }
    
    /**
     * Shows the shared outfield shirt on positions 2 to 11 and a separate goalkeeper shirt on
     * position 1, all chosen from the first row's player_shirt file name.
     */
    public void setMagliette(){
        //MAGLIA
        String s=section.getRows().get(0).getPlayer_shirt();
		// Keeps the text before the first dot and adds the prefix. For example, "abc.png" becomes
		// "magliaabc". A name with no dot makes substring throw, and mostraDati's catch then shows
		// the error dialog.
		int punto=s.indexOf(".");
		s=s.substring(0, punto);
		s="maglia"+s;
        // getIdentifier returns 0 when no drawable has that name. That id is still passed to the
        // ten outfield images below.
        int imgId=getBaseContext().getResources().getIdentifier(s, "drawable", getBaseContext().getPackageName());
        
		ImageView image1=(ImageView)findViewById(R.id.ImageView1);
		// The goalkeeper shirt only checks whether the name contains "_passato", not the storica
		// flag, so the file name alone chooses the archived or current keeper shirt.
		if(s.contains("_passato")){
			image1.setImageResource(R.drawable.maglia_portiere_passato);
		}else{
			image1.setImageResource(R.drawable.maglia_portiere);
		}
		
        ImageView image2=(ImageView) findViewById(R.id.ImageView2);
        image2.setImageResource(imgId);
        
        ImageView image3=(ImageView)findViewById(R.id.ImageView3);
        image3.setImageResource(imgId);
        
        ImageView image4=(ImageView)findViewById(R.id.ImageView4);
        image4.setImageResource(imgId);
        
        ImageView image5=(ImageView)findViewById(R.id.ImageView5);
        image5.setImageResource(imgId);
        
        ImageView image6=(ImageView)findViewById(R.id.ImageView6);
        image6.setImageResource(imgId);
        
        ImageView image7=(ImageView)findViewById(R.id.ImageView7);
        image7.setImageResource(imgId);
        
        ImageView image8=(ImageView)findViewById(R.id.ImageView8);
        image8.setImageResource(imgId);
        
        ImageView image9=(ImageView)findViewById(R.id.ImageView9);
        image9.setImageResource(imgId);
        
        ImageView image10=(ImageView)findViewById(R.id.ImageView10);
        image10.setImageResource(imgId);
        
        ImageView image11=(ImageView)findViewById(R.id.imageView11);
        image11.setImageResource(imgId);

    }

    /**
     * Writes each player's number on their shirt. Index 0 is the goalkeeper and gets a fixed
     * colour; indices 1 to 10 use the colour derived from the shirt.
     */
    public void setNumeri(){
    	// The colour is computed once from the first row's shirt name and applied to all ten
    	// outfield numbers.
    	int fontColor=utility.getFontColor(section.getRows().get(0).getPlayer_shirt(),this);
    	
        TextView text1=(TextView) findViewById(R.id.TextView1);
        text1.setTypeface(HomeActivity.font);
		// The empty-string concatenation turns the numeric shirt number into text. A
		// lista_giocatori with fewer than eleven entries throws at the first missing index, which
		// mostraDati's catch handles.
		text1.setText(""+lista_giocatori.get(0).getNumero());
		if(storica){
			text1.setTextColor(getResources().getColor(R.color.textColor_maglia_portiere_passato));
		}else{
			text1.setTextColor(getResources().getColor(R.color.textColor_maglia_portiere));
		}
        

        TextView text2=(TextView) findViewById(R.id.TextView2);
        text2.setTypeface(HomeActivity.font);
        text2.setText(""+lista_giocatori.get(1).getNumero());
        text2.setTextColor(fontColor);

        TextView text3=(TextView) findViewById(R.id.TextView3);
        text3.setTypeface(HomeActivity.font);
        text3.setText(""+lista_giocatori.get(2).getNumero());
        text3.setTextColor(fontColor);

        TextView text4=(TextView) findViewById(R.id.TextView4);
        text4.setTypeface(HomeActivity.font);
        text4.setText(""+lista_giocatori.get(3).getNumero());
        text4.setTextColor(fontColor);
        
        TextView text5=(TextView) findViewById(R.id.TextView5);
        text5.setTypeface(HomeActivity.font);
        text5.setText(""+lista_giocatori.get(4).getNumero());
        text5.setTextColor(fontColor);

        TextView text6=(TextView) findViewById(R.id.TextView6);
        text6.setTypeface(HomeActivity.font);
        text6.setText(""+lista_giocatori.get(5).getNumero());
        text6.setTextColor(fontColor);

        TextView text7=(TextView) findViewById(R.id.TextView7);
        text7.setTypeface(HomeActivity.font);
        text7.setText(""+lista_giocatori.get(6).getNumero());
        text7.setTextColor(fontColor);

        TextView text8=(TextView) findViewById(R.id.TextView8);
        text8.setTypeface(HomeActivity.font);
        text8.setText(""+lista_giocatori.get(7).getNumero());
        text8.setTextColor(fontColor);

        TextView text9=(TextView) findViewById(R.id.TextView9);
        text9.setTypeface(HomeActivity.font);
        text9.setText(""+lista_giocatori.get(8).getNumero());
        text9.setTextColor(fontColor);

        TextView text10=(TextView) findViewById(R.id.TextView10);
        text10.setTypeface(HomeActivity.font);
        text10.setText(""+lista_giocatori.get(9).getNumero());
        text10.setTextColor(fontColor);

        TextView text11=(TextView) findViewById(R.id.TextView11);
        text11.setTypeface(HomeActivity.font);
        text11.setText(""+lista_giocatori.get(10).getNumero());
        text11.setTextColor(fontColor);


    }
    
	/**
	 * Used when no section could be found. It restarts from the splash screen in a new task and
	 * clears the current one, so pressing back cannot return here.
	 */
	public void backHome(){
		Intent i = new Intent(getApplication(), SplashActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
	}
	
	/**
	 * The dialog cannot be dismissed by back or by tapping outside it. Its only button finishes
	 * the activity.
	 */
	public void errore(String tipoErrore) {
		new AlertDialog.Builder(this).setCancelable(false).setTitle(getResources().getString(R.string.app_name))
				.setMessage(tipoErrore)
				.setNeutralButton("Chiudi", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						ModuloActivity.this.finish();
					}
				}).show();
	}
	
	//************************************************* ADS *************************************************
	public void caricaPubblicitaGrande() {
    	// A new interstitial is created on every onCreate, so each opening of this screen requests
    	// its own ad.
    	mInterstitialAd = new InterstitialAd(this);
 		// Set the ad unit ID
 		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_modulo));	

 		// Request for Ads
 		AdRequest adRequest = new AdRequest.Builder()
 				.build();

 		// Load ads into Interstitial Ads
 		mInterstitialAd.loadAd(adRequest);

 		// This listener is the only trigger for mostraDati. A load success shows the ad and waits
 		// for onAdClosed, and a load failure draws the line-up at once.
 		mInterstitialAd.setAdListener(new AdListener() {
 			@Override
 			public void onAdLoaded() {

 				super.onAdLoaded();
 				// If isLoaded is false at this point, nothing is shown and mostraDati is not
 				// called from this callback.
 				if (mInterstitialAd.isLoaded()) {
 					mInterstitialAd.show();
 				}

 			}

 			@Override
 			public void onAdFailedToLoad(int errorCode) {
 				super.onAdFailedToLoad(errorCode);
 				// A failed ad still lets the user see the line-up, because the screen is built
 				// here instead of after a close.
 				mostraDati();

 			}

 			@Override
 			public void onAdOpened() {
 				super.onAdOpened();

 			}

 			@Override
 			public void onAdClosed() {
 				super.onAdClosed();
 				// The line-up is drawn only after the user dismisses the ad.
 				mostraDati();

 			}
 		});

 	}
	
	//************************************************* LOADER *************************************************
		public void loaderPallone(boolean mostra){
			// The show branch looks up the loader views and stores them in fields that the hide
			// branch reuses. The spinning animation repeats indefinitely until cancelled.
			if(mostra){
				textCaricamento=(TextView)findViewById(R.id.textCaricamentoM);
		  	    textCaricamento.setTypeface(HomeActivity.fontNormale);
		  	    layoutPallone=(RelativeLayout)findViewById(R.id.layoutPalloneModulo);
		   		layoutPallone.setVisibility(View.VISIBLE);
		   		imagePallone=(ImageView)findViewById(R.id.imageViewPalloneM);
		   		rotation = AnimationUtils.loadAnimation(this, R.anim.animation_rotation);
		   		rotation.setRepeatCount(Animation.INFINITE);
		   		imagePallone.startAnimation(rotation);
			}else{
				// Relies on rotation and layoutPallone having been set by an earlier
				// loaderPallone(true), which onCreate always performs before any ad callback can
				// arrive.
				rotation.cancel();
	   			layoutPallone.setVisibility(View.GONE);
			}
		}
    
}
