/*
 * Binds each article of a list to a row showing its date and title, both drawn in one font loaded
 * lazily from the assets. A recycled row keeps its looked-up text views in a holder stored as the
 * view's tag, so only newly inflated rows search the layout.
 */
package it.calcio.Articoli;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.calcio.R;
import it.calcio.model.Articoli;

import java.util.ArrayList;

public class AdapterListaArticoli extends ArrayAdapter<Articoli>{
	Context context;
	Typeface font;
	Articoli articolo;
	
	public AdapterListaArticoli(Context context, int textViewResourceId, ArrayList<Articoli> lista) {
		super(context, textViewResourceId, lista);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
	
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
    				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			convertView = inflater.inflate(R.layout.riga_articolo, null);
			
			viewHolder = new ViewHolder();
			viewHolder.textData = (TextView) convertView.findViewById(R.id.textData); 
			viewHolder.textTitolo = (TextView) convertView.findViewById(R.id.textTitolo);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// This is a shared field, so it only ever holds the article bound last.
		articolo = getItem(position);
		
		// The font is read from the assets on the first row only, and every later row reuses it.
		if(font == null){
			font = Typeface.createFromAsset(context.getAssets(), "Dosis-Medium.ttf");
		}
		
		viewHolder.textData.setTypeface(font);
		viewHolder.textTitolo.setTypeface(font);
		
		viewHolder.textData.setText(articolo.getData());
		viewHolder.textTitolo.setText(articolo.getTitolo());
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView textData;
		TextView textTitolo;
	}

}
