/*
 * Shows the user's news feed as rows built in code from paged server replies, and sends the
 * follow-up requests those rows trigger. onViewCreated asks for the first page. Every reply comes
 * back to the one handler, keyed by the code given to executeRequest, and each 2018 reply appends
 * its rows and asks for the next page until the last one. A row can be swiped away to mark it
 * read, tapped to open hunting report details or, for type 6, accepted or denied; newsHolder and
 * viewHolder carry the pressed row from its button to the reply.
 */
package de.solrovik.rws.app.present.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.connect.imagedownloader.ImageUrl;
import de.solrovik.rws.app.connect.request.AcceptFriendship;
import de.solrovik.rws.app.connect.request.DenyFriendship;
import de.solrovik.rws.app.connect.request.GetHuntingReportDetails;
import de.solrovik.rws.app.connect.request.GetNews;
import de.solrovik.rws.app.connect.request.SetNewsRead;
import de.solrovik.rws.app.connect.response.ShowError;
import de.solrovik.rws.app.connect.response.ShowHuntingReportDetails;
import de.solrovik.rws.app.connect.response.ShowNews;
import de.solrovik.rws.app.connect.response.type.News;
import de.solrovik.rws.app.connect.response.type.PagingInfo;
import de.solrovik.rws.app.present.view.listener.SwipeDismissTouchListener;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;
import de.solrovik.rws.app.present.view.utils.ViewUtils;
import de.solrovik.rws.app.store.manager.AccountManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NewsFragment extends RoboFragment {

    private static final String TAG = NewsFragment.class.getName();
    /**
     * Output pattern for the date column: day, month and two-digit year separated by dots.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");
    /**
     * Parses the updatedAt string of each news entry; a string that does not match makes parse
     * throw, which the row builder catches.
     */
    private final SimpleDateFormat updatedAtFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");

    @Inject
    NavigationUtils navigationUtils;
    @Inject
    ImageDownloader imageDownloader;
    @Inject
    ConnectionService connectionService;
    @Inject
    AccountManager accountManager;
    @InjectView(R.id.item_layout)
    LinearLayout itemLayout;
    private View viewHolder;
    /**
     * Kept so the handler can inflate rows when replies arrive, long after onCreateView has
     * returned.
     */
    private LayoutInflater inflater;
    /**
     * Holds the type-6 entry whose accept or deny button was pressed last, with its row in
     * viewHolder. Replies 2020 and 2021 mark this entry read and remove this row.
     */
    private News newsHolder;
    /**
     * The activity at onCreateView time, used by the handler for toasts, connection setup and
     * dividers; the 2019 reply checks it for null before showing a toast.
     */
    private FragmentActivity context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both fields must be set here, before onViewCreated sends the first request, because the
        // handler reads them when the reply comes.
        this.inflater = inflater;
        context = getActivity();
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.view_news_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list stays hidden until a 2018 reply carries news; if the first reply is an error it
        // is never shown.
        itemLayout.setVisibility(View.GONE);

        GetNews getNews = new GetNews();
        // setup hands this fragment's handler to the service, so the reply to the request below
        // arrives in handleMessage as msg.what 2018.
        connectionService.setup(context, handler, true);
        connectionService.executeRequest(getNews, 2018, null);
    }

    private Handler handler = new Handler() {
        // msg.what is the code passed to executeRequest; the payload is in the message data under
        // "response" on success and under "error" otherwise. Switch cases share one scope, which
        // is why error and response declared in one case are only reassigned in later ones.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2018:
                    // A null response means the request failed, and the else branch shows the
                    // ShowError message instead.
                    ShowNews showNews = ((ShowNews) msg.getData().get("response"));
                    if (showNews != null) {
                        itemLayout.setVisibility(View.VISIBLE);
                        List<News> newsList = showNews.getNewsList();

                        //In case the News List is empty show a placeholder text
                        if (newsList.size() == 0) {
                            View view = inflater.inflate(R.layout.view_empty, itemLayout, false);
                            TextView empty = (TextView) view.findViewById(R.id.empty);
                            empty.setText("Keine neuen News vorhanden");
                            itemLayout.addView(view);
                        }

                        //Go through the List of News
                        for (final News news : newsList) {
                            View view = inflater.inflate(R.layout.view_news, itemLayout, false);

                            //Set the Photo
                            ImageView photo = (ImageView) view.findViewById(R.id.photo);
                            // Type 1 entries carry their picture as bytes in the reply and fall
                            // back to a bundled drawable when there are none; every other type
                            // downloads the author's avatar.
                            if (news.getActivityType() == 1) {
                                byte[] nanoImage = news.getNanoImage();
                                if (nanoImage != null) {
                                    photo.setImageBitmap(BitmapFactory.decodeByteArray(nanoImage, 0, nanoImage.length));
                                } else {
                                    photo.setImageResource(R.drawable.dummy_image_117);
                                }
                            } else {
                                showProfilePhoto(news, photo);
                            }

                            //SetUsername
                            TextView nickname = (TextView) view.findViewById(R.id.nickname);
                            nickname.setText(news.getNanoUser().getNickname());

                            //Set the Date
                            TextView date = (TextView) view.findViewById(R.id.date);
                            try {
                                // On a parse failure the error is logged and the date view keeps
                                // whatever text the layout gives it, so one bad timestamp does not
                                // stop the rest of the list.
                                Date updatedAt = updatedAtFormat.parse(news.getUpdatedAt());
                                date.setText(dateFormat.format(updatedAt));
                            } catch (IllegalArgumentException e) {
                                Log.e(TAG, e.getMessage(), e);
                            } catch (ParseException e) {
                                Log.e(TAG, e.getMessage(), e);
                            }

                            //Set the Message
                            TextView message = (TextView) view.findViewById(R.id.message);
                            message.setText(news.getMessage());

                            //On Click listener to open the hunting report details
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only types 1 and 9 react to a tap. Both fetch details for
                                    // the same hrId; they differ only in the reply code, which
                                    // decides whether the detail fragment gets 0 or 3 as its
                                    // second argument.
                                    if (news.getActivityType() == 1) {
                                        GetHuntingReportDetails getHuntingReportDetails = new GetHuntingReportDetails(news.getHrId());
                                        connectionService.setup(context, handler, true);
                                        connectionService.executeRequest(getHuntingReportDetails, 2102, null);
                                    }
                                    if (news.getActivityType() == 9) {
                                        GetHuntingReportDetails getHuntingReportDetails = new GetHuntingReportDetails(news.getHrId());
                                        connectionService.setup(context, handler, true);
                                        connectionService.executeRequest(getHuntingReportDetails, 2103, null);
                                    }
                                }
                            });

                            //OnTouch Listener to be able to swipe the notification
                            view.setOnTouchListener(new SwipeDismissTouchListener(view, null,
                                    new SwipeDismissTouchListener.DismissCallbacks() {
                                        @Override
                                        public boolean canDismiss(Object token) {
                                            // Every row may be swiped away, whatever its type.
                                            return true;
                                        }

                                        @Override
                                        public void onDismiss(View view, Object token) {
                                            // The read mark is sent and the row removed at once,
                                            // without waiting for the reply; the 2019 reply only
                                            // shows a toast.
                                            SetNewsRead setNewsRead = new SetNewsRead(news.getId());
                                            connectionService.executeRequest(setNewsRead, 2019, null);
                                            itemLayout.removeView(view);
                                        }
                                    }));

                            //Setup the accept or dismiss button for friendship invitation
                            LinearLayout friendshipControls = (LinearLayout) view.findViewById(R.id.friendship_controls);
                            // Type 6 rows get the friendship controls; row is copied into a final
                            // local so both button listeners can hand it to viewHolder.
                            if (news.getActivityType() == 6) {
                                final View row = view;
                                friendshipControls.setVisibility(View.VISIBLE);
                                //Bind onclicklistener for friendship accept button
                                friendshipControls.findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Both fields are set before the request goes out, so they
                                        // already point to this row when its 2020 reply reaches
                                        // the handler.
                                        newsHolder = news;
                                        viewHolder = row;
                                        AcceptFriendship acceptFriendship = new AcceptFriendship(news.getSourceId(), "");
                                        connectionService.executeRequest(acceptFriendship, 2020);
                                    }
                                });
                                //Bind onclicklistener for friendship deny button
                                friendshipControls.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Same hand-over as the accept button, but the reply
                                        // arrives as 2021.
                                        newsHolder = news;
                                        viewHolder = row;
                                        DenyFriendship denyFriendship = new DenyFriendship(news.getSourceId(), "");
                                        connectionService.executeRequest(denyFriendship, 2021);
                                    }
                                });
                                showProfilePhoto(news, photo);
                            }
                            // Each entry adds its row and then a divider, so itemLayout holds two
                            // children per entry after the optional placeholder.
                            itemLayout.addView(view);
                            itemLayout.addView(ViewUtils.getDividerImage(context));
                        }

                        //In case there is another page then  load it the paging mechanism
                        PagingInfo pagingInfo = showNews.getPagingInfo();
                        Integer numPages = pagingInfo.getNumPages();
                        Integer page = pagingInfo.getPage();
                        // Pages are fetched one after another: with page 1 of 3 this asks for page
                        // 2, whose 2018 reply appends its rows and asks for page 3; at page 3, 3 <
                        // 3 is false and loading stops.
                        if (page < numPages) {
                            GetNews getNews = new GetNews(page + 1);
                            connectionService.setup(context, handler, false);
                            connectionService.executeRequest(getNews, 2018, null);
                        }
                    } else {
                        // Failed 2018 replies show the server's error message and leave the list
                        // as it is.
                        ShowError showError = ((ShowError) msg.getData().get("error"));
                        Toast.makeText(context, showError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2019:
                    // The toast is skipped when context is null.
                    if (context != null) {
                        Toast.makeText(context, "Eintrag wurde entfernt", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2020:
                    // On an error only its message is shown, when it has one, and the row stays in
                    // the list. On success the entry is marked read, its row removed and the
                    // layout refreshed.
                    ShowError error = ((ShowError) msg.getData().get("error"));
                    if (error != null) {
                        if (error.getMessage() != null) {
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "Freundschaft wurde akzeptiert", Toast.LENGTH_SHORT).show();
                        // newsHolder is set when a button of a type-6 row is pressed, so it is
                        // set by the time this reply arrives.
                        SetNewsRead setNewsRead = new SetNewsRead(newsHolder.getId());
                        connectionService.executeRequest(setNewsRead, 2019, null);
                        itemLayout.removeView(viewHolder);
                        itemLayout.requestLayout();
                    }
                    break;
                case 2021:
                    // Same handling as 2020, except for the toast text shown on success.
                    error = ((ShowError) msg.getData().get("error"));
                    if (error != null) {
                        if (error.getMessage() != null) {
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "Freundschaft wurde abgelehnt", Toast.LENGTH_SHORT).show();
                        SetNewsRead setNewsRead = new SetNewsRead(newsHolder.getId());
                        connectionService.executeRequest(setNewsRead, 2019, null);
                        itemLayout.removeView(viewHolder);
                        itemLayout.requestLayout();
                    }
                    break;
                case 2102:
                    // The detail fragment replaces the content of R.id.layout through
                    // navigationUtils; switchFragment gets true as its second argument.
                    ShowHuntingReportDetails response = (ShowHuntingReportDetails) msg.getData().get("response");
                    if (response != null) {
                        navigationUtils.switchFragment(getFragmentManager(), true, R.id.layout,
                                new ShowHuntingReportDetailFragment(response, 0));
                    } else {
                        ShowError showError = ((ShowError) msg.getData().get("error"));
                        Toast.makeText(context, showError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2103:
                    // Same as 2102, but the detail fragment gets 3 instead of 0.
                    response = (ShowHuntingReportDetails) msg.getData().get("response");
                    if (response != null) {
                        navigationUtils.switchFragment(getFragmentManager(), true, R.id.layout,
                                new ShowHuntingReportDetailFragment(response, 3));
                    } else {
                        ShowError showError = ((ShowError) msg.getData().get("error"));
                        Toast.makeText(context, showError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    private void showProfilePhoto(News news, ImageView photo) {
        // The URL is the server URL, "/avatar/", the entry's userId and "/thumb" with the current
        // auth token as query, e.g. userId 42 gives ".../avatar/42/thumb?auth_token=<token>". The
        // mode is set on the injected downloader right before each download.
        ImageUrl imageUrl = new ImageUrl(StaticValues.getServerUrl() + "/avatar/" + news.getUserId() + "/thumb?auth_token=" + accountManager.getAuthenticatedAccountData().getAuthToken(), ImageUrl.TYPE_NANO_USER_IMAGE, news.getUserId(), -1);
        imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
        imageDownloader.download(imageUrl, photo);
    }
}
