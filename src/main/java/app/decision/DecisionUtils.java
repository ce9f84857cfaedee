/*
 * Collects static helpers: Android edge-effect and fragment-animation support, WebView feature and
 * trace checks, a future adapter for deferred jobs, zlib compression, little-endian byte reading
 * and writing, and SQLite storage of decisions. Decisions are saved as JSON trees in a decisions
 * table by saveDecision and rebuilt by loadDecision, which relies on the column order produced by
 * queryDecisions. The static dbHelper must be assigned before hasDecisionTitle or loadDecision is
 * called, and isTraceEnabled caches its reflective lookup in two static fields. The class also
 * declares abstract view-drag callbacks that subclasses implement.
 */
package app.decision;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EdgeEffect;

import androidx.fragment.app.AnimationOrAnimator;
import androidx.fragment.app.Fragment;

import com.torlalor.TorlaLorFree.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import contexts.ContextOps;

import coroutines.DeferredJob;
import coroutines.DispatcherHolder;
import coroutines.ParentJob;

import crash.CrashReporter;

import datastore.CorruptionHandler;

import deferred.CompletionHandler;
import deferred.DeferredTag;

import edge.EdgeEffectApi21;
import edge.EdgeEffectApi31;

import futures.Completer;
import futures.ResolvableFuture;
import futures.SafeFuture;

import org.json.JSONException;

import preferences.NoMigrations;
import preferences.PreferenceStoreDelegate;

import runtime.ScopeBuilder;

import scheduling.IoDispatcher;

import scope.ContextScope;

import serialization.NodeFormatter;

import webview.Feature;
import webview.FeatureInfo;
import webview.GlueAdapter;
import webview.GlueHolder;
import webview.WebViewLoader;

public abstract class DecisionUtils {
    /**
     * Must be set before hasDecisionTitle or loadDecision runs; both open its writable database.
     */
    public static DecisionDatabaseHelper dbHelper;

