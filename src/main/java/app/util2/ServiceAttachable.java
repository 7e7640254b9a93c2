/*
 * Lets an object receive the MainService instance through attachService.
 */
package app.util2;

import com.velvono.xertebc.MainService;

public interface ServiceAttachable {
    void attachService(MainService mainService);
}
