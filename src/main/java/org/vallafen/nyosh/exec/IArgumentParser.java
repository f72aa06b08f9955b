/*
 * Declares a contract that turns raw argument strings into parsed arguments.
 */
package org.vallafen.nyosh.exec;

public interface IArgumentParser {
    IParsedArguments parse(String[] args);
}
