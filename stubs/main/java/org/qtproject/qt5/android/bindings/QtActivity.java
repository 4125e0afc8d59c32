package org.qtproject.qt5.android.bindings;

import android.app.Activity;

/**
 * Stand-in for Qt's QtActivity, which loads the Qt program's native libraries and hands it the
 * activity's life cycle. Here it is a plain Activity: the Qt side is played by the test stubs.
 */
public class QtActivity extends Activity {
}
