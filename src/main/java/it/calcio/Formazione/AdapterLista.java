/*
 * Binds each player to a row of the lineup list, reusing inflated rows through a ViewHolder kept
 * in each row's view tag. getView fills names, shirt number and audio icon, then calls
 * caricaImmagine for the shirt picture. caricaImmagine reads the viewHolder field that getView has
 * just set, so it only works for the row being bound at that moment. The row at position 0 is
 * treated as the goalkeeper and gets its own shirt colour and image. Every other row takes both
 * from player_shirt.
 */
package it.calcio.Formazione;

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

public class AdapterLista extends ArrayAdapter<Giocatore> {
	/**
	 * g, imgId and viewHolder hold whatever the latest getView call bound, not state kept per row.
	 */
	Giocatore g;
	int imgId=0;
	/**
	 * The part before the first dot names the outfield shirt drawable, and a "_passato" anywhere
	 * in it selects the past goalkeeper shirt for row 0.
	 */
	String player_shirt;

	public AdapterLista(Context context, int textViewResourceId, ArrayList<Giocatore> l, String player_shirt) {
		super(context, textViewResourceId, l);
		c=context;
		this.player_shirt=player_shirt;
	}
	
	Context c;
	ViewHolder viewHolder=null;
	
	
	@Override  
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.riga, null);

            viewHolder = new ViewHolder();
            viewHolder.textC=(TextView) convertView.findViewById(R.id.textCognome);
            viewHolder.textN=(TextView) convertView.findViewById(R.id.txtNome);
            viewHolder.ImmRuolo=(ImageView) convertView.findViewById(R.id.imageLogo);
            viewHolder.imageAudio=(ImageView) convertView.findViewById(R.id.imageViewAudio);
            viewHolder.textNumero=(TextView) convertView.findViewById(R.id.TextViewNumero);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        g = getItem(position);  
        viewHolder.textC.setTypeface(HomeActivity.font);
		viewHolder.textN.setTypeface(HomeActivity.font);
		viewHolder.textNumero.setTypeface(HomeActivity.font);
        // With no nickname list, textN shows the first name and textC the surname. With a list,
        // textN shows the surname and textC a nickname: the only one when there is exactly one,
        // otherwise whatever utility.getRandomSoprannome returns.
        if(g.getSoprannomi()==null){
        	viewHolder.textN.setText(g.getNome());
            viewHolder.textC.setText(g.getCognome());
        }else{
        	viewHolder.textN.setText(g.getCognome());
        	//Se c'è un solo soprannome lo prendo direttamente
        	if(g.getSoprannomi().size()==1){
        		viewHolder.textC.setText(g.getSoprannomi().get(0).getNickname());
        	//Se ne ho più di uno lo scelgo a caso
			}else{
				viewHolder.textC.setText(utility.getRandomSoprannome(g.getSoprannomi()));
			}
        }
        // The number colour follows the same position 0 rule as caricaImmagine, so number and
        // shirt image always match.
        if(position==0){
        	if(player_shirt.contains("_passato")){
        		viewHolder.textNumero.setTextColor(c.getResources().getColor(R.color.textColor_maglia_portiere_passato));
        	}else{
        		viewHolder.textNumero.setTextColor(c.getResources().getColor(R.color.textColor_maglia_portiere));
        	}
        }else viewHolder.textNumero.setTextColor(utility.getFontColor(player_shirt, c));
        viewHolder.textNumero.setText(""+g.getNumero());
        caricaImmagine(position);
        // Any audio value other than "0" shows the drawable named "mega1", looked up by name. "0"
        // clears the icon, which also wipes it from a recycled row that showed it before.
        if(!g.getAudio().equals("0")){
        	imgId=getContext().getResources().getIdentifier("mega1", "drawable",getContext().getPackageName());    	
        	viewHolder.imageAudio.setImageResource(imgId);
        }else{
        	viewHolder.imageAudio.setImageBitmap(null);
        }
        return convertView;
    }
	
	private class ViewHolder {
        TextView textN;
        TextView textC;
        ImageView ImmRuolo;
        ImageView imageAudio;
        TextView textNumero;
        
    }
	
	public void caricaImmagine(int position){
		String img;
		if(position==0){
			if(player_shirt.contains("_passato")){
				img="maglia_portiere_passato";
			}else{
				img="maglia_portiere";
			}			
		}else{
			// Example: player_shirt "rossi.png" gives "rossi" and then the drawable name
			// "magliarossi".
			int punto=player_shirt.indexOf(".");
			img = player_shirt.substring(0, punto);
			img="maglia"+img;
		}
		
		// The drawable is found by name at runtime, so a shirt picture must exist under exactly
		// the built name.
		imgId=getContext().getResources().getIdentifier(img, "drawable",getContext().getPackageName());
		viewHolder.ImmRuolo.setImageResource(imgId);
	}
	
}
