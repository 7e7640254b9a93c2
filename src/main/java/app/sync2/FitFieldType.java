/*
 * Lists the developer fields that SessionExportTask can describe in an extended FIT export. A data
 * point's field code byte is matched against code, and extra, extraFlag, label and unit become
 * that field's description bytes.
 */
package app.sync2;

public enum FitFieldType {
   MPA(0, "MPA", "watts"),
   STRAIN(1, "str", "kilojoules"),
   FOCUS(2, "foc", "seconds"),
   TARGET_POWER(3, "tgt", "watts"),
   POWERMATCH_SLOPE(4, "pm", ""),
   POWERMATCH_INTERCEPT(5, "pb", ""),
   POWERMATCH_TARGET(6, "ptgt", "w"),
   POWERMATCH_EXTERNAL_POWER(7, "px", "w"),
   POWERMATCH_TRAINER_POWER(8, "ptp", "w"),
   ELEVATION(9, "altitude", "m"),
   ELEVATION_GAIN(10, "eg", "m"),
   PRESSURE(11, "mbar", "hPa"),
   TEMPERATURE(12, "batt", "k"),
   MILLIS(13, (byte)-114, (byte)8, "millis", "ms"),
   LNG(14, (byte)-119, (byte)8, "rlng", "deg"),
   LAT(15, (byte)-119, (byte)8, "rlat", "deg"),
   GPS_SPEED(16, "vgps", "mps"),
   GPS_SPEED_ACCURACY(17, "vacc", "mps"),
   GPS_ACCURACY(18, "gacc", "m"),
   HEADING(19, "hdng", "deg"),
   HEADING_ACCURACY(20, "hacc", "deg");

   /**
    * The int given to each constant is narrowed to a byte; codes 0 to 20 fit unchanged.
    */
   public final byte code;
   public final byte extra;
   public final byte extraFlag;
   public final String label;
   public final String unit;

   FitFieldType(int code, byte extra, byte extraFlag, String label, String unit) {
      this.code = (byte)code;
      this.extra = extra;
      this.extraFlag = extraFlag;
      this.label = label;
      this.unit = unit;
   }

   /**
    * Used by every constant except MILLIS, LNG and LAT, which pass their own extra and extraFlag
    * bytes instead of this shared pair.
    */
   FitFieldType(int code, String label, String unit) {
      this(code, (byte)-120, (byte)4, label, unit);
   }
}
