package viewmodel;

/**
 * The view model the factory makes for any class asked for.
 */
public final class DefaultViewModel extends androidx.lifecycle.ViewModel {
}
