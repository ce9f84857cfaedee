/*
 * Routes many unrelated callback and adapter interfaces through one class. Each instance holds a
 * single payload object and an int kind, and each method casts the payload to the type it needs
 * and forwards to it. The constructors fix the pairing: a ByteBuffer reader (21), a protobuf
 * CodedOutputStream writer (17) that registers itself back on the stream, input-content and
 * ContentInfo views (15, 13), a decision-list activity whose licensed flag is driven here (29),
 * and bare collections or insets builders chosen by kind alone. Methods shared by several payload
 * types switch on kind to pick the cast, and calling a method whose cast does not match the
 * payload throws ClassCastException.
 */
package app.libversion;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.datastore.preferences.protobuf.AbstractMessageLite;
import androidx.datastore.preferences.protobuf.ByteString;
import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.datastore.preferences.protobuf.Schema;
import androidx.profileinstaller.ProfileInstallReceiver;

import boundary.BoundaryCasts;

import com.torlalor.TorlaLor.DecisionListActivity;
import com.torlalor.TorlaLorFree.R;

import coordinator.ChildLayoutParams;

import crash.CrashReporter;

import viewcompat.ContentInfoAccess;
import viewcompat.InsetsBuilderApi30;
import viewcompat.InsetsBuilderLegacy;
import viewcompat.InsetsImpl;
import viewcompat.InsetsListener;
import viewcompat.ViewFlags;
import viewcompat.WindowInsetsWrapper;

import input.InputContentAccess;

import menu.CascadingPopup;
import menu.HoverRunnable;
import menu.MenuBuilder;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuPresenterCallback;
import menu.NestedMenu;
import menu.PopupMenuInfo;

import widget.ActionPresenter;
import widget.MenuHoverListener;
import widget.MenuItemClickListener;
import widget.StatusCallback;
import widget.ToolbarMenuListener;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import serialization.NodeFormatter;

import messages.MessagePopup;

import webkit.ProviderFactory;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.json.JSONException;

import app.listeners.MenuChoiceClickListener;
import app.listeners.NodeActionListener;
import app.listeners.NodeView;

import app.decision.DecisionNode;

import popup.MenuState;

import handlers.ClickListener;

import profiles.InstallDiagnostics;

import textview.TextViewHelper;

import support.SupportHandle;

import util.ObjectUtils;

public class CompatWrapper implements MenuHoverListener, MenuPresenterCallback, MenuCallback, StatusCallback, InsetsListener, ContentInfoAccess, InputContentAccess, InstallDiagnostics, ProviderFactory {
    /**
     * payload is final and its runtime type is fixed by the constructor; kind is a plain public
     * field that the switch statements below read to choose the cast.
     */
    public final Object payload; public int kind;

    public static volatile CompatWrapper instance;

    /**
     * Stores any kind/payload pair without checks, so the caller must pass a payload that matches
     * the methods it will call, as the DecisionListActivity constructor does with kind 29.
     */
    public CompatWrapper(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public CompatWrapper(SupportHandle handle) {
        kind = 10;
        payload = handle;
    }

    // the kind decides which backing store is created
    public CompatWrapper(int kind) {
        // Kind 1 gets an ArrayDeque, 11 a ConcurrentHashMap, 14 an insets builder picked by SDK
        // level, and every other value a HashSet; for example kind 0 yields an empty HashSet,
        // which LibraryVersionSet reads as a Set.
        this.kind = kind;
        if (kind != 1) {
            if (kind != 11) {
                if (kind != 14) {
                    payload = new HashSet<>();
                    return;
                }
                // Android R (API 30) and later get the API-30 builder; older releases fall back to
                // the legacy one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    payload = new InsetsBuilderApi30();
                } else {
                    payload = new InsetsBuilderLegacy();
                }
                return;
            }
            payload = new ConcurrentHashMap<>();
            return;
        }
        payload = new ArrayDeque<>();
    }

