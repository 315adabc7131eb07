/*
 * Groups the tracker's profiles: init settings, the main profile, install state and the click
 * payload queue. Building a Profile reads stored state and also counts one more start.
 */
package app.profile;

import app.payload.PayloadQueue;
import app.storage.Storage;

public final class Profile {

    final InitProfile init = new InitProfile();
    final MainProfile main;
    final InstallProfile install;
    /**
     * Only clicks get a queue here; it starts empty on each construction.
     */
    final PayloadQueue clickQueue = new PayloadQueue();
    /** Set by the app while consent restricts sending. */
    public volatile boolean consentRestricted;

    public Profile(Storage storage) {
        // MainProfile increments and stores the start count, so each Profile built counts as one
        // start.
        main = new MainProfile(storage);
        install = new InstallProfile(storage);
    }

    public InitProfile init() {
        return init;
    }

    public MainProfile main() {
        return main;
    }

    public InstallProfile install() {
        return install;
    }

    public PayloadQueue clickQueue() {
        return clickQueue;
    }

    public boolean isConsentRestricted() {
        return consentRestricted;
    }
}
