/*
 * Builds the modal loading dialog that shows msg in the layout's tip text. The caller shows it and
 * must dismiss it itself.
 */
package com.example.dudao.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.dudao.R;

/** The loading dialog the screens show while a request runs. */
public class Z_PopuWindou {
    public static Dialog createLoadingDialog(Context context, String msg) {
        // With a null root, the layout's own root layout parameters are ignored, and the dialog's
        // content view sizes it.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        ((TextView) view.findViewById(R.id.tipTextView)).setText(msg);
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        // Back presses and outside taps cannot dismiss it, so only code can close it.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }
}
