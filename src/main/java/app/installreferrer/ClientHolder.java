package app.installreferrer;

/**
 * Holds the client whose Play Store check InstallReferrerCheck runs.
 */
public final class ClientHolder {
    public final ReferrerClient client;

    public ClientHolder(ReferrerClient client) {
        this.client = client;
    }
}
