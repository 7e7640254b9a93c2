package ant;

import java.io.File;

/**
 * Whether this device has the ANT radio: the system then ships the ANT radio library's
 * permission file.
 */
public final class AntSupport {

    private static final String[] LIBRARY_FILES = {
            "/system/etc/permissions/com.dsi.ant.antradio_library.xml",
            "/system/framework/com.dsi.ant.antradio_library.jar"
    };

    private AntSupport() {
    }

    public static boolean isSupported() {
        for (String path : LIBRARY_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
