/*
 * Unchecked exception carrying an integer code alongside its message.
 */
package unnamed;

public class ErrorCodeException extends RuntimeException {
	private final int code;

	public ErrorCodeException(int code, String msg) {
		super(msg);
		this.code = code;
	}
}
