/*
 * Lists every stored decision by title and routes the user's actions to dialogs whose button
 * listeners do the work. The cursor comes from DecisionUtils.queryAllDecisions and is replaced on
 * each onResume and after an import. Row ids are decision ids: a tap opens TreeViewActivity with
 * one, and a long press hands one to the row dialog. Importing checks the storage permission
 * first, then lists the Download folder, then reads every decision of the chosen database before
 * saving any.
 */
package com.torlalor.TorlaLor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.torlalor.TorlaLorFree.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import app.decision.Decision;
import app.decision.DecisionUtils;
import app.libversion.CompatWrapper;
import app.listeners.BuyLinkClickListener;
import app.listeners.ChoiceClickListener;
import app.listeners.DecisionActionClickListener;
import app.listeners.DecisionItemClickListener;
import app.listeners.EditDialogClickListener;
import app.listeners.LogFileFilter;
import app.listeners.MenuChoiceClickListener;

import crash.CrashReporter;

import dialog.DecisionRow;

import licensing.LicenceChecker;

import messages.MessagePopup;

import serialization.NodeFormatter;

/**
 * The program's start: the list of stored decisions. A tap opens one, a long press renames,
 * copies or deletes it, and the menu creates a new one.
 */
public class DecisionListActivity extends AppCompatActivity {
    /**
     * Passed to the tree screen with each opened decision.
     */
    public boolean licensed;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ListView listView;
    public SharedPreferences prefs;
    public SimpleCursorAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Night mode is set before super.onCreate so the activity is themed with it from its first
        // creation; the default -1 is MODE_NIGHT_FOLLOW_SYSTEM.
        prefs = getSharedPreferences("SharedPrefs", MODE_PRIVATE);
        AppCompatDelegate.setDefaultNightMode(prefs.getInt("NightModeInt", -1));
        super.onCreate(savedInstanceState);
        new LicenceChecker().checkAccess(new CompatWrapper(this)::onActivityStatus);

