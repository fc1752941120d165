/*
 * Runs one of two actions chosen at construction: 0 sets AppUtils.Status_Connect true and starts a
 * VoucherActivationTask, and any other value sets it false.
 */
package app.ui;

public final class ToggleRunnable implements Runnable
{
    public final int action;

    public ToggleRunnable(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
        case 0:
            AppUtils.Status_Connect = true;
            new VoucherActivationTask().execute(new String[0]);
            break;
        default:
            AppUtils.Status_Connect = false;
            break;
        }
    }
}
