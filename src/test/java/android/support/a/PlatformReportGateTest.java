package android.support.a;

import static org.junit.Assert.assertEquals;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.android.GAND.GloftR20F.S1280x720.GameState;
import com.solsatra.android.wrapper.NativeUtils2;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The platform's reports reach GameState only on a build whose variant is 1280x720. */
@RunWith(GameTestRunner.class)
public class PlatformReportGateTest {
    @Test
    public void reportsReachTheGameOnlyOnThe1280x720Build() {
        c.a(0, "Posted story");
        assertEquals(0, GameState.shareResult);

        String variant = NativeUtils2.buildVariant;
        NativeUtils2.buildVariant = "S800x480";
        try {
            c.b(3, "Request sent no friend");
            assertEquals(-1, GameState.gameRequestResult);
        } finally {
            NativeUtils2.buildVariant = variant;
        }
    }
}
