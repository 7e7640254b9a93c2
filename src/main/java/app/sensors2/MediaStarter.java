/*
 * Runnable that starts one of a SoundPlayer's media players: sound 0 starts startSound, and any
 * other value starts endSound. The players must not have been released by then.
 */
package app.sensors2;

public final class MediaStarter implements Runnable {
    public final int sound;
    public final SoundPlayer player;

    public MediaStarter(final SoundPlayer player, final int sound) {
        super();
        this.sound = sound;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (sound) {
            case 0: {
                this.player.startSound.start();
                return;
            }
            default: {
                this.player.endSound.start();
                return;
            }
        }
    }
}
