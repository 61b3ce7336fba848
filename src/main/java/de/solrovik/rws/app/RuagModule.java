/*
 * Builds the app's dependency-injection graph as a Guice module, used through RoboGuice's
 * Context-based scopes. On the first configure() it opens the database through DatabaseManager and
 * DatabaseHelper, and it seeds the database from assets when the History table is missing. It then
 * inserts one History row stamped with the start time. After that it binds shared instances,
 * per-Context managers and one ORMLite RuntimeExceptionDao for each model class, and requests
 * static injection for the listed view, service and store classes. Setup state is kept in instance
 * fields, so calling configure() again on the same object reuses the database, History row and
 * helpers instead of rebuilding them.
 */
package de.solrovik.rws.app;

import android.database.sqlite.SQLiteDatabase;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.cache.ImageDownloaderCache;
import de.solrovik.rws.app.connect.imagedownloader.ImageDownloader;
import de.solrovik.rws.app.connect.request.basic.RuagGenericUrl;
import de.solrovik.rws.app.connect.task.DatabaseTask;
import de.solrovik.rws.app.module.CatalogUpdateModule;
import de.solrovik.rws.app.present.view.BulletTypeTextView;
import de.solrovik.rws.app.present.view.CaseMaterialTextView;
import de.solrovik.rws.app.present.view.HuntingReportCaliberView;
import de.solrovik.rws.app.present.view.HuntingReportRoundsView;
import de.solrovik.rws.app.present.view.HuntingReportShootDistanceView;
import de.solrovik.rws.app.present.view.HuntingReportTargetAgeView;
import de.solrovik.rws.app.present.view.HuntingReportTargetEscapeDistanceView;
import de.solrovik.rws.app.present.view.HuntingReportTargetWeightView;
import de.solrovik.rws.app.present.view.HuntingReportTargetWoundBodyPartView;
import de.solrovik.rws.app.present.view.HuntingReportWildCategoryView;
import de.solrovik.rws.app.present.view.HuntingTargetView;
import de.solrovik.rws.app.present.view.SearchFriendshipView;
import de.solrovik.rws.app.present.view.SearchHuntingReportMunitionView;
import de.solrovik.rws.app.present.view.ShowHistoryDialogElem;
import de.solrovik.rws.app.present.view.WildSelectorScrollElem;
import de.solrovik.rws.app.present.view.basic.BasicDialog;
import de.solrovik.rws.app.present.view.utils.FilterStore;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;
import de.solrovik.rws.app.present.view.utils.ViewUtils;
import de.solrovik.rws.app.service.imagedownload.ImageDownloadUtils;
import de.solrovik.rws.app.service.push.ServerUtilities;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.DatabaseHelperWrapper;
import de.solrovik.rws.app.store.manager.AccountManager;
import de.solrovik.rws.app.store.manager.BulletManager;
import de.solrovik.rws.app.store.manager.CaliberManager;
import de.solrovik.rws.app.store.manager.CommunityCaliberManager;
import de.solrovik.rws.app.store.manager.DatabaseManager;
import de.solrovik.rws.app.store.manager.FormVarsManager;
import de.solrovik.rws.app.store.manager.RoundManager;
import de.solrovik.rws.app.store.model.Account;
import de.solrovik.rws.app.store.model.History;
import de.solrovik.rws.app.store.model.HuntingReport;
import de.solrovik.rws.app.store.model.HuntingReportShootDistance;
import de.solrovik.rws.app.store.model.HuntingReportTarget;
import de.solrovik.rws.app.store.model.HuntingReportTargetAge;
import de.solrovik.rws.app.store.model.HuntingReportTargetEscapeDistance;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoOrgan;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoOrganText;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundBodyPart;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundBodyPartText;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundLocation;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundLocationText;
import de.solrovik.rws.app.store.model.HuntingReportTargetShootBehavior;
import de.solrovik.rws.app.store.model.HuntingReportTargetShootBehaviorText;
import de.solrovik.rws.app.store.model.HuntingReportTargetWeight;
import de.solrovik.rws.app.store.model.HuntingTarget;
import de.solrovik.rws.app.store.model.HuntingTargetText;
import de.solrovik.rws.app.store.model.InjuriesInfo;
import de.solrovik.rws.app.store.model.NanoUser;
import de.solrovik.rws.app.store.model.OutgoingSynchronization;
import de.solrovik.rws.app.store.model.OutsideCondition;
import de.solrovik.rws.app.store.model.Photo;
import de.solrovik.rws.app.store.model.RoundCountryMapping;
import de.solrovik.rws.app.store.model.RoundCountryText;
import de.solrovik.rws.app.store.model.RuagCoreBulletPicture;
import de.solrovik.rws.app.store.model.RuagCoreBulletText;
import de.solrovik.rws.app.store.model.RuagCoreBulletType;
import de.solrovik.rws.app.store.model.RuagCoreBulletTypeText;
import de.solrovik.rws.app.store.model.RuagCoreBullets;
import de.solrovik.rws.app.store.model.RuagCoreCaliber;
import de.solrovik.rws.app.store.model.RuagCoreCaliberText;
import de.solrovik.rws.app.store.model.RuagCoreCaseMaterialText;
import de.solrovik.rws.app.store.model.RuagCoreCommunityCaliber;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTarget;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetCategories;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetCategoryAssociations;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetImages;
import de.solrovik.rws.app.store.model.RuagCoreRound;
import de.solrovik.rws.app.store.model.RuagCoreRoundBallisticData;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingCenterfireData;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingShotshellData;
import de.solrovik.rws.app.store.model.RuagCoreRoundHuntingTargetAbilities;
import de.solrovik.rws.app.store.model.RuagCoreRoundPicture;
import de.solrovik.rws.app.store.model.RuagCoreRoundText;
import de.solrovik.rws.app.store.model.RuagCoreWadText;
import de.solrovik.rws.app.store.model.UsedAmmunition;
import de.solrovik.rws.app.store.model.Weidmannsheil;
import de.solrovik.rws.app.store.model.Wound;
import de.solrovik.rws.app.store.provider.DaoProvider;
import de.solrovik.rws.app.store.provider.HistoryRuntimeExceptionDaoProvider;
import de.solrovik.rws.app.store.provider.RuntimeExceptionDaoProvider;

