package scheduling;

import java.util.Map;

import inapppurchase.TimeSource;
import transport.Priority;

public final class SchedulerConfig {
    public final TimeSource clock;
    public final Map<Priority, ConfigValue> values;

    public SchedulerConfig(TimeSource clock, Map<Priority, ConfigValue> values) {
        this.clock = clock;
        this.values = values;
    }
}
