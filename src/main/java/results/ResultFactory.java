package results;

/**
 * Makes the failure value a continuation is resumed with.
 */
public final class ResultFactory {
    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public static Object createFailure(Throwable exception) {
        return new Failure(exception);
    }
}
