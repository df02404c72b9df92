// Stand-in for the Bazaar in-app billing client (not available here): billing is unavailable and
// every purchase ends unpaid, as the store answers when nothing is bought.
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class Table {

    public interface SetupListener {
        void onSetupFinished(Result result);
    }

    /** Handed in by the caller of launchPurchaseFlow. */
    public interface Listener {
    }

    public Table(Activity activity, String key) {
    }

    public void startSetup(SetupListener listener) {
        listener.onSetupFinished(new Result(false, "Billing service unavailable"));
    }

    /**
     * Answers as the store does when nothing is bought: the activity gets
     * onActivityResult(requestCode, RESULT_CANCELED, null) on the main thread.
     */
    public void launchPurchaseFlow(final Activity activity, String sku, final int requestCode, Listener listener, String payload) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
