/*
 * Screen that lists the cori, with a search box and an ad banner. If the shared AppData list is
 * empty, it shows a spinning ball and downloads the list with REST.CoriASYNC, whose handler either
 * shows an error or binds the list. Otherwise it binds the cached list at once. After binding, an
 * "id" passed in the intent opens the matching coro in CoroActivity. Typing rebuilds the adapter
 * over a filtered list, and the listaadapter flag tells prendiPos which list a tapped row comes
 * from. Back, the header bar and onDestroy all cancel a running download.
 */
package it.calcio.Cori;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.REST;
import it.calcio.model.coro;
import it.calcio.utility;
import it.calcio.AppData;

import java.util.ArrayList;

public class ListaCori extends Activity {

    ListView listView;
    RelativeLayout layoutPallone,layoutBack;
    /**
     * Stays null unless a download was started, which is why each cancel checks it.
     */
    REST.CoriASYNC coriASYNC;
    Handler handlerDati;
    ArrayList<coro> lista;
    ArrayList<coro> listaFiltrata;
    AdapterListaCori adapter;
    AdView mAdView;
    ImageView imagePallone;
    Animation rotation;
    /**
     * True while the full list is shown, false while a filtered one is.
     */
    boolean listaadapter=true;
    String id_coro_push=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_lista_cori);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        listView = (ListView) findViewById(R.id.listViewCori);
        utility.setTracker("Cori");
        caricaPubblicita();
        setHeader();

        // "id", when present, names a coro to open as soon as the list is loaded; without it
        // (or without any extras) it stays null.
        id_coro_push= this.getIntent().getStringExtra("id");

        if (AppData.getListaCori()==null){
            // Offline with no cached list, only the error dialog appears; closing it finishes the
            // screen.
            if (!utility.ControlloInternet(this))
                errore(getResources().getString(R.string.err_connessione));
            else{
                TextView textCaricamento=(TextView) findViewById(R.id.textCaricamento);
                textCaricamento.setTypeface(HomeActivity.fontNormale);

                layoutPallone =(RelativeLayout)findViewById(R.id.layoutPallone);
                layoutPallone.setVisibility(View.VISIBLE);
                imagePallone=(ImageView)findViewById(R.id.imageViewPalloneA);
                rotation= AnimationUtils.loadAnimation(this, R.anim.animation_rotation);
                // The spinner repeats until the handler hides it after a successful download.
                rotation.setRepeatCount(Animation.INFINITE);
                imagePallone.startAnimation(rotation);
                scaricaDati();
            }
        }
        else{
            layoutPallone =(RelativeLayout)findViewById(R.id.layoutPallone);
            layoutPallone.setVisibility(View.GONE);

            caricaAdapter();

        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                Intent i=new Intent(getApplicationContext(),CoroActivity.class);
                // Sends the coro's own pos value, not the row index, so a tap in a filtered list
                // opens the right coro.
                i.putExtra("pos", prendiPos(position));
                startActivity(i);
                overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
            }
        });

        TextView textRicercaCoro=(TextView) findViewById(R.id.textRicercaCoro);
        textRicercaCoro.setTypeface(HomeActivity.fontNormale);
        textRicercaCoro.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Until the list is loaded, typing has no effect.
                if (lista!=null) {

                    // A blank or whitespace-only query rebuilds the adapter on the full list.
                    if (s.toString().trim().equals("")) {
                        listaadapter=true;
                        adapter = new AdapterListaCori(getBaseContext(),R.layout.riga_coro,lista);
                        listView.setAdapter(adapter);
                    } else {
                        listaFiltrata=new ArrayList<coro>();

                        String tmp;
                        // Case-insensitive substring match on the trimmed query: "AB" matches a
                        // title "xaby"; titles shorter than the query never match.
                        String s1 = s.toString().trim().toUpperCase();
                        for (int i = 0; i < lista.size(); i++) {
                            tmp = lista.get(i).getTitolo().toUpperCase();
                            if (s1.length() <= tmp.length() && tmp.contains(s1))
                                listaFiltrata.add(lista.get(i));
                        }

                        listaadapter=false;
                        // Every keystroke builds a new list and a new adapter.
                        adapter = new AdapterListaCori(getBaseContext(),R.layout.riga_coro,listaFiltrata);
                        listView.setAdapter(adapter);
                    }
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }



    public void scaricaDati(){

        // Created on the main thread in onCreate, so messages are handled there. A false or null
        // "esito" shows the server error and leaves the spinner visible.
        handlerDati=new Handler(){
            public void handleMessage(Message msg){

                boolean esito= Boolean.TRUE.equals(msg.getData().getSerializable("esito"));
                if (!esito)
                    errore(getResources().getString(R.string.err_server));

                else{
                    // The list is read again from AppData, since the message carries only the
                    // outcome.
                    caricaAdapter();
                    layoutPallone.setVisibility(View.GONE);
                }

            }
        };

        REST rest=new REST();
        // CoriASYNC is an inner class of REST, so it is created through a REST instance; it
        // reports back through handlerDati.
        coriASYNC=rest.new CoriASYNC(this.getBaseContext(),handlerDati);
        coriASYNC.execute();
    }


    public void caricaAdapter(){

        lista=AppData.getListaCori();
        adapter = new AdapterListaCori(this,R.layout.riga_coro,lista);
        listView.setAdapter(adapter);

        // The "id" request is served once: it is cleared after opening. If no id matches, it stays
        // set.
        if (lista!=null && id_coro_push!=null){
            int index= getIndexDaCod(id_coro_push);
            if (index!=-1) {
                Intent i = new Intent(getApplicationContext(), CoroActivity.class);
                i.putExtra("pos", index);
                startActivity(i);
                overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
                id_coro_push=null;
            }
        }


    }


    /**
     * The dialog cannot be dismissed by touch or back; its only button finishes the activity.
     */
    public void errore(String tipoErrore){

        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(tipoErrore)
                .setNeutralButton("Chiudi", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int which) {
                        finish();
                    }
                })
                .show();
    }


    public void caricaPubblicita(){
        mAdView=(AdView) findViewById(R.id.adView);
        utility.caricaPubblicita(mAdView);
    }


    /**
     * Maps a row index to the coro's pos through whichever list the adapter currently shows.
     */
    public int prendiPos(int position){
        if (listaadapter)
            return lista.get(position).getPos();
        else
            return listaFiltrata.get(position).getPos();
    }

    /**
     * Matches ids case-insensitively and returns the pos of the first match, not its index in the
     * list; -1 when nothing matches or the list is not loaded yet.
     */
    public int getIndexDaCod(String cod){

        if (lista!=null){
            for(int i=0;i<lista.size();i++){
                if (lista.get(i).getId().toLowerCase().equals(cod.toLowerCase()))
                    return lista.get(i).getPos();
            }
            return -1;
        }
        else
            return -1;
    }


    public void setHeader(){
        TextView text=(TextView) findViewById(R.id.textHeaderTitolo);
        text.setTypeface(HomeActivity.fontNormale);
        text.setText("CORI");

        // The header bar acts as a back button and ends in annulla.
        layoutBack =(RelativeLayout)findViewById(R.id.barraClick);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (mAdView!=null)
            mAdView.destroy();
        // A download still running when the system destroys the screen is cancelled, so its
        // handler never reaches a destroyed activity.
        if (coriASYNC!=null)
            coriASYNC.cancel(true);

        // References are dropped so the list objects are not kept by the destroyed screen.
        lista=null;
        listaFiltrata=null;
        finish();
    }

    @Override
    public void onBackPressed(){
        this.annulla();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The back key is consumed here (true), so the default back handling never runs and
        // annulla decides the exit.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            this.annulla();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels any running download before finishing, so its handler does not act on a finished
     * screen.
     */
    public void annulla(){
        if (coriASYNC!=null)
            coriASYNC.cancel(true);

        this.finish();
    }

    @Override
    public void onPause()
    {
        // Pause and resume are forwarded to the ad view so it follows the activity's lifecycle.
        if (mAdView!=null)
            mAdView.pause();

        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        if (mAdView!=null)
            mAdView.resume();
    }

}
