/*
 * Holds process-wide static state shared across the app: the analytics handle, the open SQLite
 * database and several data lists that other code loads and then reads back. Each setter stores
 * the caller's list object itself, and each getter returns that same object, or null before its
 * setter has run. The section list is central: setListaSection renumbers it, getBaseSection
 * derives a summary from it, and utility.cercaPartitaBanner and utility.cercaSection_da_ID search
 * it. Section lookups therefore need setListaSection to have been called first.
 */
package it.calcio;

import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.calcio.model.Articoli;
import it.calcio.model.Giocatore;
import it.calcio.model.Partita;
import it.calcio.model.baseSection;
import it.calcio.model.coro;
import it.calcio.model.partner;
import it.calcio.model.section;

import java.util.ArrayList;

public class AppData {
	
	
	public static FirebaseAnalytics mFirebaseAnalytics;
	
	public static SQLiteDatabase db;
	
	public static int index_section=0;
	
	private static ArrayList<section> lista_section;
	private static ArrayList<Articoli> articoli;
	private static ArrayList<coro> lista_cori;
	private static ArrayList<partner> lista_banner;
	private static ArrayList<section> formazioni;
	private static ArrayList<Partita> calendario;
	
	/**
	 * These three labels are matched as substrings of section header titles by getBaseSection and
	 * utility.cercaPartitaBanner; they are not final, so reassigning one changes which sections
	 * match.
	 */
	public static String PROBABILE_FORMAZIONE="PROBABILE FORMAZIONE";
	public static String FORMAZIONE_UFFICIALE="FORMAZIONE UFFICIALE";
	public static String FORMAZIONE_STORICA="FORMAZIONE STORICA";
	
	/**
	 * Overwrites the ID of each section's first row with that section's position, so section 0
	 * gets ID 0 and section 3 gets ID 3; every section needs at least one row or get(0) throws.
	 */
	public static void setListaSection(ArrayList<section> l){
		lista_section=l;
		for(int i=0;i<lista_section.size();i++)
			lista_section.get(i).getRows().get(0).setID(i);
	}
	public static ArrayList<section> getListaSection(){
		if(lista_section==null)
			return null;
		else
			return lista_section;
	}
	
	
	/**
	 * Skips sections whose header contains the official or probable label and sets trovata when it
	 * meets one; a historic-formation section is dropped only while no such header has come before
	 * it. Example: headers [PROBABILE FORMAZIONE, FORMAZIONE STORICA, X] give entries for the
	 * historic one and X, while [FORMAZIONE STORICA, X] gives only X. Returns null before
	 * setListaSection, otherwise a possibly empty list.
	 */
	public static ArrayList<baseSection> getBaseSection(){
		ArrayList<baseSection> l = new ArrayList<baseSection>();
		if(lista_section==null)
			l=null;
		else{
			boolean trovata=false;
			for(int i=0;i<lista_section.size();i++){
				if(!lista_section.get(i).getHeader_title().contains(FORMAZIONE_UFFICIALE) && !lista_section.get(i).getHeader_title().contains(PROBABILE_FORMAZIONE)){
					if(trovata==false && lista_section.get(i).getHeader_title().contains(FORMAZIONE_STORICA)){
						System.out.println("caso storica");
					}else{
						l.add(new baseSection(lista_section.get(i).getHeader_title(),lista_section.get(i).getRows().get(0).getTitle(),lista_section.get(i).getRows().get(0).getShirt(),lista_section.get(i).getRows().get(0).getID()));
					}
				}else{
					trovata=true;	
				}
			}
		}	
		return l;
	}
	
	/**
	 * The index must be in range, or the list throws IndexOutOfBoundsException.
	 */
	public static section getSectionListI(int i){
		if(lista_section==null)
			return null;
		else
			return lista_section.get(i);
	}
	
	/**
	 * The players come from the section's first row only.
	 */
	public static ArrayList<Giocatore> getListaGiocatori(int index){
		if(lista_section==null)
			return null;
		else
			return lista_section.get(index).getRows().get(0).getPlayers();
	}	
	
	public static void setListaArticoli(ArrayList<Articoli> l){
		articoli=l;
	}
	public static ArrayList<Articoli> getListaArticoli(){
		if(articoli==null)
			return null;
		else
			return articoli;
	}
	
	/**
	 * Needs setListaArticoli to have run and i to be in range.
	 */
	public static Articoli getArticolo(int i){
		return articoli.get(i);
	}
	
	public static void setListaCori(ArrayList<coro> l){
		lista_cori=l;
	}
	
	public static ArrayList<coro> getListaCori(){
		if(lista_cori==null)
			return null;
		else
			return lista_cori;
	}
	
	public static void setListaPartners(ArrayList<partner> l){
		lista_banner=l;
	}
	public static ArrayList<partner> getListaPartners(){
		if(lista_banner==null)
			return null;
		else
			return lista_banner;
	}

	public static void setListaFormStoriche(ArrayList<section> l){
		AppData.formazioni=l;
	}
	
	public static ArrayList<section> getListaFormStoriche(){
		if(formazioni==null)
			return null;
		else
			return formazioni;
	}
	
	public static void setCalendario(ArrayList<Partita> l){
		AppData.calendario=l;
	}
	
	public static ArrayList<Partita> getCalendario(){
		if(calendario==null)
			return null;
		else
			return calendario;
	}
}
