// Stand-in for Play services' IObjectWrapper under its shrunk name: the app's j3.Callback handle under the name the map code uses.
package j3;

public interface a_2 extends Callback {
}
