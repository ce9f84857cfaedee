/*
 * Robolectric tests for CompatWrapper, whose constructor arguments decide what it wraps: a
 * protobuf CodedOutputStream, a ByteBuffer, a ContentInfo, or an int together with a host object
 * such as a CoordinatorLayout, cascading popup, action presenter, ActionMenuView or
 * ProfileInstallReceiver. Each test builds the host state the wrapper reads, calls one wrapper
 * method, then checks the host's fields, logs or produced bytes. Protobuf output is read back tag
 * by tag with CodedInputStream, so field order and wire types are checked as well as values.
 */
package app.libversion;

import static org.junit.Assert.*;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Insets;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.datastore.preferences.protobuf.ByteString;
import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.datastore.preferences.protobuf.Schema;
import androidx.datastore.preferences.protobuf.AbstractMessageLite;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.android.internal.view.menu.MenuPresenter;
import com.google.protobuf.CodedInputStream;

import coordinator.ChildLayoutParams;
import menu.CascadingPopup;
import menu.MenuBuilder;
import menu.MenuEntry;
import menu.MenuPresenterCallback;
import menu.NestedMenu;
import menu.PopupMenuInfo;
import viewcompat.WindowInsetsWrapper;
import widget.ActionPresenter;
import widget.ToolbarMenuListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CompatWrapperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the next tag and checks that it packs the field number above the three low wire-type
     * bits; for example, field 13 with wire type 1 must read as 13 << 3 | 1 = 105.
     */
    private static void field(CodedInputStream in, int number, int wireType) throws IOException {
        assertEquals(number << 3 | wireType, in.readTag());
    }

    @Test
    public void protobufWritersEncodeEachFieldKind() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream buffers its output, so the flush after the last write is needed before the
        // bytes are read back.
        CodedOutputStream out = new CodedOutputStream(bytes);
        CompatWrapper w = new CompatWrapper(out);
        // This schema writes one sint32 field 1 = -7 for any message, which gives both the nested
        // message and the group below a known body.
        Schema schema = (message, writer) -> writer.writeSInt32(1, -7);
        AbstractMessageLite message = new AbstractMessageLite() {};
        // A NaN with a nonzero payload; the raw-bit comparison later shows that the double is
        // written bit for bit.
        double nan = Double.longBitsToDouble(0x7ff0000000000123L);
        w.writeInt32(1, -5);
        w.writeInt64(3, -9L);
        w.writeUInt32(4, -1);
        w.writeSInt32(6, -2);
        w.writeSInt64(7, -3L);
        w.writeFixed32(8, 0xCAFE);
        w.writeFixed64(10, 1L << 40);
        w.writeFloat(12, 1.5f);
        w.writeDouble(13, nan);
        w.writeBool(14, true);
        w.writeBytes(15, ByteString.copyFrom(new byte[] {1, 2}));
        // writeMessage must emit a length-delimited field (wire type 2) holding the schema's
        // output, while writeGroup emits a start tag (wire type 3), the body inline and an end tag
        // (wire type 4) with the same number.
        w.writeMessage(16, schema, message);
        w.writeGroup(17, schema, message);
        out.flush();

        CodedInputStream in = CodedInputStream.newInstance(bytes.toByteArray());
        // int32 sign-extends to 64 bits; uint32 keeps 32 bits.
        field(in, 1, 0);
        assertEquals(-5L, in.readRawVarint64());
        field(in, 3, 0);
        assertEquals(-9L, in.readInt64());
        field(in, 4, 0);
        assertEquals(0xFFFFFFFFL, in.readRawVarint64());
        // ZigZag: -2 is stored as 3, -3 as 5.
        field(in, 6, 0);
        assertEquals(3, in.readRawVarint32());
        field(in, 7, 0);
        assertEquals(5L, in.readRawVarint64());
        field(in, 8, 5);
        // Wire type 5 is four little-endian bytes, enough for 0xFFFF-range values such as 0xCAFE =
        // 51966.
        assertEquals(0xCAFE, in.readFixed32());
        field(in, 10, 1);
        // Wire type 1 is eight bytes, so 1 << 40 must survive without truncation to 32 bits.
        assertEquals(1L << 40, in.readFixed64());
        field(in, 12, 5);
        assertEquals(1.5f, in.readFloat(), 0f);
        field(in, 13, 1);
        // NaN never equals itself under ==, so the check compares raw bits, which also pins the
        // payload.
        assertEquals(Double.doubleToRawLongBits(nan), Double.doubleToRawLongBits(in.readDouble()));
        field(in, 14, 0);
        assertTrue(in.readBool());
        field(in, 15, 2);
        assertArrayEquals(new byte[] {1, 2}, in.readByteArray());
        field(in, 16, 2);
        // readByteArray consumes the length prefix, and a new stream over those bytes must hold
        // exactly the schema's one field.
        CodedInputStream inner = CodedInputStream.newInstance(in.readByteArray());
        field(inner, 1, 0);
        assertEquals(-7, inner.readSInt32());
        assertTrue(inner.isAtEnd());
        // The group body follows directly in the outer stream, framed by field 17's start and end
        // tags.
        field(in, 17, 3);
        field(in, 1, 0);
        assertEquals(-7, in.readSInt32());
        field(in, 17, 4);
        assertTrue(in.isAtEnd());
    }

    @Test
    public void byteBufferReadsUnsignedBigEndianAndSkips() {
        // The buffer is little-endian, yet every expected value is big-endian, so readUInt32 must
        // read in big-endian order whatever the buffer's own order is.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {-1, -1, -1, -1, 0, 0, 1, 2}).order(ByteOrder.LITTLE_ENDIAN);
        CompatWrapper reader = new CompatWrapper(buffer);
        // Four 0xFF bytes give 2^32 - 1 = 4294967295 as a long, showing that the value stays
        // unsigned and does not become -1.
        assertEquals(4294967295L, reader.readUInt32());
        // A negative count moves back from position 4 to 2, so the next read covers bytes 2..5: FF
        // FF 00 00.
        reader.skipBytes(-2);
        assertEquals(0xFFFF0000L, reader.readUInt32());
        // Back from 6 to 4, the read covers 00 00 01 02 = 0x0102 and leaves the position at the
        // end, 8.
        reader.skipBytes(-2);
        assertEquals(0x0102L, reader.readUInt32());
        // No bytes remain, so skipping one more past the limit has to throw.
        assertThrows(IllegalArgumentException.class, () -> reader.skipBytes(1));
    }

    @Test
    public void contentInfoPrintsInItsCompatForm() {
        ContentInfo info = new ContentInfo.Builder(ClipData.newPlainText("label", "text"), ContentInfo.SOURCE_CLIPBOARD).build();
        // The expected text is the wrapped ContentInfo's own toString inside
        // ContentInfoCompat{...}.
        assertEquals("ContentInfoCompat{" + info + "}", new CompatWrapper(info).toString());
    }

    /**
     * Wraps platform insets whose only nonzero system-window edge is the top, so a test can vary
     * that single number.
     */
    private static WindowInsetsWrapper insets(int top) {
        return new WindowInsetsWrapper(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, top, 0, 0)).build());
    }

    @Test
    public void insetsListenerStoresNewInsetsOnceAndReturnsThem() {
        CoordinatorLayout layout = new CoordinatorLayout(context);
        View child = new View(context);
        child.setFitsSystemWindows(true);
        ChildLayoutParams params = new ChildLayoutParams(10, 10);
        params.behavior = new Object();
        layout.addView(child, params);
        CompatWrapper listener = new CompatWrapper(0, layout);
        // top and same are distinct objects with equal contents, so identity checks show whether
        // the second call stored anything.
        WindowInsetsWrapper top = insets(24), same = insets(24), none = insets(0);

        // The first insets come back unchanged and become lastInsets; a nonzero top turns on the
        // status-bar background, and the layout then has to draw.
        assertSame(top, listener.onApplyWindowInsets(layout, top));
        assertSame(top, layout.lastInsets);
        assertTrue(layout.drawStatusBarBackground);
        assertFalse(layout.willNotDraw());
        // Equal insets are still returned, but lastInsets keeps the earlier object, so the
        // listener compares by value before storing.
        assertSame(same, listener.onApplyWindowInsets(layout, same));
        assertSame(top, layout.lastInsets);
        // A zero top replaces the stored insets, turns the status-bar background off and lets the
        // layout skip drawing again.
        listener.onApplyWindowInsets(layout, none);
        assertSame(none, layout.lastInsets);
        assertFalse(layout.drawStatusBarBackground);
        assertTrue(layout.willNotDraw());
    }

    @Test
    public void hoverEnterPostsForShowingMenuAndExitCancels() {
        CascadingPopup popup = new CascadingPopup();
        MenuBuilder shown = new MenuBuilder(context), unknown = new MenuBuilder(context);
        // Only shown is registered in showingMenus; unknown is not, and that is what decides
        // whether a hover enter posts anything.
        popup.showingMenus.add(new PopupMenuInfo(shown));
        CompatWrapper hover = new CompatWrapper(0, popup);
        MenuEntry entry = new MenuEntry(shown.add("item"));

        // Entering an item of a showing menu posts a message with what 0 and the menu as its token
        // on the popup's hover handler.
        hover.onItemHoverEnter(shown, entry);
        assertTrue(popup.hoverHandler.hasMessages(0, shown));
        hover.onItemHoverExit(shown, entry.item);
        assertFalse(popup.hoverHandler.hasMessages(0, shown));
        // The enter for unknown also removes the message just posted for shown, so each enter
        // first drops pending hover messages and posts only for a showing menu.
        hover.onItemHoverEnter(shown, entry);
        hover.onItemHoverEnter(unknown, entry);
        assertFalse(popup.hoverHandler.hasMessages(0, shown));
        assertFalse(popup.hoverHandler.hasMessages(0, unknown));
    }

    @Test
    public void submenuOpensThroughCallbackAndCloseClosesRootFirst() {
        ActionPresenter presenter = new ActionPresenter();
        MenuBuilder root = new MenuBuilder(context);
        presenter.menu = root;
        NestedMenu sub = new NestedMenu(context, root, root.add("more"));
        CompatWrapper callbacks = new CompatWrapper(0, presenter);
        // While the presenter has no callback, neither its root menu nor a submenu opens.
        assertFalse(callbacks.onOpenSubMenu(root));
        assertFalse(callbacks.onOpenSubMenu(sub));

        // events records, in order, what the callback and the root's presenter receive.
        List<Object> events = new ArrayList<>();
        presenter.callback = new MenuPresenterCallback() {
            public boolean onOpenSubMenu(MenuBuilder menu) {
                // List.add returns true, so this callback accepts every submenu it is offered.
                return events.add(menu);
            }

            public void onCloseMenu(MenuBuilder menu, boolean all) {
                events.add(all);
            }
        };
        // A dynamic proxy implements MenuPresenter for the root; it logs the menu passed to
        // onCloseMenu and answers every other call with false, 0 or null according to the return
        // type.
        MenuPresenter rootPresenter = (MenuPresenter) Proxy.newProxyInstance(MenuPresenter.class.getClassLoader(),
                new Class<?>[] {MenuPresenter.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onCloseMenu")) events.add(args[0]);
                    return method.getReturnType() == boolean.class ? (Object) false
                            : method.getReturnType() == int.class ? (Object) 0 : null;
                });
        root.addMenuPresenter(rootPresenter);
        // With a callback present, the submenu open is passed on to it and its true result is
        // returned.
        assertTrue(callbacks.onOpenSubMenu(sub));
        // Closing with all = true makes the root's presenters record root before the callback
        // records true; sub was recorded earlier by the open.
        callbacks.onCloseMenu(sub, true);
        assertEquals(List.of(sub, root, true), events);
    }

    @Test
    public void toolbarItemGoesToTheFirstProviderThatTakesItElseToTheToolbarListener() {
        ToolbarMenuListener.Toolbar toolbar = new ToolbarMenuListener.Toolbar();
        ActionMenuView menuView = new ActionMenuView(context);
        // The ActionMenuView's item listener forwards to the toolbar, whose menu host holds
        // providers and whose clickListener is the fallback.
        menuView.onMenuItemClickListener = new ToolbarMenuListener(toolbar);
        CompatWrapper callback = new CompatWrapper(6, menuView);
        MenuBuilder menu = new MenuBuilder(context);
        MenuItem item = menu.add("item");
        List<MenuItem> clicked = new ArrayList<>();
        toolbar.clickListener = clicked::add;
        // With no providers, the item reaches the toolbar's clickListener and the call reports the
        // item as handled.
        assertTrue(callback.onMenuItemSelected(menu, item));
        assertEquals(List.of(item), clicked);
        // The first provider declines and the second accepts, so the item stops there and clicked
        // keeps its single entry.
        toolbar.menuHost.providers.add((ToolbarMenuListener.MenuProvider) selected -> false);
        toolbar.menuHost.providers.add((ToolbarMenuListener.MenuProvider) selected -> true);
        assertTrue(callback.onMenuItemSelected(menu, item));
        assertEquals(1, clicked.size());
    }

    @Test
    public void profileInstallResultsBecomeReceiverResultCode() {
        ProfileInstallReceiver receiver = new ProfileInstallReceiver();
        // The receiver needs a pending result attached before a result code can be set on it.
        receiver.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null,
                BroadcastReceiver.PendingResult.TYPE_COMPONENT, true, false, null, 0, 0));
        CompatWrapper diagnostics = new CompatWrapper(0, receiver);
        // Code 1 with no exception becomes the receiver's result code directly.
        diagnostics.onResultReceived(1, null);
        assertEquals(1, receiver.getResultCode());
        IOException failure = new IOException("disk");
        // Code 7 with an IOException is passed through as the result code and is also logged.
        diagnostics.onResultReceived(7, failure);
        assertEquals(7, receiver.getResultCode());
        // Index 1 is read, so the call for code 1 left the first entry under this tag; the second
        // entry is an error-level log that carries the same exception object.
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("ProfileInstaller").get(1);
        assertEquals(Log.ERROR, logged.type);
        assertEquals("RESULT_IO_EXCEPTION", logged.msg);
        assertSame(failure, logged.throwable);
    }
}
