// Stand-in for Material's alert-dialog builder: field P holds the parameters, and create() builds a
// framework AlertDialog from them.
package com.google.android.material.dialog;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class MaterialAlertDialogBuilder {

    public final AlertController.AlertParams P;

    public MaterialAlertDialogBuilder(Context context) {
        P = new AlertController.AlertParams(context);
    }

    public AlertDialog create() {
        return new AlertDialog.Builder(P.mContext)
                .setTitle(P.mTitle)
                .setView(P.mView)
                .setCancelable(P.mCancelable)
                .setPositiveButton(P.mPositiveButtonText, P.mPositiveButtonListener)
                .setNegativeButton(P.mNegativeButtonText, P.mNegativeButtonListener)
                .create();
    }
}
