/*
 * Unit tests for SyncPipe and CmdErrorHandler. One test expects two pipes sharing a latch to close
 * their common output only after both are done, even when one read fails. Another expects copying
 * to work when available() reports nothing. A third expects only exit code zero to count as
 * success.
 */
package org.vallafen.nyosh.exec;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;

public class ExecTest {
    /**
     * Records the close call in a flag that the test thread reads, hence volatile.
     */
    static class ClosingOutput extends ByteArrayOutputStream {
        volatile boolean closed;

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test(timeout = 5000)
    public void sharedLatchClosesOutputOnlyWhenAllPipesAreDone() throws Exception {
        ClosingOutput output = new ClosingOutput();
        CountDownLatch latch = new CountDownLatch(2);
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                // Every read throws, so this pipe copies nothing.
                throw new IOException("broken");
            }
        };
        SyncPipe failingPipe = new SyncPipe(failing, output);
        SyncPipe pipe = new SyncPipe(new ByteArrayInputStream("out".getBytes()), output);
        failingPipe.setCloseOutputCountDown(latch);
        pipe.setCloseOutputCountDown(latch);
        Thread failingThread = new Thread(failingPipe);
        Throwable[] raised = new Throwable[1];
        failingThread.setUncaughtExceptionHandler((thread, error) -> raised[0] = error);
        failingThread.start();
        // Spins until the failing pipe's thread blocks; the output must still be open at that
        // point.
        while (failingThread.getState() != Thread.State.WAITING) {
            Thread.sleep(1);
        }
        assertFalse(output.closed);
        // Running the second pipe on this thread supplies the latch's last count, which releases
        // the blocked thread.
        pipe.run();
        failingThread.join();
        assertTrue(output.closed);
        // The failing thread ends with an error that wraps the read's IOException, caught by the
        // handler set above.
        assertTrue(raised[0].getCause() instanceof IOException);
        assertEquals("out", output.toString());
    }

    @Test
    public void pipeCopiesInputWithNoBytesAvailableYet() {
        InputStream notReady = new FilterInputStream(new ByteArrayInputStream("late".getBytes())) {
            @Override
            public int available() {
                // Reports no bytes ready although data remains, so a copy that trusted available()
                // would get nothing.
                return 0;
            }
        };
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        SyncPipe pipe = new SyncPipe(notReady, output);
        pipe.setCloseOutputCountDown(new CountDownLatch(1));
        pipe.run();
        assertEquals("late", output.toString());
    }

    @Test
    public void onlyExitCodeZeroIsSuccess() {
        assertTrue(new CmdErrorHandler().success(0));
        assertFalse(new CmdErrorHandler().success(3));
    }
}
