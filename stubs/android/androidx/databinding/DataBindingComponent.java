// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served by any registry here).
package androidx.databinding;

/**
 * Holder for binding adapters; this app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
