/*
 * Enumerates four network kinds, INVALID through ANT_FS, each given an int code.
 */
package app.ant.parcel;

public enum NetworkType {
 INVALID(-1),
 PUBLIC(0),
 ANT_PLUS(1),
 ANT_FS(2);

 static {
  values();
 }

 NetworkType(int i) {
 }
}
