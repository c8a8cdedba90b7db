/*
 * Serializable player record holding name, surname, shirt number, role, goal count, audio and link
 * strings, a code and a list of nicknames. The constructor sets every field except pos, which
 * starts at 0 and changes only through setPos.
 */
package it.calcio.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Giocatore implements Serializable {

    private String Nome;
    private String Cognome;
    private int Numero;

    /**
     * The list given to the constructor is stored as is and returned by getSoprannomi, so changes
     * through either reference show in both.
     */
    private ArrayList<Soprannomi> Soprannomi;

    /**
     * Not a constructor argument; it stays 0 until setPos is called.
     */
    private int pos;
    private String Ruolo;

    private int Gol;

    private String Audio;

    private String cod;
    private String Link;

    public Giocatore(int newNumero, String newNome, String newCognome, String newRuolo, ArrayList<Soprannomi> newSoprannomi, int newGoal, String newAudio, String newCod, String newLink) {
        this.Numero = newNumero;
        this.Nome = newNome;
        this.Cognome = newCognome;
        this.Soprannomi = newSoprannomi;
        this.Ruolo = newRuolo;
        this.Gol = newGoal;
        this.Audio = newAudio;
        this.cod = newCod;
        this.Link = newLink;
    }

    public String getNome() {
        return Nome;
    }

    public String getCognome() {
        return Cognome;
    }

    /**
     * Returns the int autoboxed to Integer, so the result is never null.
     */
    public Integer getNumero() {
        return Numero;
    }

    public ArrayList<Soprannomi> getSoprannomi() {
        return Soprannomi;
    }

    public String getRuolo() {
        return Ruolo;
    }

    public int getPos() {
        return pos;
    }

    public int getGol() {
        return Gol;
    }

    public String getAudio() {
        return Audio;
    }

    /**
     * Returns the field cod under a different name.
     */
    public String getcodGiocatore() {
        return cod;
    }

    public String getLink() {
        return Link;
    }

    public void setPos(int newPos) {
        this.pos = newPos;
    }

    /**
     * A static, serializable nested class, so a player record serializes with its nicknames.
     */
    public static class Soprannomi implements Serializable {

        String nickname;
        String description;
        String author;

        public Soprannomi(String newNickname, String newDescription, String newAuthor) {

            this.nickname = newNickname;
            this.description = newDescription;
            this.author = newAuthor;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDescription() {
            return description;
        }

        public String getAuthor() {
            return author;
        }
    }
}
