package com.mybatis.config;

import java.io.Serializable;

/**
 * Outcome of a write: whether it succeeded and, if not, the exception that stopped it.
 */
public class SQLResult implements Serializable {

	private static final long serialVersionUID = 4127813658203399061L;

	private boolean success;
	private Exception exception;

	public void sqlProcState(boolean success, Exception exception) {
		this.success = success;
		this.exception = exception;
	}

	public boolean isSuccess() {
		return success;
	}

	public Exception getException() {
		return exception;
	}

}
