/*
 * Loads the greetings other users left on a hunting report and lists their senders' nicknames;
 * tapping one opens its message in a dialog. onViewCreated sends a GetWeidmannsheil request for
 * the report and its target through ConnectionService. The reply arrives on the handler as message
 * code 2017, with a ShowWeidmannsheil in its data bundle. For reports not held in local storage,
 * each received greeting and its user are also written to the local database before being listed.
 * A missing or empty result shows a fallback text instead of the list.
 */
package de.solrovik.rws.app.present.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.request.GetWeidmannsheil;
import de.solrovik.rws.app.connect.response.ShowWeidmannsheil;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.utils.ViewUtils;
import de.solrovik.rws.app.store.model.HuntingReport;
import de.solrovik.rws.app.store.model.NanoUser;
import de.solrovik.rws.app.store.model.Weidmannsheil;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class HuntingReportDetailSub4Fragment extends RoboFragment {

    @Inject
    RuntimeExceptionDao<Weidmannsheil, Integer> weidmannsheilsDao;

    @Inject
    RuntimeExceptionDao<NanoUser, Integer> nanoUserDao;

    @Inject
    ConnectionService connectionService;

    @InjectView(R.id.item_layout)
    LinearLayout itemLayout;

    @InjectView(R.id.empty)
    TextView empty;

    /**
     * Set only by the one-argument constructor; onViewCreated needs the report and its target to
     * build the request.
     */
    private HuntingReport huntingReport;
    /**
     * Captured in onViewCreated so the handler and click listeners build their views and dialogs
     * on that activity.
     */
    private FragmentActivity context;

    public HuntingReportDetailSub4Fragment() {}

    public HuntingReportDetailSub4Fragment(HuntingReport huntingReport) {
        this.huntingReport = huntingReport;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_generic_scrollview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        // Kept hidden until the response brings at least one greeting.
        itemLayout.setVisibility(View.GONE);

        GetWeidmannsheil request = new GetWeidmannsheil(huntingReport.getId(), huntingReport.getHuntingReportTarget().getId());

        // The handler is registered before the request runs, because the reply is delivered to it.
        connectionService.setup(context, handler, false);
        // 2017 is the message code that the handler's switch matches to recognise this reply.
        connectionService.executeRequest(request, 2017, null);
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment, so replies are handled on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2017:

                    ShowWeidmannsheil response = (ShowWeidmannsheil) msg.getData().get("response");
                    if(response != null) {
                        final List<Weidmannsheil> weidmannsheils = response.getWeidmannsheilList();
                        if(weidmannsheils != null && weidmannsheils.size() > 0) {
                            itemLayout.setVisibility(View.VISIBLE);

                            for(final Weidmannsheil weidmannsheil : weidmannsheils) {
                                // Greetings on locally stored reports are not saved again. The
                                // others are linked to the report's target, and the user each one
                                // points to is stored before the greeting itself.
                                if(!huntingReport.isLocalStore()) {
                                    weidmannsheil.setHuntingReportTarget(huntingReport.getHuntingReportTarget());

                                    NanoUser nanoUser = weidmannsheil.getNanoUser();
                                    nanoUserDao.createOrUpdate(nanoUser);
                                    weidmannsheilsDao.createOrUpdate(weidmannsheil);
                                }

                                SearchParamView weidmannsheilView = new SearchParamView(context, null);
                                // Only the sender's nickname appears in the row; the message is
                                // shown only after a tap.
                                weidmannsheilView.setName(weidmannsheil.getNanoUser().getNickname());

                                weidmannsheilView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        // The dialog shows the greeting's message with a single
                                        // button that only dismisses it.
                                        builder.setMessage(weidmannsheil.getMessage());

                                        builder.setPositiveButton("Schliessen", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });

                                        builder.show();
                                    }
                                });

                                itemLayout.addView(weidmannsheilView);
                                itemLayout.addView(ViewUtils.getDividerImage(context));
                            }
                        } else {
                            // An empty list and a null response (below) show the same fallback
                            // text.
                            empty.setText("Keine Grüße Vorhanden");
                            empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        empty.setText("Keine Grüße Vorhanden");
                        empty.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    };
}
