// Stand-in for AndroidX AppCompat's alert-dialog parameters, under the shrunk name the app uses:
// a is the context, d the title, n the view, j cancelable, f and g the positive button's text and
// listener, h and i the negative button's.
package f;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class d_2 {

    public final Context a;
    public CharSequence d;
    public View n;
    public boolean j = true;
    public CharSequence f;
    public DialogInterface.OnClickListener g;
    public CharSequence h;
    public DialogInterface.OnClickListener i;

    public d_2(Context a) {
        this.a = a;
    }
}
