package app.ant.parcel;

/** An ANT channel command the radio service refused (the channel is left as it was). */
public class a_2 extends RuntimeException {
    public a_2(String message) {
        super(message);
    }
}
