/*
 * Shows one match per page in a ViewPager, filling a card with the match's stage, competition,
 * day, date and time, both team names, goals and scorer lists. instantiateItem inflates a fresh
 * card, fills it and adds it to the container; destroyItem removes the same view, which also
 * serves as the page key. Scorer text always goes through getMarcatori, which joins the entries
 * into lines and strips markers. For one team name, each entry is first rewritten by
 * getGiocatoreSoprannome, getMarcatoreCorretto and getMinuto. A null list sends the user back to
 * the splash screen instead of adding a page.
 */
package it.calcio.Calendario;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.calcio.Home.HomeActivity;
import it.calcio.R;
import it.calcio.Splash.SplashActivity;
import it.calcio.model.Partita;
import it.calcio.utility;

import java.util.ArrayList;

public class ViewPagerAdapterPartita extends PagerAdapter {
    ArrayList<Partita> partite;
    /**
     * Holds the match of the page built most recently, so it is reassigned on every
     * instantiateItem call and does not follow the visible page.
     */
    Partita partita=null;
    Context contesto;
    /**
     * Like partita, these hold the views of the last card built; each call looks them up again in
     * its own inflated layout.
     */
    TextView
            TxtGiornata, TxtCompetizione, TxtData,TxtSquadraCasa, TxtGOLCasa,
            TxtSquadraTrasferta, TxtGOLTrasferta,TxtMARCATORICasa,TxtMARCATORITrasferta;
    ArrayList<String> marcatori;
    /**
     * Loaded on the first page that is built and reused for every later page.
     */
    Typeface fontSquadra;

    public ViewPagerAdapterPartita(Context context, ArrayList<Partita> lista) {
        this.contesto = context;
        this.partite = lista;
    }

