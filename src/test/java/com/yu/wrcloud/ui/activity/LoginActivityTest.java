/*
 * Builds LoginActivity and fills in the account and password fields to find the shortest inputs
 * that enable the login button: two characters of account and six of password.
 */
package com.yu.wrcloud.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Sets both fields and reads the button right away, so the enabled state has to be updated
     * while the text is being set.
     */
    private boolean enabledFor(LoginActivity activity, String account, String password) {
        activity.accountInput.setText(account);
        activity.passwordInput.setText(password);
        return activity.loginButton.isEnabled();
    }

    @Test
    public void loginButtonIsEnabledOnlyPastAccountAndPasswordLengths() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(activity.loginButton.isEnabled());
        assertTrue(enabledFor(activity, "ab", "abcdef"));
        assertFalse(enabledFor(activity, "a", "abcdef"));
        // One character short on either field keeps the button disabled.
        assertFalse(enabledFor(activity, "ab", "abcde"));
    }
}
