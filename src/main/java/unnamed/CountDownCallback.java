package unnamed;

import java.util.concurrent.CountDownLatch;

// Notifies the owner's callback once all expected results have arrived.
class CountDownCallback implements Callback {
    final BatchTask owner;
    final int count;
    final CountDownLatch latch;

    CountDownCallback(BatchTask owner, int count) {
        this.owner = owner;
        this.count = count;
        this.latch = new CountDownLatch(count);
    }

    @Override
    public void onSuccess(Object result) {
        latch.countDown();
        // Only the call that sets finished notifies, so the callback hears once. It is set before
        // notifying so the callback already sees the batch finished.
        if (latch.getCount() == 0 && owner.finished.compareAndSet(false, true)) {
            owner.callback.onSuccess(owner);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        // Each failure is forwarded at once and never counts down the latch.
        owner.callback.onFailure(exception);
    }
}
