package com.lanmevel.musicdoctor;

import android.app.Activity;

public class BaseActivity extends Activity {
}
