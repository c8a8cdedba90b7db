/*
 * Partner entry with id, title, version, app package, site and info strings, set only in the
 * constructor.
 */
package it.calcio.model;

public class partner {

    String id,titolo,versione,package_app,sito,info;

    /**
     * Parameter order differs from field order: package comes third, site fourth and version
     * fifth, so callers must pass them in that order.
     */
    public partner(String newId, String newTitolo, String newPackage, String newSito, String newVersione, String newInfo){
        this.id = newId;
        this.titolo=newTitolo;
        this.package_app = newPackage;
        this.sito = newSito;
        this.versione = newVersione;
        this.info = newInfo;
    }

    public String getID() {
        return id;
    }

    public String getTitolo(){
        return titolo;
    }

    public String getVersione(){
        return versione;
    }

    public String getPackageApp(){
        return package_app;
    }

    public String getSito() {
        return sito;
    }

    public String getInfo() {
        return info;
    }
}
