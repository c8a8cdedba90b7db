/*
 * Builds list rows for players and picks the row layout from player_shirt: "_rosa.png" uses the
 * squad layout and "_passato.png" the past-players layout. getView recycles rows through a
 * ViewHolder stored in the field viewHolder. caricaImmagine then reads that same field to set the
 * role icon, so it must run only after getView has bound the current row. The team font is
 * resolved once per adapter from the package name and reused for both text views.
 */
package it.calcio.ListaGiocatori;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.calcio.R;
import it.calcio.model.Giocatore;
import it.calcio.utility;

import java.util.ArrayList;

public class AdapterLista extends ArrayAdapter<Giocatore>{
	LayoutInflater inflater;
	int imgId=0;
	Typeface font;
	/**
	 * Item of the row being bound; it is overwritten on each getView call.
	 */
	Giocatore g;
	/**
	 * Holder of the row currently being bound, shared with caricaImmagine.
	 */
	ViewHolder viewHolder=null;
	Context c;
	/**
	 * Suffix appended to the lower-cased role to form the drawable name; it also selects the row
	 * layout.
	 */
	String player_shirt;
	
	
	private class ViewHolder{ TextView textC,textN; ImageView  ImmRuolo, imageAudio;
  
}

public AdapterLista(Context context, int textViewResourceId, ArrayList<Giocatore> l, String player_shirt){
	super(context, textViewResourceId, l);
	c = context;
	this.player_shirt=player_shirt;
}
	
@Override
public View getView(int position, View convertView, ViewGroup parent) {
	if(inflater == null){
		inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		}	
		
		
		g = getItem(position);
		
		// font della squadra in base al package dell'app
		if(font==null){
			font=utility.getFontSquadra(c.getApplicationContext().getPackageName(), c);
		}
		
		//do layout viewholder per la schermata ROSA 
		if(player_shirt.equals("_rosa.png")){
			if(convertView == null){
			convertView = inflater.inflate(R.layout.riga_lista_rosa, null);
			viewHolder = new ViewHolder();
			viewHolder.textC = (TextView) convertView.findViewById(R.id.textCognome);
			viewHolder.textN = (TextView) convertView.findViewById(R.id.txtNome);
			viewHolder.ImmRuolo = (ImageView) convertView.findViewById(R.id.imageLogo);
			viewHolder.imageAudio= (ImageView) convertView.findViewById(R.id.imageViewAudio);
			convertView.setTag(viewHolder);			
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
				
			}
			viewHolder.textC.setTypeface(font);
			viewHolder.textN.setTypeface(font);
		}
		
		//do layout viewholder per la schermata PASSATO 
		else if(player_shirt.equals("_passato.png")){
			if(convertView == null){
			convertView = inflater.inflate(R.layout.riga_lista_passato, null);
			viewHolder = new ViewHolder();
			viewHolder.textC = (TextView) convertView.findViewById(R.id.textCognome);
			viewHolder.textN = (TextView) convertView.findViewById(R.id.txtNome);
			viewHolder.ImmRuolo = (ImageView) convertView.findViewById(R.id.imageLogo);
			viewHolder.imageAudio= (ImageView) convertView.findViewById(R.id.imageViewAudio);
			convertView.setTag(viewHolder);			
			}else{
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		viewHolder.textC.setTypeface(font);
		viewHolder.textN.setTypeface(font);
		}
		
		
		viewHolder.textN.setText(g.getNome());
		
		viewHolder.textC.setText(g.getCognome());		
		caricaImmagine(g.getRuolo());

		// An audio value of "0" means the player has no clip, so the row gets the mega1 icon only
		// otherwise. In the "0" case the image is cleared so that a recycled row does not keep a
		// previous speaker icon.
		if(!g.getAudio().equals("0")) {			
			imgId=getContext().getResources().getIdentifier("mega1", "drawable",getContext().getPackageName()); 
			viewHolder.imageAudio.setImageResource(imgId);
		}
		else {
			viewHolder.imageAudio.setImageBitmap(null);
		}	
		
			return convertView;
	}

public void caricaImmagine(String ruolo){
	
	// Example: role "Portiere" with "_passato.png" gives "portiere_passato.png", which is cut at
	// its first dot to "portiere_passato".
	String s=ruolo.toLowerCase()+player_shirt;
	
	// toglie l'estensione: resta il nome della drawable (ruolo + player_shirt senza ".png")
	int punto=s.indexOf(".");
	// indexOf returns -1 when s holds no dot, which makes substring throw; the suffix is what
	// supplies the dot.
	String s1=s.substring(0, punto );
			
 	// getIdentifier returns 0 when no drawable has that name.
 	imgId=getContext().getResources().getIdentifier(s1, "drawable",getContext().getPackageName()); 
	viewHolder.ImmRuolo.setImageResource(imgId);
	}
	
	
}
