/*
 * Fills each row of a scorer list from a Giocatore. Rows are inflated from riga_marcatore once,
 * then recycled with their ViewHolder kept in the view tag. The two name fields show either first
 * and last name or surname plus a nickname, the goal count appears as text, and an icon marks
 * players whose audio value is not "0".
 */
package it.calcio.Marcatori;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.model.Giocatore;
import it.calcio.utility;

import java.util.ArrayList;

public class AdapterListaMarcatori extends ArrayAdapter<Giocatore> {

	Context appContext;
	int imgId = 0;
	Giocatore giocatore;
	/**
	 * viewHolder and giocatore are shared fields that every getView call overwrites, so they only
	 * ever hold the row bound last.
	 */
	ViewHolder	viewHolder = null;

	public AdapterListaMarcatori(Context context, int textViewResourceId,ArrayList<Giocatore> l) {
		super(context, textViewResourceId,l);
		appContext = context; 

	}
	private class ViewHolder {
		public ImageView imageAudio;
		public TextView textC,textN,textNumero;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.riga_marcatore, null);					
			viewHolder = new ViewHolder();

			viewHolder.textC = (TextView) convertView.findViewById(R.id.textCognome);
			viewHolder.textN = (TextView) convertView.findViewById(R.id.txtNome);
			viewHolder.imageAudio = (ImageView)convertView.findViewById(R.id.imageViewAudio);
			viewHolder.textNumero = (TextView)convertView.findViewById(R.id.TextViewNumero);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		giocatore  = getItem(position);

		viewHolder.textC.setTypeface(HomeActivity.font) ; 
		viewHolder.textN.setTypeface(HomeActivity.font) ; 
		viewHolder.textNumero.setTypeface(HomeActivity.font) ; 

		// Without nicknames, textN shows the first name and textC the surname. With nicknames,
		// textN takes the surname and textC a nickname, picked at random by utility when there are
		// several.
		if (giocatore.getSoprannomi() == null){
		viewHolder.textN.setText(giocatore.getNome()); 
		viewHolder.textC.setText(giocatore.getCognome()); 
		}
		else{
		viewHolder.textN.setText(giocatore.getCognome()); 

			if (giocatore.getSoprannomi().size() == 1)
				viewHolder.textC.setText(giocatore.getSoprannomi().get(0).getNickname()); 
			else
				viewHolder.textC.setText(utility.getRandomSoprannome(giocatore.getSoprannomi())); 
			
		}
		// Appending "" turns the goal count into a String, so setText does not read the number as
		// a resource id.
		viewHolder.textNumero.setText(giocatore.getGol()+""); 


		// Rows with audio get the mega1 drawable, looked up by name. Otherwise the image is
		// cleared, so a recycled row drops an earlier player's icon.
		if (!giocatore.getAudio().equals("0")){
			imgId = getContext().getResources().getIdentifier("mega1", "drawable", getContext().getPackageName());
			viewHolder.imageAudio.setImageResource(imgId);
		}
		else
			viewHolder.imageAudio.setImageBitmap(null);
	

		

		return convertView;
	}




}
