/*
 * Match record with no constructor or setters: every field keeps its default null unless filled
 * from outside, and the getters expose the fields under different names.
 */
package it.calcio.model;

import java.util.ArrayList;

public class Partita {

    /**
     * Mapping used by the getters: team0 and result0 are the home side and score, team1 and
     * result1 the away side, categoria is getCompetizione, giornata is getData and ora is
     * getOrario.
     */
    String index, stage, team0, team1, result0, result1, categoria, giorno, giornata, ora;

    ArrayList<String> goalsHome, goalsAway;

    /**
     * A Boolean object, so getProssima can return null as well as true or false.
     */
    Boolean prossima;

    public String getCompetizione() {
        return categoria;
    }

    public String getSquadraCasa() {
        return team0;
    }

    public String getGolCasa() {
        return result0;
    }

    public ArrayList<String> getMarcatoriSquadraCasa() {
        return goalsHome;
    }

    public String getSquadraTrasferta() {
        return team1;
    }

    public String getGolTrasferta() {
        return result1;
    }

    public ArrayList<String> getMarcatoriSquadraTrasferta() {
        return goalsAway;
    }

    public String getIndex() {
        return index;
    }

    public String getStage() {
        return stage;
    }

    public String getGiorno() {
        return giorno;
    }

    public String getData() {
        return giornata;
    }

    public String getOrario() {
        return ora;
    }

    public Boolean getProssima() {
        return prossima;
    }
}
