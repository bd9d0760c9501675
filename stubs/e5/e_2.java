// Stand-in for Material's alert-dialog builder, under the shrunk name the app uses: field b holds
// the parameters, and b() builds a framework AlertDialog from them.
package e5;

import android.app.AlertDialog;
import android.content.Context;

import f.d_2;

public class e_2 {

    public final d_2 b;

    public e_2(Context context) {
        b = new d_2(context);
    }

    public AlertDialog b() {
        return new AlertDialog.Builder(b.a)
                .setTitle(b.d)
                .setView(b.n)
                .setCancelable(b.j)
                .setPositiveButton(b.f, b.g)
                .setNegativeButton(b.h, b.i)
                .create();
    }
}