import java.util.Date;

import roboguice.inject.ContextSingleton;

/**
 * Holds setup state between configure() calls and publishes the last configured instance through a
 * static field. Outside code can then reach the DatabaseHelper without going through the injector.
 */
public class RuagModule extends AbstractModule {
	
	private static final String TAG = RuagModule.class.getSimpleName();
	
	/**
	 * Created once, inside the databaseManager guard, and never replaced afterwards. It is bound
	 * as a shared instance, and every injected SQLiteDatabase comes from its
	 * getWritableDatabase().
	 */
	private DatabaseHelper databaseHelper;
	/**
	 * The History row inserted on the first configure(). The same object is bound for injection
	 * and handed to HistoryRuntimeExceptionDaoProvider, so both see the same row.
	 */
	private History history;
	/**
	 * Also serves as the "History row already written" flag. A null value means no row has been
	 * inserted by this instance yet.
	 */
	private Date startAt;
	/**
	 * Also serves as the "database already initialised" flag. While it is non-null, configure()
	 * skips opening the database and the asset copy.
	 */
	private DatabaseManager databaseManager;
	
	/**
	 * Raw-typed DAO for History. It is fetched first to check that the table exists, then fetched
	 * again before the insert.
	 */
	private RuntimeExceptionDao historyRuntimeExceptionDao;
	/**
	 * Built lazily from the History DAO and row, then reused on later configure() calls.
	 */
	private HistoryRuntimeExceptionDaoProvider historyRuntimeExceptionDaoProvider;

	private FilterStore filterStore;
	private NavigationUtils navigationUtils;
	/**
	 * The last RuagModule whose configure() reached the end. It stays null until then.
	 */
	private static RuagModule ruagModule;

