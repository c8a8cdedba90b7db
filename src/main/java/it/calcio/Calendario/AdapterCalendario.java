/*
 * Binds each match of a calendar list to a row: stage title, day, date and time, both team names
 * with their goals, and a competition logo. Two fonts are loaded on the first row and reused: one
 * from the assets for the stage and date, and one from utility.getFontSquadra for team names and
 * goals. Every field is set on every call, with empty text or a transparent background for missing
 * values, so a recycled row keeps nothing from the match it showed before.
 */
package it.calcio.Calendario;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.calcio.R;
import it.calcio.model.Partita;
import it.calcio.utility;

import java.util.ArrayList;

public class AdapterCalendario extends ArrayAdapter<Partita> {

	Context context;
	Typeface font;
	Typeface fontCustom;

	Partita partita;

	/**
	 * These competition names are matched against getCompetizione(), ignoring case, to pick the
	 * logo.
	 */
	final String EUROPA_LEAGUE = "UEFA Europa League";
	final String SERIE_A = "SERIE A";

	final String COPPA_ITALIA = "COPPA ITALIA";
	final String SUPERCOPPA_ITALIANA = "SUPERCOPPA";

	public AdapterCalendario(Context context, int textViewResourceId,
			ArrayList<Partita> lista) {
		super(context, textViewResourceId, lista);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.riga_calendario, null);

			viewHolder = new ViewHolder();
			viewHolder.imageCompetizione = (ImageView) convertView
					.findViewById(R.id.imageLogo);
			viewHolder.textTeam0 = (TextView) convertView
					.findViewById(R.id.textTeam1);
			viewHolder.textResult0 = (TextView) convertView
					.findViewById(R.id.textTeam1Gol);
			viewHolder.textTeam1 = (TextView) convertView
					.findViewById(R.id.textTeam2);
			viewHolder.textResult1 = (TextView) convertView
					.findViewById(R.id.textTeam2Gol);
			viewHolder.textTitolo = (TextView) convertView
					.findViewById(R.id.textTitolo);
			viewHolder.textData = (TextView) convertView
					.findViewById(R.id.textData);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// This is a shared field, so it holds only the match bound most recently.
		partita = getItem(position);

		if (font == null) {
			font = Typeface.createFromAsset(context.getAssets(),
					"Dosis-Medium.ttf");
		}
		
		if(fontCustom==null){
			// Looked up by the app's package name, on the first row only.
			fontCustom = utility.getFontSquadra(context.getApplicationContext().getPackageName(), context);
		}

		viewHolder.textData.setTypeface(font);
		viewHolder.textTitolo.setTypeface(font);
		
		viewHolder.textTeam0.setTypeface(fontCustom);
		viewHolder.textResult0.setTypeface(fontCustom);
		viewHolder.textTeam1.setTypeface(fontCustom);
		viewHolder.textResult1.setTypeface(fontCustom);

		if (partita.getStage() != null) {
			viewHolder.textTitolo.setText(partita.getStage());
		} else {
			viewHolder.textTitolo.setText("");
		}

		// Day and date are shown only as a pair: if either is missing, the line starts empty.
		if (partita.getData() != null && partita.getGiorno() != null) {
			viewHolder.textData.setText(partita.getGiorno() + " "
					+ partita.getData());
		} else {
			viewHolder.textData.setText("");
		}

		// The time is appended to whatever the line already shows. Day G, date D and time H give
		// "G D, ore H", while a missing date gives ", ore H".
		if (partita.getOrario() != null)
			viewHolder.textData.setText(viewHolder.textData.getText()
					+ ", ore " + partita.getOrario());

		viewHolder.textTeam0.setText(partita.getSquadraCasa());
		viewHolder.textTeam1.setText(partita.getSquadraTrasferta());

		if (partita.getGolCasa() != null) {
			viewHolder.textResult0.setText(partita.getGolCasa());
		} else {
			viewHolder.textResult0.setText("");
		}

		if (partita.getGolTrasferta() != null) {
			viewHolder.textResult1.setText(partita.getGolTrasferta());
		} else {
			viewHolder.textResult1.setText("");
		}

		// Both sides are upper-cased, so "Coppa Italia" and "COPPA ITALIA" pick the same logo. An
		// unknown or null name gets a transparent background, which also clears a logo left by a
		// recycled row.
		if (partita.getCompetizione() != null) {
			if (partita.getCompetizione().toUpperCase()
					.equals(EUROPA_LEAGUE.toUpperCase())) {
				viewHolder.imageCompetizione
						.setBackgroundResource(R.drawable.logo_europa_league);
			} else if (partita.getCompetizione().toUpperCase()
					.equals(SERIE_A.toUpperCase())) {
				viewHolder.imageCompetizione
						.setBackgroundResource(R.drawable.logo_campionato);
			} else if (partita.getCompetizione().toUpperCase()
					.equals(COPPA_ITALIA.toUpperCase())) {
				viewHolder.imageCompetizione
						.setBackgroundResource(R.drawable.logo_coppa_italia);
			} else if (partita.getCompetizione().toUpperCase()
					.equals(SUPERCOPPA_ITALIANA.toUpperCase())) {
				viewHolder.imageCompetizione
						.setBackgroundResource(R.drawable.logo_supercoppa_italia);
			} else {
				viewHolder.imageCompetizione
						.setBackgroundColor(Color.TRANSPARENT);
			}
		} else {
			viewHolder.imageCompetizione.setBackgroundColor(Color.TRANSPARENT);
		}

		return convertView;
	}

	/**
	 * The holder is kept per inflated row through setTag, so recycled rows skip the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		ImageView imageCompetizione;

		TextView textTitolo;
		TextView textData;

		TextView textTeam0;
		TextView textResult0;

		TextView textTeam1;
		TextView textResult1;
	}

}
