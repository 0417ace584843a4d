/* Stand-in for androidx.appcompat's AppCompatActivity (not served here): android.app.Activity and its own action bar. */
package androidx.appcompat.app;

import android.app.ActionBar;
import android.annotation.NonNull;
import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    // Not @Nullable, as in androidx, where Kotlin sees a platform type
    @Override
    @NonNull
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }
}
