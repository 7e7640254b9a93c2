package app.sync2;

import app.ride.data.RealmMigration;
import io.realm.Q_2;
import io.realm.s0_2;

/**
 * Stores new tokens in the stored key's AuthToken row; saved is set true once written. Without a
 * stored key (no row) nothing is written.
 */
public final class TokenWriter implements RealmMigration {
    public final String accessToken;
    public final String refreshToken;
    public final long expiresAt;
    public final java.util.concurrent.atomic.AtomicBoolean saved;

    public TokenWriter(String accessToken, String refreshToken, long expiresAt, java.util.concurrent.atomic.AtomicBoolean saved) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
        this.saved = saved;
    }

    @Override
    public void migrate(Q_2 realm, s0_2 object) {
        AuthToken token = (AuthToken) object;
        if (token == null) {
            return;
        }
        realm.b();
        token.setAccessToken(this.accessToken);
        token.setRefreshToken(this.refreshToken);
        token.setExpiresAt(this.expiresAt);
        realm.q();
        this.saved.set(true);
    }
}
