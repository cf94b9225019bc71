/*
 * Carries a server reply's error code and optional message as an IOException, so the error travels
 * through I/O failure paths.
 */
package com.elvivan.venda.http;

import java.io.IOException;

public class ApiException extends IOException {
	public final String code;
	public final String message;

	public ApiException(String code) {
		this.code = code;
		this.message = null;
	}

	public ApiException(String code, String message) {
		this.code = code;
		this.message = message;
	}
}
