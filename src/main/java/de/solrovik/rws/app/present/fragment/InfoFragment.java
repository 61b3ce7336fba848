/*
 * Presents an about dialog with the installed app version, two portal texts turned into tappable
 * web links, and a close button. The dialog drops its title bar, its view comes from
 * fragment_info, and all content is filled in once the view exists.
 */
package de.solrovik.rws.app.present.fragment;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import de.solrovik.rws.app.R;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class InfoFragment extends RoboDialogFragment {

    private static final String   TAG = InfoFragment.class.getSimpleName();

    @InjectView(R.id.version)
    TextView version;

    @InjectView(R.id.rws_portal)
    TextView rwsPortal;

    @InjectView(R.id.cstx_portal)
    TextView cstxPortal;

    @InjectView(R.id.close)
    Button close;

    /**
     * The title is removed on the dialog right after the base dialog is built, before its content
     * is shown.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Create new info fragment instance
     * @return fragment instance
     */
    public static InfoFragment getInstance() {
        return new InfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PackageManager manager = getActivity().getPackageManager();
        try {
            // Looks up this app's own package, so NameNotFoundException is not expected; it is
            // turned into an AssertionError instead of being handled.
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            version.setText(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError();
        }

        rwsPortal.setClickable(true);
        // LinkMovementMethod makes taps on the anchor open the link; without it the text would
        // only look like a link.
        rwsPortal.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence currentText = rwsPortal.getText();
        rwsPortal.setText(Html.fromHtml("<a href=\"http://"+currentText+"\">"+ currentText + "</a>"));
        // Both portal links take their link colour from cstxPortal's text colours.
        rwsPortal.setLinkTextColor(cstxPortal.getTextColors());

        cstxPortal.setClickable(true);
        cstxPortal.setMovementMethod(LinkMovementMethod.getInstance());
        currentText = cstxPortal.getText();
        cstxPortal.setText(Html.fromHtml("<a href=\"http://"+currentText+"\">"+ currentText + "</a>"));
        cstxPortal.setLinkTextColor(cstxPortal.getTextColors());

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog that this fragment hosts.
                InfoFragment.this.getDialog().dismiss();
            }
        });
    }
}
