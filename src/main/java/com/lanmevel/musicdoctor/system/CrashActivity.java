package com.lanmevel.musicdoctor.system;

import android.os.Bundle;

import com.lanmevel.musicdoctor.BaseActivity;

/**
 * Exists only to throw ArithmeticException from onCreate, so the app's crash handling can be
 * exercised.
 */
public class CrashActivity extends BaseActivity {
    public static final String TAG = "CrashActivity";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Deliberately divides by zero to crash the app for testing.
        int dividend = 10;
        int divisor = 0;
        int quotient = dividend/divisor;
    }
}
