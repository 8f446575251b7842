/*
 * Runs a timed subtraction quiz with two answer buttons: one holds the difference and the other a
 * wrong value. onCreate reads the level, loads sounds and ads and opens a counting dialog. When
 * the count ends, the per-question timer starts and the first pair is drawn. createView always
 * shows the larger operand first, so the right answer is never negative. nextQuestion either
 * scores the difference and draws again with a fresh timer, or ends the game; a timeout ends it
 * too. openScoreCard keeps the best score per level under a key separate from the addition game's.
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

public class DodgingSubstraction extends AppCompatActivity {
    TextView txtAns1, txtAns2, txtFirst, txtSecond, txtresult, txtScore,txtTimeUp;
    /**
     * The difference for the pair on screen, never negative; nextQuestion compares the clicked
     * number with it.
     */
    int result;
    int max,min;
    int totQuestion = 1;
    int score;
    int rightAnswer = 0;
    public TextView txtCounter;
    CountDownTimer timer,preTimer;
    MediaPlayer mpSuccess,countdown,mpFail,scoreBreak;
    ConstraintLayout consQuestion;
    String level;
    private InterstitialAd mInterstitialAd;
    /**
     * seconds is the per-question limit in milliseconds: 10000, 8000 or 4000 depending on level.
     * highScore is the best score saved when the game started and is used only to trigger the
     * applause.
     */
    int highScore,seconds;
    /**
     * Limits the applause to one play per game.
     */
    boolean scoreBreakFlag=true;
    /**
     * The counting dialog, held so the start countdown can update and close it.
     */
    Dialog dialog1 = null;
    /**
     * Prepares one game; the "level" extra sets the operand range and the time per question.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dodging_substraction);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle b=getIntent().getExtras();
        level=b.getString("level");

        mpSuccess=MediaPlayer.create(this,R.raw.correct);
        countdown=MediaPlayer.create(this,R.raw.countdown_beep);
        mpFail=MediaPlayer.create(this,R.raw.fail);
        scoreBreak=MediaPlayer.create(this,R.raw.applause2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.setTitle("Dodging subtraction");

        MobileAds.initialize(getApplicationContext(), CommonFunction.APP_ID);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The countdown begins before the level values below are set. Its callbacks run only after
        // onCreate has returned, so min, max and seconds are ready when play starts.
        preStartTimer();

        // Case is ignored, so the lowercase level names sent by the level screen match.
        if(level.equalsIgnoreCase("Easy")){
            min=2;  max=50; seconds=10*1000;
        }else if(level.equalsIgnoreCase("medium")){
            min=2;  max=100; seconds=8*1000;
        }else if(level.equalsIgnoreCase("hard")){
            min=2;  max=1000; seconds=4*1000;
        }
        // Empty means nothing has been saved under this level's key, so the best counts as 0.
        String bestscore=CommonFunction.getSavedPreferences(DodgingSubstraction.this,"EndLessMathBestScoreSub"+level);
        if(bestscore.equalsIgnoreCase(""))
            highScore=0;
        else
            highScore=Integer.parseInt(bestscore);

        consQuestion=findViewById(R.id.consQuestion);
        txtTimeUp=findViewById(R.id.txtTimesUp);
    }
    /**
     * Binds the question and answer views once the count is over, then draws the first question.
     */
    public void startTest(){
        txtAns1=findViewById(R.id.ansBtn3);
        txtAns2=findViewById(R.id.ansBtn4);
        txtFirst=findViewById(R.id.first);
        txtSecond=findViewById(R.id.second);
        txtScore=findViewById(R.id.btnScore);
        createView(min,max);
    }
    /**
     * Draws two operands in [min, max], shows the larger one first and sets result to their
     * difference, so equal draws give 0. The wrong value is the smaller operand plus one. For
     * example, 17 and 45 show 45 − 17, with result 28 and wrong answer 18. An even draw of value
     * puts the right answer on the first button.
     */
    public void createView(int min,int max){
        int no1 = randInt(min, max);
        int no2 = randInt(min, max);
        int value = randInt(2, 99);
        int wrongAns=0;
        if(no2>no1){
            wrongAns=no1+1;
            txtFirst.setText(String.valueOf(no2));
            txtSecond.setText(String.valueOf(no1));
            result=no2-no1;
        }else{
            wrongAns=no2+1;
            txtFirst.setText(String.valueOf(no1));
            txtSecond.setText(String.valueOf(no2));
            result=no1-no2;
        }
        if(value%2==0) {
            txtAns1.setText(String.valueOf(result));
            txtAns2.setText(String.valueOf(wrongAns));
        }else{
            txtAns1.setText(String.valueOf(wrongAns));
            txtAns2.setText(String.valueOf(result));
        }
    }
    /**
     * Click handler for both answer buttons; the chosen answer is parsed from the clicked button's
     * text.
     */
    public void nextQuestion(View view){
        String value= (((TextView)view).getText().toString());
        // Stops the timer so it cannot expire mid-answer; only a right answer restarts it.
        timer.cancel();
        // Uses the score from before this answer, so the applause comes on the click after the
        // running score has passed the saved best.
        if(score>highScore && scoreBreakFlag) {
            scoreBreak.start();
            scoreBreakFlag=false;
        }
        // On a wrong answer the cross image appears and the game ends with the timer left stopped.
        if(result!=Integer.valueOf(value)){
            ImageView ivWrong=findViewById(R.id.imgwrong);
            ivWrong.setVisibility(View.VISIBLE);
            mpFail.start();
            openScoreCard();
        }else{
            timer.start();
            mpSuccess.start();
            // Points equal the difference, so 28 adds 28 and close operands score little.
            score+=result;
            rightAnswer++;
            totQuestion++;
            txtScore.setText(String.valueOf(score));
            createView(min,max);
        }
    }
    /**
     * Starts the per-question countdown with 100 ms ticks. The display shows tenths of a second:
     * 9950 ms left reads as 99.
     */
    public void startTimer(){
        txtCounter=findViewById(R.id.txtCounter);
        timer = new CountDownTimer(seconds, 100) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {

                txtCounter.setText(String.valueOf(millisUntilFinished / 100));
            }
            // On timeout both buttons are disabled before the score card opens.
            public void onFinish() {
                txtTimeUp.setVisibility(View.VISIBLE);
                txtAns1.setEnabled(false);
                txtAns2.setEnabled(false);
                openScoreCard();

            }
        }.start();
    }

    /**
     * Opens the end-of-game card, which cannot be cancelled, so the player must restart or change
     * level. The saved best is overwritten only by a strictly higher score, or written when none
     * is stored.
     */
    public void openScoreCard(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.scorecard);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtBestScore = dialog.findViewById(R.id.txtBestScore);
        TextView txtcurrentScore=dialog.findViewById(R.id.txtCurrentScore);
        TextView txtAnswered=dialog.findViewById(R.id.txtAnswered);

        String currentScore=String.valueOf(score);
        String value=CommonFunction.getSavedPreferences(this,"EndLessMathBestScoreSub"+level);
        if(!value.equalsIgnoreCase("")){
            int bestScore=Integer.valueOf(value);
            if(score>bestScore) {
                CommonFunction.savePreferences(this, "EndLessMathBestScoreSub" + level, currentScore);
                txtBestScore.setText(currentScore);
            }
            else
                txtBestScore.setText(String.valueOf(bestScore));
        }else{
            txtBestScore.setText(currentScore);
            CommonFunction.savePreferences(this,"EndLessMathBestScoreSub"+level,currentScore);
        }

        txtcurrentScore.setText(currentScore);
        txtAnswered.setText(String.valueOf(rightAnswer));

        TextView txtRestart= dialog.findViewById(R.id.txtRestart);
        txtRestart.setOnClickListener(new View.OnClickListener() {
            // Starts a fresh instance at the same level after finishing this one, so score and
            // counters reset.
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                Intent intent=new Intent(DodgingSubstraction.this,DodgingSubstraction.class);
                Bundle b=new Bundle();
                b.putString("level",level);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        TextView txtChangeLevel= dialog.findViewById(R.id.txtChangeLevel);
        txtChangeLevel.setOnClickListener(new View.OnClickListener() {
            // Returns to the home screen, showing the interstitial only if it has loaded.
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                Intent intent=new Intent(DodgingSubstraction.this,HomeActivity.class);
                startActivity(intent);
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
     * Returns a number in [min, max], both ends included. For min 2 and max 100, nextInt(99) gives
     * 0 to 98, which becomes 2 to 100.
     */
    public int randInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }
    /**
     * The up arrow leaves without showing the score card.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home){
            // the game timer only exists once the start countdown has finished
            if (timer != null)
                timer.cancel();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Back stops the timer, finishes without a score card, and shows the interstitial if it is
     * ready.
     */
    @Override
    public void onBackPressed() {
        if (timer != null)
            timer.cancel();
        finish();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    /**
     * Builds the dialog for the start countdown; it cannot be cancelled.
     */
    public void openCounterDialogBox(){
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.countdialog);
        dialog1.show();
    }
    /**
     * Counts down four seconds in one-second ticks; 1999 ms left shows 1. When the count finishes,
     * it closes the dialog and starts the question timer before startTest binds the views and
     * shows the first question.
     */
    public void preStartTimer(){
        openCounterDialogBox();
        preTimer=new CountDownTimer(4000, 1000) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {

               TextView txtPreCounter = dialog1.findViewById(R.id.preTxtCounter);
                txtPreCounter.setText(String.valueOf(millisUntilFinished / 1000));
            }
            public void onFinish() {
                dialog1.dismiss();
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
        // The question timer is null if the activity is destroyed before the start countdown
        // finishes.
        if (timer != null)
            timer.cancel();
        mpSuccess.release();
        countdown.release();
        mpFail.release();
        scoreBreak.release();
        super.onDestroy();
    }
}
