/*
 * Runnable that dismisses its ProgressDialogFragment, allowing state loss, when posted later.
 */
package unnamed;

class DismissOnCloseTask implements Runnable {

    final ProgressDialogFragment owner;

    DismissOnCloseTask(ProgressDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismissAllowingStateLoss();
    }
}
