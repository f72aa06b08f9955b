/*
 * Declares access to parsed arguments as a plain string array.
 */
package org.vallafen.nyosh.exec;

public interface IParsedArguments {
    String[] args();
}
