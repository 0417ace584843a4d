/* Stand-in for androidx.appcompat's AlertDialog (not served here): its Builder is android.app.AlertDialog's. */
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
