/*
 * A checked exception that carries an error code alongside its message.
 */
package auth;

public final class AuthException extends Exception {
    public final String errorCode;

    public AuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
