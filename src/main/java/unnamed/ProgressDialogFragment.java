/*
 * Progress dialog that appears only if work lasts past a short delay and, once shown, stays up
 * briefly before closing. show only posts a DelayedShowTask; the fragment is added after 450 ms
 * unless requestDismiss ran first. requestDismiss records the time and, if the fragment was added,
 * either dismisses it now or posts a delayed dismiss task. All of this runs through Handlers tied
 * to the calling thread's looper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

import com.allevia.mindtest.R;

public class ProgressDialogFragment extends DialogFragment {

    /**
     * Delay before the dialog is added, and the wait used when dismissal comes before onStart has
     * found the progress bar.
     */
    private static final long SHOW_DELAY_MS = 450;
    private ProgressBar progressBar;
    private boolean committed;
    private long showTime;
    /**
     * Long.MAX_VALUE means no dismiss has been requested. DelayedShowTask reads it to decide
     * whether to commit.
     */
    long dismissTime;

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_progress, null));
        
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        progressBar = getDialog().findViewById(R.id.progress);
        
        if (getDialog().getWindow() != null) {
            // Sizes the window to an 80 dp square: on a density 2.0 screen that is 160 by 160
            // pixels.
            final int sizeDp = 80;
            final float scale = getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (sizeDp * scale);
            
            getDialog().getWindow().setLayout(dpAsPixels, dpAsPixels);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Resets the state, so a reused instance does not carry over an old dismiss request or
        // committed flag.
        showTime = System.currentTimeMillis();
        committed = false;
        dismissTime = Long.MAX_VALUE;

        new Handler().postDelayed(new DelayedShowTask(this, manager, tag), SHOW_DELAY_MS);
    }

    final void commitFragment(FragmentManager manager, String tag) {
        committed = true;

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    public void requestDismiss() {
        dismissTime = System.currentTimeMillis();
        // Before the commit nothing more is needed, because the pending DelayedShowTask sees the
        // new dismissTime and skips adding the dialog.
        if (committed) {
            if (progressBar != null) {
                scheduleDismiss();
            } else {
                dismissAfterDelay();
            }
        }
    }

    private void scheduleDismiss() {
        // Keeps the dialog up briefly when the dismiss comes soon after it appeared. With show at
        // 0 ms and the commit at 450, a dismiss at 600 (under 750) waits 300 ms, while one at 900
        // closes immediately.
        if (dismissTime < showTime + SHOW_DELAY_MS + 300) {
            new Handler().postDelayed(new FinalDismissTask(this), 300);
        } else {
            dismissAllowingStateLoss();
        }
    }

    private void dismissAfterDelay() {
        new Handler().postDelayed(new DismissOnCloseTask(this), SHOW_DELAY_MS);
    }
}
