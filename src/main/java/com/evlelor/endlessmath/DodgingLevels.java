/*
 * Lets the player pick a difficulty for the game chosen on the previous screen, then opens that
 * game. Each of the three button handlers uses the "activity" extra read in onCreate to pick the
 * class. "addition" opens DodgingAddition and "Substraction" opens DodgingSubstraction, both
 * matched ignoring case; any other value opens DodgingTable. Each handler passes its level as a
 * "level" extra, which the game screens compare without regard to case. The screen also loads a
 * banner and an interstitial, which is shown on back once it has loaded.
 */
package com.evlelor.endlessmath;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class DodgingLevels extends AppCompatActivity {
    /**
     * Game type taken from the launching intent; it decides which activity the level buttons open.
     */
    String activity;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dodging_levels);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.setTitle("Dodging Level");
        Bundle b=getIntent().getExtras();
        activity=b.getString("activity");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        MobileAds.initialize(getApplicationContext(), CommonFunction.APP_ID);

        AdView mAdView = findViewById(R.id.adViewTop);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Button handler for easy: opens the chosen game with level "easy".
     */
    public void openEasy(View btnEasy){
        Intent i;
        if(activity.equalsIgnoreCase("addition")) {
             i = new Intent(getApplicationContext(),DodgingAddition.class);
        }else if(activity.equalsIgnoreCase("Substraction")) {
             i = new Intent(getApplicationContext(),DodgingSubstraction.class);
        }
        else {
             i = new Intent(getApplicationContext(),DodgingTable.class);
        }
        Bundle b=new Bundle();
        b.putString("level","easy");
        i.putExtras(b);
        startActivity(i);
    }
    /**
     * Same choice of game as openEasy, with level "medium".
     */
    public void openMedium(View btnMedium){
        Intent i;
        if(activity.equalsIgnoreCase("addition")) {
             i = new Intent(getApplicationContext(),DodgingAddition.class);
        }
        else if(activity.equalsIgnoreCase("Substraction")) {
             i = new Intent(getApplicationContext(),DodgingSubstraction.class);
        }
        else {
             i = new Intent(getApplicationContext(),DodgingTable.class);
        }
        Bundle b=new Bundle();
        b.putString("level","medium");
        i.putExtras(b);
        startActivity(i);
    }
    /**
     * Same choice of game as openEasy, with level "hard".
     */
    public void openHard(View btnHard){
        Intent i;
        if(activity.equalsIgnoreCase("addition")) {
            i = new Intent(getApplicationContext(),DodgingAddition.class);
        }
        else if(activity.equalsIgnoreCase("Substraction")) {
             i = new Intent(getApplicationContext(),DodgingSubstraction.class);
        }
        else {
            i = new Intent(getApplicationContext(),DodgingTable.class);
        }
        Bundle b=new Bundle();
        b.putString("level","hard");
        i.putExtras(b);
        startActivity(i);
    }
    /**
     * The up arrow closes this screen without showing an ad.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Finishes first and shows the interstitial only if it has already loaded, so leaving does not
     * wait for an ad.
     */
    @Override
    public void onBackPressed() {
        finish();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
