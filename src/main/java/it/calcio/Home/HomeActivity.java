/*
 * Builds the home screen: a match banner, a list of sections that each open a screen chosen by an
 * action code, social and info shortcuts, and an ad banner. onCreate builds all this only when
 * AppData already holds both section lists; otherwise it restarts from the splash screen in a
 * fresh task. When the launching intent carries a "testo" JSON payload, its "a" code is routed to
 * a push helper or a direct activity start. The helpers scan lista for the first section whose
 * first row has a matching action type ID.
 */
package it.calcio.Home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import it.calcio.Articoli.ListaArticoli;
import it.calcio.Cori.ListaCori;
import it.calcio.FormazioniStoricheTop.ListaStoricheActivity;
import it.calcio.Info.InfoActivity;
import it.calcio.ListaGiocatori.GiocatoreActivity;
import it.calcio.Partners.ListaPartnersActivity;
import it.calcio.R;
import it.calcio.Splash.SplashActivity;
import it.calcio.model.section;
import it.calcio.utility;
import it.calcio.AppData;
import it.calcio.webview.WebViewActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity {

    AdapterListaSection adapter;


    ListView listview;
    public static Typeface font;
    public static Typeface fontNormale;
    /**
     * Static so that AdapterListaSection can read fontNormaleBold while drawing rows; it is
     * assigned in onCreate before the adapter is created, so rows never read it unset.
     */
    public static Typeface fontNormaleBold;
    /**
     * Full section list with rows, read by index when a list row is clicked. It stays null until
     * onCreate finds AppData loaded, which is why clickBanner and pushGiocatore reload it from
     * AppData when it is null.
     */
    ArrayList<section> lista = null;
    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.layout_home);

        // Runs before the AppData check, so the ad is requested even when the activity only
        // redirects to the splash screen.
        caricaPubblicita();


        AppData.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        utility.setTracker("Home");

        // Both lists are required: the adapter shows the base sections, while click handling and
        // push routing read the full sections through lista.
        if(AppData.getBaseSection()!=null && AppData.getListaSection()!=null){
            font = utility.getFontSquadra(getApplicationContext().getPackageName(),this);
            fontNormale = Typeface.createFromAsset(getAssets(), "milantyperev.ttf");
            fontNormaleBold = Typeface.createFromAsset(getAssets(), "milantyperev.ttf");

            final TextView textMatch = (TextView) findViewById(R.id.textMatch);
            textMatch.setTypeface(fontNormale);

            final TextView txtNewHeader = (TextView) findViewById(R.id.textProssima);
            txtNewHeader.setTypeface(fontNormale);

            final TextView txtData = (TextView) findViewById(R.id.textData);
            txtData.setTypeface(fontNormale);

            final TextView txtTipoFormazione = (TextView) findViewById(R.id.textTipoFormazione);
            txtTipoFormazione.setTypeface(fontNormale);


            lista = AppData.getListaSection();


            // The banner array is read by position: index 0 fills the formation type, 1 the date,
            // 2 the match and 3 the header; a null result blanks all four fields.
            String[] dati_banner = utility.cercaPartitaBanner();
            if(dati_banner!=null){
                txtTipoFormazione.setText(dati_banner[0]);
                txtData.setText(dati_banner[1]);
                textMatch.setText(dati_banner[2]);
                txtNewHeader.setText(dati_banner[3]);
            }
            else{
                txtTipoFormazione.setText("");
                txtData.setText("");
                textMatch.setText("");
                txtNewHeader.setText("");
            }

            listview = (ListView) findViewById(R.id.listViewSection);

            // The adapter shows AppData.getBaseSection(), while clicks resolve into lista, so a
            // clicked position has to be turned into an ID and then into an index of lista.
            adapter = new AdapterListaSection(HomeActivity.this, R.layout.riga_section, AppData.getBaseSection());

            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String activity = "";
                    // The position indexes the base list; cercaSection_da_ID maps that section's
                    // ID to its index in lista, and a negative index ignores the click entirely.
                    int ID = AppData.getBaseSection().get(position).getID();

                    int index = utility.cercaSection_da_ID(ID);

                    if (index >= 0) {

                        // Only the first row's action decides the target: "1" ListaActivity, "3"
                        // MarcatoriActivity, "4" and "10" CalendarioActivity, "5" ListaCori, "6"
                        // ListaPartnersActivity, "8" WebViewActivity, "9" ListaStoricheActivity.
                        // "7" opens a link without starting an activity. Any other code leaves
                        // activity as the empty string, so Class.forName throws and the click only
                        // prints a stack trace.
                        if (lista.get(index).getRows().get(0).getAction().equals("4"))
                            activity = "it.calcio.Calendario.CalendarioActivity";
                        else if (lista.get(index).getRows().get(0).getAction().equals("5"))
                            activity = "it.calcio.Cori.ListaCori";
                        else if (lista.get(index).getRows().get(0).getAction().equals("1"))
                            activity = "it.calcio.ListaGiocatori.ListaActivity";
                        else if (lista.get(index).getRows().get(0).getAction().equals("3"))
                            activity = "it.calcio.Marcatori.MarcatoriActivity";
                        else if (lista.get(index).getRows().get(0).getAction().equals("6"))
                            activity = "it.calcio.Partners.ListaPartnersActivity";
                        else if (lista.get(index).getRows().get(0).getAction().equals("9")) {
                            activity = "it.calcio.FormazioniStoricheTop.ListaStoricheActivity";
                        }
                        else if (lista.get(index).getRows().get(0).getAction().equals("7")) {

                            // A missing or "false" showAlert opens the URL at once. "true" with
                            // non-empty alert text asks first through showPopupLinkEsterno. "true"
                            // with null or empty text, or any other showAlert value, does nothing.
                            if (lista.get(index).getRows().get(0).getShowAlert() == null || lista.get(index).getRows().get(0).getShowAlert().equals("false")) {
                                utility.apriSitoWeb(lista.get(index).getRows().get(0).getUrlAndroid(), getBaseContext());
                            }
                            else {

                                if (lista.get(index).getRows().get(0).getShowAlert() != null && lista.get(index).getRows().get(0).getShowAlert().equals("true") && lista.get(index).getRows().get(0).getAlertText() != null && !lista.get(index).getRows().get(0).getAlertText().equals(""))
                                    showPopupLinkEsterno(lista.get(index).getRows().get(0).getAlertText(), lista.get(index).getRows().get(0).getUrlAndroid());
                            }
                            // Null skips the reflective start below, because the link has already
                            // been handled here.
                            activity=null;
                        }
                        else if (lista.get(index).getRows().get(0).getAction().equals("8"))
                            activity = "it.calcio.webview.WebViewActivity";
                        else if (lista.get(index).getRows().get(0).getAction().equals("10"))
                            activity = "it.calcio.Calendario.CalendarioActivity";
                        if (activity!=null) {

                            try {
                                // Targets are loaded by class name, so a name with no matching
                                // class lands in the catch below and no screen opens.
                                Class c = Class.forName(activity);
                                Intent intent = new Intent(getApplication(), c);

                                // "tipo" is the index in lista and "position" the row in the base
                                // list; for example, base row 2 whose ID sits at lista index 5
                                // sends tipo 5 and position 2.
                                intent.putExtra("tipo", index);
                                intent.putExtra("position", position);
                                // Only web-view targets receive the "link" extra and the
                                // transition_in/transition_out animation pair.
                                if (lista.get(index).getRows().get(0).getAction().equals("8")) {

                                    intent.putExtra("link", lista.get(index).getRows().get(0).getUrlAndroid());

                                }
                                if (lista.get(index).getRows().get(0).getTitle() != null) {
                                    intent.putExtra("title", lista.get(index).getRows().get(0).getTitle());
                                }
                                startActivity(intent);
                                if (lista.get(index).getRows().get(0).getAction().equals("8"))
                                    overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // Tapping the match banner area opens the formation screen through clickBanner.
            RelativeLayout layout_stadio = (RelativeLayout) findViewById(R.id.layout_stadio);
            layout_stadio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    clickBanner();
                }
            });

            // Each social icon records a tracker event named after the network before opening it.
            ImageView imageViewFacebook=(ImageView)findViewById(R.id.imageFacebook);
            imageViewFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utility.setTracker("Facebook");
                    utility.apriFacebook(getBaseContext());
                }
            });
            ImageView imageViewTwitter=(ImageView)findViewById(R.id.imageTwitter);
            imageViewTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utility.setTracker("Twitter");
                    utility.apriTwitter(getBaseContext());
                }
            });

            ImageView imageViewInsta=(ImageView)findViewById(R.id.imageInstagram);
            imageViewInsta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utility.setTracker("Instagram");
                    utility.apriInstagram(getBaseContext());
                }
            });

            // Uses the from_down animation pair rather than the transition_in pair used for
            // sections.
            ImageView imageInfo=(ImageView)findViewById(R.id.imageInfo);
            imageInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utility.setTracker("Info");
                    Intent intent = new Intent(getApplication(), InfoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.transition_in_from_down, R.anim.transition_out_from_down);
                }
            });

            // The "testo" extra is parsed as JSON; a missing extra or unparsable text is swallowed
            // by the catch, leaves jsonPUSH null and skips all push routing.
            JSONObject jsonPUSH = null;


            try {
                jsonPUSH = new JSONObject(getIntent().getStringExtra("testo"));

            } catch (Exception e) {

            }

            if (jsonPUSH != null) {

                // -1 marks a payload without a readable integer "a"; codes with no branch below,
                // such as 6 or 13, also open nothing.
                int sezione = -1;
                try {
                    sezione = jsonPUSH.getInt("a");
                } catch (JSONException e) {

                }

                if (sezione != -1) {
                    // Codes 1 and 2 are passed on as the action type IDs "1" and "2"; codes 7, 8
                    // and 14 are likewise passed as their own digits in string form.
                    if (sezione == 1) {
                        pushFormazione("1");
                    } else if (sezione == 2) {

                        pushFormazione("2");
                    } else if (sezione == 3) {
                        // Codes 3 and 4 need a "p" value holding the player code; without it
                        // nothing opens.
                        String p = null;
                        try {
                            p = jsonPUSH.getString("p");
                        } catch (JSONException e) {

                        }
                        if (p != null) {
                            pushGiocatore(p, "3");
                        }
                    } else if (sezione == 4) {
                        String p = null;
                        try {
                            p = jsonPUSH.getString("p");
                        } catch (JSONException e) {

                        }

                        if (p != null) {
                            pushGiocatore(p, "4");
                        }
                    } else if (sezione == 5) {
                        String u = null;
                        try {
                            u = jsonPUSH.getString("u");
                        } catch (JSONException e) {

                        }

                        if (u != null) {

// open in browser
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(u));

                            startActivity(browserIntent);

                        }

                    } else if (sezione == 7) {
                        pushListaArticoli("" + sezione);
                    } else if (sezione == 8) {

                        apriClassificaMarcatori("" + sezione);
                    } else if (sezione == 9) {
                        // For code 9 "p" is optional: the chants list opens either way, with an
                        // "id" extra only when "p" is present.
                        String id = null;
                        try {
                            id = jsonPUSH.getString("p");
                        } catch (JSONException e) {

                        }
                        Intent intent = new Intent(getApplicationContext(), ListaCori.class);
                        if (id != null) {
                            intent.putExtra("id", id);
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
                    } else if (sezione == 10) {
                        Intent intent = new Intent(getApplicationContext(), ListaPartnersActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
                    } else if (sezione == 11) {
                        String u = null;
                        String t = null;
                        // Both keys share one try, so a payload with "u" but no "t" still opens
                        // the web view with a null title extra; without "u" nothing opens.
                        try {
                            u = jsonPUSH.getString("u");
                            t = jsonPUSH.getString("t");
                        } catch (JSONException e) {

                        }

                        if (u != null) {

                            // open in the in-app web view
                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("link", u);
                            intent.putExtra("title", t);
                            startActivity(intent);
                            overridePendingTransition(R.anim.transition_in, R.anim.transition_out);

                        }

                    } else if (sezione == 12) {
                        Intent intent = new Intent(getApplicationContext(), ListaStoricheActivity.class);

                        startActivity(intent);
                        overridePendingTransition(R.anim.transition_in, R.anim.transition_out);


                    } else if (sezione == 14) {
                        pushCalendario("" + sezione);
                    }

                }

            }
        }
        else{
            // Without loaded data the home cannot be built, so the splash screen starts with
            // CLEAR_TASK and NEW_TASK, which removes this activity and any others in the task.
            Intent intent = new Intent(getApplication(), SplashActivity.class);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);


            startActivity(intent);
        }



    }

    /**
     * Points AppData.index_section at the first section whose header contains the official or
     * probable formation marker. It falls back to the first header containing the historic
     * formation marker, then opens ModuloActivity by class name. If neither search matches,
     * index_section keeps whatever value it held before.
     */
    public void clickBanner(){
        boolean trovata=false;
        if(lista==null){
            lista = AppData.getListaSection();
        }

        for(int i=0;i<lista.size();i++){
            if(lista.get(i).getHeader_title().contains(AppData.FORMAZIONE_UFFICIALE) ||lista.get(i).getHeader_title().contains(AppData.PROBABILE_FORMAZIONE) ){
                AppData.index_section=i;
                trovata=true;
                break;
            }
        }
        if(!trovata) {
            for (int i = 0; i < lista.size(); i++) {
                if (lista.get(i).getHeader_title().contains(AppData.FORMAZIONE_STORICA)) {
                    AppData.index_section = i;
                    break;
                }
            }
        }



        try {
            Class c = Class.forName("it.calcio.Formazione.ModuloActivity");
            Intent intent = new Intent(getApplication(), c);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Confirmation for external links: "Apri" opens the URL, while "Chiudi" only cancels the
     * dialog.
     */
    public void showPopupLinkEsterno(String testo_alert, final String url) {

        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(testo_alert)
                .setPositiveButton("Apri", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        utility.apriSitoWeb(url, getBaseContext());

                    }
                })
                .setNegativeButton("Chiudi", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        dialog.cancel();
                    }
                })
                .show();


    }

    /**
     * Finds the first section whose first row has the given action type ID, stores its index in
     * AppData.index_section and opens ModuloActivity. When no section matches, nothing is stored
     * or opened. Reads lista without reloading it, so it relies on onCreate having set it.
     */
    public void pushFormazione(String type) {
        int index = 0;
        boolean trovato = false;
        for (int i = 0; i < lista.size(); i++) {

            if (lista.get(i).getRows().get(0).getActionTypeID() != null && lista.get(i).getRows().get(0).getActionTypeID().equals(type)) {

                index = i;
                trovato = true;
                break;
            }

        }
        if (trovato) {

            AppData.index_section = index;

            try {
                Class c = Class.forName("it.calcio.Formazione.ModuloActivity");
                Intent intent = new Intent(getApplication(), c);
                startActivity(intent);
                overridePendingTransition(R.anim.transition_in, R.anim.transition_out);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Searches only the first section whose action type ID matches, because the outer break runs
     * whether or not the player was found there. A match on codGiocatore opens GiocatoreActivity
     * with the section index as "tipo" and the player's own "pos". For example, player "10" at j 3
     * with pos 7 in section 4 sends tipo 4 and pos 7.
     */
    public void pushGiocatore(String pGiocatore, String type) {


        if (lista == null)
            lista = AppData.getListaSection();
        for (int i = 0; i < lista.size(); i++) {

            if (lista.get(i).getRows().get(0).getActionTypeID() != null && lista.get(i).getRows().get(0).getActionTypeID().equals(type)) {

                for (int j = 0; j < lista.get(i).getRows().get(0).getPlayers().size(); j++) {
                    if (lista.get(i).getRows().get(0).getPlayers().get(j).getcodGiocatore().equals(pGiocatore)) {

                        Intent intent = new Intent(getApplicationContext(), GiocatoreActivity.class);
                        intent.putExtra("tipo", i);
                        intent.putExtra("pos", lista.get(i).getRows().get(0).getPlayers().get(j).getPos());
                        startActivity(intent);
                        overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
                        break;
                    }
                }
                break;
            }
        }


    }

    /**
     * Opens the articles list titled after the first matching section's first row; when nothing
     * matches, nothing opens.
     */
    public void pushListaArticoli(String type) {
        boolean trovato = false;

        String title = "";
        for (int i = 0; i < lista.size(); i++) {

            if (lista.get(i).getRows().get(0).getActionTypeID() != null && lista.get(i).getRows().get(0).getActionTypeID().equals(type)) {

                title = lista.get(i).getRows().get(0).getTitle();
                trovato = true;
                break;
            }

        }
        if (trovato) {


            Intent intent = new Intent(getApplication(), ListaArticoli.class);
            intent.putExtra("title", title);
            startActivity(intent);
            overridePendingTransition(R.anim.transition_in, R.anim.transition_out);


        }
    }

    /**
     * Same search, but also sends the section index as "tipo" to the scorers screen, which is
     * loaded by class name.
     */
    public void apriClassificaMarcatori(String type) {
        int index = 0;
        boolean trovato = false;

        String title = "";
        for (int i = 0; i < lista.size(); i++) {

            if (lista.get(i).getRows().get(0).getActionTypeID() != null && lista.get(i).getRows().get(0).getActionTypeID().equals(type)) {

                index = i;
                title = lista.get(i).getRows().get(0).getTitle();
                trovato = true;
                break;
            }

        }
        if (trovato) {

            try {
                Class c = Class.forName("it.calcio.Marcatori.MarcatoriActivity");
                Intent intent = new Intent(getApplication(), c);
                intent.putExtra("tipo", index);
                intent.putExtra("title", title);
                startActivity(intent);
                overridePendingTransition(R.anim.transition_in, R.anim.transition_out);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calendar counterpart of the same search; it sends only the title, not the section index.
     */
    public void pushCalendario(String type) {
        boolean trovato = false;

        String title = "";
        for (int i = 0; i < lista.size(); i++) {

            if (lista.get(i).getRows().get(0).getActionTypeID() != null && lista.get(i).getRows().get(0).getActionTypeID().equals(type)) {

                title = lista.get(i).getRows().get(0).getTitle();
                trovato = true;
                break;
            }

        }
        if (trovato) {

            try {
                Class c = Class.forName("it.calcio.Calendario.CalendarioActivity");
                Intent intent = new Intent(getApplication(), c);
                intent.putExtra("title", title);
                startActivity(intent);
                overridePendingTransition(R.anim.transition_in, R.anim.transition_out);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the ad view and hands it to utility.caricaPubblicita, keeping the reference so the
     * lifecycle methods below can forward to it.
     */
    public void caricaPubblicita() {


        mAdView = (AdView) findViewById(R.id.adView);
        utility.caricaPubblicita(mAdView);
    }

    /**
     * The ad view follows the activity lifecycle: it is paused before super.onPause, resumed
     * before super.onResume and destroyed before super.onDestroy. Each call is skipped when the
     * lookup gave null.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();

        }

        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes to the double-press check; false is returned for every key, back
        // included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
        }
        return false;
    }
    /**
     * True for two seconds after a first back press; a second press within that window leaves
     * through super.onBackPressed.
     */
    boolean doubleBackToExitPressedOnce=false;
    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Clicca ancora per uscire", Toast.LENGTH_SHORT).show();

        // Clears the flag after 2000 ms, so presses further apart only show the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