	/**
	 * Step order matters here. Database setup must run first, because the History insert and the
	 * SQLiteDatabase binding both use databaseHelper. For example, a first call finds
	 * databaseManager and startAt both null, so it opens the database and writes one History row.
	 * A second call on the same object finds both set, so it writes no new row and rebinds the
	 * same helper, History row, provider, FilterStore and NavigationUtils.
	 */
	@Override
	protected void configure() {
		
		
		// Guards the whole database setup so it runs at most once per module instance.
		if(databaseManager == null){
			this.databaseManager = new DatabaseManager();
			// The wrapper comes from the manager, and the helper created below only reaches the
			// database through it.
			DatabaseHelperWrapper databaseHelperWrapper = this.databaseManager.getDatabaseHelper();
			
			this.databaseHelper = new DatabaseHelper();
			this.databaseHelper.setDatabaseHelperWrapper(databaseHelperWrapper);
			
			// This DAO is fetched over the first wrapper and used here only for the
			// table-existence check.
			this.historyRuntimeExceptionDao = this.databaseHelper.getRuntimeExceptionDao(History.class);
			
			// Only runs when the History table is missing from the freshly opened database. The
			// bundled database is copied from assets, and the helper then gets a new wrapper from
			// the manager so later access does not go through the wrapper taken before the copy.
			// createFTS3 is then run on the new writable database. The order matters: copy first,
			// swap the wrapper second, create last.
			if(!historyRuntimeExceptionDao.isTableExists()){
				this.databaseHelper.copyDatabaseFromAsset();
				this.databaseHelper.setDatabaseHelperWrapper(this.databaseManager.getNewDatabaseHelper());
				this.databaseHelper.createFTS3(this.databaseHelper.getWritableDatabase());
			}
		}
		
		// Unlike the other shared objects, this one is not cached in a field. Each configure()
		// call therefore binds a new ImageDownloader.
		ImageDownloader imageDownloader = new ImageDownloader();
		
		// Because startAt is set only here and never cleared, a module instance inserts at most
		// one History row.
		if(this.startAt == null){
			
			// The configure time becomes the session start stored in the History row.
			this.startAt = new Date();
			
			this.history = new History(this.startAt);
			
			// The DAO is fetched again from the helper. If the asset copy ran, the helper now
			// holds the new wrapper, so the insert goes through the database that the copy
			// produced.
			this.historyRuntimeExceptionDao = this.databaseHelper.getRuntimeExceptionDao(History.class);
			// RuntimeExceptionDao turns SQLException into an unchecked exception. A failed insert
			// therefore aborts configure() before any bindings are made.
			this.historyRuntimeExceptionDao.create(this.history);
			
		}
		
		// Reusing the existing provider keeps it tied to the first DAO and History row, even
		// though the DAO field was reassigned.
		this.historyRuntimeExceptionDaoProvider = (this.historyRuntimeExceptionDaoProvider == null) ? new HistoryRuntimeExceptionDaoProvider(this.historyRuntimeExceptionDao,this.history):this.historyRuntimeExceptionDaoProvider;
		// A single FilterStore per module instance, so every injection point shares the same
		// filter state.
		this.filterStore = (this.filterStore == null) ? new FilterStore():this.filterStore;
		this.navigationUtils = (this.navigationUtils == null)?NavigationUtils.getInstance() : this.navigationUtils;
		
		// toInstance bindings give every injection in this injector the same object, with no
		// per-Context scoping.
		bind(NavigationUtils.class).toInstance(this.navigationUtils);
		bind(HistoryRuntimeExceptionDaoProvider.class).toInstance(this.historyRuntimeExceptionDaoProvider);
		// Injecting History yields the row created for the current start, not a row loaded from
		// the table.
		bind(History.class).toInstance(this.history);
		bind(DatabaseHelper.class).toInstance(this.databaseHelper);
		bind(ImageDownloader.class).toInstance(imageDownloader);
		bind(FilterStore.class).toInstance(this.filterStore);
		// The database is opened once, here at configure time. Every SQLiteDatabase injection
		// receives the object returned by this one call.
		bind(SQLiteDatabase.class).toInstance(this.databaseHelper.getWritableDatabase());
		
		// ContextSingleton gives one instance per Android Context. Injections within one Activity
		// or Service therefore share a manager, while different Contexts each get their own.
		bind(AccountManager.class).in(ContextSingleton.class);
		bind(BulletManager.class).in(ContextSingleton.class);
		bind(CaliberManager.class).in(ContextSingleton.class);
		bind(CommunityCaliberManager.class).in(ContextSingleton.class);
		bind(RoundManager.class).in(ContextSingleton.class);
		bind(FormVarsManager.class).in(ContextSingleton.class);
		// ConnectionService is also listed for static injection below. Its static members are
		// filled once, and instances are created per Context.
		bind(ConnectionService.class).in(ContextSingleton.class);

		// A TypeLiteral is needed because generic type arguments are erased at runtime; without
		// it, DAOs for different model classes could not be told apart as keys. Every DAO key in
		// this list uses Integer as the id type. Each key is served by a
		// RuntimeExceptionDaoProvider built for the matching model class, and each is scoped per
		// Context. An injection point asking for a DAO type not listed here has no binding.
		bind(new TypeLiteral<RuntimeExceptionDao<History, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(History.class))
			.in(ContextSingleton.class);

		// Account is bound twice in this module. This binding is the DAO type; a separate binding
		// further down supplies the Account model itself.
		bind(new TypeLiteral<RuntimeExceptionDao<Account, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(Account.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreBulletPicture, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreBulletPicture.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreBulletType, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreBulletType.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreBullets, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreBullets.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreCaliber, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreCaliber.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreRound, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreRound.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreRoundPicture, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreRoundPicture.class))
			.in(ContextSingleton.class);
		// The community caliber DAO sits alongside CommunityCaliberManager, which is bound per
		// Context above.
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreCommunityCaliber, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreCommunityCaliber.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingReportShootDistance, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingReportShootDistance.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingReportTargetAge, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingReportTargetAge.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingReportTargetEscapeDistance, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingReportTargetEscapeDistance.class))
			.in(ContextSingleton.class);
		// The injury detail tables come in pairs: a base class plus a Text class. Each class of a
		// pair gets its own DAO binding.
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingReportTargetInjuriesInfoOrgan, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingReportTargetInjuriesInfoOrgan.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingReportTargetInjuriesInfoOrganText, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingReportTargetInjuriesInfoOrganText.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingReportTargetInjuriesInfoWoundBodyPart, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingReportTargetInjuriesInfoWoundBodyPart.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingReportTargetInjuriesInfoWoundBodyPartText, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingReportTargetInjuriesInfoWoundBodyPartText.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingReportTargetInjuriesInfoWoundLocation, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingReportTargetInjuriesInfoWoundLocation.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingReportTargetInjuriesInfoWoundLocationText, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingReportTargetInjuriesInfoWoundLocationText.class))
			.in(ContextSingleton.class);	
		// The same provider-and-scope pattern applies to the shoot-behaviour entry and its Text
		// companion.
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingReportTargetShootBehavior, Integer>>() {})
		.toProvider(new RuntimeExceptionDaoProvider(HuntingReportTargetShootBehavior.class))
		.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingReportTargetShootBehaviorText, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingReportTargetShootBehaviorText.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingReportTargetWeight, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingReportTargetWeight.class))
			.in(ContextSingleton.class);
		// Hunting target lookups and their texts are bound the same way as the report-related DAOs
		// above.
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingTarget, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingTarget.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingTargetText, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingTargetText.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreRoundBallisticData, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreRoundBallisticData.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreRoundHuntingTargetAbilities, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreRoundHuntingTargetAbilities.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreRoundHuntingCenterfireData, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreRoundHuntingCenterfireData.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreBulletTypeText, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreBulletTypeText.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreBulletText, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreBulletText.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreCaliberText, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreCaliberText.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreCaseMaterialText, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreCaseMaterialText.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreRoundHuntingShotshellData, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreRoundHuntingShotshellData.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreWadText, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreWadText.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreRoundText, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreRoundText.class))
			.in(ContextSingleton.class);
		// The community hunting target tables (targets, categories, category associations and
		// images) each get their own DAO key.
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreCommunityHuntingTarget, Integer>>() {})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreCommunityHuntingTarget.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreCommunityHuntingTargetCategories, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreCommunityHuntingTargetCategories.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreCommunityHuntingTargetCategoryAssociations, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreCommunityHuntingTargetCategoryAssociations.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RuagCoreCommunityHuntingTargetImages, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(RuagCoreCommunityHuntingTargetImages.class))
			.in(ContextSingleton.class);
		// The DAOs from here down cover the hunting report data and the records for users,
		// Weidmannsheil and outgoing synchronization.
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingReportTarget, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingReportTarget.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<UsedAmmunition, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(UsedAmmunition.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<OutsideCondition, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(OutsideCondition.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<Photo, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(Photo.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<InjuriesInfo, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(InjuriesInfo.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<Wound, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(Wound.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<HuntingReport, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(HuntingReport.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<NanoUser, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(NanoUser.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<Weidmannsheil, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(Weidmannsheil.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<OutgoingSynchronization, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(OutgoingSynchronization.class))
			.in(ContextSingleton.class);

		// The round-by-country text and mapping tables follow the same Integer-id DAO pattern.
		bind(new TypeLiteral<RuntimeExceptionDao<RoundCountryText, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(RoundCountryText.class))
			.in(ContextSingleton.class);
		bind(new TypeLiteral<RuntimeExceptionDao<RoundCountryMapping, Integer>>(){})
			.toProvider(new RuntimeExceptionDaoProvider(RoundCountryMapping.class))
			.in(ContextSingleton.class);


		// This binding has no scope, so every Account injection calls DaoProvider.get() again
		// rather than reusing an earlier result.
		bind(Account.class).toProvider(new DaoProvider(Account.class));

		// requestStaticInjection fills each listed class's static @Inject fields and methods when
		// the injector is created. A class whose statics are injected must be listed here,
		// otherwise those fields keep their defaults.
		requestStaticInjection(ImageDownloaderCache.class);
		requestStaticInjection(CatalogUpdateModule.class);
		requestStaticInjection(RuagGenericUrl.class);
		// The report and selector views below receive their dependencies through statics, which
		// are set once per injector rather than per view instance.
		requestStaticInjection(HuntingReportShootDistanceView.class);
		requestStaticInjection(HuntingReportRoundsView.class);
		requestStaticInjection(HuntingReportTargetAgeView.class);
		requestStaticInjection(HuntingReportTargetWeightView.class);
		requestStaticInjection(HuntingReportTargetWoundBodyPartView.class);
		requestStaticInjection(HuntingReportCaliberView.class);
		requestStaticInjection(HuntingTargetView.class);
		requestStaticInjection(BulletTypeTextView.class);
		requestStaticInjection(CaseMaterialTextView.class);
		requestStaticInjection(HuntingReportTargetEscapeDistanceView.class);
		requestStaticInjection(ShowHistoryDialogElem.class);
		requestStaticInjection(BasicDialog.class);
		requestStaticInjection(SearchHuntingReportMunitionView.class);
		requestStaticInjection(SearchFriendshipView.class);
		requestStaticInjection(WildSelectorScrollElem.class);
		requestStaticInjection(ViewUtils.class);
		// The push-server utilities and image download helpers also read their collaborators from
		// statically injected members.
		requestStaticInjection(ServerUtilities.class);
		requestStaticInjection(ImageDownloadUtils.class);
		requestStaticInjection(ConnectionService.class);
		// DatabaseTask gets its statics from the bindings above, including the DatabaseHelper and
		// SQLiteDatabase instances.
		requestStaticInjection(DatabaseTask.class);
		requestStaticInjection(HuntingReportWildCategoryView.class);

		// DatabaseHelper is created by hand above, yet its static members are still injected here.
		// Its static state is therefore set by the injector, independent of the bound instance.
		requestStaticInjection(DatabaseHelper.class);
		requestStaticInjection(DatabaseHelperWrapper.class);
		

		// This is assigned last, so getRuagModule() returns null until one configure() call has
		// finished. If a step above throws, the field keeps its previous value.
		RuagModule.ruagModule = this;
	}
	
	/**
	 * Returns null before the first configure(). Afterwards it returns the same helper that is
	 * bound for injection.
	 */
	public DatabaseHelper getDatabaseHelper(){
		return this.databaseHelper;
	}
	
	/**
	 * Gives code outside the injector access to the module, and through getDatabaseHelper() to the
	 * shared helper. Returns null until configure() has completed once.
	 */
	public static RuagModule getRuagModule(){
		return RuagModule.ruagModule;
	}
}
