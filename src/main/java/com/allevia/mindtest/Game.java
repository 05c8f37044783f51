/*
 * Runs one round of a 3x3 sliding picture puzzle as an Android activity, with a move counter, a
 * timer, credits and rewarded video ads. onCreate cuts one image into nine tile buttons, sizes a
 * square board from the screen, draws a start arrangement through resetBoard and loadLevel, and
 * places the tiles with layoutTiles. The board lives in currentState, nine tile values in
 * row-major cell order with 9 standing for the hidden blank. Each tap goes through moveTile, which
 * swaps a neighbouring tile with the blank, counts the move and calls onPuzzleSolved once the
 * picture is in order. Credits are kept in a field and in the default shared preferences, earned
 * by solving a level or through rewarded ads, and shown on the coin label. Listener, task and ad
 * helper classes reach the private state through the static accessors, which take the activity as
 * their first argument.
 */
package com.allevia.mindtest;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import unnamed.ConnectivityReceiver;
import unnamed.GainPointsYesListener;
import unnamed.DialogDismissListener;
import unnamed.Need100YesListener;
import unnamed.DismissDialogListener;
import unnamed.Need5YesListener;
import unnamed.CancelDialogListener;
import unnamed.GameMenuListener;
import unnamed.GameAnimationListener;
import unnamed.ResetClickListener;
import unnamed.CellClickListener;
import unnamed.WatchVideoClickListener;
import unnamed.BuyClickListener;
import unnamed.HintClickListener;
import unnamed.RewardedAdListener;
import unnamed.AutoSolveTask;
import unnamed.HintTask;
import unnamed.AutoSolveTimerTask;
import unnamed.PuzzleShuffler;
import unnamed.PuzzleSolver;
import unnamed.SoundPlayer;
import com.shehabic.droppy.DroppyMenuItem;
import com.shehabic.droppy.DroppyMenuPopup;
import me.drakeet.support.toast.ToastCompat;

/**
 * Also acts as the AdMob rewarded-video listener; initAds registers this instance with the AdMob
 * ad object.
 */
public class Game extends AppCompatActivity implements RewardedVideoAdListener
{
    private final String tag = Game.class.getSimpleName();
    /**
     * Level being played, read from the launching intent's "level" extra in loadLevel; static so
     * getCurrentLevel can answer without an instance.
     */
    private static int currentLevel;
    /**
     * Highest unlocked level, read from preferences; onPuzzleSolved stores the next level only
     * when the solved level equals this value.
     */
    private static int passedLevel;
    public static boolean soundOn;
    /**
     * Set by loadLevel for each level: 5 for levels 1 to 3, 10 for level 4, 50 for levels 5 and 7,
     * and 70 for level 6.
     */
    public static int stepLimit;
    private int boardSize;
    /**
     * Timer start in milliseconds; it moves forward whenever a move resumes timing after a pause,
     * so elapsedTime can sum the earlier segments.
     */
    private static long startTime;
    /**
     * Set by onPause and kept at 0 while the game runs; moveTile treats any nonzero value as a
     * pause that has not yet been folded in.
     */
    private static long pauseTime;
    /**
     * Milliseconds played in segments that have already ended; onPuzzleSolved adds the last
     * running segment before showing the total.
     */
    private static long elapsedTime;

    /**
     * Once true, moveTile ignores every tap, which freezes the finished board.
     */
    private Boolean solved = false;
    /**
     * soundEnabled comes from preferences; autoSolving is cleared before an ad is shown, on back
     * and on reset; adRequested becomes true when loadFacebookAd asks for a new Audience Network
     * ad.
     */
    private boolean soundEnabled = false, enabled = true, rewardShown = false, autoSolving = false, adRequested = false;
    /**
     * credits mirrors the "Credits" preference; every change in this class is followed by
     * saveCredits.
     */
    private int moveCount = 0, credits;

    private PuzzleSolver puzzleSolver;
    private FirebaseAnalytics analytics;
    private CountDownTimer countDownTimer;
    /**
     * Registered in onResume and unregistered in onPause, so it listens only while the activity is
     * in the foreground.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(Game.this);
    private RewardedVideoAd facebookAd;
    private Toast toast;

    /**
     * tiles[v - 1] is the button for tile value v, so tiles[8], Button08, is the blank with value
     * 9.
     */
    private Button[] tiles;

    private TextView moveCounter,solvedTimeText, stepsText, coinText;
    private Button completeButton, solveStepButton, solveAllButton, watchVideoButton;
    private AutoSolveTask autoSolveTask;
    private HintTask hintTask;
    private AutoSolveTimerTask autoSolveTimerTask;
    private Timer timer;

    /**
     * Cell index to tile value, row-major with cells 0 to 8 and value 9 for the blank; loadLevel
     * fills it and moveTile keeps it in step with the screen.
     */
    private ArrayList<Integer> currentState = new ArrayList<>();

    /**
     * Goal order: cell i holds value i + 1, which puts the blank in the bottom-right cell.
     */
    private static final Integer[] solvedState = {1, 2, 3, 4, 5, 6, 7, 8, 9};

    private com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;

    /**
     * Set to true in onDestroy and never set back to false in this class.
     */
    public static boolean isDestroyed;

    /**
     * Drawn at random from the current level's list in loadLevel; the board itself is filled from
     * PuzzleShuffler.shuffle(), not from this string.
     */
    public static String initialState;

    public static ArrayList<Integer> history = new ArrayList<>();

    /**
     * Copy of currentState taken by resetBoard just before a new arrangement is drawn;
     * restoreTileLayouts reads it to find each cell's layout params.
     */
    public ArrayList<Integer> startState = new ArrayList<>();

    /**
     * Self reference set in onCreate and cleared in onDestroy, so getActivity returns null once
     * the activity is destroyed.
     */
    private Game activity;

    // Accessors used by the listener, task and ad classes.
    public static void showRewardAd(Game game, int adType) {
        game.showRewardAd(adType);
    }

    public static Game getActivity(Game game) {
        return game.activity;
    }