    @Override
    public int getCount() {
        return partite.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated layout itself as the page key, so a page matches
        // its key only by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) this.contesto
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the card is attached later by container.addView, only when
        // the list exists.
        RelativeLayout layout1 = (RelativeLayout) inflater.inflate(
                R.layout.layout_card_calendario_partita, null);

        // With no list the card is neither filled nor added, but the empty layout is still
        // returned as the key.
        if (partite==null){
            backHome();
        }
        else{
            if (fontSquadra==null)
                fontSquadra= utility.getFontSquadra(contesto.getApplicationContext().getPackageName(),contesto);

            if (partite != null) {
                partita = partite.get(position);
                // A null entry still gets its card added, showing the layout's own defaults.
                if (partita != null) {

                    //Giornata
                    TxtGiornata = (TextView) layout1.findViewById(R.id.TxtGiornata);
                    TxtGiornata.setTypeface(fontSquadra);
                    if(partita.getStage()!=null)
                        TxtGiornata.setText(partita.getStage());
                    else
                        TxtGiornata.setText("");

                    //Competizione
                    TxtCompetizione = (TextView) layout1.findViewById(R.id.TxtCompetizione);
                    TxtCompetizione.setTypeface(fontSquadra);
                    if(partita.getCompetizione()!=null)
                        TxtCompetizione.setText(partita.getCompetizione());
                    else
                        TxtCompetizione.setText("");

                    //Data
                    TxtData = (TextView) layout1.findViewById(R.id.TxtData);
                    TxtData.setTypeface(fontSquadra);
                    // Day and date are shown only if both are present, as "giorno data"; the time
                    // is then appended to whatever text is there, so with no day or date the text
                    // starts with " ore ".
                    if(partita.getData()!=null && partita.getGiorno()!=null)
                        TxtData.setText(partita.getGiorno()  + " " + partita.getData());
                    else
                        TxtData.setText("");

                    if(partita.getOrario()!=null)
                        TxtData.setText(TxtData.getText()+ " ore " + partita.getOrario());

                    //Squadra Casa
                    TxtSquadraCasa = (TextView) layout1.findViewById(R.id.TxtSquadraCasa);
                    TxtSquadraCasa.setTypeface(fontSquadra);
                    if(partita.getSquadraCasa()!=null)
                        TxtSquadraCasa.setText(partita.getSquadraCasa());
                    else
                        TxtSquadraCasa.setText("");

                    //Gol  Squadra Casa
                    TxtGOLCasa = (TextView) layout1.findViewById(R.id.TxtGOLCasa);
                    TxtGOLCasa.setTypeface(fontSquadra);
                    if(partita.getGolCasa()!=null)
                        TxtGOLCasa.setText(partita.getGolCasa());
                    else
                        TxtGOLCasa.setText("");

                    //Marcatori  Squadra Casa
                    TxtMARCATORICasa = (TextView) layout1.findViewById(R.id.TxtMARCATORICasa);
                    // Scorer lists use the shared normal font from HomeActivity, not the team font
                    // used on the rest of the card.
                    TxtMARCATORICasa.setTypeface(HomeActivity.fontNormale);
                    if(partita.getMarcatoriSquadraCasa()!=null){
                        // The team name is compared case-insensitively to a fixed name; only for
                        // that team is each scorer entry reordered by getGiocatoreSoprannome
                        // before joining.
                        if (partita.getSquadraCasa().toUpperCase().equals("MILAN")){
                            marcatori=partita.getMarcatoriSquadraCasa();
                            marcatori=getGiocatoreSoprannome(marcatori);
                            TxtMARCATORICasa.setText(getMarcatori(marcatori));
                        }
                        else
                            TxtMARCATORICasa.setText(getMarcatori(partita.getMarcatoriSquadraCasa()));
                    }
                    else
                        TxtMARCATORICasa.setText("");


                    //Squadra Trasferta
                    TxtSquadraTrasferta = (TextView) layout1.findViewById(R.id.TxtSquadraTrasferta);
                    TxtSquadraTrasferta.setTypeface(fontSquadra);
                    if(partita.getSquadraTrasferta()!=null)
                        TxtSquadraTrasferta.setText(partita.getSquadraTrasferta());
                    else
                        TxtSquadraTrasferta.setText("");

                    //Gol  Squadra Trasferta
                    TxtGOLTrasferta = (TextView) layout1.findViewById(R.id.TxtGOLTrasferta);
                    TxtGOLTrasferta.setTypeface(fontSquadra);
                    if(partita.getGolTrasferta()!=null)
                        TxtGOLTrasferta.setText(partita.getGolTrasferta());
                    else
                        TxtGOLTrasferta.setText("");

                    //Marcatori  Squadra Trasferta
                    TxtMARCATORITrasferta = (TextView) layout1.findViewById(R.id.TxtMARCATORITrasferta);
                    TxtMARCATORITrasferta.setTypeface(HomeActivity.fontNormale);
                    if(partita.getMarcatoriSquadraTrasferta()!=null){
                        // Same rule as for the home team, applied to the away team's name and
                        // scorers.
                        if (partita.getSquadraTrasferta().toUpperCase().equals("MILAN")){
                            marcatori=partita.getMarcatoriSquadraTrasferta();
                            marcatori=getGiocatoreSoprannome(marcatori);
                            TxtMARCATORITrasferta.setText(getMarcatori(marcatori));
                        }
                        else
                            TxtMARCATORITrasferta.setText(getMarcatori(partita.getMarcatoriSquadraTrasferta()));

                    }
                    else
                        TxtMARCATORITrasferta.setText("");

                }
            }
            // Attaching the card here pairs with removeView in destroyItem.
            container.addView(layout1);
        }


        return layout1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Joins entries with newlines, then removes every "-", ",", "(R)" and "(P)" and turns "(O)"
     * into "(A)". Example: ["10' A", "55' B (R)"] gives "10' A\n55' B ". An empty list gives "".
     */
    public String getMarcatori(ArrayList<String> lista){
        String marcatori="";
        for (int i = 0; i < lista.size(); i++) {
            if (i == 0)
                marcatori = lista.get(i);
            else
                marcatori += '\n' + lista.get(i);
        }

        return marcatori.replace("-","").replace(",","").replace("(R)","").replace("(P)","").
                replace("(O)","(A)");

    }

    /**
     * Ritorna la lista dei marcatori non nulli riformattati
     */
    public ArrayList<String>  getGiocatoreSoprannome(ArrayList<String> lista){
        // Null entries are dropped and the rest keep their order, so the result can be shorter
        // than the input.
        ArrayList<String> lista_mod=new ArrayList<String>();
        for(int i=0;i<lista.size();i++){
            if (lista.get(i)!=null)
                lista_mod.add(getMarcatoreCorretto(lista.get(i)));
        }
        return lista_mod;
    }

    /**
     * Splits the entry on commas. The fields before the last two pass through getMinuto, then the
     * last field is written before the second-to-last. Example: "10',25',A,B" has 4 fields and
     * gives "10' 25' B A". One field is returned as is. More than six fields leave the result
     * empty.
     */
    public  String getMarcatoreCorretto(String marcatori) {

        String marcatore = "";
        String[] separated = marcatori.split(",");
        if (separated != null && separated.length > 0) {

            if (separated.length==1)
                marcatore=separated[0];

            else if (separated.length==2)
                marcatore=getMinuto(separated[0])+" "+separated[1];

            else if(separated.length>=3){

                if (separated.length==3)
                    marcatore=getMinuto(separated[0])+" "+separated[2]+" "+separated[1];

                else if (separated.length==4)
                    marcatore=getMinuto(separated[0])+" "+getMinuto(separated[1])+" "
                            +separated[3]+" "+separated[2];

                else if (separated.length==5)
                    marcatore=getMinuto(separated[0])+" "+getMinuto(separated[1])+" "
                            +getMinuto(separated[2])+" "+separated[4] + " "+separated[3];

                else if (separated.length==6)
                    marcatore=getMinuto(separated[0])+" "+getMinuto(separated[1])+" "
                            +getMinuto(separated[2])+" "+getMinuto(separated[3])+" "
                            +separated[5] +" "+separated[4];

            }
            // The parameter is reused to carry the result out.
            marcatori = marcatore;
        }
        return marcatori;
    }

    /**
     * Keeps the text before the first apostrophe and adds the apostrophe back, plus " (A)" if the
     * input contains "(A)". Example: "10'(A)" splits into ["10", "(A)"] and gives "10' (A)". "10"
     * gives "10'". If the split yields no parts, s comes back unchanged.
     */
    public  String getMinuto(String s) {
        String minuto =s;
        String[] separated = minuto.split("'");
        if (separated != null && separated.length > 0) {
            if(s.contains("(A)"))
                minuto=separated[0]+"' (A)";
            else
                minuto=separated[0]+"'";
        }

        return minuto;
    }

    /**
     * Starts the splash screen in a new task and clears the existing one, closing the screens
     * already open. NEW_TASK is needed because the start goes through the application context.
     */
    public void backHome() {
        Intent i = new Intent(this.contesto.getApplicationContext(), SplashActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.contesto.startActivity(i);
    }


}