    /**
     * Kind 17 writer: every write* method below casts payload to this stream, and writeGroup
     * depends on the back-reference set at the end of this constructor.
     */
    public CompatWrapper(CodedOutputStream output) {
        kind = 17;
        if (output == null) {
            throw new NullPointerException("output");
        }
        payload = output;
        // writeGroup passes out.wrapper to the schema, and this assignment makes that value this
        // wrapper.
        output.wrapper = this;
    }

    public CompatWrapper(TextView view) {
        kind = 22;
        if (view == null) {
            throw new NullPointerException("textView cannot be null");
        }
        // The TextView itself is not kept; payload is a TextViewHelper built around it.
        payload = new TextViewHelper(view);
    }

    public CompatWrapper(Object inputContentInfo) {
        kind = 15;
        // The parameter is typed Object, so an argument that is not an InputContentInfo fails here
        // with ClassCastException rather than at first use.
        payload = (InputContentInfo) inputContentInfo;
    }

    public CompatWrapper(ByteBuffer buffer) {
        kind = 21;
        payload = buffer;
        // Big-endian order makes getInt read the most significant byte first, so readUInt32 on
        // bytes 00 00 01 00 returns 256.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    public CompatWrapper(ContentInfo info) {
        kind = 13;
        // getClass() serves as a null check: a null info throws NullPointerException before
        // anything is stored.
        info.getClass();
        payload = info;
    }

    @Override
    public final void requestPermission() {
        // Kind 15 calls the platform InputContentInfo directly; any other kind treats payload as
        // another InputContentAccess and forwards, so the same call works over either backing.
        switch (kind) {
            case 15:
                ((InputContentInfo) payload).requestPermission();
                break;
            default:
                ((InputContentAccess) payload).requestPermission();
                break;
        }
    }

    @Override
    public final ClipData getClip() {
        // Valid only for kind 13, where payload is a ContentInfo; getFlags, getSource and
        // getWrapped rely on the same cast.
        return ((ContentInfo) payload).getClip();
    }

    /**
     * Cancels only the hover runnable that onItemHoverEnter posted with this menu as its token,
     * leaving callbacks for other menus in place.
     */
    @Override
    public final void onItemHoverExit(MenuBuilder menu, MenuItem item) {

        ((CascadingPopup) payload).hoverHandler.removeCallbacksAndMessages(menu);
    }

    /**
     * Returns false without delegating when asked to open the presenter's own menu. Otherwise the
     * getClass call on the cast item throws if menu is not a NestedMenu or its item is null, and
     * the result comes from the presenter's callback, false when it has none.
     */
    @Override
    public final boolean onOpenSubMenu(MenuBuilder menu) {
        if (menu == ((ActionPresenter) payload).menu)
            return false;

        ((NestedMenu) menu).item.getClass();

        final MenuPresenterCallback cb = ((ActionPresenter) payload).callback;
        return cb != null ? cb.onOpenSubMenu(menu) : false;
    }

    @Override
    public final ClipDescription getDescription() {
        // Same kind-15 split as requestPermission; getLinkUri and getContentUri follow it too.
        switch (kind) {
            case 15:
                return ((InputContentInfo) payload).getDescription();
            default:
                return ((InputContentAccess) payload).getDescription();
        }
    }

