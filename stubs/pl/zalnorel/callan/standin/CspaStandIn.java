// Stand-in for the exercise (CSPA) server, served by StandInServer under /api/cspa; used by runs and tests; not the real server.
package pl.zalnorel.callan.standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import pl.zalnorel.callan.casa.dbModel.cspa.CspaSection;
import pl.zalnorel.callan.casa.dbModel.cspa.ExerciseSet;
import pl.zalnorel.callan.casa.web.api.cspa.ApiExerciseSession;
import pl.zalnorel.callan.casa.web.api.cspa.ApiExercisesStructure;
import pl.zalnorel.callan.casa.web.api.cspa.ApiPersonScores;
import pl.zalnorel.callan.casa.web.api.cspa.ApiSessionQuestion;
import pl.zalnorel.callan.standin.StandInServer.Fail;
import pl.zalnorel.callan.standin.StandInServer.Reply;

/**
 * The exercise server's calls (the paths of rest/CspaRest), for the person named by the bearer
 * token the content server issued through /authorizeOnRemote. Structure comes from exercises.json;
 * a person has only the sets a test granted; scores are computed from the uploaded sessions.
 */
class CspaStandIn {

    /** What the app treats as a dictation question (CspaBridgeServiceImpl.isDictactionQuestionType). */
    static final String DICTATION_TYPE = "dictaction";
    static final String ANSWER_SEPARATOR = "//,";

    private final StandInServer owner;
    private final List<SetRow> sets;
    private final List<ChapterRow> chapters;
    private final Map<Long, String> questionTypes = new HashMap<>();

    // Mutable state; every access holds this object's monitor.
    private final Map<String, Set<Long>> grantedSets = new HashMap<>(); // e-mail -> set ids
    private final Map<String, Map<String, ApiExerciseSession>> sessions = new HashMap<>(); // e-mail -> deviceUUID -> session
    private final Map<String, Map<String, Date>> receivedAt = new HashMap<>(); // e-mail -> deviceUUID -> upload time

    // ---------------------------------------------------------------- data rows (exercises.json)

    static class SetRow {
        public long id;
        public String code, name;
    }

    static class ChapterRow {
        public long id;
        public String code, name, langCode;
        public int chapterOrder, version;
        public List<SectionRow> sections = new ArrayList<>();
    }

    static class SectionRow {
        public long id;
        public String name;
        public CspaSection.Type type;
        public List<ExerciseRow> exercises = new ArrayList<>();
    }

    static class ExerciseRow {
        public long id;
        public String name, shortName;
        public List<QuestionRow> questions = new ArrayList<>();
    }

    static class QuestionRow {
        public long id;
        public String type, question, answer, correctAnswer, correction, affirm, resourceBase, instructions;
        public int typeId;
        public List<String> answers = new ArrayList<>(), wrongAnswers = new ArrayList<>();
        public Boolean askingSexMale, hasImage, defHasImage;
    }

    CspaStandIn(StandInServer owner, JsonNode data) throws IOException {
        this.owner = owner;
        this.sets = Arrays.asList(owner.json.treeToValue(data.path("sets"), SetRow[].class));
        this.chapters = Arrays.asList(owner.json.treeToValue(data.path("chapters"), ChapterRow[].class));
        for (ChapterRow c : chapters) {
            for (SectionRow s : c.sections) {
                for (ExerciseRow e : s.exercises) {
                    for (QuestionRow q : e.questions) {
                        questionTypes.put(q.id, q.type);
                    }
                }
            }
        }
    }

    synchronized void grantSet(String email, long setId) {
        if (sets.stream().noneMatch(s -> s.id == setId)) {
            throw new IllegalArgumentException("unknown exercise set " + setId);
        }
        grantedSets.computeIfAbsent(email, k -> new LinkedHashSet<>()).add(setId);
    }

    synchronized List<ApiExerciseSession> sessionsOf(String email) {
        return new ArrayList<>(sessions.getOrDefault(email, Map.of()).values());
    }

