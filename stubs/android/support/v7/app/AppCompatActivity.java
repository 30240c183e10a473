// Stand-in: the support library is not served here; a plain Activity covers what the project calls.
package android.support.v7.app;

import android.app.Activity;

/**
 * A plain Activity here; the library's extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
