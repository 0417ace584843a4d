/*
 * Decides how AboutUs sets up its list after a consent-status update. Outside the EEA, or with a
 * known choice, it calls setupRecycler directly. Only an unknown status builds a form offering
 * both ad options. That form is stored in aboutUs.consentForm and then loaded. ConsentFormCallback
 * reads that stored field to show the form, so the field must be set before load() is called.
 */
package app.puzzle;

import android.util.Log;

import com.game.puzzlegame.AboutUs;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public final class ConsentInfoListener
implements ConsentInfoUpdateListener {
    public final AboutUs aboutUs;

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        URL url;
        ConsentInformation consentInformation = ConsentInformation.getInstance(this.aboutUs.getBaseContext());
        // Requests known to come from outside the EEA get personalized setup and no form.
        boolean consentNeeded = consentInformation.isRequestLocationInEeaOrUnknown();
        if (!consentNeeded) {
            this.aboutUs.setupRecycler(true);
            return;
        }
        // Ordinal 0 (UNKNOWN) falls through to the form, 1 (NON_PERSONALIZED) gives false and 2
        // (PERSONALIZED) gives true.
        int ordinal = consentStatus.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    this.aboutUs.setupRecycler(true);
                }
                return;
            } else {
                this.aboutUs.setupRecycler(false);
                return;
            }
        }
        AboutUs aboutUs = this.aboutUs;
        try {
            url = new URL(aboutUs.policyUrl);
        } catch (MalformedURLException malformedURLException) {
            Log.e(aboutUs.logTag, "Error processing privacy policy url", malformedURLException);
            // A malformed policy URL is only logged, and the form is still built with a null URL.
            url = null;
        }
        ConsentForm.Builder builder = new ConsentForm.Builder(aboutUs, url);
        ConsentFormCallback consentFormCallback = new ConsentFormCallback(aboutUs);
        builder.withListener(consentFormCallback);
        builder.withPersonalizedAdsOption();
        builder.withNonPersonalizedAdsOption();
        ConsentForm consentForm = builder.build();
        aboutUs.consentForm = consentForm;
        consentForm.load();
    }

    public ConsentInfoListener(AboutUs aboutUs) {
        this.aboutUs = aboutUs;
    }
}
