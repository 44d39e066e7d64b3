package app.loader;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.t_2;

public abstract class LoaderManagerFactory {
    public static LoaderManagerImpl getLoaderManager(t_2 owner) {
        // owner must also implement ViewModelStoreOwner, or the cast throws ClassCastException.
        return new LoaderManagerImpl(owner, ((ViewModelStoreOwner) owner).getViewModelStore());
    }
}
