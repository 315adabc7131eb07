/*
 * Holds the limit on custom exception events per session.
 */
package session;

public final class SessionData {
    public final int maxCustomEvents;

    public SessionData(int maxCustomEvents) {
        this.maxCustomEvents = maxCustomEvents;
    }
}
