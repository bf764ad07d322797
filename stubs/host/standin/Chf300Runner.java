package standin;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Runs a test in the CHF300 program: Robolectric takes that program's manifest, resource package and
 * R (standin/chf300_test_config.properties) instead of the first program's, in the same test command.
 */
public class Chf300Runner extends RobolectricTestRunner {

    public Chf300Runner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Unlike Robolectric's com/android/tools/test_config.properties, reads one beside this class.
     */
    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        try (InputStream in = Chf300Runner.class.getResourceAsStream("chf300_test_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }
}
