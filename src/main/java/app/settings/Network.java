package app.settings;

/** Who sees the rider's location: nobody, people nearby, or the squad. */
public enum Network {
    None,
    Local,
    Squad
}
