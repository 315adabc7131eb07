// Stand-in for AndroidX's ViewModelProvider (served only by Google's repository): its Factory
// makes the view model for a class.
package androidx.lifecycle;

public final class ViewModelProvider {
    public interface Factory {
        ViewModel create(Class modelClass);
    }
}