    /**
     * Each static setter returns the value it stored, so a caller can set a field and use the
     * value in one expression.
     */
    public static CountDownTimer setCountDownTimer(Game game, CountDownTimer countDownTimer) {
        game.countDownTimer = countDownTimer;
        return countDownTimer;
    }

    public static boolean isAutoSolving(Game game) {
        return game.autoSolving;
    }

    public static boolean setAutoSolving(Game game, boolean autoSolving) {
        game.autoSolving = autoSolving;
        return autoSolving;
    }

    public static boolean setRewardShown(Game game, boolean rewardShown) {
        game.rewardShown = rewardShown;
        return rewardShown;
    }

    public static boolean isEnabled(Game game) {
        return game.enabled;
    }

    public static boolean setEnabled(Game game, boolean enabled) {
        game.enabled = enabled;
        return enabled;
    }

    public static TextView getMoveCounter(Game game) {
        return game.moveCounter;
    }

    public static int getMoveCount(Game game) {
        return game.moveCount;
    }

    public static void moveTile(Game game, Button tile) {
        game.moveTile(tile);
    }

    public static void resetBoard(Game game) {
        game.resetBoard();
    }

    public static void arrangeTiles(Game game) {
        // Forwards to restoreTileLayouts, not to layoutTiles.
        game.restoreTileLayouts();
    }

    public static Button[] getTiles(Game game) {
        return game.tiles;
    }

    public static Boolean setSolved(Game game, Boolean solved) {
        game.solved = solved;
        return solved;
    }

    public static TextView getSolvedTimeText(Game game) {
        return game.solvedTimeText;
    }

    public static int getCurrentLevel() {
        return currentLevel;
    }

    public static Button getSolveStepButton(Game game) {
        return game.solveStepButton;
    }

    public static Button getSolveAllButton(Game game) {
        return game.solveAllButton;
    }

    public static ArrayList<Integer> getCurrentState(Game game) {
        return game.currentState;
    }

    public static AutoSolveTimerTask setAutoSolveTimerTask(Game game, AutoSolveTimerTask autoSolveTimerTask) {
        game.autoSolveTimerTask = autoSolveTimerTask;
        return autoSolveTimerTask;
    }

    public static AutoSolveTimerTask getAutoSolveTimerTask(Game game) {
        return game.autoSolveTimerTask;
    }

    public static Timer setTimer(Game game, Timer timer) {
        game.timer = timer;
        return timer;
    }

    public static Timer getTimer(Game game) {
        return game.timer;
    }

    /**
     * The per-game sound setting, not the static soundOn.
     */
    public static boolean isSoundOn(Game game) {
        return game.soundEnabled;
    }

    public static int getCredits(Game game) {
        return game.credits;
    }

    public static int setCredits(Game game, int credits) {
        game.credits = credits;
        return credits;
    }

    public static void saveCredits(Game game, String name, int credit) {
        game.saveCredits(name, credit);
    }

    public static void showToast(Game game, String message) {
        game.showToast(message);
    }

    public static AutoSolveTask setAutoSolveTask(Game game, AutoSolveTask autoSolveTask) {
        game.autoSolveTask = autoSolveTask;
        return autoSolveTask;
    }

    public static AutoSolveTask getAutoSolveTask(Game game) {
        return game.autoSolveTask;
    }

    public static HintTask setHintTask(Game game, HintTask hintTask) {
        game.hintTask = hintTask;
        return hintTask;
    }

    public static HintTask getHintTask(Game game) {
        return game.hintTask;
    }

    public static com.google.android.gms.ads.reward.RewardedVideoAd getRewardedAd(Game game) {
        return game.rewardedAd;
    }

    public static void showNeed100Dialog(Game game) {
        game.showNeed100Dialog();
    }

    public static void showNeed5Dialog(Game game) {
        game.showNeed5Dialog();
    }

    public static void openDeveloperPage(Game game) {
        game.openDeveloperPage();
    }

    public static String getTag(Game game) {
        return game.tag;
    }

    public static void loadRewardedAd(Game game) {
        game.loadRewardedAd();
    }

    public static Button getWatchVideoButton(Game game) {
        return game.watchVideoButton;
    }

    public static boolean setAdRequested(Game game, boolean adRequested) {
        game.adRequested = adRequested;
        return adRequested;
    }



    //----------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The window flags and the no-title feature are set before setContentView, since
        // requestWindowFeature has to be called before the content view is set.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game);
        // Keeps the screen awake for as long as this window is visible, for example during
        // auto-solving.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Portrait is locked only below Android 8.0; newer versions keep the orientation declared
        // elsewhere.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Sets up both ad networks and starts loading the Audience Network ad; the AdMob ad is
        // requested later, through loadRewardedAd.
        initAds();

        /* get the current level from the previous activity
         * and generate the board according the level
         */
        loadLevel();

        watchVideoButton = findViewById(R.id.watch_video);

        // game reset button
        Button resetButton = findViewById(R.id.game_reset);

        // text views
        moveCounter = findViewById(R.id.MoveCounter);
        // stepsText has to be found before resetBoard runs, because resetBoard writes the level
        // number into it.
        stepsText = findViewById(R.id.img_solve_steps);
        solvedTimeText = findViewById(R.id.game_solved_Time);

        // display popup menu
        Button displayPopupMenu = findViewById(R.id.game_share_picture);

        // Kept so getActivity can hand this instance to helper classes until onDestroy clears it.
        activity = this;

        analytics = FirebaseAnalytics.getInstance(this);

        //----- Build popup menu -----//
        DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(this,displayPopupMenu);

        // The four menu items are added with a separator after each, and all clicks go to one
        // GameMenuListener.
        builder.addMenuItem(new DroppyMenuItem(getString(R.string.txtShare),R.drawable.ic_action_share));
        builder.addSeparator();
        builder.addMenuItem(new DroppyMenuItem(getString(R.string.rate),R.drawable.ic_star));
        builder.addSeparator();
        builder.addMenuItem(new DroppyMenuItem(getString(R.string.more_apps),R.drawable.ic_more_app));
        builder.addSeparator();
        builder.addMenuItem(new DroppyMenuItem(getString(R.string.contact),R.drawable.ic_email));
        builder.addSeparator();
        builder.setOnClick(new GameMenuListener(this));
        builder.build();

