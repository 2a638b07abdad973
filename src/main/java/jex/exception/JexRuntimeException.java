package jex.exception;

/**
 * Unchecked wrapper for a failure that a caller is not made to declare.
 */
public class JexRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 4626281346017353162L;

	public JexRuntimeException(Throwable e) {
		super(e);
	}
}
