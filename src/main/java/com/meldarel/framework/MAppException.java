package com.meldarel.framework;

/**
 * Application exception with an optional status code. statusCode stays -1 unless a constructor
 * taking it or setStatusCode sets it. MAjaxCallback builds these from the message alone, so they
 * carry -1.
 */
public class MAppException extends Exception {

	private static final long serialVersionUID = 1L;

	private int statusCode = -1;

	public MAppException() {
		super();
	}

	/**
	 * Leaves the message and cause null; only the status code is set.
	 */
	public MAppException(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Constructs a new {@code Exception} that includes the current stack trace.
	 */
	public MAppException(Exception e) {
		super(e);
	}

	/**
	 * Constructs a new {@code Exception} with the current stack trace and the
	 * specified detail message.
	 * 
	 * @param detailMessage
	 *            the detail message for this exception.
	 */
	public MAppException(String detailMessage) {
		super(detailMessage);
	}

	public MAppException(String detailMessage, int statusCode) {
		super(detailMessage);
		this.statusCode = statusCode;
	}

	/**
	 * Constructs a new {@code Exception} with the current stack trace, the
	 * specified detail message and the specified cause.
	 * 
	 * @param detailMessage
	 *            the detail message for this exception.
	 * @param e
	 *            the cause of this exception.
	 */
	public MAppException(String detailMessage, Exception e) {
		super(detailMessage, e);
	}

	public MAppException(String detailMessage, Exception e, int statusCode) {
		super(detailMessage, e);
		this.statusCode = statusCode;
	}

	/**
	 * Constructs a new {@code Exception} with the current stack trace,
	 * the specified detail message and the specified cause.
	 * 
	 * @param detailMessage
	 *            the detail message for this exception.
	 * @param throwable
	 *            the cause of this exception.
	 */
	public MAppException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructs a new {@code Exception} with the current stack trace, the
	 * specified cause and a detail message of
	 * {@code (cause == null ? null : cause.toString())} (which typically
	 * contains the class and detail message of {@code cause}).
	 * 
	 * @param throwable
	 *            the cause of this exception.
	 */
	public MAppException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Returns -1 when no code was supplied.
	 */
	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

}
