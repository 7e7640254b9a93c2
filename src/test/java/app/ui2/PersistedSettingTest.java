package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.model.RealmParameter;
import app.sync2.AuthClient;
import app.sync2.AuthToken;
import app.sync2.RealmStringPair;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Settings are kept in the default realm under their key and read back by a new setting. */
@RunWith(RobolectricTestRunner.class)
public class PersistedSettingTest {

    @Before
    @After
    public void emptyStore() {
        // The in-memory store outlives a test; each test starts from an empty default realm.
        // The default configuration is set once per process; each test has its own files dir.
        RealmConfiguration config = new RealmConfiguration.Builder().build();
        Realm.setDefaultConfiguration(config);
        Realm.deleteRealm(config);
    }

    @Test
    public void changedSettingIsReadBackByNewSettingWithSameKey() {
        ScaledParameter distance = new ScaledParameter("Ride", 5000, 0, 100000, 1000, "Auto lap distance", "km", 1, new UserRole[0], 1);
        distance.setValue(20);
        ShadowLooper.idleMainLooper();

        // The next start builds the setting again with its default; the stored value wins.
        ScaledParameter again = new ScaledParameter("Ride", 5000, 0, 100000, 1000, "Auto lap distance", "km", 1, new UserRole[0], 1);
        ShadowLooper.idleMainLooper();
        assertEquals(20.0, again.getValue(), 0.0);
        assertEquals("20.0", again.toString());
        assertEquals(1, Realm.getDefaultInstance().where(RealmParameter.class).count());
    }

    @Test
    public void onOffAndTextSettingsKeepTheirOwnRows() {
        BooleanParameter beep = new BooleanParameter("Alerts", true, "Lap beep", 2);
        assertTrue(beep.isActive());
        beep.setValue(0.0);
        // A second setting with the same key starts on but takes the stored "off".
        BooleanParameter beepAgain = new BooleanParameter("Alerts", true, "Lap beep", 2);
        assertFalse(beepAgain.isActive());
        assertTrue(beepAgain.equals(Boolean.FALSE));
        // A changed title is written over the stored one; the row stays one row with its value.
        new BooleanParameter("Sounds", true, "Lap beep", 2);
        RealmParameter row = Realm.getDefaultInstance().where(RealmParameter.class).equalTo("displayLabel", "Lap beep").findFirst();
        assertEquals("Sounds", row.getTitle());
        assertEquals(0.0, row.getValue(), 0.0);

        // Text: the stored non-empty text wins over the one passed in; an empty stored text does not.
        TextItem name = new TextItem("Rider name", "Anna");
        name.updateText("Bea");
        assertEquals("Bea", new TextItem("Rider name", "Cleo").toString());
        name.updateText("");
        assertEquals("Dora", new TextItem("Rider name", "Dora").toString());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rolesComeFromTheTokenOfTheStoredKey() throws Exception {
        PersistedSetting carbs = new BooleanParameter("Labs", false, "Carb depletion", 3, UserRole.TESTER_CARB_DEPLETION);
        PersistedSetting derived = new BooleanParameter("Labs", false, "Derived power", 4, UserRole.TESTER_DERIVED_POWER);
        // No stored key yet: no role, not even for admins.
        assertFalse(carbs.hasAllowedRole());

        // A second initKey reuses the stored key and its token instead of adding others.
        AuthClient.initKey("rider@example.org");
        AuthClient.initKey("someone@example.org");
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(RealmStringPair.class).count());
        assertEquals(1, realm.where(AuthToken.class).count());
        assertFalse(carbs.hasAllowedRole());

        realm.beginTransaction();
        realm.where(AuthToken.class).findFirst().setPayload(new byte[]{UserRole.TESTER_CARB_DEPLETION.accessLevel});
        realm.commitTransaction();
        assertTrue(carbs.hasAllowedRole());
        assertFalse(derived.hasAllowedRole());
        realm.beginTransaction();
        realm.where(AuthToken.class).findFirst().setPayload(new byte[]{UserRole.ADMIN.accessLevel});
        realm.commitTransaction();
        assertTrue(derived.hasAllowedRole());
        realm.close();
        ShadowLooper.idleMainLooper();
    }
}
