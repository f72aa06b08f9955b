/*
 * Starts the command named by the arguments and copies its stdout and stderr into one shared
 * in-memory buffer through two SyncPipe threads. It then prints the buffer and whether
 * CmdErrorHandler counts the exit code as success. Both threads are joined before printing, so the
 * buffer holds everything both streams produced.
 */
import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import org.vallafen.nyosh.exec.CmdErrorHandler;
import org.vallafen.nyosh.exec.SyncPipe;

/** Runs the command given as arguments and prints its stdout and stderr, then whether it succeeded. */
public class RunCommand {
    public static void main(String[] args) throws Exception {
        Process process = new ProcessBuilder(args).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // One count for each of the two pipes that share the buffer.
        CountDownLatch latch = new CountDownLatch(2);
        SyncPipe stdout = new SyncPipe(process.getInputStream(), output);
        SyncPipe stderr = new SyncPipe(process.getErrorStream(), output);
        stdout.setCloseOutputCountDown(latch);
        stderr.setCloseOutputCountDown(latch);
        Thread stdoutThread = new Thread(stdout);
        Thread stderrThread = new Thread(stderr);
        stdoutThread.start();
        stderrThread.start();
        int exitCode = process.waitFor();
        stdoutThread.join();
        stderrThread.join();
        System.out.print(output);
        System.out.println("success: " + new CmdErrorHandler().success(exitCode));
    }
}
