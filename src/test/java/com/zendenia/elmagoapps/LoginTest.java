package com.zendenia.elmagoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTest {

    private LoginActivity start() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        idleFor(4000);
        return c.get();
    }

    private void signIn(LoginActivity a, String email, String password) {
        ((EditText) a.findViewById(R.id.emailInput)).setText(email);
        ((EditText) a.findViewById(R.id.passwordInput)).setText(password);
        a.findViewById(R.id.loginButton).performClick();
        idle();
    }

    @Test
    public void signInOpensHome() {
        account("ana@example.com", "secreta", false);
        LoginActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_form_group).getVisibility());
        signIn(a, "ana@example.com", "secreta");
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
