// Stand-in for Picasso (AAR not served here): the load callback the app implements.
package com.squareup.picasso;

public interface Callback {
    void onSuccess();

    void onError(Exception e);
}
