/*
 * Sets up the library screen and its sign-in. Creation injects the dependencies from the
 * application graph and fills the cover grid through a CoverAdapter fed by the view model's
 * displayable folios. It then makes a preview caching strategy for the grid and asks the library
 * model to update. The options menu has one item whose title and action follow the model's
 * signed-in state: sign out at once, or open a dialog that checks both fields before passing them
 * to the model's sign-in. When a sign-in attempt ends with the reader still signed out, a toast
 * says it failed.
 */
package eu.melnetix.bricocatalogus;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import eu.melnetix.bricocatalogus.library.CoverAdapter;
import eu.melnetix.bricocatalogus.library.CoverGridView;
import eu.melnetix.bricocatalogus.library.PreviewCachingStrategyFactory;
import eu.melnetix.bricocatalogus.library.model.LibraryModel;
import eu.melnetix.bricocatalogus.library.model.LibraryViewModel;
import eu.melnetix.bricocatalogus.library.operation.SignIn;
import eu.melnetix.bricocatalogus.library.preview.FolioPreviewProvider;
import eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * The library screen and the app's start: the catalogue's covers, brought up to date with the
 * server, and sign-in.
 */
public class LibraryActivity extends Activity {

    /**
     * The only item this activity adds; its id is checked again in onOptionsItemSelected.
     */
    private static final int MENU_SIGN_IN = Menu.FIRST;

    @Inject
    LibraryModel _libraryModel;
    @Inject
    LibraryViewModel _libraryViewModel;
    @Inject
    FolioPreviewProvider _previewProvider;
    @Inject
    PreviewCachingStrategyFactory _previewCachingStrategyFactory;
    @Inject
    ThreadUtils _threadUtils;
    private CoverAdapter _adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before anything below reads the injected fields, and it works only
        // because MainModule lists this class in its injects.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        setContentView(R.layout.library);

        CoverGridView grid = (CoverGridView) findViewById(R.id.cover_grid);
        // The adapter is kept in a field so that onDestroy can release it.
        _adapter = new CoverAdapter(this, _libraryViewModel, _previewProvider, _libraryViewModel.getDisplayableFolios());
        grid.setAdapter(_adapter);
        _previewCachingStrategyFactory.create(grid);
        // Runs on every creation of the activity, so each new instance asks the model to bring the
        // catalogue up to date.
        _libraryModel.update();
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter before the framework tears the activity down.
        _adapter.release();
        super.onDestroy();
    }

    /**
     * Asks for a user name and a password and signs in with them; both are required.
     */
    public void showAuthentication() {
        // Inflated with no parent because the dialog supplies the container through setView.
        View fields = getLayoutInflater().inflate(R.layout.sign_in_dialog, null);
        final EditText userName = (EditText) fields.findViewById(R.id.user_name);
        final EditText password = (EditText) fields.findViewById(R.id.password);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.sign_in)
                .setView(fields)
                .setPositiveButton(R.string.sign_in, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The dialog must be shown before getButton is called, since AlertDialog creates its
        // buttons only when shown. Replacing the positive button's listener afterwards stops the
        // default dismiss-on-click.
        dialog.show();
        // The button's own listener keeps the dialog open while a field is empty; each empty
        // field shows its error.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(button -> {
            // Uses the non-short-circuit | so both fields are always checked. With ||, an empty
            // user name would skip the password check and hide its error.
            if (isMissing(userName) | isMissing(password)) {
                return;
            }
            dialog.dismiss();
            signIn(userName.getText().toString(), password.getText().toString());
        });
    }

    /**
     * Sets or clears the field's error as a side effect: an empty field gets the "required" error
     * and returns true, and a field holding "a" has its error cleared and returns false.
     */
    private boolean isMissing(EditText field) {
        boolean missing = field.getText().length() == 0;
        field.setError(missing ? getString(R.string.field_required) : null);
        return missing;
    }

    private void signIn(String userName, String password) {
        // A null operation means no sign-in was started, so the failure check runs right away.
        SignIn operation = _libraryModel.signIn(userName, password);
        if (operation == null) {
            toastWhenNotSignedIn();
        } else {
            // The handler runs at most once, when the operation is removed. The check is posted to
            // the UI thread because it may show a Toast.
            operation.getRemovedSignal().addOnce(removed -> _threadUtils.runOnUiThread(this::toastWhenNotSignedIn));
        }
    }

    private void toastWhenNotSignedIn() {
        // Stays silent when the reader is signed in, so only a failed attempt shows a message.
        if (!_libraryModel.isSignedIn()) {
            Toast.makeText(this, R.string.sign_in_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SIGN_IN, Menu.NONE, R.string.sign_in);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before the menu is shown, so the one item reads "sign out" while signed in and
        // "sign in" otherwise.
        menu.findItem(MENU_SIGN_IN).setTitle(_libraryModel.isSignedIn() ? R.string.sign_out : R.string.sign_in);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item goes to the framework's default handling.
        if (item.getItemId() != MENU_SIGN_IN) {
            return super.onOptionsItemSelected(item);
        }
        if (_libraryModel.isSignedIn()) {
            _libraryModel.signOut();
        } else {
            showAuthentication();
        }
        return true;
    }
}
