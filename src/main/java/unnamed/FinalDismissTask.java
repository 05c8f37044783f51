/*
 * Runnable that dismisses its ProgressDialogFragment, allowing state loss, after the delay it is
 * posted with.
 */
package unnamed;

class FinalDismissTask implements Runnable {
    final ProgressDialogFragment owner;

    FinalDismissTask(ProgressDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismissAllowingStateLoss();
    }
}
