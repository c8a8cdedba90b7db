package it.calcio.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import it.calcio.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database file that is copied from the assets folder into the app's databases folder,
 * instead of building tables in onCreate.
 */
public class DatabaseClass extends SQLiteOpenHelper {
	
	String DB_PATH="";
	static String DB_NAME="";
	private SQLiteDatabase db;
	private final Context myContext;
	private static final int DB_VERSION = 2;
	

	public DatabaseClass(Context context){
		super(context, context.getResources().getString(R.string.db_name), null, DB_VERSION);
		this.myContext = context;  
	}	


	@Override
	public void onCreate(SQLiteDatabase arg0) {
	}


	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}
	
	/**
	 * Returns null if the file cannot be opened. OPEN_READWRITE does not create the file.
	 */
	public SQLiteDatabase openDatabase() {
		DB_PATH = myContext.getApplicationInfo().dataDir+"/databases/";
		DB_NAME = myContext.getResources().getString(R.string.db_name);
		String myPath = DB_PATH + DB_NAME;
		try{
			db=SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}catch (SQLiteException e) {
			System.out.println("errore apertura db");
			return null;
		}

		return db;
	}
	
	
	/**
	 * Treats the database as absent when it cannot be opened or its stored version is below
	 * DB_VERSION. In that case it copies the asset over it and reopens it.
	 */
	public SQLiteDatabase verificaDB() throws IOException {
		DB_PATH = myContext.getApplicationInfo().dataDir+"/databases/";
		DB_NAME = myContext.getResources().getString(R.string.db_name);
		String myPath = DB_PATH + DB_NAME;
		boolean esiste=false;

		try {
			db=SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
			esiste = db != null;
			if(esiste)if(db.getVersion()<DB_VERSION) esiste = false;
		}catch ( SQLiteException e) {
			e.printStackTrace();
		}	   

		if(esiste){
			System.out.println("db gia presente");
		}else{
			System.out.println("db non presente");
			// The handle on an old file is closed before the copy overwrites it.
			if(db!=null) db.close();
			// Creating the database through the helper makes the databases folder exist before the
			// copy writes into it.
			this.getWritableDatabase();
			close();
			copyDatabase();
			db=openDatabase();
		}
		return db;
	}


//Copia il DataBase dalla cartella assets alla memoria del device
	public void copyDatabase() throws IOException{
		// Uses DB_PATH and DB_NAME, so one of the open methods must have set them first.
		try {
			String outFileName = DB_PATH + DB_NAME;
			// Both streams are closed on every path, a failed read or write included.
			try (InputStream myInput = myContext.getAssets().open(DB_NAME);
				 OutputStream myOutput = new FileOutputStream(outFileName)) {
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1024-byte chunks and stops when read returns -1 at end of stream.
				while ((length = myInput.read(buffer))>0){
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			}
			// The version goes to the copied file, through a handle of its own.
			SQLiteDatabase copiato = SQLiteDatabase.openDatabase(outFileName, null, SQLiteDatabase.OPEN_READWRITE);
			copiato.setVersion(DB_VERSION);
			copiato.close();
			System.out.println("db copiato");
		}
		catch (FileNotFoundException e) {
			System.out.println("Errore durante la copia del db");
			e.printStackTrace();
		}
	}
	
	
}
