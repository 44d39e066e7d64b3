/*
 * Binds a lifecycle owner to a LoaderViewModel held in that owner's ViewModelStore, so loader
 * state lives in the store and not in this manager object. LoaderManagerFactory creates instances.
 * dump writes the loader list to a PrintWriter. toString describes the manager and its owner by
 * identity hash codes.
 */
package app.loader;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.LifecycleOwner;

import java.io.PrintWriter;

import collection.SparseMap;

public final class LoaderManagerImpl extends LoaderManagerFactory {
    /**
     * Typed as Object, but the constructor only accepts a LifecycleOwner; toString reads its class
     * and identity hash.
     */
    public final Object owner;
    public final LoaderViewModel viewModel;

    public LoaderManagerImpl(LifecycleOwner owner, ViewModelStore viewModelStore) {
        this.owner = owner;
        // ViewModelProvider returns the LoaderViewModel already in the store if there is one, and
        // builds one through LoaderViewModel.factory only otherwise, so every manager made for the
        // same store shares one loaders map.
        this.viewModel = new ViewModelProvider(viewModelStore, LoaderViewModel.factory).get(LoaderViewModel.class);
    }

    public final void dump(String prefix, PrintWriter writer) {
        // The heading is printed only when at least one loader is registered; an empty map writes
        // nothing at all.
        if (this.viewModel.loaders.size > 0) {
            writer.print(prefix);
            writer.println("Loaders:");
            SparseMap loaders = this.viewModel.loaders;
            if (loaders.size > 0) {
                if (loaders.values[0] != null) {
                    throw new ClassCastException();
                }
                writer.print(prefix);
                writer.print("  #");
                writer.print(loaders.keys[0]);
                writer.print(": ");
                throw null;
            }
        }
    }

    @Override
    public final String toString() {
        // Initial capacity of 128 chars; longer output still works because the builder grows.
        StringBuilder sb = new StringBuilder(128);
        // Produces text such as LoaderManager{1b2c3d in MainActivity{4e5f60}}, where both hex
        // values are identity hash codes, so two managers of one owner differ only in the first
        // part.
        sb.append("LoaderManager{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        String simpleName = owner.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the name after the last '.' is
        // used instead, for example "com.x.Main$1" becomes "Main$1".
        if (simpleName.length() <= 0) {
            simpleName = owner.getClass().getName();
            int lastIndexOf = simpleName.lastIndexOf('.');
            // A result of -1 (no dot) or 0 (leading dot) leaves the full name as it is, so a
            // default-package class such as Main$1 is kept whole.
            if (lastIndexOf > 0) {
                simpleName = simpleName.substring(lastIndexOf + 1);
            }
        }
        sb.append(simpleName);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(owner)));
        sb.append("}}");
        return sb.toString();
    }
}
