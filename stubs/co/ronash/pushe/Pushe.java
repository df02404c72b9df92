// Stand-in for the Pushe push-notification service (not available here): the game only starts it,
// so initialize logs the call and registers nothing.
package co.ronash.pushe;

import android.content.Context;
import android.util.Log;

public class Pushe {

    public static void initialize(Context context, boolean flag) {
        Log.d("Pushe", "initialize (stand-in, no push service)");
    }
}