        listView = new ListView(this);
        // There is no cursor yet: onResume, which always follows onCreate, supplies the first one,
        // and each title goes into the single text view of simple_list_item_1.
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null,
                new String[]{"title"}, new int[]{android.R.id.text1}, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DecisionItemClickListener(this));
        // The id given here is the row's _ID, so it is the decision's id; returning true consumes
        // the long press so no click follows.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // The cast holds because the root of simple_list_item_1 is itself the text view.
            showRowDialog(id, ((TextView) view).getText());
            return true;
        });
        setContentView(listView);

        // firstUse is read with default true and never written here, so the dialog keeps showing
        // until other code stores false.
        if (prefs.getBoolean("firstUse", true)) {
            View choices = getLayoutInflater().inflate(R.layout.first_use, null);
            new AlertDialog.Builder(this).setTitle(R.string.first_use_title).setView(choices)
                    .setPositiveButton(R.string.apply, new EditDialogClickListener(this, choices, 0))
                    .setNegativeButton(R.string.cancel, new MenuChoiceClickListener(6)).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.decision_list, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows titles added, renamed, copied or deleted while this
        // screen was away.
        reloadDecisions();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new) {
            View view = getLayoutInflater().inflate(R.layout.rename_decision, null);
            new AlertDialog.Builder(this).setTitle(R.string.new_decision).setView(view)
                    .setPositiveButton(R.string.apply, new DecisionActionClickListener(this, new DecisionRow(view, 0), 3))
                    .setNegativeButton(R.string.cancel, new MenuChoiceClickListener(6)).show();
            return true;
        }
        if (item.getItemId() == R.id.action_buy) {
            new AlertDialog.Builder(this).setTitle(R.string.buy_full_version)
                    .setPositiveButton(R.string.buy_full_version, new BuyLinkClickListener(this, 0))
                    .setNegativeButton(R.string.not_buy, new MenuChoiceClickListener(10)).show();
            return true;
        }
        return false;
    }

    /**
     * Rename, save a copy under the typed name, or delete the decision of a row.
     */
    public final void showRowDialog(long decisionId, CharSequence title) {
        View view = getLayoutInflater().inflate(R.layout.rename_decision, null);
        DecisionRow row = new DecisionRow(view, decisionId);
        // The current title is prefilled, so the same field serves rename and save-copy.
        row.getNameInput().setText(title);
        new AlertDialog.Builder(this).setView(view)
                .setPositiveButton(R.string.rename, new DecisionActionClickListener(this, row, 2))
                .setNeutralButton(R.string.save_copy, new DecisionActionClickListener(this, row, 1))
                .setNegativeButton(R.string.delete, new DecisionActionClickListener(this, row, 0)).show();
    }

    /**
     * The list adapter looks the row id up as "_id", which the query names "_ID".
     */
    public final void reloadDecisions() {
        // changeCursor closes the previous cursor, so repeated reloads don't leave cursors open.
        adapter.changeCursor(new CursorWrapper(DecisionUtils.queryAllDecisions(DecisionUtils.dbHelper.getWritableDatabase())) {
            @Override
            public int getColumnIndexOrThrow(String columnName) {
                return super.getColumnIndexOrThrow("_id".equals(columnName) ? "_ID" : columnName);
            }
        });
    }

    public final void openTreeView(long decisionId) {
        Intent intent = new Intent(this, TreeViewActivity.class);
        intent.putExtra("decisionId", decisionId);
        intent.putExtra("licensed", licensed);
        startActivity(intent);
    }

    /**
     * Offers the decision files of the Download folder, after asking for the permission to read
     * them where it is missing.
     */
    public final void importFromProvider() {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Without the permission nothing is listed; if the request comes back granted with code 1,
        // onRequestPermissionsResult calls this method again.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this).setMessage(R.string.import_permission)
                    .setPositiveButton(R.string.apply, new ChoiceClickListener(this, new String[]{permission}, 0))
                    .setNegativeButton(R.string.cancel, new MenuChoiceClickListener(6)).show();
            return;
        }
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // list returns null when the folder can't be read; that and an empty result end in the
        // same message.
        String[] names = folder.list(new LogFileFilter(0));
        if (names == null || names.length == 0) {
            MessagePopup.make(listView, getString(R.string.import_none)).show();
            return;
        }
        // The dialog shows the names while the listener gets the full paths, matched by index.
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            paths[i] = new File(folder, names[i]).getPath();
        }
        new AlertDialog.Builder(this).setTitle(R.string.import_pick)
                .setItems(names, new ChoiceClickListener(this, paths, 1)).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or the empty result of a cancelled request, leaves the screen as it is.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            importFromProvider();
        }
    }

    /**
     * Saves each decision of another decisions database as a new one here. Nothing is saved from
     * a file that can't be read whole.
     */
    public final void importDatabase(String path) {
        // All rows are read before any save, so an error part way through the source stores
        // nothing here.
        ArrayList<Decision> found = new ArrayList<>();
        try (SQLiteDatabase source = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = source.rawQuery("SELECT title, data, uuid FROM decisions", null)) {
            while (c.moveToNext()) {
                // A fresh Decision has id 0, so saveDecision inserts it as a new row whatever its
                // id was in the source.
                Decision decision = new Decision(c.getString(0));
                decision.rootNode = NodeFormatter.fromJson(c.getString(1));
                // The source's uuid replaces the random one, so the copy keeps its identity.
                decision.uuid = UUID.fromString(c.getString(2));
                found.add(decision);
            }
        } catch (IOException | RuntimeException e) {
            MessagePopup.make(listView, getString(R.string.import_failed)).show();
            CrashReporter.getInstance().recordException(e);
            return;
        }
        for (Decision decision : found) {
            DecisionUtils.saveDecision(DecisionUtils.dbHelper.getWritableDatabase(), decision);
        }
        reloadDecisions();
    }
}
