package scheduling;

import java.util.Set;

/**
 * How one priority is scheduled: the delay and the longest allowed delay in milliseconds, and the
 * flags it waits for.
 */
public final class ConfigValue {
    public final long delay;
    public final long maxAllowedDelay;
    public final Set<Flag> flags;

    public ConfigValue(long delay, long maxAllowedDelay, Set<Flag> flags) {
        this.delay = delay;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
