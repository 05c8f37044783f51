/*
 * Shows the level-select screen: seven buttons, the first ones marked as completed according to
 * the stored progress, each opening Game through its own listener. onCreate loads progress, sound,
 * rating, share, contact and counter values from the default SharedPreferences, bumps and saves
 * the launch count, then wires the buttons. The public static accessors let the listener classes
 * read and change this activity's private state and call its private helpers. Pressing Back with a
 * network goes through handleExit, which picks a rate, share or contact dialog from the persisted
 * exit counter or ends the process; without a network the process ends at once.
 */
package com.allevia.mindtest;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.ContactDialogListener;
import unnamed.LevelFiveListener;
import unnamed.LevelFourListener;
import unnamed.LevelOneListener;
import unnamed.LevelSevenListener;
import unnamed.LevelSixListener;
import unnamed.LevelThreeListener;
import unnamed.LevelTwoListener;
import unnamed.QuitDialogCancelListener;
import unnamed.QuitDialogListener;
import unnamed.QuitDialogNoListener;
import unnamed.RateDialogListener;
import unnamed.ShareDialogListener;
import me.drakeet.support.toast.ToastCompat;

public class Game_Level extends Activity {



    /**
     * Assigned in onCreate; updateLevelButtons needs them to be set first.
     */
    private Button level1Button, level2Button, level3Button, level4Button, level5Button, level6Button, level7Button;

    /**
     * Loaded from "passed_level" with default 1; updateLevelButtons reads values 2 to 8 as one
     * more than the number of buttons to mark, and the need-pass toast appends it.
     */
    private int passedLevel;
    /**
     * The false initial value only lasts until loadPreferences, which defaults a missing
     * "Sound_Value" to true.
     */
    private boolean soundEnabled = false;
    private Typeface typeface;
    /**
     * This and the next two flags, when true, stop handleExit from showing the rate, share or
     * contact dialog; listeners change them through the static setters.
     */
    private boolean rated = false;
    private boolean sharePressed = false;
    private boolean contactPressed = false;
    /**
     * Loaded with default 1 and incremented in onCreate, so with no stored value the first launch
     * saves 2.
     */
    private int appOpenedCount = 0;

    /**
     * Null until showToast first creates it; after that the same Toast is reused and its text
     * replaced.
     */
    private Toast toast;
    /**
     * Set in onCreate; saveInt and saveBoolean write through it, so neither may run before
     * onCreate.
     */
    private SharedPreferences prefs;
    /**
     * Persisted as "exit_counter"; its remainders decide which dialog handleExit shows.
     */
    private int exitCounter = 0;

    // Accessors used by the level and dialog listener classes.
    public static int setExitCounter(Game_Level level, int exitCounter) {
        // Changes only the in-memory value; nothing is written to preferences here. Returns its
        // argument, like the other setters.
        level.exitCounter = exitCounter;
        return exitCounter;
    }

    /**
     * Goes through saveInt, so the write is committed synchronously.
     */
    public static void putInt(Game_Level level, String key, Integer value) {
        level.saveInt(key, value);
    }

    public static boolean isSoundEnabled(Game_Level level) {
        return level.soundEnabled;
    }

    public static boolean setRated(Game_Level level, boolean rated) {
        level.rated = rated;
        return rated;
    }

    public static int getPassedLevel(Game_Level level) {
        return level.passedLevel;
    }

    public static boolean setSharePressed(Game_Level level, boolean sharePressed) {
        level.sharePressed = sharePressed;
        return sharePressed;
    }

    /**
     * Lets listeners show the toast naming the level the player has reached.
     */
    public static void showNeedPassMessage(Game_Level level) {
        level.showNeedPassMessage();
    }

    public static boolean setContactPressed(Game_Level level, boolean contactPressed) {
        level.contactPressed = contactPressed;
        return contactPressed;
    }

    /**
     * Lets a dialog listener open the store page through the private openMarket.
     */
    public static void openMarketFromLevel(Game_Level level) {
        level.openMarket();
    }