    // ---------------------------------------------------------------- HTTP

    private static final Pattern STRUCTURE = Pattern.compile("/structure/(\\d+)");
    private static final Pattern SCORES = Pattern.compile("/scores/(\\d+)");

    Reply handle(HttpExchange ex, String method, String path, Map<String, String> q) throws Exception {
        String email = person(ex);
        String route = method + " " + path;
        Matcher m;
        switch (route) {
            case "GET /exerciseSets": return owner.jsonReply(200, exerciseSets(email));
            case "GET /structure": return owner.jsonReply(200, shallowStructure(q.get("lang")));
            case "GET /scores": return owner.jsonReply(200, personChapters(email));
            case "POST /sessions": {
                List<ApiExerciseSession> list = readSessions(ex);
                upload(email, list);
                return new Reply(204, null, new byte[0]);
            }
            default:
                break;
        }
        if ("GET".equals(method) && (m = STRUCTURE.matcher(path)).matches()) {
            return owner.jsonReply(200, fullStructure(chapter(Long.parseLong(m.group(1)))));
        }
        if ("GET".equals(method) && (m = SCORES.matcher(path)).matches()) {
            return owner.jsonReply(200, chapterDetails(email, chapter(Long.parseLong(m.group(1)))));
        }
        throw new Fail(404, "Unknown endpoint: " + route);
    }

    /** The person of the "Authorization: Bearer <token>" header; 401 when it is missing, forged or expired. */
    private String person(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        String email = h != null && h.startsWith("Bearer ") ? owner.verifyJwt(h.substring(7).trim()) : null;
        if (email == null) {
            throw new Fail(401, "A valid, unexpired bearer token is required.");
        }
        return email;
    }

    private List<ApiExerciseSession> readSessions(HttpExchange ex) throws IOException {
        try {
            List<ApiExerciseSession> list = owner.json.readValue(ex.getRequestBody().readAllBytes(), new TypeReference<List<ApiExerciseSession>>() {});
            if (list == null) {
                throw new Fail(400, "The body must be a list of sessions.");
            }
            return list;
        } catch (com.fasterxml.jackson.core.JacksonException e) {
            throw new Fail(400, "The body is not a valid list of sessions: " + e.getOriginalMessage());
        }
    }

    private ChapterRow chapter(long id) {
        return chapters.stream().filter(c -> c.id == id).findFirst()
                .orElseThrow(() -> new Fail(404, "There is no chapter " + id + "."));
    }

    // ---------------------------------------------------------------- sets and structure

    private synchronized List<ExerciseSet> exerciseSets(String email) {
        List<ExerciseSet> list = new ArrayList<>();
        Set<Long> granted = grantedSets.getOrDefault(email, Set.of());
        for (SetRow s : sets) {
            if (granted.contains(s.id)) {
                ExerciseSet e = new ExerciseSet();
                e.setId(s.id);
                e.setCode(s.code);
                e.setName(s.name);
                list.add(e);
            }
        }
        return list;
    }

    /** The chapters of one set (by its code), without sections. */
    private ApiExercisesStructure shallowStructure(String langCode) {
        if (langCode == null || langCode.isEmpty()) {
            throw new Fail(400, "The lang parameter is required.");
        }
        List<ApiExercisesStructure.Chapter> list = new ArrayList<>();
        for (ChapterRow c : chapters) {
            if (c.langCode.equals(langCode)) {
                list.add(chapterHead(c));
            }
        }
        ApiExercisesStructure s = new ApiExercisesStructure();
        s.setChapters(list);
        return s;
    }

    private static ApiExercisesStructure.Chapter chapterHead(ChapterRow c) {
        ApiExercisesStructure.Chapter a = new ApiExercisesStructure.Chapter();
        a.setId(c.id);
        a.setCode(c.code);
        a.setName(c.name);
        a.setLangCode(c.langCode);
        a.setChapterOrder(c.chapterOrder);
        a.setVersion(c.version);
        return a;
    }

