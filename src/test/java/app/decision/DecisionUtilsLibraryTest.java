/*
 * Pins down what a mixed set of DecisionUtils helpers return: little-endian byte packing, deflate
 * and inflate, string interleaving and flag indexing, then wrappers over platform and library
 * calls run under Robolectric. Each test feeds fixed inputs and checks exact outputs or the
 * exception type and message.
 */
package app.decision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import coroutines.DeferredJob;
import deferred.CompletionHandler;
import futures.SafeFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class DecisionUtilsLibraryTest {
    /**
     * The Robolectric application serves as the context for edge effects, views and animators.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // --- bytes, compression, strings ---

    @Test
    public void littleEndianBytesRoundTripAndShortStreamThrows() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Written low byte first: 0x0102 over 2 bytes gives 02 01.
        DecisionUtils.writeLongBytes(out, 0x0102, 2);
        // Only the low 16 bits are kept, so 0x12345 writes 45 23 and the 1 above them is lost.
        DecisionUtils.writeShortBytes(out, 0x12345);
        DecisionUtils.writeLongBytes(out, 0x0102030405060708L, 8);
        byte[] bytes = out.toByteArray();
        assertArrayEquals(new byte[] {2, 1, 0x45, 0x23}, java.util.Arrays.copyOf(bytes, 4));
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        assertEquals(0x0102, DecisionUtils.readLongBytes(in, 2));
        // Reading back gives 0x2345, confirming the dropped bit.
        assertEquals(0x2345, DecisionUtils.readLongBytes(in, 2));
        assertEquals(0x0102030405060708L, DecisionUtils.readLongBytes(in, 8));

        // Asking for 4 bytes from a 3-byte stream throws, with the count in the message.
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> DecisionUtils.readFully(new ByteArrayInputStream(new byte[3]), 4));
        assertEquals("Not enough bytes to read: 4", e.getMessage());
    }

    @Test
    public void deflateThenInflateGivesInputBackAndWrongSizeThrows() throws IOException {
        byte[] data = "decision decision decision tree".getBytes(StandardCharsets.UTF_8);
        byte[] packed = DecisionUtils.deflate(data);
        File file = File.createTempFile("deflated", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), packed);
        try (FileInputStream in = new FileInputStream(file)) {
            // inflate takes the packed length to read and the size the output must have.
            assertArrayEquals(data, DecisionUtils.inflate(in, packed.length, data.length));
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // An expected size one short of the real one makes inflate throw.
            assertThrows(IllegalStateException.class, () -> DecisionUtils.inflate(in, packed.length, data.length - 1));
        }
    }

    @Test
    public void interleaveAlternatesAndAllowsFirstOneLonger() {
        // Characters alternate, starting with the first string, which may be equal in length or
        // one longer: "ace" and "bd" give "abcde".
        assertEquals("abcde", DecisionUtils.interleave("ace", "bd"));
        assertEquals("abcd", DecisionUtils.interleave("ac", "bd"));
        // A second string longer than the first, or a first two longer than the second, is
        // rejected.
        assertThrows(IllegalArgumentException.class, () -> DecisionUtils.interleave("a", "bc"));
        assertThrows(IllegalArgumentException.class, () -> DecisionUtils.interleave("abc", "d"));
    }

    @Test
    public void typeToIndexGivesBitPositionOfSingleFlags() {
        for (int i = 0; i <= 8; i++) {
            // Each single set bit from 1 to 256 maps to its position, 0 to 8.
            assertEquals(i, DecisionUtils.typeToIndex(1 << i));
        }
        // 5 is binary 101, with two bits set, so it is rejected.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> DecisionUtils.typeToIndex(5));
        assertEquals("type needs to be >= FIRST and <= LAST, type=5", e.getMessage());
    }

    // --- platform and library calls ---

    @Test
    public void pullHelpersUseThePlatformPullOnApi35() {
        // Robolectric's EdgeEffect takes no pull, so this one reports a pull of its own.
        EdgeEffect edge = new EdgeEffect(context) {
            @Override
            public float getDistance() {
                return 0.4f;
            }

            @Override
            public float onPullDistance(float deltaDistance, float displacement) {
                return deltaDistance / 2;
            }
        };
        // getDistance's 0.4 comes straight back.
        assertEquals(0.4f, DecisionUtils.getPullDistance(edge), 0f);
        // The override halves the delta, 0.25 giving 0.125, so the call reached the edge effect.
        assertEquals(0.125f, DecisionUtils.onPullDistance(edge, 0.25f, 0.5f), 0f);
    }

    @Test
    public void listenableFutureCompletesWithTheJobsValue() throws Exception {
        DeferredJob job = new DeferredJob();
        SafeFuture future = DecisionUtils.toListenableFuture(job);
        // Not done until the job completes; the value passed to complete is what get returns.
        assertFalse(future.isDone());
        job.complete("done");
        assertEquals("done", future.get());
    }

    @Test
    public void listenableFutureFailsWithTheJobsOrTheRegistrationsFailure() {
        DeferredJob job = new DeferredJob();
        SafeFuture future = DecisionUtils.toListenableFuture(job);
        IOException failure = new IOException("lost");
        job.completeExceptionally(failure);
        // get wraps the job's exception in ExecutionException, with that same exception as cause.
        assertSame(failure, assertThrows(ExecutionException.class, future::get).getCause());

        IllegalStateException refused = new IllegalStateException("refused");
        // A job whose completion registration throws still yields a failed future, rather than
        // toListenableFuture throwing.
        SafeFuture refusedFuture = DecisionUtils.toListenableFuture(new DeferredJob() {
            @Override
            public void invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, CompletionHandler handler) {
                throw refused;
            }
        });
        assertSame(refused, assertThrows(ExecutionException.class, refusedFuture::get).getCause());
    }

    // Alpha and scale of a view at the start of the animator picked for the transit.
    private String animationStart(int transit, boolean enter) {
        Fragment fragment = new Fragment();
        fragment.animationInfo = new Fragment.AnimationInfo();
        fragment.animationInfo.nextTransition = transit;
        ValueAnimator animator = (ValueAnimator) DecisionUtils.createFragmentAnimation(context, fragment, enter, false).animator;
        View view = new View(context);
        animator.setTarget(view);
        // Fraction 0 applies the animator's start values to the view, so alpha and scale show
        // where it begins.
        animator.setCurrentFraction(0f);
        return view.getAlpha() + "/" + view.getScaleX();
    }

    @Test
    public void fragmentAnimationIsPickedByTransit() {
        // For the same transit, an entering view starts transparent at 0.9 and an exiting one
        // opaque at 1; 8194 entering starts at 1.1, 4099 only fades.
        assertEquals("0.0/0.9", animationStart(4097, true));
        assertEquals("1.0/1.0", animationStart(4097, false));
        assertEquals("0.0/1.1", animationStart(8194, true));
        assertEquals("0.0/1.0", animationStart(4099, true));

        Fragment fragment = new Fragment();
        fragment.animationInfo = new Fragment.AnimationInfo();
        fragment.animationInfo.nextTransition = 4097;
        fragment.container = new FrameLayout(context);
        fragment.container.setLayoutTransition(new LayoutTransition());
        // With a LayoutTransition on the container no animation is made, so the result is null.
        assertNull(DecisionUtils.createFragmentAnimation(context, fragment, true, false));
    }

    @Test
    public void featureEnabledByFrameworkLevelAndUnknownNameThrows() {
        // One name is enabled under this runtime and the other isn't; an unknown name throws.
        assertTrue(DecisionUtils.isFeatureEnabled("VISUAL_STATE_CALLBACK"));
        assertFalse(DecisionUtils.isFeatureEnabled("WEB_MESSAGE_LISTENER"));
        assertThrows(RuntimeException.class, () -> DecisionUtils.isFeatureEnabled("NO_SUCH_FEATURE"));
    }

    @Test
    public void webViewProviderFactoryThrowsWithoutWebViewGlue() {
        // The runtime has no WebView glue class, so the lookup ends in ClassNotFoundException.
        assertThrows(ClassNotFoundException.class, DecisionUtils::getWebViewProviderFactory);
    }
}