    public static int getExitCounter(Game_Level level) {
        return level.exitCounter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below API 26 the screen is locked to portrait; on 26 and later no orientation is
        // requested here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.game_level);



        level1Button = findViewById(R.id.Level_button1);
        level2Button = findViewById(R.id.Level_button2);
        level3Button = findViewById(R.id.Level_button3);
        level4Button = findViewById(R.id.Level_button4);
        level5Button = findViewById(R.id.Level_button5);
        level6Button = findViewById(R.id.Level_button6);
        level7Button = findViewById(R.id.Level_button7);

        // Must be set before saveInt below, which writes through prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        loadPreferences();

        // Loaded value plus one, written with commit before the buttons are set up.
        appOpenedCount++;
        saveInt("app_opened", appOpenedCount);


        // Update buttons background and state
        updateLevelButtons();

        // All seven listeners get this same Intent instance, so any change one listener makes to
        // it is seen by the others.
        Intent intent = new Intent(getApplicationContext(), Game.class);

        level1Button.setOnClickListener(new LevelOneListener(this, intent));
        level2Button.setOnClickListener(new LevelTwoListener(this, intent));
        level3Button.setOnClickListener(new LevelThreeListener(this, intent));
        level4Button.setOnClickListener(new LevelFourListener(this, intent));
        level5Button.setOnClickListener(new LevelFiveListener(this, intent));
        level6Button.setOnClickListener(new LevelSixListener(this, intent));
        level7Button.setOnClickListener(new LevelSevenListener(this, intent));

    }

    /**
     * Each case ends in break, so case N marks buttons 1 to N-1 with the forrst background; for
     * example, passedLevel 4 marks buttons 1, 2 and 3. A value of 1, or any value outside 2 to 8,
     * leaves every button at its layout background.
     */
    private void updateLevelButtons() {
        switch (passedLevel) {
            case 8:
                level1Button.setBackgroundResource(R.drawable.forrst);
                level2Button.setBackgroundResource(R.drawable.forrst);
                level3Button.setBackgroundResource(R.drawable.forrst);
                level4Button.setBackgroundResource(R.drawable.forrst);
                level5Button.setBackgroundResource(R.drawable.forrst);
                level6Button.setBackgroundResource(R.drawable.forrst);
                level7Button.setBackgroundResource(R.drawable.forrst);
                break;
            case 7:
                level1Button.setBackgroundResource(R.drawable.forrst);
                level2Button.setBackgroundResource(R.drawable.forrst);
                level3Button.setBackgroundResource(R.drawable.forrst);
                level4Button.setBackgroundResource(R.drawable.forrst);
                level5Button.setBackgroundResource(R.drawable.forrst);
                level6Button.setBackgroundResource(R.drawable.forrst);
                break;
            case 6:
                level1Button.setBackgroundResource(R.drawable.forrst);
                level2Button.setBackgroundResource(R.drawable.forrst);
                level3Button.setBackgroundResource(R.drawable.forrst);
                level4Button.setBackgroundResource(R.drawable.forrst);
                level5Button.setBackgroundResource(R.drawable.forrst);
                break;
            case 5:
                level1Button.setBackgroundResource(R.drawable.forrst);
                level2Button.setBackgroundResource(R.drawable.forrst);
                level3Button.setBackgroundResource(R.drawable.forrst);
                level4Button.setBackgroundResource(R.drawable.forrst);
                break;
            case 4:
                level1Button.setBackgroundResource(R.drawable.forrst);
                level2Button.setBackgroundResource(R.drawable.forrst);
                level3Button.setBackgroundResource(R.drawable.forrst);
                break;
            case 3:
                level1Button.setBackgroundResource(R.drawable.forrst);
                level2Button.setBackgroundResource(R.drawable.forrst);
                break;
            case 2:
                level1Button.setBackgroundResource(R.drawable.forrst);
                break;
        }
    }

    private void showNeedPassMessage() {
        // The level number is appended straight after the message string; with passedLevel 3 the
        // text ends in "3".
        showToast(getString(R.string.need_pass_level_message) + passedLevel);

    }

