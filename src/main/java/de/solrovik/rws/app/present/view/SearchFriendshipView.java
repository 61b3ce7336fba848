/*
 * Shows a full-screen dialog that lets the user pick friends as a person filter and writes the
 * choice into the given SearchParamView. showDialog() sends a friend-relationships request whose
 * reply reaches the Handler, which fills the checkable name list and re-checks the ids already
 * stored in the SearchParamView. The search field rebuilds the list from the cached userNames, and
 * onClick turns the checked rows plus the include-me toggle into a BasicParamsName with ids and a
 * comma-joined name. The handler, the text filter and submit all share friendRelationshipsList,
 * userNames, adapter and the list view, so submit resolves positions against whichever adapter was
 * set last.
 */
package de.solrovik.rws.app.present.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.request.GetFriendRelationships;
import de.solrovik.rws.app.connect.response.ShowFriendRelationships;
import de.solrovik.rws.app.connect.response.type.FriendRelationships;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.present.view.utils.QustomDialogBuilder;
import de.solrovik.rws.app.store.manager.AccountManager;
import de.solrovik.rws.app.store.model.Account;
import de.solrovik.rws.app.store.model.basic.BasicParamsName;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendshipView implements View.OnClickListener {

    /**
     * Used for adapters and string lookups; the handler also needs it, so the constructor must
     * receive it before showDialog().
     */
    private final Context context;
    /**
     * Receives the filter result on submit; its stored ids are used to pre-check rows when a
     * response arrives.
     */
    private final SearchParamView searchParamView;
    private Dialog dialog;
    private ListView friendRelationshipsListView;
    private ToggleButton includeMe;
    /**
     * Authenticated user's id, set in showDialog() and added to the ids on submit when the
     * include-me toggle is on.
     */
    private int userId;

    /**
     * Input injections.
     */

    @Inject
    static ConnectionService connectionService;

    /**
     * Both injected fields are static, so every instance shares the same service and account
     * manager, and they must be injected before showDialog() runs.
     */
    @Inject
    static AccountManager accountManager;

    /**
     * handler to handle response from api
     */
    private Handler handler = new Handler() {

        // Reads dialog and its views, so the response must not be handled before showDialog() has
        // assigned dialog.
        @Override
        public void handleMessage(Message msg) {
            ShowFriendRelationships response;
            switch (msg.what) {
                // 2015 is the request code passed to executeRequest in showDialog(), so only the
                // friendship reply is processed here.
                case 2015:
                    // Deactivate progress bar
                    ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
                    // Hidden before the null check, so a null response still stops the spinner
                    // while leaving the list empty.
                    progressBar.setVisibility(View.INVISIBLE);

                    response = (ShowFriendRelationships) msg.getData().get("response");

                    if (response != null) {
                        // Kept in full, including the own entry, because submit and the pre-check
                        // loop look up uids by name in this list.
                        SearchFriendshipView.this.friendRelationshipsList = response.getFriendRelationshipsList();
                        userNames = new ArrayList<String>();
                        for (FriendRelationships friendRelationships : SearchFriendshipView.this.friendRelationshipsList) {
                            // The own entry is left out of the list because the include-me toggle
                            // covers it instead.
                            if (friendRelationships.getUid() != accountManager.getAuthenticatedAccountData().getUserId()) {
                                userNames.add(friendRelationships.getUserName());
                            }
                        }
                        // Adapter positions index userNames, not friendRelationshipsList,
                        // because the own entry is skipped.
                        adapter = new ArrayAdapter<String>(context, R.layout.list_menu_item_checkbox, userNames.toArray(new String[userNames.size()]));
                        friendRelationshipsListView = (ListView) dialog.findViewById(R.id.friendshipList);
                        friendRelationshipsListView.setAdapter(adapter);

                        // Re-checks earlier selections: for each relationship whose uid is among
                        // the stored ids, its name is looked up in the adapter and that row is
                        // checked; with equal names, getPosition returns the first match.
                        BasicParamsValue value = searchParamView.getValue();
                        if (value != null) {
                            List<Integer> ids = value.getIds();
                            for (FriendRelationships friendRelationships : SearchFriendshipView.this.friendRelationshipsList) {
                                for (long checkItemId : ids) {
                                    if (friendRelationships.getUid() == checkItemId) {
                                        int pos = adapter.getPosition(friendRelationships.getUserName());
                                        friendRelationshipsListView.setItemChecked(pos, true);
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Notified after submit; while it is null, submit stores the value but leaves the dialog open.
     */
    private BasicDialog.SearchParamViewClickListener clickListener;
    public List<FriendRelationships> friendRelationshipsList;
    private ArrayAdapter<String> adapter;
    private ArrayList<String> userNames;
    /**
     * Remembers the include-me state of the last stored submit so the toggle is restored when the
     * dialog is shown again.
     */
    private boolean userChecked = false;

    public SearchFriendshipView(Context context, SearchParamView searchParamView) {
        this.context = context;
        this.searchParamView = searchParamView;
    }

    /**
     * Requires the injected fields to be set and an authenticated account to exist, since
     * getUserId() is called on it directly.
     */
    public void showDialog() {
        Account authenticatedAccountData = accountManager.getAuthenticatedAccountData();
        userId = authenticatedAccountData.getUserId();
        // The handler is registered with the service before the request goes out, so the reply can
        // be delivered to it.
        connectionService.setup(context, handler, true);
        // Request friend relationships; the response is dispatched to the handler.
        GetFriendRelationships getFriendRelationships = new GetFriendRelationships(userId);
        // Execute friendship request.
        connectionService.executeRequest(getFriendRelationships, 2015, null);

        QustomDialogBuilder builder = new QustomDialogBuilder(context);
        builder.setCustomView(R.layout.dialog_search_friendship, context);
        builder.setTitle(context.getString(R.string.txt_person_filter));
        builder.setTitleColor(context.getResources().getString(R.color.button_text));
        builder.setDividerColor(context.getResources().getString(R.color.filter_color));
        dialog = builder.create();

        // Prepare dialog size.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes and overrides only width and height, so the dialog
        // fills the screen while keeping its other settings.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.show();
        dialog.getWindow().setAttributes(lp);

        final EditText search = (EditText) dialog.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-sensitive substring match on the typed text; empty text keeps every name.
                // Until a friendship response has filled the names there is nothing to filter.
                if (userNames == null) {
                    return;
                }
                List<String> matchingNames = new ArrayList<String>();
                for (String name : userNames) {
                    // Reads the field's current text rather than the callback argument; matches
                    // are collected in userNames order.
                    if (name.contains(search.getText())) {
                        matchingNames.add(name);
                    }
                }
                // Replaces the adapter, so its positions now index matchingNames and submit reads
                // names from the filtered list.
                adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, matchingNames.toArray(new String[matchingNames.size()]));
                friendRelationshipsListView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        Button reset = (Button) dialog.findViewById(R.id.remove_checked);
        Button submit = (Button) dialog.findViewById(R.id.submit);
        includeMe = (ToggleButton) dialog.findViewById(R.id.include_me);
        // Restores the toggle from the last stored submit rather than from the stored value's ids.
        includeMe.setChecked(userChecked);
        reset.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    public void setOnClickListener(BasicDialog.SearchParamViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Copies both the value and its name from aDefault, so aDefault must hold a non-null value.
     */
    public void setDefault(SearchParamView aDefault) {
        this.searchParamView.setValue(aDefault.getValue());
        this.searchParamView.setDisplayValue(aDefault.getValue().getName());
    }

    /**
     * A null value means no person filter, shown with the name_alle text.
     */
    public void reset() {
        searchParamView.setValue(null);
        searchParamView.setDisplayValue(context.getString(R.string.name_alle));
    }

    @Override
    public void onClick(View view) {


        if (view.getId() == R.id.remove_checked) {

            // The stored value is cleared first, so the filter is empty even if the list view was
            // never filled.
            reset();
            if (friendRelationshipsListView != null) {

                long[] checkItemIds = friendRelationshipsListView.getCheckItemIds();
                for (long checkItemId : checkItemIds) {

                    // ArrayAdapter item ids are positions, so each id is cast back to a row
                    // position and unchecked.
                    friendRelationshipsListView.setItemChecked((int) checkItemId, false);
                }
            }
        }
        if (view.getId() == R.id.submit) {
            String display = "";
            List<Integer> ids = new ArrayList<Integer>();

            BasicParamsName basicParamsName = new BasicParamsName() {
                @Override
                public void setIds(List<Integer> ids) {
                    super.setIds(ids);
                }

                @Override
                public void setName(String name) {
                    super.setName(name);
                }
            };

            // Null until a response has arrived; then only the include-me toggle can add an id.
            if (friendRelationshipsListView != null) {

                long[] checkItemIds = friendRelationshipsListView.getCheckItemIds();
                if (checkItemIds.length != 0) {

                    StringBuilder builder = new StringBuilder();
                    // For every relationship and checked row, the row's label is compared with the
                    // relationship's name; each match adds its uid and "name," so equal names all
                    // match.
                    for (FriendRelationships friendRelationships : friendRelationshipsList) {
                        for (long checkItemId : checkItemIds) {

                            if (checkItemId > -1) {

                                display = adapter.getItem((int) checkItemId);
                                if (friendRelationships.getUserName().equals(display)) {
                                    ids.add(friendRelationships.getUid());
                                    builder.append(friendRelationships.getUserName()).append(",");
                                }
                            }
                        }
                    }
                    // Ends with a comma, for example "Anna,Ben," for two checked rows; it is
                    // removed further down.
                    display = builder.toString();
                }
            }

            if (includeMe.isChecked()) {

                ids.add(userId);
                // The name_self text is placed in front of the joined friend names.
                display = context.getString(R.string.name_self) + display;
            }

            // An empty string means nothing was chosen, which stores null and shows the name_alle
            // text.
            if (display.length() > 0) {
                // Strip trailing comma.
                display = display.substring(0, display.length() - 1);
                basicParamsName.setIds(ids);
                basicParamsName.setName(display);
                searchParamView.setValue(basicParamsName);
                searchParamView.setDisplayValue(display);
                // Updated only in this branch, so an empty submit keeps the previous toggle state
                // for the next showDialog().
                userChecked = includeMe.isChecked();
            } else {
                searchParamView.setDisplayValue(context.getString(R.string.name_alle));
                searchParamView.setValue(null);
            }
            if (clickListener != null) {
                dialog.dismiss();
                clickListener.onClick(searchParamView);
            }
        }
    }
}
