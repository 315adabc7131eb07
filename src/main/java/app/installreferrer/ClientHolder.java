/*
 * Holds one ReferrerClient, fixed at construction.
 */
package app.installreferrer;

public final class ClientHolder {
    public final ReferrerClient client;

    public ClientHolder(ReferrerClient client) {
        this.client = client;
    }
}