    /**
     * Defaults when a key is missing: level 1, sound on, not rated, share and contact not pressed,
     * launch count 1, exit counter 0.
     */
    private void loadPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        passedLevel = preferences.getInt("passed_level", 1);
        soundEnabled = preferences.getBoolean("Sound_Value", true);
        rated = preferences.getBoolean("rate_key", false);
        sharePressed = preferences.getBoolean("share_pressed", false);
        contactPressed = preferences.getBoolean("contact_pressed", false);
        appOpenedCount = preferences.getInt("app_opened", 1);
        exitCounter = preferences.getInt("exit_counter", 0);

    }

    /**
     * commit writes synchronously on the calling thread, so the value is on disk before the method
     * returns.
     */
    private void saveInt(String key, Integer value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Unlike saveInt, apply writes in the background; it is public so code outside this class can
     * store flags.
     */
    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }


    /**
     * API 25 alone takes the ToastCompat path; every other level reuses the single toast field.
     */
    private void showToast(String message) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastCompat toast = ToastCompat.makeText(getBaseContext(), message, Toast.LENGTH_SHORT);
            // The bad-token callback is empty, so a failure reported through it is ignored.
            toast.setBadTokenListener(toast1 -> {
            }).show();
        } else {
            try {
                if (!isFinishing()) {
                    // On the first call toast is null, so this line throws and the catch creates
                    // the Toast; later calls keep the existing Toast and only change its text.
                    toast.getView().isShown();     // true if visible
                    toast.setText(message);
                }
            } catch (Exception e) {         // invisible if exception
                if (!isFinishing())
                    toast = Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT);
            }

            // If the activity was already finishing on the first call, toast can still be null at
            // this point.
            if (!isFinishing())
                toast.show();
        }
    }


    /**
     * The counter is raised and saved before it is tested. Rate shows at 1, 4, 7, 10… while not
     * rated; share at 6, 12, 18; contact at 2, 8, 14; any other value ends the process. The three
     * remainder rules never match the same number, so the else-if order only matters when a
     * dialog's flag is set. With nothing pressed, exits 1 to 6 give rate, contact, exit, rate,
     * exit, share. From 20 upward only the rate dialog can still appear.
     */
    private void handleExit() {
        exitCounter++;
        saveInt("exit_counter", exitCounter);
        if (exitCounter % 3 == 1 && !rated) {
            showRateDialog();
    }
        else  if (exitCounter % 6 == 0 && !sharePressed && exitCounter <20) {
            showShareDialog();
        }
        else  if (exitCounter % 6 ==2 && !contactPressed && exitCounter <20) {
            showContactDialog();
        }
        else {
            // Ends the whole process, not just this activity.
            System.exit(0);
        }


    }

    /**
     * The dialog is sized from the activity's game_level layout, not the dialog's own, so the
     * screen must already be laid out. For example, a 1080×1920 layout gives an 864×768 dialog.
     * The transparent window background leaves only the exit_dialog layout's own drawing visible.
     * Views are looked up in the dialog window because they belong to exit_dialog.
     */
    private void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);

        RelativeLayout layout = findViewById(R.id.game_level);

        int dialogWidth = (int) (layout.getWidth() * 0.8); // 80% of layout width
        int dialogHeight = (int) (layout.getHeight() * 0.4); // 40% of layout height

        dialog.getWindow().setLayout(dialogWidth, dialogHeight);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textViewMessage = dialog.getWindow().findViewById(R.id.exit_dialogMessage);
        TextView textViewTitle = dialog.getWindow().findViewById(R.id.exit_dialogTitle);
        Button confirmBtn = dialog.getWindow().findViewById(R.id.confirm);
        Button cancelBtn = dialog.getWindow().findViewById(R.id.cancel);

        textViewTitle.setText(getString(R.string.rate));
        textViewMessage.setText(getString(R.string.rating));
        textViewTitle.setTypeface(typeface);

        confirmBtn.setTypeface(typeface);
        confirmBtn.setText(getString(R.string.rate));

        cancelBtn.setTypeface(typeface);
        cancelBtn.setText(getString(R.string.exit));

        // Rate opens RateDialogListener; the exit button uses QuitDialogNoListener, while the
        // share and contact dialogs use different quit listeners.
        confirmBtn.setOnClickListener(new RateDialogListener(this, dialog));
        cancelBtn.setOnClickListener(new QuitDialogNoListener(this, dialog));

        dialog.show();
    }


    /**
     * Same construction as showRateDialog, with share texts, ShareDialogListener and
     * QuitDialogListener.
     */
    private void showShareDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        RelativeLayout layout = findViewById(R.id.game_level);

        int dialogWidth = (int) (layout.getWidth() * 0.8); // 80% of layout width
        int dialogHeight = (int) (layout.getHeight() * 0.4); // 40% of layout height

        dialog.getWindow().setLayout(dialogWidth, dialogHeight);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textViewMessage = dialog.getWindow().findViewById(R.id.exit_dialogMessage);
        TextView textViewTitle = dialog.getWindow().findViewById(R.id.exit_dialogTitle);
        Button confirmBtn = dialog.getWindow().findViewById(R.id.confirm);
        Button cancelBtn = dialog.getWindow().findViewById(R.id.cancel);

        textViewTitle.setText(getString(R.string.App_Sharing));
        textViewMessage.setText(getString(R.string.shaing));
        textViewTitle.setTypeface(typeface);

        confirmBtn.setTypeface(typeface);
        confirmBtn.setText(getString(R.string.App_Sharing));

        cancelBtn.setTypeface(typeface);
        cancelBtn.setText(getString(R.string.exit));

        confirmBtn.setOnClickListener(new ShareDialogListener(this, dialog));
        cancelBtn.setOnClickListener(new QuitDialogListener(this, dialog));

        dialog.show();
    }

    /**
     * Same construction as showRateDialog, with contact texts, a send-email button,
     * ContactDialogListener and QuitDialogCancelListener.
     */
    private void showContactDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        RelativeLayout layout = findViewById(R.id.game_level);

        int dialogWidth = (int) (layout.getWidth() * 0.8); // 80% of layout width
        int dialogHeight = (int) (layout.getHeight() * 0.4); // 40% of layout height

        dialog.getWindow().setLayout(dialogWidth, dialogHeight);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textViewMessage = dialog.getWindow().findViewById(R.id.exit_dialogMessage);
        TextView textViewTitle = dialog.getWindow().findViewById(R.id.exit_dialogTitle);
        Button confirmBtn = dialog.getWindow().findViewById(R.id.confirm);
        Button cancelBtn = dialog.getWindow().findViewById(R.id.cancel);

        textViewTitle.setText(getString(R.string.contact));
        textViewMessage.setText(getString(R.string.contacting));
        textViewTitle.setTypeface(typeface);

        confirmBtn.setTypeface(typeface);
        confirmBtn.setText(getString(R.string.send_email));

        cancelBtn.setTypeface(typeface);
        cancelBtn.setText(getString(R.string.exit));

        confirmBtn.setOnClickListener(new ContactDialogListener(this, dialog));
        cancelBtn.setOnClickListener(new QuitDialogCancelListener(this, dialog));

        dialog.show();
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 means only the first down event of a press is handled; repeats from
        // holding Back go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // Without a network no dialog is offered and the exit counter is not advanced.
            if (isNetworkAvailable(this)) {
                handleExit();

            } else {
                System.exit(0);
            }
            // Consumed, so the default handling does not finish this screen on key-up while a
            // dialog is shown.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openMarket() {
        // Tries the store app's market scheme for this package first. The flags open it as a
        // separate task and document, and keep it out of the history once the user leaves it.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Used only when no activity can handle the market scheme; the same details page is
            // then opened as a web address.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + this.getPackageName())));
        }
    }

    /**
     * Counts a network as available whenever an active NetworkInfo exists; its connected state is
     * not checked.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * Sends plain text through a chooser: a newline, the share message, the app name and the store
     * web address built from this package name. Public so it can be called from outside this
     * class.
     */
    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        share.putExtra(Intent.EXTRA_TEXT, "\n" + getString(R.string.ShareMsg) + " \n" + getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, getResources().getString(R.string.txtShare)));
    }
}
