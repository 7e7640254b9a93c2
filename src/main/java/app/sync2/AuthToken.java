/*
 * Holds one authentication record: a key, access and refresh tokens, an expiry time and a raw byte
 * payload. Each is exposed through plain getters and setters that do no checks on the values.
 */
package app.sync2;

import io.realm.internal.A_2;
import io.realm.s0_2;

public class AuthToken extends s0_2 {
   public String key;
   public String accessToken;
   public String refreshToken;
   public long expiresAt;
   public byte[] payload;

   /**
    * The k() call runs only when the runtime object is also an A_2; an instance of plain AuthToken
    * skips it.
    */
   public AuthToken() {
      if(this instanceof A_2) {
         ((A_2)this).k();
      }

   }

   public String getAccessToken() {
      return this.accessToken;
   }

   public long getExpiresAt() {
      return this.expiresAt;
   }

   public byte[] getPayload() {
      return this.payload;
   }

   public String getKey() {
      return this.key;
   }

   /**
    * Reads each value through its getter, so an overriding getter changes the text; the payload is
    * not included.
    */
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("RealmAuth{");
      builder.append("key='").append(this.getKey()).append('\'');
      builder.append(", access_token='").append(this.getAccessToken()).append('\'');
      builder.append(", refresh_token='").append(this.getRefreshToken()).append('\'');
      builder.append(", expires_at=").append(this.getExpiresAt());
      builder.append('}');
      return builder.toString();
   }

   public String getRefreshToken() {
      return this.refreshToken;
   }

   public void setAccessToken(String accessToken) {
      this.accessToken = accessToken;
   }

   public void setExpiresAt(long expiresAt) {
      this.expiresAt = expiresAt;
   }

   public void setPayload(byte[] payload) {
      this.payload = payload;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public void setRefreshToken(String refreshToken) {
      this.refreshToken = refreshToken;
   }
}
