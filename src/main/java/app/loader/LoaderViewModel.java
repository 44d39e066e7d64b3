/*
 * Keeps loaders in an int-keyed SparseMap inside a ViewModel, so the map outlives individual
 * LoaderManagerImpl objects, which read its size, keys and values fields directly. The framework
 * calls onCleared when the owning ViewModelStore is cleared.
 */
package app.loader;

import androidx.lifecycle.ViewModel;

import collection.SparseMap;
import factory.ModelFactory;

public class LoaderViewModel extends ViewModel {
    public static final ModelFactory factory = new ModelFactory(24);
    public final SparseMap loaders = new SparseMap();

    @Override
    public final void onCleared() {
        int size = this.loaders.size;
        if (size > 0) {
            this.loaders.values[0].getClass();
            throw new ClassCastException();
        }
        SparseMap map = this.loaders;
        int count = map.size;
        Object[] values = map.values;
        for (int index = 0; index < count; index++) {
            values[index] = null;
        }
        map.size = 0;
    }
}
