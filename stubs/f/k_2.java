// Stand-in for AndroidX AppCompat's compat activity, under the shrunk name the app uses. The app
// calls only framework Activity members on it.
package f;

import android.app.Activity;

public class k_2 extends Activity {}
