/*
 * Runs an incremental catalog sync: it takes the last recorded stop time, or a fixed default, as
 * its lower bound, fetches form vars and the server's per-class timestamps, and requests data only
 * for the classes whose timestamp is newer than that bound. Requests go out through the injected
 * ConnectionService, and every reply comes back as a Message to the main-looper handler, keyed by
 * request codes 2010 to 2014. Pending class names live in classForUpdate, and each response is
 * handed to a manager together with this module. removeClass drops names from that list, and once
 * it is empty the community calibers are requested. Their reply stores the calibers, stamps the
 * shared History with the current time, preloads hunting target images and starts UpdateService
 * when isModified finds a positive counter. startUpdateProcess must run first, since it sets the
 * date fields that every later request uses.
 */
package de.solrovik.rws.app.module;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.request.GetCommunityCalibers;
import de.solrovik.rws.app.connect.request.GetFormVars;
import de.solrovik.rws.app.connect.request.GetHuntingTargetText;
import de.solrovik.rws.app.connect.request.GetRoundBallisticData;
import de.solrovik.rws.app.connect.request.GetRoundCountryMapping;
import de.solrovik.rws.app.connect.request.GetRoundCountyText;
import de.solrovik.rws.app.connect.request.GetRoundHuntingCenterfireData;
import de.solrovik.rws.app.connect.request.GetRoundHuntingShotshellData;
import de.solrovik.rws.app.connect.request.GetRoundHuntingTargetAbilities;
import de.solrovik.rws.app.connect.request.GetRuagBulletPictures;
import de.solrovik.rws.app.connect.request.GetRuagBulletText;
import de.solrovik.rws.app.connect.request.GetRuagBulletTypeText;
import de.solrovik.rws.app.connect.request.GetRuagBullets;
import de.solrovik.rws.app.connect.request.GetRuagCaliberText;
import de.solrovik.rws.app.connect.request.GetRuagCalibers;
import de.solrovik.rws.app.connect.request.GetRuagCaseMaterialText;
import de.solrovik.rws.app.connect.request.GetRuagRoundPictures;
import de.solrovik.rws.app.connect.request.GetRuagRoundText;
import de.solrovik.rws.app.connect.request.GetRuagRounds;
import de.solrovik.rws.app.connect.request.GetRuagTimestamps;
import de.solrovik.rws.app.connect.request.GetWadText;
import de.solrovik.rws.app.connect.response.FormVars;
import de.solrovik.rws.app.connect.response.ShowCommunityCalibers;
import de.solrovik.rws.app.connect.response.ShowError;
import de.solrovik.rws.app.connect.response.ShowHuntingTargetText;
import de.solrovik.rws.app.connect.response.ShowRoundBallisticData;
import de.solrovik.rws.app.connect.response.ShowRoundCountryMapping;
import de.solrovik.rws.app.connect.response.ShowRoundCountryText;
import de.solrovik.rws.app.connect.response.ShowRoundHuntingCenterfireData;
import de.solrovik.rws.app.connect.response.ShowRoundHuntingShotshellData;
import de.solrovik.rws.app.connect.response.ShowRoundHuntingTargetAbilities;
import de.solrovik.rws.app.connect.response.ShowRuagBulletPictures;
import de.solrovik.rws.app.connect.response.ShowRuagBulletText;
import de.solrovik.rws.app.connect.response.ShowRuagBulletTypeText;
import de.solrovik.rws.app.connect.response.ShowRuagBullets;
import de.solrovik.rws.app.connect.response.ShowRuagCaliberText;
import de.solrovik.rws.app.connect.response.ShowRuagCalibers;
import de.solrovik.rws.app.connect.response.ShowRuagCaseMaterialText;
import de.solrovik.rws.app.connect.response.ShowRuagRoundPictures;
import de.solrovik.rws.app.connect.response.ShowRuagRoundText;
import de.solrovik.rws.app.connect.response.ShowRuagRounds;
import de.solrovik.rws.app.connect.response.ShowRuagTimestamps;
import de.solrovik.rws.app.connect.response.ShowWadText;
import de.solrovik.rws.app.connect.response.type.Timestamps;
import de.solrovik.rws.app.present.view.utils.ViewUtils;
import de.solrovik.rws.app.service.UpdateService;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.manager.BulletManager;
import de.solrovik.rws.app.store.manager.CaliberManager;
import de.solrovik.rws.app.store.manager.CommunityCaliberManager;
import de.solrovik.rws.app.store.manager.FormVarsManager;
import de.solrovik.rws.app.store.manager.RoundManager;
import de.solrovik.rws.app.store.model.History;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetCategories;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetCategoryAssociations;
import de.solrovik.rws.app.store.provider.HistoryRuntimeExceptionDaoProvider;

