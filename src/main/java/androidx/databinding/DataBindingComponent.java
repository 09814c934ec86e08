package androidx.databinding;

/**
 * What the data binding compiler would generate (the runtime refers to it but does not ship it):
 * the app has no binding adapters that need an instance, so it declares none.
 */
public interface DataBindingComponent {
}
