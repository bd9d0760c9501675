// Stand-in for AndroidX AppCompat's compat activity. The app calls only framework Activity members
// on it.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {}