import org.apache.http.HttpStatus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Instances hold the per-run state (date, appDate, classForUpdate, retries), while all
 * collaborators are static, so every instance shares the same services and the same History
 * object.
 */
public class CatalogUpdateModule {
    private static final String TAG = CatalogUpdateModule.class.getName();

    /** Resends per request code after an error other than 500. */
    private static final int MAX_RETRIES = 3;

    /**
     * URL-encoded lower bound that is passed to every catalog request; it is null until
     * startUpdateProcess has run.
     */
    protected String date;
    /**
     * Names of the Timestamps fields that are newer than appDate; null until the timestamps reply
     * arrives, then shrunk by case 2013 and by removeClass until it is empty.
     */
    private List<String> classForUpdate;
    /**
     * Used to set up the connection and to start UpdateService.
     */
    private Context context;
    /**
     * Resends made so far, per request code; the map is never cleared, so the budget covers the
     * whole life of this instance rather than one run of errors.
     */
    private final HashMap<Integer, Integer> retries = new HashMap<>();

    /**
     * Static, so all instances share it; it must be injected before startUpdateProcess, which
     * calls setup on it.
     */
    @Inject
    protected static ConnectionService connectionService;

    @Inject
    protected static CommunityCaliberManager communityCaliberManager;

    @Inject
    protected static BulletManager bulletManager;

    @Inject
    protected static CaliberManager caliberManager;

    @Inject
    protected static RoundManager roundManager;

    @Inject
    protected static FormVarsManager formVarsManager;

    /**
     * Supplies the DAOs that loadHuntingTargetImage queries.
     */
    @Inject
    protected static DatabaseHelper databaseHelper;

    /**
     * use AppDate as local DB status date
     */
    private Date appDate;

    /**
     * Supplies the last History, whose stop time becomes the lower bound, and has update called on
     * it after the community calibers arrive.
     */
    @Inject
    protected static HistoryRuntimeExceptionDaoProvider historyDao;

    /**
     * Single shared History: case 2011 sets its stop time, and isModified reads its int getters by
     * reflection.
     */
    @Inject
    protected static History history;

    /**
     * Only stores the context; no request is sent until startUpdateProcess is called.
     */
    public CatalogUpdateModule(Context context) {
        this.context = context;
    }