    @Override
    public final StaticsBoundaryInterface getStatics() {
        // The raw statics object from the provider factory is passed to BoundaryCasts.castTo with
        // the interface class to obtain the typed boundary object; the converter getter below
        // works the same way.
        return BoundaryCasts.castTo(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) payload).getStatics());
    }

    @Override
    public final WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return BoundaryCasts.castTo(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)payload).getWebkitToCompatConverter());
    }

    @Override
    public final WindowInsetsWrapper onApplyWindowInsets(View ignored, WindowInsetsWrapper insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) payload;
        // Work happens only when the insets differ from the last ones stored, so a repeated
        // dispatch of equal insets neither changes drawing flags nor requests layout.
        if (!ObjectUtils.areEqual(coordinatorLayout.lastInsets, insets)) {
            coordinatorLayout.lastInsets = insets;
            boolean willDraw = true;
            // A positive top system-window inset makes the layout paint the status bar background.
            coordinatorLayout.drawStatusBarBackground = insets.getSystemWindowInsetTop() > 0;
            // The view must draw if it paints the status bar or has its own background. Example:
            // top inset 0 and a null background give willDraw false, so setWillNotDraw(true) lets
            // the view skip onDraw; top inset 24 gives setWillNotDraw(false).
            if (!coordinatorLayout.drawStatusBarBackground && coordinatorLayout.getBackground() == null) {
                willDraw = false;
            }
            coordinatorLayout.setWillNotDraw(!willDraw);
            InsetsImpl impl = insets.impl;
            if (!impl.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = coordinatorLayout.getChildAt(i);
                    if (ViewFlags.fitsSystemWindows(child) && ((ChildLayoutParams) child.getLayoutParams()).behavior != null && impl.isConsumed()) {
                        break;
                    }
                }
            }
            // Layout is requested on every change of insets, whether or not they were consumed.
            coordinatorLayout.requestLayout();
        }
        // The same insets object is returned; nothing here consumes it.
        return insets;
    }

    @Override
    public final Uri getLinkUri() {
        switch (kind) {
            case 15:
                return ((InputContentInfo) payload).getLinkUri();
            default:
                return ((InputContentAccess) payload).getLinkUri();
        }
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) payload).getFlags();
    }

    @Override
    public final void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final String[] getSupportedFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) payload).getSupportedFeatures();
    }

    /**
     * Cancels every pending hover callback (a null token matches all), finds menu among the
     * showing popups, and schedules a HoverRunnable 200 ms later with the popup after it, or null
     * when menu is the last one. Posting with menu as the token lets onItemHoverExit cancel it.
     * Example: three menus showing and menu at index 1 gives nextMenu at index 2; menu at index 2
     * gives null.
     */
    @Override
    public final void onItemHoverEnter(MenuBuilder menu, MenuEntry subMenu) {

        ((CascadingPopup) payload).hoverHandler.removeCallbacksAndMessages(null);

        final int menuSize = ((CascadingPopup) payload).showingMenus.size();
        int menuIndex = -1;

        for (int i = 0; i < menuSize; i++) {
            if (menu == ((PopupMenuInfo) ((CascadingPopup) payload).showingMenus.get(i)).menu) {
                menuIndex = i;
                break;
            }
        }

        // A menu that is not among the showing popups gets no hover callback, but pending ones
        // were still cleared above.
        if (menuIndex == -1)
            return;

        menuIndex++;
        PopupMenuInfo nextMenu = (menuIndex < ((CascadingPopup) payload).showingMenus.size()) ? (PopupMenuInfo) ((CascadingPopup) payload).showingMenus.get(menuIndex) : null;
        HoverRunnable hoverRunnable = new HoverRunnable(this, nextMenu, subMenu, menu, 0);
        ((CascadingPopup) payload).hoverHandler.postAtTime(hoverRunnable, menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public final ContentInfo getWrapped() {
        return (ContentInfo) payload;
    }

    /**
     * Maps the result code to a label and logs it, then passes the code to the
     * ProfileInstallReceiver held in this.payload. The parameter named payload shadows that field
     * and carries the exception for error codes.
     */
    @Override
    public final void onResultReceived(int code, Object payload) {
        String str = "";
        switch (code) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 are logged at error level with the second argument cast to Throwable,
        // so a non-Throwable there throws ClassCastException. Every other code goes to debug, and
        // unlisted ones such as 9 log an empty label.
        if (code == 6 || code == 7 || code == 8)
            Log.e("ProfileInstaller", str, (Throwable) payload);
        else
            Log.d("ProfileInstaller", str);
        ((ProfileInstallReceiver) this.payload).setResultCode(code);
    }

    @Override
    public void onStatus(int ignored) {

    }

    @Override
    public void onStatusCleared(int ignored) {

    }

    @Override
    public final int getSource() {
        return ((ContentInfo) payload).getSource();
    }

    @Override
    public final Object getInputContentInfo() {
        return (InputContentInfo) payload;
    }

    @Override
    public final Uri getContentUri() {
        switch (kind) {
            case 15:
                return ((InputContentInfo) payload).getContentUri();
            default:
                return ((InputContentAccess) payload).getContentUri();
        }
    }

    @Override
    public final String toString() {
        // Only kind 13 gets a descriptive form wrapping the ContentInfo's own text; other kinds
        // use Object's default.
        switch (kind) {
            case 13:
                return "ContentInfoCompat{" + ((ContentInfo) payload) + "}";
            default:
                return super.toString();
        }
    }
    /**
     * Shortcut for kind 29, whose payload is the activity used by closeActivity and
     * onActivityStatus.
     */
    public CompatWrapper(DecisionListActivity activity) {
        this(29, activity);
    }
    public final void closeActivity() {
        // Once the activity is finishing the call is ignored; otherwise it always sets licensed to
        // true.
        if (((DecisionListActivity)payload).isFinishing())
            return;
        ((DecisionListActivity)payload).licensed = true;
    }
    public final void onActivityStatus(int s) {
        if (((DecisionListActivity)payload).isFinishing())
            return;
        int ACTIVITY_STATUS_LICENSED = 0x123;
        // Only this exact status sets licensed; any other value clears it and posts finish to the
        // activity's handler, so the activity closes after this callback returns instead of inside
        // it.
        if (s == ACTIVITY_STATUS_LICENSED) {
            ((DecisionListActivity)payload).licensed = true;
        } else {
            ((DecisionListActivity)payload).licensed = false;
            ((DecisionListActivity)payload).handler.post(((DecisionListActivity)payload)::finish);
        }
    }

    public final long readUInt32() {
        // getInt yields a signed int and advances the buffer by four bytes; masking with
        // 0xFFFFFFFFL keeps the 32 bits as an unsigned long, so bytes FF FF FF FF give 4294967295
        // instead of -1.
        return 0xFFFFFFFFL & ((ByteBuffer)payload).getInt();
    }

    /**
     * Moves the read position forward n bytes without reading them; Buffer.position throws
     * IllegalArgumentException if the result is negative or past the limit.
     */
    public final void skipBytes(int n) {
        ((Buffer)payload).position(((ByteBuffer)payload).position() + n);
    }

    public final void writeBool(int fieldNumber, boolean value) throws IOException {
        ((CodedOutputStream)payload).writeBool(fieldNumber, value);
    }

    public final void writeBytes(final int fieldNumber, final ByteString value) throws IOException {
        ((CodedOutputStream) payload).writeBytes(fieldNumber, value);
    }

    public final void writeDouble(final int fieldNumber, final double value) throws IOException {
        final CodedOutputStream out = (CodedOutputStream)payload;
        // The double's raw IEEE 754 bits are written as a fixed 64-bit field, keeping NaN bit
        // patterns unchanged; writeFloat does the same with 32 bits.
        out.writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
    }

    public final void writeFixed32(final int fieldNumber, final int value) throws IOException {
        ((CodedOutputStream)payload).writeFixed32(fieldNumber, value);
    }

    public final void writeFixed64(final int fieldNumber, final long value) throws IOException {
        ((CodedOutputStream)payload).writeFixed64(fieldNumber, value);
    }

    public final void writeFloat(final int fieldNumber, final float value) throws IOException {
        final CodedOutputStream out = (CodedOutputStream)payload;
        out.writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
    }

    /**
     * Brackets the nested message between a start-group tag (wire type 3) and an end-group tag
     * (wire type 4) carrying the same field number. The schema writes the body between them, so
     * both tags must be emitted in this order around it.
     */
    public final void writeGroup(final int fieldNumber, final Schema schema, final Object value) throws IOException {
        final CodedOutputStream out = (CodedOutputStream)payload;
        AbstractMessageLite messageLite = (AbstractMessageLite) value;
        out.writeTag(fieldNumber, 3);
        schema.writeTo(messageLite, out.wrapper);
        out.writeTag(fieldNumber, 4);
    }

    public final void writeInt32(final int fieldNumber, final int value) throws IOException {
        ((CodedOutputStream) payload).writeInt32(fieldNumber, value);
    }

    /**
     * int64 is encoded as the plain varint of the value's two's-complement bits, which writeUInt64
     * emits, so a negative value takes the full ten bytes.
     */
    public final void writeInt64(final int fieldNumber, final long value) throws IOException {
        ((CodedOutputStream) payload).writeUInt64(fieldNumber, value);
    }

    public final void writeMessage(final int fieldNumber, final Schema schema, final Object value) throws IOException {
        ((CodedOutputStream) payload).writeMessage(fieldNumber, (AbstractMessageLite) value, schema);
    }

    /**
     * Signed and unsigned fixed fields share the same four-byte little-endian layout, so sfixed32
     * reuses writeFixed32, and sfixed64 likewise reuses writeFixed64.
     */
    public final void writeSFixed32(final int fieldNumber, final int value) throws IOException {
        ((CodedOutputStream) payload).writeFixed32(fieldNumber, value);
    }

    public final void writeSFixed64(final int fieldNumber, final long value) throws IOException {
        ((CodedOutputStream) payload).writeFixed64(fieldNumber, value);
    }

    /**
     * ZigZag encoding keeps small negatives short: (value >> 31) ^ (value << 1) turns 0, -1, 1, -2
     * into 0, 1, 2, 3; for example -1 gives -1 ^ -2 = 1.
     */
    public final void writeSInt32(final int fieldNumber, final int value) throws IOException {
        ((CodedOutputStream) payload).writeUInt32(fieldNumber, value >> 31 ^ value << 1);
    }

    /**
     * Same ZigZag mapping over 64 bits, using an arithmetic shift by 63 so negatives produce all
     * one bits before the XOR.
     */
    public final void writeSInt64(final int fieldNumber, final long value) throws IOException {
        ((CodedOutputStream) payload).writeUInt64(fieldNumber, value >> 63 ^ value << 1);
    }

    /**
     * Enums are written as int32 varints, so a negative enum number is sign-extended and takes ten
     * bytes like any negative int32.
     */
    public final void writeEnum(final int fieldNumber, final int value) throws IOException {
        ((CodedOutputStream) payload).writeInt32(fieldNumber, value);
    }

    public final void writeUInt32(final int fieldNumber, final int value) throws IOException {
        ((CodedOutputStream) payload).writeUInt32(fieldNumber, value);
    }

    public final void writeUInt64(final int fieldNumber, final long value) throws IOException {
        ((CodedOutputStream) payload).writeUInt64(fieldNumber, value);
    }
    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        // Only kind 6 forwards, to the ActionMenuView's menu builder callback and only if one is
        // set; other kinds ignore the change.
        switch (kind) {
            case 6:
                MenuCallback presenter = ((ActionMenuView)payload).menuBuilderCallback;
                if (presenter != null)
                    presenter.onMenuModeChange(menu);
                break;
            default:
                break;
        }
    }
    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Closing a nested menu first closes its root menu with false, so the whole chain is shut
        // before the presenter's callback hears of it.
        if (menu instanceof NestedMenu) {
            menu.getRootMenu().close(false);
        }

        final MenuPresenterCallback cb = ((ActionPresenter) payload).callback;
        if ( cb != null )
            cb.onCloseMenu(menu, allMenusAreClosing);
    }
    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        switch (kind) {
            case 6:
                final MenuItemClickListener cb = ((ActionMenuView)payload).onMenuItemClickListener;
                if (cb != null) {
                    // The listener must be a ToolbarMenuListener. Providers are visited in list
                    // order through a CopyOnWriteArrayList iterator, which walks a snapshot, so
                    // providers added or removed during dispatch do not disturb this loop.
                    Iterator iterator = ((CopyOnWriteArrayList) ((ToolbarMenuListener) cb).toolbar.menuHost.providers).iterator();
                    // The first provider that takes the item ends the search; else the toolbar's
                    // own click listener gets it.
                    while (iterator.hasNext()) {
                        Object provider = iterator.next();
                        Objects.requireNonNull(provider);
                        if (((ToolbarMenuListener.MenuProvider) provider).onMenuItemSelected(item)) {
                            return true;
                        }
                    }
                    MenuItem.OnMenuItemClickListener listener = ((ToolbarMenuListener) cb).toolbar.clickListener;
                    return listener != null && listener.onMenuItemClick(item);
                }
                // With no toolbar listener set, the item is reported as unhandled.
                return false;
            default:
                // Other kinds treat payload as a MenuState whose click listener targets a
                // NodeView. The item is matched by title against the copy, paste and delete
                // strings, and true is returned only for those three; a null listener or any other
                // title returns false.
                String copyStatus = null;
                boolean answer = false;

                final ClickListener clickListener = (ClickListener) ((MenuState) payload).clickListener;
                if (clickListener != null) {

                    NodeView nodeView = (NodeView) clickListener.target;
                    if (TextUtils.equals(item.getTitle(), nodeView.context.getString(R.string.copy))) {
                        DecisionNode nodeToCopy = nodeView.getNode();
                        try {
                            // The node is turned into JSON by NodeFormatter.toJson and
                            // pretty-printed with an indent of two spaces.
                            copyStatus = NodeFormatter.toJson(nodeToCopy, true).toString(2);
                        } catch (JSONException e) {
                            // A JSONException is reported and leaves copyStatus null, which
                            // selects the failure message below.
                            CrashReporter.getInstance().recordException(e);
                        }
                        if (copyStatus == null) {
                            MessagePopup.make(nodeView.getTreeViewActivity().treeView, nodeView.context.getString(R.string.copied_fail)).show();
                        } else {
                            // The copy goes into the private "clipboard" preferences under the key
                            // "data", not to the system clipboard; apply writes asynchronously and
                            // each later copy overwrites the earlier one.
                            SharedPreferences clipBoard = nodeView.context.getSharedPreferences("clipboard", Context.MODE_PRIVATE);
                            clipBoard.edit().putString("data", copyStatus).apply();
                            MessagePopup.make(nodeView.getTreeViewActivity().treeView, nodeView.context.getString(R.string.copied_confirmation)).show();
                        }
                        answer = true;
                    } else if (TextUtils.equals(item.getTitle(), nodeView.context.getString(R.string.paste))) {
                        // Licensed use with riskEnabled false pastes with no limit. Otherwise
                        // paste is allowed only while the node count is below the free_max_nodes
                        // resource: with a limit of 20, 19 nodes still paste, while 20 nodes open
                        // the limit dialog. All three paths report the item as handled.
                        if (!nodeView.getTreeViewActivity().riskEnabled && nodeView.getTreeViewActivity().licensed) {
                            nodeView.pasteNode();
                            answer = true;
                        } else {
                            if (nodeView.getTreeViewActivity().nodeViews.size() >= nodeView.getContext().getResources().getInteger(R.integer.free_max_nodes)) {
                                nodeView.getTreeViewActivity().showFreeLimitDialog();
                                answer = true;
                            } else {
                                nodeView.pasteNode();
                                answer = true;
                            }
                        }
                    } else if (TextUtils.equals(item.getTitle(), nodeView.context.getString(R.string.delete))) {
                        // Nothing is deleted here: a dialog shows the node's name, the positive
                        // button gets a NodeActionListener bound to nodeView, and the negative
                        // button gets MenuChoiceClickListener(7). True is returned once the dialog
                        // is shown, before the user answers.
                        AlertDialog.Builder buildDialog = new AlertDialog.Builder(nodeView.context);
                        String message = nodeView.getResources().getString(R.string.delete_node_question);
                        buildDialog.setMessage(message);
                        LayoutInflater layoutInflater = (LayoutInflater) nodeView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        TextView textView = (TextView) layoutInflater.inflate(R.layout.delete_node, null);
                        textView.setText(nodeView.getNode().name);
                        buildDialog.setView(textView);
                        buildDialog.setPositiveButton(nodeView.getResources().getString(R.string.delete), new NodeActionListener(nodeView, 0));
                        buildDialog.setNegativeButton(nodeView.getResources().getString(R.string.cancel), new MenuChoiceClickListener(7));

                        buildDialog.show();
                        answer = true;
                    }
                }
                return answer;
        }

    }
}
