package co.lannenex.services.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import co.lannenex.services.realm.realm_models.ShortArticle;

import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application Robolectric creates from the manifest runs every step of its onCreate. */
@RunWith(RobolectricTestRunner.class)
public class TrendyListAppTest {

    @Test
    public void onCreateInitialisesEverything() {
        TrendyListApp app = (TrendyListApp) RuntimeEnvironment.getApplication();
        assertSame(app, TrendyListApp.getInstance());
        assertSame(app, app.getContext());

        Hawk.put("is_first_run", false);
        assertEquals(false, Hawk.get("is_first_run"));

        try (Realm realm = Realm.getDefaultInstance()) {
            assertTrue(realm.where(ShortArticle.class).findAll().isEmpty());
        }

        // OneSignal was started (after Realm and Hawk), so it names this install.
        String[] deviceId = new String[1];
        OneSignal.idsAvailable((userId, registrationId) -> deviceId[0] = userId);
        assertNotNull(deviceId[0]);

        assertNotNull(app.getModelService().getAuthModel());
        assertNotNull(app.getModelService().getMainModel());
    }
}
