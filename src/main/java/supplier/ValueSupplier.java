package supplier;

/**
 * inject.InstanceProvider under another name.
 */
public interface ValueSupplier extends inject.InstanceProvider {
}
