/*
 * Lets the user pick one cartridge, either from a single-choice list of one of two munition types
 * or by describing a foreign one, and then returns a rating for it. The child screens are started
 * for a result and leave their choice in the injected FilterStore rather than in the result
 * intent. On each resume and after an OK result, showSelectedRound reads the store and refreshes
 * the name, the picture and the enabled state of the buttons. Reset clears the store's detail
 * data. Choose hands back the rating bar value and closes.
 */
package de.solrovik.rws.app.present.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.connect.imagedownloader.ImageUrl;
import de.solrovik.rws.app.present.activity.basic.BasicActivity;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.utils.FilterStore;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_cartridge_selection)
public class CartridgeSelectionActivity extends BasicActivity {
    @InjectView(R.id.reset)
    Button        resetBtn;
    @InjectView(R.id.choose_foreign)
    Button        chooseForeignBtn;
    @InjectView(R.id.choose_rottweil)
    Button        chooseRottweilBtn;
    @InjectView(R.id.choose_rws)
    Button        chooseRwsBtn;
    @InjectView(R.id.choose)
    Button        chooseBtn;
    @InjectView(R.id.round_name)
    TextView      roundView;
    @Inject
    FilterStore   filterStore;
    @Inject
    ImageDownloader imageDownloader;
    @InjectView(R.id.round_image)
    ImageView     roundImageView;
    @InjectView(R.id.ratingBar)
    RatingBar     ratingBar;
    /**
     * Starts false, so the rating bar is disabled until a choice comes back from the list screen;
     * onActivityResult sets it false again after a foreign entry.
     */
    private boolean enableRatingBar = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ratingBar.setEnabled(enableRatingBar);
        chooseRwsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The list screen maps munitionType 1 to "modeRifleFilter" and 2 to
                // "modeShotFilter". Any choiceMode other than multiple there skips the
                // scroll-driven button bar.
                bundle.putInt("choiceMode", ListView.CHOICE_MODE_SINGLE);
                //RWS
                bundle.putInt("munitionType", 1);
                // Request code 1504 marks a list choice in onActivityResult and enables the rating
                // bar.
                navigationUtils.switchActivity(CartridgeSelectionActivity.this, NavigationUtils.Activities.CARTRIDGE_SELECTION_LIST, 1504,bundle);
            }
        });

        chooseRottweilBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("choiceMode", ListView.CHOICE_MODE_SINGLE);
                //ROTTWEIL
                bundle.putInt("munitionType", 2);
                navigationUtils.switchActivity(CartridgeSelectionActivity.this, NavigationUtils.Activities.CARTRIDGE_SELECTION_LIST, 1504,bundle);
            }
        });

        chooseForeignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bundle is passed here; request code 1508 makes onActivityResult keep the
                // rating bar disabled, because a foreign cartridge is not rated.
                navigationUtils.switchActivity(CartridgeSelectionActivity.this, NavigationUtils.Activities.FOREIGN_CARTRIDGE_SELECTION, 1508);
            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view, the store's detail data and the choose button are reset; the
                // rating bar keeps its value and enabled state.
                roundView.setText("Keine Patronen gewählt");
                roundImageView.setImageBitmap(null);
                filterStore.setDetailData(null);
                chooseBtn.setEnabled(false);
            }
        });


        chooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // The rating is a float from the bar and is returned under "rating" even when the
                // bar was disabled and left untouched.
                returnIntent.putExtra("rating",ratingBar.getRating());
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Runs on each return to the screen, so the shown choice follows the store even when no
        // result arrived.
        showSelectedRound();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1504 || requestCode == 1508) && resultCode == RESULT_OK) {
            // A foreign result (1508) disables rating and a list result (1504) enables it; other
            // codes or a cancelled result leave the previous state.
            enableRatingBar = requestCode != 1508;
            showSelectedRound();
        }
    }


    /**
     * Does nothing when the store holds no data, so the choose button keeps whatever state it had,
     * disabled after a reset.
     */
    private void showSelectedRound() {
        ShowResultData showResultData = filterStore.getShowResultData();
        if(showResultData != null) {
            chooseBtn.setEnabled(true);
            ratingBar.setEnabled(enableRatingBar);
            // Clears the old picture first, so a previous round's image is not left showing for a
            // foreign entry or while a new download runs.
            roundImageView.setImageBitmap(null);
            // A non-null caliber id is what the foreign entry screen sets, so such a choice shows
            // only its composed name and no server picture.
            if(showResultData.getCaliberId() != null){
                roundView.setText(showResultData.getName());
            }else{
                roundView.setText(showResultData.getName());
                // The picture path is built from the round id and type id; for example round 12
                // and type 3 give the server URL followed by "/round_picture/12/3".
                ImageUrl imageUrl = new ImageUrl(StaticValues.getServerUrl() + "/round_picture/" +showResultData.getRoundId()+"/"+showResultData.getTypeId(), ImageUrl.TYPE_UNKNOWN,showResultData.getRoundId(),showResultData.getTypeId());
                imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
                imageDownloader.download(imageUrl,roundImageView);
            }
        }
    }
}
