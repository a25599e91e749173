/*
 * Stand-in for androidx.appcompat's AppCompatActivity (served only as an AAR): a plain activity,
 * which is all this app's screens use of it.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
