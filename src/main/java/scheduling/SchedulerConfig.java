/*
 * Holds the ConfigValue for each Priority, as the constructor receives them.
 */
package scheduling;

import java.util.Map;

import inapppurchase.TimeSource;
import transport.Priority;

public final class SchedulerConfig {
    public final Map<Priority, ConfigValue> values;

    public SchedulerConfig(TimeSource clock, Map<Priority, ConfigValue> values) {
        this.values = values;
    }
}
