/*
 * Supplies a zone id, a fixed millisecond offset and the ZoneOriginImpl it came from through the
 * ZoneBase methods. resolve looks the id up in ZoneRegistry on every call without caching.
 */
package app.timing;

import app.timing.base.ZoneBase;
import app.timing.base.ZoneInfo;
import app.timing.registry.ZoneRegistry;
import app.timing.source.ZoneOrigin;
import app.timing.source.ZoneOriginImpl;

public final class ZoneSource extends ZoneBase {
   public final String zoneId;
   public final long offsetMillis;
   public final ZoneOriginImpl source;

   public ZoneSource(String zoneId, long offsetMillis, ZoneOriginImpl source) {
      this.zoneId = zoneId;
      this.offsetMillis = offsetMillis;
      this.source = source;
   }

   @Override
   public final long getOffsetMillis() {
      return this.offsetMillis;
   }

   @Override
   public final ZoneInfo resolve() {
      // A null id skips the lookup, so resolve returns null both for a missing id and for one
      // ZoneRegistry rejects; callers must accept null.
      ZoneInfo info = null;
      String zoneId = this.zoneId;
      if(zoneId != null) {

         try {
            info = ZoneRegistry.find(zoneId);
         } catch (IllegalArgumentException e) {
            // an id that cannot be parsed resolves to null
         }
      }

      return info;
   }

   @Override
   public final ZoneOrigin getSource() {
      return this.source;
   }
}
