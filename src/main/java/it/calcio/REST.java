/*
 * Fetches app content from HTTPS endpoints on background threads and makes it available to the
 * rest of the app. Each nested AsyncTask builds a request, checks for HTTP 200 and parses the JSON
 * reply with Gson. Every task except CalendarioASYNC POSTs a body that utility.getPostDataString
 * builds from platform and version values, and some tasks add device values. Results are given
 * index positions where needed and stored through AppData's static setters. Every task except
 * updateTokenASYNC reports back on the UI thread through a Handler Message whose Bundle carries
 * the outcome. The task classes are inner classes, not static ones, so each must be created from a
 * REST instance; PartnersASYNC uses that instance to call DownloadImageFromUrl.
 */
package it.calcio;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.calcio.Database.DatabaseClass;
import it.calcio.model.ArticoliPadre;
import it.calcio.model.CalendarioPadre;
import it.calcio.model.CoriPadre;
import it.calcio.model.PartnersPadre;
import it.calcio.model.objCheckVersion;
import it.calcio.model.partner;
import it.calcio.model.section;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds no state of its own; it serves as the outer instance for the task classes and for
 * DownloadImageFromUrl.
 */
public class REST {

    //region PartnersASYNC
    public class PartnersASYNC extends AsyncTask<Void, Void, Boolean> {

        /**
         * Used on the worker thread to read the URL string resources and the app version that goes
         * into the request body.
         */
        Context context;
        /**
         * Must be non-null by onPostExecute, which calls obtainMessage on it directly on the UI
         * thread.
         */
        Handler handler;

        /**
         * Only stores the two references; nothing is checked or fetched until the task is
         * executed.
         */
        public PartnersASYNC(Context c, Handler h) {
            context = c;
            handler = h;
        }

        @Override
        protected void onPreExecute() {
            //Do Nothing.
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Three possible results: null when the server answers with a status other than 200;
            // false on an exception, a null parse, an empty partner list or a failed banner; true
            // once every banner has been handled.
            Boolean esito = null;

            PartnersPadre lista;
            HttpsURLConnection urlConnection = null;

            try {
                HashMap<String, String> hMap = new HashMap<>();
                hMap.put("platform", "Android");
                hMap.put("version", utility.getVersionApp(context));

                // The endpoint is the base_url resource followed by url_partners, so the host and
                // path come from resources, not code.
                String url = context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.url_partners);
                //apro connessione
                urlConnection = (HttpsURLConnection) (new URL(url)).openConnection();
                // setDoOutput(true) must precede getOutputStream; without it HttpURLConnection
                // refuses to give out a body stream.
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                // write post data to body
                OutputStream os = urlConnection.getOutputStream();
                // The body is encoded as UTF-8, so non-ASCII version strings reach the server
                // intact.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(utility.getPostDataString(hMap));
                writer.flush();
                // Closing the writer ends the request body; the reply is read only after this
                // point.
                writer.close();

                //leggo response
                int status = urlConnection.getResponseCode();
                // getResponseCode on the line above is what sends the request and reads the status
                // line; the message text is only printed to standard output.
                String msg_response = urlConnection.getResponseMessage();
                System.out.println("msg_response: " + msg_response);
                // Returns esito while it is still null, so for a non-200 reply the handler
                // receives null rather than false.
                if (status != HttpURLConnection.HTTP_OK) {
                    return esito;
                }

                InputStream response = new BufferedInputStream(urlConnection.getInputStream());

                Gson gson = new Gson();
                Reader reader = new InputStreamReader(response);
                // Gson maps the whole JSON body onto PartnersPadre; an empty body yields null,
                // which the checks below treat as a failure.
                lista = gson.fromJson(reader, PartnersPadre.class);

            } catch (MalformedURLException e) {
                // All three catch branches close the connection and report false; the generic
                // Exception branch also catches runtime errors raised while parsing.
                urlConnection.disconnect();
                return false;
            } catch (IOException e) {
                urlConnection.disconnect();
                return false;
            } catch (Exception e) {
                urlConnection.disconnect();
                return false;
            }

            if (lista != null) {
                if (lista.getPartners() != null && lista.getPartners().size() > 0) {
                    // The list is published to AppData before any banner is fetched, so it stays
                    // set even if a download below fails.
                    AppData.setListaPartners(lista.getPartners());

                    for (int i = 0; i < lista.getPartners().size(); i++) {
                        // Banners are fetched one at a time in list order; the first one that
                        // returns false stops the loop, and later partners are not downloaded.
                        if(!DownloadImageFromUrl(lista.getPartners().get(i), context)) {
                            return false;
                        }
                    }

                    esito = true;
                } else {
                    esito = false;
                }
            } else {
                esito = false;
            }

