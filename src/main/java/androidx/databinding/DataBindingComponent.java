package androidx.databinding;

/**
 * The component the data-binding compiler writes for the app. No binding adapter of this app
 * needs an instance, so it declares no getters; the bindings pass it through untouched.
 */
public interface DataBindingComponent {
}
