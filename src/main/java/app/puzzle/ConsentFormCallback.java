/*
 * Receives the events of a consent form built elsewhere: once loaded it shows the form stored on
 * the AboutUs screen, and once closed it tells setupRecycler whether the user chose personalized
 * ads.
 */
package app.puzzle;

import com.game.puzzlegame.AboutUs;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

public final class ConsentFormCallback
extends ConsentFormListener {
    public final AboutUs aboutUs;

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean prefersAdFree) {
        boolean personalized = true;
        prefersAdFree.booleanValue();
        // Only PERSONALIZED counts as consent, so NON_PERSONALIZED and UNKNOWN both lead to
        // setupRecycler(false).
        boolean isPersonalized = consentStatus == ConsentStatus.PERSONALIZED;
        AboutUs aboutUs = this.aboutUs;
        if (isPersonalized) {
            personalized = true;
            int flags = AboutUs.NO_FLAGS;
        } else {
            int flags = AboutUs.NO_FLAGS;
            personalized = false;
        }
        aboutUs.setupRecycler(personalized);
    }

    @Override
    public void onConsentFormLoaded() {
        ConsentForm consentForm = this.aboutUs.consentForm;
        consentForm.show();
    }

    public ConsentFormCallback(AboutUs aboutUs) {
        super();
        this.aboutUs = aboutUs;
    }
}
