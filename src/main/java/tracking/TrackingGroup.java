package tracking;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of tracked athletes shown together.
 */
public class TrackingGroup {

    private List members = new ArrayList();

    public List getMembers() {
        return members;
    }

    public void setMembers(List members) {
        this.members = members;
    }
}
