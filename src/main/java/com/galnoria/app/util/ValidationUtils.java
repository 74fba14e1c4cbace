/*
 * Checks sign-up input: e-mail by the platform's address pattern, password by length.
 */
package com.galnoria.app.util;

import android.util.Patterns;

public class ValidationUtils {

    public static boolean isEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A password has at least 6 characters.
     */
    public static boolean isPassword(String password) {
        // E.g. "secret1" (7 characters) passes, "abc12" (5) fails, and null fails.
        return password != null && password.length() >= 6;
    }
}
