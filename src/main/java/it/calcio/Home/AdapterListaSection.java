/*
 * Binds each baseSection to a row inflated from riga_section. The row shows the section's title
 * and header in the shared bold font from HomeActivity, plus an icon looked up by name among the
 * app's drawables. getView reuses rows through a ViewHolder kept as the row's tag and records the
 * last bound holder in a field; caricaImmagine then reuses that holder to swap the icon of that
 * row.
 */
package it.calcio.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.calcio.R;
import it.calcio.model.baseSection;

import java.util.ArrayList;

public class AdapterListaSection extends ArrayAdapter<baseSection> {
    int imgId = 0;
    Context c;
    baseSection s;
    ViewHolder viewHolder;

    public AdapterListaSection(Context context, int textViewResourceId,
                               ArrayList<baseSection> l) {
        super(context, textViewResourceId, l);

        c = context;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

        s = getItem(position);
        // local holder, kept in the field below for caricaImmagine
        ViewHolder viewHolder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.riga_section, null);
            viewHolder = new ViewHolder();
            viewHolder.text_title = (TextView) convertView.findViewById(R.id.textTitle);
            viewHolder.text_header = (TextView) convertView.findViewById(R.id.textHeader);
            viewHolder.imageicon = (ImageView) convertView.findViewById(R.id.imageViewIcona);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Kept so that caricaImmagine reaches the holder of the row bound most recently, not any
        // particular position.
        this.viewHolder = viewHolder;
        viewHolder.text_title.setText(s.getTitle());
        viewHolder.text_title.setTypeface(HomeActivity.fontNormaleBold);
        viewHolder.text_header.setTypeface(HomeActivity.fontNormaleBold);
        viewHolder.text_header.setText(s.getHeader_title());
        String image = s.getImage();
        image = image.toLowerCase();
        // Only the text before the first dot is kept and resolved as a drawable name, so
        // "Stadio.PNG" becomes "stadio"; getIdentifier yields 0 when no drawable has that name.
        int punto = image.indexOf(".");


        image = image.substring(0, punto);
        imgId = getContext().getResources().getIdentifier(image,
                "drawable", getContext().getPackageName());

        viewHolder.imageicon.setImageResource(imgId);


        return convertView;
    }


    /**
     * Changes the icon of the row last bound by getView with the same lowercase and dot-stripping
     * lookup, so it needs at least one getView call first, since until then the holder field is
     * still null.
     */
    public void caricaImmagine(String image) {
        image = image.toLowerCase();

        int punto = image.indexOf(".");


        image = image.substring(0, punto);
        imgId = getContext().getResources().getIdentifier(image,
                "drawable", getContext().getPackageName());

        viewHolder.imageicon.setImageResource(imgId);
    }

    /**
     * Created lazily on the first getView call and reused for every later row.
     */
    LayoutInflater inflater;

    private class ViewHolder {

        TextView text_title;

        TextView text_header;
        ImageView imageicon;
    }
}
