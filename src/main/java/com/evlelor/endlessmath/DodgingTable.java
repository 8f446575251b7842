/*
 * Runs a timed multiplication-table quiz: a four-second start countdown in a dialog, then a loop
 * where each question shows two factors and two answer buttons, one holding the product and one a
 * decoy. The level extra picks the factor range and the per-question time limit. A right pick adds
 * the product to the score and restarts the timer, while a wrong pick or a timeout ends the round
 * with a score card. The best score per level is kept in saved preferences under a key built from
 * the level; onCreate reads it for the applause check and the score card updates it. The score
 * card either relaunches this activity with the same level or returns to HomeActivity.
 */
package com.evlelor.endlessmath;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class DodgingTable extends AppCompatActivity {
    TextView txtScore;
    TextView txtFirst;
    TextView txtSecond;
    TextView txtAns1;
    TextView txtAns2;
    TextView txtresult;
    /**
     * Product of the current question's factors; nextQuestion compares the clicked button's number
     * against it and adds it to the score.
     */
    int result;
    int rightAnswer=0;
    CountDownTimer timer;
    CountDownTimer preTimer;
    public TextView txtCounter;
    TextView txtTimeUp;
    /**
     * Best score read once in onCreate and not updated during the round, so the applause check
     * compares against the record as it stood when the round began.
     */
    int highScore ;
    int score;
    int min;
    int max;
    String level;
    /**
     * Per-question time limit in milliseconds, set from the level and passed to the game
     * CountDownTimer.
     */
    int seconds;
    Dialog dialog1=null;
    int totQuestion=1;
    ConstraintLayout consQuestion;
    private InterstitialAd mInterstitialAd;
    MediaPlayer mpSuccess,countdown,mpFail,scoreBreak;
    /**
     * Cleared after the applause plays, so it sounds at most once per round.
     */
    boolean scoreBreakFlag=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dodging_table);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle bundle = getIntent().getExtras();
        level =   bundle.getString("level");
        mpSuccess=MediaPlayer.create(this, R.raw.correct);
        countdown=MediaPlayer.create(this, R.raw.countdown_beep);
        mpFail=MediaPlayer.create(this, R.raw.fail);
        scoreBreak=MediaPlayer.create(this, R.raw.applause2);



        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("DodgingLevels table");

        //initializing banner and interstitial ads
        MobileAds.initialize(getApplicationContext(), CommonFunction.APP_ID);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The countdown starts before min, max and seconds are set below; this works because its
        // onFinish, which reads them, only runs on a later main-thread message after onCreate has
        // returned.
        preStartTimer();

        // Levels differ only in the upper factor bound and the time limit: Easy gives factors 2 to
        // 15 with 10 s per question, medium 2 to 20 with 6 s, hard 2 to 20 with 4 s.
        if(level.equalsIgnoreCase("Easy"))
        {
            min=2;
            max=15;
            seconds=10000;
        }
        else if(level.equalsIgnoreCase("medium"))
        {
            min=2;
            max=20;
            seconds=6000;
        }
        else if(level.equalsIgnoreCase("hard"))
        {
            min=2;
            max=20;
            seconds=4000;
        }

        // reteriving the high score
        String str = CommonFunction.getSavedPreferences(this, "EndLessMathBestScoreTable"+level);

        // An empty saved value means no score has been stored for this level yet, so the record
        // starts at 0.
        if(str.equalsIgnoreCase("")){
            highScore=0;
        }else{
            highScore = Integer.parseInt(str);
        }
        consQuestion=findViewById(R.id.consQuestion);




        txtTimeUp=findViewById(R.id.txtTimesUp);
    }
    /**
     * Called once the start countdown ends; binds the quiz views that createView and nextQuestion
     * use, then shows the first question.
     */
    public void startTest(){


        txtAns1=findViewById(R.id.ansBtn3);
        txtAns2=findViewById(R.id.ansBtn4);
        txtFirst=findViewById(R.id.first);
        txtSecond=findViewById(R.id.second);
        txtScore=findViewById(R.id.btnScore);

        createView(min,max);

    }

    public void createView(int min, int max){

        int first= randInt(min,max);
        int second= randInt(min,max);
        int ch= randInt(2,99);
        result = first*second;

        // The decoy is first + result, which is first × (second + 1), the next entry in the same
        // table row; with factors of at least 2 it never equals the right answer. Example: 3 and 7
        // give 21 and a decoy of 24 = 3 × 8.
        int wrongAns=first+result;

        txtFirst.setText(String.valueOf(first));
        txtSecond.setText(String.valueOf(second));



        // An even ch puts the right answer on the first button, an odd one on the second; ch spans
        // 2 to 99, which holds 49 even and 49 odd values, so each side is equally likely.
        if(ch % 2==0){
            txtAns1.setText(String.valueOf(result));
            txtAns2.setText(String.valueOf(wrongAns));
        }else{
            txtAns1.setText(String.valueOf(wrongAns));
            txtAns2.setText(String.valueOf(result));
        }
    }
    /**
     * Click handler for both answer buttons; v is the clicked button, and its text is the number
     * it shows.
     */
    public void nextQuestion(View v){

       String btnText = ((TextView)v).getText().toString();
        ImageView imgWrong= findViewById(R.id.imgwrong);


        // Stopped first so the timeout cannot fire while the answer is handled; a right answer
        // starts it again from the full limit.
        timer.cancel();

        // Checked before this answer's points are added, so the applause plays on the click after
        // the score has passed the record.
        if(score>highScore && scoreBreakFlag) {
            scoreBreak.start();
            scoreBreakFlag=false;
        }
        if(result!= Integer.valueOf(btnText)) {
            imgWrong.setVisibility(View.VISIBLE);
            mpFail.start();
            openScoreCard();



        }
        else{
            mpSuccess.start();
            timer.start();

            // The score grows by the product, not by one: answering 3 × 7 adds 21.
            score=score+result;
            rightAnswer=rightAnswer+1;
            totQuestion=totQuestion+1;
            txtScore.setText(String.valueOf(score));
            createView(min,max);
        }


    }
    public void startTimer(){
        txtCounter=findViewById(R.id.txtCounter);

         // Ticks every 100 ms and shows the time left in tenths of a second, truncated: 2350 ms
         // left shows 23.
         timer = new CountDownTimer(seconds,100){

            @Override
            public void onTick(long millisUntilFinished){
                txtCounter.setText(String.valueOf(millisUntilFinished/100));

            }

            @Override
            public void onFinish(){
                // Both buttons are disabled so no answer can be given once time is up, while the
                // score card opens.
                txtTimeUp.setVisibility(View.VISIBLE);
                txtAns1.setEnabled(false);
                txtAns2.setEnabled(false);
                openScoreCard();

            }
        };
        timer.start();

    }

    /**
     * Shared end of round for a wrong answer and a timeout; the dialog cannot be cancelled, so the
     * player must pick restart or change level.
     */
    public void openScoreCard(){
        final Dialog dialog = new Dialog(DodgingTable.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.scorecard);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtBestScore = dialog.findViewById(R.id.txtBestScore);
        TextView txtCurrentScore= dialog.findViewById(R.id.txtCurrentScore);
        TextView txtAnswered= dialog.findViewById(R.id.txtAnswered);
        String totscore=String.valueOf(score);
        String bestScore = CommonFunction.getSavedPreferences(this, "EndLessMathBestScoreTable"+level);
        // Rereads the saved best rather than using highScore, and writes the current score when it
        // is higher or when nothing is stored yet, so a first round always sets the record.
        if(!bestScore.equalsIgnoreCase("")) {
            int bs = Integer.valueOf(bestScore);
            if (score > bs) {
                CommonFunction.savePreferences(DodgingTable.this, "EndLessMathBestScoreTable"+level, totscore);
                txtBestScore.setText(totscore);
            }else{
                txtBestScore.setText(String.valueOf(bs));
            }
        }else{
            txtBestScore.setText(totscore);
            CommonFunction.savePreferences(DodgingTable.this, "EndLessMathBestScoreTable"+level, totscore);
        }
        txtCurrentScore.setText(totscore);
        txtAnswered.setText(String.valueOf(rightAnswer));


        //restart

        TextView txtRestart =dialog.findViewById(R.id.txtRestart);
        txtRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Finishing before relaunching replaces this activity with a fresh one, which
                // resets score, counters and the applause flag; the same level is passed on.
                finish();
                Intent intent= new Intent(DodgingTable.this,DodgingTable.class);
                Bundle bundle = new Bundle();
                bundle.putString("level",level);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //change level
        TextView txtChangeLevel=dialog.findViewById(R.id.txtChangeLevel);
        txtChangeLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
                Intent cl = new Intent(DodgingTable.this,HomeActivity.class);
                startActivity(cl);
                // The interstitial is shown only if it has finished loading; otherwise the player
                // just goes home.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        MobileAds.initialize(getApplicationContext(), CommonFunction.APP_ID);
        AdView mAdView = dialog.findViewById(R.id.adViewPopup);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        dialog.show();

    }
    /**
     * Returns a value in [min, max], both ends included: for 2 and 15, nextInt(14) gives 0 to 13,
     * and adding 2 gives 2 to 15.
     */
    public int randInt(int min, int max) {


        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

            int id = item.getItemId();

            //noinspection SimplifiableIfStatement
            if (id == android.R.id.home) {
                // the game timer only exists once the start countdown is over
                if (timer != null) {
                    timer.cancel();
                }
                finish();

            }

            return super.onOptionsItemSelected(item);

    }
    @Override
    public void onBackPressed(){
        // timer is null if back is pressed during the start countdown, before startTimer has run.
        if (timer != null) {
            timer.cancel();
        }
        finish();

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    /**
     * Kept in dialog1 so the start countdown's ticks can find its counter view and its onFinish
     * can dismiss it.
     */
    public void openCounterDialogBox(){
        dialog1 = new Dialog(DodgingTable.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setCancelable(false);

        dialog1.setContentView(R.layout.countdialog);

        dialog1.show();
    }

    public void preStartTimer(){
        openCounterDialogBox();
        // Four seconds, ticking each second; the shown value is the whole seconds left, truncated,
        // so 2600 ms left shows 2.
        preTimer= new  CountDownTimer(4000,1000){

            @Override
            public void onTick(long millisUntilFinished){
                TextView preCount=dialog1.findViewById(R.id.preTxtCounter);
                preCount.setText(String.valueOf(millisUntilFinished/1000) );

            }

            @Override
            public void onFinish(){
                dialog1.dismiss();
                // Starts the game timer and then shows the first question in this one callback, so
                // the timer exists before any answer can be clicked, which nextQuestion relies on
                // when it cancels it.
                startTimer();
                startTest();

            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        // Stops both countdowns, so none of their callbacks reaches this activity once it is gone
        // (on rotation, say), and frees the players that onCreate made.
        preTimer.cancel();
        if (timer != null) {
            timer.cancel();
        }
        mpSuccess.release();
        countdown.release();
        mpFail.release();
        scoreBreak.release();
        super.onDestroy();
    }

}
