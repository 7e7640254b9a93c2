/*
 * Callback through which a caller receives the MainService instance once it is available.
 */
package com.velvono.xertebc.Utils;

import com.velvono.xertebc.MainService;

public interface GetService {
    void didGetService(MainService service);
}
