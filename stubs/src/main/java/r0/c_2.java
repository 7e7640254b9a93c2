// Stand-in for the privacy-sandbox measurement web source registration request (shrunk name): the type the app accepts; it reads no member of it.
package r0;

public final class c_2 {
}
