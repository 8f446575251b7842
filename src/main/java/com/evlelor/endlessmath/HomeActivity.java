/*
 * Shows the home screen with a toolbar and a banner ad, and offers three game modes. Each open
 * handler starts DodgingLevels and passes the chosen mode as the "activity" extra: "addition",
 * "substraction" or "table".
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
import com.google.android.gms.ads.MobileAds;

public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Dodging Numbers");
        MobileAds.initialize(getApplicationContext(), CommonFunction.APP_ID);

        AdView mAdView = findViewById(R.id.adViewTop);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
    }

    /**
     * Takes a View so it can serve as a click handler; the view itself is not used, and the same
     * holds for the other two open handlers.
     */
    public void openAddition(View view){
        Intent selection = new Intent(getApplicationContext(),DodgingLevels.class);
        Bundle bundle = new Bundle();
        bundle.putString("activity","addition");
        selection.putExtras(bundle);
        startActivity(selection);
    }

    public void openSubstraction(View view){
        Intent selection = new Intent(getApplicationContext(),DodgingLevels.class);
        Bundle bundle = new Bundle();
        bundle.putString("activity","substraction");
        selection.putExtras(bundle);
        startActivity(selection);

    }
    public void openTable(View view){
        Intent selection = new Intent(getApplicationContext(),DodgingLevels.class);
        Bundle bundle = new Bundle();
        bundle.putString("activity","table");
        selection.putExtras(bundle);
        startActivity(selection);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action; any other item goes to
            // the default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);

    }
}
