/*
 * Adapts a list of player nicknames to rows built from riga_soprannome, reusing recycled rows
 * through a ViewHolder kept in the view tag. Each nickname is drawn in a typeface loaded once per
 * adapter from an asset. A row whose item has no description gets a plain background with its icon
 * hidden, which marks it as not clickable.
 */
package it.calcio.ListaGiocatori;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.calcio.R;
import it.calcio.model.Giocatore;

import java.util.ArrayList;

public class AdapterListaSoprannomi extends ArrayAdapter<Giocatore.Soprannomi>{
	Typeface font;
	Context c;
	
private class ViewHolder{ TextView textTitolo; ImageView imageLogo; RelativeLayout layout;
  
}

public AdapterListaSoprannomi(Context context, int textViewResourceId, ArrayList<Giocatore.Soprannomi> l){
	super(context, textViewResourceId, l);
	c = context;
}
	
@Override
public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder viewHolder;
	if(convertView == null){
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.riga_soprannome, null);

							
			viewHolder = new ViewHolder();		
			viewHolder.textTitolo= (TextView) convertView.findViewById(R.id.textTitolo);
			viewHolder.imageLogo= (ImageView) convertView.findViewById(R.id.imageViewIcona);
			viewHolder.layout=(RelativeLayout)convertView.findViewById(R.id.card);
			convertView.setTag(viewHolder);			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
			}
	
	// Created lazily when the first row is bound and kept for the adapter's life, which avoids an
	// asset read per row.
	if(font==null){
		font = Typeface.createFromAsset(c.getAssets(), "milantyperev.ttf"); 
	}
	viewHolder.textTitolo.setTypeface(font);
	viewHolder.textTitolo.setText(getItem(position).getNickname());
	
	// Both branches set the background and the icon visibility, so a recycled row never keeps the
	// look of the item it showed before.
	if(getItem(position).getDescription()==null){	
	//	set sfondo NON cliccabile
		viewHolder.layout.setBackgroundResource(R.drawable.background_riga_soprannome_vuota);
	    viewHolder.imageLogo.setVisibility(View.INVISIBLE);
	}
	else {	//set sfondo CLICCABILE
		viewHolder.layout.setBackgroundResource(R.drawable.background_riga_soprannome);
	    viewHolder.imageLogo.setVisibility(View.VISIBLE);
	}
	return convertView; 
	}

	
	
	
}
