// Stand-in for AndroidX's ViewModel (served only by Google's repository): the base of view models.
package androidx.lifecycle;

public abstract class ViewModel {
}
