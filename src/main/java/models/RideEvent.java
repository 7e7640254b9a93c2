package models;

/**
 * The Karoo's active ride profile changed (the ActiveRideProfile event of the Karoo extension
 * API): the new profile's id and name, and whether it is an indoor profile.
 */
public class RideEvent extends karoo.events.ActiveProfileEvent {
    public final String profileId;
    public final String name;
    public final boolean indoor;

    public RideEvent(String profileId, String name, boolean indoor) {
        this.profileId = profileId;
        this.name = name;
        this.indoor = indoor;
    }

    @Override
    public String toString() {
        return "RideEvent(profileId=" + profileId + ", name=" + name + ", indoor=" + indoor + ")";
    }
}
