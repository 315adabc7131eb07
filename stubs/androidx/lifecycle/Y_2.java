// Stand-in for AndroidX's ViewModelProvider.Factory (served only by Google's repository): makes
// the view model for a class.
package androidx.lifecycle;

public interface Y_2 {
    V_2 b(Class modelClass);
}
