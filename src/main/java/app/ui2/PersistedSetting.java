/*
 * A numeric or boolean setting mirrored in a Realm RealmParameter row and registered by key in a
 * static registry. The constructors register the setting, collect the role codes allowed to use it
 * and then call saveToRealm. saveToRealm either creates the row from the in-memory value or adopts
 * the value already stored. setValue updates memory, notifies AppSettings for boolean settings
 * whose key mentions logging or imperial, then writes through persistValue. hasAllowedRole
 * compares the role codes in the stored token against the allowed set.
 */
package app.ui2;

import android.os.Handler;
import android.os.Looper;

import app.model.RealmParameter;
import route.tracking.AppSettings;
import app.sync2.AuthClient;
import app.sync2.AuthToken;
import app.sync2.RealmStringPair;
import app.tasks.EstimateTask;
import io.realm.RealmQuery;

import j$.util.Objects;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class PersistedSetting extends NumericSetting implements io.realm.e0_2 {
   /**
    * Shared by all instances and keyed by key; a later setting built with the same key replaces
    * the earlier one in this map.
    */
   public static final HashMap registry = new HashMap();
   public boolean enabled = true;
   /**
    * ADMIN's code is always present, so a token holding it passes hasAllowedRole whatever roles
    * were passed in.
    */
   public final HashSet allowedRoleCodes = new HashSet(Collections.singleton(UserRole.ADMIN.accessLevel));
   public double defaultValue;
   public double maxValue;
   public double minValue;
   public double options[];
   public String units[];
   public final String displayLabel;
   public final int order;
   public final String key;

   public PersistedSetting(String displayLabel, double value, double minValue, double maxValue, double defaultValue, String key, String description, String[] units, double[] options, int order, UserRole... allowedRoles) {
      this.value = value;
      this.minValue = minValue;
      this.maxValue = maxValue;
      this.defaultValue = defaultValue;
      this.key = key;
      this.displayLabel = displayLabel;
      this.units = units;
      this.options = options;
      this.order = order;
      // Registration happens before saveToRealm, so the instance is in the registry even if the
      // Realm step then throws.
      registry.put(key, this);
      UserRole[] roles = allowedRoles;
      int count = roles.length;

      for(int i = 0; i < count; ++i) {
         this.allowedRoleCodes.add(roles[i].accessLevel);
      }

      // This may overwrite the value just assigned: the constructor argument wins only when no
      // stored row exists yet.
      this.saveToRealm();
   }

   public PersistedSetting(String displayLabel, double value, double minValue, double maxValue, double defaultValue, String key, String description, int order, UserRole... allowedRoles) {
      this(displayLabel, value, minValue, maxValue, defaultValue, key, description, (String[])null, (double[])null, order, allowedRoles);
   }

   /**
    * Boolean form: true is stored as 1.0 and false as 0.0, min, max and default keep their field
    * default of 0, and a null initialValue throws on unboxing.
    */
   public PersistedSetting(String title, Boolean initialValue, String key, int order, UserRole... allowedRoles) {
      this.key = key;
      this.order = order;
      this.displayLabel = title;
      this.value = initialValue ? 1.0 : 0.0;
      registry.put(key, this);
      UserRole[] roles = allowedRoles;
      int count = roles.length;

      for(int i = 0; i < count; ++i) {
         this.allowedRoleCodes.add(roles[i].accessLevel);
      }

      this.saveToRealm();
   }

   public final boolean isActive() {
      return this.value > 0.0;
   }

   public double getValue() {
      return this.value;
   }

   public final boolean hasAllowedRole() {
      boolean hasRole = false;
      io.realm.Q_2 realm = io.realm.Q_2.M();
      RealmStringPair tokenPair = (RealmStringPair)realm.R(RealmStringPair.class).e();
      if (tokenPair != null) {
         RealmQuery query = realm.R(AuthToken.class);
         // The token is found by hashing the stored pair's notes and title; with no stored pair,
         // or no matching token or payload, the method returns false.
         query.c("key", AuthClient.hashCredentials(tokenPair.getNotes(), tokenPair.getTitle()));
         AuthToken token = (AuthToken)query.e();
         if (token != null && token.getPayload() != null) {
            byte[] roleCodes = token.getPayload();
            int count = roleCodes.length;

            for(int i = 0; i < count; ++i) {
               // Each payload byte is boxed and compared with the allowed codes, and the first
               // match ends the search.
               if (this.allowedRoleCodes.contains(roleCodes[i])) {
                  hasRole = true;
                  break;
               }
            }
         }
      }

      realm.close();
      return hasRole;
   }

   public void saveToRealm() {
      io.realm.Q_2 realm = io.realm.Q_2.M();
      RealmQuery query = realm.R(RealmParameter.class);
      // The row is matched on its displayLabel field against this setting's key, not its title.
      query.c("displayLabel", this.key);
      RealmParameter parameter = (RealmParameter)query.e();
      if (parameter == null) {
         realm.b();
         parameter = (RealmParameter)realm.J(RealmParameter.class, this.key);
         parameter.setTitle(this.displayLabel);
         parameter.setValue(this.value);
         realm.q();
      } else {
         // An existing row wins: its stored value replaces the in-memory one, and the title is
         // rewritten only when it differs, so an unchanged title causes no write.
         this.value = parameter.getValue();
         if (!Objects.equals(this.displayLabel, parameter.getTitle())) {
            realm.b();
            parameter.setTitle(this.displayLabel);
            realm.q();
         }
      }

      (new Handler(Looper.getMainLooper())).post(new io.realm.N_2(8, this));
      realm.close();
   }

   /**
    * Copies the changed row's value into memory only when it differs from the current value.
    */
   public final void onRealmChange(Object obj) {
      RealmParameter parameter = (RealmParameter)obj;
      if (parameter.getValue() != this.value) {
         this.toString();
         parameter.getValue();
         this.value = parameter.getValue();
      } else {
         this.toString();
      }

   }

   @Override
   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      }

      // Only Booleans can match another object: true matches a value of exactly 1.0 and false
      // exactly 0.0, and any other object, including another PersistedSetting, is unequal.
      if (obj instanceof Boolean) {
         if ((Boolean)obj) {
            return this.value == 1.0;
         }

         if (this.value == 0.0) {
            return true;
         }
      }

      return false;
   }

   /**
    * Unlike saveToRealm, the in-memory value always overwrites the stored one, and a missing row
    * is created first.
    */
   public void persistValue() {
      io.realm.Q_2 realm = io.realm.Q_2.M();
      realm.b();
      RealmQuery query = realm.R(RealmParameter.class);
      query.c("displayLabel", this.key);
      RealmParameter parameter = (RealmParameter)query.e();
      if (parameter == null) {
         parameter = (RealmParameter)realm.J(RealmParameter.class, this.key);
         parameter.setTitle(this.displayLabel);
      }

      parameter.setValue(this.value);
      realm.q();
      realm.close();
   }

   public void setValue(double value) {
      this.value = value;
      // Only BooleanParameter instances notify AppSettings; keys are matched case-insensitively
      // and logging is tested first, so a key containing both words only sends the EstimateTask
      // with 5.
      if (this instanceof BooleanParameter) {
         String record;
         if ((record = this.key).toLowerCase().contains("logging")) {
            AppSettings.getInstance().replaceSettings(new EstimateTask(value, 5), null);
         } else if (record.toLowerCase().contains("imperial")) {
            AppSettings.getInstance().replaceSettings(new EstimateTask(value, 6), null);
         }
      }

      // Every subclass persists here, after any AppSettings notification.
      this.persistValue();
   }

   @Override
   public String toString() {
      // Whole values print without decimals, so 3.0 gives "3", while others use pattern 0.00, so
      // 2.5 gives "2.50".
      return Math.floor(this.value) == Math.ceil(this.value) ? "" + (int)Math.round(this.value) : Utils.getDecimalFormat("0.00").format(this.value);
   }
}
