package com.zendenia.elmagoapps;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Dialog button handler that opens AdultosActivity only when the trimmed input equals the code
 * that Remote Config holds under "adult_pin". Any other input shows a toast.
 */
public final class PasswordDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText passwordInput;

    public PasswordDialogListener(MainActivity activity, EditText passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.activity;
        if (passwordInput.getText().toString().trim().equals(activity.remoteConfig.getString("adult_pin"))) {
            context.startActivity(new Intent(context, AdultosActivity.class));
        } else {
            Toast.makeText(context, "Contrase\u00f1a incorrecta", Toast.LENGTH_SHORT).show();
        }
    }
}
