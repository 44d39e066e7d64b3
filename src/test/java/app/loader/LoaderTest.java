/*
 * Builds an activity under Robolectric and asks LoaderManagerFactory for its loader manager twice.
 * Both managers must share one view model. toString must name the manager and its owner by
 * identity hash. dump must write nothing while no loader exists. Destroying the activity must
 * leave the loader map empty.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    @Test
    public void managerOfAnActivityNamesItAndDumpsNoLoaders() {
        ActivityController<ComponentActivity> c = Robolectric.buildActivity(ComponentActivity.class).setup();
        ComponentActivity owner = c.get();
        LoaderManagerImpl manager = LoaderManagerFactory.getLoaderManager(owner);
        // managers of one owner share the loaders kept in its view-model store
        assertSame(manager.viewModel, LoaderManagerFactory.getLoaderManager(owner).viewModel);
        // The expected text is built from the identity hashes of this manager and this activity
        // object, so it matches only these two instances.
        assertEquals("LoaderManager{" + Integer.toHexString(System.identityHashCode(manager)) + " in ComponentActivity{"
                + Integer.toHexString(System.identityHashCode(owner)) + "}}", manager.toString());
        StringWriter out = new StringWriter();
        manager.dump("  ", new PrintWriter(out));
        assertEquals("", out.toString());
        c.pause().stop().destroy(); // clearing the store clears the empty loader map
        assertEquals(0, manager.viewModel.loaders.size);
    }
}
