/*
 * Syncs CSPA exercise data with a REST API in the background. It uploads unsynced exercise
 * sessions, then refreshes language sets, chapter structures and person scores in the local
 * database. Before any network call, both sync paths run verifyOrUpdateCspaToken, which renews and
 * stores the bearer token through refreshCasaToken when it is missing or close to expiry.
 * syncExercises always runs the session upload first and uses its result, together with a stored
 * last-finish time, to throttle itself. A progress notification is open while network work runs,
 * and outcomes are reported through local broadcasts and preference flags.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.json.JSONException;
import org.json.JSONObject;

import pl.zalnorel.callan.callandigitalbooks.AppEvents;
import pl.zalnorel.callan.callandigitalbooks.db.CspaPrefs_;
import pl.zalnorel.callan.callandigitalbooks.db.mappers.ApiPersonScoresMapper;
import pl.zalnorel.callan.callandigitalbooks.db.mappers.ExerciseSessionToApiExerciseSessionMapper;
import pl.zalnorel.callan.callandigitalbooks.db.mappers.ExerciseStructMapper;
import pl.zalnorel.callan.callandigitalbooks.db.mappers.LangSetMapper;
import pl.zalnorel.callan.callandigitalbooks.db.model.Chapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.ExerciseSession;
import pl.zalnorel.callan.callandigitalbooks.db.model.LangSet;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonChapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonScores;
import pl.zalnorel.callan.callandigitalbooks.exceptions.MissingExpectedKeyProperties;
import pl.zalnorel.callan.callandigitalbooks.rest.CspaRest;
import pl.zalnorel.callan.callandigitalbooks.utils.ProgressNotifier;
import pl.zalnorel.callan.casa.dbModel.cspa.ExerciseSet;
import pl.zalnorel.callan.casa.web.api.cspa.ApiExercisesStructure;
import pl.zalnorel.callan.casa.web.api.cspa.ApiPersonScores;
import pl.zalnorel.callan.drm.mobile.AuthorizationResult;

@EIntentService
public class CspaService extends IntentService {
    // minimum interval between full exercise syncs when there were no sessions to sync
    private static final long MAX_SYNC_FREQ_SECONDS = 5L;

    @RestService
    CspaRest cspaRest;

    @Bean
    CommunicationProtocols communicationProtocols;

    @Bean
    pl.zalnorel.callan.callandigitalbooks.db.services.CspaService cspaDbService;

    @Pref
    CspaPrefs_ cspaPrefs;

    /**
     * Created in init after injection; both sync paths open a notification through it while
     * network work runs.
     */
    private ProgressNotifier progressNotifier;

    public CspaService() {
        super("Cspa Service");
    }

    @AfterInject
    public void init() {
        this.progressNotifier = new ProgressNotifier(getApplicationContext());
    }

    @ServiceAction
    @Background
    public void syncCspaSessions() {
        // The boolean result is dropped here; only syncExercises uses it to decide whether
        // throttling applies.
        syncCspaSessionsInternal();
    }

    /**
     * Returns true only when there was at least one session and both the upload and the local
     * marking succeeded. With no sessions it sends the normal finish broadcast and returns false
     * without touching the token or the notification.
     */
    private boolean syncCspaSessionsInternal() {
        final List<ExerciseSession> all_sessions = cspaDbService.findSessionsToSync();
        if(all_sessions == null || all_sessions.isEmpty()) {
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(AppEvents.BROADCAST_SYNC_FINISHED));
            return false;
        }
        ProgressNotifier.Notification notification = null;
        try {
            notification = progressNotifier.startNotification();
            verifyOrUpdateCspaToken();
            cspaRest.syncMobileSessions(new ExerciseSessionToApiExerciseSessionMapper().mapToList(all_sessions));
            // Sessions are marked synced only after the REST call returns, so a failed upload
            // leaves them queued for the next run.
            cspaDbService.updateSessionsAsSynced(all_sessions);
            // Clears the flag that the catch block sets, so the flag reflects the latest attempt
            // that had sessions to send.
            cspaPrefs.edit().hasFailedSessionSync().put(false).apply();
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(AppEvents.BROADCAST_SYNC_FINISHED));
            return true;
        } catch (Exception e) {
            // Any failure lands here, including token renewal. An error broadcast replaces the
            // finish broadcast, and the method falls through to return false.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("pl.zalnorel.callan.broadcast.CSPA_SYNC_FINISHED_WITH_ERRORS"));
            Crashlytics.logException(e);
            e.printStackTrace();
            cspaPrefs.edit().hasFailedSessionSync().put(true).apply();
        } finally {
            // The notification is closed on every path once it was started, failures included.
            if(notification != null) {
                notification.close();
            }
        }
        return false;
    }

    /**
     * isBackgroundTask only changes error handling: when it is true, MissingExpectedKeyProperties
     * failures are neither logged nor broadcast.
     */
    @ServiceAction
    @Background
    public void syncExercises(boolean isBackgroundTask) {
        final boolean foundSessionsToSync = syncCspaSessionsInternal();
        long lastFinished = cspaPrefs.lastFinishedCspaSync().getOr(0L);
        // Throttles only when nothing was uploaded. For example, if the last successful run
        // finished 3000 ms ago, 3000 < 5000 and the method returns; uploading any session skips
        // this check.
        if(!foundSessionsToSync && System.currentTimeMillis() - lastFinished < TimeUnit.SECONDS.toMillis(MAX_SYNC_FREQ_SECONDS)) {
            return; // locking sync frequency if nothing to sync
        }
        ProgressNotifier.Notification notification = null;
        try {
            notification = progressNotifier.startNotification();
            verifyOrUpdateCspaToken();

            // Order matters: language sets are stored first, because preloadChaptersStructure
            // reads them back from the database to choose which structures to request.
            loadLangSet();
            final List<Chapter> allChapters = preloadChaptersStructure();
            final Set<Long> chaptersWithAvailableScoring = preloadScoring();

            final List<Chapter> chaptersWithMissingStructure = findChaptersWithMissingStructure();
            final Map<Long, Chapter> chaptersWithMissingStructureIdsMap = new HashMap<>();
            for(Chapter chapter : chaptersWithMissingStructure) {
                chaptersWithMissingStructureIdsMap.put(chapter.getId(), chapter);
            }
            final List<PersonChapter> availablePersonChapters = findAvailableChapters();
            Set<Long> availablePersonChapterIds = new HashSet<>();
            for(PersonChapter personChapter : availablePersonChapters) {
                availablePersonChapterIds.add(personChapter.getChapter().getId());
            }

            // Keeps only changed chapters that the person can access. For example, changed {1,2}
            // with available {2,3} leaves {2}.
            Iterator<Chapter> chaptersIter = allChapters.iterator();
            while(chaptersIter.hasNext()) {
                final Chapter chapter = chaptersIter.next();
                if(!availablePersonChapterIds.contains(chapter.getId())) {
                    chaptersIter.remove();
                }
            }
            Set<Long> allChaptersIds = new HashSet<>();
            for(Chapter chapter : allChapters) {
                allChaptersIds.add(chapter.getId());
            }

            // Adds available chapters whose stored structure is empty and that are not already
            // queued. Continuing the example, missing {3,4} adds chapter 3 to give {2,3}; chapter
            // 4 is skipped as unavailable.
            for(Long chapterId : availablePersonChapterIds) {
                if(chaptersWithMissingStructureIdsMap.containsKey(chapterId) && !allChaptersIds.contains(chapterId)) {
                    allChapters.add(chaptersWithMissingStructureIdsMap.get(chapterId));
                }
            }

            // One full-structure request per queued chapter; a single failure aborts the remaining
            // chapters through the catch below.
            for(Chapter chapter : allChapters) {
                loadStructure(chapter);
            }

            // Detailed scores are requested only for available chapters whose ids preloadScoring
            // returned.
            for(PersonChapter personChapter : availablePersonChapters) {
                if(!chaptersWithAvailableScoring.contains(personChapter.getChapter().getId())) {
                    continue;
                }
                loadScoring(personChapter);
            }

            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(AppEvents.BROADCAST_EXERCISE_RELOADED));
            // Recorded only on success, so a failed run never throttles the next one.
            cspaPrefs.edit().lastFinishedCspaSync().put(System.currentTimeMillis()).apply();
        } catch (Exception ex) {
            final Throwable rootCause = ex.getCause();
            // Only the immediate cause is inspected, so ex itself being a ConnectException does
            // not match.
            boolean isConnectionErrorRootCause = rootCause != null && (rootCause instanceof ConnectException || rootCause instanceof UnknownHostException || rootCause instanceof SocketException);
            // Connection failures are dropped silently in both modes, and missing key properties
            // only in background runs. Everything else is logged and broadcast as a connection
            // error.
            if ((isBackgroundTask && ex instanceof MissingExpectedKeyProperties) || isConnectionErrorRootCause) {
                //swallow connection errors, and missing key properties on background tasks
            } else {
                ex.printStackTrace();
                Crashlytics.logException(ex);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(AppEvents.BROADCAST_CSPA_CONNECTION_ERROR));
            }

        } finally {
            if(notification != null) {
                notification.close();
            }
        }
    }

    private List<PersonChapter> findAvailableChapters() {
        return this.cspaDbService.findAvailablePersonChapters();
    }

    /**
     * Empty because the subclass calls this first and then routes the intent by its action.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {}

    private List<Chapter> findChaptersWithMissingStructure() {
        return this.cspaDbService.findEmptyStructureChapters();
    }

    /**
     * Stores the person's overall scores and returns the chapter ids reported by the database
     * sync; syncExercises uses that set to limit detailed score requests.
     */
    private Set<Long> preloadScoring() {
        final ApiPersonScores apiPersonScores = cspaRest.loadPersonChapters();
        final PersonScores personScores = new ApiPersonScoresMapper().map(apiPersonScores);
        return cspaDbService.syncPersonScores(personScores);
    }

    List<Chapter> preloadChaptersStructure() {
        //collect chapters that are new or have a newer version than the stored ones
        final List<LangSet> langSets  = cspaDbService.listLangSets();
        List<Chapter> chapters  = cspaDbService.listAllChapters();
        List<Chapter> chaptersToLoadData = new ArrayList<>();
        // The map is built from the stored chapters before the loop writes anything, so versions
        // are compared with the state before this run.
        Map<Long, Chapter> currentChapterMap = new HashMap<>();
        for(Chapter chapter : chapters) {
            currentChapterMap.put(chapter.getId(), chapter);
        }
        for(LangSet langSet : langSets) {
            final ApiExercisesStructure apiExercisesStructure = cspaRest.loadChaptersStructure(langSet.getCode());
            final List<Chapter> mappedChapters = new ExerciseStructMapper().map(apiExercisesStructure);
            for(Chapter mappedChapter : mappedChapters) {
                // A chapter is queued when it is unknown locally or the server version is higher.
                // For example, stored version 2 against server version 3 is queued, while equal
                // versions are not.
                if(!currentChapterMap.containsKey(mappedChapter.getId()) || currentChapterMap.get(mappedChapter.getId()).getVersion() < mappedChapter.getVersion()) {
                    chaptersToLoadData.add(mappedChapter);
                }
            }
            // The structure is written for every mapped chapter, changed or not, with false as the
            // second argument; loadStructure later writes full structures with true.
            cspaDbService.syncExerciseDefinitionStruct(mappedChapters, false);
        }
        return chaptersToLoadData;
    }

    private void loadLangSet() {
        final List<ExerciseSet> exerciseSets = cspaRest.loadPersonAvailableExerciseSets();
        final List<LangSet> langSets = new LangSetMapper().mapToList(exerciseSets);
        cspaDbService.syncLangSets(langSets);
    }

    private void loadScoring(PersonChapter personChapter) {
        // One request per chapter id; the mapped scores are stored, and the returned id set is not
        // used here.
        final ApiPersonScores apiPersonScores = cspaRest.loadPersonChapterDetails(personChapter.getChapter().getId());
        final PersonScores personScores = new ApiPersonScoresMapper().map(apiPersonScores);
        cspaDbService.syncPersonScores(personScores);
    }

    private void loadStructure(Chapter chapter) {
        ApiExercisesStructure apiExercisesStructure = cspaRest.loadChapterFullStructure(chapter.getId());
        cspaDbService.syncExerciseDefinitionStruct(new ExerciseStructMapper().map(apiExercisesStructure), true);
    }

    /**
     * Method checks the locally stored CSPA token used with the API offered by CASA.
     * It validates if token is present and valid for at least another minute.
     * Otherwise the token is reloaded. The token is then set as bearer auth.
     */
    private void verifyOrUpdateCspaToken() {
        String token = cspaPrefs.cspaToken().getOr(null);
        Long validDate = cspaPrefs.cspaValidDate().getOr(-1L);
        // 1000 * 60 * 1 is 60000 ms. A token expiring 30 seconds from now is renewed, while one
        // expiring in two minutes is reused.
        if (token == null || validDate == null || (validDate < (System.currentTimeMillis() + 1000 * 60 * 1))) {
            refreshCasaToken();
            // Read again from preferences, because refreshCasaToken stores the new token there
            // rather than returning it.
            token = cspaPrefs.cspaToken().getOr(null);
        }
        cspaRest.setBearerAuth(token);
    }

    /**
     * Method calls access token renewal, restores expiration date from token data and persists changes locally.
     */
    private void refreshCasaToken() {
        final AuthorizationResult cspaToken = communicationProtocols.getCspaToken();
        final String requestToken = cspaToken.getRequestToken();
        // The request token is handled as a JWT: the middle dot-separated segment is its payload,
        // decoded as URL-safe Base64 into JSON.
        String[] splitToken = requestToken.split("\\.");
        String base64EncodedBody = splitToken[1];
        try {
            String body = new String(Base64.decode(base64EncodedBody, Base64.URL_SAFE));
            JSONObject jsonBody = new JSONObject(body);
            // exp is in seconds and is stored times 1000 to match System.currentTimeMillis in
            // verifyOrUpdateCspaToken; for example, exp 100 is stored as 100000.
            long exp = jsonBody.getLong("exp");
            // Refresh token, token and expiry go through one editor, so they are applied together.
            cspaPrefs
                    .edit()
                        .cspaRefreshToken()
                            .put(cspaToken.getRefreshToken())
                        .cspaToken()
                            .put(requestToken)
                        .cspaValidDate()
                            .put(exp * 1000)
                    .apply();
        } catch (JSONException e) {
            e.printStackTrace();
            // Invalid JSON or a payload without exp surfaces as a RuntimeException, which both
            // sync paths catch as a failure.
            throw new RuntimeException("invalid token data");
        }
    }
}
