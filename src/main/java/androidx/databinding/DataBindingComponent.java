package androidx.databinding;

/**
 * The component interface that the data-binding compiler writes for each app. This app's layouts
 * use no binding adapters that need an instance, so it declares no getters; DataBindingUtil and
 * the generated bindings only pass it around.
 */
public interface DataBindingComponent {
}
