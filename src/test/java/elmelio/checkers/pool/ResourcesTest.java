package elmelio.checkers.pool;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appNameComesFromTheResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Checkers", context.getString(R.string.app_name));
    }
}
