/*
 * Binds a list of coro items to rows of a ListView, showing each item's title in a font loaded
 * from assets next to a fixed icon. A row layout is inflated only when there is no view to
 * recycle; its child views are cached in a ViewHolder kept as the view's tag. The title and icon
 * are set on every bind, whether the row is new or recycled.
 */
package it.calcio.Cori;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.calcio.R;
import it.calcio.model.coro;

import java.util.ArrayList;

public class AdapterListaCori extends ArrayAdapter<coro> {

    coro itemCorrente;
    Context contesto;
    Typeface font;

    public AdapterListaCori(Context context, int textViewResourceId,
                            ArrayList<coro> l) {
        // The list goes to ArrayAdapter, so getItem and the row count read directly from it.
        super(context, textViewResourceId,l);
        this.contesto = context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Recycled rows skip inflation and findViewById by reading the holder back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.riga_coro,null);

            viewHolder = new ViewHolder();
            viewHolder.textTitolo=(TextView)convertView.findViewById(R.id.textTitolo);
            viewHolder.image=(ImageView)convertView.findViewById(R.id.imageViewIcona);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        itemCorrente =this.getItem(position);

        // The asset font is created on the first bind and then shared by every row of this
        // adapter.
        if (font==null)
            font = Typeface.createFromAsset(contesto.getAssets(), "milantyperev.ttf");
        viewHolder.textTitolo.setTypeface(font);
        viewHolder.textTitolo.setText(itemCorrente.getTitolo());
        viewHolder.image.setImageResource(R.drawable.cori);

        return convertView;

    }

    private class ViewHolder {
        TextView textTitolo;
        ImageView image;

    }
}
