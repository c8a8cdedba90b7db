/*
 * Static helpers used across the app: a version check against a server-supplied minimum and latest
 * version, a network check, form encoding of POST parameters, and opening social pages or web
 * sites. They also search AppData's section list, keep a version string per player code in the
 * local Audio table, download files, log analytics events, load ads and keep a push counter in
 * shared preferences. The database and section helpers read AppData.db and AppData's section list,
 * so those must be set before they are called.
 */
package it.calcio;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import it.calcio.model.Giocatore;
import it.calcio.model.objCheckVersion;
import it.calcio.model.section;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class utility {

	
	/**
	 * Returns null when the package manager cannot find this app's own package.
	 */
	public static String getVersionApp(Context c) {
	    String versionName = null;
	    try {
	        PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
	         versionName = pInfo.versionName;

	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return versionName;
	}
	public static boolean ControlloInternet(Context c){
		//controllo che internet sia disponibile		
		ConnectivityManager conMgr =  (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports itself both available and connected.
		if ( conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
			//internet esiste
			return true;
		} 
		return false;
	}
	
	/**
	 * Each key and value is URL-encoded as UTF-8 and pairs are joined with "&", for example {a:"x
	 * y"} gives "a=x+y". Pair order follows HashMap iteration, and an empty map gives "".
	 */
	public static String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException{
	    StringBuilder result = new StringBuilder();
	    boolean first = true;
	    for(Map.Entry<String, String> entry : params.entrySet()){
	        if (first)
	            first = false;
	        else
	            result.append("&");

	        result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
	        result.append("=");
	        result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
	    }

	    return result.toString();
	}
	
	/**
	 * Returns 4 when the app is below the minimum, and 3 when it is at or above the minimum and
	 * the latest version is higher. It returns 0 otherwise. Example: app 1.2, minimum 1.0, latest
	 * 1.3 gives 3; app 0.9 with minimum 1.0 gives 4; app 1.3, latest 1.3, minimum 1.0 reaches the
	 * final return 0. All three strings must be dotted numbers, or confrontaVersioni throws.
	 */
	public static int checkVersion(objCheckVersion.CheckVersion obCV,Context context){
		String minimumVersion=obCV.getMinimumVersion();
		String lastVersion=obCV.getLastVersion();
		String versionAPP=getVersionApp(context);

		if(confrontaVersioni(versionAPP,minimumVersion)==0 && confrontaVersioni(lastVersion,minimumVersion)==0){
			//ok versione 
			System.out.println("OK versione");
			return 0;
		}else{
			//verifico se è richiesto un aggiornamento obbligatorio o facoltativo
				if(confrontaVersioni(versionAPP,minimumVersion)<0){
					// obligatorio
					System.out.println("4- Aggiornamento obbligatorio");
					return 4;
				}else{
					//	facoltativo
					if(confrontaVersioni(versionAPP,minimumVersion)>=0 && confrontaVersioni(lastVersion,versionAPP)>0){
						System.out.println("3- Aggiornamento richiesto");
						return 3;
					}
				}
		}
		return 0;
	}

	/**
	 * Compares dotted versions part by part as whole numbers, a missing part counting as 0: 1.10
	 * is above 1.9 and 1.0 equals 1.0.0. Negative, zero or positive as a is below, equal to or
	 * above b.
	 */
	static int confrontaVersioni(String a, String b){
		String[] pa=a.split("\\."), pb=b.split("\\.");
		for(int i=0;i<Math.max(pa.length,pb.length);i++){
			// A part that is not a whole number makes parseInt throw NumberFormatException.
			int x=i<pa.length ? Integer.parseInt(pa[i]) : 0;
			int y=i<pb.length ? Integer.parseInt(pb[i]) : 0;
			if(x!=y) return Integer.compare(x,y);
		}
		return 0;
	}
	
	public static void apriFacebook(Context context){
	
		try{
			Intent facebookIntent;
			// getPackageInfo throws when the native app is absent, which sends control to the
			// catch block and the web page instead; NEW_TASK lets a non-Activity context start the
			// activity.
			context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			facebookIntent= new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"+context.getResources().getString(R.string.id_pagina_fb)));
			facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(facebookIntent);
		


		}catch(Exception e){
			Intent facebookIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.pagina_fb)));
			facebookIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(facebookIntent2);
		}
	}
	public static void apriTwitter(Context context){
		try
		{
			Intent intent = null;
			//verifico che l'app Twitter sia installata
			context.getPackageManager().getPackageInfo("com.twitter.android", 0);
			intent=new Intent(Intent.ACTION_VIEW);
			// Throws when the app is absent, which sends control to the browser fallback below.
			intent.setClassName("com.twitter.android",context.getResources().getString(R.string.id_pagina_twitter));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch(Exception e) {
			Intent twitterIntentAlt = new Intent(Intent.ACTION_VIEW,Uri.parse(context.getResources().getString(R.string.pagina_twitter)));
			twitterIntentAlt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(twitterIntentAlt);

		}
	}
	
	public static void apriInstagram(Context context){
		
		try {
			Uri uri = Uri.parse(context.getResources().getString(R.string.id_pagina_insta));
			Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
			// Pinning the package makes startActivity throw when that app is missing, and the
			// catch then opens the web address.
			likeIng.setPackage("com.instagram.android");
			likeIng.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(likeIng);
		} catch (Exception e) {
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(context.getResources().getString(R.string.pagina_insta)));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
		
	}
	
	/**
	 * Compares the package name with three string resources and loads the matching asset font; any
	 * other package gives null.
	 */
	public static Typeface getFontSquadra(String pkg,Context context){
		Typeface font=null;
		if(pkg.equals(context.getResources().getString(R.string.package_pelle_milan))){
			font = Typeface.createFromAsset(context.getAssets(), "SerieA20-21.ttf");
		}else if(pkg.equals(context.getResources().getString(R.string.package_core_de_roma))){
			font = Typeface.createFromAsset(context.getAssets(), "ASRoma17-18_ok.ttf");
		}else if(pkg.equals(context.getResources().getString(R.string.package_azzurro_napoli))){
			font = Typeface.createFromAsset(context.getAssets(), "napoli-16-17.otf");
		}
		return font;
	}
	/**
	 * Returns header title, day type, title and new header of the first section whose header has
	 * the official or probable label. Failing that, it uses the first historic-formation section,
	 * and with neither it returns four empty strings. Needs AppData's section list to be set.
	 */
	public static String[] cercaPartitaBanner(){
	
		ArrayList<section> lista=AppData.getListaSection();
		String[] valori={"","","",""};
		boolean trovata=false;
		
		int i=0;
		while(i<lista.size() && !trovata){ //prima cerco tra le probabili/ufficiali
			if(lista.get(i).getHeader_title().contains( AppData.FORMAZIONE_UFFICIALE ) || lista.get(i).getHeader_title().contains( AppData.PROBABILE_FORMAZIONE )){
				valori[0]=lista.get(i).getHeader_title();
				valori[1]=lista.get(i).getRows().get(0).getTypeDay();
				valori[2]=lista.get(i).getRows().get(0).getTitle();
				valori[3]=lista.get(i).getRows().get(0).getNewHeader();
				trovata=true;
			}
			i++;
		}
		
		if(!trovata){ //se non trovata, cerco tra le storiche
			for(i=0;i<lista.size();i++){
				if(lista.get(i).getHeader_title().contains( AppData.FORMAZIONE_STORICA )){
					valori[0]=lista.get(i).getHeader_title();
					valori[1]=lista.get(i).getRows().get(0).getTypeDay();
					valori[2]=lista.get(i).getRows().get(0).getTitle();
					valori[3]=lista.get(i).getRows().get(0).getNewHeader();
					return valori; //se la trovio torno il valore
				}
			}
		}else{
			return valori; //se trovata ricerca tra le probabili/ufficiali torno il valore
		}
		return valori;
	}
	
	/**
	 * IDs are assigned as list positions in AppData.setListaSection, so a match returns that same index.
	 * Returns -1 when no section has the ID.
	 */
	public static int cercaSection_da_ID(int ID){
		// Needs AppData's section list to be set; each section needs at least one row.
		ArrayList<section> lista=AppData.getListaSection();
		for(int i=0; i<lista.size(); i++){
			if(lista.get(i).getRows().get(0).getID()==ID){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Any failure is ignored, and so is the result of delete.
	 */
	public static void cancellaVecchioFile(File file){
		try{
			if (file.exists()) {
				file.delete();
			}
		}catch(Exception e){}
	}
	
	/**
	 * Picks an entry uniformly at random; an empty list makes nextInt throw
	 * IllegalArgumentException.
	 */
	public static String getRandomSoprannome(ArrayList<Giocatore.Soprannomi> l){
		Random r = new Random();
		int index=r.nextInt(l.size());
		return l.get(index).getNickname();
	}
	
	/**
	 * Returns the second column of the first Audio row for the code. It gives the literal string
	 * "null", not a null reference, when no row exists or any exception occurs.
	 */
	public static String getVersionBanner(String cod){
		String s;
		try{
			String query_sql="SELECT * FROM Audio WHERE Audio.codGiocatore=?";
			Cursor c=AppData.db.rawQuery(query_sql, new String[]{cod}); 
			if(c.getCount()>0){
				if (c.moveToNext()) {
					s=c.getString(1);	
				}
				else{
					s="null";
				}
			}else{
				s="null";
			}
			c.close();
		}catch(Exception e){
			s="null";
		}
			
		return s;
		
	}
	
	
	public static boolean scaricaBanner(URL url,File path){
		
		int count;
		try {
		      URLConnection ucon = url.openConnection();
		     
		      // Both streams are closed on every path, an interrupted transfer included.
		      try (InputStream is = ucon.getInputStream();
		           OutputStream output =new FileOutputStream(path)) {
		          byte data[] = new byte[1024];

		          long total = 0;

		          // Copies in 1 KB chunks until read returns -1 at end of stream.
		          while ((count = is.read(data)) != -1) {
		              total += count;
		              output.write(data, 0, count);
		          }

		          output.flush();
		      }
		      // True only after the whole stream is written; any IOException gives false and may
		      // leave a partial file at path.
		      return true;
		  } catch (IOException e) {}
		
		return false;
		
	}
	
	/**
	 * An update matching no codGiocatore changes nothing, so a new code must go through
	 * aggiungoinDB instead; errors are ignored.
	 */
	public static void aggiornainDB(String cod,String versioneUPDATE){
		try{
			ContentValues args = new ContentValues();
		    args.put("versione", versioneUPDATE);
		    AppData.db.update("Audio", args, "codGiocatore=?", new String[]{cod});
		}catch(Exception e){}
		
	}
	
	/**
	 * Inserts a new row with the code and version; failures are ignored.
	 */
	public static void aggiungoinDB(String cod,String versioneUPDATE){
		try{
			ContentValues valori = new ContentValues();
			valori.put("codGiocatore",cod); 
			valori.put("versione", versioneUPDATE); 

			AppData.db.insert("Audio", null,valori ); 
		}catch(Exception e){}
		
	}
	
	public static void apriSitoWeb(String URL,Context context){
		try{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(browserIntent);
		}catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	public static int getFontColor(String maglia,Context context){
		
		int fontColor=0;
		if (maglia.equals("_prima.png")){
			fontColor= context.getResources().getColor(R.color.textColor_maglia_prima);
		}else if (maglia.equals("_prima_passato.png")){
			fontColor= context.getResources().getColor(R.color.textColor_maglia_prima_passato);
		}else if (maglia.equals("_seconda.png")){
			fontColor= context.getResources().getColor(R.color.textColor_maglia_seconda);
		}else if (maglia.equals("_seconda_passato.png")){
			fontColor= context.getResources().getColor(R.color.textColor_maglia_seconda_passato);
		}else if (maglia.equals("_terza.png")){
			fontColor= context.getResources().getColor(R.color.textColor_maglia_terza);
		}
		return fontColor;
	}
	
	
	
	/**
	 * Builds and executes the token request on a new thread, so the caller returns at once.
	 */
	public static void inviaDeviceToken(final String deviceToken,final Context context){
		
		Thread thread = new Thread() {
			 public void run() {
				 REST rest=new REST();
				 REST.updateTokenASYNC updateTASYNC = rest.new updateTokenASYNC(context,deviceToken);
				 updateTASYNC.execute();

			 }
		};
		thread.start();
	
	}
	
	
	/**
	 * Returns the stored counter, 5 when never set, and saves that value plus one, so calls yield
	 * 5, 6, 7 and so on; commit writes synchronously.
	 */
	public static int getSPpush(Context context){
		SharedPreferences share = context.getSharedPreferences("SharePreferencesPUSH", Context.MODE_PRIVATE);
		int val = share.getInt("numero",5);
	    SharedPreferences.Editor editor = share.edit();
	    editor.putInt("numero", val+1);
        editor.commit();
        System.out.println("push #: "+val);
        return val;
	}
	public static int getTS(){
		Date now = new Date();
        // The cast keeps only the low 32 bits of the millisecond time, so the value wraps and can
        // be negative.
        return (int)now.getTime();
	}
	
	/**
	 * The Firebase event name replaces spaces with underscores, drops apostrophes, turns "&" into
	 * "e" and is cut to 39 characters when 40 or longer. For example "Rock & Roll" becomes
	 * "Rock_e_Roll". The unmodified name is then passed to the Answers logger.
	 */
	public static void setTracker(String name){
		
		if(AppData.mFirebaseAnalytics!=null){
			try{
				String nameMod=name.replace(" ","_").replace("'","").replace("&","e");
				if (nameMod.length() >=40){
					nameMod= nameMod.substring(0,39);
				}
				if(AppData.mFirebaseAnalytics!=null){
					Bundle bundle = new Bundle();
					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, nameMod);
					AppData.mFirebaseAnalytics.logEvent(nameMod, bundle);	
				}
			}catch(Exception e){}
		}
	    setTrackerFabric(name);
	}
	public static void setTrackerFabric(String name){
		try{
			// Names of 99 characters or more are cut to 99 before logging.
			if (name.length() >=99){
				name= name.substring(0,99);
			}
			Answers.getInstance().logCustom(new CustomEvent(name));
		}catch(Exception e){}
	}

	
/**
 * Builds a request that registers one test device and loads it into the given view.
 */
public static void caricaPubblicita(AdView mAdView){
		
	    AdRequest adRequest = new AdRequest.Builder().addTestDevice("33608F3D745220C9365D45A53B5E215F").build();
	    if (adRequest != null) {
	    mAdView.loadAd(adRequest);
	    }
	}
}
