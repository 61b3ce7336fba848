/*
 * Fills the first detail tab of a hunting report target with up to three photo thumbnails, the
 * shot distance, the entry wound's body part, the game animal's image and name, and the escape
 * distance. Everything is driven by the HuntingReportTarget passed to the constructor. Its stored
 * ids are resolved through the injected ORMLite DAOs and Filter's name tables. Thumbnails are
 * fetched by ImageDownloader with the authenticated account's token, and tapping one opens
 * PhotoFragment for that photo. Without a target, onViewCreated leaves every view as inflated.
 */
package de.solrovik.rws.app.present.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.connect.imagedownloader.ImageUrl;
import de.solrovik.rws.app.present.validator.Filter;
import de.solrovik.rws.app.present.view.utils.ViewUtils;
import de.solrovik.rws.app.store.manager.AccountManager;
import de.solrovik.rws.app.store.model.Account;
import de.solrovik.rws.app.store.model.HuntingReportShootDistance;
import de.solrovik.rws.app.store.model.HuntingReportTarget;
import de.solrovik.rws.app.store.model.HuntingReportTargetEscapeDistance;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundBodyPartText;
import de.solrovik.rws.app.store.model.InjuriesInfo;
import de.solrovik.rws.app.store.model.Photo;
import de.solrovik.rws.app.store.model.Wound;

import java.util.HashMap;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class HuntingReportDetailSub1Fragment extends RoboFragment {

	@InjectView(R.id.photo1)
    ImageView			photo1;
	@InjectView(R.id.photo2)
    ImageView			photo2;
	@InjectView(R.id.photo3)
    ImageView			photo3;

    @Inject
    ImageDownloader imageDownloader;

    @Inject
    AccountManager accountManager;

    @InjectView(R.id.distance)
    TextView distanceView;

    @InjectView(R.id.trefferlage)
    TextView trefferlageView;

    @InjectView(R.id.animal)
    ImageView animalView;

    @InjectView(R.id.animal_text)
    TextView animalTextView;

	@InjectView(R.id.flucht)
	TextView fluchtView;


    @Inject
    RuntimeExceptionDao<HuntingReportShootDistance, Integer> shootDistanceDao;

    /**
     * Queried on the bpid column to find the name text for the entry wound's body part.
     */
    @Inject
    RuntimeExceptionDao<HuntingReportTargetInjuriesInfoWoundBodyPartText, Integer> bodyPartDao;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetEscapeDistance, Integer> huntingReportTargetEscapeDistancesDao;

    /**
     * Set only by the one-argument constructor; it stays null when the fragment is built with the
     * empty constructor.
     */
    private HuntingReportTarget huntingReportTarget;

    public HuntingReportDetailSub1Fragment() {}

    public HuntingReportDetailSub1Fragment(HuntingReportTarget huntingReportTarget) {
        this.huntingReportTarget = huntingReportTarget;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_hunting_report_sub1_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // only the first three photos are shown, one per slot
        boolean setPhoto1 = false;
        boolean setPhoto2 = false;
        boolean setPhoto3 = false;

        // Fetched once and reused for every thumbnail URL, which carries the account's auth token
        // as a query parameter.
        Account account = accountManager.getAuthenticatedAccountData();

        if(huntingReportTarget != null) {

            for(final Photo photo : huntingReportTarget.getPhotos()) {
                // The URL is built for every photo, including those past the third that then fill
                // no slot.
                ImageUrl url = new ImageUrl(StaticValues.getServerUrl() + "/hunting_report_target_photos/"+ photo.getId() + "/thumb?auth_token=" + account.getAuthToken(), ImageUrl.TYPE_HUNTING_TARGET_PHOTO, photo.getId(), -1);
                if(!setPhoto1) {
                    imageDownloader.download(url, photo1);
                    photo1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures this loop's photo, so each slot opens the
                            // dialog for its own photo id.
                            showPhotoDialog(photo.getId());
                        }
                    });

                    setPhoto1 = true;
                    // The continue keeps one photo from filling more than one slot. With five
                    // photos, photos one to three fill the slots in order, and the fourth and
                    // fifth match no branch.
                    continue;
                }

                if(!setPhoto2) {
                    imageDownloader.download(url, photo2);

                    photo2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPhotoDialog(photo.getId());
                        }
                    });

                    setPhoto2 = true;
                    continue;
                }

                if(!setPhoto3) {
                    imageDownloader.download(url, photo3);

                    photo3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPhotoDialog(photo.getId());
                        }
                    });

                    setPhoto3 = true;
                }
            }

            // Shows the Filter label when the value has one, otherwise an approximate metre count;
            // an unlabelled value of 150, for example, reads ca. 150m.
            if(huntingReportTarget.getShootDistanceId() != null) {
                HashMap<String, String> distances = Filter.getDistanceFilterNames(getResources());
                HuntingReportShootDistance distance = shootDistanceDao.queryForId(huntingReportTarget.getShootDistanceId());

                Integer value = distance.getValue();

                if(distances.containsKey(value.toString()))
                    distanceView.setText(distances.get(value.toString()));
                else
                    distanceView.setText("ca. "+value+"m");
            }

            InjuriesInfo injuriesInfo = huntingReportTarget.getInjuriesInfo();
            if(injuriesInfo != null) {
                // A missing injuries info, entry wound or body part id each leaves the hit
                // position text as inflated.
                Wound entryWound = injuriesInfo.getEntryWound();

                if(entryWound != null) {
                    Integer woundBodyPartId = entryWound.getWoundBodyPartId();
                    if(woundBodyPartId != null) {
                        // Only the first name row for this body part id is used; no match leaves
                        // trefferlageView unchanged.
                        List<HuntingReportTargetInjuriesInfoWoundBodyPartText> bodyParts = bodyPartDao.queryForEq("bpid", woundBodyPartId);

                        if(bodyParts != null && bodyParts.size() > 0) {
                            trefferlageView.setText(bodyParts.get(0).getName());
                        }
                    }
                }
            }

            // A null blob leaves the animal image as it is; a target without its game shows neither.
            if (huntingReportTarget.getHuntingTargetId() != null) {
                byte[] blob = ViewUtils.getImage(huntingReportTarget.getHuntingTargetId(), 4, animalView);
                if(blob != null) {
                    animalView.setImageBitmap(BitmapFactory.decodeByteArray(blob, 0, blob.length));
                }

                String text = ViewUtils.getText(huntingReportTarget.getHuntingTargetId(), 1);
                animalTextView.setText(text);
            }

			// An escape distance id of zero counts as none; otherwise the stored value is shown as
			// an upper bound, so a value of 50 reads bis 50 m.
			if (huntingReportTarget.getEscapeDistanceId() != 0){
				HuntingReportTargetEscapeDistance escapeDistance = huntingReportTargetEscapeDistancesDao.queryForId(huntingReportTarget.getEscapeDistanceId());
				fluchtView.setText("bis "+escapeDistance.getValue()+" m");
			}
        }
    }

    /**
     * Opens the photo as a title-less dialog with the platform's full-screen Theme, tagged with
     * PhotoFragment's class name.
     */
    private void showPhotoDialog(int photoId) {
        final PhotoFragment photoFragment = new PhotoFragment(photoId);
        photoFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme);
        photoFragment.show(getFragmentManager(), PhotoFragment.class.getSimpleName());
    }
}