        // get the display metrics
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Raw pixel size of the display, with no density scaling.
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // leave a margin around the board
        if (screenHeight < 330){
            // Screens shorter than 330 px lose 100 px from each side length and others lose 50 px;
            // for example 1080x2160 becomes 1030x2110.
            screenWidth = screenWidth - 100;
            screenHeight = screenHeight - 100;
        }else{
            screenWidth = screenWidth - 50;
            screenHeight = screenHeight - 50;
        }

        // reference to the game board layout
        final RelativeLayout gameField = findViewById(R.id.GameField);

        //===============Add board animation==============//

        AnimationSet set = new AnimationSet(true);

        // Fade the tiles in from fully transparent over 550 ms.
        Animation animation = new AlphaAnimation(0.0f,1.0f);
        animation.setDuration(550);
        set.addAnimation(animation);

        // At the same time, slide each tile down from one of its own heights above its place to
        // its place, over 450 ms.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF
                , 0.0f, Animation.RELATIVE_TO_SELF, -1.0f
                , Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(450);
        set.addAnimation(animation);

        // A delay factor of 0.5 starts each child tile half an animation length after the one
        // before, so the tiles drop in one after another.
        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
        gameField.setLayoutAnimation(controller);

        // The listener is added after the set is given to the controller; it is the same object,
        // so the listener still fires.
        set.setAnimationListener(new GameAnimationListener(Game.this));

        // when the player wins
        completeButton = findViewById(R.id.Button08);

        // Must run before layoutTiles and the click-listener loop, both of which index this array.
        tiles = createTileButtons();

        // the board is a square as wide as the smaller screen dimension
        if (screenHeight > screenWidth){
            // The board takes the smaller adjusted side; with 1030x2110 it is 1030 px square.
            boardSize = screenWidth;
        }else{
            boardSize = screenHeight;
        }

        //Set the height and the width of the GameField according to the board size
        gameField.getLayoutParams().height = boardSize;
        // The board layout is resized before layoutTiles, so tile sizes and parent-aligned rules
        // use the final square.
        gameField.getLayoutParams().width = boardSize;

        // reset button listener
        resetButton.setOnClickListener(new ResetClickListener(Game.this));

        // resetBoard draws a new currentState, and layoutTiles then places each tile in the cell
        // that state assigns to it; swapping the two would place the tiles from the previous
        // state.
        resetBoard();
        layoutTiles();

        // set listener for each button at the board
        for (int i = 0; i < 9; i++){
            // The hidden Button08 gets a listener too; moveTile only moves a tile that is next to
            // the blank, and the blank is never next to itself.
            tiles[i].setOnClickListener(new CellClickListener(Game.this));
        }

        watchVideoButton.setOnClickListener(new WatchVideoClickListener(Game.this));

        solveAllButton = findViewById(R.id.solve_all);
        // Both solve buttons start hidden, and onPuzzleSolved hides them again.
        solveAllButton.setVisibility(View.GONE);
        solveAllButton.setOnClickListener(new BuyClickListener(Game.this));

        solveStepButton = findViewById(R.id.solve_step);
        solveStepButton.setVisibility(View.GONE);
        solveStepButton.setOnClickListener(new HintClickListener(Game.this));

