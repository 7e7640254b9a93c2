/*
 * Roles carrying byte access codes that PersistedSetting compares with token payload bytes.
 */
package app.ui2;

public enum UserRole {
   ADMIN(0),
   USER(1000),
   TESTER_CARB_DEPLETION(101),
   TESTER_DERIVED_POWER(102);

   public final byte accessLevel;

   private UserRole(int accessLevel) {
      // The cast keeps the low 8 bits, so USER's 1000 becomes -24.
      this.accessLevel = (byte)accessLevel;
   }
}
