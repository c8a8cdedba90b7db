/*
 * Lays out the rows of one historic-lineups page, where each Row is either a match or a header,
 * told apart by whether getType_match is null. The list is told there are two view types and which
 * one each position has. getView uses the same null test to pick a layout and a holder, so a
 * recycled view always carries the holder class that its branch casts the tag to. Match rows show
 * the two teams, goals, a subheading and the match type. Header rows show a heading and a title.
 */
package it.calcio.FormazioniStoricheTop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.model.Row;

import java.util.ArrayList;

public class AdapterListaStoriche extends ArrayAdapter<Row> {
	Context context;
	LayoutInflater inflater;
	/**
	 * Both holder fields only hold the holder of the row bound last; each row keeps its own holder
	 * in its view tag.
	 */
	ViewHolder viewHolder = null;
	ViewHolder2 viewHolder2 = null;

	public AdapterListaStoriche(Context context, int textViewResourceId,ArrayList<Row> l) {
		super(context, textViewResourceId, l);
	}

	/**
	 * Match rows and header rows have their own layouts, so the list recycles each kind only into
	 * rows of the same kind.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is a match row and 1 a header row; ListView requires the values to stay between 0
		// and getViewTypeCount() minus one.
		return getItem(position).getType_match()!=null ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This must stay the same test as in getItemViewType; if they disagreed, a recycled header
		// view could reach this branch and the cast of its tag to ViewHolder would fail.
		if(getItem(position).getType_match()!=null){
			if (convertView == null) {
				inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.riga_storiche, null);

				viewHolder = new ViewHolder();
				viewHolder.textTeam1 =(TextView) convertView.findViewById(R.id.textTeam1);
				viewHolder.textTeam2 =(TextView) convertView.findViewById(R.id.textTeam2);
				viewHolder.textGoal1=(TextView) convertView.findViewById(R.id.textGOAL1);
				viewHolder.textGoal2=(TextView) convertView.findViewById(R.id.textGOAL2);
				viewHolder.textTrattino=(TextView) convertView.findViewById(R.id.textTrattino);
				viewHolder.text2=(TextView) convertView.findViewById(R.id.text2);
				viewHolder.text3=(TextView) convertView.findViewById(R.id.text3);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.textTeam1.setText(getItem(position).getTeam1());
			viewHolder.textTeam2.setText(getItem(position).getTeam2());
			viewHolder.textGoal1.setText(getItem(position).getGoal1());
			viewHolder.textGoal2.setText(getItem(position).getGoal2());
			// text2 gets the row's newHeader and text3 the match type, while textTrattino is never
			// filled here and only gets the bold font.
			viewHolder.text2.setText(getItem(position).getNewHeader());
			viewHolder.text3.setText(getItem(position).getType_match());
			//SET FONT
			viewHolder.textTeam1.setTypeface(HomeActivity.fontNormaleBold);
			viewHolder.textTeam2.setTypeface(HomeActivity.fontNormaleBold);
			viewHolder.textGoal1.setTypeface(HomeActivity.fontNormaleBold);
			viewHolder.textGoal2.setTypeface(HomeActivity.fontNormaleBold);
			viewHolder.text2.setTypeface(HomeActivity.fontNormale);
			viewHolder.text3.setTypeface(HomeActivity.fontNormale);
			viewHolder.textTrattino.setTypeface(HomeActivity.fontNormaleBold);
		}else{
			if (convertView == null) {
				inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.riga_storiche_top, null);
				viewHolder2 = new ViewHolder2();
								
				viewHolder2.text1 =(TextView) convertView.findViewById(R.id.text1);
				viewHolder2.text2 =(TextView) convertView.findViewById(R.id.text2);
				
				convertView.setTag(viewHolder2);
			} else {
				viewHolder2 = (ViewHolder2) convertView.getTag();
			}
			// Header rows put newHeader in text1, in the plain font, and the title in text2, in
			// bold.
			viewHolder2.text1.setText(getItem(position).getNewHeader());
			viewHolder2.text2.setText(getItem(position).getTitle());

			
			
			//SET FONT
			viewHolder2.text1.setTypeface(HomeActivity.fontNormale);
			viewHolder2.text2.setTypeface(HomeActivity.fontNormaleBold);
		}		

		return convertView;
	}

	private class ViewHolder {
		TextView textTeam1;
		TextView textTeam2;
		TextView textGoal1;
		TextView textGoal2;
		TextView text2;
		TextView textTrattino;
		TextView text3;
	}
	
	private class ViewHolder2 {
		TextView text1;
		TextView text2;
	}
}
