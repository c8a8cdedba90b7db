/*
 * Runs the launch screen: it picks a layout by package name, subscribes to a push topic, starts
 * Crashlytics with reporting off in debug builds, and checks connectivity before any network work.
 * With a connection it runs a version-check task. That task's handler either shows a blocking
 * update dialog, shows a skippable update or review dialog, or goes straight to scaricaDati.
 * scaricaDati runs a data task whose handler turns the launch intent's push payload into a string,
 * starts HomeActivity with it and opens the database into AppData.db. Connection, version-reply
 * and data failures end in errore, and back cancels any running task before closing.
 */
package it.calcio.Splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;

import it.calcio.BuildConfig;
import it.calcio.Database.DatabaseClass;
import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.REST;
import it.calcio.model.objCheckVersion;
import it.calcio.utility;
import it.calcio.AppData;

import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * One REST instance is the outer object for both inner task classes, which are built with
     * rest.new.
     */
    REST rest;
    /**
     * Task references are kept so annulla and onDestroy can cancel whichever task exists; each
     * stays null until its task is built.
     */
    REST.CheckVersionASYNC checkVersionASYNC;
    REST.PrendiDatiASYNC prendiDatiASYNC;

    /**
     * Both handlers are created on the main thread (in onCreate, or in scaricaDati called from a
     * handler or a dialog click), so handleMessage runs there and may show dialogs.
     */
    Handler handlerCheckVersion;
    Handler handlerDati;

    /**
     * Set once in onCreate and read again by annulla.
     */
    boolean internet;

    /**
     * Last version-check reply; null if the message lacked it, which the handler treats as a
     * server error.
     */
    objCheckVersion objCV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The package name is compared with a string resource to pick the layout; the same test
        // further down skips the spinning ball for the alternate layout.
        if (getApplicationContext().getPackageName().equals(getResources().getString(R.string.package_pelle_milan)))
            setContentView(R.layout.layout_splash_pellemilan);
        else
            setContentView(R.layout.layout_splash);

        rest = new REST();

        // Subscribes to the push topic default on every launch, whether or not a connection is
        // available.
        FirebaseMessaging.getInstance().subscribeToTopic("default");

        //CRASHLYTICS
        try {
            // Crash reporting is disabled when BuildConfig.DEBUG is true; any exception during
            // setup is swallowed so the splash goes on.
            CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(BuildConfig.DEBUG).build();

            Crashlytics crashlyticsKit = new Crashlytics.Builder()
                    .core(core)
                    .build();

            Fabric.with(this, crashlyticsKit);

        } catch (Exception e) {
        }

        // Without a connection only the error dialog is shown and no task starts, while the
        // animation below still runs behind it.
        internet = utility.ControlloInternet(this);

        if (!internet) {
            errore(getResources().getString(R.string.err_connessione));
        } else {
            //CONTROLLO VERSIONE
            handlerCheckVersion = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    // A missing objCheckVersion entry gives null, which the next test reports as a
                    // server error, as it does for an error text or a missing version block.
                    objCV = (objCheckVersion) msg.getData().getSerializable("objCheckVersion");

                    if (objCV == null || objCV.getError() != null || objCV.getCheckVersion() == null)
                        errore(getResources().getString(R.string.err_server));
                    else {

                        // utility.checkVersion reduces the reply to a code: 4 and 3 show the two
                        // update dialogs, 0 may ask for a review, and any other value loads data
                        // at once.
                        int checkversion = utility.checkVersion(objCV.getCheckVersion(), getBaseContext());

                        //AGGIORNAMENTO OBBLIGATORIO
                        if (checkversion == 4) {
                            // This dialog offers no way to continue: its only button closes the
                            // splash and opens the URL.
                            AlertNuovaVersione(objCV.getCheckVersion().getUrl());
                        }
                        //AGGIORNAMENTO CONSIGLIATO
                        else if (checkversion == 3) {
                            // Here Non ora goes on to scaricaDati, so this update can be skipped.
                            AlertNuovaVersioneConsigliata(objCV.getCheckVersion().getUrl());
                        } else if (checkversion == 0) {

                            // When the feedback flag is set, loading waits for the answer in the
                            // review dialog. A reply without the feedback block or its flag loads
                            // at once.
                            if (objCV.getRequestFeedback() == null || !Boolean.TRUE.equals(objCV.getRequestFeedback().getShowFeedbackAlert()))
                                scaricaDati();
                            else
                                AlertRecensione(objCV.getCheckVersion().getUrl());

                        } else
                            scaricaDati();
                    }
                }
            };

            // The task gets the base context and reports to handlerCheckVersion; the reference is
            // kept so back or destroy can cancel it.
            checkVersionASYNC = rest.new CheckVersionASYNC(getBaseContext(), handlerCheckVersion);
            checkVersionASYNC.execute();
        }

        if (!getApplicationContext().getPackageName().equals(getResources().getString(R.string.package_pelle_milan))) {
            //ANIMAZIONE PALLONE CENTRALE
            ImageView imageLogo = (ImageView) findViewById(R.id.imageViewPallone);
            imageLogo.clearAnimation();

            Animation a = AnimationUtils.loadAnimation(this, R.anim.animation_rotation);
            // INFINITE repeats keep the ball spinning until the activity goes away.
            a.setRepeatCount(Animation.INFINITE);

            imageLogo.startAnimation(a);
        }
    }

    /**
     * Not cancelable and without a negative button, so back and outside taps do not dismiss it;
     * the checkVersion URL is the only way forward.
     */
    public void AlertNuovaVersione(final String url) {

        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage("E' disponibile una nuova versione")
                .setPositiveButton("Scarica", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //PESCO URL E APRO BROWSER PER PULSANTE SCARICA
                        finish();
                        // finish only marks the splash to close, so startActivity after it still
                        // hands the URL to whatever app handles ACTION_VIEW.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Same download button as AlertNuovaVersione, plus Non ora, which dismisses the dialog and
     * continues loading.
     */
    public void AlertNuovaVersioneConsigliata(final String url) {

        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name))
                .setMessage("E' disponibile una nuova versione")
                .setPositiveButton("Scarica", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //PESCO URL E APRO BROWSER PER PULSANTE SCARICA
                        finish();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                })
                .setNegativeButton("Non ora", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        //ANNULLO E PROSEGUO
                        dialog.cancel();

                        scaricaDati();
                    }
                })
                .setCancelable(false)
                .show();

    }

    /**
     * Receives the checkVersion URL from the version handler; Ora closes the splash and opens it,
     * Non ora continues loading.
     */
    public void AlertRecensione(final String url) {

        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage("Ti piace l'App? Lascia una recensione sullo Store")
                .setPositiveButton("Ora", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //PESCO URL E APRO BROWSER
                        finish();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);

                    }
                })
                .setNegativeButton("Non ora", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        //ANNULLO E PROSEGUO
                        dialog.cancel();

                        scaricaDati();
                    }
                })
                .setCancelable(false)
                .show();

    }

    /**
     * Each call builds a fresh handler and task and overwrites both fields, so only the latest
     * task can be cancelled later.
     */
    public void scaricaDati() {

        handlerDati = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // The data task reports success as the Boolean esito; false leads to the server
                // error dialog.
                boolean esito = (Boolean) msg.getData().getSerializable("esito");

                if (!esito)
                    errore(getResources().getString(R.string.err_server));
                else {

                    String jsonPUSH = null;
                    JSONObject jsonExtras = null;

                    try {

                        // A string extra named push is passed on unchanged; only without it are
                        // the intent extras copied into a JSONObject.
                        if (getIntent().getStringExtra("push") != null) {
                            jsonPUSH = getIntent().getStringExtra("push");
                            utility.setTracker("PUSH_OPEN");
                        } else {
                            // Any non-null extras bundle counts as a push open here, whatever keys
                            // it holds.
                            if (getIntent().getExtras() != null) {

                                utility.setTracker("PUSH_OPEN");

                                jsonExtras = new JSONObject();
                                for (String key : getIntent().getExtras().keySet()) {
                                    // Bundle.getString gives null for values that are not strings,
                                    // and JSONObject.put with null removes the key, so such extras
                                    // are left out of the JSON.
                                    String value = getIntent().getExtras().getString(key);
                                    jsonExtras.put(key, value);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    // jsonExtras is only built when push was absent, so it never overrides a push
                    // string; after an exception in the loop it still holds the keys copied so
                    // far.
                    if (jsonExtras != null) {
                        jsonPUSH = jsonExtras.toString();
                    }

                    finish();

                    //HOME
                    Intent intent = new Intent(getApplication(), HomeActivity.class);
                    // testo is null when the launch intent carried no extras.
                    intent.putExtra("testo", jsonPUSH);

                    startActivity(intent);

                    //CARICO IL DATABASE
                    DatabaseClass dbprova = new DatabaseClass(getBaseContext());
                    // The database is opened only after HomeActivity has been started; the result
                    // goes into AppData.db.
                    AppData.db = dbprova.openDatabase();
                }
            }
        };

        // Built on the shared REST instance and stored so annulla and onDestroy can cancel it.
        prendiDatiASYNC = rest.new PrendiDatiASYNC(getBaseContext(), handlerDati);
        prendiDatiASYNC.execute();

    }

    /**
     * Tasks still running when the system destroys the splash are cancelled, so their handlers
     * never reach a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (checkVersionASYNC != null)
            checkVersionASYNC.cancel(true);
        if (prendiDatiASYNC != null)
            prendiDatiASYNC.cancel(true);
        super.onDestroy();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to annulla so pending tasks are cancelled before the splash closes.
        annulla();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true marks the back key as handled here, with the same cancel-and-close effect
        // as onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            annulla();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //ANNULLA GLI ASYNC IN CORSO E CHIUDE
    public void annulla() {
        //SE NON HA INTERNET NON HO ASYNC
        if (internet) {
            // With a connection the data task exists only after scaricaDati, so each task is
            // null-checked on its own.
            if (checkVersionASYNC != null)
                checkVersionASYNC.cancel(true);
            if (prendiDatiASYNC != null)
                prendiDatiASYNC.cancel(true);
        }
        finish();
    }

    public void errore(final String tipoErrore) {

        // Not cancelable, so back cannot dismiss it; Chiudi, which finishes the splash, is the
        // only exit.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(tipoErrore)
                .setNeutralButton("Chiudi", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        finish();

                    }
                })
                .show();
    }
}
