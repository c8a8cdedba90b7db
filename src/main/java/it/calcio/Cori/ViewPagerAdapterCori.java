/*
 * Builds one ViewPager card per chant, showing its header and its HTML text, with two actions that
 * fetch the chant's MP3 and then either play it or share it to WhatsApp. Each action checks
 * storage write permission, then the internet connection, and then shows a cancellable progress
 * dialog and starts DownalodAudioAsync. The task downloads into cartella/cori under external
 * storage and keeps a version per file in the Audio table of AppData.db. Its onPostExecute
 * dismisses the shared dialog field and calls riproduciAudio or inviaWhatsapp according to tipo.
 * The MediaPlayer passed in is shared by every page.
 */
package it.calcio.Cori;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.calcio.Database.DatabaseClass;
import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.Splash.SplashActivity;
import it.calcio.model.coro;
import it.calcio.utility;
import it.calcio.AppData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ViewPagerAdapterCori extends PagerAdapter {


    Context context ;
    ArrayList<coro> chants ;
    /**
     * Holds the most recently shown progress dialog; each action click overwrites it, and the
     * task's onPostExecute dismisses whichever one is current.
     */
    ProgressDialog dialog;
    /**
     * Download prefix from resources; scaricaFileAudio appends the file name directly, so file
     * name 12 is fetched from this prefix followed by 12.mp3.
     */
    String baseURL ;
    /**
     * Folder name under the external storage root; every audio path in this class is built as that
     * root, then this folder, then /cori.
     */
    String cartella ;

    /**
     * Shared with the caller: instantiateItem creates one only when none was passed, and
     * riproduciAudio resets and reuses it for every page.
     */
    MediaPlayer mediaPlayer = null;

    public ViewPagerAdapterCori(Context context, ArrayList<coro> lista, MediaPlayer mediaPlayer, ImageView btnplay) {
        this.context = context ;
        this.chants = lista ;
        this.mediaPlayer = mediaPlayer ;
        this.baseURL=context.getResources().getString(R.string.url_download_coro) ;
        this.cartella=context.getResources().getString(R.string.cartella) ;
    }

    @Override
    public int getCount() {
        return chants.size() ;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is the inflated layout itself, because instantiateItem returns the
        // same layout it adds to the container.
        return view == object ;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it is attached to the container only in the branch that fills
        // it.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_card_coro, null);

        // With no chant list the app restarts from the splash screen and the layout is returned
        // without being added.
        if(chants == null)
        {
            backHome();
        }
        else
        {



            TextView TxtHeader = (TextView) layout.findViewById(R.id.TxtHeader) ;
            TxtHeader.setTypeface(HomeActivity.fontNormale);
            TxtHeader.setText(chants.get(position).getHeader());

            TextView txtInviaCoro = (TextView) layout.findViewById(R.id.textWhatsapp) ;
            txtInviaCoro.setTypeface(HomeActivity.fontNormale);


            TextView TxtTesto = (TextView) layout.findViewById(R.id.TxtTesto) ;
            TxtTesto.setTypeface(HomeActivity.fontNormale);
            TxtTesto.setText(Html.fromHtml(chants.get(position).getTesto()));
            TextView TxtAscolta = (TextView) layout.findViewById(R.id.textAscolta) ;
            TxtAscolta.setTypeface(HomeActivity.fontNormale);

            // Opened lazily into the shared AppData.db, which the version helpers below query.
            if (AppData.db == null) {
                DatabaseClass dbprova = new DatabaseClass(context);
                AppData.db = dbprova.openDatabase();
            }

            // Every page instantiation stops playback that is in progress, so building any page,
            // including a neighbouring one, halts the current audio.
            if(mediaPlayer == null)
            {
                mediaPlayer = new MediaPlayer();
            } else if(mediaPlayer.isPlaying()) {

                mediaPlayer.stop();

            }

            LinearLayout layoutWhatsapp = (LinearLayout) layout.findViewById(R.id.layoutWhatsappCoro) ;
            LinearLayout layoutAudio = (LinearLayout) layout.findViewById(R.id.layoutAudioCoro) ;

            layoutAudio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {



                    // The MP3 is written to public external storage, so write permission comes
                    // first; without it the user is only prompted and this click does nothing
                    // more.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Per ascoltare il coro al prossimo messaggio clicca su Consenti, non te ne pentirai :)")
                                .setTitle(context.getResources().getString(R.string.app_name));

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Request code 3 tells the activity's permission result that it
                                // came from the play action; the share action uses 4.
                                ActivityCompat.requestPermissions(CoroActivity.coroActivity,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        3);
                            }
                        });

                        builder.show();
                    }
                    else
                    {
                        utility.setTracker("coro_audio_" + chants.get(position).getTitolo());

                        if(!utility.ControlloInternet(context)){

                            Toast.makeText(context,"Connessione internet assente",Toast.LENGTH_LONG).show();

                        }else
                        {

                            // Back can cancel the dialog but an outside touch cannot; cancelling
                            // it cancels the task, so onPostExecute does not run and nothing
                            // plays.
                            dialog = ProgressDialog.show(context,context.getResources().getString(R.string.app_name), "Caricamento...", true);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(false);
                            // The chant id becomes the file name and its audio field the expected
                            // version; tipo 1 means play once the download finishes.
                            final DownalodAudioAsync downalodAudioAsync = new DownalodAudioAsync(chants.get(position).getId()+"",
                                    chants.get(position).getAudio()+"", 1);
                            downalodAudioAsync.execute();

                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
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



                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Per inviare il coro al prossimo messaggio clicca su Consenti, non te ne pentirai :)")
                                .setTitle(context.getResources().getString(R.string.app_name));

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ActivityCompat.requestPermissions(CoroActivity.coroActivity,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        4);
                            }
                        });

                        builder.show();
                    }
                    else
                    {

                        utility.setTracker("coro_whatsapp_"+chants.get(position).getTitolo() );

                        if(!utility.ControlloInternet(context)){

                            Toast.makeText(context,"Connessione internet assente",Toast.LENGTH_LONG).show();
                        }
                        else {
                            dialog = ProgressDialog.show(context,context.getResources().getString(R.string.app_name), "Caricamento...", true);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(false);
                            // Same flow as the play action, but tipo 2 sends the finished file to
                            // the WhatsApp share.
                            final DownalodAudioAsync downalodAudioAsync = new DownalodAudioAsync(chants.get(position).getId(), chants.get(position).getAudio(), 2);
                            downalodAudioAsync.execute();

                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    downalodAudioAsync.cancel(true);
                                }
                            });
                        }
                    }

                }
            });



            // Only a card that was filled is attached to the container.
            container.addView(layout);

        }



        return layout ;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the layout that instantiateItem added for this position.
        container.removeView((View) object);
    }



    //=================================================================================

    public class DownalodAudioAsync extends AsyncTask<Void, Void, Boolean> {

        /**
         * File base name without extension, taken from the chant id.
         */
        String nameFile;
        /**
         * Expected version, compared with the one stored in the Audio table.
         */
        String version;
        /**
         * 1 plays and 2 shares; any other value shows the error toast even after a successful
         * download.
         */
        int tipo ;

        public DownalodAudioAsync(String nameF, String ver,int t){
            nameFile = nameF;
            version = ver;
            tipo = t ;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Runs on a worker thread, so the network transfer, file writes and database access
            // all stay off the main thread.
            return DownloadAudioFromUrl(nameFile,version);

        }

        @Override
        protected void onPostExecute(Boolean result) {

            // The null and isShowing checks cover a dialog that was never created or is already
            // gone before the dialog field is dismissed.
            if (dialog !=null &&dialog.isShowing()) {
                dialog.dismiss();

            }

            // A failed download shows the error toast for both tipo values.
            if(result && tipo == 1 )
            {
                riproduciAudio(nameFile);
            }
            else if(result && tipo == 2 )
            {
                inviaWhatsapp(nameFile);
            }
            else
            {
                Toast.makeText(context,"Errore nel download del file audio",Toast.LENGTH_LONG).show();

            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    //=================================================================================

    public void inviaWhatsapp(String nome){

        File sdcardDir = Environment.getExternalStorageDirectory();
        // Rebuilds the same path that DownloadAudioFromUrl writes to, cartella/cori/<id>.mp3 under
        // external storage.
        File filePath = new File(sdcardDir.getAbsolutePath() + "/"+cartella+"/cori");
        File inputFile = new File(filePath + "/" + nome +".mp3");

        // allows sharing a file:// Uri with another app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Uri uri = Uri.fromFile(inputFile);

        try{
            PackageManager pm = context.getPackageManager();
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("audio/mp3");
            // Throws NameNotFoundException when WhatsApp is not installed, which skips straight to
            // the toast before any intent is started.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            // Setting the package sends the intent to WhatsApp alone instead of offering a
            // chooser.
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_STREAM,uri);
            context.startActivity(waIntent);

        } catch (PackageManager.NameNotFoundException e){
            Toast.makeText(context, "WhatsApp non installata!", Toast.LENGTH_SHORT).show();
        }
    }

    //=================================
    public boolean DownloadAudioFromUrl(String fileName, String versionLAST) { //this is the downloader method

        // errore records failure, and the method returns its negation, so true means the file is
        // ready on disk.
        boolean errore = false ;

        File sdcardDir = Environment.getExternalStorageDirectory();

        File filePath = new File(sdcardDir.getAbsolutePath() + "/"+cartella+"/cori");
        if(!filePath.exists()){
            // The mkdirs result is not checked; if the folder cannot be made, opening the output
            // stream fails and the download is reported as an error.
            filePath.mkdirs();
        }

        File inputFile = new File(filePath + "/" + fileName + ".mp3");

        utility.cancellaVecchioFile(new File(filePath + "/" + fileName));

        // An existing file is downloaded again only when its stored version differs from
        // versionLAST; a missing file is always downloaded, and afterward the Audio row is updated
        // if one exists or inserted otherwise.
        if (inputFile.exists()) {

            //se esiste controllo la versione
            System.out.println("AUDIO GIA' PRESENTE");
            String version = getVersionAudio(fileName);

            if (version != "null") {

                // Example: stored 3 and chant 3 means no download and a true result; stored 3 and
                // chant 4 means a new download and then an update of the row to 4.
                if (version.equals(versionLAST)) {
                    System.out.println("***FILE AUDIO ULTIMA VERSIONE***");
                } else {

                    // scaricaFileAudio returns true on failure, so after a failed download the old
                    // version row is left unchanged.
                    if (scaricaFileAudio(inputFile, fileName)) {
                        //errore nel download audio
                        errore = true;
                    } else {
                        aggiornainDB(fileName, versionLAST);
                    }

                }
            } else {

                if (scaricaFileAudio(inputFile, fileName)) {
                    //errore nel download audio
                    errore = true;
                } else {
                    aggiungoinDB(fileName, versionLAST);
                }
            }
        }
        else
        {
            //se non esiste scarica

            if(scaricaFileAudio(inputFile, fileName))
            {
                //errore nel download audio
                errore = true ;
            }
            else
            {
                if (getVersionAudio(fileName) != "null") {
                    aggiornainDB(fileName, versionLAST);
                } else {
                    aggiungoinDB(fileName, versionLAST);
                }
            }
        }

        return !errore;
    }

    //======================================================================

    public void riproduciAudio(String nameFile) {

        try {

            String fileNameMp3 = nameFile+".mp3";
            File sdcardDir = Environment.getExternalStorageDirectory();
            File audioFile = new File(sdcardDir,"/"+cartella+"/cori/"+fileNameMp3);
            // Plays only when the file is on disk; otherwise the method returns without any
            // message.
            if(audioFile.exists()){

                String dir = sdcardDir.getAbsolutePath()+"/"+cartella+"/cori/"+fileNameMp3;

                // reset clears any earlier source so setDataSource is allowed; prepare is
                // synchronous and runs on the main thread, since this is called from
                // onPostExecute.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(dir);
                mediaPlayer.prepare();
                mediaPlayer.start();




            }
        } catch (IOException e ) {
            System.out.println("ERROR riproduciAudio" + e.toString());
            // Any IOException from setDataSource or prepare ends up in this toast.
            Toast.makeText(context, "Errore di connessione", Toast.LENGTH_LONG).show();
        }
    }


    //==================================================================================



    // returns true when the download failed
    public boolean scaricaFileAudio(File inputFile, String fileName){

        boolean errore = false ;

        try {
            // The remote name comes from the id, not the version: id 12 fetches the prefix plus
            // 12.mp3 and overwrites inputFile.
            String urlString = baseURL + fileName +".mp3";
            URL url = new URL(urlString);
            URLConnection conection = url.openConnection();
            // Both streams are closed on every path, an interrupted transfer included.
            try (InputStream input = conection.getInputStream();
                 OutputStream output = new FileOutputStream(inputFile)) {

                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                byte data[] = new byte[1024];
                long total = 0;
                int count ;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                }
                output.flush();
            }

            System.out.println("***AUDIO SCARICATO***");

        }catch (IOException e)
        {
            // Every I/O failure, including a malformed URL, which is an IOException, makes the
            // method return true.
            System.out.println("ERROR DOWNLOAD AUDIO "+e.toString());
            errore = true ;
        }
        return errore ;

    }
    //======================================================================

    public String  getVersionAudio(String cod) {

        // The string "null" is the result when no row matches or when the query throws, for
        // example while AppData.db is still null.
        String version = "null" ;
        try {

            String query_sql = "SELECT * FROM "
                    + "Audio"
                    + " WHERE " + "Audio" + "."+"codGiocatore" + "=?";

            // Parameterised lookup on codGiocatore, the chant id that aggiungoinDB stores.
            Cursor cursor = AppData.db.rawQuery(query_sql, new String[]{cod});
            System.out.println("count: " + cursor.getCount());

            if (cursor.getCount() > 0 && cursor.moveToNext()) {

                // Reads column index 1 of the first matching row as the version, so this depends
                // on the column order of the Audio table.
                version = cursor.getString( 1 ) ;
            }
            cursor.close();

        } catch (Exception e) {

        }

        return version;

    }
    //======================================================================

    public void aggiornainDB(String cod, String versioneUPDATE){

        try {
            // Sets versione on every row with this id; exceptions are swallowed, so the caller
            // cannot tell whether the update happened.
            ContentValues args = new ContentValues();
            args.put("versione", versioneUPDATE);
            AppData.db.update("Audio", args, "codGiocatore"+ "=?", new String[]{cod});
        } catch (Exception e) {

        }
    }

    //======================================================================

    public void aggiungoinDB(String cod,String versioneUPDATE) {

        try {

            // Inserts a row linking the id to its version without checking for duplicates, which
            // is why DownloadAudioFromUrl looks the id up first.
            ContentValues valori = new ContentValues();
            valori.put("codGiocatore", cod);
            valori.put("versione", versioneUPDATE);
            AppData.db.insert("Audio", null, valori);

        } catch (Exception e) {

        }

    }
    //=========================================================

    public void backHome(){

        // Restarts from the splash screen; instantiateItem calls this when the chant list is null.
        Intent myIntent = new Intent(context.getApplicationContext(),SplashActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //Clear all activities and start new task
        context.startActivity(myIntent);

    }


}
