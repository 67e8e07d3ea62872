package unnamed;

public class ErrorCodeException extends RuntimeException {
	public ErrorCodeException(int code, String msg) {
	}
}
