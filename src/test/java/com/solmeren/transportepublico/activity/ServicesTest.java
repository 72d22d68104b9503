/*
 * Robolectric tests of the services around the lists: sharing, outside links, the rating dialog,
 * the ad consent form, the banner and ad requests, install tracking and the location permission
 * request. Before each test, the static instances of ConsentManager and ConsentInformation are
 * cleared by reflection, the sample database is installed and PrincipalActivity is built, so every
 * test begins as a first launch. Private fields and methods are reached by reflection, and dialogs
 * are answered through their buttons with the main looper idled after each answer.
 */
package com.solmeren.transportepublico.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.Schedules;
import com.solmeren.transportepublico.ads.AdManager;
import com.solmeren.transportepublico.consent.ConsentManager;
import com.solmeren.transportepublico.util.AppUtils;
import com.solmeren.transportepublico.util.CompartilharFull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private PrincipalActivity principal;

    /** The app's singletons live as long as its process; each test is a new install. */
    @Before
    public void newInstall() throws Exception {
        // Both classes keep a static field named "instance". Nulling it stops consent state cached
        // by an earlier test in the same process from carrying over.
        for (Class<?> type : new Class<?>[]{ConsentManager.class, ConsentInformation.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Schedules.installDatabase();
        principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs anything the button's handler posted before the test checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent chooseInDrawer(int itemId) {
        // Clearing the queue of started activities first means the returned intent, or null, comes
        // from this menu item alone.
        shadowOf(principal).clearNextStartedActivities();
        ((NavigationView) principal.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(principal).getNextStartedActivity();
    }

    @Test
    public void shareOpensAChooserWithTheAppText() {
        // The share item opens CompartilharFull. That screen at once starts a chooser around a
        // plain-text send intent, then finishes.
        Intent share = chooseInDrawer(R.id.nav_compartilhar);
        CompartilharFull screen = Robolectric.buildActivity(CompartilharFull.class, share).setup().get();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(principal.getString(R.string.compartilhar_app_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        assertEquals("text/plain", send.getType());
        assertEquals(principal.getString(R.string.compartilhar_app_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(principal.getString(R.string.compartilhar_app_text), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void linksOpenTheirPages() {
        // Each link item starts an intent whose data is the page address.
        assertEquals("https://play.google.com/store/apps/details?id=com.solmeren.transportepublico",
                chooseInDrawer(R.id.nav_avaliar).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer",
                chooseInDrawer(R.id.nav_outros_app).getDataString());
        assertEquals("https://www.facebook.com/Example-Developer/", chooseInDrawer(R.id.nav_facebook).getDataString());
        Intent privacy = chooseInDrawer(R.id.nav_privacidade);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(principal.getString(R.string.url_privacidade), privacy.getDataString());
    }

    @Test
    public void feedbackRatingOpensTheStorePage() {
        // Feedback starts no activity directly. It shows a rating dialog, and five stars confirmed
        // with the positive button open the store page.
        assertNull(chooseInDrawer(R.id.nav_feedback));
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) shadowOf(rating).getView()).setRating(5F);
        click(rating, DialogInterface.BUTTON_POSITIVE);

        assertEquals("https://play.google.com/store/apps/details?id=com.solmeren.transportepublico",
                shadowOf(principal).getNextStartedActivity().getDataString());
    }

    @Test
    public void consentIsAskedUntilAnsweredSavedAndAskedAgainFromTheDrawer() {
        // The first setup already showed the consent form. Building the activity again acts as a
        // relaunch without an answer and must show a new, showing form.
        AlertDialog unanswered = ShadowAlertDialog.getLatestAlertDialog();
        principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get(); // the app closed unanswered
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(unanswered, form);
        assertTrue(form.isShowing());
        // Declining stores the NON_PERSONALIZED ordinal, marks consent as asked and makes the
        // drawer's nav_gdpr item visible.
        click(form, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ConsentStatus.NON_PERSONALIZED.ordinal(), AppUtils.readInt(principal, "KEY_ADMOB_CONSENT_STATUS", -1));
        assertTrue(AppUtils.readBoolean(principal, "KEY_SOLICITADO_CONSENTIMENTO_PAD", false));
        assertTrue(((NavigationView) principal.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_gdpr).isVisible());

        // Once answered, a new launch shows no dialog, so the latest dialog is still the old form.
        principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());

        // The drawer item shows the form again, and accepting stores the PERSONALIZED ordinal.
        chooseInDrawer(R.id.nav_gdpr);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again.isShowing());
        click(again, DialogInterface.BUTTON_POSITIVE);
        assertEquals(ConsentStatus.PERSONALIZED.ordinal(), AppUtils.readInt(principal, "KEY_ADMOB_CONSENT_STATUS", -1));
    }

    private Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own runtime class, not
        // inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void bannerGoesIntoItsContainerAndRequestsFollowTheConsent() throws Exception {
        // The banner is read from a private field. Its ad unit comes from the banner_home string.
        AdView banner = (AdView) field(principal, "adView");
        assertEquals(principal.getString(R.string.banner_home), banner.getAdUnitId());
        // Calling onAdLoaded directly acts as a finished load. The banner must then be the first
        // child of the ads container.
        banner.getAdListener().onAdLoaded();
        assertSame(banner, ((ViewGroup) principal.findViewById(R.id.ads)).getChildAt(0));
        // After one activity is destroyed and another is set up, AdManager's adViews map must no
        // longer hold the destroyed one.
        PrincipalActivity closed = Robolectric.buildActivity(PrincipalActivity.class).setup().destroy().get();
        Robolectric.buildActivity(PrincipalActivity.class).setup();
        assertFalse(((Map<?, ?>) field(AdManager.getInstance(), "adViews")).containsKey(closed));

        Method buildAdRequest = AdManager.class.getDeclaredMethod("buildAdRequest");
        buildAdRequest.setAccessible(true);
        // With no stored consent, the request carries no "npa" network extra. After
        // NON_PERSONALIZED is saved, the next request carries "npa" set to "1".
        Bundle extras = ((AdRequest) buildAdRequest.invoke(AdManager.getInstance()))
                .getNetworkExtrasBundle(AdMobAdapter.class);
        assertNull(extras.getString("npa"));
        AppUtils.saveInt(principal, "KEY_ADMOB_CONSENT_STATUS", ConsentStatus.NON_PERSONALIZED.ordinal());
        extras = ((AdRequest) buildAdRequest.invoke(AdManager.getInstance())).getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("1", extras.getString("npa"));
    }

    @Test
    public void startTracksTheInstallEvent() {
        // The first message logged under the Tracker tag is the install event. It starts with the
        // tracking id and names the install-date category.
        String hit = ShadowLog.getLogsForTag("Tracker").get(0).msg;
        assertTrue(hit, hit.startsWith("UA-00000000-1 "));
        assertTrue(hit, hit.contains("category=Data Instalação"));
    }

    @Test
    public void locationPermissionsAreAskedOnlyWhenNotGranted() {
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // A first launch requests coarse and fine location. Once both are granted, a new launch
        // requests nothing.
        assertArrayEquals(location, shadowOf(principal).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        PrincipalActivity granted = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
