/*
 * Treats a process exit code as success only when it is zero.
 */
package org.vallafen.nyosh.exec;

public class CmdErrorHandler {
    public boolean success(int exitCode) {
        return exitCode == 0;
    }
}