    /**
     * Returns the stretch distance on API 31 and later; older edge effects have none, so 0.
     */
    public static float getPullDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return EdgeEffectApi31.getDistance(edgeEffect);
        }
        return 0.0f;
    }

    /**
     * Maps a single-bit type flag to its bit position, 1 to 0 up through 256 to 8; for example 8
     * gives 3. Any other value, including combined flags or 0, throws.
     */
    public static int typeToIndex(int i) {
        if (i == 1) {
            return 0;
        }
        if (i == 2) {
            return 1;
        }
        if (i == 4) {
            return 2;
        }
        if (i == 8) {
            return 3;
        }
        if (i == 16) {
            return 4;
        }
        if (i == 32) {
            return 5;
        }
        if (i == 64) {
            return 6;
        }
        if (i == 128) {
            return 7;
        }
        if (i == 256) {
            return 8;
        }
        throw new IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=" + i);
    }

    /**
     * Wraps a deferred job in a future: the completer links the future with a cancellation future,
     * and a completion handler registered on the job settles the future when the job completes. If
     * registering the handler throws, the future fails with that exception instead of the
     * exception reaching the caller.
     */
    public static SafeFuture toListenableFuture(DeferredJob job) {
        Completer completer = new Completer();
        completer.cancellationFuture = new ResolvableFuture();
        final SafeFuture future = new SafeFuture(completer);
        completer.future = future;
        completer.tag = DeferredTag.class;
        try {
            job.invokeOnCompletion(false, true, new CompletionHandler(completer, 0, job));
            completer.tag = "Deferred.asListenableFuture";
            return future;
        } catch (Exception e) {
            future.delegate.setException(e);
            return future;
        }
    }

    /**
     * Writes the low two bytes of i, least significant first; see writeLongBytes.
     */
    public static void writeShortBytes(ByteArrayOutputStream byteArrayOutputStream, int i) throws IOException {
        writeLongBytes(byteArrayOutputStream, i, 2);
    }

    /**
     * On API 31 and later the platform reports how much of the pull it consumed; older versions
     * only apply the pull, and the full delta is returned as consumed.
     */
    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement);
        }
        EdgeEffectApi21.onPull(edgeEffect, deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * Picks and loads the enter or exit animation for a fragment: an explicit resource from its
     * animation info wins, else the transition kind picks a built-in one. Returns null when
     * nothing applies, when the container has a LayoutTransition, or when loading yields nothing.
     */
    public static AnimationOrAnimator createFragmentAnimation(Context context, Fragment fragment, boolean enter, boolean pop) {
        Animator animator;
        int nonPopAnim;
        int animRes;
        int transit = fragment.animationInfo == null ? 0 : fragment.animationInfo.nextTransition;
        if (pop) {
            animRes = enter ? fragment.animationInfo != null ? fragment.animationInfo.popEnterAnim : 0 : fragment.animationInfo != null ? fragment.animationInfo.popExitAnim : 0;
        } else {
            if (enter) {
                nonPopAnim = fragment.animationInfo != null ? fragment.animationInfo.enterAnim : 0;
            } else {
                nonPopAnim = fragment.animationInfo != null ? fragment.animationInfo.exitAnim : 0;
            }
            animRes = nonPopAnim;
        }
        // Clears the stored resources so each one set is used for a single animation.
        fragment.setAnimations(0, 0, 0, 0);
        View view = fragment.container;
        // Drops any leftover visible-removing tag from the container.
        if (view != null && view.getTag(R.id.visible_removing_fragment_view_tag) != null) {
            fragment.container.setTag(R.id.visible_removing_fragment_view_tag, null);
        }
        ViewGroup viewGroup = fragment.container;
        // A container with a LayoutTransition animates its own changes, so no fragment animation
        // is returned.
        if (viewGroup != null && viewGroup.getLayoutTransition() != null) {
            return null;
        }
        // Only when no explicit resource is set does transit pick a built-in pair. A nonzero
        // transit other than open, fade or close gives -1.
        if (animRes == 0 && transit != 0) {
            if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
                animRes = enter ? R.animator.fragment_open_enter : R.animator.fragment_open_exit;
            } else if (transit != FragmentTransaction.TRANSIT_FRAGMENT_FADE) {
                animRes = transit != FragmentTransaction.TRANSIT_FRAGMENT_CLOSE ? -1 : enter ? R.animator.fragment_close_enter : R.animator.fragment_close_exit;
            } else {
                animRes = enter ? R.animator.fragment_fade_enter : R.animator.fragment_fade_exit;
            }
        }
        if (animRes != 0) {
            // View animations ("anim" resources) are tried first; other resource types go straight
            // to the Animator loader.
            boolean isAnim = "anim".equals(context.getResources().getResourceTypeName(animRes));
            boolean animationMissing = false;
            if (isAnim) {
                try {
                    Animation loadAnimation = AnimationUtils.loadAnimation(context, animRes);
                    if (loadAnimation != null) {
                        return new AnimationOrAnimator(loadAnimation);
                    }
                    // The resource parsed but gave no Animation, so the Animator attempt is
                    // skipped and null is returned.
                    animationMissing = true;
                } catch (Resources.NotFoundException e) {
                    throw e;
                } catch (RuntimeException ignored) {
                }
            }
            if (!animationMissing) {
                try {
                    animator = AnimatorInflater.loadAnimator(context, animRes);
                    if (animator != null) {
                        return new AnimationOrAnimator(animator);
                    }
                } catch (RuntimeException e) {
                    // A non-anim resource that failed as an Animator is retried as a view
                    // animation; an anim resource that failed both ways rethrows.
                    if (!isAnim) {
                        Animation retriedAnimation = AnimationUtils.loadAnimation(context, animRes);
                        if (retriedAnimation != null) {
                            return new AnimationOrAnimator(retriedAnimation);
                        }
                    } else {
                        throw e;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a preference store with no migrations whose coroutine scope runs on the IO dispatcher
     * combined with a new job that has no parent.
     */
    public static PreferenceStoreDelegate createNamedScope(String name, CorruptionHandler corruptionHandler) {
        NoMigrations migrations = NoMigrations.INSTANCE;
        IoDispatcher ioDispatcher = DispatcherHolder.io;
        ParentJob parentJob = new ParentJob(null);
        ContextScope scope = ScopeBuilder.create(ContextOps.plus(ioDispatcher, parentJob));

        return new PreferenceStoreDelegate(name, corruptionHandler, migrations, scope);
    }

    public static InvocationHandler getWebViewProviderFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Loads the glue class through the WebView class loader without initializing it, then
        // calls its static factory with a null receiver; reflection failures reach the caller as
        // the declared checked exceptions.
        return (InvocationHandler) Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, WebViewLoader.getWebViewClassLoader()).getDeclaredMethod("createWebViewProviderFactory").invoke(null);
    }

    /**
     * Looks up features by name: an unknown name throws, and any matching feature supported by
     * either the framework or the WebView gives true.
     */
    public static boolean isFeatureEnabled(String str) {
        // Read only so that the holder class gets initialized.
        GlueAdapter adapter = GlueHolder.provider;
        Collection collection = Collections.unmodifiableSet(FeatureInfo.values);
        HashSet set = new HashSet<>();
        for (Feature feature : (Collection<Feature>) collection) {
            if (((FeatureInfo) feature).name.equals(str)) {
                set.add(feature);
            }
        }
        if (set.isEmpty()) {
            throw new RuntimeException("Unknown feature ".concat(str));
        }
        for (Feature feature : (HashSet<Feature>) set) {
            FeatureInfo info = (FeatureInfo) feature;
            if (info.isSupportedByFramework() || info.isSupportedByWebView()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reflective handle to Trace.isTagEnabled and the TRACE_TAG_APP value, filled on the first
     * reflective call and reused after.
     */
    public static Method isTagEnabledMethod;
    public static long traceTagValue;

    /**
     * Uses Trace.isEnabled while no reflective handle is cached; where that method or class is
     * missing, the errors are swallowed and the check falls back to reflection.
     */
    public static boolean isTraceEnabled() {
        try {
            Method method = isTagEnabledMethod;
            if (method == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError e) {
        } catch (NoClassDefFoundError e) {
        }
        try {
            if (isTagEnabledMethod == null) {
                // If either lookup fails, isTagEnabledMethod stays null and the next call retries
                // both.
                traceTagValue = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", long.class);
            }
            return ((Boolean) isTagEnabledMethod.invoke(null, traceTagValue)).booleanValue();
        } catch (Exception e) {
            // An exception thrown by isTagEnabled itself is unwrapped and rethrown, wrapped in a
            // RuntimeException if checked; other reflection failures are logged and read as
            // tracing off.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                }
                throw new RuntimeException(cause);
            } else {
                Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
                return false;
            }
        }
    }

    /**
     * Compresses bytes with zlib at the fastest level. Closing the stream finishes and flushes the
     * compressed data into s before it is read; ending the deflater frees its native memory, which
     * closing a stream built on a caller-supplied deflater does not do.
     */
    public static byte[] deflate(final byte[] bytes) throws IOException {
        final Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        final ByteArrayOutputStream s = new ByteArrayOutputStream();
        try {
            final DeflaterOutputStream deflaterStream = new DeflaterOutputStream(s, deflater);
            try {
                deflaterStream.write(bytes);
            }
            finally {
                deflaterStream.close();
            }
        }
        finally {
            deflater.end();
        }
        return s.toByteArray();
    }

    /**
     * Reads sizeBytes of zlib data from input in chunks of up to 2048 bytes and inflates them into
     * a buffer of exactly inflatedSize bytes, which is returned whole. It throws
     * IllegalStateException if the stream ends early, the data is malformed, the count of bytes
     * read differs from sizeBytes, or the inflater has not reached the end of the data.
     */
    public static byte[] inflate(final FileInputStream input, final int sizeBytes, final int inflatedSize) throws IOException {
        final Inflater inflater = new Inflater();
        try {
            final byte[] inflatedBuffer = new byte[inflatedSize];
            final byte[] temp = new byte[1024 * 2];
            int totalBytesRead = 0;
            int totalBytesInflated = 0;
            // Stops once sizeBytes have been read, the compressed data ends, or a preset
            // dictionary is requested; the last case then fails one of the checks below.
            while (!inflater.finished() && !inflater.needsDictionary() && totalBytesRead < sizeBytes) {
                final int actualBytesRead = input.read(temp);
                if (actualBytesRead < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after " + totalBytesRead + " bytes. Expected " + sizeBytes + " bytes");
                }
                inflater.setInput(temp, 0, actualBytesRead);
                try {
                    // Each inflate writes after the bytes already produced and is limited to the
                    // space left in the buffer.
                    totalBytesInflated += inflater.inflate(inflatedBuffer, totalBytesInflated, inflatedSize - totalBytesInflated);
                    totalBytesRead += actualBytesRead;
                }
                catch (DataFormatException ex) {
                    final String message = ex.getMessage();
                    throw new IllegalStateException(message);
                }
            }
            if (totalBytesRead != sizeBytes) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + sizeBytes + " actual=" + totalBytesRead);
            }
            if (inflater.finished()) {
                return inflatedBuffer;
            }
            throw new IllegalStateException("Inflater did not finish");
        }
        finally {
            inflater.end();
        }
    }


    /**
     * Scans every stored decision for an exact, case-sensitive title match, stopping at the first;
     * the cursor is closed after the scan.
     */
    public static boolean hasDecisionTitle(String t){
        Cursor cursor = queryAllDecisions(dbHelper.getWritableDatabase());
        int titleIndex = cursor.getColumnIndex("title");
        boolean found = false;
        while(cursor.moveToNext()){
            if(cursor.getString(titleIndex).equals(t)){
                found = true;
                break;
            }
        }
        cursor.close();
        return found;

    }

    /**
     * Writes the low sizeBytes bytes of data, least significant first. Example: data 0x1234 with
     * sizeBytes 2 writes 0x34 then 0x12; any higher bytes are dropped.
     */
    public static void writeLongBytes(ByteArrayOutputStream output, long data, int sizeBytes) throws IOException {
        final byte[] dataBytes = new byte[sizeBytes];
        for (int i = 0; i < sizeBytes; ++i) {
            dataBytes[i] = (byte)(data >> 8 * i & 0xFFL);
        }
        output.write(dataBytes);
    }

    /**
     * Stores a decision's tree as JSON indented by two spaces inside one transaction: the row is
     * updated when one with decision.id exists, otherwise inserted and decision.id set to the new
     * row id. Failures are logged and sent to the crash reporter rather than thrown, and the
     * transaction then ends without being marked successful, so nothing is committed.
     */
    public static void saveDecision(SQLiteDatabase db, Decision decision) {
        ContentValues values = new ContentValues();

        String uuid = decision.uuid.toString();
        db.beginTransactionWithListener(new TransactionListener());
        try {
            values.put("title", decision.title);
            values.put("uuid", uuid);
            String data = null;
            try {
                data = NodeFormatter.toJson(decision.rootNode, false).toString(2);
            } catch (JSONException e) {
                CrashReporter.getInstance().recordException(e);
                // The row keeps its last stored tree; finally ends the transaction unwritten.
                return;
            }

            values.put("data", data);

            final Cursor c;
            try {
                c = db.rawQuery("SELECT _ID FROM decisions WHERE _ID=" + decision.id, null);
                try {
                    if (c.getCount() > 0) {
                        db.update("decisions", values, "_id=" + decision.id, null);
                    } else {
                        decision.id = db.insert("decisions", null, values);
                    }
                    // Marked successful only after the update or insert returns; any exception
                    // before this leaves endTransaction to roll the work back.
                    db.setTransactionSuccessful();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            } catch (Exception e) {
                Log.e("e", "Error getting data from database cursor");
                CrashReporter.getInstance().recordException(e);
            }
        } catch (Exception e) {
            Log.e("e", "Error writing Decision to Database!");
            CrashReporter.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Abstract view-drag callbacks: subclasses decide which views may be captured and clamp
     * positions; both drag ranges default to 0 and onViewCaptured does nothing.
     */
    public abstract boolean tryCaptureView(View view, int i);

    public abstract int clampViewPositionHorizontal(View view, int i);

    public abstract int clampViewPositionVertical(View view, int i);

    public int getViewHorizontalDragRange(View view) {
        return 0;
    }

    public int getViewVerticalDragRange() {
        return 0;
    }

    public void onViewCaptured(View view, int i) {
    }

    public abstract void onViewDragStateChanged(int i);

    public abstract void onViewPositionChanged(View view, int left, int top);

    public abstract void onViewReleased(View view, float xVelocity, float yVelocity);

    /**
     * Returns a cursor over every row; the caller must close it.
     */
    public static Cursor queryAllDecisions(SQLiteDatabase db) {
        return queryDecisions(db, "");

    }

    /**
     * Columns come back in the order _ID, title, data, uuid, which loadDecision reads by index. A
     * null or empty where selects all rows; otherwise it is appended verbatim after WHERE.
     */
    public static Cursor queryDecisions(SQLiteDatabase db, String where) {

        String SQL_QUERY = "SELECT _ID, title, data, uuid FROM decisions" + (where == null || where.equals("") ? "" : " WHERE " + where);
        return db.rawQuery(SQL_QUERY, null);
    }

    /**
     * Synchronized on DecisionUtils, so loads run one at a time. Rebuilds a Decision from its row:
     * the JSON tree must deserialize to a MaxNode root, whose name is replaced by the stored
     * title. A missing id throws IOException, and the cursor is closed in every case.
     */
    public static synchronized Decision loadDecision(long id) throws IOException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = queryDecisions(db, "_ID=" + id);
        try {
            if (c.moveToFirst()) {
                Decision decision = new Decision(null, 0);
                decision.id = c.getInt(0);

                decision.title = c.getString(1);
                if (decision.rootNode != null) {
                    decision.rootNode.name = decision.title;
                }
                DecisionNode root = (MaxNode) NodeFormatter.fromJson(c.getString(2));
                decision.rootNode = root;
                root.name = decision.title;

                decision.uuid = UUID.fromString(c.getString(3));

                return decision;

            } else {

                throw new IOException(String.format("decision with id %d not found in database", id));
            }
        } finally {
            c.close();
        }
    }
    /**
     * A single read may return fewer bytes than asked, so reading repeats until sizeBytes are
     * filled; reaching end of stream first throws.
     */
    public static byte[] readFully(InputStream input, final int sizeBytes) throws IOException {
        final byte[] dataBytes = new byte[sizeBytes];
        int offset = 0;
        while (offset < sizeBytes) {
            final int readBytes = input.read(dataBytes, offset, sizeBytes - offset);
            if (readBytes < 0) {
                throw new IllegalStateException("Not enough bytes to read: " + sizeBytes);
            }
            offset += readBytes;
        }
        return dataBytes;
    }
    /**
     * Inverse of writeLongBytes: byte i fills bits 8i upward. Example: bytes 0x34, 0x12 give 0x34
     * + (0x12 << 8) = 0x1234. The mask keeps bytes above 0x7F from sign-extending.
     */
    public static long readLongBytes(InputStream input, final int sizeBytes) throws IOException {
        final byte[] dataBytes = readFully(input, sizeBytes);
        long data = 0L;
        for (int i = 0; i < sizeBytes; ++i) {
            data += (long)(dataBytes[i] & 0xFF) << 8 * i;
        }
        return data;
    }
    /**
     * Alternates characters of first and second, starting with first; first must be equal in
     * length or one longer, otherwise it throws. Example: "ace" and "bd" give "abcde".
     */
    public static String interleave(final String first, final String second) {
        final int diff = first.length() - second.length();
        if (0 <= diff && diff <= 1) {
            final StringBuilder res = new StringBuilder(first.length() + second.length());
            for (int i = 0; i < first.length(); ++i) {
                res.append(first.charAt(i));
                if (second.length() > i) {
                    res.append(second.charAt(i));
                }
            }
            return res.toString();
        }
        throw new IllegalArgumentException("Invalid input received");
    }
}
