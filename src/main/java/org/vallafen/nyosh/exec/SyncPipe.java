/*
 * Copies an input stream to an output stream in 1024-byte chunks and is meant to run on its own
 * thread. After copying ends, normally or by error, it counts down a shared latch. It closes its
 * output only once every pipe sharing that latch has counted down. The latch must be set before
 * run, since it is used without a null check.
 */
package org.vallafen.nyosh.exec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

public class SyncPipe implements Runnable {
    private final BufferedOutputStream ostrm_;
    private final BufferedInputStream istrm_;

    public SyncPipe(final InputStream istrm, final OutputStream ostrm) {
        istrm_ = new BufferedInputStream(istrm, 10 * 1000);
        ostrm_ = new BufferedOutputStream(ostrm, 10 * 1000);
    }

    @Override
    public void run() {
        try {
            final byte[] buffer = new byte[1024];
            int length;
            while ((length = istrm_.read(buffer)) != -1) {
                ostrm_.write(buffer, 0, length);
            }
            ostrm_.flush();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Runs before any exception propagates, so pipes waiting on the latch are still
            // released.
            countDownAndClose();
        }
    }

    private String debug;
    private CountDownLatch closeOutputCountDown;

    public void setDebug(String debug) {
        this.debug = debug;
    }


    /** Signals this pipe is done, waits for the other pipes sharing the latch, then closes the output. */
    private void countDownAndClose() {
        closeOutputCountDown.countDown();
        try {
            // An interrupt while waiting skips the close.
            closeOutputCountDown.await();
            ostrm_.close();
        } catch (IOException | InterruptedException e) {
        }
    }

    public void setCloseOutputCountDown(CountDownLatch closeOutputCountDown) {
        this.closeOutputCountDown = closeOutputCountDown;

    }
}
