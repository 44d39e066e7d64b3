package factory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.loader.LoaderViewModel;

/**
 * View model factory; mode 24, the only one built, makes the LoaderViewModel that holds the
 * loaders.
 */
public final class ModelFactory implements ViewModelProvider.Factory {
    public final int mode;

    public ModelFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // create ignores both mode and modelClass and always returns a new LoaderViewModel.
        return (T) new LoaderViewModel();
    }
}
