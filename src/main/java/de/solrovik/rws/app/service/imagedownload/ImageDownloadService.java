/*
 * Fetches missing images in the background. Each intent queries round pictures that have no image
 * and are not marked deleted. For each one, while a connection is allowed, it downloads the round
 * image and then bullet pictures of types 1 to 3 for that round's bullet. All downloads run
 * synchronously on the IntentService worker thread.
 */
package de.solrovik.rws.app.service.imagedownload;

import android.content.Intent;
import android.util.Log;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.basic.BasicTask;
import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.connect.imagedownloader.ImageUrl;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.RuagCoreBulletPicture;
import de.solrovik.rws.app.store.model.RuagCoreRound;
import de.solrovik.rws.app.store.model.RuagCoreRoundPicture;

import java.sql.SQLException;
import java.util.List;

import roboguice.service.RoboIntentService;

public class ImageDownloadService extends RoboIntentService {

	private static final String TAG = ImageDownloadService.class.getName();

	@Inject
	ImageDownloader imageDownloader;

	@Inject
	DatabaseHelper databaseHelper;

	public ImageDownloadService() {
		super("ImageDownloadService");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		List<RuagCoreRoundPicture> roundPictures = null;
		try {
			final QueryBuilder<RuagCoreRoundPicture, Integer> qb = databaseHelper.get(RuagCoreRoundPicture.class).queryBuilder();
			// Pictures without an image that are not deleted: image IS NULL AND (deleted IS NULL
			// OR deleted = false).
			final Where<RuagCoreRoundPicture, Integer> where = qb.where();
			// A SQLException leaves roundPictures null, and the loop below is skipped.
			roundPictures = where.and(where.isNull("image"), where.or(where.isNull("deleted"), where.eq("deleted", false))).query();
		} catch (final SQLException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		if (roundPictures != null && roundPictures.size() != 0) {

			Log.d(TAG, "roundPictureList size: " + roundPictures.size());

			for (final RuagCoreRoundPicture ruagCoreRoundPicture : roundPictures) {

				// The connection check is repeated before each picture. When it fails, the service
				// stops and the remaining pictures are left for a later intent.
				if (ImageDownloadUtils.canConnect()) {
					// The CPU usage value is only logged and does not affect whether the download
					// runs.
					float usage = BasicTask.readUsage();
					Log.d(TAG, "CPU Usage: " + usage);

					final Runnable download = new Runnable() {

						@Override
						public void run() {
							// For example, roundId 7 and typeId 2 give the URL server URL +
							// "/round_picture/7/2".
							final ImageUrl roundImage = new ImageUrl(StaticValues.getServerUrl() + "/round_picture/" + ruagCoreRoundPicture.getRoundId()
									+ "/" + ruagCoreRoundPicture.getTypeId(), ImageUrl.TYPE_ROUND, ruagCoreRoundPicture.getRoundId(), ruagCoreRoundPicture.getTypeId());
							Log.d(TAG, "start download for: " + roundImage.getUrl());
							// Polls every five seconds until BasicTask reports it is ready. An
							// interrupt is logged and the polling goes on.
							while (!BasicTask.readyForDownload()) {
								try {
									Thread.sleep(5000);// 5 sec warten
									Log.d(TAG, "download for: " + roundImage.getUrl() + " is waiting 5 sec");
								} catch (final InterruptedException e) {
									Log.e(TAG, e.getMessage(), e);
								}
							}
							imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
							imageDownloader.download(roundImage);

							downloadImage(ruagCoreRoundPicture, 1);
							downloadImage(ruagCoreRoundPicture, 2);
							downloadImage(ruagCoreRoundPicture, 3);

						}
					};
					// The Runnable runs directly on the current thread, not on a new one, so
					// pictures are processed one after another.
					download.run();
				} else {
					stopSelf();
					return;
				}
			}
		}
	}

	/**
	 * Looks up the round to find its bullet id, then downloads the bullet picture of the given
	 * type only when exactly one stored row matches that URL's keys and its image is null. Zero or
	 * several matches are skipped. A missing round, or any other exception, is logged and only
	 * this type is skipped.
	 */
	private void downloadImage(final RuagCoreRoundPicture ruagCoreRoundPicture, final int type) {
		final RuntimeExceptionDao<RuagCoreRound, Integer> ruagCoreRoundDao = databaseHelper.get(RuagCoreRound.class);
		RuagCoreRound ruagCoreRound;
		try {
			ruagCoreRound = ruagCoreRoundDao.queryForId(ruagCoreRoundPicture.getRoundId());
			final ImageUrl bulletImage = new ImageUrl(StaticValues.getServerUrl() + "/bullet_picture/" + ruagCoreRound.getBulletId() + "/" + type,
					ImageUrl.TYPE_BULLET, ruagCoreRound.getBulletId(), type);

			final RuntimeExceptionDao<RuagCoreBulletPicture, Integer> bulletDao = databaseHelper.get(RuagCoreBulletPicture.class);
			final List<RuagCoreBulletPicture> bulletPictures = bulletDao.queryForFieldValues(bulletImage.getKeys());
			if (bulletPictures != null && bulletPictures.size() == 1) {
				final RuagCoreBulletPicture ruagCoreBulletPicture = bulletPictures.get(0);
				if (ruagCoreBulletPicture.getImage() == null) {
					imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
					imageDownloader.download(bulletImage);
					Log.d(TAG, "start download for: " + bulletImage.getUrl());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

	}

}
