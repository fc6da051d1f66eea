/*
 * Unit tests for small library pieces, each driven through its public fields and checked only by
 * what the assertions require. The pieces are byte iteration, an extension schema that freezes and
 * then copies, a future that takes one result, a joiner of three futures, an ad-load result
 * counter bounded by flags, a text measurer's width cache, an arc's end point and two player
 * callbacks. The counter and the flag store keep static state, so resetCounter clears both after
 * every test.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;

import com.google.android.gms.ads.internal.zzq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * retryCount and the store's values are static, so without this reset a count or flag left by
     * one test would change the outcome of the next.
     */
    @After
    public void resetCounter() {
        AdLoadCounter.retryCount = 0;
        AdFlagStore.getInstance().values.clear();
    }

    @Test
    public void iteratorWalksBytesThenStops() {
        // Bytes {7, -1}: next() gives 7 boxed, nextByte() gives the signed -1, and then the end is
        // reached. position stays at 2 after the failed read, so a failing call does not advance
        // it.
        ByteStringIterator it = new ByteStringIterator(new ByteString(new byte[] {7, -1}));
        assertEquals(Byte.valueOf((byte) 7), it.next());
        assertEquals(-1, it.nextByte());
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::nextByte);
        assertEquals(2, it.position);
    }

    @Test
    public void schemaFreezesExtensionsAndCopiesForWriting() {
        GeneratedExtensionSchema schema = new GeneratedExtensionSchema();
        GeneratedMessageLite.ExtendableMessage msg = new GeneratedMessageLite.ExtendableMessage();
        assertTrue(schema.hasExtensions(msg));
        assertFalse(schema.hasExtensions(new MessageLite() {}));
        // readExtension is expected to return whatever the reader finds for the number; the lambda
        // gives "x" only for 5.
        assertEquals("x", schema.readExtension((m, n) -> n == 5 ? "x" : null, msg, 5));

        GeneratedMessageLite.ExtensionDescriptor key = new GeneratedMessageLite.ExtensionDescriptor();
        // On a fresh message the mutable set is the live one, so this write of 1 is what the
        // frozen set holds afterwards.
        schema.getMutableExtensions(msg).fields.put(key, 1);
        schema.finishExtensions(msg);
        FieldSet<GeneratedMessageLite.ExtensionDescriptor> frozen = schema.getExtensions(msg);
        // After finishExtensions, the set that getExtensions returns rejects every write.
        assertThrows(UnsupportedOperationException.class, () -> frozen.fields.put(key, 2));

        // Asking for a mutable set once it is frozen gives a new copy, which becomes the message's
        // set. So getExtensions sees 2 while the frozen set still holds 1.
        FieldSet<GeneratedMessageLite.ExtensionDescriptor> copy = schema.getMutableExtensions(msg);
        assertNotSame(frozen, copy);
        copy.fields.put(key, 2);
        assertEquals(2, schema.getExtensions(msg).fields.get(key));
        assertEquals(1, frozen.fields.get(key));
    }

    @Test
    public void secondSetIsRefusedAndReported() throws Exception {
        SettableFuture<String> future = new SettableFuture<>();
        // The reporter list is static and shared, so the checks count from its size here rather
        // than from zero.
        List<String> reports = zzq.zzku().reports;
        int before = reports.size();
        assertTrue(future.setValue("a"));
        assertEquals(before, reports.size());
        // Once a value is set, a second set is refused with false and the first value stays. The
        // refusal is reported as an IllegalStateException under the tag SettableFuture.
        assertFalse(future.setException(new RuntimeException()));
        assertEquals("a", future.get());
        assertEquals(before + 1, reports.size());
        assertTrue(reports.get(before).startsWith("SettableFuture: java.lang.IllegalStateException"));
    }

    @Test
    public void joinerReturnsTheThreeValues() throws Exception {
        SettableFuture<lh1> a = new SettableFuture<>();
        SettableFuture<JSONObject> b = new SettableFuture<>();
        SettableFuture<t80> c = new SettableFuture<>();
        lh1 equalizer = new lh1();
        JSONObject json = new JSONObject();
        t80 settings = new t80();
        a.setValue(equalizer);
        b.setValue(json);
        c.setValue(settings);
        // The joined ih1 carries the very objects the futures were given, not copies, as
        // assertSame checks.
        ih1 joined = (ih1) new FutureJoiner(a, b, c).call();
        assertSame(equalizer, joined.equalizer);
        assertSame(json, joined.json);
        assertSame(settings, joined.settings);
    }

    @Test
    public void counterPassesResultsUntilLimitAndNotWhenOff() {
        List<Boolean> got = new ArrayList<>();
        AdLoadCounter counter = new AdLoadCounter(got::add);
        // With a limit of 2: the first load passes true, the failure (code 3) passes false, and
        // the third result is dropped because two results have already been passed.
        AdFlagStore.getInstance().values.put(AdFlag.MAX_LOAD_RESULTS, 2);
        counter.onAdLoaded();
        counter.onAdFailedToLoad(3);
        counter.onAdLoaded();
        assertEquals(Arrays.asList(true, false), got);

        // The count is reset first, so that only the REPORT_LOAD_RESULTS flag can be what stops
        // the next result.
        AdLoadCounter.retryCount = 0;
        AdFlagStore.getInstance().values.put(AdFlag.REPORT_LOAD_RESULTS, false);
        counter.onAdLoaded();
        assertEquals(2, got.size());
    }

    @Test
    public void measurerRecomputesOnlyAfterFontChange() {
        TextMeasurer m = new TextMeasurer(null);
        m.getPaint().setTextSize(20);
        // The width is cached, so "abcdef" gives the same value as "ab" until the cache is marked
        // dirty.
        float two = m.measureCachedWidth("ab");
        assertEquals(two, m.measureCachedWidth("abcdef"), 0);
        // A font retrieval flagged true leaves the cache in place; one flagged false (next step)
        // forces a new measurement.
        m.callback.onFontRetrieved(Typeface.DEFAULT, true);
        assertEquals(two, m.measureCachedWidth("abcdef"), 0);
        m.callback.onFontRetrieved(Typeface.DEFAULT, false);
        float six = m.measureCachedWidth("abcdef");
        assertTrue(six > two);
        // setDirty(true) forces the next call to measure again, so "ab" gives its own width once
        // more.
        m.setDirty(true);
        assertEquals(two, m.measureCachedWidth("ab"), 0);

        TextAppearance style = new TextAppearance(null, Typeface.NORMAL, 40, ColorStateList.valueOf(Color.RED));
        // Applying a style sets size 40 and colour red on the paint and marks the width for
        // remeasuring.
        m.setFontStyle(style, RuntimeEnvironment.getApplication());
        assertTrue(m.measureCachedWidth("abcdef") > two);
        assertEquals(40, m.getPaint().getTextSize(), 0);
        assertEquals(Color.RED, m.getPaint().getColor());
    }

    @Test
    public void arcEndsAtScaledSinAndCos() {
        Path path = new Path();
        // The arc's radius is angle 2 times scale 3, so 6. The end is (6·sin 30°, 6·cos 30°) = (3,
        // about 5.196), with x taken from sine and y from cosine.
        new ArcShapePath().addArc(path, 30, 2, 3);
        assertEquals(6 * Math.sin(Math.toRadians(30)), path.endX, 1e-4);
        assertEquals(6 * Math.cos(Math.toRadians(30)), path.endY, 1e-4);
    }

    @Test
    public void pendingCallbackDeliversIndexAndValue() {
        PlayerHolder holder = new PlayerHolder();
        int[] got = new int[2];
        holder.listener = (index, value) -> {
            got[0] = index;
            got[1] = value;
        };
        // The pending callback passes on the index 4 and the value 9 it was built with to the
        // holder's listener.
        new PendingCallback(holder, 4, 9).run();
        assertArrayEquals(new int[] {4, 9}, got);
    }

    @Test
    public void binderRefreshesOnlyInState2() {
        PlayerConfig config = new PlayerConfig();
        ControllerBinder binder = new ControllerBinder(config);
        int[] refreshes = {0};
        binder.setController(() -> refreshes[0]++);
        config.state = 1;
        // In state 1 the refresh is skipped; only the call made in state 2 reaches the controller,
        // so the count is 1.
        binder.refreshController();
        config.state = 2;
        binder.refreshController();
        assertEquals(1, refreshes[0]);
    }
}