    private static ApiExercisesStructure fullStructure(ChapterRow c) {
        ApiExercisesStructure.Chapter ac = chapterHead(c);
        ac.setSections(new ArrayList<>());
        for (SectionRow s : c.sections) {
            ApiExercisesStructure.Section as = new ApiExercisesStructure.Section();
            as.setId(s.id);
            as.setName(s.name);
            as.setType(s.type);
            as.setExercises(new ArrayList<>());
            for (ExerciseRow e : s.exercises) {
                ApiExercisesStructure.Exercise ae = new ApiExercisesStructure.Exercise();
                ae.setId(e.id);
                ae.setName(e.name);
                ae.setShortName(e.shortName);
                ae.setQuestions(new ArrayList<>());
                for (QuestionRow q : e.questions) {
                    ApiExercisesStructure.Question aq = new ApiExercisesStructure.Question();
                    aq.setId(q.id);
                    aq.setType(q.type);
                    aq.setTypeId(q.typeId);
                    aq.setQuestion(q.question);
                    aq.setAnswer(q.answer);
                    aq.setAnswers(String.join(ANSWER_SEPARATOR, q.answers));
                    aq.setWrongAnswers(String.join(ANSWER_SEPARATOR, q.wrongAnswers));
                    aq.setCorrectAnswer(q.correctAnswer);
                    aq.setCorrection(q.correction);
                    aq.setAffirm(q.affirm);
                    aq.setAskingSexMale(q.askingSexMale);
                    aq.setResourceBase(q.resourceBase);
                    aq.setInstructions(q.instructions);
                    aq.setHasImage(q.hasImage);
                    aq.setDefHasImage(q.defHasImage);
                    ae.getQuestions().add(aq);
                }
                as.getExercises().add(ae);
            }
            ac.getSections().add(as);
        }
        ApiExercisesStructure s = new ApiExercisesStructure();
        s.setChapters(new ArrayList<>(List.of(ac)));
        return s;
    }

    // ---------------------------------------------------------------- sessions and scores

    /** Keeps each session by its deviceUUID; a re-upload of the same deviceUUID replaces it. */
    private synchronized void upload(String email, List<ApiExerciseSession> list) {
        Date now = new Date();
        for (ApiExerciseSession s : list) {
            if (s == null || s.getDeviceUUID() == null || s.getDeviceUUID().isEmpty()) {
                throw new Fail(400, "Every session needs a deviceUUID.");
            }
        }
        for (ApiExerciseSession s : list) {
            sessions.computeIfAbsent(email, k -> new LinkedHashMap<>()).put(s.getDeviceUUID(), s);
            receivedAt.computeIfAbsent(email, k -> new HashMap<>()).put(s.getDeviceUUID(), now);
        }
    }

    /** Best score (0..1) and the last submit date of each question the person answered. */
    private static class Best {
        double score;
        Date last;
    }

    private Map<Long, Best> bestScores(String email) {
        Map<Long, Best> best = new HashMap<>();
        for (Map.Entry<String, ApiExerciseSession> e : sessions.getOrDefault(email, Map.of()).entrySet()) {
            ApiExerciseSession s = e.getValue();
            if (s.getQuestions() == null) {
                continue;
            }
            Date fallback = s.getLastUdpateDate() != null ? s.getLastUdpateDate() : receivedAt.get(email).get(e.getKey());
            for (ApiSessionQuestion q : s.getQuestions()) {
                if (q == null || q.getDef() == null || q.getDef().getId() == null || !questionTypes.containsKey(q.getDef().getId())) {
                    continue;
                }
                Date when = q.getSubmitDate() != null ? q.getSubmitDate() : q.getUpdateDate() != null ? q.getUpdateDate() : fallback;
                Best b = best.computeIfAbsent(q.getDef().getId(), k -> new Best());
                b.score = Math.max(b.score, Math.max(0, Math.min(1, q.getScore())));
                if (b.last == null || when.after(b.last)) {
                    b.last = when;
                }
            }
        }
        return best;
    }

