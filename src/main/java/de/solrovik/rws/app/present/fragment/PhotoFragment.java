/*
 * Dialog that loads one hunting report target photo at original size into a TouchImageView and
 * shows a progress layout while loading. photoId travels through the fragment arguments, so
 * onCreate reads it back even when the system recreates the dialog. onViewCreated builds the photo
 * URL and starts the download through AsyncTask, and the downloader reports its state to the
 * handler, which switches between progress layout and image.
 */
package de.solrovik.rws.app.present.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.connect.imagedownloader.ImageUrl;
import de.solrovik.rws.app.connect.task.AsyncTask;
import de.solrovik.rws.app.present.view.basic.TouchImageView;
import de.solrovik.rws.app.store.manager.AccountManager;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class PhotoFragment extends RoboDialogFragment {

    @InjectView(R.id.imageView)
    TouchImageView touchImageView;
    @InjectView(R.id.close)
    Button btnClose;
    @InjectView(R.id.progressLayout)
    RelativeLayout progressLayout;
    @Inject
    ImageDownloader imageDownloader;
    @Inject
    AccountManager accountManager;

    private int photoId;

    /**
     * Android needs a public no-argument constructor to recreate a fragment; photoId then comes
     * from the arguments in onCreate.
     */
    public PhotoFragment() {
    }

    public PhotoFragment(int photoId) {
        this.photoId = photoId;
        // Kept in the arguments, so that a dialog the system restores loads the same photo.
        Bundle arguments = new Bundle();
        arguments.putInt("photoId", photoId);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments photoId keeps its default of 0.
        if (getArguments() != null) {
            photoId = getArguments().getInt("photoId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Runnable loadImage = new Runnable() {
            @Override
            public void run() {
                // The URL is the server URL, "/hunting_report_target_photos/", the photo id and
                // "/original" with the auth token as query, e.g. id 7 gives
                // ".../hunting_report_target_photos/7/original?auth_token=<token>". The handler
                // and activity are passed along so the downloader can report its progress.
                ImageUrl imageUrl = new ImageUrl(StaticValues.getServerUrl() + "/hunting_report_target_photos/" + photoId + "/original?auth_token=" + accountManager.getAuthenticatedAccountData().getAuthToken(), ImageUrl.TYPE_HUNTING_TARGET_PHOTO_ORIGINAL, photoId, -1);
                imageDownloader.download(imageUrl, touchImageView, handler, getActivity());
            }
        };
        // The download is started through the project's own AsyncTask class, not Android's.
        AsyncTask.execute(loadImage);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    // Reacts to the image loading states reported by the ImageDownloader
    private Handler handler = new Handler() {
        // Codes 3000 and 3003 show the progress layout and hide the image, while 3002 and 3004 do
        // the reverse. 3001 and 3005 only show a toast, so the image stays hidden unless 3002 or
        // 3004 follows.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3000:
                case 3003:
                    progressLayout.setVisibility(RelativeLayout.VISIBLE);
                    touchImageView.setVisibility(TouchImageView.GONE);
                    break;
                case 3001:
                    Toast.makeText(getActivity(), "Bild wurde erfolgreich geladen", Toast.LENGTH_SHORT).show();
                    break;
                case 3002:
                case 3004:
                    progressLayout.setVisibility(RelativeLayout.GONE);
                    touchImageView.setVisibility(TouchImageView.VISIBLE);
                    break;
                case 3005:
                    Toast.makeText(getActivity(), "Keine Internet Verbindung vorhanden", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
