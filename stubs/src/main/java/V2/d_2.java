// Stand-in for the data transport's EventStore under its shrunk name: the type the app's scheduler factory passes on.
package V2;

import java.util.ArrayList;
import java.util.List;

/** The events kept until uploaded. */
public final class d_2 {
    public final List<Object> events = new ArrayList<>();
}
