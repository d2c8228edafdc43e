/*
 * A checked exception that carries only a message string.
 */
package com.obroren.net;

public class SolviVoNetException extends Exception {
	private static final long serialVersionUID = 1L;

	public SolviVoNetException(String msg) {
		super(msg);
	}
}