    private boolean available(String email, ChapterRow c) {
        Set<Long> granted = grantedSets.getOrDefault(email, Set.of());
        return sets.stream().anyMatch(s -> granted.contains(s.id) && s.code.equals(c.langCode));
    }

    /** Every chapter of the person's sets: available, enabled and its score; no deeper levels. */
    private synchronized ApiPersonScores personChapters(String email) {
        Map<Long, Best> best = bestScores(email);
        List<ApiPersonScores.Chapter> list = new ArrayList<>();
        for (ChapterRow c : chapters) {
            if (available(email, c)) {
                ApiPersonScores.Chapter pc = scoreChapter(c, best);
                pc.setSections(null);
                list.add(pc);
            }
        }
        ApiPersonScores p = new ApiPersonScores();
        p.setChapters(list);
        return p;
    }

    private synchronized ApiPersonScores chapterDetails(String email, ChapterRow c) {
        if (!available(email, c)) {
            throw new Fail(403, "Chapter " + c.id + " is not in your exercise sets.");
        }
        ApiPersonScores p = new ApiPersonScores();
        p.setChapters(new ArrayList<>(List.of(scoreChapter(c, bestScores(email)))));
        return p;
    }

    /**
     * The app's roll-up (CspaBridgeServiceImpl.recalculate*): exercise = sum of its questions' best
     * scores / number of its questions; section = sum of exercise scores / number of exercises;
     * chapter = sum of section scores / number of sections. Every section is enabled; an exercise is
     * enabled when it is the first of its section or the one before it passed (0.8, or 0.5 when that
     * exercise's first question is a dictation). Only answered questions are listed.
     */
    private ApiPersonScores.Chapter scoreChapter(ChapterRow c, Map<Long, Best> best) {
        ApiPersonScores.Chapter pc = new ApiPersonScores.Chapter();
        pc.setId(c.id);
        pc.setAvailable(true);
        pc.setEnabled(true);
        pc.setSections(new ArrayList<>());
        double chapterSum = 0;
        for (SectionRow s : c.sections) {
            ApiPersonScores.Section ps = new ApiPersonScores.Section();
            ps.setId(s.id);
            ps.setEnabled(true);
            ps.setExercises(new ArrayList<>());
            double sectionSum = 0;
            boolean previousPassed = true;
            for (ExerciseRow e : s.exercises) {
                ApiPersonScores.Exercise pe = new ApiPersonScores.Exercise();
                pe.setId(e.id);
                pe.setQuestions(new ArrayList<>());
                double exerciseSum = 0;
                for (QuestionRow q : e.questions) {
                    Best b = best.get(q.id);
                    if (b != null) {
                        ApiPersonScores.Question pq = new ApiPersonScores.Question();
                        pq.setId(q.id);
                        pq.setScore(b.score);
                        pq.setLastSubmitDate(b.last);
                        pe.getQuestions().add(pq);
                        exerciseSum += b.score;
                    }
                }
                pe.setScore(e.questions.isEmpty() ? 0 : exerciseSum / e.questions.size());
                pe.setEnabled(previousPassed);
                boolean dictation = !e.questions.isEmpty() && DICTATION_TYPE.equals(e.questions.get(0).type);
                previousPassed = dictation && pe.getScore() >= 0.5 || pe.getScore() >= 0.8;
                sectionSum += pe.getScore();
                ps.getExercises().add(pe);
            }
            ps.setScore(s.exercises.isEmpty() ? 0 : sectionSum / s.exercises.size());
            chapterSum += ps.getScore();
            pc.getSections().add(ps);
        }
        pc.setScore(c.sections.isEmpty() ? 0 : chapterSum / c.sections.size());
        return pc;
    }
}
