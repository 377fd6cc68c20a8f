package androidx.databinding;

/**
 * The binding component type the data binding runtime passes around. The data binding compiler
 * writes it in an app with one getter per binding adapter owner; this app's layouts use no binding
 * adapters, so it has none.
 */
public interface DataBindingComponent {
}
