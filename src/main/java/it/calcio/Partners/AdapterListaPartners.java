/*
 * Shows each partner as a row with its info text and a banner image read from external storage,
 * reusing recycled rows through a ViewHolder stored in the view tag.
 */
package it.calcio.Partners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.calcio.R;
import it.calcio.model.partner;

import java.io.File;
import java.util.ArrayList;

public class AdapterListaPartners extends ArrayAdapter<partner> {


	/**
	 * Shared field that every getView call refills; it only holds the holder of the row bound
	 * last.
	 */
	ViewHolder	viewHolder = null;
	Context appContext;
	Typeface font;

	public AdapterListaPartners(Context context, int textViewResourceId,ArrayList<partner> l) {
		super(context, textViewResourceId,l);
		appContext = context; 

	}
	private class ViewHolder {
		public ImageView image;
		public TextView textScopri;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.riga_partner, null);					
			viewHolder = new ViewHolder();

			viewHolder.image = (ImageView)convertView.findViewById(R.id.imageViewBanner);
			viewHolder.textScopri = (TextView)convertView.findViewById(R.id.textScopri);
			convertView.setTag(viewHolder);


		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// The Dosis-Medium font is loaded from assets on the first getView and reused for every
		// later row of this adapter.
		if (font == null)
			font = Typeface.createFromAsset(appContext.getAssets(), "Dosis-Medium.ttf");
		
		viewHolder.textScopri.setTypeface(font);
		
		viewHolder.textScopri.setText((getItem(position)).getInfo());
		
		File sdcardDir = Environment.getExternalStorageDirectory();
		// The banner path is the external storage root, then the folder named by
		// R.string.cartella, then banner, with the partner's ID as the file name.
		File file_image  = new File(sdcardDir,"/"+appContext.getResources().getString(R.string.cartella)+"/banner/"+getItem(position).getID());


		// When no file exists for this partner, the ImageView is cleared, so a recycled row shows
		// no other partner's banner.
		if(file_image.exists()){

			//carico l'immagine da file
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			Bitmap bm = BitmapFactory.decodeFile(file_image.toString());
			viewHolder.image.setImageBitmap(bm);
			// FIT_XY stretches the bitmap to fill the ImageView without keeping its aspect ratio.
			viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY); 
		} else
			viewHolder.image.setImageDrawable(null);


		return convertView;
	}
}
