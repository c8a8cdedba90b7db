/*
 * Builds the swipeable player cards: each page shows one player's name, number and nickname list,
 * with actions that open a nickname explanation popup, play or send the player's audio clip, open
 * the player's web page and share a text summary. The audio actions check storage permission and
 * connectivity, then run DownalodAudioAsync. Its background step, DownloadAudioFromUrl, keeps an
 * .mp3 under external storage matched to a version stored in the Audio table of the shared
 * AppData.db. Its post-step then plays the file through riproduciAudio or hands it to WhatsApp
 * through inviaWhatsapp. The progress dialog, popup views and media player are adapter fields
 * shared by every page, so the most recent click owns them.
 */
package it.calcio.ListaGiocatori;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import it.calcio.Database.DatabaseClass;
import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.Splash.SplashActivity;
import it.calcio.model.Giocatore;
import it.calcio.utility;
import it.calcio.AppData;
import it.calcio.webview.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ViewPagerAdapterGiocatore extends PagerAdapter {
    /**
     * Used as a Context for views, dialogs and resources, and cast to Activity when the web page
     * opens, so it must be an Activity.
     */
    Context c;
    /**
     * Team font, loaded on the first page built and reused for every later page of this adapter.
     */
    Typeface font;
    ArrayList<Giocatore> giocatori;
    /**
     * The close listeners read this field rather than a local, so they act on whichever popup was
     * opened last.
     */
    Dialog dialogPopup;
    ImageView imageGiocatore;
    TextView textPSoprannome,textPSpiegazione,textBarra,textPGiocatore,textPRuolo,textPFirma;
    RelativeLayout layoutGenerale,layoutSpieg;
    /**
     * Progress dialog of the latest audio or WhatsApp click. Any task's onPostExecute dismisses
     * whatever dialog this field holds when it finishes.
     */
    ProgressDialog dialog;
    /**
     * Player handed in by the owner. instantiateItem creates one if it is null, and riproduciAudio
     * resets and reuses it for each clip.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Overwritten by every page that has nicknames, so it refers to the last such page built.
     */
    AdapterListaSoprannomi adapter;
    public ViewPagerAdapterGiocatore(Context c,ArrayList<Giocatore> giocatori,MediaPlayer mediaPlayer)
    {
        this.c=c;
        this.giocatori=giocatori;
        this.mediaPlayer=mediaPlayer;
    }

    @Override
    public int getCount() {
        // One page per player; the list is read directly, so changes to it show up on the next
        // page build.
        return giocatori.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated layout itself as the page key, so an identity check
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent. The page is attached only by container.addView at the end of
        // the filled branch.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_card_giocatore, null);

        // With no player list, the splash screen is relaunched and the layout is returned unfilled
        // and not added to the container.
        if(this.giocatori==null)
        {
           backHome();
        }
        else
        {
            //CARICO IL FONT
            if(font==null)
            {
                font=utility.getFontSquadra(c.getApplicationContext().getPackageName(),c);
            }

            TextView textNome = (TextView) layout.findViewById(R.id.TxtGNome);
            textNome.setTypeface(font);
            TextView textCognome = (TextView) layout.findViewById(R.id.TxtGCognome);
            textCognome.setTypeface(font);
            TextView textNumero = (TextView) layout.findViewById(R.id.txtGNumero);
            textNumero.setTypeface(font);

                    /* DEFINISCO I VALORI */
            textNome.setText(giocatori.get(position).getNome());
            textCognome.setText(giocatori.get(position).getCognome());
            // Only a positive number is shown. For example, 10 gives "10", while 0 or null leave
            // the field blank.
            if (giocatori.get(position).getNumero() != null && giocatori.get(position).getNumero() > 0) {
                textNumero.setText("" + giocatori.get(position).getNumero());
            } else
                textNumero.setText("");


            /** DEFINISCO IL LISTVIEW */
            if (giocatori.get(position).getSoprannomi() != null) {
                this.adapter = new AdapterListaSoprannomi(c, R.layout.riga_soprannome, giocatori.get(position).getSoprannomi());
                ListView listview = (ListView) layout.findViewById(R.id.listViewSoprannomi);
                listview.setAdapter(adapter);
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {

                        // position is the player's page and position2 the tapped nickname row.
                        // Rows without a description open nothing.
                        if (giocatori.get(position).getSoprannomi().get(position2).getDescription() != null) {
                            utility.setTracker("giocatore_spiegazione_"+giocatori.get(position).getCognome());
                            // Each tap builds a new Dialog and stores it in the shared field. The
                            // views below are looked up in its content after show().
                            dialogPopup = new Dialog(c);
                            dialogPopup.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            dialogPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogPopup.setContentView(R.layout.layout_popup_soprannome);
                            dialogPopup.setCancelable(true);
                            dialogPopup.setCanceledOnTouchOutside(true);
                            dialogPopup.show();

                            textPSoprannome = (TextView) dialogPopup.findViewById(R.id.textSoprannome);
                            textPSoprannome.setTypeface(HomeActivity.fontNormaleBold);
                            textPFirma = (TextView) dialogPopup.findViewById(R.id.textFirma);
                            textPFirma.setTypeface(HomeActivity.fontNormale);
                            textPSpiegazione = (TextView) dialogPopup.findViewById(R.id.textSpiegazione);
                            textPSpiegazione.setTypeface(HomeActivity.fontNormale);
                            textPRuolo = (TextView) dialogPopup.findViewById(R.id.textRuolo);
                            textPRuolo.setTypeface(HomeActivity.fontNormale);
                            textPGiocatore = (TextView) dialogPopup.findViewById(R.id.textGiocatore);
                            textPGiocatore.setTypeface(HomeActivity.font);
                            /* DEFINISCO I VALORI */
                            textPSoprannome.setText(giocatori.get(position).getSoprannomi().get(position2).getNickname());
                            textPSpiegazione.setText(giocatori.get(position).getSoprannomi().get(position2).getDescription());
                            textPRuolo.setText(giocatori.get(position).getRuolo());
                            textPGiocatore.setText(giocatori.get(position).getNome() + " " + giocatori.get(position).getCognome());

                            // Without an author, the signature view keeps the text set by the
                            // popup layout.
                            if (giocatori.get(position).getSoprannomi().get(position2).getAuthor() != null) {
                                textPFirma.setText(giocatori.get(position).getSoprannomi().get(position2).getAuthor());
                            }

                            imageGiocatore=(ImageView)dialogPopup.findViewById(R.id.imageGiocatore);
                            // The photo URL is the url_foto_giocatore string followed by the
                            // player code and ".png"; code "12" gives base + "12.png".
                            // base_giocatore is shown while loading and when loading fails.
                            Picasso.with(c).load(c.getResources().getString(R.string.url_foto_giocatore) + giocatori.get(position).getcodGiocatore() + ".png").placeholder(R.drawable.base_giocatore).error(R.drawable.base_giocatore).into(imageGiocatore);

                            /** CHIUSURA DEL POPUP AL TOCCO */
                            layoutGenerale = (RelativeLayout) dialogPopup.findViewById(R.id.layoutGenerale);
                            // Tapping either the outer area or the explanation block closes the
                            // popup. The isShowing check avoids dismissing it twice.
                            layoutGenerale.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (dialogPopup.isShowing())
                                        dialogPopup.dismiss();

                                }
                            });
                            layoutSpieg = (RelativeLayout) dialogPopup.findViewById(R.id.ll);
                            layoutSpieg.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (dialogPopup.isShowing())
                                        dialogPopup.dismiss();
                                }
                            });
                        }
                    }
                });

            }

            //CONTROLLO SE ESISTE IL DATABASE AUDIO E RIMANE APERTO
            if(AppData.db==null)
            {
                // AppData.db is static and shared. It is opened once here and left open for the
                // version lookups and writes done by the download task.
                DatabaseClass dbprova = new DatabaseClass(c);
                AppData.db = dbprova.openDatabase();
            }

            //STOPPO L'AUDIO DI DEFAULT
            if (mediaPlayer==null)
                mediaPlayer=new MediaPlayer();
            else if(mediaPlayer.isPlaying())
                mediaPlayer.stop();

            //CARICO IL FONT PER LE SCRITTE SOTTO
            textBarra = (TextView) layout.findViewById(R.id.textScheda);
            // textBarra is reused for every label below; only its typeface is set.
            textBarra.setTypeface(HomeActivity.fontNormale);
            textBarra = (TextView) layout.findViewById(R.id.textWhatsapp);
            textBarra.setTypeface(HomeActivity.fontNormale);
            textBarra = (TextView) layout.findViewById(R.id.textAudio);
            textBarra.setTypeface(HomeActivity.fontNormale);

            //DEFINISCO L'AZIONE PER RIPRODURRE L'AUDIO
            LinearLayout layoutAudio = (LinearLayout) layout.findViewById(R.id.layoutAudio);
            LinearLayout layoutWhatsapp = (LinearLayout) layout.findViewById(R.id.layoutWhatsapp);
            // The audio field also serves as the clip version. "0" means the player has no clip,
            // so both audio actions are hidden. Any other value is passed to DownalodAudioAsync as
            // the version to keep on disk.
            if (giocatori.get(position).getAudio().equals("0")) {
                layoutAudio.setVisibility(View.GONE);
                layoutWhatsapp.setVisibility(View.GONE);
            } else {
                layoutWhatsapp.setVisibility(View.VISIBLE);
                layoutAudio.setVisibility(View.VISIBLE);
                layoutAudio.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The clip must be written to external storage, so without write
                        // permission the user is asked first. The request code here is 1 and the
                        // WhatsApp one is 2, matching the task types.
                        if (ContextCompat.checkSelfPermission(c, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(c);
                            builder.setMessage("Per ascoltare l'esultanza al prossimo messaggio clicca su Consenti, non te ne pentirai :)").setTitle(c.getResources().getString(R.string.app_name));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The request goes through the static
                                    // GiocatoreActivity.giocatoreActivity, not through c.
                                    ActivityCompat.requestPermissions(GiocatoreActivity.giocatoreActivity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                            });
                            builder.show();
                        } else {
                            /** TRACCIA AUDIO GIOCATORE */
                            utility.setTracker("giocatore_audio_"+giocatori.get(position).getCognome());

                            //SCARICO IL FILE AUDIO
                            if (!utility.ControlloInternet(c)) {
                                Toast.makeText(c, "Connessione internet assente", Toast.LENGTH_LONG).show();
                            } else {
                                // The dialog is stored in the shared field so onPostExecute can
                                // dismiss it. Back cancels it, which through the listener below
                                // also cancels the task; touching outside does nothing.
                                dialog = ProgressDialog.show(c, c.getResources().getString(R.string.app_name), "Caricamento...", true);  //SETTO IL MESSAGGIO MENTRE REALIZZO GLI ALTRI CONTENUTI
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(false);
                                // Type 1 makes the task play the clip once it is ready.
                                DownalodAudioAsync downalodAudioAsync = new DownalodAudioAsync(giocatori.get(position).getcodGiocatore(), giocatori.get(position).getAudio(), 1);
                                downalodAudioAsync.execute();
                                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // A cancelled AsyncTask calls onCancelled instead of
                                        // onPostExecute, so neither playback nor the error toast
                                        // follows.
                                        downalodAudioAsync.cancel(true);
                                    }
                                });
                            }
                        }

                    }
                });

                layoutWhatsapp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (ContextCompat.checkSelfPermission(c, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(c);
                            builder.setMessage("Per inviare l'esultanza al prossimo messaggio clicca su Consenti, non te ne pentirai :)").setTitle(c.getResources().getString(R.string.app_name));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ActivityCompat.requestPermissions(GiocatoreActivity.giocatoreActivity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                }
                            });
                            builder.show();
                        } else {
                            utility.setTracker("giocatore_whatsapp_"+giocatori.get(position).getCognome());

                            //SCARICO IL FILE AUDIO
                            if (!utility.ControlloInternet(c)) {
                                Toast.makeText(c, "Connessione internet assente", Toast.LENGTH_LONG).show();
                            } else {
                                dialog = ProgressDialog.show(c, c.getResources().getString(R.string.app_name), "Caricamento...", true);  //SETTO IL MESSAGGIO MENTRE REALIZZO GLI ALTRI CONTENUTI
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(false);
                                // Same flow as the audio action, but type 2 sends the downloaded
                                // file to WhatsApp.
                                DownalodAudioAsync downalodAudioAsync = new DownalodAudioAsync(giocatori.get(position).getcodGiocatore(), giocatori.get(position).getAudio(), 2);
                                downalodAudioAsync.execute();
                                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        downalodAudioAsync.cancel(true);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            //DEFINISCO L'AZIONE PER IL SITO DELLO SCREEN
            LinearLayout layoutScheda = (LinearLayout) layout.findViewById(R.id.layoutInfo);
            // Needs connectivity. Opens WebViewActivity with the player's link and a fixed title,
            // then applies the custom transition through the Activity cast of c.
            layoutScheda.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    utility.setTracker("giocatore_scheda_"+giocatori.get(position).getCognome());
                    if (!utility.ControlloInternet(c)) {
                        Toast.makeText(c, "Connessione internet assente", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(c.getApplicationContext(), WebViewActivity.class);
                        intent.putExtra("link", giocatori.get(position).getLink());
                        intent.putExtra("title", "Scheda");
                        c.startActivity(intent);
                        Activity a = (Activity) c;
                        a.overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
                    }
                }
            });

            //CARICO IL FONT PER LE SCRITTE SOTTO
            textBarra = (TextView) layout.findViewById(R.id.textCondividi);
            textBarra.setTypeface(HomeActivity.fontNormale);

            //DEFINISCO L'AZIONE
            LinearLayout layout_condividi = (LinearLayout) layout.findViewById(R.id.layoutCondividi);
            layout_condividi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    utility.setTracker("giocatore_condividi_"+giocatori.get(position).getCognome());
                    /** CONDIVIDI **/
                    String Sop = getListaSoprannomi(giocatori.get(position).getSoprannomi());
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, c.getResources().getString(R.string.app_name));
                    if (Sop == null) {
                        sendIntent.putExtra(Intent.EXTRA_TEXT, giocatori.get(position).getCognome() + ". Scarica l'APP " + c.getResources().getString(R.string.hashtag) + " " + c.getResources().getString(R.string.url_condivisione));
                    } else {
                        sendIntent.putExtra(Intent.EXTRA_TEXT, giocatori.get(position).getCognome() + " è " + Sop + ". Scarica l'APP " + c.getResources().getString(R.string.hashtag) + " " + c.getResources().getString(R.string.url_condivisione));
                    }
                    // The chooser lets the user pick the app that receives the plain-text message.
                    c.startActivity(Intent.createChooser(sendIntent, "Condividi..."));
                }

            });

            // Only a filled page is attached to the container.
            container.addView(layout);

        }


        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same layout that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }


    /* CREO LA STAMPA PER LA CONDIVISIONE */
    public String getListaSoprannomi(ArrayList<Giocatore.Soprannomi> soprannomi)
    {
        int i;
        String caratteri="";
        // The first entry is read, so a non-null list must hold at least one nickname. A first
        // nickname of "" or " " makes the whole result null, as does a null list.
        if(soprannomi!=null && !(soprannomi.get(0).getNickname().equals(" ") ||  soprannomi.get(0).getNickname().equals(""))) {
            for (i = 0; i < soprannomi.size(); i++) {
                // A newline goes before every entry after the first, and ", " after every entry
                // but the last. For A, B, C this gives "A, " newline "B, " newline "C".
                if(i>0)
                    caratteri+="\n";
                caratteri+=soprannomi.get(i).getNickname();
                if (i < soprannomi.size() - 1) {
                    caratteri += ", ";
                }
            }
        }
        else{
            caratteri=null;
        }
        return caratteri;
    }

    public void inviaWhatsapp(String nome){
        File sdcardDir = Environment.getExternalStorageDirectory();
        // This path must match the one DownloadAudioFromUrl writes to: external storage root, the
        // cartella string, "/audio", then code plus ".mp3".
        File dir = new File(sdcardDir.getAbsolutePath() + "/"+c.getResources().getString(R.string.cartella) + "/audio");
        File myFile = new File(dir + "/" + nome + ".mp3");

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Uri myUri = Uri.fromFile(myFile);
        try {
            PackageManager pm = c.getPackageManager();
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("audio/mp3");

            //VERIFICO CHE WHATSAPP SIA INSTALLATA
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            // Targets WhatsApp directly, with no chooser.
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_STREAM, myUri);
            c.startActivity(waIntent);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(c, "WhatsApp non installata!", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Runs DownloadAudioFromUrl off the UI thread. Back on the UI thread it dismisses the progress
     * dialog, then plays or sends the clip depending on tipo.
     */
    public class DownalodAudioAsync extends AsyncTask<Void, Void, Boolean> {
        /**
         * nameFile is the player code, which also names the .mp3. version is the clip version to
         * store in the Audio table.
         */
        String nameFile, version;
        int tipo; //se 1 audio, se 2 whatsapp

        public DownalodAudioAsync(String nameF, String ver, int t) {
            this.nameFile = nameF;
            this.version = ver;
            this.tipo = t;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected Boolean doInBackground(Void... strings) {

            // Passes the download result through unchanged.
            if (true == DownloadAudioFromUrl(this.nameFile, this.version)) {
                return true;

            } else
                return false;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            // Dismissal comes first, so the dialog closes whatever the outcome.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            // A false result, or a tipo other than 1 or 2, ends in the error toast.
            if (s && tipo == 1) {
                riproduciAudio(nameFile);
            } else if (s && tipo == 2) {
                inviaWhatsapp(nameFile);
            } else {
                Toast.makeText(c, "Errore nel download del file audio", Toast.LENGTH_LONG).show();
            }


        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Returns true once the .mp3 is on disk with its version recorded, and false only when a
     * needed download fails. A present file whose stored version equals versionLAST needs no
     * network at all.
     */
    public boolean DownloadAudioFromUrl(String fileName, String versionLAST) {
        //RITORNO TRUE SE E' ANDATO TUTTO OK, FALSE SE IL DOWNLOAD E' FALLITO
        boolean messagge;

        File sdcardDir = Environment.getExternalStorageDirectory();
        // Built from the same storage root, cartella string and "/audio" as riproduciAudio and
        // inviaWhatsapp use.
        File dir = new File(sdcardDir.getAbsolutePath() + "/"+c.getResources().getString(R.string.cartella) + "/audio");
        /** controllo esistenza della directory */
        if (!dir.exists())
            dir.mkdirs();

        File myFile = new File(dir + "/" + fileName + ".mp3");

        /** provo a cancellare il VECCHIO FORMATO */
        File fileDelete = new File(dir + "/" + fileName);
        // A file named only with the code, without ".mp3", is removed before the .mp3 is checked.
        utility.cancellaVecchioFile(fileDelete);

        //LAVORO SUL FILE MP3
        if (!myFile.exists()) //CONTROLLO ESISTENZA FILE NEL CELLULARE
        {
            //SE IL FILE NON ESISTE
            //SCARICO IL FILE
            if(!scaricaFileAudio(myFile,fileName)){
                //SE IL FILE E STATO SCARICATO - CONTROLLO LA TABELLA PER SAPERE SE POSSO AGGIUNGERE
                if(getVersionAudio(fileName)!="null"){
                    //SE LA VERSIONE ESISTONO AGGIORNA
                    aggiornainDB(fileName,versionLAST);
                }
                else{
                    //SE LA VERSIONE NON ESISTE AGGIUNGI
                    aggiungoinDB(fileName,versionLAST);
                }

            }
            else
            {
                messagge=false;return messagge; //DA GESTIRE SUL POSTEXECUTE - SE FALSE - ERRORE DI CONNESSIONE ALLA PAGINA
            }

        } else //il file esiste - posso riprodurre
        {
            //SE C'E' IL FILE
            //CONTROLLO ATTRAVERSO IL CONNESSIONE CON LA TABELLA SE E' UNA VERSIONE NUOVA
            String VersioneOld;
            // The file is already on disk, so the stored version decides whether to download
            // again.
            if((VersioneOld=getVersionAudio(fileName))!="null"){
                //IL FILE ESISTE - VERIFICO SE COMBACIANO LE VERSIONE
                if(!VersioneOld.equals(versionLAST)){
                    //LE VERSIONI NON COMBACIANO - PROVO A SCARICARE LA NUOVA
                    if(scaricaFileAudio(myFile,fileName)){
                        messagge=false;return messagge; //DA GESTIRE SUL POSTEXECUTE - SE FALSE - ERRORE DI CONNESSIONE ALLA PAGINA
                    }
                    else{
                        //AGGIORNO LA VERSIONE IN BASE DATI
                        aggiornainDB(fileName,versionLAST);
                    }
                }

            }else { //SE LA VERSIONE NON ESISTE IN BASE DATI

                // The file exists but no version is recorded, so it is downloaded again before the
                // row is inserted, which ties the file to versionLAST.
                if(scaricaFileAudio(myFile,fileName)){
                    messagge=false;return messagge; //DA GESTIRE SUL POSTEXECUTE - SE FALSE - ERRORE DI CONNESSIONE ALLA PAGINA
                }
                else{
                    //SE LA VERSIONE NON ESISTE AGGIUNGI
                    aggiungoinDB(fileName,versionLAST);
                }
            }

        }
        // Reached by every path where the file ended up present and the table was written or
        // already matched.
        messagge = true;
        return messagge;
    }

    /**
     * Plays the clip only if the .mp3 exists; otherwise it does nothing and shows no message.
     */
    public void riproduciAudio(String nameFile) {

        try {
            String fileNameMp3 = nameFile + ".mp3";
            File sdcardDir = Environment.getExternalStorageDirectory();
            File f = new File(sdcardDir, "/"+c.getResources().getString(R.string.cartella)+"/audio/" + fileNameMp3);
            if (f.exists()) {
                String dir = sdcardDir.getAbsolutePath() + "/"+c.getResources().getString(R.string.cartella)+"/audio/" + fileNameMp3;
                //start playing audio
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(dir);
                // prepare() runs synchronously on the UI thread, which suits a local file.
                mediaPlayer.prepare();
                mediaPlayer.start();
            }

        } catch (IOException e) {
            System.out.println("ERROR riproduciAudio" + e.toString());
            // Any IOException from the data source or prepare ends in a toast, and playback does
            // not start.
            Toast.makeText(c, "Errore di connessione", Toast.LENGTH_LONG).show();
        }

    }

    //RITORNA V SE QUALCOSA NON VA
    public boolean scaricaFileAudio(File myFile,String fileName){
        int count;boolean messagge;
        try {
            // The URL is the url_download_audio string followed by the player code and ".mp3".
            URL url = new URL(c.getResources().getString(R.string.url_download_audio) + fileName + ".mp3");
            // The stream opened below replaces any existing content of myFile.
            URLConnection ucon = url.openConnection();

            // Both streams are closed on every path, an interrupted transfer included.
            try (InputStream is = ucon.getInputStream();
                 OutputStream output = new FileOutputStream(myFile)) {

                byte data[] = new byte[1024];
                long total = 0;

                // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
                while ((count = is.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                }

                output.flush();
            }

            // false means the whole body was written; callers rely on this inverted convention.
            return false;

        } catch (IOException e) {
            // Any IOException while connecting, reading or writing returns true, which callers
            // treat as a failed download.
            System.out.println("ERROR DOWNLOAD AUDIO " + e.toString());
            messagge = true;
            return messagge;
        }


    }

    /**
     * Looks up the player code with a bound parameter and reads column 1 of the first row as the
     * version, which relies on the Audio table's column order. Any exception is swallowed and
     * leaves the "null" sentinel.
     */
    public String getVersionAudio(String cod) {
        String query_sql;
        String version = "null";
        try {
            query_sql = "SELECT * FROM Audio WHERE Audio.codGiocatore=?";
            Cursor cursor = AppData.db.rawQuery(query_sql, new String[]{cod});
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {

                    version = cursor.getString(1);
                }
            } else
                version = "null";
            cursor.close();
        } catch (Exception e) {
        }

        return version;
    }

    /**
     * Sets versione on the rows matching the code. When no row matches, nothing changes, and
     * errors are swallowed.
     */
    public void aggiornainDB(String cod, String versioneUPDATE) {
        try {
            ContentValues args = new ContentValues();
            args.put("versione", versioneUPDATE);
            AppData.db.update("Audio", args, "codGiocatore=?", new String[]{cod});
        } catch (Exception e) {
        }

    }

    /**
     * Inserts a new row linking the code to its version; errors are swallowed, so a failed insert
     * leaves the lookup returning "null" next time.
     */
    public void aggiungoinDB(String cod, String versioneUPDATE) {
        try {
            ContentValues valori = new ContentValues();
            valori.put("codGiocatore", cod);
            valori.put("versione", versioneUPDATE);
            AppData.db.insert("Audio", null, valori);
        } catch (Exception e) {
        }

    }

    /**
     * Starts the splash screen in a new task and clears the current one, so the user cannot go
     * back to this screen.
     */
    public void backHome(){
        Intent intent = new Intent(c.getApplicationContext(),SplashActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK, and NEW_TASK
        // also allows starting from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

}
