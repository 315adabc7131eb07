package app.validation;

/**
 * Decides which status codes count as success. 2xx always do; variant 24 also takes 3xx, so a
 * redirect answered with redirects off is a success.
 */
public final class ResponseHandler {

    private final int variant;

    public ResponseHandler(int variant) {
        this.variant = variant;
    }

    public boolean accepts(int statusCode) {
        int statusClass = statusCode / 100;
        return statusClass == 2 || (variant == 24 && statusClass == 3);
    }
}