            return esito;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            //Do Nothing.
        }

        @Override
        protected void onPostExecute(Boolean esito) {
            // Runs on the UI thread and puts the result in the Bundle under the key "esito", which
            // the handler reads with getSerializable.
            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putSerializable("esito", esito);
            msgObj.setData(b);
            handler.sendMessage(msgObj);
        }

        @Override
        protected void onCancelled() {
            //Do Nothing.
        }
    }
    //endregion

    //region StoricheASYNC
    public class StoricheASYNC extends AsyncTask<Void, Void, Boolean> {

        Context context;
        Handler handler;

        /**
         * Same contract as the PartnersASYNC constructor: context is used on the worker thread and
         * the handler on the UI thread.
         */
        public StoricheASYNC(Context c, Handler h) {
            context = c;
            handler = h;
        }

        @Override
        protected void onPreExecute() {
            //Do Nothing.
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Null for a non-200 status; false on an exception or a null parse; true otherwise,
            // even when the server sends an empty array.
            Boolean esito = null;

            // The parameter map is built before the try block here, unlike in PartnersASYNC.
            HashMap<String, String> hMap = new HashMap<>();
            hMap.put("platform", "Android");
            hMap.put("version", utility.getVersionApp(context));

            ArrayList<section> lista;
            HttpsURLConnection urlConnection = null;

            try {
                // The request targets base_url followed by url_storiche, with the same platform
                // and version body as the other POST tasks.
                String url = context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.url_storiche);
                //apro connessione
                urlConnection = (HttpsURLConnection) (new URL(url)).openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                // write post data to body
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(utility.getPostDataString(hMap));
                writer.flush();
                writer.close();

                //leggo response
                int status = urlConnection.getResponseCode();
                String msg_response = urlConnection.getResponseMessage();
                System.out.println("msg_response: " + msg_response);
                if (status != HttpURLConnection.HTTP_OK) {
                    return esito;
                }

                InputStream response = new BufferedInputStream(urlConnection.getInputStream());

                Gson gson = new Gson();
                Reader reader = new InputStreamReader(response);
                // A TypeToken is needed because the top level of the JSON is an array, and
                // ArrayList<section>.class cannot carry the element type past erasure.
                lista = gson.fromJson(reader, new TypeToken<ArrayList<section>>(){}.getType());

                if (lista != null) {
                    // Numbers every player by its index within its row, across all rows of all
                    // sections. For example, a row with players A, B and C gets positions 0, 1 and
                    // 2. A row with no players list is skipped, but a section whose rows list is
                    // null throws here and ends as false through the generic catch.
                    for(int s = 0; s < lista.size(); s++) {
                        for(int j = 0; j < lista.get(s).getRows().size(); j++) {
                            if(lista.get(s).getRows().get(j).getPlayers() != null) {
                                for (int i = 0; i < lista.get(s).getRows().get(j).getPlayers().size(); i++) {
                                    lista.get(s).getRows().get(j).getPlayers().get(i).setPos(i);
                                }
                            }
                        }
                    }
                }

            } catch (MalformedURLException e) {
                urlConnection.disconnect();
                return false;
            } catch (IOException e) {
                urlConnection.disconnect();
                return false;
            } catch (Exception e) {
                urlConnection.disconnect();
                return false;
            }

            // An empty array still counts as success but leaves AppData's previous list in place.
            if (lista != null) {
                if (lista != null && lista.size() > 0) {
                    AppData.setListaFormStoriche(lista);
                }

                esito = true;
            } else {
                esito = false;
            }

            return esito;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            //Do Nothing.
        }

        @Override
        protected void onPostExecute(Boolean esito) {
            // Reports the same way as PartnersASYNC, under "esito", and the value may be null.
            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putSerializable("esito", esito);
            msgObj.setData(b);
            handler.sendMessage(msgObj);
        }

        @Override
        protected void onCancelled() {
            //Do Nothing.
        }
    }
    //endregion

    //region CalendarioASYNC
    public class CalendarioASYNC extends AsyncTask<Void, Void, Boolean> {

        Context context;
        Handler handler;

        public CalendarioASYNC(Context c, Handler h) {
            context = c;
            handler = h;
        }

        @Override
        protected void onPreExecute() {
            //Do Nothing.
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Null for a non-200 status; false on an exception, a null parse, or a missing or
            // empty calendar list; true when at least one entry was stored.
            Boolean esito = null;

            CalendarioPadre lista;
            HttpsURLConnection urlConnection = null;

            try {
                // A fixed URL rather than the string resources, fetched with a plain GET and no
                // body, so no platform or version is sent.
                String url = "https://api.example/App/Resources/calendar.json";
                //apro connessione
                urlConnection = (HttpsURLConnection) (new URL(url)).openConnection();
                // No setDoOutput call here; getResponseCode alone opens the connection and fetches
                // the reply.
                urlConnection.setRequestMethod("GET");

                //leggo response
                int status = urlConnection.getResponseCode();
                String msg_response = urlConnection.getResponseMessage();
                System.out.println("msg_response: " + msg_response);
                if (status != HttpURLConnection.HTTP_OK) {
                    return esito;
                }

                InputStream response = new BufferedInputStream(urlConnection.getInputStream());

                Gson gson = new Gson();
                Reader reader = new InputStreamReader(response);
                // The reply is parsed straight into CalendarioPadre, whose cal list carries the
                // entries.
                lista = gson.fromJson(reader, CalendarioPadre.class);

            } catch (MalformedURLException e) {
                urlConnection.disconnect();
                return false;
            } catch (IOException e) {
                urlConnection.disconnect();
                return false;
            } catch (Exception e) {
                urlConnection.disconnect();
                return false;
            }

            // An empty calendar counts as false here, unlike in the Cori and Articoli tasks, and
            // AppData keeps its earlier calendar.
            if (lista != null && lista.getCal() != null && lista.getCal().size() > 0) {
                AppData.setCalendario(lista.getCal());
                esito = true;
            } else {
                esito = false;
            }

            return esito;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            //Do Nothing.
        }

        @Override
        protected void onPostExecute(Boolean esito) {
            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putSerializable("esito", esito);
            msgObj.setData(b);
            handler.sendMessage(msgObj);
        }

        @Override
        protected void onCancelled() {
            //Do Nothing.
        }
    }
    //endregion

    //region CoriASYNC
    public class CoriASYNC extends AsyncTask<Void, Void, Boolean> {

        Context context;
        Handler handler;

        public CoriASYNC(Context c, Handler h) {
            context = c;
            handler = h;
        }

        @Override
        protected void onPreExecute() {
            //Do Nothing.
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Null for a non-200 status; false on an exception or a null parse; true otherwise,
            // including when the list is empty or missing.
            Boolean esito = null;

            CoriPadre lista;
            HttpsURLConnection urlConnection = null;

            try {
                HashMap<String, String> hMap = new HashMap<>();
                hMap.put("platform", "Android");
                hMap.put("version", utility.getVersionApp(context));

                // The request targets base_url followed by url_cori, with the same platform and
                // version body.
                String url = context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.url_cori);
                //apro connessione
                urlConnection = (HttpsURLConnection) (new URL(url)).openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                // write post data to body
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(utility.getPostDataString(hMap));
                writer.flush();
                writer.close();

                //leggo response
                int status = urlConnection.getResponseCode();
                String msg_response = urlConnection.getResponseMessage();
                System.out.println("msg_response: " + msg_response);
                if (status != HttpURLConnection.HTTP_OK) {
                    return esito;
                }

                InputStream response = new BufferedInputStream(urlConnection.getInputStream());

                Gson gson = new Gson();
                Reader reader = new InputStreamReader(response);
                // The reply is parsed into CoriPadre, whose getCori list is numbered below.
                lista = gson.fromJson(reader, CoriPadre.class);

            } catch (MalformedURLException e) {
                urlConnection.disconnect();
                return false;
            } catch (IOException e) {
                urlConnection.disconnect();
                return false;
            } catch (Exception e) {
                urlConnection.disconnect();
                return false;
            }

            if (lista != null) {
                if (lista.getCori() != null && lista.getCori().size() > 0) {
                    // Positions follow the server's order and are set before the list goes to
                    // AppData: for three entries they become 0, 1 and 2.
                    for (int i = 0; i < lista.getCori().size(); i++) {
                        lista.getCori().get(i).setPos(i);
                    }
                    AppData.setListaCori(lista.getCori());
                }

                // An empty or missing list still yields true but does not replace AppData's list.
                esito = true;
            } else {
                esito = false;
            }

            return esito;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            //Do Nothing.
        }

        @Override
        protected void onPostExecute(Boolean esito) {
            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putSerializable("esito", esito);
            msgObj.setData(b);
            handler.sendMessage(msgObj);
        }

        @Override
        protected void onCancelled() {
            //Do Nothing.
        }
    }
    //endregion

    //region ArticoliASYNC
    public class ArticoliASYNC extends AsyncTask<Void, Void, Boolean> {

        Context context;
        Handler handler;

        public ArticoliASYNC(Context c, Handler h) {
            context = c;
            handler = h;
        }

        @Override
        protected void onPreExecute() {
            //Do Nothing.
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Null for a non-200 status; false on an exception or a null parse; true otherwise.
            Boolean esito = null;

            ArticoliPadre lista;
            HttpsURLConnection urlConnection = null;

            try {
                HashMap<String, String> hMap = new HashMap<>();
                hMap.put("platform", "Android");
                hMap.put("version", utility.getVersionApp(context));

                // The request targets base_url followed by url_articles, with the same platform
                // and version body.
                String url = context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.url_articles);
                //apro connessione
                urlConnection = (HttpsURLConnection) (new URL(url)).openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                // write post data to body
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(utility.getPostDataString(hMap));
                writer.flush();
                writer.close();

                //leggo response
                int status = urlConnection.getResponseCode();
                String msg_response = urlConnection.getResponseMessage();
                System.out.println("msg_response: " + msg_response);
                if (status != HttpURLConnection.HTTP_OK) {
                    return esito;
                }

                InputStream response = new BufferedInputStream(urlConnection.getInputStream());

                Gson gson = new Gson();
                Reader reader = new InputStreamReader(response);
                // The reply is parsed into ArticoliPadre; its getArticoli list is what AppData
                // receives.
                lista = gson.fromJson(reader, ArticoliPadre.class);

            } catch (MalformedURLException e) {
                urlConnection.disconnect();
                return false;
            } catch (IOException e) {
                urlConnection.disconnect();
                return false;
            } catch (Exception e) {
                urlConnection.disconnect();
                return false;
            }

            // Only a null parse fails; an empty or missing articoli list returns true without
            // updating AppData.
            if (lista != null) {
                if (lista.getArticoli() != null && lista.getArticoli().size() > 0) {
                    AppData.setListaArticoli(lista.getArticoli());
                }

                esito = true;
            } else {
                esito = false;
            }

            return esito;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            //Do Nothing.
        }

        @Override
        protected void onPostExecute(Boolean esito) {
            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putSerializable("esito", esito);
            msgObj.setData(b);
            handler.sendMessage(msgObj);
        }

        @Override
        protected void onCancelled() {
            //Do Nothing.
        }
    }
    //endregion

    //region updateTokenASYNC
    public class updateTokenASYNC extends AsyncTask<Void, Void, String> {

        Context context;
        /**
         * Token to send, placed as-is in the "token" field of the body.
         */
        String deviceToken;

        public updateTokenASYNC(Context c, String dt) {
            context = c;
            deviceToken = dt;
        }

        @Override
        protected void onPreExecute() {
            //Do Nothing.
        }

        /**
         * Always returns null and has no handler, so the caller gets no success signal; on errors
         * the connection is only closed.
         */
        @Override
        protected String doInBackground(Void... voids) {
            HttpsURLConnection urlConnection = null;

            try {
                HashMap<String, String> hMap = new HashMap<>();
                // The device's ANDROID_ID is sent as "uniqueIdentifier" together with platform,
                // version and token.
                hMap.put("uniqueIdentifier", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                hMap.put("platform", "Android");
                hMap.put("version", utility.getVersionApp(context));
                hMap.put("token", deviceToken);

                // The request targets base_url followed by url_update_token.
                String url = context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.url_update_token);
                //apro connessione
                urlConnection = (HttpsURLConnection) (new URL(url)).openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                // write post data to body
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(utility.getPostDataString(hMap));
                writer.flush();
                writer.close();

                //leggo response
                urlConnection.getResponseCode();
                // The status from getResponseCode on the line above is not checked; that call is
                // what completes the exchange with the server.
                String msg_response = urlConnection.getResponseMessage();
                System.out.println("msg_response: " + msg_response);
            } catch (MalformedURLException e) {
                urlConnection.disconnect();
            } catch (IOException e) {
                urlConnection.disconnect();
            } catch (Exception e) {
                urlConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            //Do Nothing.
        }

        /**
         * Nothing is done with the result, which is always null.
         */
        @Override
        protected void onPostExecute(String token) {
            //Do Nothing.
        }

        @Override
        protected void onCancelled() {
            //Do Nothing.
        }
    }
    //endregion

    //region checkVersionASYNC
    public class CheckVersionASYNC extends AsyncTask<Void, Void, objCheckVersion> {

        Context context;
        Handler handler;

        public CheckVersionASYNC(Context c, Handler h) {
            context = c;
            handler = h;
        }

        @Override
        protected void onPreExecute() {
            //Do Nothing.
        }

        /**
         * Returns the parsed objCheckVersion, or null for a non-200 status, any exception or an
         * empty body.
         */
        @Override
        protected objCheckVersion doInBackground(Void... voids) {
            objCheckVersion objCV;
            HttpsURLConnection urlConnection = null;

            try {
                HashMap<String, String> hMap = new HashMap<>();
                // Sends the device's ANDROID_ID together with platform and version, the same
                // identifier that updateTokenASYNC sends.
                hMap.put("uniqueIdentifier", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                hMap.put("platform", "Android");
                hMap.put("version", utility.getVersionApp(context));

                // The request targets base_url followed by url_check_version.
                String url = context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.url_check_version);
                //apro connessione
                urlConnection = (HttpsURLConnection) (new URL(url)).openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                // write post data to body
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(utility.getPostDataString(hMap));
                writer.flush();
                writer.close();

                //leggo response
                int status = urlConnection.getResponseCode();
                String msg_response = urlConnection.getResponseMessage();
                System.out.println("msg_response: " + msg_response);
                // Unlike the Boolean tasks, a non-200 status does not return early; it sets null
                // and falls through to the common return.
                if (status != HttpURLConnection.HTTP_OK) {
                    objCV = null;
                }
                else {
                    InputStream response = new BufferedInputStream(urlConnection.getInputStream());

                    Gson gson = new Gson();
                    Reader reader = new InputStreamReader(response);
                    // Whatever the server reports about the version is passed to the handler
                    // unchanged; no field is checked here.
                    objCV = gson.fromJson(reader, objCheckVersion.class);
                }

            } catch (MalformedURLException e) {
                urlConnection.disconnect();
                objCV = null;
            } catch (IOException e) {
                urlConnection.disconnect();
                objCV = null;
            } catch (Exception e) {
                urlConnection.disconnect();
                objCV = null;
            }

            return objCV;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            //Do Nothing.
        }

        @Override
        protected void onPostExecute(objCheckVersion objCV) {
            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            // Stored under "objCheckVersion", not "esito". putSerializable accepts it only because
            // objCheckVersion is Serializable, and a null result is stored as null.
            b.putSerializable("objCheckVersion", objCV);
            msgObj.setData(b);
            handler.sendMessage(msgObj);
        }

        @Override
        protected void onCancelled() {
            //Do Nothing.
        }
    }
    //endregion

    //region PrendiDatiASYNC
    public class PrendiDatiASYNC extends AsyncTask<Void, Void, Boolean> {

        Context context;
        Handler handler;

        public PrendiDatiASYNC(Context c, Handler h) {
            context = c;
            handler = h;
        }

        @Override
        protected void onPreExecute() {
            //Do Nothing.
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Null for a non-200 status and false on an exception or a null parse; onPostExecute
            // later turns null, and an empty section list, into false.
            Boolean esito = null;

            HashMap<String, String> hMap = new HashMap<>();
            hMap.put("platform", "Android");
            hMap.put("version", utility.getVersionApp(context));

            ArrayList<section> lista;
            HttpsURLConnection urlConnection = null;

            try {
                // The request targets base_url followed by url_updateSection.
                String url = context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.url_updateSection);
                //apro connessione
                urlConnection = (HttpsURLConnection) (new URL(url)).openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                // write post data to body
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(utility.getPostDataString(hMap));
                writer.flush();
                writer.close();

                //leggo response
                int status = urlConnection.getResponseCode();
                String msg_response = urlConnection.getResponseMessage();
                System.out.println("msg_response: " + msg_response);
                if (status != HttpURLConnection.HTTP_OK) {
                    return esito;
                }

                InputStream response = new BufferedInputStream(urlConnection.getInputStream());

                Gson gson = new Gson();
                Reader reader = new InputStreamReader(response);
                // Parsed the same way as in StoricheASYNC, as a top-level array of section.
                lista = gson.fromJson(reader, new TypeToken<ArrayList<section>>(){}.getType());

                if (lista != null) {
                    for(int s = 0; s < lista.size(); s++) {
                        // Only the first row of each section gets positions here, whereas
                        // StoricheASYNC numbers every row. A section whose rows list is empty or
                        // null throws at this point and ends as false.
                        if(lista.get(s).getRows().get(0).getPlayers() != null) {
                            for (int i = 0; i < lista.get(s).getRows().get(0).getPlayers().size(); i++) {
                                lista.get(s).getRows().get(0).getPlayers().get(i).setPos(i);
                            }
                        }
                    }
                }

            } catch (MalformedURLException e) {
                urlConnection.disconnect();
                return false;
            } catch (IOException e) {
                urlConnection.disconnect();
                return false;
            } catch (Exception e) {
                urlConnection.disconnect();
                return false;
            }

            if (lista != null) {
                // Stored even when the array is empty; onPostExecute then reports that case as
                // false.
                AppData.setListaSection(lista);

                try {
                    // DatabaseClass.verificaDB runs only after the sections are in AppData. An
                    // IOException from it is ignored and the task still returns true.
                    new DatabaseClass(context).verificaDB();
                } catch (IOException ex) {
                    //Do Nothing.
                }

                esito = true;
            } else {
                esito = false;
            }

            return esito;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            //Do Nothing.
        }

        @Override
        protected void onPostExecute(Boolean esito) {
            // Reduces the outcome to plain true or false: null, false, or true with an empty
            // section list all become false. For example, a 200 reply of [] stores an empty list,
            // doInBackground returns true, and this check sends false.
            if(esito == null || !esito || (esito && AppData.getListaSection().size() == 0)) {
                esito = false;
            }

            Message msgObj = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putSerializable("esito", esito);
            msgObj.setData(b);
            handler.sendMessage(msgObj);
        }

        @Override
        protected void onCancelled() {
            //Do Nothing.
        }
    }
    //endregion

    public boolean DownloadImageFromUrl(partner banner, Context context) {
        // Returns false only when an IOException is thrown, including by the path check below. A
        // download that reports failure leaves the result true and only skips the database write.
        boolean esito = true;

        try {
            // The partner ID is appended directly to the url_download_partners resource to form
            // the download address.
            String url_banner = context.getResources().getString(R.string.url_download_partners) + banner.getID();

            URL url = new URL(url_banner);
            // Banners are kept under the external storage root in the cartella folder's banner
            // subfolder, with the partner ID as the file name.
            File sdcardDir = Environment.getExternalStorageDirectory();
            File dir = new File(sdcardDir.getAbsolutePath() + "/" + context.getResources().getString(R.string.cartella) + "/banner");
            File file  = new File(dir + "/" + banner.getID());

            // Rejects IDs whose canonical path would fall outside the banner folder. An ID of
            // "../x" resolves to the parent folder and fails the test, and the added separator
            // also stops "../banner2/x" from matching the prefix ".../banner". A rejected ID
            // throws, so the method returns false.
            if(!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
                throw new IOException("Invalid banner path: " + banner.getID());

            // The folder is created only after the path check has passed, so a rejected ID never
            // creates a folder.
            if(!dir.exists())
                dir.mkdirs();

            // Missing file: download it, then record the partner's version through aggiornainDB or
            // aggiungoinDB, chosen by the getVersionBanner result.
            if(!file.exists()) {
                if(true == utility.scaricaBanner(url, file)) {
                    String versioneDB = utility.getVersionBanner(banner.getID());

                    if(versioneDB != "null") //Aggiorno
                        utility.aggiornainDB(banner.getID(), banner.getVersione());
                    else
                        //Inserisco
                        utility.aggiungoinDB(banner.getID(), banner.getVersione());
                }
            } else {
                // File present: a matching stored version skips the download; a different stored
                // version triggers a new download and an update; otherwise the banner is
                // downloaded again and a new record is inserted.
                String versioneDB = utility.getVersionBanner(banner.getID());

                if(versioneDB != "null") {
                    if(versioneDB.equals(banner.getVersione())) {
                        //Banner OK
                        System.out.println("***BANNER OK***");
                    } else {
                        if(true == utility.scaricaBanner(url, file))
                            utility.aggiornainDB(banner.getID(), banner.getVersione());
                    }
                } else {
                    if(true == utility.scaricaBanner(url, file))
                        utility.aggiungoinDB(banner.getID(), banner.getVersione());
                }
            }
        } catch (IOException e) {
            esito = false;
            // The error is only printed; the caller sees nothing but the false return.
            System.out.println("DOWNLOAD IMAGE " + e.toString());
        }

        return esito;
    }
}
