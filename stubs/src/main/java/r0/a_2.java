// Stand-in for the privacy-sandbox measurement deletion request (shrunk name): the type the app accepts; it reads no member of it.
package r0;

public final class a_2 {
}
