/*
 * Robolectric tests for two classes whose int argument selects their behaviour. LogFileFilter uses
 * it to choose which file names it accepts, and ActionClickListener uses it to choose what a click
 * does to a text field and its icon. Each click test sets up the field and icon state, clicks,
 * then checks both the field and the icon.
 */
package app.listeners;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import textinput.ClearTextIcon;
import textinput.DropdownIcon;
import textinput.PasswordToggleIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListenerKindsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void logFileFilterKinds() {
        // Each accepted string has one digit per entry of names, in the same order, and 1 means
        // that kind must accept that name; for example, kind 4 is 000011, so it accepts only
        // event1 and event_.
        String[] names = {"TorlaLor_1.DDB", "torlalor.txt", "aqs.1", ".ae2", "event1", "event_"};
        String[] accepted = {"100000", "001000", "000100", "000010", "000011"};
        for (int kind = 0; kind < accepted.length; kind++) {
            for (int i = 0; i < names.length; i++) {
                assertEquals(kind + " " + names[i], accepted[kind].charAt(i) == '1',
                        new LogFileFilter(kind).accept(null, names[i]));
            }
        }
    }

    @Test
    public void clearTextClickEmptiesTheField() {
        EditText field = new EditText(context);
        field.setText("abc");
        ClearTextIcon icon = new ClearTextIcon(field);
        icon.visible = true;
        // Kind 5 clears the text and hides the clear icon.
        new ActionClickListener(5, icon).onClick(field);
        assertEquals("", field.getText().toString());
        assertFalse(icon.visible);
        // An icon with no field leaves its visibility unchanged when clicked.
        ClearTextIcon detached = new ClearTextIcon(null);
        detached.visible = true;
        new ActionClickListener(5, detached).onClick(field);
        assertTrue(detached.visible);
    }

    @Test
    public void dropdownClickOpensAndClosesTheList() {
        // The popup needs a window, so the field is placed in a started activity and given a
        // two-item adapter before any click.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoCompleteTextView field = new AutoCompleteTextView(activity);
        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        activity.setContentView(field);
        // Kind 6 toggles the list: the first click shows it and the second dismisses it.
        ActionClickListener click = new ActionClickListener(6, new DropdownIcon(field));
        click.onClick(field);
        assertTrue(field.isPopupShowing());
        click.onClick(field);
        assertFalse(field.isPopupShowing());
    }

    @Test
    public void passwordToggleClickSwitchesMaskKeepingCursor() {
        EditText field = new EditText(context);
        field.setText("secret");
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        field.setSelection(3);
        PasswordToggleIcon icon = new PasswordToggleIcon(field);
        // Kind 7 switches between masked and plain text by setting or removing the transformation
        // method, and the cursor at 3 survives each switch.
        ActionClickListener click = new ActionClickListener(7, icon);
        click.onClick(field);
        assertNull(field.getTransformationMethod());
        assertEquals(3, field.getSelectionEnd());
        // checked is true while the text is shown unmasked.
        assertTrue(icon.checked);
        click.onClick(field);
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(3, field.getSelectionEnd());
        assertFalse(icon.checked);
    }
}
