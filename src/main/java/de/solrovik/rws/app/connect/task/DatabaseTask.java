/*
 * Answers app requests from the local ORMLite store instead of the network, choosing a branch by
 * comparing the simple name of the request's response class. Listing and detail requests are built
 * from stored reports, users and photos. A login check is answered from the signed-in account.
 * Save requests become queued OutgoingSynchronization rows, and the listing reads those rows back
 * as local-only entries placed ahead of the stored reports. Status text goes to the UI through
 * sendMessage, and a request class with no branch yields null.
 */
package de.solrovik.rws.app.connect.task;

import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.connect.GenericRequest;
import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.connect.basic.BasicTask;
import de.solrovik.rws.app.connect.response.AuthenticationToken;
import de.solrovik.rws.app.connect.response.ShowHuntingReportDetails;
import de.solrovik.rws.app.connect.response.ShowHuntingReports;
import de.solrovik.rws.app.connect.response.ShowSaveHuntingReportResult;
import de.solrovik.rws.app.connect.response.ShowWeidmannsheil;
import de.solrovik.rws.app.connect.response.type.HuntingReportNano;
import de.solrovik.rws.app.connect.response.type.PagingInfo;
import de.solrovik.rws.app.store.manager.AccountManager;
import de.solrovik.rws.app.store.model.Account;
import de.solrovik.rws.app.store.model.HuntingReport;
import de.solrovik.rws.app.store.model.HuntingReportTarget;
import de.solrovik.rws.app.store.model.NanoUser;
import de.solrovik.rws.app.store.model.OutgoingSynchronization;
import de.solrovik.rws.app.store.model.Photo;
import de.solrovik.rws.app.store.model.Weidmannsheil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatabaseTask extends
		BasicTask {

	@Inject
	static AccountManager accountManager;

	@Inject
	static RuntimeExceptionDao<HuntingReport, Integer> huntingReportDao;

	@Inject
	static RuntimeExceptionDao<HuntingReportTarget, Integer> huntingReportTargetDao;

	@Inject
	static RuntimeExceptionDao<NanoUser, Integer> nanoUserDao;

	@Inject
	static RuntimeExceptionDao<OutgoingSynchronization, Integer> outgoingSynchronizationDao;

	@Inject
	static RuntimeExceptionDao<Photo, Integer> photoDao;

	@Inject
	static RuntimeExceptionDao<Weidmannsheil, Integer> weidmannsheilDao;

	@Override
	protected GenericResponse doInBackground(GenericRequest... params) {
		GenericUrl url = params[0].getGenericUrl();
		Class<?> responseClass = params[0].getResponseClass();
		HttpContent httpContent = params[0].getHttpContent();

		GenericResponse genericResponse = null;

		// Only the simple name is compared, so a class in another package with the same name also
		// takes this branch. The first three checks are exclusive; the two further ones below run
		// as separate ifs.
		if (responseClass.getSimpleName().equals(
				ShowHuntingReports.class.getSimpleName())) {
			sendMessage("Offline Modus");

			List<HuntingReportNano> huntingReportNanoList = new ArrayList<>();

			// The URL is passed on, but getSearchResultSet ignores it, so no filter or paging is
			// applied.
			List<HuntingReport> huntingReports = getSearchResultSet(url);

			/*
			 * Jagderfolge, die lokal noch nicht auf dem
			 * Backend geladen wurden
			 */
			addOnlyLocalStoreAvailableHuntingReports(huntingReportNanoList);

			for (HuntingReport report : huntingReports) {

				HuntingReportNano huntingReportNano = new HuntingReportNano();

				HuntingReportTarget htarget = report.getHuntingReportTarget();

				// A report without a target is skipped entirely and does not appear in the
				// listing.
				if (htarget != null) {

					List<NanoUser> nanoUsers = nanoUserDao.queryForEq("userId",
							report.getUserId());

					if (nanoUsers != null && nanoUsers.size() > 0) {
						huntingReportNano.setNanoUser(nanoUsers.get(0));
					}

					/* always set id */
					huntingReportNano.setId(report.getId());

					huntingReportNano.setShootingDatetime(htarget
							.getShootingDatetime());

					huntingReportNano.setUserId(report.getUserId());

					List<Photo> photos = photoDao.queryForEq(
							"hunting_report_target_id", htarget.getId());

					if (photos != null) {
						// If several photos are marked as preview and have image bytes, the last
						// one in query order becomes the nanoimage.
						for (Photo photo : photos) {
							if (photo.isPreview()) {
								if (photo.getImage() != null) {
									huntingReportNano.setNanoimage(Base64
											.encodeToString(photo.getImage(),
													Base64.DEFAULT));
								}
							}
						}
					}

					huntingReportNanoList.add(huntingReportNano);
				}
			}

			ShowHuntingReports showHuntingReports = new ShowHuntingReports();
			showHuntingReports.setHuntingReports(huntingReportNanoList);

			// Everything is reported as one page holding every item, so an empty result gives zero
			// items and zero per page.
			PagingInfo pagingInfo = new PagingInfo();
			pagingInfo.setPage(1);
			pagingInfo.setNumPages(1);
			pagingInfo.setNumItems(huntingReportNanoList.size());
			pagingInfo.setPerPage(huntingReportNanoList.size());

			showHuntingReports.setPagingInfo(pagingInfo);

			genericResponse = showHuntingReports;

		} else if (responseClass.getSimpleName().equals(
				ShowHuntingReportDetails.class.getSimpleName())) {

			ShowHuntingReportDetails showHuntingReportDetails = new ShowHuntingReportDetails();
			// The details are flagged as local even when no report exists for the id, and in that
			// case they carry no report.
			showHuntingReportDetails.setLocalStore(true);

			// The id must be a numeric string; a missing or non-numeric value makes
			// Integer.parseInt throw, and this method does not catch it.
			String jagderfolgId = (String) url.getFirst("id");
			HuntingReport jagderfolg = huntingReportDao.queryForId(Integer
					.parseInt(jagderfolgId));

			if (jagderfolg != null) {
				jagderfolg.setLocalStore(true);

				/*
				 * Nutzer des Jagderfolgs ermitteln
				 */
				NanoUser nanoUser = getNanoUser(jagderfolg.getUserId());

				if (nanoUser != null) {
					jagderfolg.setNanoUser(nanoUser);
					jagderfolg.setUserName(nanoUser.getNickname());
				}

				HuntingReportTarget htarget = jagderfolg
						.getHuntingReportTarget();

				if (htarget != null) {
					List<Photo> photos = photoDao.queryForEq(
							"hunting_report_target_id", htarget.getId());
					htarget.setPhotos(photos);
				}

				showHuntingReportDetails.setHuntingReport(jagderfolg);
			}

			genericResponse = showHuntingReportDetails;

		} else if (responseClass.getSimpleName().equals(
				AuthenticationToken.class.getSimpleName())) {

			String userName = (String) url.getFirst("id");

			Account account = accountManager.getAuthenticatedAccountData();

			if (account != null) {
				// The name must match exactly; otherwise nothing is set here, none of the later
				// branches match, and the method returns null.
				if (account.getUsername().equals(userName)) {
					AuthenticationToken authenticationToken = new AuthenticationToken();
					authenticationToken.setUserName(account.getUsername());
					authenticationToken.setUserId(account.getUserId());
					authenticationToken.setAuthToken(account.getAuthToken());

					return authenticationToken;
				}
			}
		}

		if (responseClass.getSimpleName().equals(
				ShowWeidmannsheil.class.getSimpleName())) {
			ShowWeidmannsheil showWeidmannsheil = new ShowWeidmannsheil();

			String htargetId = (String) url.getFirst("hrtid");

			List<Weidmannsheil> weidmannsheils = weidmannsheilDao.queryForEq(
					"hunting_report_target_id", htargetId);

			// A null list falls through and returns the still-null response, while an empty list
			// returns an empty single page.
			if (weidmannsheils != null) {
				PagingInfo pagingInfo = new PagingInfo();
				pagingInfo.setPage(1);
				pagingInfo.setNumPages(1);
				pagingInfo.setNumItems(weidmannsheils.size());
				pagingInfo.setPerPage(weidmannsheils.size());

				showWeidmannsheil.setPagingInfo(pagingInfo);

				for (Weidmannsheil weidmannsheil : weidmannsheils) {
					weidmannsheil.setNanoUser(getNanoUser(weidmannsheil
							.getUserId()));
				}

				showWeidmannsheil.setWeidmannsheilList(weidmannsheils);

				return showWeidmannsheil;
			}
		}

		if (responseClass.getSimpleName().equals(
				ShowSaveHuntingReportResult.class.getSimpleName())) {
			sendMessage("Jagderfolg lokal gespeichert");

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				// If writing fails, the error is only logged and the queue row is built from
				// whatever reached the buffer.
				httpContent.writeTo(out);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
			Log.d(TAG, "contentHandlerString: " + out);

			String outStr = out.toString();

			OutgoingSynchronization outgoingSynchronization = new OutgoingSynchronization();
			outgoingSynchronization.setRequest(url.toString());
			outgoingSynchronization.setHttpContent(outStr);
			outgoingSynchronization.setTimestamp(new Date().getTime());

			String paramName = "&photo_url_list=";
			int beginIndex = outStr.lastIndexOf(paramName);

			// Example: for "a=1&photo_url_list=X&b=2" the match starts at 3, adding the
			// parameter's 16 characters gives 19, and the value ends at the next "&". A body
			// without the parameter, or with it at position 0, creates no queue row but still
			// returns a local save result.
			if (beginIndex > 0) {
				beginIndex += paramName.length();
				int endIndex = outStr.indexOf("&", beginIndex);
				// The image list may be the last parameter
				if (endIndex < 0) {
					endIndex = outStr.length();
				}

				try {
					String decoded = URLDecoder.decode(outStr.substring(
							beginIndex, endIndex), "UTF-8");
					// Only the part before the first comma of the decoded list becomes the image
					// path, and it is stored URL-encoded again for
					// addOnlyLocalStoreAvailableHuntingReports to decode.
					endIndex = decoded.indexOf(",");

					if (endIndex == -1) {
						endIndex = decoded.length() - 1;
					}

					String imagePath = decoded.substring(3, endIndex);
					outgoingSynchronization.setImagePath(URLEncoder.encode(
							imagePath, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, e.getMessage(), e);
				}

				// A queue row is written only inside this block.
				// addOnlyLocalStoreAvailableHuntingReports reads these rows as reports still
				// awaiting upload.
				outgoingSynchronizationDao.create(outgoingSynchronization);
			}

			ShowSaveHuntingReportResult showSaveHuntingReportResult = new ShowSaveHuntingReportResult();
			showSaveHuntingReportResult.setLocalStore(true);

			genericResponse = showSaveHuntingReportResult;
		}

		return genericResponse;
	}

	/**
	 * Ermittelte noch auf dem Backend zu persistierende Jagderfolge zur
	 * entsprechenden Fotos (falls vorhanden) zur Trefferliste hinzufügen
	 */
	private void addOnlyLocalStoreAvailableHuntingReports(
			List<HuntingReportNano> huntingReportNanoList) {
		/* Example 2013-06-25T15:44:54+0200 */
		final SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ssZ");

		/*
		 * Liste der neuen, noch nicht synchronisierten Jagderfolge
		 */
		List<OutgoingSynchronization> outgoingSynchronizations = outgoingSynchronizationDao
				.queryForAll();

		// One list entry is made per queue row, whether or not its image can be read.
		for (OutgoingSynchronization entry : outgoingSynchronizations) {
			String imagePath = entry.getImagePath();

			Calendar calendar = Calendar.getInstance();
			// The time the row was queued stands in for the shooting time, formatted with the
			// pattern above.
			calendar.setTimeInMillis(entry.getTimestamp());

			byte[] image = null;

			// When the file cannot be opened, the error is logged, image stays null, and the entry
			// gets no preview.
			try {
				imagePath = URLDecoder.decode(imagePath, "UTF-8");
				File file = new File(imagePath);
				FileInputStream fin = new FileInputStream(file);
				image = new byte[(int) file.length()];
				fin.read(image);
				fin.close();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}

			// Queued entries are attributed to the account currently signed in, if there is one.
			Account account = accountManager.getAuthenticatedAccountData();

			NanoUser nanoUser = new NanoUser();
			if (account != null) {
				nanoUser.setNickname(account.getUsername());
				nanoUser.setUserId(account.getUserId());
			}

			HuntingReportNano huntingReportNano = new HuntingReportNano();

			if (image != null) {
				huntingReportNano.setNanoimage(Base64.encodeToString(image,
						Base64.DEFAULT));
			}
			huntingReportNano.setShootingDatetime(sdf
					.format(calendar.getTime()));
			huntingReportNano.setNanoUser(nanoUser);
			huntingReportNano.setUserId(nanoUser.getUserId());
			huntingReportNano.setLocalOnly(true);

			// Inserting at index 0 puts each queued entry in front; because this runs before the
			// stored reports are added, local-only entries lead the list in reverse of query
			// order.
			huntingReportNanoList.add(0, huntingReportNano);
		}
	}

	/**
	 * Sende Nachricht an Activity zur Handlungsinformation
	 */
	private void sendMessage(String msgString) {
		// The handler is not declared in this class; the text travels in the bundle under the key
		// "msg".
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("msg", msgString);
		msg.setData(bundle);

		mHandler.sendMessage(msg);
	}

	/**
	 * Liefere alle lokal gespeicherten Jagderfolge
	 */
	private List<HuntingReport> getSearchResultSet(GenericUrl url) {
		// Returns every stored report; the url argument is unused.
		return huntingReportDao.queryForAll();
	}

	/**
	 * Liefere den ersten lokal gespeicherten Nutzer zur userId oder null
	 */
	private NanoUser getNanoUser(Integer userId) {
		// With duplicate rows for one userId, the first returned by the query wins.
		List<NanoUser> nanoUsers = nanoUserDao.queryForEq("userId", userId);

		if (nanoUsers != null && nanoUsers.size() > 0) {
			return nanoUsers.get(0);
		}

		return null;
	}
}