    public void startUpdateProcess() {
        // Registers handler, so every reply to the requests below arrives as a Message whose what
        // value is the request code.
        connectionService.setup(context, handler, false);

        // The lower bound is formatted in UTC, the time zone of the server's timestamps, and
        // URL-encoded before it is passed to every request.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        History lastHistory = historyDao.getLastHistory();
        Calendar appDateCalendar = Calendar.getInstance();

        // With no history, the first run uses a fixed default date as the bound;
        // Calendar.getInstance keeps the current time of day and the device time zone in that
        // case.
        if (lastHistory == null) {
            appDateCalendar.set(2014, 1, 2);
        } else {
            appDateCalendar.setTime(lastHistory.getStopAt());
        }

        // appDate keeps the bound unencoded, because getClassForUpdate compares it against each
        // server timestamp as a Date.
        appDate = appDateCalendar.getTime();
        try {
            // Every Java platform must support UTF-8, so the catch is not expected to run; if it
            // did, date would keep its previous value, which is null on the first call.
            date = URLEncoder.encode(format.format(appDateCalendar.getTime()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        GetFormVars gfv = new GetFormVars(date);
        // The two requests are sent back to back without waiting, so their replies may arrive in
        // either order; the form vars reply plays no part in the class chain.
        connectionService.executeRequest(gfv, 2010, null);

        GetRuagTimestamps grt = new GetRuagTimestamps();
        // GetRuagTimestamps takes no date; its reply, code 2012, decides which class requests
        // follow.
        connectionService.executeRequest(grt, 2012, null);

        databaseHelper.test();
    }


    /**
     * Drops one pending class name; remove takes only the first equal entry and leaves the list
     * unchanged for a name it does not hold. synchronized makes the remove, the size check and the
     * follow-up request a single step per call.
     */
    public synchronized void removeClass(String clazz) {
        try {
            classForUpdate.remove(clazz);

            Log.d(TAG, "-------------------- start classForUpdate " + classForUpdate.size() + " ----------------------");
            for (String rest : classForUpdate) {
                Log.d(TAG, rest);
            }
            Log.d(TAG, "-------------------- end classForUpdate -----------------------");

            // Every call that finds the list empty sends GetCommunityCalibers, so a repeated or
            // unknown name passed after the list has emptied sends the request again.
            if (classForUpdate.size() == 0) {
                GetCommunityCalibers gcc = new GetCommunityCalibers(this.date);
                connectionService.executeRequest(gcc, 2011, null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Walks every stored hunting target category, looks up that category's associations by
     * huntingTargetCategoryId and calls ViewUtils.getImage for each associated target id; one
     * query runs per category, so N categories cost N association queries.
     */
    private void loadHuntingTargetImage() {
        Log.d(TAG, "load HuntingTargetImages ...");
        // The DAOs are raw types, so the lists from queryForAll and queryForEq are assigned to
        // typed lists without a check.
        RuntimeExceptionDao targetCategoriesDao = databaseHelper.get(RuagCoreCommunityHuntingTargetCategories.class);
        List<RuagCoreCommunityHuntingTargetCategories> targetCategoriesList = targetCategoriesDao.queryForAll();

        RuntimeExceptionDao communityHuntingTargetCategoryAssociationsDao = databaseHelper.get(RuagCoreCommunityHuntingTargetCategoryAssociations.class);

        for (RuagCoreCommunityHuntingTargetCategories targetCategories : targetCategoriesList) {
            // A category without an id has nothing to match in the associations and is skipped.
            if (targetCategories.getHuntingTargetCategoryId() == null) {
                continue;
            }

            List<RuagCoreCommunityHuntingTargetCategoryAssociations> associations = communityHuntingTargetCategoryAssociationsDao.queryForEq("huntingTargetCategoryId", targetCategories.getHuntingTargetCategoryId());
            for (RuagCoreCommunityHuntingTargetCategoryAssociations aktHuntingTargetCategoryAssociation : associations) {
                ViewUtils.getImage(aktHuntingTargetCategoryAssociation.getHuntingTargetId(), 2, null);
            }
        }
        Log.d(TAG, "... end HuntingTargetImages");
    }

    /**
     * Returns the names of the public Timestamps fields whose value lies after appDate, so appDate
     * must already be set by startUpdateProcess. Example: a field whose server time is one second
     * later than appDate is returned, while one equal to appDate is not, because before is strict.
     */
    private List<String> getClassForUpdate(Timestamps timestamps) throws IllegalAccessException, ParseException {
        // The trailing Z is matched as a literal; the time zone is set to UTC, which Z stands for.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        List<String> updateClasses = new ArrayList<>();
        // getFields returns public fields only, inherited ones included, in no set order; each
        // must hold a String, or the cast throws a ClassCastException that nothing here catches.
        final Field[] fields = timestamps.getClass().getFields();
        for (Field field : fields) {
            // iterate over all public fields, they have Dates as Value:
            final String timestamp = (String) field.get(timestamps);

            // A value that does not match the pattern throws ParseException; case 2012 catches it,
            // so classForUpdate keeps its previous value and no class request is sent.
            Date ruagDate = format.parse(timestamp);
            if (appDate.before(ruagDate)) {
                updateClasses.add(field.getName());
            }
        }
        return updateClasses;
    }

    /**
     * Collects every History int counter above zero into a map from method name to value as text;
     * an empty map makes case 2011 skip UpdateService. It reads the shared static history, so it
     * needs no instance.
     */
    public static HashMap<String, String> isModified() {
        HashMap<String, String> modified = new HashMap<>();

        Object[] paramsObj = {};
        // Only public no-argument methods returning int are meant to be called here. An int method
        // with parameters would make invoke throw IllegalArgumentException, which is not caught.
        // Inherited methods such as hashCode also return int and are counted unless listed in
        // HISTORY_IGNORED_METHODS.
        final Method[] methods = History.class.getMethods();
        for (Method method : methods) {
            try {
                // The type name check matches primitive int only; getters that return Integer are
                // skipped.
                if (method.getReturnType().getName().equals("int")) {
                    String methodName = method.getName();
                    if (!StaticValues.HISTORY_IGNORED_METHODS.contains(methodName)) {
                        // invoke boxes the int, and toString followed by parseInt turns it back
                        // into a number: a counter of 3 is kept as the string 3, while 0 or -1 are
                        // dropped.
                        String value = method.invoke(history, paramsObj).toString();
                        if (Integer.parseInt(value) > 0) {
                            modified.put(methodName, value);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }


        return modified;
    }

    /**
     * Counts one resend of the request with this code; false once MAX_RETRIES were sent.
     */
    private boolean mayRetry(int code) {
        // Example: the first three calls see 0, 1 and 2 and return true; the fourth sees 3 and
        // returns false, so each code is resent at most three times.
        int sent = retries.containsKey(code) ? retries.get(code) : 0;
        retries.put(code, sent + 1);
        return sent < MAX_RETRIES;
    }

    /**
     * Runs on the main looper, so the cases below run one at a time on the main thread. Each reply
     * carries its payload in the data Bundle under response or error, and class replies also carry
     * an entity entry.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // GetFormVars
                case 2010:
                    FormVars formVars = (FormVars) msg.getData().get("response");
                    if (formVars != null) {
                        // A stored form vars response ends this step; nothing else waits for it.
                        formVarsManager.createIfNotExist(formVars);
                    } else {
                        ShowError ce = (ShowError) msg.getData().get("error");
                        if (ce != null) {
                            // Status 500 ends this step for good. Any other error resends the same
                            // request at once, at most MAX_RETRIES times. When both response and
                            // error are null, nothing happens.
                            if (ce.getStatus() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                                Log.wtf(TAG, "CatalogUpdateModule give up with StatusCode: " + ce.getStatus());
                            } else if (mayRetry(msg.what)) {
                                GetFormVars gfv = new GetFormVars(date);
                                connectionService.executeRequest(gfv, 2010, null);
                            }
                        }
                    }
                    break;

                // GetCommunityCalibers
                case 2011:
                    ShowCommunityCalibers communityCalibers = (ShowCommunityCalibers) msg.getData().get("response");
                    if (communityCalibers != null) {
                        // Storing the calibers is the last step of a run, and only after it is the
                        // stop time changed, so a run whose caliber request gives up with 500 or
                        // runs out of resends leaves the stop time as it was.
                        communityCaliberManager.createIfNotExists(communityCalibers);
                        // The stop time is the moment this reply is handled, not any of the server
                        // timestamps.
                        history.setStopAt(new Date());
                        historyDao.update();
                        // loadHuntingTargetImage runs its database queries here, on the main
                        // thread, before isModified is checked.
                        loadHuntingTargetImage();
                        // Any History counter above zero starts UpdateService with the action
                        // updateCatalogRequest; otherwise the run ends here.
                        if (isModified().size() > 0) {
                            Intent intent = new Intent(context, UpdateService.class);
                            intent.setAction("updateCatalogRequest");
                            context.startService(intent);
                        }

                    } else {
                        ShowError ce = (ShowError) msg.getData().get("error");
                        if (ce != null) {
                            // Same error handling as for the form vars; resends are counted under
                            // code 2011, apart from the other codes.
                            if (ce.getStatus() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                                Log.wtf(TAG, "CatalogUpdateModule give up with StatusCode: " + ce.getStatus());
                            } else if (mayRetry(msg.what)) {
                                GetCommunityCalibers gcc = new GetCommunityCalibers(date);
                                connectionService.executeRequest(gcc, 2011, null);
                            }
                        }
                    }
                    break;

                // GetRuagTimestamps
                case 2012:
                    ShowRuagTimestamps timestamps = (ShowRuagTimestamps) msg.getData().get("response");
                    if (timestamps != null) {
                        try {
                            // Replaces any earlier list, so a later timestamps reply starts the
                            // class chain over with a fresh list.
                            classForUpdate = getClassForUpdate(timestamps.getTimestamps());
                            // When nothing is newer than appDate, the class requests are skipped
                            // and the chain goes straight to the community calibers.
                            if (classForUpdate.size() == 0) {
                                GetCommunityCalibers gcc = new GetCommunityCalibers(date);
                                connectionService.executeRequest(gcc, 2011, null);
                            } else {
                                // Posts code 2013 back to this same handler, so the class requests
                                // are sent in a later pass of the main loop, not inside this one.
                                sendEmptyMessage(2013);
                            }
                        } catch (IllegalAccessException e) {
                            Log.e(TAG, e.getMessage(), e);
                        } catch (ParseException e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    } else {
                        ShowError ce = (ShowError) msg.getData().get("error");
                        if (ce != null) {
                            // A timestamps resend uses a fresh GetRuagTimestamps, which takes no
                            // date.
                            if (ce.getStatus() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                                Log.wtf(TAG, "CatalogUpdateModule give up with StatusCode: " + ce.getStatus());
                            } else if (mayRetry(msg.what)) {
                                GetRuagTimestamps grt = new GetRuagTimestamps();
                                connectionService.executeRequest(grt, 2012, null);
                            }
                        }
                    }
                    break;

                // send Request for updatable Classes
                case 2013:
                    // Unknown keys are gathered here and removed after the loop, because removing
                    // from classForUpdate while the for-each walks it would throw
                    // ConcurrentModificationException. Each known key sends its request in list
                    // order under code 2014, with the key as the third argument.
                    List<String> unusedClassForUpdate = new ArrayList<>();
                    for (String key : classForUpdate)
                        if (key.equals("round")) {
                            GetRuagRounds request = new GetRuagRounds(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("caliber")) {
                            GetRuagCalibers request = new GetRuagCalibers(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("bullet")) {
                            GetRuagBullets request = new GetRuagBullets(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("bulletPicture")) {
                            GetRuagBulletPictures request = new GetRuagBulletPictures(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("roundPicture")) {
                            GetRuagRoundPictures request = new GetRuagRoundPictures(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("roundBallisticData")) {
                            GetRoundBallisticData request = new GetRoundBallisticData(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("roundHuntingTargetAbility")) {
                            GetRoundHuntingTargetAbilities request = new GetRoundHuntingTargetAbilities(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("huntingTargetText")) {
                            GetHuntingTargetText request = new GetHuntingTargetText(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("roundHuntingCenterfireData")) {
                            GetRoundHuntingCenterfireData request = new GetRoundHuntingCenterfireData(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("bulletTypeText")) {
                            GetRuagBulletTypeText request = new GetRuagBulletTypeText(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("bulletText")) {
                            GetRuagBulletText request = new GetRuagBulletText(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("caliberText")) {
                            GetRuagCaliberText request = new GetRuagCaliberText(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("caseMaterialText")) {
                            GetRuagCaseMaterialText request = new GetRuagCaseMaterialText(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("roundHuntingShotshellData")) {
                            GetRoundHuntingShotshellData request = new GetRoundHuntingShotshellData(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("wadText")) {
                            GetWadText request = new GetWadText(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("roundText")) {
                            GetRuagRoundText request = new GetRuagRoundText(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("roundCountryText")) {
                            GetRoundCountyText request = new GetRoundCountyText(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else if (key.equals("roundCountryMapping")) {
                            GetRoundCountryMapping request = new GetRoundCountryMapping(date);
                            connectionService.executeRequest(request, 2014, key);
                        } else {
                            unusedClassForUpdate.add(key);
                        }

                    // If every key was unknown, the list is now empty and no reply will call
                    // removeClass, so the community calibers are requested here.
                    classForUpdate.removeAll(unusedClassForUpdate);
                    if (classForUpdate.size() == 0) {
                        GetCommunityCalibers gcc = new GetCommunityCalibers(date);
                        connectionService.executeRequest(gcc, 2011, null);
                    }
                    break;

                case 2014:
                    // The entity entry names the class this reply belongs to and should match one
                    // of the keys that case 2013 sends; it must not be null, since equals is
                    // called on it.
                    String className = (String) msg.getData().getSerializable("entity");

                    // Each block hands the response and this module to a manager and skips a null
                    // response. The blocks are separate ifs, but at most one matches because the
                    // keys differ. This code reads no error entry and sends no resend.
                    if (className.equals("round")) {
                        ShowRuagRounds rr = (ShowRuagRounds) msg.getData().get("response");
                        if (rr != null) {
                            roundManager.createIfNotExists(rr, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("caliber")) {
                        ShowRuagCalibers cc = (ShowRuagCalibers) msg.getData().get("response");
                        if (cc != null) {
                            caliberManager.createIfNotExists(cc, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("bullet")) {
                        ShowRuagBullets bb = (ShowRuagBullets) msg.getData().get("response");
                        if (bb != null) {
                            bulletManager.createIfNotExists(bb, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("bulletPicture")) {
                        ShowRuagBulletPictures ppr = (ShowRuagBulletPictures) msg.getData().get("response");
                        if (ppr != null) {
                            bulletManager.createIfNotExists(ppr, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("roundPicture")) {
                        ShowRuagRoundPictures rpr = (ShowRuagRoundPictures) msg.getData().get("response");
                        if (rpr != null) {
                            roundManager.createIfNotExists(rpr, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("roundBallisticData")) {
                        ShowRoundBallisticData rdd = (ShowRoundBallisticData) msg.getData().get("response");
                        if (rdd != null) {
                            roundManager.createIfNotExists(rdd, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("roundHuntingTargetAbility")) {
                        ShowRoundHuntingTargetAbilities rhta = (ShowRoundHuntingTargetAbilities) msg.getData().get("response");
                        if (rhta != null) {
                            roundManager.createIfNotExists(rhta, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("huntingTargetText")) {
                        ShowHuntingTargetText htt = (ShowHuntingTargetText) msg.getData().get("response");
                        if (htt != null) {
                            // Hunting target texts go to formVarsManager; the other class replies
                            // go to the round, caliber or bullet managers.
                            formVarsManager.createIfNotExists(htt, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("roundHuntingCenterfireData")) {
                        ShowRoundHuntingCenterfireData rhcd = (ShowRoundHuntingCenterfireData) msg.getData().get("response");
                        if (rhcd != null) {
                            roundManager.createIfNotExists(rhcd, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("bulletTypeText")) {
                        ShowRuagBulletTypeText rbtt = (ShowRuagBulletTypeText) msg.getData().get("response");
                        if (rbtt != null) {
                            bulletManager.createIfNotExists(rbtt, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("bulletText")) {
                        ShowRuagBulletText rbt = (ShowRuagBulletText) msg.getData().get("response");
                        if (rbt != null) {
                            bulletManager.createIfNotExists(rbt, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("caliberText")) {
                        ShowRuagCaliberText rct = (ShowRuagCaliberText) msg.getData().get("response");
                        if (rct != null) {
                            caliberManager.createIfNotExists(rct, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("caseMaterialText")) {
                        ShowRuagCaseMaterialText rcmt = (ShowRuagCaseMaterialText) msg.getData().get("response");
                        if (rcmt != null) {
                            roundManager.createIfNotExists(rcmt, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("roundHuntingShotshellData")) {
                        ShowRoundHuntingShotshellData shotshellData = (ShowRoundHuntingShotshellData) msg.getData().get("response");
                        if (shotshellData != null) {
                            roundManager.createIfNotExists(shotshellData, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("wadText")) {
                        ShowWadText wadText = (ShowWadText) msg.getData().get("response");
                        if (wadText != null) {
                            roundManager.createIfNotExists(wadText, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("roundText")) {
                        ShowRuagRoundText roundText = (ShowRuagRoundText) msg.getData().get("response");
                        if (roundText != null) {
                            roundManager.createIfNotExists(roundText, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("roundCountryText")) {
                        ShowRoundCountryText roundCountryText = (ShowRoundCountryText) msg.getData().get("response");
                        if (roundCountryText != null) {
                            roundManager.createIfNotExists(roundCountryText, CatalogUpdateModule.this);
                        }
                    }

                    if (className.equals("roundCountryMapping")) {
                        ShowRoundCountryMapping roundCountryMapping = (ShowRoundCountryMapping) msg.getData().get("response");
                        if (roundCountryMapping != null) {
                            roundManager.createIfNotExists(roundCountryMapping, CatalogUpdateModule.this);
                        }
                    }

                // Case 2014 falls through to here, which only breaks; any other code is ignored.
                default:
                    break;
            }
        }

    };
}
