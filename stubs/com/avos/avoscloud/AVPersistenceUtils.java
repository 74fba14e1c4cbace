// Stand-in for LeanCloud's com.avos.avoscloud.AVPersistenceUtils: closes a stream, ignoring errors.
package com.avos.avoscloud;

import java.io.Closeable;
import java.io.IOException;

public class AVPersistenceUtils {
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
