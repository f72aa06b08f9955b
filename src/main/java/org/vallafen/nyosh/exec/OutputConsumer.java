/*
 * Declares a callback that is handed an input stream to read.
 */
package org.vallafen.nyosh.exec;

import java.io.InputStream;

public interface OutputConsumer {
    void consume(InputStream is);
}
