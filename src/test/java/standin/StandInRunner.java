package standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the stand-in server started once on a free loopback port before the first
 * App is created, and the app's server settings pointed at it. The package standin stays outside
 * Robolectric's sandbox, so every test sees the same server.
 */
public class StandInRunner extends RobolectricTestRunner {
    public static final String MAC = "ACCF23000001";
    public static StandInServer server;

    public StandInRunner(Class<?> testClass) throws Exception {
        super(testClass);
        if (server == null) {
            server = new StandInServer(0, MAC, "YOUR_PRODUCT_ID");
            System.setProperty("smartbed.base.url", server.url());
            System.setProperty("smartbed.setup.url", server.url());
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin").build();
    }
}
