/*
 * Full-screen start screen with two buttons: one opens desinstaller and the other opens the move
 * activity, each with a left-slide animation. Each tap also requests an interstitial ad, which
 * shows itself once loaded. On creation it opens the private rating database, makes sure the RATES
 * table exists, and calls Rate. If the table is empty and the display language matches a fixed
 * value, Rate plays a sound and shows a rating dialog the user cannot cancel. Rate needs mydb to
 * be opened first, and onDestroy releases the activity's current MediaPlayer.
 */
package com.dorvaren.boutassdev;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class Home extends Activity {
	private Button unistalls;
	private Button move;
	private AdRequest adRequest;
	private InterstitialAd interstitial;
	/**
	 * Created up front so that Rate and onDestroy can call release on it even when no sound has
	 * been played.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private Dialogs ratingDialog;
	private SQLiteDatabase mydb;
	/**
	 * Set to true when a rating row is found, when the user accepts to rate, or when the language
	 * check fails; a fresh instance starts at false.
	 */
	boolean CLicked=false;
	private String adIdSegment1;
	private String adIdSegment2;
	private String adIdSegment3;
	private String adIdSegment4;
	private String adIdSegment5;
	private String adIdSegment6;
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.home);
	
		// Création de la base de données si elle n'existe pas
		mydb = openOrCreateDatabase("rating",MODE_PRIVATE,null);
		// Rate only checks whether any row exists in this table, never what RATING holds.
		mydb.execSQL("CREATE TABLE IF NOT EXISTS RATES (id INTEGER PRIMARY KEY AUTOINCREMENT,RATING varchar);");
		
			
		// Must run after the table is created, because Rate queries RATES.
		Rate();
		
		interstitial = new InterstitialAd(this);

		adIdSegment1 = "c";
		adIdSegment2 = "a";
		adIdSegment3 = "p";
		adIdSegment4 = "u";
		adIdSegment5 = "b";
		adIdSegment6 = "/";
		
	
		// The ad unit id is joined from the single-character segments and fixed text, then given
		// to the interstitial.
		String Adsinter = adIdSegment1 + adIdSegment2 + "-" + adIdSegment2 + adIdSegment3 + adIdSegment3 + "-" + adIdSegment3 + adIdSegment4 + adIdSegment5 + "-"+"YOUR_PUBLISHER_ID" + adIdSegment6 + "YOUR_INTERSTITIAL_UNIT_ID";
		interstitial.setAdUnitId(Adsinter);
		
		adRequest = new AdRequest.Builder().build();
		
		unistalls = findViewById(R.id.button1);
		move = findViewById(R.id.button2);
		
		unistalls.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The next activity starts without waiting for the ad; show is only called from
				// onAdLoaded, whenever loading completes.
				interstitial.loadAd(adRequest);
				interstitial.setAdListener(new AdListener(){
				    @Override
				    public void onAdLoaded(){
				    	
						interstitial.show();
				    }
				});	
				Intent i = new Intent(Home.this, desinstaller.class);
				startActivity(i);     
		     	overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			 
			}
		});
		move.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				interstitial.loadAd(adRequest);
				interstitial.setAdListener(new AdListener(){
				    @Override
				    public void onAdLoaded(){
				    	
						interstitial.show();
				    }
				});	
				Intent i = new Intent(Home.this, move.class);
				startActivity(i);     
		     	overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			 
			}
		});

	}

	@Override
	protected void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Runs on every onCreate, so with an empty table and a matching language the prompt returns on
	 * each launch until the yes path stores a row.
	 */
	public void Rate(){
		Cursor cursor4 = mydb.rawQuery("SELECT * FROM RATES LIMIT 1 ",null);

		if ( cursor4.moveToFirst() ) {
			do {             
				CLicked = true;
				
			} while (cursor4.moveToNext());
		} else {
			if (CLicked == false) {
				if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("العربية")) {
					// The current player is released before being replaced, so its resources are
					// freed first.
					mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(Home.this, R.raw.voices);
					mediaPlayer.setVolume(1, 1);
					mediaPlayer.start();

					ratingDialog = new Dialogs( Home.this);

					// Because it cannot be cancelled, the dialog closes only through the yes and
					// no listeners attached below.
					ratingDialog.setCancelable(false);
					ratingDialog.show();

					ratingDialog.yes.setOnClickListener(new OnClickListener() { 
						public void onClick(View v) {
						
							ratingDialog.dismiss();
							CLicked = true;
							try {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
								// The row is written only after the store intent has been started, so
								// without a store app nothing is recorded and the prompt returns next
								// launch.
								mydb.execSQL("insert into RATES (RATING) VALUES ('YES');");
							} catch (ActivityNotFoundException e) {
								Toast.makeText(Home.this, e.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
					});

					ratingDialog.no.setOnClickListener(new OnClickListener() { 

						public void onClick(View v) {
							ratingDialog.dismiss();

							// Declining records nothing and sends the user to the home screen, so
							// the prompt appears again the next time Rate finds the table empty.
							Intent startMain = new Intent(Intent.ACTION_MAIN);
							startMain.addCategory(Intent.CATEGORY_HOME);
							startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(startMain);
						}
					});
				}else {
					// Other languages skip the prompt without storing a row, so this check repeats
					// on every launch.
					CLicked =true;
				}
			}
		}
		cursor4.close();
	}
}
