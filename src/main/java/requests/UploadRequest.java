package requests;

import java.io.File;
import java.io.IOException;

import app.ride.data.RealmMigration;
import app.sync2.AuthClient;
import app.sync2.AuthToken;
import io.realm.Q_2;
import io.realm.s0_2;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads one ride's FIT file with the stored token, as run by AuthClient.withStoredKey: a
 * multipart POST to oauth/upload with the ride's name, the auto-pause flag and the file. callback
 * hears the outcome; without a token it fails at once.
 */
public final class UploadRequest implements RealmMigration {
    public AuthClient client;
    public c7.e_2 callback;
    public String name;
    public File file;
    public boolean autoPause;

    @Override
    public void migrate(Q_2 realm, s0_2 token) {
        if (token == null) {
            callback.o(null, new IOException("No stored token"));
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("name", name != null ? name : file.getName())
                .addFormDataPart("autoPause", Boolean.toString(autoPause))
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")))
                .build();
        Request request = new Request.Builder()
                .url(client.buildUrl("oauth/upload"))
                .header("Authorization", "Bearer " + ((AuthToken) token).getAccessToken())
                .post(body)
                .build();
        new g7.p_2(AuthClient.httpClient.newCall(request)).d(callback);
    }
}
