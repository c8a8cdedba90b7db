/*
 * Serializable section row holding title and shirt strings, a player list, day type, note, modulo,
 * action fields, Android URL, alert text and flag, and a header. The constructor fills thirteen
 * fields. Among the rest, id changes only through setID, and type_match, team1, team2, goal1 and
 * goal2 have no setter, so they stay null unless filled from outside.
 */
package it.calcio.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Row implements Serializable {

    /**
     * show_alert is kept as a String, not a boolean, exactly as passed in.
     */
    String title, shirt, type_day, note, modulo, action, actionTypeID, url_android, alert_text, show_alert, newHeader, player_shirt;

    /**
     * None of these is a constructor argument, and their getters return null unless something
     * outside this class sets them.
     */
    String type_match, team1, team2, goal1, goal2;

    int id;

    /**
     * Giocatore is Serializable, so a row serializes together with its player list.
     */
    ArrayList<Giocatore> players;

    public Row(String newTitle, String newShirt, String newPlayerShirt, ArrayList<Giocatore> newPlayers, String newTypeDay, String newNote, String newModulo, String newAction, String newActionTypeId, String newUrlAndroid, String newAlertText, String newShowAlert, String newHeader) {
        this.title = newTitle;
        this.shirt = newShirt;
        this.player_shirt = newPlayerShirt;
        this.players = newPlayers;
        this.type_day = newTypeDay;
        this.note = newNote;
        this.modulo = newModulo;
        this.action = newAction;
        this.actionTypeID = newActionTypeId;
        this.url_android = newUrlAndroid;
        this.alert_text = newAlertText;
        this.show_alert = newShowAlert;
        // The parameter has the same name as the field, so this. is needed for the assignment to
        // reach the field.
        this.newHeader = newHeader;
    }

    public String getTitle() {
        return title;
    }

    public String getShirt() {
        return shirt;
    }

    public String getPlayer_shirt() {
        return player_shirt;
    }

    /**
     * Besides setID, this is the only setter, so player_shirt can be replaced after construction.
     */
    public void setPlayer_shirt(String newS) {
        this.player_shirt = newS;
    }

    public ArrayList<Giocatore> getPlayers() {
        return players;
    }

    public String getTypeDay() {
        return type_day;
    }

    public String getNote() {
        return note;
    }

    public String getModulo() {
        return modulo;
    }

    public String getAction() {
        return action;
    }

    public String getActionTypeID() {
        return actionTypeID;
    }

    public String getUrlAndroid() {
        return url_android;
    }

    public String getAlertText() {
        return alert_text;
    }

    public String getShowAlert() {
        return show_alert;
    }

    public String getNewHeader() {
        return newHeader;
    }

    public String getType_match() {
        return type_match;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getGoal1() {
        return goal1;
    }

    public String getGoal2() {
        return goal2;
    }

    public int getID() {
        return id;
    }

    public void setID(int newID) {
        this.id = newID;
    }
}