        // set coin text
        loadPreferences();
        // credits was just read by loadPreferences; coinText must be set before any saveCredits
        // call, because saveCredits writes to it.
        coinText = findViewById(R.id.coin_text);
        coinText.setText(credits + "");

    }

    /**
     * Fills currentState with a new arrangement and sets stepLimit and initialState for the level
     * in the intent; an unknown level leaves the list empty, and a missing extra counts as level
     * 1.
     */
    private void loadLevel (){
        //get current level from the previous activity
        currentLevel = getIntent().getIntExtra("level",1);
        // Candidate start strings hold nine digits in row-major order, with 0 for the blank.
        List<String> states = new ArrayList<>();
        switch (currentLevel){
            case 1:
                stepLimit = 5;
                states.clear();
                states.add("123456780");
                states.add("123456780");
                break;

            case 2:
                stepLimit = 5;
                states.clear();
                states.add("203156478");
                states.add("123468075");
                states.add("413706528");
                break;

            case 3:
                stepLimit = 5;
                states.clear();
                states.add("306142758");
                states.add("572143806");
                break;

            case 4:
                stepLimit = 10;
                states.clear();
                states.add("125307468");
                states.add("124805673");
                states.add("810423576");
                states.add("206175348");
                states.add("483265701");
                states.add("285703164");
                break;

            case 5:
                stepLimit = 50;
                states.clear();
                states.add("326017584");
                states.add("238547106");
                states.add("432876501");
                states.add("135284670");
                states.add("176025438");
                break;

            case 6:
                stepLimit = 70;
                states.clear();
                states.add("768352104");
                states.add("740538216");
                states.add("074628153");
                states.add("308625741");
                break;

            case 7:
                stepLimit = 50;
                states.clear();
                states.add("286140753");
                states.add("723085641");
                states.add("715806432");
                states.add("052384716");
                break;
        }

        // pick a random start state for the level
        initialState = states.get(new Random().nextInt(states.size()));

        // get a shuffled board
        String initial = PuzzleShuffler.shuffle();

        // write the starting state into the puzzle grid
        if (!initial.equalsIgnoreCase("123456780")) {
            // The blank 0 becomes 9, so values line up with tiles[value - 1]; for example
            // "203156478" becomes "293156478" and then [2, 9, 3, 1, 5, 6, 4, 7, 8].
            String num = initial.replace("0", "9");
            // Values are appended, so currentState must be empty on entry; resetBoard clears it
            // first, and in onCreate the field starts out empty.
            currentState.add(Integer.parseInt(num.substring(0,1)));
            currentState.add(Integer.parseInt(num.substring(1,2)));
            currentState.add(Integer.parseInt(num.substring(2,3)));
            currentState.add(Integer.parseInt(num.substring(3,4)));
            currentState.add(Integer.parseInt(num.substring(4,5)));
            currentState.add(Integer.parseInt(num.substring(5,6)));
            currentState.add(Integer.parseInt(num.substring(6,7)));
            currentState.add(Integer.parseInt(num.substring(7,8)));
            currentState.add(Integer.parseInt(num.substring(8,9)));
        }else{
            // A shuffle that came out already solved is thrown away and the whole method runs
            // again, drawing a new level string and a new shuffle; nothing was appended, so
            // currentState is still empty.
            loadLevel();
        }
    }

    /**
     * Shows whichever rewarded ad is ready, trying the Audience Network ad first and AdMob second;
     * if neither is ready it asks for an AdMob ad to load.
     */
    private void showRewardAd(int adType){
        // hide the watch video button
        watchVideoButton.setVisibility(View.GONE);

        // show facebook ad
       if (facebookAd != null && facebookAd.isAdLoaded() && !facebookAd.isAdInvalidated()){
           // The auto-solve timer is stopped before the ad covers the board, so no moves run
           // behind it; cancel followed by purge also drops any tasks still queued.
           autoSolving = false;
           if(timer != null){
               timer.cancel();
               timer.purge();
           }
           facebookAd.show();
       }else if (rewardedAd.isLoaded()){
           // Same timer shutdown for the AdMob path, which also logs an analytics event naming the
           // ad unit.
           autoSolving = false;
           if(timer != null){
               timer.cancel();
               timer.purge();
           }
           rewardedAd.show();
           Bundle params = new Bundle();
           params.putString("event_detail", "Game Activity, ID is: " +
                   getString(R.string.adMob_reward_unit));
           analytics.logEvent("rewarded_Ad_watched", params);
       }else {
           // Nothing is ready, so the user is told it is loading; onRewardedVideoAdLoaded shows
           // watchVideoButton again when the AdMob ad arrives.
           showToast(getString(R.string.loading));
           loadRewardedAd();
       }
    }

    /**
     * Starts a fresh round: saves the previous arrangement, draws a new one and restarts the
     * counters; it does not move any tile views.
     */
    private void resetBoard(){
        stepsText.setText(String.valueOf(currentLevel));
        startState.clear();
        // A shallow copy, so later moves that change currentState leave startState as it was.
        startState = (ArrayList<Integer>) currentState.clone();
        currentState.clear();

        // Draws into the now-empty currentState; after it, moveCount and elapsedTime go back to 0,
        // startTime becomes now and pauseTime 0 marks the timer as running.
        loadLevel();

        // reset the move count
        moveCount = 0;

        // reset elapsed time
        elapsedTime = 0;

        // start timer
        startTime = System.currentTimeMillis();

        // initialize pause time
        pauseTime = 0;

        // no pending ad
        autoSolving = false;
    }

    @SuppressLint("NewApi")
    private Button[] createTileButtons(){
        // Builds the nine tile buttons with one slice of the picture each and hides the blank.
        Button[] buttonTiles = new Button[9];

        // Button00 to Button08 follow row-major order, so button k shows the slice that belongs in
        // cell k and stands for value k + 1.
        buttonTiles[0] = findViewById(R.id.Button00);
        buttonTiles[1] = findViewById(R.id.Button01);
        buttonTiles[2] = findViewById(R.id.Button02);
        buttonTiles[3] = findViewById(R.id.Button03);
        buttonTiles[4] = findViewById(R.id.Button04);
        buttonTiles[5] = findViewById(R.id.Button05);
        buttonTiles[6] = findViewById(R.id.Button06);
        buttonTiles[7] = findViewById(R.id.Button07);
        buttonTiles[8] = findViewById(R.id.Button08);

        // The source drawable is scaled to 240x240 so that every slice is 80x80 whatever the size
        // of the original.
        Bitmap tempBmp = BitmapFactory.decodeResource(getResources(),R.drawable.slide_icon);

        // scale the source image to 240x240
        Bitmap gameImage = Bitmap.createScaledBitmap(tempBmp,240,240,true);
        // The unscaled source is recycled once the scaled copy exists.
        if (tempBmp != null){
            // android try to free up the memory if possible
            tempBmp.recycle();
        }

        // cut the image into pieces
        Bitmap[] images = new Bitmap[9];
        // Slice i is cut from x = 80 * (i % 3), y = 80 * (i / 3); for example slice 5 starts at
        // (160, 80).
        images[0] = Bitmap.createBitmap(gameImage,0,0,80,80);
        images[1] = Bitmap.createBitmap(gameImage,80,0,80,80);
        images[2] = Bitmap.createBitmap(gameImage,160,0,80,80);
        images[3] = Bitmap.createBitmap(gameImage,0,80,80,80);
        images[4] = Bitmap.createBitmap(gameImage,80,80,80,80);
        images[5] = Bitmap.createBitmap(gameImage,160,80,80,80);
        images[6] = Bitmap.createBitmap(gameImage,0,160,80,80);
        images[7] = Bitmap.createBitmap(gameImage,80,160,80,80);
        images[8] = Bitmap.createBitmap(gameImage,160,160,80,80);

        // The full 240x240 image is recycled once the nine slices have been cut from it.
        if (gameImage != null){
            // android try to free up the memory if possible
            gameImage.recycle();
        }

        // The image bitmap which all puzzle pieces will be drawn.
        Bitmap joinedImages = Bitmap.createBitmap(270,270,Bitmap.Config.ARGB_8888);

        // Canvas used to draw puzzle pieces on joinedImages
        Canvas border = new Canvas(joinedImages);

        // the paint is the one used for coloring puzzle bitmap
        Paint paint = new Paint();

        // create tile for the joinedImages
        for (int i = 0; i < images.length; i++){
            // create spacing between the tiles
            Bitmap images_n = Bitmap.createScaledBitmap(images[i],images[i].getWidth() - 2,
                    images[i].getHeight() - 2,false);
            // add tile to the bitmap puzzle
            border.drawBitmap(images_n,images[i].getWidth()*(i%3),images[i].getHeight()*(i/3),paint);

            // android try to free up the memory if possible
            if(images_n != null){
                images_n.recycle();
            }
        }

        if(joinedImages != null){
            // android try to free up the memory if possible
            joinedImages.recycle();
        }

        // clear the button labels
        for (int i = 0; i < 9; i++){
            // Clears any text the layout gives the buttons, so only the picture shows.
            buttonTiles[i].setText("");
        }

        // apply the puzzle boardImages to the game buttons background
        for (int i = 0; i < 9; i++){
            // setBackgroundDrawable is used below API 16 and setBackground from API 16 on; the
            // NewApi suppression above covers this branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                buttonTiles[i].setBackgroundDrawable(new BitmapDrawable(getResources(), images[i]));
            }else{
                buttonTiles[i].setBackground(new BitmapDrawable(getResources(),images[i]));
            }
        }

        // hide the bottom right button
        buttonTiles[8].setVisibility(View.GONE);

        // tiles[8] was hidden just above as the blank; onPuzzleSolved and restoreTileLayouts make
        // it visible again to complete the picture.
        return buttonTiles;
    }

    /**
     * Moves the tapped tile into the blank when the two share an edge; any other tap only shows
     * the wrong-move background and, with sound on, plays sound 3.
     */
    private void moveTile(Button tile){
        // A solved board accepts no more moves until something sets solved back to false.
        if(solved){
            return;
        }

        int index = 0;
        Boolean obstacled = true;
        // get value from content description
        int value = Integer.parseInt((String)tile.getContentDescription());
        // Cell of the tapped tile and cell of the blank, both found by a linear search of
        // currentState.
        int startPosition = indexOfValue(value);
        int endPosition = indexOfValue(9);
        // check that the tile is next to the empty cell
        switch (endPosition){
            // Each case lists the cells that share an edge with the blank at endPosition; for
            // example a blank at 4 accepts 1, 3, 5 and 7, and a blank at 3 does not accept 2 even
            // though the numbers are adjacent.
            case 0:
                if (startPosition == 1 || startPosition == 3){
                    obstacled = false;
                }
                break;
            case 1:
                if (startPosition == 0 || startPosition == 2 || startPosition == 4){
                    obstacled = false;
                }
                break;
            case 2:
                if (startPosition == 1 || startPosition == 5){
                    obstacled = false;
                }
                break;
            case 3:
                if (startPosition == 0 || startPosition == 4 || startPosition == 6){
                    obstacled = false;
                }
                break;
            case 4:
                if (startPosition == 1 || startPosition == 3 || startPosition == 5 || startPosition == 7){
                    obstacled = false;
                }
                break;
            case 5:
                if (startPosition == 2 || startPosition == 4 || startPosition == 8){
                    obstacled = false;
                }
                break;
            case 6:
                if (startPosition == 3 || startPosition == 7 ){
                    obstacled = false;
                }
                break;
            case 7:
                if (startPosition == 4 || startPosition == 6 || startPosition == 8){
                    obstacled = false;
                }
                break;
            case 8:
                if (startPosition == 5 || startPosition == 7){
                    obstacled = false;
                }
                break;
        }

        if (obstacled){
            // Only the background changes on a wrong move; moveCount and currentState stay the
            // same.
            moveCounter.setBackgroundResource(R.drawable.wrong_move);
            // play wrong click sound
            if (soundEnabled){
                SoundPlayer.playSound(3);
            }
        }else {
            // mark the move as valid
            moveCounter.setBackgroundResource(R.drawable.solve);

            // update current state
            currentState.remove(startPosition);
            // remove gets an int, so it removes by index; the two removes and adds swap the value
            // and the 9. With [1,2,3,4,5,6,7,9,8] and a tap on 8 (start 8, end 7) the list becomes
            // [1,2,3,4,5,6,7,8,9].
            currentState.add(startPosition,9);
            currentState.remove(endPosition);
            currentState.add(endPosition,value);

            // The tile and the blank swap their layout params objects, which swaps their
            // RelativeLayout positions without computing new rules.
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) tile.getLayoutParams();
            // Button08 is the blank because it stands for value 9.
            Button zeroButton = findViewById(R.id.Button08);

            // move the tile
            tile.setLayoutParams(zeroButton.getLayoutParams());
            zeroButton.setLayoutParams(layoutParams);

            // increment moves counter and update display
            moveCount++;
            // The counter text is updated only for valid moves.
            moveCounter.setText("" + moveCount);

            // if the game was paused, add the time before the pause
            // and restart timing
            if (pauseTime != 0){
                // Time spent paused is left out: started at 1000 and paused at 61000, elapsedTime
                // becomes 60000, and the clock restarts at this move rather than at resume.
                elapsedTime = elapsedTime + pauseTime - startTime;
                startTime = System.currentTimeMillis();
                pauseTime = 0;
            }

            // Only cells 0 to 7 are compared; once they hold 1 to 8 the last cell can only hold 9,
            // and the first mismatch ends the check.
            for(; index < 8; index++){
                if(currentState.get(index) != solvedState[index]){
                    return;
                }
            }
            onPuzzleSolved();
        }
    }

    /**
     * Ends the round: unlocks a level when due, stops and shows the timer, awards credits and may
     * offer a rewarded ad.
     */
    private void onPuzzleSolved(){

        // Solving a lower, already passed level unlocks nothing; solving the highest unlocked
        // level stores currentLevel + 1.
        if (currentLevel - passedLevel == 0){
            // unlock new level
            saveIntPreference("passed_level", currentLevel + 1);
        }

        // set puzzle solved to true
        solved = true;

        // stop the timer and display
        elapsedTime = elapsedTime + System.currentTimeMillis() - startTime;
        // Adds the last running segment; for example 60000 ms before a pause plus 30000 ms after
        // it shows as 01:30.
        solvedTimeText.setText("" + formatTime(elapsedTime));
        solvedTimeText.setVisibility(View.VISIBLE);
        solveStepButton.setVisibility(View.GONE);
        solveAllButton.setVisibility(View.GONE);

        // loading new rewarded ad
        loadRewardedAd();

        // play solved sound
        if (soundEnabled){
            // Sound 2 is the solved sound, played only when the sound preference is on.
            SoundPlayer.playSound(2);
        }

        // show the missing tile
        completeButton.setVisibility(View.VISIBLE);

        // update credits
        awardCredits();

        // show gain points dialog
        if (!rewardShown && rewardedAd.isLoaded()){
            // The offer appears only if no reward was shown yet in this game and an AdMob ad is
            // already loaded.
            showGainPointsDialog();
        }
    }

    /**
     * Adds a fixed number of credits for the level and saves them; for levels 1 to 7 the amounts
     * are 3, 6, 10, 20, 30, 50 and 75.
     */
    private void awardCredits(){
        // update credits
        switch (currentLevel){
            // A level outside 1 to 7 shows no toast and adds nothing, but the credits are still
            // saved.
            case 1:
                showToast(getString(R.string.rewarded_txt) + " 3");
                credits = credits + 3;
                break;
            case 2:
                showToast(getString(R.string.rewarded_txt) + " 6");
                credits = credits + 6;
                break;
            case 3:
                showToast(getString(R.string.rewarded_txt) + " 10");
                credits = credits + 10;
                break;
            case 4:
                showToast(getString(R.string.rewarded_txt) + " 20");
                credits = credits + 20;
                break;
            case 5:
                showToast(getString(R.string.rewarded_txt) + " 30");
                credits = credits + 30;
                break;
            case 6:
                showToast(getString(R.string.rewarded_txt) + " 50");
                credits = credits + 50;
                break;
            case 7:
                showToast(getString(R.string.rewarded_txt) + " 75");
                credits = credits + 75;
                break;
        }

        // save updated credits
        saveCredits("Credits", credits);
    }

    /**
     * Sizes every tile and pins it to its cell with RelativeLayout rules, following currentState.
     */
    private void layoutTiles(){
        // tile size
        int length;

        // Tile side length leaves room for the margins: boardSize 1030 gives (1030 - 30) / 3 =
        // 333, 670 gives (670 - 15) / 3 = 218, and 200 gives (200 - 4) / 3 = 65.
        if (boardSize > 1000) {
            length = (boardSize - 30) / 3;
        } else if (boardSize < 220) {
            length = (boardSize - 4) / 3;
        }else {
            length = (boardSize - 15) / 3;
        }

        // Cell i gets the tile with value currentState[i]; columns are pinned to the left edge,
        // horizontal centre and right edge, and rows to the top, vertical centre and bottom.
        for (int i = 0; i < 9; i++) {
            int index = currentState.get(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    tiles[index - 1].getLayoutParams();
            switch (i) {
                // addRule adds to the params object the tile already holds, so calling this again
                // keeps earlier rules as well.
                case 0:
                    params.height = length;
                    params.width = length;
                    params.setMargins(1, 1, 1, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    tiles[index - 1].setLayoutParams(params);
                    break;
                case 1:
                    params.height = length;
                    params.width = length;
                    params.setMargins(0, 1, 1, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    tiles[index - 1].setLayoutParams(params);
                    break;
                case 2:
                    params.height = length;
                    params.width = length;
                    params.setMargins(0, 1, 1, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    tiles[index - 1].setLayoutParams(params);
                    break;
                case 3:
                    params.height = length;
                    params.width = length;
                    params.setMargins(1, 1, 1, 0);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    tiles[index - 1].setLayoutParams(params);
                    break;
                case 4:
                    params.height = length;
                    params.width = length;
                    params.setMargins(0, 1, 1, 0);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    tiles[index - 1].setLayoutParams(params);
                    break;
                case 5:
                    params.height = length;
                    params.width = length;
                    params.setMargins(0, 1, 1, 0);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    tiles[index - 1].setLayoutParams(params);
                    break;
                case 6:
                    params.height = length;
                    params.width = length;
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.setMargins(1, 1, 1, 1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tiles[index - 1].setLayoutParams(params);
                    break;
                case 7:
                    params.height = length;
                    params.width = length;
                    params.setMargins(0, 1, 1, 1);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tiles[index - 1].setLayoutParams(params);
                    break;
                case 8:
                    params.height = length;
                    params.width = length;
                    params.setMargins(0, 1, 1, 1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    tiles[index - 1].setLayoutParams(params);
                    break;
            }
        }
    }

    /**
     * Linear search over the nine cells; it returns 9 when the value is absent, which none of the
     * adjacency cases in moveTile accept.
     */
    private int indexOfValue(int value){
        int index = 0;
        while(index < 9 && currentState.get(index) != value){
            index++;
        }
        return index;
    }

    /**
     * Stops auto-solving and goes back to the level screen, finishing this activity instead of
     * returning to it.
     */
    @Override
    public void onBackPressed() {
        autoSolving = false;
        Intent game = new Intent(this, Game_Level.class);
        finish();
        startActivity(game);
    }

    @Override
    protected void onDestroy() {

        // Both ad objects are released so their callbacks do not reach the destroyed activity.
        if (facebookAd != null){
            facebookAd.destroy();
            facebookAd = null;
        }

        rewardedAd.destroy(this);

        // The receiver has usually been unregistered already by onPause, and unregistering it
        // again throws IllegalArgumentException, hence the catch.
        try {
            if (connectivityReceiver != null){
                unregisterReceiver(connectivityReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        isDestroyed = true;
        // The background tasks are cancelled with interruption allowed, and the countdown timer is
        // stopped before its reference is dropped.
        if (hintTask != null) {
            hintTask.cancel(true);
        }
        if (autoSolveTask != null) {
            autoSolveTask.cancel(true);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Dropping view and task references lets the views be collected even if a helper still
        // holds this object.
        puzzleSolver = null;
        toast = null;
        completeButton = null;
        moveCounter = null;
        solvedTimeText = null;
        coinText = null;
        solveStepButton = null;
        solveAllButton = null;
        watchVideoButton = null;
        autoSolveTimerTask = null;
        timer = null ;
        activity = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Turns milliseconds into mm:ss; for example 90500 gives 90 s, which is 1 min 30 s, shown as
     * "01:30", and 100 minutes or more show three digits.
     */
    private String formatTime(long time){
        long s = time / 1000;
        long m = s / 60;
        s = s % 60;
        Integer minutes = (int) m;
        Integer second = (int) s;
        // Values from 0 to 9 get a leading zero, so both fields are at least two characters wide.
        String minute = minutes == 0 ? "00" :
                       (minutes > 0 && minutes < 10 ? "0" + minutes : "" + minutes);
        String sec = second == 0 ? "00" :
                    (second > 0 && second < 10 ? "0" + second : "" + second);
        return minute + ":" + sec;
    }

    @Override
    public void onPause() {

        // Marks the pause so the next move leaves out the time spent away.
        pauseTime = System.currentTimeMillis();
        rewardedAd.pause(this);
        // Pairs with the registration in onResume; the lifecycle always calls onResume before
        // onPause, so the receiver is registered here.
        unregisterReceiver(connectivityReceiver);
        super.onPause();

        // Any auto-solve timer is stopped, so no moves run while the activity is not visible.
        if(timer != null){
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    public void onResume() {
        rewardedAd.resume(this);
        super.onResume();
        // Listens for network connectivity changes while the activity is in the foreground.
        registerReceiver(connectivityReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Defaults: sound on, level 1 unlocked, and the initial_credits string resource parsed as an
     * int when no credits are stored.
     */
    private void loadPreferences(){
        SharedPreferences initialValue = PreferenceManager.getDefaultSharedPreferences(this);
        // get game settings
        soundEnabled = initialValue.getBoolean("Sound_Value", true);

        // get the unlocked levels
        passedLevel = initialValue.getInt("passed_level", 1);

        // get the number of credits
        credits = initialValue.getInt("Credits",
                Integer.parseInt(getString(R.string.initial_credits)));
    }

    /**
     * commit writes synchronously, so the unlocked level is saved before any later screen reads
     * it.
     */
    private void saveIntPreference(String name, Integer value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    /**
     * The label shows the credits field, not the credit argument, so it matches what was saved
     * only when callers pass the field, as every call here does.
     */
    private void saveCredits(String name, int credit){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(name, credit);
        editor.commit();
        coinText.setText(credits + "");
    }

    /**
     * Sets up the AdMob and Audience Network SDKs and starts the Audience Network load; any
     * earlier Audience Network ad object is destroyed first.
     */
    private void initAds(){
        // initialize Google mobile ads services
        MobileAds.initialize(this, getString(R.string.AdmobID));

        // get the AdMob rewarded video ad
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        // AdMob rewarded callbacks arrive at the onRewarded methods of this activity.
        rewardedAd.setRewardedVideoAdListener(this);

        // load facebook ads
        AudienceNetworkAds.initialize(this);

        if(facebookAd != null){
            facebookAd.destroy();
            facebookAd = null;
        }

        // initialize facebook rewarded ad
        facebookAd = new RewardedVideoAd(this,getString(R.string.facbook_rewarded_video));

        facebookAd.setAdListener(new RewardedAdListener(this));

        // test devices
        AdSettings.addTestDevice("82D1597577574B84ADA5FF6BDBA75A73");
        // Devices registered with AdSettings.addTestDevice receive test ads instead of live ones.
        AdSettings.addTestDevice("1CB37465C4C24B98012BB6E36FA3B8D3");
        AdSettings.addTestDevice("152e155d-0353-4b09-98ff-0805551c78a0");
        // Asks for the first Audience Network ad, which also sets adRequested.
        loadFacebookAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Shows the watch button once an AdMob ad is ready.
        watchVideoButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRewardedVideoAdOpened() { }

    @Override
    public void onRewardedVideoStarted() { }

    @Override
    public void onRewardedVideoAdClosed() {
        // once a Facebook ad was requested, reload the AdMob ad
        if (adRequested){
            // After an Audience Network ad has been requested, closing an AdMob ad reloads AdMob
            // and shows the button again if the Audience Network ad is already loaded.
            loadRewardedAd();
            if (facebookAd != null && facebookAd.isAdLoaded()) {
                if (watchVideoButton != null) {
                    watchVideoButton.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // If no Audience Network request has been made yet, closing the ad requests one.
            loadFacebookAd();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Adds the reward amount given by AdMob, saves it and logs the new balance.
        showToast(getString(R.string.rewarded_txt) + rewardItem.getAmount() +
                " "+ rewardItem.getType());
        credits = credits + rewardItem.getAmount();
        saveCredits("Credits", credits);
        Bundle params = new Bundle();
        params.putString("event_detail", "credits are " + credits);
        analytics.logEvent("video_rewarded_credit", params);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Bundle params = new Bundle();
        params.putString("event_detail"," rewards left app");
        analytics.logEvent("rewards_left", params);
        // Leaving the app from the ad is logged and adds 100 credits, which are saved at once.
        credits = credits + 100;
        saveCredits("Credits", credits);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Bundle params = new Bundle();
        // Only logs the failure code; nothing retries the load here.
        params.putString("event_detail", " rewards failed to load & error code is " + errorCode + " ");
        analytics.logEvent("rewards_load_failed", params);
    }

    @Override
    public void onRewardedVideoCompleted() {
        Bundle params = new Bundle();
        params.putString("event_detail"," rewards completed");
        analytics.logEvent("rewards_complete", params);
    }

    private void loadRewardedAd(){
        // Shows the button if an AdMob ad is already loaded, otherwise starts a load; the null
        // check covers calls made after onDestroy has cleared the button.
        if(rewardedAd.isLoaded()){
            if (watchVideoButton != null) {
                watchVideoButton.setVisibility(View.VISIBLE);
            }
        }else {
            rewardedAd.loadAd(getString(R.string.adMob_reward_unit),
                    new AdRequest.Builder().build());
        }
    }

    private void loadFacebookAd(){
        // Same pattern for the Audience Network ad; a new request also sets adRequested, which
        // onRewardedVideoAdClosed reads.
        if(facebookAd != null && facebookAd.isAdLoaded()){
            if (watchVideoButton != null) {
                watchVideoButton.setVisibility(View.VISIBLE);
            }
        }else {
            facebookAd.loadAd();
            adRequested = true;
        }
    }

    /**
     * YES goes to GainPointsYesListener and NO to DialogDismissListener; the three dialogs differ
     * only in title and listeners.
     */
    private void showGainPointsDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle(getString(R.string.gain_100_points));

        dialog.setMessage(getString(R.string.watcg_video_ads_question));

        dialog.setPositiveButton("YES",new GainPointsYesListener(Game.this));

        dialog.setNegativeButton("NO",new DialogDismissListener(Game.this));

        AlertDialog alertDialog = dialog.create();

        alertDialog.show();
    }

    /**
     * Same question as the gain-points dialog, with Need100YesListener and DismissDialogListener.
     */
    private void showNeed100Dialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle(getString(R.string.need_100_points));

        dialog.setMessage(getString(R.string.watcg_video_ads_question));

        dialog.setPositiveButton("YES", new Need100YesListener(Game.this));

        dialog.setNegativeButton("NO",new DismissDialogListener(Game.this));

        AlertDialog alertDialog = dialog.create();

        alertDialog.show();
    }

    /**
     * Same question again, with Need5YesListener and CancelDialogListener.
     */
    private void showNeed5Dialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle(getString(R.string.need_5_points));

        dialog.setMessage(getString(R.string.watcg_video_ads_question));

        dialog.setPositiveButton("YES",new Need5YesListener(Game.this));

        dialog.setNegativeButton("NO",new CancelDialogListener(Game.this));

        AlertDialog alertDialog = dialog.create();

        alertDialog.show();
    }

    /**
     * Moves the tiles from the startState arrangement to the currentState one by reusing each
     * cell's layout params; this is correct only when the tile startState lists for each cell is
     * really in that cell on screen.
     */
    private void restoreTileLayouts(){
        // show the missing tile
        completeButton.setVisibility(View.VISIBLE);

        // All nine params are read before any are assigned, because each assignment changes which
        // params a tile holds, and mixing reads and writes would read params that were already
        // moved.
        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams)
                tiles[startState.get(0) - 1].getLayoutParams();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)
                tiles[startState.get(1) - 1].getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)
                tiles[startState.get(2) - 1].getLayoutParams();
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)
                tiles[startState.get(3) - 1].getLayoutParams();
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams)
                tiles[startState.get(4) - 1].getLayoutParams();
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams)
                tiles[startState.get(5) - 1].getLayoutParams();
        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams)
                tiles[startState.get(6) - 1].getLayoutParams();
        RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams)
                tiles[startState.get(7) - 1].getLayoutParams();
        RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams)
                tiles[startState.get(8) - 1].getLayoutParams();

        // restore tiles layout params
        tiles[currentState.get(0) - 1].setLayoutParams(params0);
        tiles[currentState.get(1) - 1].setLayoutParams(params1);
        tiles[currentState.get(2) - 1].setLayoutParams(params2);
        tiles[currentState.get(3) - 1].setLayoutParams(params3);
        tiles[currentState.get(4) - 1].setLayoutParams(params4);
        tiles[currentState.get(5) - 1].setLayoutParams(params5);
        tiles[currentState.get(6) - 1].setLayoutParams(params6);
        tiles[currentState.get(7) - 1].setLayoutParams(params7);
        tiles[currentState.get(8) - 1].setLayoutParams(params8);

    }

    @Override public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the first key-down event calls onBackPressed, so holding the key does not repeat
        // it. That event is consumed, so the superclass does not call it again on key-up.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Opens this app's store page through the market scheme and falls back to the web page when no
     * app can handle that scheme.
     */
    public void openStore(){

        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Shares a plain-text message through the system chooser.
     */
    public void shareApp(){

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.share));
        // Body layout: a blank line, the share message, the app name and a store link built from
        // the package name.
        String body = "\n" + getString(R.string.ShareMsg) + " \n" +
                getString(R.string.app_name) +
                "\nhttps://play.google.com/store/apps/details?id=" +
                getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT,body);
        startActivity(Intent.createChooser(intent,getResources().
                getString(R.string.txtShare)));

    }

    /**
     * Opens the developer's listing, searched by the Developer_Name string, in the store app or,
     * failing that, on the web; if both fail, nothing is shown.
     */
    private void openDeveloperPage(){
        Intent devPageIntent = new Intent(Intent.ACTION_VIEW);
        devPageIntent.setData(Uri.parse("market://search?q=pub:" + getString(R.string.Developer_Name)));
        try{
            startActivity(devPageIntent);
        }catch (Exception ex){
            try {
                devPageIntent = new Intent(Intent.ACTION_VIEW);
                devPageIntent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" +
                        getString(R.string.Developer_Name)));
                startActivity(devPageIntent);
            }catch (Exception e){ }
        }
    }

    /**
     * Shows a short toast, reusing one Toast object where possible, so a new message replaces the
     * text of the one on screen instead of queuing behind it.
     */
    private void showToast(String message){
        // android 7.1.1
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1){
            // On Android 7.1.1 a new ToastCompat is made each time, with an empty handler for
            // bad-token failures.
            ToastCompat.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).setBadTokenListener(toast -> { }).show();
       }else {
            try{
                if(!isFinishing()) {
                    // throws while there is no usable toast yet
                    toast.getView().isShown();
                    // Updates the text of the existing toast rather than making a new one.
                    toast.setText(message);
                }
            }catch (Exception ex){
                if(!isFinishing()){
                    // A new toast is made only while the activity is not finishing.
                    toast = Toast.makeText(getBaseContext(),message,Toast.LENGTH_SHORT);
                }
            }

            // Showing is skipped once the activity is finishing.
            if(!isFinishing()) {
                toast.show();
            }
        }
    }
}
