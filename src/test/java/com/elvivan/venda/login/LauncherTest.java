/*
 * Opens the launcher's login form and checks that it shows both identity labels, the user name and
 * password fields and the login button, rather than routing on to a home screen.
 */
package com.elvivan.venda.login;

import android.view.View;

import com.elvivan.venda.AppTestCase;
import com.elvivan.venda.R;
import com.elvivan.venda.login.login1.Login1Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends AppTestCase {
    @Test
    public void launcherShowsTheLoginForm() {
        Login1Activity login = open(Login1Activity.class);
        String shown = texts(login);
        assertTrue(shown, shown.contains("学生") && shown.contains("老师"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_userName).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_pwd).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login).getVisibility());
    }
}
