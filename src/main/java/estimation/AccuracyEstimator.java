package estimation;

import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputConnection;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

import app.ride.data.RealmMigration;
import app.sync2.AuthClient;
import app.sync2.AuthToken;
import emoji.GlyphSpan;
import io.realm.Q_2;
import io.realm.s0_2;

/**
 * A helper chosen by kind.
 * 21: an emoji editor's delete helper (deleteSurrounding); an instance only marks the editor.
 * 24: run with the stored token (AuthClient.withStoredKey), schedules its refresh a minute before
 * it expires; the refreshed tokens are saved.
 */
public final class AccuracyEstimator implements RealmMigration {
    /** Refreshes are asked this long before the token runs out. */
    private static final long MARGIN_MILLIS = 60000L;
    private static final Timer refreshTimer = new Timer("token-refresh", true);

    public final int kind;

    public AccuracyEstimator(int kind) {
        this.kind = kind;
    }

    @Override
    public void migrate(Q_2 realm, s0_2 object) {
        if (kind != 24 || object == null) {
            return;
        }
        AuthToken token = (AuthToken) object;
        final String refreshToken = token.getRefreshToken();
        if (refreshToken == null) {
            return;
        }
        long delay = Math.max(0L, token.getExpiresAt() - System.currentTimeMillis() - MARGIN_MILLIS);
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final AuthClient client = new AuthClient();
                client.requestToken(new callback.TaskCallback() {
                    @Override
                    public void onResult(Object result) {
                        if (result instanceof JSONObject) {
                            AuthClient.saveTokens(client, (JSONObject) result);
                        }
                    }

                    @Override
                    public void onFailure(Exception error) {
                    }
                }, "grant_type", "refresh_token", "refresh_token", refreshToken);
            }
        }, delay);
    }

    /**
     * Deletes before/after characters (code points when inCodePoints) around the cursor of an emoji
     * editor so that no emoji is cut: a deletion touching an emoji removes the whole emoji. Returns
     * false (the caller deletes as usual) when there is a selection, the cursor is unknown or no
     * emoji is touched.
     */
    public static boolean deleteSurrounding(InputConnection connection, Editable editable, int before, int after, boolean inCodePoints) {
        if (editable == null || before < 0 || after < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionStart == -1 || selectionStart != selectionEnd) {
            return false;
        }
        int start;
        int end;
        if (inCodePoints) {
            start = Math.max(0, offsetByCodePoints(editable, selectionStart, -before));
            end = Math.min(editable.length(), offsetByCodePoints(editable, selectionEnd, after));
        } else {
            start = Math.max(0, selectionStart - before);
            end = Math.min(editable.length(), selectionEnd + after);
        }
        GlyphSpan[] spans = editable.getSpans(start, end, GlyphSpan.class);
        if (spans == null || spans.length == 0) {
            return false;
        }
        for (GlyphSpan span : spans) {
            start = Math.min(start, editable.getSpanStart(span));
            end = Math.max(end, editable.getSpanEnd(span));
        }
        connection.beginBatchEdit();
        editable.delete(start, end);
        connection.endBatchEdit();
        return true;
    }

    private static int offsetByCodePoints(CharSequence text, int index, int count) {
        int offset = index;
        int remaining = Math.abs(count);
        while (remaining > 0) {
            if (count < 0) {
                if (offset <= 0) {
                    break;
                }
                offset -= offset >= 2 && Character.isSurrogatePair(text.charAt(offset - 2), text.charAt(offset - 1)) ? 2 : 1;
            } else {
                if (offset >= text.length()) {
                    break;
                }
                offset += offset + 1 < text.length() && Character.isSurrogatePair(text.charAt(offset), text.charAt(offset + 1)) ? 2 : 1;
            }
            remaining--;
        }
        return offset;
    }
}
