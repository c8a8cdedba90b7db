/*
 * Supplies one page per section of the historic lineups, each a list of that section's rows shown
 * through AdapterListaStoriche. Tapping a row opens ModuloActivity with the page index and the row
 * index. With no list, the single page instead restarts the app from the splash screen in a fresh
 * task.
 */
package it.calcio.FormazioniStoricheTop;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import it.calcio.AppData;
import it.calcio.Formazione.ModuloActivity;
import it.calcio.R;
import it.calcio.Splash.SplashActivity;
import it.calcio.model.section;

import java.util.ArrayList;

public class ViewPagerAdapterStoriche extends PagerAdapter {
    Context context;
    ArrayList<section> lista;
    /**
     * Overwritten by each instantiated page, so these fields refer to the page built last.
     */
    ListView listViewStoriche;
    AdapterListaStoriche adapterLista;

    public ViewPagerAdapterStoriche(Context ctx, ArrayList<section> sections) {
        this.context = ctx;
        lista=sections;
    }
    
	@Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout1 = (RelativeLayout) inflater.inflate(R.layout.layout_lista_card_storiche, null);
        // In this case the layout is returned without being added to the container.
        if(lista==null)backHome();
        else{
            listViewStoriche=(ListView) layout1.findViewById(R.id.listViewStoriche);
            // Rows are read from AppData rather than from lista; ListaStoricheActivity passes that
            // same list, so page indexes match. Example: tapping row 5 on page 2 sends posTipoForm
            // 2 and posForm 5.
            adapterLista=new AdapterListaStoriche(context, R.layout.riga_storiche, AppData.getListaFormStoriche().get(position).getRows());
            listViewStoriche.setAdapter(adapterLista);
            listViewStoriche.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    apriModulo(position,pos);
                }
            });
            container.addView(layout1);
        }
        
        return layout1;
    }
   
    private void apriModulo(int positionTipoFormazione,int posFormazione){
        Intent i=new Intent(context, ModuloActivity.class);
        i.putExtra("posTipoForm", positionTipoFormazione);
        i.putExtra("posForm", posFormazione);
        context.startActivity(i);
    }
    
    @Override
    public  CharSequence getPageTitle(int position) {
        return lista==null ? null : lista.get(position).getHeader_title();
    }
    
    /**
     * With no list there is one page, whose instantiateItem restarts from the splash screen.
     */
    @Override
    public int getCount() {
        return lista==null ? 1 : lista.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page layout itself as its key, so identity comparison is
        // enough.
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
    public void backHome(){
	    Intent i=new Intent(context.getApplicationContext(), SplashActivity.class);
	    // Starting an activity from the application context needs NEW_TASK, and CLEAR_TASK removes
	    // the activities already in the task, so back cannot return to the empty pager.
	    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    context.startActivity(i);
    }
}
