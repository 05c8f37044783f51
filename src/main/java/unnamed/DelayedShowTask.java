/*
 * Posted by ProgressDialogFragment.show; when it runs it adds the dialog only if no dismiss has
 * been requested yet.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

class DelayedShowTask implements Runnable {

    final ProgressDialogFragment owner;
    final FragmentManager manager;
    final String tag;

    DelayedShowTask(ProgressDialogFragment owner, FragmentManager manager, String tag) {
        this.owner = owner;
        this.manager = manager;
        this.tag = tag;
    }

    @Override
    public void run() {
        // dismissTime stays Long.MAX_VALUE until requestDismiss sets it to the current time, so an
        // earlier request skips the commit.
        if (owner.dismissTime > System.currentTimeMillis()) {
            owner.commitFragment(manager, tag);
        }
    }
}
