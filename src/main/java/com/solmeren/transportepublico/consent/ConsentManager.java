/*
 * Shows the Consent SDK form for ad personalization and records the user's choice. requestConsent
 * asks only once: a saved flag makes later calls return early unless forceConsentRequest set
 * forceRequest first. Each run starts an asynchronous consent info update, then builds and loads a
 * form. The form shows itself once loaded, and closing it stores the status in the SDK and, as an
 * ordinal, in the preference that AdManager reads before each ad request.
 */
package com.solmeren.transportepublico.consent;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.util.AppUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConsentManager {

    private Context context;
    private static ConsentManager instance;
    private String[] publisherIds = {};
    private String privacyUrl = "";
    private ConsentForm consentForm;
    private boolean forceRequest = false;

    /**
     * Saves whatever status the SDK reports after the info update, so the stored value can change
     * before the user answers the form.
     */
    private ConsentInfoUpdateListener infoUpdateListener = new ConsentInfoUpdateListener() {
        @Override public void onConsentInfoUpdated(ConsentStatus consentStatus) {
            saveConsentStatus(consentStatus);
            Log.i(this.getClass().getSimpleName(), "Atualizando consentStatus:: " + consentStatus);
        }

        @Override public void onFailedToUpdateConsentInfo(String s) {
            Log.e(this.getClass().getSimpleName(), s);
        }
    };

    private ConsentFormListener formListener = new ConsentFormListener() {

        // The form is shown as soon as it finishes loading; exceptions from show are logged, not
        // thrown.
        @Override public void onConsentFormLoaded() {
            super.onConsentFormLoaded();
            try {
                consentForm.show();
            } catch (Exception e) {
                Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override public void onConsentFormError(String error) {
            super.onConsentFormError(error);
            Log.e(this.getClass().getSimpleName(), error);
        }

        @Override public void onConsentFormOpened() {
            super.onConsentFormOpened();
            Log.e(this.getClass().getSimpleName(), "onConsentFormOpened() ");
        }

        // Records the choice both in ConsentInformation and in app preferences, then marks consent
        // as asked so requestConsent skips later calls.
        @Override public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
            super.onConsentFormClosed(consentStatus, userPrefersAdFree);
            ConsentInformation.getInstance(context).setConsentStatus(consentStatus);
            saveConsentStatus(consentStatus);
            // Indica que o consentimento foi atualizado ao menos 1x
            AppUtils.saveBoolean(context, "KEY_SOLICITADO_CONSENTIMENTO_PAD", true);
            verificarFreeAd(userPrefersAdFree);
        }
    };

    public ConsentManager(Context context) {
        this.context = context;
        this.publisherIds = new String[]{context.getString(R.string.editor_id)};
        this.privacyUrl = context.getString(R.string.url_privacidade);
        ConsentInformation.getInstance(context).addTestDevice("1CFDAF49209E88B2F58779BE5C505BBA");
    }

    /**
     * Keeps the first instance, so the Context from the first call is used by every later one.
     */
    public static ConsentManager getInstance(final Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    private void saveConsentStatus(ConsentStatus consentStatus) {
        Log.i(this.getClass().getSimpleName(), "Atualizando Status GDPR:: " + consentStatus);
        // Stores the enum ordinal, not its name, so AdManager compares against ConsentStatus
        // ordinals.
        AppUtils.saveInt(context, "KEY_ADMOB_CONSENT_STATUS", consentStatus.ordinal());
    }

    /**
     * Makes only the next requestConsent ignore the asked flag, since requestConsent clears
     * forceRequest at its end.
     */
    public void forceConsentRequest() {
        this.forceRequest = true;
        requestConsent();
    }

    public void requestConsent() {

        boolean jaSolicitouConsentimento = AppUtils.readBoolean(context, "KEY_SOLICITADO_CONSENTIMENTO_PAD", false);

        // For example, with the flag already true and no force, the method returns here with no
        // network request and no form.
        if (!forceRequest && jaSolicitouConsentimento) return;

        Logger.getLogger("ConsentingForm").log(Level.INFO, "Ja Solicitou: " + jaSolicitouConsentimento);

        String[] publisherIds = {context.getString(R.string.editor_id)};
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);

        // Runs asynchronously; its result arrives in infoUpdateListener, apart from the form built
        // below.
        consentInformation.requestConsentInfoUpdate(publisherIds, infoUpdateListener);

        URL privacyUrl = null;
        // On a malformed URL the error is logged and privacyUrl stays null when it is passed to
        // the builder.
        try {
            privacyUrl = new URL(this.privacyUrl);
        } catch (MalformedURLException e) {
            Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
        }
        // Offers both personalized and non-personalized choices; load leads to
        // onConsentFormLoaded, which shows the form.
        consentForm = new ConsentForm.Builder(context, privacyUrl)
                .withListener(formListener)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();

        // Remove flag
        forceRequest = false;
    }

    public boolean isInEeaOrUnknown() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        return consentInformation.isRequestLocationInEeaOrUnknown();
    }

    /**
     * Only logs the ad-free preference reported when the form closes.
     */
    private void verificarFreeAd(boolean freeAd) {
        Log.i(this.getClass().getSimpleName(), "verificarFreeAd(boolean freeAd):: " + freeAd);
    }
}
